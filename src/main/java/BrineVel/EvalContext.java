package BrineVel;

/**
 * Declares no members, so instances compare equal only to themselves.
 */
public class EvalContext
{
}
