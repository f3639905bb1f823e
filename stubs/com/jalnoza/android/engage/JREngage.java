// Stand-in for the Jalnoza Engage social sign-in SDK (not served by Maven Central). There is no
// provider to sign in with: the authentication "dialog" succeeds at once for the chosen provider
// and hands every delegate auth info whose token is made from the provider name.
package com.jalnoza.android.engage;

import android.app.Activity;
import android.content.Context;

import com.jalnoza.android.engage.types.JRDictionary;

import java.util.ArrayList;
import java.util.List;

public class JREngage {
    private static JREngage instance;

    private final String appId;
    private final List<JREngageDelegate> delegates = new ArrayList<>();

    private JREngage(String appId) {
        this.appId = appId;
    }

    public static synchronized JREngage initInstance(Context context, String appId, String tokenUrl, JREngageDelegate delegate) {
        instance = new JREngage(appId);
        if (delegate != null) {
            instance.addDelegate(delegate);
        }
        return instance;
    }

    public static synchronized JREngage getInstance() {
        return instance;
    }

    public synchronized void addDelegate(JREngageDelegate delegate) {
        delegates.add(delegate);
    }

    public synchronized void removeDelegate(JREngageDelegate delegate) {
        delegates.remove(delegate);
    }

    public void showAuthenticationDialog(Activity fromActivity, String provider) {
        List<JREngageDelegate> current;
        synchronized (this) {
            current = new ArrayList<>(delegates);
        }
        for (JREngageDelegate delegate : current) {
            JRDictionary authInfo = new JRDictionary();
            authInfo.put("token", appId + ":" + provider);
            delegate.jrAuthenticationDidSucceedForUser(authInfo, provider);
        }
    }
}
