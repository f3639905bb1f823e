/*
 * Runs a camera barcode scanner and sends each decoded text to a ScannerTask through a retained
 * progress fragment. Depending on the action that comes back, it opens a link or item, shows a
 * toast, or shows a dialog. onResume attaches this fragment as the scan handler and starts the
 * camera once permission is granted, and onPause stops it. After a decode the library leaves the
 * preview paused, so only the dialog buttons and the failed-showItem branch resume scanning. In
 * parallel, a cursor loader counts pending QR-code actions and the options menu is rebuilt to show
 * that count.
 */
package com.galvotor.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.zxing.Result;
import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.ScannerTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.options.ActionOptions;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerFragment extends BaseFragment
  implements ZXingScannerView.ResultHandler, SyncTaskRetainedFragment.ResultHandler, LoaderManager.LoaderCallbacks<Cursor> {
  private static final String TAG_SCAN_ERROR_DIALIG = "TAG_SCAN_ERROR_DIALOG";
  private ZXingScannerView mScannerView;
  protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;
  private Menu mMenu;
  /**
   * Count of pending QR-code actions, written by onLoadFinished; while it is zero the
   * pending-scans menu item is not shown.
   */
  private int pendingScanCount = 0;

  public Menu getMenu() {
    return mMenu;
  }

  public void setMenu(Menu menu) {
    mMenu = menu;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    mMenu = menu;
    this.setupMenu();
  }

  /**
   * Rebuilds the menu from scratch each time the count changes; clearing first stops a second
   * pending-scans item from being added on every load. It does nothing until onCreateOptionsMenu
   * has stored a menu.
   */
  public void setupMenu() {
    if (this.getMenu() != null) {
      this.getMenu().clear();
      this.setupMenuItems(this.getMenu());
    }
  }

  public void setupMenuItems(Menu menu) {
    // With a count of 3 the item title reads as the translated pending-scans label followed by "
    // (3)".
    if (this.pendingScanCount > 0) {
      MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_scanner_pending_actions,
          Menu.NONE, this.getConfig().t(R.string.resources_scanner_pending_scans) + " (" + this.pendingScanCount + ")");
      MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      ToolbarUtils.tintMenuIcon(menuItem, this.getResources().getColor(R.color.toolbar_text_color));
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    if (item.getItemId() == R.id.menu_scanner_pending_actions) {
      Bundle args = new Bundle();
      // The "QRCODE" source matches the loader's filter, so the opened list shows the same pending
      // actions that the menu title counts.
      args.putString(ActionOptions.ACTION_SOURCE_PARAM, "QRCODE");

      Intent intent = getRouter().
          getActionsIntent(this.getConfig().t(R.string.resources_scanner_pending_scans), args);
      startActivity(intent);
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mScannerView = new ZXingScannerView(getActivity());
    return mScannerView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // From here on, finished scan tasks report back through handleResult(DataSyncTask.Result).
    mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.
        getInstance(this, R.string.actions_processing, false);

    // Starts the pending-count query; the three loader callbacks at the end of the class serve
    // this id.
    getLoaderManager().initLoader(R.id.loader_scanner_fragment, null, this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Clears the retained fragment's target before state is saved, so it does not point at this
    // instance while it is being saved.
    if (mSyncTaskRetainedFragment != null) {
      mSyncTaskRetainedFragment.setTargetFragment(null, 0);
    }

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The handler is attached on every resume, before the camera starts, so decodes reach
    // handleResult(Result).
    mScannerView.setResultHandler(this);

    // The camera starts only on grant; a denial closes the whole host activity rather than leaving
    // a blank scanner.
    getBaseActivity().requestCameraPermission(new PermissionHandler() {
      @Override
      public void onPermissionGranted() {
        mScannerView.startCamera();
      }

      @Override
      public void onPermissionDenied() {
        getBaseActivity().finish();
      }
    });
  }

  @Override
  public void handleResult(Result rawResult) {
    // Any failure to play the notification sound is swallowed, so a missing sound never blocks
    // processing the scan.
    try {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getActivity().getApplicationContext(), notification);
        r.play();
    } catch (Exception e) {}

    final DataSyncTask task = new ScannerTask(this.getConfig(), rawResult.getText());
    if (mSyncTaskRetainedFragment != null) {
      // The task start is posted to the UI thread. If the retained fragment is still null, the
      // scan is dropped and the preview is not resumed.
      getBaseActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mSyncTaskRetainedFragment.startTask(task);
        }
      });

    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mScannerView.stopCamera();
  }

  @Override
  public void handleResult(DataSyncTask.Result result) {
    // On success the Action is sorted by its destroyed flag and sync state id, checked in this
    // order.
    if (result.isSuccess()) {
      Action action = (Action) result.getResult();

      // Destroyed with sync state 3: for target type 12 the item's display value opens as a link
      // if URLUtil accepts it, and otherwise is shown as unrecognized text. Any other target type
      // shows the action's error.
      if (action.isDestroyed() && action.getSyncStateId() == 3) {
        if (action.getTargetTypeId() == 12) {
          Item item = action.getTargetItem();
          String itemDisplayValue = item.getDisplayValue();

          if (URLUtil.isValidUrl(itemDisplayValue)) {
            getRouter().showLink(itemDisplayValue, itemDisplayValue);
          } else {
            this.showScanAlertDialog(getString(R.string.resources_scanner_unrecognized_text), itemDisplayValue);
          }
        } else {
          this.showScanAlertDialog(null, action.getError());
        }
      } else if (!action.isDestroyed() && action.getSyncStateId() == 2) {
        // Not destroyed with sync state 2 means the action is pending; the title is built as
        // "<action type label> - <pending label>".
        int translationKey = Translation.getKeyForActionType(action.getActionType());
        String title = this.getConfig().t(translationKey) + " - " + this.getConfig().t(R.string.resources_action_pending_state);
        String message = action.getError();

        // EXHIBITOR_LEAD_ADD always gets the dialog. Other types try showItem first and fall back
        // to the dialog only when it returns false; when the item opens, a toast carries the title
        // and error instead.
        if (action.getActionType().equals("EXHIBITOR_LEAD_ADD") ||
            !getRouter().showItem(action.getTargetId(), action.getTargetTypeId())) {
          this.showScanAlertDialog(title, message);
        } else {
          message = title + ". " + message;
          Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
      } else if (action.isDestroyed()) {
        // Any other destroyed action counts as a success. The preview resumes only when no item
        // screen was opened, and the success toast is shown either way.
        if (!getRouter().showItem(action.getTargetId(), action.getTargetTypeId())) {
          mScannerView.resumeCameraPreview(this);
        }

        int translationKey = Translation.getKeyForActionType(action.getActionType());
        String message = this.getConfig().t(translationKey) + " " + this.getConfig().t(R.string.actions_successful);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
      }
    } else {
      // On failure the result carries the error text instead of an Action.
      String responseError = (String) result.getResult();
      this.showScanAlertDialog(null, responseError);
    }
  }

  public void showScanAlertDialog(String title, String message) {
    Bundle args = new Bundle();
    // A null or empty title falls back to "<scan label> <failed label>".
    args.putString("title", TextUtils.isEmpty(title) ? getString(R.string.actions_scan) + " " +  getString(R.string.resources_action_failed_state) : title);
    args.putString("message", message);
    args.putInt("yes_res_id", R.string.actions_ok);
    args.putBoolean("cancelable", false);

    // Both buttons resume the camera preview, so the next scan becomes possible only after this
    // dialog is dismissed.
    ConfirmationDialogHandler handler = new ConfirmationDialogHandler() {
      @Override
      public void onPositiveConfirmation(DialogInterface dialog, int whichButton) {
        mScannerView.resumeCameraPreview(ScannerFragment.this);
      }

      @Override
      public void onNegativeConfirmation(DialogInterface dialog, int whichButton) {
        mScannerView.resumeCameraPreview(ScannerFragment.this);
      }
    };

    DialogFragment newFragment = GenericConfirmationDialogFragment.newInstance(args, handler);
    newFragment.show(getActivity().getSupportFragmentManager(), TAG_SCAN_ERROR_DIALIG);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Map<String, Object> queryParams = new HashMap<>();
    queryParams.put("source", "QRCODE");
    queryParams.put("full_query", true);

    Long exhibitorId = getConfig().getExhibitorId();
    // Without an exhibitor id the count covers the user's own actions with from_type_id 2; with
    // one, it covers the exhibitor's actions with from_type_id 3.
    if (exhibitorId == null) {
      queryParams.put("from_id", getConfig().getUserId());
      queryParams.put("from_type_id", 2);
    } else {
      queryParams.put("from_id", exhibitorId);
      queryParams.put("from_type_id", 3);
    }

    Uri contentUri = ConferenceProvider.tableUri("actions");
    contentUri = UriUtils.appendParameters(contentUri, queryParams);
    contentUri = getConfig().buildUri(contentUri);

    // The count(*) projection yields a single-row cursor whose only column is the number of
    // matching actions.
    CursorLoader cursorLoader = new CursorLoader(getActivity(), contentUri,
        new String[]{"count(*)"}, null, null, null);
    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
    // Reset first so that a null cursor leaves the count at zero and the menu item hidden; the
    // loop keeps the last row's value.
    pendingScanCount = 0;

    if (c != null) {
      for (c.moveToFirst();!c.isAfterLast(); c.moveToNext()) {
        this.pendingScanCount = c.getInt(0);
      }
    }

    this.setupMenu();
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // no action necessary
  }
}
