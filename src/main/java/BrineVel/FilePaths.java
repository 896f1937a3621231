/*
 * Supplies the temp directory and joins two path strings using the platform separator.
 */
package BrineVel;

import java.io.File;

class FilePaths
{
  public static String getTempDir()
  {
    return System.getProperty("java.io.tmpdir");
  }
  
  public static String joinPath(String path1, String path2)
  {
    if ((path1 == null) || (path1.length() == 0)) {
      return path2;
    }
    if ((path2 == null) || (path2.length() == 0)) {
      return path1;
    }
    // A second path that starts with a slash or backslash wins and is returned without
    // normalization.
    if ((path2.startsWith("\\")) || (path2.startsWith("/"))) {
      return path2;
    }
    String backslash = "\\\\";
    String path1b = path1.replaceAll(backslash, "/");
    String path2b = path2.replaceAll(backslash, "/");
    if (!path1b.endsWith("/")) {
      path1b = path1b + "/";
    }
    // The separator's backslash is doubled so replaceAll treats it literally; for example, on
    // Windows "dir" and "a/b" give dir\a\b.
    return (path1b + path2b).replaceAll("/", File.separator.replaceAll("\\\\", "\\\\\\\\"));
  }
}
