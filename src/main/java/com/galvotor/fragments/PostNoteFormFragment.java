package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Post;
import com.galvotor.viewhelpers.PostFormData;

/**
 * Form to write or edit a note post about the item given in the arguments: the text and an
 * optional photo.
 */
public class PostNoteFormFragment extends PostFormFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_content_form;
    }

    @Override
    public String getPostType() {
        return "note";
    }

    @Override
    public void onLoadFinished(PostFormData data) {
        super.onLoadFinished(data);

        // Super has already run, so mData holds the loaded post.
        Post post = mData.getPost();
        mContentEditText.setText(post.getContent());

        // With no image the whole preview area is hidden, not just left empty.
        if (!TextUtils.isEmpty(post.getImageUri())) {
            loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
        } else {
            mImagePreviewLayout.setVisibility(View.GONE);
        }

        // The form is shown only after the text and preview are set.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        // Only the text is written back here; the photo is not touched.
        mData.getPost().setContent(mContentEditText.getText().toString());
    }
}
