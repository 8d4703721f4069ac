/*
 * Handles product definition administration for a Struts request: execute reads the mode parameter
 * and either forwards to a form page or writes an XML or plain-text reply itself and returns null.
 * Form branches load lists into request attributes, while the write branches call addProductInfo,
 * saveProductInfo, markProductInactive or direct deletes inside user transactions from
 * ResourcesUtil and roll back through ServiceDeskUtil.rollback when they fail. The SCP license
 * flag steers much of the flow: which module gates access, whether vendor rows are built with the
 * product, and whether depreciation, computer group and software rows are read or written. XML
 * replies share one envelope from sendResponseAsXML, where status 200 means success and -1 means
 * failure.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.rule.ComputerGroupAssigner;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.AdminCompVendorForm;
import com.adventnet.servicedesk.setup.form.ProductDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import com.calvodex.servicedesk.common.ImageUtil;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.CommonUtil;
import com.calvodex.servicedesk.utils.FeatureConfigurator;
import com.calvodex.servicedesk.utils.SDTxHandler;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose only state is static: a logger and the lazily created instance from
 * getInstance, so its helper methods depend only on their arguments and the database.
 */
public class ProductDefAction  extends Action
{
	private static Logger logger = Logger.getLogger(ProductDefAction.class.getName());
	/**
	 * Null until the first getInstance call, then the same object is handed out on every later
	 * call.
	 */
	private static ProductDefAction actionClassInst = null;
	
	/**
	 * Creates the shared instance on first use and returns it unchanged afterwards.
	 */
	public static ProductDefAction getInstance() throws Exception
	{
		if(actionClassInst == null)
		{
			actionClassInst = new ProductDefAction();
		}
		return actionClassInst;
	}
	
	/**
	 * Returns a forward for page-rendering modes, or null once the response body has already been
	 * written as XML or plain text; Struts then sends nothing further.
	 */
	public ActionForward execute(
                                     ActionMapping mapping,
                                     ActionForm   form,
                                     HttpServletRequest   request,
                                     HttpServletResponse response)
                                     throws Exception
	{

		// Access gate runs before any parameter is read: under the SCP license the Product module
		// must be enabled, otherwise the Assets module, and failing either forwards to AuthError.
		if(ServiceDeskUtil.getInstance().isSCPLicense()){
			if(!ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
				return mapping.findForward("AuthError");
			}
		}
		else
		{
			if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
				return mapping.findForward("AuthError");
			}
		}

		// f is the bound product form; f1 is a fresh vendor form filled only from raw request
		// parameters and passed to addProductInfo and saveProductInfo for the vendor, warranty,
		// maintenance vendor and comment values.
		ProductDefForm f=(ProductDefForm)form;
		AdminCompVendorForm f1=new AdminCompVendorForm();
		// Only under the SCP license is the vendorId parameter copied into the vendor name field
		// of f1.
		if(ServiceDeskUtil.getInstance().isSCPLicense()){
			String vendorStr=request.getParameter("vendorId");
			f1.setVendorName(vendorStr);
		}
		f1.setComments(request.getParameter("comments"));
		f1.setWarrantyYrs(request.getParameter("warrantyYrs"));
		f1.setWarrantyMths(request.getParameter("warrantyMths"));
		f1.setMaintanenceVendor(request.getParameter("maintanenceVendor"));
		// Collects every parameter whose name contains "UDF" anywhere, case-sensitively, keeping
		// the first value of each in the enumeration order; for example "UDF_CHAR1" and "xUDFy"
		// are taken while "udf_char1" is not.
		HashMap udfMap = new LinkedHashMap();
		Enumeration params = request.getParameterNames();
		while(params.hasMoreElements()){
			String param = (String) params.nextElement();
			if(param.indexOf("UDF")!=-1){
				String value = request.getParameter(param);
				udfMap.put(param, value);
			}
		}
		f.setUdfMap(udfMap);
		
		String mode=request.getParameter("mode");
		String action=request.getParameter("action");
		SDResourceBundle bnd=new SDResourceBundle(request);
		// A non-empty item ID marks an existing product, so its user-defined fields are loaded
		// with stored values; an empty or null ID loads bare field definitions for a new product.
		String productID_temp = f.getItemID();

		if(ServiceDeskUtil.IS_PRODUCT_ADDITIONALFIELDS_ENABLED){
			Vector udfVector=null;
			if(productID_temp!=null && !(productID_temp.equals(""))){
				udfVector = ServiceDeskUtil.getInstance().getUDFWithValues(MDHSettings.getInstance().getDynamicTableName("Product_Fields"),productID_temp);
			}
			else{
				udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
			}
			// The productUDFProps attribute is only set when at least one field definition came
			// back, so the page can treat its absence as no extra fields.
			if(udfVector.size()>0){
				request.setAttribute("productUDFProps",udfVector);
			}
		}
		// Form-page branch: no mode at all, edit combined with action newForm, add_new or
		// addInPopUp; every other mode value goes to the else branch that serves XML and
		// plain-text replies.
		if (mode == null || ("edit".equals(mode) && "newForm".equals(action)) || "add_new".equals(mode) || "addInPopUp".equals(mode)) 
		{
			// Default tab title; under the SCP license it is overwritten just below with the
			// new-product title.
			request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
			ServiceDeskUtil.getInstance();
			if(ServiceDeskUtil.isSCPLicense()){
				// yearsArrayList holds the choices 0 to 10 and monthsArrayList 0 to 11, built by
				// the local getAsArrayList.
				getAsArrayList(11, request, "yearsArrayList");
				getAsArrayList(12, request, "monthsArrayList");
				
				request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.newproduct"));
				try{
					// The view list and the selected view, defaulting to Active_Products, are
					// best-effort: any failure is only logged and the page still renders.
					TreeMap views = getAllProductViews(request);
					request.setAttribute("defaultViews",views);
					String viewType = request.getParameter("viewName");
					logger.log(Level.INFO,"viewName is : {0} ",viewType);
					if( viewType == null){
						viewType="Active_Products";
					}
					request.setAttribute("viewName",viewType);
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Exception while getting the contract views :  "+e);
				}
			}

			try
			{
				try
				{
					// Falls back to the "$" symbol when the default currency cannot be read, so
					// the page always has a currency attribute.
					request.setAttribute("currency",ServiceDeskUtil.getInstance().getDefaultCurrency());
				}
				catch(Exception ex)
				{
					request.setAttribute("currency","$");
				}
				String isNewAssetPage = request.getParameter("isNewAssetPage");
				// For the new-asset page a different component type list is used and the computer
				// group list wsType is not loaded at all.
				if(isNewAssetPage != null && isNewAssetPage.equals("true"))
				{
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentTypeWithoutWorkstationAndSW(),request,"componentTypeArrayList");
				}
				else
				{
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(),request,"componentTypeArrayList");
					ServiceDeskUtil.getAsArrayList(ComputerGroupAssigner.getComputerGroups(), request,"wsType",Boolean.FALSE);
				}	

				new DepreciationUtil().setDepreciationMethodName(request);

				String popup = request.getParameter("popup");
				String popupSW = request.getParameter("popupSW");
				String addButton = f.getAddButton();
				String addNew = f.getAddNew();

