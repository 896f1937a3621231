package BrineVel;

/**
 * A connection property the paging code reads by key; also what Connection.evaluate answers for.
 */
public class ConnectionProperty extends EvalContext
{
    public static final ConnectionProperty PagingMode = new ConnectionProperty("PagingMode");
    public static final ConnectionProperty ClientPagingMode = new ConnectionProperty("ClientPagingMode");
    public static final ConnectionProperty EnforceStoredProcedureOutputSchema = new ConnectionProperty("EnforceStoredProcedureOutputSchema");

    private final String name;

    private ConnectionProperty(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
