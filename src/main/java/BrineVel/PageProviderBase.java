/*
 * Base for query cursors that pull result pages through the subclass's fetchRows and hasNext and
 * expose them as rows, optional schema rows and column metadata. readRows fetches once and caches
 * the result in rows, and later calls return that cache until close clears it. When ConfigStore is
 * enabled for the query, column metadata is built from procedure metadata and row keys. Otherwise,
 * rows flagged @isschema are split off into schemaRows. The mode then decides whether no rows,
 * only the first row or all rows are kept.
 */
package BrineVel;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public abstract class PageProviderBase implements QueryCursor, PageEventListener {

    protected RequestFactory request;
    protected final PagingHandler pager;
    protected Connection connection;
    protected Hashtable params;
    protected RequestContext context;
    protected Object anchor;
    protected ParsedQuery pageSource;
    protected LogicalTree queryInfo;
    /**
     * Checked through PagingModes: none keeps no rows, single keeps the first row, and any other
     * mode keeps all of them.
     */
    protected int mode;
    protected final Dialect dialect;
    /**
     * Taken from the dialect. When true, readRows turns a fetch failure with a found cause into an
     * empty page instead of throwing it.
     */
    protected final boolean cacheable;
    protected CursorHandle cursorHandle = null;
    protected int rowsFetched;
    protected long lastPageTime;
    protected long createdTime;
    /**
     * Set only when readRows absorbs a failure as an empty page; nothing here resets it.
     */
    protected Exception lastError;
    /**
     * Becomes true once a non-empty page is read or no further page exists. It ends the loop in
     * readRows and later sends readRows down its short path.
     */
    protected boolean exhausted;
    /**
     * Cached result of readRows; it is null before the first call and after close.
     */
    protected List<RequestParams> rows;
    protected List<RequestParams> schemaRows;
    protected ResultMetadata columnMetadata;
    protected LinkedList<String> pageTokens;
    protected boolean active;

    protected PageProviderBase(RequestFactory request,
                               Connection conn,
                               RequestContext context,
                               Hashtable params,
                               ParsedQuery pageSource,
                               LogicalTree queryInfo,
                               Object anchor,
                               int mode)
            throws AppException {
        this.active = true;
        this.request = request;
        this.connection = conn;
        this.params = params;
        this.pageSource = pageSource;
        this.queryInfo = queryInfo;
        this.mode = mode;
        this.context = context;
        this.anchor = anchor;
        this.exhausted = false;
        this.createdTime = System.currentTimeMillis();
        this.pageTokens = new LinkedList<String>();
        // Makes this provider reachable from the context under the attribute "pageprovider".
        this.context.setAttribute("pageprovider", this);

        // The connection is passed as ConnectionProperties, and pager is null when no paging mode
        // is configured.
        pager = createPagingHandler(conn, pageSource);

        // The cursor handle is taken only from a PrefetchSource whose prefetch is present; in
        // every other case cursorHandle stays null.
        if (this.pageSource instanceof PrefetchSource) {
            if (((PrefetchSource) this.pageSource).getPrefetch() != null) {
                cursorHandle = ((PrefetchSource) this.pageSource).getPrefetch().getCursorHandle();
            }
        }
        dialect = Dialect.forConnection(conn).getDialect();
        cacheable = dialect.supportsCaching();
    }

    /**
     * Evaluates the connection's PagingMode property and asks that mode for a prefetch handler,
     * returning null when the property evaluates to null.
     */
    public PagingHandler createPagingHandler(ConnectionProperties props, ParsedQuery pageSource) {
        FetchMode pagingMode = (FetchMode) props.evaluate(ConnectionProperty.PagingMode);
        if (pagingMode != null) {
            return pagingMode.createPrefetch(props, pageSource);
        }

        return null;
    }

    @Override
    public List<RequestParams> readHeaders() throws Exception {
        return schemaRows;
    }

    @Override
    public ResultMetadata getMetadata() throws Exception {
        return columnMetadata;
    }

    @Override
    public List<RequestParams> readRows() throws Exception {
        if (rows != null)
            return rows;

        List<RequestParams> fetchedRows = null;
        SchemaContext schemaContext;
        try {
            fetchedRows = fetchRows();
        }
        catch (AppException e) {
            // Only AppException is caught here; other exceptions from fetchRows propagate. A
            // caught error with no found cause, or on a non-cacheable dialect, is rethrown.
            if (ErrorUtils.findCause(e) != null && cacheable) {
                fetchedRows = new ArrayList<RequestParams>();
                lastError = e;
            } else {
                throw e;
            }
        }

        // This branch is reached when an earlier call finished the loop and close has since
        // cleared rows. It returns the next non-empty page, or the last empty one, with no schema
        // splitting, no metadata and no mode handling.
        if (exhausted) {
            // skip empty pages while further pages remain
            while ((fetchedRows == null || fetchedRows.size() == 0) && hasNext())
                fetchedRows = fetchRows();
            rows = fetchedRows;
            return rows;
        }

        // Each pass shapes the current page. For example, with pages [], [] and [r1] in all-rows
        // mode, passes one and two set rows to an empty list and fetch again, and pass three sets
        // rows to [r1] and stops.
        while (!exhausted)
        {
            // The schema context comes from the statement's procedure when it has one, otherwise
            // from the SpName query parameter, and as a last resort from a placeholder named
            // DUMMY.
            if (ConfigStore.isEnabled(queryInfo, connection)) {
                if (queryInfo.getStatement().getProcedure() == null) {
                    schemaContext = (SchemaContext) queryInfo.getParams().get("SpName");
                } else
                    schemaContext = queryInfo.getStatement().getProcedure().getSchemaContext();

                if (schemaContext == null)
                    schemaContext = SchemaContext.named("DUMMY").build();

                // When any row carries @isschema, the metadata is cleared and the rows are not
                // split on this path.
                if (hasSchemaRows(fetchedRows)) {
                    columnMetadata = null;
                } else {
                    columnMetadata = buildColumnMetadata(
                            schemaContext.getSchema(),
                            schemaContext.getName(),
                            schemaContext.getCatalog(),
                            fetchedRows);
                }

                if (PagingModes.isNone(mode)) {
                    // metadata only, no rows are returned
                    rows = new ArrayList<RequestParams>();
                } else if (PagingModes.isSingle(mode)) {
                    // Single mode keeps the first row only; on an empty page rows keeps its
                    // earlier value, which may be null.
                    if (fetchedRows != null && fetchedRows.size() > 0) {
                        List<RequestParams> list = new ArrayList<RequestParams>();
                        list.add(fetchedRows.get(0));
                        rows = list;
                    }
                }
                else {
                    rows = fetchedRows;
                }
            }
            else if (hasSchemaRows(fetchedRows)) {
                // first turns false only when a data row follows at least one collected schema
                // row. For example, [D0, S1, D1, S2] gives schemaRows [S1] and data rows [D0, D1,
                // S2]. schemaRows is rebuilt on every pass.
                boolean first = true;
                schemaRows = new ArrayList<RequestParams>();
                List<RequestParams> viewRows = new ArrayList<RequestParams>();
                // leading rows flagged @isschema are schema rows, the rest are data rows
                for (int i = 0; i < fetchedRows.size(); i++) {
                    RequestParams row = fetchedRows.get(i);
                    if (first && row.get("@isschema") != null)
                        schemaRows.add(row);
                    else {
                        // once schema rows were collected, later rows count as data
                        if (schemaRows.size() > 0) first = false;
                        viewRows.add(row);
                    }
                }

                if (PagingModes.isNone(mode)) {
                    // metadata only, no rows are returned
                    rows = new ArrayList<RequestParams>();
                } else if (PagingModes.isSingle(mode)) {
                    if (viewRows != null && viewRows.size() > 0) {
                        List<RequestParams> list = new ArrayList<RequestParams>();
                        list.add(viewRows.get(0));
                        rows = list;
                    }
                }
                else
                    rows = viewRows;
            } else {
                if (PagingModes.isNone(mode)) {
                    // metadata only, no rows are returned
                    rows = new ArrayList<RequestParams>();
                } else if (PagingModes.isSingle(mode)) {
                    if (fetchedRows != null && fetchedRows.size() > 0) {
                        List<RequestParams> list = new ArrayList<RequestParams>();
                        list.add(fetchedRows.get(0));
                        rows = list;
                    }
                }
                else
                    rows = fetchedRows;
            }

            // An empty page fetches the next one when hasNext allows, and the following pass
            // reshapes it. This fetchRows call is outside the try, so its errors propagate even on
            // a cacheable dialect.
            if (fetchedRows != null && fetchedRows.size() > 0)
                exhausted = true;
            else if (hasNext())
                fetchedRows = fetchRows();
            else
                exhausted = true;
        }

        // In single mode, when no page had a row, rows is still null and null is returned.
        return rows;
    }

    @Override
    public abstract boolean hasNext() throws Exception;

    @Override
    public abstract String getSql() throws Exception;

    protected abstract List<RequestParams> fetchRows() throws Exception;

    /**
     * Executes the request through a ResultCollector only to check for failure: the first
     * collected error is thrown as AppException, and any rows are dropped.
     */
    protected static void checkErrors(Connection conn, SqlRequest request) throws Exception {
        ResultCollector collector = new ResultCollector(conn, request);
        collector.execute();

        List errors = collector.getErrors();
        if (errors.size() > 0)
            throw (AppException)errors.get(0);
    }

    /**
     * Unlike checkErrors, this does not execute the collector. It expects the collector to have
     * run already and throws its first error, if any, before returning rows.
     */
    protected List<RequestParams> collectRows(ResultCollector collector) throws Exception {
        List<RequestParams> rows = collector.getRows();
        List errors = collector.getErrors();
        if (errors.size() > 0)
            throw (AppException)errors.get(0);
        return rows;
    }

    // shallow copy of 'params': keys and values are shared with the original
    protected static Hashtable copyParams(Hashtable params) {
        // A null table gives a new empty table rather than null.
        if (params == null)
            return new Hashtable();

        Hashtable copy = new Hashtable();

        Enumeration keys = params.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            copy.put(key, params.get(key));
        }

        return copy;
    }

    @Override
    public void close() throws Exception {
        if (rows != null)
            rows = null;

        StateStore stateStore = (StateStore)context.getAttribute("statestore");
        if (stateStore != null)
            stateStore.clear();
    }

    public void deactivate() {
        active = false;
    }

    @Override
    public abstract void onEvent(String token);

    /**
     * @return the error kept from a failed row retrieval, or null
     */
    @Override
    public Exception getError() {
        return lastError;
    }

    protected boolean hasSchemaRows(List<RequestParams> rows) {
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                RequestParams row = rows.get(i);
                try {
                    Object schemaFlag = row.get("@isschema");
                    if (schemaFlag != null)
                        return true;
                }
                catch (AppException e) {
                    // a failed lookup counts as no schema flag
                }
            }
        }

        return false;
    }

    /**
     * Collects columns in two stages: first from the procedure metadata, then, unless the output
     * schema is enforced, string columns named after row keys. Names are compared
     * case-insensitively, so a name from procedure metadata is never added again from the rows.
     */
    private ResultMetadata buildColumnMetadata(String schemaName,
                                               String procName,
                                               String catalogName,
                                               List<RequestParams> rows)
    throws Exception
    {
        ProcedureMetadata procs = connection.getProcedureMetadata(schemaName, procName, catalogName);
        // When this connection setting is true, out parameters are listed as result columns
        // alongside the procedure's result columns.
        boolean mapColumns = connection.getBoolean("MapResultColumnsAsOutParameters", false);

        List<DataSource> columns = new ArrayList<DataSource>();
        List<String> columnNames = new ArrayList<String>();
        // result columns, and optionally out parameters, from the procedure metadata
        if (procs.getCount() > 0) {
            for (int i = 0; i < procs.getCount(); i++) {
                if (procs.getDirection(i) == DatabaseMetaData.procedureColumnResult ||
                        (mapColumns && procs.getDirection(i) == DatabaseMetaData.procedureColumnOut)) {
                    String paramCatalog  = procs.getCatalog(i);
                    String paramSchema   = procs.getSchema(i);
                    String paramProc     = procs.getProcName(i);
                    String paramName     = procs.getColumnName(i);
                    int    paramLength   = procs.getPrecision(i);
                    int    paramScale    = procs.getScale(i);
                    int    paramOrdinal  = procs.getOrdinal(i);
                    String paramType     = TypeCodes.typeName(procs.getSqlType(i));

                    DataSource desc =
                            TypeCodes.column(
                                    paramCatalog,
                                    paramSchema,
                                    paramProc,
                                    paramName,
                                    paramLength + "",
                                    paramOrdinal,
                                    paramType,
                                    false,
                                    true,
                                    null,
                                    "",
                                    "",
                                    paramScale + "",
                                    false,
                                    null,
                                    false);
                    columns.add(desc);
                    columnNames.add(paramName);
                }
            }
        }
        // procedures flagged WildcardOutput are not held to the output schema
        boolean enforceOutParam = connection.getBooleanProperty(ConnectionProperty.EnforceStoredProcedureOutputSchema, false);
        if (enforceOutParam && !TypeCodes.isSpecialName(catalogName)) {
            ProcedureInfo[] procInfo = connection.getProcedureInfo(schemaName, procName, catalogName);
            if (procInfo.length > 0) {
                enforceOutParam = !StringHelper.parseBoolean(procInfo[0].getValue("WildcardOutput"), false);
            }
        }

        // For the row-derived columns, a null schema name falls back to the connection's name and
        // a null procedure name to its type.
        String schema = schemaName;
        if (schema == null)
            schema = connection.getName();

        String proc = procName;
        if (proc == null)
            proc = connection.getType();

        // index numbers the row-derived columns from 0, separately from the ordinals taken from
        // procedure metadata.
        int index = 0;
        HashMap map = null;
        if (!enforceOutParam) {
            // The first row is cast to OutputParam. When it carries a map, that map's keys become
            // the columns and no other row is examined.
            if (rows != null && rows.size() > 0)
                if (((OutputParam) rows.get(0)).hasMap())
                    map = ((OutputParam) rows.get(0)).getMap();
            if (map != null) {
                KeyedMap keyedMap = new KeyedMap(map);
                // The keys are walked through KeyedMap after sortKeys rather than in the HashMap's
                // own iteration order.
                keyedMap.sortKeys();
                for (int i = 0; i < keyedMap.size(); i++) {
                    String key = (String) keyedMap.keyAt(i);
                    if (!containsName(columnNames, key)) {
                        String paramName = (String) keyedMap.keyAt(i);
                        DataSource column =
                                TypeCodes.column(
                                        schema,
                                        proc,
                                        catalogName,
                                        paramName,
                                        "2000",
                                        index++,
                                        "string",
                                        false,
                                        true,
                                        null,
                                        "",
                                        "",
                                        "",
                                        false,
                                        null,
                                        false);
                        columns.add(column);
                        columnNames.add(key);
                    }
                }
            } else if (rows != null) {
                // On this branch map is always null, so each count comes from the row. For
                // example, a key tag seen 3 times in one row yields tag#, tag#1, tag#2 and tag#3.
                // On a single-valued connection the count is capped at 1, giving just tag.
                for (RequestParams row : rows) {
                    String[] names = row.getKeys();
                    for (int i = 0, limit = names.length; i < limit; i++) {
                        String name = names[i];
                        int count = map == null ? row.countOf(name) : 1;
                        if (connection.isSingleValued()) count = count > 0 ? 1 : 0;
                        if (count > 1) {
                            String hashName = name + "#";
                            if (!containsName(columnNames, hashName)) {
                                DataSource column =
                                        TypeCodes.column(
                                                schema,
                                                proc,
                                                catalogName,
                                                hashName,
                                                "2000",
                                                index++,
                                                "string",
                                                false,
                                                true,
                                                null,
                                                "",
                                                "",
                                                "",
                                                false,
                                                null,
                                                false);
                                columns.add(column);
                                columnNames.add(hashName);
                            }
                        }
                        for (int j = 0; j < count; j++) {
                            String columnName;
                            if (count > 1)
                                columnName = name + "#" + StringHelper.valueOf(j + 1);
                            else
                                columnName = name;
                            // The rows@next key never becomes a column, and a name already present
                            // in any letter case is skipped.
                            if (!StringHelper.equalsIgnoreCase(columnName, "rows@next") &&
                                    !containsName(columnNames, columnName)) {
                                DataSource column =
                                        TypeCodes.column(
                                                schema,
                                                proc,
                                                catalogName,
                                                columnName,
                                                "2000",
                                                index++,
                                                "string",
                                                false,
                                                true,
                                                null,
                                                "",
                                                "",
                                                "",
                                                false,
                                                null,
                                                false);
                                columns.add(column);
                                columnNames.add(columnName);
                            }
                        }
                    }
                }
            }
        }

        return new ResultMetadata(columns.toArray(new DataSource[columns.size()]));
    }

    /**
     * A case-insensitive linear search, so adding n columns costs on the order of n² comparisons.
     */
    private boolean containsName(List<String> list, String columnName) {
        for (String name : list) {
            if (StringHelper.equalsIgnoreCase(name, columnName))
                return true;
        }
        return false;
    }
}
