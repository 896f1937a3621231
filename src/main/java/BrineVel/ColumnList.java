package BrineVel;

import java.util.ArrayList;

public class ColumnList extends ExpressionList<AliasedExpression> {
	/** The rows of values an INSERT, UPDATE, UPSERT or DELETE writes: one value a column, in column order. */
	final ArrayList<String[]> rows = new ArrayList<String[]>();
	/**
	 * -1 until refresh(), so nameAt before it throws.
	 */
	private int row = -1;

	/** The position of the column of that name, or -1. */
	public int indexOf(String name) {
		String[] names = columnNames();
		for (int i = 0; i < names.length; i++) {
			// The match is case-insensitive, and with duplicate names the first wins.
			if (names[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Moves to the first row. */
	public void refresh() {
		row = 0;
	}

	/** The value of the column at that position in the current row. */
	public String nameAt(int index) {
		// Returns a value of the current row, not a column name.
		return rows.get(row)[index];
	}

	public String[] columnNames() {
		String[] names = new String[size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = get(i).getColumnName();
		}
		return names;
	}
}
