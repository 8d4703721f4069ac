/*
 * Struts action that creates, edits, deletes and prepares ComponentVendor rows, which link a
 * product (component) to a vendor with a price, a warranty period, an optional maintenance vendor,
 * a tax rate and comments. execute checks the form's add flag first, then its update flag, then
 * the request parameters id, productIds and mode. After each write, setFormValues reloads the
 * stored row into the form and into the request attributes the page reads. Most branches return a
 * forward whose path is a configured path plus appended query text. The delete branch from the
 * vendor side instead writes an XML status reply itself and returns null.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.AdminCompVendorForm;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts normally shares one action instance across concurrent requests, so the only instance
 * state is the shared utility set in the constructor; all per-request data stays in locals, the
 * form and the request.
 */
public class AdminCompVendorAction extends Action{
    
	private static Logger logger = Logger.getLogger(AdminCompVendorAction.class.getName());
	/**
	 * Set once in the constructor and read by the add, update and delete paths and by
	 * setFormValues. The add and update branches copy it into a local of the same name.
	 */
	private ServiceDeskUtil sdUtil = null;
    
	public AdminCompVendorAction() throws Exception {
		sdUtil = ServiceDeskUtil.getInstance();
	}
    
    /**
     * Branch order matters: the add flag wins over the update flag. A request with no id and no
     * productIds only shows the wizard page. Anything else is routed by mode, using fromModule to
     * decide whether the page is anchored on a product or on a vendor.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	logger.log(Level.FINE, "Insise AdminCompVendorAction ......... ");
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    	AdminCompVendorForm f = (AdminCompVendorForm) form;
    	// These lists are built on every request, before any branch, so every returned page has
    	// them: 11 entries (0 to 10) for warranty years and 12 entries (0 to 11) for warranty
    	// months.
    	getAsArrayList(11,request, "yearsArrayList");
    	getAsArrayList(12,request, "monthsArrayList");
		
    	String id = request.getParameter("id");
    	String mode = request.getParameter("mode");
    	// productIds is present only for bulk deletion; the single-row paths use id.
    	String [] ids = request.getParameterValues("productIds");
    
    	// Add branch: it builds a new row from the form fields, inserts it inside a user
    	// transaction, and then reloads it for display.
    	if (f.getAddCompVendor() != null) {
    		logger.log(Level.FINE, " Add Component Vendor called .. ");
    		String componentID = f.getComponent();
    		String vendorID = f.getVendor();
    		String price = f.getPrice();
    		String yrs = f.getWarrantyYrs();
    		String mths = f.getWarrantyMths();
    		String maintVendor = f.getMaintanenceVendor();
    		String comments = f.getComments();
			String module = f.getModule();
			String taxrate = f.getTaxrate();
			try {
				DataObject compVendorDO = ResourcesUtil.getInstance().constructDataObject();
				Row compVendorRow = new Row("ComponentVendor");
				// new Long on null or non-numeric text throws NumberFormatException, which the
				// generic Exception handler below turns into the default failure message.
				compVendorRow.set("COMPONENTID", new Long(componentID));
				compVendorRow.set("VENDORID", new Long(vendorID));
				ServiceDeskUtil sdUtil = this.sdUtil;
				compVendorRow.set("COMPONENTPRICE", sdUtil.getDouble2Dec(new Double(price)));
				compVendorRow.set("WARRANTYPERIODYRS", new Long(yrs));
				compVendorRow.set("WARRANTYPERIODMTHS", new Long(mths));
				// The maintenance vendor is optional. A null value, an empty string or the literal
				// text "null" leaves the column unset.
				if(maintVendor!=null && !maintVendor.equals("") && !maintVendor.equals("null")){
					compVendorRow.set("MAINTVENDORID", new Long(maintVendor));
				}
								
				// In the add path, a blank tax rate leaves TAXRATE unset. The update path below
				// stores 0.0 for a blank tax rate instead.
				if(taxrate!=null && !taxrate.equals("") && !taxrate.equals("null")){
					compVendorRow.set("TAXRATE",new Double(taxrate));
				}
				
				compVendorRow.set("COMMENTS", comments);
				compVendorDO.addRow(compVendorRow);
				
				// The insert runs between begin and commit, and both catch blocks call rollback.
				// If the row fails before begin, for example on a bad number, rollback is still
				// attempted.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().add(compVendorDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
				// COMPONENTVENDORID was never set on the new row; it is read back after the add
				// and used as the key to reload the row into the form.
				setFormValues(f,request, (Long)compVendorRow.get("COMPONENTVENDORID"), module, mode);
				
				ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.success"));
			} catch(DataAccessException dae) {
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
				logger.log(Level.SEVERE, " Exception while trying to add new Product-Vendor details.", dae);
				// The keys are database error-code names plus a Default_Message entry.
				// handleException receives the exception's error code together with this table, so
				// a duplicate row and a missing referenced row can each get their own message.
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.nullvalue"));
			    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.defaulterror"));
			    sdUtil.handleException(dae.getErrorCode(), request, ht);
			} catch (Exception e) {
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
			    String message = "Exception while trying to add new Product-Vendor details.";
			    logger.log(Level.SEVERE, message, e);
			    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.defaulterror"), true);
			}
			
			// The flag is cleared whether the add succeeded or failed, because that flag is what
			// selected this branch.
			request.setAttribute("showWizard","true");
			f.setAddCompVendor(null);
			// From the product side, control returns to that product's vendor list; otherwise it
			// returns to the vendor's component list. Only '&' is appended, so the configured path
			// must already hold a '?'. Example: module "product" with componentID "5" gives path +
			// "&task=category&mode=edit&id=5".
			if(module.equals("product")){
				ActionForward af = mapping.findForward("vendorListView");
				String str = af.getPath();
				str = str + "&task=category" + "&mode=edit" + "&id=" + componentID;
				return new ActionForward(str);	
			}else{
				ActionForward af = mapping.findForward("componentListView");
				String str = af.getPath();
				str = str + "&task=category" + "&mode=edit" + "&id=" + vendorID;
				return new ActionForward(str);	
			}
    	} else if (f.getUpdateCompVendor() != null) {
    		logger.log(Level.FINE, " Update Component Vendor called .. ");
    		String compVendorID = f.getCompVendor();
    		String componentID = f.getComponent();
    		String vendorID = f.getVendor();
    		String price = f.getPrice();
    		String yrs = f.getWarrantyYrs();
    		String mths = f.getWarrantyMths();
    		String maintVendor = f.getMaintanenceVendor();
    		String comments = f.getComments();
			String module = f.getModule();
			String taxrate = f.getTaxrate();
			
			try {
				// compVendorID must be numeric. A null or non-numeric value throws before any
				// database access and ends in the generic failure message.
				DataObject compVendorDO = DBUtilities.getInstance().getRows("ComponentVendor", new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), new Long(compVendorID), QueryConstants.EQUAL));
				if(!compVendorDO.isEmpty() && compVendorDO.containsTable("ComponentVendor")){
				Row compVendorRow = compVendorDO.getFirstRow("ComponentVendor");
				compVendorRow.set("COMPONENTID", new Long(componentID));
				compVendorRow.set("VENDORID", new Long(vendorID));
				ServiceDeskUtil sdUtil = this.sdUtil;
				compVendorRow.set("COMPONENTPRICE", sdUtil.getDouble2Dec(new Double(price)));
				compVendorRow.set("WARRANTYPERIODYRS", new Long(yrs));
				compVendorRow.set("WARRANTYPERIODMTHS", new Long(mths));
				if(maintVendor!=null && !maintVendor.equals("") && !maintVendor.equals("null")){
					compVendorRow.set("MAINTVENDORID", new Long(maintVendor));
				}
				// Tax rate on update: null or "null" keeps the stored value, "" stores 0.0, and
				// "7.5" stores 7.5.
				if(taxrate!=null && !taxrate.equals("null")){
					if(!taxrate.equals("")){
						compVendorRow.set("TAXRATE",new Double(taxrate));
					}
					else
						compVendorRow.set("TAXRATE",new Double(0.0));
				}
				compVendorRow.set("COMMENTS", comments);
				// updateRow marks the row as changed inside the DataObject; the update call that
				// follows is what writes it to the database.
				compVendorDO.updateRow(compVendorRow);
				ResourcesUtil.getInstance().update(compVendorDO);
				setFormValues(f,request, (Long)compVendorRow.get("COMPONENTVENDORID"), module, mode);
				
				ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.updation.success"));
				}
			} catch(DataAccessException dae) {
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, update Product-Vendor details.");
				logger.log(Level.SEVERE, " Exception while trying to update Product-Vendor details.", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.updation.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.updation.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.updation.failure.nullvalue"));
			    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.updation.failure.defaulterror"));
			    sdUtil.handleException(dae.getErrorCode(), request, ht);
			} catch (Exception e) {
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, update new Product-Vendor details.");
			    String message = "Exception while trying to update new Product-Vendor details.";
			    logger.log(Level.SEVERE, message, e);
			    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.updation.failure.defaulterror"), true);
			}
			
			request.setAttribute("showWizard","true");
			// The update flag is cleared just as the add flag is, so the redirect follows with the
			// same product/vendor choice as in the add branch.
			f.setUpdateCompVendor(null);
			if(module.equals("product")){
				ActionForward af = mapping.findForward("vendorListView");
				String str = af.getPath();
				str = str + "&task=category" + "&mode=edit" + "&id=" + componentID;
				return new ActionForward(str);	
			}else{
				ActionForward af = mapping.findForward("componentListView");
				String str = af.getPath();
				str = str + "&task=category" + "&mode=edit" + "&id=" + vendorID;
				return new ActionForward(str);	
			}
    	}else if(id == null && ids == null){
    		request.setAttribute("showWizard","true");
    		return mapping.findForward("success");
		}else {
			// fromModule ("product" or "vendor") is kept on the form and in the request. It later
			// decides which redirect is used and which name is shown as associateTo.
			String module =  request.getParameter("fromModule");
			f.setModule(module);
			request.setAttribute("module",module);
			if(mode != null && mode.equals("edit")){
				logger.log(Level.FINE, " Edit Component Vendor called .. ");
				setFormValues(f,request, new Long(id), module, mode);
			} else if(mode != null && mode.equals("delete")){ //This handles both Individual deletion and  Bulk deletion. In the Bulk case the Id is passed as Array rather than an individual Id
				logger.log(Level.FINE, " Delete Component Vendor called .. ");
				String componentID = null;
				String vendorID = null;
				// proVend starts as the single id and is replaced by a copy of productIds for a
				// bulk delete. The in-use check covers every id, and if any association is in use,
				// nothing is deleted.
				String proVend[] = {id};
				boolean isDeleted = false;
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.success");
				if (ids != null) {
			    	proVend =  Arrays.copyOf(ids, ids.length);  
			    }
				if(!AssetUtil.getInstance().isVendorProductAssociationInUse(proVend)){
					try {
						Criteria criteria = null;
						if (ids != null) {
				    		// Each bulk id is parsed to Long for an IN criteria. One non-numeric
				    		// id throws, and the generic handler reports the default deletion
				    		// failure.
				    		Long longIds[] = new Long[ids.length];
				    		for (int i = 0; i < ids.length; i++) {
								longIds[i] = Long.parseLong(ids[i]);
							}
				    		criteria = new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), longIds, QueryConstants.IN);
				    	} else {
				    		criteria = new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), new Long(id), QueryConstants.EQUAL);
				    	}
						
				    	// The component and vendor ids are read before the delete, while the rows
				    	// still exist. Even for several ids only one value of each is read, and
				    	// that value drives the redirect or the status below.
				    	componentID = ((Long)DBUtilities.getInstance().getResultObject("ComponentVendor", criteria, "COMPONENTID")).toString();
				    	vendorID = ((Long)DBUtilities.getInstance().getResultObject("ComponentVendor", criteria, "VENDORID")).toString();
					
				    	ResourcesUtil.getInstance().delete(criteria);
					
				    	// isDeleted and vendorID are both needed for a 200 status. If the delete
				    	// fails after the ids were read, isDeleted stays false and the status
				    	// remains -1.
				    	isDeleted = true;// reported as the status in the XML response
				    	ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.success"));
					} catch(DataAccessException dae) {
				        ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
						logger.log(Level.SEVERE, " Exception while trying to delete Product-Vendor details.", dae);
						Hashtable ht = new Hashtable();
						ht.put("ER_ROW_IS_REFERENCED", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.noreference"));
						ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.defaulterror"));
					    sdUtil.handleException(dae.getErrorCode(), request, ht);
					    
					    // On failure, the XML message becomes whatever text is stored in the
					    // request attribute operation_failed.
					    msg = (String) request.getAttribute("operation_failed");
					} catch (Exception dae) {
					    ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
					    String message = "Exception while trying to delete Product-Vendor details.";
					    logger.log(Level.SEVERE, message, dae);
					    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.defaulterror"), true);
					    msg = (String) request.getAttribute("operation_failed");
					}
				}
				else{
					msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorproductassociation.deletepoerror");
				}
				logger.log(Level.FINE, " componentID " + componentID);
				logger.log(Level.FINE, " vendorID " + vendorID);
				
				request.setAttribute("showWizard","true");
				// componentID is still null when the in-use check blocked the delete or a failure
				// happened before the ids were read. In that case the componentFailed forward is
				// used instead of the product's vendor list.
				if(module.equals("product")){
					
					if(componentID != null){
						ActionForward af = mapping.findForward("vendorListView");
						String str = af.getPath();
						str = str + "&task=category" + "&mode=edit" + "&id=" + componentID;
						return new ActionForward(str);	
					}
					else{
					return mapping.findForward("componentFailed");
					}
				}
				else{
						// Example: a blocked delete leaves vendorID null, so the reply is status
						// -1 with the in-use message; a completed delete gives status 200 with the
						// success message.
						int status=-1;
						if(vendorID!=null && isDeleted){
							
							status=200;
						}
					// answer with the status and message as XML
					response.setContentType("text/xml");
					response.setCharacterEncoding("UTF-8");
					PrintWriter out = response.getWriter();
					out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
					out.println("<start>");					
					out.println("<status>" + status + "</status>");
					// Tags are stripped with a non-greedy pattern before XML encoding. For
					// example, "<b>Deleted</b>" becomes "Deleted".
					out.println("<message>" + XSSEncoder.getInstance().encodeXML(msg.replaceAll("<.*?>", "")) + "</message>");
					out.println("</start>");
					out.close();
					// Returning null tells Struts that the response has already been written and
					// no forward should be followed.
					return null;
				}
			}
			else if(mode != null && mode.equals("add")){
				logger.log(Level.FINE, " Component Vendor called .. ");
				if(module != null && module.equals("product")){
					f.setComponent(id);
					
					try {
						String componentName = (String)DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), new Long(id), QueryConstants.EQUAL), "COMPONENTNAME");
						f.setComponentName(componentName);
						
						request.setAttribute("associateToID",new Long(id));
						request.setAttribute("associateTo",componentName);
						
						// From the product side, every vendor is offered; the chosen product stays
						// fixed through associateToID.
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(),request, "vendorArrayList");
					} catch (Exception e) {
						String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.association.failure.defaulterror");
					    logger.log(Level.SEVERE, message, e);
					    ServiceDeskUtil.addFailureMessage(request, message, true);
					} 
				}
				else if(module != null && module.equals("vendor")){
					f.setVendor(id);
					
					try {
						String vendorName = (String)DBUtilities.getInstance().getResultObject("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), new Long(id), QueryConstants.EQUAL), "NAME");
						f.setVendorName(vendorName);
						
						request.setAttribute("associateToID",new Long(id));
						request.setAttribute("associateTo",vendorName);
						
					// From the vendor side, only components not yet associated with this vendor
					// are offered. The vendor's currency symbol is set as well, so the page can
					// label the price.
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllUnAssociatedComponentsForVendor(new Long(id)),request, "componentArrayList");
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(),request, "vendorArrayList");
					request.setAttribute("vendorCurrency",new CurrencyUtil().getVendorCurrencySymbol(Long.valueOf(id)));
					} catch (Exception e) {
						String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.association.failure.defaulterror");
					    logger.log(Level.SEVERE, message, e);
					    ServiceDeskUtil.addFailureMessage(request, message, true);
					} 
				}
				
			}
			// Edit and add modes, and any mode not matched above, end on the add page with the
			// module as its task. Example: module "vendor" gives path + "?task=vendor".
			request.setAttribute("showWizard","true");	
	    	ActionForward af = mapping.findForward("addPage");
			String str = af.getPath();
			str = str + "?task=" + module;
			return new ActionForward(str);
    	}
    }
    
    /**
     * Loads one ComponentVendor row by its id and copies its values into the form as strings. It
     * looks up the product and vendor names and sets the associateTo attributes for the page. It
     * then always loads the vendor list, the component list and the vendor currency. Errors are
     * caught and reported as a failure message rather than thrown.
     */
    private void setFormValues(AdminCompVendorForm f,HttpServletRequest request, Long id, String module, String mode) throws Exception {
    
		try {
		    Long vendorID = null;
			// When no row matches, vendorID stays null and is still passed to the component-list
			// and currency lookups below.
			DataObject compVendorDO = DBUtilities.getInstance().getRows("ComponentVendor", new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), id, QueryConstants.EQUAL));
			if(!compVendorDO.isEmpty() && compVendorDO.containsTable("ComponentVendor")){
			Row compVendorRow = compVendorDO.getFirstRow("ComponentVendor");
			
			// The form fields are set from the stored row, so a page shown after add or update
			// reflects what was saved rather than what was typed.
			f.setCompVendor(id.toString());
			
			Long componentID = (Long)compVendorRow.get("COMPONENTID");
			f.setComponent(componentID.toString());
			String componentName = (String)DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentID, QueryConstants.EQUAL), "COMPONENTNAME");
			f.setComponentName(componentName);
			
			vendorID = (Long)compVendorRow.get("VENDORID");
			f.setVendor(vendorID.toString());
			String vendorName = (String)DBUtilities.getInstance().getResultObject("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), vendorID, QueryConstants.EQUAL), "NAME");
			f.setVendorName(vendorName);
			
			f.setPrice(AssetUtil.getInstance().getNumberInDecimalFormat((Double)compVendorRow.get("COMPONENTPRICE")));
			
			// The optional columns are copied only when not null. A null column therefore leaves
			// whatever value the form already held for that field.
			if(((Long)compVendorRow.get("WARRANTYPERIODYRS"))!=null){
				f.setWarrantyYrs(((Long)compVendorRow.get("WARRANTYPERIODYRS")).toString());
			}
			if(((Long)compVendorRow.get("WARRANTYPERIODMTHS"))!=null){
				f.setWarrantyMths(((Long)compVendorRow.get("WARRANTYPERIODMTHS")).toString());
			}
			if(((Long)compVendorRow.get("MAINTVENDORID"))!=null){
				f.setMaintanenceVendor(((Long)compVendorRow.get("MAINTVENDORID")).toString());
			}
			if(((Double)compVendorRow.get("TAXRATE"))!=null){
				ServiceDeskUtil sdUtil = this.sdUtil;
				f.setTaxrate(sdUtil.getDouble2DecStr((Double)compVendorRow.get("TAXRATE")));
			}
								
			f.setComments((String)compVendorRow.get("COMMENTS"));
			
			request.setAttribute("compVendorID",id);
			
			// associateToID and associateTo name the side the page is anchored on: the product for
			// "product", the vendor for "vendor", and neither for any other module.
			if(module.equals("product")){
				request.setAttribute("associateToID",componentID);
				request.setAttribute("associateTo",componentName);
			}
			else if(module.equals("vendor")){
				request.setAttribute("associateToID",vendorID);
				request.setAttribute("associateTo",vendorName);
			}
			
			
			
			}	else {
				// A missing row adds a failure message, but unlike the exception path below, it
				// passes false as the last argument.
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.retrieve.failure.nodata");
				logger.log(Level.SEVERE, msg);
			    ServiceDeskUtil.addFailureMessage(request, msg, false);
			}
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(),request, "vendorArrayList");
			// Edit mode offers every component. Other modes offer the list returned for the row's vendor.
			if("edit".equals(mode)){
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponent(), request, "componentArrayList");
			}
			else{
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllUnAssociatedComponentsForVendor(vendorID),request, "componentArrayList");
			}
			// The currency symbol comes from the row's vendor, or from null when no row was found.
			request.setAttribute("vendorCurrency",new CurrencyUtil().getVendorCurrencySymbol(vendorID));
		} catch (Exception e) {
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.retrieve.failure.defaulterror");
		    logger.log(Level.SEVERE, message, e);
		    ServiceDeskUtil.addFailureMessage(request, message, true);
		} 
    }
    /**
     * Builds count entries whose name and id are both the index as text, from 0 to count-1. For
     * example, count 3 gives "0", "1" and "2".
     */
    private void getAsArrayList(int count,HttpServletRequest request, String arrayName) {
    
		ArrayList arrayList = new ArrayList();
		for (int i = 0; i < count ; i++){
			String str = new Long(i).toString();
			CommonListForm f  = new CommonListForm();
			f.setName(str);
			f.setId(str);
			arrayList.add(f);
		}    
		logger.log(Level.FINE, " arrayList " + arrayList);
		// A count of zero or less produces an empty list, and then the attribute is not set at
		// all, so the page finds no list under that name.
		if(arrayList.size() > 0){
			request.setAttribute(arrayName, arrayList);
		}
	
	}
}
