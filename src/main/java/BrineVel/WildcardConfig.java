/*
 * Reads a pattern value from a token stream, plus an optional wildcard marker that defaults to %.
 */
package BrineVel;

final class WildcardConfig
{
    private String value;
    private String marker = "%";
    private final TokenReader tokens;
    
    public WildcardConfig(TokenReader tokens)
    {
        this.tokens = tokens;
    }

    public String getValue()
    {
        return value;
    }

    public String getMarker()
    {
        return marker;
    }
    
    /**
     * Consumes one token, or three when the next is @; e.g. x @ * gives value x, marker *.
     */
    public void parse() throws Exception
    {
        value = tokens.next().text;
        if (tokens.peek().matches("@"))
        {
            tokens.next();
            marker = tokens.next().text;
        }
    }

}
