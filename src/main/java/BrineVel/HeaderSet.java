/*
 * A mutable map of header names to values; the field is final, the map's contents are not.
 */
package BrineVel;

import java.util.HashMap;
import java.util.Map;

class HeaderSet {
  final Map<String, String> values = new HashMap<String, String>();
}
