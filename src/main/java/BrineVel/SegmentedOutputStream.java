/*
 * Spreads one byte stream over an ordered list of segments. Each segment's size comes from
 * infoSource, and its bytes go to storage.writeSegment and, when storage opens one, a per-segment
 * stream. When a segment fills, a CRC32 of just its bytes is stored with setChecksum and the next
 * segment is started. Zero-size segments are opened and finished at once, so they still get a
 * checksum. count can be overwritten by callers, while totalPosition counts every byte accepted.
 */
package BrineVel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

class SegmentedOutputStream extends OutputStream implements CountingOutput {
   private SegmentStorage storage = null;
   private QueryBuffer segments = null;
   private SegmentInfoSource infoSource = null;
   /**
    * Reset at the start of each segment, so each checksum covers only that segment's bytes.
    */
   private CRC32 digest = new CRC32();
   private long count = 0L;
   private int segmentIndex = 0;
   private long segmentPosition = 0L;
   private long totalPosition = 0L;
   private boolean inSegment = false;
   private long segmentLength = 0L;
   private OutputStream segmentStream = null;

   public SegmentedOutputStream(QueryBuffer segments, SegmentInfoSource infoSource, SegmentStorage storage) {
      this.storage = storage;
      this.segments = segments;
      this.infoSource = infoSource;
   }

   @Override
   public void write(int value) throws IOException {
      if (!this.inSegment) {
         this.skipEmptySegments();
         this.startSegment();
      }

      if (this.segmentStream != null) {
         this.segmentStream.write(value);
      }
      if (this.inSegment) {
         this.storage.writeSegment(this.segments.segmentIds.get(this.segmentIndex), new byte[]{(byte)value}, 0, 1);
      }

      this.digest.update(value);
      ++this.segmentPosition;
      ++this.totalPosition;
      ++this.count;
      // A full segment is closed at once, and any zero-size segments after it are passed over
      // before the next byte arrives.
      if (this.segmentPosition == this.segmentLength) {
         this.finishSegment();
         this.skipEmptySegments();
      }

   }

   @Override
   public void write(byte[] data, int offset, int length) {
      int position = offset;

      while(length != 0) {
         // Once every segment has been filled, the remaining bytes are not written.
         if (this.segmentIndex >= this.segments.segmentIds.count()) {
            return;
         }

         if (this.inSegment) {
            long remaining = this.segmentLength - this.segmentPosition;
            // Takes no more than fits in the current segment; for example, size 10 with 4 written
            // and 8 offered writes 6, finishes the segment, then starts the next for the last 2.
            long chunk = (long)length < remaining ? (long)length : remaining;
            if (this.segmentStream != null) {
               try {
                  this.segmentStream.write(data, position, (int)chunk);
               } catch (IOException e) {
                  // This overload declares no IOException, so stream failures are rethrown as
                  // ProtocolException.
                  throw new ProtocolException(e);
               }
            }

            this.digest.update(data, position, (int)chunk);
            int segmentId = this.segments.segmentIds.get(this.segmentIndex);
            this.storage.writeSegment(segmentId, data, position, (int)chunk);
            position += (int)chunk;
            this.segmentPosition += chunk;
            this.totalPosition += chunk;
            this.count += chunk;
            long left = remaining - chunk;
            length -= (int)chunk;
            if (left == 0L) {
               this.finishSegment();
               this.skipEmptySegments();
            }
            continue;
         }

         this.skipEmptySegments();
         this.startSegment();
      }

   }

   private void startSegment() {
      // The position and digest are reset before the index check, so they start fresh even when no
      // segment is left.
      this.segmentPosition = 0L;
      this.digest.reset();
      if (this.segmentIndex >= this.segments.segmentIds.count()) {
         return;
      }

      int segmentId = this.segments.segmentIds.get(this.segmentIndex);
      SegmentInfo info = this.infoSource.getSegment(segmentId);
      this.segmentLength = info.size;
      this.segmentStream = this.storage.openSegment(segmentId, info.location);
      this.inSegment = true;
   }

   /**
    * Stores the checksum, closes the segment stream, and advances to the next segment index.
    */
   private void finishSegment() {
      int segmentId = this.segments.segmentIds.get(this.segmentIndex);
      this.storage.setChecksum(segmentId, this.digest.getValue());
      if (this.segmentStream != null) {
         try {
            this.segmentStream.close();
         } catch (IOException e) {
            throw new ProtocolException(e);
         }
      }
      this.segmentStream = null;
      ++this.segmentIndex;
      this.segmentPosition = 0L;
      this.segmentLength = 0L;
      this.inSegment = false;
   }

   private void skipEmptySegments() {
      // Skips past each consecutive segment whose recorded size is 0, giving each its empty
      // checksum.
      while(this.segmentIndex < this.segments.segmentIds.count()) {
         int segmentId = this.segments.segmentIds.get(this.segmentIndex);
         if (this.infoSource.getSegment(segmentId).size != 0L) {
            break;
         }

         this.startSegment();
         this.finishSegment();
      }

   }

   @Override
   public void flush() {
   }

   @Override
   public void close() throws ProtocolException {
      try {
         super.close();
      } catch (IOException e) {
         throw new ProtocolException(e);
      }

      // A partly written segment is finished here, so its checksum covers only the bytes it
      // received.
      if (this.inSegment) {
         this.finishSegment();
      }
      this.segmentStream = null;
      // Starts the index again at the first segment; count and totalPosition are not reset.
      this.segmentIndex = 0;
      this.segmentPosition = 0L;
      this.segmentLength = 0L;
      this.inSegment = false;
   }

   @Override
   public long getCount() {
      return this.count;
   }

   @Override
   public void setCount(long count) {
      this.count = count;
   }

   @Override
   public OutputStream asOutputStream() {
      return this;
   }

   @Override
   public long getPosition() {
      return this.totalPosition;
   }
}
