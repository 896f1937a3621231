package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a statement on one table into an API request: the WHERE and ORDER BY parts the API
 * supports become parameters, the others are left to the engine (unhandledFilters).
 */
public abstract class QueryTranslator {
	/**
	 * Matches only word characters, so a token like {a-b} is left as text.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\{(\\w+)\\}");

	protected String objectName;
	protected StatementType statementType;
	protected QueryBlock statement;
	protected TableMetadata table;
	protected ResultMetadata metadata;
	protected RequestParams settings = new RequestParams();
	protected final Hashtable<String, ParamValue> params = new Hashtable<String, ParamValue>();
	protected final List<PendingClause> unhandledFilters = new ArrayList<PendingClause>();
	protected String offset;
	protected String queryText;
	private boolean paging;

	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	public abstract String buildQuery() throws AppException;

	public abstract boolean addFilter(Expression filter, ArrayList<ParamValue> list, boolean madeRedundant) throws AppException;

	public abstract boolean addComparison(ComparisonOperator compareOp, Operand lh, Operand rh, boolean isHaving) throws AppException;

	public abstract boolean addOrder(OrderItem order) throws AppException;

	public abstract boolean supportsExpression(Expression expression) throws AppException;

	/**
	 * Takes the WHERE filters and the ORDER BY items the API supports, then builds the query text. A WHERE
	 * not fully taken, with no part of it left, is left whole.
	 */
	public void prepare() throws AppException {
		// QueryBlock returns null here, so only a statement that overrides getWhere has a WHERE.
		Condition where = statement == null ? null : statement.getWhere();
		// supportsExpression runs first, so addFilter never sees an unsupported WHERE. If
		// addFilter queued pending parts itself, those stand in for the whole WHERE.
		if (where != null && (!supportsExpression(where) || !addFilter(where, new ArrayList<ParamValue>(), false))
				&& unhandledFilters.isEmpty()) {
			unhandledFilters.add(new PendingClause(where, ClauseType.Where));
		}
		if (statement instanceof SelectStatement) {
			for (OrderItem order : ((SelectStatement) statement).getOrderBy()) {
				// Stops at the first item the API cannot take. Taking a later sort key without the
				// earlier one would change the order.
				if (!supportsExpression(order) || !addOrder(order)) {
					break;
				}
			}
		}
		// Iterates a copy, so processParam may add or remove map entries.
		for (ParamValue param : new ArrayList<ParamValue>(params.values())) {
			processParam(param);
		}
		// Runs last, after all filters, orders and parameter hooks.
		queryText = buildQuery();
	}

	/** Takes the table's catalogue attributes and columns. */
	public void setSchema(ResultMetadata schema) {
		metadata = schema;
		table = schema.getTable();
	}

	/**
	 * filter is unused here; an overriding subclass can inspect it.
	 */
	public boolean acceptComparison(ComparisonOperator op, Operand lh, Operand rh, boolean isHaving, Expression filter) throws AppException {
		return addComparison(op, lh, rh, isHaving);
	}

	/** Hook for each parameter once the statement is read. */
	public void processParam(ParamValue param) throws AppException {
	}

	public Hashtable<String, ParamValue> getParamMap() {
		return params;
	}

	public List<PendingClause> getUnhandledFilters() {
		return unhandledFilters;
	}

	public String getQueryText() {
		return queryText;
	}

	/**
	 * Replaces each {name} of the template by the value of that parameter, else of that setting (URL-encoded
	 * when encode is set). A parameter used so is taken out of the map unless preserveTokens is set.
	 */
	protected String expandTemplate(Hashtable<String, ParamValue> values, String[] templates, boolean multiple, boolean encode,
			boolean preserveTokens, boolean keepUnknown, RequestParams settings) {
		// Only templates[0] is read.
		Matcher m = TOKEN.matcher(templates[0]);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Names are lower-cased, so map keys must be lower-case to match.
			String name = m.group(1).toLowerCase();
			ParamValue param = values.get(name);
			// A parameter wins over a setting of the same name.
			String value = param != null ? param.getValue() : settings == null ? null : settings.get(name);
			// Removed from the caller's map, so a token used twice gets the setting or blank the
			// second time.
			if (param != null && !preserveTokens) {
				values.remove(name);
			}
			// Unknown names become empty, or stay as {name} when keepUnknown is set. Only values
			// that were found are URL-encoded.
			value = value == null ? (keepUnknown ? m.group() : "") : encode ? StringHelper.encodeUrl(value) : value;
			// quoteReplacement keeps $ and \ in a value from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
