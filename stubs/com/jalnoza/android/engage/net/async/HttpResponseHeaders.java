// Stand-in for the Jalnoza Engage SDK's token-URL response headers (the SDK is not served by Maven
// Central); the project only names the type in a callback it does not use.
package com.jalnoza.android.engage.net.async;

public class HttpResponseHeaders {
}
