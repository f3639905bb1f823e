package com.galvotor.db.models;

import com.galvotor.api.dto.JalnozaAuthDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseJalnozaAuth;
import com.galvotor.db.readers.JalnozaAuthReader;

import java.util.List;

public class JalnozaAuth extends BaseJalnozaAuth {

	public static void create(DbHelper helper, JalnozaAuthDTO dto) throws Exception {
		JalnozaAuthReader reader = new JalnozaAuthReader(helper);
		// Stored first so the rows exist when observers of jalnoza_providers get the change
		// notice.
		batchProcess(helper, reader.parse(dto));

		// notify observers of the jalnoza providers
		helper.notifyChange("jalnoza_providers");
	}

	/**
	 * Despite the name, this only processes whatever operations the reader builds for the whole
	 * list.
	 */
	public static void recreate(DbHelper helper, List<JalnozaAuthDTO> dtos) throws Exception {
		JalnozaAuthReader reader = new JalnozaAuthReader(helper);
		batchProcess(helper, reader.parse(dtos));

		// notify observers of the jalnoza providers
		helper.notifyChange("jalnoza_providers");
	}

	public static void deleteByProviderId(DbHelper helper, long providerId) throws Exception {
		DbOperation op = DbOperation.newDelete("jalnoza_auths");
		// Removes every auth row for the provider; no rows matching is not an error.
		op.setSelection("jalnoza_auths.provider_id = ?", providerId);

		processOperation(helper, op);

		// notify observers of the jalnoza providers
		helper.notifyChange("jalnoza_providers");
	}
}
