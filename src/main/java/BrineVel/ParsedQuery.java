package BrineVel;

public class ParsedQuery
{
	private final SqlStatement statement;

	public ParsedQuery(SqlStatement statement)
	{
		this.statement = statement;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}

	public QueryBlock getQueryBlock()
	{
		return (QueryBlock) statement;
	}
}
