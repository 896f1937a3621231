package BrineVel;

import java.util.Hashtable;

/**
 * Runs the operation of a query's table for one page of rows.
 */
public abstract class RequestFactory
{
	private final ScriptRunner scriptRunner = new ScriptRunner();

	/**
	 * Runs the operation with the parameters (rows@next: the page token, if any) and returns the page.
	 */
	public abstract QueryResult execute(RequestContext context, Object anchor, Hashtable params) throws Exception;

	public ScriptRunner getScriptRunner()
	{
		return scriptRunner;
	}
}
