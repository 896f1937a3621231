/*
 * Rewrites right joins in the FROM items of a query as left joins. rewrite leaves other statements
 * alone, recurses into both sides of a set operation, and binds a select with SchemaBinder before
 * looking at its joins. Each FROM item containing a right join is flattened by flattenNested, then
 * rotated by rotateRightJoins and put back in place. setFromItems is called only when at least one
 * item was replaced.
 */
package BrineVel;

import java.util.List;

class ConditionRewriter extends QueryResolver
{
	public ConditionRewriter(QueryResolver parent, List<Exception> errors)
	{
		super(parent, errors);
	}
	
	public void rewrite(SqlStatement statement, MetadataSource metadataSource, ResolveScope scope) throws Exception
	{
		if (!(statement instanceof QueryBlock))
		{
			// Statements that are not query blocks are left unchanged.
			return;
		}
		if (statement instanceof SetOperation)
		{
			rewrite(((SetOperation)statement).getLeft(), metadataSource, scope);
			rewrite(((SetOperation)statement).getRight(), metadataSource, scope);
		}
		else
		{
			SelectStatement qb = (SelectStatement)statement;
			(new SchemaBinder(this, errors, metadataSource, scope)).bind(qb);
			ExpressionList items = qb.getFromItems();
			boolean modified = false;
			for (int i = 0; i < items.size(); i++)
			{
				SchemaContext item = (SchemaContext)items.get(i);
				if (hasRightJoin(item))
				{
					modified = true;
					item = rotateRightJoins(flattenNested(item));
					items.set(i, item);
				}
			}
			if (modified)
			{
				qb.setFromItems(items);
			}
		}
	}
	
	/** If a join expression spans multiple ON clauses, it is represented as a nested join. Flatten the nesting. */
	private static SchemaContext flattenNested(SchemaContext item) throws Exception
	{
		// An item without a join is returned as is.
		if (item == null || item.getJoin() == null)
		{
			return item;
		}
		SchemaContext result;
		// The chain starts from the nested content, a subquery copy, or a copy of the plain table.
		if (item.isNested())
		{
			result = item.getNested();
		}
		else if (item.isSubquery())
		{
			result = SchemaContext.subqueryBuilder(item.getSubquery()).alias(item.getAlias()).build();
		}
		else
		{
			result = SchemaContext.builder(item.getCatalog(), item.getSchema(), item.getName()).alias(item.getAlias()).tableSource(item.getTableSource()).attributes(item.getAttributes()).properties(item.getProperties()).build();
		}
		JoinClause join = item.getJoin();
		// Walks the join chain: each joined table is copied without its own join, the result so
		// far is wrapped if it already has a join, and a join with the same type, modifier, USING
		// columns and ON condition is added. Chain A to B to C becomes ((A join B) join C).
		while (true) 
		{
			SchemaContext lastExpr = join.getTable();
			SchemaContext rightExpr = SchemaContext.builder(lastExpr.getCatalog(), lastExpr.getSchema(), lastExpr.getName())
				.alias(lastExpr.getAlias()).join((JoinClause)null).nested(lastExpr.getNested()).subquery(lastExpr.getSubquery())
				.tableSource(lastExpr.getTableSource()).attributes(lastExpr.getAttributes()).properties(lastExpr.getProperties()).build();
			if (result.hasJoin())
			{
				result = SchemaContext.wrap(result).build();
			}
			result = TreeRebuilder.createJoin(result, rightExpr, join.getType(), join.getModifier(), join.getUsingColumns(), join.getOnCondition());
			join = lastExpr.getJoin();
			if (join == null)
			{
				break;
			}
		}
		return result;
	}
	
	/** @return true if there are any right joins in this condition */
	private static boolean hasRightJoin(SchemaContext item)
	{
		boolean result = false;
		// Checks nested content first, then this item's join type, then the joined table
		// recursively, so a right join anywhere down the chain is found.
		if (item == null || (!item.hasJoin() && !item.isNested()))
		{
			return false;
		}
		if (item.isNested())
		{
			result = hasRightJoin(item.getNested());
		}
		if (result || !item.hasJoin())
		{
			return result;
		}
		JoinClause join = item.getJoin();
		if (JoinType.RIGHT == join.getType())
		{
			return true;
		}
		result = hasRightJoin(join.getTable());
		return result;
	}
	
	/** Rewrite (A right join B on ...) into (B left join A on ...). */
	private static SchemaContext rotateRightJoins(SchemaContext item) throws Exception
	{
		// Items with neither a join nor nested content need no rotation.
		if (item == null || (!item.hasJoin() && !item.isNested()))
		{
			return item;
		}
		if (item.isNested())
		{
			SchemaContext nested = item.getNested();
			SchemaContext newNested = rotateRightJoins(nested);
			// Compared by reference: the item is rebuilt only when the nested part actually
			// changed.
			if (nested != newNested)
			{
				item = SchemaContext.builder(item.getCatalog(), item.getSchema(), item.getName())
					.alias(item.getAlias()).join(item.getJoin()).nested(newNested).subquery(item.getSubquery()).tableSource(item.getTableSource())
					.attributes(item.getAttributes()).properties(item.getProperties()).build();
			}
		}
		// Only rotate RIGHT-JOIN. The other joins are okay.
		if (item.getJoin() == null)
		{
			return item;
		}
		JoinClause join = item.getJoin();
		if (JoinType.RIGHT != join.getType())
		{
			return item;
		}
		SchemaContext right = join.getTable();
		// The right side is rotated only when it is nested; its own further joins are otherwise
		// kept as they are.
		if (right.isNested())
		{
			right = rotateRightJoins(right);
		}
		
		// Copy A without its join, or get a reference to it.
		SchemaContext copy = null;
		// A copy of the left side without its join becomes the new right operand.
		if (item.isNested())
		{
			copy = SchemaContext.wrap(item.getNested()).build();
		}
		else if (item.isSubquery())
		{
			copy = SchemaContext.builder(null, null, item.getName()).subquery(item.getSubquery()).alias(item.getAlias()).build();
		}
		else if (item.isTableSource())
		{
			TableSource ct = item.getTableSource();
			copy = SchemaContext.builder(null, null, ct.getName()).tableSource(ct).alias(item.getAlias()).build();
		}
		else
		{
			copy = SchemaContext.builder(item.getCatalog(), item.getSchema(), item.getName())
				.alias(item.getAlias()).join((JoinClause)null).nested(item.getNested()).subquery(item.getSubquery())
				.tableSource(item.getTableSource()).attributes(item.getAttributes()).properties(item.getProperties()).build();
		}
		// The new LEFT join keeps the original ON condition, USING columns and modifier, so A
		// RIGHT JOIN B ON A.x = B.x becomes B LEFT JOIN A ON A.x = B.x.
		JoinClause copyjoin = new JoinClause(JoinType.LEFT, copy, join.getOnCondition(), join.getUsingColumns(), join.getModifier());
		
		// Return B left join A...
		item = SchemaContext.builder(right.getCatalog(), right.getSchema(), right.getName())
			.alias(right.getAlias()).join(copyjoin).nested(right.getNested()).subquery(right.getSubquery())
			.tableSource(right.getTableSource()).attributes(right.getAttributes()).properties(right.getProperties()).build();
		
		return item;
	}
}
