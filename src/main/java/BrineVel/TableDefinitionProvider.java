package BrineVel;

/**
 * Supplies the columns of a table whose columns are found at run time.
 */
public interface TableDefinitionProvider
{
    void initialize(Connection connection, OperationMetadata operation, OperationEvent event) throws AppException;
}
