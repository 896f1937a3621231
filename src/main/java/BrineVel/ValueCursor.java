package BrineVel;

public interface ValueCursor
{
  ParameterInfo[] getParameters();

  /**
   * Both getValue forms declare Exception, so callers must handle any failure.
   */
  Object getValue(String name, int type) throws Exception;

  Object getValue(int type) throws Exception;
}
