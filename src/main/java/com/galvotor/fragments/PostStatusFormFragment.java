/*
 * Edits a status post and, for new posts only, lets the user choose which of three sharing
 * providers the post is sent to. Provider records arrive from a cursor loader started in
 * onActivityCreated and are kept on the shared form data mData. onLoadFinished(PostFormData) fills
 * in the text, image preview and checkboxes, and updatePostData copies them back into the Post.
 * Each checkbox carries its provider name in its tag, and JalnozaProviderDTO.PROVIDER_IDS turns
 * that name into the id stored in the post's sharing options.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.jalnoza.android.engage.JREngage;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.JalnozaProviderDTO;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.JalnozaProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.JalnozaProviderQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.uiactions.JalnozaAuthLinkUiAction;
import com.galvotor.util.UriUtils;
import com.galvotor.viewhelpers.PostFormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Status post form that can also share the post through linked Jalnoza providers, one checkbox per
 * provider.
 */
public class PostStatusFormFragment extends PostFormFragment {
    @BindView(R.id.post_sharing_option_container)
    LinearLayout sharingOptionsContainer;

    /**
     * sharingViews and sharingCheckBoxes must list the providers in the same order, because
     * onLoadFinished pairs row i with checkbox i.
     */
    @BindViews({ R.id.post_facebook, R.id.post_twitter, R.id.post_linkedin })
    List<View> sharingViews;

    @BindViews({ R.id.post_facebook_check, R.id.post_twitter_check, R.id.post_linkedin_check })
    List<CheckBox> sharingCheckBoxes;

    static final String ENGAGE_APP_ID = "YOUR_ENGAGE_APP_ID";
    static final String ENGAGE_TOKEN_URL = "";

    /**
     * Queries the providers of the current conference that carry the JALNOZA_AUTHS_VIEW action,
     * ordered by _id, and syncs the checkbox states with the result.
     */
    private LoaderManager.LoaderCallbacks<Cursor> jalnozaProviderLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Map<String, Object> params = new HashMap<>();
            params.put("conference_id", getConfig().getConferenceId());
            params.put("enabled_actions", "JALNOZA_AUTHS_VIEW");
            params.put("full_query", true);
            params.put("order", "jalnoza_providers._id ASC");

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("galvotor", "jalnoza_providers"));
            uri = UriUtils.appendParameters(uri, params);
            CursorLoader loader = new CursorLoader(getActivity(), uri, JalnozaProviderQueryBuilder.LIST_PROJECTION, null, null, null);

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            AndroidDbRowSet rs = new AndroidDbRowSet(cursor);
            List<JalnozaProvider> providers = JalnozaProvider.createAllFromRowSet(rs, false);

            // If the form data has not loaded yet, mData is null and this result is not stored
            // here.
            if (mData != null) {
                mData.setProviders(providers);

                for (int i = 0; i < sharingCheckBoxes.size(); i++) {
                    CheckBox checkBox = sharingCheckBoxes.get(i);
                    String providerName = (String) checkBox.getTag();
                    JalnozaProvider provider = mData.getProviderByName(providerName);

                    // A box stays ticked only when the provider exists, was ticked earlier in
                    // mData, and is linked. For example, a ticked provider that is still unlinked
                    // is unticked when the list reloads.
                    if (provider != null && mData.isProviderChecked(providerName) && provider.isLinked()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {}
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Engage is initialised before the provider loader starts. initLoader reuses an existing
        // loader with id 1 on the activity's loader manager and creates one only if none exists.
        JREngage.initInstance(getActivity(), ENGAGE_APP_ID, ENGAGE_TOKEN_URL, null);
        getActivity().getSupportLoaderManager().initLoader(1, null, jalnozaProviderLoader);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_status_form;
    }

    @Override
    public String getPostType() {
        return "status";
    }

    @OnClick({ R.id.post_facebook_check, R.id.post_twitter_check, R.id.post_linkedin_check })
    public void onCheckboxClick(View v) {
        // The checkbox tag holds the provider name.
        String providerName = (String) v.getTag();
        CheckBox checkBox = (CheckBox) v;

        if (checkBox.isChecked()) {
            JalnozaProvider provider = mData.getProviderByName(providerName);
            // The tick is recorded in mData even when the provider is not yet linked.
            mData.checkProvider(providerName, true);

            // For an unlinked provider the link flow starts and the box is unticked at once. mData
            // still marks it as checked, so a later provider load that finds it linked ticks it
            // again.
            if (!provider.isLinked()) {
                BaseActivity activity = (BaseActivity) getActivity();
                JalnozaAuthLinkUiAction action = new JalnozaAuthLinkUiAction(activity, provider);
                action.execute();

                checkBox.setChecked(false);
            }
        } else {
            mData.checkProvider(providerName, false);
        }
    }

    @Override
    public void onLoadFinished(PostFormData data) {
        super.onLoadFinished(data);

        Post post = mData.getPost();
        mContentEditText.setText(post.getContent());

        // Sharing is offered only for a new post and only when at least one provider was loaded.
        // Otherwise the whole container is hidden.
        if (mData.getPost().isNewRecord() && mData.getProviders().size() > 0) {
            sharingOptionsContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < sharingCheckBoxes.size(); i++) {
                CheckBox checkBox = sharingCheckBoxes.get(i);
                View view = sharingViews.get(i);
                String providerName = (String) checkBox.getTag();
                JalnozaProvider provider = mData.getProviderByName(providerName);

                // A provider missing from the loaded list has its row hidden and its box unticked,
                // so updatePostData cannot add its id.
                if (provider == null) {
                    view.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                } else {
                    view.setVisibility(View.VISIBLE);

                    long providerId = JalnozaProviderDTO.PROVIDER_IDS.get(providerName);
                    // The box is ticked if the post's saved sharing options already contain this
                    // provider's id or if mData marks it as checked. A saved id therefore ticks it
                    // even when the user never clicked it.
                    checkBox.setChecked(post.getSharingOptions().contains(providerId) || mData.isProviderChecked(providerName));
                }
            }
        } else {
            sharingOptionsContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.getImageUri())) {
            mImagePreviewLayout.setVisibility(View.VISIBLE);
            loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
        } else {
            mImagePreviewLayout.setVisibility(View.GONE);
        }

        // A new post opened with SHOW_IMAGE_PICKER set opens the picker straight away, as if the
        // add-photo button had been pressed.
        if (mData.getPost().isNewRecord() && getFragmentArgs().getBoolean("SHOW_IMAGE_PICKER", false)) {
            onAddPhotoClick(mAddPhotoBtn);
        }

        // The root view is made visible only after the text, sharing rows and image preview are
        // filled in.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        Post post = mData.getPost();
        post.setContent(mContentEditText.getText().toString());

        // Sharing options are rebuilt only for new posts, and an existing post keeps the ones it
        // already has. If the first and third boxes are ticked, the list holds those two provider
        // ids in checkbox order.
        if (post.isNewRecord()) {
            List<Long> sharingOptions = new ArrayList<>();

            for (CheckBox checkBox : sharingCheckBoxes) {
                if (checkBox.isChecked()) {
                    String providerName = (String) checkBox.getTag();
                    sharingOptions.add(JalnozaProviderDTO.PROVIDER_IDS.get(providerName));
                }
            }

            post.setSharingOptions(sharingOptions);
        }
    }
}
