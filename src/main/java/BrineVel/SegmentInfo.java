package BrineVel;

/**
 * One segment of a stored stream: its length in bytes and where it is kept.
 */
class SegmentInfo {
   long size;
   String location;

   SegmentInfo(long size, String location) {
      this.size = size;
      this.location = location;
   }
}
