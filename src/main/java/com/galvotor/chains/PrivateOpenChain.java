/*
 * Sets up a chain for an activity that registers a login handler and then a conference-data
 * handler, with no conference-list step.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;
import com.galvotor.handlers.LoginHandler;

public class PrivateOpenChain extends Chain {
    public PrivateOpenChain(BaseActivity activity) {
        super(activity);

        addHandler(new LoginHandler());
        addHandler(new ConferenceDataHandler());
    }
}
