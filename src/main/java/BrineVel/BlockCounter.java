/*
 * Collects incoming bytes in a buffer and, while a positive limit is set, passes blocks of that
 * many buffered bytes to emitChunk, which does nothing here. process returns how many of the given
 * bytes it counts as used.
 */
package BrineVel;

class BlockCounter {
   private ResettableState buffer;
   private int limit;
   private int consumed;

   public BlockCounter() {
      this.buffer = new ResettableState();
      this.reset();
   }

   public boolean isComplete() {
      return this.limit == 0;
   }

   public void reset() {
      this.buffer.clear();
      this.limit = 0;
      this.consumed = 0;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   /**
    * Example: 2 bytes already buffered, consumed 0, limit 4, 5 new bytes gives step 2 and one
    * chunk, then the remaining 3 are absorbed; returns 5.
    */
   public int process(byte[] data, int offset, int length) {
      int position = offset;
      this.buffer.append(data, offset, length);

      while(this.limit > 0 && length > 0) {
         int step = this.buffer.size();
         // When fewer than limit unread bytes are buffered, the rest of the input is counted as
         // used and the loop stops.
         if (this.limit > step - this.consumed) {
            step = 0;
            position += length;
            break;
         }

         int buffered = this.buffer.size();
         // The number of this call's input bytes needed to complete the current block.
         step = length + this.limit + this.consumed - buffered;
         position += step;
         length -= step;
         int chunk = this.limit;
         this.emitChunk(this.buffer.getBuffer(), this.consumed, chunk);
         this.consumed += chunk;
      }

      return position - offset;
   }

   public void emitChunk(byte[] data, int offset, int length) {
   }
}
