package BrineVel;

public class IdParser
{
    /**
     * Reads a paging token "ID,LIMIT": returns the id and puts the limit in limitOut[0]; -1 when the token is not one.
     */
    public static int parse(String token, int[] limitOut)
    {
        String[] parts = StringHelper.split(token, ",");
        if (parts.length != 2 || !parts[0].matches("\\d+") || !parts[1].matches("\\d+"))
        {
            return -1;
        }
        limitOut[0] = Integer.parseInt(parts[1]);
        return Integer.parseInt(parts[0]);
    }
}
