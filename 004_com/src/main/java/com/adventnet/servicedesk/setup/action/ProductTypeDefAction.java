/*
 * Serves the admin product type screen and its AJAX calls. It first checks that the Product module
 * (under an SCP license) or the Assets module (otherwise) is enabled, and puts category and
 * resource type lists on the request. It then branches on the "mode" parameter. The edit, add,
 * update, delete and visibleProductTypes modes answer with a small XML envelope built by
 * sendResponseAsXML. The findIfAssociated and deleteProductTypePopup modes write plain text. Add
 * and update wrap their writes in one user transaction and roll back on any failure; other cases
 * fall through to the productTypePage forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ProductTypeDefAction extends Action {
	/**
	 * Shared by all requests; used for the entry trace, fetch errors and transaction failures.
	 */
	private static Logger logger= Logger.getLogger(ProductTypeDefAction.class.getName());

		
	/**
	 * Returns null whenever it has written the response itself, so Struts does no forward;
	 * otherwise it returns either the AuthError forward or the productTypePage forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The module that must be enabled depends on the license, so one action serves both
		// products.
		if (ServiceDeskUtil.getInstance().isSCPLicense()) {
			if (!ServiceDeskUtil.getInstance().isModuleEnabled("Product")) {
				return mapping.findForward("AuthError");
			}
		} else {
			if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
				return mapping.findForward("AuthError");
			}
		}
		logger.log(Level.INFO,"Inside ProductTypeDefAction ......... ");
		// The label comes from the request's resource bundle, so the admin tab header follows the
		// user's locale.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

		
		SetUpCommonForm f=(SetUpCommonForm)form;
		// The item id comes from the form, not from a request parameter; only update mode uses it.
		String productTypeID = f.getItemID();
		// Failures while loading the lists are logged and swallowed, so the page still renders,
		// just without those lists.
		try{
			Hashtable categoryHash = AssetUtil.getInstance().getCategoryDetails();
			Hashtable resourceTypeHash = AssetUtil.getInstance().getResourceTypeDetails();
			
			ServiceDeskUtil.getAsArrayList(categoryHash, request, "categoryList");
			ServiceDeskUtil.getAsArrayList(resourceTypeHash, request, "resourceTypeList");
		}catch(Exception ce){
			logger.log(Level.SEVERE,"Exception while fetching the Asset categories ",ce);
		}
		
		// Any hidden component type at all sets the flag; the page can then offer the hidden list.
		HashMap hiddenComponentTypes = AssetUtil.getInstance().getHiddenComponentTypes();
		if (!hiddenComponentTypes.isEmpty()) {
			request.setAttribute("isProductTypeHidden", true);
		}

		String mode = request.getParameter("mode");

		if (mode != null) {

			if ("edit".equals(mode)) {
				String message = "fetched";
				// Stays empty if the fetch fails, so the envelope then carries only status and
				// message.
				String fetchedTagData = "";
				boolean isDataFetched = false;
				try {
					// A missing or non-numeric productTypeId makes the Long constructor throw
					// NumberFormatException, which the generic catch below handles.
					fetchedTagData = getProductTypeInfo(new Long(request.getParameter("productTypeId")));
					isDataFetched= true;
				}
				catch (ServiceDeskException sde) {
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.editproducttype.failure.nodata"));
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.editproducttype.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while fetching the product type details ", sde);
					// handleException stores the mapped text in the "operation_failed" request
					// attribute, and that text is sent back as the message.
					message = (String)request.getAttribute("operation_failed");
				} catch (DataAccessException dae) {
					Hashtable ht = new Hashtable();
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.editproducttype.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while fetching the product type details ", dae);
					message = (String)request.getAttribute("operation_failed");
				}catch (Exception e) {
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.editproducttype.failure.defaulterror"), true);
					logger.log(Level.SEVERE," Exception while trying to get the product type details : ",e);
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.addproduct.vendors.failure.listview");
				}
				// Status is 200 only when getProductTypeInfo returned normally; every failure path
				// reports -1.
				int status =-1;
				if(isDataFetched){
					status = 200;
				}
				sendResponseAsXML(response, status, message, fetchedTagData);
				// as it is a ajax call no need to proceed before request
				// dispatcher,Return null here
				return null;
			} else if ("add".equals(mode)) {
				// Writes are accepted only over POST; any other method gets the AuthError forward.
				if (!"POST".equals(request.getMethod())) {
					return mapping.findForward("AuthError");
				}
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.success");
				DataObject addedMod = null;
				try	{
					
					String name = f.getName();
					List hiddenCITypeNames = CMDBUtil.getInstance().getHiddenCITypeNames();
					String user = CMDBUtil.getInstance().getEditedCIType("User");
					String deparment = CMDBUtil.getInstance().getEditedCIType("Department");
					
					// A name equal to the edited User or Department CI type name is rejected
					// before any transaction starts. addedMod stays null, so the client gets
					// status -1 with the duplicate message, for example "User" filled into "{0}".
					if(name != null && (name.equals(user) || name.equals(deparment))){
						message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.duplicate").replace("{0}", name);
					}
					else if(name != null && (hiddenCITypeNames != null && hiddenCITypeNames.contains(name))){
						message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.asset.productType.productTypeInHiddenList").replace("{0}", name);
					}
					else{
						// The product type insert and the CI type creation share this transaction,
						// so a failure in either rolls back both.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						addedMod = CommonAssetUtil.getInstance().addProductTypeInfo (form);
						SetUpCommonForm setupForm = (SetUpCommonForm) form;
						Long resourceTypeId = null;
						// Under SCP the resource type is always the "Asset" type, and the form
						// value is ignored.
						if (ServiceDeskUtil.getInstance().isSCPLicense()) {
							resourceTypeId =AssetUtil.getInstance().getResourceTypeId("Asset");
						} else {
							String resourceType = setupForm.getResourceType();
							// A blank or non-numeric resource type throws here; the generic catch
							// then rolls back.
							resourceTypeId = new Long(resourceType);
						}
						// Under SCP a CI type is always created. Otherwise one is created only
						// when creatableCIType is true. For example, a non-SCP install whose
						// chosen resource type is not creatable adds the product type with no CI
						// type.
						if (!(CommonAssetUtil.getInstance().creatableCIType(resourceTypeId))) {
							if (ServiceDeskUtil.getInstance().isSCPLicense()) {
								CMDBUtil.getInstance().createCITypeFormProductType(addedMod);
							}
						} else {
							CMDBUtil.getInstance().createCITypeFormProductType(addedMod);
						}
						ResourcesUtil.getInstance().getUserTransaction().commit();				
					}
					
				}catch (DataAccessException dae) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.duplicate"));
					ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.noreference"));
					ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.nullvalue"));
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.defaulterror"));
					// A non-null addedMod means the product type insert succeeded and a later step
					// failed. A duplicate entry is then reported as a CI type duplicate. Clearing
					// addedMod makes the response report status -1.
					if (addedMod != null) {
						ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproductcitype.failure.duplicate"));
						addedMod = null;
					}
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while adding the product type details ", dae);
					// The failure text is suffixed with the submitted name, e.g. "<mapped text> [
					// Laptop ]".
					message = (String) request.getAttribute("operation_failed") + " [ " + f.getName() + " ]";
				} catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.defaulterror"), true);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product Type ", "Error while adding product type details.", e.toString(), 1, 1);
					logger.log(Level.SEVERE," Exception while adding the product type details : ",e);
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.defaulterror");
					addedMod = null;
				}
				int status =-1;
				String appendData =null;
				// A non-null addedMod here means the transaction committed, so the new id, and
				// under SCP the encoded name, go back to the client.
				if(addedMod != null){
					status = 200;
					Row row = addedMod.getFirstRow("ComponentType");
					// The id is taken from the first ComponentType row of the inserted data
					// object.
					appendData = "<id>"+((Long)row.get("COMPONENTTYPEID"))+"</id>";
					if(ServiceDeskUtil.getInstance().isSCPLicense()){
						appendData += "<name>"+ XSSEncoder.getInstance().encodeXML(String.valueOf(row.get("COMPONENTTYPENAME"))) +"</name>";
					}
				}
				sendResponseAsXML(response, status, message, appendData);
				return null;
			} else if ("update".equals(mode)) {
				if (!"POST".equals(request.getMethod())) {
					return mapping.findForward("AuthError");
				}
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.success");
				// Set only after commit; the name checks that reject a save leave it false, so
				// status stays -1.
				boolean isUpdated = false;
				try{
					String name = f.getName();
					List hiddenCITypeNames = CMDBUtil.getInstance().getHiddenCITypeNames();
					String user = CMDBUtil.getInstance().getEditedCIType("User");
					String deparment = CMDBUtil.getInstance().getEditedCIType("Department");
					
					if(name != null && (name.equals(user) || name.equals(deparment))){
						message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.duplicate").replace("{0}", name);
					}
					// isScpLicense() : ProductType for SCP will not be checked for CITypes in hidden list
					else if (!ServiceDeskUtil.getInstance().isSCPLicense() && (name != null && (hiddenCITypeNames != null && hiddenCITypeNames.contains(name)))){
						message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.asset.productType.productTypeInHiddenList").replace("{0}", name);
					} else {
						ResourcesUtil.getInstance().getUserTransaction().begin();
						Long userID =  ServiceDeskUtil.getInstance().getLoggedInUserID(request);
						// The record to save is chosen by the form's item id, and the logged-in
						// user id is passed along with the form.
						DataObject prodType_saved = CMDBUtil.getInstance().saveProductTypeInfo(new Long(productTypeID), (SetUpCommonForm) form, userID);
						SetUpCommonForm setupForm = (SetUpCommonForm) form;
						Long resourceTypeId = null;
						if (ServiceDeskUtil.getInstance().isSCPLicense()) {
							resourceTypeId =AssetUtil.getInstance().getResourceTypeId("Asset");
						} else {
							String resourceType = setupForm.getResourceType();
							resourceTypeId = new Long(resourceType);
						}							
						// Unlike add, update touches the CI type only when the resource type is
						// creatable, whatever the license.
						if (CommonAssetUtil.getInstance().creatableCIType(resourceTypeId)) {
							CMDBUtil.getInstance().updateCITypeDetails(prodType_saved);
						}
						ResourcesUtil.getInstance().getUserTransaction().commit();
						isUpdated = true;
					}
					
				}catch (ServiceDeskException sde){
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductType : " + productTypeID);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.nodata"));
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
					// Each rollback message carries the product type id, so log lines can be tied
					// to the record.
					message = (String)request.getAttribute("operation_failed") + " [ " + f.getName() + " ]";
					logger.log(Level.SEVERE,"Exception while saving the product type.",sde);
				} catch (DataAccessException dae) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductType : " + productTypeID);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.duplicate"));
					ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.noreference"));
					ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.nullvalue"));
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while saving the product type details ",dae);
					message = (String)request.getAttribute("operation_failed") + " [ " + f.getName() + " ]";
				} catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductType : " + productTypeID);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.saveproducttype.failure.defaulterror"), true);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product Type", "Error while updating product type", e.toString(), 1, 2);
					logger.log(Level.SEVERE," Exception while saving the product type details : ", e);
					message= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.purchase.producttype.update.errmsg");
				}
				int status =-1;
				if(isUpdated){
					status = 200;
				}
				sendResponseAsXML(response, status, message,null);
				return null;
			}
			else if ("findIfAssociated".equals(mode)) {
				// Answers with the plain text "true" or "false" from String.valueOf, with no XML
				// envelope.
				Long productTypeId = new Long(request.getParameter("productTypeId"));
				Boolean isAssociated = AssetUtil.getInstance().findIfAssociated(productTypeId);
				response.setContentType("text/plain");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				out.println(String.valueOf(isAssociated));
				out.close();
				return null;
			}
			else if ("deleteProductTypePopup".equals(mode)) {
				Long productTypeId = new Long(request.getParameter("productTypeId"));
				// Kept on the request so the page rendered on fall-through can still see the id.
				request.setAttribute("productTypeId",productTypeId);
				String message  = CMDBUtil.getInstance().getDeleteCITypePopUpContent(productTypeId,false);
				// When no popup content is returned, control falls through to the productTypePage
				// forward.
				if(message!=null){
					response.setContentType("text/plain");
					response.setCharacterEncoding("UTF-8");
					PrintWriter out = response.getWriter();
					out.println(message);
					out.close();
					return null;
				}
			}
			else if ("delete".equals(mode)) {
				if (!"POST".equals(request.getMethod())) {
					return mapping.findForward("AuthError");
				}
				Long productTypeId = new Long(request.getParameter("productTypeId"));
				// A null result falls through to the productTypePage forward instead of an XML
				// reply.
				JSONObject resultObj = AssetUtil.getInstance().deleteProductType(productTypeId);

				if (resultObj != null) {
					int status = -1;
					// This default message is used only when the result reports no success and
					// carries no message of its own.
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.delete.unknownerror");
					if (resultObj.getBoolean("isSuccess")) {
						status = 200;
						message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.deleteproducttype.success");
					}
					String append = "";
					// A "message" key overrides the default text whether or not the delete
					// succeeded. The hidden flag is added when the result merely has that key; its
					// value is not read.
					if(resultObj.has("message")){
						message = resultObj.get("message").toString();
						Boolean isProductTypeHidden = resultObj.has("isProductTypeHidden");
						if (isProductTypeHidden) { 
							// Appended unencoded; the value is the Boolean from has(), so it is
							// only ever written as "true".
							append = "<isProductTypeHidden>"+isProductTypeHidden+"</isProductTypeHidden>";  
						} 
					}
					sendResponseAsXML(response, status, message, append);
					return null;
				}
			}
			// Marks the page to show the hidden product types.
			else if ("hiddenProductTypes".equals(mode)) {
				request.setAttribute("show_hidden_productTypes", "true");
			}
			
			// Makes the given hidden product types visible again.
			else if ("visibleProductTypes".equals(mode)) {
				String productType = request.getParameter("productTypeIds");
				// The ids arrive as one comma-separated string, e.g. "4,7,9" becomes [4, 7, 9]. An
				// empty or missing value skips straight to the page forward.
				if(productType != null && !"".equals(productType)) {
					String[] productTypeStr = productType.split(",");
					Long[] productTypeIds = new Long[productTypeStr.length];
					for (int i=0; i < productTypeStr.length ; i++) {
						// A non-numeric entry makes parseLong throw NumberFormatException, and
						// nothing in this method catches it.
						productTypeIds[i]= Long.parseLong(productTypeStr[i]);
					}
					if (productTypeIds.length > 0) {
						JSONObject resultObj = AssetUtil.getInstance().visibleProductTypes(productTypeIds);
						if(resultObj != null){
							// Status is fixed at 200; a reply is sent only when the result carries
							// a message, otherwise the page forward is used.
							int status = 200;
							if(resultObj != null){
								if(resultObj.has("message")){
									String message = resultObj.get("message").toString();
									sendResponseAsXML(response, status, message, null);
									return null;
								}
							}
						}
					}
				}
			}
		}
		// Reached with no mode, with hiddenProductTypes, or when a branch above produced no direct
		// response.
		return mapping.findForward("productTypePage");
	}

	/**
	 * Builds the XML fragment for edit mode, or returns an empty string when the details hold no
	 * ComponentType table. Name and description are XML-encoded because sendResponseAsXML writes
	 * this fragment raw.
	 */
	private String getProductTypeInfo(Long productTypeID) throws Exception{
		DataObject prodTypeDO = CMDBUtil.getInstance().getProductTypeDetails(productTypeID);
		String fetchedData = "";
		Boolean isSoftware = false;
		if (prodTypeDO.containsTable("ComponentType")) {
			String productName = (String) prodTypeDO.getFirstValue("ComponentType","COMPONENTTYPENAME");
			// A null description is sent as "-" rather than an empty element.
			String productDesc = "-";
			if(prodTypeDO.getFirstValue("ComponentType","DESCRIPTION")!=null){
				productDesc = (String) prodTypeDO.getFirstValue("ComponentType","DESCRIPTION");
			}
			fetchedData += "<ID>"+productTypeID+"</ID>";
			fetchedData += "<NAME>"+ XSSEncoder.getInstance().encodeXML(productName) + "</NAME>";
			fetchedData += "<DESCRIPTION>"+ XSSEncoder.getInstance().encodeXML(productDesc) + "</DESCRIPTION>";
			// Category, resource type, default and software flags are sent only without an SCP
			// license; SCP clients get just id, name and description.
			if(!ServiceDeskUtil.getInstance().isSCPLicense()){
				fetchedData += "<CATEGORY>"+(Long) prodTypeDO.getFirstValue("ComponentType","RESOURCECATEGORYID")+"</CATEGORY>";
				Long resourceTypeId  =(Long) prodTypeDO.getFirstValue("ComponentType","RESOURCETYPEID");
				fetchedData += "<RESOURCETYPE>"+resourceTypeId+"</RESOURCETYPE>";
				Long rAssetTypeId = AssetUtil.getInstance().getResourceTypeId("Asset");  
				Long rcomponentTypeId = AssetUtil.getInstance().getResourceTypeId("Component");	  
				// PREVIOUSTYPE appears only when the product type's resource type is Asset or
				// Component, compared by intValue. For example, with Asset = 1 and Component = 2,
				// resource type 2 adds <PREVIOUSTYPE>2</PREVIOUSTYPE>.
				if(resourceTypeId.intValue() == rAssetTypeId.intValue() || resourceTypeId.intValue() == rcomponentTypeId.intValue()){ 
					fetchedData += "<PREVIOUSTYPE>"+resourceTypeId+"</PREVIOUSTYPE>";
				}
				fetchedData += "<DEFAULT>"+AssetUtil.getInstance().isDefaultProductType(productTypeID)+"</DEFAULT>";
				// The software flag is true only when the name equals the edited "Software"
				// product type name exactly, case included.
				if(productName.equals(AssetUtil.getInstance().getEditedProductType("Software"))){
				    isSoftware = true;
				}
				fetchedData += "<ISSOFTWARE>"+isSoftware+"</ISSOFTWARE>";
			}
		}
		return fetchedData;
	}

	/**
	 * Writes <start><status>…</status><message>…</message>[appendData]</start> as UTF-8 XML. Only
	 * the message is encoded, so callers must encode anything user-supplied in appendData
	 * themselves.
	 */
	private void sendResponseAsXML(HttpServletResponse response, int status, String message, String appendData) throws Exception{
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<start>");
		out.println("<status>"+status+"</status>");
		out.println("<message>"+ XSSEncoder.getInstance().encodeXML(message) + "</message>");
		// Null appendData adds nothing, while an empty string adds one blank line.
		if(appendData != null){
			out.println(appendData);
		}
		out.println("</start>");
		// Closing the writer commits the response, so nothing may be written after this call.
		out.close();
	}

	/**
	 * Sets up the product type details in the form.
	 * @param productTypeID the product type id.
	 * @param  form  the product type form.
	 * @param  request  the http request from the client.
	 * @exception  Exception 
	 */
	public void setProductTypeInfoInForm(Long productTypeID, ActionForm form, HttpServletRequest request) throws Exception {
		// Fills the form only when the details contain a ComponentType table; otherwise the form
		// and request are left as they were.
		logger.entering("ProductTypeDefAction","setProductTypeInfoInForm",new Object[]{productTypeID,form,request});
		SetUpCommonForm f = (SetUpCommonForm) form;

		DataObject prodTypeDO = CMDBUtil.getInstance().getProductTypeDetails(productTypeID);
		logger.log(Level.FINEST,"The product type details : {0}",prodTypeDO);
		if (prodTypeDO.containsTable("ComponentType")) {
			f.setItemID(productTypeID.toString());
			f.setName((String) prodTypeDO.getFirstValue("ComponentType","COMPONENTTYPENAME"));
			f.setDescription((String) prodTypeDO.getFirstValue("ComponentType","DESCRIPTION"));
			Long categoryId = (Long) prodTypeDO.getFirstValue("ComponentType","RESOURCECATEGORYID");
			Long resourceTypeId = (Long) prodTypeDO.getFirstValue("ComponentType","RESOURCETYPEID");
			Long rAssetTypeId = AssetUtil.getInstance().getResourceTypeId("Asset");
			// The asset field is set only when the resource type id matches the "Asset" type id,
			// compared by intValue; otherwise it keeps its earlier value.
			if(resourceTypeId.intValue()==rAssetTypeId.intValue()){
				f.setAsset(rAssetTypeId.toString());
			}
			f.setCategory(categoryId.toString());
			f.setResourceType(resourceTypeId.toString());
			request.setAttribute("productTypeName",(String) prodTypeDO.getFirstValue("ComponentType","COMPONENTTYPENAME"));
			// The page reads this flag, together with productTypeName, to know an existing product
			// type was loaded.
			request.setAttribute("categoryExists","true");
		
		}
		logger.exiting("ProductTypeDefAction","setProductTypeInfoInForm");

	}
	
}
