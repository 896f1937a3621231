/*
 * Keeps only the script name and its parameter table out of the constructor's arguments.
 * getScriptName returns the name as an Object, and getParams returns the table that was passed in.
 */
package BrineVel;

import java.util.Hashtable;

/**
 * A call of a named script with its parameters.
 */
public class ScriptCall
{
    private final String script;
    private final Hashtable params;

    public ScriptCall(Object owner, LogicalTree tree, Object target, int flags, String script, int timeout, OperationType type, Hashtable params)
    {
        this.script = script;
        this.params = params;
    }

    public Object getScriptName()
    {
        return script;
    }

    Hashtable getParams()
    {
        return params;
    }
}
