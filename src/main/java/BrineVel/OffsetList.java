/*
 * An ArrayList of Long offsets with no members of its own.
 */
package BrineVel;

import java.util.ArrayList;

class OffsetList extends ArrayList<Long> {
}
