/*
 * Serves the purchase-order list page: execute first deletes any ticked orders, then builds a
 * table model of orders and forwards to one view. The model comes either from a status view or
 * from a keyword search. The status keys from getAllPurchaseStatus fill the page's status list.
 * The chosen key drives getDisplayModel, which turns it into a status criterion and, for three of
 * the keys, a due-date bound. getCriteria turns the selected order IDs into one OR criterion for
 * the delete, and because the delete runs before the list query, removed orders are already absent
 * from the model shown. Any failure is logged and shown as a page message, and the same view is
 * still returned.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.purchase.form.PurchaseOrderListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class PurchaseOrderListAction  extends Action  {

  private static Logger logger = Logger.getLogger(PurchaseOrderListAction.class.getName());
  
/**
 * Sets the shared page attributes (tab, search module, status list, default currency), then
 * handles a pending delete, then picks the list model and its visible range. A missing status
 * defaults to Open_PO and is written back into the form, so the page shows that view selected. The
 * purchaseOrderListView forward is returned in every case, including after a caught exception.
 */
public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                                HttpServletResponse response) 
  {
	try {
        request.setAttribute("tabName", "Purchase");
        logger.log(Level.FINE," inside PurchaseOrderListAction start ...");
        request.setAttribute("searchModule" , "Purchase");
        PurchaseOrderListForm f = (PurchaseOrderListForm) form;

        TreeMap hash = getAllPurchaseStatus();
        ServiceDeskUtil.getAsArrayListTM(hash, request, "statusArrayList");
        String status = f.getStatus();
        if (status == null) {
            status = "Open_PO";
            f.setStatus(status);
        }
        request.setAttribute("poStatus", status);
        logger.log(Level.FINE, " status " + status);
        request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());
        
        // Handling delete
        String deletePO = f.getDeletePO();
        logger.log(Level.FINE, " deletePO {0}", deletePO);
        // A non-null deletePO is the only delete trigger; its actual value is never read.
        if(deletePO !=null) {
            String[] checkbox = f.getCheckbox();
            
            /* resetting checkbox to empty array before deleting the selected ones */
            String[] temp = new String[0];
            f.setCheckbox(temp);
            
            if(checkbox != null ) {    
               
                // getCriteria runs outside the inner try, so a non-numeric ID's
                // NumberFormatException goes to the outer catch, which shows the generic failure
                // and skips building the list.
                Criteria criteria = getCriteria(checkbox);  
                
                try {
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
                    ServiceDeskUtil.addSuccessMessage(request, "Selected purchase order(s) deleted successfully.");
                }
                catch(DataAccessException dae) {
                	logger.log(Level.SEVERE, "Exception occurred while deleting purchase order.",dae);
                    // Maps database error codes to the messages shown; the table and the
                    // exception's error code are handed to AssetUtil.handleException together.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS","Purchase Order does not exist. Probably it could have been deleted.");
                    ht.put("ER_ROW_IS_REFERENCED","Purchase Order is being used by a module. Hence cannot delete it.");
                    ht.put ("Default_Message", "Error occurred while deleting purchase order.");
                    AssetUtil.handleException(dae.getErrorCode(), request, ht);
                }
                catch(Exception e) {
                	logger.log(Level.SEVERE, "Exception occurred while deleting purchase order.",e);
                    ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting purchase order.", true);
                }
            }
            
            // Cleared so the delete flag is no longer set if this same form object reaches execute
            // again.
            f.setDeletePO(null);  
        }
        // A value set as a request attribute by a forwarding action takes precedence over a
        // request parameter of the same name.
        String forwardedFrom =(String) request.getAttribute("forwardedFrom");
        if(forwardedFrom == null) {
            forwardedFrom = request.getParameter("forwardedFrom");
        }
        logger.log(Level.FINE, " forwardedFrom {0}" , forwardedFrom);

        logger.log(Level.FINE, "IS_FIRST ------- {0}",request.getAttribute("IS_FIRST"));
        logger.log(Level.FINE, "FROM_INDEX ------- {0}", request.getAttribute("FROM_INDEX"));
        logger.log(Level.FINE, "TO_INDEX ------- {0}", request.getAttribute("TO_INDEX"));

        Criteria criteria = null;
        SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();
        CVTableModelImpl model = null;
        if(forwardedFrom == null) {
            model = getDisplayModel(status);
        }
        else {
            // 2 = like comparison
            String keyword = "*" + forwardedFrom + "*";
            Criteria c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword, QueryConstants.LIKE, false);
            criteria = c1;
            c1 = new Criteria(new Column("AaaOrganization","NAME"),keyword, QueryConstants.LIKE, false);
            criteria = criteria.or(c1);
            c1 = new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),keyword, QueryConstants.LIKE, false);
            criteria = criteria.or(c1);
            // Written back as an attribute so the page finds the keyword the same way whether it
            // arrived as a parameter or an attribute.
            request.setAttribute("forwardedFrom",forwardedFrom);
            model = (CVTableModelImpl) sqUtil.getPOListCVModel(criteria);
        }

        logger.log(Level.FINE, "modeeeeel : "+model);
        // setting the model to the page.
        if(model != null) {
            request.setAttribute("listPurchaseOrder", model);
        }
            
        // Both indexes are read as strings and parsed with new Long, so when FROM_INDEX is present
        // TO_INDEX must be a number too; without FROM_INDEX the model's own start and end are
        // applied again.
        String startIndex = (String) request.getAttribute("FROM_INDEX");
        String endIndex = (String) request.getAttribute("TO_INDEX");
        
        if ( startIndex != null) {
        	logger.log(Level.FINE,"Setting range " + startIndex + "<-->" + endIndex);
            model.showRange(new Long (startIndex), new Long(endIndex));
       }
        else {
        	logger.log(Level.FINE,"startIndex - " + model.getStartIndex());
        	logger.log(Level.FINE,"endIndex - " + model.getEndIndex());
            model.showRange(model.getStartIndex(), model.getEndIndex());
        }
        
        // The page's options list carries the single value "25".
        ArrayList ar = new ArrayList();
        ar.add("25");
        request.setAttribute("optionsList", ar);
    }
	catch(Exception e) {
        String message = "Problem while performing the operation on PurchaseOrder.";
		logger.log(Level.SEVERE, message, e);
        ServiceDeskUtil.addFailureMessage(request, message, true);
	}
    logger.log(Level.FINE," inside PurchaseOrderListAction end.");
    return mapping.findForward("purchaseOrderListView");
}

