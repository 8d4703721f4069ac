/*
 * A Struts action that shows and processes the form for adding software licenses. execute first
 * checks the ModifyInventoryWS permission. It then fills request lists of vendors, software
 * components, license types and an empty workstation list. When the form is submitted,
 * addSoftwareLicense and the compliance update run inside one user transaction before the action
 * forwards to the license list. addSoftwareLicense creates one Resources row plus one
 * SoftwareLicenses row per counted license and saves them. It then points the SoftwareInfo rows of
 * the chosen workstations at the new licenses. Any exception rolls back the transaction and
 * returns to the form with a failure message.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AddSWLicenseForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AddSWLicenseAction extends Action {

	private Logger logger = Logger.getLogger(AssetDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {   
		
		// A user without the permission is sent to AuthError before any list is put on the
		// request.
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
			return mapping.findForward("AuthError");
		}
		AddSWLicenseForm f = (AddSWLicenseForm) form;
		System.out.println("AddSWLicenseAction invoked" );
		try
		{    
			request.setAttribute("tabName",
					ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory")
			);

			Map allVendor = AssetUtil.getInstance().getAllVendor();
			String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle( request).getString( "sdp.inventory.assetDefAction.chooseVendorMsg");
			// Key 0 is the placeholder option; a submitted vendor of "0" is treated as no vendor
			// when rows are built.
			allVendor.put(new Long(0), chooseVendorMsg);
			getAsArrayList(allVendor, request, "vendorList");

			Map allComponent2 = AssetUtil.getInstance().getAllComponentofSoftware();
			String chooseProdMsg = ResourcesUtil.getInstance().getResourceBundle( request).getString( "sdp.inventory.assetDefAction.chooseProdMsg");
			allComponent2.put(new Long(0), chooseProdMsg);
			getAsArrayList(allComponent2, request, "componentArrayList");

			setLicenseTypes(request,"insTypeList");
			
			// The wsList attribute is always set, but from an empty table, so the page gets an
			// empty workstation list.
			Hashtable allWS = new Hashtable();
			getAsArrayList(allWS, request, "wsList");

			String addSoftware = f.getAddSoftware();
			System.out.println("addSoftware "+addSoftware );
			// A null addSoftware means the form is only being shown; any value means it was
			// submitted.
			if(addSoftware != null)
			{
				// Both the license insert and the compliance update sit in one transaction, so a
				// failure in either reaches the catch block, which calls ServiceDeskUtil.rollback.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				Long swId = addSoftwareLicense(f);
				AssetUtil.getInstance().updateSoftwareComplianceType(swId);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				return mapping.findForward("swLicenseListView");
			}
			else
			{
				return mapping.findForward("newForm");
			}
		}catch(Exception e)
		{
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new sw License form.");
			String message = "Problem while adding software licenses";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		// Reached only after an exception, so the form is shown again along with the failure
		// message.
		return mapping.findForward("newForm");
	}

	public Long addSoftwareLicense(AddSWLicenseForm f) throws Exception{
		StringUtil strUtil = new StringUtil();
		String componentID = f.getComponentID();
		String licenseCount = f.getLicenseCount();
		String licenseKeys = f.getLicenseKey();
		String vendorID = f.getVendorID();
		String purchaseDate = f.getPurchaseDate();
		String[] wsList = f.getAssociatedWsList();
		String licenseType = f.getLicenseType();
		// Keys are handed out one per license in list order. When the list runs out, later rows
		// reuse the last key handed out, or null if there were none. For example, keys A and B
		// with a count of 3 give the keys A, B and then B.
		Vector keys = strUtil.makeVector(licenseKeys,",");
		// Non-numeric count text throws NumberFormatException, which execute catches. A count of
		// zero or less creates no rows, and the later add then receives an empty DataObject.
		int count = new Integer(licenseCount).intValue();

		System.out.println("componentID "+componentID );
		DataObject swProductDO = getSWProductDO( new Long(componentID) );
		System.out.println("swProductDO "+swProductDO );
		String compName = (String) swProductDO.getFirstValue("ComponentDefinition", "COMPONENTNAME");
		Long swId = (Long) swProductDO.getFirstValue("ComponentDefinitionSoftware", "SOFTWAREID");

		DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String key = null;
		for(int i=0;i<count;i++)
		{
			Row resourceRow = new Row( "Resources" );

			// Each row goes through its own temporary DataObject and fillGeneratedValues so that
			// its RESOURCEID exists before the name is built. For example, component "Office" with
			// id 301 is named "Office-301".
			DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			tempDO.addRow( resourceRow );
			tempDO = DataAccess.fillGeneratedValues(tempDO);
			resourceRow = tempDO.getFirstRow("Resources");
			
			Long resourceId = (Long) resourceRow.get("RESOURCEID");

			resourceRow.set( "RESOURCENAME" , compName+"-"+resourceId );
			resourceRow.set( "COMPONENTID" , new Long(componentID) );
			if ( (vendorID != null ) && (! vendorID.equals("0") ) )
				resourceRow.set( "VENDORID" , new Long(vendorID) );

			if(( purchaseDate != null ) && (! purchaseDate.equals( "" ) ) )
			{
				// The purchase date must be in yyyy-MM-dd form.
				resourceRow.set( "ACQUISITIONDATE" , new Long( DateTime.dateInLong( purchaseDate , "yyyy-MM-dd")) );
			}
			// Every new license resource starts in the "In Store" state.
			resourceRow.set( "RESOURCESTATEID", AssetUtil.getInstance().getAssetStateId("In Store"));


			Row swLicensesRow = new Row( "SoftwareLicenses" );
			swLicensesRow.set( "RESOURCEID" , resourceRow.get( "RESOURCEID" ) );
			swLicensesRow.set( "LICENSETYPE" , licenseType );
			System.out.println("iiiiiiiiiii "+i );
			if(keys.size() >0)
			{
				key = (String)(keys.get(0));
				System.out.println("keysssssssss "+key );
				if(key != null)
				{
					keys.remove(key);
					swLicensesRow.set( "LICENSEKEY" , key );
				}
			}
			else
			{
				swLicensesRow.set( "LICENSEKEY" , key );
			}

			resourceDO.addRow( resourceRow );
			resourceDO.addRow( swLicensesRow );
		}
		// The DataObject returned by add is used below, so the license rows are read back as they
		// were saved.
		resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().add( resourceDO );
		if(wsList != null)
		{
			boolean licenseAssigned = false;			
			// For an Enterprise license, every selected workstation gets the same license: the
			// first Resources row that getFirstValue returns from the saved object.
			if(licenseType.equals("Enterprise"))
			{
				Long resourceId = (Long) resourceDO.getFirstValue("Resources", "RESOURCEID" );
				for(int i=0;i<wsList.length;i++)
				{
					String wsId = wsList[i];
					System.out.println("wsIdddddddd "+wsId );
					Criteria c1 = new Criteria( new Column( "SoftwareInfo" , "WORKSTATIONID" ) , new Long(wsId), 0 );
					// The row being changed belongs to swProductDO from getSWProductDO, so only
					// workstations that row set holds for this product can be matched.
					Row swInfoRow = swProductDO.getRow( "SoftwareInfo" , c1 );
					swInfoRow.set( "LICENSEID" , resourceId );
					swProductDO.updateRow( swInfoRow );
					licenseAssigned = true;
				}
			}
			else
			{
				// For other license types, licenses and workstations are paired in order, one
				// workstation per SoftwareLicenses row as getRows returns them. With 2 licenses
				// and 3 workstations, the third workstation is left without a license. With 3
				// licenses and 2 workstations, one license stays unassigned.
				List workstationList = new ArrayList();
				for(int i=0;i<wsList.length;i++)
				{
					String wsId = wsList[i];
					workstationList.add(new Long(wsId));
				}
				Iterator swLicenseRows = resourceDO.getRows("SoftwareLicenses");	
				while(swLicenseRows.hasNext())
				{
					Row swLicenseRow = (Row)swLicenseRows.next();
	 				Long resourceId = (Long)swLicenseRow.get( "RESOURCEID" );
					System.out.println("resourceId "+resourceId );
					if(workstationList.size() >0)
					{
						Long wsId = (Long)workstationList.get(0);
						System.out.println("wsIdddddddd "+wsId );
						Criteria c1 = new Criteria( new Column( "SoftwareInfo" , "WORKSTATIONID" ) , wsId, 0 );
						Row swInfoRow = swProductDO.getRow( "SoftwareInfo" , c1 );
						swInfoRow.set( "LICENSEID" , resourceId );
						swProductDO.updateRow( swInfoRow );
						licenseAssigned = true;
						// wsId is a Long, so List.remove(Object) removes by equality; a primitive
						// int argument would pick the remove-by-index overload instead.
						workstationList.remove(wsId);
						if(workstationList.size() == 0)
						{
						}
					}
				}
			}
			// The product data is written back only when at least one SoftwareInfo row was
			// changed.
			if(licenseAssigned)
				ResourcesUtil.getInstance().getPersistenceRemote().update(swProductDO);
		}
		return swId;
	}

	private void getAsArrayList(Map hash, HttpServletRequest request, String arrayName)
	{
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	} 

	/**
	 * Loads the component's software definition joined through SoftwareGroupMember on
	 * PARENTSOFTWAREID to the member software's SoftwareInfo rows, plus ComponentDefinition for
	 * the name. addSoftwareLicense reads COMPONENTNAME and SOFTWAREID from the result and updates
	 * its SoftwareInfo rows in place.
	 */
	private DataObject getSWProductDO(Long compId) throws Exception{
		SelectQueryImpl sqImpl = new SelectQueryImpl( new Table( "ComponentDefinitionSoftware" ) );
		String [] softwareId = { "SOFTWAREID" };
		String [] parentSOftwareId = { "PARENTSOFTWAREID" };
		Join join = new Join( "ComponentDefinitionSoftware",
				"SoftwareGroupMember",
				softwareId,
				parentSOftwareId,
				1 );
		sqImpl.addJoin( join );
		Join join_swInfo = new Join( "SoftwareGroupMember",
				"SoftwareInfo",
				softwareId,
				softwareId,
				1 );
		sqImpl.addJoin( join_swInfo );
		String [] componentId = { "COMPONENTID" };
		Join join_Component = new Join( "ComponentDefinitionSoftware",
				"ComponentDefinition",
				componentId,
				componentId,
				1 );
		sqImpl.addJoin( join_Component );

		Criteria criteria = new Criteria( new Column( "ComponentDefinitionSoftware", "COMPONENTID"), compId, 0 );
		sqImpl.setCriteria( criteria );
		sqImpl.addSelectColumn(new Column("ComponentDefinitionSoftware",  "*"));
		sqImpl.addSelectColumn(new Column("ComponentDefinition",  "*"));
		sqImpl.addSelectColumn(new Column("SoftwareInfo",  "*"));	
		DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		return swInfoDO;
	}
	
	/**
	 * Keys are the values stored in LICENSETYPE and the values are display labels. "Enterprise" is
	 * the only key that addSoftwareLicense handles separately, and "0" is the placeholder option.
	 */
	private void setLicenseTypes(HttpServletRequest request,String listName)
	throws Exception
	{
		Hashtable licenseTypes = new Hashtable();
		licenseTypes.put("0"," - Choose license type -");
		licenseTypes.put("Individual","Individual");
		licenseTypes.put("Enterprise","Enterprise");
		getAsArrayList(licenseTypes,request,listName);      	
	}
}
