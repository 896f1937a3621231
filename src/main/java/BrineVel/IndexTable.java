/*
 * A list of entries, each pairing an int key with an int value.
 */
package BrineVel;

import java.util.ArrayList;

class IndexTable extends ArrayList<IndexTable.Entry> {
	static final class Entry {
		final int key;
		final int value;

		Entry(int key, int value) {
			this.key = key;
			this.value = value;
		}
	}
}
