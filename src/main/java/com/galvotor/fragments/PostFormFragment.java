/*
 * Base for screens that create or edit a post. Subclasses supply the layout, the post type and
 * updatePostData, which copies field values into mData. Form data comes either from JSON saved in
 * the instance state or, when none was saved, from a PostFormDataLoader, and both paths end in
 * onLoadFinished, which sets mData. The save menu item copies the fields into the post and sends
 * it through a retained progress-dialog fragment, and a successful result finishes the activity.
 * The add-photo button asks for permission, opens an image picker, then stores the picked URI on
 * the post and shows a preview.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostToNetworkTask;
import com.galvotor.db.models.Post;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.loaders.PostFormDataLoader;
import com.galvotor.util.ImagePicker;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;
import com.galvotor.viewhelpers.PostFormData;

public abstract class PostFormFragment extends BaseFragment implements SyncTaskRetainedFragment.ResultHandler
{
    public final static String SHOW_IMAGE_PICKER = "SHOW_IMAGE_PICKER";
    /**
     * Bundle key for the form data kept as JSON across recreation.
     */
    public final static String FORM_DATA = "FORM_DATA";

    /**
     * Null until loading finishes; handlePostDoneMenuItem and onSaveInstanceState both check for
     * that.
     */
    protected PostFormData mData;

    protected View mRootView;

    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;

    /**
     * Views marked Nullable may be missing from a subclass's layout; only the content field is
     * required.
     */
    @Nullable @BindView(R.id.post_subject) EditText mSubjectEditText;
    @BindView(R.id.post_content) protected EditText mContentEditText;
    @Nullable @BindView(R.id.post_image_preview_layout) RelativeLayout mImagePreviewLayout;
    @Nullable @BindView(R.id.post_image_preview) ImageView mImagePreviewView;
    @Nullable @BindView(R.id.post_image_delete_btn) ImageButton mImageDeleteBtn;
    @Nullable @BindView(R.id.post_add_photo_btn) Button mAddPhotoBtn;


    /**
     * Must copy the current field values into mData; it runs before a save and before state is
     * serialised.
     */
    public abstract void updatePostData();
    public abstract int getLayoutResId();

    @Optional
    @OnClick(R.id.post_add_photo_btn)
    public void onAddPhotoClick(View view) {
        // The picker opens only once permission is granted; a denial leaves the form unchanged.
        getBaseActivity().requestImagePickerPermission(new PermissionHandler() {
            @Override
            public void onPermissionGranted() {
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(ImagePicker.getIntent(getBaseActivity()), 1);
            }

            @Override
            public void onPermissionDenied() {
                // Nothing to do
            }
        });
    }

    @Optional
    @OnClick(R.id.post_image_delete_btn)
    public void onImageDeleteBtnClick(View view) {
        // Clears the preview and the post's image URI together, so a later save sends no image.
        mImagePreviewView.setImageDrawable(null);
        mImagePreviewLayout.setVisibility(View.GONE);
        mData.getPost().setImageUri(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("PostStatusFormFragment", "Inside onCreateView() for " + toString());

        mRootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, mRootView);

        mRootView.setVisibility(View.INVISIBLE);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up before any save can be tapped, and save results arrive in handleResult.
        mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_saving, false);

        PostFormData data = null;

        if (savedInstanceState != null) {
            String closeFormData = savedInstanceState.getString(FORM_DATA);
            // A missing or empty saved string falls through to the loader.
            if (!TextUtils.isEmpty(closeFormData)) {
                data = Galvotor.GSON.fromJson(closeFormData, PostFormData.class);
            }
        }

        if (data == null) {
            // Uses the activity's loader manager with id 0, and the callback below forwards the
            // loaded data to onLoadFinished.
            getActivity().getSupportLoaderManager().initLoader(0, null, postFormDataLoader);
        } else {
            // Restored data skips the loader, so unsaved typed text survives recreation.
            onLoadFinished(data);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the save item with a translated title; onOptionsItemSelected matches it by id.
        MenuItem doneMenuItem = menu.add(0, R.id.menu_post_done, 0, getConfig().t(R.string.actions_save));
        MenuItemCompat.setShowAsAction(doneMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        if (item.getItemId() == R.id.menu_post_done) {
            handlePostDoneMenuItem();
        } else {
            // Any other item goes to the superclass, and its result is returned.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void savePost(Post post) {
        DataSyncTask task = new SyncPostToNetworkTask(getConfig(), post);
        // Without a retained fragment, the save is skipped.
        if (mSyncTaskRetainedFragment != null) mSyncTaskRetainedFragment.startTask(task);
    }

    public void loadImage(ImageView imageView, String targetUri, int placeholderId) {
        // The preview container is shown before loading, so an image appears again even after a
        // delete hid it.
        mImagePreviewLayout.setVisibility(View.VISIBLE);

        // Picasso shows the placeholder while loading and fits the image to the view's size.
        Picasso.with(imageView.getContext())
                .load(targetUri)
                .placeholder(placeholderId)
                .fit()
                .into(imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                // When no URI comes back, the post and the preview are left as they were.
                Uri imageUri = ImagePicker.getImageUriFromResult(getActivity(), resultCode, intent);
                if (imageUri != null) {
                    mData.getPost().setImageUri(imageUri.toString());
                    loadImage(mImagePreviewView, imageUri.toString(), R.drawable.image);
                }
                break;
            default:
                break;//nothing to do.
        }
    }

    public void onLoadFinished(PostFormData data) {
        mData = data;
    }

    public void handlePostDoneMenuItem() {
        UIUtils.hideKeyboard(getBaseActivity());
        // Saving before the form data has loaded does nothing.
        if (mData == null) return;
        // Fields are copied into the post first, so the saved post holds what is on screen.
        updatePostData();
        savePost(mData.getPost());
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            // Success closes the whole activity, not just this fragment.
            getActivity().finish();
        } else {
            // On failure the result's text is shown in a long toast and the form stays open.
            Toast.makeText(getActivity(), result.getResult().toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the target means the retained fragment stops pointing at this instance before
        // it is saved for recreation.
        if (mSyncTaskRetainedFragment != null) mSyncTaskRetainedFragment.setTargetFragment(null, 0);
        super.onSaveInstanceState(outState);
        // Field values are copied into mData before serialising so a restore shows what the user
        // typed; this is skipped while mData has not been loaded yet.
        if (mData != null) {
            updatePostData();
            outState.putString(FORM_DATA, Galvotor.GSON.toJson(mData));
        }
    }

    /**
     * Loader callbacks, used only when no saved form data was found.
     */
    private LoaderManager.LoaderCallbacks<PostFormData> postFormDataLoader = new LoaderManager.LoaderCallbacks<PostFormData>() {
        @Override
        public Loader<PostFormData> onCreateLoader(int loaderId, Bundle arguments) {
            // Built from the fragment args and the post type the subclass returns.
            return new PostFormDataLoader(getConfig(), getFragmentArgs(), getPostType());
        }

        @Override
        public void onLoadFinished(Loader<PostFormData> loader, PostFormData data) {
            PostFormFragment.this.onLoadFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<PostFormData> loader) {
            // nothing to do
        }
    };

    /**
     * Post type handled by the subclass, passed on to the data loader.
     */
    public abstract String getPostType();
}
