/*
 * Downloads flows, flow states and flow events in three requests, saving each set before making
 * the next request. A failure partway leaves the earlier sets stored, and the later store calls
 * are never made. No download count or time is set.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.FlowDTO;
import com.galvotor.api.dto.FlowEventDTO;
import com.galvotor.api.dto.FlowStateDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Flow;
import com.galvotor.db.models.FlowEvent;
import com.galvotor.db.models.FlowState;

import java.util.List;

public class SyncFlowsJob extends SyncJob {
    public SyncFlowsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<FlowDTO> flows = getService().flows().body();
        Flow.createOrUpdate(getConfig().getDbHelper(), flows);

        List<FlowStateDTO> flowStates = getService().flowStates().body();
        FlowState.createOrUpdate(getConfig().getDbHelper(), flowStates);

        List<FlowEventDTO> flowEvents = getService().flowEvents().body();
        FlowEvent.createOrUpdate(getConfig().getDbHelper(), flowEvents);
    }
}
