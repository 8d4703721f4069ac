/*
 * Serves the credentials library page. A POST with submitaction validates and then saves or
 * deletes one Credentials row; any other request, or a failed save or delete, falls through to
 * load the list. save and delete both find an existing credential through credential(). A
 * credential's password lives in a separate PasswordInfo row linked by PASSWORDID, so save may add
 * that row alongside and delete removes it afterwards. Failures are logged and passed to the page
 * as a message key in SETUP_FAILED.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The credentials library (the admin home's credentials): a post with submitaction=save adds a
 * credential (NAME, DESCRIPTION, USERNAME, PROTOCOLID; its PASSWORD kept in PasswordInfo, as the
 * remote-host connection keeps one) or changes the one CREDENTIALID names (a password left empty
 * keeps the old one); with submitaction=delete deletes it with its password; then the library again
 * (forward "setup"). Else the credentials by name, the protocols and the one CREDENTIALID names are
 * shown (forward "list").
 */
public class CredentialsDefAction extends Action {

	private static Logger logger = Logger.getLogger(CredentialsDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String submitaction = request.getParameter("submitaction");
		String id = request.getParameter("CREDENTIALID");
		// A GET carrying the same parameters changes nothing and only shows the list.
		if ("POST".equals(request.getMethod()) && submitaction != null) {
			String name = request.getParameter("NAME");
			// The name is required only for save; delete goes ahead without one.
			if ("save".equals(submitaction) && (name == null || name.trim().length() == 0)) {
				request.setAttribute("SETUP_FAILED", "sdp.setup.entry.namerequired");
			} else {
				try {
					if ("delete".equals(submitaction)) {
						// A missing or non-numeric id makes Long.valueOf throw, and the catch
						// below reports it as a failure.
						delete(Long.valueOf(id));
					} else {
						save(request, id, name.trim());
					}
					// Success returns before the list is loaded, while a failure falls through so
					// the list page shows the error.
					return mapping.findForward("setup");
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Could not " + submitaction + " the credential.", e);
					// The key is built from the action, e.g. "delete" gives
					// sdp.setup.entry.deletefailed.
					request.setAttribute("SETUP_FAILED", "sdp.setup.entry." + submitaction + "failed");
				}
			}
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("Credentials"));
		query.addSelectColumn(Column.getColumn("Credentials", "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("Credentials", "NAME"), true));
		DataObject credentials = DataAccess.get(query);
		// Gives null rather than an empty list when there are no credentials.
		request.setAttribute("CREDENTIALS", credentials.containsTable("Credentials") ? credentials.getRows("Credentials") : null);
		request.setAttribute("PROTOCOLS", DataAccess.get("Protocols", (Criteria) null).getRows("Protocols"));
		if (id != null && id.length() > 0) {
			request.setAttribute("CREDENTIAL", credential(Long.valueOf(id)).getFirstRow("Credentials"));
		}
		return mapping.findForward("list");
	}

	private static DataObject credential(Long id) throws Exception {
		return DataAccess.get("Credentials", new Criteria(Column.getColumn("Credentials", "CREDENTIALID"), id, QueryConstants.EQUAL));
	}

	private void save(HttpServletRequest request, String id, String name) throws Exception {
		String password = request.getParameter("PASSWORD");
		String protocolId = request.getParameter("PROTOCOLID");
		// When the id matches no credential, the fetched object has no Credentials table, so a new
		// row is added below instead.
		DataObject dobj = id != null && id.length() > 0 ? credential(Long.valueOf(id)) : DataAccess.constructDataObject();
		Row credRow = dobj.containsTable("Credentials") ? dobj.getFirstRow("Credentials") : new Row("Credentials");
		// An empty password leaves the existing PASSWORDID, and therefore the old password, in
		// place.
		if (password != null && password.length() > 0) {
			// the parent first: the credential takes the password's generated id
			Row pwdRow = new Row("PasswordInfo");
			pwdRow.set("DOMAINPASSWORD", password);
			dobj.addRow(pwdRow);
			credRow.set("PASSWORDID", pwdRow.get("PASSWORDID"));
		}
		credRow.set("NAME", name);
		credRow.set("DESCRIPTION", request.getParameter("DESCRIPTION"));
		credRow.set("USERNAME", request.getParameter("USERNAME"));
		// An empty protocol is stored as null; a non-numeric one throws and the save fails.
		credRow.set("PROTOCOLID", protocolId == null || protocolId.length() == 0 ? null : Long.valueOf(protocolId));
		if (dobj.containsTable("Credentials")) {
			dobj.updateRow(credRow);
			DataAccess.update(dobj);
		} else {
			dobj.addRow(credRow);
			DataAccess.add(dobj);
		}
	}

	private void delete(Long id) throws Exception {
		// PASSWORDID is read before the delete, because the credential row is gone afterwards.
		Object passwordId = credential(id).getFirstValue("Credentials", "PASSWORDID");
		DataAccess.delete("Credentials", new Criteria(Column.getColumn("Credentials", "CREDENTIALID"), id, QueryConstants.EQUAL));
		if (passwordId != null) {
			// The credential is removed first and the password row after it, since the credential
			// refers to the password.
			DataAccess.delete("PasswordInfo", new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), passwordId, QueryConstants.EQUAL));
		}
	}
}
