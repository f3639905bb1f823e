/*
 * Runs a named, data-driven screen flow. A FlowLoader loads the Flow named in the launching
 * intent, and each FlowState names a fragment class that is shown in the content frame. nextState
 * follows the event that leaves the current state, pushes the current id onto prevStateIds and
 * shows the target; back and up pop that stack, and on the first screen the normal back action
 * applies. The name, current state id, previous-id stack and shared flowArgs bundle are saved and
 * restored, so a recreated activity resumes on the same state.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.db.models.Flow;
import com.galvotor.db.models.FlowEvent;
import com.galvotor.db.models.FlowState;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.dbext.models.helpers.FlowStateHelper;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.loaders.FlowLoader;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Flow> {

    private static final String TAG = "FlowActivity";

    /**
     * Keys for the intent and the saved state: NAME and FLOW_ARGS are read from both, the two
     * state-id keys from saved state only.
     */
    public static final String NAME = "flow_name";
    public static final String FLOW_ARGS = "flow_args";
    public static final String CURRENT_STATE_ID = "flow_current_state_id";
    public static final String PREV_STATE_IDS = "flow_prev_state_ids";

    private static final int FLOW_LOADER = 1;

    private String name;
    private Flow flow;
    private FlowState currentState;
    /**
     * Boxed so null can mean no state chosen yet; onLoadFinished then uses the flow's default
     * state.
     */
    private Long currentStateId;
    /**
     * Ids of the states visited before the current one, newest last; null or empty means this is
     * the first screen of the flow.
     */
    private List<Long> prevStateIds;
    private Bundle flowArgs;
    /**
     * Bound to the thread that constructs the activity; used to post setupUi out of the loader
     * callback.
     */
    private Handler handler = new Handler();

    public FlowActivity() {

        super();

        // Created up front so every later putAll has a bundle to merge into.
        flowArgs = new Bundle();
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {

        List<Class<? extends Filter>> toReturn = new ArrayList<>();

        // Needs name to be set already; only the flow named Onboarding skips the authorization
        // filter.
        if (name.equals("Onboarding")) {
            toReturn.add(AuthorizationFilter.class);
        }

        return toReturn;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {

        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_flow);

        // onCreateLoader reads the name field, so name must be set by the time the loader is
        // created.
        getSupportLoaderManager().initLoader(FLOW_LOADER, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString(NAME, name);
        outState.putBundle(FLOW_ARGS, flowArgs);
        // -1 marks a missing state id, as read back in restoreState
        outState.putLong(CURRENT_STATE_ID, currentStateId != null ? currentStateId : -1);

        // The list is copied into a primitive array. An empty or missing stack is stored as null,
        // so restoreState leaves prevStateIds null.
        if ((prevStateIds != null) && (!prevStateIds.isEmpty())) {
            long[] prevIds = new long[prevStateIds.size()];

            for (int i = 0; i < prevStateIds.size(); i++) {
                prevIds[i] = prevStateIds.get(i);
            }

            outState.putLongArray(PREV_STATE_IDS, prevIds);
        } else {
            outState.putLongArray(PREV_STATE_IDS, null);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        super.restoreState(savedInstanceState);

        // The name comes from the intent, and the saved name is used only when the intent gives
        // none. When an intent exists the id fields are cleared, so the ids are then filled from
        // saved state alone.
        Intent intent = getIntent();

        if (intent != null) {
            name = intent.getStringExtra(NAME);

            Bundle bundle = intent.getBundleExtra(FLOW_ARGS);

            if (bundle != null) {
                flowArgs.putAll(bundle);
            }

            // Reset so that a restore always takes the ids from savedInstanceState, never from
            // values left in the fields.
            currentStateId = null;
            prevStateIds = null;
        }

        if (savedInstanceState != null) {
            if (TextUtils.isEmpty(name)) {
                name = savedInstanceState.getString(NAME);
            }

            if (currentStateId == null) {
                long id = savedInstanceState.getLong(CURRENT_STATE_ID, -1);

                if (id != -1) {
                    currentStateId = id;
                }
            }

            if (prevStateIds == null) {
                long[] stateIds = savedInstanceState.getLongArray(PREV_STATE_IDS);

                if (stateIds != null) {
                    prevStateIds = new ArrayList<>();

                    for (int i=0; i < stateIds.length; i++) {
                        prevStateIds.add(stateIds[i]);
                    }
                }
            }

            // Saved args are merged after the intent's, so for a key held by both the saved value
            // wins.
            Bundle args = savedInstanceState.getBundle(FLOW_ARGS);

            if (args != null) {
                flowArgs.putAll(args);
            }
        }
    }

    /**
     * Takes the first flow event whose from-id equals the current id and whose name matches. A
     * target different from the current state pushes the current id and is shown; a target equal
     * to it changes nothing; no match goes to the root. For example, at state 3 with an event from
     * 3 to 5 named next, nextState("next") turns prevStateIds from [1] into [1, 3] and shows state
     * 5.
     */
    public void nextState(final String eventName) {

        // Needs a loaded flow and a current state, both set in onLoadFinished.
        Log.v(TAG, "Current State = " + currentState.getName());
        Log.v(TAG, "Event name = " + eventName);

        FlowState nextState = null;

        Iterator<FlowEvent> eventIterator = flow.getEvents().iterator();

        while (eventIterator.hasNext()) {
            FlowEvent event = eventIterator.next();

            if (event.fromStateId == currentStateId) {
                if (event.event.equals(eventName)) {
                    nextState = event.getToState();
                    break;
                }
            }
        }

        if ((nextState != null) && (nextState.id != currentStateId)) {
            Log.v(TAG, "Next State = " + nextState.getName());

            if (prevStateIds == null) {
                prevStateIds = new ArrayList<>();
            }

            prevStateIds.add(currentStateId);

            currentStateId = nextState.id;
            currentState = nextState;

            setupUi();
        }

        if (nextState == null) {
            Log.v(TAG, "Next State = null");
            // No next state, so go back to the root.
            goRoot();
        }
    }

    public void setupBackButton() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // If we have previous screens on the stack, then we should show the back navigation arrow
            // otherwise hide it.
            if ((prevStateIds != null) && (!prevStateIds.isEmpty())) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    public void setupUi() {

        // If the state's klass gives no class name, the activity finishes instead of showing
        // anything.
        String className = FlowStateHelper.getClassName(currentState.klass);

        if (!TextUtils.isEmpty(className)) {
            // Args from the state's class spec are merged into the shared flowArgs, overwriting
            // keys of the same name; the fragment itself gets an empty arguments bundle.
            Bundle args = FlowStateHelper.getArgs(currentState.klass);

            if (args != null) {
                flowArgs.putAll(args);
            }

            String pageTitle = FlowStateHelper.getPageTitle(getConfig(), currentState.klass);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {

                // An empty title hides the action bar for this state; otherwise the bar is shown
                // with the title.
                if (TextUtils.isEmpty(pageTitle)) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                    setDefaultTitle(pageTitle);
                }
            }

            // The state id is the fragment tag. If a fragment with that tag is already present, as
            // after recreation, it is kept and no transaction runs.
            String tag = String.valueOf(currentState.id);

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

            if (fragment == null) {
                fragment = Fragment.instantiate(this, className);

                Bundle arguments = new Bundle();

                fragment.setArguments(arguments);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment, tag);
                // commit() schedules the replace; it does not run at once.
                ft.commit();
            }

            setupBackButton();
        } else {
            finish();
        }
    }

    @Override
    public Loader<Flow> onCreateLoader(int id, Bundle args) {

        // Builds the loader for the flow named by the name field; id and args are not used.
        return new FlowLoader(getConfig(), name);
    }

    @Override
    public void onLoadFinished(Loader<Flow> loader, Flow data) {

        flow = data;

        if (flow != null) {

            // A restored id takes priority; otherwise the flow's default state is the first
            // screen.
            if (currentStateId == null) {
                currentStateId = flow.defaultStateId;
            }

            // If no state has this id, currentState stays null and no screen is set up.
            currentState = getState(currentStateId);

            if (currentState != null) {
                // Posted rather than called directly, because fragment transactions are not
                // allowed inside a loader callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupUi();
                    }
                });
            }
        } else {
            // Flag the app state as being invalid.
            GlobalPrefs.setAppStateInvalid(getConfig().getPrefsManager(), true);

            // With no flow, the app state is marked invalid, a retry message is shown and the app
            // closes.
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
            closeApp();
        }
    }

    @Override
    public void onLoaderReset(Loader<Flow> loader) {

    }

    public Bundle getFlowArgs() {

        return flowArgs;
    }

    public void setFlowArgs(Bundle args) {

        flowArgs.putAll(args);
    }

    /**
     * Linear search over the loaded flow's states that returns null when none has the id; flow
     * must already be loaded.
     */
    public FlowState getState(long id) {

        FlowState state = null;

        Iterator<FlowState> stateIterator = flow.getStates().iterator();

        while (stateIterator.hasNext()) {
            FlowState flowState = stateIterator.next();

            if (flowState.id == id) {
                state = flowState;
                break;
            }
        }

        return state;
    }

    @Override
    public boolean isHome() {

        // With previous screens on the stack this is not the home screen.
        if ((prevStateIds != null) && (!prevStateIds.isEmpty())) {
            return false;
        } else {
            return super.isHome();
        }
    }

    @Override
    public void onUpPressed() {

        // Up behaves exactly like back, so it steps through earlier flow states.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if ((prevStateIds != null) && (!prevStateIds.isEmpty())) {
            // Pops the newest id; an id with no state in the loaded flow is skipped.
            if (flow == null) {
                // With no flow loaded the press is ignored and the stack is left as it is.
                return;
            }

            // With prevStateIds [1, 4, 7], back shows state 7 and leaves [1, 4]; if 7 were not in
            // the flow it would be dropped and 4 tried next.
            int index = prevStateIds.size() - 1;

            long stateId = prevStateIds.get(index);

            FlowState state = getState(stateId);

            if (state == null) {
                prevStateIds.remove(index);
                onBackPressed();
                return;
            }

            currentState = state;
            currentStateId = stateId;

            prevStateIds.remove(index);

            setupUi();
        } else {
            // On the first screen the normal back behaviour applies.
            super.onBackPressed();
        }
    }

}
