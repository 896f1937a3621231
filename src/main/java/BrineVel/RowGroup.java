package BrineVel;

import java.util.Vector;

class RowGroup {
  public Vector<DerValue> rows;
  public Vector<NamedNode> indexes;

  public RowGroup() {
    rows = new Vector();
    indexes = null;
  }

  public void read(DerReader read) {
    read.enterSequence();

    read.enterSequence();
    while (read.hasMore()) {
      DerValue blockrow = new DerValue();
      blockrow.decode(read);
      rows.add(blockrow);
    }

    read.exitSequence();

    if (read.hasMore()) {
      indexes = new Vector();
      read.enterSequence();
      NamedNode.readAll(read, indexes);
      read.exitSequence();
    }

    read.exitSequence();
  }
}
