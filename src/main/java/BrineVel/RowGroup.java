package BrineVel;

import java.util.Vector;

class RowGroup {
  public Vector<BlockRow> rows;
  public Vector<NamedNode> indexes;

  public RowGroup() {
    rows = new Vector();
    indexes = null;
  }

  public void read(DerReader read) {
    read.enterSequence();

    read.enterSequence();
    while (read.hasMore()) {
      BlockRow blockrow = new BlockRow();
      blockrow.read(read);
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
