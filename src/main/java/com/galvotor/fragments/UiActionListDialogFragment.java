/*
 * Base for dialogs that list UiAction rows, which a subclass builds in buildUiActions. showActions
 * creates the named subclass, calls its initialize hook with the source view, then shows it
 * through the view's BaseActivity. onCreateDialog inflates the layout, lets setupUi adjust it, and
 * binds the cached action list to the action_list ListView; tapping an enabled action runs it and
 * closes the dialog. The helper methods pass translation, routing, config and action-type checks
 * through to the hosting BaseActivity.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.UiActionDialogListAdapter;
import com.galvotor.config.Config;
import com.galvotor.uiactions.UiAction;
import com.galvotor.util.Router;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class UiActionListDialogFragment extends DialogFragment {

    private List<UiAction>      uiActions;
    private AlertDialog         dialog;

    public static void showActions(View view, String className)
    {
        // Create fragment
        UiActionListDialogFragment fragment;
        // className must name a concrete subclass with a public no-argument constructor; it also
        // serves as the fragment tag in show.
        fragment = (UiActionListDialogFragment) DialogFragment.instantiate(view.getContext(), className, null);

        // Initialize fragment
        fragment.initialize(view);

        // Show fragment
        BaseActivity activity;
        // The view must belong to a BaseActivity, or this cast fails.
        activity = (BaseActivity) UIUtils.getActivity(view);
        fragment.show(activity.getSupportFragmentManager(), className);
    }

    /**
     * No-op hook, called before show, in which subclasses read what they need from the view.
     */
    public void initialize(View view)
    {

    }

    /**
     * A dialog that the system rebuilds (after a rotation, say) has lost what initialize read from
     * the view, so it is closed instead of shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * An overriding layout must still contain a ListView with id action_list, which onCreateDialog
     * looks up.
     */
    public int getLayoutResId()
    {
        return R.layout.fragment_actions_dialog;
    }

    /**
     * No-op hook, called after inflation and before the action list is bound.
     */
    public void setupUi(View rootView)
    {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Activity activity;
        activity = getActivity();

        LayoutInflater inflater;
        inflater = getActivity().getLayoutInflater();

        // Inflate dialog content
        View rootView;
        rootView = inflater.inflate(getLayoutResId(), null);

        setupUi(rootView);

        // Configure dialog contents
        ListView actionListView;
        actionListView = (ListView) rootView.findViewById(R.id.action_list);

        BaseAdapter adapter;
        // The adapter and the click handler both call getUiActions, which returns the same cached
        // list, so a row position indexes the action that row shows.
        adapter = new UiActionDialogListAdapter(getBaseActivity(), getUiActions());
        actionListView.setAdapter(adapter);

        actionListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UiAction action;
                action = getUiActions().get(position);

                // Tapping a disabled action does nothing, and the dialog stays open.
                if (!action.isDisabled()) {
                    action.execute();
                    dialog.cancel();
                }
            }
        });

        // Create dialog
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);

        String title;
        title = getDialogTitle();

        // A null title, which is the default, leaves the dialog untitled.
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setView(rootView);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    public BaseActivity getBaseActivity()
    {
        return (BaseActivity) getActivity();
    }

    public String t(String key, int defaultResId)
    {
        return getBaseActivity().t(key, defaultResId);
    }

    public String t(String key)
    {
        return getBaseActivity().t(key);
    }

    public boolean isEnabled(String actionTypeKey)
    {
        // Get prefixed key
        String prefixedActionTypeKey;
        // Example: prefix item and key edit give item_edit; with the default empty prefix the key
        // becomes _edit.
        prefixedActionTypeKey = getActionTypePrefix() + "_" + actionTypeKey;

        return getBaseActivity().isActionTypeEnabled(prefixedActionTypeKey);
    }

    public Router getRouter()
    {
        return getBaseActivity().getRouter();
    }

    public Config getConfig()
    {
        return getBaseActivity().getConfig();
    }

    public List<UiAction> getUiActions()
    {
        // The list is built once and cached. A null from buildUiActions becomes an empty list, so
        // this method does not return null.
        if (uiActions == null) {
            uiActions = buildUiActions();

            if (uiActions == null) {
                uiActions = new ArrayList<>();
            }
        }

        return uiActions;
    }

    public String getDialogTitle()
    {
        return null;
    }

    public String getActionTypePrefix()
    {
        return "";
    }

    /**
     * This method is package-private, so a concrete subclass must be in this package to implement
     * it.
     */
    abstract List<UiAction> buildUiActions();

}
