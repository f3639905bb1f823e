package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;

import com.galvotor.R;
import com.galvotor.chains.Chain;
import com.galvotor.chains.ExhibitorChain;
import com.galvotor.chains.PrivateOpenChain;
import com.galvotor.chains.PrivateSeriesChain;
import com.galvotor.chains.StartupChain;
import com.galvotor.config.Config;
import com.galvotor.filters.ActivationFilter;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.filters.PendingSurveyTargetFilter;
import com.galvotor.filters.SetPasswordFilter;
import com.galvotor.handlers.ConferenceDataHandler;
import com.galvotor.handlers.LoginHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Shows the splash screen while the startup chain runs (app state, the cached, link
 * and anonymous logins, the user's state), then the chain of the app's type takes the user to the
 * login, the conference list, the first data download or home. Every way back to the start
 * (BaseActivity.goRoot, closeApp, a chosen conference, a push message) comes through here.
 */
public class MainActivity extends BaseActivity {

    /**
     * Startup runs before anyone is signed in, so no filter may send the user away first.
     */
    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        List<Class<? extends Filter>> list = new ArrayList<>();
        list.add(AuthorizationFilter.class);
        list.add(ActivationFilter.class);
        list.add(SetPasswordFilter.class);
        list.add(PendingSurveyTargetFilter.class);
        return list;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        // The splash's loading view shows while the startup chain runs.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        new StartupChain(this).execute();
    }

    /**
     * Called when every startup handler has let the start go on: the chain for the app's type
     * follows. Exhibitor apps log in, then pick a conference; private apps need a login; public apps
     * may be browsed anonymously. Each chain downloads the conference's data first if needed and
     * ends at home.
     */
    public void onStartupComplete() {
        Config.AppType appType = getConfig().getAppType();
        Chain chain;

        if (appType == Config.AppType.EXHIBITOR) {
            chain = new ExhibitorChain(this);
        } else if (appType == Config.AppType.PRIVATE_SERIES) {
            chain = new PrivateSeriesChain(this);
        } else if (appType == Config.AppType.PRIVATE_OPEN) {
            chain = new PrivateOpenChain(this);
        } else {
            // Any other type, the public ones included, gets a plain chain built here.
            chain = new Chain(this);

            // Without a known public conference (none could be loaded) the user must log in too.
            if (appType != Config.AppType.PUBLIC_OPEN && appType != Config.AppType.PUBLIC_CLOSED) {
                chain.addHandler(new LoginHandler());
            }

            // Data download is added last, after any login handler, so it runs for the signed-in
            // user.
            chain.addHandler(new ConferenceDataHandler());
        }

        // Exactly one of these chains runs for each completed startup.
        chain.execute();
    }
}
