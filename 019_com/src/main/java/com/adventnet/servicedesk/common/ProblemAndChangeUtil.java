/*
 * A lazily created singleton that does the notes, history and field work for problems and changes.
 * The overloads without a user id hand the whole job to FDProblemAndChangeUtil. The overloads with
 * a user id do the job here, on the three names tables(module) picks. Writes put the changed row
 * and its history rows in a DataObject and save it with DataAccess. Field lists from the
 * facilities class are rebuilt as FieldDetail objects, and subcategory and item options gain their
 * parent id. Site and group limits come from the UserSiteMapping and Queue_Technician rows.
 */
package com.adventnet.servicedesk.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.common.FDProblemAndChangeUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Work common to problems and changes: notes (SDPNotes with ProblemToNotes / ChangeToNotes),
 * history rows, owners, mandatory fields, field lists, site restriction and search. The notes,
 * history and field work is the same as the facilities module's FDProblemAndChangeUtil, which
 * does it on the same tables; this class hands it over and adds the help desk's own members.
 */
public class ProblemAndChangeUtil
{
	/**
	 * Created once by getInstance and shared by all callers; the class keeps no other state of its
	 * own.
	 */
	private static ProblemAndChangeUtil pcUtil = null;

	protected ProblemAndChangeUtil() throws Exception
	{
	}

	/**
	 * synchronized so that two threads making the first call at the same moment still create only
	 * one instance.
	 */
	public static synchronized ProblemAndChangeUtil getInstance() throws Exception
	{
		if(pcUtil == null)
		{
			pcUtil = new ProblemAndChangeUtil();
		}
		return pcUtil;
	}

	/**
	 * Fetched again on each delegating call, so nothing from the facilities instance is held here.
	 */
	private static FDProblemAndChangeUtil common() throws Exception
	{
		return FDProblemAndChangeUtil.getInstance();
	}

	/**
	 * Returns {main table, note-mapping table, key column}. The match is exact and case-sensitive,
	 * so only "Change" picks the change tables; "change", null or any other value picks the
	 * problem tables.
	 */
	private static String[] tables(String module)
	{
		return "Change".equals(module) ? new String[]{"ChangeDetails", "ChangeToNotes", "CHANGEID"} : new String[]{"Problem", "ProblemToNotes", "PROBLEMID"};
	}

	// ---- notes ----

	public Long addNote(Long id, HttpServletRequest request, String module) throws Exception
	{
		return common().addNote(id, request, module);
	}

	/** Adds a note to a problem or change for the given user (the request gives the text and scope). */
	public Long addNote(Long id, HttpServletRequest request, String module, Long userId) throws Exception
	{
		String[] tableNames = tables(module);
		// NOTESPRESENT is set by its own update query, which runs before the note rows below are
		// written.
		UpdateQueryImpl uq = new UpdateQueryImpl(tableNames[0]);
		uq.setCriteria(new Criteria(Column.getColumn(tableNames[0], tableNames[2]), id, QueryConstants.EQUAL));
		uq.setUpdateColumn("NOTESPRESENT", Boolean.TRUE);
		DataAccess.update(uq);
		DataObject dobj = DataAccess.constructDataObject();
		Row note = new Row("SDPNotes");
		note.set("DESCRIPTION", request.getParameter("notesText"));
		note.set("RECORDEDDATE", Long.valueOf(System.currentTimeMillis()));
		note.set("USERID", userId);
		// Any posted isPublic value, even an empty one, makes the note public; with no isPublic
		// parameter the note is private.
		note.set("ISPUBLIC", Boolean.valueOf(request.getParameter("isPublic") != null));
		dobj.addRow(note);
		Row map = new Row(tableNames[1]);
		map.set(tableNames[2], id);
		// The mapping row copies the NOTESID that the unsaved note row holds, so the note and its
		// link are written together by the one DataAccess.add below.
		map.set("NOTESID", note.get("NOTESID"));
		dobj.addRow(map);
		Row history = createHistoryRow(id, userId, "ADD", module);
		dobj.addRow(history);
		// The history diff records the change under the column name "Note", going from "" to the
		// new text.
		dobj.addRow(createHistoryDiffRow(history.get("HISTORYID"), "Note", "", request.getParameter("notesText"), module));
		dobj = DataAccess.add(dobj);
		// The new id is read from the DataObject that add returns, not from the one built above.
		return (Long) dobj.getFirstValue("SDPNotes", "NOTESID");
	}

