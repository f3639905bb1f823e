/*
 * Shows a web page in a WebView, starting from getURL, which returns null in this class and can be
 * overridden. onCreateView configures the view, installs its clients and then calls loadPage.
 * Every link the page follows goes through shouldOverrideUrlLoading, which hands it to an external
 * app, starts a survey-save sync task, passes it to the app router, or loads it back into the
 * view. The auth header from getHeaders is attached only to https URLs on the conference host or
 * on a listed domain. Survey-save results arrive in handleResult from the retained fragment set up
 * in onActivityCreated.
 */
package com.galvotor.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SurveyResponseTask;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZWebViewFragment extends BaseFragment implements SyncTaskRetainedFragment.ResultHandler {
   private static final String TAG = "ZWebViewFragment";

   /**
    * Read by isUrlWhitelisted: a host matches an entry exactly or as a subdomain, so
    * "a.foundation.example" matches but "xfoundation.example" does not, because the suffix test
    * needs a leading dot.
    */
   private static final List<String> SAFE_DOMAINS = new ArrayList<String>();
   static {
      SAFE_DOMAINS.add("eventapp.example");
      SAFE_DOMAINS.add("staging.eventapp.example");
      SAFE_DOMAINS.add("eventapp.z.devhost.example");
      SAFE_DOMAINS.add("eventapp.d.devhost.example");
      SAFE_DOMAINS.add("foundation.example");

   }

   /**
    * Null before onCreateView and after onDestroy; loadPage and openInBrowser check for this.
    */
   protected WebView mWebView;
   protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;
   /**
    * Only the first link navigation to a listed URL in shouldOverrideUrlLoading carries headers;
    * later ones load without them. loadPage ignores this flag.
    */
   private boolean mFirstLoad = true;
   private ViewGroup mRootView;
   private ProgressBar mProgressBar;
   /**
    * Built lazily by getHeaders and reused across loads.
    */
   private HashMap<String, String> mHeaders;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.web_view, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Only unknown items fall through to the superclass.
      boolean handled = true;

      switch (item.getItemId()) {
         case R.id.menu_refresh:
            loadPage();
            break;
         case R.id.menu_open_in_browser:
            openInBrowser();
            break;
         default:
            handled = super.onOptionsItemSelected(item);
            break;
      }

      return handled;
   }

   public void loadPage() {
      if (mWebView != null) {
         // A .pdf URL is rewritten to the http docs viewer address, which then fails the https
         // check in isUrlWhitelisted, so no headers go with it.
         String url = sanitizeUrl(getURL());
         Log.v(TAG, "URL = " + url);

         // Auth headers are only sent to whitelisted hosts.
         if (isUrlWhitelisted(url)) {
            Log.v(TAG, "Headers = " + getHeaders());
            mWebView.loadUrl(url, getHeaders());
         } else {
            mWebView.loadUrl(url);
         }
      }
   }

   public void openInBrowser() {
      if (mWebView != null) {
         // Opens the page currently shown, not the starting URL, in whichever app handles
         // ACTION_VIEW.
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
         startActivity(intent);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Log.v(TAG, "onCreateView()");
      getBaseActivity().setProgressBarVisibility(true);
      mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_web_view, container, false);
      mProgressBar = (ProgressBar) mRootView.findViewById(R.id.zwebview_progress);
      mWebView = (WebView) mRootView.findViewById(R.id.web_view);
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.getSettings().setBuiltInZoomControls(true);
      mWebView.getSettings().setSupportZoom(true);

      // Allow non-secured (http://) to load within a secured (https://) webview
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }

      // Clears every cookie each time the view is built, so no cookie from an earlier session goes
      // out; authentication goes through the header instead.
      CookieManager.getInstance().removeAllCookie();

      mWebView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v(TAG, "URL = " + url);
            Uri uri = Uri.parse(url);

            if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("ftp:") ||
                  url.startsWith("market:") || url.contains("rel=external") ||
                  (!url.contains("docs.google.com") && url.endsWith(".pdf"))) {
               String strippedUrl = url.replace("&rel=external", "");
               strippedUrl = strippedUrl.replace("rel=external", "");

               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strippedUrl));
               // When no app handles the scheme, the error is logged and the view stays on its
               // page, because the method still returns true.
               try {
                  startActivity(intent);
               } catch (ActivityNotFoundException e) {
                  Log.e(TAG, e.toString(), e);
               }
            } else if (isUrlWhitelisted(url) && uri.getPath().startsWith("/survey_response/save")) {
               DataSyncTask task = new SurveyResponseTask(getConfig(), url);

               if (mSyncTaskRetainedFragment != null) {
                  // Starts the task on the UI thread; with no retained fragment yet, nothing runs.
                  getBaseActivity().runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        mSyncTaskRetainedFragment.startTask(task);
                     }
                  });
               }
            } else {
               String sanitizedUrl = sanitizeUrl(url);
               // The router gets the first chance; only URLs it declines are loaded here.
               if (!getRouter().handleInternalUri(sanitizedUrl)) { // load everything else in the WebView
                  if (isUrlWhitelisted(sanitizedUrl) && mFirstLoad) {
                     Log.v(TAG, "Headers = " + getHeaders());
                     view.loadUrl(sanitizedUrl, getHeaders());
                     mFirstLoad = false;
                  } else {
                     view.loadUrl(sanitizedUrl);
                  }
               }
            }

            // Returning true stops the WebView from navigating by itself, so every load happens
            // through the explicit loadUrl calls above.
            return true;
         }
      });

      // Downloads are handed to an external app by URL instead of being fetched in the view.
      mWebView.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
         }
      });

      mWebView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int progress) {
            Log.v(TAG, "Progress = " + progress);
            mProgressBar.setProgress(progress);
            if (progress >= 100) {
               mProgressBar.setVisibility(View.GONE);
            } else {
               mProgressBar.setVisibility(View.VISIBLE);
            }
         }

         @Override
         public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.v(TAG, cm.message() + " -- From line "
                  + cm.lineNumber() + " of "
                  + cm.sourceId());
            // Returning true marks the message as handled after logging it here.
            return true;
         }

         @Override
         public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.v(TAG, message + " -- From line "
                  + lineNumber + " of "
                  + sourceID);
         }
      });

      String userAgent = mWebView.getSettings().getUserAgentString();
      // Appends a marker, e.g. "Mozilla/5.0 ... Safari/537.36" becomes "Mozilla/5.0 ...
      // Safari/537.36 embedded".
      userAgent = userAgent + " embedded";

      // tag the user agent as embedded
      mWebView.getSettings().setUserAgentString(userAgent);

      // Runs only after the settings and clients are in place, so the first load already uses
      // them.
      loadPage();

      // The activity keeps this reference until onDestroy clears it.
      getBaseActivity().setWebView(mWebView);

      return mRootView;
   }

   @Override
   public void handleResult(DataSyncTask.Result result) {
      // Both outcomes show the result text as a toast, then return to the home screen.
      if(!result.isSuccess()) {
         Toast.makeText(getContext(), result.getResult().toString(), Toast.LENGTH_SHORT).show();
      } else {
         Toast.makeText(getContext(), result.getResult().toString(), Toast.LENGTH_SHORT).show();
      }

      getRouter().showHome();
   }

   public String sanitizeUrl(String url) {
      if (!TextUtils.isEmpty(url)) {
         if (!url.contains("docs.google.com") && url.endsWith(".pdf")) {
            String newUrl = "http://docs.google.com/gview?embedded=true&url=" + url;
            return newUrl;
         }
      }

      return url;
   }

   public boolean isUrlWhitelisted(String urlString) {
      if (!TextUtils.isEmpty(urlString)) {
         try {
            Uri url = Uri.parse(urlString);
            if (!"https".equalsIgnoreCase(url.getScheme())) {
               return false;
            }
            // The conference host is compared ignoring case, but the list entries are matched with
            // case-sensitive equals and endsWith.
            String currentHost = getConfig().getConference().getHost();
            if (url.getHost().equalsIgnoreCase(currentHost)) {
               return true;
            } else {
               String host = url.getHost();
               for (String whitelistedDomain : SAFE_DOMAINS) {
                  // match the domain itself or one of its subdomains
                  if (host.equals(whitelistedDomain) || host.endsWith("." + whitelistedDomain)) {
                     return true;
                  }
               }
            }
         } catch (Exception e) {
            // Any parse failure or missing host is logged and counts as not listed.
            Log.e(TAG, e.toString(), e);
         }
      }

      return false;
   }

   /**
    * Both loadPage and getScreenName depend on this value.
    */
   public String getURL() {
      return null;
   }

   public HashMap<String, String> getHeaders() {

      // For an anonymous user the map stays empty and is rebuilt on each call, so a token appears
      // once the user is no longer anonymous.
      if (mHeaders == null || mHeaders.isEmpty()) {
         mHeaders = new HashMap<String, String>();

         if (!getConfig().isAnonymousUser()) {
            mHeaders.put("X-Galvotor-Auth-Token", getConfig().getToken());
         }
      }

      return mHeaders;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Log.v(TAG, "onActivityCreated()");
      mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_processing, false);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // detach the retained fragment from this one
      if (mSyncTaskRetainedFragment != null) {
         // The retained fragment can outlive this instance, so its target is cleared before this
         // one is saved and torn down.
         mSyncTaskRetainedFragment.setTargetFragment(null, 0);
      }

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onPause() {
      super.onPause();
      Log.v(TAG, "onPause()");
      // Pauses the WebView after the fragment, while onResume resumes it before super.
      mWebView.onPause();
   }

   @Override
   public void onResume() {
      Log.v(TAG, "onResume()");
      mWebView.onResume();
      super.onResume();
   }

   @Override
   public void onDestroy() {
      Log.v(TAG, "onDestroy()");
      getBaseActivity().setProgressBarVisibility(false);
      if (mWebView != null) {
         // Nulling the field turns later loadPage and openInBrowser calls into no-ops.
         mWebView.destroy();
         mWebView = null;
         getBaseActivity().setWebView(null);
      }
      super.onDestroy();
   }

   @Override
   public void onStart() {
      super.onStart();
      // The screen name is getURL, so tracking records the page address.
      getBaseActivity().trackScreen(getScreenName());
   }

   public String getScreenName() {
      return getURL();
   }
}
