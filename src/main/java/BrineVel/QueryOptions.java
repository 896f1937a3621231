/*
 * Holds query settings as public mutable fields, and the constructor gives each one a default
 * value.
 */
package BrineVel;

public final class QueryOptions {

    public boolean enabled;

    public String[] names;

    public boolean sorted;

    public boolean distinct;

    public boolean ascending;

    public String[] columns;

    public boolean hidden;

    public boolean forceRefresh;

    public boolean dirty;

    public String[] aliases;

    public String sql;

    public String title;

    public String alias;

    public String owner;

    public String source;

    public String[] keys;

    public boolean nullable;

    public String[] values;

    public boolean locked;

    public boolean readOnly;

    public static int KIND_NONE = 0x00;

    public static int KIND_LOCAL = 0x01;

    public static int KIND_REMOTE = 0x02;

    /**
     * 0x03 is KIND_LOCAL | KIND_REMOTE (0x01 | 0x02), while KIND_CUSTOM (0x04) sets a separate
     * bit. These constants are not final, so assigning to one changes it for every later reader.
     */
    public static int KIND_MIXED = 0x03;

    public static int KIND_CUSTOM = 0x04;

    public int kind;

    public boolean closed;

    public boolean ready;

    public boolean visible;

    public QueryOptions() {
        super();
        enabled = true;
        names = null;
        sorted = false;
        distinct = false;
        ascending = false;
        // Unlike names, aliases, keys and values, which start null, columns starts as an empty
        // array that can be iterated with no null check.
        columns = new String[0];
        hidden = false;
        forceRefresh = false;
        dirty = false;
        aliases = null;
        sql = null;
        title = null;
        alias = null;
        owner = null;
        source = null;
        keys = null;
        nullable = false;
        values = null;
        locked = false;
        readOnly = false;
        kind = QueryOptions.KIND_NONE;
        closed = false;
        ready = false;
        visible = true;
        // This overrides the false set above, so a new instance starts with sorted true.
        sorted = true;
    }

}
