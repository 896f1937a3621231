package BrineVel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The scripts a request factory knows by name, and how to run one.
 */
public class ScriptRunner
{
    private final Hashtable<String, Script> scripts = new Hashtable<String, Script>();

    public void addScript(String name, Script script)
    {
        scripts.put(name, script);
    }

    public Script findScript(String name)
    {
        return scripts.get(name);
    }

    /** A context holding the call's parameters as attributes. */
    public RequestContext createContext(ScriptCall call, Object parent)
    {
        RequestContext context = new RequestContext();
        Enumeration keys = call.getParams().keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            context.setAttribute(key, call.getParams().get(key));
        }
        return context;
    }

    public void run(RequestContext context, Script script) throws Exception
    {
        script.run(context);
    }
}
