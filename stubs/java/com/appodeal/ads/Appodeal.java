// Stand-in for the Appodeal ads SDK.
package com.appodeal.ads;

public class Appodeal {
  /**
   * Returns fixed text here, unlike Appodeal, which returns its SDK version.
   */
  public static String getVersion() {
    return "stub";
  }
}
