package BrineVel;

/**
 * A key and value with the kind of entry they make.
 */
public class KeyValueEntry {
   public final Object key;
   public final Object value;
   public final int kind;

   public KeyValueEntry(Object key, Object value, int kind) {
      this.key = key;
      this.value = value;
      this.kind = kind;
   }
}
