package BrineVel;

public interface StoredProcedure
{
    void execute(Connection connection, OperationMetadata operation, OperationEvent event) throws AppException;
}
