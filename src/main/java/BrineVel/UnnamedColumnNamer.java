package BrineVel;

import java.util.List;

public class UnnamedColumnNamer extends QueryVisitor {
   private int unnamedCount = 0;

   public UnnamedColumnNamer(QueryVisitor parent, List<Exception> errors) {
      super(parent, errors);
   }

   @Override
   public void visit(SourceNode node, MetadataSource context, ResolveScope scope) throws Exception {
      Column column;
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
                  column = (Column)columns.get(i);
                  if (column instanceof ExpressionColumn) {
                     name = null;
                     if (null == column.getAlias()) {
                        String alias;
                        if ((new ColumnInspector()).isVariable(column)) {
                           alias = ((ValueExpression)column.getExpression()).getText().substring(2);
                        } else {
                           alias = this.nextColumnName();
                        }

                        ExpressionColumn expressionColumn = (ExpressionColumn)column;
                        column = new ExpressionColumn(alias, (ValueExpression)expressionColumn.getExpression());
                     }
                  } else if (column instanceof FunctionColumn) {
                     if (null == column.getAlias()) {
                        name = this.nextColumnName();
                        FunctionColumn functionColumn = (FunctionColumn)column;
                        column = new FunctionColumn(name, (FunctionCall)functionColumn.getExpression());
                     }
                  } else if (column instanceof FieldColumn) {
                     if (null == column.getAlias()) {
                        name = this.nextColumnName();
                        FieldColumn fieldColumn = (FieldColumn)column;
                        column = new FieldColumn(fieldColumn.getSource(), name, fieldColumn.getFieldName(), fieldColumn.getDataType(), fieldColumn.getOptions());
                     }
                  } else if (column instanceof SubqueryColumn && null == column.getAlias()) {
                     name = this.nextColumnName();
                     SubqueryColumn subqueryColumn = (SubqueryColumn)column;
                     column = new SubqueryColumn(name, (SubqueryExpression)subqueryColumn.getExpression());
                  }

                  renamed.add(column);
               }

               select.setColumns(renamed);
            }
         }
      }

   }

   private String nextColumnName() {
      return "Column" + this.unnamedCount++;
   }
}
