/*
 * execute first puts the language list and the sorted time-zone list into the request on every
 * call, and then takes one of three paths. The action parameter toggle_keyboard_shorcuts writes
 * JSON. A null save value fills the form from stored values. Any other request writes the form
 * back. Both write paths go through saveRow, which inserts a row when the fetched DataObject is
 * empty and updates it otherwise. getTimeZones builds the id-to-name map by sorting the time-zone
 * definition rows.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.helpdesk.form.LanguageForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * The logged-in user's preferences window (the header's Preferences link, Language.do): shows the
 * language (AaaUserProfile), time zone, date and time formats (SDUserProfile) and e-mail signature
 * (SDUser.SIGNATURE) the user keeps, and saves them when the form's save button is pressed. A
 * language "default" (the browser's) removes the user's stored language. action=toggle_keyboard_shorcuts
 * turns the user's keyboard shortcuts on or off (enabled) and answers their state as JSON.
 */
public class LanguageAction extends Action {

	private static Logger logger = Logger.getLogger(LanguageAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		LanguageForm lf = (LanguageForm) form;
		// The session must carry userID, because every lookup and write below filters on it.
		Long userID = (Long) request.getSession().getAttribute("userID");
		ResourcesUtil resUtil = ResourcesUtil.getInstance();
		// This runs before any branch, so both the load path and the save path forward to showPage
		// with the language and time-zone lists already in the request.
		ServiceDeskUtil.getAsArrayList(resUtil.setLanguages(request), request, "languageArrayList");
		request.setAttribute("timeZoneArrayList", getTimeZones());
		PersistenceRemote persistence = resUtil.getPersistenceRemote();
		// The toggle path writes its own JSON body and returns null. In Struts, a null return
		// means no forward, so the response is treated as complete.
		if ("toggle_keyboard_shorcuts".equals(request.getParameter("action"))) {
			// the keyboard shortcuts window's switch (jsp/KeyboardShortcuts.jsp): the user's SDUserProfile.KBSHORTCUTS
			boolean enabled = Boolean.parseBoolean(request.getParameter("enabled"));
			DataObject profileDO = persistence.get("SDUserProfile", new Criteria(Column.getColumn("SDUserProfile", "USERID"), userID, QueryConstants.EQUAL));
			// When the user has no profile yet, a new row is built and saveRow adds it. Otherwise
			// the fetched row is changed in place and updated.
			Row profile = profileDO.isEmpty() ? new Row("SDUserProfile") : profileDO.getRow("SDUserProfile");
			// USERID is set on both paths so that a newly created row is keyed to this user.
			profile.set("USERID", userID);
			profile.set("KBSHORTCUTS", enabled);
			saveRow(persistence, profileDO, profile);
			response.setContentType("application/json;charset=UTF-8");
			// The value of enabled picks both the isenabled flag and the resource key of the text
			// shown next to the switch.
			response.getWriter().print(new JSONObject().put("isenabled", enabled).put("disp_string", resUtil.getResourceBundle(request).getString(enabled ? "sdp.admin.autoaction.enabled" : "scp.help.kbs.disabled")));
			return null;
		}
		// A null save value means the page is being opened, so the form is filled from stored
		// values. Any non-null value runs the save below.
		if (lf.getSave() == null) {
			String locale = resUtil.getUserLocale(userID);
			// When no locale is stored, the form shows "default", and the save path treats that
			// value as a request to remove the stored language.
			lf.setChooseLanguage(locale == null ? "default" : locale);
			Row profile = persistence.get("SDUserProfile", new Criteria(Column.getColumn("SDUserProfile", "USERID"), userID, QueryConstants.EQUAL)).getRow("SDUserProfile");
			// This guards both a missing profile row and a null TIMEZONEID, and in either case
			// leaves the form's time zone unchanged.
			if (profile != null && profile.get("TIMEZONEID") != null) {
				lf.setTimeZone(profile.get("TIMEZONEID").toString());
			}
			// The date and time formats come from ResourcesUtil, not from the profile row read
			// just above.
			lf.setDateFormat(resUtil.getUserTimeZoneOrDateFormat(userID, "DateFormat"));
			lf.setTimeFormat(resUtil.getUserTimeZoneOrDateFormat(userID, "TimeFormat"));
			lf.setSignature(ServiceDeskUtil.getUserSignature(userID.toString()));
			return mapping.findForward("showPage");
		}
		logger.log(Level.FINE, "saving the preferences of user {0}", userID);
		DataObject languageDO = persistence.get("AaaUserProfile", new Criteria(Column.getColumn("AaaUserProfile", "USER_ID"), userID, QueryConstants.EQUAL));
		String language = lf.getChooseLanguage();
		// A null or "default" choice deletes the user's AaaUserProfile row if there is one. If
		// there is no row, nothing is written.
		if (language == null || "default".equals(language)) {
			if (!languageDO.isEmpty()) {
				persistence.delete(languageDO.getRow("AaaUserProfile"));
			}
		} else {
			// For example, "en_US" splits into ["en","US"], giving LANGUAGE_CODE en and
			// COUNTRY_CODE US. "fr" splits into ["fr"], so COUNTRY_CODE is set to null and any
			// earlier country is cleared.
			String[] codes = language.split("_");
			Row row = languageDO.isEmpty() ? new Row("AaaUserProfile") : languageDO.getRow("AaaUserProfile");
			row.set("USER_ID", userID);
			row.set("LANGUAGE_CODE", codes[0]);
			row.set("COUNTRY_CODE", codes.length > 1 ? codes[1] : null);
			saveRow(persistence, languageDO, row);
		}
		// The profile is read again here, apart from the toggle path, so this update starts from
		// the stored row and keeps columns it does not set, such as KBSHORTCUTS.
		DataObject profileDO = persistence.get("SDUserProfile", new Criteria(Column.getColumn("SDUserProfile", "USERID"), userID, QueryConstants.EQUAL));
		Row profile = profileDO.isEmpty() ? new Row("SDUserProfile") : profileDO.getRow("SDUserProfile");
		profile.set("USERID", userID);
		// the window's "-- Select a time zone --" is posted as None
		profile.set("TIMEZONEID", lf.getTimeZone() == null || "".equals(lf.getTimeZone()) || "None".equals(lf.getTimeZone()) ? null : Long.valueOf(lf.getTimeZone()));
		// Both formats are stored as posted with no check, and a null form value is written as it
		// is.
		profile.set("DATE_FORMAT", lf.getDateFormat());
		profile.set("TIME_FORMAT", lf.getTimeFormat());
		saveRow(persistence, profileDO, profile);
		// A null signature leaves SDUser.SIGNATURE unchanged, while an empty string is written and
		// clears it.
		if (lf.getSignature() != null) {
			DBUtilities.getInstance().updateColumnStatus("SDUser", "SIGNATURE", lf.getSignature(), new Criteria(Column.getColumn("SDUser", "USERID"), userID, QueryConstants.EQUAL));
		}
		// This is reached only when every write above has returned without throwing.
		ServiceDeskUtil.addSuccessMessage(request, resUtil.getResourceBundle(request).getString("sdp.header.personalize.save.success"));
		return mapping.findForward("showPage");
	}

