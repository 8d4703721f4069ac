/*
 * Struts action that prepares the QuickBooks account mapping page. It puts the filter types, field
 * mapping and the sdp and third-party field lists for the Account module into request attributes,
 * then copies the stored Account configuration into the form. Any exception in these steps is
 * printed and the page forward is still returned, so the page may render with some attributes or
 * form values missing.
 */
package com.calvodex.mspdesk.integ.qb;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.mspdesk.integ.qb.util.QBAccountConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil.QBModule;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QBModuleAccountAction  extends Action {
	
	
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
								HttpServletRequest request, HttpServletResponse response) {
		QBModuleAccountForm form = (QBModuleAccountForm) actionForm ;
		try {
			SDResourceBundle bnd = new SDResourceBundle(request);
			request.setAttribute("accountFilterTypes", QBAccountConfigUtil.getInstance().getAccountFilterTypes(bnd));
			request.setAttribute("fieldMapping", QBModuleConfigUtil.getInstance().getFieldMapping(QBModule.Account));
			
			request.setAttribute("sdpFields", QBModuleConfigUtil.getInstance().getSDPFields(QBModule.Account,bnd));
			request.setAttribute("qbFields", QBModuleConfigUtil.getInstance().getThirdpartyFields(QBModule.Account,bnd));
			
			loadQBAccountConfigInfo(form);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return mapping.findForward("page");
	}
	/**
	 * Collects every TPIntegModuleConfig row of the Account config into a name-to-value map, then
	 * copies six known keys into the form; a key absent from the map leaves that form property
	 * null.
	 */
	private void loadQBAccountConfigInfo(QBModuleAccountForm form) throws Exception {
		HashMap<String, String> props = new HashMap<String, String>();
		DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModule.Account);

		if(configDO.containsTable("TPIntegModuleConfig")) {
			Iterator configIter = configDO.getRows("TPIntegModuleConfig");
			Row configRow = null;
			while(configIter.hasNext()) {
				configRow = (Row) configIter.next();
				String propValue = (String) configRow.get("PARAMVALUE");
				// The literal string "null" marks an unset value, so such rows are skipped and
				// their form property ends up null.
				if(!"null".equals(propValue)) {
					props.put((String) configRow.get("PARAMNAME"),propValue);
				}
			}
		}
		form.setAccountCriteria(props.get("accountCriteria"));
		form.setAccountCriteriaType(props.get("accountCriteriaType"));
		form.setAccountCriteriaValue(props.get("accountCriteriaValue"));
		form.setAccountDataPriority(props.get("accountDataPriority"));	
		form.setAccountRecordType(props.get("accountRecordType"));
		form.setAccountTransferType(props.get("accountTransferType"));
		
		// Without a TPModuleSync row, accountSync keeps whatever value the form already had.
		if(configDO.containsTable("TPModuleSync")) {
			Row moduleSyncRow = configDO.getRow("TPModuleSync");
			form.setAccountSync(String.valueOf((Boolean) moduleSyncRow.get("ISENABLED")));
		}
	}

}
