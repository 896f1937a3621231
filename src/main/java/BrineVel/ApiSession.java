/*
 * Translates a parsed SQL statement into a request URL for a remote REST API, carrying filters,
 * sorting and paging as named parameters. addFilter converts the WHERE tree into params through
 * convertFilter, acceptComparison and addComparison. When the table declares read paths and the
 * select is not in query mode, it picks one equality filter as the record id of a "read" call and
 * hands the other kept filters back as unhandled. buildQuery then picks the URL template, appends
 * path segments by statement type, adds the standard parameters, expands the template against
 * params and removes four of those parameters again. readPaths, queryMode, operation and
 * idFilterField are shared state that addFilter or resolveOperation sets before buildQuery reads
 * it; GETDELETED statements skip the parent's prepare and run both steps through prepareDeleted.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ApiSession extends QueryTranslator {
	/**
	 * Object names for which isSupportedObject returns false, compared ignoring case.
	 */
	private static final String[] UNQUERYABLE_OBJECTS = { "EmailClicks", "OneToOneEmails" };

	// ======================================================
	// properties
	//
	private String apiObject;
	private String operation;
	private int limit;
	private String outputFormat;
	/**
	 * True for the EmailClicks object; it turns off ordering and every expression through addOrder
	 * and supportsExpression.
	 */
	public boolean emailClicks;
	/**
	 * Appended to the URL as written, after the path segments and before template expansion.
	 */
	private String extraParams = "";
	private String apiVersion;
	/**
	 * Maps the operand value of each accepted comparison on a column marked other:mirror to its
	 * right-hand value.
	 */
	private Hashtable mirroredFields = new Hashtable();
	/**
	 * Built anew by buildQuery; appendCreatePaths adds to it during the same call.
	 */
	private String url;
	private boolean useDemo = false;
	private boolean archived = false;
	private boolean includeMessage = true;
	//-- read operation specifics
	private boolean queryMode = false;
	/**
	 * Normalized name of the read-path field whose equality filter became the id of a read call;
	 * buildQuery requires it to be in params.
	 */
	private String idFilterField = null;
	//-- read paths and the filters kept for them
	private String[] readPaths;
	/**
	 * Filters accepted while read paths apply, keyed by normalized field name, until addFilter
	 * picks the read id and returns the rest.
	 */
	private final Hashtable<String, Expression> deferredFilters = new Hashtable<String, Expression>();

	public Hashtable getMirroredFields() {
		return mirroredFields;
	}

	/**
	 * Paging starts on with offset 0, and the EmailClicks flag is fixed by the object name.
	 */
	public ApiSession(String name) {
		setPaging(true);
		offset = "0";
		objectName = name;
		emailClicks = StringHelper.equalsIgnoreCase(name, "EmailClicks");
	}

	@Override
	public void prepare() throws AppException {
		// Deleted-record queries build their text directly and never reach the parent's prepare.
		if (statementType == StatementType.GETDELETED) {
			// build the query for deleted records directly
			prepareDeleted(statement);
		} else {
			super.prepare();
		}
	}

	@Override
	public String buildQuery() throws AppException {
		// The template keeps {apiObject}, {version} and {operation} as placeholders filled from
		// the standard parameters; useDemo only changes the host.
		url = (!useDemo ? "https://pi.pardot.com/api/{apiObject}/version/{version}/do/{operation}" : "https://pi.demo.pardot.com/api/{apiObject}/version/{version}/do/{operation}");

		//- add URL parameters
		if (statementType == StatementType.SELECT) {
			if (hasReadPaths()) {
				// "read" statement
				if (StringHelper.isEmpty(idFilterField) || !params.containsKey(idFilterField)) {
					throw ErrorFactory.sqlFailure("One of the following should be specified: {0}", StringHelper.join(",", readPaths));
				}
				// A read call needs the id chosen by addFilter; when that parameter is named
				// email, the path gains /email/{email}, and the placeholder is filled from the
				// same parameter.
				String id = params.get(idFilterField).getName();
				url += "/" + id + "/{" + id + "}";
			}

			if (StringHelper.equalsIgnoreCase(objectName, "Emails") && !includeMessage) {
				//-- exclude email body field
				addParam("include_message", "false");
			}
		} else if (statementType == StatementType.UPDATE || statementType == StatementType.DELETE) {
			// Update and delete address a single record through an {id} placeholder.
			url += "/id/{id}";
		} else if (statementType == StatementType.INSERT) {
			appendCreatePaths();
		} else if (statementType == StatementType.GETDELETED) {
			// enable "deleted" query mode
			addParam("deleted", "true");
			// Deleted-record queries ask only for ids.
			addParam("fields", "id");
		}
		if (!StringHelper.isEmpty(this.extraParams)) {
			url += this.extraParams;
		}
		this.addStandardParams();
		// The flag passed to expandTemplate is true for SELECT, METAQUERY and GETDELETED; for
		// every other statement ?format=json is appended to the expanded URL.
		final boolean preserveTokens = (statementType == StatementType.SELECT || statementType == StatementType.METAQUERY || statementType == StatementType.GETDELETED);
		String query = expandTemplate(params, new String[] { url }, false, true, preserveTokens, true, settings);
		if (!preserveTokens) {
			query += "?format=json";
		}
		// The template keys added by addStandardParams are dropped after expansion; archived,
		// limit, offset and output stay in params.
		removeStandardParams();
		return query;
	}

	@Override
	public boolean addFilter(Expression filter, ArrayList<ParamValue> list, boolean madeRedundant) throws AppException {
		// Non-select statements only convert the filter; read detection applies to selects alone.
		if (statementType != StatementType.SELECT) {
			return convertFilter(filter);
		}
		// analyze select operation
		operation = table.getProperty("other:selectOperation");
		queryMode = StringHelper.equalsIgnoreCase(operation, "query");
		readPaths = StringHelper.splitTrim(StringHelper.defaultIfEmpty(table.getProperty("other:readPaths"), ""), true, ",");
		// convert filter
		boolean handled = convertFilter(filter);

		//-- check for "read"
		boolean isRead = false;
		// The first read path, in declared order, that has a deferred filter and an EQUAL
		// parameter becomes the read id. With read paths id,email and deferred filters on id and
		// status, id is taken and the status filter goes to unhandledFilters, making the result
		// false.
		if (deferredFilters.size() > 0) {
			for (String field : readPaths) {
				field = StringHelper.normalize(field);
				if (!deferredFilters.containsKey(field)) {
					continue;
				}
				if (!params.containsKey(field)) {
					continue;
				}
				final ParamValue pv = params.get(field);
				if (pv.getOperator() != ComparisonOperator.EQUAL) {
					continue;
				}
				isRead = true;
				deferredFilters.remove(field);
				idFilterField = field;
				break;
			}
			//-- return unsupported filters
			if (isRead) {
				// The other deferred filters are given back only when a read id was found;
				// otherwise they stay deferred and handled is unchanged.
				for (String key : deferredFilters.keySet()) {
					unhandledFilters.add(new PendingClause(deferredFilters.get(key), ClauseType.Where));
					handled = false;
				}
			}
		}

		// With no configured select operation, the outcome of read detection decides it.
		if (StringHelper.isEmpty(operation)) {
			operation = (isRead ? "read" : "query");
			queryMode = !isRead;
		}
		return handled;
	}

	private boolean convertFilter(Expression filter) throws AppException {
		// Only AND trees are split; any other logical operator sends the whole subtree back as
		// unhandled.
		if (filter instanceof LogicalExpression) {
			final LogicalExpression logical = (LogicalExpression) filter;
			if (logical.getOperator() != LogicalOperator.And) {
				return rejectFilter(filter);
			}
			// Both sides are converted before combining, so a rejected left side does not stop the
			// right side from being accepted.
			boolean lh = convertFilter(logical.getLeft());
			boolean rh = convertFilter(logical.getRight());
			return (lh && rh);
		}

		// unwrap nested expression
		if (filter instanceof ParenExpression) {
			return convertFilter(((ParenExpression) filter).getInner());
		}

		if (filter instanceof ComparisonExpression) {
			final ComparisonExpression comparison = (ComparisonExpression) filter;
			// validate that predicate is comparing simple field
			if (comparison.getLeft() instanceof FunctionCall) {
				return rejectFilter(comparison);
			}

			// analyze predicate
			final ComparisonOperator op = comparison.getOperator();
			final Operand lh = new Operand();
			final Operand rh = new Operand();

			// CUSTOM comparisons are always rejected.
			if (op == ComparisonOperator.CUSTOM) {
				return rejectFilter(comparison);
			}
			// analyzeComparison fills lh and rh, naming columns by other:internalname; when it
			// fails, the comparison falls through to rejection.
			if (ConfigStore.analyzeComparison(comparison, lh, rh, metadata, op, "other:internalname")) {
				return acceptComparison(op, lh, rh, false, filter);
			}
		}
		return rejectFilter(filter);
	}

	/**
	 * Records the filter as an unhandled WHERE clause and reports it as not handled.
	 */
	private boolean rejectFilter(final Expression filter) {
		unhandledFilters.add(new PendingClause(filter, ClauseType.Where));
		return false;
	}

	/**
	 * Sets operation and queryMode from the statement type alone; a select uses
	 * other:selectOperation and defaults to query.
	 */
	public void resolveOperation() {
		if (statementType == StatementType.SELECT) {
			operation = StringHelper.defaultIfEmpty(table.getProperty("other:selectOperation"), "query");
			queryMode = StringHelper.equalsIgnoreCase(operation, "query");
			readPaths = StringHelper.splitTrim(StringHelper.defaultIfEmpty(table.getProperty("other:readPaths"), ""), true, ",");
		} else if (statementType == StatementType.UPDATE) {
			operation = "update";
			queryMode = false;
		} else if (statementType == StatementType.INSERT) {
			operation = "create";
			queryMode = false;
		} else if (statementType == StatementType.DELETE) {
			operation = "delete";
			queryMode = false;
		} else if (statementType == StatementType.GETDELETED) {
			operation = "query";
			queryMode = true;
		}
	}

	/**
	 * In query mode limit is always sent, offset only when it is not 0 or -1, and output in lower
	 * case when set.
	 */
	private void addStandardParams() {
		addParam("format", "json");
		addParam("apiObject", apiObject);
		addParam("version", apiVersion);
		addParam("operation", operation);
		if (archived) {
			addParam("archived", "true");
		}
		if (queryMode) {
			addParam("limit", StringHelper.valueOf(limit));
			if (!StringHelper.contains(new String[] { "0", "-1" }, offset)) {
				addParam("offset", offset);
			}
			if (!StringHelper.isEmpty(outputFormat)) {
				addParam("output", outputFormat.toLowerCase());
			}
		}
	}

	private void removeStandardParams() {
		params.remove("format");
		params.remove("apiobject");
		params.remove("version");
		params.remove("operation");
	}

	/**
	 * Read paths apply only outside query mode and only when at least one is configured.
	 */
	private boolean hasReadPaths() {
		return (readPaths != null && readPaths.length > 0 && !queryMode);
	}

	@Override
	public boolean acceptComparison(ComparisonOperator op, Operand lh, Operand rh, boolean isHaving, Expression filter) throws AppException {
		if (hasReadPaths()) {
			// The field key is the normalized internal name, or the column name when that is
			// empty.
			final String field = StringHelper.normalize(StringHelper.defaultIfEmpty(lh.column.getProperty("other:internalname"), lh.column.getName()));
			if (super.acceptComparison(op, lh, rh, isHaving, filter)) {
				// a numeric zero on a read path is not accepted
				if (!StringHelper.contains(readPaths, field) || rh.type != ConfigStore.ValueType.NUMBER
						|| StringHelper.parseLong(rh.value, 0L) != 0L) {
					// For example, id = 7 or status = 'x' is deferred and returns true, while id =
					// 0 on read path id returns false.
					deferredFilters.put(field, filter);
					return true;
				}
			}
			return false;
		}
		// Without read paths, comparisons go straight to the parent.
		return super.acceptComparison(op, lh, rh, isHaving, filter);
	}

	@Override
	public boolean addComparison(ComparisonOperator compareOp, Operand lh, Operand rh, boolean isHaving) throws AppException {
		if (rh.value == null) {
			// NULL is not supported as right hand side value
			return false;
		}
		//- column must be filterable
		if (!StringHelper.parseBoolean(lh.column.getProperty("other:filterable"), false)) {
			return false;
		}

		// normalize operator for the column type
		int dataType = lh.column.getDataType();
		// Operator and value may be rewritten here; for example, x <= 10 on an integer column
		// becomes x < 11.
		compareOp = normalizeOperator(rh, compareOp, dataType);
		// Maps operator symbols to the API parameter names for this column.
		Hashtable supportedFilters = parseFilterNames(lh.column);
		if (!hasFilterKey(supportedFilters, compareOp)) {
			return false;
		}

		String name, value;
		if (compareOp == ComparisonOperator.IN) {
			// For IN the values are joined into one comma list, so IN (1, 2, 3) sends 1,2,3.
			rh.value = StringHelper.join(",", StringHelper.toArray(rh.values));
		}

		// equality expressed as a range filter
		if (compareOp == ComparisonOperator.EQUAL && supportedFilters.containsKey("==")) {
			// When == is listed this path is taken even if = is also listed; only integer and date
			// columns yield filters, so other types return false.
			List<ParamValue> ranges = buildRangeFilters(rh, dataType, supportedFilters);
			for (ParamValue param : ranges) {
				params.put(param.getName(), param);
			}
			return (ranges.size() != 0);
		}

		// The parameter key is the lower-cased API name, and the stored operator is EQUAL because
		// the parameter name carries the comparison.
		name = (String) supportedFilters.get(operatorSymbol(compareOp));
		value = rh.value;
		params.put(name.toLowerCase(), new ParamValue(name, value, ComparisonOperator.EQUAL, null));

		// mirror field
		if (StringHelper.parseBoolean(lh.getColumn().getProperty("other:mirror"), false)) {
			mirroredFields.put(lh.value, rh.value);
		}
		return true;
	}

	@Override
	public void processParam(ParamValue param) throws AppException {
		super.processParam(param);
		// map "null" filter
		if (param.getOperator() == ComparisonOperator.NONE && StringHelper.isEmpty(param.getValue())) {
			// A parameter with no operator and an empty value is sent as the literal text null.
			param.setValue("null");
		}
	}

	@Override
	public boolean addOrder(OrderItem order) throws AppException {
		// EmailClicks takes no sorting.
		if (emailClicks) {
			return false;
		}
		final boolean sortable = StringHelper.parseBoolean(metadata.getColumnProperty(order.getColumnName(), "other:sortable"), false);
		// Only the first sortable order item is sent, as sort_by under the column's internal name;
		// later items and unsortable ones return false.
		if (!params.containsKey("sort_by") && sortable) {
			addParam("sort_order", (order.getSortOrder() == SortOrder.Asc ? "ascending" : "descending"));
			addParam("sort_by", StringHelper.defaultIfEmpty(metadata.getColumnProperty(order.getColumnName(), "other:internalname"), order.getColumnName()));
			return true;
		}
		return false;
	}

	@Override
	public boolean supportsExpression(Expression expression) throws AppException {
		// Returns false for every expression on EmailClicks and true otherwise.
		return !emailClicks;
	}

	// handle INSERT statement
	private void appendCreatePaths() throws AppException {
		// other:createPaths lists alternative field groups separated by commas, with the fields of
		// one group joined by &.
		final String createPath = table.getProperty("other:createPaths");
		if (StringHelper.isEmpty(createPath)) {
			return;
		}

		List<String> fields = resolveFieldNames(StringHelper.splitTrim(createPath, true, ","));
		if (fields.size() == 0) {
			// No group is fully present in params; the message lists every path field, with &
			// shown as a comma.
			throw ErrorFactory.dataSourceError("The following parameters should be specified: {0}", new Object[] { StringHelper.replace(createPath, "&", ",") });
		}

		//-- build "create" URL
		StringBuilder buffer = new StringBuilder();
		for (String name : fields) {
			// Each field adds /name/{name}, so the field email gives /email/{email}.
			buffer.append("/").append(name).append("/{").append(name).append("}");
		}
		url += buffer.toString();
	}

	private List<String> resolveFieldNames(String[] createPaths) throws AppException {
		List<String> results = new ArrayList<String>();
		// Groups are tried in order, and the first whose every name is in params, by column name
		// or lower-cased internal name, is returned. With paths email,fid&cid and only fid and cid
		// set, email fails, results is cleared, and fid,cid is returned.
		fields: for (String createPath : createPaths) {
			String[] names = StringHelper.split(createPath, "&");
			for (String name : names) {
				String propertyName = StringHelper.defaultIfEmpty(metadata.getColumnProperty(name, "other:internalname"), name).toLowerCase();
				if (params.containsKey(name.toLowerCase()) || params.containsKey(propertyName)) {
					results.add(propertyName);
				}
			}
			if (names.length == results.size()) {
				break fields;
			}
			results.clear();
		}
		return results;
	}

	private ComparisonOperator normalizeOperator(Operand rh, ComparisonOperator compareOp, int dataType) throws AppException {
		// analyze right hand side
		if (compareOp == ComparisonOperator.IN && rh.values.size() == 1) {
			rh.value = rh.values.get(0);
			compareOp = ComparisonOperator.EQUAL;
		}

		if (!StringHelper.isEmpty(rh.value)) {
			switch (dataType) {
			case java.sql.Types.BIGINT:
			case java.sql.Types.INTEGER:
				// Integer bounds are made strict: <= 10 becomes < 11 and >= 10 becomes > 9; the
				// value is written back in every case.
				long value = StringHelper.parseLong(rh.value, 0L);
				if (compareOp == ComparisonOperator.SMALLER_EQUAL) {
					value++;
					compareOp = (ComparisonOperator.SMALLER);
				} else if (compareOp == ComparisonOperator.BIGGER_EQUAL) {
					value--;
					compareOp = (ComparisonOperator.BIGGER);
				}
				rh.value = (StringHelper.longToString(value));
				break;
			case java.sql.Types.TIMESTAMP:
			case java.sql.Types.DATE:
				// Dates are made strict the same way, moving the date with shift(1) or shift(-1).
				TimeZoneUtils date = TimeZoneUtils.parse(rh.value, false, true);
				if (compareOp == ComparisonOperator.SMALLER_EQUAL) {
					date.shift(1);
					compareOp = ComparisonOperator.SMALLER;
				} else if (compareOp == ComparisonOperator.BIGGER_EQUAL) {
					date.shift(-1);
					compareOp = ComparisonOperator.BIGGER;
				}
				rh.value = (date.toString());
				break;
			}
		}
		return compareOp;
	}

	private List<ParamValue> buildRangeFilters(Operand rh, int dataType, Hashtable<String, String> supportedOperators) throws AppException {
		List<ParamValue> results = new ArrayList<ParamValue>();
		switch (dataType) {
		case java.sql.Types.BIGINT:
		case java.sql.Types.INTEGER:
			// Equality on an integer becomes a strict open range, so = 5 sends the < parameter
			// with 6 and the > parameter with 4.
			long value = StringHelper.parseLong(rh.value, 0L);
			results.add(new ParamValue(supportedOperators.get("<"), StringHelper.longToString(value + 1), ComparisonOperator.EQUAL, null));
			results.add(new ParamValue(supportedOperators.get(">"), StringHelper.longToString(value - 1), ComparisonOperator.EQUAL, null));
			break;
		case java.sql.Types.TIMESTAMP:
		case java.sql.Types.DATE:
			// For dates the same bracket is built by shifting one step forward, then two back to
			// land one step before the value.
			TimeZoneUtils date = TimeZoneUtils.parse(rh.value, false, true);
			date.shift(1);
			results.add(new ParamValue(supportedOperators.get("<"), date.toString(), ComparisonOperator.EQUAL, null));
			date.shift(-2);
			results.add(new ParamValue(supportedOperators.get(">"), date.toString(), ComparisonOperator.EQUAL, null));
			break;
		}

		return results;
	}

	private boolean hasFilterKey(Hashtable<String, String> supportedFilters, ComparisonOperator operator) {
		// EQUAL is supported by either the = key or the == key.
		if (operator == ComparisonOperator.EQUAL) {
			return (supportedFilters.containsKey("=") || supportedFilters.containsKey("=="));
		}
		return supportedFilters.containsKey(operatorSymbol(operator));
	}

	private String operatorSymbol(ComparisonOperator operator) {
		if (operator == ComparisonOperator.EQUAL) {
			return "=";
		}
		if (operator == ComparisonOperator.SMALLER) {
			return "<";
		}
		if (operator == ComparisonOperator.BIGGER) {
			return ">";
		}
		if (operator == ComparisonOperator.IN) {
			return "IN";
		}
		return "";
	}

	private Hashtable<String, String> parseFilterNames(DataSource column) {
		final String aliases = column.getProperty("other:filterNames");
		final String defaultName = StringHelper.defaultIfEmpty(column.getProperty("other:internalname"), column.getName());
		// Every listed operator defaults to the column's internal name, and other:filterNames then
		// overrides single operators: supported <,> with names <:x_before|>:x_after maps < to
		// x_before and > to x_after.
		final String supportedFilters = StringHelper.defaultIfEmpty(column.getProperty("other:supportedFilters"), "=");
		final Hashtable<String, String> results = new Hashtable<String, String>();

		String[] values = StringHelper.split(supportedFilters, ",");
		for (final String operator : values) {
			results.put(operator, defaultName);
		}

		if (StringHelper.isEmpty(aliases)) {
			return results;
		}

		final String aliasList[] = StringHelper.split(aliases, "|");
		for (String alias : aliasList) {
			String[] pair = StringHelper.split(alias, ":");
			results.put(pair[0], pair[1]);
		}
		return results;
	}

	public void addParam(final String name, final String value) {
		// Keys are lower-cased, so a later parameter of the same name in any case replaces an
		// earlier one.
		params.put(name.toLowerCase(), new ParamValue(name, value, ComparisonOperator.EQUAL, null));
	}

	public boolean isSupportedObject() {
		return !containsObject(UNQUERYABLE_OBJECTS, objectName);
	}

	private boolean containsObject(String[] unqueryableObjects, String objectName) {
		for (String object : unqueryableObjects) {
			if (StringHelper.equalsIgnoreCase(object, objectName)) {
				return true;
			}
		}
		return false;
	}

	private void prepareDeleted(QueryBlock query) throws AppException {
		if (query.getWhere() != null) {
			// statementType is GETDELETED here, so addFilter only converts the filter, without
			// read detection.
			addFilter(query.getWhere(), new ArrayList(), false);
		}
		queryText = buildQuery();
	}

	public String[] getParamNames() {
		String[] result = new String[params.size()];
		int i = 0;
		// Returns the lower-cased parameter keys, sorted.
		for (Enumeration e = params.keys(); e.hasMoreElements();) {
			result[i++] = (String) e.nextElement();
		}
		return StringHelper.sort(result);
	}

	// ======================================================
	// properties

	public void setApiObject(String apiObject) {
		this.apiObject = apiObject;
	}

	public String getApiObject() {
		return apiObject;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOffset() {
		return offset;
	}

	public boolean isQueryMode() {
		return queryMode;
	}

	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}

	public boolean isUseDemo() {
		return useDemo;
	}

	public void setUseDemo(boolean useDemo) {
		this.useDemo = useDemo;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setIncludeMessage(boolean includeMessage) {
		this.includeMessage = includeMessage;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setIdFilter(String id) {
		// Sets the id_greater_than parameter to the given id.
		addParam("id_greater_than", id);
	}
}
