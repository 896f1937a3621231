package BrineVel;

import java.io.OutputStream;

/**
 * Where the segments of a stream go: opened (a null stream is allowed), written, and given their CRC-32.
 */
interface SegmentStorage {
   OutputStream openSegment(int id, String location);

   void writeSegment(int id, byte[] data, int offset, int length);

   void setChecksum(int id, long crc);
}
