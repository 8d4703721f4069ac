/*
 * Serves the asset product-type admin page. With Assets enabled, it puts category and
 * resource-type lists and a hidden-type flag into the request, then forwards to the product-type
 * page. With mode=add on a POST, it adds the product type inside one user transaction, adding a CI
 * type too when the resource type allows it. It then answers with a small XML document holding a
 * status, a message and, on success, the new component type id. Names that clash with the edited
 * User or Department CI types, or with hidden CI type names, are rejected before any write.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

/**
 * Class for creating ComponentType for the assets
 */
public class ProductTypeDefAction extends Action {

	private static Logger logger = Logger.getLogger(ProductTypeDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// If the Assets module is off, the action stops here before any data is loaded.
		if (!(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")))
                    {
			return mapping.findForward("AuthError");
                    }

		logger.log(Level.INFO, "Inside ProductTypeDefAction ......... ");
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		SetUpCommonForm commonForm = (SetUpCommonForm) form;
		commonForm.getItemID();

		// If either lookup fails, the error is logged and the page still renders, without those
		// lists.
		try {
			Hashtable categoryHash = AssetUtil.getInstance().getCategoryDetails();
			Hashtable resourceTypeHash = AssetUtil.getInstance().getResourceTypeDetails();
                        ServiceDeskUtil.getAsArrayList(categoryHash, request, "categoryList");
                        ServiceDeskUtil.getAsArrayList(resourceTypeHash, request, "resourceTypeList");
		} catch (Exception ce) {
			logger.log(Level.SEVERE, "Exception while fetching the Asset categories ", ce);
		}
		
		HashMap hiddenComponentTypes = AssetUtil.getInstance().getHiddenComponentTypes();
		// Any single hidden component type is enough to set the flag.
		if(!hiddenComponentTypes.isEmpty()) {
			request.setAttribute("isProductTypeHidden", true);
		}
		

		String mode = request.getParameter("mode");
		if (mode != null && "add".equals(mode)) {
			// Adds are accepted only over POST; a GET with mode=add is sent to AuthError.
			if(!"POST".equals(request.getMethod())) {
				return mapping.findForward("AuthError");
			}
			// The message starts as the success text and is overwritten on each rejection or
			// failure path.
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.success");
			DataObject addedMod = null;

			try {
				String name = commonForm.getName();
				List hiddenCITypeNames = CMDBUtil.getInstance().getHiddenCITypeNames();
				String user = CMDBUtil.getInstance().getEditedCIType("User");
				String deparment = CMDBUtil.getInstance().getEditedCIType("Department");

				// Both rejection branches only set a message. They leave addedMod null, so no
				// transaction starts and the reply status stays -1.
				if ((name != null) && (((name.equals(user)) || (name.equals(deparment))))) {
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.duplicate").replace("{0}", name);
				} else if(name != null && hiddenCITypeNames!=null && hiddenCITypeNames.contains(name)){
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.asset.productType.productTypeInHiddenList").replace("{0}", name);
				} else {
					// Begin, add, optional CI type creation and commit run as one unit, so an
					// exception at any step rolls back the product type as well.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					addedMod = CommonAssetUtil.getInstance().addProductTypeInfo(form);
					
					//If the resource type allows it, create a CI type
					//from the added product type.
					SetUpCommonForm setupForm = (SetUpCommonForm) form;
					String resourceType = setupForm.getResourceType();
					// A null or non-numeric resource type throws NumberFormatException here, which
					// the generic catch reports as the default error.
					Long resourceTypeId = new Long(resourceType);
					if(CommonAssetUtil.getInstance().creatableCIType(resourceTypeId))
					{
						CMDBUtil.getInstance().createCITypeFormProductType(addedMod);
					}
					
					
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
			} catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
				// These entries map database error codes to localized messages and are passed to
				// handleException together with the error code.
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.duplicate"));
				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.nullvalue"));
				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.defaulterror"));
				
				// the product type was added but creating its CI type failed
				if(addedMod != null)
				{
					ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproductcitype.failure.duplicate"));
					addedMod = null; // report the add as failed
				}
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.SEVERE, "Exception while adding the product type details ", dae);
				// The message is built from the operation_failed request attribute, followed by
				// the form name in brackets.
				message = (String) request.getAttribute("operation_failed") + " [ " + commonForm.getName() + " ]";
			} catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.defaulterror"), true);
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product Type ", "Error while adding product type details.", e.toString(), 1, 1);
				logger.log(Level.SEVERE, " Exception while adding the product type details : ", e);
				message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.failure.defaulterror");
				addedMod = null;
			}
			// The status is 200 only when addedMod survived every step; rejections and failures
			// keep -1. For example, a name equal to the edited User CI type gives status -1 with
			// the duplicate message and no id.
			int status = -1;
			String appendData = null;
			if (addedMod != null) {
				status = 200;
				// The id comes from the first ComponentType row of the added data object.
				Row row = addedMod.getFirstRow("ComponentType");
				appendData = "<id>" + row.get("COMPONENTTYPEID") + "</id>";
			}
			sendResponseAsXML(response, status, message, appendData);
			// Returning null tells Struts that the response has already been written and no
			// forward is needed.
			return null;
		}
		return mapping.findForward("productTypePage");
	}

	/**
	 * Only the message is XML-encoded. appendData is written as it stands, so callers must pass
	 * well-formed markup.
	 */
	private void sendResponseAsXML(HttpServletResponse response, int status, String message, String appendData) throws Exception {
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<start>");
		out.println("<status>" + status + "</status>");
		out.println("<message>" + XSSEncoder.getInstance().encodeXML(message) + "</message>");
		if (appendData != null) {
			out.println(appendData);
		}
		out.println("</start>");
		out.close();
	}
}
