/*
 * An OutputTarget that also reports a maximum length and takes a prefix.
 */
package BrineVel;

public interface PrefixedTarget extends OutputTarget
{
  int getMaxLength();

  void setPrefix(String prefix);
}
