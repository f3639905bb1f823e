package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.viewhelpers.PostFormData;

/**
 * Form to edit the text of a comment; comments carry no photo, so the photo controls are hidden.
 */
public class PostCommentFormFragment extends PostFormFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_content_form;
    }

    @Override
    public String getPostType() {
        return "comment";
    }

    @Override
    public void onLoadFinished(PostFormData data) {
        // Super runs first; the lines below read mData, not the data argument.
        super.onLoadFinished(data);

        mContentEditText.setText(mData.getPost().getContent());
        mImagePreviewLayout.setVisibility(View.GONE);
        // Comments have no photo, so both photo controls stay hidden.
        mAddPhotoBtn.setVisibility(View.GONE);

        // The form is shown only after its fields are filled.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        // Only the text is written back.
        mData.getPost().setContent(mContentEditText.getText().toString());
    }
}
