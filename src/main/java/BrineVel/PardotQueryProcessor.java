/*
 * Decides which parts of a query the request builder can handle and splits off the rest.
 * createHandler stores the builder that acceptsNode, acceptsExpression and the filter helpers
 * depend on, so it must run before them. process builds the request query string. When the string
 * reaches 8000 characters, process keeps as many pushed-down filters as fit, restricts the first
 * filter that does not fit and records the rest for the Where clause, or it falls back to a
 * vertical split. execute short-circuits equality updates on columns marked as supported update
 * columns.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class PardotQueryProcessor extends QueryProcessorBase {

	/**
	 * Null until createHandler runs; the accept methods and the filter builders check for this.
	 */
	PardotQuery builder;
	
	@Override
	protected RequestHandler createHandler(ResultMetadata outputTable, Session session) {
		builder = new PardotQuery(session, outputTable);
		builder.setFlags(registry.get().getFlags());
		builder.setProperties(properties);
		
		return builder;
	}
	
	@Override
	public StateOutcome execute(QueryRequest request) throws Exception {
		OperationMetadata op = request.getOperation();
		Session session = op.getSession();
		StatementType opType = op.getType(); 
		// The shortcut applies only to UPDATE statements that have filters and non-empty
		// properties; every other statement goes to the base class.
		if (ParamUtils.count(properties) > 0 && session.getFilters().size() > 0 && opType == StatementType.UPDATE) {
			if (isSupportedUpdate(session.getWhere(), session.getTableName())) {
				return new StateOutcome(ResultState.Complete);
			}
		}
		
		return super.execute(request);
	}
	
	/**
	 * True only for a single comparison whose left side is a column that is not disabled, has a
	 * non-empty other:supportedUpdateColumn property, and uses the equals operator; any compound
	 * expression returns false.
	 */
	private boolean isSupportedUpdate(Expression where, String tableKey) throws ConnectorException {
		if (!(where instanceof ComparisonExpression)) {
			return false;
		}
		
		ComparisonExpression ce = (ComparisonExpression)where;
		ComparisonOperator op = ce.getOperator();
		
		if (!(ce.getLeft() instanceof ColumnRef)) {
			return false;
		}
		
		ColumnRef col = (ColumnRef)ce.getLeft();
		
		String key = StringHelper.qualify(col.getColumnName(), tableKey);
		String alias = col.getAlias();
		
		ResultMetadata tmd = ConfigStore.get(properties, tableKey);
		DataSource column = ConfigStore.get(key, alias, tmd);
		
		if (column.isDisabled()) {
			return false;
		}
		
		String supportedUpdateColumn = column.getProperty("other:supportedUpdateColumn");
		if (StringHelper.isEmpty(supportedUpdateColumn)) {
			return false;
		}
		
		if (op != ComparisonOperator.EQUAL) {
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean acceptsNode(SourceNode node, QueryContext context) {
		// Before createHandler, no node is accepted.
		if (builder == null) {
			return false;
		}
		
		return builder.supports(node);
	}
	
	@Override
	protected boolean acceptsUpdate(Expression expr) {
		return false;
	}
	
	@Override
	protected boolean acceptsExpression(Expression expr) {
		// Before createHandler, the base class decides.
		if (builder == null) {
			return super.acceptsExpression(expr);
		}
		else {
			return builder.supports(expr);
		}
	}
	
	@Override
	protected Object evaluate(ComparisonExpression expr, SchemaContext sc, String alias) throws ConnectorException {
		// ListEmailId comparisons on these three tables get an Ultimate hint with -1; every other
		// comparison gets EvaluativeIn.
		if (StringHelper.equalsIgnoreCase(alias, "ListEmailId") && StringHelper.contains(new String[] { "ListEmailRecipients", "EmailSuppressionList", "ListEmailStats" }, sc.getName(), true)) {
			return new EvalHint(EvalHint.Mode.Ultimate, -1);
		}
		
		return new EvalHint(EvalHint.Mode.EvaluativeIn);
	}
	
	private String buildFilterClause(String tableName) {
		return buildFilter(tableName, true);
	}

	/**
	 * Returns an empty string when there is no builder yet or the metadata lookup throws; process
	 * then returns without changes.
	 */
	private String buildFilter(String tableName, boolean encode) {
		String filter = "";
		
		try {
			if (builder != null) {
				TableMetadata tmd = ConfigStore.getTableMetadata(properties, tableName, true);
				// fixed page size of 1000
				String paging = ReportCache.getPageSize((Connection) properties, 1000);
				filter = builder.buildQuery((Connection) properties, tmd, encode) + "&limit=" + paging;
			}
			
			return filter;
		} catch (ConnectorException e) {
			return "";
		}
	}
	
	private String buildFilterByNames (String tableName, ComparisonExpression comp) {
		String filterName = "";
		try {
			ColumnRef col = (ColumnRef) comp.getLeft();
			DataSource column = ConfigStore.get(StringHelper.qualify(col.getColumnName(), tableName), col.getAlias(), ConfigStore.get(properties, tableName));
			// other:filterNames holds pipe-separated names, and the builder picks one of them by
			// the comparison operator.
			String[] names = StringHelper.split(column.getProperty("other:filterNames"), "|");
			filterName =  builder.selectFilterValue(comp.getOperator(), names);
		} catch (ConnectorException e) {
			return "";
		}
		return filterName;
	}
	
	private void completePartial(Object expr, Object hint) {
		record(expr, hint);
		setState(ResultState.Partial);
	}
	
	@Override
	protected void process(SelectStatement block) {
		SchemaContext sc = block.getFrom();
		Hashtable<Object, Object> filters = getFilters();
		
		// support Vertical splitting

		List<FilterEntry> lengths = null;
		// Without pending filters, the encoded query is used as is and is split vertically only
		// when it is longer than 8000.
		if (filters == null || filters.size() == 0) {
			String filter = buildFilterClause(sc.getName());
			if (StringHelper.isEmpty(filter)) {
				return;
			}
			UrlBuilder url = newFilterBuffer(filter);
			addVerticalLimit(filter, url, sc);
		} else {
			lengths = new ArrayList<FilterEntry>();
			int pending = countPendingFilters(filters, lengths, sc.getName());
			
			// -1 means a filter compares against a plain value, so process leaves everything
			// unchanged.
			if (pending == -1) {
				return;
			}
			
			// Encoding is applied only when no filter hint is blocking (pending == 1).
			String filter = buildFilter(sc.getName(), pending == 1 ? true : false);
			if (StringHelper.isEmpty(filter)) {
				return;
			}
			
			UrlBuilder url = newFilterBuffer(filter);
			if (filter.length() >= 8000) {
				// baseLen measures the URL with every collected filter name appended; below 8000,
				// some filters can still fit.
				int baseLen = QueryStringSplitter.totalLength(url, extractNames(lengths), true);
				if (baseLen < 8000) {
					trimFilters(filters, lengths, url, baseLen);
				} else {
					// the filters cannot be restricted enough, so split vertically without them
					splitFilters(filters, lengths, url, sc);
				}				
			} else {
				// the url is short enough, so all collected filters are handled by the request
				for (FilterEntry entry : lengths) {
					filters.remove(entry.getExpression());
				}
			}
		}
	}

	private void addVerticalLimit(String filter, UrlBuilder url, SchemaContext sc) {
		if (filter.length() > 8000) {
			// split the url
			int maxFields = QueryStringSplitter.splitPosition(url, "fields");
			
			// record the vertical split and mark the result partial
			completePartial(sc, new EvalHint(EvalHint.Mode.Vertical, maxFields));
		}
	}

	/**
	 * Returns -1 as soon as any right side is a ValueExpression, 1 if no filter hint is blocking,
	 * and 0 otherwise. Deferrable filters with a composite right side are collected into lengths,
	 * each with the parameter built by buildFilterByNames. Every key must be a
	 * ComparisonExpression and every value an EvalHint.
	 */
	private int countPendingFilters (Hashtable<Object, Object> filters, List<FilterEntry> lengths, String tableName) {
		boolean noPaging = true;
		Enumeration<Object> keys = filters.keys();
		while (keys.hasMoreElements()) {
			ComparisonExpression expr = (ComparisonExpression)keys.nextElement();
			
			if (expr.getRight() instanceof ValueExpression) {
				return -1;
			}
			
			// deferrable name filters are collected with their query parameter
			if (expr.getRight() instanceof CompositeExpression && ((EvalHint)filters.get(expr)).isDeferrable() ) {
				lengths.add(new FilterEntry(expr, buildFilterByNames(tableName, expr)));
			} else if (((EvalHint)filters.get(expr)).isBlocking()) {
				noPaging = false;
			}
		}
		return noPaging ? 1 : 0;
	}

	private UrlBuilder newFilterBuffer(String filter) {
		UrlBuilder url = new UrlBuilder(filter);
		url.setEncoded(false);
		return url;
	}
		
	/**
	 * Sorts the entries by length so that the shortest filters are kept first. Each entry is added
	 * to incurred and removed from filters while the total stays below 8000. The first entry that
	 * would reach 8000 gets a RestrictedIn hint, limited by splitPosition after the later names
	 * are appended, and each later entry goes through removeFilter.
	 */
	private void trimFilters(Hashtable<Object, Object> filters, List<FilterEntry> lengths, UrlBuilder url, int incurred) {
		sortBySize(lengths, url);
		
		boolean restricted = false;
		for (int i = 0; i < lengths.size(); i++) {
			FilterEntry entry = lengths.get(i);
			ComparisonExpression expr = entry.getExpression();
			
			if (restricted) {
				removeFilter(filters, expr);
				continue;
			}
			
			// keep the filter in the request while it fits
			int newLength = entry.getLength();
			// E.g. incurred 7000 with sorted lengths 300, 500, 900: 7300 and 7800 stay below 8000,
			// but 7800 + 900 = 8700, so the third filter is restricted.
			if (incurred + newLength >= 8000) {
				// append all following parameters
				for (int j = i + 1; j < lengths.size(); j++) {
					FilterEntry next = lengths.get(j);
					url.append(next.getName());
				}
				
				// compute the maximum position
				int limit = QueryStringSplitter.splitPosition(url, entry.getName());
				
				// keep the current filter in a restricted state
				completePartial(expr, new EvalHint(EvalHint.Mode.RestrictedIn, limit));
				restricted = true;
			} else {
				incurred += newLength;
				filters.remove(expr);
				continue;
			}
		}
	}

	/**
	 * Every collected filter is appended to url and passed to removeFilter, and then the split
	 * position for fields is taken from the resulting URL.
	 */
	private void splitFilters(Hashtable<Object, Object> filters, List<FilterEntry> lengths, UrlBuilder url, SchemaContext sc) {
		// remove all filters from the request
		for (int i = 0; i < lengths.size(); i++) {
			FilterEntry entry = lengths.get(i);
			url.append(entry.getName());
			removeFilter(filters, entry.getExpression());
		}
		
		// compute the maximum position
		int max = QueryStringSplitter.splitPosition(url, "fields");
		
		// force vertical split without filters
		completePartial(sc, new EvalHint(EvalHint.Mode.Vertical, max));
	}

	/**
	 * Records the filter against the Where clause before dropping it from the pending table.
	 */
	private void removeFilter(Hashtable<Object, Object> filters, ComparisonExpression expr) {
		record(expr, ClauseType.Where);
		filters.remove(expr);
	}

	private void sortBySize(List<FilterEntry> lengths, UrlBuilder url) {
		measureFilters(lengths, url);
		lengths.sort(new SizeComparator());
	}

	private void measureFilters(List<FilterEntry> lengths, UrlBuilder url) {
		for (FilterEntry entry : lengths) {
			entry.setLength(filterLength(url, entry.getName()));
		}
	}

	/**
	 * Encoded length plus raw length plus 2, e.g. a 5-character name that encodes to 7 characters
	 * counts 7 + 5 + 2 = 14.
	 */
	private int filterLength(UrlBuilder url, String param) {
		return (url.encode(param).length() + param.length() + 2);
	}
	
	private static List<String> extractNames(List<FilterEntry> lengths) {
		List<String> names = new ArrayList<String>();
		for (FilterEntry entry : lengths) {
			names.add(entry.getName());
		}
		return names;
	}
		
	/**
	 * Orders FilterEntry objects by ascending length; it is used as a raw Comparator, so every
	 * list element must be a FilterEntry.
	 */
	class SizeComparator implements Comparator {
		public int compareSize(FilterEntry a, FilterEntry b) {
			int lengthA = a.getLength();
			int lengthB = b.getLength();
			return (lengthA < lengthB ? -1 : (lengthA == lengthB ? 0 : 1));
		}
		
		@Override
		public int compare(Object o1, Object o2) {
			return compareSize((FilterEntry)o1, (FilterEntry)o2);
		}
	}
	
}
