/*
 * Checks that the user holds GlobalAdmin and loads the whole TwitterSettings table, of which only
 * the first row is used. When save=true, it copies the four trimmed request values into that row,
 * then updates the row when the table already had one and adds it otherwise. Past the permission
 * check, the page gets the four column values back as request attributes. An incomplete submission
 * is therefore redisplayed as typed, and nothing of it is stored.
 */
package com.adventnet.servicedesk.twitter.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Twitter account the desk tweets from (the admin's Twitter link, SetUpWizard.do?forwardTo=twitter):
 * shows the one TwitterSettings row and saves it (save=true) with the four OAuth values TwitterUtil
 * signs its calls with; all four are needed.
 */
public class TwitterSettingsAction extends Action {

	private static Logger logger = Logger.getLogger(TwitterSettingsAction.class.getName());
	/**
	 * Each name is at once a request parameter read on save, a TwitterSettings column and a
	 * request attribute set for the page.
	 */
	static final String[] COLUMNS = { "CONSUMER_KEY", "CONSUMER_SECRET", "ACCESS_TOKEN", "ACC_TOK_SECRET" };

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(request);
		request.setAttribute("tabName", bnd.getString("sdp.header.admin"));
		// Users without GlobalAdmin go to AuthError before any table is read or written.
		if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "GlobalAdmin")) {
			return mapping.findForward("AuthError");
		}
		DataObject settings = ResourcesUtil.getInstance().getPersistenceRemote().get("TwitterSettings", (Criteria) null);
		// With no stored row, a new unsaved Row holds the values so the form still has something
		// to show.
		Row row = settings.containsTable("TwitterSettings") ? settings.getFirstRow("TwitterSettings") : new Row("TwitterSettings");
		if ("true".equals(request.getParameter("save"))) {
			boolean complete = true;
			for (String column : COLUMNS) {
				String value = request.getParameter(column);
				// Once any value is null or blank, complete stays false; a secret of "  " trims to
				// "" and fails. The loop still goes on, so every typed value reaches the row.
				complete = complete && value != null && value.trim().length() > 0;
				row.set(column, value == null ? null : value.trim());
			}
			if (!complete) {
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.twitter.settings.mandatory"), false);
			} else {
				// Whether the table held a row decides between update and add, so the table keeps
				// one row.
				if (settings.containsTable("TwitterSettings")) {
					settings.updateRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().update(settings);
				} else {
					settings.addRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().add(settings);
				}
				logger.log(Level.INFO, "Twitter settings saved");
				ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.admin.twitter.settings.saved"));
			}
		}
		// The values come from the row, so after a save or a rejected save the submitted values
		// show; otherwise the stored ones, or null when nothing is stored.
		for (String column : COLUMNS) {
			request.setAttribute(column, row.get(column));
		}
		return mapping.findForward("twitterSettings");
	}
}