/**
 * Maps each status key that getDisplayModel understands to its display label; iteration order
 * comes from the CompareImpl comparator, not from the order of the puts.
 */
private TreeMap getAllPurchaseStatus() throws Exception {
    TreeMap viewList = new TreeMap(new CompareImpl());
    
    viewList.put("Open_PO","Open POs");
    viewList.put("Closed_PO","Closed POs");
    viewList.put("Overdue_PO","Overdue POs");
    viewList.put("PO_DueFor_7days","POs due in next 7 days");
    viewList.put("PO_DueFor_30days","POs due in next 30 days");
    logger.log(Level.FINE, " getAllPurchaseStatus {0}", viewList);
    return viewList;
}
    /**
     * ORs one PURCHASEORDERID equality per entry, so {"5","9"} gives ID = 5 OR ID = 9. An empty
     * array returns null, and a duplicate ID only adds an identical clause.
     */
    private Criteria getCriteria(String[] checkbox) {
        Criteria criteria = null;
      for(int i=0;i<checkbox.length;i++) {
        logger.log(Level.FINE,"The selected request id is {0}", checkbox[i]);
        Criteria c = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), new Long(checkbox[i]), QueryConstants.EQUAL);
                            
        if(criteria != null) {
          criteria = criteria.or(c);
        }
        else {
          criteria = c;
        }
     }
     logger.log(Level.FINE, " criteria {0}", criteria);
     return criteria;
    }

 
   // comparators: 0 = equal, 7 = less than
   public CVTableModelImpl getDisplayModel(String status) throws Exception {
        Criteria criteria = null;
        if(status == null) {
            return null;
        }
        if(status.equals("Open_PO")) {
            // Looks up the STATUSID of the POStatus row named Open, narrows it with intOf, and
            // filters PurchaseOrder.STATUSID by it; the Overdue and due-soon branches repeat the
            // same lookup.
            Integer statusID = intOf(DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"),"Open", QueryConstants.EQUAL), "STATUSID"));
            criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID, QueryConstants.EQUAL);
        }
        if(status.equals("Closed_PO")) {
            Integer statusID = intOf(DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"),"Closed", QueryConstants.EQUAL), "STATUSID"));
            criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID, QueryConstants.EQUAL);
        }
        // Open orders whose DATEREQUIRED, compared as epoch milliseconds, is earlier than the
        // current moment.
        if(status.equals("Overdue_PO")) {
            Integer statusID = intOf(DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"),"Open", QueryConstants.EQUAL), "STATUSID"));
            criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), new Long(System.currentTimeMillis()), QueryConstants.LESS_THAN);
            criteria = criteria.and(criteria1);
        }
        if(status.equals("PO_DueFor_7days")) {
            Calendar cal = Calendar.getInstance();
            // Calendar is lenient by default, so a DATE past the month's end rolls over: 28
            // January plus 7 sets DATE 35, read as 4 February, with the current time of day kept.
            // The bound has no lower limit, so open orders that are already overdue match as well.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE)+7);
            long time = cal.getTimeInMillis();
            Integer statusID = intOf(DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"),"Open", QueryConstants.EQUAL), "STATUSID"));
            criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), new Long(time), QueryConstants.LESS_THAN);
            criteria = criteria.and(criteria1);
        }
        if(status.equals("PO_DueFor_30days")) {
            Calendar cal = Calendar.getInstance();
            // Same rollover as the 7-day view: 15 March plus 30 sets DATE 45, which becomes 14
            // April.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE)+30);
            long day = cal.getTimeInMillis();
            Integer statusID = intOf(DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"),"Open", QueryConstants.EQUAL), "STATUSID"));
            criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), new Long(day), QueryConstants.LESS_THAN);
            criteria = criteria.and(criteria1);
        }
        
        CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getPOListCVModel(criteria);
        
        return model;
    }

    /** The ids and counts are BIGINT columns, read as Long: as the Integer these lines keep. */
    private static Integer intOf(Object value) {
        return value == null ? null : Integer.valueOf(((Number) value).intValue());
    }
}
