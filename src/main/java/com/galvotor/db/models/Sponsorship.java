/*
 * Turns sponsorship DTOs from the API into database operations with SponsorshipReader, then
 * applies the whole list in one batchProcess call on the given DbHelper.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseSponsorship;
import com.galvotor.db.readers.SponsorshipReader;

import java.util.List;

public class Sponsorship extends BaseSponsorship {

    public static void createOrUpdate(DbHelper dbHelper, List<SponsorshipDTO> sponsorships)
                throws Exception {
        SponsorshipReader reader = new SponsorshipReader(dbHelper);
        List<DbOperation> ops = reader.parse(sponsorships);
        dbHelper.batchProcess(ops);
    }

}
