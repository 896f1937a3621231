package BrineVel;

class TrackedFlags {
    public boolean isEnabled = false;
    public int priority = -1;

    public void readFields(DerReader reader) {
        reader.beginSequence();

        if (reader.hasMore()) {
            isEnabled = reader.readBoolean();
        }
        if (reader.hasMore()) {
            priority = reader.readInteger();
        }

        reader.endSequence();
    }
}
