package BrineVel;

import java.nio.charset.Charset;

/**
 * A named item of a MySQL session with its character set settings.
 */
abstract class MysqlSessionState {
  protected final String ownerName;
  protected final String name;
  protected final BodyOptions options;

  MysqlSessionState(String ownerName, String name, BodyOptions options) {
    this.ownerName = ownerName;
    this.name = name;
    this.options = options;
  }

  public abstract int getCodedSize();

  public abstract Charset getCharset();

  public abstract int getPreferredSize();

  public abstract ContentFormat getFormat();

  public abstract BodySource getSource();

  public abstract HeaderSet getHeaders();

  public abstract BodyExtension getExtra();
}
