package BrineVel;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The keys of a map, in an order that can be sorted.
 */
public class KeyedMap
{
    private final Object[] keys;

    public KeyedMap(HashMap map)
    {
        keys = map.keySet().toArray();
    }

    public void sortKeys()
    {
        Arrays.sort(keys);
    }

    public int size()
    {
        return keys.length;
    }

    public Object keyAt(int index)
    {
        return keys[index];
    }
}
