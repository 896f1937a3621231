package BrineVel;

/**
 * The NULLIF() function is translated to CASE
 */
final class NullIfToCaseRule implements ExpressionRewriter
{

  @Override
  public Expression rewrite( AliasedExpression expression )
  throws Exception
  {
    FunctionCall func = (FunctionCall)expression;

    Expression param1 = func.getParameters().get( 0 );
    Expression param2 = func.getParameters().get( 1 );

    // NULLIF(a, b) becomes CASE with a leading null slot, then condition a = b, result NULL, and
    // else value a. Note that param1 appears twice in the result.
    ExpressionList newExps = new ExpressionList();
    newExps.add( null );
    newExps.add( new ComparisonExpression( param1, ComparisonOperator.EQUAL, param2));
    newExps.add( ValueExpression.nullValue());
    newExps.add( param1 );

    // The alias is kept, so the rewritten call keeps the original column name.
    if(func.hasAlias())
    {
      return new FunctionCall( "CASE", func.getAlias(), newExps);
    }
    else
    {
      return new FunctionCall( "CASE", newExps );
    }
  }

  @Override
  public boolean matches( AliasedExpression expression )
  {
    if(!(expression instanceof FunctionCall ))
    {
      return false;
    }
    FunctionCall func = (FunctionCall)expression;

    // Only two-argument calls match, which keeps get(0) and get(1) in rewrite() in range.
    return StringHelper.equalsIgnoreCase("NULLIF",func.getName()) && 2 == func.getParameters().size();
  }

}
