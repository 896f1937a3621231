package BrineVel;

import java.util.Hashtable;

/**
 * Plans one query for an API: asks the handler which WHERE comparisons its request takes (each with
 * the hint for how the engine feeds its values) and records the clauses the engine must apply itself.
 */
public abstract class QueryProcessorBase extends QueryProcessor
{
	protected final ThreadLocal<QueryContext> registry = ThreadLocal.withInitial(QueryContext::new);
	protected ConnectionProperties properties;
	private final Hashtable<Object, Object> filters = new Hashtable<Object, Object>();
	/** What the engine must do itself: a clause kind, or an EvalHint for a split request. */
	final Hashtable<Object, Object> records = new Hashtable<Object, Object>();
	private ResultState state;

	public void setProperties(ConnectionProperties properties)
	{
		this.properties = properties;
	}

	protected abstract RequestHandler createHandler(ResultMetadata outputTable, Session session);

	protected abstract boolean acceptsNode(SourceNode node, QueryContext context);

	protected abstract boolean acceptsUpdate(Expression expr);

	protected boolean acceptsExpression(Expression expr)
	{
		return false;
	}

	protected abstract Object evaluate(ComparisonExpression expr, SchemaContext sc, String alias) throws ConnectorException;

	protected abstract void process(SelectStatement block);

	public StateOutcome execute(QueryRequest request) throws Exception
	{
		Session session = request.getOperation().getSession();
		filters.clear();
		records.clear();
		state = ResultState.Complete;
		createHandler(request.getMetadata(), session);
		if (session.getType() == StatementType.UPDATE && !acceptsUpdate(session.getWhere()))
		{
			state = ResultState.Partial;
		}
		if (!acceptsNode(session, registry.get()))
		{
			record(session, ClauseKind.ORDERBY);
		}
		addWhere(session.getWhere(), session.getFrom());
		if (session.getType() == StatementType.SELECT || session.getType() == StatementType.GETDELETED)
		{
			process(session);
		}
		return new StateOutcome(state);
	}

	private void addWhere(Expression where, SchemaContext sc) throws ConnectorException
	{
		if (where instanceof LogicalExpression && ((LogicalExpression) where).getOperator() == LogicalOperator.And)
		{
			addWhere(((LogicalExpression) where).getLeft(), sc);
			addWhere(((LogicalExpression) where).getRight(), sc);
		}
		else if (where != null && acceptsExpression(where))
		{
			ComparisonExpression comparison = (ComparisonExpression) where;
			filters.put(where, evaluate(comparison, sc, ((ColumnRef) comparison.getLeft()).getColumnName()));
		}
		else if (where != null)
		{
			record(where, ClauseType.Where);
		}
	}

	/** The comparisons the request takes, each with its EvalHint. */
	protected Hashtable<Object, Object> getFilters()
	{
		return filters;
	}

	protected void record(Object expr, Object hintOrClause)
	{
		records.put(expr, hintOrClause);
	}

	protected void setState(ResultState state)
	{
		this.state = state;
	}
}
