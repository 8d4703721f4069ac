/*
 * Drives room, floor and building bookings through the running server and checks the booking
 * tables directly. Each test inserts its own building, floor and, where needed, room rows, creates
 * a meeting type through FDMeetingTypeDef.do, posts bookings and reads the rows back. The tests
 * share one administrator client, set up once for the class, and the RUN suffix that makes every
 * name and title unique. The first test switches to a facilities licence and resets it in its
 * finally block. Returned pages are searched with regexes that pull URLs out of their scripts, so
 * the tests can replay cancellations and redirects as the browser would.
 */
package com.adventnet.facilities.roombooking.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Room booking behind the licence check: a meeting type, then a room, a whole floor (level 2) and
 * a whole building (level 1) booked for a meeting, with the requester and the additional request.
 */
public class RoomBookingActionTest {

	/**
	 * Logged in once in start() and used by every test.
	 */
	private static HttpClient admin;
	/**
	 * Current milliseconds modulo 1000000, written in base 36. It has at most four characters,
	 * because 36^4 = 1679616 exceeds 999999. The second test parses it back with
	 * Long.parseLong(RUN, 36).
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	/**
	 * getFirstValue on the result takes the first match, so lookups use RUN-suffixed values that
	 * match one row.
	 */
	private static DataObject rows(String table, String column, Object value) throws Exception {
		return DataAccess.get(table, new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL));
	}

	@Test
	public void roomsFloorsAndBuildingsAreBooked() throws Exception {
		DataObject space = DataAccess.constructDataObject();
		// The floor and room take their parent's id from the unsaved row, so all three rows go in
		// one DataAccess.add. The ids are then read from the object that add returns.
		Row building = new Row("BuildingDefinition");
		building.set("BUILDINGNAME", "Booked" + RUN);
		building.set("LEVEL1ID", 1L);
		space.addRow(building);
		Row floor = new Row("FloorDefinition");
		floor.set("FLOORNAME", "Booked" + RUN);
		floor.set("BUILDINGID", building.get("BUILDINGID"));
		floor.set("LEVEL2ID", 1L);
		space.addRow(floor);
		Row room = new Row("RoomDefinition");
		room.set("ROOMNAME", "Booked" + RUN);
		room.set("FLOORID", floor.get("FLOORID"));
		room.set("LEVEL3ID", 1L);
		space.addRow(room);
		space = DataAccess.add(space);
		Object buildingId = space.getFirstValue("BuildingDefinition", "BUILDINGID");
		Object floorId = space.getFirstValue("FloorDefinition", "FLOORID");
		Object roomId = space.getFirstValue("RoomDefinition", "ROOMID");

		// The meeting type is created over HTTP, and its id is then looked up by its unique name.
		BehindLicence.post(admin, "/FDMeetingTypeDef.do", "addmeetingType=Add&meetingName=Review" + RUN + "&meetingdescription=Reviews&meetingtypecolor=red");
		Object type = rows("MeetingTypeDefinition", "MEETINGNAME", "Review" + RUN).getFirstValue("MeetingTypeDefinition", "MEETINGTYPEID");
		// A shared form tail for all three bookings. Times are hour_minute, so "10_0" is 10:00.
		// The empty userIds means no invitees.
		String meeting = "&recurrenceFormat=1&startTime=10_0&endTime=11_0&meetingTypeID=" + type
				+ "&requesterId=1&notifyBeforeTime=1&meetingAgenda=Plans&requestDetails=Projector&userIds=";

		// Each endpoint has its own id field and status flag. Dates are day_month_year, and each
		// booking uses a different day.
		BehindLicence.post(admin, "/RoomBookingView.do", "addRoomBooking=Book&roomStatus=false&bookingDate=20_12_2030&roomId=" + roomId
				+ "&meetingTitle=Room" + RUN + meeting);
		BehindLicence.post(admin, "/Level2Booking.do", "addRoomBooking=Book&level2Status=false&bookingDate=21_12_2030&level2Id=" + floorId
				+ "&meetingTitle=Floor" + RUN + meeting);
		BehindLicence.post(admin, "/Level1Booking.do", "addRoomBooking=Book&level1Status=false&bookingDate=22_12_2030&level1Id=" + buildingId
				+ "&meetingTitle=Building" + RUN + meeting);

		DataObject roomBooking = rows("RoomBookingDefinition", "MEETINGTITLE", "Room" + RUN);
		assertEquals(roomId, roomBooking.getFirstValue("RoomBookingDefinition", "ROOMID"));
		assertEquals("20_12_2030", roomBooking.getFirstValue("RoomBookingDefinition", "DATE"));
		// MID links the booking to its requester and additional-request rows. requesterId=1 should
		// come back as 1L, and requestDetails should come back as ADDTN_REQ.
		Object mid = roomBooking.getFirstValue("RoomBookingDefinition", "MID");
		assertEquals(1L, rows("RoomRequesterDetails", "MID", mid).getFirstValue("RoomRequesterDetails", "REQUESTERID"));
		assertEquals("Projector", rows("MeetingAdditionalRequest", "MID", mid).getFirstValue("MeetingAdditionalRequest", "ADDTN_REQ"));
		// Floor and building bookings sit in their own tables, keyed by FLOORID and BUILDINGID.
		assertEquals(floorId, rows("Level2BookingDefinition", "MEETINGTITLE", "Floor" + RUN).getFirstValue("Level2BookingDefinition", "FLOORID"));
		assertEquals(buildingId, rows("Level1BookingDefinition", "MEETINGTITLE", "Building" + RUN).getFirstValue("Level1BookingDefinition", "BUILDINGID"));

		// the facilities edition's booking screens, posted as they post
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		// Everything from here runs under the facilities licence, and the finally block drops it
		// again.
		try {
			// Posts the Save form with an empty meetingTypeID. The answer must list the new type
			// as a link and show the added message.
			String types = BehindLicence.post(admin, "/FDMeetingTypeDef.do", "meetingTypeID=&addmeetingType=Save&meetingName=Standup" + RUN
					+ "&meetingdescription=Daily&meetingtypecolor=blue").body();
			assertTrue(types.contains(">Standup" + RUN + "</a>") && types.contains("The meeting type has been added."));
			// CALPROPS carries the day in day_month_year form. The page echoes it in the
			// bookingDateRoomView field, and the recurrence list must offer Weekly.
			String form = BehindLicence.get(admin, "/RoomBookingView.do?ROOMID=" + roomId + "&CALPROPS=23_12_2030").body();
			assertTrue(form.contains("name=\"bookingDateRoomView\" value=\"23_12_2030\"") && form.contains(">Weekly</option>"));
			// Uses roomIdRoomView and bookingDateRoomView instead of roomId and bookingDate, with
			// roomStatus=true, matching the fields the room's own view posts.
			String saved = BehindLicence.post(admin, "/RoomBookingView.do", "roomIdRoomView=" + roomId + "&roomStatus=true&requesterId=1&bookingStartDate=&userIds=&bookingDateRoomView=23_12_2030"
					+ "&startTime=9_0&endTime=10_0&meetingTypeID=" + type + "&meetingTitle=Screen" + RUN + "&meetingAgenda=A&requestDetails=&notifyBeforeTime=1"
					+ "&recurrenceFormat=1&recurrenceNumberOfDays=&addRoomBooking=Save").body();
			// the room's page again, on the day booked (it showed no room: the page posted as the floor's view does)
			assertTrue(saved, saved.contains("name=\"bookingDateRoomView\" value=\"23_12_2030\"") && saved.contains(">Screen" + RUN + "</td>"));
			assertEquals("23_12_2030", rows("RoomBookingDefinition", "MEETINGTITLE", "Screen" + RUN).getFirstValue("RoomBookingDefinition", "DATE"));
			// the room's page lists the day's booking with its Cancel Meeting, which cancels it as the page's script does
			String day = BehindLicence.get(admin, "/RoomBookingView.do?ROOMID=" + roomId + "&CALPROPS=23_12_2030").body();
			// The MID is needed to match the cancelMeeting(mid) link and to build the cancel URL.
			Object screen = rows("RoomBookingDefinition", "MEETINGTITLE", "Screen" + RUN).getFirstValue("RoomBookingDefinition", "MID");
			assertTrue(day, day.contains(">Screen" + RUN + "</td><td><a href=\"javascript:void(0)\" onclick=\"cancelMeeting(" + screen + ")\">Cancel Meeting</a>"));
			// cancelled from the page the Save answered, which then shows the room's day again (it reloaded that page, posting the booking again)
			BehindLicence.get(admin, saved.replaceAll("(?s).*cancel.open\\('GET', '([^']*)' \\+ mid\\).*", "$1") + screen);
			// The GET above took the URL from the cancel.open call in the Save answer and appended
			// the MID. The booking row must now be gone.
			assertTrue(rows("RoomBookingDefinition", "MID", screen).isEmpty());
			// (?s) lets .* span lines. If the pattern misses, replaceAll returns the whole page,
			// and the startsWith check below fails.
			String shown = saved.replaceAll("(?s).*location.replace\\('([^']*)'\\).*", "$1");
			assertTrue(shown, shown.startsWith("/RoomBookingView.do?ROOMID=" + roomId + "&CALPROPS=23_12_2030") && !BehindLicence.get(admin, shown).body().contains(">Screen" + RUN + "</td>"));
			// The floor picker for the building must offer the floor just inserted.
			assertTrue(BehindLicence.get(admin, "/Level2Booking.do?BOOKINGTYPE=level2&BUILDINGID=" + buildingId).body().contains(">Booked" + RUN + "</option>"));
			// today's booking on the home page: its place, title and date under their heads
			String today = new java.text.SimpleDateFormat("dd_MM_yyyy").format(new java.util.Date());
			// Today's date in dd_MM_yyyy is booked from 16:00 to 17:00 so that the home page lists
			// it.
			BehindLicence.post(admin, "/RoomBookingView.do", "roomId=" + roomId + "&roomStatus=false&requesterId=1&userIds=&bookingDate=" + today
					+ "&startTime=16_0&endTime=17_0&meetingTypeID=" + type + "&meetingTitle=Today" + RUN + "&notifyBeforeTime=1&recurrenceFormat=1&addRoomBooking=Save");
			String home = BehindLicence.get(admin, "/FDHomePage.do").body();
			// Expects the room name, title and date in that cell order, with the date's
			// underscores turned into slashes, such as 05_03_2031 shown as 05/03/2031.
			assertTrue(home, home.contains("<tr><td>Booked" + RUN + "</td><td>Today" + RUN + "</td><td>" + today.replace('_', '/') + "</td></tr>"));
		} finally {
			// Always runs, so later tests start without the facilities licence.
			BehindLicence.noLicence();
		}
	}

	/** A building's and a floor's booking page list the day's bookings, each cancelled by its Cancel Meeting as the page's script does it (no screen listed or cancelled them). */
	@Test
	public void buildingAndFloorBookingsAreListedAndCancelled() throws Exception {
		// Same one-add insert as above, with a building and a floor but no room.
		DataObject space = DataAccess.constructDataObject();
		Row building = new Row("BuildingDefinition");
		building.set("BUILDINGNAME", "Hall" + RUN);
		building.set("LEVEL1ID", 1L);
		space.addRow(building);
		Row floor = new Row("FloorDefinition");
		floor.set("FLOORNAME", "Hall" + RUN);
		floor.set("BUILDINGID", building.get("BUILDINGID"));
		floor.set("LEVEL2ID", 1L);
		space.addRow(floor);
		space = DataAccess.add(space);
		BehindLicence.post(admin, "/FDMeetingTypeDef.do", "addmeetingType=Add&meetingName=Talk" + RUN + "&meetingdescription=Talks&meetingtypecolor=red");
		Object type = rows("MeetingTypeDefinition", "MEETINGNAME", "Talk" + RUN).getFirstValue("MeetingTypeDefinition", "MEETINGTYPEID");
		// The level name derives the endpoint (/Level1Booking.do), the form fields (level1Status,
		// level1Id), the tables (Level1BookingDefinition, Level1MeetingParticipants) and the
		// title.
		for (String level : new String[] { "Level1", "Level2" }) {
			// Level1 is the building and Level2 the floor, so the id column is chosen to match.
			Object id = space.getFirstValue(level.equals("Level1") ? "BuildingDefinition" : "FloorDefinition", level.equals("Level1") ? "BUILDINGID" : "FLOORID");
			String lower = level.toLowerCase();
			// The Save answer is the day's page that holds the Cancel Meeting link.
			String day = BehindLicence.post(admin, "/" + level + "Booking.do", "addRoomBooking=Save&" + lower + "Status=false&requesterId=1&userIds=&bookingDate=24_12_2030&" + lower
					+ "Id=" + id + "&startTime=9_0&endTime=10_0&meetingTypeID=" + type + "&meetingTitle=" + level + RUN + "&notifyBeforeTime=1&recurrenceFormat=1").body();
			Object mid = rows(level + "BookingDefinition", "MEETINGTITLE", level + RUN).getFirstValue(level + "BookingDefinition", "MID");
			assertTrue(day, day.contains(">" + level + RUN + "</td><td><a href=\"javascript:void(0)\" onclick=\"cancelMeeting(" + mid + ")\">Cancel Meeting</a>"));
			// the cancellation's mail goes to the booking's requester and invitee (the building's were looked up among the rooms' bookings)
			DataObject invitee = DataAccess.constructDataObject();
			Row participant = new Row(level + "MeetingParticipants");
			participant.set("MID", mid);
			// The invitee id is 1000000000 plus RUN's value, so it is unique per run; RUN "a"
			// gives 1000000010.
			participant.set("INVITEID", 1000000000L + Long.parseLong(RUN, 36));
			invitee.addRow(participant);
			DataAccess.add(invitee);
			// Requester 1 comes first, then the invitee, joined by a comma.
			assertEquals("1," + (1000000000L + Long.parseLong(RUN, 36)), com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil.getInstance().getAllUsersToBeNotified((Long) mid, lower));
			// These pages quote their script strings with double quotes, unlike the room page, so
			// the pattern differs.
			BehindLicence.get(admin, day.replaceAll("(?s).*cancel.open\\(\"GET\", \"([^\"]*)\" \\+ mid\\).*", "$1") + mid);
			assertTrue(rows(level + "BookingDefinition", "MID", mid).isEmpty());
			String shown = day.replaceAll("(?s).*location.replace\\(\"([^\"]*)\"\\).*", "$1");
			// The redirect must end with the level's id and the day. After the cancellation, that
			// page no longer shows the title.
			assertTrue(shown, shown.endsWith(id + "&CALPROPS=24_12_2030") && !BehindLicence.get(admin, shown).body().contains(">" + level + RUN + "</td>"));
		}
	}
	/** Monthly and yearly bookings of a room, a floor and a building: one on each month's or year's day from the booking's day, with the booking's month (December gave month 0, a yearly one the next month). */
	@Test
	public void recurringBookingsKeepTheBookedDay() throws Exception {
		// A building, floor and room are inserted in one add, linked as in the first test.
		DataObject space = DataAccess.constructDataObject();
		Row building = new Row("BuildingDefinition");
		building.set("BUILDINGNAME", "Recur" + RUN);
		building.set("LEVEL1ID", 1L);
		space.addRow(building);
		Row floor = new Row("FloorDefinition");
		floor.set("FLOORNAME", "Recur" + RUN);
		floor.set("BUILDINGID", building.get("BUILDINGID"));
		floor.set("LEVEL2ID", 1L);
		space.addRow(floor);
		Row room = new Row("RoomDefinition");
		room.set("ROOMNAME", "Recur" + RUN);
		room.set("FLOORID", floor.get("FLOORID"));
		room.set("LEVEL3ID", 1L);
		space.addRow(room);
		space = DataAccess.add(space);
		BehindLicence.post(admin, "/FDMeetingTypeDef.do", "addmeetingType=Add&meetingName=Recur" + RUN + "&meetingdescription=Recurring&meetingtypecolor=red");
		Object type = rows("MeetingTypeDefinition", "MEETINGNAME", "Recur" + RUN).getFirstValue("MeetingTypeDefinition", "MEETINGTYPEID");
		// Each entry holds the endpoint, form-field prefix, booking table and the id as a string.
		String[][] levels = { { "/RoomBookingView.do", "room", "RoomBookingDefinition", "" + space.getFirstValue("RoomDefinition", "ROOMID") },
				{ "/Level2Booking.do", "level2", "Level2BookingDefinition", "" + space.getFirstValue("FloorDefinition", "FLOORID") },
				{ "/Level1Booking.do", "level1", "Level1BookingDefinition", "" + space.getFirstValue("BuildingDefinition", "BUILDINGID") } };
		for (String[] level : levels) {
			// Each entry holds the recurrence format, first day, end date (yyyy-MM-dd) and
			// expected dates. In the monthly case from 15_11_2030, 15 Feb 2031 falls after
			// 2031-02-10, leaving three dates. In the yearly case, 15 Dec 2032 falls after
			// 2032-06-01, leaving two.
			for (String[] recurrence : new String[][] { { "4", "15_11_2030", "2031-02-10", "[15_11_2030, 15_12_2030, 15_1_2031]" },
					{ "5", "15_12_2030", "2032-06-01", "[15_12_2030, 15_12_2031]" } }) {
				// The title is unique per level and format, so the lookup below gets only this
				// series.
				String title = level[1] + recurrence[0] + RUN;
				BehindLicence.post(admin, level[0], "addRoomBooking=Book&" + level[1] + "Status=false&" + level[1] + "Id=" + level[3] + "&bookingDate=" + recurrence[1]
						+ "&recurrenceFormat=" + recurrence[0] + "&recurrenceEndDate=" + recurrence[2] + "&meetingTitle=" + title + "&startTime=10_0&endTime=11_0&meetingTypeID=" + type
						+ "&requesterId=1&notifyBeforeTime=1&meetingAgenda=Plans&requestDetails=&userIds=");
				// Keys are year*10000 + month*100 + day, so 15_1_2031 becomes 20310115 and sorts
				// after 15_12_2030 (20301215).
				java.util.TreeMap<Integer, String> dates = new java.util.TreeMap<>(); // day_month_year, in date order
				for (java.util.Iterator<?> it = rows(level[2], "MEETINGTITLE", title).getRows(level[2]); it.hasNext();) {
					// DATE is split on underscores into day, month and year, then joined back
					// unchanged for display.
					String[] day = ((String) ((Row) it.next()).get("DATE")).split("_");
					dates.put(Integer.parseInt(day[2]) * 10000 + Integer.parseInt(day[1]) * 100 + Integer.parseInt(day[0]), String.join("_", day));
				}
				// The values in key order print as "[a, b, ...]", and the title is the failure
				// message.
				assertEquals(title, recurrence[3], dates.values().toString());
			}
		}
	}
}
