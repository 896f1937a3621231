/*
 * Rewrites column references that point into a subquery so they refer to that subquery's own
 * column expressions, as one RewriteRule. matches decides whether an expression, or any direct
 * item of a composite, names a subquery column. rewrite then walks the same expression and
 * replaces each matching reference through rewriteColumn. Both rely on matchesColumn, which
 * compares exposed names (alias, else name) case-insensitively against the SchemaContext given to
 * the constructor. The file also declares ExpressionRewriter, a separate matches-then-rewrite
 * contract over AliasedExpression.
 */
package BrineVel;

/**
 * Rewrites column references against the columns of the current query block.
 */
final class ColumnReferenceRewriter implements RewriteRule {

    private final SchemaContext schemaContext;

    public ColumnReferenceRewriter(SchemaContext schemaContext) {
        this.schemaContext = schemaContext;
    }

    @Override
    public boolean matches(Expression expression, Expression element) {
        if (expression instanceof ColumnRef) {
            return matchesColumn(expression);
        } else if (expression instanceof CompositeExpression) {
            Expression[] compositeItems = ((CompositeExpression) expression).getItems();
            // Only the composite's direct items are checked here, while rewrite recurses into
            // nested composites.
            for (int index = 0; index < compositeItems.length; ++index) {
                if (matchesColumn(compositeItems[index])) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Expression rewrite(Expression expression, Expression element) {
        if (matchesColumn(expression)) {
            return rewriteColumn((ColumnRef) expression, element);
        } else if (expression instanceof CompositeExpression) {
            // Rewrite the composite's child items.
            Expression[] children = ((CompositeExpression) expression).getItems();
            for (int i = 0; i < children.length; ++i) {
                // Each rewritten child is stored back into the array returned by getItems, and the
                // composite itself is returned, not a new one.
                children[i] = rewrite(children[i], element);
            }
        }

        return expression;
    }

    private boolean matchesColumn(Expression expression) {
        if (!(expression instanceof ColumnRef)) {
            return false;
        }

        ColumnRef columnRef = (ColumnRef) expression;
        String table = exposedName(schemaContext.getAlias(), schemaContext.getName());
        // The table qualifier is compared only when both the reference and the context have one;
        // an unqualified reference goes straight to the column check. Example: with context alias
        // t and name orders, t.id may match but orders.id is rejected, because the alias hides the
        // name.
        if (columnRef.getTable() != null && !StringHelper.isEmpty(table)) {
            if (!StringHelper.equalsIgnoreCase(exposedName(columnRef.getTable().getAlias(), columnRef.getTable().getName()), table)) {
                return false;
            }
        }

        for (AliasedExpression clientColumn : schemaContext.getSubquery().getColumns()) {
            if (StringHelper.equalsIgnoreCase(columnRef.getColumnName(), exposedName(clientColumn.getAlias(), clientColumn.getName()))) {
                return true;
            }
        }

        return false;
    }

    private Expression rewriteColumn(ColumnRef columnRef, Expression element) {
        AliasedExpression matchingColumn = null;

        final QueryBlock queryBlock = schemaContext.getSubquery();
        // The first subquery column whose alias, or name when the alias is null, equals the
        // referenced name ignoring case is used; later duplicates are never reached.
        for (AliasedExpression column : queryBlock.getColumns()) {
            if (StringHelper.equalsIgnoreCase(columnRef.getColumnName(), exposedName(column.getAlias(), column.getName()))) {
                matchingColumn = column;
                break;
            }
        }

        if (null == matchingColumn) {
            // Can't rewrite a column that does not exist.
            return columnRef;
        }

        AliasedExpression replacement =
            (AliasedExpression) TreeRebuilder.rewrite(matchingColumn, null, new TableBinder(schemaContext));

        SchemaContext lastSetTable = columnRef.getTable();
        // With FROM items or a derived block, the rewritten reference takes the matched column's
        // own table. Otherwise a qualified reference gets a table rebuilt from the block's
        // context, and an unqualified one stays null.
        if (queryBlock.getFromItems().size() > 0 || queryBlock.isDerived()) {
            lastSetTable = matchingColumn.getTable();
        } else if (null != lastSetTable) {
            // Rebuild the table reference from the query block's context, keeping only the table name.
            SchemaContext parentSchemaContext = queryBlock.getContext();
            lastSetTable = SchemaContext.builder(parentSchemaContext.getCatalog(),
                                               parentSchemaContext.getSchema(),
                                               parentSchemaContext.getName())
                                   .withTableName(lastSetTable.getName())
                                   .build();
        }

        // The column reference keeps its alias only when no element is given.
        String alias = null != element ? null : columnRef.getAlias();

        return new SelectBuilder().withColumn(replacement)
                                       .withTable(lastSetTable)
                                       .withAlias(alias)
                                       .build();
    }

    /** The name a table or column is known by outside: the alias, else the name. */
    private static String exposedName(String alias, String name) {
        return alias != null ? alias : name;
    }
}

/**
 * A rule that translates one function call or expression into another.
 */
interface ExpressionRewriter {
    boolean matches(AliasedExpression expression);

    Expression rewrite(AliasedExpression expression) throws Exception;
}
