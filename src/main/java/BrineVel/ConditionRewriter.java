package BrineVel;

import java.util.List;

class ConditionRewriter extends QueryResolver
{
	public ConditionRewriter(QueryResolver parent, List<Exception> errors)
	{
		super(parent, errors);
	}
	
	public void rewrite(SqlStatement statement, MetadataSource metadataSource, ResolveScope provider) throws Exception
	{
		if (!(statement instanceof QueryBlock))
		{
			return;
		}
		if (statement instanceof SetOperation)
		{
			rewrite(((SetOperation)statement).getLeft(), metadataSource, provider);
			rewrite(((SetOperation)statement).getRight(), metadataSource, provider);
		}
		else
		{
			SelectStatement qb = (SelectStatement)statement;
			(new SchemaBinder(this, errors, metadataSource, provider)).bind(qb);
			ExpressionList conditions = qb.getConditions();
			boolean modified = false;
			for (int i = 0; i < conditions.size(); i++)
			{
				SchemaContext condition = (SchemaContext)conditions.get(i);
				if (hasRightJoin(condition))
				{
					modified = true;
					condition = rotateRightJoins(flattenNested(condition));
					conditions.set(i, condition);
				}
			}
			if (modified)
			{
				qb.setConditions(conditions);
			}
		}
	}
	
	/** If a join expression spans multiple ON clauses, it is represented as a nested join. Flatten the nesting. */
	private static SchemaContext flattenNested(SchemaContext condition) throws Exception
	{
		if (condition == null || condition.getJoin() == null)
		{
			return condition;
		}
		SchemaContext result;
		if (condition.isNested())
		{
			result = condition.getNested();
		}
		else if (condition.isSubquery())
		{
			result = SchemaContext.subqueryBuilder(condition.getSubquery()).alias(condition.getAlias()).build();
		}
		else
		{
			result = SchemaContext.builder(condition.getCatalog(), condition.getSchema(), condition.getName()).alias(condition.getAlias()).tableSource(condition.getTableSource()).attributes(condition.getAttributes()).properties(condition.getProperties()).build();
		}
		JoinClause join = condition.getJoin();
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
			result = ExpressionCache.createJoin(result, rightExpr, join.getType(), join.getModifier(), join.getUsingColumns(), join.getOnCondition());
			join = lastExpr.getJoin();
			if (join == null)
			{
				break;
			}
		}
		return result;
	}
	
	/** @return true if there are any right joins in this condition */
	private static boolean hasRightJoin(SchemaContext condition)
	{
		boolean result = false;
		if (condition == null || (!condition.hasJoin() && !condition.isNested()))
		{
			return false;
		}
		if (condition.isNested())
		{
			result = hasRightJoin(condition.getNested());
		}
		if (result || !condition.hasJoin())
		{
			return result;
		}
		JoinClause join = condition.getJoin();
		if (JoinType.RIGHT == join.getType())
		{
			return true;
		}
		result = hasRightJoin(join.getTable());
		return result;
	}
	
	/** Rewrite (A right join B on ...) into (B left join A on ...). */
	private static SchemaContext rotateRightJoins(SchemaContext condition) throws Exception
	{
		if (condition == null || (!condition.hasJoin() && !condition.isNested()))
		{
			return condition;
		}
		if (condition.isNested())
		{
			SchemaContext nested = condition.getNested();
			SchemaContext newNested = rotateRightJoins(nested);
			if (nested != newNested)
			{
				condition = SchemaContext.builder(condition.getCatalog(), condition.getSchema(), condition.getName())
					.alias(condition.getAlias()).join(condition.getJoin()).nested(newNested).subquery(condition.getSubquery()).tableSource(condition.getTableSource())
					.attributes(condition.getAttributes()).properties(condition.getProperties()).build();
			}
		}
		// Only rotate RIGHT-JOIN. The other joins are okay.
		if (condition.getJoin() == null)
		{
			return condition;
		}
		JoinClause join = condition.getJoin();
		if (JoinType.RIGHT != join.getType())
		{
			return condition;
		}
		SchemaContext right = join.getTable();
		if (right.isNested())
		{
			right = rotateRightJoins(right);
		}
		
		// Copy A without its join, or get a reference to it.
		SchemaContext copy = null;
		if (condition.isNested())
		{
			copy = SchemaContext.wrap(condition.getNested()).build();
		}
		else if (condition.isSubquery())
		{
			copy = SchemaContext.builder(null, null, condition.getName()).subquery(condition.getSubquery()).alias(condition.getAlias()).build();
		}
		else if (condition.isTableSource())
		{
			TableSource ct = condition.getTableSource();
			copy = SchemaContext.builder(null, null, ct.getName()).tableSource(ct).alias(condition.getAlias()).build();
		}
		else
		{
			copy = SchemaContext.builder(condition.getCatalog(), condition.getSchema(), condition.getName())
				.alias(condition.getAlias()).join((JoinClause)null).nested(condition.getNested()).subquery(condition.getSubquery())
				.tableSource(condition.getTableSource()).attributes(condition.getAttributes()).properties(condition.getProperties()).build();
		}
		JoinClause copyjoin = new JoinClause(JoinType.LEFT, copy, join.getOnCondition(), join.getUsingColumns(), join.getModifier());
		
		// Return B left join A...
		condition = SchemaContext.builder(right.getCatalog(), right.getSchema(), right.getName())
			.alias(right.getAlias()).join(copyjoin).nested(right.getNested()).subquery(right.getSubquery())
			.tableSource(right.getTableSource()).attributes(right.getAttributes()).properties(right.getProperties()).build();
		
		return condition;
	}
}
