/*
 * Turns query parameters into conditions on the conferences table after the base class reads its
 * own parameters. Each condition is added only when its parameter is non-empty. Lookup filters
 * (id, host, subdomain) and list filters (parent flag, closed state, name search) can be combined
 * in one query.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Conference;

import java.util.Map;

/**
 * Builds queries on the conferences table: by id, by host or subdomain, and the conference list
 * filters (parent flag, closed state, search terms).
 */
public class ConferenceQueryBuilder extends QueryBuilder {
    public static final String HOST_PARAM = "host";
    public static final String SUBDOMAIN_PARAM = "subdomain";
    public static final String IS_PARENT_PARAM = "is_parent";
    public static final String CLOSED_PARAM = "closed";
    public static final String TERMS_PARAM = "terms";

    public ConferenceQueryBuilder(String[] projection, Map<String, Object> params) {
        super("conferences", Conference.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readHostOrSubdomain();
        readIsParent();
        readClosed();
        readTerms();
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("conferences._id = ?", value);
        }
    }

    /**
     * With both given, a conference matching either one is returned.
     */
    public void readHostOrSubdomain() {
        String host = getQueryParameter(HOST_PARAM);
        String subdomain = getQueryParameter(SUBDOMAIN_PARAM);

        if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(subdomain)) {
            mSqlBuilder.where("conferences.host = ? OR conferences.subdomain = ?", host, subdomain);
        } else if (!StringUtils.isEmpty(host)) {
            mSqlBuilder.where("conferences.host = ?", host);
        } else if (!StringUtils.isEmpty(subdomain)) {
            mSqlBuilder.where("conferences.subdomain = ?", subdomain);
        }
    }

    /**
     * Takes 0/1 or false/true.
     */
    public void readIsParent() {
        String value = getQueryParameter(IS_PARENT_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Only "1" or a case-insensitive "true" count as true. Any other non-empty value, such
            // as "yes" or "0", filters on is_parent = 0.
            boolean isParent = value.equals("1") || Boolean.parseBoolean(value);
            mSqlBuilder.where("conferences.is_parent = ?", isParent ? 1 : 0);
        }
    }

    public void readClosed() {
        String value = getQueryParameter(CLOSED_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // parseBoolean accepts only "true" in any case, so "1" or "yes" select conferences
            // that are not closed.
            if (Boolean.parseBoolean(value)) {
                mSqlBuilder.where("conferences.current_state = ?", Conference.CLOSED_STATE);
            } else {
                // A row whose current_state is NULL matches neither branch, since an SQL
                // comparison with NULL is never true.
                mSqlBuilder.where("conferences.current_state != ?", Conference.CLOSED_STATE);
            }
        }
    }

    public void readTerms() {
        String terms = getQueryParameter(TERMS_PARAM);
        if (!StringUtils.isEmpty(terms)) {
            // The term is wrapped in % on both sides and both sides are lowercased, so "med"
            // matches "Medical Summit". A % or _ inside the terms also acts as a LIKE wildcard.
            mSqlBuilder.where("LOWER(conferences.name) LIKE LOWER(?)", "%" + terms + "%");
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Conference.PROJECTION;
    }
}
