package BrineVel;

import java.sql.Types;

/**
 * java.sql.Types codes by type name.
 */
public class TypeCodes
{
  public static int fromTypeName(String name)
  {
    try {
      return Types.class.getField(name.trim().toUpperCase()).getInt(null);
    } catch (ReflectiveOperationException e) {
      return Types.OTHER;
    }
  }
}
