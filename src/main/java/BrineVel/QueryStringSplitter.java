package BrineVel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryStringSplitter
{
    /**
     * Returns the index of the first comma-separated value of the given parameter
     * that would make the URL longer than 8000 characters, or -1 if it fits.
     */
    protected static int splitPosition(final UrlBuilder builder, final String key)
    {
        final String target = builder.getParameter(key);
        final String slice = encodedComma();
        final String[] array = StringHelper.split(target, slice);
        
        // The array is local, so sorting affects only the order measured here and the returned
        // index, not the builder.
        sortSegments(array);
        // Room left for the value is 8000 minus the URL length without it. For example, an
        // 8100-character URL with a 7000-character value gives 8000 - 1100 = 6900.
        int threshold = 8000 - encodedLength(builder, key);
        return findOverflowIndex(array, threshold);
    }
    
    /**
     * Requires a non-empty array. Each value after the first adds 3 for "%2C". For example,
     * lengths 5,5,5 with capacity 12 give 5, then 13, so the result is 1. The first value alone
     * never counts as overflow.
     */
    protected static int findOverflowIndex(final String[] arr, final int capacity) {
        int length = arr[0].length();
        int position = -1;
        for (int index = 1; index < arr.length; ++index) {
            length += 3 + arr[index].length();
            if (length > capacity) {
                position = index;
                break;
            }
        }
        return position;
    }
    
    protected static void sortSegments(final String[] segments) {
        Arrays.sort(segments, new SegmentComparator());
    }
    
    protected static String encodedComma() {
        return "%2C";
    }
    
    protected static int encodedLength(final UrlBuilder urlBuilder, final String name) {
        final List<String> names = new ArrayList<String>();
        names.add(name);
        return encodedLengthOf(urlBuilder, names);
    }
    
    protected static int encodedLengthOf(final UrlBuilder urlBuilder, final List<String> names) {
        return totalLength(urlBuilder, names, false);
    }
    
    protected static int totalLength(final UrlBuilder urlBuilder, final List<String> names, final boolean withNames) {
        int removed = 0;
        for (final String name : names) {
            removed += urlBuilder.getParameter(name).length();
            if (withNames) {
                // With names included, each parameter also removes its name length plus 2.
                removed += name.length() + 2;
            }
        }
        // Result is the full URL length minus the removed characters.
        return urlBuilder.toString().length() - removed;
    }
}
