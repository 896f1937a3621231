package BrineVel;

import java.util.List;

final class TableauOperatorVisitor extends RuleVisitor
{
  public TableauOperatorVisitor(MetadataSource metadata, List<Exception> errors)
  {
    super(RuleType.TableauOperator, metadata, errors);
  }

  @Override
  public void visit(SqlStatement node, ResolveScope scope)
  {
    try
    {
      // Any exception is recorded in errors instead of thrown, so visiting can continue.
      new TableauOperatorCheck().check(new OperationMetadata(node));
    }
    catch (Exception e)
    {
      super.errors.add(e);
    }
  }

  @Override
  protected boolean accept(SqlStatement node)
  {
    // Only statements that isSupported() accepts are visited.
    return super.isSupported(node);
  }
}
