/*
 * Serves a page showing one software license resource. execute puts the inventory tab title and
 * the requested resourceId on the request, fetches a license detail Hashtable from AssetUtil for
 * that ID, and forwards to displayLicenseDetails whether or not the lookup failed.
 * getLicenseInformation builds a Hashtable of license details itself. It runs one joined query
 * from Resources through the software definition, license, cost and vendor tables, filtered to a
 * single RESOURCEID. It then copies chosen columns into string keys, fills "-" placeholders and
 * derives a State.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewSWLicenseAction extends Action {
	
	private static Logger logger = Logger.getLogger(ViewWSDetailsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		
		// The title is looked up in the resource bundle chosen for this request.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory" ));
        logger.log(Level.INFO,"Form passed is : "+form);
		
		String resourceId = request.getParameter("resourceId");
		// The raw parameter is echoed before parsing, so the attribute is set even when the ID is
		// missing or not a number.
		request.setAttribute("resourceId", resourceId);
		try{
			// new Long throws NumberFormatException for a null or non-numeric resourceId. The
			// catch below turns that, like any lookup failure, into a logged error and a failure
			// message, and licenseInfo is then left unset.
			Hashtable licenseInfo = AssetUtil.getInstance().getLicenseInformation(new Long(resourceId));
			request.setAttribute("licenseInfo", licenseInfo);
		}catch (Exception e) {
			String message = "Problem while displaying Software License details";
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}
		// Reached on success and failure alike, so the page must cope with licenseInfo being
		// absent.
		return mapping.findForward("displayLicenseDetails");
	}
	
	public Hashtable getLicenseInformation(Long rId) throws Exception{
		Hashtable licenseHt = null;
		// Every join chain starts at Resources, so one result ties the resource to its software
		// name, license, cost and vendor.
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));//primary table
		String[] jColumns = {"RESOURCEID"};
		
		String[] componentId = {"COMPONENTID"};
		// Resources to ComponentDefinition to ComponentDefinitionSoftware on COMPONENTID, then to
		// SoftwareList on SOFTWAREID, yields the software name.
		Join join_compDef = new Join("Resources","ComponentDefinition",componentId,componentId,1);
		sqImpl.addJoin(join_compDef);
		Join join_compType = new Join("ComponentDefinition","ComponentDefinitionSoftware",componentId,componentId,1);
		sqImpl.addJoin(join_compType);
		String[] softwareId = {"SOFTWAREID"};
		Join join_swList = new Join("ComponentDefinitionSoftware", "SoftwareList", softwareId, softwareId, 1);
		sqImpl.addJoin(join_swList);
		
		Join join_swLicenses = new Join("Resources", "SoftwareLicenses", jColumns, jColumns, 1);
		sqImpl.addJoin(join_swLicenses);		
		String[] licenseId = { "LICENSEID" };
		// SoftwareInfo rows are matched where their LICENSEID equals the license's RESOURCEID;
		// whether such a row comes back decides State below.
		Join join_swInfo = new Join("SoftwareLicenses", "SoftwareInfo", jColumns, licenseId, 1);
		sqImpl.addJoin(join_swInfo);
		
		Join join_resourceCost = new Join("Resources", "ResourceCost", jColumns, jColumns, 1);
		sqImpl.addJoin(join_resourceCost);
		String[] resourceCostFactorId = { "RESOURCECOSTFACTORID" };
		Join join_resourceCostFactor = new Join("ResourceCost", "ResourceCostFactor", resourceCostFactorId, resourceCostFactorId, 1);
		sqImpl.addJoin(join_resourceCostFactor);
		
		String[] vendorId = { "VENDORID" };		
		Join join_vendorDefinition = new Join("Resources", "VendorDefinition", vendorId, vendorId, 1);
		sqImpl.addJoin(join_vendorDefinition);
		String[] aaaOrgId = { "ORG_ID" };
		// The vendor organisation is found by matching VendorDefinition.VENDORID against
		// AaaOrganization.ORG_ID.
		Join join_aaaOrganization = new Join("VendorDefinition", "AaaOrganization", vendorId, aaaOrgId, 1);
		sqImpl.addJoin(join_aaaOrganization);
		
		// Restricts the query to the one resource, so each getFirstRow below reads data belonging
		// to that resource.
		Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
		sqImpl.addSelectColumn(new Column("SoftwareLicenses", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCostFactor", "*"));
		sqImpl.addSelectColumn(new Column("VendorDefinition", "*"));
		
		DataObject licenseDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		licenseHt = new Hashtable();
		// Currency and State are always put, so the table holds at least these two keys even when
		// the query finds nothing.
		String currency = ServiceDeskUtil.getInstance().getDefaultCurrency();
		licenseHt.put("Currency", currency);
		if(licenseDO.containsTable("Resources")){
			Row resourceRow = licenseDO.getFirstRow("Resources");
			String resourceName = (String)resourceRow.get("RESOURCENAME");
			String resourceTag = (String)resourceRow.get("ASSETTAG");
			Long acqDate = (Long)resourceRow.get("ACQUISITIONDATE");
			Long expDate = (Long)resourceRow.get("EXPIRYDATE");
			// Hashtable rejects null values, so a missing asset tag is stored as "-"; the two
			// dates below get the same placeholder.
			if(resourceTag == null){
				resourceTag = "-";
			}
			
			licenseHt.put("ResourceName", resourceName);
			licenseHt.put("ResourceTag", resourceTag);
			
			if(acqDate != null){
				licenseHt.put("AcquisitionDate", DateTime.longdateToString(acqDate,"dd-MMM-yyyy"));
			}
			else{
				licenseHt.put("AcquisitionDate", "-");
			}
			
			if(expDate != null){
				licenseHt.put("ExpiryDate", DateTime.longdateToString(expDate,"dd-MMM-yyyy"));
			}
			else{
				licenseHt.put("ExpiryDate", "-");
			}
		}
		if(licenseDO.containsTable("SoftwareList")){
			Row swListRow = licenseDO.getFirstRow("SoftwareList");
			String swName = (String)swListRow.get("SOFTWARENAME");
			licenseHt.put("SoftwareName", swName);
		}
		if(licenseDO.containsTable("SoftwareLicenses")){
			Row swLicensesRow = licenseDO.getFirstRow("SoftwareLicenses");
			String licenseType = (String)swLicensesRow.get("LICENSETYPE");
			String licenseKey = (String)swLicensesRow.get("LICENSEKEY");
			licenseHt.put("LicenseKey", licenseKey);
			licenseHt.put("LicenseType", licenseType);
		}
		// Picks the cost factor whose description is exactly Purchase Cost, then the ResourceCost
		// row using that factor's ID. For example, factor ID 3 selects the cost row with
		// RESOURCECOSTFACTORID 3, and its COST, say 250.0, becomes Cost. Cost is left out when no
		// such factor row exists.
		if(licenseDO.containsTable("ResourceCostFactor")){//No I18N
			criteria = new Criteria(new Column("ResourceCostFactor", "COSTFACTORDESC"), "Purchase Cost", QueryConstants.EQUAL);
			Row resourceCostFactorRow = licenseDO.getRow("ResourceCostFactor", criteria);
			if(resourceCostFactorRow != null){
				Long rCostFactorId = (Long)resourceCostFactorRow.get("RESOURCECOSTFACTORID");
				criteria = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), rCostFactorId, QueryConstants.EQUAL);
				Row resourceCostRow = licenseDO.getRow("ResourceCost", criteria);
				Double cost = (Double)resourceCostRow.get("COST");
				licenseHt.put("Cost", cost);		
			}
		}
		if(licenseDO.containsTable("AaaOrganization")){
			Row aaaOrganizationRow = licenseDO.getFirstRow("AaaOrganization");
			String orgName = (String)aaaOrganizationRow.get("NAME");
			licenseHt.put("Vendor", orgName);	
		}
		// State is In Use when the result holds any SoftwareInfo row for this license, otherwise
		// In Store.
		if(licenseDO.containsTable("SoftwareInfo")){
			licenseHt.put("State", "In Use");
		}
		else{
			licenseHt.put("State", "In Store");
		}
		
		return licenseHt;
	}
}
