/*
 * Stores meeting time slots and formats them for display. slots builds display DTOs for all stored
 * slots in a given time zone. The instance methods cache a date format, and cache start and finish
 * strings with the fractional seconds cut off.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseMeetingTimeSlot;
import com.galvotor.db.readers.MeetingTimeSlotReader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MeetingTimeSlot extends BaseMeetingTimeSlot {


	public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

	static {
		SORT_OPTIONS.add("meeting_time_slots.start ASC");
	}

	// cached formatting values
	private DateFormat mediumDateFormat;

	private String startWithoutPrecision;
	private String finishWithoutPrecision;

	public MeetingTimeSlot() {

	}

	public static void createOrUpdate(DbHelper helper, List<MeetingTimeSlotDTO> meetingTimeSlotDtos) throws Exception {
		MeetingTimeSlotReader reader = new MeetingTimeSlotReader(helper);

		batchProcess(helper, reader.parse(meetingTimeSlotDtos));
	}

	public static List<MeetingTimeSlotDTO> slots(DbHelper helper, String timeZoneName) {

		List<MeetingTimeSlotDTO> slots = new ArrayList<MeetingTimeSlotDTO>();

		// With a null or empty time zone name no slots are read and an empty list is returned. One
		// format is built per call and shared by every slot in the loop.
		if(!StringUtils.isEmpty(timeZoneName)) {
			List<MeetingTimeSlot> timeSlots = findAllByParams(helper, null);
			DateFormat emmddFormat = DateUtils.getMediumDateInstanceWithoutYears();
			emmddFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));

			for(MeetingTimeSlot timeSlot : timeSlots) {
				MeetingTimeSlotDTO slotDto = new MeetingTimeSlotDTO();
				slotDto.start = timeSlot.getStart();
				slotDto.finish = timeSlot.getFinish();
				slotDto.displayValue = DateUtils.formatDateRangeLocalizedWithFormat(slotDto.start, slotDto.finish, timeZoneName,
						emmddFormat, "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
				slots.add(slotDto);
			}
		}

		return slots;
	}

	public DateFormat getMediumDateFormat(String timeZoneName) {

		// The format is created once, with the time zone of the first call; later calls return it
		// unchanged even when given another zone name.
		if(mediumDateFormat == null) {
			mediumDateFormat = DateUtils.getMediumDateInstanceWithoutYears();
			mediumDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));
		}

		return mediumDateFormat;
	}

	public String getStartWithoutPrecision() {
		if(startWithoutPrecision == null) {
			// Cuts at the first "." and appends "Z", so "T09:00:00.500000Z" becomes "T09:00:00Z";
			// a value without "." is kept as it is. The result is cached, so a later change to
			// start is not seen.
			this.startWithoutPrecision = this.start;
			if(this.startWithoutPrecision.contains(".")) {
				this.startWithoutPrecision = this.startWithoutPrecision.substring(0, this.startWithoutPrecision.indexOf("."))
						+ "Z";
			}
		}

		return this.startWithoutPrecision;
	}

	public String getFinishWithoutPrecision() {
		// Trims finish the same way as start, cached separately.
		if(finishWithoutPrecision == null) {
			this.finishWithoutPrecision = this.finish;
			if(this.finishWithoutPrecision.contains(".")) {
				this.finishWithoutPrecision = this.finishWithoutPrecision.substring(0, this.finishWithoutPrecision.indexOf("."))
						+ "Z";
			}
		}

		return this.finishWithoutPrecision;
	}

	public String getTimeRange(String timeZoneName) {

		// The parse pattern expects six fractional digits followed by a literal Z, the form that
		// the getters above trim away.
		return DateUtils.formatDateRangeLocalizedWithoutDateAndFormat(this.getStart(), this.getFinish(), timeZoneName, getMediumDateFormat
				(timeZoneName), "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
	}
}
