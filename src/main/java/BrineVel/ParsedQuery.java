/*
 * Holds one parsed statement plus a batch list that starts with it; getBatch returns the live
 * list, and getQueryBlock throws ClassCastException unless the statement is a QueryBlock.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.List;

public class ParsedQuery
{
	private final SqlStatement statement;
	private final List<SqlStatement> batch = new ArrayList<SqlStatement>();

	public ParsedQuery(SqlStatement statement)
	{
		this.statement = statement;
		batch.add(statement);
	}

	public SqlStatement getStatement()
	{
		return statement;
	}

	/** The statements run together with this one, this one first. */
	public List<SqlStatement> getBatch()
	{
		return batch;
	}

	public QueryBlock getQueryBlock()
	{
		return (QueryBlock) statement;
	}
}
