/*
 * Runs a purchase-order wizard as a Struts action, and also views, prints, receives and deletes
 * stored orders. On each request it first sets shared page attributes (current date, vendor list,
 * currency). It then checks form buttons and the `mode`/`poID` parameters in a fixed order, and
 * the first match returns a forward. Wizard state lives in the session: "itemsVec" holds the line
 * items as Hashtables with ItemID, ItemName, VendorID, VendorName, Price, Quantity and Extended,
 * and "poDetails" holds the preview. `setCosts` derives the form totals from "itemsVec", and
 * `resetFormParameters` clears both the form and the session. Saving writes one PurchaseOrder row
 * plus one PurchaseOrderExt row per item; receiving an order adds lots, per-unit assets and
 * inventory counts, then closes the order.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.purchase.form.PurchaseOrderForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PurchaseOrderAction extends Action {

    private static Logger logger = Logger
            .getLogger(PurchaseOrderAction.class.getName());

    /**
     * Set once in the constructor and used only for `handleException`. Struts shares one Action
     * instance across requests, so these fields must hold no per-request state.
     */
    private ServiceDeskUtil sdUtil = null;
    /**
     * Used only by `toHtmlLines` to turn newlines into `<br>`.
     */
    private StringUtil strUtil = new StringUtil();

    /*
     * Constructor
     */
    public PurchaseOrderAction() throws Exception {

        // The action cannot be built if this lookup throws, because the constructor declares
        // `Exception`.
        sdUtil = ServiceDeskUtil.getInstance();
    }

    /**
     * PurchaseOrderAction.execute method
     **/
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        PurchaseOrderForm f = (PurchaseOrderForm) form;
        HttpSession session =request.getSession(); 
        // Page attributes set before any branch, so every forward below, including the error
        // forward, sees them.
        request.setAttribute("tabName", "Purchase");
        // ------------- Default Values -----------------//

        logger.log(Level.FINE, " Inside PurchaseOrderAction ");
        request.setAttribute("searchModule", "Purchase");
        try {
            // The same string is reused as "CreatedDate" in the AddPOA preview, so the preview
            // shows the date of that request.
            String curTime = DateTime.dateString();
            logger.log(Level.FINE, " curTime " + curTime);
            request.setAttribute("currentDate", curTime);

            // The logged-in user's id is recorded in the recent-items list and becomes the default
            // requester when a new order starts.
            Long userID = ServiceDeskUtil.getInstance()
                    .getLoggedInUserID(request);
            String reqName = ServiceDeskUtil.getInstance().getUserName(userID);
            // This organization's details become the buyer block (OrgName and OrgAddress) in both
            // the preview and the stored-order view.
            Long userOrgID = ServiceDeskUtil.getInstance()
                    .getAvailableOrganization();
            logger.log(Level.FINE, " reqName " + reqName);

            // The list is published to the session only when non-empty, so an empty vendor result
            // leaves any earlier "vendorArrayList" attribute as it was.
            Hashtable vendorHash = new Hashtable(AssetUtil.getInstance().getAllVendor());
            if (vendorHash.size() > 0) {

                ServiceDeskUtil.getAsArrayList(vendorHash,session, "vendorArrayList");
            }

            request.setAttribute("currency", ServiceDeskUtil.getInstance()
                    .getDefaultCurrency());

            // ------------- Actions -----------------//

            if (f.getOk() != null) {
                // after ok go back to PurchaseOrderList
                logger.log(Level.FINE, " getOk ");
                // The button field is cleared before forwarding so the form does not carry the Ok
                // flag into the next submission.
                f.setOk(null);
                return mapping.findForward("purchaseOrderListView");
            }

            // Cancel clears every wizard field and the session attributes before returning, so the
            // next newPO starts empty.
            if (f.getCancel() != null) {
                // Cancel and go back to PurchaseOrderList
                resetFormParameters(f, session);
                f.setCancel(null);
                return mapping.findForward("purchaseOrderListView");
            }

            // These branches act on a stored order. They need a non-empty `poID` that is not the
            // literal text "null", plus a `mode`; any other mode falls through to the wizard
            // handling below.
            String poID = request.getParameter("poID");
            String mode = request.getParameter("mode");
            logger.log(Level.FINE, " poID ------------> " + poID);
            if (poID != null && !poID.equals("") && !poID.equals("null")
                    && (mode != null)) {
                logger.log(Level.FINE, " poID " + poID);
                // View and print load the same data and differ only in the forward chosen.
                if ((mode.equals("view")) || (mode.equals("print"))) {
                    logger.log(Level.FINE, " View Purchase Order ");

                    request.setAttribute("poID", poID);
                    // `new Long(poID)` throws `NumberFormatException` on non-numeric input. The
                    // outer catch then resets the wizard and returns to the list with a failure
                    // message.
                    ServiceDeskUtil.getInstance().updateRecentItemsList(
							new Long(poID), "PurchaseOrder", userID);

                    // `setPODetails` returns false when the order is missing, when it has no item
                    // rows, or when loading fails; in each case the user goes back to the list.
                    if (setPODetails(new Long(poID), userOrgID, request)) {
                        if (mode.equals("view")) {
                            return mapping.findForward("POView");
                        } else {
                            return mapping.findForward("POPrintView");
                        }
                    } else {
                        return mapping.findForward("purchaseOrderListView");
                    }
                } else if (mode.equals("receiveAll")) {
                    logger.log(Level.FINE, " inside receiveAll ....................");
                    try{
                    // Loads the stored order row by `poID`. Its status and received date are
                    // changed in memory here and persisted only near the end of the transaction.
                    DataObject poDO = ResourcesUtil.getInstance()
							.getPersistenceRemote().get(
									"PurchaseOrder",
									new Criteria(
											new Column("PurchaseOrder",
													"PURCHASEORDERID"),
											new Long(poID), 0));

                    Row poRow = poDO.getFirstRow("PurchaseOrder");
                    // One timestamp is shared by the order's DATERECEIVED, every PurchaseLot and
                    // every asset's ACQUISITIONDATE, so all records of one receipt carry the same
                    // time.
                    Long dateReceived = new Long(System.currentTimeMillis());
                    Long vendorID = (Long) poRow.get("VENDORID");
                    poRow.set("DATERECEIVED", dateReceived);
                    // The Closed status id is looked up by its name in POStatus, not hard-coded.
                    Integer statusID = getStatusID("Closed");
                    poRow.set("STATUSID", statusID);
                    // This changes only the in-memory DataObject. The write happens with
                    // `update(poDO)` just before commit, after all lots and assets are added.
                    poDO.updateRow(poRow);
					// Everything from here to `commit` runs in one user transaction. Both catch
					// blocks call `ServiceDeskUtil.rollback` so partly added lots, assets or
					// inventory changes are undone.
					ResourcesUtil.getInstance().getUserTransaction().begin();
                    DataObject poExtDO = ResourcesUtil.getInstance()
							.getPersistenceRemote().get(
									"PurchaseOrderExt",
									new Criteria(
											new Column("PurchaseOrderExt",
													"PURCHASEORDERID"),
											new Long(poID), 0));
                    // Each PurchaseOrderExt row is one ordered item line, and every line is
                    // received in full.
                    Iterator it = poExtDO.getRows("PurchaseOrderExt");

                    logger.log(Level.FINE, " poExtDO " + poExtDO);

                    while (it.hasNext()) {
                        logger.log(Level.FINE, " before adding into PurchaseLot .............. ");

                        // A fresh DataObject per lot keeps each `add` call limited to that lot's
                        // single row.
                        DataObject plDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                        Row poExtRow = (Row) it.next();
                        Integer quantity = (Integer) poExtRow.get("QUANTITYORDERED");
                        Double quantity1 = new Double(quantity.toString());
                        Double assetPrice = (Double) poExtRow.get("PRICE");

                        // The lot is tied to its item line through PURCHASEORDEREXTID, and the
                        // quantity received equals the quantity ordered.
                        Row plRow = new Row("PurchaseLot");
                        plRow.set("PURCHASEORDEREXTID", (Long) poExtRow
                                .get("PURCHASEORDEREXTID"));
                        plRow.set("DATERECEIVED", dateReceived);
                        plRow.set("QUANTITYRECEIVED", quantity);
                        Integer component=(Integer)poExtRow.get("COMPONENTID");                       

                        plDO.addRow(plRow);

                        logger.log(Level.FINE, " plDO " + plDO);
                        ResourcesUtil.getInstance().getPersistenceRemote().add(plDO);

                        // One AssetDetails row is created per unit, so a line with quantity 3
                        // yields three separate assets linked to the same lot.
                        for (int i = 0; i < quantity.intValue(); i++) {
                            logger.log(Level.FINE, " adding into AssetDetails " + i);
                            DataObject assetDetails = ResourcesUtil.getInstance()
                                    .getPersistenceRemote()
                                    .constructDataObject();
                            Row assetRow = new Row("AssetDetails");

                            assetRow.set("COMPONENTID", component);

                            assetRow.set("PURCHASELOTID", (Long) plRow.get("PURCHASELOTID"));
                            String componentName = AssetUtil.getInstance()
							.getComponentName(component);
                            // Names are 1-based per line; for example, component "Monitor" on
                            // order 42 gives "Monitor - PO# 42[1]", "Monitor - PO# 42[2]", and so
                            // on.
                            String assetName = componentName
					+ " - " + "PO# " + poID + "["
					+ (i + 1) + "]";
                            logger.log(Level.FINE, " assetName " + assetName);
                            
                            assetRow.set("ASSETNAME", assetName);
                            assetRow.set("VENDORID", vendorID);
                            // Each asset takes the line's unit price rounded to two decimals, not
                            // the extended line price.
                            assetRow.set("PRICE", ServiceDeskUtil.getDouble2Dec(assetPrice));
                            assetRow.set("ACQUISITIONDATE", dateReceived);
                            
                            assetDetails.addRow(assetRow);
                            ResourcesUtil.getInstance().getPersistenceRemote().add(assetDetails);
                        }

                        // Looks up the inventory row for this component. The count changes only
                        // when such a row exists; none is created otherwise.
                        DataObject assetInventory = ResourcesUtil.getInstance()
                                .getPersistenceRemote()
                                .get("AssetInventory",
                                new Criteria(new Column("AssetInventory",
                                "COMPONENTID"), component,
                                0));
                        if (assetInventory.containsTable("AssetInventory")) {
                            logger.log(Level.FINE, " before updating AssetInventory .................. ");

                            Row assetRow = assetInventory.getFirstRow("AssetInventory");
                            Integer nos = (Integer) assetRow.get("NOOFCOMPS");
                            // Adds the whole received quantity to the stored count; for example, 5
                            // in stock plus 3 received gives 8.
                            nos = new Integer(nos.intValue() + quantity.intValue());
                            assetRow.set("NOOFCOMPS", nos);
                            assetInventory.updateRow(assetRow);
                            ResourcesUtil.getInstance().getPersistenceRemote().update(assetInventory);
                        }
                    }
                    // Persists the Closed status and received date set earlier, inside the same
                    // transaction as the lots and assets.
                    ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
                    ServiceDeskUtil.addSuccessMessage(request,"Purchase status updated successfully.");
                    }catch (DataAccessException dae) {
                        // Rolls back first, then logs and maps the database error code to a user
                        // message.
                        ServiceDeskUtil.rollback("Exception while rolling back transaction, "+ "receive all items from a PurchaseOrder.");
                        logger.log(Level.SEVERE," Exception while trying to receive all items from a PurchaseOrder.",dae);
                        Hashtable ht = new Hashtable();
                        // Keys are error-code names plus a "Default_Message" entry. The table is
                        // handed to `handleException` together with the exception's error code.
                        ht
								.put(
										"ER_NO_REFERENCED_ROW",
										"One of the value with which "
												+ "the PurchaseOrder generated depends on another Object which does not exist.  Hence cannot receive the items from this PurchaseOrder.");
                        ht
								.put(
										"ER_BAD_NULL_ERROR",
										"One of the value for the receiving items from a PurchaseOrder which is mandatory "
												+ "is set as NULL.  Hence cannot receive the items from this PurchaseOrder.");
                        ht
								.put(
										"Default_Message",
										"Database exception while trying to receive the items from this PurchaseOrder.");
                        sdUtil.handleException(dae.getErrorCode(), request, ht);
        
                    } catch (Exception dae) {
                    	// Any other failure, for example a missing row or a cast error, also rolls
                    	// back and shows a generic message.
                    	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
                        String message = "Exception while trying to receive all items from a PurchaseOrder.";
                        logger.log(Level.SEVERE, message, dae);
                        ServiceDeskUtil.addFailureMessage(request, message, true);
                }
                    // Returns to the list whether the receipt succeeded or failed; the outcome
                    // appears only as a request message.
                    return mapping.findForward("purchaseOrderListView");
                } else if (mode.equals("deletePO")) {
                    try {
					// Deletes the order row by id. No user transaction is opened here, unlike in
					// receiveAll.
					ResourcesUtil.getInstance().getPersistenceRemote()
							.delete(
									new Criteria(
											new Column("PurchaseOrder",
													"PURCHASEORDERID"),
											new Long(poID),
											0));
                    ServiceDeskUtil.addSuccessMessage(request,
							"Purchase Order deleted successfully.");
                    } catch (DataAccessException dae) {
                        logger.log(Level.SEVERE,
						"Exception occurred while deleting purchase order.",
						dae);
                    // Separate messages for a row that is already gone and for an order still
                    // referenced elsewhere. This path uses `AssetUtil.handleException`, not
                    // `sdUtil`.
                    Hashtable ht = new Hashtable();
                    ht
					.put("ER_NO_DATA_EXISTS",
							"Purchase Order does not exist. Probably it could have been deleted.");
                    ht
					.put("ER_ROW_IS_REFERENCED",
							"Purchase Order is being used by a module. Hence cannot delete it.");
                    ht.put("Default_Message", "Error occurred while deleting purchase order.");
                    AssetUtil.handleException(dae.getErrorCode(), request, ht);
                    } catch (Exception e) {
                        logger
					.log(Level.SEVERE,
							"Exception occurred while deleting purchase order.",
							e);
                        ServiceDeskUtil.addFailureMessage(request,
                            "Error occurred while deleting purchase order.",true);
                    }
                    // Both success and failure end on the list page.
                    return mapping.findForward("purchaseOrderListView");
                }
            }

            // ------------------------ Add Purchase Order -------------------

            if ((mode != null) && (mode.equals("newPO"))) {

                // Starting a new order first clears any leftover wizard state, then presets the
                // requester to the current user.
                logger.log(Level.FINE, " New Purchase Order ");
                resetFormParameters(f, session);

                f.setReqName(reqName);
                f.setReqID(userID.toString());

                // The form's page marker lets later requests without a "page" parameter return to
                // this step.
                f.setPage("POGeneral");
                f.setVendor("0");

                return mapping.findForward("POGeneral");

            } // New (Add) Purchase Order
            // ------------------------ Delete Item -------------------

			else if ((mode != null) && (mode.equals("deleteItem"))
					&& (request.getParameter("itemID") != null)) {

				// The item id must be numeric; otherwise the outer catch resets the wizard.
				Integer itemID = new Integer(request.getParameter("itemID"));
				logger.log(Level.FINE, " Delete Item ..... ");
				// If no items are in the session, `itemsVec` is null and `size()` throws, which
				// the outer catch turns into a failure message and reset.
				Vector itemsVec = (Vector) session.getAttribute("itemsVec");
				logger.log(Level.FINE, " getting from session itemsVec "
						+ itemsVec);

				// Removes entries whose ItemID matches the id to delete.
				for (int i = 0; i < itemsVec.size(); i++) {
					Hashtable hash = (Hashtable) itemsVec.get(i);
					Integer itemIDTemp = (Integer) hash.get("ItemID");
					if (itemIDTemp.equals(itemID)) {
						itemsVec.remove(i);
					}
				}
				logger.log(Level.FINE, " setting from session itemsVec "
						+ itemsVec);

				// An emptied list is stored as null so later steps treat it the same as a wizard
				// with no items.
				if (itemsVec.size() > 0) {
					session.setAttribute("itemsVec", itemsVec);
				} else {
					session.setAttribute("itemsVec", null);
				}

				// Totals are recomputed from the remaining items; with none left the subtotal
				// becomes 0.00 while shipping and adjustment are kept.
				setCosts(f, itemsVec);
                        
				// clearing the values and setting focus on the item field
				f.setAddItem(null);
				f.setItem("0");
				f.setPrice(null);
				f.setQuantity(null);
				f.setFocusField("item");
				f.setPage("POItems");

				return mapping.findForward("POItemsAfterDelete");

			}
                        // ----------------------Add Items-----------------------//
			if (f.getAddPOG() != null && !f.getAddPOG().equals("")) {

				// The general step was submitted; the vendor is fixed and the wizard moves to the
				// items step.
				logger.log(Level.FINE, " AddPOG ........... ");

				// The vendor must be numeric here; a blank or non-numeric value is caught by the
				// outer handler.
				Long vendorID = new Long(f.getVendor());

				String vendorName = ServiceDeskUtil.getInstance()
						.getOrganizationName(vendorID);
				f.setVendorName(vendorName);
				f.setVendor(vendorID.toString());

				// The item selector offers only components linked to the chosen vendor. An empty
				// result leaves the previous "itemList" in the session.
				Hashtable hash = AssetUtil.getInstance()
						.getAllComponentsForVendor(vendorID);
				if (hash.size() > 0) {

					ServiceDeskUtil.getAsArrayList(hash,session, "itemList");
				}
				f.setAddPOG(null);

				f.setPage("POItems");
                        
				// clearing the values and setting shipping price and price adjustment values   
				f.setShippingPrice("00.00");
				// The tax rate starts from the configured default, formatted to two decimals;
				// shipping and adjustment start at zero.
				f.setTaxRate(ServiceDeskUtil
						.getDouble2DecStr(getDefaultTaxRate()));
				f.setPriceAdjustment("00.00");

				// Any items and preview from an earlier pass are dropped, so choosing the vendor
				// again starts a fresh item list.
				session.setAttribute("itemsVec", null);
				session.setAttribute("poDetails", null);

				return mapping.findForward("POItems");

			} else if (f.getAddItem() != null && !f.getAddItem().equals("")) {

				// Adds one line item to the session list and recomputes the totals.
				logger.log(Level.FINE, " AddItem ........... ");

				// Item, price and quantity are all parsed here; an empty or non-numeric value
				// sends the request to the outer catch, which resets the whole wizard.
				Integer item = new Integer(f.getItem());
				Double price = new Double(f.getPrice());
				Integer quantity = new Integer(f.getQuantity());

				Long vendorID = new Long(f.getVendor());

				// The vendor's component list is reloaded on each add so the item selector is
				// still filled when the page is shown again.
				Hashtable hash = AssetUtil.getInstance()
						.getAllComponentsForVendor(vendorID);
				if (hash.size() > 0) {

					ServiceDeskUtil.getAsArrayList(hash,session, "itemList");
				}

				Vector itemsVec = (Vector) session.getAttribute("itemsVec");
				logger.log(Level.FINE, " getting from session itemsVec "
						+ itemsVec);

				// The first item of an order creates the list.
				if (itemsVec == null) {
					itemsVec = new Vector();
				}
                          
				// checking if an item is repeated 
				boolean itemExists = false;
				// Linear search by ItemID, stopping at the first match.
				int itemAt = -1;
				for (int i = 0; i < itemsVec.size(); i++) {
					Hashtable hash1 = (Hashtable) itemsVec.get(i);
					Integer itemIDExist = (Integer) hash1.get("ItemID");
					if (itemIDExist.equals(item)) {
						itemExists = true;
						itemAt = i;
						break;
					}
				}
				logger.log(Level.FINE, " itemAt " + itemAt + " itemExists "
						+ itemExists);

                         // if an item is added twice its quantity will be added and other values will be overwritten 
				if (itemExists) {
					// A repeated item is merged: quantities are summed and the new price replaces
					// the old. For example, qty 2 at 10.00 plus qty 3 at 12.00 gives qty 5, Price
					// 12.00, Extended 60.00.
					Hashtable hash1 = (Hashtable) itemsVec.get(itemAt);

					hash1.put("ItemID", item);
					hash1.put("ItemName", hash1.get("ItemName"));

					hash1.put("VendorID", hash1.get("VendorID"));
					hash1.put("VendorName", hash1
							.get("VendorName"));
					hash1.put("Price", ServiceDeskUtil
							.getDouble2Dec(price));

					quantity = new Integer(quantity.intValue()
							+ ((Integer) hash1.get("Quantity")).intValue());
					hash1.put("Quantity", quantity);

					Double tempDouble = new Double(quantity.toString());
					Double extPrice = new Double(
							price.doubleValue()
									* tempDouble.doubleValue());
					hash1.put("Extended", ServiceDeskUtil
							.getDouble2Dec(extPrice));

					logger.log(Level.FINE, " 555555555555555555555 " + hash1);
					// Remove and re-insert at the same index, so the item keeps its place in the
					// list.
					itemsVec.remove(itemAt);
					itemsVec.add(itemAt, hash1);

				} else {
					// A new entry resolves the component and vendor names once, when it is added.
					Hashtable hash1 = new Hashtable();
					hash1.put("ItemID", item);
					hash1.put("ItemName", AssetUtil.getInstance()
							.getComponentName(item));

					hash1.put("VendorID", vendorID);
					hash1.put("VendorName", ServiceDeskUtil.getInstance()
							.getOrganizationName(vendorID));
					hash1.put("Price", ServiceDeskUtil
							.getDouble2Dec(price));
					hash1.put("Quantity", quantity);

					// Extended is price times quantity rounded to two decimals; for example, 19.99
					// × 3 gives 59.97.
					Double tempDouble = new Double(quantity.toString());
					Double extPrice = new Double(
							price.doubleValue()
									* tempDouble.doubleValue());
					hash1.put("Extended", ServiceDeskUtil
							.getDouble2Dec(extPrice));

					itemsVec.add(hash1);

				}

				logger.log(Level.FINE, " setting from session itemsVec "
						+ itemsVec);
                        // The list is stored back in the session so the next step and the final
                        // save read it.
                        session.setAttribute("itemsVec", itemsVec);

			// `setCosts` writes subtotal, tax and total into the form; AddPOA and the final save
			// later read those strings.
			setCosts(f, itemsVec);

                        // clearing the values and setting focus on the item field
                    f.setAddItem(null);
                    f.setItem("0");
                    f.setPrice(null);
                    f.setQuantity(null);
                    f.setFocusField("item");
                    return mapping.findForward("POItems");
            } else if (f.getSaveItems() != null) {
                // Moving on from the items step presets ShipTo and BillTo from the configured
                // defaults, replacing whatever the form held.
                logger.log(Level.FINE, " getSaveItems ..................... ");
                
                // onclicking Next button, setting deflaut address for BillTo and ShipTo fields
                f.setShipTo(getDefaultShipTo());
                f.setBillTo(getDefaultBillTo());
                f.setSaveItems(null);
                return mapping.findForward("POAddress");
            } else if (f.getAddPOA() != null) {
                // Builds the preview only: "poDetails" goes into the session from the form and
                // organization data, and nothing is written to the database.
                logger.log(Level.FINE, " getAddPOA ..................... ");
                // The requester id must be numeric or the outer catch resets the wizard.
                String ownerName = ServiceDeskUtil.getInstance().getUserName(
					new Long(f.getReqID()));
                Hashtable orgDetails = ServiceDeskUtil.getInstance()
					.getOrganizationDetails(userOrgID);
                String orgName = (String) orgDetails.get("NAME");

                // The buyer address is comma-joined for one line, while the vendor address uses
                // `<br>` so it renders as separate lines in HTML.
                String orgAddress = getOrgAddress(orgDetails, ", ");

                Long vendorID = new Long(f.getVendor());
                logger.log(Level.FINE, " vendorID " + vendorID);
                Hashtable vendorDetails = ServiceDeskUtil.getInstance()
					.getOrganizationDetails(vendorID);
                String vendorName = (String) vendorDetails.get("NAME");
                String vendorAddress = getOrgAddress(vendorDetails, "<br>");
                String vendorPhone = (String) vendorDetails.get("LANDLINE");
                String vendorFax = (String) vendorDetails.get("FAX");
                String vendorContactPer = (String) vendorDetails
					.get("CONTACT_PERSON");
                String vendorURL = (String) vendorDetails.get("WEB_URL");

                String reqDate = f.getRequiredDate();

                String shipTo = f.getShipTo();
                String billTo = f.getBillTo();
                // The money values are taken as the strings `setCosts` last placed in the form,
                // not recomputed here.
                String shipPrice = f.getShippingPrice();
                String salesTax = f.getSalesTax();
                String priceAduj = f.getPriceAdjustment();
                String subTotal = f.getSubTotal();
                String total = f.getTotal();

                Hashtable hash = new Hashtable();
                hash.put("Owner", ownerName);
                hash.put("OrgName", orgName);
                // `getOrgAddress` returns at least an empty string, so "OrgAddress" is always set.
                if (orgAddress != null) {
                    hash.put("OrgAddress", orgAddress);
                }
                hash.put("CreatedDate", curTime);
                hash.put("RequiredDate", reqDate);

                hash.put("VendorName", vendorName);
                if (vendorAddress != null) {
                    hash.put("VendorAddress", vendorAddress);
                }
                // Missing vendor phone, fax and contact become empty strings so the page finds
                // every key.
                if (vendorPhone != null) {
                    hash.put("VendorPhone", vendorPhone);
                } else {
                    hash.put("VendorPhone", "");
                }
                if (vendorFax != null) {
                    hash.put("VendorFax", vendorFax);
                } else {
                    hash.put("VendorFax", "");
                }
                if (vendorContactPer != null) {
                    hash.put("VendorContact", vendorContactPer);
                } else {
                    hash.put("VendorContact", "");
                }
                
                String comments = f.getComments();
                // A null value or the literal text "null" both become empty comments.
                if ((comments == null) || (comments.equals("null"))) {
                    comments = "";
                }
                // Free text is HTML-escaped and its newlines turned into `<br>` before it is
                // placed in the preview.
                hash.put("Comments", toHtmlLines(comments));

				hash.put("BillTo", toHtmlLines(billTo));
				hash.put("ShipTo", toHtmlLines(shipTo));
                hash.put("SubTotal", subTotal);
                hash.put("Shipping", shipPrice);
                hash.put("SalesTax", salesTax);
                hash.put("PriceAduj", priceAduj);
                hash.put("Total", total);

                f.setAddPOA(null);
                session.setAttribute("poDetails", hash);

                // POView reads the preview from the session here, whereas the stored-order view
                // reads it from request attributes.
                return mapping.findForward("POView");
            } else if (f.getItem() != null) {
			// Reached when no button was pressed but an item is selected. The unit price is
			// prefilled from the vendor's catalog price, then control goes on to the save check
			// and the page forward below.
			Long vendorID = null;
			if (f.getVendor() != null && !f.getVendor().equals("")
					&& !f.getVendor().equals("null")) {
				vendorID = new Long(f.getVendor());
				String intialItem = f.getItem();
				logger.log(Level.FINE, " vendorID " + vendorID);
				logger.log(Level.FINE, " intialItem " + intialItem);
                    if ((intialItem != null) && !intialItem.equals("")
                            && !intialItem.equals("null")) {
				Double initialPrice = this.getInitialPrice(intialItem,
						vendorID);
				// When the catalog has no price, the price the user already typed is left alone.
				if (initialPrice != null) {
					f.setPrice(ServiceDeskUtil
							.getDouble2DecStr(initialPrice));
				}
                    }
            }
			}
            // The final save turns the wizard's form values and the session items into stored
            // rows.
            if (f.getAddPurchaseOrder() != null) {
                logger.log(Level.FINE, " Add Purchase Order ");

                String comments = f.getComments();

                Integer category = new Integer(1);

                String shipTo = f.getShipTo();
                String billTo = f.getBillTo();
                String paymentTerms = f.getPaymentTerms();
                String shippingInfo = f.getShippingInfo();
                String reqDate = f.getRequiredDate();

                String shipPrice = f.getShippingPrice();
                String salesTax = f.getSalesTax();
                String priceAduj = f.getPriceAdjustment();
                String total = f.getTotal();

                try {

                    // One DataObject carries the order row and every item row, so a single `add`
                    // inside the transaction writes them together.
                    DataObject poDO = ResourcesUtil.getInstance()
								.getPersistenceRemote().constructDataObject();
                    Row poRow = new Row("PurchaseOrder");

                    poRow.set("REQUESTERID", new Long(f.getReqID()));
                    poRow.set("VENDORID", new Long(f.getVendor()));
                    poRow.set("CATEGORYID", category);

                    // New orders always start in the Open status, looked up by name.
                    Integer statusID = getStatusID("Open");
                    poRow.set("STATUSID", statusID);

                    poRow.set("DATEORDERED", new Long(System.currentTimeMillis()));
                    // The required date must be in yyyy-MM-dd form to be stored as a millisecond
                    // value.
                    poRow.set("DATEREQUIRED",new Long(DateTime.dateInLong(reqDate, "yyyy-MM-dd")));

					// Money strings from the form are parsed and rounded to two decimals; a blank
					// value throws and is reported by the generic catch.
					poRow.set("SHIPPINGPRICE", ServiceDeskUtil
							.getDouble2Dec(new Double(shipPrice)));
					poRow.set("SALESTAX", ServiceDeskUtil
							.getDouble2Dec(new Double(salesTax)));
					poRow.set("PRICEADJUST", ServiceDeskUtil
							.getDouble2Dec(new Double(priceAduj)));
					poRow.set("TOTALPRICE", ServiceDeskUtil
							.getDouble2Dec(new Double(total)));
                    poRow.set("PAYMENTTERMS", paymentTerms);

                    poRow.set("SHIPPINGINFO", shippingInfo);
                    poRow.set("COMMENTS", comments);
                    poRow.set("SHIPTO", shipTo);
                    poRow.set("BILLTO", billTo);

                    poDO.addRow(poRow);

                    // The list is null when no items were added; the loop then throws and the
                    // generic catch reports the failure.
                    Vector itemsVec = (Vector) session
								.getAttribute("itemsVec");

                    for (int i = 0; i < itemsVec.size(); i++) {
                        Hashtable hash = (Hashtable) itemsVec.get(i);
                        Row newRow = new Row("PurchaseOrderExt");
                        // Each item row copies `poRow`'s PURCHASEORDERID so the rows are linked in
                        // the same DataObject.
                        newRow.set("PURCHASEORDERID", poRow
								.get("PURCHASEORDERID"));
                        Integer itemID = (Integer) hash.get("ItemID");
                        Long vendorID = (Long) hash.get("VendorID");

                        // Resolves the ComponentVendor row for this vendor and item pair and
                        // stores its id on the line.
                        Integer compVendorID = getComponentVendor(vendorID,
							itemID);

                        newRow.set("COMPONENTVENDORID", compVendorID);
                        newRow.set("COMPONENTID", itemID);
                        newRow.set("QUANTITYORDERED",
							(Integer) hash.get("Quantity"));

						newRow.set("PRICE", ServiceDeskUtil
								.getDouble2Dec((Double) hash.get("Price")));

                        poDO.addRow(newRow);
                    }
					// The transaction covers only the single `add`; both catch blocks roll it
					// back.
					ResourcesUtil.getInstance().getUserTransaction().begin();
                    ResourcesUtil.getInstance().getPersistenceRemote().add(poDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();

                    ServiceDeskUtil.addSuccessMessage(request,
							"Purchase Order added successfully.");

                    // The wizard is reset only after a successful save; on failure the form and
                    // session items stay in place.
                    resetFormParameters(f, session);
                } catch (DataAccessException dae) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, "
								+ "add new PurchaseOrder.");
                    logger.log(Level.SEVERE," Exception while trying to add new PurchaseOrder.",dae);
                    Hashtable ht = new Hashtable();
                    ht
						.put(
								"ER_NO_REFERENCED_ROW",
								"One of the value with which "
										+ "the PurchaseOrder added depends on another Object which does not exist.  Hence cannot add PurchaseOrder.");
                    ht
						.put("ER_BAD_NULL_ERROR",
								"One of the value for adding PurchaseOrder which is mandatory "
										+ "is set as NULL.  Hence cannot add PurchaseOrder.");
                    ht
						.put("Default_Message",
								"Database exception while trying to add PurchaseOrder.");
                    sdUtil.handleException(dae.getErrorCode(), request, ht);
                } catch (Exception dae) {
                	ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
                    String message = "Exception while trying to add new PurchaseOrder.";
                    logger.log(Level.SEVERE, message, dae);
                    ServiceDeskUtil.addFailureMessage(request, message, true);
                }
                // Cleared in both outcomes so a repeated submit of this form does not save again.
                f.setAddPurchaseOrder(null);
                return mapping.findForward("purchaseOrderListView");

            } else { 
                // No action button matched: the request is forwarded to a wizard step, taken from
                // the "page" parameter first and otherwise from the form's page marker.
                logger.log(Level.FINE, " Yet to Add Purchase Order ");
                logger.log(Level.FINE, " vendor " + f.getVendor());

                String page = request.getParameter("page");
                logger.log(Level.FINE, " page 1 " + page);
                if ((page == null) || (page.equals(""))) {
                    page = f.getPage();
                }

                // On the general step, the selected vendor's address (newline-separated) and
                // landline phone are filled into the form.
                if ((page != null) && (page.equals("POGeneral"))) {

				String vendorStr = f.getVendor();
				if (vendorStr != null && !vendorStr.equals("")) {
					Long vendorID = new Long(vendorStr);

					Hashtable vendorDetails = ServiceDeskUtil
							.getInstance().getOrganizationDetails(vendorID);
					String contactAddress = getOrgAddress(vendorDetails, "\n");
					String phoneNo = (String) vendorDetails.get("LANDLINE");

					f.setContactAddress(contactAddress);
					f.setPhoneNumber(phoneNo);
				}
			}
                logger.log(Level.FINE, " page 2 " + page);
                // With no page known, the wizard falls back to its first step.
                if ((page == null) || (page.equals(""))) {
                    page = "POGeneral";
                } else {
			// Returning to the items step recomputes totals only when items exist, so an empty
			// list keeps the form's current totals.
			if (page.equals("POItems")) {
				Vector itemsVec = (Vector) session.getAttribute("itemsVec");
				if (itemsVec != null && itemsVec.size() > 0) {
					setCosts(f, itemsVec);
				}
			}
		}
                logger.log(Level.FINE, " page 3 " + page);

                // The page name is used directly as the forward name, so it must match a
                // configured forward.
                return mapping.findForward(page);
            }
        } catch (Exception e) {
            // Any exception not caught earlier, such as a parse error or a missing session list,
            // lands here. It shows a failure message, clears the wizard and returns to the list.
            String message = "Problem while performing the operation on PurchaseOrder.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
            resetFormParameters(f,session);
            return mapping.findForward("purchaseOrderListView");
        }
    }

    /*
     * Set value for the subTotal, taxRate, shippingPrice, total,
     * priceAdjustment fields
     */
    private void setCosts(PurchaseOrderForm f, Vector itemsVec)
            throws Exception {
        // Totals follow this chain: the subtotal is the sum of Extended, and tax is a percentage
        // of the subtotal, plus shipping when TAXSHIPPING is true. Example: Extended 100.00 and
        // 50.00, shipping 10.00, rate 8, adjustment -5.00. With TAXSHIPPING, tax is 8% of 160.00 =
        // 12.80 and the total is 167.80; without it, tax is 12.00 and the total is 167.00.
        double stotal = 0.00;

        for (int i = 0; i < itemsVec.size(); i++) {
            Hashtable hash = (Hashtable) itemsVec.get(i);
            stotal = ((Double) hash.get("Extended")).doubleValue() + stotal;
        }
        Double subTotal = new Double(stotal);
        f.setSubTotal(ServiceDeskUtil.getDouble2DecStr(subTotal));

        // Blank shipping counts as zero and is written back formatted, so the form never keeps a
        // blank value after this call.
        Double shipPrice = new Double(0.00);
        String shippingPriceStr = f.getShippingPrice();
        if ((shippingPriceStr != null) && (!shippingPriceStr.equals(""))) {
            shipPrice = new Double(shippingPriceStr);
        }
        f.setShippingPrice(ServiceDeskUtil.getDouble2DecStr(shipPrice));

        // The configured rate is read on every call but is used only when the form's tax rate is
        // blank.
        Double taxRate = getDefaultTaxRate();
        String taxRateStr = f.getTaxRate();
        if ((taxRateStr != null) && (!taxRateStr.equals(""))) {
            taxRate = new Double(taxRateStr);
        }

        Double salesTax = new Double(0.00);
        Double tempTaxable = new Double(0.00);
        if (getDefaultTaxShipping()) {
			tempTaxable = new Double(subTotal.doubleValue()
					+ shipPrice.doubleValue());
        } else {
            tempTaxable = subTotal;
        }
        
		// The rate is a percentage, hence the division by 100.
		salesTax = new Double(tempTaxable.doubleValue()
				* taxRate.doubleValue() / 100);
        f.setSalesTax(ServiceDeskUtil.getDouble2DecStr(salesTax));

        Double priceAdjustment = new Double(0.00);
        String priceAdjustmentStr = f.getPriceAdjustment();
        if ((priceAdjustmentStr != null) && (!priceAdjustmentStr.equals(""))) {
            priceAdjustment = new Double(priceAdjustmentStr);
        }

        // The adjustment is added, so a negative value lowers the total.
        Double total = new Double(subTotal.doubleValue()
                + salesTax.doubleValue() + shipPrice.doubleValue()
                + priceAdjustment.doubleValue());
        f.setTotal(ServiceDeskUtil.getDouble2DecStr(total));

        logger.log(Level.FINE, " subTotal " + subTotal);
        logger.log(Level.FINE, " shipPrice " + shipPrice);
        logger.log(Level.FINE, " taxRate " + taxRate);
        logger.log(Level.FINE, " salesTax " + salesTax);
        logger.log(Level.FINE, " priceAdjustment " + priceAdjustment);
        logger.log(Level.FINE, " total " + total);
    }

    /*
     * return ComponentVendorID from the ComponentVendor table
     */
    private Integer getComponentVendor(Long vendorID, Integer item)
            throws Exception {
        // Returns the COMPONENTVENDORID for the row matching both the vendor and the component.
        logger.log(Level.FINE, " item " + item + " vendorID " + vendorID);
        Criteria c1 = new Criteria(new Column("ComponentVendor", "VENDORID"),
                vendorID, 0);
        Criteria c2 = new Criteria(new Column("ComponentVendor",
                "COMPONENTID"), item, 0);
        c1 = c1.and(c2);
        logger.log(Level.FINE, " c1 " + c1);
        return (Integer) DBUtilities.getInstance().getResultObject("ComponentVendor", c1, "COMPONENTVENDORID");
    }

    /*
     * Resets the form values
     */
    private void resetFormParameters(PurchaseOrderForm f,HttpSession session) {
        
        // Clears every wizard field and three session attributes. It runs on cancel, on newPO,
        // after a successful save and on any unhandled error.
        f.setPurchaseOrderID(null);
        f.setReqID(null);
        f.setReqName(null);
        f.setVendor(null);
        f.setRequiredDate(null);
        f.setContactAddress(null);
        f.setPhoneNumber(null);
        f.setComments(null);
        f.setAddPOG(null);
        f.setAddPOA(null);
        f.setPage(null);
        f.setVendorName(null);
        f.setItem(null);
        f.setPrice(null);
        f.setQuantity(null);
        f.setTransID(null);
        f.setAddItem(null);
        f.setSubTotal(null);
        f.setShippingPrice(null);
        f.setTaxRate(null);
        f.setSalesTax(null);
        f.setPriceAdjustment(null);
        f.setTotal(null);
        f.setFocusField(null);
        f.setShipTo(null);
        f.setBillTo(null);
        f.setPaymentTerms(null);
        f.setShippingInfo(null);
        f.setAddPurchaseOrder(null);

        // Setting these to null removes the preview, the line items and the item selector list
        // from the session.
        session.setAttribute("poDetails", null);
        session.setAttribute("itemsVec", null);
        session.setAttribute("itemList", null);
    }

    /*
     * Sets View/Print Purchase Order details as HashTable and Vector to given request object
     */
    private boolean setPODetails(Long poID, Long userOrgID,
            HttpServletRequest request) {
        // Builds the same "poDetails" keys as the preview, but from the stored row and as request
        // attributes, plus an "itemsVec" of item rows. It returns true only when both the order
        // and its item rows are found.
        logger.log(Level.FINE, " Inside setPODetails ............. ");
        try {
            DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder",
					new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, 0));
            logger.log(Level.FINE, " poDO " + poDO);

            // A missing order adds a message without a stack trace and tells the caller to return
            // to the list.
            if(!poDO.containsTable("PurchaseOrder")){
                String msg = "Problem while retrieving  PurchaseOrder details. PurchaseOrder being viewed is not available in the system.";
                logger.log(Level.SEVERE, msg);
                ServiceDeskUtil.addFailureMessage(request, msg,false);
                return false;
            }
            
            Row poRow = poDO.getFirstRow("PurchaseOrder");
            
            Hashtable orgDetails = ServiceDeskUtil.getInstance().getOrganizationDetails(userOrgID);
            String orgName = (String) orgDetails.get("NAME");

            String orgAddress = getOrgAddress(orgDetails, ", ");

            Long vendorID = (Long) poRow.get("VENDORID");
            Hashtable vendorDetails = ServiceDeskUtil.getInstance().getOrganizationDetails(vendorID);
            String vendorName = (String) vendorDetails.get("NAME");
            String vendorAddress = getOrgAddress(vendorDetails, "<br>");
            String vendorPhone = (String) vendorDetails.get("LANDLINE");
            String vendorFax = (String) vendorDetails.get("FAX");
            String vendorContactPer = (String) vendorDetails.get("CONTACT_PERSON");
            String vendorURL = (String) vendorDetails.get("WEB_URL");

            // Only a status equal to Closed's id is shown as Closed; any other status id is shown
            // as Open.
            Integer statusID = (Integer) poRow.get("STATUSID");
            Integer closedID = getStatusID("Closed");
            String poStatus="Open";
            if(statusID.equals(closedID))
                poStatus="Closed";
            
            Long ownerID = (Long) poRow.get("REQUESTERID");
            String ownerName = ServiceDeskUtil.getInstance().getUserName(ownerID);
            
            Long createdDate = (Long) poRow.get("DATEORDERED");
            Long reqDate = (Long) poRow.get("DATEREQUIRED");
            Long recDate = (Long) poRow.get("DATERECEIVED");
            String shipTo = (String) poRow.get("SHIPTO");
            String billTo = (String) poRow.get("BILLTO");
            String comments = (String) poRow.get("COMMENTS");
            Double shipPrice = (Double)poRow.get("SHIPPINGPRICE");
            Double salesTax = (Double)poRow.get("SALESTAX");
            Double priceAduj = (Double)poRow.get("PRICEADJUST");

            Double total = (Double)poRow.get("TOTALPRICE");
            // The stored row has no subtotal, so it is derived as total minus shipping, tax and
            // adjustment. For example, 167.80 − (10.00 + 12.80 − 5.00) gives 150.00.
            Double subTotal = new Double(total.doubleValue() - (shipPrice.doubleValue() + salesTax.doubleValue() + priceAduj.doubleValue()));

			Hashtable hash = new Hashtable();
			hash.put("POID", poID.toString());
                hash.put("Owner", ownerName);
			hash.put("POStatus", poStatus);
                hash.put("OrgName", orgName);
			// Null or the literal "null" become empty comments before escaping, matching the
			// preview.
			if (comments == null || comments.equals("null")) {
                    comments="";
            }
                hash.put("Comments", toHtmlLines(comments));
                
            if (orgAddress != null) {
                    hash.put("OrgAddress", orgAddress);
                }
            // Dates are stored as millisecond values and shown in dd-MMM-yyyy form.
            hash.put("CreatedDate", DateTime.longdateToString(createdDate,"dd-MMM-yyyy"));
			hash.put("RequiredDate", DateTime.longdateToString(reqDate,
							"dd-MMM-yyyy"));
			hash.put("ReceivedDate", DateTime.longdateToString(recDate,
							"dd-MMM-yyyy"));

                hash.put("VendorName", vendorName);
            if (vendorAddress != null) {
                    hash.put("VendorAddress", vendorAddress);
                }
            if (vendorPhone != null) {
                    hash.put("VendorPhone", vendorPhone);
            } else {
                    hash.put("VendorPhone", "");
                }
            if (vendorFax != null) {
                    hash.put("VendorFax", vendorFax);
            } else {
                    hash.put("VendorFax", "");
                }
            if (vendorContactPer != null) {
                    hash.put("VendorContact", vendorContactPer);
            } else {
                    hash.put("VendorContact", "");
                }

				hash.put("BillTo", toHtmlLines(billTo));
				hash.put("ShipTo", toHtmlLines(shipTo));
                
				hash.put("SubTotal", ServiceDeskUtil
						.getDouble2DecStr(subTotal));
				hash.put("Shipping", ServiceDeskUtil
						.getDouble2DecStr(shipPrice));
				hash.put("SalesTax", ServiceDeskUtil
						.getDouble2DecStr(salesTax));
				hash.put("PriceAduj", ServiceDeskUtil
						.getDouble2DecStr(priceAduj));
				hash.put("Total", ServiceDeskUtil.getDouble2DecStr(total));
                
                logger.log(Level.FINE, " poDetails " + hash);
                // Request scope here, whereas the wizard preview uses the session.
                request.setAttribute("poDetails", hash);

                DataObject poeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt",
					new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, 0));
                // An order with no item rows returns false without adding a message, and the
                // caller goes back to the list.
                if(!poeDO.containsTable("PurchaseOrderExt"))
                    return false;
                
                Iterator it=poeDO.getRows("PurchaseOrderExt");
                Vector itemsVec=new Vector();
                
                while(it.hasNext()){
                    Row poeRow=(Row)it.next();
                    
                    // Each row gets the same keys as a wizard entry except the vendor fields, so
                    // the shared view page can render either list.
                    Integer item=(Integer)poeRow.get("COMPONENTID");
                    Double price = (Double)poeRow.get("PRICE");
                    Integer quantity=(Integer)poeRow.get("QUANTITYORDERED");
                    
                    Hashtable hash1 = new Hashtable();
                    hash1.put("ItemID",item);
                    hash1.put("ItemName",AssetUtil.getInstance().getComponentName(item));
                    hash1.put("Price",ServiceDeskUtil.getDouble2Dec(price));
                    hash1.put("Quantity",quantity);
                    
                    Double tempDouble=new Double(quantity.toString());
                    // Extended is recomputed from the stored price and quantity, rounded to two
                    // decimals.
                    hash1.put("Extended", ServiceDeskUtil.getDouble2Dec(new Double(price.doubleValue() * tempDouble.doubleValue())));
                    
                    itemsVec.add(hash1);
                }
                
                logger.log(Level.FINE, " itemsVec " + itemsVec);
                request.setAttribute("itemsVec",itemsVec);
            return true;
            } catch (Exception e) {
            // Any failure while loading is reported with the order id and makes the caller return
            // to the list.
            String message = "Exception while trying to retrieve data for PurchaseOrder : "
					+ poID.toString();
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
            return false;
        }
    }

    /*
     * Returns Orgnaization Address from the given hashtable seperated by a seperator 
     */
    private String getOrgAddress(Hashtable hash, String sep) {
        // Joins the non-null parts in a fixed order: DOOR_NO, STREET, CITY, POSTALCODE, STATE,
        // COUNTRY. Every part after DOOR_NO is preceded by the separator, so without DOOR_NO the
        // result starts with it; for example, only CITY "Springfield" with ", " gives ",
        // Springfield". An empty table gives "".
        String address = "";
        if (hash.get("DOOR_NO") != null)
            address = (String) hash.get("DOOR_NO");

        if (hash.get("STREET") != null)
            address = address + sep + (String) hash.get("STREET");

        if (hash.get("CITY") != null)
            address = address + sep + (String) hash.get("CITY");

        if (hash.get("POSTALCODE") != null)
            address = address + sep + (String) hash.get("POSTALCODE");

        if (hash.get("STATE") != null)
            address = address + sep + (String) hash.get("STATE");

        if (hash.get("COUNTRY") != null)
            address = address + sep + (String) hash.get("COUNTRY");

        return address;
    }

    /*
     * Returns the given plain text as HTML, with line breaks shown as <br>
     */
    private String toHtmlLines(String text) throws Exception {
        // Escaping runs before the newline replacement, so the inserted `<br>` tags are not
        // escaped; for example, "a<b\nc" becomes "a&lt;b<br>c".
        return strUtil.replaceSomeString(escapeHtml(text), "\n", "<br>");
    }

    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Replaces the five HTML-special characters one by one. `&` is escaped as well, so
        // existing entities are escaped again; for example, "&amp;" becomes "&amp;amp;".
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /*
     * Returns a Double representing the initial unit price of the Item
     */
    private Double getInitialPrice(String item, Long vendorID) throws Exception {

        // The item string is parsed to an Integer for the lookup; a non-numeric item throws to the
        // caller. The caller treats a null result as no catalog price.
        logger.log(Level.FINE, " item " + item + " vendorID " + vendorID);
        Criteria c1 = new Criteria(new Column("ComponentVendor", "VENDORID"),
                vendorID, 0);
        Criteria c2 = new Criteria(new Column("ComponentVendor",
                "COMPONENTID"), new Integer(item), 0);
        c1 = c1.and(c2);
        logger.log(Level.FINE, " c1 " + c1);
        return (Double) DBUtilities.getInstance().getResultObject("ComponentVendor", c1, "COMPONENTPRICE");
    }

    
    
    /*
     * Returns the STATUSID of the given PurchaseOrder status name
     */
    private Integer getStatusID(String statusName) throws Exception {

		// Looks up a status id by its name, such as "Open" or "Closed", so the ids are not fixed
		// in code.
		return (Integer) DBUtilities.getInstance().getResultObject("POStatus",
				new Criteria(new Column("POStatus", "STATUSNAME"), statusName,
						0), "STATUSID");
    }
    
    /*
     * Returns a String containing the default ShipTo address
     */
    public String getDefaultShipTo() throws Exception {
        // Reads this column from DefaultConfigValue with no criteria.
        return (String)DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "SHIPADDRESS");
    }
    
    /*
     * Returns a String containing the default BillTo address
     */
    public String getDefaultBillTo() throws Exception {
        return (String)DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "BILLADDRESS");
    }
    
    /*
     * Returns a Double containing the default TaxRate value
     */
    public Double getDefaultTaxRate() throws Exception {
        // Used both to seed the form's tax rate and as the fallback in `setCosts` when the form
        // field is blank.
        return (Double)DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "TAXRATE");
    }
    
    /*
     * Returns whether the shipping price is taxed by default
     */
    public boolean getDefaultTaxShipping() throws Exception {
        // The result is unboxed, so a null TAXSHIPPING value throws out of `setCosts` to its
        // caller.
        return ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "TAXSHIPPING")).booleanValue();
    }
    
}
