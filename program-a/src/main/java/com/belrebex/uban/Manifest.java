package com.belrebex.uban;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {


  /**
   * Custom permission names scoped to the com.galsania.yiyang application id; they must match that
   * id to be recognised.
   */
  public static final class permission {

    public static final String MIPUSH_RECEIVE="com.galsania.yiyang.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG="com.galsania.yiyang.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER="com.galsania.yiyang.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER="com.galsania.yiyang.permission.PUSH_WRITE_PROVIDER";

  }
}
