package BrineVel;

/**
 * A transform applied to the rows a table call returns.
 */
public abstract class TableTransformBase {

    public abstract void configure(RequestContext context) throws AppException;

    public abstract void transformRow(RequestParams params) throws AppException;

    public abstract boolean hasMoreRows();
}
