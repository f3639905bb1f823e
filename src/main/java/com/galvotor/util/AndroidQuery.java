/*
 * Holds the uri, projection, selection, selection arguments and sort order for a content resolver
 * query; a Builder fills the fields and hands back its single instance.
 */
package com.galvotor.util;

import android.net.Uri;

/**
 * The arguments of a content resolver query, built with {@link Builder}.
 */
public class AndroidQuery {
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;

    public Uri getUri() {
        return uri;
    }

    public String[] getProjection() {
        return projection;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public static class Builder {
        /**
         * Each builder owns one query object, and build returns that same object, so setters
         * called after build still change the query already returned.
         */
        private final AndroidQuery query = new AndroidQuery();

        public Builder uri(Uri uri) {
            query.uri = uri;
            return this;
        }

        public Builder projection(String[] projection) {
            query.projection = projection;
            return this;
        }

        public AndroidQuery build() {
            return query;
        }
    }
}
