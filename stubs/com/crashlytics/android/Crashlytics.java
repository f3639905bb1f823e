// Stand-in for the Crashlytics crash-reporting kit (not served by Maven Central): records nothing.
package com.crashlytics.android;

/**
 * This stub has no members, unlike the real Crashlytics kit, which offers static reporting methods
 * such as logException.
 */
public class Crashlytics {
}
