// Stand-in for the Jalnoza Engage SDK's error type (the SDK is not served by Maven Central); the
// project only passes it through delegate callbacks and reads nothing from it.
package com.jalnoza.android.engage;

public class JREngageError {
}
