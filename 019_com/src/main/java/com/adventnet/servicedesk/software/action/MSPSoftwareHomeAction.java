/*
 * Before delegating to the parent software home action, replaces the MSPThreadLocal map with a new
 * empty HashMap when the operation parameter is saveSoftwareDetails; other operations keep the
 * current map.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSoftwareHomeAction extends SoftwareHomeAction
{
		public ActionForward execute(ActionMapping mapping, ActionForm form,
				HttpServletRequest req, HttpServletResponse res) throws Exception
		{
			MSPThreadLocal.get();
			String operation = req.getParameter("operation");
			// The comparison is written to tolerate null, so a request without an operation
			// parameter simply skips the reset.
			if("saveSoftwareDetails".equals(operation))
				MSPThreadLocal.set(new HashMap());
			
			return super.execute(mapping, form, req, res);
		}
}
