package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.form.ImportWindowsWSForm;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportWindowsWSAction extends ImportWindowsWSAction {
	
		    public MSPImportWindowsWSAction() {
		    }

		    @SuppressWarnings(value= "unchecked")
			public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		    ImportWindowsWSForm iwsf = (ImportWindowsWSForm) form;
		    if(iwsf.getCheckSubmit() != null){
			// May be null when the parameter is absent. It is stored as-is in both the session and
			// the map.
			String accountId = request.getParameter("persistentAccountId");
			request.getSession(true).setAttribute("PersistentAccountId", accountId);
			// A fresh map drops any entries held before, so only these two keys are visible to the
			// base action.
			HashMap hm = new HashMap();
			hm.put("1", accountId);
			// Key "11" carries the SDAdmin role flag as a Boolean, while key "1" holds the account
			// id string.
			hm.put("11", request.isUserInRole("SDAdmin"));
			MSPThreadLocal.set(hm);
					}
		    return super.execute(mapping, form, request, response);
		  }
}
