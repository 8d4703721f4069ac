package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.setup.form.PMScheduleForm;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.space.form.Level1DefForm;
import com.adventnet.facilities.space.form.Level2DefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds and persists the rows behind PM schedules and level 1 and level 2 space type definitions
 * from their form beans.
 */
public class FacilitiesSelectQueryUtil {
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
	private StringUtil strUtil = new StringUtil();

	/**
	 * Creates or updates the PM scheduler row from the form's day count, then registers a daily
	 * schedule for it.
	 */
	public DataObject addPMScheduleDO(DataObject pmScheduleDO, PMScheduleForm f,
			HttpServletRequest request) throws Exception {

		String noOfDays = f.getNoOfDays();
		f.getDesc();
		Criteria pmScriteria = new Criteria(
				new Column("PMScheduler", "ID"), null,
				1);
		// The passed-in pmScheduleDO is replaced by this fetch. If it holds PMScheduler rows, the
		// first one is updated; otherwise a new row is added.
		pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("PMScheduler", pmScriteria);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		if (pmScheduleDO.containsTable("PMScheduler")) {
			Row pmscheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
			// noOfDays must be a numeric string in this branch, since new Long throws
			// NumberFormatException on null or other text. In the add branch a null noOfDays is
			// just left unset.
			pmscheduleRow.set("NOOFDAYS", new Long(noOfDays));
			pmScheduleDO.updateRow(pmscheduleRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(pmScheduleDO);
		} else {
			Row pmscheduleRow = new Row("PMScheduler");
			if (noOfDays != null) {
				pmscheduleRow.set("NOOFDAYS", new Long(noOfDays));
			}
			pmScheduleDO.addRow(pmscheduleRow);
			ResourcesUtil.getInstance().getPersistenceRemote().add(pmScheduleDO);
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
		Row pmscheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
		// The ID is read only after the commit.
		Long id = (Long) pmscheduleRow.get("ID");
		logger.log(Level.FINE, "id::::::::{0}", id);
		// The schedule name is derived from the row ID: ID 12 gives "PMSchedule12".
		String scheduleName = "PMSchedule" + id.toString();
		Integer hours = 0;
		Integer minutes = 0;
		String s = Long.toString(System.currentTimeMillis());
		long l = Long.parseLong(s.trim());
		Timestamp t = new Timestamp(l);
		Date d = new Date(t.getTime() + t.getNanos() / 1000000);
		SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String da = "" + outputFormatter.format(d);
		logger.log(Level.FINE, "da::::::::{0} scheduleName:::::::{1}", new Object[] { da, scheduleName });
		// Schedules at hour 0, minute 0, with the current date in yyyy-MM-dd form as the start.
		PMCalendar.getInstance().schedulePMDaily(id, scheduleName,
				(new Long(hours.intValue())), (new Long(minutes.intValue())),
				da);
		return pmScheduleDO;
	}

	public DataObject addLevel1DO(DataObject level1DO, Level1DefForm f,
			HttpServletRequest request) throws Exception {
		String nooflevels = f.getNooflevels();
		String level1 = f.getLevel1();
		f.getAttachments();
		String attach = f.getAttach();
		f.getAttPath();
		String atsize = f.getAttSize();
		String attachPath = null;
		boolean moved = false;
		String moduleName = "Level1Def";
		String description = f.getDescription();
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "noOfLevels:::::::::::::::{0}", nooflevels);
		Row level1Row = null;
		// Only a one-level type gets a RoomType with its resources and standard; otherwise just
		// the definition row is stored. nooflevels must not be null here.
		if (nooflevels.equals("1")) {
			Row roomTypeRow = new Row("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level1);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level1DO.addRow(roomTypeRow);
			// Resources and counts are paired by position. The count list needs at least as many
			// entries as the resource list, or get(j) throws ArrayIndexOutOfBoundsException, and
			// extra counts are ignored.
			for(int j=0; j<resourceVec.size(); j++){
				Row resourceMapping = new Row("RoomTypeVsResources");
				resourceMapping.set("ROOMID",roomTypeRow.get("ROOMTYPEID"));
				resourceMapping.set("RESOURCENAME", resourceVec.get(j));
				resourceMapping.set("COUNT", resourceCountVec.get(j));
				level1DO.addRow(resourceMapping);
			}
			Row roomTypeVsRoomStandard = new Row("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level1DO.addRow(roomTypeVsRoomStandard);
			level1Row = new Row("Level1Definition");
			level1Row.set("LEVEL1DISPLAYNAME", level1);
			level1Row.set("NOOFLEVELS", nooflevels);
			roomTypeRow = level1DO.getFirstRow("RoomType");
			level1Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
			level1DO.addRow(level1Row);
		} else {
			level1Row = new Row("Level1Definition");
			level1Row.set("LEVEL1DISPLAYNAME", level1);
			level1Row.set("NOOFLEVELS", nooflevels);
			level1DO.addRow(level1Row);
		}
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, moved, "Space",
					moduleName, request);
		}
		// The attachment row is added even when no file was given; name and path are then stored
		// as they are, possibly null.
		Row level1TypeImageRow = new Row("Level1TypeAttachment");
		level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
		level1TypeImageRow.set("ATTACHMENTNAME", attach);
		level1TypeImageRow.set("ATTACHMENTPATH", attachPath);
		// A non-empty size must parse as a long, or NumberFormatException stops the method before
		// the add below.
		if (atsize != null && !(atsize.equals(""))) {
			level1TypeImageRow.set("ATTACHMENTSIZE", (Long.parseLong(atsize)));
		}
		level1DO.addRow(level1TypeImageRow);
		// The RoomType, its mappings, the definition and the attachment row are all stored by this
		// one add inside a single transaction.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		ResourcesUtil.getInstance().getPersistenceRemote().add(level1DO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		// LEVEL1ID is read from the DataObject after the add and used to register the list view
		// for the new type.
		Long level1Identifier = (Long) level1DO.getFirstValue(
				"Level1Definition", "LEVEL1ID");
		addNewViewTypeForLType("SpaceList", level1Identifier, request,
				"level1Type");
		return level1DO;
	}

	/**
	 * Updates a level 1 type, its attachment, room type, standard and resource mappings from the
	 * form.
	 */
	public DataObject updateLevel1DO(DataObject updtDO, Level1DefForm f,
			HttpServletRequest request) throws Exception {

		String nooflevels = f.getNooflevels();
		String level1 = f.getLevel1();
		String level1ID = f.getLevel1ID();
		String attachments = f.getAttachments();
		String attach = f.getAttach();
		String atpath = f.getAttPath();
		String atsize = f.getAttSize();
		logger.log(Level.FINE, "level1DO:: attachments::{0}  attach::{1} atpath::{2} atsize::{3}", new Object[]{attachments, attach, atpath, atsize});
		String attachPath = null;
		String moduleName = "Level1Def";
		String description = f.getDescription();
		String roomTypeid = f.getRoomTypeID();
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		logger.log(Level.FINE, "description:::::::::::"	+ description);
		logger.log(Level.FINE, "roomTypeid:::::::::::"	+ roomTypeid);
		logger.log(Level.FINE, "area:::::::::::"	+ area);
		logger.log(Level.FINE, "empCount:::::::::::"	+ empCount);
		logger.log(Level.FINE, "resource:::::::::::"	+ resource);
		logger.log(Level.FINE, "resourceCount:::::::::::"	+ resourceCount);
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "roomTypeid:::::::::::"
				+ roomTypeid);
		logger.log(Level.FINE, "resourceVec:::::::::::"
				+ resourceVec);
		logger.log(Level.FINE, "resourceCountVec:::::::::::"
				+ resourceCountVec);
		if (roomTypeid != null && !roomTypeid.equals("")) {
			Criteria c1 = new Criteria(new Column("RoomTypeVsResources",
					"ROOMID"), roomTypeid, 0);
			logger.log(Level.FINE, "delete criteria ::::{0}", c1);
			// Stored resource mappings for the room type are deleted first and the form's list is
			// added again at the end, so the list replaces the stored one instead of extending it.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		}
		// level1ID must be a numeric string; new Long throws NumberFormatException otherwise.
		DataObject level1DO = FDAssetUtil.getInstance().getLevelTypeDO(
				new Long(level1ID), "level1Type");
		if (level1DO.containsTable("Level1Definition")) {
			Row level1Row = level1DO.getFirstRow("Level1Definition");
			level1Row.set("LEVEL1ID", level1ID);
			// Display name and level count change only when supplied; a null leaves the stored
			// value.
			if (level1 != null) {
				level1Row.set("LEVEL1DISPLAYNAME", level1);
			}
			if (CheckForNull(nooflevels)) {
				level1Row.set("NOOFLEVELS", nooflevels);
			}
			level1DO.updateRow(level1Row);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level1DO);
		}

		// Only a non-empty attach is stored as a file; attachPath stays null otherwise.
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, false, "Space",
					moduleName, request);
		}
		if (level1DO.containsTable("Level1TypeAttachment")) {
			Row level1TypeImageRow = level1DO
					.getFirstRow("Level1TypeAttachment");
			level1TypeImageRow.set("ATTACHMENTID", level1ID);
			// A non-null attach, even an empty one, overwrites the stored name, while the path
			// changes only when a file was stored above.
			if (attach != null) {
				level1TypeImageRow.set("ATTACHMENTNAME", attach);
			}
			if (CheckForNull(attachPath)) {
				level1TypeImageRow.set("ATTACHMENTPATH", attachPath);
			}
			if (atsize != null && !(atsize.equals(""))) {
				level1TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level1DO.updateRow(level1TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level1DO);
		} else {
			Row level1TypeImageRow = new Row("Level1TypeAttachment");
			level1TypeImageRow.set("ATTACHMENTID", level1ID);
			if (attach != null) {
				level1TypeImageRow.set("ATTACHMENTNAME", attach);
			}
			if (CheckForNull(attachPath)) {
				level1TypeImageRow.set("ATTACHMENTPATH", attachPath);
			}
			if (atsize != null && !(atsize.equals(""))) {
				level1TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level1DO.addRow(level1TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.add(level1DO);
		}
		Row roomTypeRow = null;
		// Unlike the definition fields, the room type fields are written even when the form values
		// are null.
		if (level1DO.containsTable("RoomType")) {

			roomTypeRow = level1DO.getFirstRow("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level1);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level1DO.updateRow(roomTypeRow);
		}
		if (level1DO.containsTable("RoomTypeVsRoomStandard")) {
			Row roomTypeVsRoomStandard = level1DO
					.getFirstRow("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level1DO.updateRow(roomTypeVsRoomStandard);
		}
		// Mappings are rebuilt with the form's room type ID, paired by position as in addLevel1DO.
		for(int j=0; j<resourceVec.size(); j++){
			Row resourceMapping = new Row("RoomTypeVsResources");
			resourceMapping.set("ROOMID",roomTypeid);
			resourceMapping.set("RESOURCENAME", resourceVec.get(j));
			resourceMapping.set("COUNT", resourceCountVec.get(j));
			level1DO.addRow(resourceMapping);
		}
		// This last update persists the room type, standard and mapping changes. Its result is
		// what the method returns; the incoming updtDO is never read.
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
		return updtDO;
	}

	/**
	 * Adds a level 2 type under the level 1 type named by the form, with the same rows as
	 * addLevel1DO.
	 */
	public DataObject addLevel2DO(DataObject level2DO, Level2DefForm f,
			HttpServletRequest request) throws Exception {
		String level1ID = f.getLevel1ID();
		String level2 = f.getLevel2();
		String description = f.getDescription();
		f.getAttachments();
		String attach = f.getAttach();
		f.getAttPath();
		String atsize = f.getAttSize();
		String attachPath = null;
		String moduleName = "Level2Def";
		boolean moved = false;
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Long noOfLevels = FDAssetUtil.getInstance().getNoOfLevels(
				new Long(level1ID), "level1Type");
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "noOfLevels:::::::::::::::{0}", noOfLevels);
		Row level2Row = null;
		// The level count comes from the parent level 1 type. When it is 2, this level carries the
		// RoomType, resources and standard. level1ID must be a numeric string.
		if (noOfLevels.toString().equals("2")) {
			Row roomTypeRow = new Row("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level2);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level2DO.addRow(roomTypeRow);
			for(int j=0; j<resourceVec.size(); j++){
				Row resourceMapping = new Row("RoomTypeVsResources");
				resourceMapping.set("ROOMID",roomTypeRow.get("ROOMTYPEID"));
				resourceMapping.set("RESOURCENAME", resourceVec.get(j));
				resourceMapping.set("COUNT", resourceCountVec.get(j));
				level2DO.addRow(resourceMapping);
			}
			Row roomTypeVsRoomStandard = new Row("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level2DO.addRow(roomTypeVsRoomStandard);
			level2Row = new Row("Level2Definition");
			level2Row.set("LEVEL2DISPLAYNAME", level2);
			level2Row.set("LEVEL1ID", level1ID);
			roomTypeRow = level2DO.getFirstRow("RoomType");
			level2Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
			level2DO.addRow(level2Row);
		} else {
			level2Row = new Row("Level2Definition");
			level2Row.set("LEVEL2DISPLAYNAME", level2);
			level2Row.set("LEVEL1ID", level1ID);
			level2DO.addRow(level2Row);
		}
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, moved, "Space",
					moduleName, request);
		}
		Row level2TypeImageRow = new Row("Level2TypeAttachment");
		level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
		level2TypeImageRow.set("ATTACHMENTNAME", attach);
		level2TypeImageRow.set("ATTACHMENTPATH", attachPath);
		if (atsize != null && !(atsize.equals(""))) {
			level2TypeImageRow.set("ATTACHMENTSIZE", (Long.parseLong(atsize)));
		}
		level2DO.addRow(level2TypeImageRow);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		// All new rows are stored by this one add inside a single transaction.
		ResourcesUtil.getInstance().getPersistenceRemote().add(level2DO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		Long level2Identifier = (Long) level2DO.getFirstValue(
				"Level2Definition", "LEVEL2ID");
		addNewViewTypeForLType("BuildingList", level2Identifier, request,
				"level2Type");
		return level2DO;
	}

	/**
	 * Updates a level 2 type, its attachment, room type, standard and resource mappings from the
	 * form.
	 */
	public DataObject updateLevel2DO(DataObject updtDO, Level2DefForm f,
			HttpServletRequest request) throws Exception {

		String level1ID = f.getLevel1ID();
		String level2ID = f.getLevel2ID();
		String level2 = f.getLevel2();
		f.getAttachments();
		String attach = f.getAttach();
		f.getAttPath();
		String atsize = f.getAttSize();
		String attachPath = null;
		String moduleName = "Level2Def";
		boolean moved = false;
		String description = f.getDescription();
		String roomTypeid = f.getRoomTypeID();
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "roomTypeid:::::::::::"	+ roomTypeid);
		logger.log(Level.FINE, "resourceVec:::::::::::"	+ resourceVec);
		logger.log(Level.FINE, "resourceCountVec:::::::::::"	+ resourceCountVec);
		if (roomTypeid != null && !roomTypeid.equals("")) {
			Criteria c1 = new Criteria(new Column("RoomTypeVsResources",
					"ROOMID"), roomTypeid, 0);
			logger.log(Level.FINE, "delete criteria ::::{0}", c1);
			// Stored mappings for this room type are removed here and rebuilt from the form list
			// before the final update.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		}
		DataObject level2DO = FDAssetUtil.getInstance().getLevelTypeDO(
				new Long(level2ID), "level2Type");
		// Display name and parent ID change only when supplied; a null leaves the stored value.
		if (level2DO.containsTable("Level2Definition")) {
			Row level2Row = level2DO.getFirstRow("Level2Definition");
			level2Row.set("LEVEL2ID", level2ID);
			if (level2 != null) {
				level2Row.set("LEVEL2DISPLAYNAME", level2);
			}
			if (level1ID != null) {
				level2Row.set("LEVEL1ID", level1ID);
			}
			level2DO.updateRow(level2Row);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level2DO);
		}
		// Reloads only the attachment rows matching this level's ID. From here on level2DO holds
		// that result, not the DataObject from getLevelTypeDO, so the RoomType and standard checks
		// below look at this reload.
		level2DO = ResourcesUtil
				.getInstance()
				.getPersistenceRemote()
				.get(
						"Level2TypeAttachment",
						new Criteria(new Column("Level2TypeAttachment",
								"ATTACHMENTID"), level2ID,
								0));
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, false, "Space",
					moduleName, request);
		}
		if (level2DO.containsTable("Level2TypeAttachment")) {
			Row level2TypeImageRow = level2DO
					.getFirstRow("Level2TypeAttachment");
			level2TypeImageRow.set("ATTACHMENTID", level2ID);
			if (attach != null) {
				level2TypeImageRow.set("ATTACHMENTNAME", attach);
			}
			if (CheckForNull(attachPath)) {
				level2TypeImageRow.set("ATTACHMENTPATH", attachPath);
			}
			if (atsize != null && !(atsize.equals(""))) {
				level2TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level2DO.updateRow(level2TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level2DO);
		} else {
			// A new attachment row takes name and path as they are, so both may be null.
			Row level2TypeImageRow = new Row("Level2TypeAttachment");
			level2TypeImageRow.set("ATTACHMENTID", level2ID);
			level2TypeImageRow.set("ATTACHMENTNAME", attach);
			level2TypeImageRow.set("ATTACHMENTPATH", attachPath);
			if (atsize != null && !(atsize.equals(""))) {
				level2TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level2DO.addRow(level2TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.add(level2DO);
		}

		Row roomTypeRow = null;
		if (level2DO.containsTable("RoomType")) {

			roomTypeRow = level2DO.getFirstRow("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level2);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level2DO.updateRow(roomTypeRow);
		}
		if (level2DO.containsTable("RoomTypeVsRoomStandard")) {
			Row roomTypeVsRoomStandard = level2DO
					.getFirstRow("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level2DO.updateRow(roomTypeVsRoomStandard);
		}
		for(int j=0; j<resourceVec.size(); j++){
			Row resourceMapping = new Row("RoomTypeVsResources");
			resourceMapping.set("ROOMID",roomTypeid);
			resourceMapping.set("RESOURCENAME", resourceVec.get(j));
			resourceMapping.set("COUNT", resourceCountVec.get(j));
			level2DO.addRow(resourceMapping);
		}
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level2DO);
		return updtDO;
	}
}
