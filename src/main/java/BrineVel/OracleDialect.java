package BrineVel;

/**
 * Convenience adapter for Oracle databases.
 */
class OracleDialect extends DatabaseAdapter {

  /**
   * Creates a new OracleDialect instance with the default options.
   */
  public OracleDialect() {
    super(OperationMetadata.getDefault());
    setOptions(GeneratorOptions.DEFAULT.build());
  }

  /**
   * The name of the dialect.
   */
  @Override
  public String dialectName() {

    return "Oracle";
  }

  @Override
  public DatabaseAdapter copy() {
    return new OracleDialect();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

}
