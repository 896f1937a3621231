/*
 * Turns a write statement on an object into a JobPlan and passes it to an import or bulk-action
 * strategy, chosen by the constructor's action type. execute reads the query and connection from
 * the context, stores the statement type in a field, builds the plan and fills the response's job
 * fields before calling strategy.finish. buildJob takes a match and target column pair from the
 * static per-object table and checks the supplied columns against the statement type. It then maps
 * the columns to internal names and places the target column either where the match column was or
 * at the end.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the job plan for an import or bulk action and hands it to the
 * matching job strategy.
 */
public class ImportOperation implements Operation {

    /**
     * Match columns by object name. Each entry maps a lookup key to a pair of
     * column name and target name.
     */
    static final HashMap<String, HashMap<String, String[]>> MATCH_COLUMNS_BY_OBJECT = new HashMap<>();

    /**
     * Match columns for prospects.
     */
    private static final HashMap<String, String[]> matchColumns = new HashMap<>();

    static {
        // Each array is {match column name, target name}; buildJob reads element 0 as the match
        // column and element 1 as its target, and steps through pairs two at a time.
        matchColumns.put("id", new String[]{ "Id", "matchId" });
        matchColumns.put("email", new String[]{ "Email", "matchEmail" });
        matchColumns.put("salesforceid", new String[]{ "SalesforceId", "matchSalesforceId" });
        // The key is lowercase because buildJob first looks the table up with
        // tableName.toLowerCase(); a table with no entry here fails with the "No match columns"
        // notice.
        MATCH_COLUMNS_BY_OBJECT.put("prospects", matchColumns);
    }

    /**
     * Set by execute and read all through buildJob, so buildJob depends on execute having stored
     * the statement type first.
     */
    private StatementType operationType;
    private final String actionType;
    private final boolean createOnNoMatch;

    public ImportOperation(String actionType) {
        this(actionType, false);
    }

    public ImportOperation(String actionType, boolean createOnNoMatch) {
        this.actionType = actionType;
        this.createOnNoMatch = createOnNoMatch;
    }

    @Override
    public void execute(RequestContext context) throws ErrorFactoryException {
        OperationMetadata query = (OperationMetadata) context.getAttribute("query");
        operationType = query.getType();
        Connection connection = (Connection) context.getAttribute("connection");
        // The strategy is created before the plan because buildJob stores it on the plan; an
        // unknown action type fails here, before any column lookup.
        JobStrategy strategy = createStrategy(context);
        JobPlan job = buildJob(connection, query, strategy, ImportUtils.tableKey(query.getSession().getName()));
        strategy.setPlan(job);

        RequestParams response = context.getResponse();
        response.set("JobType", job.jobType);
        response.set("JobAction", job.jobAction);
        response.set("Object", job.object);

        // CreateOnNoMatch is reported only for IMPORT jobs; bulk-action responses leave it out.
        if (StringHelper.equalsIgnoreCase(job.jobType, "IMPORT")) {
            response.set("CreateOnNoMatch", String.valueOf(job.createOnNoMatch));
        }

        strategy.finish(response);
    }

    private JobStrategy createStrategy(RequestContext context) throws ErrorFactoryException {
        if (StringHelper.equalsIgnoreCase(actionType, "IMPORT")) {
            return new ImportJobStrategy(context);
        }
        else if (StringHelper.equalsIgnoreCase(actionType, "BULK_ACTION")) {
            return new BulkActionStrategy(context);
        }
        else {
            throw ErrorFactory.dataSourceError("No valid strategy found.");
        }
    }

