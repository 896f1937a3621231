package BrineVel;

import java.util.Vector;

/**
 * A relative distinguished name: SET OF SEQUENCE { type OID, value }.
 */
class NameComponent {
   public Vector<AttributeValue> attributes = new Vector<AttributeValue>();

   public void read(DerReader reader) {
      // 0x31 is SET. Each member is a SEQUENCE of type and value.
      reader.enterTag(0x31);
      while (reader.hasMore()) {
         AttributeValue attribute = new AttributeValue();
         reader.enterSequence();
         attribute.type = reader.readObjectIdentifier();
         // The raw element is kept alongside the text, so the original string type and bytes are
         // not lost on read.
         attribute.rawValue = reader.readElement();
         attribute.value = new DerReader(attribute.rawValue).readString();
         reader.exitSequence();
         attributes.add(attribute);
      }
      reader.exitSequence();
   }

   public void write(DerWriter writer) {
      writer.beginTag(0x31);
      for (AttributeValue attribute : attributes) {
         writer.beginSequence();
         writer.writeObjectIdentifier(OidNames.oidOf(attribute.type));
         // Written from value, not rawValue, so every value goes out as a UTF8String.
         writer.writeString(attribute.value);
         writer.endSequence();
      }
      writer.endSequence();
   }

   @Override
   public boolean equals(Object other) {
      // Vector equality is order-sensitive: the same attributes in another order are not equal.
      return other instanceof NameComponent && attributes.equals(((NameComponent)other).attributes);
   }

   @Override
   public int hashCode() {
      return attributes.hashCode();
   }
}
