/*
 * Validation rule for supported statements: visit runs the query analyzer over the statement. Any
 * thrown exception is recorded in the shared error list instead of propagating, so checking
 * continues.
 */
package BrineVel;

import java.util.List;

final class OrderByStrExprValidator
  extends RuleVisitor
{
  public OrderByStrExprValidator(MetadataSource metadata, List<Exception> errors)
  {
    super(RuleType.StrExprOrderBy, metadata, errors);
  }
  
  @Override
  public void visit(SqlStatement stmt, ResolveScope scope)
  {
    try
    {
      new QueryAnalyzer().analyze(new OperationMetadata(stmt));
    }
    catch (Exception exp)
    {
      errors.add(exp);
    }
  }
  
  @Override
  protected boolean accept(SqlStatement node)
  {
    return isSupported(node);
  }
}
