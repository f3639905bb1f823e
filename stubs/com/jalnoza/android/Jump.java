// Stand-in for the Jalnoza Jump (Capture sign-in) SDK entry point, which is not served by Maven
// Central: the Capture domain comes from the system property "jalnoza.captureDomain".
package com.jalnoza.android;

public class Jump {
    public static String getCaptureDomain() {
        return System.getProperty("jalnoza.captureDomain", "localhost");
    }
}
