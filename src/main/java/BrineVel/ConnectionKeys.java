package BrineVel;

public class ConnectionKeys
{
    /** The property naming the property that stands for QueryPassthrough. */
    public static final String QueryPassthroughAlternativeName = "QueryPassthroughAlternativeName";
}
