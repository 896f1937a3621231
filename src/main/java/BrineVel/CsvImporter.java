package BrineVel;

/**
 * Runs a PardotTask; a failure that is not a ConnectorException comes back wrapped in one.
 */
public class CsvImporter
{
    private final PardotTask task;

    public CsvImporter(Connection connection, PardotTask task)
    {
        this.task = task;
    }

    public void run(boolean wait) throws ConnectorException
    {
        try
        {
            task.execute();
        }
        catch (ConnectorException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw ErrorFactory.wrap(e);
        }
    }
}
