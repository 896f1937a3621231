/*
 * Replaces a zero-argument CURTIME or CURRENT_TIME call, matched case-insensitively, with
 * DATE_FORMAT(CURRENT_TIMESTAMP, '%H:%i:%s') and keeps any alias. matches must accept the
 * expression before rewrite is called, because rewrite casts it to FunctionCall.
 */
package BrineVel;

final class CurrentTimeRewriter
  implements ExpressionRewriter
{
  /**
   * Built once in the static block and passed to every rewritten call rather than copied.
   */
  private static final ExpressionList<Expression> dateFormatArguments = new ExpressionList<>();
  
  @Override
  public Expression rewrite(AliasedExpression exp)
    throws Exception
  {
    FunctionCall fc = (FunctionCall)exp;
    if (fc.hasAlias()) {
      return new FunctionCall("DATE_FORMAT", fc.getAlias(), dateFormatArguments);
    }
    return new FunctionCall("DATE_FORMAT", dateFormatArguments);
  }
  
  @Override
  public boolean matches(AliasedExpression exp)
  {
    if (!(exp instanceof FunctionCall)) {
      return false;
    }
    FunctionCall fc = (FunctionCall)exp;
    return ((StringHelper.equalsIgnoreCase("CURTIME", fc.getName())) || (StringHelper.equalsIgnoreCase("CURRENT_TIME", fc.getName()))) && (0 == fc.getParameters().size());
  }
  
  static
  {
    dateFormatArguments.add(new FunctionCall("CURRENT_TIMESTAMP", new ExpressionList<Expression>()));
    dateFormatArguments.add(new ValueExpression(new ValueFactory(ValueType.STRING, "%H:%i:%s")));
  }
}
