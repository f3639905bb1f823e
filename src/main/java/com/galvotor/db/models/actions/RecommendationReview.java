package com.galvotor.db.models.actions;

import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Recommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues marking a recommendation as reviewed, keyed by the target passed to newAction with target
 * type 2. On creation it deletes any pending accept or reject for the same target. On sync it
 * finds the local recommendation, reviews it on the server and stores the result. Saving or
 * destroying the action signals a change on "users".
 */
public class RecommendationReview extends Action {
    public static Action newAction(AppConfig config, long targetUserId) {
        Action action = Action.newAction(config, "RECOMMENDATION_REVIEW");
        action.setTargetId(targetUserId);
        action.setTargetTypeId(2);

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // Removing the queued accept and reject keeps only this review pending for the target.
        DbOperation operation = DbOperation.newDelete("actions");
        operation.setSelection("(actions.action_type = ? OR actions.action_type = ?) AND actions.target_id = ? AND actions.target_type_id = ?",
                "RECOMMENDATION_REJECT", "RECOMMENDATION_ACCEPT", Long.valueOf(getTargetId()),
                Integer.valueOf(getTargetTypeId()));

        processOperation(getConfig().getDbHelper(), operation);
    }


    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("users");
    }


    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("users");
    }


    @Override
    public void syncToNetwork() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("target_id", getTargetId());
        params.put("target_type_id", getTargetTypeId());

        // The recommendation is looked up by target id and target type rather than by its own id.
        Recommendation dbRecommendation = Recommendation.findByParams(getConfig().getDbHelper(), params);

        // A missing local recommendation means no server call is made.
        if (dbRecommendation != null) {
            // The call passes the recommendation's id from the local row.
            RecommendationDTO recommendation = getService().reviewRecommendation(dbRecommendation.id).body();

            // The single returned recommendation is wrapped in a one-element list because
            // createOrUpdate takes a list.
            List<RecommendationDTO> recommendations = new ArrayList<RecommendationDTO>();
            recommendations.add(recommendation);

            Recommendation.createOrUpdate(getConfig().getDbHelper(), recommendations);
        }
    }
}
