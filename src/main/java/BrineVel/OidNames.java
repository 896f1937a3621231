package BrineVel;

import java.util.Map;

/**
 * Short names of the X.500 attribute types.
 */
class OidNames {
   private static final Map<String, String> NAMES = Map.ofEntries(
      Map.entry("2.5.4.3", "CN"), Map.entry("2.5.4.4", "SN"), Map.entry("2.5.4.5", "SERIALNUMBER"),
      Map.entry("2.5.4.6", "C"), Map.entry("2.5.4.7", "L"), Map.entry("2.5.4.8", "ST"),
      Map.entry("2.5.4.9", "STREET"), Map.entry("2.5.4.10", "O"), Map.entry("2.5.4.11", "OU"),
      Map.entry("2.5.4.12", "T"), Map.entry("2.5.4.42", "G"), Map.entry("1.2.840.113549.1.9.1", "E"),
      Map.entry("0.9.2342.19200300.100.1.25", "DC"), Map.entry("0.9.2342.19200300.100.1.1", "UID"));

   public static String lookup(String oid) {
      return NAMES.get(oid);
   }

   /**
    * The OID of a short name; any other type is taken to be an OID already.
    */
   public static String oidOf(String type) {
      for (Map.Entry<String, String> e : NAMES.entrySet()) {
         if (e.getValue().equalsIgnoreCase(type)) {
            return e.getKey();
         }
      }
      return type;
   }
}
