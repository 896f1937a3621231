package BrineVel;

import java.util.Hashtable;

/**
 * State a table operation keeps across the pages of one query (key "tokenlist": a TokenList).
 */
public class StateStore extends Hashtable<String, Object>
{
}