	public DataObject getNote(Long notesId) throws Exception
	{
		return common().getNote(notesId);
	}

	/** A note's DESCRIPTION and whether it is public (ISPUBLIC), in that order; empty when there is no such note. */
	public ArrayList getNoteData(Long notesId) throws Exception
	{
		ArrayList data = new ArrayList();
		DataObject dobj = getNote(notesId);
		// When there is no note the list stays empty; a null ISPUBLIC gives false at index 1.
		if(dobj.containsTable("SDPNotes"))
		{
			Row row = dobj.getRow("SDPNotes");
			data.add(row.get("DESCRIPTION"));
			data.add(Boolean.TRUE.equals(row.get("ISPUBLIC")));
		}
		return data;
	}

	/** The notes of a problem or change, newest last: maps of NOTESID, USERID, USERNAME, DESCRIPTION, RECORDEDDATE, SCOPE. */
	public List getNotesFor(Long id, String module) throws Exception
	{
		// The cast picks the Long overload; a bare null would match both the Long and the
		// HttpServletRequest overloads and would not compile.
		return getNotesFor(id, module, (Long) null);
	}

	public List getNotesFor(Long id, String module, Long userId) throws Exception
	{
		String[] tableNames = tables(module);
		List list = new ArrayList();
		DataObject maps = DataAccess.get(tableNames[1], new Criteria(Column.getColumn(tableNames[1], tableNames[2]), id, QueryConstants.EQUAL));
		// When no notes are mapped, this returns before the SDPNotes query, which would otherwise
		// run with an empty IN list.
		if(!maps.containsTable(tableNames[1]))
		{
			return list;
		}
		List ids = new ArrayList();
		for(Iterator it = maps.getRows(tableNames[1]); it.hasNext();)
		{
			ids.add(((Row) it.next()).get("NOTESID"));
		}
		// Two queries: the mapping rows give the note ids, and then one IN query loads all the
		// notes.
		DataObject notes = DataAccess.get("SDPNotes", new Criteria(Column.getColumn("SDPNotes", "NOTESID"), ids.toArray(), QueryConstants.IN));
		for(Iterator it = notes.getRows("SDPNotes"); it.hasNext();)
		{
			Row row = (Row) it.next();
			HashMap map = new HashMap();
			map.put("NOTESID", row.get("NOTESID"));
			map.put("USERID", row.get("USERID"));
			// Makes one AaaUser query for each note to fetch the writer's FIRST_NAME.
			map.put("USERNAME", DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), row.get("USERID"), QueryConstants.EQUAL), "FIRST_NAME"));
			map.put("DESCRIPTION", row.get("DESCRIPTION"));
			map.put("RECORDEDDATE", row.get("RECORDEDDATE"));
			// A null ISPUBLIC is shown as "Private", the same as false.
			map.put("SCOPE", Boolean.TRUE.equals(row.get("ISPUBLIC")) ? "Public" : "Private");
			list.add(map);
		}
		return list;
	}

	public List getNotesFor(Long id, String module, HttpServletRequest request) throws Exception
	{
		return common().getNotesFor(id, module, request);
	}

	public void updateNote(Long notesId, HttpServletRequest request, String module, Long id) throws Exception
	{
		common().updateNote(notesId, request, module, id);
	}

	/** Changes a note's text and scope from the request, as the given user, with a history entry. */
	public void updateNote(Long notesId, HttpServletRequest request, String module, Long id, Long userId) throws Exception
	{
		DataObject dobj = getNote(notesId);
		Row note = dobj.getRow("SDPNotes");
		// The old text is kept before the row is changed, so the history diff can show prev to
		// new.
		String prev = (String) note.get("DESCRIPTION");
		note.set("DESCRIPTION", request.getParameter("notesText"));
		note.set("RECORDEDDATE", Long.valueOf(System.currentTimeMillis()));
		note.set("USERID", userId);
		note.set("ISPUBLIC", Boolean.valueOf(request.getParameter("isPublic") != null));
		dobj.updateRow(note);
		Row history = createHistoryRow(id, userId, "UPDATE", module);
		dobj.addRow(history);
		dobj.addRow(createHistoryDiffRow(history.get("HISTORYID"), "Note", prev, request.getParameter("notesText"), module));
		// The changed note and the two new history rows are saved together by this single update.
		DataAccess.update(dobj);
	}

	public void deleteNote(Long notesId, Long id, HttpServletRequest request, String module) throws Exception
	{
		common().deleteNote(notesId, id, request, module);
	}

	/** Deletes a note as the given user, with a history entry; clears NOTESPRESENT with the last note. */
	public void deleteNote(Long notesId, Long id, HttpServletRequest request, String module, Long userId) throws Exception
	{
		String[] tableNames = tables(module);
		DataObject dobj = getNote(notesId);
		// The old text is read before the delete, because afterwards it is gone and the history
		// needs it.
		String prev = (String) dobj.getFirstValue("SDPNotes", "DESCRIPTION");
		DataObject hist = DataAccess.constructDataObject();
		Row history = createHistoryRow(id, userId, "DELETE", module);
		hist.addRow(history);
		hist.addRow(createHistoryDiffRow(history.get("HISTORYID"), "Note", prev, "", module));
		// The history is written first, so it exists even for a note whose delete follows.
		DataAccess.add(hist);
		// The mapping row is removed first, then the note it points to.
		DataAccess.delete(new Criteria(Column.getColumn(tableNames[1], "NOTESID"), notesId, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("SDPNotes", "NOTESID"), notesId, QueryConstants.EQUAL));
		// This reuses the note lookup: NOTESPRESENT is cleared only when no mapping rows are left
		// for this id.
		if(getNotesFor(id, module).isEmpty())
		{
			UpdateQueryImpl uq = new UpdateQueryImpl(tableNames[0]);
			uq.setCriteria(new Criteria(Column.getColumn(tableNames[0], tableNames[2]), id, QueryConstants.EQUAL));
			uq.setUpdateColumn("NOTESPRESENT", Boolean.FALSE);
			DataAccess.update(uq);
		}
	}

	// ---- history ----

	public Row createHistoryRow(Long id, Long userId, String updateType, String module) throws Exception
	{
		return common().createHistoryRow(id, userId, updateType, module);
	}

	public Row createHistoryDiffRow(Object historyId, String columnName, String prevValue, String currentValue, String module) throws Exception
	{
		return common().createHistoryDiffRow(historyId, columnName, prevValue, currentValue, module);
	}

	public ArrayList getHistory(String id, String module, HttpServletRequest request) throws Exception
	{
		return common().getHistory(id, module, request);
	}

	// ---- owner, fields, notification ----

	public void assignOwner(Long id, Long ownerId, HttpServletRequest request, String module, DataObject dataObject) throws Exception
	{
		common().assignOwner(id, ownerId, request, module, dataObject);
	}

	/** Sets the owner (OWNERID) of a problem or change into the given row set, with a history entry; false when there is no such problem or change. */
	public boolean assignOwner(Long id, Long ownerId, String module, DataObject dataObject) throws Exception
	{
		String[] tableNames = tables(module);
		DataObject current = DataAccess.get(tableNames[0], new Criteria(Column.getColumn(tableNames[0], tableNames[2]), id, QueryConstants.EQUAL));
		// The previous owner is read before the change, for the history diff.
		Object prev = current.containsTable(tableNames[0]) ? current.getFirstValue(tableNames[0], "OWNERID") : null;
		Row row = current.getRow(tableNames[0]);
		// When there is no such row, nothing is written and the caller's dataObject is left
		// untouched.
		if(row == null)
		{
			return false;
		}
		row.set("OWNERID", ownerId);
		current.updateRow(row);
		// The owner is saved at once, but the history rows only go into the caller's dataObject.
		// They are stored only if the caller saves that object.
		DataAccess.update(current);
		// The history row gets a null user here.
		Row history = createHistoryRow(id, null, "UPDATE", module);
		dataObject.addRow(history);
		dataObject.addRow(createHistoryDiffRow(history.get("HISTORYID"), "OWNERID", prev == null ? "" : prev.toString(), ownerId == null ? "" : ownerId.toString(), module));
		return true;
	}

	public ArrayList checkManFields(String module, DataObject dataObject) throws Exception
	{
		return common().checkManFields(module, dataObject);
	}

	public ArrayList checkManFields(String module, DataObject dataObject, HttpServletRequest request) throws Exception
	{
		// The request is not used; this gives the same result as the two-argument form.
		return checkManFields(module, dataObject);
	}

	public HashMap checkOptFields(String module, DataObject dataObject) throws Exception
	{
		return common().checkOptFields(module, dataObject);
	}

	public ArrayList getUDFValues(String module, DataObject dataObject, HttpServletRequest request) throws Exception
	{
		return common().getUDFValues(module, dataObject, request);
	}

	public ArrayList getFieldDetails(HashMap details, ArrayList udfFields, HttpServletRequest request, String module) throws Exception
	{
		return asFieldDetails(common().getFieldDetails(details, udfFields, request, module));
	}

	public ArrayList getFieldDetailsForEdit(HashMap details, ArrayList udfFields, HttpServletRequest request, String module) throws Exception
	{
		return asFieldDetails(common().getFieldDetailsForEdit(details, udfFields, request, module));
	}

	/**
	 * Copies name, labels, values, mandatory flag, type, allowed values, UDF flag and editable
	 * flag into a new help desk FieldDetail for each entry, keeping the order.
	 */
	private static ArrayList asFieldDetails(ArrayList fields) throws Exception
	{
		ArrayList list = new ArrayList(fields.size());
		for(Object o : fields)
		{
			FDFieldDetail field = (FDFieldDetail) o;
			FieldDetail fd = new FieldDetail(field.getName(), field.getDisplayName(), field.getValue(), field.getDisplayValue(), field.getMandatory(), field.getType(), withParents(field.getName(), field.getAllowedValues()));
			fd.setIsUDF(field.getIsUDF());
			fd.setEditable(field.getEditable());
			list.add(fd);
		}
		return list;
	}

	/** The help desk's pages list subcategories and items as [id, name, parent id]: the category or subcategory each belongs to. */
	private static ArrayList withParents(String name, ArrayList values) throws Exception
	{
		// Values of all other fields, and a null list, come back as the same object.
		if(values == null || !("SUBCATEGORYID".equals(name) || "ITEMID".equals(name)))
		{
			return values;
		}
		String table = "SUBCATEGORYID".equals(name) ? "SubCategoryDefinition" : "ItemDefinition";
		String parent = "SUBCATEGORYID".equals(name) ? "CATEGORYID" : "SUBCATEGORYID";
		ArrayList list = new ArrayList(values.size());
		for(Object o : values)
		{
			CommonListForm option = (CommonListForm) o;
			// Makes one definition query per option. The option id is parsed with Long.valueOf, so
			// an id that is not a number throws NumberFormatException.
			DataObject def = DataAccess.get(table, new Criteria(Column.getColumn(table, name), Long.valueOf(option.getId()), QueryConstants.EQUAL));
			Object parentId = def.containsTable(table) ? def.getFirstValue(table, parent) : null;
			// For example, subcategory "5" in category 2 becomes ["5", name, "2"]. A missing
			// definition gives the text "null" as the parent.
			list.add(new ArrayList(Arrays.asList(option.getId(), option.getName(), String.valueOf(parentId))));
		}
		return list;
	}

	public Long sendNotification(Long id, String toAddress, String title, String subject, Long senderId, String ccAddress, String notType, String module, String mode) throws Exception
	{
		return common().sendNotification(id, toAddress, title, subject, senderId, ccAddress, notType, module, mode);
	}

	/** The subject and body (keys "SUBJECT", "DESCRIPTION") of a notification about a problem or change, from its NotificationContent template. */
	public HashMap<String, String> composeNotificationMail(String module, String notificationType, Long id, Long userId) throws Exception
	{
		HashMap<String, String> mail = new HashMap<String, String>();
		String[] tableNames = tables(module);
		DataObject item = DataAccess.get(tableNames[0], new Criteria(Column.getColumn(tableNames[0], tableNames[2]), id, QueryConstants.EQUAL));
		DataObject template = DataAccess.get("NotificationContent", new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notificationType, QueryConstants.EQUAL));
		// When no template matches, the subject falls back to module and id, for example "Change
		// 12", and the body to "".
		String subject = template.containsTable("NotificationContent") ? (String) template.getFirstValue("NotificationContent", "SUBJECT") : null;
		String body = template.containsTable("NotificationContent") ? (String) template.getFirstValue("NotificationContent", "CONTENT") : null;
		// When there is no such problem or change, the row is null and fill leaves the
		// placeholders as they are.
		Row row = item.containsTable(tableNames[0]) ? item.getRow(tableNames[0]) : null;
		mail.put("SUBJECT", fill(subject == null ? module + " " + id : subject, row));
		mail.put("DESCRIPTION", fill(body == null ? "" : body, row));
		return mail;
	}

	/** Replaces each $COLUMN of the text by the row's value. */
	private static String fill(String text, Row row)
	{
		if(row == null)
		{
			return text;
		}
		for(Object col : row.getColumns())
		{
			Object value = row.get(col.toString());
			// replace changes every occurrence of the placeholder, and a null column value becomes
			// "".
			text = text.replace("$" + col, value == null ? "" : value.toString());
		}
		return text;
	}

	/** Sets one basic field (STATUSID, PRIORITYID, ...) of a problem or change, with a history entry. */
	public void inlineUpdateOnBasicFields(Long id, String module, String field, HashMap fieldValue) throws Exception
	{
		String[] tableNames = tables(module);
		DataObject dobj = DataAccess.get(tableNames[0], new Criteria(Column.getColumn(tableNames[0], tableNames[2]), id, QueryConstants.EQUAL));
		// When no row is found, this returns without writing anything.
		if(!dobj.containsTable(tableNames[0]))
		{
			return;
		}
		Row row = dobj.getRow(tableNames[0]);
		Object prev = row.get(field);
		// A "VALUE" entry wins over an entry keyed by the field's own name.
		Object value = fieldValue.get("VALUE") != null ? fieldValue.get("VALUE") : fieldValue.get(field);
		// A text value is turned into a number when the stored value is a Long; for example, "3"
		// for a PRIORITYID of 2 is saved as 3L. Text that is not a number throws here. When the
		// stored value is null, the text is kept as it is.
		if(value instanceof String && prev instanceof Long)
		{
			value = Long.valueOf((String) value);
		}
		row.set(field, value);
		dobj.updateRow(row);
		// The history user comes from the map's USERID entry, which may be absent and so null.
		Row history = createHistoryRow(id, (Long) fieldValue.get("USERID"), "UPDATE", module);
		dobj.addRow(history);
		dobj.addRow(createHistoryDiffRow(history.get("HISTORYID"), field, prev == null ? "" : prev.toString(), value == null ? "" : value.toString(), module));
		DataAccess.update(dobj);
	}

	// ---- sites, groups and search ----

	/** Criteria on the SITEID of a table alias to the user's mapped sites; null when the user has none. */
	public Criteria getSiteRestrictionCriteria(Long userId, String tableAlias) throws Exception
	{
		// The NOT_EQUAL null condition leaves out mapping rows that have no site.
		Criteria crit = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, QueryConstants.NOT_EQUAL));
		DataObject dobj = DataAccess.get("UserSiteMapping", crit);
		Vector sites = new Vector();
		if(dobj.containsTable("UserSiteMapping"))
		{
			for(Iterator it = dobj.getRows("UserSiteMapping"); it.hasNext();)
			{
				sites.add(((Row) it.next()).get("SITEID"));
			}
		}
		// null means no site limit, so a caller must check for null before adding this criteria
		// with and().
		return sites.isEmpty() ? null : new Criteria(Column.getColumn(tableAlias, "SITEID"), sites.toArray(), QueryConstants.IN);
	}

	/** Criteria on the support group of changes to the logged-in technician's groups; null for none. */
	public Criteria getGroupRestrictionCriteria() throws Exception
	{
		com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
		if(cred == null)
		{
			return null;
		}
		DataObject dobj = DataAccess.get("Queue_Technician", new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), cred.getUserId(), QueryConstants.EQUAL));
		List groups = new ArrayList();
		if(dobj.containsTable("Queue_Technician"))
		{
			for(Iterator it = dobj.getRows("Queue_Technician"); it.hasNext();)
			{
				groups.add(((Row) it.next()).get("QUEUEID"));
			}
		}
		// The criteria is always on ChangeDetails.GROUPID, whatever the caller's module.
		return groups.isEmpty() ? null : new Criteria(Column.getColumn("ChangeDetails", "GROUPID"), groups.toArray(), QueryConstants.IN);
	}

	/** Whether the problem or change lies outside the logged-in user's sites. */
	public boolean checkSiteRestriction(String module, Long id) throws Exception
	{
		com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
		if(cred == null)
		{
			// With no logged-in credential, the item is treated as restricted.
			return true;
		}
		// The main table's own name is used as the alias, so the site column matches the table
		// queried below.
		Criteria siteCrit = getSiteRestrictionCriteria(cred.getUserId(), tables(module)[0]);
		if(siteCrit == null)
		{
			// A user mapped to no site has no limit, so false is returned.
			return false;
		}
		String[] tableNames = tables(module);
		// The item counts as restricted when the id with the site criteria finds no row, and that
		// includes an id that does not exist.
		return !DataAccess.get(tableNames[0], new Criteria(Column.getColumn(tableNames[0], tableNames[2]), id, QueryConstants.EQUAL).and(siteCrit)).containsTable(tableNames[0]);
	}

	/** The site of a problem (or change), as text, or null. */
	public String getSiteDetails(String id, String module) throws Exception
	{
		String[] tableNames = tables(module);
		// id must be numeric text; Long.valueOf throws on anything else.
		Object site = DBUtilities.getInstance().getResultObject(tableNames[0], new Criteria(Column.getColumn(tableNames[0], tableNames[2]), Long.valueOf(id), QueryConstants.EQUAL), "SITEID");
		return site == null ? null : site.toString();
	}

	/** The site and the support group of a change: [SITEID, GROUPID]. */
	public ArrayList getSiteAndGroupDetails(String id, String tableName) throws Exception
	{
		ArrayList list = new ArrayList(2);
		// Whatever table is named, the key column is CHANGEID. The list always has two entries,
		// each null when no row is found.
		DataObject dobj = DataAccess.get(tableName, new Criteria(Column.getColumn(tableName, "CHANGEID"), Long.valueOf(id), QueryConstants.EQUAL));
		list.add(dobj.containsTable(tableName) ? dobj.getFirstValue(tableName, "SITEID") : null);
		list.add(dobj.containsTable(tableName) ? dobj.getFirstValue(tableName, "GROUPID") : null);
		return list;
	}

	public Criteria getSearchCriteria(String module, String searchString) throws Exception
	{
		return common().getSearchCriteria(module, searchString);
	}

	public String getModifiedDescription(String description) throws Exception
	{
		return common().getModifiedDescription(description);
	}
}
