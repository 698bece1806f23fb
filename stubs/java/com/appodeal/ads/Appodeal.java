// Stand-in for the Appodeal ads SDK, which is not served here.
package com.appodeal.ads;

public class Appodeal {
  public static String getVersion() {
    return "stub";
  }
}
