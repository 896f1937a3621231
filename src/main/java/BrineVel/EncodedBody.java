/*
 * Describes a body whose character set and character width come from the values of a HeaderSet,
 * alongside the format, source and extension objects given at construction. getCharset and
 * getPreferredSize look up the result charset and fall back to the client charset when it is
 * empty. getCodedSize uses the default-encoding entry instead.
 */
package BrineVel;

import java.nio.charset.Charset;

final class EncodedBody extends MysqlSessionState {
  private final ContentFormat format;
  private final BodySource source;
  private final HeaderSet headers;
  private final BodyExtension extra;

  public EncodedBody(BodySource source, HeaderSet headers, String name, BodyOptions options, ContentFormat format, BodyExtension extra) {
    // The owner name is read through source, so source must not be null.
    super(source.owner.getName(), name, options);
    this.source = source;
    this.headers = headers;
    this.format = format;
    this.extra = extra;
  }

  @Override
  public int getCodedSize() {
    CharsetInfo charsetInfo = CharsetInfo.forName(headers.values.get(MysqlVariableStore.DEFAULT_ENCODING));
    if (charsetInfo == null) {
      return 8;
    }
    return charsetInfo.getCharWidth();
  }

  @Override
  public Charset getCharset() {
    String charsetName = headers.values.get(MysqlVariableStore.RESULT_CHARSET);
    if (StringHelper.isEmpty(charsetName)) {
      charsetName = headers.values.get(MysqlVariableStore.CLIENT_CHARSET);
    }
    CharsetInfo charsetInfo = CharsetInfo.forName(charsetName);
    if (charsetInfo != null) {
      return charsetInfo.getCharset();
    }
    // When neither name resolves, for example an empty result charset and a client charset
    // CharsetInfo does not recognise, the default charset is returned.
    return CharsetInfo.DEFAULT_CHARSET;
  }

  @Override
  public int getPreferredSize() {
    String charsetName = headers.values.get(MysqlVariableStore.RESULT_CHARSET);
    if (StringHelper.isEmpty(charsetName)) {
      charsetName = headers.values.get(MysqlVariableStore.CLIENT_CHARSET);
    }
    CharsetInfo charsetInfo = CharsetInfo.forName(charsetName);
    if (charsetInfo != null) {
      return charsetInfo.getCharWidth();
    }
    // Uses the same lookup chain as getCharset, but yields a width of 8 when no charset resolves.
    return 8;
  }

  @Override
  public ContentFormat getFormat() {
    return format;
  }

  @Override
  public BodySource getSource() {
    return source;
  }

  @Override
  public HeaderSet getHeaders() {
    return headers;
  }

  @Override
  public BodyExtension getExtra() {
    return extra;
  }
}
