/*
 * Listener contract for trace events with one callback per record shape: coded text, named or
 * labeled records, warnings, errors, pairs, triples, flag arrays, counts and byte blocks with a
 * position.
 */
package BrineVel;

/**
 * Extending MarkerInterface lets any implementation be passed wherever that type is expected.
 */
public abstract interface TraceListener
  extends MarkerInterface
{
  public abstract void onRecord(int code, String text);

  public abstract void onNamedRecord(String name, int code, String text);

  public abstract void onWarning(int code, String text);

  public abstract void onCode(int code);

  public abstract void onError(int code, String text);

  public abstract void onPair(String name, String value);

  public abstract void onTriple(int code, String name, String value);

  public abstract void onFlags(String name, boolean[] flags);

  public abstract void onDetail(String first, String second, String third, String fourth, String fifth, boolean flag);

  public abstract void onCount(int count);

  public abstract void onLabeledRecord(String label, int code, String text);

  public abstract void onBlock(int code, long position, int length, byte[] data);
}
