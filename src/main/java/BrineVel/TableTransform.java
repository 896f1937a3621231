/*
 * Loads a table's schema in configure and fills it from request values in transformRow. configure
 * must run first, since transformRow uses the rowSet it loads.
 */
package BrineVel;

public class TableTransform extends TableTransformBase {

    protected ResultMetadata rowSet;
    protected boolean transformed = false;
    private boolean finished = false;
    protected String tableName;

    public TableTransform() {
    }

    @Override
    public void configure(RequestContext context) throws AppException {
        tableName = context.getString("transform:tableName");
        Connection conn = (Connection)context.getAttribute("connection");
        // The connection comes from the context attribute "connection".
        rowSet = ConfigStore.loadSchema(conn, tableName, true);
    }

    @Override
    public void transformRow(RequestParams params) throws AppException {
        // Request values are mapped onto rowSet using the "other:internalname" key.
        ConfigStore.fillRows(params.getValues(), rowSet, "other:internalname");
        transformed = true;
    }

    @Override
    public boolean hasMoreRows() {
        // Before the first transformRow call this returns true, and after it returns false.
        if (finished)
            return true;
        if (!transformed)
            return true;
        return false;
    }
}
