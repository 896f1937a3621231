/*
 * Key-value entry that always passes 3 to KeyValueEntry's constructor.
 */
package BrineVel;

public class TriadEntry extends KeyValueEntry {
   public TriadEntry(Object key, Object value) {
      super(key, value, 3);
   }
}