	/** Adds the row to the empty DataObject, or updates the row it holds. */
	private void saveRow(PersistenceRemote persistence, DataObject dObj, Row row) throws Exception {
		// Whether dObj is empty decides between add and update. When dObj is not empty, row must
		// be the row taken from that same DataObject.
		if (dObj.isEmpty()) {
			dObj.addRow(row);
			persistence.add(dObj);
		} else {
			dObj.updateRow(row);
			persistence.update(dObj);
		}
	}

	/** The time zones to choose from, id to name, by offset from GMT. */
	private LinkedHashMap<Long, String> getTimeZones() throws Exception {
		// The values are copied into a new list, so sorting does not touch the collection returned
		// by getTimeZoneDefinitions.
		List<Row> rows = new ArrayList<>(ResourcesUtil.getInstance().getTimeZoneDefinitions().values());
		// Rows are ordered by GMTOFFSET with null first and then ascending, and ties are broken by
		// display name. For example, offsets 3600 and -3600 put -3600 first. String.valueOf turns
		// a null name into "null" for the comparison.
		rows.sort(Comparator.comparing((Row r) -> (Long) r.get("GMTOFFSET"), Comparator.nullsFirst(Comparator.naturalOrder())).thenComparing(r -> String.valueOf(r.get("DISPLAYNAME"))));
		LinkedHashMap<Long, String> zones = new LinkedHashMap<>();
		for (Row row : rows) {
			// The LinkedHashMap keeps the sorted order. If a TIMEZONEID repeats, the key keeps its
			// first position but ends up with the last name.
			zones.put((Long) row.get("TIMEZONEID"), (String) row.get("DISPLAYNAME"));
		}
		return zones;
	}
}
