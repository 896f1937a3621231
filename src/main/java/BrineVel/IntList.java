package BrineVel;

import java.util.ArrayList;

/**
 * Ints in the order they were added.
 */
class IntList extends ArrayList<Integer> {
	int count() {
		return size();
	}
}
