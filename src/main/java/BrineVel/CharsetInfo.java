/*
 * Maps MySQL character set names, case-insensitively, to a Java Charset and the most bytes one
 * character can take, from a fixed table filled when the class loads.
 */
package BrineVel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A MySQL character set: the Java charset and the most bytes one character takes.
 */
class CharsetInfo {
  static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
  private static final Map<String, CharsetInfo> BY_NAME = new HashMap<String, CharsetInfo>();

  static {
    add("utf8mb4", "UTF-8", 4);
    add("utf8mb3", "UTF-8", 3);
    // utf8 is the three-byte form like utf8mb3, so ten characters may need 30 bytes.
    add("utf8", "UTF-8", 3);
    add("latin1", "windows-1252", 1);
    add("ascii", "US-ASCII", 1);
    add("ucs2", "UTF-16BE", 2);
    add("utf16", "UTF-16", 4);
    add("utf32", "UTF-32", 4);
    add("gbk", "GBK", 2);
    add("big5", "Big5", 2);
    add("sjis", "Shift_JIS", 2);
    add("euckr", "EUC-KR", 2);
  }

  private final Charset charset;
  private final int charWidth;

  private CharsetInfo(Charset charset, int charWidth) {
    this.charset = charset;
    this.charWidth = charWidth;
  }

  private static void add(String name, String javaName, int width) {
    BY_NAME.put(name, new CharsetInfo(Charset.forName(javaName), width));
  }

  static CharsetInfo forName(String name) {
    // A null or unknown name gives null, not DEFAULT_CHARSET.
    return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT));
  }

  int getCharWidth() {
    return charWidth;
  }

  Charset getCharset() {
    return charset;
  }
}
