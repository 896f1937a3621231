package BrineVel;

import java.util.Comparator;

/**
 * Longest first, so that a count of values that fit holds for any of them.
 */
final class SegmentComparator implements Comparator<String> {
	@Override
	public int compare(String a, String b) {
		return b.length() - a.length();
	}
}
