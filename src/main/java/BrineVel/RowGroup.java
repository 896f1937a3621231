/*
 * Reads a DER outer sequence holding a sequence of rows, each decoded into a DerValue, optionally
 * followed by a sequence of named index nodes; indexes stays null when that second sequence is
 * absent.
 */
package BrineVel;

import java.util.Vector;

class RowGroup {
  public Vector<DerValue> rows;
  public Vector<NamedNode> indexes;

  public RowGroup() {
    rows = new Vector();
    indexes = null;
  }

  public void read(DerReader reader) {
    reader.enterSequence();

    reader.enterSequence();
    while (reader.hasMore()) {
      DerValue row = new DerValue();
      row.decode(reader);
      rows.add(row);
    }

    reader.exitSequence();

    if (reader.hasMore()) {
      indexes = new Vector();
      reader.enterSequence();
      NamedNode.readAll(reader, indexes);
      reader.exitSequence();
    }

    reader.exitSequence();
  }
}
