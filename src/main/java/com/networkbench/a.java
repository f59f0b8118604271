/*
 * Holds only compile-time constants, three boolean flags and three strings, which the compiler
 * inlines wherever callers reference them.
 */
package com.networkbench;

public final class a {
  public static final boolean a = false;

  public static final String b = "com.networkbench";

  public static final String c = "release";

  public static final boolean d = true;

  public static final boolean e = false;

  public static final String f = "2.17.1.24";

}
