/*
 * Fills the views of a post row from a Post and wires their taps to navigation and to like and
 * unlike actions. Small bind methods each handle one view or view pair. Composite methods such as
 * bindStatus, bindTopicListItem or bindCommentItem call a chosen set of them, then attach
 * row-specific listeners that open the post through the activity's router as a status, note or
 * topic. One ViewHolder type serves every layout, so a composite method may only be used with a
 * layout holding every optional view it touches. The Config supplies translated strings, the
 * current user id and whether the user is anonymous.
 */
package com.galvotor.binders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Post;
import com.galvotor.db.models.actions.PostLike;
import com.galvotor.db.models.actions.PostUnlike;
import com.galvotor.fragments.PostUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.util.PostUtils;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDataBinder {
    private static final String TAG = "PostDataBinder";

    /**
     * Shared by every row this binder fills, and handed to each ActionAsyncTask that the like and
     * unlike buttons start.
     */
    private Config mConfig;

    public PostDataBinder(Config config) {
        mConfig = config;
    }

    /**
     * Used for posts with owner id 0. It shows the post's own owner name and icon, and a tap on
     * the icon opens the post's owner URI as a link with a fixed title, rather than a profile
     * screen.
     */
    public void bindAnonymousOwner(final Post post, ViewHolder holder) {
        holder.ownerDisplayValueView.setText(post.getOwnerDisplayValue());

        String iconUri = post.getOwnerIconUri();
        PostUtils.loadIcon(holder.ownerImageView, iconUri, R.drawable.default_user_logo);
        holder.ownerImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                activity.getRouter().showLink("Twitter", post.getOwnerUri());
            }
        });
    }

    /**
     * An owner id of exactly 0 takes the anonymous path, and any other id goes to bindItemOwner.
     */
    public void bindOwner(Post post, ViewHolder holder) {
        if (post.getOwnerId() == 0) {
            bindAnonymousOwner(post, holder);
        } else {
            bindItemOwner(post, holder);
        }
    }

    /**
     * Reads the getVOwner getters and swaps the {icon_type} placeholder for "large" before
     * loading, so "a/{icon_type}/b.png" becomes "a/large/b.png". A tap on the icon opens the
     * exhibitor screen when the owner type is 3, passing 0 as the second argument, and the user
     * screen for any other type.
     */
    public void bindItemOwner(final Post post, ViewHolder holder) {
        holder.ownerDisplayValueView.setText(post.getVOwnerDisplayValue());

        String iconUri = post.getVOwnerIconUri();
        // An empty icon URI loads nothing: the default logo replaces whatever a recycled view
        // last showed.
        if (!TextUtils.isEmpty(iconUri)) {
            iconUri = iconUri.replace("{icon_type}", "large");
            PostUtils.loadIcon(holder.ownerImageView, iconUri, R.drawable.default_user_logo);
        } else {
            PostUtils.loadIcon(holder.ownerImageView, null, R.drawable.default_user_logo);
        }
        holder.ownerImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                if (post.getOwnerTypeId() == 3) {
                    activity.getRouter().showExhibitor(post.getOwnerId(), 0);
                } else {
                    activity.getRouter().showUser(post.getOwnerId());
                }
            }
        });
    }

    /**
     * Needs a layout with post_owner_organization. A null or empty organization hides the view, so
     * a recycled row cannot keep the previous post's text.
     */
    public void bindOrganization(Post post, ViewHolder holder) {
        if (TextUtils.isEmpty(post.getVOwnerOrganization())) {
            holder.organizationView.setVisibility(View.GONE);
        } else {
            holder.organizationView.setVisibility(View.VISIBLE);
            holder.organizationView.setText(post.getVOwnerOrganization());
        }
    }

    public void bindCreatedOn(Post post, ViewHolder holder) {
        holder.createdOnView.setText(DateUtils.prettyTime(post.getCreatedOn()));
    }

    /**
     * subjectView is optional, so this is only valid for layouts containing post_subject.
     */
    public void bindSubject(Post post, ViewHolder holder) {
        holder.subjectView.setText(post.getDisplayValue());
    }

    public void bindContent(Post post, ViewHolder holder) {
        holder.contentView.setText(post.getContent());
    }

    /**
     * Clearing the drawable in both branches stops a recycled row from showing the previous post's
     * image while the new one loads. A tap on the image opens its URI as a link titled with the
     * post content.
     */
    public void bindImage(final Post post, ViewHolder holder) {
        if (TextUtils.isEmpty(post.getImageUri())) {
            holder.imageView.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(null);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageDrawable(null);
            PostUtils.loadImage(holder.imageView, post.getImageUri(), R.drawable.image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                    activity.getRouter().showLink(post.getContent(), post.getImageUri());
                }
            });
        }
    }

    /**
     * Joins the non-zero counts with a space. For example, 5 likes and 2 comments give "5
     * <like_other> 2 <post_comment_other>", and 0 likes with 2 comments give only the comment
     * part. An empty result makes the view INVISIBLE rather than GONE, so it keeps its space in
     * the layout.
     */
    public void bindCounts(Post post, ViewHolder holder) {
        int likeCount = post.getLikeCount();
        int commentCount = post.getCommentCount();

        List<String> countItems = new ArrayList<String>();

        if (likeCount != 0) {
            countItems.add(likeCount + " " + mConfig.t(R.string.like_other));
        }

        if (commentCount != 0) {
            countItems.add(commentCount + " " + mConfig.t(R.string.post_comment_other));
        }

        String counts = StringUtils.join(countItems, " ");
        if (!TextUtils.isEmpty(counts)) {
            holder.countsView.setText(counts);
            holder.countsView.setVisibility(View.VISIBLE);
        } else {
            holder.countsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Comment rows show only the like count. Unlike bindCounts, a zero count uses GONE, so the row
     * gives up that space.
     */
    public void bindCommentCounts(Post post, ViewHolder holder) {
        int likeCount = post.getLikeCount();

        if (likeCount != 0) {
            holder.countsView.setText(likeCount + " " + mConfig.t(R.string.like_other));
            holder.countsView.setVisibility(View.VISIBLE);
        } else {
            holder.countsView.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the two buttons is visible, chosen by post.liked(). Each tap sends a PostLike
     * or PostUnlike action through ActionAsyncTask and swaps the buttons at once, without waiting
     * for the task's result.
     */
    public void bindLikeUnlikeButtons(final Post post, final ViewHolder holder) {
        if (post.liked()) {
            holder.likeButtonView.setVisibility(View.GONE);
            holder.unlikeButtonView.setVisibility(View.VISIBLE);
        } else {
            holder.likeButtonView.setVisibility(View.VISIBLE);
            holder.unlikeButtonView.setVisibility(View.GONE);
        }
        // Both buttons get the tag, since a tap on one shows the other before the row is bound again.
        holder.likeButtonView.setTag(R.id.tag_post_id, post.getId());
        holder.unlikeButtonView.setTag(R.id.tag_post_id, post.getId());
        holder.likeButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tag holds the post id boxed during binding and is unboxed back to a long
                // here, so the listener uses the id of the post last bound to this view.
                long postId = (Long)view.getTag(R.id.tag_post_id);
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                Action action = PostLike.newAction(activity.getConfig().getAppConfig(), postId);
                new ActionAsyncTask(action, mConfig).zExecute();
                holder.likeButtonView.setVisibility(View.GONE);
                holder.unlikeButtonView.setVisibility(View.VISIBLE);
            }
        });
        holder.unlikeButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                long postId = (Long)view.getTag(R.id.tag_post_id);
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                Action action = PostUnlike.newAction(activity.getConfig().getAppConfig(), postId);
                new ActionAsyncTask(action, mConfig).zExecute();
                holder.likeButtonView.setVisibility(View.VISIBLE);
                holder.unlikeButtonView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only signed-in users can see the expander. The Post is stored in the expander's tag, and
     * showActions receives that tapped expander view. For example, a note with owner type 2 owned
     * by user 7 shows the expander only to user 7, while a status post, or a note of another owner
     * type, is shown to any signed-in user.
     */
    public void bindActions(Post post, ViewHolder holder) {
        if (!mConfig.isAnonymousUser()) {
            // A note owned by a user (owner type 2) only shows actions to that user
            if (!post.getType().equalsIgnoreCase("note") || (post.getOwnerTypeId() != 2) || (post.getOwnerId() == mConfig.getUserId())) {
                holder.actionsExpander.setVisibility(View.VISIBLE);
                holder.actionsExpander.setTag(R.id.tag_post, post);
                holder.actionsExpander.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        UiActionListDialogFragment.showActions(view, PostUiActionListDialogFragment.class.getName());
                    }
                });
            } else {
                holder.actionsExpander.setVisibility(View.GONE);
            }
        } else {
            holder.actionsExpander.setVisibility(View.GONE);
        }
    }

    /**
     * Full status row. It touches organizationView, imageView, countsView, both like buttons and
     * actionsExpander, so the layout must contain all of those ids.
     */
    public void bindStatus(Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindOrganization(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindImage(post, holder);
        bindCounts(post, holder);
        bindLikeUnlikeButtons(post, holder);
        bindActions(post, holder);
    }

    /**
     * A tap anywhere on the row root opens the post as a status with the last argument false. The
     * comment button paths pass true instead.
     */
    public void bindStatusGroupedListItem(final Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindCounts(post, holder);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "status", false);
            }
        });
    }

    /**
     * Content and counts share one listener that opens the status post. The comment button opens
     * the same post with the last argument true. The owner icon and image keep the listeners that
     * bindStatus set.
     */
    public void bindStatusListItem(final Post post, ViewHolder holder) {
        bindStatus(post, holder);

        View.OnClickListener postClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "status", false);
            }
        };

        holder.contentView.setOnClickListener(postClickListener);
        holder.countsView.setOnClickListener(postClickListener);

        holder.commentButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "status", true);
            }
        });
    }

    /**
     * Instead of navigating, the comment button looks up post_comment_content in the activity and
     * shows the keyboard for it. It does nothing when the activity has no such view.
     */
    public void bindStatusItem(final Post post, ViewHolder holder) {
        bindStatus(post, holder);

        holder.commentButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                View commentView = activity.findViewById(R.id.post_comment_content);
                if (commentView != null) {
                    UIUtils.showKeyboard(activity, commentView);
                }
            }
        });
    }

    /**
     * Same shape as bindStatusGroupedListItem, without counts, and a row tap opens the post as a
     * note.
     */
    public void bindNoteListSectionItem(final Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "note", false);
            }
        });
    }

    /**
     * Only the content view opens the note. No counts, like buttons or comment button are bound
     * here.
     */
    public void bindNoteListItem(final Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindImage(post, holder);
        bindActions(post, holder);

        View.OnClickListener postClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "note", false);
            }
        };

        holder.contentView.setOnClickListener(postClickListener);
    }

    /**
     * Same bindings as bindNoteListItem, without the listener on the content view.
     */
    public void bindNoteItem(Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindImage(post, holder);
        bindActions(post, holder);
    }

    /**
     * Adds the subject and counts to the section-row pattern, and a row tap opens the post as a
     * topic.
     */
    public void bindTopicListSectionItem(final Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindSubject(post, holder);
        bindContent(post, holder);
        bindCounts(post, holder);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "topic", false);
            }
        });
    }

    /**
     * bindSubject runs after bindStatus, so the layout also needs post_subject. Taps on the
     * subject/content container and on the counts open the topic. The comment button opens it with
     * the last argument true.
     */
    public void bindTopicListItem(final Post post, ViewHolder holder) {
        bindStatus(post, holder);
        bindSubject(post, holder);

        View.OnClickListener postClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "topic", false);
            }
        };

        holder.subjectContentView.setOnClickListener(postClickListener);
        holder.countsView.setOnClickListener(postClickListener);

        holder.commentButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                activity.getRouter().showPost(post.getId(), "topic", true);
            }
        });
    }

    /**
     * Subject first, then the same status binding and keyboard-opening comment button as
     * bindStatusItem.
     */
    public void bindTopicItem(final Post post, ViewHolder holder) {
        bindSubject(post, holder);
        bindStatusItem(post, holder);
    }

    /**
     * Uses bindCommentCounts for a like-only count and sets no row-level tap listener.
     */
    public void bindCommentItem(Post post, ViewHolder holder) {
        bindOwner(post, holder);
        bindCreatedOn(post, holder);
        bindContent(post, holder);
        bindCommentCounts(post, holder);
        bindLikeUnlikeButtons(post, holder);
        bindActions(post, holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable @BindView(R.id.post_subject_content_layout) public View subjectContentView;
        @Nullable @BindView(R.id.post_subject) public TextView subjectView;
        @BindView(R.id.post_content) public TextView contentView;
        @BindView(R.id.post_owner_display_value) public TextView ownerDisplayValueView;
        @BindView(R.id.post_created_on) public TextView createdOnView;
        @Nullable @BindView(R.id.post_owner_organization) public TextView organizationView;
        @BindView(R.id.post_owner_image) public ImageView ownerImageView;
        @Nullable @BindView(R.id.post_image) public ImageView imageView;
        @Nullable @BindView(R.id.post_counts) public TextView countsView;
        @Nullable @BindView(R.id.post_like_btn) public View likeButtonView;
        @Nullable @BindView(R.id.post_unlike_btn) public View unlikeButtonView;
        @Nullable @BindView(R.id.post_comment_btn) public View commentButtonView;
        @Nullable @BindView(R.id.post_actions_expander) public ImageButton actionsExpander;

        /**
         * The whole row view, used by the section and grouped binders for row-wide taps.
         */
        public View rootView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }

        /**
         * Caches the holder in the view's tag under tag_view_holder, so repeated calls with the
         * same view return one holder and resolve its views only once.
         */
        public static ViewHolder getInstance(View view) {
            ViewHolder holder = (ViewHolder)view.getTag(R.id.tag_view_holder);
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);
            }
            return holder;
        }
    }
}
