package BrineVel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The statement's columns by which the records of its table can be matched (for prospects: Id, Email, SalesforceId).
 */
public class ColumnMatcher
{
    public final String[] columns;

    public ColumnMatcher(ColumnList columnInfo, OperationMetadata query, Connection connection)
    {
        HashMap<String, String[]> matchColumns = ImportOperation.MATCH_COLUMNS_BY_OBJECT.get(query.getSession().getName().toLowerCase());
        ArrayList<String> found = new ArrayList<>();
        for (String name : columnInfo.columnNames())
        {
            if (matchColumns != null && matchColumns.containsKey(name.toLowerCase()))
            {
                found.add(name);
            }
        }
        columns = found.toArray(new String[0]);
    }
}
