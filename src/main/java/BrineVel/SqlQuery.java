package BrineVel;

/**
 * What a statement asks of the source: its type and its SELECT block.
 */
public class SqlQuery
{
	private final StatementType type;
	private final QueryBlock select;

	public SqlQuery(StatementType type, QueryBlock select)
	{
		this.type = type;
		this.select = select;
	}

	public StatementType getType()
	{
		return type;
	}

	public QueryBlock getSelect()
	{
		return select;
	}

	/** The rows of a segment a statement reads; no statement of the tree reads one. */
	public QueryBlock getSegment()
	{
		return null;
	}
}
