package BrineVel;

import java.util.HashMap;

/**
 * A class for managing privileges
 */
class PrivilegeChecker
{
  /**
   * Enumerates the possible scopes at which a privilege/specific can be granted
   */
  enum Scope
  {
    /** System scope */
    SYSTEM,
    /** Table/View scope */
    TABLE,
  }
  
  /** Map of Sql Specifics to Scopes */
  private static final HashMap< SqlSpecific, Scope > scopeMap = new HashMap< SqlSpecific, Scope >();

  /** Map of Sql Specifics to Privileges */
  private static final HashMap< SqlSpecific, Privilege >  privilegeMap = new HashMap< SqlSpecific, Privilege >();

  /** Grant Checker to test Table Privileges */
  private GrantChecker grantChecker;

  private final Catalog catalog;

  static
  {
    scopeMap.put( SqlSpecific.ALTER,           Scope.SYSTEM );
    scopeMap.put( SqlSpecific.COM_FIELD_LIST,  Scope.TABLE );
    scopeMap.put( SqlSpecific.CREATE_DATABASE, Scope.SYSTEM );
    scopeMap.put( SqlSpecific.CREATE_USER,     Scope.SYSTEM );
    scopeMap.put( SqlSpecific.CREATE_TABLE,     Scope.SYSTEM );
    scopeMap.put( SqlSpecific.DROP,            Scope.SYSTEM );
    scopeMap.put( SqlSpecific.DELETE,          Scope.TABLE );
    scopeMap.put( SqlSpecific.GRANT,           Scope.SYSTEM );
    scopeMap.put( SqlSpecific.INSERT,          Scope.TABLE );
    scopeMap.put( SqlSpecific.REVOKE,          Scope.SYSTEM );
    scopeMap.put( SqlSpecific.SHOW_COLUMNS,    Scope.TABLE );
    scopeMap.put( SqlSpecific.SHOW_TABLES,     Scope.TABLE );
    scopeMap.put( SqlSpecific.SHOW_OTHERS,     Scope.SYSTEM );
    scopeMap.put( SqlSpecific.SELECT,          Scope.TABLE );
    scopeMap.put( SqlSpecific.SELECT_VARIABLE, Scope.SYSTEM );
    scopeMap.put( SqlSpecific.SET,             Scope.SYSTEM );
    scopeMap.put( SqlSpecific.UPSERT,          Scope.TABLE );
    scopeMap.put( SqlSpecific.UPDATE,          Scope.TABLE );
    scopeMap.put( SqlSpecific.USE,             Scope.SYSTEM );
    scopeMap.put( SqlSpecific.EXEC,            Scope.TABLE );
    scopeMap.put( SqlSpecific.OTHERS,          Scope.SYSTEM );
    scopeMap.put( SqlSpecific.DESCRIBE,        Scope.TABLE );

    privilegeMap.put( SqlSpecific.ALTER,           Privilege.Alter_priv );
    privilegeMap.put( SqlSpecific.COM_FIELD_LIST,  Privilege.Select_priv );
    privilegeMap.put( SqlSpecific.CREATE_DATABASE, Privilege.Create_priv );
    privilegeMap.put( SqlSpecific.CREATE_USER,     Privilege.Create_user_priv );
    privilegeMap.put( SqlSpecific.CREATE_TABLE,     Privilege.Create_priv );
    privilegeMap.put( SqlSpecific.DROP,            Privilege.Drop_priv );
    privilegeMap.put( SqlSpecific.DELETE,          Privilege.Delete_priv );
    privilegeMap.put( SqlSpecific.GRANT,           Privilege.Grant_priv );
    privilegeMap.put( SqlSpecific.INSERT,          Privilege.Insert_priv );
    privilegeMap.put( SqlSpecific.REVOKE,          Privilege.Grant_priv );
    privilegeMap.put( SqlSpecific.SHOW_COLUMNS,    Privilege.Select_priv );
    privilegeMap.put( SqlSpecific.SHOW_TABLES,     Privilege.Select_priv );
    privilegeMap.put( SqlSpecific.SHOW_OTHERS,     Privilege.Show_db_priv );
    privilegeMap.put( SqlSpecific.SELECT,          Privilege.Select_priv );
    privilegeMap.put( SqlSpecific.SELECT_VARIABLE, Privilege.Select_priv );
    privilegeMap.put( SqlSpecific.SET,             Privilege.Super_priv );
    privilegeMap.put( SqlSpecific.UPSERT,          Privilege.Update_priv );
    privilegeMap.put( SqlSpecific.UPDATE,          Privilege.Update_priv );
    privilegeMap.put( SqlSpecific.USE,             Privilege.Show_db_priv );
    privilegeMap.put( SqlSpecific.EXEC,            Privilege.Execute_priv );
    privilegeMap.put( SqlSpecific.OTHERS,          Privilege.Show_db_priv );
    privilegeMap.put( SqlSpecific.DESCRIBE,        Privilege.Select_priv );
  }

  protected Privilege privilegeFor(SqlSpecific specific)
  {
    return PrivilegeChecker.privilegeMap.get(specific);
  }

  /**
   * Sets the grant checker
   * @param grantChecker checks privileges on tables
   */
  private void setGrantChecker(final GrantChecker grantChecker)
  {
    this.grantChecker = grantChecker;
  }

  /**
   * Determines if a privilege exists on for a specific
   *
   * @param name a schema or table name based on the specific
   * @param spec the sql specific
   * @return true if the privilege exists, otherwise false
   * @throws Exception is thrown
   */
  public boolean canAccess(final String name, final SqlSpecific spec) throws Exception
  {
    if (scopeOf(spec) == PrivilegeChecker.Scope.SYSTEM)
    {
      final SchemaPrivileges schema = this.catalog.findSchema(name);

      if (null == schema)
      {
        return false;
      }
      return schema.hasPrivilege(privilegeFor(spec));
    }
    else
    {
      if (null == this.grantChecker)
      {
        return false;
      }
      return this.grantChecker.hasPrivilege(name, privilegeFor(spec));
    }
  }

  /**
   * Private constructor, use static methods to obtain the instance
   *
   * @param catalog provides access to schema privileges
   */
  private PrivilegeChecker(final Catalog catalog)
  {
    super();
    this.catalog = catalog;
  }

  /**
   * Factory method for creating a {@code PrivilegeChecker}
   *
   * @param catalog allows access to metadata
   * @param grantChecker checks privileges on tables
   * @return PrivilegeChecker
   * @throws Exception to indicate an exception occurred
   */
  public static PrivilegeChecker create(final Catalog catalog, final GrantChecker grantChecker)
  throws Exception
  {
    final PrivilegeChecker pc = new PrivilegeChecker(catalog);
    pc.setGrantChecker(grantChecker);
    return pc;
  }

  /**
   * Determines the scope of the sql specific
   * Note: If the scope cannot be found {@code Scope.SYSTEM} is returned
   * @param spec sql specific to determine scope for
   * @return the scope of the sql specific, if the scope cannot be found {@code Scope.SYSTEM} is returned
   */
  private static Scope scopeOf(final SqlSpecific spec)
  {
    if (PrivilegeChecker.scopeMap.containsKey(spec))
    {
      return PrivilegeChecker.scopeMap.get(spec);
    }
    return Scope.SYSTEM;
  }
}
