/*
 * Profile form fragment: onCreateView inflates the four fields and, on a fresh start, fills the
 * name and email from the configured user. submit validates the fields in on-screen order and
 * builds a UserForm for the hosting UserEditActivity. The password field is never prefilled.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvotor.R;
import com.galvotor.activities.UserEditActivity;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.util.UIUtils;

/**
 * The profile form of the sign-up and activation screen: name, email and password, filled from the
 * current user when there is one. UserEditActivity's submit button calls submit().
 */
public class UserEditorFragment extends BaseFragment {
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText passwordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_editor, container, false);
        firstNameField = (EditText) rootView.findViewById(R.id.first_name);
        lastNameField = (EditText) rootView.findViewById(R.id.last_name);
        emailField = (EditText) rootView.findViewById(R.id.email);
        passwordField = (EditText) rootView.findViewById(R.id.password);

        UserDTO user = getConfig().getUser();
        // Only on first creation: after a restore the EditTexts bring back what the user typed,
        // and the stored user must not overwrite it.
        if (savedInstanceState == null && user != null) {
            firstNameField.setText(user.firstName);
            lastNameField.setText(user.lastName);
            emailField.setText(user.email);
        }

        return rootView;
    }

    /**
     * Marks the first blank field, or a password shorter than 6 characters, and sends nothing;
     * otherwise hands the form to the activity's edit task.
     */
    public void submit() {
        UIUtils.hideKeyboard(getBaseActivity());

        // Stops at the first blank field in this order, so only one error shows at a time; text
        // made only of whitespace counts as blank.
        for (EditText field : new EditText[] { firstNameField, lastNameField, emailField, passwordField }) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getConfig().t(R.string.errors_cant_be_blank));
                field.requestFocus();
                return;
            }
        }

        // The password is checked and sent untrimmed, unlike the other fields: " abc12 " is 7
        // characters and passes, while "abc12" is 5 and fails.
        String password = passwordField.getText().toString();
        if (password.length() < 6) {
            passwordField.setError(getConfig().t(R.string.errors_password_length));
            passwordField.requestFocus();
            return;
        }

        // All checks have passed at this point; the names and the email are trimmed before they go
        // into the form.
        UserForm form = new UserForm();
        form.setFirstName(firstNameField.getText().toString().trim());
        form.setLastName(lastNameField.getText().toString().trim());
        form.setEmail(emailField.getText().toString().trim());
        form.setPassword(password);

        ((UserEditActivity) getActivity()).executeUserEditTask(form);
    }
}
