/*
 * Titles the scan screen from the "title" extra, falling back to the translated scan label when
 * the extra is missing or empty, and then shows a ScannerFragment.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.fragments.ScannerFragment;

/**
 * The QR code scanner (ScannerFragment), titled with the "title" extra when one is given.
 */
public class ScannerActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        setDefaultTitle(TextUtils.isEmpty(title) ? getConfig().t(R.string.actions_scan) : title);

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // ScannerFragment, and adding one here would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ScannerFragment())
                    .commit();
        }
    }
}
