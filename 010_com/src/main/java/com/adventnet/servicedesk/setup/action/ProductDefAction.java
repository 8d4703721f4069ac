/*
 * Struts action for administering product definitions (ComponentDefinition rows) and their vendor
 * links (ComponentVendor rows). execute dispatches on the "mode" request parameter. Without a mode
 * it prepares the product page or an add-product popup, and can insert a product submitted from
 * the form. Each named mode instead writes a small XML (or plain-text) reply for an asynchronous
 * caller and returns null. Most writes run inside a user transaction begun and committed here and
 * rolled back through ServiceDeskUtil.rollback on failure. The update path, saveProductInfo, also
 * reconciles asset, CI, depreciation and open purchase-request/order rows with the edited product,
 * and the isProductUsedIn* queries guard deletion and choose edit-confirmation messages.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.ProductDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no per-request state in fields; everything a request needs is passed through parameters,
 * the form bean and request attributes, so one instance can serve concurrent requests.
 */
public class ProductDefAction extends Action
{
	private static Logger logger = Logger.getLogger(ProductDefAction.class.getName());
	
	/**
	 * Returns null whenever the reply has already been written to the response (every XML mode and
	 * the confirmation text); otherwise returns a forward, ending at "productPage" when no branch
	 * forwarded elsewhere.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		
        // The Assets module gate runs before anything else, so every mode, including the page
        // render, yields AuthError while the module is off.
        if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
        {
            return mapping.findForward("AuthError");
        }
        ProductDefForm f = (ProductDefForm) form;

		String mode = request.getParameter("mode");
		SDResourceBundle bnd = new SDResourceBundle(request);
		// A missing mode means a full page request: either plain display, opening one of the two
		// add popups, or a form submission that adds a product.
		if (mode == null)
		{
			request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
			try
			{
				// The currency symbol is optional decoration; if the default-currency lookup
				// throws, "$" is used and page preparation carries on.
				try
				{
					request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());
				}
				catch (Exception ex)
				{
					request.setAttribute("currency", "$");
				}
				String isNewAssetPage = request.getParameter("isNewAssetPage");
				// Only the exact string "true" selects the reduced list of component types without
				// workstation and software; any other value, or none, loads every type.
				if(isNewAssetPage!=null && isNewAssetPage.equals("true"))
				{
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentTypeWithoutWorkstationAndSW(), request, "componentTypeArrayList");
				}
				else
				{
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), request, "componentTypeArrayList");
				}
				// Puts the depreciation method names on the request for the page's depreciation
				// controls; every page render needs it, whichever branch follows.
				new DepreciationUtil().setDepreciationMethodName(request);

				// Check for popup window request
				String popup = request.getParameter("popup");
				String popupSW = request.getParameter("popupSW");
				//For add new Product
				String addButton = f.getAddButton();
				String addNew = f.getAddNew();

				// A null addButton means the form was not submitted for adding; the request then
				// either opens a popup or falls through to the product page listing.
				if (addButton == null)
				{
					// The generic popup preselects the component type from the typeId parameter
					// when present; addNew is set so the later submission comes back to the popup
					// rather than the main page.
					if (popup != null && popup.equals("true"))
					{
						f.setAddNew("true");
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSWExceptSWProduct(), request, "softwareList");
						String productID = request.getParameter("typeId");
						if (productID != null)
						{
							f.setComponentType(productID);
						}
						return mapping.findForward("productPopUpPage");
					}
					
					// The software popup fixes the component type to the software type. If no such
					// type row exists, getSWComponentTypeId returns null, toString throws, and the
					// catch records a failure message while the popup still opens with no type
					// set.
					if (popupSW != null && popupSW.equals("true"))
					{
						f.setAddNew("true");
						f.setIsPopUpSW("true");
						try
						{
							Long swCompTypeId = getSWComponentTypeId();
							f.setComponentType(swCompTypeId.toString());
						}
						catch (Exception e)
						{
							e.printStackTrace();
							logger.log(Level.SEVERE, e.getMessage(), e);
							ServiceDeskUtil.addFailureMessage(request, e.getMessage(), true);
						}
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSWExceptSWProduct(), request, "softwareList");
						return mapping.findForward("productPopUpPageSW");
					}
				}
				else
				{
					// Start of adding product.
					DataObject addedCatg = null;
					// Read before setFormValuesNull runs; that method touches neither isPopUpSW
					// nor addNew (captured earlier), so both still choose the return page after
					// the form is cleared.
					String isPopUpSW = f.getIsPopUpSW();
					try
					{
						// The product and its depreciation data are committed in this first
						// transaction; the optional vendor link below is written in a second,
						// separate transaction, so a vendor failure leaves the committed product
						// in place.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						addedCatg = addProductInfo(form, request);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						// Clears the form so the main page re-renders empty after a successful
						// add; name, manufacturer and id for the popup are then taken from the
						// stored row, not the form.
						setFormValuesNull(f);
						
						// COMPONENTID is read from the DataObject returned by addProductInfo,
						// which is where the id of the newly stored definition is available.
						Long itID = (Long) addedCatg.getFirstValue("ComponentDefinition", "COMPONENTID");
						if (addNew != null && addNew.equals("true"))
						{
							String vendorStr = f.getVendorID();
							// A vendor link is created only when a vendor was picked. The price is
							// optional; a non-numeric price or vendor id throws
							// NumberFormatException, which lands in the generic catch below.
							if (vendorStr != null && !vendorStr.equals(""))
							{
								DataObject compVendorDO = ResourcesUtil.getInstance().constructDataObject();
								Row compVendorRow = new Row("ComponentVendor");
								compVendorRow.set("COMPONENTID", itID);
								compVendorRow.set("VENDORID", new Long(vendorStr));
								String price = f.getPrice();
								if (price != null && !price.equals(""))
								{
									compVendorRow.set("COMPONENTPRICE", ServiceDeskUtil.getDouble2Dec(new Double(price)));
								}
								compVendorDO.addRow(compVendorRow);
								ResourcesUtil.getInstance().getUserTransaction().begin();
								ResourcesUtil.getInstance().add(compVendorDO);
								ResourcesUtil.getInstance().getUserTransaction().commit();
							}

							f.setItemID(itID.toString());
							f.setName((String) addedCatg.getFirstValue("ComponentDefinition", "COMPONENTNAME"));
							f.setManufacturer((String) addedCatg.getFirstValue("ComponentDefinition", "MANUFACTURERNAME"));
							// closeWindow, together with itemID, name and manufacturer just set on
							// the form, lets the popup page close itself and report the new
							// product; the popup variant follows the isPopUpSW flag.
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
					catch (DataAccessException dae)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
						Hashtable ht = new Hashtable();
						ht.put("ER_DUP_ENTRY", bnd.getString("sdp.admin.product.addproduct.samename"));
						ht.put("ER_NO_REFERENCED_ROW", bnd.getString("sdp.admin.product.mandatory.added.error"));
						ht.put("ER_BAD_NULL_ERROR", bnd.getString("sdp.admin.product.mandatory.added.error.setnull"));
						ht.put("Default_Message", dae.getMessage());
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
						logger.log(Level.SEVERE, "Exception while adding the product details ", dae);
						// Only popup submissions (addNew "true") go back to a popup; a failed add
						// from the main page falls through to the product page, where the failure
						// message is shown.
						if (addNew != null)
						{
							if (addNew.equals("true"))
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
					catch (Exception e)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
						ServiceDeskUtil.addFailureMessage(request, "Error : [ " + e.getMessage() + " ]", true);
						logger.log(Level.SEVERE, " Exception while adding the product details : ", e);
						if (addNew != null)
						{
							if (addNew.equals("true"))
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
			}
			catch (Exception e)
			{
				String message = bnd.getString("sdp.admin.product.getproducttype.error");
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}

			// Reached on every non-returning path of the no-mode branch, so productPage always has
			// softwareList available.
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSWExceptSWProduct(), request, "softwareList");
		}
		else 
		{

			// The product id for edit, update and the rollback messages comes from the form's
			// itemID, not from a request parameter; the other modes read their own parameters.
			String productID = f.getItemID();

			if ("edit".equals(mode))
			{
				// On success the message stays "fetched" and status is 200; on any failure status
				// stays -1 and the message is whatever operation_failed holds.
				String message = "fetched";
				String fetchedTagData = "";
				boolean isDataFetched = false;
				try
				{
					// new Long throws NumberFormatException on a missing or non-numeric itemID;
					// that lands in the last catch with the generic fetch-error text.
					fetchedTagData = getProductInfo(new Long(productID));
					isDataFetched = true;
				}
				catch (ServiceDeskException sde)
				{
					sde.printStackTrace();
					Hashtable ht = new Hashtable();
					// handleException is expected to leave its chosen text in the operation_failed
					// request attribute, which is read back as the reply message just below.
					ht.put("ER_NO_DATA_EXISTS", bnd.getString("sdp.admin.product.editproduct.notexists"));
					ht.put("Default_Message", sde.getMessage());
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
					message = (String) request.getAttribute("operation_failed");
				}
				catch (DataAccessException dae)
				{
					dae.printStackTrace();
					Hashtable ht = new Hashtable();
					ht.put("Default_Message", dae.getMessage());
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					message = (String) request.getAttribute("operation_failed");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.product.fetch.error"), true);
					message = (String) request.getAttribute("operation_failed");
				}
				int status = -1;
				if (isDataFetched)
					status = 200;
				sendResponseAsXML(response, status, message, fetchedTagData);
				return null;
			}
			else if ("editProductVendor".equals(mode))
			{
				boolean isDataFetched = false;
				String message = "";
				String fetchedTagData = "";
				try
				{
					// The product-vendor id comes straight from the request; any failure,
					// including an unparsable id, is reported with the vendor error text and
					// status -1.
					fetchedTagData = getProductVendorDetails(new Long(request.getParameter("productVendorId")));
					isDataFetched = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.purchase.newpo.vendor.errmsg"), true);
					message = (String) request.getAttribute("operation_failed");
				}
				int status = -1;
				if (isDataFetched)
					status = 200;
				sendResponseAsXML(response, status, message, fetchedTagData);
				return null;
			}
			else if ("delete".equals(mode))
			{
				// Every state-changing mode (delete, update, add, deleteVendor, addvendor) refuses
				// non-POST requests with AuthError before touching data.
				if (!"POST".equals(request.getMethod()))
				{
					return mapping.findForward("AuthError");
				}

				String message = null;
				boolean isDeleted = false;
				String deletedId = null;
				String[] prodid = request.getParameterValues("productId");
				// The combined cases are tested before the single ones so the most specific
				// message wins: a product with assets and purchase orders but no requests fails
				// the first test, matches the second and gets the asset-PO text. In every blocked
				// case isDeleted stays false, so the reply carries status -1 with the explanation.
				if(isProductUsedInAsset(prodid) && isProductUsedInPO(prodid) && isProductUsedInPR(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetpoprassociation.errormessage");
				}
				else if(isProductUsedInAsset(prodid) && isProductUsedInPO(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetpoassociation.errormessage");
				}
				else if(isProductUsedInAsset(prodid) && isProductUsedInPR(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetprassociation.errormessage");
				}
				else if(isProductUsedInPO(prodid) && isProductUsedInPR(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.poprassociation.errormessage");
				}
				else if(isProductUsedInAsset(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.assetassociation.errormessage");
				}
				else if(isProductUsedInPO(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.poassociation.errormessage");
				}
				else if(isProductUsedInPR(prodid))
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.product.prassociation.errormessage");
				}
				else
				{
					// This text is used only if the deletion succeeds; the catches replace it with
					// the failure message.
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.deleteproduct.success");
					try
					{
						isDeleted = true;
						// Builds the id list for the audit log, e.g. {"5","7"} gives "5 ,7".
						for (int i = 0; i < prodid.length; i++)
						{
							if (i == 0)
							{
								deletedId = prodid[i];
							}
							else
							{
								deletedId = deletedId + " ," + prodid[i];
							}
						}
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// ComponentVendor rows that carry these COMPONENTIDs are removed first and
						// the definitions second, inside one transaction, so a failure on either
						// rolls back both.
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentVendor", "COMPONENTID"), prodid, 8));
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), prodid, 8));
						ResourcesUtil.getInstance().getUserTransaction().commit();
						
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Product Id(s): " + deletedId + " has deleted.", "", 2, 3);
						ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.admin.product.deleteproduct.success"));
						isDeleted = true;
					}
					catch (DataAccessException dae)
					{
						// Failure replies carry status -1; ER_ROW_IS_REFERENCED maps to the "being
						// used" text for references the checks above did not cover.
						isDeleted = false;
						ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : " + productID);
						logger.log(Level.SEVERE, "Exception occurred while deleting product.", dae);
						Hashtable ht = new Hashtable();
						ht.put("ER_NO_DATA_EXISTS", bnd.getString("sdp.admin.product.doesnotexists"));
						ht.put("ER_ROW_IS_REFERENCED", bnd.getString("sdp.admin.product.deleteproduct.beingused"));
						ht.put("Default_Message", dae.getMessage());
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
						message = (String) request.getAttribute("operation_failed");
					}
					catch (Exception e)
					{
						isDeleted = false;
						ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : " + productID);
						logger.log(Level.SEVERE, "Exception occurred while deleting product.", e);
						ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.admin.product.deleteproduct.failure.defaulterror"), true);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Error while deleting product.", e.toString(), 1, 3);
						message = (String) request.getAttribute("operation_failed");
						e.printStackTrace();
					}
				}
				
				int status = -1;
				if (isDeleted)
					status = 200;
				sendResponseAsXML(response, status, message, null);
				return null;
			}
			else if ("confirmPOPRAssociation".equals(mode))
			{
				// Both ids must parse as longs and the product name must be present; a bad value
				// throws out of execute. getEditProductPopUpContent always returns a non-null key,
				// so this branch always writes the plain-text reply and returns.
				Long productId = new Long(request.getParameter("productId"));
				Long productTypeId = new Long(request.getParameter("componentTypeId"));
				String productName = request.getParameter("productName");
				String message = getEditProductPopUpContent(productId, productName,productTypeId);
				if(message != null)
				{
					response.setContentType("text/plain");
					response.setCharacterEncoding("UTF-8");
					PrintWriter out = response.getWriter();
					out.println(message);
					out.close();
					return null;
				}
			}
			else if ("update".equals(mode))
			{
				if (!"POST".equals(request.getMethod()))
				{
					return mapping.findForward("AuthError");
				}

				// The success text is replaced by the operation_failed text or, for a generic
				// exception, by that exception's own message; this is how the localized
				// product-type error thrown by saveProductInfo reaches the client.
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.updateproduct.msg.updated");
				boolean isUpdated = false;
				try
				{
					ResourcesUtil.getInstance().getUserTransaction().begin();
					// saveProductInfo's changes to assets, CIs, depreciation and purchase items
					// all share this one transaction and roll back together on any exception.
					saveProductInfo(bnd, new Long(productID), form, request);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					isUpdated = true;
				}
				catch (ServiceDeskException sde)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS", bnd.getString("sdp.admin.product.updateproduct.notexists"));
					ht.put("Default_Message", "Error while saving the Product Details.");
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while saving the product.", sde);
					message = (String) request.getAttribute("operation_failed");
				}
				catch (DataAccessException dae)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", bnd.getString("sdp.admin.product.addproduct.samename"));
					ht.put("ER_NO_REFERENCED_ROW", bnd.getString("sdp.admin.product.mandatory.error"));
					ht.put("ER_BAD_NULL_ERROR", bnd.getString("sdp.admin.product.mandatory.error.setnull"));
					ht.put("Default_Message", bnd.getString("sdp.admin.product.saveproduct.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while saving the product details ", dae);
					// productID is exposed as a request attribute on the failure paths only.
					request.setAttribute("productID", productID);
					message = (String) request.getAttribute("operation_failed");
				}
				catch (Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID);
					ServiceDeskUtil.addFailureMessage(request, "Error [ " + e.getMessage() + " ]", true);
					logger.log(Level.SEVERE, " Exception while saving the product details : ", e);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product","Error while updating product details.",e.toString(), 1, 2);
					request.setAttribute("productID", productID);
					message = (e.getMessage() != null) ? e.getMessage() : bnd.getString("sdp.admin.product.saveproduct.failure.defaulterror");
					e.printStackTrace();
				}
				int status = -1;
				if (isUpdated)
					status = 200;
				sendResponseAsXML(response, status, message, null);
				return null;
			}
			else if ("add".equals(mode))
			{
				if (!"POST".equals(request.getMethod()))
				{
					return mapping.findForward("AuthError");
				}

				boolean isProductAdded = false;
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.details.added.success");
				DataObject addedCatg = null;
				try
				{
					// The product insert is committed on its own; isProductAdded is set as soon as
					// that commit succeeds, so status is 200 even if the image rewrite or vendor
					// link below fails, and only the message then reports that failure.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					addedCatg = addProductInfo(form, request);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					isProductAdded = true;
					Long itID = (Long) addedCatg.getFirstValue("ComponentDefinition", "COMPONENTID");
					// The inline-image rewrite needs the stored component id, so it runs after the
					// commit and outside any transaction begun here.
					addedCatg = changeImageDesc(itID, request);
					String vendorStr = request.getParameter("vendorId");
					try
					{
						// The vendor link is optional; warranty years and months are stored as the
						// raw request strings, and a maintenance vendor is set only when a
						// non-blank id was sent.
						if (vendorStr != null && !vendorStr.equals(""))
						{
							DataObject compVendorDO = ResourcesUtil.getInstance().constructDataObject();
							Row compVendorRow = new Row("ComponentVendor");
							compVendorRow.set("COMPONENTID", itID);
							compVendorRow.set("VENDORID", new Long(vendorStr));
							String price = f.getPrice();
							if (price != null && !price.equals(""))
							{
								compVendorRow.set("COMPONENTPRICE", ServiceDeskUtil.getDouble2Dec(new Double(price)));
							}
							compVendorRow.set("WARRANTYPERIODYRS", request.getParameter("years"));
							compVendorRow.set("WARRANTYPERIODMTHS", request.getParameter("months"));
							if(request.getParameter("maintanenceVendor") != null && !request.getParameter("maintanenceVendor").trim().equals(""))
							{
								compVendorRow.set("MAINTVENDORID", new Long(request.getParameter("maintanenceVendor")));
							}
							compVendorRow.set("COMMENTS", request.getParameter("comments"));
							compVendorDO.addRow(compVendorRow);
							ResourcesUtil.getInstance().getUserTransaction().begin();
							ResourcesUtil.getInstance().add(compVendorDO);
							ResourcesUtil.getInstance().getUserTransaction().commit();

						}

					}
					catch (Exception e)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product vendor association.");
						ServiceDeskUtil.addFailureMessage(request, "Error : [ " + e.getMessage() + " ]", true);
						message = (String) request.getAttribute("operation_failed");
						e.printStackTrace();
					}
				}
				catch (DataAccessException dae)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", bnd.getString("sdp.admin.product.addproduct.samename"));
					ht.put("ER_NO_REFERENCED_ROW", bnd.getString("sdp.admin.product.mandatory.added.error"));
					ht.put("ER_BAD_NULL_ERROR", bnd.getString("sdp.admin.product.mandatory.added.error.setnull"));
					ht.put("Default_Message", dae.getMessage());
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					logger.log(Level.SEVERE, "Exception while adding the product details ", dae);
					message = (String) request.getAttribute("operation_failed");
				}
				catch (Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
					ServiceDeskUtil.addFailureMessage(request, "Error : [ " + e.getMessage() + " ]", true);
					logger.log(Level.SEVERE, " Exception while adding the product details : ", e);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product","Error while adding product details.",e.toString(), 1, 1);
					message = (String) request.getAttribute("operation_failed");
				}
				int status = -1;
				if (isProductAdded)
					status = 200;
				sendResponseAsXML(response, status, message, null);
				return null;
			}
			else if ("deleteVendor".equals(mode))
			{
				if (!"POST".equals(request.getMethod()))
				{
					return mapping.findForward("AuthError");
				}

				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.success");
				boolean isVendorDeleted = false;
				// A vendor link that AssetUtil reports as in use is never deleted; the reply then
				// carries status -1 and the deletepoerror message.
				String[] prodVendor = request.getParameterValues("componentVendorId");
				String deletedId = null;
				int status = -1;
				if(!(AssetUtil.getInstance().isVendorProductAssociationInUse(prodVendor)))
				{
					try
					{
						Criteria criteria = new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), request.getParameterValues("componentVendorId"), 8);
						ResourcesUtil.getInstance().delete(criteria);
						ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.success"));					
						// Builds the id list for the audit log after the delete has run, e.g.
						// {"3","9"} gives "3 ,9".
						for (int i = 0; i < prodVendor.length; i++)
						{
							if (i == 0)
							{
								deletedId = prodVendor[i];
							}
							else
							{
								deletedId = deletedId + " ," + prodVendor[i];
							}
						}
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", "Product-Vendor association Id(s): " + deletedId + " has deleted.", "", 2, 3);
						isVendorDeleted = true;
					}
					catch (DataAccessException dae)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
						logger.log(Level.SEVERE, " Exception while trying to delete Product-Vendor details.", dae);
						Hashtable ht = new Hashtable();
						ht.put("ER_ROW_IS_REFERENCED", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.noreference"));
						ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.defaulterror"));
						ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
						message = (String) request.getAttribute("operation_failed");
					}
					catch (Exception dae)
					{
						ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
						logger.log(Level.SEVERE, message, dae);
						ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.deletion.failure.defaulterror"), true);
						message = (String) request.getAttribute("operation_failed");
					}
					if (isVendorDeleted)
						status = 200;
				}
				else
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorproductassociation.deletepoerror");
				}
				
				sendResponseAsXML(response, status, message, null);
				return null;

			}
			else if ("addvendor".equals(mode))
			{
				if (!"POST".equals(request.getMethod()))
				{
					return mapping.findForward("AuthError");
				}

				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.success");
				
				StringBuffer vendorBuf = new StringBuffer();
        		String updateData = null;
				boolean isVendorAdded = false;
				try
				{
					DataObject compVendorDO = null;
					Row compVendorRow = null;

					// Without productVendorId a new ComponentVendor row is built and later
					// inserted; with it, the existing row is loaded and later updated. The same
					// request fields fill both.
					if (request.getParameter("productVendorId") == null)
					{
						compVendorRow = new Row("ComponentVendor");
						compVendorDO = ResourcesUtil.getInstance().constructDataObject();
					}
					else
					{
						compVendorDO = DataAccessUtil.getInstance().get("ComponentVendor", new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), request.getParameter("productVendorId"), 0));
						compVendorRow = compVendorDO.getFirstRow("ComponentVendor");
					}
					compVendorRow.set("COMPONENTID", new Long(request.getParameter("itemID")));
					compVendorRow.set("VENDORID", new Long(request.getParameter("vendorId")));

					ServiceDeskUtil.getInstance();
					// The price, years, months and tax rate parameters must all be present and
					// numeric; a missing or bad value throws and lands in the generic catch, whose
					// reply message includes the exception text.
					compVendorRow.set("COMPONENTPRICE", ServiceDeskUtil.getDouble2Dec(new Double(request.getParameter("price"))));
					compVendorRow.set("WARRANTYPERIODYRS", new Long(request.getParameter("years")));
					compVendorRow.set("WARRANTYPERIODMTHS", new Long(request.getParameter("months")));
					
					vendorBuf.append("Product-Vendor association details -");
					vendorBuf.append("Product Id: "+request.getParameter("itemID"));
					vendorBuf.append(", Vendor Id: "+request.getParameter("vendorId"));
					vendorBuf.append(", Componenet Price: $"+request.getParameter("price"));
					vendorBuf.append(", Warranty Period: "+request.getParameter("years")+" years and "+request.getParameter("months")+" months.");
					
					String maintVendor = request.getParameter("maintanenceVendor");
					// A maintenance vendor of "", or the literal text "null", leaves MAINTVENDORID
					// untouched.
					if (maintVendor != null && !maintVendor.equals("") && !maintVendor.equals("null"))
					{
						compVendorRow.set("MAINTVENDORID", new Long(maintVendor));
					}

					compVendorRow.set("COMMENTS", request.getParameter("comments"));
					compVendorRow.set("TAXRATE", new Double(request.getParameter("taxrate")));
					ResourcesUtil.getInstance().getUserTransaction().begin();
					if (request.getParameter("productVendorId") == null)
					{
						compVendorDO.addRow(compVendorRow);
						ResourcesUtil.getInstance().add(compVendorDO);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", vendorBuf.toString(), "", 2, 1);
					}
					else
					{
						compVendorDO.updateRow(compVendorRow);
						ResourcesUtil.getInstance().update(compVendorDO);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", vendorBuf.toString(), "", 2, 2);
						// updateData is set only on the update path and is sent as an updatedata
						// element, letting the client tell an edit from an addition.
						updateData = "update";
					}
					ResourcesUtil.getInstance().getUserTransaction().commit();
					isVendorAdded = true;
				}
				catch (DataAccessException dae)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
					logger.log(Level.SEVERE, " Exception while trying to add new Product-Vendor details.", dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.duplicate"));
					ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.noreference"));
					ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.nullvalue"));
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					message = (String) request.getAttribute("operation_failed");
				}
				catch (Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
					message = "Exception while trying to add new Product-Vendor details. [ " + e.getMessage() + "]";
					logger.log(Level.SEVERE, message, e);
					ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product","Error while trying to add new Product-Vendor details.",e.toString(), 1, 1);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.addition.failure.defaulterror"), true);
				}
				int status = -1;
				if (isVendorAdded)
					status = 200;
				sendResponseAsXML(response, status, message, null,updateData);
				return null;
			}
			else if ("showprodutvendor".equals(mode))
			{
				ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(), request, "vendorArrayList");
				// Fills the warranty dropdowns: 11 entries give years "0" to "10", 12 entries give
				// months "0" to "11".
				getAsArrayList(11, request, "yearsArrayList");
				getAsArrayList(12, request, "monthsArrayList");
				// -1 stands for "no product chosen" when itemID is absent or blank.
				Long itemId = new Long(-1);
				if(request.getParameter("itemID")!=null && !request.getParameter("itemID").trim().equals(""))
				{
					itemId = new Long(request.getParameter("itemID"));
					
				}
				request.setAttribute("selectedProduct", request.getParameter("product"));
				try
				{
					request.setAttribute("itemID", itemId);
					request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());
				}
				catch (Exception e)
				{
					request.setAttribute("currency", "$");
					String msg = bnd.getString("sdp.admin.product.currenyerror");
					logger.log(Level.SEVERE, msg, e);
				}

				return mapping.findForward("showprodutvendor");
			}
		}
		// Default forward for the no-mode path and for any mode that matched no branch.
		return mapping.findForward("productPage");
	}

	/**
	 * This method take care about the product details have to save in
	 * database when add new Product.
	 */
	private DataObject addProductInfo(ActionForm form, HttpServletRequest request) throws Exception
	{
		// Builds a single DataObject with the definition row plus an optional laptop-marker row
		// and an optional software-link row, stores it, saves depreciation for the new id and
		// writes the audit log. The caller owns the transaction, so a failure here rolls back with
		// the caller.
		ProductDefForm f = (ProductDefForm) form;
		StringBuffer productBuf = new StringBuffer();
		
		String componentName = f.getName();
		logger.log(Level.FINEST, "componentName : {0}", componentName);

		String description = request.getParameter("description");
		logger.log(Level.FINEST, "description : {0}", description);

		String manufacturer = f.getManufacturer();
		String componentType = f.getComponentType();
		String wsType = f.getWsType();
		String partNo=f.getPartNo();
		Double cost = f.getCost();
		String isSoftwareSelected = f.getIsSoftwareSelected();
		DataObject addProdDO = null;
				
		DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
		boolean isServiceCatalogEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
		Row componentRow = new Row("ComponentDefinition");
		// The name is trimmed before storage; a null name throws here and is reported by the
		// caller's catch.
		componentRow.set("COMPONENTNAME", componentName.trim());
		componentRow.set("MANUFACTURERNAME", manufacturer);
		// The component type from the form must parse as a long.
		componentRow.set("COMPONENTTYPEID", new Long(componentType));
		componentRow.set("PARTNO", partNo);
		
		// COST is stored only while the ServiceCatalog module is enabled; in that case cost must
		// be non-null, because the log line below calls toString on it.
		if (isServiceCatalogEnabled)
		{
			componentRow.set("COST", ServiceDeskUtil.getDouble2Dec(cost));
		}
		
		componentRow.set("COMMENTS", description);
		
		productBuf.append("Product added - \n");
		productBuf.append("ProductTypeId: "+ componentType);
		productBuf.append(", Name: "+componentName);
		productBuf.append(", Manufacturer: "+manufacturer);
		productBuf.append(", Part No.: "+partNo);
		if (isServiceCatalogEnabled)
		{
			productBuf.append(", Cost: "+cost.toString());
		}
		productBuf.append(", Description: "+description);
		
		// The laptop marker row exists only when the workstation type is "Laptop"; it copies the
		// COMPONENTID value the new definition row holds at this point.
		if (wsType != null && wsType.equals("Laptop"))
		{
			Boolean isLaptopBoolean = new Boolean(true);
			Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
			componentLaptopRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
			componentLaptopRow.set("ISLAPTOP", isLaptopBoolean);
			dObject.addRow(componentLaptopRow);
		}
		
		dObject.addRow(componentRow);
		if (isSoftwareSelected != null && isSoftwareSelected.equals("true"))
		{
			Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
			componentSoftwareRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
			// Only the first element of the associated software list is linked; the array must be
			// non-null and non-empty when isSoftwareSelected is "true".
			Long softwareList[] = f.getAssociatedSoftwareList();
			componentSoftwareRow.set("SOFTWAREID", softwareList[0]);
			dObject.addRow(componentSoftwareRow);
		}
				
		// The DataObject is added and then passed to update; the DataObject returned by update is
		// the one read for COMPONENTID here and handed back to execute.
		ResourcesUtil.getInstance().add(dObject);
		addProdDO = ResourcesUtil.getInstance().update(dObject);
		
		if (addProdDO.containsTable("ComponentDefinition"))
		{
			Row depRow = addProdDO.getFirstRow("ComponentDefinition");
			Long componentId = (Long) depRow.get("COMPONENTID");
			TreeMap tm = new TreeMap();
			// Depreciation values are read from the form into a TreeMap and saved against the new
			// component id.
			tm = new DepreciationUtil().getFormDepreciationInfoAsTreeMap(f);
			new DepreciationUtil().saveProductDepreciationInfo(componentId, tm);

		}
		
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", productBuf.toString(), "", 2, 1);
		logger.exiting("ProductDefAction", "addProductInfo", addProdDO);
		return addProdDO;
	}

