package BrineVel;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the rows of a request into data rows and errors: a row with an @error value is an error.
 */
public class ResultCollector
{
    private final SqlRequest request;
    private final List<RequestParams> rows = new ArrayList<RequestParams>();
    private final List<AppException> errors = new ArrayList<AppException>();

    public ResultCollector(Connection connection, SqlRequest request)
    {
        this.request = request;
    }

    public void execute() throws Exception
    {
        for (RequestParams row : request.getRows())
        {
            String error = row.get("@error");
            if (error == null)
                rows.add(row);
            else
                errors.add(ErrorFactory.create(ErrorCategory.DATA_SOURCE, "{0}", error));
        }
    }

    public List getErrors()
    {
        return errors;
    }

    public List<RequestParams> getRows()
    {
        return rows;
    }
}
