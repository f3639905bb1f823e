// Stand-in for the Jalnoza Engage SDK's dictionary type (the SDK is not served by Maven Central):
// the auth info handed to a delegate, read by key.
package com.jalnoza.android.engage.types;

import java.util.HashMap;

public class JRDictionary extends HashMap<String, Object> {
}
