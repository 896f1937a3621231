/*
 * Static put and get over a raw Hashtable, which rejects null keys and values with
 * NullPointerException.
 */
package BrineVel;

import java.util.Hashtable;

class MapUtil
{
  static void put(Hashtable map, Object key, Object value)
  {
    map.put(key, value);
  }

  static Object get(Hashtable map, Object key)
  {
    return map.get(key);
  }
}
