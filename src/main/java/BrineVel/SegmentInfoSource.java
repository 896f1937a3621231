/*
 * Looks up a stored stream's segment, with its size and location, by id.
 */
package BrineVel;

interface SegmentInfoSource {
   SegmentInfo getSegment(int id);
}
