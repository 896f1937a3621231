/*
 * Holds an enabled flag and a priority read from one DER sequence, keeping the defaults false and
 * -1 for omitted trailing fields.
 */
package BrineVel;

class TrackedFlags {
    public boolean isEnabled = false;
    public int priority = -1;

    public void readFields(DerReader reader) {
        reader.enterSequence();

        if (reader.hasMore()) {
            isEnabled = reader.readBoolean();
        }
        if (reader.hasMore()) {
            priority = reader.readInteger();
        }

        reader.exitSequence();
    }
}
