package BrineVel;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a table's rows page by page. open binds the call (its connection, parameters, "query" and table
 * source), initialize takes the table's columns, prepareRequest sets the endpoint and the row path; each
 * fetchNext reads one page: each object at the row path becomes a row named by column (and by the mapped
 * paths), goes through processRow and onRow and is added to the call's rows. A full page sets rows@next to
 * its last id (sorted on another column: the rows read so far), from which setNextPage continues.
 */
public abstract class RowProcessorBase {
    protected RequestContext context;
    protected Connection connection;
    protected RequestParams parameters;
    protected ParsedQuery statement;
    protected PardotRecordSource tableConfig;
    protected String tableName;
    protected TableMetadata tableInfo;
    protected final Map<String, DataSource> columns = new TreeMap<String, DataSource>(String.CASE_INSENSITIVE_ORDER);
    protected String endpoint;
    protected String repeatXPath;
    protected final PathMapper pathMapper = new PathMapper();
    protected final int idPhase = 1;
    protected int phase;
    protected final ArrayList<String> collectedIds = new ArrayList<String>();
    private int pageSize;

    public void open(RequestContext context) throws AppException {
        this.context = context;
        connection = (Connection) context.getAttribute("connection");
        parameters = context.getParams();
        statement = (ParsedQuery) context.getAttribute("query");
        tableConfig = new PardotRecordSource();
        tableConfig.prepare(context);
        tableName = tableConfig.getName();
        pageSize = Integer.parseInt(ReportCache.getPageSize(connection, 200));
    }

    protected void initialize() throws AppException {
        tableInfo = tableConfig.tableSchema.getTable();
        for (int i = 0; i < tableConfig.tableSchema.size(); i++) {
            columns.put(tableConfig.tableSchema.getDataSource(i).getName(), tableConfig.tableSchema.getDataSource(i));
        }
        tableConfig.session.setLimit(pageSize);
    }

    public abstract void prepareRequest() throws AppException;

    public abstract void onRow(RequestParams params) throws AppException;

    public abstract void processRow(RequestParams params) throws AppException;

    /** Enters the phase; a token (the last id read, or the rows read so far when sorted on another column or descending) continues after it. */
    protected void setNextPage(String token, int phase) throws AppException {
        this.phase = phase;
        if (token != null && sortedByOffset()) {
            tableConfig.session.addParam("offset", token);
        } else if (token != null) {
            tableConfig.addIdFilter(token, pageSize);
        }
    }

    private boolean sortedByOffset() {
        ParamValue sortBy = tableConfig.session.getParamMap().get("sort_by");
        return sortBy != null && (!StringHelper.equalsIgnoreCase(sortBy.getValue(), "id")
            || StringHelper.equalsIgnoreCase(tableConfig.session.getParamMap().get("sort_order").getValue(), "descending"));
    }

    protected void fetchNext() throws AppException {
        endpoint = tableConfig.getEndpoint();
        ArrayList<RequestParams> page = new ArrayList<RequestParams>();
        ResponseCallback collect = new ResponseCallback() {
            @Override
            public void writeSuccess(RequestContext c) {
                page.add(c.getResponse());
            }
        };
        new PardotResponseHandler(PardotUrls.createRequest(connection, endpoint, null),
            PardotUrls.createHandler(new RequestContext(), repeatXPath, collect, true)).execute("GET");
        for (RequestParams row : page) {
            ConfigStore.fillRows(row.getValues(), tableConfig.tableSchema, "other:internalname");
            for (Map.Entry<String, String> m : pathMapper.getMappings().entrySet()) {
                String value = row.get(m.getKey().substring(repeatXPath.length() + 1).replace('/', '_'));
                if (value != null) {
                    row.set(m.getValue(), value);
                }
            }
            processRow(row);
            onRow(row);
            context.getRows().add(row);
        }
        parameters.set("rows@next", page.size() < pageSize ? null : sortedByOffset()
            ? String.valueOf(StringHelper.parseLong(parameters.get("rows@next"), 0L) + page.size()) : page.get(page.size() - 1).get("id"));
    }

    public String convertTimestamp(String value) throws AppException {
        return tableConfig.convertTimestamp(value);
    }

    /** Reads every page of the call's rows. */
    public void run(RequestContext context) throws AppException {
        open(context);
        prepareRequest();
        do {
            fetchNext();
        } while (parameters.get("rows@next") != null);
    }
}
