/*
 * Reports which bulk operations a table supports: the four bulk operations for the Prospects
 * table, matched case-insensitively, and an empty array for every other table. The schema and
 * catalog arguments are ignored.
 */
package BrineVel;

public class ProspectBulkOperations implements BulkOperationsSource {
    public ProspectBulkOperations() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getBulkOperations(String table, String schema, String catalog) {
        if (StringHelper.equalsIgnoreCase(table, "Prospects")) {
            return new String[]{
                    "BULK_UPSERT",
                    "BULK_INSERT",
                    "BULK_UPDATE",
                    "BULK_DELETE"
            };
        }
        return new String[]{ };
    }
}
