/*
 * Adds the account to the CI relationship import. execute only delegates, and parseRow adds an
 * "AccountName" entry taken from the column mapped under the "sdp.msp.common.account" header key.
 */
package com.adventnet.servicedesk.cmdb.action;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportCIRelationshipsAction extends com.adventnet.servicedesk.cmdb.action.ImportCIRelationshipsAction{
	
	private Logger logger = Logger.getLogger(MSPImportCIRelationshipsAction.class.getName());
			
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception{
		return super.execute(mapping,form,req,res);
	}	
	
	@Override
	public HashMap parseRow(HashMap data, HashMap fieldHeaderMap) {
		HashMap ciData = super.parseRow(data, fieldHeaderMap);
		// If that header key is unmapped or the row lacks the column, a toString call here throws
		// NullPointerException.
		String account = data.get(fieldHeaderMap.get("sdp.msp.common.account").toString()).toString();
		ciData.put("AccountName",account);
		return ciData;
	}
	
}
