package BrineVel;

import java.util.ArrayList;

/**
 * Page tokens a table operation hands over outside the rows.
 */
public class TokenList extends ArrayList<String>
{
    @Override
    public String[] toArray()
    {
        return toArray(new String[0]);
    }
}
