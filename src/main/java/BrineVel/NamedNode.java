package BrineVel;

import java.util.Vector;

/**
 * Tree node encoded as a DER sequence holding the name, then an optional nested sequence of child
 * nodes.
 */
class NamedNode {
  public String name = "";
  public Vector<NamedNode> children = null;

  public void readFrom(final DerReader reader) {
    reader.enterSequence();
    name = reader.readString();
    // Without a nested sequence, children stays null and writeTo() omits it. An empty list writes
    // an empty sequence, which reads back as an empty Vector.
    if (reader.hasMore()) {
      children = new Vector<NamedNode>();
      reader.enterSequence();
      while (reader.hasMore()) {
        final NamedNode leaf = new NamedNode();
        leaf.readFrom(reader);
        children.add(leaf);
      }
      reader.exitSequence();
    }
    reader.exitSequence();
  }

  public void writeTo(final DerWriter proto) {
    proto.beginSequence();
    proto.writeString(name);
    if (children != null)
    {
      proto.beginSequence();
      for(int i=0; i < children.size(); i++)
      {
        (children.get(i)).writeTo(proto);
      }
      proto.endSequence();
    }
    proto.endSequence();
  }

  /**
   * Reads sibling nodes until the current level is exhausted, appending them to list.
   */
  public static void readAll(final DerReader reader, final Vector<NamedNode> list) {
    while (reader.hasMore()) {
      final NamedNode node = new NamedNode();
      node.readFrom(reader);
      list.add(node);
    }
  }

  public static void writeAll(final Vector<NamedNode> list, final DerWriter proto) {
    for (int index = 0; index < list.size(); ++index)
      list.get(index).writeTo(proto);
  }
}
