/*
 * Implements SUBSTRING_INDEX(str, delim, count) with exactly three arguments. A positive count
 * keeps the text before the count-th delimiter from the left, and a negative count keeps the text
 * after the count-th delimiter from the right.
 */
package BrineVel;

import java.sql.Types;

class SubstringIndexFunction extends SqlFunction {
   public SubstringIndexFunction(SqlEngine engine) {
      super(engine, "SUBSTRING_INDEX", Types.VARCHAR, 3, 3);
   }

   @Override
   public Object evaluate(ExecutionContext context, Object[] args) throws Exception {
      String input = (String)args[0];
      String delimiter = (String)args[1];
      int count = (Integer)args[2];
      // A zero count or an empty delimiter yields an empty string, and a delimiter longer than one
      // character is rejected.
      if (count != 0 && delimiter.length() != 0) {
         if (delimiter.length() != 1) {
            throw new QueryException("SUBSTRING_INDEX function doesn't support the length of delimiter greater than 1.");
         } else {
            char delimiterChar = delimiter.charAt(0);
            int start = 0;
            int end = input.length() - 1;
            int pos = count > 0 ? start : end;
            boolean forward = count > 0;
            int found = 0;
            if (!forward) {
               count = -count;
            }

            while(pos >= start && pos <= end) {
               if (input.charAt(pos) == delimiterChar) {
                  ++found;
               }

               if (found == count) {
                  break;
               }

               if (forward) {
                  ++pos;
               } else {
                  --pos;
               }
            }

            // With fewer matches than count the input comes back whole. Example: "a.b.c", ".", 2
            // stops at index 3 and gives "a.b"; with -1 it stops at index 3 coming from the right
            // and gives "c".
            if (found != count) {
               return args[0];
            } else {
               return forward ? input.substring(start, pos) : input.substring(pos + 1);
            }
         }
      } else {
         return "";
      }
   }
}
