/*
 * A plain ArrayList subtype that adds no members, giving expression lists a named type.
 */
package BrineVel;

import java.util.ArrayList;

public class ExpressionList<T> extends ArrayList<T> {
}
