/*
 * Screen for choosing interest tags, with save and skip buttons bound through ButterKnife. Saving
 * stores the fragment's selection and then follows the same path as skipping. As the home screen,
 * skip goes on to account confirmation (branded app with a non-public, open conference) or to the
 * conference data download, then finishes; otherwise it acts as back.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.fragments.InterestTagListFragment;

public class InterestTagListActivity extends BaseActivity {

    @Override
    public void zOnCreate(Bundle savedInstanceState) {

        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_interest_tag_list);

        View skipButton = findViewById(R.id.skip_button);

        // The skip button shows only when this is the home screen.
        if (isHome()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        ButterKnife.bind(this);
    }

    @OnClick(R.id.save_button)
    public void saveSelection(View view) {

        InterestTagListFragment fragment = (InterestTagListFragment)getFragment(R.id.interest_tag_list_fragment);
        // The fragment must be in the layout; the selection is saved before leaving.
        fragment.saveSelection();

        skip(null);
    }

    @OnClick(R.id.button_close)
    public void skip(View view) {

        if (isHome()) {
            if (getConfig().isBrandedApp() && (!getConfig().getConference().isPublic()) && getConfig().getConference().isOpen()) {
                Intent intent = new Intent(this, AccountConfirmationActivity.class);
                intent.putExtra("is_home", true);

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ConferenceDataDownloadActivity.class);
                startActivity(intent);
            }

            finish();
        } else {
            onBackPressed();
        }
    }

}
