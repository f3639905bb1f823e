/*
 * Uploads one post, creating it on the server when it is a new record and updating it otherwise.
 * The returned post is then stored locally, and the outcome is reported in a Result. Any attached
 * image is opened as a stream with a MIME type before the form is built. When the device is
 * offline, a failure result comes back without any request being made.
 */
package com.galvotor.asynctasks;

import android.net.Uri;
import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.forms.PostForm;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.util.NetworkUtils;

import java.net.URLConnection;

public class SyncPostToNetworkTask extends DataSyncTask {

    private static final String TAG = "SyncPostToNetwork";

    /**
     * The post to send; doInBackground sets its image stream, MIME type and exhibitor id.
     */
    private Post mPost;

    public SyncPostToNetworkTask(Config config, Post post) {
        super(config);
        this.mPost = post;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        Result result = new Result();
        // With no network, the result carries success false and the localized no-internet message.
        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));
        } else {
            try {
                String imageUri = mPost.getImageUri();
                if (!StringUtils.isEmpty(imageUri)) {
                    Uri uri = Uri.parse(imageUri);
                    String mimeType = null;
                    // The MIME type comes from the content resolver for content URIs and from the
                    // file name for file URIs. Other schemes and unknown types fall back to
                    // image/jpeg; for example, a file URI ending in .png yields image/png.
                    if (imageUri.startsWith("content://")) {
                        mimeType = getConfig().getContentResolver().getType(uri);
                    } else if (imageUri.startsWith("file://")) {
                        mimeType = URLConnection.guessContentTypeFromName(imageUri);
                    }

                    if (StringUtils.isEmpty(mimeType)) {
                        mimeType = "image/jpeg";
                    }

                    mPost.setMimeType(mimeType);
                    mPost.setImageInputStream(getConfig().getContentResolver()
                            .openInputStream(uri));
                }

                mPost.setExhibitorId(getConfig().getExhibitorId());

                PostForm form = mPost.getForm();

                Galvotor api = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = api.getService();

                PostDTO post;

                // A new post is given the current user as owner before the create call; an
                // existing post is updated by its id.
                if (mPost.isNewRecord()) {
                    form.setOwnerId(getConfig().getUserId());
                    form.setOwnerType(DbConstants.getTypeClass(2));
                    post = service.createPost(form.getBody()).body();
                } else {
                    post = service.updatePost(mPost.getId(), form.getBody()).body();
                }

                Post.createOrUpdate(getConfig().getDbHelper(), post);

                result.setSuccess(true);

                result.setResult(post);
            } catch (GalvotorError e) {
                Log.e(TAG, e.toString(), e);
                result.setResult(e.getErrorBody());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                result.setResult("An error has occurred");
            }
        }

        return result;
    }
}
