package BrineVel;

/**
 * Has no fields or methods of its own.
 */
public class TransformContext
{
}
