/*
 * Holds custom permission name strings as constants, each one prefixed with the app's package, for
 * code that checks or requests them.
 */
package com.example.mowan;

public final class Manifest {
  /**
   * Seven push and messaging permission names, with values matching their declared strings.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.example.mowan.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.example.mowan.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.example.mowan.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.example.mowan.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.example.mowan.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.example.mowan.permission.PUSH_WRITE_PROVIDER";
    public static final String RECEIVE_MSG = "com.example.mowan.permission.RECEIVE_MSG";
  }
}
