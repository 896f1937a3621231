package BrineVel;

import java.util.Vector;

class ListEntryParser {
   public int version = 0;
   public HeaderInfo header = null;
   public Vector<EntryInfo> entries = new Vector();
   public ElementEntry footer = new ElementEntry();
   public ExtraAttributes extra = null;

   public void read(DerReader reader) {
      reader.beginSequence();
      this.version = reader.readInt();
      int tag = reader.peekTag();
      // optional [0] header block
      if (tag == 160) {
         this.header = new HeaderInfo();
         this.header.read(reader, tag);
      }

      reader.beginSet();

      while(reader.hasMore()) {
         EntryInfo entry = new EntryInfo();
         entry.read(reader);
         this.entries.add(entry);
      }

      reader.endSet();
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

      reader.endSequence();
   }
}
