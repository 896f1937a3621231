/*
 * Keeps the HPACK header table as one list: a placeholder at position 0, the 61 static entries at
 * positions 1 to 61, then dynamic entries from 62 with the newest first. add inserts at 62 and
 * grows size by the entry's cost, and evictTo drops entries from the list's end until size fits a
 * limit. Both index lookups scan from 1, so a static match wins over a dynamic one.
 */
package BrineVel;

import java.util.Vector;

class HpackDynamicTable {

    // 62 entries from static table are part of this dynamic table at the start.
    private Vector entries = new Vector();
    /**
     * Summed cost of the dynamic entries only, each being name length plus value length plus 32;
     * static entries never count, so it is 0 right after reset.
     */
    private int size = 0;


    HpackDynamicTable() {
        this.reset();
    }

    /**
     * Drops every dynamic entry and refills the fixed entries in order, since their positions are
     * the index numbers that lookups return.
     */
    public void reset() {
        // HPACK static table entries.
        this.size = 0;
        this.entries.clear();

        // Placeholder so that ':authority' lands at position 1, matching HPACK's one-based static
        // numbering; both lookups skip it.
        this.entries.add(new HeaderField("", ""));
        this.entries.add(new HeaderField(":authority", ""));
        this.entries.add(new HeaderField(":method", "GET"));
        this.entries.add(new HeaderField(":method", "POST"));
        this.entries.add(new HeaderField(":path", "/"));
        this.entries.add(new HeaderField(":path", "/index.html"));
        this.entries.add(new HeaderField(":scheme", "http"));
        this.entries.add(new HeaderField(":scheme", "https"));
        this.entries.add(new HeaderField(":status", "200"));
        this.entries.add(new HeaderField(":status", "204"));
        this.entries.add(new HeaderField(":status", "206"));
        this.entries.add(new HeaderField(":status", "304"));
        this.entries.add(new HeaderField(":status", "400"));
        this.entries.add(new HeaderField(":status", "404"));
        this.entries.add(new HeaderField(":status", "500"));
        this.entries.add(new HeaderField("accept-charset", ""));
        this.entries.add(new HeaderField("accept-encoding", "gzip, deflate"));
        this.entries.add(new HeaderField("accept-language", ""));
        this.entries.add(new HeaderField("accept-ranges", ""));
        this.entries.add(new HeaderField("accept", ""));
        this.entries.add(new HeaderField("access-control-allow-origin", ""));
        this.entries.add(new HeaderField("age", ""));
        this.entries.add(new HeaderField("allow", ""));
        this.entries.add(new HeaderField("authorization", ""));
        this.entries.add(new HeaderField("cache-control", ""));
        this.entries.add(new HeaderField("content-disposition", ""));
        this.entries.add(new HeaderField("content-encoding", ""));
        this.entries.add(new HeaderField("content-language", ""));
        this.entries.add(new HeaderField("content-length", ""));
        this.entries.add(new HeaderField("content-location", ""));
        this.entries.add(new HeaderField("content-range", ""));
        this.entries.add(new HeaderField("content-type", ""));
        this.entries.add(new HeaderField("cookie", ""));
        this.entries.add(new HeaderField("date", ""));
        this.entries.add(new HeaderField("etag", ""));
        this.entries.add(new HeaderField("expect", ""));
        this.entries.add(new HeaderField("expires", ""));
        this.entries.add(new HeaderField("from", ""));
        this.entries.add(new HeaderField("host", ""));
        this.entries.add(new HeaderField("if-match", ""));
        this.entries.add(new HeaderField("if-modified-since", ""));
        this.entries.add(new HeaderField("if-none-match", ""));
        this.entries.add(new HeaderField("if-range", ""));
        this.entries.add(new HeaderField("if-unmodified-since", ""));
        this.entries.add(new HeaderField("last-modified", ""));
        this.entries.add(new HeaderField("link", ""));
        this.entries.add(new HeaderField("location", ""));
        this.entries.add(new HeaderField("max-forwards", ""));
        this.entries.add(new HeaderField("proxy-authenticate", ""));
        this.entries.add(new HeaderField("proxy-authorization", ""));
        this.entries.add(new HeaderField("range", ""));
        this.entries.add(new HeaderField("referer", ""));
        this.entries.add(new HeaderField("refresh", ""));
        this.entries.add(new HeaderField("retry-after", ""));
        this.entries.add(new HeaderField("server", ""));
        this.entries.add(new HeaderField("set-cookie", ""));
        this.entries.add(new HeaderField("strict-transport-security", ""));
        this.entries.add(new HeaderField("transfer-encoding", ""));
        this.entries.add(new HeaderField("user-agent", ""));
        this.entries.add(new HeaderField("vary", ""));
        this.entries.add(new HeaderField("via", ""));
        this.entries.add(new HeaderField("www-authenticate", ""));
    }

    /**
     * The index follows the layout above; Vector.get throws for an index outside 0 to the list's
     * size minus one.
     */
    public HeaderField getEntry(int index) {
        return (HeaderField) this.entries.get(index);
    }

    // Evict entries until the table size fits the given limit.
    public void evictTo(int dynamicSize) {
        // Example: the newest entry costs 40 and the older one costs 36, so size is 76;
        // evictTo(40) removes the 36-cost entry at the end, size becomes 40, and the loop stops.
        while (this.size > dynamicSize) {
            // The last element is the oldest dynamic entry because add always inserts at 62,
            // pushing earlier entries toward the end.
            int index = this.entries.size() - 1;
            // Evict oldest entry
            HeaderField entry = (HeaderField) this.entries.get(index);
            this.entries.remove(index);
            this.size -= (entry.getName().length()
                    + entry.getValue().length()
                    + 32);
        }
    }

    /**
     * Never evicts, so size may exceed the limit until evictTo is called; adding ('x-a', '1') adds
     * 3 + 1 + 32 = 36.
     */
    public void add(String name, String value) {
        // New entries go right after the static entries.
        this.entries.add(62, new HeaderField(name, value));
        this.size += (name.length() + value.length() + 32);
    }

    public int indexOfEntry(HeaderField field) {
        // Starts at 1 to skip the placeholder and returns the first full match, so a static entry
        // beats an equal dynamic one and newer dynamic entries beat older ones; -1 means no match.
        for (int i = 1; i < this.entries.size(); ++i) {
            if (((HeaderField) this.entries.get(i)).getName().equals(field.getName())
                    && ((HeaderField) this.entries.get(i)).getValue().equals(field.getValue())) {
                return i;
            }
        }

        return -1;
    }

    public int indexOfName(String name) {
        int index = -1;
        // Same scan order as indexOfEntry but matches on name alone; returns -1 when no entry has
        // the name.
        for (int i = 1; i < this.entries.size(); ++i) {
            if (((HeaderField) this.entries.get(i)).getName().equals(name)) {
                return i;
            }
        }

        return index;
    }
}
