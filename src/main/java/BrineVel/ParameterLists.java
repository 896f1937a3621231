package BrineVel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ParameterLists {
    
    private static final int OTHER_PREFIX_LENGTH = "OTHER:".length(); // 6
    public static final String[] EMPTY = new String[0];

    public static List<String> mergeParams(List<String> params, Hashtable more) {
        boolean single = params != null && params.size() > 0;
        List<String> ordered = null;
        if (params != null) {
            int size = params.size();
            ordered = new ArrayList<String>(size);
            for (int i = 0; i < size; i++)
                ordered.add(params.get(i));
        }

        if (more != null && more.size() > 0) {

            if (params == null)
                ordered = new ArrayList<String>(more.size() * 2);

            for (Enumeration keys = more.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                String value = (String) more.get(key);

                if (single) {
                    int index = indexOfIgnoreCase(ordered, ordered.size(), key, key.length());
                    if (index > -1) {
                        ordered.set(index + 1, value);
                        continue;
                    }
                }
                ordered.add(key);
                ordered.add(value);
            }
        }

        return ordered;
    }

    /**
     * Returns the value paired with a parameter name.
     *
     * The list contains key/value pairs.  A key is matched either by the name
     * itself or, failing that, as "OTHER:name".
     *
     * Returns null if the list or name is null or the name is not found.
     */
    public static String findValue(List<String> ordered, String name) {
        if (ordered == null || name == null)
            return null;
        int i = indexOfOther(ordered, name);
        return i > -1 ? ordered.get(i + 1) : null;
    }

    public static List<String> toStringList(DataSource src) {
        return src == null ? null : src.getPairs();
    }

    public static String[] toArray(List<String> ordered) {
        String[] params = null;
        if (ordered != null) {
            params = new String[ordered.size() / 2];
            for (int i = 0; i < ordered.size(); i += 2)
                params[i / 2] = ordered.get(i);
        }

        return params != null ? params : EMPTY;
    }

    public static List<String> toList(RequestParams params) {
        String[] keys = params.getKeys();
        List<String> ordered = new ArrayList<String>(keys.length * 2);
        for (String key : keys) {
            ordered.add(key);
            ordered.add(params.get(key));
        }
        return ordered;
    }

    public static byte packFlags(boolean quoting, boolean quotingNulls, boolean incColHeaders,
                                 boolean incRecNbrs, boolean incScrollMark, boolean incArrayHeaders, boolean incSummary) {
        byte flags = 0;
        if (incColHeaders)
            flags |= 0x1;
        if (incRecNbrs)
            flags |= 0x2;
        if (incScrollMark)
            flags |= 0x4;
        if (incArrayHeaders)
            flags |= 0x8;
        if (incSummary)
            flags |= 0x10;

        if (quoting)
            flags |= 0x20;
        if (quotingNulls)
            flags |= 0x40;
        return flags;
    }

    public static ColumnDescriptor[] toColumnArray(DataSource[] columns) {
        if (columns == null)
            return new ColumnDescriptor[0];
        ColumnDescriptor[] descriptors = new ColumnDescriptor[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] instanceof ColumnDescriptor)
                descriptors[i] = (ColumnDescriptor)columns[i];
            else
                descriptors[i] = ColumnDescriptor.create(
                        columns[i].getName(),
                        columns[i].getTypeName(),
                        columns[i].getTypeName(),
                        columns[i].getSize(),
                        columns[i].getSize(),
                        columns[i]);
        }
        return descriptors;
    }
    
    //Search two known patterns.  First look for specified name, and if not found and the name does not start
    //with OTHER: then look for OTHER:name.  Note the first search will also find OTHER:name if
    //OTHER: was specified explicitly.
    private static int indexOfOther(List<String> ordered, String name) {
        int size = ordered.size();
        int length = name.length();

        int index = indexOfIgnoreCase(ordered, size, name, length);
        if (index != -1)
            return index;

        //skip this check if we already know the parameter started with OTHER:
        if (length > OTHER_PREFIX_LENGTH && name.regionMatches(true, 0, "OTHER:", 0, OTHER_PREFIX_LENGTH))
            return -1;

        //check specifically for a parameter matching OTHER:name
        int fullNameLength = length + OTHER_PREFIX_LENGTH;
        for (int i = 0; i < size; i += 2) {
            String key = ordered.get(i);
            if (key == null || fullNameLength != key.length())
                continue;
            if (key.regionMatches(true, 0, "OTHER:", 0, OTHER_PREFIX_LENGTH) &&
                key.regionMatches(true, OTHER_PREFIX_LENGTH, name, 0, length))
                return i;
        }

        //didn't find it
        return -1;
    }

    //only tests the keys, not values
    //searches pairs from [0,limit)
    public static int indexOfIgnoreCase(List<String> ordered, int limit, String name, int length) {
        for (int i = 0; i < limit; i+=2) {
            String key = ordered.get(i);
            if (key != null && length == key.length() && name.equalsIgnoreCase(key))
                return i;
        }

        return -1;
    }
}
