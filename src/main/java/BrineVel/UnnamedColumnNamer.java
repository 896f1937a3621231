/*
 * Gives generated names to select columns that have no alias. Set operations are walked into both
 * sides, and a plain select is first bound with SchemaBinder and then has its column list rebuilt;
 * other nodes are left alone. The counter behind the names lives on the instance and is never
 * reset, so names stay unique across every select this namer visits.
 */
package BrineVel;

import java.util.List;

public class UnnamedColumnNamer extends QueryResolver {
   private int unnamedCount = 0;

   public UnnamedColumnNamer(QueryResolver parent, List<Exception> errors) {
      super(parent, errors);
   }

   public void visit(SourceNode node, MetadataSource context, ResolveScope scope) throws Exception {
      AliasedExpression column;
      String name;
      if (node instanceof QueryBlock) {
         if (node instanceof SetOperation) {
            this.visit(((SetOperation)node).getLeft(), context, scope);
            this.visit(((SetOperation)node).getRight(), context, scope);
         } else {
            SelectStatement select = (SelectStatement)node;
            (new SchemaBinder(this, this.errors, context, scope)).bind(node);
            ColumnList columns = select.getColumns();
            if (columns.size() > 0) {
               ColumnList renamed = new ColumnList();

               // give every column without an alias a generated name
               for(int i = 0; i < columns.size(); ++i) {
                  column = columns.get(i);
                  if (column instanceof ExpressionColumn) {
                     name = null;
                     if (null == column.getAlias()) {
                        String alias;
                        // A variable column is named from its expression text with the first two
                        // characters removed, and does not use up a generated number.
                        if ((new ColumnInspector()).isVariable(column)) {
                           alias = ((ValueExpression)column.getExpression()).getText().substring(2);
                        } else {
                           alias = this.nextColumnName();
                        }

                        column = new ExpressionColumn(alias, (ValueExpression)column.getExpression());
                     }
                  } else if (column instanceof FunctionCall || column instanceof ColumnRef) {
                     if (null == column.getAlias()) {
                        name = this.nextColumnName();
                        column = (AliasedExpression)new SelectBuilder().withColumn(column).withAlias(name).build();
                     }
                  } else if (column instanceof SubqueryColumn && null == column.getAlias()) {
                     name = this.nextColumnName();
                     column = new SubqueryColumn(name, (SubqueryExpression)column.getExpression());
                  }

                  // Columns that already have an alias, or are of other kinds, are kept as they
                  // are and keep their position.
                  renamed.add(column);
               }

               select.setColumns(renamed);
            }
         }
      }

   }

   /**
    * Yields Column0, Column1 and so on, incrementing after each use.
    */
   private String nextColumnName() {
      return "Column" + this.unnamedCount++;
   }
}
