/*
 * Scopes the project dashboard queries to one account. Each overridden query builder takes the
 * inherited SelectQuery or SelectQueryImpl and, when MSPThreadLocal.getAccountId() is non-zero,
 * joins ProjectDetails to ProjectAccMapping on PROJECTID and ANDs a ProjectAccMapping.ACCOUNTID
 * match into the existing criteria. The modified-chart path splits this in two:
 * getModifiedChartQuery adds only the joins, and getModifiedChartCriteria must be applied
 * separately to add the account match. getLabelObject works the other way round, adding account
 * and site names to widget labels when no account is set.
 */
package com.calvodex.servicedesk.dashboard.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPProjectDashBoardUtil extends ProjectDashBoardUtil {
	
	private static MSPProjectDashBoardUtil mspProjectDashboardUtil  = null;
	
	private static Logger logger = Logger.getLogger(MSPProjectDashBoardUtil.class.getName());
	
	/**
	 * Private, so the instance is obtained only through the synchronized getInstance.
	 */
	private MSPProjectDashBoardUtil(){
		
	}
	
	public static synchronized MSPProjectDashBoardUtil getInstance()throws Exception{
		if(mspProjectDashboardUtil == null){
			mspProjectDashboardUtil = new MSPProjectDashBoardUtil();
		}
		return mspProjectDashboardUtil;
	}
	
	@Override
	public SelectQuery getQueryForPendingProject(String widgetName, String type) throws Exception {
		SelectQuery sq = super.getQueryForPendingProject(widgetName,type);
		return addProjectAccountCriteria(sq);
	}
	
	@Override
	public SelectQuery getQueryForProjectByOwner(String widgetName, String type) throws Exception {

		SelectQuery sq = super.getQueryForProjectByOwner(widgetName, type);
		return addProjectAccountCriteria(sq);
	}
	
	@Override
	public SelectQueryImpl getStatusQuery(String widgetName, HttpServletRequest request) throws Exception {
		SelectQueryImpl sqImpl = super.getStatusQuery(widgetName,request);
		return addProjectAccountCriteria(sqImpl);
	}
	
	@Override
	public SelectQueryImpl getProjectStatusStackedWithPriorityQuery(String widgetName, HttpServletRequest request) throws Exception {
		SelectQueryImpl sqImpl = super.getProjectStatusStackedWithPriorityQuery(widgetName,request);
		return addProjectAccountCriteria(sqImpl);
	}

	
	@Override
	public SelectQueryImpl getModifiedChartQuery(String module) throws Exception {
		SelectQueryImpl sqImpl = super.getModifiedChartQuery(module);
		Long accID = MSPThreadLocal.getAccountId();
		if(accID != 0L){
			// For MILESTONE, MileStoneDetails is joined to ProjectDetails before the
			// ProjectAccMapping join, which hangs off ProjectDetails.
			if("MILESTONE".equals(module)){
				sqImpl.addJoin(new Join("MileStoneDetails", "ProjectDetails", new String[]{"PROJECTID"},new String[] {"PROJECTID"}, 2));
			}
			sqImpl.addJoin(new Join("ProjectDetails", "ProjectAccMapping", new String[]{"PROJECTID"},new String[] {"PROJECTID"}, 2));
		}
		return sqImpl;
	}
	
	/**
	 * Pairs with getModifiedChartQuery, because the criteria refers to ProjectAccMapping, which is
	 * in the query only once that method has added its join. For account 0, sdpCrit is returned
	 * unchanged; when sdpCrit is null, the bare account match is returned.
	 */
	public Criteria getModifiedChartCriteria(Criteria sdpCrit) throws Exception {
		Long accID = MSPThreadLocal.getAccountId();
		if(accID != 0L){
			Criteria mspCrit = new Criteria(Column.getColumn("ProjectAccMapping", "ACCOUNTID"),accID,0);
			if(sdpCrit != null){
				sdpCrit = sdpCrit.and(mspCrit);
			}else{
				sdpCrit = mspCrit;
			}
		}
		return sdpCrit;
	}
	
	
	/**
	 * The SelectQuery and SelectQueryImpl overloads repeat the same steps. Existing criteria are
	 * kept and ANDed with the account match, so account 5 adds ProjectAccMapping.ACCOUNTID matched
	 * against 5. With account 0 the query is returned untouched.
	 */
	private SelectQuery addProjectAccountCriteria( SelectQuery  sq ) throws Exception{
		
		Long accID =  MSPThreadLocal.getAccountId();
		
		if( accID != 0 ){
			sq.addJoin( new Join("ProjectDetails","ProjectAccMapping",new String[]{"PROJECTID"},new String[]{"PROJECTID"},2));
			Criteria mspCrit = new Criteria( Column.getColumn( "ProjectAccMapping", "ACCOUNTID" ), accID, 0);
			Criteria sdpCrit = sq.getCriteria();
			if( sdpCrit != null){
				sdpCrit = sdpCrit.and( mspCrit );
			}else{
				sdpCrit = mspCrit;
			}
			sq.setCriteria( sdpCrit );
		}
		return sq;
	}
	
	private SelectQueryImpl addProjectAccountCriteria( SelectQueryImpl  sqImpl ) throws Exception{
		
		Long accID =  MSPThreadLocal.getAccountId();
		
		if( accID != 0 ){
			sqImpl.addJoin( new Join("ProjectDetails","ProjectAccMapping",new String[]{"PROJECTID"},new String[]{"PROJECTID"},2));
			Criteria mspCrit = new Criteria( Column.getColumn( "ProjectAccMapping", "ACCOUNTID" ), accID, 0);
			Criteria sdpCrit = sqImpl.getCriteria();
			if( sdpCrit != null){
				sdpCrit = sdpCrit.and( mspCrit );
			}else{
				sdpCrit = mspCrit;
			}
			sqImpl.setCriteria( sdpCrit );
		}
		return sqImpl;
	}
	
	
	public Object getLabelObject(Object labelObj, Object idObj, String widgetName, String type) throws Exception{
		
		Long accID =  MSPThreadLocal.getAccountId();
		// Without an account context, append the owning account (and site) to the label
		if(idObj != null && "PendingProjBySiteNDept".equals(widgetName) && accID == 0){
			// For "Site", idObj is parsed as a site id and the label becomes "label, accountName".
			// Any other type treats idObj as a department id, resolves its site and gives "label,
			// siteName, accountName". Parsing goes through idObj's string form, so a non-numeric
			// id throws NumberFormatException.
			if("Site".equals( type)){
				Long accountId = AccountUtil.getInstance().getAccountForSite(Long.parseLong(idObj+""));
				String accName = AccountUtil.getInstance().getAccountName(accountId);
				labelObj = (labelObj + ", " +accName);
			}else{
				Long siteId = HdServiceDeskUtil.getInstance().getSiteOfDepartment(Long.parseLong(idObj+""));
				String siteName = HdServiceDeskUtil.getInstance().getSiteName(siteId);
				Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
				String accName = AccountUtil.getInstance().getAccountName(accountId);
				labelObj = (labelObj + ", " +siteName+", "+accName);
			}
		}
		return labelObj;
	}
	
}
