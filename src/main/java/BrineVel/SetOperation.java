/*
 * Holds the two query blocks that the operation combines, both fixed at construction; the operator
 * itself is not stored in this class.
 */
package BrineVel;

/**
 * UNION, INTERSECT or EXCEPT of two queries.
 */
public class SetOperation extends QueryExpression {
	private final QueryBlock left;
	private final QueryBlock right;

	public SetOperation(QueryBlock left, QueryBlock right) {
		this.left = left;
		this.right = right;
	}

	public QueryBlock getLeft() {
		return left;
	}

	public QueryBlock getRight() {
		return right;
	}
}
