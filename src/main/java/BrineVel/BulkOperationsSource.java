package BrineVel;

public interface BulkOperationsSource
{
    String[] getBulkOperations(String obj, String schema, String catalog);
}
