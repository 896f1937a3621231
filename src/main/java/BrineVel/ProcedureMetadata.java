/*
 * Answers per-parameter questions from a fixed catalog, schema and procedure name plus a parameter
 * array. Index i is zero-based, precision and scale are always 0, and an out-of-range index throws
 * only where the array is read.
 */
package BrineVel;

/**
 * The parameters of a stored procedure, by index, as DatabaseMetaData.getProcedureColumns gives them.
 */
public class ProcedureMetadata
{
    private final String catalog;
    private final String schema;
    private final String procedure;
    private final ParameterMetadata[] parameters;

    ProcedureMetadata(String catalog, String schema, String procedure, ParameterMetadata[] parameters)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.procedure = procedure;
        this.parameters = parameters;
    }

    public int getCount() { return parameters.length; }

    public int getDirection(int i) { return parameters[i].direction; }

    /**
     * The index is ignored: every parameter reports the procedure's own catalog, schema and name.
     */
    public String getCatalog(int i) { return catalog; }

    public String getSchema(int i) { return schema; }

    public String getProcName(int i) { return procedure; }

    public String getColumnName(int i) { return parameters[i].getName(); }

    public int getPrecision(int i) { return 0; }

    public int getScale(int i) { return 0; }

    /**
     * Index 0 gives ordinal 1, JDBC's 1-based position.
     */
    public int getOrdinal(int i) { return i + 1; }

    public int getSqlType(int i) { return parameters[i].getType(); }
}
