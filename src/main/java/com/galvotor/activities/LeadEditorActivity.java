/*
 * Adds a lead in two steps, and the visibility of the name layout records which step the screen is
 * in. While the layout is hidden, addLead looks the email up through AddLeadByEmailTask. Once that
 * lookup reports failure, the layout is shown, and the next addLead sends the email, first name
 * and last name through LeadEditorTask. The visibility is saved across recreation. Every task
 * callback hides the same progress dialog; success opens the lead and closes the screen.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.AddLeadByEmailTask;
import com.galvotor.asynctasks.LeadEditorTask;
import com.galvotor.util.UIUtils;

/**
 * Adds a lead for the current exhibitor. The lead is first looked up by email among the attendees
 * (AddLeadByEmailTask); when nobody has that email, the name fields appear and the lead is added
 * as a new person (LeadEditorTask). The new lead opens once it is added.
 */
public class LeadEditorActivity extends BaseActivity {
    private static final String TAG_PROGRESS_DIALOG = "lead_progress_dialog";
    /**
     * This Bundle key keeps the name step across recreation, so a rotation does not send the user
     * back to the email lookup.
     */
    private static final String SHOW_NAME_FIELDS = "show_name_fields";

    private EditText mEmailEditText;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private View mNameLayout;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_lead_editor);
        setDefaultTitle(getConfig().t(R.string.actions_exhibitor_lead_add));

        mEmailEditText = (EditText) findViewById(R.id.lead_email);
        mFirstNameEditText = (EditText) findViewById(R.id.lead_first_name);
        mLastNameEditText = (EditText) findViewById(R.id.lead_last_name);
        mNameLayout = findViewById(R.id.lead_name_layout);

        if (savedInstanceState != null && savedInstanceState.getBoolean(SHOW_NAME_FIELDS)) {
            mNameLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.lead_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addLead();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The null check covers a state save that happens before zOnCreate has found the layout.
        outState.putBoolean(SHOW_NAME_FIELDS, mNameLayout != null && mNameLayout.getVisibility() == View.VISIBLE);
    }

    public void addLead() {
        // The keyboard is hidden first, so the error marks or the progress dialog are not covered
        // by it.
        UIUtils.hideKeyboard(this);

        String email = mEmailEditText.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
        } else if (mNameLayout.getVisibility() != View.VISIBLE) {
            showProgressDialog(TAG_PROGRESS_DIALOG, getConfig().t(R.string.actions_saving), false);
            new AddLeadByEmailTask(this, email).execute();
        } else {
            String firstName = mFirstNameEditText.getText().toString().trim();
            String lastName = mLastNameEditText.getText().toString().trim();

            // The names are checked in order, so only the first blank field gets an error at a
            // time.
            if (TextUtils.isEmpty(firstName)) {
                mFirstNameEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
            } else if (TextUtils.isEmpty(lastName)) {
                mLastNameEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
            } else {
                UserForm form = new UserForm();
                form.setFirstName(firstName);
                form.setLastName(lastName);
                form.setEmail(email);

                showProgressDialog(TAG_PROGRESS_DIALOG, getConfig().t(R.string.actions_saving), false);
                new LeadEditorTask(this, form).execute();
            }
        }
    }

    public void onEditSuccessful(LeadDTO lead) {
        hideDialog(TAG_PROGRESS_DIALOG);

        // The lead opens before this screen finishes, so going back from the lead skips the
        // editor.
        getRouter().showLead(lead.id);
        finish();
    }

    public void onEditFailed(String error) {
        hideDialog(TAG_PROGRESS_DIALOG);
        // When the task gives a null or empty error, a generic try-again text is shown instead.
        Toast.makeText(this, TextUtils.isEmpty(error) ? getConfig().t(R.string.errors_try_again) : error, Toast.LENGTH_LONG).show();
    }

    public void onEditCancelled() {
        hideDialog(TAG_PROGRESS_DIALOG);
    }

    /** Nobody could be added with the email, so the lead is to be added as a new person. */
    public void onAddByEmailFailed(String email) {
        hideDialog(TAG_PROGRESS_DIALOG);

        // The email the task passes back is written into the field, so the second step sends
        // exactly that address.
        mEmailEditText.setText(email);
        mNameLayout.setVisibility(View.VISIBLE);
        mFirstNameEditText.requestFocus();
    }

    public void onAddByEmailCancelled() {
        hideDialog(TAG_PROGRESS_DIALOG);
    }
}
