package BrineVel;

/**
 * Decides what of a query the API request takes: plan binds the query and loads the table's filters, then
 * canRetrieve (per source), isReady (per WHERE expression) and resolveRestriction (per comparison fed by
 * another source: the EvalHint for how the engine feeds its values, or null when it cannot).
 */
public abstract class BaseEntityFilter {
    protected QueryTranslator session;
    protected Connection connection;
    protected Exception loadError;

    public QueryPlan plan(Connection connection, QueryBlock block) throws ConnectorException {
        this.connection = connection;
        QueryPlan plan = bindContext(block);
        loadData();
        return plan;
    }

    protected QueryPlan bindContext(QueryBlock block) {
        return new QueryPlan();
    }

    public abstract void loadData() throws ConnectorException;

    protected boolean canRetrieve(QueryNode node, TableHandle table) {
        return loadError == null;
    }

    protected boolean isReady(Expression expression) {
        return loadError == null && session.supportsExpression(expression);
    }

    protected Object resolveRestriction(ComparisonExpression comparison, SchemaContext context, String column) throws ConnectorException {
        return null;
    }
}
