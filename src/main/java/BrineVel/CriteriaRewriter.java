/*
 * Base for rewriting an expression tree. rewriteIfChanged stores the input, runs rewriteNode over
 * it and reports whether a different tree came back. rewriteNode sends aliased expressions and
 * conditions to typed hooks that recurse into their children. Each hook returns its argument
 * unchanged unless a child was replaced, in which case it builds a new node with the new children
 * and the old alias, operator and options. rewriteStage records which part of a query is being
 * walked and can be read by subclasses that override the protected hooks.
 */
package BrineVel;

abstract class CriteriaRewriter {
  /**
   * NONE holds only until the first aliased expression or condition is visited, which sets COLUMNS
   * or CRITERIA.
   */
  public static enum RewriteStage {
    NONE,
    COLUMNS,
    FORMULA,
    CRITERIA
  }

  protected Expression input;
  protected RewriteStage rewriteStage;
  private Expression result;

  protected CriteriaRewriter() {
    rewriteStage = RewriteStage.NONE;
  }

  /**
   * Change is judged by reference identity, so a hook that returns an equal but newly built node
   * still counts as a change.
   */
  protected boolean rewriteIfChanged(Expression node) throws Exception {
    input = node;
    // rewriteStage is not reset here, so after a first call it stays at COLUMNS or CRITERIA for
    // later calls.
    result = rewriteNode(input);
    return result != input;
  }

  protected Expression getResult() {
    return result;
  }

  protected Expression rewriteNode(Expression node) throws Exception {
    Expression rewritten = node;
    // Nodes that are neither aliased expressions nor conditions come back unchanged and are not
    // descended into.
    if ((node instanceof AliasedExpression)) {
      if (rewriteStage == RewriteStage.NONE) {
        rewriteStage = RewriteStage.COLUMNS;
      }
      rewritten = rewriteExpression((AliasedExpression)node);
    }
    else if ((node instanceof Condition)) {
      if (rewriteStage == RewriteStage.NONE) {
        rewriteStage = RewriteStage.CRITERIA;
      }
      rewritten = rewriteCriteria((Condition)node);
    }

    return rewritten;
  }

  protected AliasedExpression rewriteExpression(AliasedExpression expression) throws Exception {
    AliasedExpression rewritten = expression;
    if ((expression instanceof ColumnRef)) {
      rewritten = rewriteLeaf((ColumnRef)expression);
    }
    else if ((expression instanceof FunctionCall)) {
      rewritten = rewriteCall((FunctionCall)expression);
    }
    else if ((expression instanceof ArrayRef)) {
      rewritten = rewriteArrayRef((ArrayRef)expression);
    }
    else if ((expression instanceof OrderItem)) {
      rewritten = rewriteOrder((OrderItem)expression);
    }
    else if ((expression instanceof TableRef)) {
      rewritten = rewriteTable((TableRef)expression);
    }
    else if ((expression instanceof BetweenExpression)) {
      rewritten = rewriteBetween((BetweenExpression)expression);
    }

    // Subtypes not matched above are returned as they are.
    return rewritten;
  }

  protected AliasedExpression rewriteLeaf(ColumnRef columnRef) throws Exception {
    return columnRef;
  }

  protected AliasedExpression rewriteCall(FunctionCall call) throws Exception {
    ExpressionList arguments = new ExpressionList();
    RewriteStage previousStage = rewriteStage;
    // The previous stage is saved and restored after the loop, so a nested call returns to its
    // enclosing stage; an exception from an argument leaves the stage at FORMULA.
    rewriteStage = RewriteStage.FORMULA;
    boolean changed = false;

    for (Expression argument : call.getParameters()) {
      Expression rewrittenArgument = rewriteNode(argument);
      // Every argument is rewritten and collected even after a change is seen, because a rebuilt
      // call needs the full argument list.
      changed |= rewrittenArgument != argument;
      arguments.add(rewrittenArgument);
    }

    rewriteStage = previousStage;
    if (!changed) {
      return call;
    } else if ((call instanceof AggregateFunctionCall)) {
      return new AggregateFunctionCall(call.getName(), call.getAlias(), arguments,
          call.getOptions(), call.getModifier(), ((AggregateFunctionCall)call).getQualifier());
    } else {
      return new FunctionCall(call.getName(), call.getAlias(), arguments,
          call.getOptions(), call.getModifier());
    }
  }

  private AliasedExpression rewriteBetween(BetweenExpression between) throws Exception {
    Expression left = between.getLeft();
    Expression right = between.getRight();

    Expression newLeft = rewriteNode(left);
    Expression newRight = rewriteNode(right);
    if ((newLeft == left) && (newRight == right)) {
      return between;
    } else {
      return new BetweenExpression(between.getKind(), between.getAlias(), newLeft, newRight, between.getOperator());
    }
  }

  protected AliasedExpression rewriteArrayRef(ArrayRef arrayRef) throws Exception {
    // Every ArrayRef reaching here must have an ArrayAccess target; any other target fails this
    // cast.
    ArrayAccess target = (ArrayAccess) arrayRef.getTarget();
    ArrayAccess rewrittenTarget = target;
    Expression array = target.getArray();
    Expression index = target.getIndex();

    Expression newArray = rewriteNode(array);
    Expression newIndex = rewriteNode(index);
    if ((newArray != array) || (newIndex != index)) {
      rewrittenTarget = new ArrayAccess(target.getKind(), newArray, newIndex);
    }

    // A new ArrayRef, keeping the alias and options, is built only when the access was rebuilt
    // above.
    if (rewrittenTarget != target) {
      return new ArrayRef(arrayRef.getAlias(), rewrittenTarget, arrayRef.getOptions());
    } else {
      return arrayRef;
    }
  }

  protected AliasedExpression rewriteTable(TableRef tableRef) throws Exception {
    return tableRef;
  }

  protected AliasedExpression rewriteOrder(OrderItem orderItem) throws Exception {
    return orderItem;
  }

  protected Condition rewriteCriteria(Condition criteria) throws Exception {
    Expression left;
    Expression right;
    Expression newLeft;
    // Both sides are always rewritten, and a new comparison is built if either side changed. For a
    // = b where only b changes, the result is a new node with the original a and operator.
    if ((criteria instanceof ComparisonExpression)) {
      ComparisonExpression comparison = (ComparisonExpression)criteria;
      left = comparison.getLeft();
      newLeft = rewriteNode(left);
      right = comparison.getRight();
      Expression newRight = rewriteNode(right);
      if ((newLeft != left) || (newRight != right)) {
        return new ComparisonExpression(newLeft, comparison.getOperator(), newRight);
      }
    }
    else if ((criteria instanceof RangeCriteria)) {
      RangeCriteria range = (RangeCriteria)criteria;
      left = range.getLeft();
      newLeft = rewriteNode(left);
      right = range.getRight();
      Expression newRight = rewriteNode(right);
      if ((newLeft != left) || (newRight != right)) {
        return new RangeCriteria(newLeft, range.getOperator(), range.getModifier(), newRight, range.getEscape());
      }
    }
    else if ((criteria instanceof UnaryCriteria)) {
      UnaryCriteria unary = (UnaryCriteria)criteria;
      newLeft = rewriteNode(unary.getOperand());
      if (newLeft != unary.getOperand()) {
        return new UnaryCriteria(newLeft);
      }
    }

    // Other condition kinds, and those whose children did not change, return the original node.
    return criteria;
  }
}
