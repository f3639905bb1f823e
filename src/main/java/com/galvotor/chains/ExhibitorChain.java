/*
 * Sets up the exhibitor chain for an activity by registering a login handler, then a
 * conference-list handler, then a conference-data handler, in that order.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.ConferenceDataHandler;
import com.galvotor.handlers.ConferenceListHandler;
import com.galvotor.handlers.LoginHandler;

public class ExhibitorChain extends Chain {
    public ExhibitorChain(BaseActivity activity) {
        super(activity);

        addHandler(new LoginHandler());
        addHandler(new ConferenceListHandler());
        addHandler(new ConferenceDataHandler());
    }
}
