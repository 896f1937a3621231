package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Columns found at run time: read from a v5 schema file, and returned as rows of the call.
 */
public class ColumnRegistry
{
    public static ArrayList<ColumnDefinition> loadColumns(String table, String defFile, Connection connection) throws AppException
    {
        return ConfigStore.readColumns(defFile, new TableMetadata(table, "TABLE", new Hashtable<String, String>()), true);
    }

    /** One row a column: ColumnName, SourceName, DataType, IsKey, IsRequired, Description, CustomFieldId. */
    public static void publishColumns(ArrayList<ColumnDefinition> columns, RequestContext context)
    {
        for (ColumnDefinition column : columns)
        {
            context.setResult("ColumnName", column.getName());
            context.setResult("SourceName", StringHelper.defaultIfEmpty(column.sourceName, column.getProperty("other:internalname")));
            context.setResult("DataType", column.dataType);
            context.setResult("IsKey", StringHelper.toText(column.isKey()));
            context.setResult("IsRequired", StringHelper.toText(column.required));
            context.setResult("Description", column.description);
            context.setResult("CustomFieldId", column.getProperty("other:customFieldId"));
            context.endRow();
        }
    }
}
