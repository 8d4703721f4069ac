/*
 * Drives the agent settings admin page through a Struts form. Each request first records the agent
 * protocol on the form and syncs the agent download notification preference for the current
 * account. A true isConf parameter loads server name, IP and port, agent port and scan-at-boot
 * from GlobalConfig into the form and shows the configuration view. Otherwise, a pressed save or
 * update-MSI button calls saveAgentSettings. When the update-MSI value is present, that method
 * writes the form values back to GlobalConfig, updates the in-memory agent TCP port and
 * regenerates the agent MSI, reporting success or failure through request attributes.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.setup.form.AgentScanDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AgentScanDefAction extends Action
{
	private static Logger logger = Logger.getLogger(AgentScanDefAction.class.getName());
    /**
	 * <p>
	 * Handles the agent settings page using the {@link com.adventnet.servicedesk.setup.form.AgentScanDefForm AgentScanDefForm}:
	 * loads the agent configuration or saves the submitted settings.
	 * </p>
	 *
	 *@see #saveAgentSettings(AgentScanDefForm form , HttpServletRequest request)
	 *@return {@link org.apache.struts.action.ActionForward ActionForward} object which specifies where the action has to forwarded.
	 */
	@Override
	public  ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		logger.log(Level.INFO, "agentsettings configuration invoked.");
		
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));	
		
		String fwdStr = "AgentScanDef";
		AgentScanDefForm agForm = (AgentScanDefForm)form;
		// A non-null button value means that button was submitted; the two buttons are tested
		// together further down.
		String savebutton = agForm.getSaveButton();
		
		String updateMsiButton = agForm.getUpdateMSI();
		
		
		// The protocol is put on the form on every request so saveAgentSettings can pass it to
		// updateMSI.
		String protocol = AgentUtil.getInstance().getProtocol();
		agForm.setProtocol(protocol);
		String isShowConf = request.getParameter("isConf");
		String isShowMethods = request.getParameter("methods");
	    long accountId = WebClientUtil.getAccountId();
	    
        // The stored preference is read first; a request parameter of the same name below
        // overwrites both the stored value and the attribute.
        String agentDownloadNotification = ServiceDeskUtil.getInstance().getUserPreference(accountId, "agentDownloadNotification");
        request.setAttribute("agentDownloadNotification",agentDownloadNotification);
        	    
	    // downloadNote picks the popup view only if the isConf branch or the methods forward below
	    // does not replace fwdStr afterwards.
	    if(("downloadNote").equals(request.getParameter("download")))
	        fwdStr="AgentDownloadPopup";
	    
	    if(request.getParameter("agentDownloadNotification") != null)
	    {    	
	        agentDownloadNotification = request.getParameter("agentDownloadNotification");
	        ServiceDeskUtil.getInstance().setUserPreference(accountId, "agentDownloadNotification", agentDownloadNotification);
	        request.setAttribute("agentDownloadNotification",agentDownloadNotification);
	    }
		// A methods=true parameter is also exposed to the view; otherwise the form's own methods
		// value decides whether a save returns to the deploy methods view.
		if(isShowMethods != null && "true".equals(isShowMethods))
		{
			request.setAttribute("methods", "true");
		}
		else {
			isShowMethods = agForm.getMethods();
		}
		if(isShowConf != null && "true".equals(isShowConf.trim()))
		{
			
			// A null criteria loads every GlobalConfig row, and each value below is then picked
			// out of that in-memory DataObject.
			Criteria criteria = null;
			DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
			// SERVERIP and SERVERPORT are keyed by category AGENT plus a PARAMETER name, while
			// server name, agent port and scan-at-boot are keyed by their own category alone;
			// saveAgentSettings writes with the same keys.
			String serverPort = (String)dataobject.getValue("GlobalConfig","PARAMVALUE",
					 new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENT",0,false).
					 and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"SERVERPORT",0,false)));
			String serverIP=(String)dataobject.getValue("GlobalConfig","PARAMVALUE",
					 new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENT",0,false).
					 and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"SERVERIP",0,false)));
			String serverName=(String)dataobject.getValue("GlobalConfig","PARAMVALUE",
					 new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"SERVERNAME",0,false));
			String agentPort = (String)dataobject.getValue("GlobalConfig","PARAMVALUE",
			         new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENTPORT",0,false));
			String scanAtBoot = (String)dataobject.getValue("GlobalConfig","PARAMVALUE",
					new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"SCANATBOOT",0,false));
			
			agForm.setServerName(serverName);
			agForm.setAgentPort(agentPort);
			agForm.setScanAtBoot(scanAtBoot);
			agForm.setServerIP(serverIP);
			agForm.setServerPort(serverPort);
			
			// isConf takes precedence: a request with isConf=true never saves, even if a button
			// value is present.
			fwdStr="AgentConfiguration";
		}
		else if(savebutton !=null || updateMsiButton != null)
		{			
			saveAgentSettings(agForm, request);
			// After a save, the deploy methods view is shown only when methods is "true" after
			// trimming; otherwise the forward chosen earlier is kept.
			if(isShowMethods != null && "true".equals(isShowMethods.trim()))
			{
				fwdStr = "AgentDeployMethods";
			}
		}
		return mapping.findForward(fwdStr);
	}
	
	/**
	 * <p>
	 * Updates the agent configuration settings like server name, server IP, server port, agent port and scan at boot,
	 * then regenerates the agent MSI.
	 * </p>
	 * @param form {@link com.adventnet.servicedesk.setup.form.AgentScanDefForm AgentScanDefForm} object.
     * @param request {@link HttpServletRequest HttpServletRequest} object.
	 */
	private void saveAgentSettings(AgentScanDefForm form , HttpServletRequest request)
	{
		try
		{
			logger.log(Level.INFO, "Going to save agent settings.");
			UpdateQuery uquery = null;
			String updateMsiButton = form.getUpdateMSI();
			// Every write and the MSI update sit inside this check, so a request with only the
			// save button set writes nothing yet still gets the success message.
			if(updateMsiButton != null)
			{
				request.setAttribute("isConfigured", "true");
				
				uquery = new UpdateQueryImpl("GlobalConfig");
				uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"SERVERNAME",0,false));
				// Each value is trimmed before storing; a null form field throws here and skips
				// all later updates, while updates that already ran stay written.
				uquery.setUpdateColumn("PARAMVALUE",form.getServerName().trim());
				ResourcesUtil.getInstance().update(uquery);
			
			
				uquery = new UpdateQueryImpl("GlobalConfig");
				uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENT",0,false).
							 and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"SERVERIP",0,false)));
				uquery.setUpdateColumn("PARAMVALUE",form.getServerIP().trim());
				ResourcesUtil.getInstance().update(uquery);
			
				uquery = new UpdateQueryImpl("GlobalConfig");
				uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENT",0,false).
						 and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"SERVERPORT",0,false)));
				uquery.setUpdateColumn("PARAMVALUE",form.getServerPort().trim());
				ResourcesUtil.getInstance().update(uquery);
			
				uquery = new UpdateQueryImpl("GlobalConfig");
				uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENTPORT",0,false));
				uquery.setUpdateColumn("PARAMVALUE",form.getAgentPort().trim());
				ResourcesUtil.getInstance().update(uquery);
			
			uquery = new UpdateQueryImpl("GlobalConfig");
			// scanAtBoot follows checkbox semantics: a null form value stores "false", and any
			// non-null value, even "off", stores "true".
			String scanAtBoot = "true";
			if(form.getScanAtBoot()==null) {
				scanAtBoot = "false";
			}
			uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"SCANATBOOT",0,false));
            uquery.setUpdateColumn("PARAMVALUE",scanAtBoot);
            ResourcesUtil.getInstance().update(uquery);
			// -1 marks an unparsable port: for " 8080 " the trimmed value parses to 8080 and
			// replaces AgentUtil.tcpPort, while "abc" is logged, leaves tcpPort unchanged, and has
			// already been written to GlobalConfig.
			int agentPort = -1;
			try{
				agentPort = Integer.parseInt(form.getAgentPort().trim());
			}catch(NumberFormatException exp){
				logger.log(Level.INFO, "NumberFormatException occured while updating AgentUtil.tcpPort: "+exp.getMessage());
			}
			if(agentPort != -1){
				AgentUtil.tcpPort = agentPort;
			}
			
			// The MSI is rebuilt with the same trimmed values just saved, the stored agent
			// version, and scanAtBoot turned back into a boolean.
			String agentVersion = (String)DBUtilities.getInstance().getResultObject("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENTVERSION",0,false), "PARAMVALUE");
			AgentUtil.getInstance().updateMSI(form.getProtocol(),form.getServerName().trim(),form.getServerPort().trim(),form.getServerIP().trim(),form.getAgentPort().trim(), agentVersion, Boolean.valueOf(scanAtBoot).booleanValue());
			}
			// Reached only when no exception occurred in the updates or the MSI rebuild.
			request.setAttribute("operation_success", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.succeed"));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while save agent settings.");
			// The inner try keeps a failing resource bundle lookup from escaping the method, so at
			// worst only the two log lines are produced.
			try
			{
				request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.failed"));
			}
			catch(Exception e1)
			{
				logger.log(Level.SEVERE, "Exception while setting failure message."+e1.toString());
			}
		}
	}
}
