package BrineVel;

import java.util.List;

final class OrderByStrExprValidator
  extends StatementValidator
{
  public OrderByStrExprValidator(MetadataSource metadata, List<Exception> errors)
  {
    super(RuleType.StrExprOrderBy, metadata, errors);
  }
  
  @Override
  public void visitStatement(SqlStatement stmt, ResolveScope scope)
  {
    try
    {
      OperationMetadata cm = new OperationMetadata(stmt);
      QueryAnalyzer vo = new QueryAnalyzer();
      vo.analyze(cm);
    }
    catch (Exception exp)
    {
      errors.add(exp);
    }
  }
  
  @Override
  protected boolean matchesNode(SqlStatement node)
  {
    return isApplicable(node);
  }
}
