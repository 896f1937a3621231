package BrineVel;

import java.util.Objects;

/**
 * One attribute of a name: its type (short name or OID), text value and DER encoding of the value.
 */
class AttributeValue {
   public String type;
   public String value;
   public byte[] rawValue;

   @Override
   public boolean equals(Object other) {
      return other instanceof AttributeValue && OidNames.oidOf(type).equals(OidNames.oidOf(((AttributeValue)other).type))
         && Objects.equals(value, ((AttributeValue)other).value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(OidNames.oidOf(type), value);
   }
}
