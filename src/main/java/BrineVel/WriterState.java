package BrineVel;

/**
 * Has no members; instances carry no state.
 */
public class WriterState
{
}