				// Only an addInPopUp request with the add button set reaches the save path below;
				// for example mode add_new or a plain popup load takes this branch whatever the
				// add button holds.
				if (addButton == null || !("addInPopUp".equals(mode))) 
				{

					// Popup load: addNew is set to the string "true" so the later save returns to
					// the popup, and a typeId parameter preselects the component type.
					if (popup != null && popup.equals("true")) 
					{
						f.setAddNew("true");//Setting as boolean is not supported by Actionforms
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSWExceptSWProduct(),request,"softwareList");
						String productID = request.getParameter("typeId");
						if(productID != null){
							f.setComponentType(productID);
						}
						return mapping.findForward("productPopUpPage");
					}
					else if (popupSW != null && popupSW.equals("true")) 
					{
						// Software popup: isPopUpSW routes the later save back to the software
						// popup page, and the component type is fixed to the software type; if
						// that lookup fails a failure message is recorded but the popup still
						// opens.
						f.setAddNew("true");
						f.setIsPopUpSW("true");
						try 
						{
							Long swCompTypeId = AssetUtil.getInstance().getSWComponentTypeId();
							f.setComponentType(swCompTypeId.toString());
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							logger.log(Level.SEVERE, e.getMessage(), e);
							ServiceDeskUtil.addFailureMessage(request, e.getMessage(), true);
						}
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSWExceptSWProduct(),request,"softwareList");
						return mapping.findForward("productPopUpPageSW");
					}

					else if("newForm".equals(action)) {
						// The newForm action forwards straight to the add page, skipping the role
						// check done for add_new below.
						return mapping.findForward("AddNewProductPage");
					}

					else if ("add_new".equals(mode) && (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || AssetUtil.isRemote)) {
						// add_new needs the SDAdmin role and a non-remote asset setup; when both
						// hold, control falls through to the productPage forward at the end of
						// this branch.
						return mapping.findForward("AuthError");
					}
				}

				else
				{	
					// Save path for the popup: the product is inserted in its own transaction
					// through addProductInfo.
					DataObject addedCatg = null;
					String isPopUpSW = f.getIsPopUpSW();
					try
					{	
						ResourcesUtil.getInstance().getUserTransaction().begin();
						addedCatg = addProductInfo(form,f1);
						ResourcesUtil.getInstance().getUserTransaction().commit();

						// The form is cleared only after the commit; name and manufacturer for the
						// popup are then read back from the saved DataObject, while vendor ID and
						// price survive because setFormValuesNull does not clear them.
						setFormValuesNull(f);
						Long itID = (Long)addedCatg.getFirstValue("ComponentDefinition","COMPONENTID");

						// addNew was captured before the save, so the popup flag still decides the
						// outcome after the form was cleared.
						if (addNew != null && addNew.equals("true"))
						{
							//---------- Add Vendor Details----------------------------//
							String vendorStr = f.getVendorID();
							// The vendor link is written in a second transaction after the product
							// is committed; if it fails, the catches below roll back only that
							// second transaction and the product itself stays saved.
							if(vendorStr != null && !vendorStr.equals(""))
							{
								DataObject compVendorDO = ResourcesUtil.getInstance().constructDataObject();
								Row compVendorRow = new Row("ComponentVendor");
								compVendorRow.set("COMPONENTID",itID);
								compVendorRow.set("VENDORID",new Long(vendorStr));
								String price = f.getPrice();    
								if(price != null && !price.equals(""))
								{
									// Price is stored rounded through getDouble2Dec; a non-numeric
									// price throws NumberFormatException and is handled by the
									// generic catch.
									compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
								}
								compVendorDO.addRow(compVendorRow);
								ResourcesUtil.getInstance().getUserTransaction().begin();
								ResourcesUtil.getInstance().add(compVendorDO);
								ResourcesUtil.getInstance().getUserTransaction().commit();
							}
							// Writes the new product's ID, name and manufacturer back into the
							// form and sets closeWindow so the popup page can hand the values to
							// its opener.
							f.setItemID(itID.toString());
							f.setName((String)addedCatg.getFirstValue("ComponentDefinition","COMPONENTNAME"));
							f.setManufacturer((String)addedCatg.getFirstValue("ComponentDefinition","MANUFACTURERNAME"));
							request.setAttribute("closeWindow", "true");
							if(isPopUpSW != null && isPopUpSW.equals("true"))
							{
								return mapping.findForward("productPopUpPageSW");				    				
							}
							else
							{
								return mapping.findForward("productPopUpPage");
							}    
						}
					}
					
					catch(DataAccessException dae)
					{
						// Maps database error codes to localized messages; handleException picks
						// the entry for the error code and falls back to Default_Message, which
						// here is the raw exception text.
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
						Hashtable ht = new Hashtable();
						ht.put("ER_DUP_ENTRY", bnd.getString("sdp.admin.product.addproduct.samename"));
						ht.put("ER_NO_REFERENCED_ROW",bnd.getString("sdp.admin.product.mandatory.added.error"));
						ht.put("ER_BAD_NULL_ERROR",bnd.getString("sdp.admin.product.mandatory.added.error.setnull"));
						ht.put("Default_Message", dae.getMessage());
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
						logger.log(Level.SEVERE, "Exception while adding the product details ", dae);
						// For popups the addNew flag is restored, because the form was not cleared
						// on failure, and the same popup reopens so the user can retry.
						if (addNew != null && addNew.equals("true"))
						{		    		
							f.setAddNew("true");
							if(isPopUpSW != null && isPopUpSW.equals("true"))
							{   
								return mapping.findForward("productPopUpPageSW");
							}
							else
							{
								return mapping.findForward("productPopUpPage");
							}
						}
					}
					catch (Exception e)
					{
						// Non-database failures show the exception message; non-popup requests
						// fall through to the productPage forward.
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
						ServiceDeskUtil.addFailureMessage(request, "Error : [ "+e.getMessage()+" ]", true);
						logger.log(Level.SEVERE," Exception while adding the product details : ", e);
						if (addNew != null && addNew.equals("true"))
						{
							f.setAddNew("true");
							if(isPopUpSW != null && isPopUpSW.equals("true"))
							{
								return mapping.findForward("productPopUpPageSW");
							}
							else
							{
								return mapping.findForward("productPopUpPage");
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any failure while loading lists or saving outside the inner catches ends with a
				// generic product-type message and still renders productPage.
				String message = bnd.getString("sdp.admin.product.getproducttype.error"); //No I18N
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}
			// The software list is loaded for every request that reaches productPage from this
			// branch.
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSWExceptSWProduct(),request,"softwareList");
			return mapping.findForward("productPage");
		}

		else 
		{
			// The form's item ID serves edit, update and addvendor, and also appears in rollback
			// log messages.
			String productID = f.getItemID();
			if ("edit".equals(mode))
			{	
				// message stays "fetched" only on success; on failure it becomes the
				// operation_failed attribute that handleException or addFailureMessage left on the
				// request.
				String message = "fetched";
				String fetchedTagData = "";
				boolean isDataFetched = false;
				try {
					fetchedTagData = getProductInfo(new Long(productID));
					isDataFetched = true;
				} 
				catch (ServiceDeskException sde) 
				{
					sde.printStackTrace();
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", bnd.getString("sdp.admin.product.editproduct.notexists"));
					ht.put("Default_Message",sde.getMessage());
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
					message = (String)request.getAttribute("operation_failed"); //NO I18N
				} 
				catch(DataAccessException dae) 
				{
					dae.printStackTrace();
					Hashtable ht = new Hashtable();
					ht.put("Default_Message",dae.getMessage());
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					message = (String)request.getAttribute("operation_failed"); //NO I18N
				} 
				catch(Exception e) 
				{
					e.printStackTrace();
					ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.product.fetch.error"), true);
					message = (String)request.getAttribute("operation_failed"); //NO I18N
				}
				// Replies share one convention: status 200 when the operation finished, -1
				// otherwise, with fetched XML appended after the message.
				int status = -1;
				if(isDataFetched)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, fetchedTagData);
				return null;
			}

			else if("editProductVendor".equals(mode))
			{
				// productVendorId must parse as a Long; a missing or non-numeric value throws and
				// is reported by the generic catch with the vendor error text.
				boolean isDataFetched = false;
				String message = "";
				String fetchedTagData = "";
				try {
					fetchedTagData = AssetUtil.getInstance().getProductVendorDetails(new Long(request.getParameter("productVendorId")));
					isDataFetched = true;
				} 
				catch(Exception e) 
				{
					e.printStackTrace();
					ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.purchase.newpo.vendor.errmsg"), true);
					message = (String)request.getAttribute("operation_failed"); //NO I18N
				}
				int status = -1;
				if(isDataFetched)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, fetchedTagData);
				return null;
			}
			
			else if ("delete".equals(mode)) 
			{
				// Delete, like the other write modes here, accepts only POST and, when product
				// roles are enabled, needs the ModifyProducts role.
				if(!("POST".equals(request.getMethod())) || 
					(ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("ModifyProducts")))
				{
					return mapping.findForward("AuthError");
				}				
				String message = null;
				boolean isDeleted = false;
				String deletedId = null;
				String inactiveId = null;
				String associatedId = null;
				String nonAssociatedId = null;

				// Under the SCP license each product ID is checked on its own, so one request can
				// both delete and deactivate products; a null productId array would fail at its
				// length.
				String[] prodid = request.getParameterValues("productId");
				ServiceDeskUtil.getInstance();
				if(ServiceDeskUtil.isSCPLicense())
				{
					for(int i=0;i<prodid.length;i++)
					{
						// Example: IDs 5, 7 and 9 with only 7 in use give associatedId "7" and
						// nonAssociatedId "5,9"; message then holds the result for 9, the last ID
						// checked.
						message = checkProductAssociation(request, new String[]{prodid[i]});
						if(message != null)
						{
							if(associatedId == null)
								associatedId = prodid[i];
							else
								associatedId = associatedId + ","+ prodid[i];
						}
						else
						{
							if(nonAssociatedId == null)
								nonAssociatedId = prodid[i] ;
							else
								nonAssociatedId = nonAssociatedId +","+prodid[i];
						}
					}
					if(associatedId != null)
					{
						String[] tomarkInactive = associatedId.split(",");
						// Products still in use are not deleted but marked inactive by setting
						// ISDELETED to true.
						markProductInactive(tomarkInactive);
						isDeleted = true;
					}
				}
				else
				{
					// Without the SCP license the whole ID list is checked at once, so any
					// association blocks deletion of every ID and message keeps the association
					// error text.
					message = checkProductAssociation(request, prodid);
				}
				// Deletion runs when no association message was produced, or when the SCP loop
				// found at least one unused product.
				if(message == null || nonAssociatedId != null)
				{
					message = (String)ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.deleteproduct.success"); //No I18N
					try 
					{
						Long[] productIds = new Long[prodid.length];
						isDeleted = true;
						ServiceDeskUtil.getInstance();
						if(!ServiceDeskUtil.isSCPLicense())
						{
							// Without the SCP license nonAssociatedId is rebuilt here from all
							// IDs, so both license paths delete from the same comma-joined list.
							for(int i=0;i<prodid.length;i++){
								if(i==0)
									nonAssociatedId = prodid[i] ;				
								else
									nonAssociatedId = nonAssociatedId +","+prodid[i];
								productIds[i] = Long.valueOf(prodid[i]);
							}
						}
						// productIds is rebuilt from the split list, so image cleanup receives
						// exactly the IDs that are deleted.
						String[] idToDelete = nonAssociatedId.split(",");
						productIds = new Long[idToDelete.length];
						for(int i=0;i<idToDelete.length;i++){
							productIds[i] = Long.valueOf(idToDelete[i]);
						}
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// ComponentVendor rows are removed before the ComponentDefinition rows in
						// the same transaction, so no vendor row is left pointing at a removed
						// product.
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentVendor","COMPONENTID"),idToDelete, QueryConstants.IN));
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),idToDelete, QueryConstants.IN));
						ResourcesUtil.getInstance().getUserTransaction().commit();
						if(FeatureConfigurator.IS_PRODUCT_IMAGES_ENABLED){
							// Image directories are removed only after the commit, so a failed
							// delete leaves the images in place.
							ImageUtil.getInstance().removeImageDirectory(productIds,ImageUtil.UploadEntity.PRODUCT);
						}
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Product Id(s): " + nonAssociatedId + " has deleted.", "", 2, 3);
						isDeleted = true;
					} 
					catch(DataAccessException dae) {
						// A failed delete flips isDeleted back to false, giving status -1 even
						// when SCP deactivation already succeeded above.
						isDeleted = false;
						ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : "+productID);
						logger.log(Level.SEVERE,"Exception occurred while deleting product.", dae);

						Hashtable ht = new Hashtable();
						ht.put("ER_NO_DATA_EXISTS", bnd.getString("sdp.admin.product.doesnotexists"));
						ht.put("ER_ROW_IS_REFERENCED", bnd.getString("sdp.admin.product.deleteproduct.beingused"));
						ht.put("Default_Message", dae.getMessage());
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
						message = (String)request.getAttribute("operation_failed");
					} 

					catch(Exception e) {
						isDeleted = false;
						ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : "+productID);
						logger.log(Level.SEVERE,"Exception occurred while deleting product.", e);
						ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.product.deleteproduct.failure.defaulterror"), true);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Error while deleting product.", e.toString(), 1, 3);
						message = (String)request.getAttribute("operation_failed");
						e.printStackTrace();
					}
				}

				ServiceDeskUtil.getInstance();
				// Under the SCP license the reply message is rebuilt: a generic delete-success
				// text when nothing was deactivated, otherwise counts of deleted and deactivated
				// products, e.g. deleted "5,9" and deactivated "7" give the arguments 2 and 1.
				if(ServiceDeskUtil.isSCPLicense())
				{
					if(associatedId == null && nonAssociatedId != null)
					{
						message = (String)ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.vendor.addvendor.products");
						message = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"),message);
					}
					else
					{
						String [] associatedIdStr = associatedId.split(",");
						int delIdLen = 0;
						if(nonAssociatedId!=null)
						{
							delIdLen = nonAssociatedId.split(",").length;
						}
						Object[] arguments = { delIdLen, associatedIdStr.length};
						message = MessageFormat.format((String) ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.product.delUpdateSuccessMsg"),arguments);
					}
				}

				// Whatever text the branch ended with, success or failure, is also added as the
				// request's success message.
				ServiceDeskUtil.addSuccessMessage(request, message);
				int status = -1;
				if(isDeleted)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, null); 
				return null;
			}
			else if ("checkProName".equals(mode)) 
			{
				// Checks whether a component type, not a product, already has the given name and
				// writes "true" or "false" as plain text.
				String compName = request.getParameter("productTypeName");
				Criteria crit = new Criteria(Column.getColumn("ComponentType","COMPONENTTYPENAME"),compName,QueryConstants.EQUAL);
				DataObject checkProDO = DataAccessUtil.getInstance().get("ComponentType",crit);
				boolean available = false;
				if(checkProDO.containsTable("ComponentType")) 
				{
					available = true;
				}
				response.setCharacterEncoding("UTF-8");	//No I18N
				response.setContentType("text/plain");	//No I18N
				PrintWriter out = response.getWriter();
				out.print(available);
				out.close();
				return null;
			}
			else if ("confirmPOPRAssociation".equals(mode)) 
			{	
				// Writes a resource bundle key, not resolved text, describing which purchase order
				// or request confirmation applies; productId and componentTypeId must parse as
				// Longs.
				Long productId = new Long (request.getParameter("productId"));
				Long productTypeId = new Long(request.getParameter("componentTypeId"));
				String productName = request.getParameter("productName");
				String message = getEditProductPopUpContent(productId,productName,productTypeId);
				if (message!=null) 
				{
					response.setContentType("text/plain");	//No I18N
					response.setCharacterEncoding("UTF-8");	//No I18N
					PrintWriter out = response.getWriter();
					out.println(message);
					out.close();
					return null;
				}
			}
			else if ("update".equals(mode)) 
			{
				// Update needs POST and, when product roles are enabled, the ModifyProducts role.
				if(!("POST".equals(request.getMethod())) || 
					(ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("ModifyProducts")))
				{
					return mapping.findForward("AuthError");
				}					
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.updateproduct.msg.updated");
				boolean isUpdated = false;
				String fetchedTagData ="";
				try
				{ 
					ProductDefForm f2 = (ProductDefForm)form;
					// The product row is loaded only to get its current name for the log entry
					// below.
					DataObject product = DataAccessUtil.getInstance().get("ComponentDefinition",new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),productID,QueryConstants.EQUAL));
					Row productRow = product.getFirstRow("ComponentDefinition");
					String componentName = (String)productRow.get("COMPONENTNAME");
					Long newProductTypeId = new Long(f2.getComponentType());
					// When the new product type's resource type is Consumable, every existing
					// asset of this product is deleted before the save, each in its own
					// transaction through SDTxHandler; those deletions stay even if the later save
					// fails.
					String resType = AssetUtil.getInstance().getResourceTypeForComponentTypeId(newProductTypeId); 
					if (resType != null && "Consumable".equalsIgnoreCase(resType))
					{
						HashMap resList = AssetUtil.getInstance().getResourceList(new Long(productID));
						Iterator itr = resList.keySet().iterator();
						while(itr.hasNext())
						{
							Long resId = (Long)itr.next();
							Long ciid = CMDBUtil.getInstance().getCIIDForResourceId(resId);
							// A fresh one-element final list per resource is needed because the
							// anonymous transaction body can only capture final locals.
							final ArrayList<Long> ciids = new ArrayList<Long>();
							ciids.add(ciid);
							SDTxHandler.runInTransaction(new SDTxHandler.Transaction() {
								public void execute() throws Exception {
									AssetUtil.getInstance().deleteAssets(ciids);
								}
							});
						}
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", componentName+" is going to be updated as consumable,so the corresponding assets will be removed from DB.", "", 2, 2);
					}

					// saveProductInfo runs in one transaction; the COMPONENTID element in the
					// reply tells the client which product was saved.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					saveProductInfo(bnd,new Long(productID),form,f1);
					fetchedTagData = fetchedTagData + "<COMPONENTID>" + productID + "</COMPONENTID>";
					ResourcesUtil.getInstance().getUserTransaction().commit();
					ServiceDeskUtil.getInstance();
					if(ServiceDeskUtil.IS_PRODUCT_ATTACHMENTS_ENABLED){
						// Attachments are updated after the commit; a failure here still reports
						// the update as failed even though the product changes are already
						// committed.
						updateProductAttachments(f, new Long(productID), request);
					}
					isUpdated = true;

				} 
				catch(ServiceDeskException sde)
				{	
					// No-data errors map to the product-not-exists text; other codes use the fixed
					// default text.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : "+productID);	
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",bnd.getString("sdp.admin.product.updateproduct.notexists"));
					ht.put("Default_Message","Error while saving the Product Details.");
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while saving the product.", sde);
					message = (String)request.getAttribute("operation_failed");
				}
				catch(DataAccessException dae)
				{
					// Duplicate name, missing reference and null-column errors each map to a
					// localized message; productID is kept on the request for the page.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : "+productID);	
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY",bnd.getString("sdp.admin.product.addproduct.samename"));
					ht.put("ER_NO_REFERENCED_ROW",bnd.getString("sdp.admin.product.mandatory.error"));
					ht.put("ER_BAD_NULL_ERROR",bnd.getString("sdp.admin.product.mandatory.error.setnull"));
					ht.put("Default_Message",bnd.getString("sdp.admin.product.saveproduct.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while saving the product details ", dae);
					request.setAttribute("productID",productID);
					message = (String)request.getAttribute("operation_failed");
				}

				catch(Exception e){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : "+productID);	
					ServiceDeskUtil.addFailureMessage(request, "Error [ "+e.getMessage()+" ]", true);
					logger.log(Level.SEVERE," Exception while saving the product details : ", e);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Error while updating product details.", e.toString(), 1, 2);
					request.setAttribute("productID", productID);
					// Generic failures return the exception's own message when present, e.g. the
					// software type change text thrown by saveProductInfo, otherwise the default
					// failure text.
					message = (e.getMessage() != null) ? e.getMessage() : bnd.getString("sdp.admin.product.saveproduct.failure.defaulterror");
					e.printStackTrace();
				}

				int status = -1;
				if(isUpdated)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, fetchedTagData); 
				return null;
			}

			else if ("add".equals(mode)) 
			{
				// Add needs POST and, when product roles are enabled, the CreateProducts role.
				if(!("POST".equals(request.getMethod())) || 
					(ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("CreateProducts")))
				{
					return mapping.findForward("AuthError");
				}					
				boolean isProductAdded = false;
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.details.added.success");
				DataObject addedCatg = null;
				String fetchedTagData = "";	
				try
				{
					// The product insert, the image description change and the attachments share
					// one transaction, so a failure in any of them rolls back the new product.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					addedCatg = addProductInfo(form,f1);
					Long itID = (Long)addedCatg.getFirstValue("ComponentDefinition","COMPONENTID");
					addedCatg = AssetUtil.getInstance().changeImageDesc(itID,request);

					fetchedTagData = fetchedTagData + "<COMPONENTID>" + itID + "</COMPONENTID>";
					ServiceDeskUtil.getInstance();
					if(ServiceDeskUtil.IS_PRODUCT_ATTACHMENTS_ENABLED){
						addProductAttachments(((ProductDefForm)form), itID, request);
					}
					ResourcesUtil.getInstance().getUserTransaction().commit();
					isProductAdded = true;

					// The vendor link is written in a separate transaction after the product
					// commit; its failure is handled locally, so the reply keeps status 200 while
					// the message becomes the failure text.
					String vendorStr = request.getParameter("vendorId");
					try{
						if(vendorStr != null && !vendorStr.equals(""))
						{
							DataObject compVendorDO = ResourcesUtil.getInstance().constructDataObject();
							Row compVendorRow = new Row("ComponentVendor");
							compVendorRow.set("COMPONENTID",itID);
							compVendorRow.set("VENDORID",new Long(vendorStr));
							String price = f.getPrice();    
							if(price != null && !price.equals(""))
							{
								compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
							}
							// Warranty years and months are stored as the raw request strings
							// here, without the month normalization that addVendorDetails applies.
							compVendorRow.set("WARRANTYPERIODYRS",request.getParameter("years"));
							compVendorRow.set("WARRANTYPERIODMTHS",request.getParameter("months"));
							if(request.getParameter("maintanenceVendor")!=null && !request.getParameter("maintanenceVendor").trim().equals(""))
							{
								compVendorRow.set("MAINTVENDORID",new Long(request.getParameter("maintanenceVendor")));
							}
							compVendorRow.set("COMMENTS",request.getParameter("comments"));
							compVendorDO.addRow(compVendorRow);
							ResourcesUtil.getInstance().getUserTransaction().begin();
							ResourcesUtil.getInstance().add(compVendorDO);
							ResourcesUtil.getInstance().getUserTransaction().commit();
						}
					}
					catch (Exception e)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product vendor association.");
						ServiceDeskUtil.addFailureMessage(request, "Error : [ "+e.getMessage()+" ]", true);
						message = (String)request.getAttribute("operation_failed");
						e.printStackTrace();
					}
				}
				catch(DataAccessException dae)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY",bnd.getString("sdp.admin.product.addproduct.samename"));
					ht.put("ER_NO_REFERENCED_ROW",bnd.getString("sdp.admin.product.mandatory.added.error"));
					ht.put("ER_BAD_NULL_ERROR",bnd.getString("sdp.admin.product.mandatory.added.error.setnull"));
					ht.put("Default_Message",dae.getMessage());
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while adding the product details ", dae);
					message = (String)request.getAttribute("operation_failed");
				}
				catch(Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
					ServiceDeskUtil.addFailureMessage(request, "Error : [ "+e.getMessage()+" ]", true);
					logger.log(Level.SEVERE," Exception while adding the product details : ", e);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Error while adding product details.", e.toString(), 1, 1);
					message = (String)request.getAttribute("operation_failed");
				}
				int status = -1;
				if(isProductAdded)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, fetchedTagData); 
				return null;
			}

			else if("deleteVendor".equals(mode))
			{
				// Vendor-association delete needs POST and, when product roles are enabled, the
				// ModifyProducts role.
				if(!("POST".equals(request.getMethod())) || 
					(ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("ModifyProducts")))
				{
					return mapping.findForward("AuthError");
				}
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.success");
				boolean isVendorDeleted = false;
				String [] prodVendor = request.getParameterValues("componentVendorId");

				String deletedId = null;
				int status = -1;
				// If any of the given associations is in use, nothing is deleted and the reply
				// carries status -1 with the in-use error text.
				if(!AssetUtil.getInstance().isVendorProductAssociationInUse(prodVendor))
				{
					
					try
					{
						// All selected associations are removed by one delete with an IN criteria.
						Criteria criteria = new Criteria(Column.getColumn("ComponentVendor","COMPONENTVENDORID"),request.getParameterValues("componentVendorId"),QueryConstants.IN);
						ResourcesUtil.getInstance().delete(criteria);
						ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.success"));
						// Builds the ID list for the system log joined with " ,", e.g. IDs 11 and
						// 12 give "11 ,12".
						for(int i=0;i<prodVendor.length;i++){
							if(i==0)
								deletedId = prodVendor[i] ;
							else
								deletedId = deletedId +" ,"+prodVendor[i];
						}
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Product-Vendor association Id(s): " + deletedId + " has deleted.", "", 2, 3);
						isVendorDeleted = true;
					}
					catch(DataAccessException dae)
					{
						// Reference errors map to a specific text; other codes use the default
						// deletion failure text.
						ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
						logger.log(Level.SEVERE," Exception while trying to delete Product-Vendor details.", dae);
						Hashtable ht = new Hashtable();
						ht.put("ER_ROW_IS_REFERENCED",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.noreference"));
						ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.defaulterror"));
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
						message = (String)request.getAttribute("operation_failed");
					}
					catch(Exception dae)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
						logger.log(Level.SEVERE, message, dae);
						ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.defaulterror"), true);
						message = (String)request.getAttribute("operation_failed");
					}
					if(isVendorDeleted)
					{
						status = 200;
					}		
				}
				else
				{
					message =(String)ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorproductassociation.deletepoerror");
				}

				sendResponseAsXML(response, status, message, null); 
				return null;
			}

			else if("addvendor".equals(mode)) 
			{
				// Adds a new product-vendor row when productVendorId is absent, otherwise loads
				// and updates that existing row.
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.success");
				StringBuffer vendorBuf = new StringBuffer();
				String updateData = null;
				boolean isVendorAdded = false;
				try
				{
					DataObject compVendorDO = null;
					Row compVendorRow = null;
					if(request.getParameter("productVendorId") == null)
					{
						compVendorRow = new Row("ComponentVendor");
						compVendorDO = ResourcesUtil.getInstance().constructDataObject();
					}
					else
					{
						compVendorDO = DataAccessUtil.getInstance().get("ComponentVendor",new Criteria(Column.getColumn("ComponentVendor","COMPONENTVENDORID"),request.getParameter("productVendorId"),QueryConstants.EQUAL));
						compVendorRow = (Row) compVendorDO.getFirstRow("ComponentVendor");
					}

					// itemID, vendorId, price, years, months and taxrate are parsed directly, so a
					// missing or non-numeric value throws and ends in the generic catch below.
					compVendorRow.set("COMPONENTID",new Long(request.getParameter("itemID")));
					compVendorRow.set("VENDORID",new Long(request.getParameter("vendorId")));
					ServiceDeskUtil.getInstance();
					compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(request.getParameter("price"))));
					compVendorRow.set("WARRANTYPERIODYRS",new Long(request.getParameter("years")));
					compVendorRow.set("WARRANTYPERIODMTHS",new Long(request.getParameter("months")));
					// The log text is built from the raw parameters and always shows the price
					// with a "$" sign, whatever the configured currency.
					vendorBuf.append("Product-Vendor association details -");
					vendorBuf.append("Product Id: "+request.getParameter("itemID"));
					vendorBuf.append(", Vendor Id: "+request.getParameter("vendorId"));
					vendorBuf.append(", Componenet Price: $"+request.getParameter("price"));
					vendorBuf.append(", Warranty Period: "+request.getParameter("years")+" years and "+request.getParameter("months")+" months.");

					String maintVendor = request.getParameter("maintanenceVendor");
					// A maintenance vendor of empty or the literal string "null" leaves
					// MAINTVENDORID unset.
					if(maintVendor!=null && !maintVendor.equals("") && !maintVendor.equals("null"))
					{
						compVendorRow.set("MAINTVENDORID",new Long(maintVendor));
					}
					compVendorRow.set("COMMENTS",request.getParameter("comments"));
					compVendorRow.set("TAXRATE",new Double(request.getParameter("taxrate")));
					
					// The same absence check picks insert or update; updateData "update" is sent
					// back so the client can tell an edit from an addition.
					if(request.getParameter("productVendorId") == null)
					{
						compVendorDO.addRow(compVendorRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().add(compVendorDO);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", vendorBuf.toString(), "", 2, 1);
					}
					else
					{
						compVendorDO.updateRow(compVendorRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().update(compVendorDO);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", vendorBuf.toString(), "", 2, 2);
						updateData = "update";
					}
					ResourcesUtil.getInstance().getUserTransaction().commit();
					// The image description change runs after the commit and uses the product ID
					// from the form, not the itemID parameter.
					AssetUtil.getInstance().changeImageDesc(new Long(productID),request);
					isVendorAdded = true;
				}
				catch(DataAccessException dae)
				{
					// Duplicate, missing reference and null-column errors each map to their own
					// localized text.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
					logger.log(Level.SEVERE," Exception while trying to add new Product-Vendor details.", dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.duplicate"));
					ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.noreference"));
					ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.nullvalue"));
					ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					message = (String)request.getAttribute("operation_failed");
				}
				catch(Exception e){
					// The reply message here is the English exception text, while the localized
					// default failure text goes into the request's failure messages.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
					message = "Exception while trying to add new Product-Vendor details. "+"[ "+e.getMessage() +"]";
					logger.log(Level.SEVERE, message, e);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Error while trying to add new Product-Vendor details.", e.toString(), 1, 1);
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.defaulterror"), true); 
				}

				int status = -1;
				if(isVendorAdded)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, null, updateData); 
				return null;
			}
			else if("showprodutvendor".equals(mode))
			{
				// Prepares the vendor association page: vendor list, years 0 to 10, months 0 to
				// 11, and an item ID of -1 when the itemID parameter is blank.
				ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(),request,"vendorArrayList");
				getAsArrayList(11, request, "yearsArrayList");
				getAsArrayList(12, request, "monthsArrayList");
				Long itemId = new Long(-1); 
				if(request.getParameter("itemID") != null && !request.getParameter("itemID").trim().equals(""))
				{
					itemId = new Long(request.getParameter("itemID"));
				}
				request.setAttribute("selectedProduct",request.getParameter("product"));

				try 
				{
					request.setAttribute("itemID",itemId);
					// If the default currency cannot be read, "$" is used and the error is logged.
					request.setAttribute("currency",ServiceDeskUtil.getInstance().getDefaultCurrency());
				}
				catch (Exception e)
				{
					request.setAttribute("currency","$");
					String msg = bnd.getString("sdp.admin.product.currenyerror");
					logger.log(Level.SEVERE, msg, e);
				}
				return mapping.findForward("showprodutvendor");
			}

			else if("markProductInactive".equals(mode))
			{
				// Needs POST and, when product roles are enabled, the ModifyProducts role.
				if(!("POST".equals(request.getMethod())) || 
					(ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("ModifyProducts")))
				{
					return mapping.findForward("AuthError");
				}
				String message = null;
				boolean isMarkedInactive = false;

				String[] prodid = request.getParameterValues("productId");
				// Boolean.parseBoolean gives true only for "true" in any letter case; a missing or
				// other value gives false, which marks the products active again.
				boolean inactive = Boolean.parseBoolean(request.getParameter("inactive"));
				try 
				{
					markProductInactive(prodid, inactive);
					isMarkedInactive = true;
					if(inactive)
					{
						message = (String)ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.product.markedPdtInactive"); //No I18N
					}
					else
					{
						message = (String)ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.product.markedPdtActive"); //No I18N
					}
				} 
				catch(DataAccessException dae) 
				{
					isMarkedInactive = false;
					logger.log(Level.SEVERE,"Exception occurred while marking product active/inactive.", dae);
					message = (String)request.getAttribute("operation_failed");
				} 
				catch(Exception e) {
					isMarkedInactive = false;
					logger.log(Level.SEVERE,"Exception occurred while marking product active/inactive.", e);
					message = (String)request.getAttribute("operation_failed");
					e.printStackTrace();
				}
				int status = -1;
				if(isMarkedInactive)
				{
					status = 200;
				}
				sendResponseAsXML(response, status, message, null); 
				return null;
			}

			else if ("view".equals(mode))
			{
				// itemID must parse as a Long; the product is recorded in the logged-in user's
				// recent items before the view page opens.
				request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.newproduct")); 
				ServiceDeskUtil.getInstance().updateRecentItemsList(new Long(request.getParameter("itemID")), "Products", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				return mapping.findForward("productView"); 
			}
		}
		// Modes not matched above, and any branch that did not return, end on the product list
		// page.
		return mapping.findForward("productPage");
	}

	//************************************ Reusable methods ************************************//

	public DataObject addProductInfo(ActionForm form, AdminCompVendorForm form1) throws Exception
	{
		// Passes fromInteg false, so the CreateProducts role check in the full overload applies.
		return addProductInfo(form,form1,Boolean.FALSE);
	}

	/**
	 * Builds one DataObject holding the product row and, depending on license and type, computer
	 * group, software, vendor and user-defined field rows, then writes it in a single add; the
	 * caller owns the transaction, and fromInteg true skips the role check.
	 */
	public DataObject addProductInfo(ActionForm form, AdminCompVendorForm form1, Boolean fromInteg) throws Exception {
		if(!fromInteg && ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("CreateProducts")) {
			throw new Exception("User doesn't have permission to create Product.");
		}
		ProductDefForm f=(ProductDefForm)form;
		StringBuffer productBuf = new StringBuffer();
		String componentName = f.getName();
		logger.log(Level.FINEST,"componentName : {0}",componentName);
		String description = f.getDescription();
		logger.log(Level.FINEST,"description : {0}",description);
		String manufacturer = f.getManufacturer();
		String componentType = f.getComponentType();
		String computerGroupId = f.getWsType();

		String partNo = f.getPartNo();

		Double cost = f.getCost();
		String isSoftwareSelected = f.getIsSoftwareSelected();
		String[] imagesArr = f.getImages();

		// An empty image array is treated like none, so IMAGES stays unset.
		if(imagesArr == null || imagesArr.length == 0){
			imagesArr = null;
		}
		String images = null;

		DataObject addProdDO = null;
		DataObject dObject = ResourcesUtil.getInstance().constructDataObject();

		boolean isServiceCatalogEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");

		Row componentRow = new Row("ComponentDefinition"); 
		// The name must be non-null because it is trimmed, and the component type must parse as a
		// Long.
		componentRow.set("COMPONENTNAME",componentName.trim());
		componentRow.set("MANUFACTURERNAME",manufacturer);
		componentRow.set("COMPONENTTYPEID",new Long(componentType));
		componentRow.set("PARTNO",partNo); 

		// Cost and images are stored only when the ServiceCatalog module is enabled; the cost is
		// then also logged, so it must be non-null in that case.
		if(isServiceCatalogEnabled){
			componentRow.set("COST", ServiceDeskUtil.getDouble2Dec(cost));
			if(imagesArr != null){
				images = ImageUtil.getInstance().getImageNamesFromImgPath(imagesArr);
				componentRow.set("IMAGES", images);
			}
		}	
		
		componentRow.set("COMMENTS",description);

		productBuf.append("Product added - \n");     //No I18N
		productBuf.append("ProductTypeId: " + componentType); //No I18N
		productBuf.append(", Name: " + componentName);  //No I18N
		productBuf.append(", Manufacturer: " + manufacturer); //No I18N	
		productBuf.append(", Part No.: " + partNo); //No I18N
		if(isServiceCatalogEnabled){
			productBuf.append(", Cost: " + cost.toString()); //No I18N	
			productBuf.append(", Images: " + images); //No I18N	
		}

		productBuf.append(", Description: " + description); //No I18N

		dObject.addRow(componentRow);
		ServiceDeskUtil.getInstance();
		// Outside the SCP license, IT help desk products of the Workstation or Server type get a
		// computer group row; a null group or "-1" falls back to the Desktop group.
		if(!ServiceDeskUtil.isSCPLicense())
		{
			if(MDHSettings.getInstance().isITHelpdesk()){
				String wsComponentId = AssetUtil.getInstance().getComponentTypeId(AssetUtil.getInstance().getEditedProductType("Workstation")).toString();
				String serverComponentId = AssetUtil.getInstance().getComponentTypeId(AssetUtil.getInstance().getEditedProductType("Server")).toString();
				if(componentType != null && (componentType.equals(wsComponentId) || componentType.equals(serverComponentId))){
					if(computerGroupId != null && !computerGroupId.equals("-1")){

						Row componentDefComputerRow = new Row("ComponentDefinitionComputer");
						// The child rows take COMPONENTID from the unsaved product row, which ties
						// them to it within the same DataObject.
						componentDefComputerRow.set("COMPONENTID",componentRow.get("COMPONENTID"));
						componentDefComputerRow.set("COMPUTERGROUPID",Long.valueOf(computerGroupId));
						dObject.addRow(componentDefComputerRow);
					}
					else{
						Row componentDefComputerRow = new Row("ComponentDefinitionComputer");
						componentDefComputerRow.set("COMPONENTID",componentRow.get("COMPONENTID"));
						componentDefComputerRow.set("COMPUTERGROUPID",ComputerGroupAssigner.getIdBasedOnComputerGroup("Desktop"));
						dObject.addRow(componentDefComputerRow);
					}
				}
			}
		

			// Only the first ID of the associated software list is linked, so the list must be
			// non-empty when software is selected.
			if(isSoftwareSelected != null && isSoftwareSelected.equals("true"))
			{	
				Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
				componentSoftwareRow.set("COMPONENTID",componentRow.get("COMPONENTID"));

				Long[] softwareList = f.getAssociatedSoftwareList();
				componentSoftwareRow.set("SOFTWAREID",softwareList[0]);

				dObject.addRow(componentSoftwareRow);
			}
		}
		Object itID = componentRow.get("COMPONENTID");

		// SCP: vendor details are added along with the product
		ServiceDeskUtil.getInstance();
		// Under the SCP license the vendor row from addVendorDetails is appended, so product and
		// vendor are written together.
		if(ServiceDeskUtil.isSCPLicense()){
			DataObject compVendorDO = addVendorDetails(f , form1, itID);
			dObject.append(compVendorDO);
		}

		if(ServiceDeskUtil.IS_PRODUCT_ADDITIONALFIELDS_ENABLED){
			Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
			if(udfVector!=null){
				// User-defined field values from the form are added as rows of the dynamic product
				// fields table, with the flag true for a new record.
				ServiceDeskUtil.getInstance().insertUDFProps(f,dObject,itID,udfVector,MDHSettings.getInstance().getDynamicTableName("Product_Fields"), true);
			}
		}

		ResourcesUtil.getInstance().add(dObject);
		// The DataObject returned by update is what callers read the generated COMPONENTID from.
		addProdDO = ResourcesUtil.getInstance().update(dObject);

		ServiceDeskUtil.getInstance();
		// Outside the SCP license, depreciation settings from the form are saved for the new ID
		// and uploaded images are handled with no previous image list.
		if(!ServiceDeskUtil.isSCPLicense())
		{
			if(addProdDO.containsTable("ComponentDefinition"))
			{
				Row depRow = addProdDO.getFirstRow("ComponentDefinition");
				Long componentId = (Long)depRow.get("COMPONENTID");
				TreeMap tm = new TreeMap();
				tm = new DepreciationUtil().getFormDepreciationInfoAsTreeMap(f);
				new DepreciationUtil().saveProductDepreciationInfo(componentId,tm);
				ImageUtil.getInstance().handleUploadedImages(componentId,ImageUtil.UploadEntity.PRODUCT,null,images);
			}
		}
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", productBuf.toString(), "", 2, 1);
		logger.exiting("ProductDefAction","addProductInfo",addProdDO);
		return addProdDO;
	}

	/**
	 * Returns a localized error text naming where the products are in use: assets, purchase
	 * orders, purchase requests or a combination; null means no use at all. Example: in purchase
	 * orders and requests but not assets gives the poprassociation text. The asset check is
	 * queried again in each branch.
	 */
	public String checkProductAssociation(HttpServletRequest request,String[] prodid) throws Exception
	{
		String message = null;
		Boolean isProductInPO = POUtil.getInstance().isProductUsedInPO(prodid);
		Boolean isProductInPR = POUtil.getInstance().isProductUsedInPR(prodid);

		if(!(POUtil.getInstance().isProductUsedInAsset(prodid)) && !(isProductInPO) && (isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.prassociation.errormessage");
		}
		else if(!(POUtil.getInstance().isProductUsedInAsset(prodid)) && (isProductInPO) && !(isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.poassociation.errormessage");
		}
		else if(!(POUtil.getInstance().isProductUsedInAsset(prodid)) && (isProductInPO) && (isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.poprassociation.errormessage");
		}
		else if((POUtil.getInstance().isProductUsedInAsset(prodid)) && !(isProductInPO) && !(isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetassociation.errormessage");
		}
		else if((POUtil.getInstance().isProductUsedInAsset(prodid)) && !(isProductInPO) && (isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetprassociation.errormessage");
		}
		else if((POUtil.getInstance().isProductUsedInAsset(prodid)) && (isProductInPO) && !(isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetpoassociation.errormessage");
		}
		else if((POUtil.getInstance().isProductUsedInAsset(prodid)) && (isProductInPO) && (isProductInPR)){
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetpoprassociation.errormessage");
		}
		else
		{
			message = null;
		}

		return message;
	}

	/**
	 * This method overloaded to mark the product as inactive with inactive flag as true;
	 * @param productids
	 * @throws Exception
	 */
	protected void markProductInactive(String[] productids) throws Exception {
		markProductInactive(productids,true);
	}

	/**
	 * This method update the status '(active or inactive)' of the product to mark them;
	 * @param productids
	 * @param inactive
	 * @throws Exception
	 */
	protected void markProductInactive(String[] productids,boolean inactive) throws Exception {
		// One update query sets ISDELETED for all given IDs; ISDELETED serves as the inactive
		// flag, and false reactivates the products.
		UpdateQuery uquery = new UpdateQueryImpl("ComponentDefinition");
		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),productids, QueryConstants.IN);
		uquery.setCriteria(criteria);
		uquery.setUpdateColumn("ISDELETED", inactive);
		ResourcesUtil.getInstance().update(uquery);
	}

	/**
	 * Copies the request's attach and attSize values into the form's AttachmentsNames and
	 * AttachmentsSizes properties, then stores them for the product.
	 */
	private void addProductAttachments(ProductDefForm prodForm,Long componentId,HttpServletRequest request) throws Exception
	{
		Hashtable htmlTOJForm = new Hashtable();
		htmlTOJForm.put("attach","AttachmentsNames");
		htmlTOJForm.put("attSize","AttachmentsSizes");
		SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
		SDFormUtil.getInstance().loadEntityhtmlTOJForm(prodForm,requestWrapper,htmlTOJForm);
		addPdtAttachments(prodForm.getAttachmentsNames(),prodForm.getAttachmentsSizes(),componentId);
	}

	/**
	 * Joins names and sizes into comma-terminated strings, e.g. names "a.txt","b.pdf" and sizes
	 * "10","20" give "a.txt,b.pdf," and "10,20,"; the size array must be at least as long as the
	 * name array.
	 */
	private void addPdtAttachments(String[] attachArray,String[] attachSize,Long componentId) throws Exception{
		String attachments="";
		String attSize="";
		if(attachArray != null){
			for(int i=0;i<attachArray.length;i++){
				attachments=attachments+attachArray[i]+",";
				attSize=attSize+attachSize[i]+",";
			}
		}
		// Nothing is stored when there are no attachment names, so an empty upload leaves existing
		// attachments alone.
		if(attachments != null && ! attachments.equals("")){
			AttachmentUtil aUtil = AttachmentUtil.getInstance();
			aUtil.addAttachments(attachments,attSize,"Product",ServiceDeskUtil.getInstance().getUserId(),componentId,System.currentTimeMillis());
		}
	}

	/**
	 * Deletes the attachments marked for removal first, then adds any newly uploaded ones.
	 */
	private void updateProductAttachments(ProductDefForm prodForm,Long componentId,HttpServletRequest request) throws Exception{
		Hashtable htmlTOJForm = new Hashtable();
		htmlTOJForm.put("toBeDeleted","ToBeDeletedAttachments");
		SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
		SDFormUtil.getInstance().loadEntityhtmlTOJForm(prodForm,requestWrapper,htmlTOJForm);
		deleteAttachments(componentId, prodForm.getToBeDeletedAttachments());
		addProductAttachments(prodForm, componentId, request);
	}

	/**
	 * Only IDs found among this product's own attachments are deleted; other IDs are ignored, and
	 * each must parse as a Long.
	 */
	private void deleteAttachments(Long componentId,String[] toBeDeleted) throws Exception{
		Hashtable attDetails=AttachmentUtil.getInstance().getAttachments("Product",componentId);
		if(toBeDeleted != null){
			for(int cn=0; cn<toBeDeleted.length; cn++){
				String attId=toBeDeleted[cn];
				if(attDetails.containsKey(new Long(attId))){
					Criteria attCrit = new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"),new Long(attId), QueryConstants.EQUAL);
					ResourcesUtil.getInstance().delete(attCrit);
				}
			}
		}
	}

	/**
	 * Builds two XML blocks for the product's user-defined fields: PRODUCTUDF with each field's
	 * encoded value, and PRODUCTUDF_DATEDISPLAY with formatted dates for time fields; with no
	 * fields both blocks are empty.
	 */
	private String getProductUDFDetails(Long productVendorId) throws Exception
	{
		String fetchedData="<PRODUCTUDF>";
		String dateDisplay = "<PRODUCTUDF_DATEDISPLAY>";
		Vector udfVector = ServiceDeskUtil.getInstance().getUDFWithValues(MDHSettings.getInstance().getDynamicTableName("Product_Fields"),productVendorId+"");
		if(udfVector.size()>0){
			// The UDF vector is read by position: element 0 holds field types, 3 field names and 6
			// stored values, all indexed in step.
			Vector typeVec = (Vector)udfVector.get(0);
			Vector udfPropVec = (Vector)udfVector.get(3);
			Vector defaultValueVec = (Vector)udfVector.get(6);
			int siz =  udfPropVec.size();
			for(int i=0; i<siz; i++){
				fetchedData += "<"+((String)udfPropVec.elementAt(i))+">" + XSSEncoder.getInstance().encodeXML((String)defaultValueVec.elementAt(i)) + "</"+((String)udfPropVec.elementAt(i))+">";
				// For a time field the stored millisecond value is formatted as "dd MMM yyyy,
				// HH:mm:ss" in the user's time zone; a value of "null" or empty shows as "-".
				if(typeVec.elementAt(i).toString().indexOf("Time")!= -1 ){
					String datedisp="";
					if((!defaultValueVec.elementAt(i).equals("null")) && (!defaultValueVec.elementAt(i).equals(""))){
						datedisp=ServiceDeskUtil.getInstance().getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), Long.valueOf((String)defaultValueVec.elementAt(i)), "-","dd MMM yyyy, HH:mm:ss");
					}
					else {
						datedisp="-";
					}
					dateDisplay += "<"+((String)udfPropVec.elementAt(i))+"_DISPLAY>"+datedisp+"</"+((String)udfPropVec.elementAt(i))+"_DISPLAY>";
				}
			}
		}
		fetchedData +="</PRODUCTUDF>";
		dateDisplay = dateDisplay +"</PRODUCTUDF_DATEDISPLAY>";
		return fetchedData+dateDisplay;
	}

	/**
	 * Builds the XML fragment, without a root element, that the edit mode sends back: basic
	 * fields, depreciation settings, computer group and software, vendor details, user-defined
	 * fields, inactive flag and attachments.
	 */
	private String getProductInfo(Long productID) throws Exception
	{
		DataObject componentDO = AssetUtil.getInstance().getProductDetails(productID);
		String fetchedData = "";
		if(!componentDO.isEmpty() && componentDO.containsTable("ComponentDefinition"))
		{
			Row componentRow = componentDO.getFirstRow("ComponentDefinition");
			String productName = (String)componentRow.get("COMPONENTNAME");
			fetchedData += "<ID>"+productID+"</ID>";
			fetchedData+="<COMPONENTNAME>"+XSSEncoder.getInstance().encodeXML(productName)+"</COMPONENTNAME>";

			String mfg = (String)componentRow.get("MANUFACTURERNAME");
			// Blank manufacturer, part number and comments are sent as "-" so the page always has
			// a value to show.
			if(mfg == null || mfg.trim().equals(""))
			{
				mfg = "-";
			}
			fetchedData+="<MANUFACTURERNAME>"+XSSEncoder.getInstance().encodeXML(mfg)+"</MANUFACTURERNAME>";

			fetchedData += "<COMPONENTTYPEID>"+componentRow.get("COMPONENTTYPEID")+"</COMPONENTTYPEID>";

			String partNo = (String)componentRow.get("PARTNO");
			if(partNo == null || partNo.trim().equals(""))
			{
				partNo = "-";
			}
			fetchedData+="<PARTNO>"+XSSEncoder.getInstance().encodeXML(partNo)+"</PARTNO>";

			// Cost and image URIs are included only when the ServiceCatalog module is enabled.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){
				Double cost = (Double)componentRow.get("COST");
				fetchedData+= "<COST>"+CommonUtil.getDoubleAsStringBasedOnGlobalConfig(cost)+"</COST>";
				
				String images = (String)componentRow.get("IMAGES");
				fetchedData += "<IMAGES>"+ImageUtil.getInstance().getImagesURIFromName(ImageUtil.UploadEntity.PRODUCT, images,productID)+"</IMAGES>";
			}
			
			ServiceDeskUtil.getInstance();
			// Depreciation details are sent only outside the SCP license and only when a
			// depreciation type ID is stored.
			if(!ServiceDeskUtil.isSCPLicense())
			{
				DataObject productDepDo =new DepreciationUtil().getProductDepreciationInfo(productID);
				if(!productDepDo.isEmpty() && productDepDo.containsTable("DepreciationDetails"))
				{
					Row compDepRow = productDepDo.getFirstRow("DepreciationDetails");
					Long depreciationTypeId = (Long)compDepRow .get("DEPRECIATIONTYPEID");
					if(depreciationTypeId != null)
					{
						fetchedData += "<DEPRECIATIONTYPEID>"+depreciationTypeId+"</DEPRECIATIONTYPEID>";
						if(componentDO.containsTable("DepreciationType"))
						{
							Row depRow = productDepDo.getFirstRow("DepreciationType");

							String depreciationType = (String)depRow.get("DEPRECIATIONTYPE");
							if(depreciationType != null && !depreciationType.trim().equals(""))
							{
								Double SalvageValue = (Double)compDepRow.get("SALVAGEVALUE");
								if(SalvageValue != null)
								{
									String salvageValue = SalvageValue.toString();
									// Salvage value is formatted with two decimals and any "&" is
									// escaped for the XML.
									fetchedData +="<SALVAGEVALUE>"+(new POUtil().format(new Double(salvageValue),2,2)).replaceAll("&", "&amp;")+"</SALVAGEVALUE>";
								}

								// The radio choice defaults to UsefulLife; a stored percentage
								// switches it to DeclinePercent or DepreciationPercent, depending
								// on the depreciation type.
								String depreciationTypeRadio = "UsefulLife";
								Long UsefulLife = (Long)compDepRow.get("USEFULLIFE");
								if(depreciationType.equals("Declining Balance"))
								{
									Double DeclinePercent = (Double)compDepRow.get("DEPRECIATIONPERCENT");
									if(DeclinePercent != null)
									{
										String declinePercent = AssetUtil.getInstance().getNumberInDecimalFormat(DeclinePercent); 
										depreciationTypeRadio = "DeclinePercent";
										fetchedData +="<DEPRECIATIONPERCENT>"+XSSEncoder.getInstance().encodeXML(declinePercent)+"</DEPRECIATIONPERCENT>";
									}
									else if(UsefulLife != null)
									{	
										String usefulLife = UsefulLife.toString(); 
										fetchedData += "<USEFULLIFE>"+XSSEncoder.getInstance().encodeXML(usefulLife)+"</USEFULLIFE>";	
									}

									fetchedData += "<DEPRECIATIONTYPERADIO>"+depreciationTypeRadio+"</DEPRECIATIONTYPERADIO>";
								}

								else if(depreciationType.equals("Straight Line"))
								{
									// Straight Line prefers the depreciation percentage and falls
									// back to useful life, like the Declining Balance case above.
									Double DepreciationPercent =(Double)compDepRow.get("DEPRECIATIONPERCENT");
									if(DepreciationPercent != null)
									{
										String depreciationPercent= AssetUtil.getInstance().getNumberInDecimalFormat(DepreciationPercent); 
										depreciationTypeRadio = "DepreciationPercent";
										fetchedData +="<DEPRECIATIONPERCENT>"+XSSEncoder.getInstance().encodeXML(depreciationPercent)+"</DEPRECIATIONPERCENT>";
									}
									else if(UsefulLife != null)
									{
										String usefulLife =UsefulLife.toString(); 
										fetchedData +="<USEFULLIFE>"+XSSEncoder.getInstance().encodeXML(usefulLife)+"</USEFULLIFE>";		
									}

									fetchedData += "<DEPRECIATIONTYPERADIO>"+depreciationTypeRadio+"</DEPRECIATIONTYPERADIO>";
								}

								else if(UsefulLife != null)
								{
									// Other depreciation types send only the useful life, and only
									// when one is stored.
									String usefulLife =UsefulLife.toString();
									fetchedData += "<DEPRECIATIONTYPERADIO>"+depreciationTypeRadio+"</DEPRECIATIONTYPERADIO>";
									fetchedData +="<USEFULLIFE>"+XSSEncoder.getInstance().encodeXML(usefulLife)+"</USEFULLIFE>";	
								}
							}
							else
							{
								depreciationType ="";
							}
						}
					}
				}
			}

			String comments = (String)componentRow.get("COMMENTS");
			if(comments == null || comments.trim().equals(""))
			{
				comments = "-";
			}
			fetchedData+="<COMMENTS>"+XSSEncoder.getInstance().encodeXML(comments)+"</COMMENTS>";

			ServiceDeskUtil.getInstance();
			if(!ServiceDeskUtil.isSCPLicense())
			{
				// WSTYPE is -1 when the product has no computer group row; LICENSETYPE is always
				// Individual.
				Long computerGroupId = -1L;
				if(componentDO.containsTable("ComponentDefinitionComputer")){
					Row computerGroupRow = componentDO.getFirstRow("ComponentDefinitionComputer");
					computerGroupId = (Long)computerGroupRow.get("COMPUTERGROUPID");
				}
				fetchedData += "<WSTYPE>"+computerGroupId+"</WSTYPE>";
				fetchedData += "<LICENSETYPE>Individual</LICENSETYPE>";

				if(componentDO.containsTable("ComponentDefinitionSoftware"))
				{
					// The linked software is sent first, followed by every other SoftwareList row
					// in the DataObject, so the page can show the selection at the top of the
					// list.
					Row compDefSWRow = componentDO.getFirstRow("ComponentDefinitionSoftware");

					Long swId = (Long)compDefSWRow.get("SOFTWAREID");
					Criteria cri = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),swId,QueryConstants.EQUAL);
					Row swRow = componentDO.getRow("SoftwareList",cri);
					String swName = (String) swRow.get("SOFTWARENAME");
					fetchedData += "<SOFTWARE id='" + swId + "'>" + XSSEncoder.getInstance().encodeXML(swName) + "</SOFTWARE>";	

					Iterator swRows = componentDO.getRows("SoftwareList");
					while(swRows.hasNext())
					{
						swRow = (Row) swRows.next();
						Long newSwId = (Long)swRow.get("SOFTWAREID");
						if(!(newSwId.equals(swId)))
						{
							swName = (String) swRow.get("SOFTWARENAME");
							fetchedData += "<SOFTWARE id='" + newSwId + "'>" + XSSEncoder.getInstance().encodeXML(swName) + "</SOFTWARE>";	
						}
					}
				}
			}
			fetchedData += "<isAssetBuild>"+ServiceDeskUtil.getInstance().isAssetBuild()+"</isAssetBuild>";

			ServiceDeskUtil.getInstance();
			if(ServiceDeskUtil.isSCPLicense()){
				fetchedData += AssetUtil.getInstance().getProductVendorDetails(productID);
			}

			if(ServiceDeskUtil.IS_PRODUCT_ADDITIONALFIELDS_ENABLED){
				fetchedData +=getProductUDFDetails(productID);
			}
			// ISINACTIVE reflects the ISDELETED column set by markProductInactive.
			fetchedData += "<ISINACTIVE>"+componentRow.get("ISDELETED")+"</ISINACTIVE>";
		}

		//coding for scp
		ServiceDeskUtil.getInstance();
		// Under the SCP license the component type name is wrapped in CDATA instead of being
		// XML-encoded.
		if(ServiceDeskUtil.isSCPLicense()){
			Row componentRow1 = componentDO.getFirstRow("ComponentType");
			fetchedData+= "<COMPONENTTYPENAME><![CDATA["+componentRow1.get("COMPONENTTYPENAME")+"]]></COMPONENTTYPENAME>";
		}

		ServiceDeskUtil.getInstance();
		if(ServiceDeskUtil.IS_PRODUCT_ATTACHMENTS_ENABLED)
		{
			String attachmentData = "";
			int count=0;
			long totalSize=0;
			// Each attachment becomes one ATTACHMENT element with ID, size and encoded name; their
			// order follows the Hashtable's enumeration.
			Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Product",productID);
			if(attDetails != null && attDetails.size() > 0){
				Enumeration enum1 = attDetails.keys();
				while(enum1.hasMoreElements()){
					Long id = (Long)enum1.nextElement();
					ArrayList list = (ArrayList)attDetails.get(id);
					String fileName = (String)list.get(0);
					Long fileSize = (Long)list.get(1);
					String filePath = (String) list.get(2);
					count++;
					String elementId="element" + Integer.valueOf(count);
					attachmentData += "<ATTACHMENT><ATTACHMENT_ID>" + id + "</ATTACHMENT_ID><ATTACHMENT_ATTSIZE>" + fileSize + "</ATTACHMENT_ATTSIZE><ATTACHMENT_ATTNAME>" + XSSEncoder.getInstance().encodeXML(fileName) + "</ATTACHMENT_ATTNAME><ATTACHMENT_ATTID>" + id + "</ATTACHMENT_ATTID></ATTACHMENT>";
				}
			}
			fetchedData += attachmentData;
		}

		return fetchedData;
	}


	public void saveProductInfo(SDResourceBundle bnd, Long productID,ActionForm form,AdminCompVendorForm compvendorform) throws Exception
	{
		// Passes fromInteg false, so the ModifyProducts role check in the full overload applies.
		saveProductInfo(bnd,productID,form,compvendorform,Boolean.FALSE);
	}

	/**
	 * Updates an existing product inside the caller's transaction: handles a change of product
	 * type and its assets, depreciation settings, the product row itself, purchase order and
	 * request items, images, the SCP vendor row and user-defined fields, then logs the change.
	 */
	public void saveProductInfo(SDResourceBundle bnd, Long productID,ActionForm form,AdminCompVendorForm compvendorform, Boolean fromInteg) throws Exception {

		if(!fromInteg && ServiceDeskUtil.IS_PRODUCT_ROLES_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("ModifyProducts")) {
			throw new Exception("User doesn't have permission to modify Product.");
		}
		
		ProductDefForm f = (ProductDefForm)form;
		String componentName = f.getName();

		String description = f.getDescription();
		String manufacturer = f.getManufacturer();
		String partNo = f.getPartNo();
		Double cost = f.getCost();
		String[] imagesArr = f.getImages();
		if(imagesArr == null || imagesArr.length == 0){
			imagesArr = null;
		}
		String images = null;
		String oldImages = null;
 		StringBuffer productBuf = new StringBuffer();

		DataObject product = DataAccessUtil.getInstance().get("ComponentDefinition",new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),productID,QueryConstants.EQUAL));
		Row productRow = product.getFirstRow("ComponentDefinition");

		// The form's component type must parse as a Long; the stored type ID is compared with it
		// by type name.
		Long newProductTypeId = new Long(f.getComponentType());
		Long oldProductTypeId = (Long) productRow.get("COMPONENTTYPEID");

		String newProductType =  AssetUtil.getInstance().getComponentTypeByName(newProductTypeId);
		String oldProductType = AssetUtil.getInstance().getComponentTypeByName(oldProductTypeId);
		String resType = AssetUtil.getInstance().getResourceTypeForComponentTypeId(newProductTypeId);
		boolean workstationServerChange = false;

		if(MDHSettings.getInstance().isITHelpdesk()){
			// For IT help desk products, a change into or out of the Software type is refused with
			// a localized exception naming both types.
			if((AssetUtil.getInstance().getEditedProductType("Software").equals(newProductType) && !(AssetUtil.getInstance().getEditedProductType("Software").equals(oldProductType))) || (AssetUtil.getInstance().getEditedProductType("Software").equals(oldProductType) && !(AssetUtil.getInstance().getEditedProductType("Software").equals(newProductType)))){
				Object[] params = new Object[2];
				params[0] = oldProductType;
				params[1] = newProductType;
				throw new Exception(bnd.getString("sdp.admin.product.change.producttype.swerror",params));
			}

			// A swap between Workstation and Server is flagged, so the existing system info can be
			// kept and only the server flag changed.
			if((oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))) || (oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")))){
				workstationServerChange  = true;
			}
		}

		// Maps each resource ID of this product to its name; the names are reused when SystemInfo
		// rows are recreated.
		HashMap resList  = AssetUtil.getInstance().getResourceList(productID);
		boolean isConsumable = false;
		// A consumable type skips all type-change handling here; its assets are removed further
		// down instead.
		if (resType != null && "Consumable".equalsIgnoreCase(resType)){
        	isConsumable = true;
        }
		else {
			if(!newProductType.equals(oldProductType))
			{
				// Type changed while assets exist: their system and network info, along with the
				// computer group link, are dropped when leaving Workstation or Server for another
				// type.
				if(resList.size() > 0)
				{
					if(oldProductType != null && (oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))))
					{
						if(!workstationServerChange){						
							ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"),resList.keySet().toArray(), QueryConstants.IN));
							ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("NetworkInfo", "WORKSTATIONID"),resList.keySet().toArray(), QueryConstants.IN));
							ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinitionComputer", "COMPONENTID"),productID,QueryConstants.EQUAL));
						}
						else if(oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))){
							// Workstation to Server keeps the system info and sets ISSERVER true
							// with ISMANUALLYUPDATED true; the reverse swap below sets ISSERVER
							// false.
							UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
							Criteria criteria = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"), resList.keySet().toArray(), QueryConstants.IN);
							uquery.setCriteria(criteria);
							uquery.setUpdateColumn("ISSERVER", Boolean.TRUE);
							uquery.setUpdateColumn("ISMANUALLYUPDATED", Boolean.TRUE);
							ResourcesUtil.getInstance().update(uquery);
						}
						else if(oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation"))){
							UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
							Criteria criteria = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"), resList.keySet().toArray(),QueryConstants.IN);
							uquery.setCriteria(criteria);
							uquery.setUpdateColumn("ISSERVER", Boolean.FALSE);
							uquery.setUpdateColumn("ISMANUALLYUPDATED", Boolean.TRUE);
							ResourcesUtil.getInstance().update(uquery);
						}
					}

					Row wsRow = null;
					Long resId = null;
					DataObject assetDO = ResourcesUtil.getInstance().constructDataObject();
						
					// Moving into Workstation or Server from another type recreates a SystemInfo
					// row per asset, with ISSERVER true for Server, and adds a computer group link
					// from the form's wsType, which must parse as a Long.
					if(newProductType !=null && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation"))){
						if(!workstationServerChange){	
						Long computerGroupId = Long.valueOf(f.getWsType());
							for(Iterator it=resList.keySet().iterator();it.hasNext();) {
								resId = (Long)it.next();
								wsRow = new Row("SystemInfo");
								wsRow.set("WORKSTATIONID",resId);
								wsRow.set("WORKSTATIONNAME",resList.get(resId));
								assetDO.addRow(wsRow);
							}
							Row compLap = new Row("ComponentDefinitionComputer");
							compLap.set("COMPONENTID",productID);
							compLap.set("COMPUTERGROUPID",computerGroupId);
							assetDO.addRow(compLap);
						}
					}
					else if(newProductType !=null && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))){
						if(!workstationServerChange){
							Long computerGroupId = Long.valueOf(f.getWsType());
							for(Iterator it=resList.keySet().iterator();it.hasNext();) {
								resId = (Long)it.next();
								wsRow = new Row("SystemInfo");
								wsRow.set("WORKSTATIONID",resId);
								wsRow.set("WORKSTATIONNAME",resList.get(resId));
								wsRow.set("ISSERVER",Boolean.TRUE);
								assetDO.addRow(wsRow);
							}
							Row compLap = new Row("ComponentDefinitionComputer");
							compLap.set("COMPONENTID",productID);
							compLap.set("COMPUTERGROUPID",computerGroupId);
							assetDO.addRow(compLap);
						}
					}

					// Every asset's configuration item is switched to the CI type mapped from the
					// new product type and its relationships are refreshed; all changes are
					// written in one update.
					Iterator resourceIds =  resList.keySet().iterator();
					Long ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponentTypeID(newProductTypeId);
					while(resourceIds.hasNext()){
						Long resId1 = (Long)resourceIds.next();
						Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resId1, QueryConstants.EQUAL);
						DataObject wsDO = DataAccessUtil.getInstance().get("Resources",criteria);
						if(!wsDO.isEmpty()){
							Row resRow = wsDO.getFirstRow("Resources");
							Long ciid = (Long)resRow.get("CIID");
							DataObject DO = CMDBUtil.getInstance().getCIDetailsDo(ciid);
							DataObject ciDo = CMDBUtil.getInstance().handleCITypeChange(ciid,ciTypeId,DO);
							assetDO.merge(ciDo);
							CMDBUtil.getInstance().updateCIRelationshipDetails(ciid);
						}
					}
					ResourcesUtil.getInstance().update(assetDO);
				}
				else
				{
					// Type changed with no assets: only the computer group link is dropped for old
					// Workstation or Server types and added for new ones.
					if(oldProductType != null && (oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))))
					{
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinitionComputer", "COMPONENTID"),productID,QueryConstants.EQUAL));
					}

					if(newProductType != null && (newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))))
					{
						DataObject assetDO = ResourcesUtil.getInstance().constructDataObject();
						Long computerGroupId = Long.valueOf(f.getWsType());
						Row compLap = new Row("ComponentDefinitionComputer");
						compLap.set("COMPONENTID",productID);
						compLap.set("COMPUTERGROUPID",computerGroupId);
						assetDO.addRow(compLap);
						ResourcesUtil.getInstance().add(assetDO);
					}

				}
			}
			else
			{
				// Type unchanged: the computer group link is rewritten only when the form's group
				// differs from the stored one.
				if(newProductType != null && (newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")))){
					Long computerGroupId = Long.valueOf(f.getWsType());
					DataObject assetDO = ResourcesUtil.getInstance().get("ComponentDefinitionComputer",new Criteria(Column.getColumn("ComponentDefinitionComputer","COMPONENTID"),productID,QueryConstants.EQUAL));

					Row compLap = assetDO.getRow("ComponentDefinitionComputer");
					if(!computerGroupId.equals((Long)compLap.get("COMPUTERGROUPID")))
					{
						compLap.set("COMPONENTID",productID);
						compLap.set("COMPUTERGROUPID",computerGroupId);
						assetDO.updateRow(compLap);
						ResourcesUtil.getInstance().update(assetDO);
					}					
				}

				// For an unchanged Software type, a software link is added only if none exists,
				// using the first associated software ID.
				if(newProductType != null && ((newProductType.equals(oldProductType)) && (newProductType.equals(AssetUtil.getInstance().getEditedProductType("Software")))))
				{
					SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
					sqImpl.setCriteria(new Criteria(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"),productID,QueryConstants.EQUAL));
					sqImpl.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
					DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
					if(!(compDO.containsTable("ComponentDefinitionSoftware")))
					{
						DataObject comSoftDO = ResourcesUtil.getInstance().constructDataObject();
						Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
						componentSoftwareRow.set("COMPONENTID",productID);
						Long[] softwareList = f.getAssociatedSoftwareList();
						componentSoftwareRow.set("SOFTWAREID",softwareList[0]);
						comSoftDO.addRow(componentSoftwareRow);
						ResourcesUtil.getInstance().add(comSoftDO);
					}
				}	
			}
		}

		// Depreciation is touched only for non-consumable products outside the SCP license, and
		// only when the form sets isDepreciationUpdated to "true".
		if (!isConsumable)
		{
			ServiceDeskUtil.getInstance();
			if(!ServiceDeskUtil.isSCPLicense())
			{
				Long globalResourceId = null;	
				String isDepreciationUpdated = f.getIsDepreciationUpdated();
				if(isDepreciationUpdated != null && isDepreciationUpdated.equals("true"))
				{
					// With a depreciation type chosen, the settings are saved and depreciation is
					// recalculated for each resource returned by
					// getDepreciationResourceIdForGlobal.
					String depreciationTypeId = f.getDepreciationTypeId();
					if(depreciationTypeId != null && !(depreciationTypeId.equals("")))
					{
						TreeMap tm = new TreeMap();
						tm = new DepreciationUtil().getFormDepreciationInfoAsTreeMap(f);
						new DepreciationUtil().saveProductDepreciationInfo(productID,tm);

						DataObject resDO = new DepreciationUtil().getDepreciationResourceIdForGlobal(productID);
						if(resDO.containsTable("Resources"))
						{
							Iterator it = resDO.getRows("Resources");
							while(it.hasNext()) 
							{
								Row row = (Row)it.next();
								globalResourceId = (Long)(Long)row.get("RESOURCEID");
								new DepreciationUtil().addConfigureDepreciationEntryInResources(globalResourceId,true);	
								new DepreciationUtil().depreciationCalculation(globalResourceId,tm);
							}
						}
					}
					else
					{
						// With no type chosen, the product's depreciation details and link are
						// deleted, and each of those resources loses its depreciation values and
						// gets its asset costs recomputed.
						DataObject comDO = new  DepreciationUtil().getProductDepreciationInfo(productID);
						if(comDO.containsTable("ComponentDepreciation"))
						{
							Row depRow = comDO.getFirstRow("ComponentDepreciation");
							Long depreciationId = (Long)depRow.get("DEPRECIATIONID");

							Criteria criteria = new Criteria(Column.getColumn("DepreciationDetails", "DEPRECIATIONID"), depreciationId , QueryConstants.EQUAL);
							DataAccessUtil.getInstance().delete(criteria);

							Criteria criteria1 = new Criteria(Column.getColumn("ComponentDepreciation", "DEPRECIATIONID"), depreciationId, QueryConstants.EQUAL);
							DataAccessUtil.getInstance().delete(criteria1);

							DataObject resDO = new DepreciationUtil().getDepreciationResourceIdForGlobal(productID);
							if(resDO.containsTable("Resources"))
							{
								Iterator it = resDO.getRows("Resources");
								while(it.hasNext()) 
								{
									Row row = (Row)it.next();
									globalResourceId = (Long)(Long)row.get("RESOURCEID");
									new DepreciationUtil().addConfigureDepreciationEntryInResources(globalResourceId,false);

									Criteria cr = new Criteria(Column.getColumn("ResourceDepreciationValue", "RESOURCEID"),globalResourceId,QueryConstants.EQUAL);
									DataAccessUtil.getInstance().delete(cr);
									AssetCostUtil.getInstance().updateAssetCosts(globalResourceId, true);
								}
							}	
						}
					}
				}
			}
		}
		else
		{

			// Consumable products lose their configuration items: a subquery selects the CIID of
			// each of this product's resources and those CI rows are deleted.
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
			sqImpl.addSelectColumn(Column.getColumn("Resources","CIID"));
			Criteria cri = new Criteria(Column.getColumn("Resources","RESOURCEID"), resList.keySet().toArray(), QueryConstants.IN);
			sqImpl.setCriteria(cri);
			Column dc = new DerivedColumn("CIID",sqImpl);
			ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("CI", "CIID"), dc, QueryConstants.IN));
			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", componentName+" updated as consumable,so the corresponding assets removed from DB.", "", 2, 2);
		}

		// The product row is updated from the form; the name is trimmed here as in addProductInfo.
		productRow.set("COMPONENTTYPEID",newProductTypeId);
		productRow.set("COMPONENTNAME",componentName.trim());
		productRow.set("MANUFACTURERNAME",manufacturer);
		productRow.set("PARTNO",partNo);
		productRow.set("COMMENTS",description);

		boolean isServiceCatalogEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
		// With ServiceCatalog enabled, cost and images are replaced and the previous image names
		// are kept for the image reconciliation below.
		if(isServiceCatalogEnabled){
			productRow.set("COST",cost);
			oldImages = (String)productRow.get("IMAGES");
			images = ImageUtil.getInstance().getImageNamesFromImgPath(imagesArr);
			productRow.set("IMAGES", images);
		}

		productBuf.append("Product updated - \n");        //No I18N
		productBuf.append("ProductTypeId: " + newProductTypeId);    //No I18N
		productBuf.append(", Name: " + componentName);     //No I18N
		productBuf.append(", Manufacturer: " + manufacturer); //No I18N
		productBuf.append(", Part No.: " + partNo);    //No I18N
		if(isServiceCatalogEnabled){
			productBuf.append(", Cost: " + cost.toString());     //No I18N
		}

		productBuf.append(", Description: " + description); //No I18N

		product.updateRow(productRow);
		ResourcesUtil.getInstance().update(product);
		//Update Part No. in Purchase Order/Purchase Req. if 'Update PO Part No' is enabled
		String modifyPOPartNo = f.getModifyPOPartNo();
		// Part numbers in purchase orders and requests are rewritten only when the form sets
		// modifyPOPartNo to "true".
		if(modifyPOPartNo != null && modifyPOPartNo.equals("true"))
		{	
			POUtil.getInstance().updatePartNoInPurchaseModule((Long)productRow.get("COMPONENTID"), partNo);	
		}

		String productName = AssetUtil.getInstance().getComponentTypeByName(newProductTypeId); 		
		// For Workstation and Server types, the related workstation records get the trimmed
		// product name.
		if(productName != null && ( productName.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || productName.equals(AssetUtil.getInstance().getEditedProductType("Server")))){
			AssetUtil.getInstance().updateWorkstations((Long)productRow.get("COMPONENTID"), componentName.trim());
		}

		// Update product name and type in purchase request and purchase order items
		String[] prodId = new String[]{productID.toString()};
		// Purchase request and order items get the new name and type only where the product is
		// actually used.
		if (POUtil.getInstance().isProductUsedInPR(prodId))
			POUtil.getInstance().updatePurchaseRequestItem(productID, componentName, newProductTypeId);
		if (POUtil.getInstance().isProductUsedInPO(prodId))		
	     	POUtil.getInstance().updatePurchaseOrderItem(productID, componentName, newProductTypeId);
		

		// Reconciles stored images by comparing old and new image names; both are null when
		// ServiceCatalog is disabled.
		ImageUtil.getInstance().handleUploadedImages(productID,ImageUtil.UploadEntity.PRODUCT,oldImages,images);
		
		// SCP: vendor mapping of the product
		ServiceDeskUtil.getInstance();
		// Under the SCP license the product's first vendor row gets the new price and warranty;
		// the row must exist.
		if(ServiceDeskUtil.isSCPLicense()){
			DataObject compVendorDO = DataAccessUtil.getInstance().get("ComponentVendor",new Criteria(Column.getColumn("ComponentVendor","COMPONENTID"),productID,QueryConstants.EQUAL));
			Row compVendorRow = (Row) compVendorDO.getFirstRow("ComponentVendor");

			String price = f.getPrice();
			if(price != null && !price.equals(""))
			{
				compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
			}

			long warrentyYrs = 0;
			long warrentyMonths = 0;
			if(compvendorform.getWarrantyYrs()!= null && !compvendorform.getWarrantyYrs().equals(""))
				warrentyYrs = new Long(compvendorform.getWarrantyYrs());
			if(compvendorform.getWarrantyMths() != null && !compvendorform.getWarrantyMths().equals("")){
				warrentyMonths = new Long(compvendorform.getWarrantyMths());
				// Months above 12 are folded into years, e.g. 1 year and 14 months become 2 years
				// and 2 months; exactly 12 months is left as 12.
				if(warrentyMonths > 12)
				{
					warrentyYrs = warrentyYrs + (warrentyMonths/12);	
					warrentyMonths = warrentyMonths%12;
				}
			}
			compVendorRow.set("WARRANTYPERIODYRS",warrentyYrs);
			compVendorRow.set("WARRANTYPERIODMTHS",warrentyMonths);

			compVendorDO.updateRow(compVendorRow);
			ResourcesUtil.getInstance().update(compVendorDO);
		}
		if(ServiceDeskUtil.IS_PRODUCT_ADDITIONALFIELDS_ENABLED){
			DataObject productUDFDO = DataAccessUtil.getInstance().get(MDHSettings.getInstance().getDynamicTableName("Product_Fields"),new Criteria(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Product_Fields"),"PRODUCTID"),productID,QueryConstants.EQUAL));
			Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
			if(udfVector!=null){
				// User-defined field values are written into the loaded record with the flag false
				// for an existing record, then saved with one update.
				ServiceDeskUtil.getInstance().insertUDFProps(form,productUDFDO,new Long(productID.longValue()),udfVector,MDHSettings.getInstance().getDynamicTableName("Product_Fields"), false);
			}
			ResourcesUtil.getInstance().update(productUDFDO);
		}
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", productBuf.toString(), "", 2, 2);
	}

	/**
	 * The view map is a TreeMap, so views are ordered by key: Active_Products, All_Products,
	 * Inactive_Products.
	 */
	public TreeMap getAllProductViews(HttpServletRequest request) throws Exception{
		TreeMap viewList = new TreeMap();
		SDResourceBundle bnd = new SDResourceBundle(request);
		viewList.put("All_Products",bnd.getString("scp.product.allProducts"));
		viewList.put("Active_Products",bnd.getString("scp.product.activeProducts"));
		viewList.put("Inactive_Products",bnd.getString("scp.product.inActiveProducts"));
		return viewList;
	}

	/**
	 * Clears the product fields after a popup save; price, vendor, cost and addNew are kept, and
	 * wsType goes back to "-1", the value addProductInfo reads as no computer group.
	 */
	private void setFormValuesNull(ProductDefForm f){
		f.setName(null);
		f.setManufacturer(null);
		f.setComponentType(null);
		f.setPartNo(null);

		// Depreciation fields
		f.setDepreciationTypeId(null);
		f.setDeclinePercent(null);
		f.setDepreciationPercent(null);
		f.setSalvageValue(null);
		f.setUsefulLife(null);
		f.setItemID(null);
		f.setDescription(null);
		f.setWsType("-1");
	}

	/**
	 * Returns a map of software ID to name for managed software not yet linked to the given
	 * product.
	 */
	public Hashtable getSoftware(String productID) throws Exception{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
		Criteria cri = new Criteria(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"), new Long(productID), QueryConstants.EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
		DataObject swGroupMemberDO = DataAccessUtil.getInstance().get(sq);
		Long swIdArray[] = null;
		if(swGroupMemberDO.containsTable("ComponentDefinitionSoftware")){
			// The ID array is sized to the number of linked rows, so every slot is filled by the
			// loop below.
			swIdArray = new Long[swGroupMemberDO.size("ComponentDefinitionSoftware")];
		}
		else{
			swIdArray = new Long[0];
		}
		Iterator swGroupMemberRows = swGroupMemberDO.getRows("ComponentDefinitionSoftware");
		int count = 0;
		while(swGroupMemberRows.hasNext()){
			Row swGroupMemberRow = (Row) swGroupMemberRows.next();
			Long swId = (Long)swGroupMemberRow.get("SOFTWAREID");
			swIdArray[count] =swId;
			count++;
		}
		Hashtable swHt = new Hashtable();

		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareList"));
		String[] swTypeId={"SOFTWARETYPEID"} ;
		Join join=new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.INNER_JOIN);
		sqImpl.addJoin(join);
		// Only software whose type is "Managed" is listed, and IDs already linked are excluded
		// through NOT_IN.
		Criteria criteria = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
		criteria = criteria.and( new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),(Object[])swIdArray,QueryConstants.NOT_IN ) );
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("SoftwareList","*"));
		DataObject softwareDO = DataAccessUtil.getInstance().get(sqImpl);
		if(softwareDO.containsTable("SoftwareList")){
			Iterator swListRows = softwareDO.getRows("SoftwareList");
			while(swListRows.hasNext()){
				Row swListRow = (Row) swListRows.next();
				Long swId = (Long)swListRow.get("SOFTWAREID");
				String software = (String)swListRow.get("SOFTWARENAME");
				swHt.put(swId,software);
			}
		}
		return swHt;
	}

	/**
	 * Builds a list of count entries whose ID and name are "0" up to count minus 1, e.g. 12 gives
	 * "0" to "11"; nothing is set when count is zero or less.
	 */
	private void getAsArrayList(int count, HttpServletRequest request, String arrayName) {
		ArrayList arrayList = new ArrayList();
		for( int i=0; i<count; i++ ) {
			String str = new Long(i).toString();
			CommonListForm f = new CommonListForm();
			f.setName(str);
			f.setId(str);
			arrayList.add(f);
		}
		if( arrayList.size() > 0 ) {
			request.setAttribute( arrayName, arrayList );
		}
	}

	/**
	 * Returns the bundle key for the edit confirmation: the noassociation key unless the product
	 * is used in purchase orders or requests and its name or type changes. Example: used only in
	 * orders with a new name gives the po.pn key.
	 */
	private String getEditProductPopUpContent(Long productId, String newProductName, Long newProductTypeId) throws Exception{
		String message ="ae.admin.asset.product.update.noassociation";
		String oldProductName=null;
		Long oldProductTypeId=null;
		DataObject productDO =AssetUtil.getInstance().getProductDetails(productId);
		if(productDO.containsTable("ComponentDefinition"))
		{
			Row productRow = productDO.getFirstRow("ComponentDefinition");
			oldProductName = (String)productRow.get("COMPONENTNAME");
			oldProductTypeId = (Long)productRow.get("COMPONENTTYPEID");				
		}
		String[] productIds = new String[]{productId.toString()};
		String[] status= new String[]{"Open"};
		Boolean isProductInPO = POUtil.getInstance().isProductUsedInPO(productIds);
		Boolean isProductInPR = POUtil.getInstance().isProductUsedInPR(productIds);
		if (isProductInPO && isProductInPR) 
		{
			// Type comparison unboxes the stored type ID, so the product must exist whenever it is
			// used in orders or requests.
			if (!newProductName.equals(oldProductName) && newProductTypeId.longValue()!=oldProductTypeId.longValue())
				message = "ae.product.edit.confirm.popr.pnpt.message";
			else if (!newProductName.equals(oldProductName))
				message = "ae.product.edit.confirm.popr.pn.message";				
			else if (newProductTypeId.longValue()!=oldProductTypeId.longValue())
				message ="ae.product.edit.confirm.popr.pt.message";
		}
		else if (isProductInPO) 
		{
			if (!newProductName.equals(oldProductName) && newProductTypeId.longValue()!=oldProductTypeId.longValue())
				message = "ae.product.edit.confirm.po.pnpt.message";				
			else if (!newProductName.equals(oldProductName))
				message = "ae.product.edit.confirm.po.pn.message";
			else if (newProductTypeId.longValue()!=oldProductTypeId.longValue())
				message ="ae.product.edit.confirm.po.pt.message";
		}
		else if  (isProductInPR)
		{
			if (!newProductName.equals(oldProductName) && newProductTypeId.longValue()!=oldProductTypeId.longValue())
				message = "ae.product.edit.confirm.pr.pnpt.message";
			else if (!newProductName.equals(oldProductName))
				message = "ae.product.edit.confirm.pr.pn.message";
			else if (newProductTypeId.longValue()!=oldProductTypeId.longValue())
				message ="ae.product.edit.confirm.pr.pt.message";
		}
		return message;
	}
	//----------------------- Method to add vendor details in add Product for SCP----------------//
	private DataObject addVendorDetails(ProductDefForm prodForm, AdminCompVendorForm compvendorform, Object itID) throws Exception
	{	 
		// Under the SCP license the vendor is the organization named "scp"; otherwise the vendor
		// name field holds a vendor ID that must parse as a Long.
		String vendorStr = null;
		Long vendorID = null;
		DataObject compVendorDO = null;
		ServiceDeskUtil.getInstance();
		if(ServiceDeskUtil.isSCPLicense()){
			Criteria crit = new Criteria(Column.getColumn("SDOrganization", "NAME"), "scp", QueryConstants.EQUAL);
			DataObject SDOrganizationDO = DataAccessUtil.getInstance().get("SDOrganization",crit);
			Row SDOrganizationRow = SDOrganizationDO.getFirstRow("SDOrganization");
			vendorID = (Long)SDOrganizationRow.get("ORG_ID");
		}
		else{
			vendorStr = compvendorform.getVendorName();
		}

		// Returns null when there is no SCP license and no vendor, so callers must handle a
		// missing DataObject.
		if((vendorStr != null && !vendorStr.equals("")) || (ServiceDeskUtil.isSCPLicense()))
		{
			compVendorDO = ResourcesUtil.getInstance().constructDataObject();
			Row compVendorRow = new Row("ComponentVendor");
			compVendorRow.set("COMPONENTID",itID);
			ServiceDeskUtil.getInstance();
			compVendorRow.set("VENDORID",ServiceDeskUtil.isSCPLicense() ? vendorID : new Long(vendorStr));
			String price = prodForm.getPrice();    
			if(price != null && !price.equals(""))
			{
				compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
			}

			long warrentyYrs = 0;
			long warrentyMonths = 0;
			if(compvendorform.getWarrantyYrs()!= null && !compvendorform.getWarrantyYrs().equals(""))
				warrentyYrs = new Long(compvendorform.getWarrantyYrs());
			if(compvendorform.getWarrantyMths() != null && !compvendorform.getWarrantyMths().equals("")){
				warrentyMonths = new Long(compvendorform.getWarrantyMths());
				// Months above 12 are folded into years, e.g. 0 years and 25 months become 2 years
				// and 1 month.
				if(warrentyMonths > 12)
				{
					warrentyYrs = warrentyYrs + (warrentyMonths/12);	
					warrentyMonths = warrentyMonths%12;
				}
			}
			compVendorRow.set("WARRANTYPERIODYRS",warrentyYrs);
			compVendorRow.set("WARRANTYPERIODMTHS",warrentyMonths);

			if(compvendorform.getMaintanenceVendor()!=null && !compvendorform.getMaintanenceVendor().trim().equals(""))
			{
				compVendorRow.set("MAINTVENDORID",new Long(compvendorform.getMaintanenceVendor()));
			}
			// Comments and the maintenance vendor come from the vendor form filled from raw
			// request parameters in execute.
			compVendorRow.set("COMMENTS",compvendorform.getComments());
			compVendorDO.addRow(compVendorRow);
		}
		return compVendorDO;
	}	

	private void sendResponseAsXML(HttpServletResponse response, int status,String message, String appendData)throws Exception 
	{
		// Sends the reply without an updatedata element.
		sendResponseAsXML(response, status, message, appendData, null);
	}
	
	/**
	 * Writes the XML envelope: status, then the message with anything looking like a tag removed
	 * and the rest encoded, e.g. "<b>Saved</b>" becomes "Saved"; message must be non-null, while
	 * appendData and updateData are written as-is, so they must already be valid XML.
	 */
	private void sendResponseAsXML(HttpServletResponse response, int status,String message, String appendData,String updateData)throws Exception 
	{
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");            // To send non-asci data
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<start>");
		out.println("<status>" + status + "</status>");
		out.println("<message>" + XSSEncoder.getInstance().encodeXML(message.replaceAll("<.*?>","")) + "</message>");
		if(appendData != null){
			out.println(appendData);
		}
		if(updateData != null)
		{
			out.println("<updatedata>" + updateData + "</updatedata>");
		}
		out.println("</start>");
		out.close();
	}
}
