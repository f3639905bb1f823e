/*
 * Shows the rows loaded for one post from the conference posts table, with an optional comment
 * form underneath. A cursor loader queries by the post id taken from the activity's fragment args.
 * When rows come back, the first one becomes a Post and a blank comment on it is kept for the
 * form; when none come back, the activity closes. Submitting a non-empty comment sends it through
 * a retained progress-dialog fragment, and success clears the form and scrolls toward the end.
 * Flags in the same args hide the form and show or hide the keyboard.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.PostAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostToNetworkTask;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UIUtils;
import com.galvotor.util.UriUtils;

public class PostFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, SyncTaskRetainedFragment.ResultHandler
{
    public static final String POST_ID_PARAM = "post_id";
    public static final String FOCUS_ON_COMMENT_FORM = "FOCUS_ON_COMMENT_FORM";
    public static final String HIDE_COMMENT_FORM = "HIDE_COMMENT_FORM";

    /**
     * Id under which this fragment registers its loader.
     */
    private static final int LOADER_ID = 1;

    private CursorAdapter mAdapter;
    /**
     * Comment template built from the loaded post; null until the first load finishes.
     */
    private Post mCommentPost;

    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;

    @BindView(R.id.post_comment_layout) LinearLayout mCommentLayout;
    @BindView(R.id.post_comment_content) EditText mContentEditText;
    @BindView(R.id.post_comment_submit_btn) TextView mSubmitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post, container, false);
        ButterKnife.bind(this, rootView);
        // Runs straight after binding because it uses the bound comment views.
        initCommentForm();
        return rootView;
    }

    public void initCommentForm() {
        Bundle args = getBaseActivity().getFragmentArgs();
        // Missing args or a false flag both leave the form shown.
        if (args != null && args.getBoolean(HIDE_COMMENT_FORM)) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);
            Context context = getActivity();
            // Loads the icon font from the app's assets each time the form is set up and applies
            // it to the submit button's text.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/MaterialIcons-Regular.ttf");
            mSubmitBtn.setTypeface(font);
            mSubmitBtn.setText(Html.fromHtml("send"));

            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.hideKeyboard(getBaseActivity());

                    String comment = mContentEditText.getText().toString();
                    if(TextUtils.isEmpty(comment)){
                        // An empty comment puts a translated error on the field and sends nothing.
                        mContentEditText.setError(getBaseActivity().getConfig().t(R.string.errors_cant_be_blank));
                    } else if (mCommentPost != null) {
                        // mCommentPost is set only after the loader returns, so a tap before the
                        // first load is ignored.
                        mCommentPost.setContent(comment);
                        savePost(mCommentPost);
                    }
                }
            });
        }
    }

    public void savePost(Post post) {
        DataSyncTask task = new SyncPostToNetworkTask(getConfig(), post);
        // Skipped when the retained fragment is missing.
        if (mSyncTaskRetainedFragment != null) mSyncTaskRetainedFragment.startTask(task);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        final Bundle args = getBaseActivity().getFragmentArgs();
        // Without args, the keyboard is left as it is.
        if(args != null) {
            if (args.getBoolean(FOCUS_ON_COMMENT_FORM, false)) {
                UIUtils.showKeyboard(getBaseActivity(),mContentEditText);
            } else {
                UIUtils.hideKeyboard(getBaseActivity());
            }
        }

        // Must exist before a submit can save, and results arrive in handleResult.
        mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.actions_saving, false);
        mAdapter = new PostAdapter(getBaseActivity(), null, 0);
        setListAdapter(mAdapter);

        // Loader results come back to onLoadFinished in this class.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the retained fragment's target before state is saved, so it no longer refers to
        // this instance.
        if (mSyncTaskRetainedFragment != null) mSyncTaskRetainedFragment.setTargetFragment(null, 0);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        // Filtering rides on URI parameters: the table URI gains query_type, id and order, the
        // query type passed as given. Example: post id 5 adds query_type=2, id=5 and
        // order=posts.parent_id ASC.
        uri = UriUtils.appendParameter(uri, "query_type", 2);
        uri = UriUtils.appendParameter(uri, "id", getPostId());
        uri = UriUtils.appendParameter(uri, "order", "posts.parent_id ASC");
        // Selection and selection args are null, since the filter is carried in the URI.
        CursorLoader cursorLoader = new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.POSTS_PROJECTION, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only the first row is turned into a Post, and the comment template is made from it.
        if(cursor != null && cursor.getCount() != 0){
            cursor.moveToFirst();
            Post post = new Post();
            post.initFromRowSet(new AndroidDbRowSet(cursor));
            // Rebuilt on every load, replacing any earlier template.
            mCommentPost = post.newComment();
        } else {
            // nothing to show, close the screen
            getActivity().finish();
        }

        // The cursor is handed to the adapter even on the empty path, after finish has been
        // requested.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    public long getPostId() {
        Bundle args = getBaseActivity().getFragmentArgs();
        // Args must be non-null here; a missing id reads as 0.
        long id = args.getLong(POST_ID_PARAM);
        return id;
    }

    public BaseActivity getBaseActivity() {
        // The host activity must be a BaseActivity, or this cast throws.
        return (BaseActivity) getActivity();
    }

    public Config getConfig() {
    	return getBaseActivity().getConfig();
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        if (result.isSuccess()) {
            // Clears both the field and the template's content so the next comment starts blank,
            // then scrolls toward the last item.
            mContentEditText.setText("");
            mCommentPost.setContent("");
            getListView().smoothScrollToPosition(mAdapter.getCount());
        } else {
            // On failure the typed text stays and the result's text is shown in a long toast.
            Toast.makeText(getActivity(), result.getResult().toString(), Toast.LENGTH_LONG).show();
        }
    }
}
