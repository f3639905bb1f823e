/*
 * Edits a user's profile: zOnCreate fills the name fields from the configured user and wires the
 * photo views and the save button. save checks the names and starts UpdateProfileTask, while a
 * picked photo starts UploadPhotoTask at once. Both tasks report back through the onUpdate and
 * onUpload callbacks, each of which first hides the one shared progress dialog.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.UpdateProfileTask;
import com.galvotor.asynctasks.UploadPhotoTask;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.util.IconLoader;
import com.galvotor.util.ImagePicker;

/**
 * Edits the signed-in user's profile (the USER_ID extra): the name, saved with UpdateProfileTask,
 * and the photo, picked from the gallery or the camera and uploaded at once with UploadPhotoTask.
 */
public class UserProfileActivity extends BaseActivity {
    /**
     * Intent extra naming whose profile is updated; without it getProfileUserId falls back to the
     * configured user's id.
     */
    public static final String USER_ID = "user_id";

    /**
     * Request code that onActivityResult matches to pick out the photo picker's result.
     */
    private static final int PICK_PHOTO_REQUEST = 1;
    /**
     * One tag for both the save and the upload dialog, so every callback below can hide whichever
     * one is showing.
     */
    private static final String TAG_PROGRESS_DIALOG = "profile_progress_dialog";

    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private ImageView mPhotoView;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);
        setDefaultTitle(getConfig().t(R.string.profile_edit));

        mFirstNameEditText = (EditText) findViewById(R.id.user_first_name);
        mLastNameEditText = (EditText) findViewById(R.id.user_last_name);
        mPhotoView = (ImageView) findViewById(R.id.user_photo);

        UserDTO user = getConfig().getUser();

        // Names are filled only on a fresh start, because after recreation the EditTexts restore
        // what was typed and setText would overwrite it.
        if (user != null && savedInstanceState == null) {
            mFirstNameEditText.setText(user.firstName);
            mLastNameEditText.setText(user.lastName);
        }

        // The photo is loaded on every creation, including recreation, whenever the configured
        // user has an icon.
        if (user != null && user.icon != null) {
            loadPhoto(user.icon.uri);
        }

        // The photo itself and the separate photo button both open the picker.
        View.OnClickListener pickPhoto = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        };
        mPhotoView.setOnClickListener(pickPhoto);
        findViewById(R.id.user_photo_button).setOnClickListener(pickPhoto);

        findViewById(R.id.user_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    public long getProfileUserId() {
        // Example: with no USER_ID extra and a configured user id of 42, this returns 42.
        return getIntent().getLongExtra(USER_ID, getConfig().getUserId());
    }

    public void loadPhoto(String iconUri) {
        IconLoader.getInstance(this, R.drawable.default_user_logo).load(iconUri, mPhotoView);
    }

    public void pickPhoto() {
        // The picker starts only once permission is granted; a denial does nothing, so no dialog
        // is ever left open.
        requestImagePickerPermission(new PermissionHandler() {
            @Override
            public void onPermissionGranted() {
                startActivityForResult(ImagePicker.getIntent(UserProfileActivity.this), PICK_PHOTO_REQUEST);
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_PHOTO_REQUEST) {
            // A null URI means no usable image came back; then no dialog is shown, so no callback
            // has to hide one.
            Uri imageUri = ImagePicker.getImageUriFromResult(this, resultCode, data);

            if (imageUri != null) {
                // The dialog goes up before the task starts; onUploadSuccessful, onUploadFailed or
                // onUploadCancelled takes it down.
                showProgressDialog(TAG_PROGRESS_DIALOG, getConfig().t(R.string.actions_saving), false);
                new UploadPhotoTask(this, imageUri).execute();
            }
        }
    }

    public void save() {
        String firstName = mFirstNameEditText.getText().toString().trim();
        String lastName = mLastNameEditText.getText().toString().trim();

        // Only the first blank field gets an error, so a blank last name is flagged only once the
        // first name is filled. The names are trimmed first, so a name of only spaces counts as
        // blank.
        if (TextUtils.isEmpty(firstName)) {
            mFirstNameEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
        } else if (TextUtils.isEmpty(lastName)) {
            mLastNameEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
        } else {
            UserForm form = new UserForm();
            form.setFirstName(firstName);
            form.setLastName(lastName);

            showProgressDialog(TAG_PROGRESS_DIALOG, getConfig().t(R.string.actions_saving), false);
            // getProfileUserId decides whose profile the form is sent for.
            new UpdateProfileTask(this, getProfileUserId(), form).execute();
        }
    }

    public void onUpdateSuccessful() {
        hideDialog(TAG_PROGRESS_DIALOG);
        // A successful save closes the screen, while a failed one keeps it open with the typed
        // names.
        finish();
    }

    public void onUpdateFailed(String error) {
        hideDialog(TAG_PROGRESS_DIALOG);
        // A null or empty error falls back to the generic try-again text.
        Toast.makeText(this, TextUtils.isEmpty(error) ? getConfig().t(R.string.errors_try_again) : error, Toast.LENGTH_LONG).show();
    }

    public void onUpdateCancelled() {
        hideDialog(TAG_PROGRESS_DIALOG);
    }

    public void onUploadSuccessful(String iconUri) {
        hideDialog(TAG_PROGRESS_DIALOG);
        // Shows the photo from the URI the upload returned; the screen stays open.
        loadPhoto(iconUri);
    }

    public void onUploadFailed(String error) {
        hideDialog(TAG_PROGRESS_DIALOG);
        // Unlike onUpdateFailed, the error is shown as given, with no fallback text.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    public void onUploadCancelled() {
        hideDialog(TAG_PROGRESS_DIALOG);
    }
}
