/*
 * Decides which query filters this source can evaluate for a single table. tableKeys lists, for
 * each table, the columns that get a special evaluation hint. bindContext stores the query block
 * that loadData and canRetrieve later read, so it must run before them. loadData opens an
 * ApiSession for the table and records a schema loading failure in loadError instead of throwing
 * it.
 */
package BrineVel;

import java.util.Hashtable;

public class PardotEntityFilter extends BaseEntityFilter {
    private final Hashtable<String,String[]> tableKeys = new Hashtable();
    private QueryBlock queryBlock;

    public PardotEntityFilter() {
        this.tableKeys.put("emailtemplates", new String[]{"Id"});
        this.tableKeys.put("emailstats", new String[]{"Id"});
        this.tableKeys.put("emails", new String[]{"Id"});
        this.tableKeys.put("prospects", new String[]{"Id"});
        this.tableKeys.put("visits", new String[]{"ProspectId"});
        this.tableKeys.put("visitorspageviews", new String[]{"ProspectId"});
    }

    @Override
    protected QueryPlan bindContext(QueryBlock block) {
        this.queryBlock = block;
        return super.bindContext(block);
    }

    @Override
    public void loadData() throws ConnectorException {
        this.session = new ApiSession(this.queryBlock.getTableName());

        try {
            this.session.setSchema(ConfigStore.loadSchema(this.connection, this.queryBlock.getTableName(), true));
        } catch (Exception e) {
            this.loadError = e;
        }

    }

    @Override
    protected boolean canRetrieve(QueryNode node, TableHandle table) {
        // Only single-source queries are handled here
        return this.queryBlock.getFromItems().size() > 1 ? false : super.canRetrieve(node, table);
    }

    @Override
    protected boolean isReady(Expression expression) {
        if (this.session == null) {
            return false;
        } else {
            // With no session, or when the session reports an unsupported object, no expression is
            // ready.
            return !((ApiSession)this.session).isSupportedObject() ? false : super.isReady(expression);
        }
    }

    @Override
    protected Object resolveRestriction(ComparisonExpression comparison, SchemaContext context, String column) throws ConnectorException {
        String tableName = StringHelper.normalize(context.getName());
        // Key columns of visits and visitorspageviews get a RestrictedIn hint with 20, key columns
        // of the other listed tables get an Ultimate hint with -1, and any other column falls back
        // to the base class; for example emails.Id gives Ultimate and visits.ProspectId gives
        // RestrictedIn.
        return this.tableKeys.containsKey(tableName) && StringHelper.contains(this.tableKeys.get(tableName), column) ? (StringHelper.contains(new String[]{"visits", "visitorspageviews"}, tableName, false) ? new EvalHint(EvalHint.Mode.RestrictedIn, 20) : new EvalHint(EvalHint.Mode.Ultimate, -1)) : super.resolveRestriction(comparison, context, column);
    }
}
