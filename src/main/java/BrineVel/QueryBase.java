package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns one statement (a Session) into API request parameters: its column values become the payload,
 * its WHERE comparisons and ORDER BY items go through the hooks, and the request path and query string
 * are built from the parameters collected.
 */
public abstract class QueryBase implements RequestHandler
{
	private static final Pattern TOKEN = Pattern.compile("\\{(\\w+)\\}");

	protected StatementType requestType;
	protected String result;
	protected final Hashtable<String, ParamValue> params = new Hashtable<String, ParamValue>();
	protected final TableSource block;
	protected final ResultMetadata metadata;
	protected TableMetadata table;
	private final Hashtable<String, ParamValue> payload = new Hashtable<String, ParamValue>();
	private final ArrayList<Expression> accepted = new ArrayList<Expression>();
	private boolean ordered = true;
	private int flags;
	private ConnectionProperties properties;

	public QueryBase(TableSource block, ResultMetadata metadata) throws AppException
	{
		this.block = block;
		this.metadata = metadata;
		this.table = metadata.getTable();
		Session session = (Session) block;
		requestType = session.getType();
		for (ComparisonExpression value : session.getFilters())
		{
			String name = ((ColumnRef) value.getLeft()).getColumnName();
			payload.put(name.toLowerCase(), new ParamValue(name, ((ValueExpression) value.getRight()).getText(), ComparisonOperator.EQUAL, metadata.getDataSource(name)));
		}
		addWhere(session.getWhere());
		for (OrderItem item : session.getOrderBy())
		{
			ordered &= addOrderBy(item);
		}
	}

	private void addWhere(Expression where) throws AppException
	{
		if (where instanceof LogicalExpression && ((LogicalExpression) where).getOperator() == LogicalOperator.And)
		{
			addWhere(((LogicalExpression) where).getLeft());
			addWhere(((LogicalExpression) where).getRight());
		}
		else if (where instanceof ComparisonExpression && ((ComparisonExpression) where).getLeft() instanceof ColumnRef)
		{
			ComparisonExpression comparison = (ComparisonExpression) where;
			DataSource column = metadata.getDataSource(((ColumnRef) comparison.getLeft()).getColumnName());
			FilterValue right = valueOf(comparison.getRight());
			if (column != null && right != null && addFilter(comparison.getOperator(), new FilterValue(column, null, null), right, false))
			{
				accepted.add(where);
			}
		}
	}

	/** A literal or a list of literals; null for anything else. */
	private static FilterValue valueOf(Expression value)
	{
		Expression[] items = value instanceof CompositeExpression ? ((CompositeExpression) value).getItems() : new Expression[] {value};
		ArrayList<String> values = new ArrayList<String>();
		for (Expression item : items)
		{
			if (!(item instanceof ValueExpression))
			{
				return null;
			}
			values.add(((ValueExpression) item).getText());
		}
		return new FilterValue(null, String.join(",", values), values);
	}

	public abstract boolean addFilter(ComparisonOperator op, FilterValue left, FilterValue right, boolean isNot) throws AppException;

	public abstract boolean addOrderBy(OrderItem item);

	/** Whether the request can take the LIMIT. */
	public abstract boolean hasLimit(Expression exp);

	/** Converts a parameter's value before it is written into the request. */
	public void applyValue(ParamValue qp) throws AppException
	{
	}

	/** Whether the request applies this WHERE comparison, or this LIMIT. */
	public boolean supports(Expression expr)
	{
		return accepted.contains(expr) || !(expr instanceof Condition) && hasLimit(expr);
	}

	/** Whether the request returns the rows of this statement in its ORDER BY order. */
	public boolean supports(SourceNode node)
	{
		return node == block && ordered;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setProperties(ConnectionProperties properties)
	{
		this.properties = properties;
	}

	public Hashtable<String, ParamValue> getParamTable()
	{
		return params;
	}

	/** The column values to write, by lower-case column name. */
	public Hashtable<String, ParamValue> getPayloadParams()
	{
		return payload;
	}

	/**
	 * The request path and query: the last of the paths whose {tokens} all have parameters, filled with them,
	 * then the other parameters as ?name=value&amp;... (URL-encoded when encode is set). An unresolved token is
	 * kept when keepTokens is set, else it is an error.
	 */
	public String buildQueryString(Hashtable<String, ParamValue> params, String[] paths, boolean encode, boolean keepTokens, boolean appendQuery, Connection conn) throws AppException
	{
		TreeMap<String, ParamValue> query = new TreeMap<String, ParamValue>(String.CASE_INSENSITIVE_ORDER);
		query.putAll(params);
		for (ParamValue qp : query.values())
		{
			applyValue(qp);
		}
		String path = paths.length == 0 ? "" : paths[0];
		for (String candidate : paths)
		{
			Matcher m = TOKEN.matcher(candidate);
			boolean resolved = true;
			while (m.find())
			{
				resolved &= query.containsKey(m.group(1));
			}
			path = resolved ? candidate : path;
		}
		StringBuffer url = new StringBuffer();
		Matcher m = TOKEN.matcher(path);
		while (m.find())
		{
			ParamValue qp = query.remove(m.group(1));
			if (qp == null && !keepTokens)
			{
				throw ErrorFactory.dataSourceError("The table {0} needs a filter on {1}.", table.getName(), m.group(1));
			}
			m.appendReplacement(url, Matcher.quoteReplacement(qp == null ? m.group() : encode ? StringHelper.encodeUrl(qp.getValue()) : qp.getValue()));
		}
		m.appendTail(url);
		char separator = '?';
		for (Map.Entry<String, ParamValue> e : query.entrySet())
		{
			String value = e.getValue().getValue();
			if (appendQuery)
			{
				url.append(separator).append(e.getKey()).append('=').append(encode ? StringHelper.encodeUrl(value) : value);
				separator = '&';
			}
		}
		return url.toString();
	}
}
