package com.galvotor.db.models;

import com.galvotor.api.dto.JalnozaProviderDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseJalnozaProvider;
import com.galvotor.db.readers.JalnozaProviderReader;

import java.util.List;

/**
 * Provider rows belong to the conference given as confId.
 */
public class JalnozaProvider extends BaseJalnozaProvider {

	public static void recreate(DbHelper helper, long confId, List<JalnozaProviderDTO> dtos) throws Exception {
		JalnozaProviderReader reader = new JalnozaProviderReader(helper, confId);
		// The operations come from the reader, and the batch is labelled with the
		// jalnoza_providers table.
		helper.batchProcess(reader.parse(dtos), "jalnoza_providers");
	}
}
