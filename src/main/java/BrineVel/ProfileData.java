/*
 * String map of named values; keysMatching returns every key that StringMatcher.matches accepts
 * for the pattern, in the Hashtable's enumeration order, which is not fixed.
 */
package BrineVel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named values of an RSB request or response.
 */
class ProfileData extends Hashtable<String, String> {
  public Vector keysMatching(String pattern) {
    Vector keys = new Vector();
    for (Enumeration<String> e = keys(); e.hasMoreElements();) {
      String key = e.nextElement();
      if (StringMatcher.matches(key, pattern)) {
        keys.add(key);
      }
    }
    return keys;
  }
}
