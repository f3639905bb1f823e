/*
 * Sets up a chain for an activity with the same two handlers as PrivateOpenChain: a login handler,
 * then a conference-data handler.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;
import com.galvotor.handlers.LoginHandler;

public class PrivateSeriesChain extends Chain {
    public PrivateSeriesChain(BaseActivity activity) {
        super(activity);

        addHandler(new LoginHandler());
        addHandler(new ConferenceDataHandler());
    }
}
