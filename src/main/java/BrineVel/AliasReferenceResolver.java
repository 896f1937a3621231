/*
 * Rewrites column references in a select so that references qualified by a bare alias are bound to
 * the matching schema context collected from the query's FROM part. resolve walks set operations
 * down to each select and binds schema references with SchemaBinder. For a select with a FROM, it
 * then gathers the schema contexts and runs rewriteSelect with one SelectReferenceRewriter.
 * rewriteSelect drives TreeRebuilder over the select list, join conditions, WHERE, HAVING, GROUP
 * BY and ORDER BY, setting the rewriter's clause before each so that matches can leave select-item
 * aliases alone in the last three. Derived tables in the FROM chain are resolved recursively
 * through resolve, and their failures are collected in errors instead of thrown.
 */
package BrineVel;

import java.util.List;

final class AliasReferenceResolver extends QueryResolver {
	/**
	 * Shared by every call as the row filter given to SchemaCollector.collect.
	 */
	private static final RowFilter IDENTITY_COPIER = new CopyingRowFilter(true);

	public AliasReferenceResolver(QueryResolver parentResolver, List<Exception> errors) {
		super(parentResolver, errors);
	}

	public void resolve(QueryBlock query, MetadataSource metadata, ResolveScope scope) throws Exception {
		// Anything that is not a query expression has nothing to rewrite and is ignored.
		if (!(query instanceof QueryExpression)) {
			return;
		}

		// Each side of a set operation is resolved on its own, with the same metadata and scope.
		if (query instanceof SetOperation) {
			resolve(((SetOperation) query).getLeft(), metadata, scope);
			resolve(((SetOperation) query).getRight(), metadata, scope);
			return;
		}
		// Any other query expression is taken to be a plain select.
		final SelectStatement select = (SelectStatement) query;
		// resolve schema reference
		new SchemaBinder(this, errors, metadata, scope).bind(select);
		// Without a FROM there are no schema contexts for references to point at, so only schema
		// binding is done.
		if (select.getFrom() == null) {
			return;
		}
		// resolve alias reference
		ExpressionList aliases = SchemaCollector.collect(select, IDENTITY_COPIER);
		// One rewriter serves the whole select, including nested subqueries, so references inside
		// them are matched against this select's aliases and items.
		rewriteSelect(select, new SelectReferenceRewriter(aliases, select.getColumns(), this, metadata), metadata);
	}

	// does actual column reference replacing
	private void rewriteSelect(SelectStatement query, SelectReferenceRewriter rr, MetadataSource metadata) {
		final ExpressionList selectItems = query.getColumns();
		ColumnList rewrittenItems = new ColumnList();
		// a nested query starts in no clause and gives the enclosing one back
		final ClauseKind enclosing = rr.clause;
		rr.withClause(ClauseKind.NONE);

		for (int i = 0; i < selectItems.size(); i++) {
			final AliasedExpression item = (AliasedExpression) selectItems.get(i);
			// A subquery column is kept as the same object; only its inner select, when it has a
			// FROM, is rewritten in place through a recursive call that resets and restores the
			// clause.
			if (item instanceof SubqueryColumn) {
				QueryExpression subquery = ((SubqueryExpression) item.getExpression()).getQuery();
				if (subquery.getFrom() != null) {
					rewriteSelect((SelectStatement) subquery, rr, metadata);
				}
				rewrittenItems.add(item);
			} else {
				// TreeRebuilder returns the item itself or a rebuilt copy; the cast relies on the
				// result still being an aliased expression.
				rewrittenItems.add((AliasedExpression) TreeRebuilder.rewrite(item, null, rr));
			}
		}

		// rewrite select
		query.setColumns(rewrittenItems);

		// rewrite sub-queries
		SchemaContext src = query.getFrom();
		SchemaContext target;
		// The first table of the FROM chain is checked for a derived query before the joins are
		// walked.
		resolveDerived(src, metadata);
		// The walk follows each join's table to its next join; when an ON condition changes,
		// replaceJoin yields a new chain head in src, while the loop keeps following the original
		// tables, which the new JoinClause reuses.
		for (JoinClause join = src.getJoin(); join != null; join = target.getJoin()) {
			Condition condition = join.getOnCondition();
			target = join.getTable();

			// handle sub-query reference
			resolveDerived(target, metadata);

			// rewrite join expression
			Condition rewritten = (Condition) TreeRebuilder.rewrite(condition, null, rr);
			// Identity comparison: a join is rebuilt only when TreeRebuilder returned a different
			// condition object.
			if (condition != rewritten) {
				src = TreeRebuilder.replaceJoin(src, join, new JoinClause(join.getType(), join.getTable(), rewritten, join.getUsingColumns(), join.getModifier()));
			}
		}
		// rewrite schema context
		query.setFrom(src);

		// rewrite where clause
		if (query.getWhere() != null) {
			// WHERE is rewritten with the clause still NONE, so matches never treats its bare
			// names as select-item aliases.
			query.setWhere((Condition) TreeRebuilder.rewrite(query.getWhere(), null, rr));
		}

		// From here on the clause is switched to HAVING, GROUPBY or ORDERBY, so a bare name equal
		// to a select-item alias stays as written.
		if (query.getHaving() != null) {
			query.setHaving((Condition) TreeRebuilder.rewrite(query.getHaving(), null, rr.withClause(ClauseKind.HAVING)));
		}

		// rewrite group items
		final ExpressionList groups = query.getGroupBy();
		for (int i = 0; i < groups.size(); i++) {
			final Expression group = (Expression) groups.get(i);
			final Expression rewrittenGroup = TreeRebuilder.rewrite(group, null, rr.withClause(ClauseKind.GROUPBY));
			// Only changed entries are replaced; the same list is then handed back to setGroupBy
			// with the query's existing group-by mode.
			if (rewrittenGroup != group) {
				groups.set(i, rewrittenGroup);
			}
		}
		query.setGroupBy(groups, query.getGroupByMode());
		// rewrite sort items
		final ExpressionList orders = query.getOrderBy();
		for (int i = 0; i < orders.size(); i++) {
			final OrderItem order = (OrderItem) orders.get(i);
			Expression rewrittenOrder = TreeRebuilder.rewrite(order.getExpression(), null, rr.withClause(ClauseKind.ORDERBY));
			if (rewrittenOrder != order.getExpression()) {
				// The OrderItem is rebuilt around the new expression, carrying over sort order,
				// null order and position.
				orders.set(i, new OrderItem(rewrittenOrder, order.getSortOrder(), order.getNullOrder(), order.getPosition()));
			}
		}
		query.setOrderBy(orders);
		// Restoring the saved clause lets a caller that got here through a subquery keep rewriting
		// its own clause correctly.
		rr.withClause(enclosing);
	}

