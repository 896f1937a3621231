/*
 * Holds a bit-flag fetch strategy and derives the effective flags for one parsed query.
 * computeMode drops the single-fetch bit when batching cannot apply, and adds the client-paging
 * bit for connections with that option whose select has no positive row limit.
 */
package BrineVel;

public class FetchMode 
{
    public static int NONE = 0x0000;
    public static int SINGLE = 0x0001;
    public static int MULTIPLE = 0x0002;
    public static int CLIENT_PAGING = 0x0004;
    public static int MERGE = 0x0008;
    
    public static FetchMode SINGLE_MODE = new FetchMode(SINGLE);
    public static FetchMode NONE_MODE = new FetchMode(NONE);
    public static FetchMode MULTIPLE_MODE = new FetchMode(FetchMode.MULTIPLE);
    public static FetchMode MERGE_MODE = new FetchMode(MERGE);
    
    private int defaultMode;
    private int mode;
    
    public FetchMode(int mode)
    {
        this.defaultMode = mode;
        this.mode = mode;
    }
    
    protected FetchMode()
    {
        this(NONE);
    }
    
    /**
     * Example: mode SINGLE (1), a batch of 3 SELECTs with batching allowed gives 1; the same with
     * client paging on and limit 0 gives 5; a batch of 1 gives 0, or 4 with paging.
     */
    public int computeMode(ConnectionProperties provider, ParsedQuery statement)
    {
        SqlStatement command = statement.getStatement();
        StatementType commandType = command.getQuery().getType();
        int computeMode = mode;
        if (mode == SINGLE)
        {
            int quantity = statement.getBatch().size();
            
            if (quantity <= 1 || ConfigStore.isBatchDisabled(provider) || (commandType != StatementType.SELECT && commandType != StatementType.GETDELETED))
            {
                // NONE is 0, so this clears every bit.
                computeMode = computeMode & NONE;
            }
        }
        if (provider instanceof Connection)
        {
            Connection connection = (Connection)provider;
            if (connection.isEnabled(ConnectionProperty.ClientPagingMode))
            {
                QueryBlock queryBlock = command.getQuery().getSelect();
                if (queryBlock != null && queryBlock.getLimit() <= 0)
                {
                    computeMode = computeMode |  CLIENT_PAGING;
                }
                
            }
        }
        
        // Restores mode from defaultMode before returning, so each call starts from the
        // constructed flags.
        this.mode = defaultMode;
        return computeMode;
    }
    
    /**
     * The base strategy supplies no prefetcher and returns null.
     */
    protected Prefetcher createPrefetch(ConnectionProperties provider, ParsedQuery statement)
    {
        return null;
    }
    
    
    
}
