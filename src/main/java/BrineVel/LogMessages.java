/*
 * Holds fixed log texts: a page-fetch failure message and a warning template keyed by "Warning".
 */
package BrineVel;

import java.util.Map;

class LogMessages
{
  static final String FETCH_FAILED = "Failed to fetch the next page of rows.";
  static final Map<String, String> texts = Map.of("Warning", "Warning: {0}");
}
