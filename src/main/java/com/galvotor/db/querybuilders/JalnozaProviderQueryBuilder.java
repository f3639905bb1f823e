package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.JalnozaProvider;

import java.util.Map;

/**
 * Builds queries on jalnoza_providers (social networks). full_query joins the provider's enabled
 * actions and the user's link to it; conference_id and enabled_actions then narrow the list to the
 * providers a conference enables for an action.
 */
public class JalnozaProviderQueryBuilder extends QueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String CONFERENCE_ID_PARAM = "conference_id";
    public static final String ENABLED_ACTIONS_PARAM = "enabled_actions";

    /**
     * identifier, username and is_linked need full_query.
     */
    public static final String[] LIST_PROJECTION = {
            "_id",
            "name",
            "descriptive_name",
            "identifier",
            "username",
            "is_linked"
    };

    public JalnozaProviderQueryBuilder(String[] projection, Map<String, Object> params) {
        super("jalnoza_providers", JalnozaProvider.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
        readConferenceId();
        readEnabledActions();
    }

    public void readFullQuery() {
        if (Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM))) {
            // Inner join: providers with no action row are left out. Otherwise there is one row
            // per provider and action row, and conference_id narrows this to one conference's
            // rows.
            mSqlBuilder.joins("JOIN jalnoza_provider_actions ON jalnoza_provider_actions.provider_id = jalnoza_providers._id");
            // Left join: unlinked providers are listed with is_linked 0.
            mSqlBuilder.joins("LEFT OUTER JOIN jalnoza_auths ON jalnoza_auths.provider_id = jalnoza_providers._id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("jalnoza_providers._id = ?", value);
        }
    }

    /**
     * Needs full_query.
     */
    public void readConferenceId() {
        String value = getQueryParameter(CONFERENCE_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // This filters on a table that only full_query joins.
            mSqlBuilder.where("jalnoza_provider_actions.conference_id = ?", value);
        }
    }

    /**
     * enabled_actions is stored comma-separated, e.g. "JALNOZA_AUTHS_VIEW,POST_STATUS"; the action
     * must be one whole entry of that list. Needs full_query.
     */
    public void readEnabledActions() {
        String value = getQueryParameter(ENABLED_ACTIONS_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Both sides are wrapped in commas. Stored "JALNOZA_AUTHS_VIEW,POST_STATUS" becomes
            // ",JALNOZA_AUTHS_VIEW,POST_STATUS,", which contains ",POST_STATUS," but not ",POST,".
            // A space after a stored comma would stop the match. instr returns 0 when the text is
            // not found.
            mSqlBuilder.where("instr(',' || jalnoza_provider_actions.enabled_actions || ',', ',' || ? || ',') > 0", value);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return JalnozaProvider.PROJECTION;
    }
}
