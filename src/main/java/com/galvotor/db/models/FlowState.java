/*
 * Writes flow state DTOs: FlowStateReader builds the operations, and the inherited batchProcess
 * runs them.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FlowStateDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseFlowState;
import com.galvotor.db.readers.FlowStateReader;

import java.util.List;

public class FlowState extends BaseFlowState {

	public static void createOrUpdate(DbHelper helper, List<FlowStateDTO> states)
			throws Exception {
		FlowStateReader reader = new FlowStateReader(helper);
		batchProcess(helper, reader.parse(states));
	}

}