	// resolves a derived table's query in place; its errors go to the list
	private void resolveDerived(SchemaContext item, MetadataSource metadata) {
		if (item.isSubquery()) {
			try {
				// A derived table is resolved with a scope built from its own subquery, not the
				// caller's scope.
				resolve(item.getSubquery(), metadata, ResolveScope.of(item.getSubquery()));
			} catch (Exception e) {
				// Collecting the failure lets the remaining joins and clauses of the outer query
				// still be rewritten.
				errors.add(e);
			}
		}
	}

	// ========================================================
	// helper classes
	// ========================================================

	class SelectReferenceRewriter implements RewriteRule {
		// schema contexts of the select
		private final ExpressionList<SchemaContext> selectAliases;
		// select items
		private final ExpressionList<AliasedExpression> selectItems;
		// current expression type
		private ClauseKind clause = ClauseKind.NONE;
		/**
		 * Used to rewrite the select of a subquery expression met during the tree walk.
		 */
		AliasReferenceResolver owner;
		/**
		 * Passed on to those nested rewriteSelect calls.
		 */
		MetadataSource metadata;

		public SelectReferenceRewriter(ExpressionList<SchemaContext> selectAliases, ExpressionList<AliasedExpression> selectItems, AliasReferenceResolver owner,
				MetadataSource metadata) {
			this.selectAliases = selectAliases;
			this.selectItems = selectItems;
			this.owner = owner;
			this.metadata = metadata;
		}

		/**
		 * Returns this so the clause can be set inline as the argument of TreeRebuilder.rewrite;
		 * rewriteSelect also reads and resets the field directly.
		 */
		public SelectReferenceRewriter withClause(ClauseKind exprType) {
			this.clause = exprType;
			return this;
		}

		// does only one level transformation
		@Override
		public boolean matches(Expression expression, Expression context) {
			// Subquery expressions always match so that rewrite can recurse into their select.
			if (expression instanceof SubqueryExpression) {
				return true;
			}
			if (!(expression instanceof ColumnRef && ((ColumnRef) expression).getTable() != null)) {
				return false;
			}
			SchemaContext schema = ((ColumnRef) expression).getTable();
			// only references without table or sub-query can point to a select item
			if (schema.getName() != null || schema.getSubquery() != null) {
				return false;
			}
			// In ORDER BY, GROUP BY and HAVING a bare name may refer to a select-item alias: with
			// SELECT a+b AS total, ORDER BY total finds the alias total with no table alias on the
			// reference, returns false and is left untouched.
			if (clause == ClauseKind.ORDERBY || clause == ClauseKind.GROUPBY || clause == ClauseKind.HAVING) {
				ColumnRef column = (ColumnRef) expression;
				// check if the reference names an aliased select item
				boolean isSelectItem = false;

				for (AliasedExpression next : selectItems) {
					if (!next.hasAlias()) {
						continue;
					}
					if (StringHelper.equalsIgnoreCase(next.getAlias(), column.getName()) && column.getTable().getAlias() == null) {
						isSelectItem = true;
						break;
					}
				}

				if (isSelectItem) {
					return false;
				} else {
					return true;
				}
			}
			// Elsewhere, every reference that passed the checks above is offered to rewrite.
			return true;
		}

		// does only one level transformation
		@Override
		public Expression rewrite(Expression expression, Expression context) {
			// rewrite the sub-query select list
			if (expression instanceof SubqueryExpression) {
				// The subquery is rewritten in place and returned as the same object, so
				// TreeRebuilder sees no change at this level.
				if (((SubqueryExpression) expression).getQuery().getFrom() != null) owner.rewriteSelect((SelectStatement) ((SubqueryExpression) expression).getQuery(), this, metadata);
				return expression;
			}
			final ColumnRef column = (ColumnRef) expression;
			SchemaContext alias = null;
			// The first schema context whose alias equals the reference's table alias, ignoring
			// case, wins.
			for (SchemaContext next : selectAliases) {
				// find reference if it is select item
				if (StringHelper.equalsIgnoreCase(column.getTable().getAlias(), next.getAlias())) {
					alias = next;
					break;
				}
			}
			if (alias == null) {
				// An alias with no matching context leaves the reference as it was.
				return column;
			}
			// rewrite reference
			if (column.hasAlias()) {
				// The new reference keeps the column and its alias but points at the found schema
				// context.
				return new SelectBuilder().withColumn(column).withTable(alias).withAlias(column.getAlias()).build();
			}
			return new SelectBuilder().withColumn(column).withTable(alias).build();
		}
	}
}