	/**
	 * Fetches the product-vendor association details from the database
	 * as XML tags.
	 * @throws Exception 
	 */
	private String getProductVendorDetails(Long productVendorId) throws Exception
	{
		// Returns the product-vendor row as concatenated XML elements for sendResponseAsXML, or an
		// empty string when no row matches. Null warranty parts become "0", a null maintenance
		// vendor an empty element, blank comments "-", and free-text comments are XML-encoded; the
		// tax rate is written as-is, so an absent one appears as "null".
		DataObject dObj = DataAccessUtil.getInstance().get("ComponentVendor", new Criteria(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"), productVendorId, 0));
		Row row = null;
		String fetchedData = "";
		if (dObj.containsTable("ComponentVendor"))
		{	
			row = dObj.getFirstRow("ComponentVendor");
			fetchedData += "<COMPONENTVENDORID>" + productVendorId + "</COMPONENTVENDORID>";
			fetchedData += "<COMPONENTID>" + row.get("COMPONENTID") + "</COMPONENTID>";
			fetchedData += "<VENDORID>" + row.get("VENDORID") + "</VENDORID>";
			fetchedData += "<COMPONENTPRICE>" + AssetUtil.getInstance().getNumberInDecimalFormat((Double) row.get("COMPONENTPRICE")) + "</COMPONENTPRICE>";
			fetchedData += "<WARRANTYPERIODYRS>"+ (row.get("WARRANTYPERIODYRS") == null ? "0" : row.get("WARRANTYPERIODYRS"))+ "</WARRANTYPERIODYRS>";
			fetchedData += "<WARRANTYPERIODMTHS>"+ (row.get("WARRANTYPERIODMTHS") == null ? "0" : row.get("WARRANTYPERIODMTHS"))+ "</WARRANTYPERIODMTHS>";
			fetchedData += "<TAXRATE>" + (row.get("TAXRATE"))+ "</TAXRATE>";
			fetchedData += "<MAINTVENDORID>" + ((row.get("MAINTVENDORID") == null) ? "" : (row
					.get("MAINTVENDORID"))) + "</MAINTVENDORID>";
			fetchedData += "<COMMENTS>"
					+ ((row.get("COMMENTS") != null && !row.get("COMMENTS").toString().trim()
							.equals("")) ? XSSEncoder.getInstance().encodeXML((String) row.get("COMMENTS")) : "-")
					+ "</COMMENTS>";
		}
		return fetchedData;
	}

	/*
	 * This method used to fetch the product details from the database
	 */
	private String getProductInfo(Long productID) throws Exception
	{
		// Returns the product as concatenated XML elements for the edit form, or an empty string
		// when no definition row is found. Blank manufacturer, part number and comments are sent
		// as "-", and text values pass through encodeXML because sendResponseAsXML writes this
		// fragment unescaped.
		DataObject componentDO = AssetUtil.getInstance().getProductDetails(productID);

		String fetchedData = "";

		if (!componentDO.isEmpty() && componentDO.containsTable("ComponentDefinition"))
		{
			Row componentRow = componentDO.getFirstRow("ComponentDefinition");
			String productName = (String) componentRow.get("COMPONENTNAME");
			fetchedData += "<ID>" + productID + "</ID>";
			fetchedData += "<COMPONENTNAME>" + XSSEncoder.getInstance().encodeXML(productName) + "</COMPONENTNAME>";
			String mfg = (String) componentRow.get("MANUFACTURERNAME");
			if(mfg == null || mfg.trim().equals(""))
			{
				mfg ="-";
			}
			fetchedData += "<MANUFACTURERNAME>" + XSSEncoder.getInstance().encodeXML(mfg) + "</MANUFACTURERNAME>";
			fetchedData += "<COMPONENTTYPEID>" + componentRow.get("COMPONENTTYPEID") + "</COMPONENTTYPEID>";

			String partNo = (String) componentRow.get("PARTNO");
			if(partNo == null || partNo.trim().equals(""))
			{
				partNo ="-";
			}
			fetchedData += "<PARTNO>" + XSSEncoder.getInstance().encodeXML(partNo) + "</PARTNO>";
			// COST appears only while the ServiceCatalog module is enabled, matching the condition
			// under which it is stored.
			if (ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog"))
			{
				Double cost = (Double) componentRow.get("COST");
				fetchedData += "<COST>" + ServiceDeskUtil.getDouble2DecStr(cost) + "</COST>";
			}
			
			DataObject productDepDo = new DepreciationUtil().getProductDepreciationInfo(productID);
			if (!productDepDo.isEmpty() && productDepDo.containsTable("DepreciationDetails"))
			{		
				
				Row compDepRow = productDepDo.getFirstRow("DepreciationDetails");
				Long depreciationTypeId = (Long) compDepRow.get("DEPRECIATIONTYPEID");
				if (depreciationTypeId != null)
				{
					fetchedData += "<DEPRECIATIONTYPEID>" + depreciationTypeId + "</DEPRECIATIONTYPEID>";
							
					if(componentDO.containsTable("DepreciationType"))
					{
						Row depRow = productDepDo.getFirstRow("DepreciationType");
						String depreciationType = (String) depRow.get("DEPRECIATIONTYPE");
						if(depreciationType != null && !depreciationType.trim().equals(""))
						{
							// The salvage value is formatted by POUtil and any "&" in the result
							// is escaped by hand before embedding.
							Double SalvageValue = (Double) compDepRow.get("SALVAGEVALUE");
							if (SalvageValue != null)
							{
								String salvageValue = SalvageValue.toString();
								fetchedData += "<SALVAGEVALUE>" + new POUtil().format(new Double(salvageValue), 2, 2).replaceAll("&", "&amp;") + "</SALVAGEVALUE>";
							}
							
							// The radio value tells the form which depreciation input to show. For
							// "Declining Balance" and "Straight Line" a stored percent wins over
							// useful life: Straight Line with percent 20.0 sends
							// DEPRECIATIONPERCENT and radio DepreciationPercent; with no percent
							// and useful life 5 it sends USEFULLIFE 5 and radio UsefulLife. Other
							// types send radio and life only when life is non-null.
							String depreciationTypeRadio = "UsefulLife";
							
							Long UsefulLife = (Long) compDepRow.get("USEFULLIFE");
							if (depreciationType.equals("Declining Balance"))
							{
								Double DeclinePercent = (Double) compDepRow.get("DEPRECIATIONPERCENT");
								if (DeclinePercent != null)
								{
									String declinePercent = AssetUtil.getInstance().getNumberInDecimalFormat(DeclinePercent);
									depreciationTypeRadio = "DeclinePercent";
									fetchedData += "<DEPRECIATIONPERCENT>" + XSSEncoder.getInstance().encodeXML(declinePercent) + "</DEPRECIATIONPERCENT>";
								}
								else if (UsefulLife != null)
								{
									String usefulLife = UsefulLife.toString();
									fetchedData += "<USEFULLIFE>" + XSSEncoder.getInstance().encodeXML(usefulLife) + "</USEFULLIFE>";
								}
								fetchedData += "<DEPRECIATIONTYPERADIO>" + depreciationTypeRadio + "</DEPRECIATIONTYPERADIO>";
							}
							else if (depreciationType.equals("Straight Line"))
							{
								Double DepreciationPercent = (Double) compDepRow.get("DEPRECIATIONPERCENT");
								if (DepreciationPercent != null)
								{
									String depreciationPercent = AssetUtil.getInstance().getNumberInDecimalFormat(DepreciationPercent);
									depreciationTypeRadio = "DepreciationPercent";
									fetchedData += "<DEPRECIATIONPERCENT>" + XSSEncoder.getInstance().encodeXML(depreciationPercent) + "</DEPRECIATIONPERCENT>";
								}
								else if (UsefulLife != null)
								{
									String usefulLife = UsefulLife.toString();
									fetchedData += "<USEFULLIFE>" + XSSEncoder.getInstance().encodeXML(usefulLife) + "</USEFULLIFE>";
								}
								fetchedData += "<DEPRECIATIONTYPERADIO>" + depreciationTypeRadio + "</DEPRECIATIONTYPERADIO>";
							}
							else
							{
								if (UsefulLife != null)
								{
									String usefulLife = UsefulLife.toString();
									fetchedData += "<DEPRECIATIONTYPERADIO>" + depreciationTypeRadio + "</DEPRECIATIONTYPERADIO>";
									fetchedData += "<USEFULLIFE>" + XSSEncoder.getInstance().encodeXML(usefulLife) + "</USEFULLIFE>";
								}
							}
						}
						else
						{
							depreciationType = "";
						}
					}
				}
			}

			String comments = (String) componentRow.get("COMMENTS");
			if(comments == null || comments.trim().equals(""))
			{
				comments ="-";
			}
			fetchedData += "<COMMENTS>" + XSSEncoder.getInstance().encodeXML(comments) + "</COMMENTS>";
			
			// Defaults to "Desktop"; "Laptop" is sent only when a laptop marker row exists with
			// ISLAPTOP true.
			String wsType = "Desktop";
			if (componentDO.containsTable("ComponentDefinitionLaptop"))
			{
				Row wsTypeRow = componentDO.getFirstRow("ComponentDefinitionLaptop");
				Boolean isLaptopBoolean = (Boolean) wsTypeRow.get("ISLAPTOP");
				if (isLaptopBoolean == true)
				{
					wsType = "Laptop";
				}
			}
			fetchedData += "<WSTYPE>" + wsType + "</WSTYPE>";
			fetchedData += "<LICENSETYPE>Individual</LICENSETYPE>";
			// The linked software is emitted first, with its id attribute, followed by every other
			// SoftwareList row in the product details, so the client gets the current selection
			// followed by the alternatives.
			if (componentDO.containsTable("ComponentDefinitionSoftware"))
			{
				Row compDefSWRow = componentDO.getFirstRow("ComponentDefinitionSoftware");
				Long swId = (Long) compDefSWRow.get("SOFTWAREID");
				Criteria cri = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swId, 0);
				Row swRow = componentDO.getRow("SoftwareList", cri);
				String swName = (String) swRow.get("SOFTWARENAME");
				fetchedData += "<SOFTWARE id='"+swId+"'>" + XSSEncoder.getInstance().encodeXML(swName) + "</SOFTWARE>";
				Iterator swRows = componentDO.getRows("SoftwareList");
				while (swRows.hasNext())
				{
					swRow = (Row)swRows.next();
					Long newSwId = (Long) swRow.get("SOFTWAREID");
					if (!newSwId.equals(swId))
					{
						swName = (String) swRow.get("SOFTWARENAME");
						fetchedData += "<SOFTWARE id='"+newSwId+"'>" + XSSEncoder.getInstance().encodeXML(swName) + "</SOFTWARE>";	
					}
				}
			}
			fetchedData += "<isAssetBuild>"+ServiceDeskUtil.getInstance().isAssetBuild()+"</isAssetBuild>";
		}
		return fetchedData;
	}

	/**
	 * This method take care about the product details have to save in
	 * database when the product is modified.
	 */
	private void saveProductInfo(SDResourceBundle bnd, Long productID, ActionForm form, HttpServletRequest request) throws Exception
	{
		// Applies an edit to an existing product. It validates a type change, reconciles asset, CI
		// and laptop rows with the new type, handles depreciation or removes consumable assets'
		// CIs, then writes the definition row, propagates part number and names to dependent
		// records and logs. It throws when the product row is gone, and the caller's transaction
		// rolls everything back.
		ProductDefForm f = (ProductDefForm) form;
		String componentName = f.getName();
		String description = f.getDescription();
		String manufacturer = f.getManufacturer();
		String partNo=f.getPartNo();
		Double cost = f.getCost();
		
		StringBuffer productBuf = new StringBuffer();
		DataObject product = DataAccessUtil.getInstance().get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), productID, 0));
		Row productRow = product.getFirstRow("ComponentDefinition");
		
