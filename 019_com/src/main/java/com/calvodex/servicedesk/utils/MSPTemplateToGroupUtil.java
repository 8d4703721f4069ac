/*
 * Narrows the group list inherited from TemplateToGroupUtil to the accounts a template serves.
 * getSelectedGroupsList builds the parent's group query for the template. When accounts are given,
 * it widens them with the template's own account mappings and filters the query by that set. It
 * then runs the query and turns the rows into a map with the parent's getGFromDO, and getInstance
 * hands out one shared instance.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPTemplateToGroupUtil extends TemplateToGroupUtil{
	private static Logger logger = Logger.getLogger(TemplateToGroupUtil.class.getName());
	private static MSPTemplateToGroupUtil util=null;  

	/**
	 * Synchronized so that concurrent first calls still create a single shared instance.
	 */
	public static synchronized MSPTemplateToGroupUtil getInstance() throws Exception {
		if(util==null){
			util = new MSPTemplateToGroupUtil();
		}
		return util;
	}

	@Override
	public TreeMap getSelectedGroupsList(Long templateId, String[] account) throws Exception{
		SelectQueryImpl sqiG = getSelectGroupQuery(templateId);
		// A null account array leaves the parent's query unfiltered, so every group it matches is
		// returned.
		if(account!=null){
			List<String> accountList=new ArrayList<String>();
			accountList.addAll(Arrays.asList(account));
			SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("ServiceTempAccMapping"));
			sqi.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "TEMPACCMAPID"));
			sqi.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"));
			sqi.setCriteria(new Criteria(Column.getColumn("ServiceTempAccMapping", "TEMPLATEID"), templateId,QueryConstants.EQUAL));
			DataObject acDO = DataAccessUtil.getInstance().get(sqi);
			Iterator iter = acDO.getRows("ServiceTempAccMapping");
			while(iter.hasNext()){
				Row accRow = (Row) iter.next();
				// Account ids are compared as text, so the Long from the row is concatenated to a
				// string and an id already present is skipped. For example, caller {"5"} plus
				// mapped 5 and 8 gives ["5","8"].
				String accID = accRow.get("ACCOUNTID")+"";
				if(!accountList.contains(accID)){
					accountList.add(accID);
				}
			}
			// Groups reach accounts through their site, and this join on SITEID is what lets the
			// ACCOUNTID IN criterion be ANDed onto the parent's criteria.
			Join gJoin = new Join("QueueDefinition", "AccountSiteMapping", new String[] { "SITEID"}, new String[] { "SITEID" }, Join.INNER_JOIN);
			sqiG.addJoin(gJoin);
			sqiG.setCriteria(sqiG.getCriteria().and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountList.toArray(),QueryConstants.IN)));
		}

		DataObject gDO = DataAccessUtil.getInstance().get(sqiG);
		logger.log(Level.INFO," gDO {0}",gDO);
		return getGFromDO(gDO);
	}

}