    private JobPlan buildJob(Connection connection, OperationMetadata query, JobHandler strategy, String object)
            throws ErrorFactoryException {
        ColumnList columnInfo = ImportUtils.openColumns(connection, query);

        ColumnMatcher matcher = new ColumnMatcher(columnInfo, query, connection);
        int batchId = ImportUtils.batchId(connection);

        // Default match columns for the object.
        String tableName = query.getSession().getName();
        HashMap<String, String[]> objectColumns = MATCH_COLUMNS_BY_OBJECT.get(tableName.toLowerCase());
        // Starts from the "id" pair, e.g. {"Id","matchId"} for prospects; later steps may swap it
        // for another alias.
        String[] matchColumnInfo = objectColumns == null ? null : objectColumns.get("id");
        if (matchColumnInfo == null) {
            throw ErrorFactory.sqlNotice("No match columns present for table '{0}'.", tableName);
        }
        String upsertKeyName = null;

        int index = columnInfo.indexOf("UpsertKeyColumn");
        // For an upsert with no UpsertKeyColumn the key defaults to the first match column ("Id"
        // for prospects). Otherwise upsertKeyName is still null, so the block below refreshes the
        // list, reads the column name at that index and reopens the columns, while index keeps
        // pointing into the first list.
        if (operationType == StatementType.UPSERT) {
            if (index < 0) {
                // Default to the first match column if UpsertKeyColumn is not present.
                upsertKeyName = matchColumnInfo[0];
            }
            if (StringHelper.isBlank(upsertKeyName)) {
                columnInfo.refresh();
                String columnName = columnInfo.nameAt(index);
                columnInfo = ImportUtils.openColumns(connection, query);
                upsertKeyName = columnName;
            }
        }

        if (query.getType() == StatementType.UPDATE) {
            if (matcher.columns.length == 0) {
                throw ErrorFactory.sqlFailure("Specify at least one of these columns: {0}", matchColumnInfo[0]);
            }

            // For an update the key is the first column found by the ColumnMatcher.
            upsertKeyName = matcher.columns[0];
        }

        // Targets the correct column for Upsert/Update/Delete.
        for (String matchColumnKey : MATCH_COLUMNS_BY_OBJECT.keySet()) {
            // Swaps in the pair whose alias equals upsertKeyName, ignoring case; e.g. an upsert
            // key of "email" selects {"Email","matchEmail"}, and a key matching no alias keeps the
            // "id" pair.
            if (StringHelper.equalsIgnoreCase(matchColumnKey, tableName)) {
                HashMap<String, String[]> actualNameByAlias = MATCH_COLUMNS_BY_OBJECT.get(matchColumnKey);
                for (String matchColumnName : actualNameByAlias.keySet()) {
                    if (StringHelper.equalsIgnoreCase(matchColumnName, upsertKeyName)) {
                        matchColumnInfo = actualNameByAlias.get(matchColumnName);
                        break;
                    }
                }
            }
        }

        // UpsertKeyColumn is dropped here, so it never reaches the plan's column list.
        List<String> names = new ArrayList<>();
        for (String column : columnInfo.columnNames()) {
            if (column.equalsIgnoreCase("UpsertKeyColumn")) {
                continue;
            }
            names.add(column);
        }

        String[] columns = names.toArray(new String[0]);
        int[] columnIndexes = new int[columns.length];
        int matchIndex = -1;
        int targetIndex = -1;

        // Sets the appropriate match column information for update and delete operations.
        for (String column : columns) {
            // With the two-element pairs above only index 0 is tested, so a supplied column equal
            // to the match name gives matchIndex 0 and targetIndex 1.
            for (int i = 0; i < matchColumnInfo.length; i += 2) {
                if (StringHelper.equalsIgnoreCase(matchColumnInfo[i], column)) {
                    matchIndex = i;
                    targetIndex = i + 1;
                    // Match found for this column.
                    break;
                }
            }
        }

        // Update and delete require one of the match columns.
        if (matchIndex == -1 && (operationType == StatementType.UPDATE || operationType == StatementType.DELETE)) {
            // Joins the match names at even indexes with commas; a single pair yields just "Id".
            StringBuilder msg = new StringBuilder();
            for (int i = 0; i < matchColumnInfo.length; i += 2) {
                msg.append(matchColumnInfo[i]).append(i + 2 >= matchColumnInfo.length ? "" : ", ");
            }
            throw ErrorFactory.sqlFailure("Specify at least one of these columns: {0}", msg.toString());
        }

        // An insert may not supply the match column itself; e.g. a prospects insert with an Id
        // column fails here.
        if (matchIndex >= 0 && operationType == StatementType.INSERT) {
            throw ErrorFactory.sqlNotice("Column '{0}' is not insertable.", matchColumnInfo[matchIndex]);
        }

        // Determines whether the operation is INSERT or UPSERT.
        boolean isNotUpdate = (operationType == StatementType.INSERT || operationType == StatementType.UPSERT);
        // True when a match column was found.
        boolean hasMatchColumn = (matchIndex != -1);
        // hasMatchColumn was taken before this reset, so inserts and upserts use the first pair
        // even when no match column was supplied.
        if (isNotUpdate) {
            matchIndex = 0;
            targetIndex = 1;
        }

        String matchColumnName = matchColumnInfo[matchIndex];
        String targetColumnName = matchColumnInfo[targetIndex];

        ResultMetadata table = ConfigStore.get(connection, tableName);

        DataSource matchColumn = table.getDataSource(matchColumnName);

        ArrayList<String> nonNullableList = new ArrayList<>();
        // Validates that all required parameters are provided.
        // If any required parameter is missing, throws an error message with
        // all the required parameters that need to be provided.
        if (operationType == StatementType.INSERT) {
            List<String> list = new ArrayList<>();
            for (String column : columns) {
                list.add(column.toLowerCase());
            }

            // Collects each insertable, required table column the statement leaves out, comparing
            // names in lowercase, and reports them all in one error.
            for (int i = 0; i < table.size(); i++) {
                DataSource col = table.getDataSource(i);
                boolean insertable = StringHelper.parseBoolean(col.getProperty("IsInsertable"), false);
                boolean required = StringHelper.parseBoolean(col.getProperty("IsRequired"), false);
                if (insertable && required && !list.contains(col.getName().toLowerCase())) {
                    nonNullableList.add(col.getName());
                }
            }
        }

        if (!nonNullableList.isEmpty()) {
            throw ErrorFactory.sqlFailure("The following parameters should be specified: {0}", String.join(", ", nonNullableList));
        }

        // Keyed matching replaces the match column in place; otherwise the target is appended as
        // an extra column.
        boolean updateByKey = (hasMatchColumn && matchColumn.isKey());

        String[] cols = null;
        int objectPosition = -1;
        int sourceIndex = -1;
        // The match column becomes the target when keyed, and any column other than the target
        // takes its other:internalname property when that is not blank. sourceIndex records where
        // the match column sits, or -1 if it is absent.
        for (int i = 0; i < columns.length; i++) {
            if (StringHelper.equalsIgnoreCase(columns[i], matchColumnName)) {
                if (updateByKey) {
                    objectPosition = i;
                    columns[i] = targetColumnName;
                }
                sourceIndex = i;
            }
            if (!StringHelper.equalsIgnoreCase(columns[i], targetColumnName)) {
                DataSource logicalColumn = table.getDataSource(columns[i]);
                String internalColumnName = logicalColumn.getProperty("other:internalname");
                internalColumnName = StringHelper.isBlank(internalColumnName) ? columns[i] : internalColumnName;
                columns[i] = internalColumnName;
            }

            columnIndexes[i] = i;
        }

        // Example: columns [Email, Id, Name] with match column Id not a key become [Email, Id,
        // Name, matchId] with indexes [0,1,2,1] and objectIndex 3. When Id is a key, the list
        // stays three long as [Email, matchId, Name] with objectIndex 1.
        if (updateByKey == false) {
            cols = new String[columns.length + 1];
            int[] idxs = new int[columns.length + 1];
            System.arraycopy(columns, 0, cols, 0, columns.length);
            System.arraycopy(columnIndexes, 0, idxs, 0, columnIndexes.length);

            cols[cols.length - 1] = targetColumnName;
            idxs[idxs.length - 1] = sourceIndex;

            columns = cols;
            columnIndexes = idxs;
            objectPosition = (columns.length - 1);
        }

        JobPlan job = new JobPlan();
        // Inserts and upserts get -1; updates and deletes get 0.
        job.rowLimit = (isNotUpdate ? -1L : 0L);

        job.targetColumn = targetColumnName;
        job.keyColumn = matchColumnName;
        job.objectIndex = objectPosition;

        job.columns = columns;
        job.columnIndexes = columnIndexes;
        job.columnInfo = columnInfo;

        // Batch sizes come from connection properties and default to 100000 for bulk actions and
        // 10240 for imports.
        job.bulkBatchSize = StringHelper.parseInt(connection.getProperty("BulkActionsBatchSize"), 100000);
        job.importBatchSize = StringHelper.parseInt(connection.getProperty("ImportBatchSize"), 10240);

        job.batchId = batchId;
        job.strategy = strategy;
        job.object = object;
        job.jobType = actionType;
        // INSERT is reported as "Create"; any other type is its enum name in title case, e.g.
        // UPSERT gives "Upsert".
        job.jobAction = operationType == StatementType.INSERT ? "Create" : operationType.name().charAt(0) + operationType.name().substring(1).toLowerCase();
        job.createOnNoMatch = createOnNoMatch;

        job.hasMatchColumn = hasMatchColumn;

        job.upsertKey = upsertKeyName;
        // Position of UpsertKeyColumn in the column list as first opened, or -1 when it is absent.
        job.upsertKeyIndex = index;

        return (job);
    }

    @Override
    public String getName() {

        return null;
    }
}
