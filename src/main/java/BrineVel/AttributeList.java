/*
 * Holds an ordered list of name components, each a set of typed attribute values, and moves it
 * between three forms. The forms are an encoded structure read through DerReader and written
 * through DerWriter, a display string built by format, and a simple "type=value, type=value" text
 * parsed by parseText. The static toBytes and formatBytes chain these, going from text to bytes
 * and from bytes to display text. read and parseText append to the list, so both add to whatever
 * entries are already there.
 */
package BrineVel;

import java.util.Vector;

class AttributeList {
   /**
    * Public and changed in place by read and parseText; format and write walk it in index order.
    */
   public Vector<NameComponent> entries = new Vector();

   public void read(DerReader reader) {
      this.readEntries(reader, 48);
   }

   /**
    * Enters the given tag, reads components until the reader reports no more content, then exits;
    * the enter and exit calls must pair up so the reader ends up positioned after this structure.
    */
   public void readEntries(DerReader reader, int tag) {
      reader.enterTag(tag);

      while(reader.hasMore()) {
         NameComponent component = new NameComponent();
         component.read(reader);
         this.entries.add(component);
      }

      reader.exitSequence();
   }

   public void write(DerWriter writer) {
      this.writeEntries(writer, 48);
   }

   public void writeEntries(DerWriter writer, int tag) {
      writer.beginTag(tag);

      for(int i = 0; i < this.entries.size(); ++i) {
         this.entries.get(i).write(writer);
      }

      writer.endSequence();
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof AttributeList)) {
         return false;
      } else {
         AttributeList list = (AttributeList)other;
         int size = this.entries.size();
         if (list.entries.size() != size) {
            return false;
         } else {
            // order-independent comparison
            for(int i = 0; i < size; ++i) {
               NameComponent component = this.entries.get(i);
               boolean found = false;

               for(int j = 0; j < size; ++j) {
                  if (component.equals(list.entries.get(j))) {
                     found = true;
                     break;
                  }
               }

               if (!found) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   @Override
   public String toString() {
      return this.format(false, false);
   }

   /**
    * Components are joined with ", " and a component's attributes with a space; with reversed each
    * component is put in front, so entries [CN=a] and [O=b] give "CN=a, O=b" or "O=b, CN=a". Types
    * known to OidNames show their looked-up name, and only unknown types show "#" plus the hex of
    * the raw value when hexValues is set.
    */
   public String format(boolean hexValues, boolean reversed) {
      String result = "";

      String part;
      for(int i = 0; i < this.entries.size(); ++i) {
         NameComponent component = this.entries.get(i);
         part = "";

         for(int j = 0; j < component.attributes.size(); ++j) {
            AttributeValue attribute = component.attributes.get(j);
            String type = attribute.type;
            String value = "";
            boolean known = false;
            if (OidNames.lookup(type) != null) {
               type = OidNames.lookup(type);
               known = true;
            }

            if (!known && hexValues) {
               value = "#" + ByteUtils.toHex(attribute.rawValue);
            } else {
               value = attribute.value;
            }

            part = part + (part.length() > 0 ? " " : "") + type + "=" + value;
         }

         if (reversed) {
            result = part + (result.length() > 0 ? ", " : "") + result;
         } else {
            result = result + (result.length() > 0 ? ", " : "") + part;
         }
      }

      return result;
   }

   /**
    * A comma outside quotes ends an entry, spaces are dropped from keys but kept in values, and
    * quote characters stay in the value, so CN=Bob, O="x,y" yields CN=Bob and O="x,y". Every entry
    * made here holds exactly one attribute.
    */
   public void parseText(String text) {
      StringBuffer key = new StringBuffer();
      StringBuffer value = new StringBuffer();
      boolean inKey = true;
      boolean inQuotes = false;
      boolean complete = false;

      for(int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         if (inKey) {
            if (ch == '=') {
               inKey = false;
            } else if (ch != ' ') {
               key.append(ch);
            }
         } else {
            if (inQuotes) {
               if (ch == '"') {
                  inQuotes = false;
                  value.append(ch);
               } else {
                  value.append(ch);
               }
            } else if (ch == '"') {
               inQuotes = true;
               value.append(ch);
            } else if (ch == ',') {
               inKey = true;
               complete = true;
            } else {
               value.append(ch);
            }

            // The last character closes the pending entry; text that ends while still reading a
            // key, such as a trailing name with no '=', adds nothing.
            if (i == text.length() - 1) {
               complete = true;
            }

            if (complete) {
               NameComponent component = new NameComponent();
               AttributeValue attribute = new AttributeValue();
               attribute.type = key.toString();
               attribute.value = value.toString();
               component.attributes.add(attribute);
               this.entries.add(component);
               complete = false;
               key = new StringBuffer();
               value = new StringBuffer();
            }
         }
      }

   }

   public static byte[] toBytes(String text) {
      AttributeList list = new AttributeList();
      list.parseText(text);
      DerWriter writer = new DerWriter();
      list.writeEntries(writer, 48);
      return writer.toByteArray();
   }

   public static String formatBytes(byte[] data, boolean hexValues, boolean reversed) {
      AttributeList list = new AttributeList();
      list.read(new DerReader(data));
      return list.format(hexValues, reversed);
   }
}
