/*
 * Struts action behind the workstation agent list view. Users who are not in IT helpdesk mode are
 * sent to the AuthError forward. A showstatus=true request goes to the status forward. Otherwise,
 * when the form holds both an action name and CI ids, those ids are turned into workstation
 * resource ids and the agent action is queued. Every path past the helpdesk check then sets the
 * current user's install, uninstall and upgrade counts as request attributes before forwarding.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.form.AgentDetailsListViewForm;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AgentDetailsListViewAction extends Action{
	Logger logger=Logger.getLogger(AgentDetailsListViewAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
		if(!MDHSettings.getInstance().isITHelpdesk()){
			return mapping.findForward("AuthError");
		}
		String forwardStr = "showagentlistview";
		AgentDetailsListViewForm alviewForm = (AgentDetailsListViewForm) form;
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        request.setAttribute("leftPanelView", "Workstation");
        String filterType=request.getParameter("agentFilter");
        request.setAttribute("SelectedViewType", filterType);
        String action = alviewForm.getActionName();
        // The action name is read and then cleared, so the form no longer holds it after this
        // request.
        alviewForm.setActionName(null);
        String ciIDs=alviewForm.getCiIds();
        logger.log(Level.INFO, "ACTIONNAME :: "+action+" CIID :: "+ciIDs);
        logger.log(Level.INFO,"Action Name : {0} ",action);
        String isShowstat=request.getParameter("showstatus");
        // showstatus takes priority: when it is "true", no agent action is scheduled, even if an
        // action and CI ids were submitted.
        if(isShowstat!=null && "true".equals(isShowstat)){
        	forwardStr="showstatus";
        }
        else if(action!=null && !"".equals(action.trim()) && ciIDs!=null && !"".equals(ciIDs.trim())){
        		StringUtil strUtil = new StringUtil();
        		// CI ids arrive separated by semicolons, e.g. "301;302" gives a two-element
        		// vector.
        		Vector v = strUtil.makeVector(ciIDs, ";");
        		Vector wsIdVec=CMDBUtil.getInstance().getResourceIDVec(v);
        		logger.log(Level.INFO,": Selected CIIDs{0} and Respective wsIds{1}",new Object[]{v,wsIdVec});
        		int count = wsIdVec.size();
        		ArrayList resList = new ArrayList();
              	for (int k = 0; k < count; k++) {
        			// Each resource id must be a numeric String. Anything else fails the cast or
        			// the Long parse and ends execute with an exception.
        			resList.add(new Long((String) wsIdVec.get(k)));
        		}
              	// setAgentAction catches its own exceptions, so a failed scheduling still lets the
              	// counts below be set and the forward happen.
              	setAgentAction(action,resList);
        	  }
        setActionsCount(request);
		return mapping.findForward(forwardStr);
	}
	/**
	 * Runs three queries that differ only in ACTIONTYPE. Each counts the AgentActions rows of the
	 * logged-in user for one action type, and the three totals feed the view.
	 */
	private void setActionsCount(HttpServletRequest request)throws Exception{
		Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
		AgentUtil.getInstance();
		int installTotal = 0;
		int uninstallTotal = 0;
		int upgradeTotal = 0;
		SelectQueryImpl selq = new SelectQueryImpl(Table.getTable("AgentActions"));
		selq.addSelectColumn(Column.getColumn("AgentActions","*"));
		Criteria crit = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), "install", QueryConstants.EQUAL, false);
		crit = crit.and(new Criteria(Column.getColumn("AgentActions", "USERID"), loggedUserID, QueryConstants.EQUAL));
		selq.setCriteria(crit);
		DataObject agDO = DataAccessUtil.getInstance().get(selq);
		// A null or empty result leaves the total at 0. Otherwise the total is the number of
		// AgentActions rows returned.
		if(agDO!=null && !agDO.isEmpty()){
			installTotal=agDO.size("AgentActions");
		}
		
		selq = new SelectQueryImpl(Table.getTable("AgentActions"));
		selq.addSelectColumn(Column.getColumn("AgentActions","*"));
		crit = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), "uninstall", QueryConstants.EQUAL, false);
		crit = crit.and(new Criteria(Column.getColumn("AgentActions", "USERID"), loggedUserID, QueryConstants.EQUAL));
		selq.setCriteria(crit);
		agDO = DataAccessUtil.getInstance().get(selq);
		if(agDO!=null && !agDO.isEmpty()){
			uninstallTotal=agDO.size("AgentActions");
		}
		
		selq = new SelectQueryImpl(Table.getTable("AgentActions"));
		selq.addSelectColumn(Column.getColumn("AgentActions","*"));
		crit = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), "upgrade", QueryConstants.EQUAL, false);
		crit = crit.and(new Criteria(Column.getColumn("AgentActions", "USERID"), loggedUserID, QueryConstants.EQUAL));
		selq.setCriteria(crit);
		agDO = DataAccessUtil.getInstance().get(selq);
		if(agDO!=null && !agDO.isEmpty()){
			upgradeTotal=agDO.size("AgentActions");
		}
		
		request.setAttribute("installTotal", installTotal);
		request.setAttribute("uninstallTotal", uninstallTotal);
		request.setAttribute("upgradeTotal", upgradeTotal);
	}
	/**
	 * The steps run in order: add the workstations to the agent details, record the user for
	 * audit, schedule the action, then start the status monitor.
	 */
	private void setAgentAction(String actionName, ArrayList resArr){
		try{
			AgentUtil agu = AgentUtil.getInstance();
			agu.addWStoAgentDetails(actionName, resArr);
			agu.updateUserIdForAudit(actionName,resArr);
			agu.scheduleAgentAction(actionName);
			// The monitor key joins the action and the user id, e.g. action "install" for user 5
			// gives "install_5". The same user repeating one action reuses that key.
			String entityKey=actionName+"_"+ServiceDeskUtil.getInstance().getUserId();
			DiscoveryStatusMonitor.getInstance().startDiscovery(entityKey.trim());
		}catch(Exception ex){
			// Any failure in the sequence is logged here and is not passed on to execute.
			logger.log(Level.INFO,"Exception occured while trying to add to AgentActions table");
			ex.printStackTrace();
		}
	}
}
