/*
 * An operation with three optional steps; every default does nothing, and getName returns null.
 */
package BrineVel;

public interface Operation
{
    default void initialize(Connection connection, OperationMetadata opMeta, OperationEvent event) throws ConnectorException
    {
    }

    default void execute(RequestContext context) throws ErrorFactoryException
    {
    }

    default String getName()
    {
        return null;
    }
}
