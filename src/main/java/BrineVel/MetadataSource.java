package BrineVel;

/**
 * Interface for object used to query engine meta data.
 */
public interface MetadataSource {

    /**
     * Get metadata for tables.
     */
    public DataSource[] fetchTables(String cat, String schem, String tabName) throws Exception;

    /**
     * Get metadata for views.
     */
    public TableMetadata[] fetchViews(String cat, String schem, String viewName) throws Exception;

    /**
     * Get metadata for sequences.
     */
    public TableMetadata[] fetchSequences(String cat, String schem, String sequenceName) throws Exception;

    /**
     * Get metadata for fields.
     */
    public ParameterMetadata[] fetchFields(String cat, String schem, String table) throws Exception;

    /**
     * Get the name of the current catalog.
     */
    public String getCatalog();

    /**
     * Get the name of the current schema.
     */
    public String getSchema();
}
