/*
 * Declares what a session-like store must supply: settings, statements, query compilation,
 * function execution and readiness. It also provides a lazily created string-keyed attribute map,
 * which getAttribute, setAttribute and clearAttributes share.
 */
package BrineVel;

import java.util.Hashtable;

public abstract class AbstractAttributeStore
{
  /**
   * Stays null until the first setAttribute call, so readers must treat null as an empty map.
   */
  protected Hashtable<String, Object> attributes;
  
  protected Hashtable<String, Object> transientAttributes;
  protected boolean modified;
  
  public abstract ConnectionProperties getSettings();
  
  public abstract StatementHandle getStatement();
  
  public abstract StatementHandle getPreparedStatement();
  
  public abstract ParameterCodec getDebugInfo();
  
  public abstract BinaryCombiner getMetadata();
  
  public abstract DataSource compileQuery(AliasedExpression expression)
    throws Exception;
  
  public abstract FunctionResult executeFunction(FunctionCall function)
    throws Exception;
  
  public abstract boolean isReady();
  
  public abstract Hashtable<String, Object> getAttributeMap();
  
  public Object getAttribute(String key)
  {
    if (attributes == null) {
      return null;
    }
    return attributes.get(key);
  }
  
  public void setAttribute(String key, Object val)
  {
    if (attributes == null) {
      attributes = new Hashtable<>();
    }
    // Hashtable rejects null values, so a null value means the key is removed instead of stored.
    if (val == null) {
      attributes.remove(key);
    } else {
      attributes.put(key, val);
    }
  }
  
  public void clearAttributes()
  {
    if (attributes != null) {
      attributes.clear();
    }
  }
}
