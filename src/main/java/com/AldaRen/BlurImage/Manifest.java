/*
 * Holds the app's own C2D_MESSAGE permission name as a constant.
 */
package com.AldaRen.BlurImage;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.AldaRen.BlurImage.permission.C2D_MESSAGE";
  }
}
