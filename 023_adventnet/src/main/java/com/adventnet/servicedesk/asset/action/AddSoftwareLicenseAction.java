/*
 * Shows and saves the form that adds license assets for one software entry. When the save value is
 * set, handleSave queues a ComponentDefinition row if the form has no component id, then one
 * AssetDetails row per license, each with its ASSETID generated first, and adds them all in one
 * call before posting a success message. A successful save returns at once; a failed one falls
 * through to the display path. The display path resolves the software id, loads its SoftwareList
 * row, and looks for a ComponentDefinition with the same name to preset product type and component
 * id, or else publishes the selectable component types. Every return forwards to "show_sw_form".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AddSoftwareLicenseForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddSoftwareLicenseAction  extends  Action {
	
	private  Logger logger = Logger.getLogger(AddSoftwareLicenseAction.class.getName());
	
	public  ActionForward execute (ActionMapping mapping,  ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		request.setAttribute("tabName", "Inventory");
		AddSoftwareLicenseForm f = (AddSoftwareLicenseForm) form;
		
		logger.log(Level.INFO, "Form passed : {0}", f);
		
		// A failed save does not return here; control falls through to the display path so the
		// form is rebuilt alongside the failure message.
		if (f.getSave() != null) {
			logger.log(Level.INFO, "Save button invoked.");
			try {
				String forwardStr = handleSave(f, request);
				return mapping.findForward(forwardStr);
			} 
			catch(NumberFormatException nume) {
				String message = "The license count is not in proper numeric format.";
				logger.log(Level.SEVERE, message, nume);
				ServiceDeskUtil.addFailureMessage(request, message, false);
			}
			catch(Exception e)
			{
				String message = "Exception while adding licenses for the software.";
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		}
		
		
		// The request parameter takes precedence; the id stored on the form is used only when the
		// parameter is absent, as on a save submit.
		String swIdStr = request.getParameter("softwareId");
		logger.log(Level.INFO, "Value of software id as parameter : {0}", swIdStr);
		if(swIdStr == null) {
			swIdStr = f.getSwId();
		}
		logger.log(Level.INFO, "Value of software id in form object : {0}", swIdStr);
		
		if (swIdStr == null) {
			String message = "Software identifier is missing in the request.";
			logger.log(Level.SEVERE, message);                      
			ServiceDeskUtil.addFailureMessage(request, message, false);
			return mapping.findForward("show_sw_form");
		}
				
		try {
			// A non-numeric id throws here and lands in the outer catch, which still forwards to
			// the form.
			Long swId = new Long(swIdStr);
			
			// Stored back on the form so the later save submit carries it to handleSave.
			f.setSwId(swIdStr);
			DataObject dObject = getSoftwareDetails(swId);
			if(dObject.isEmpty()) {
				String message = "Software details does not exist in the system.  Hence cannot add software asset.";
				logger.log(Level.SEVERE, message);
				ServiceDeskUtil.addFailureMessage(request, message, false);
				return mapping.findForward("show_sw_form");				
			}
			
			String swName = (String)dObject.getFirstRow("SoftwareList").get("SOFTWARENAME");
			f.setSwName(swName);
			request.setAttribute("Software_Name", swName);
			
			//Check if the asset exist in the SDP DB.  If present, then only add the product component id.
			DataObject dAsset = getAssetDetails(swName);
			if (dAsset.isEmpty())
			{
				addComponentTypes(request);
			}
			else {
				// When several definitions share the name, only the first row is used.
				Row row = dAsset.getFirstRow("ComponentDefinition");
				Long product = (Long) row.get("COMPONENTTYPEID");
				
				Row compRow = new Row("ComponentType");
				compRow.set("COMPONENTTYPEID", product);
				// The type name is published so the page can show the type as fixed; if that type
				// row no longer exists, the full selectable list is offered instead.
				DataObject tempDo = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentType", compRow);
				if(!tempDo.isEmpty())
				{
					compRow = tempDo.getFirstRow("ComponentType");
					String componentTypeName =  (String)compRow.get("COMPONENTTYPENAME");
					request.setAttribute("ComponentTypeName", componentTypeName);
				}
				else {
					addComponentTypes(request);
				}
				
				// A non-empty component id makes handleSave reuse this definition instead of
				// queuing a new one.
				f.setProductType(product.toString());
				f.setComponentId(((Long)row.get("COMPONENTID")).toString());
			}
		} catch(Exception e) {
			String message = "Exception while fetching software details.";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);			
		} 

		return mapping.findForward("show_sw_form");
	}
	
	private DataObject getAssetDetails(String swName) throws Exception {
		Criteria c = new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),swName,2);
		return (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentDefinition", c);
				     
	}
	
	/**
	 * Fetches by a template row carrying only SOFTWAREID; callers test isEmpty() for a missing
	 * entry.
	 */
	private DataObject getSoftwareDetails(Long swId) throws Exception {
		Row row = new Row("SoftwareList");
		row.set("SOFTWAREID", swId);
		return (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList", row);
	}
	
	private String handleSave(AddSoftwareLicenseForm form, HttpServletRequest request) throws Exception {
		
		logger.log(Level.INFO, "To include software license count.");
		
		// Collects every row to be inserted so they are all added by the single add call after the
		// loop.
		DataObject dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		Object componentId = null;
		// A null or empty component id means no existing definition, so a new one named after the
		// form's software name is queued. The COMPONENTID read from the queued row is the value
		// each asset row receives.
		if (form.getComponentId() != null && !form.getComponentId().equals("")) {
			componentId = new Integer(form.getComponentId());
		}
		else {
			Row row = new Row("ComponentDefinition");
			row.set("COMPONENTNAME", form.getSwName());
			row.set("COMPONENTTYPEID",new Integer(form.getProductType()));
			dObject.addRow(row);
			componentId = row.get("COMPONENTID");			
		}
		

		String countStr = form.getLicenseCount();
		// With a count of zero or less, the loop adds no asset rows and startRow stays null when
		// it is read after the add.
		int count = new Integer(countStr).intValue();

		Row startRow = null;
		Row endRow = null;

		String swIdStr = form.getSwId();
		logger.log(Level.INFO, "Software Id obtained from form : {0}", swIdStr);		

		// The name is re-read from the database rather than the form; if the row is missing it
		// stays empty, giving asset names like "-123".
		DataObject tempSwDO = getSoftwareDetails(new Long(swIdStr));
		
		String swName = ""; 
		if (!tempSwDO.isEmpty()) {
			swName = (String)tempSwDO.getFirstRow("SoftwareList").get("SOFTWARENAME");
		}
		

		//Add the required number of licenses.
		for(int i = 0;i < count;i++) {
			Row row = new Row("AssetDetails");
			row.get("ASSETID");
			if (i == 0)
				startRow = row;
			endRow = row;
			
			// Each row sits alone in a temporary DataObject so fillGeneratedValues assigns its
			// ASSETID now, before the asset name that embeds the id is built.
			DataObject tempDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						
			logger.log(Level.INFO, "DO before fetching generated values : {0}", tempDO);
			tempDO.addRow(row);

			tempDO = (DataObject) DataAccess.fillGeneratedValues(tempDO);
			
			logger.log(Level.INFO, "DO after fetching generated values : {0}", tempDO);
			
			
			row.set("ASSETNAME", swName+"-"+row.get("ASSETID"));
			row.set("COMPONENTID", componentId);
			// The same Row object then joins the batch, so startRow and endRow see the ids it
			// carries.
			dObject.addRow(row);
		}

		//Do addition of all the rows.
		logger.log(Level.INFO, "Data object for adding software asset : {0}", dObject);
		dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		logger.log(Level.INFO, "Start Row : {0}, End Row : {1}", new Object[] {startRow, endRow});

		//Add the success message.
		long startId = ((Long)startRow.get("ASSETID")).longValue();
		long endId = ((Long)endRow.get("ASSETID")).longValue();

		String assetIdRange = "The names of the software assets are : ";
		// Fewer than five ids apart are listed singly. For example, ids 100 to 103 give
		// "X-100,X-101,X-102,X-103", while 100 to 110 give "from X-100 to X-110".
		if (startId + 5 > endId) {
			//List the assets
			for (long l = startId; l <= endId; l++) {
				assetIdRange = assetIdRange + swName+"-"+l;
				if (l != endId) {
					assetIdRange += ",";
				}
			}
		}
		else {
			//List the range
			assetIdRange += ("from " + swName+"-"+ startId + " to "+ swName+"-" + endId);
		}
		
		String message = "Software assets added. " + assetIdRange;
		ServiceDeskUtil.addSuccessMessage(request, message);
				
		return "show_sw_form";
	}
	
	/**
	 * Publishes "ComponentType" as a list headed by "--All Components--" with id "0", followed by
	 * the type map in Hashtable enumeration order, with keys cast to Long.
	 */
	private void addComponentTypes(HttpServletRequest request) throws Exception {
		
	    ArrayList list = new ArrayList(3);
	    CommonListForm clf = new CommonListForm();
	    clf.setName("--All Components--");
	    clf.setId("0");
	    list.add(clf);


	    Hashtable ht = AssetUtil.getInstance().getAllComponentType();

	
	    logger.log(Level.FINE, "Enumerating Component type : ");
	    if (ht != null) {
	    	Enumeration keys = ht.keys();
	    	while (keys.hasMoreElements()) {
	    	    Long key = (Long)keys.nextElement();
	    	    String value = (String) ht.get(key);
	    	    clf = new CommonListForm();
	    	    clf.setName(value);
	    	    clf.setId(key.toString());

	    	    logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[]{key, value});

	    	    list.add(clf);
	    	}
	    }
	    request.setAttribute("ComponentType", list);
    }


}
