/*
 * Uploads an image as the current user's profile photo, then records the returned icon URI on the
 * user's row in the local items table and notifies observers of users. The background step fills
 * mError and mIconUri. onPostExecute then uses an empty mError to choose between the success
 * callback with the URI and the failure callback with the message. A null image URI skips the
 * upload, and the task then reports success with a null icon URI.
 */
package com.galvotor.asynctasks;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.activities.UserProfileActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.ItemIconDTO;
import com.galvotor.api.forms.ItemIconForm;
import com.galvotor.api.utils.IOUtils;
import com.galvotor.config.Config;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Item;
import com.galvotor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadPhotoTask extends AsyncTask<Void, Void, Void>
{
    private static final String TAG = "UploadPhotoTask";
    private UserProfileActivity mActivity;
    private Config mConfig;
    private Uri mImageUri = null;
    private Galvotor mClient;
    private String mIconUri;
    private String mError;



    public UploadPhotoTask(UserProfileActivity activity, Uri imageUri)
    {
        mActivity = activity;
        mConfig = activity.getConfig();
        mImageUri = imageUri;
        mClient = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
    }



    @Override
    protected void onPreExecute()
    {

    }



    @Override
    protected Void doInBackground(Void... arg0)
    {
        // Reset so that an empty error after the background step means success.
        mError = "";

        // if there is no image, don't even try
        if(mImageUri != null) {
            ContentResolver cr = mConfig.getContentResolver();
			
			/*
			 * Get the image's MIME type from the content resolver or the URI itself,
			 * falling back to JPEG
			 */
            String mimeType = null;

            // Only content and file URIs are inspected. Any other scheme, or a type neither lookup
            // finds, ends up as image/jpeg.
            if(mImageUri.toString().startsWith("content://")) {
                mimeType = cr.getType(mImageUri);
            } else if(mImageUri.toString().startsWith("file://")) {
                // File URIs get a type guessed from the name in the URI string, such as its
                // extension.
                mimeType = URLConnection.guessContentTypeFromName(mImageUri.toString());
            }

            if(TextUtils.isEmpty(mimeType)) {
                mimeType = "image/jpeg";
            }


            /*
             * Create the request body and make the request
             */
            try {
                InputStream is = cr.openInputStream(mImageUri);
                // The request body streams the image with the resolved MIME type.
                RequestBody body = IOUtils.createRequestBody(MediaType.parse(mimeType), is);
                GalvotorService service = mClient.getService();

                ItemIconForm ii = new ItemIconForm();
                // The icon is attached to the current user with type "user".
                ii.setId(mConfig.getUserId());
                ii.setType("user");
                ii.setPhoto(body);

                ItemIconDTO ir = service.createIcon(ii.getBody()).body();

                // write the photo URI to the user record
                ColumnValues cvs = mConfig.getDbHelper().newColumnValues();
                cvs.put("icon_uri", ir.icon.uri);
                DbOperation op = DbOperation.newUpdate("items");
                // The two arguments fill the placeholders in order: z_id is the current user id
                // and z_type_id is 2.
                op.setSelection("items.z_id = ? AND items.z_type_id = ?",
                                mConfig.getUserId(), 2);
                op.setColumnValues(cvs);
                Item.processOperation(mConfig.getDbHelper(), op);

                // The change is announced under users rather than items, so listeners on users see
                // the new icon.
                mConfig.getDbHelper().notifyChange("users");

                // Set only after the database update; if any earlier step throws, it stays null
                // and mError holds the message.
                mIconUri = ir.icon.uri;
            } catch(IOException e) {
                mError = e.toString();
                Log.e(TAG, e.toString(), e);
            } catch(GalvotorError e) {
                // API errors report the server's error body; other failures report the exception
                // text.
                mError = e.getErrorBody();
                Log.e(TAG, e.toString(), e);
            } catch(Exception e) {
                mError = e.toString();
                Log.e(TAG, e.toString(), e);
            }
        }


        // return null because this is AsyncTask<Void, Void, Void>
        return null;
    }



    @Override
    protected void onCancelled()
    {
        mActivity.onUploadCancelled();
    }



    @Override
    protected void onPostExecute(Void args)
    {
        // Skips both callbacks when there is no activity to notify.
        if(mActivity != null) {
            if(TextUtils.isEmpty(mError)) {
                mActivity.onUploadSuccessful(mIconUri);
            } else {
                mActivity.onUploadFailed(mError);
            }
        }
    }
}
