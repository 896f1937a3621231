package BrineVel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads one page of a v3/v4 table with PardotRowProcessor. The call's context holds the connection, TableName and
 * query; the parameters go to the call, rows@next (the last id read) continues after it, and a full page hands on
 * its last id as rows@next of its last row. A v5 table is read by PagedQueryRunner, which hands its next page to the
 * context's pageprovider.
 */
public class PardotRequestFactory extends RequestFactory
{
	@Override
	public QueryResult execute(RequestContext context, Object anchor, Hashtable params) throws Exception
	{
		context.getRows().clear();
		context.getParams().set("rows@next", null);
		Enumeration keys = params.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			context.getParams().set(key, String.valueOf(params.get(key)));
		}
		Connection connection = (Connection) context.getAttribute("connection");
		if (PardotRecordSource.schemaOf(connection) == SchemaVersion.PARDOTV5)
		{
			SelectStatement select = (SelectStatement) ((ParsedQuery) context.getAttribute("query")).getStatement();
			Session session = new Session(StatementType.SELECT, select.getFrom());
			session.setColumns(select.getColumns());
			session.setWhere(select.getWhere());
			session.setOrderBy(select.getOrderBy());
			context.getInputParams().set("rows@next", context.getParams().get("rows@next"));
			new PagedQueryRunner().initialize(connection, new OperationMetadata(session), new OperationEvent(context));
			return new QueryResult(new ArrayList<RequestParams>(context.getRows()));
		}
		PardotRowProcessor processor = new PardotRowProcessor();
		processor.open(context);
		processor.prepareRequest();
		processor.fetchNext();
		List<RequestParams> rows = new ArrayList<RequestParams>(context.getRows());
		if (rows.size() > 0)
			rows.get(rows.size() - 1).set("rows@next", context.getParams().get("rows@next"));
		return new QueryResult(rows);
	}
}
