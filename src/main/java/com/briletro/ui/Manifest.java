package com.briletro.ui;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * The MAPS_RECEIVE permission name under this package.
   */
  public static final class permission {
    public static final String MAPS_RECEIVE="com.briletro.ui.permission.MAPS_RECEIVE";
  }
}