		Long newProductTypeId =  new Long(f.getComponentType());
		
		// Old and new type ids are turned into type names; every later decision compares names
		// against AssetUtil.getEditedProductType results.
		Long oldProductTypeId = (Long) productRow.get("COMPONENTTYPEID");
		String newProductType = AssetUtil.getInstance().getComponentTypeByName(newProductTypeId);
		String oldProductType = AssetUtil.getInstance().getComponentTypeByName(oldProductTypeId);
		
		String resType = AssetUtil.getInstance().getResourceTypeForComponentTypeId(newProductTypeId);
		
		boolean workstationServerChange = false;
		
		// Only under the IT helpdesk setting: a change into or out of the software type is refused
		// with a localized error carrying both type names, and a switch between workstation and
		// server is flagged so the asset rows are adjusted in place rather than rebuilt.
		if(MDHSettings.getInstance().isITHelpdesk())
		{
			if((AssetUtil.getInstance().getEditedProductType("Software").equals(newProductType) && !AssetUtil.getInstance().getEditedProductType("Software").equals(oldProductType))|| (AssetUtil.getInstance().getEditedProductType("Software").equals(oldProductType) && !AssetUtil.getInstance().getEditedProductType("Software").equals(newProductType)))
			{
				Object args[] = new Object[2];
				args[0] = oldProductType;
				args[1] = newProductType;
				throw new Exception (bnd.getString("sdp.admin.product.change.producttype.swerror", args));
			}
			
			if((oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))) || (oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation"))))
			{
				workstationServerChange = true;
			}
		}
		// Maps the id of each asset built on this product to its name, in query order; it drives
		// every per-asset adjustment below and the consumable cleanup.
		HashMap resList = getResourceList(productID);
		boolean isConsumable = false;
		// A consumable target type is handled first and skips all per-type asset reconciliation;
		// its assets are removed further down instead.
		if(resType != null && "Consumable".equalsIgnoreCase(resType))
		{
			isConsumable = true;
		}
		else if(!newProductType.equals(oldProductType))
		{
			// With existing assets and an old Workstation or Server type: an unrelated change
			// deletes their SystemInfo and NetworkInfo rows and the laptop marker, while a
			// workstation/server swap only flips ISSERVER and marks the rows as manually updated.
			if(resList.size()>0)
			{
				if(oldProductType != null && (oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))))
				{
					if(!workstationServerChange)
					{
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resList.keySet().toArray(), 8));
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("NetworkInfo", "WORKSTATIONID"), resList.keySet().toArray(), 8));
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinitionLaptop", "COMPONENTID"), productID, 0));						
					}
					else if(oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")))
					{
						UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
						Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resList.keySet().toArray(), 8);
						uquery.setCriteria(criteria);
						uquery.setUpdateColumn("ISSERVER", Boolean.TRUE);
						uquery.setUpdateColumn("ISMANUALLYUPDATED", Boolean.TRUE);
						ResourcesUtil.getInstance().update(uquery);
					}
					else if(oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")))
					{
						UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
						Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resList.keySet().toArray(), 8);
						uquery.setCriteria(criteria);
						uquery.setUpdateColumn("ISSERVER", Boolean.FALSE);
						uquery.setUpdateColumn("ISMANUALLYUPDATED", Boolean.TRUE);
						ResourcesUtil.getInstance().update(uquery);
					}
				}
				// Collects the rows for the new type. For a new Workstation or Server type (not a
				// swap), each asset gets a fresh SystemInfo row named after the resource, e.g.
				// {101:"PR-1"} adds SystemInfo(101, "PR-1"), with ISSERVER true for servers and a
				// laptop marker when wsType is "Laptop".
				DataObject assetDO = ResourcesUtil.getInstance().constructDataObject();
				if(newProductType != null && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")))
				{
					if(!workstationServerChange)
					{
						String wsType = f.getWsType();
						Row wsRow = null;
						Long resId = null;
						Iterator it = resList.keySet().iterator();
						while(it.hasNext())
						{
							resId = (Long) it.next();
							wsRow = new Row("SystemInfo");
							wsRow.set("WORKSTATIONID", resId);
							wsRow.set("WORKSTATIONNAME", resList.get(resId));
							assetDO.addRow(wsRow);
						}
						if ("Laptop".equals(wsType))
						{
							Row compLap = new Row("ComponentDefinitionLaptop");
							compLap.set("COMPONENTID", productID);
							compLap.set("ISLAPTOP", Boolean.TRUE);
							assetDO.addRow(compLap);
						}
					}
				}
				else if(newProductType != null && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Server")))
				{
					if(!workstationServerChange)
					{
						Row wsRow = null;
						Long resId = null;
						Iterator it = resList.keySet().iterator();
						while(it.hasNext())
						{
							resId = (Long) it.next();
							wsRow = new Row("SystemInfo");
							wsRow.set("WORKSTATIONID", resId);
							wsRow.set("WORKSTATIONNAME", resList.get(resId));
							wsRow.set("ISSERVER", Boolean.TRUE);
							assetDO.addRow(wsRow);
						}
					}
				}
				// Each asset's CI is moved to the CI type mapped from the new component type; the
				// resulting rows are merged into assetDO and relationships refreshed, and one
				// update at the end writes the whole set.
				Iterator resourceIds = resList.keySet().iterator();
				CMDBUtil.getInstance();
				Long ciTypeId = CMDBUtil.getCITypeIdForComponentTypeID(newProductTypeId);
				while(resourceIds.hasNext())
				{
					Long resId = (Long) resourceIds.next();
					Criteria criteria = new Criteria(Column.getColumn("Resources","RESOURCEID"), resId, 0);
					DataObject wsDO = DataAccessUtil.getInstance().get("Resources", criteria);
					
					if(!wsDO.isEmpty())
					{
						Row resRow = wsDO.getFirstRow("Resources");
						Long ciid = (Long)resRow.get("CIID");
						DataObject dObject = CMDBUtil.getInstance().getCIDetailsDo(ciid);
						DataObject ciDo = CMDBUtil.getInstance().handleCITypeChange(ciid, ciTypeId, dObject);
						assetDO.merge(ciDo);
						CMDBUtil.getInstance().updateCIRelationshipDetails(ciid);
					}
				}
				ResourcesUtil.getInstance().update(assetDO);
			}
			else
			{
				// Without assets only the laptop marker needs care: it is dropped when leaving
				// Workstation or Server and added when the new type is a Workstation marked as a
				// laptop.
				if(oldProductType != null && (oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || oldProductType.equals(AssetUtil.getInstance().getEditedProductType("Server"))))
				{
					ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinitionLaptop", "COMPONENTID"), productID, 0));
				}
				if(newProductType != null && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")))
				{
					DataObject assetDO = ResourcesUtil.getInstance().constructDataObject();
					String wsType = f.getWsType();
					if ("Laptop".equals(wsType))
					{
						Row compLap = new Row("ComponentDefinitionLaptop");
						compLap.set("COMPONENTID", productID);
						compLap.set("ISLAPTOP", Boolean.TRUE);
						assetDO.addRow(compLap);
					}
					ResourcesUtil.getInstance().add(assetDO);
				}
			}
		}
		else
		{
			// With the type unchanged, the laptop marker is deleted and re-added only for
			// "Laptop", so it always follows the submitted workstation type.
			if(newProductType != null && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")))
			{
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ComponentDefinitionLaptop", "COMPONENTID"), productID, 0));
				String wsType = f.getWsType();
				if ("Laptop".equals(wsType))
				{
					DataObject assetDO = ResourcesUtil.getInstance().constructDataObject();
					Row compLap = new Row("ComponentDefinitionLaptop");
					compLap.set("COMPONENTID", productID);
					compLap.set("ISLAPTOP", Boolean.TRUE);
					assetDO.addRow(compLap);
					ResourcesUtil.getInstance().add(assetDO);
				}
			}
			// For a software product that kept its type, a software link is added only when none
			// exists yet, using the first entry of the submitted list; an existing link is left
			// untouched.
			if(newProductType!= null && newProductType.equals(oldProductType) && newProductType.equals(AssetUtil.getInstance().getEditedProductType("Software")))
			{
				// add the software association row if the product has none yet
				SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
           		sqImpl.setCriteria(new Criteria(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"), productID, 0));
           		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
           		DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
           		if(!compDO.containsTable("ComponentDefinitionSoftware"))
           		{
           			DataObject comSoftDO = ResourcesUtil.getInstance().constructDataObject();
           			Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
           			componentSoftwareRow.set("COMPONENTID", productID);
           			Long softwareList[] = f.getAssociatedSoftwareList();
           			componentSoftwareRow.set("SOFTWAREID", softwareList[0]);
           			comSoftDO.addRow(componentSoftwareRow);
           			ResourcesUtil.getInstance().add(comSoftDO);
           		}
			}
		}
		if(!isConsumable)
		{
			Long globalResourceId = null;
			// Depreciation is touched only when the form flags a change. With a type id, the
			// settings are saved and every resource returned for global depreciation is flagged
			// and recalculated; with an empty type id, the product's depreciation rows are deleted
			// and each such resource loses its flag and stored values and has its asset costs
			// updated.
			String isDepreciationUpdated = request.getParameter("isDepreciationUpdated");
			if (isDepreciationUpdated != null && isDepreciationUpdated.equals("true"))
			{
				String depreciationTypeId = f.getDepreciationTypeId();
				if (depreciationTypeId != null && !depreciationTypeId.equals(""))
				{
					TreeMap tm = new TreeMap();
					tm = new DepreciationUtil().getFormDepreciationInfoAsTreeMap(f);
					new DepreciationUtil().saveProductDepreciationInfo(productID, tm);
					DataObject resDO = new DepreciationUtil().getDepreciationResourceIdForGlobal(productID);
					if (resDO.containsTable("Resources"))
					{
						Iterator it = resDO.getRows("Resources");
						while (it.hasNext())
						{
			 				Row row = (Row) it.next();
							globalResourceId = (Long) row.get("RESOURCEID");
							new DepreciationUtil().addConfigureDepreciationEntryInResources(globalResourceId, true);	
			 				new DepreciationUtil().depreciationCalculation(globalResourceId, tm);
						}
					}
				}
				else
				{
					DataObject comDO = new DepreciationUtil().getProductDepreciationInfo(productID);
					if (comDO.containsTable("ComponentDepreciation"))
					{
						Row depRow = comDO.getFirstRow("ComponentDepreciation");
						Long depreciationId = (Long) depRow.get("DEPRECIATIONID");
						Criteria criteria = new Criteria(Column.getColumn("DepreciationDetails", "DEPRECIATIONID"), depreciationId, 0);
						DataAccessUtil.getInstance().delete(criteria);
						
						Criteria criteria1 = new Criteria(Column.getColumn("ComponentDepreciation", "DEPRECIATIONID"), depreciationId, 0);
						DataAccessUtil.getInstance().delete(criteria1);
						DataObject resDO = new DepreciationUtil().getDepreciationResourceIdForGlobal(productID);
						if (resDO.containsTable("Resources"))
						{
							Iterator it = resDO.getRows("Resources");
							while (it.hasNext())
							{
								Row row = (Row) it.next();
								globalResourceId = (Long) row.get("RESOURCEID");
								new DepreciationUtil().addConfigureDepreciationEntryInResources(globalResourceId, false);
								Criteria cr = new Criteria(Column.getColumn("ResourceDepreciationValue", "RESOURCEID"), globalResourceId, 0);
								DataAccessUtil.getInstance().delete(cr);
								AssetCostUtil.getInstance().updateAssetCosts(globalResourceId, true);
							}
						}
					}
				}
			}
		}
		else // This will delete the associated assets while updating a product to consumable
		{
			// For a consumable type, deletes the CI rows whose CIID is selected by a subquery over
			// this product's resources, then logs the removal.
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
			sqImpl.addSelectColumn(Column.getColumn("Resources", "CIID"));
			Criteria cri = new Criteria(Column.getColumn("Resources","RESOURCEID"), resList.keySet().toArray(), 8);
			sqImpl.setCriteria(cri);
			DerivedColumn column = new DerivedColumn("CIID",sqImpl);
			ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("CI", "CIID"), column, 8));
			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", componentName + " updated as consumable,so the corresponding assets removed from DB.", "", 2, 2);
		}
		// The definition row is written after all dependent changes so it reflects the new type,
		// name, manufacturer, part number and comments; COST follows the same ServiceCatalog
		// condition used when adding.
		productRow.set("COMPONENTTYPEID", newProductTypeId);
		productRow.set("COMPONENTNAME", componentName.trim());
		productRow.set("MANUFACTURERNAME", manufacturer);
		productRow.set("PARTNO", partNo);
		productRow.set("COMMENTS", description);
		boolean isServiceCatalogEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
		if (isServiceCatalogEnabled)
		{
			productRow.set("COST", ServiceDeskUtil.getDouble2Dec(cost));
		}
		
		productBuf.append("Product updated - \n");
		productBuf.append("ProductTypeId: "+ newProductTypeId);
		productBuf.append(", Name: "+componentName);
		productBuf.append(", Manufacturer: "+manufacturer);
		productBuf.append(", Part No.: "+partNo);
		if (isServiceCatalogEnabled)
		{
			productBuf.append(", Cost: "+cost.toString());
		}
		productBuf.append(", Description: "+description);
		
		product.updateRow(productRow);
		ResourcesUtil.getInstance().update(product);

		
		// Update the part number in the purchase module when requested
		String modifyPOPartNo = request.getParameter("modifyPOPartNo");
		// The part number is pushed into the purchase module only when the client explicitly asks
		// with modifyPOPartNo "true".
		if( modifyPOPartNo!=null && modifyPOPartNo.equals("true")) {
			POUtil.getInstance().updatePartNoInPurchaseModule((Long)productRow.get("COMPONENTID"),partNo);
		}
		
		// for changing the corresponding workstation model name
		String productName = AssetUtil.getInstance().getComponentTypeByName(newProductTypeId);

		if (productName != null && productName.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || productName.equals(AssetUtil.getInstance().getEditedProductType("Server")))
		{
			updateWorkstations((Long) productRow.get("COMPONENTID"), componentName.trim());
		}
		
		// Update the open PR and PO items associated with this product.
		String[] prodId = new String[] {productID.toString()};
		String[] status = new String[] {"Open"};
		if(isProductUsedInPR(prodId, status))
		{
			updatePurchaseRequestItem(productID, componentName, newProductTypeId, status);
		}
		
		if(isProductUsedInPO(prodId, status))
		{
			updatePurchaseOrderItem(productID, componentName, newProductTypeId, status);
		}
		
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Product", productBuf.toString(), "", 2, 2);
	}

	private HashMap getResourceList(Long productID) throws Exception 
	{
		// A LinkedHashMap keeps the query's row order; an empty map is returned when the product
		// has no assets.
		HashMap res = new LinkedHashMap();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCENAME"));
		sql.setCriteria(new Criteria(Column.getColumn("Resources", "COMPONENTID"), productID, 0));
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		if(dObj.containsTable("Resources"))
		{
			Row row = null;
			Iterator it = dObj.getRows("Resources");
			while(it.hasNext())
			{
				row = (Row) it.next();
				res.put((Long) row.get("RESOURCEID"),(String) row.get("RESOURCENAME"));
			}
		}
		return res;
	}

	private void setFormValuesNull(ProductDefForm f)
	{
		// Resets the fields shown on the main page after a successful add. The workstation type
		// goes back to "Desktop" rather than null; addNew, isPopUpSW, vendor, price and cost are
		// left as they were.
		f.setName(null);
		f.setManufacturer(null);
		f.setComponentType(null);
		f.setPartNo(null);
		f.setDepreciationTypeId(null);
		f.setDeclinePercent(null);
		f.setDepreciationPercent(null);
		f.setSalvageValue(null);
		f.setUsefulLife(null);
		f.setItemID(null);
		f.setDescription(null);
		f.setWsType("Desktop");
	}

	
	public Hashtable getSoftware(String productID) throws Exception
	{
		// Collects the SOFTWAREIDs linked to the product, then loads SoftwareList rows joined with
		// SoftwareType, restricted to type "Managed" and combined with a second condition over the
		// collected id array. Returns a table from software id to name; productID must parse as a
		// long.
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
		Criteria cri = new Criteria(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"), new Long(productID), 0);
		sq.setCriteria(cri);
		sq.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
        
        DataObject swGroupMemberDO = DataAccessUtil.getInstance().get(sq);
        Long[] swIdArray = null;
        if(swGroupMemberDO.containsTable("ComponentDefinitionSoftware"))
        {
        	// The array is sized to the number of link rows, or zero when there are none, and is
        	// used as a criteria value even when empty.
        	swIdArray = new Long[swGroupMemberDO.size("ComponentDefinitionSoftware")];
        }
        else
        {
        	swIdArray = new Long[0];
        }
        Iterator swGroupMemberRows = swGroupMemberDO.getRows("ComponentDefinitionSoftware");
        int count = 0;
        while(swGroupMemberRows.hasNext())
        {
        	Row swGroupMemberRow = (Row)swGroupMemberRows.next();
        	Long swId = (Long)swGroupMemberRow.get("SOFTWAREID");
        	swIdArray[count] = swId;
        	count ++;
        }
        Hashtable swHt = new Hashtable();
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareList"));
        String[] swTypeId = {"SOFTWARETYPEID"};
        Join join = new Join("SoftwareList", "SoftwareType",
                swTypeId, swTypeId, 2);
        sqImpl.addJoin(join);
        Criteria criteria = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Managed", 0);
        criteria = criteria. and(new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),swIdArray,9));
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("SoftwareList", "*"));
        
        DataObject softwareDO = DataAccessUtil.getInstance().get(sqImpl);
        if(softwareDO.containsTable("SoftwareList"))
        {
        	Iterator swListRows = softwareDO.getRows("SoftwareList");
        	while(swListRows.hasNext())
        	{
        		Row swListRow = (Row)swListRows.next();
        		Long swId = (Long)swListRow.get("SOFTWAREID");
        		String software = (String)swListRow.get("SOFTWARENAME");
        		swHt.put(swId, software);
        	}
        }
        return swHt;
		
	}

	private Long getSWComponentTypeId() throws Exception
	{
		Long compTypeId = null;
		// Looks up the component type whose name equals the edited software type name; returns
		// null when no such row exists.
		Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"),AssetUtil.getInstance().getEditedProductType("Software"), 0);
		DataObject compTypeDO = DataAccessUtil.getInstance().get("ComponentType", criteria);
		if(compTypeDO.containsTable("ComponentType"))
		{
			Row compTypeRow = compTypeDO.getFirstRow("ComponentType");
			compTypeId = (Long)compTypeRow.get("COMPONENTTYPEID");
		}
		return compTypeId;
	}
	
	private void updateWorkstations(Long componentId, String componentName) throws Exception
	{
		// Joins the definition to its resources and their SystemInfo rows, sets MODEL to the given
		// name on each SystemInfo row found, and writes them in one update; nothing is written
		// when no row is found.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		String[] compId = {"COMPONENTID"};
		Join join_resources = new Join("ComponentDefinition","Resources",compId,compId,1);
		sq.addJoin(join_resources);
		String[] resourceId = {"RESOURCEID"};
		String[] workstationId = {"WORKSTATIONID"};
		Join systemInfoJoin = new Join("Resources","SystemInfo",resourceId,workstationId,1);
		sq.addJoin(systemInfoJoin);
		sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"),componentId,0);
		sq.setCriteria(criteria);
		
		DataObject systemInfoDO = DataAccessUtil.getInstance().get(sq);
		if(systemInfoDO.containsTable("SystemInfo"))
		{
			Iterator systemInfoRows = systemInfoDO.getRows("SystemInfo");
			while(systemInfoRows.hasNext())
			{
				Row systemInfoRow = (Row)systemInfoRows.next();
		        systemInfoRow.set("MODEL", componentName);
		        systemInfoDO.updateRow(systemInfoRow);
			}
			ResourcesUtil.getInstance().update(systemInfoDO);
		}
	}
	
	
	private void sendResponseAsXML(HttpServletResponse response, int status, String message, String appendData, String updateData) throws Exception
	{
		 
		// Writes the reply envelope: start, then status, message, the optional fragment and the
		// optional updatedata element. The message has anything shaped like a tag stripped and is
		// then XML-encoded, e.g. "<b>Saved</b>" becomes "Saved"; it is dereferenced, so it must
		// not be null.
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
			
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<start>");	    	    
		out.println("<status>"+status+"</status>");
		out.println("<message>"+  XSSEncoder.getInstance().encodeXML(message.replaceAll("<.*?>", ""))+"</message>");
		
        // appendData is written unescaped, which is why the XML-building methods encode their text
        // values before passing them here.
        if(appendData !=null)
        {
        	out.println(appendData);
        }
        
		if(updateData !=null)
        {
        	out.println("<updatedata>"+updateData+"</updatedata>");
        }	

		out.println("</start>");

		out.close();
	}
	
	private void sendResponseAsXML(HttpServletResponse response, int status, String message, String appendData) throws Exception
	{
		// Convenience form for replies without an updatedata element.
		sendResponseAsXML( response,  status,  message,  appendData,  null);
	}


	private void getAsArrayList(int count, HttpServletRequest request, String arrayName)
	{
		// Builds option beans whose id and name are both the index as text, so count 3 gives "0",
		// "1", "2"; the attribute is set only when count is positive.
		ArrayList arrayList = new ArrayList();
		for(int i=0; i<count; i++)
		{
			String str = new Long(i).toString();
	    	CommonListForm f = new CommonListForm();
	    	f.setName(str);
	    	f.setId(str);
	    	arrayList.add(f);
	    }
	    
		if(arrayList.size()>0)
	    {
	    	request.setAttribute(arrayName, arrayList);
	    }
	 }
	
	private DataObject changeImageDesc(Long prodId,HttpServletRequest request) throws Exception
	{
		
		// Reloads the stored definition and passes its COMMENTS, the INLINEIMAGES and MOD_IND
		// parameters and the web application's real path to updateImageURLInData, then saves the
		// returned text. The component must already be stored, which is why it runs after the add
		// is committed.
		DataObject daob=DataAccessUtil.getInstance().get("ComponentDefinition",new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"),prodId,0)); 
		Row compDescRow=daob.getRow("ComponentDefinition");
		Long compId=(Long)compDescRow.get("COMPONENTID");
		String desc=ServiceDeskUtil.getInstance().updateImageURLInData((String)compDescRow.get("COMMENTS"),compId,request.getParameterValues("INLINEIMAGES"),request.getParameter("MOD_IND"),(String) null,request.getRealPath("/"));
		compDescRow.set("COMMENTS",desc);
	    daob.updateRow(compDescRow);
	    DataObject resultDO = ResourcesUtil.getInstance().update(daob);
		return resultDO;
	}
	
	private Boolean isProductUsedInPR(String[] productIds) throws Exception
	{
		// Without a status list any purchase request item for the given products counts.
		return isProductUsedInPR(productIds, null);
	}
	
	/**
	 * This method will return true if the product is associated in requests
	 * @param productIds
	 * @return true if the product is used in a purchase request
	 * @throws Exception
	 * */
	private Boolean isProductUsedInPR(String[] productIds, String[] poStatus) throws Exception
	{
		// True when any PRRequestedItems row references one of the products. With a status list, a
		// row counts only if its request status matches and either the linked order's status also
		// matches or the request has no order link. With {"Open"}: an open request with an open
		// order counts, one with a closed order does not, and an open request never turned into an
		// order counts.
		SelectQuery sql = new SelectQueryImpl(new Table("PRRequestedItems"));
		sql.addSelectColumn(new Column("PRRequestedItems", "ITEMID"));
		Criteria criteria = new Criteria(Column.getColumn("PRRequestedItems","COMPONENTID"), productIds, 8);
		if(poStatus != null)
		{
			String [] requestId = {"REQUESTID"};
			Join prJoin = new Join("PRRequestedItems","PurchaseRequest", requestId, requestId, "PRRequestedItems","prequest", 1);
			sql.addJoin(prJoin);
			Join prStatusJoin = new Join("PurchaseRequest","POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, "prequest","prps", 1);
			sql.addJoin(prStatusJoin);
			Join prpoAssociationJoin = new Join("PurchaseRequest","PRPOAssociation", new String[]{"REQUESTID"}, new String[]{"REQUESTID"}, "prequest","prpoa", 1);
			sql.addJoin(prpoAssociationJoin);
			Join poJoin = new Join("PRPOAssociation","PurchaseOrder", new String[]{"PURCHASEORDERID"}, new String[]{"PURCHASEORDERID"}, "prpoa","po", 1);
			sql.addJoin(poJoin);
			Join poStatusJoin = new Join("PurchaseOrder","POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, "po","pops", 1);
			sql.addJoin(poStatusJoin);
			
			Criteria cri = criteria.and(new Criteria(Column.getColumn("prps", "STATUSNAME"), poStatus, 8));
			cri = cri.and(new Criteria(Column.getColumn("pops", "STATUSNAME"), poStatus, 8));
			
			Criteria cri1 = criteria.and(new Criteria(Column.getColumn("prps", "STATUSNAME"), poStatus, 8));
			cri1 = cri1.and(new Criteria(Column.getColumn("prpoa", "REQUESTID"), null, 0));
			
			criteria = cri.or(cri1);
			
			sql.addSelectColumn(Column.getColumn("prequest", "*"));
			sql.addSelectColumn(Column.getColumn("prps", "*"));
			sql.addSelectColumn(Column.getColumn("prpoa", "*"));
			sql.addSelectColumn(Column.getColumn("po", "*"));
			sql.addSelectColumn(Column.getColumn("pops", "*"));
		}
		sql.setCriteria(criteria);
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		return dObj.containsTable("PRRequestedItems");
	}
	
	private Boolean isProductUsedInPO(String[] productIds) throws Exception{
		// Without a status list any purchase order item for the given products counts.
		return isProductUsedInPO(productIds,  null);
	}
	
	/**
	 * This method will return true if the product is associated in purchase order
	 * @param productIds
	 * @return true if the product is used in a purchase order
	 * @throws Exception
	 * */
	
	private Boolean isProductUsedInPO(String[] productIds, String[] poStatus) throws Exception
	{
		// True when any PurchaseOrderItem row references one of the products; with a status list,
		// the item's order must also have a status whose name is in that list.
		SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrderItem"));
		sql.addSelectColumn(new Column("PurchaseOrderItem", "PURCHASEORDERITEMID"));
		Criteria criteria = new Criteria(Column.getColumn("PurchaseOrderItem","COMPONENTID"), productIds, 8);
		if(poStatus != null)
		{
			String [] poid = {"PURCHASEORDERID"};
			Join poJoin = new Join("PurchaseOrderItem", "PurchaseOrder", poid, poid,1);
			sql.addJoin(poJoin);
			sql.addSelectColumn(new Column("PurchaseOrder", "PURCHASEORDERID"));
			
			String [] statusid = {"STATUSID"};
			Join poStatusJoin = new Join("PurchaseOrder", "POStatus", statusid, statusid,  1);
			sql.addJoin(poStatusJoin);
			sql.addSelectColumn(new Column("POStatus", "STATUSID"));
			
			criteria = criteria.and(new Criteria(Column.getColumn("POStatus","STATUSNAME"), poStatus, 8));
		}
		sql.setCriteria(criteria);
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		return dObj.containsTable("PurchaseOrderItem");
	}
	
	private Boolean isProductUsedInAsset(String[] productIds) throws Exception
	{
		// True when any asset (Resources row) is built on one of the products.
		SelectQuery sql = new SelectQueryImpl(new Table("Resources"));
		sql.addSelectColumn(new Column("Resources", "RESOURCEID"));
		sql.setCriteria(new Criteria(Column.getColumn("Resources","COMPONENTID"), productIds, 8));
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		return dObj.containsTable("Resources");
	}
	
	private void updatePurchaseOrderItem(Long productId, String productName, Long productTypeId, String[] status) throws Exception
	{
		// Renames and retypes the product's purchase order items. With a status list, only items
		// whose order appears in a subquery of orders with a matching status are changed, then an
		// audit entry is logged.
		UpdateQuery uQuery = new UpdateQueryImpl("PurchaseOrderItem");
		Criteria criteria = new Criteria(Column.getColumn("PurchaseOrderItem", "COMPONENTID"), productId, 0);
		if(status != null)
		{
			SelectQuery subQuery = new SelectQueryImpl(Table.getTable("PurchaseOrder"));
			String[] statusid = {"STATUSID"};
			Join requestStatusJoin = new Join("PurchaseOrder", "POStatus",  statusid, statusid, 1);
			subQuery.addJoin(requestStatusJoin);
			subQuery.addSelectColumn(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"));			
			subQuery.setCriteria(new Criteria(Column.getColumn("POStatus","STATUSNAME"), status, 8));
			
			DerivedColumn poCondtlColumn = new DerivedColumn("PURCHASEORDERID", subQuery);
			criteria = criteria.and(new Criteria(Column.getColumn("PurchaseOrderItem","PURCHASEORDERID"), poCondtlColumn , 8));
		}
		uQuery.setCriteria(criteria);
		uQuery.setUpdateColumn("ITEMNAME", productName);
		uQuery.setUpdateColumn("COMPONENTTYPEID", productTypeId);
		
		ResourcesUtil.getInstance().update(uQuery);
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "PurchaseOrderItem", "Item Name updated", "ComponentId : "+productId.toString()+" was updated", 2, 2);
	}
	
	private void updatePurchaseRequestItem(Long productId, String productName, Long productTypeId, String[] status)
	throws Exception
	{
		// Renames and retypes the product's purchase request items; the subquery selects requests
		// by the same rule as isProductUsedInPR, so exactly the items that method reported are
		// changed.
		UpdateQueryImpl uQuery = new UpdateQueryImpl("PRRequestedItems");
		Criteria criteria = new Criteria(Column.getColumn("PRRequestedItems", "COMPONENTID"), productId, 0);
		if(status != null)
		{
			SelectQuery subQuery = new SelectQueryImpl(Table.getTable("PurchaseRequest"));
			Join requestStatusJoin = new Join("PurchaseRequest", "POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"},"PurchaseRequest", "prps",  1);
			subQuery.addJoin(requestStatusJoin);
			subQuery.addSelectColumn(Column.getColumn("PurchaseRequest", "REQUESTID"));
			Join prpoAssociationJoin = new Join("PurchaseRequest","PRPOAssociation", new String[]{"REQUESTID"}, new String[]{"REQUESTID"}, "PurchaseRequest","prpoa", 1);
			subQuery.addJoin(prpoAssociationJoin);
			Join poJoin = new Join("PRPOAssociation","PurchaseOrder", new String[]{"PURCHASEORDERID"}, new String[]{"PURCHASEORDERID"}, "prpoa","po", 1);
			subQuery.addJoin(poJoin);
			Join poStatusJoin = new Join("PurchaseOrder","POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, "po","pops", 1);
			subQuery.addJoin(poStatusJoin);
			
			Criteria cri = new Criteria(Column.getColumn("prps", "STATUSNAME"), status, 8);
			cri = cri.and(new Criteria(Column.getColumn("pops", "STATUSNAME"), status, 8));
			
			Criteria cri1 = new Criteria(Column.getColumn("prps", "STATUSNAME"), status, 8);
			cri1 = cri1.and(new Criteria(Column.getColumn("prpoa", "REQUESTID"), null, 0));
			
			cri = cri.or(cri1);
			
			subQuery.setCriteria(cri);
			
			DerivedColumn prCondtlColumn = new DerivedColumn("REQUESTID", subQuery);
			criteria = criteria.and(new Criteria(Column.getColumn("PRRequestedItems","REQUESTID"), prCondtlColumn , 8));
		}
		uQuery.setCriteria(criteria);
		uQuery.setUpdateColumn("ITEMNAME", productName);
		uQuery.setUpdateColumn("COMPONENTTYPEID", productTypeId);
		
		ResourcesUtil.getInstance().update(uQuery);
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "PRRequestedItems", "Item Name updated", "ComponentId : "+productId.toString()+" was updated", 2, 2);
	}
	
	
	// When editing this product, if it is used in open POs or PRs return the key of the confirmation message to show the user
	private String getEditProductPopUpContent(Long productId, String newProductName, Long newProductTypeId) throws Exception
	{
		// Returns a resource-bundle key, never null, starting from the "no association" key.
		// Open-PO-and-PR usage is tested before PO-only and PR-only; within each case a name and
		// type change beats a name-only change, which beats a type-only change. Example: used only
		// in open POs, name changed, type unchanged, gives
		// "ae.product.edit.confirm.po.pn.message".
		String message = "ae.admin.asset.product.update.noassociation";
		String oldProductName = null;
		Long oldProductTypeId = null;
		
		DataObject productDO = AssetUtil.getInstance().getProductDetails(productId);
		
		// oldProductName and oldProductTypeId stay null when the definition row is absent; the
		// comparisons below use them only once the product is found in an open PO or PR.
		if (productDO.containsTable("ComponentDefinition"))
		{
			Row productRow = productDO.getFirstRow("ComponentDefinition");
			oldProductName = (String) productRow.get("COMPONENTNAME");
			oldProductTypeId = (Long) productRow.get("COMPONENTTYPEID");
		}
		
		String[] prodId = new String[] {productId.toString()};
		
		String[] status = new String[]{"Open"};
		// Each isProductUsedIn* call issues its own query, so the PO check may run twice before a
		// branch is chosen.
		if(isProductUsedInPO(prodId, status) && isProductUsedInPR(prodId, status))
		{
			if(!newProductName.equals(oldProductName) && newProductTypeId.longValue() != oldProductTypeId.longValue())
			{
				message = "ae.product.edit.confirm.popr.pnpt.message";
			}
			else if(!newProductName.equals(oldProductName))
			{
				message = "ae.product.edit.confirm.popr.pn.message";
			}
			else if(newProductTypeId.longValue() != oldProductTypeId.longValue())
			{	
				message = "ae.product.edit.confirm.popr.pt.message";
			}
		}
		else if(isProductUsedInPO(prodId, status))
		{
			if(!newProductName.equals(oldProductName) && newProductTypeId.longValue() != oldProductTypeId.longValue())
			{
				message = "ae.product.edit.confirm.po.pnpt.message";
			}
			else if(!newProductName.equals(oldProductName))
			{
				message = "ae.product.edit.confirm.po.pn.message";
			}
			else if(newProductTypeId.longValue() != oldProductTypeId.longValue())
			{	
				message = "ae.product.edit.confirm.po.pt.message";
			}
		}
		else if(isProductUsedInPR(prodId, status))
		{
			if(!newProductName.equals(oldProductName) && newProductTypeId.longValue() != oldProductTypeId.longValue())
			{
				message = "ae.product.edit.confirm.pr.pnpt.message";
			}
			else if(!newProductName.equals(oldProductName))
			{
				message = "ae.product.edit.confirm.pr.pn.message";
			}
			else if(newProductTypeId.longValue() != oldProductTypeId.longValue())
			{	
				message = "ae.product.edit.confirm.pr.pt.message";
			}
		}
		return message;
	}
}
