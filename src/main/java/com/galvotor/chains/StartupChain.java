/*
 * Assembles the startup chain by registering eight handlers in order, running from app closing and
 * app state through cached, automatic and anonymous login, user state and missing token, to beacon
 * permissions. When the chain finishes, it hands control back to the main activity through
 * onStartupComplete.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.handlers.AnonymousLoginHandler;
import com.galvotor.handlers.AppStateHandler;
import com.galvotor.handlers.AutoLoginHandler;
import com.galvotor.handlers.BeaconPermissionsHandler;
import com.galvotor.handlers.CachedLoginHandler;
import com.galvotor.handlers.CloseAppHandler;
import com.galvotor.handlers.MissingTokenHandler;
import com.galvotor.handlers.UserStateHandler;

public class StartupChain extends Chain {
    public StartupChain(BaseActivity activity) {
        super(activity);

        addHandler(new CloseAppHandler());
        addHandler(new AppStateHandler());
        addHandler(new CachedLoginHandler());
        addHandler(new AutoLoginHandler());
        addHandler(new AnonymousLoginHandler());
        addHandler(new UserStateHandler());
        addHandler(new MissingTokenHandler());
        addHandler(new BeaconPermissionsHandler());
    }

    @Override
    public void onFinish() {
        // The cast needs the chain to have been built with a MainActivity, or onFinish throws
        // ClassCastException.
        MainActivity activity = (MainActivity)getActivity();

        activity.onStartupComplete();
    }
}
