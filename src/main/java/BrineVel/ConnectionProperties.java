/*
 * Contract for a named, typed connection: field names, key/value lookup and update, row, count and
 * column metadata queries by catalog, schema and table, expression evaluation, handler
 * registration, table resolution, a processor, and opening a connection handle.
 */
package BrineVel;

import java.util.List;

public interface ConnectionProperties {
   String getName();

   String getType();

   List<String> getFieldNames();

   String lookupValue(String key);

   void setValue(String key, String value) throws Exception;

   TableMetadata[] queryRows(String catalog, String schema, String table) throws Exception;

   TableMetadata[] queryCounts(String catalog, String schema, String table) throws Exception;

   DataSource[] queryColumns(String catalog, String schema, String table) throws Exception;

   Object evaluate(EvalContext context);

   void register(EventHandler handler);

   TableHandle resolveTable(SourceNode node);

   QueryProcessor getProcessor();

   ConnectionHandle openConnection() throws Exception;
}
