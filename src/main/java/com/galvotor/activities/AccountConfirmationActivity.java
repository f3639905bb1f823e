/*
 * Confirmation screen marked as home, so back closes the app through BaseActivity and no up arrow
 * shows. The finished button opens ConferenceDataDownloadActivity and finishes this screen, and
 * screen tracking reports it as /benefits.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;

public class AccountConfirmationActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_account_confirmation);

        // Binds after setContentView so that finished_button exists in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.finished_button) public void showDashboard(View v) {
        Intent intent = new Intent(this, ConferenceDataDownloadActivity.class);

        startActivity(intent);
        // Finishing here keeps this screen out of the back stack behind the download screen.
        finish();
    }

    @Override
    public String getScreenName() {
        return "/benefits";
    }
}
