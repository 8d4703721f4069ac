/*
 * Extends the license agreement action; execute passes straight to the parent and returns its
 * forward. The private helper builds, for one software manufacturer, the license resource ids not
 * yet linked to any of that manufacturer's agreements. A first query gathers license ids already
 * linked through LAAssociation. A second query selects licenses whose software comes from that
 * manufacturer while excluding those ids. Users with restricted access also get a site filter.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPLicenseAgreementAction extends LicenseAgreementAction{
	
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		ActionForward forward = super.execute(mapping, form, req, res);
		
		return forward;
	}
	
	/**
	 * Returns null, not an empty list, when the second query's result holds no SoftwareLicenses
	 * table, so any caller must check for null.
	 */
	private ArrayList getLicensesWithoutAgreement(Long softwareManufacturerId) throws Exception
	{ 
		ArrayList list = null;
		//check for already added licenses
		SelectQuery innerQuery = new SelectQueryImpl(Table.getTable("LAAssociation"));
		innerQuery.addSelectColumn(Column.getColumn("LAAssociation", "LICENSEID"));
		innerQuery.addSelectColumn(Column.getColumn("LAAssociation", "LAASSOCIATIONID"));
		String[] agreeId = new String[] {"AGREEMENTID"};
		// Although this is a left join, the EQUAL on LicenseAgreement.SWMANUFACTURERID drops
		// associations with no matching agreement, because their manufacturer column is null.
		Join join = new Join("LAAssociation", "LicenseAgreement", agreeId, agreeId, Join.LEFT_JOIN);
		innerQuery.addJoin(join);
		Criteria criteria = new Criteria(Column.getColumn("LicenseAgreement", "SWMANUFACTURERID"), softwareManufacturerId, QueryConstants.EQUAL);
		innerQuery.setCriteria(criteria);
		DataObject reqDO = DataAccessUtil.getInstance().get(innerQuery);
		Row reqRow;
		Iterator reqIter = reqDO.getRows("LAAssociation");
		ArrayList licenseList = new ArrayList();
		// Each association row adds its LICENSEID; a license linked to several agreements appears
		// more than once, which does not change the NOT IN result.
		while(reqIter.hasNext()){
			reqRow = (Row)reqIter.next();
			licenseList.add(reqRow.get("LICENSEID"));
		}
		// The ids go into a typed Long array for the NOT IN criteria; toArray fills the presized
		// array when the sizes match.
		Long[] licenseIds = new Long[licenseList.size()];
		licenseIds = (Long[])licenseList.toArray(licenseIds);
		
		SelectQuery sql = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
		String[] licType = new String[]{"LICENSETYPEID"};
		// These left joins lead from SoftwareLicenses to Resources, ComponentDefinitionSoftware
		// and SoftwareList, so the software's SWMANUFACTURERID can be tested.
		Join join_ltype = new Join("SoftwareLicenses","SoftwareLicenseTypes",licType,licType,Join.LEFT_JOIN);
		sql.addJoin(join_ltype);
		String[] resIds = new String[]{"RESOURCEID"};
		Join res = new Join("SoftwareLicenses","Resources",resIds,resIds,Join.LEFT_JOIN);
		sql.addJoin(res);
		String[] compId = new String[]{"COMPONENTID"};
		Join comp = new Join("Resources","ComponentDefinitionSoftware",compId,compId,Join.LEFT_JOIN);
		sql.addJoin(comp);
		String[] swId = new String[]{"SOFTWAREID"};
		Join swList = new Join("ComponentDefinitionSoftware","SoftwareList",swId,swId,Join.LEFT_JOIN);
		sql.addJoin(swList);
		sql.addSelectColumn(Column.getColumn("SoftwareLicenses","RESOURCEID"));
		Criteria cri = new Criteria(Column.getColumn("SoftwareList", "SWMANUFACTURERID"), softwareManufacturerId,QueryConstants.EQUAL);
		cri = cri.and(Column.getColumn("SoftwareLicenses", "RESOURCEID"), licenseIds, QueryConstants.NOT_IN);
		// For restricted access, a license is kept when its resource's site is one of the user's
		// site ids or has no site at all. The two site tests are ORed, and that whole group is
		// ANDed onto the rest. Example: with sites {3,4}, sites 3, 4 or null pass and site 5
		// fails.
		if(ServiceDeskUtil.getInstance().isRestrictedAccess())
		{
			Set sites = MSPDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId()).keySet();
			Criteria siteCriteria = new Criteria(Column.getColumn("Resources","SITEID"), sites.toArray(), QueryConstants.IN);
			siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("Resources","SITEID"), null , QueryConstants.EQUAL));
			cri = cri.and(siteCriteria);
		}
		sql.setCriteria(cri);
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		if(dObject.containsTable("SoftwareLicenses"))
		{
			// The list is sized to the row count and filled with each row's RESOURCEID.
			list =new ArrayList(dObject.size("SoftwareLicenses"));
			Row row = null;
			Iterator it = dObject.getRows("SoftwareLicenses");
			while(it.hasNext())
			{
				row = (Row)it.next();
				list.add(row.get("RESOURCEID"));
			}
		}
		return list;
	}
}
