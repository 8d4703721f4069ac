/*
 * Adds, updates, loads for editing, deletes and prepares the add page for ComponentVendor rows.
 * Each row links a product component to a vendor and holds a price, a warranty in years and
 * months, an optional maintenance vendor and comments. execute picks one branch per request: the
 * form's add value, then its update value, then the "id" request parameter with a "mode" of edit,
 * delete or add. After add and update, setFormValues reloads the saved row into the form and
 * request attributes. Every branch ends by forwarding to a list view chosen by the module
 * ("product" or "vendor"), the add page, a failure forward or "success".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.AdminCompVendorForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdminCompVendorAction extends Action {

	private static Logger logger = Logger.getLogger(AdminCompVendorAction.class.getName());
	/**
	 * Shared ServiceDeskUtil instance fetched once in the constructor. It is used to round prices,
	 * read the default currency and map database error codes to messages.
	 */
	private ServiceDeskUtil sdUtil = null;
	public AdminCompVendorAction()
	throws Exception {
		sdUtil =  ServiceDeskUtil.getInstance();
	}

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		logger.log(Level.FINE,"Insise AdminCompVendorAction ......... ");
		request.setAttribute("tabName","Admin");
		AdminCompVendorForm f = (AdminCompVendorForm)form;
		// Year options "0".."10" and month options "0".."11" are put on the request before any
		// branch, so each page this action forwards to can build its warranty drop-downs.
		getAsArrayList(11, request, "yearsArrayList");
		getAsArrayList(12, request, "monthsArrayList");

		String id = request.getParameter("id");
		String mode = request.getParameter("mode");

		// Add is tested before update, so if both form values are set only the add runs. The add
		// value is cleared after the attempt, whether it succeeded or failed, so a later submit of
		// the same form object does not add again.
		if (f.getAddCompVendor()!=null) {
			logger.log(Level.FINE," Add Component Vendor called .. ");
			String componentID = f.getComponent();
			String vendorID  = f.getVendor();
			String price = f.getPrice();
			String yrs = f.getWarrantyYrs();
			String mths = f.getWarrantyMths();
			String maintVendor = f.getMaintanenceVendor();
			String comments = f.getComments();
			String module = f.getModule();

			try {
				DataObject compVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row compVendorRow = new Row("ComponentVendor");
				// The new Integer and Long parsing throws NumberFormatException on a null or
				// non-numeric field. The generic catch below handles it, and no row is written.
				compVendorRow.set("COMPONENTID", new Integer(componentID));
				compVendorRow.set("VENDORID", new Long(vendorID));
				compVendorRow.set("COMPONENTPRICE", sdUtil.getDouble2Dec(new Double(price)));
				compVendorRow.set("WARRANTYPERIODYRS", new Integer(yrs));
				compVendorRow.set("WARRANTYPERIODMTHS", new Integer(mths));
				// MAINTVENDORID is set only when the field is non-null, non-empty and not the
				// literal text "null". Otherwise the column is left unset.
				if((maintVendor!=null)&&!(maintVendor.equals(""))&&!(maintVendor.equals("null"))) {
					compVendorRow.set("MAINTVENDORID", new Long(maintVendor));
				}
				compVendorRow.set("COMMENTS", comments);
				compVendorDO.addRow(compVendorRow);
				// Only the add runs inside an explicit user transaction of begin, add and commit.
				// Both catch blocks call ServiceDeskUtil.rollback.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(compVendorDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();

				// The generated key is read back from the same Row object after the add. This
				// relies on the persistence add having filled in COMPONENTVENDORID there.
				setFormValues(f, request, (Integer)compVendorRow.get("COMPONENTVENDORID"), module);

				ServiceDeskUtil.addSuccessMessage(request, "Product-Vendor association addition successful.");
			}
			catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
                                logger.log(Level.SEVERE," Exception while trying to add new Product-Vendor details.",dae);
				// Database failures are reported through sdUtil.handleException. It receives the
				// exception's error code and this table, whose keys are error names plus a
				// Default_Message entry.
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", "Product-Vendor details with same details already exists. Please choose different combination of Product-Vendor.");
				ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Product-Vendor details is added depends on another Object which does not exist.  Hence cannot add this Product-Vendor details.");
				ht.put("ER_BAD_NULL_ERROR", "One of the value for the Product-Vendor details which is mandatory is set as NULL.  Hence cannot add this Product-Vendor details.");
				ht.put("Default_Message", "Database exception while trying to add Product-Vendor details.");
				sdUtil.handleException(dae.getErrorCode(), request, ht);
			}
			catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product-Vendor details.");
				String message = "Exception while trying to add new Product-Vendor details.";
                                logger.log(Level.SEVERE,message,e);
				ServiceDeskUtil.addFailureMessage(request, message,true);
			}
			f.setAddCompVendor(null);
			// module comes from the form and must be non-null here, because this line is outside
			// the try block. The product side returns to its component's vendor list. The vendor
			// side returns to its vendor's component list.
			if(module.equals("product")) {
				ActionForward af = mapping.findForward("vendorListView");
				String str = af.getPath();
				// The configured forward path must already contain a query string, because
				// parameters are appended with "&". For example, componentID "5" gives path +
				// "&task=category&mode=edit&id=5".
				str=str+"&task=category"+"&mode=edit"+"&id="+componentID;
				return new ActionForward(str);
			}
			else {
				ActionForward af = mapping.findForward("componentListView");
				String str = af.getPath();
				str=str+"&task=category"+"&mode=edit"+"&id="+vendorID;
				return new ActionForward(str);
			}
		}
		else if (f.getUpdateCompVendor()!=null) {
			logger.log(Level.FINE," Update Component Vendor called .. ");
			String compVendorID = f.getCompVendor();
			String componentID = f.getComponent();
			String vendorID  = f.getVendor();
			String price = f.getPrice();
			String yrs = f.getWarrantyYrs();
			String mths = f.getWarrantyMths();
			String maintVendor = f.getMaintanenceVendor();
			String comments = f.getComments();
			String module = f.getModule();
			try {
				// The existing row is fetched by COMPONENTVENDORID from the form. If no row
				// matches, nothing is changed and no message is added, but the request still
				// forwards to the list view.
				DataObject compVendorDO = DBUtilities.getInstance().getRows("ComponentVendor", new Criteria(new Column("ComponentVendor", "COMPONENTVENDORID"), new Integer(compVendorID), 0));
				if(!compVendorDO.isEmpty()&&compVendorDO.containsTable("ComponentVendor")) {
					Row compVendorRow = compVendorDO.getFirstRow("ComponentVendor");
					compVendorRow.set("COMPONENTID", new Integer(componentID));
					compVendorRow.set("VENDORID", new Long(vendorID));
                                        compVendorRow.set("COMPONENTPRICE", sdUtil.getDouble2Dec(new Double(price)));
					compVendorRow.set("WARRANTYPERIODYRS", new Integer(yrs));
					compVendorRow.set("WARRANTYPERIODMTHS", new Integer(mths));
					// Because the loaded row keeps its stored value, a blank maintenance vendor on
					// update leaves the previous MAINTVENDORID in place rather than clearing it.
					if((maintVendor!=null)&&!(maintVendor.equals(""))&&!(maintVendor.equals("null"))) {
						compVendorRow.set("MAINTVENDORID", new Long(maintVendor));
					}
					compVendorRow.set("COMMENTS", comments);
					compVendorDO.updateRow(compVendorRow);
					// Unlike the add, the update is not wrapped in begin and commit here, yet the
					// catch blocks still call rollback.
					ResourcesUtil.getInstance().getPersistenceRemote().update(compVendorDO);

					setFormValues(f, request, (Integer)compVendorRow.get("COMPONENTVENDORID"),module);

					ServiceDeskUtil.addSuccessMessage(request, "Product-Vendor association updation successful.");
				}
			}
			catch (DataAccessException dae) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, update Product-Vendor details.");
                                logger.log(Level.SEVERE," Exception while trying to update Product-Vendor details.",dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", "Product-Vendor details with same details already exists. Please choose different combination of Product-Vendor.");
				ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Product-Vendor details is updaed depends on another Object which does not exist.  Hence cannot update this Product-Vendor details.");
				ht.put("ER_BAD_NULL_ERROR", "One of the value for the Product-Vendor details which is mandatory is set as NULL.  Hence cannot update this Product-Vendor details.");
				ht.put("Default_Message", "Database exception while trying to update Product-Vendor details.");
				sdUtil.handleException(dae.getErrorCode(), request, ht);
			}
			catch (Exception e) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, update new Product-Vendor details.");
				String message = "Exception while trying to update new Product-Vendor details.";
                                logger.log(Level.SEVERE,message,e);
				ServiceDeskUtil.addFailureMessage(request, message,true);
			}
			// Cleared for the same reason as the add value, so that a resubmit of the form object
			// does not repeat the update.
			f.setUpdateCompVendor(null);
			if(module.equals("product")) {
				ActionForward af = mapping.findForward("vendorListView");
				String str = af.getPath();
				str=str+"&task=category"+"&mode=edit"+"&id="+componentID;
				return new ActionForward(str);
			}
			else {
				ActionForward af = mapping.findForward("componentListView");
				String str = af.getPath();
				str=str+"&task=category"+"&mode=edit"+"&id="+vendorID;
				return new ActionForward(str);
			}
		}
		else if (id!=null) {
			// In this branch, module comes from the "fromModule" request parameter. It is copied
			// onto both the form and the request so that later submits and the page both carry it.
			String module = request.getParameter("fromModule");
			f.setModule(module);
			request.setAttribute("module",module);

			if (mode!=null && mode.equals("edit")) {
				logger.log(Level.FINE," Edit Component Vendor called .. ");
				// Edit only loads the existing row into the form. The request then falls through
				// to the add page below.
				setFormValues(f, request, new Integer(id), module);
			}
			else if (mode!=null && mode.equals("delete")) {
				logger.log(Level.FINE," Delete Component Vendor called .. ");
				String componentID1 = null;
				String vendorID1 = null;

				try {
					// COMPONENTID and VENDORID are read before the delete because they are needed
					// afterwards to redirect back to the owning list. If either lookup fails, the
					// catch leaves the ids null.
					Criteria criteria = new Criteria( new Column("ComponentVendor", "COMPONENTVENDORID"), new Integer(id), 0);
					Integer componentID2 = (Integer) DBUtilities.getInstance().getResultObject("ComponentVendor", criteria, "COMPONENTID");
					componentID1 = componentID2.toString();
					Long vendorID2 = (Long) DBUtilities.getInstance().getResultObject("ComponentVendor", criteria, "VENDORID");
					vendorID1  = vendorID2.toString();

					// The same COMPONENTVENDORID criterion used for the lookups selects the row to
					// delete.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
					ServiceDeskUtil.addSuccessMessage(request, "Product-Vendor deletion successful.");

				}
				catch (DataAccessException dae) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
                                        logger.log(Level.SEVERE," Exception while trying to delete Product-Vendor details.",dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_ROW_IS_REFERENCED", "Could not delete the selected Product-Vendor details('s). Selected Product-Vendor details('s) is referenced in some other object.");
					ht.put("Default_Message", "Database exception while trying to delete Product-Vendor details.");
					sdUtil.handleException(dae.getErrorCode(), request, ht);
				}
				catch (Exception dae) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Product-Vendor details.");
					String message = "Exception while trying to delete Product-Vendor details.";
                                        logger.log(Level.SEVERE,message,dae);
					ServiceDeskUtil.addFailureMessage(request, message,true);
				}
				logger.log(Level.FINE," componentID "+componentID1);
				logger.log(Level.FINE," vendorID "+vendorID1);
				// A null "fromModule" parameter throws here. When the needed id was not read, the
				// request goes to componentFailed or vendorFailed instead of a list view.
				if(module.equals("product")) {
					if(componentID1!=null) {
						ActionForward af = mapping.findForward("vendorListView");
						String str = af.getPath();
						str=str+"&task=category"+"&mode=edit"+"&id="+componentID1;
						return new ActionForward(str);
					}
					return mapping.findForward("componentFailed");
				}
				else {
					if(vendorID1!=null) {
						ActionForward af = mapping.findForward("componentListView");
						String str = af.getPath();
						str=str+"&task=category"+"&mode=edit"+"&id="+vendorID1;
						return new ActionForward(str);
					}
					return mapping.findForward("vendorFailed");
				}
			}
			else if (mode!=null && mode.equals("add")) {
				logger.log(Level.FINE," Component Vendor called .. ");
				if(module!=null && module.equals("product")) {
					f.setComponent(id);
					String componentName = null;
					try{
						componentName = (String) DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), new Integer(id), 0), "COMPONENTNAME");
						f.setComponentName(componentName);
						request.setAttribute("associateToID", new Integer(id));
						request.setAttribute("associateTo", componentName);
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(), request, "vendorArrayList");
						request.setAttribute("currency", sdUtil.getDefaultCurrency());
					}
					catch(Exception e) {
						String message = "Problem while performing the operation on Product-Vendor.";
                                                logger.log(Level.SEVERE,message,e);
						ServiceDeskUtil.addFailureMessage(request, message,true);
					}
				}
				else if(module!=null && module.equals("vendor")) {
					f.setVendor(id);
					String vendorName = null;
					try{
						vendorName = (String) DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(new Column("AaaOrganization", "ORG_ID"), new Long(id), 0), "NAME");
						f.setVendorName(vendorName);
						// The vendor id is stored here as an Integer, while setFormValues stores
						// the Long VENDORID under the same attribute name.
						request.setAttribute("associateToID", new Integer(id));
						request.setAttribute("associateTo", vendorName);
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponent(), request, "componentArrayList");
						ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(), request, "vendorArrayList");
						request.setAttribute("currency", sdUtil.getDefaultCurrency());
					}
					catch(Exception e) {
						String message = "Problem while performing the operation on Product-Vendor.";
                                                logger.log(Level.SEVERE,message,e);
						ServiceDeskUtil.addFailureMessage(request, message,true);
					}
				}
			}
			// Edit, add, and any other or missing mode all end on the add page. For example,
			// module "vendor" gives path + "?task=vendor". Only delete returns earlier.
			ActionForward af = mapping.findForward("addPage");
			String str = af.getPath();
			str=str+"?task="+module;
			return new ActionForward(str);
		}
		// Reached only when neither form value is set and there is no "id" parameter.
		return mapping.findForward("success");
	}


	/**
	 * Loads the ComponentVendor row by its id and copies its fields into the form as strings. It
	 * also looks up the component name from ComponentDefinition and the vendor name from
	 * AaaOrganization. It sets compVendorID, and sets associateToID and associateTo for the
	 * "product" or "vendor" module. A missing row adds a failure message without an exception. The
	 * vendor list, component list and currency are set whether or not the row exists. Any
	 * exception is caught and reported, so callers always go on to forward.
	 */
	private void setFormValues(AdminCompVendorForm f, HttpServletRequest request, Integer id, String module) {
		try {
			DataObject compVendorDO = DBUtilities.getInstance().getRows("ComponentVendor", new Criteria(new Column("ComponentVendor", "COMPONENTVENDORID"), id, 0));
			if(!compVendorDO.isEmpty()&&compVendorDO.containsTable("ComponentVendor")) {
				Row compVendorRow = compVendorDO.getFirstRow("ComponentVendor");
				f.setCompVendor(id.toString());

				Integer componentID = (Integer) compVendorRow.get("COMPONENTID");
				f.setComponent(componentID.toString());
				String componentName = (String) DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentID, 0), "COMPONENTNAME");
				f.setComponentName(componentName);

				Long vendorID = (Long) compVendorRow.get("VENDORID");
				f.setVendor(vendorID.toString());
				String vendorName = (String) DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(new Column("AaaOrganization", "ORG_ID"), vendorID, 0), "NAME");
				f.setVendorName(vendorName);

                                // The price is formatted through sdUtil.getDouble2DecStr. The
                                // warranty and maintenance-vendor fields are copied only when
                                // non-null. When one is null, that form field keeps whatever value
                                // it already had.
                                f.setPrice(sdUtil.getDouble2DecStr((Double)compVendorRow.get("COMPONENTPRICE")));

				if((Integer)compVendorRow.get("WARRANTYPERIODYRS")!=null) {
					f.setWarrantyYrs(((Integer)compVendorRow.get("WARRANTYPERIODYRS")).toString());
				}
				if((Integer)compVendorRow.get("WARRANTYPERIODMTHS")!=null) {
					f.setWarrantyMths(((Integer)compVendorRow.get("WARRANTYPERIODMTHS")).toString());
				}
				if((Long)compVendorRow.get("MAINTVENDORID")!=null) {
					f.setMaintanenceVendor(((Long)compVendorRow.get("MAINTVENDORID")).toString());
				}
				f.setComments((String)compVendorRow.get("COMMENTS"));

				request.setAttribute("compVendorID", id);
				// module must be non-null here. A value other than "product" or "vendor" leaves
				// associateToID and associateTo unset.
				if(module.equals("product")) {
					request.setAttribute("associateToID", componentID);
					request.setAttribute("associateTo", componentName);
				}
				else if(module.equals("vendor")) {
					request.setAttribute("associateToID", vendorID);
					request.setAttribute("associateTo", vendorName);
				}
			}
			else {
				String msg = "Problem while retrieving Product-Vendor details. Requested Product-Vendor details is not available in the system.";
                                logger.log(Level.SEVERE,msg);
				ServiceDeskUtil.addFailureMessage(request, msg,false);

			}
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor(), request, "vendorArrayList");
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponent(), request, "componentArrayList");
			request.setAttribute("currency", sdUtil.getDefaultCurrency());

		}
		catch(Exception e) {
			String message = "Problem while retrieving the Product-Vendor details.";
                        logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request, message,true);
		}
	}


	/**
	 * Builds count CommonListForm entries whose name and id are both the index as text, from "0"
	 * to count-1. For example, count 3 gives "0", "1" and "2". When count is zero or negative the
	 * list is empty and the attribute is not set.
	 */
	private void getAsArrayList(int count, HttpServletRequest request, String arrayName) {
		ArrayList arrayList = new ArrayList();
		String str = null;
		for (int i=0; i<count;i++) {
			str = new Integer(i).toString();
			CommonListForm f = new CommonListForm();
			f.setName(str);
			f.setId(str);
			arrayList.add(f);
		}
		logger.log(Level.FINE," arrayList " + arrayList);
		if (arrayList.size() >0) {
			request.setAttribute(arrayName, arrayList);
		}
	}



}
