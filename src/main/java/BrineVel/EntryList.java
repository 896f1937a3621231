/*
 * A list of entries, each pairing an int size with a long type.
 */
package BrineVel;

import java.util.ArrayList;

class EntryList extends ArrayList<EntryList.Entry> {
	static final class Entry {
		final int size;
		final long type;

		Entry(int size, long type) {
			this.size = size;
			this.type = type;
		}
	}
}
