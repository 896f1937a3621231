package BrineVel;

import java.util.Hashtable;

/**
 * A statement as the engine plans it, with the parameters it was given.
 */
public class LogicalTree
{
	private final SqlStatement statement;
	private final Hashtable params;

	public LogicalTree(SqlStatement statement, Hashtable params)
	{
		this.statement = statement;
		this.params = params;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}

	public Hashtable getParams()
	{
		return params;
	}
}
