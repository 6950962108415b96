/*
 * Holds one Android permission name string for location, grouped under a nested class.
 */
package com.evvovio.cszglsw;

/**
 * 权限检查
 * 
 */
public final class Manifest {
  /**
   * Callers reference the constant as Manifest.permission.BAIDU_LOCATION_SERVICE.
   */
  public static final class permission {
    /**
     * 定位基础服务定位
     */
    public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
  };
}
