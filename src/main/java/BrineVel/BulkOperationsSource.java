package BrineVel;

/**
 * Parameters come in the order table, schema, catalog.
 */
public interface BulkOperationsSource
{
    String[] getBulkOperations(String table, String schema, String catalog);
}
