/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.torvavex.gugu;

public final class Manifest {
  public static final class permission {
    public static final String gugu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.bugu.gugu";
  }
}
