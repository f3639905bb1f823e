/*
 * Topic form built on PostFormFragment: once the post has loaded, its subject and text fill the
 * two fields, and its photo is previewed if it has an image URI. updatePostData copies both fields
 * back into that same post object, and the subject is stored as the post's display value.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Post;
import com.galvotor.viewhelpers.PostFormData;

/**
 * Form to write or edit a topic: a subject, the text and an optional photo.
 */
public class PostTopicFormFragment extends PostFormFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_topic_form;
    }

    @Override
    public String getPostType() {
        return "topic";
    }

    @Override
    public void onLoadFinished(PostFormData data) {
        super.onLoadFinished(data);

        Post post = mData.getPost();
        mSubjectEditText.setText(post.getDisplayValue());
        mContentEditText.setText(post.getContent());

        if (!TextUtils.isEmpty(post.getImageUri())) {
            loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
        } else {
            mImagePreviewLayout.setVisibility(View.GONE);
        }

        // Made visible only after the fields hold the loaded values.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePostData() {
        Post post = mData.getPost();
        post.setDisplayValue(mSubjectEditText.getText().toString());
        post.setContent(mContentEditText.getText().toString());
    }
}
