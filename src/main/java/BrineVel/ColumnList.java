package BrineVel;

public class ColumnList extends ExpressionList<Expression2> {
}
