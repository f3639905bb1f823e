/*
 * Adds resolved from and to FlowState objects to a flow event, and writes events through
 * FlowEventReader in one batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FlowEventDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseFlowEvent;
import com.galvotor.db.readers.FlowEventReader;

import java.util.List;

public class FlowEvent extends BaseFlowEvent {

	private FlowState fromState;
	private FlowState toState;

	public FlowState getToState() {
		return toState;
	}

	public void setToState(FlowState toState) {
		this.toState = toState;
	}

	public FlowState getFromState() {
		return fromState;
	}

	public void setFromState(FlowState fromState) {
		this.fromState = fromState;
	}

	public static void createOrUpdate(DbHelper helper, List<FlowEventDTO> flowEventss)
			throws Exception {
		FlowEventReader reader = new FlowEventReader(helper);
		batchProcess(helper, reader.parse(flowEventss));
	}

	/**
	 * fromState is always looked up. A toStateId of 0 skips its lookup and leaves toState as it
	 * was, which is null on a new object.
	 */
	public void loadStates(DbHelper helper) {
		fromState = FlowState.findById(helper, fromStateId);
		if (toStateId != 0) {
			toState = FlowState.findById(helper, toStateId);
		}
	}

}
