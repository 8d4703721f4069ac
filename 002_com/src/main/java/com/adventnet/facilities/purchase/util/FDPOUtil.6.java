package com.adventnet.facilities.purchase.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.purchase.form.FDPurchaseOrderForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class FDPOUtil {
    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());

    // One change entry of the purchase order history.
    class POHistory {
        public String RELATIVECOLUMN = null;
        public String RELATIVECOLUMNVALUE = null;
        public String COLUMNNAME = null;
        public Object PREV_VALUE = null;
        public Object CURRENT_VALUE = null;
        public Object OPERATION = null;
    }

    /**
     * To perform add new PO & update PO Action.
     */
    public DataObject updatePurchaseOrder(String module, HttpServletRequest request, String po_id, Long loggedUser, FDPurchaseOrderForm form) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        DataObject poDO = null;
        Vector history_objs = null;
        Row poRow = null;

        try {
            FDServiceDeskUtil.getInstance();
            if (("add_new_po" == module)) {
                poDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                poRow = new Row("PurchaseOrder");
            } else {
                poDO = getPurchaseOrderDO(new String[]{po_id});
                poRow = poDO.getFirstRow("PurchaseOrder");
                history_objs = new Vector();
                addToHistoryIfApplicable(history_objs, null, null, "PONAME", form.getPurchaseOrderName(), poRow.get("PONAME"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "TERMS", form.getTerms(), poRow.get("TERMS"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "REMARKS", form.getRemarks(), poRow.get("REMARKS"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "SIGNAUTHORITY", form.getSigningAuthority(), poRow.get("SIGNAUTHORITY"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "REQUESTERID", form.getReqID(), poRow.get("REQUESTERID"), "U");

                if (form.getGlcode() != null && !form.getGlcode().trim().equals("-1")) {
                    addToHistoryIfApplicable(history_objs, null, null, "GLCODE", form.getGlcode(), poRow.get("GLCODE"), "U");
                } else {
                    if ((form.getGlcode() == null || form.getGlcode().trim().equals("-1")) && poRow.get("GLCODE") != null) {
                        addToHistoryIfApplicable(history_objs, null, null, "GLCODE", null, poRow.get("GLCODE"), "U");
                    }
                }
                if (form.getCostcenter() != null && !form.getCostcenter().trim().equals("-1")) {
                    addToHistoryIfApplicable(history_objs, null, null, "COSTCENTER", form.getCostcenter(), poRow.get("COSTCENTER"), "U");
                } else {
                    if ((form.getCostcenter() == null || form.getCostcenter().trim().equals("-1")) && poRow.get("COSTCENTER") != null) {
                        addToHistoryIfApplicable(history_objs, null, null, "COSTCENTER", null, poRow.get("COSTCENTER"), "D");
                    }
                }
                if (form.getVendor() != null && !form.getVendor().trim().equals("-1")) {
                    addToHistoryIfApplicable(history_objs, null, null, "VENDORID", form.getVendor(), poRow.get("VENDORID"), "U");
                } else {
                    if ((form.getVendor() == null || form.getVendor().trim().equals("-1")) && poRow.get("VENDORID") != null) {
                        addToHistoryIfApplicable(history_objs, null, null, "VENDORID", null, poRow.get("VENDORID"), "D");
                    }
                }

                if (form.getRequiredBy() != null && !form.getRequiredBy().equals("")) {
                    addToHistoryIfApplicable(history_objs, null, null, "DATEREQUIRED", new Long(DateTime.dateInLong(form.getRequiredBy(), "yyyy-MM-dd")), poRow.get("DATEREQUIRED"), "U");
                } else {
                    if (form.getRequiredBy() == null || form.getRequiredBy().trim().equals("")) {
                        addToHistoryIfApplicable(history_objs, null, null, "DATEREQUIRED", null, poRow.get("DATEREQUIRED"), "U");
                    }
                }
            }

            if (("add_new_po" == module)) {
                poRow.set("DATEORDERED", new Long(System.currentTimeMillis()));

            }
            poRow.set("REQUESTERID", form.getReqID());
            if (form.getVendor() != null && !form.getVendor().trim().equals("-1")) {
                poRow.set("VENDORID", new Long(form.getVendor()));
            }
            poRow.set("CATEGORYID", new Long(1));
            if (form.getRequiredBy() != null && !form.getRequiredBy().equals("")) {
                Long requiredTime = getDayEndTime(DateTime.dateInLong(form.getRequiredBy(), "yyyy-MM-dd"));
                poRow.set("DATEREQUIRED", new Long(requiredTime));
            }
            poRow.set("SHIPPINGPRICE", FDServiceDeskUtil.getDouble2Dec(new Double(form.getShippingcost())));
            poRow.set("ADDITIONALTAX", FDServiceDeskUtil.getDouble2Dec(new Double(form.getSalestax())));
            poRow.set("PRICEADJUST", FDServiceDeskUtil.getDouble2Dec(new Double(form.getPriceadjustment())));
            poRow.set("TOTALPRICE", FDServiceDeskUtil.getDouble2Dec(new Double(form.getTotalvalue())));
            poRow.set("SIGNAUTHORITY", form.getSigningAuthority());
            if (form.getDiscountvalue() != null && !form.getDiscountvalue().equals("")) {
                poRow.set("DISCOUNT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getDiscountvalue())));
            } else {
                poRow.set("DISCOUNT", FDServiceDeskUtil.getDouble2Dec(new Double("0.0")));
            }
            if (form.getDiscount() != null && !form.getDiscount().equals("")) {
                poRow.set("DISCOUNTPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getDiscount())));
            } else {
                poRow.set("DISCOUNTPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double("0.0")));
            }
            poRow.set("SALESTAX", FDServiceDeskUtil.getDouble2Dec(new Double(form.getTaxratevalue())));
            poRow.set("SALESTAXPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getTaxrate())));
            poRow.set("ADDITIONALTAXPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getAddtaxrate())));

            if (("add_new_po" == module)) {
                poRow.set("OWNERID", loggedUser);
            }
            if (form.getGlcode() != null && !form.getGlcode().trim().equals("-1")) {
                poRow.set("GLCODE", form.getGlcode());
            } else {
                poRow.set("GLCODE", null);
            }
            if (form.getCostcenter() != null && !form.getCostcenter().trim().equals("-1")) {
                poRow.set("COSTCENTER", form.getCostcenter());
            } else {
                poRow.set("COSTCENTER", null);
            }
            poRow.set("REMARKS", form.getRemarks());
            String shipto = form.getShippingAddress();
            if (shipto != null) {
                if (("update_po" == module)) {
                    addToHistoryIfApplicable(history_objs, null, null, "SHIPTO", shipto, poRow.get("SHIPTO"), "U");
                }
                poRow.set("SHIPTO", shipto);
            }
            String billTo = form.getBillingAddress();
            if (billTo != null) {
                if (("update_po" == module)) {
                    addToHistoryIfApplicable(history_objs, null, null, "BILLTO", billTo, poRow.get("BILLTO"), "U");
                }
                poRow.set("BILLTO", billTo);
            }
            String poCustomID = form.getPurchaseOrderID();
            if (("update_po" == module)) {
                addToHistoryIfApplicable(history_objs, null, null, "POCUSTOMID", poCustomID, poRow.get("POCUSTOMID"), "U");
            }
            poRow.set("POCUSTOMID", poCustomID);
            poRow.set("PONAME", form.getPurchaseOrderName());
            poRow.set("INCLUDESHIPPING", new Boolean(getDefaultTaxShipping()));

            poRow.set("TERMS", form.getTerms());

            if (("update_po" == module)) {
                poDO.updateRow(poRow);
            } else {
                poDO.addRow(poRow);
            }

            ResourcesUtil.getInstance().getUserTransaction().begin();
            HashMap old_item_details = null;
            HashMap old_price_details = null;
            DataObject product_dobj = null;
            if (("update_po" == module)) {
                old_item_details = new LinkedHashMap();
                old_price_details = new LinkedHashMap();
                product_dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), po_id, 0));

                Iterator rows = product_dobj.getRows("PurchaseOrderExt");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    old_item_details.put(row.get("COMPONENTID").toString(), row.get("QUANTITYORDERED").toString());
                    old_price_details.put(row.get("COMPONENTID").toString(), row.get("PRICE").toString());
                }

            }
            String[] itemid = request.getParameterValues("itemid");
            String[] tmp = null;
            String newItemID = null;
            String newItemPrice = null;
            String newItemQuan = null;
            int length = itemid.length;
            for (int i = 0; i < length; i++) {
                tmp = itemid[i].split(",");
                newItemID = tmp[0];
                newItemPrice = tmp[1];
                newItemQuan = tmp[2];
                if (old_item_details != null) {
                    if (old_item_details.containsKey(newItemID)) {
                        String quantity_ordered = (String) old_item_details.get(newItemID);
                        String old_price = (String) old_price_details.get(newItemID);
                        if (!newItemQuan.equals(quantity_ordered) || !newItemPrice.equals(old_price)) {
                            Criteria c = new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poRow.get("PURCHASEORDERID"), 0);
                            c = c.and(new Criteria(new Column("PurchaseOrderExt", "COMPONENTID"), new Long(newItemID), 0));
                            Row row = product_dobj.getRow("PurchaseOrderExt", c);
                            row.set("PRICE", FDServiceDeskUtil.getDouble2Dec(new Double(newItemPrice)));
                            row.set("QUANTITYORDERED", newItemQuan);
                            product_dobj.updateRow(row);
                            poDO.merge(product_dobj);
                            addToHistoryIfApplicable(history_objs, "COMPONENTID", newItemID, "QUANTITYORDERED", newItemQuan, quantity_ordered, "U");
                        }
                    } else {
                        Row newRow = new Row("PurchaseOrderExt");
                        newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
                        newRow.set("COMPONENTVENDORID", getComponentVendor(new Long(form.getVendor()), new Long(newItemID)));
                        newRow.set("COMPONENTID", newItemID);
                        newRow.set("QUANTITYORDERED", newItemQuan);
                        newRow.set("PRICE", FDServiceDeskUtil.getDouble2Dec(new Double(newItemPrice)));
                        poDO.addRow(newRow);
                        addToHistoryIfApplicable(history_objs, null, null, "COMPONENTID", newItemID, null, "C");
                    }
                    old_item_details.remove(newItemID);
                } else {
                    Row newRow = new Row("PurchaseOrderExt");
                    newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
                    newRow.set("COMPONENTVENDORID", getComponentVendor(new Long(form.getVendor()), new Long(newItemID)));
                    newRow.set("COMPONENTID", newItemID);
                    newRow.set("QUANTITYORDERED", newItemQuan);
                    newRow.set("PRICE", FDServiceDeskUtil.getDouble2Dec(new Double(newItemPrice)));
                    poDO.addRow(newRow);
                }

            }
            if (old_item_details != null && old_item_details.size() > 0) {
                Iterator it = old_item_details.keySet().iterator();
                String oldItemID = null;
                while (it.hasNext()) {
                    oldItemID = (String) it.next();
                    Criteria c = new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poRow.get("PURCHASEORDERID"), 0);
                    c = c.and(new Criteria(new Column("PurchaseOrderExt", "COMPONENTID"), new Long(oldItemID), 0));
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
                    addToHistoryIfApplicable(history_objs, null, null, "COMPONENTID", null, oldItemID, "D");
                }
            }
            Vector old_approver_details = null;
            if (("update_po" == module)) {
                old_approver_details = new Vector();
                DataObject poapprover_dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("POApprovalDetails", new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"), po_id, 0));
                Iterator rows = poapprover_dobj.getRows("POApprovalDetails");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    old_approver_details.add(row.get("APPROVERID").toString());
                }
                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"), po_id, 0));
            }
            String[] approver = form.getApproverList();
            if (approver != null) {
                length = approver.length;
                for (int i = 0; i < length; i++) {
                    if (old_approver_details != null) {
                        if (!old_approver_details.contains(approver[i])) {
                            addToHistoryIfApplicable(history_objs, null, null, "APPROVERID", approver[i], null, "C");
                        }
                        old_approver_details.remove(approver[i]);
                    }

                    Row newRow = new Row("POApprovalDetails");
                    newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
                    newRow.set("APPROVERID", new Long(approver[i]));
                    poDO.addRow(newRow);
                }
            }
            if (old_approver_details != null && old_approver_details.size() > 0) {
                for (int i = 0; i < old_approver_details.size(); i++) {
                    addToHistoryIfApplicable(history_objs, null, null, "APPROVERID", null, old_approver_details.get(i), "D");
                }

            }
            Long currentId = ((Long) poRow.get("STATUSID"));
            Long pendingID = getStatusID("Pending Approval");
            Long openStatusId = getStatusID("Open");
            if ((history_objs != null && history_objs.size() > 0) && ("update_po" == module) && (!openStatusId.equals(currentId))) {
                addToHistoryIfApplicable(history_objs, null, null, "STATUSID", pendingID, poRow.get("STATUSID"), "U");
            }
            if ((("update_po" == module) && (history_objs != null && history_objs.size() > 0)) && (!openStatusId.equals(currentId))) {
                poRow.set("STATUSID", pendingID);
            } else {
                if (("add_new_po" == module)) {
                    if (request.getParameter("notifyToApprover") != null) {
                        poRow.set("STATUSID", pendingID);
                    } else {
                        poRow.set("STATUSID", openStatusId);
                    }
                }

            }
            if (history_objs != null && history_objs.size() > 0) {
                updateHistoryInformation(new Long(po_id), loggedUser, null, history_objs, new Long(System.currentTimeMillis()), "");
            }

            String[] attach = form.getAttach();
            String[] size = form.getAttSize();
            String[] path = form.getAttPath();
            String[] desc = form.getAtt_desc();
            int total_attach = path == null ? 0 : path.length;
            Vector new_attach = null;
            if (("update_po" == module) && (path != null && path.length > 0)) {
                new_attach = new Vector(total_attach);
                for (int i = 0; i < total_attach; i++) {
                    new_attach.add(attach[i]);
                }
                SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
                sql.setCriteria(new Criteria(new Column("PurchaseOrderAttachment", "POID"), po_id, 0));
                String column11[] = new String[]{"ATTACHMENTID"};
                String column21[] = new String[]{"ATTACHMENTID"};
                Join join2 = new Join("PurchaseOrderAttachment", "SDeskAttachment", column11, column21, 1);
                sql.addJoin(join2);
                sql.addSelectColumn(new Column("SDeskAttachment", "*"));
                DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                try {
                    HashMap old_attach = new LinkedHashMap();
                    Iterator rows = dObj.getRows("SDeskAttachment");
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        old_attach.put(row.get("ATTACHMENTID"), row.get("ATTACHMENTNAME"));
                    }
                    total_attach = old_attach.size();
                    if (total_attach > 0) {
                        Iterator it = old_attach.keySet().iterator();
                        Object attch_id = null;
                        while (it.hasNext()) {
                            attch_id = it.next();
                            if (new_attach.contains(old_attach.get(attch_id))) {
                                new_attach.remove(old_attach.get(attch_id));
                            } else {
                                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"), attch_id, 0));
                                (new File((String) old_attach.get(attch_id))).delete();
                            }
                        }
                    }

                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else if (("update_po" == module) && (path == null)) {
                SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
                sql.setCriteria(new Criteria(new Column("PurchaseOrderAttachment", "POID"), po_id, 0));
                String column11[] = new String[]{"ATTACHMENTID"};
                String column21[] = new String[]{"ATTACHMENTID"};
                Join join2 = new Join("PurchaseOrderAttachment", "SDeskAttachment", column11, column21, 1);
                sql.addJoin(join2);
                sql.addSelectColumn(new Column("SDeskAttachment", "*"));
                DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                try {
                    HashMap allAttachments = new LinkedHashMap();
                    Iterator rows = dObj.getRows("SDeskAttachment");
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        allAttachments.put(row.get("ATTACHMENTID"), row.get("ATTACHMENTNAME"));
                    }
                    if (allAttachments.size() > 0) {
                        Iterator it = allAttachments.keySet().iterator();
                        Object attch_id = null;
                        while (it.hasNext()) {
                            attch_id = it.next();
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"), attch_id, 0));
                            new File((String) allAttachments.get(attch_id)).delete();
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            if (attach != null) {
                total_attach = attach.length;
                if (total_attach > 0) {
                    for (int i = 0; i < total_attach; i++) {
                        if (new_attach == null || new_attach.contains(attach[i])) {
                            Row attRow1 = new Row("SDeskAttachment");
                            attRow1.set("ATTACHMENTNAME", attach[i]);
                            attRow1.set("ATTACHMENTSIZE", new Long(size[i]));
                            attRow1.set("ATTACHMENTPATH", path[i]);
                            poDO.addRow(attRow1);
                            Row attRow = new Row("PurchaseOrderAttachment");
                            attRow.set("POID", poRow.get("PURCHASEORDERID"));
                            attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
                            attRow.set("ATTACHED_BY", loggedUser);
                            attRow.set("ATTACHED_ON", new Long(System.currentTimeMillis()));
                            if (desc != null && desc.length > i) {
                                attRow.set("TITLE", desc[i] == null ? "" : desc[i]);
                            } else {
                                attRow.set("TITLE", "");
                            }
                            attRow.set("MODULE", "PurchaseOrder");
                            poDO.addRow(attRow);
                        }
                    }
                }
            }


            if ("add_new_po" == module) {
                /* updating CUSTOMPOID */
                DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
                if (pcvDO.containsTable("PurchaseConfigValue")) {
                    if (!"-".equals(form.getPurchaseOrderID())) {
                        Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
                        Long custompo = (Long) pcvRow.get("CUSTOMPOID");
                        custompo = custompo + 1;
                        pcvRow.set("CUSTOMPOID", custompo);
                        pcvDO.updateRow(pcvRow);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(pcvDO);
                    }
                }
            }

            if (("update_po" == module)) {
                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), po_id, 0));
            }
            addAdditionalFields(form, poRow, poDO);

            if (("update_po" == module)) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            } else {
                poDO = ResourcesUtil.getInstance().getPersistenceRemote().add(poDO);
            }

            ResourcesUtil.getInstance().getUserTransaction().commit();
            if (attach != null) {
                (new File(System.getProperty("jboss.home.dir") + File.separator + "fileAttachments" + File.separator + "PurchaseOrder")).mkdirs();
                moveAttachments(request, poDO, "PurchaseOrder", loggedUser);
            }
        } catch (Exception ex) {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
            throw ex;
        }
        /*  send email notification */
        Row potRow = null;
        String message = null;
        String notify = null;
        try {
            potRow = poDO.getFirstRow("PurchaseOrder");
            Long poID = (Long) poRow.get("PURCHASEORDERID");
            ServiceDeskUtil.getInstance().updateRecentItemsList(poID, "PurchaseOrder", loggedUser);
            if (("add_new_po" == module)) {
                Vector pohobjs = new Vector(1);
                POHistory poh = new POHistory();
                poh.COLUMNNAME = "PURCHASEORDERID";
                poh.CURRENT_VALUE = poID.toString();
                poh.OPERATION = "C";
                pohobjs.add(poh);
                updateHistoryInformation(poID, loggedUser, null, pohobjs, new Long(System.currentTimeMillis()), "");
            }
            if (request.getParameter("notifyToApprover") != null) {
                ArrayList mailIds = getPOApproverMailIDs(poID.toString());
                DataObject dObj = getPOApproverInfo(poID.toString());
                if (mailIds.size() > 0) {
                    String notifyto = null;
                    int size = mailIds.size();
                    for (int i = 0; i < size; i++) {
                        if (notifyto == null) {
                            notifyto = mailIds.get(i).toString();
                        } else {
                            notifyto += "," + mailIds.get(i).toString();
                        }
                    }
                    String poDesc = bnd.getString("sdp.purchase.update.desc", new Object[]{poRow.get("POCUSTOMID"), getRequesterName(loggedUser.toString())});
                    if ("add_new_po".equals(module)) {
                        poDesc = bnd.getString("sdp.purchase.added.desc", new Object[]{poRow.get("POCUSTOMID"), getRequesterName(loggedUser.toString())});
                    }
                    poDO = updatePOStatus(poID.toString(), "Pending Approval", request, loggedUser, poDesc, notifyto, bnd.getString("sdp.purchase.approval.mail.subject", new Object[]{poRow.get("POCUSTOMID")}), request.getScheme());

                    if (dObj != null) {
                        if (dObj.containsTable("AaaUser")) {
                            Iterator aaaIt = dObj.getRows("AaaUser");
                            while (aaaIt.hasNext()) {
                                Row row = (Row) aaaIt.next();
                                if (notify == null) {
                                    notify = (String) row.get("FIRST_NAME");
                                } else {
                                    notify += "," + (String) row.get("FIRST_NAME");
                                }
                            }
                        }
                    }
                }
            }
            if (("add_new_po".equals(module))) {
                message = bnd.getString("sdp.purchase.added.msg", new Object[]{poRow.get("POCUSTOMID")});
            } else if ("update_po".equals(module)) {
                message = bnd.getString("sdp.purchase.updated.msg", new Object[]{poRow.get("POCUSTOMID")});
            }
            if (notify != null) {
                message += bnd.getString("sdp.purchase.notification.sentto") + " : " + notify;
            }
            ServiceDeskUtil.addSuccessMessage(request, message);
        } catch (Exception srilExp) {
            logger.log(Level.SEVERE, "Exception while setting recent item list", srilExp);
        }
        return poDO;
    }
}
