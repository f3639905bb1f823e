/*
 * Manages posts in the local posts table. It saves DTOs through PostReader, deletes posts together
 * with their item rows, keeps a like counter, and syncs posts in pages before syncing likes.
 * Viewing code filters row sets down to posts whose owner data is present. getForm turns a post
 * into a PostForm for upload, sending only the fields that are set. It adds, replaces or removes
 * the image by comparing the current image URI with mOriginalImageUri. newComment prepares a child
 * post that goes through the same form path.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.forms.PostForm;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.IOUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncPostLikesJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.models.gen.BasePost;
import com.galvotor.db.readers.PostReader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Post extends BasePost {
    /**
     * ORDER BY fragments for each kind of list; TOPIC_SORT_OPTIONS offers most recently updated
     * first (0) or most commented first (1).
     */
    public static final List<String> STATUS_SORT_OPTIONS = new ArrayList<String>();
    public static final List<String> TOPIC_SORT_OPTIONS = new ArrayList<String>();
    public static final List<String> NOTE_SORT_OPTIONS = new ArrayList<String>();

    static {
        STATUS_SORT_OPTIONS.add("items.created_on DESC");
        TOPIC_SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
        TOPIC_SORT_OPTIONS.add("comment_count DESC, items.updated_on DESC");
        NOTE_SORT_OPTIONS.add("items.created_on DESC");
    }

    /**
     * Edit state that is not read from the row: whether the post is new, the sharing option ids,
     * the image URI to compare against, and the new image's MIME type and stream for upload.
     */
    private boolean mNewRecord;
    private List<Long> mSharingOptions = new ArrayList<Long>();
    private String mOriginalImageUri;
    private String mimeType;
    private InputStream imageInputStream;
    private Long exhibitorId;

    public static void createOrUpdate(DbHelper dbHelper,
                                      List<PostDTO> dtoList) throws Exception {
        PostReader postReader = new PostReader(dbHelper);
        List<DbOperation> operations = postReader.parse(dtoList);

        batchProcess(dbHelper, operations);
    }

    public static void createOrUpdate(DbHelper dbHelper, PostDTO dto)
                                                                throws Exception {
        List<PostDTO> dtoList = new ArrayList<PostDTO>();

        dtoList.add(dto);

        createOrUpdate(dbHelper, dtoList);
    }

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        dbHelper.batchProcess(operations, "posts");
    }

    public static void delete(DbHelper dbHelper, long id) throws Exception {
        List<Long> ids = new ArrayList<Long>();

        ids.add(id);

        delete(dbHelper, ids);
    }

    /**
     * Deletes the posts row and then appends Item's delete operations for the same id, so both go
     * out in the caller's single batch.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = DbOperation.newDelete("posts");
        operation.setSelection("posts._id = ?", id);
        operations.add(operation);

        operations.addAll(Item.getDeleteOperations(id, 10));

        return operations;
    }

    /**
     * Reads only like_count for the id; a missing post gives 0.
     */
    public static int getLikeCount(DbHelper dbHelper, long id) {
        String[] projection = {"like_count"};
        Map<String, Object> params = new HashMap<String, Object>();
        Post post;
        int likeCount = 0;

        params.put("id", String.valueOf(id));

        post = Post.findByParams(dbHelper, projection, params);

        if (null != post) {
            likeCount = post.getLikeCount();
        }

        return likeCount;
    }

    /**
     * Failures are printed rather than thrown, so callers get no signal when the count was not
     * saved.
     */
    public static void setLikeCount(DbHelper dbHelper, long id, int likeCount) {
        ColumnValues values = dbHelper.newColumnValues();

        values.put("like_count", likeCount);

        DbOperation operation = DbOperation.newUpdate("posts");

        operation.setSelection("posts._id = ?",
                               id);
        operation.setColumnValues(values);

        try {
            dbHelper.processOperation(operation, "posts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored count and then writes it back plus one in a separate call: a stored count
     * of 4 writes 5.
     */
    public static void incrementLikeCount(DbHelper dbHelper, long id) {
        int likeCount = getLikeCount(dbHelper, id);

        setLikeCount(dbHelper, id, likeCount + 1);
    }

    /**
     * Never writes below 0: a count of 0 skips the update, and a count of 3 writes 2.
     */
    public static void decrementLikeCount(DbHelper dbHelper, long id) {
        int likeCount = getLikeCount(dbHelper, id);

        if (likeCount > 0) {
            setLikeCount(dbHelper, id, likeCount - 1);
        }
    }

    public static void sync(AppConfig config, String updatedOn)
                                                                throws Exception {
        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(config, SyncPostsJob.class);

        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        // Fetches up to five pages from the saved time, stopping at the first empty page; likes
        // are synced once afterwards whether or not any posts came down.
        for (int i = 1; i <= 5; i++) {
            SyncJob syncJob = new SyncPostsJob(config, i, savedUpdatedOn);

            syncJob.execute();

            if (syncJob.getDownloadCount() <= 0) {
                break;
            }
        }

        SyncJob syncJob = new SyncPostLikesJob(config);

        syncJob.execute();
    }

    /**
     * An owner id of 0 counts as no owner, so such posts pass. A post with an owner also needs a
     * non-empty owner display value.
     */
    public boolean isValidForViewing() {
        boolean valid = true;

        // check to see if it has a valid owner display value if it even has
        // an owner id

        if ((getOwnerId() != 0) && StringUtils.isEmpty(getVOwnerDisplayValue())) {
            valid = false;
        }

        return valid;
    }

    /**
     * Walks the whole row set from the first row and builds a new Post for each row. The row set
     * is left open, so cleanup stays with the caller.
     */
    public static List<Post> getViewablePostsFromRowSet(DbRowSet rowSet) {
        List<Post> posts = new ArrayList<Post>();
        Post post;

        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            post = new Post();

            post.initFromRowSet(rowSet);

            if (post.isValidForViewing()) {
                posts.add(post);
            }

            rowSet.moveToNext();
        }

        return posts;
    }

    //~ Accessors --------------------------------------------------------------

    public boolean isNewRecord() {
        return mNewRecord;
    }

    public void setNewRecord(boolean value) {
        mNewRecord = value;
    }

    public List<Long> getSharingOptions() {
        return mSharingOptions;
    }

    public void setSharingOptions(List<Long> value) {
        mSharingOptions = value;
    }

    public String getOriginalImageUri() {
        return mOriginalImageUri;
    }

    public void setOriginalImageUri(String value) {
        mOriginalImageUri = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public InputStream getImageInputStream() {
        return imageInputStream;
    }

    public void setImageInputStream(InputStream imageInputStream) {
        this.imageInputStream = imageInputStream;
    }

    public Long getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    /**
     * Content and type are always set. Display value, creator, parent, about id and about type are
     * set only when present, with 0 or null meaning absent.
     */
    public PostForm getForm() throws FileNotFoundException {
        PostForm form = new PostForm();

        form.setContent(getContent());
        form.setType(getType());

        if (null != getDisplayValue()) {
            form.setDisplayValue(getDisplayValue());
        }

        if (null != getExhibitorId()) {
            form.setCreatorId(getExhibitorId());
            form.setCreatorType(DbConstants.getTypeClass(3));
        }

        if (0 != getParentId()) {
            form.setParentId(getParentId());
        }

        if (0 != getAboutId()) {
            form.setAboutId(getAboutId());
        }

        if (0 != getAboutTypeId()) {
            form.setAboutType(DbConstants.getTypeClass(getAboutTypeId()));
        }

        List<Long> sharingOptions = getSharingOptions();

        // Sharing options are sent only for new records that have a non-empty list.
        if (isNewRecord() && (null != sharingOptions)
                && !sharingOptions.isEmpty()) {
            form.setSharingOptions(getSharingOptions());
        }

        // Image handling runs only when the URI differs from mOriginalImageUri. An empty new URI
        // asks for the attachment to be deleted; otherwise the stream is sent under a file name.
        if (!StringUtils.equals(getOriginalImageUri(), getImageUri())) {
            // delete the file
            if (StringUtils.isEmpty(getImageUri())) {
                form.setDeleteAttachment();
            } else {
                // submit the new file details
                String name = String.valueOf(System.currentTimeMillis()) + ".jpg";

                try {
                    URI uri = new URI(getImageUri());
                    String path = uri.getPath();
                    int index = path.lastIndexOf('/');

                    if (index != -1) {
                        name = path.substring(index + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The body is built from mimeType and imageInputStream, so both must be set before
                // getForm is called with a changed image.
                RequestBody requestBody = IOUtils.createRequestBody(MediaType.parse(mimeType),
                                                                    imageInputStream);

                form.setAttachment(name, requestBody);
            }
        }

        return form;
    }

    /**
     * The comment shares this post's about id and type and takes this post's id as its parent. It
     * is marked new, so getForm will send its sharing options if any are set.
     */
    public Post newComment() {
        Post comment = new Post();

        comment.setType("comment");
        comment.setAboutId(getAboutId());
        comment.setAboutTypeId(getAboutTypeId());
        comment.setNewRecord(true);
        comment.setParentId(getId());

        return comment;
    }
}
