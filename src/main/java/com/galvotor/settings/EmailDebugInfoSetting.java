/*
 * Packs the current conference database into a gzip file and offers it as an email attachment.
 * launch shows a progress dialog and starts DbCopyTask. In the background, the task copies the
 * database file into the app's dbs folder, compresses that copy and returns a content URI for the
 * result. Back on the main thread, the task hides the dialog and either opens an email chooser
 * through launchEmailIntent or shows a failure toast. The email body adds the app version and the
 * conference website.
 */
package com.galvotor.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.config.AppInfo;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class EmailDebugInfoSetting extends Setting{
    private static final String TAG = "EmailDebugInfoSetting";

    private static final String TAG_DB_COPY_DIALOG = "TAG_DB_COPY_DIALOG";

    @Override
    public void launch() {
        // The dialog is shown before the task starts and is hidden in onPostExecute, whichever way
        // the task ends.
        getActivity().showProgressDialog(TAG_DB_COPY_DIALOG, "Extracting Debug Information", true);
        DbCopyTask task = new DbCopyTask();
        task.execute();
    }

    /**
     * Streams source into a gzip file at target in chunks of 1024 bytes, and the loop stops when
     * read returns -1 at end of file. finish writes the remaining compressed data and the gzip
     * trailer before the stream is closed.
     */
    public void gzipFile(String source, String target) throws Exception {
        byte[] buf = new byte[1024];
        GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(target));

        FileInputStream in = new FileInputStream(source);

        int len;
        while ((len = in.read(buf)) > 0) {
            gzos.write(buf, 0, len);
        }

        in.close();

        gzos.finish();
        gzos.close();
    }

    public void launchEmailIntent(Uri targetUri) {
        // setType below clears the mailto data set here, so the recipient travels only in
        // EXTRA_EMAIL and apps are matched by the message/rfc822 type.
        Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", "support@vendor.example", null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@vendor.example" });

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android - " + getConfig().getConference().getSubdomain() + " - Issue/Request");
        emailIntent.setType("message/rfc822");

        StringBuilder sb = new StringBuilder();

        String initDescription = "<p>Please enter your issue description here</p><p><b>--</b></p><p>Project: Mobile<p>\r\n<p>Attached is debug information that Eventora will use to analyze the issue " +
                " I am having. Eventora will keep this information confidential and will not share it with anyone else.</p>\r\n";
        sb.append(initDescription);

        AppInfo appInfo = new AppInfo(getConfig().getContext());
        String appVersion = "<p><b>Version</b>: " + appInfo.getVersionName() + "/" + appInfo.getVersionCode() + "</p>";
        sb.append(appVersion);

        String apiVersion = "<p><b>API Version</b>: 8</p>";
        sb.append(apiVersion);

        String website = "http://";
        String host = getConfig().getConference().getHost();
        if(getConfig().isProduction() && !TextUtils.isEmpty(host)) {
            website = website + host;
        } else {
            website = website + getConfig().getSubdomain() + "." + getConfig().getDomain();
        }

        website = "<p><b>Website</b>: <a href=\"" + website + "\">" + website + "</a></p>";
        sb.append(website);

        // The HTML is converted to styled text, so its tags become formatting instead of being
        // sent as literal markup.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));

        // Every app that can handle the send intent gets read and write access to the attachment.
        // This is needed because the file is shared through a content URI, not a file path.
        if (targetUri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, targetUri);
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, targetUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        getFragment().startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private class DbCopyTask extends AsyncTask<Void, Void, Uri> {
        private File srcDb;
        private File targetDb;

        public DbCopyTask() {
            // Paths are resolved in the constructor, on the thread that creates the task, and the
            // dbs folder is created there if it is missing.
            srcDb = new File(getActivity().getDatabasePath(getConfig().getDbName()).getAbsolutePath());
            File dbFolder = new File(getConfig().getFilesDir(), "dbs");
            dbFolder.mkdirs();
            targetDb = new File(dbFolder, getConfig().getDbName());
        }

        @Override
        protected Uri doInBackground(Void... params) {
            try {
                //copy database to the app's files folder
                InputStream in = new FileInputStream(srcDb);
                OutputStream out = new FileOutputStream(targetDb);

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();

                // The copy is what gets compressed, and the uncompressed copy stays in dbs next to
                // the .gz file.
                String file1 = targetDb.toString();
                String file2 = targetDb.toString() + ".gz";

                gzipFile(file1, file2);

                // The URI names the .gz file under the conference provider's base URI. Any
                // exception above makes the task return null instead.
                Uri uri = ConferenceProvider.BASE_CONTENT_URI.buildUpon().appendPath("/dbs/" + getConfig().getDbName() + ".gz").build();
                return uri;
            } catch(IOException ioe) {
                Log.e(TAG, ioe.toString(), ioe);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // Nothing is shown if the setting is no longer attached to an activity. Otherwise a
            // null URI means extraction failed.
            if(getActivity() != null) {
                getActivity().hideDialog(TAG_DB_COPY_DIALOG);
                if(uri != null) {
                    launchEmailIntent(uri);
                } else {
                    Toast.makeText(getActivity(), "Failed to extract debug information", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
