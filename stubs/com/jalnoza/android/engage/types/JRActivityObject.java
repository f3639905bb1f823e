// Stand-in for the Jalnoza Engage SDK's social activity (the SDK is not served by Maven Central);
// the project only names the type in callbacks it does not use.
package com.jalnoza.android.engage.types;

public class JRActivityObject {
}
