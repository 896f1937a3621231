package BrineVel;

/**
 * Declares a functional interface for combining two values into a binary result.
 */
public interface BinaryCombiner
{
	Object combine(Object left, Object right, ComparisonOperator operator) throws Exception;
}
