/*
 * Reads a DER-encoded sequence of a version, an optional [0] header, a set of values, a footer
 * element and an optional [1] attribute block.
 */
package BrineVel;

import java.util.Vector;

class ListEntryParser {
   public int version = 0;
   public NestedMessage header = null;
   /**
    * read appends to this list without clearing it, so reading twice into one parser accumulates
    * entries.
    */
   public Vector<DerValue> entries = new Vector();
   public ElementEntry footer = new ElementEntry();
   public ExtraAttributes extra = null;

   public void read(DerReader reader) {
      reader.enterSequence();
      this.version = reader.readInteger();
      int tag = reader.peekTag();
      // optional [0] header block
      if (tag == 160) {
         this.header = new NestedMessage();
         this.header.readFrom(reader, tag);
      }

      // Every value left before the matching exit is decoded into entries.
      reader.beginSet();

      while(reader.hasMore()) {
         DerValue entry = new DerValue();
         entry.decode(reader);
         this.entries.add(entry);
      }

      // Ends the set scope before the footer is read; the final exitSequence closes the outer
      // sequence.
      reader.exitSequence();
      this.footer.read(reader);
      if (reader.hasMore()) {
         tag = reader.peekTag();
         // optional [1] trailing attributes
         if (tag == 161) {
            this.extra = new ExtraAttributes();
            this.extra.tag = tag;
            this.extra.read(reader);
         }
      }

      reader.exitSequence();
   }
}
