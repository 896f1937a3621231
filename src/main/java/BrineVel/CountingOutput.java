/*
 * An output exposing its count, a position and an OutputStream view.
 */
package BrineVel;

import java.io.OutputStream;

interface CountingOutput {
   long getCount();

   void setCount(long count);

   OutputStream asOutputStream();

   long getPosition();
}
