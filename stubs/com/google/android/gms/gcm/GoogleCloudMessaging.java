// Stand-in for Google Cloud Messaging (Play services, not served by Maven Central). There is no
// push service: register hands out a registration id derived from the sender id and the app, and
// getMessageType reads the type a GCM intent carries.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * No network call is made, unlike GCM, whose register blocks and can throw IOException.
     */
    public String register(String... senderIds) {
        return String.join(",", senderIds) + ":" + context.getPackageName();
    }

    /** A GCM intent without a "message_type" extra is a regular message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
