package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedeskplus.SMSCONFIG;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The SMS settings (the admin home's sms_configurations), kept in SmsConfig: a post with smsSetup
 * "mobile" sends SMS as mails to the users' SMS mail addresses (SMSMAIL true), "gateway" through an
 * SMS gateway provider (SMSMAIL false); unicodechk sends them as unicode (UNICODE_TYPE). Then the
 * settings are shown (forward "smsConfig"; SMS go as mails while none are saved).
 */
public class SmsConfigAction extends Action {

	private static Logger logger = Logger.getLogger(SmsConfigAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DataObject config = DataAccess.get(SMSCONFIG.TABLE, (Criteria) null);
		Row row = config.containsTable(SMSCONFIG.TABLE) ? config.getFirstRow(SMSCONFIG.TABLE) : null;
		String smsSetup = request.getParameter("smsSetup");
		if ("POST".equals(request.getMethod())) {
			if (!"mobile".equals(smsSetup) && !"gateway".equals(smsSetup)) {
				request.setAttribute("SETUP_FAILED", "admin.sms_conf.choose");
			} else {
				try {
					boolean added = row == null;
					if (added) {
						row = new Row(SMSCONFIG.TABLE);
					}
					row.set(SMSCONFIG.SMSMAIL, Boolean.valueOf("mobile".equals(smsSetup)));
					row.set(SMSCONFIG.UNICODE_TYPE, request.getParameter("unicodechk") != null ? "unicode" : null);
					if (added) {
						config.addRow(row);
						DataAccess.add(config);
					} else {
						config.updateRow(row);
						DataAccess.update(config);
					}
					request.setAttribute("SETUP_SAVED", "admin.sms_conf.saved");
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Could not save the SMS settings.", e);
					request.setAttribute("SETUP_FAILED", "sdp.admin.defaultconfiguration.save.failure");
				}
			}
		}
		request.setAttribute("smsMail", row == null || !Boolean.FALSE.equals(row.get(SMSCONFIG.SMSMAIL)));
		request.setAttribute("unicode", row != null && row.get(SMSCONFIG.UNICODE_TYPE) != null);
		return mapping.findForward("smsConfig");
	}
}
