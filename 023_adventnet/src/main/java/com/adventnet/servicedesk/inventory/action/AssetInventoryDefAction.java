/*
 * A Struts action that creates, updates and prepares the edit form for asset inventory
 * definitions, each of which links a component, thresholds, a mode and a set of users through an
 * escalation record. execute picks one branch from the form and request: the update flag rewrites
 * an existing AssetInventory row and replaces its EscalateToN user rows; the add flag builds a new
 * EscalateToMediator row, its EscalateToN rows and an AssetInventory row in one DataObject; an
 * assetInvID parameter loads a definition into the form; anything else prepares a blank add form.
 * The two form branches put technician, mode and component lists on the request for the view.
 */
package com.adventnet.servicedesk.inventory.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.inventory.form.AssetInventoryDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetInventoryDefAction extends Action {
  private PersistenceRemote persistenceRemote = null;
  private DBUtilities dbUtil = null;
  private AssetUtil assetUtil = null;
  private ServiceDeskUtil sdUtil = null;
  private StringUtil strUtil = new StringUtil();

  /**
   * The helpers are looked up once per action instance and then shared by every request it serves;
   * a failed lookup throws and the action is not created.
   */
  public AssetInventoryDefAction() throws Exception {
    persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
    dbUtil = DBUtilities.getInstance();
    sdUtil = ServiceDeskUtil.getInstance();
    assetUtil = AssetUtil.getInstance();
  }

  public ActionForward execute(ActionMapping mapping, 
                               ActionForm form, HttpServletRequest request, 
                               HttpServletResponse response) throws Exception 
  {
    request.setAttribute("tabName","Inventory");
    AssetInventoryDefForm f = (AssetInventoryDefForm)form;

     // The returned user ID is not kept or used in this method.
     sdUtil.getLoggedInUserID(request); 
     // Update is tested before add, so if a request carries both flags only the update branch
     // runs.
     if(f.getUpdateInventory() != null) {
        Long assetInvID = new Long(f.getAssetInvID());
        String comments = f.getComments();
        String lowerLimit = f.getLowerLimit();
        String upperLimit = f.getUpperLimit();
        String componentID = f.getComponentID();
        String modeID = f.getModeID();
        String selected = f.getSelected();
        // The comma-separated selection becomes userVector; each element is later parsed with new
        // Long, so a non-numeric entry throws NumberFormatException.
        Vector userVector = strUtil.makeVector(selected,",");
        // A null or empty limit stays null, and a null limit leaves the stored threshold column
        // unchanged. A non-numeric limit throws here, before the try block, so the catch below
        // does not log it.
        Integer lLimit = null;
        if( lowerLimit != null && !lowerLimit.equals("")) 
        {
          lLimit = new Integer (lowerLimit);
        }
        Integer uLimit = null;
        if((upperLimit != null) && !upperLimit.equals("") ) 
        {
          uLimit = new Integer (upperLimit);
        }
        try{
                 // The inner join to EscalateToMediator returns the inventory row only if its
                 // mediator exists. The left join to EscalateToN still returns the mediator when
                 // no users are linked to it.
                 Criteria cr = new Criteria(new Column("AssetInventory","ASSETINVID"),assetInvID,QueryConstants.EQUAL);    
                 SelectQueryImpl sqi = new SelectQueryImpl (new Table("AssetInventory"));
                 String[] joinCol1 = {"ESCALATETOID"};
                 Join join1 = new Join("AssetInventory","EscalateToMediator",joinCol1,joinCol1,Join.INNER_JOIN);
                 sqi.addJoin(join1);
                 Join join2 = new Join("EscalateToMediator","EscalateToN",joinCol1,joinCol1,Join.LEFT_JOIN);
                 sqi.addJoin(join2); 
                 sqi.addSelectColumn(new Column("AssetInventory","*"));
                 sqi.addSelectColumn(new Column("EscalateToN","*"));
                 sqi.addSelectColumn(new Column("EscalateToMediator","*"));
                 sqi.setCriteria(cr);
                 DataObject assetInvDO = persistenceRemote.get(sqi);
                 Row assetInvRow = assetInvDO.getFirstRow("AssetInventory");
                 Long escalateToID = (Long) assetInvRow.get("ESCALATETOID");
                 // The current notify users are removed from the DataObject before the selected
                 // ones are added, so the list is replaced rather than merged. Nothing reaches the
                 // database until the update call at the end of the block.
                 assetInvDO.deleteRows("EscalateToN",new Criteria(new Column("EscalateToN","ESCALATETOID" ),escalateToID,QueryConstants.EQUAL));
                 System.out.println(" userVector "+userVector);
                 for(int i=0 ;i<userVector.size();i++)
                 {   
                    System.out.println(" USER_ID "+(String) userVector.get(i));
                    Row escalateToNRow = new Row("EscalateToN");
                    escalateToNRow.set("ESCALATETOID",escalateToID);
                    escalateToNRow.set("USERID" , new Long((String) userVector.get(i)));
                    assetInvDO.addRow(escalateToNRow);
                 }
                 System.out.println(" escalateToNRow ---> assetInvDO "+assetInvDO);                
                 if(lLimit != null)
                 {
                    assetInvRow.set("LTHRESHOLD",lLimit);
                 }
                 if(uLimit != null)
                 {
                    assetInvRow.set("HTHRESHOLD",uLimit);
                 }
                 assetInvRow.set("COMMENTS",comments);
                 assetInvRow.set("INVENTORYMODE",modeID);
                 // This writes back the same escalation ID that was read from the row above.
                 assetInvRow.set("ESCALATETOID",escalateToID);
                 // componentID must parse as an Integer; null or non-numeric text throws and goes
                 // to the catch.
                 assetInvRow.set("COMPONENTID", new Integer(componentID));
                 assetInvDO.updateRow(assetInvRow);
                 // One update call writes the deleted and added EscalateToN rows together with the
                 // changed inventory row.
                 persistenceRemote.update(assetInvDO);                
        }catch(Exception e)
            {
                 e.printStackTrace();
                 System.out.println( " Exception while trying to update Asset Inventory");
                 throw e;
            }
        return mapping.findForward("inventoryListView");
     } else if(f.getAddInventory() != null) 
       {
                 String comments = f.getComments();
                 String lowerLimit = f.getLowerLimit();
                 String upperLimit = f.getUpperLimit();
                 String componentID = f.getComponentID();
                 String modeID = f.getModeID();
                 String selected = f.getSelected();
                 Vector userVector = strUtil.makeVector(selected,",");
                 Integer lLimit = null;
                 if( lowerLimit != null && !lowerLimit.equals("")) 
                 {
                      lLimit = new Integer (lowerLimit);
                 }
                 Integer uLimit = null;
                 if((upperLimit != null) && !upperLimit.equals("") ) 
                 {
                      uLimit = new Integer (upperLimit);
                 }
                 try {
                      DataObject assetInvDO = persistenceRemote.constructDataObject();
                      // ESCALATETOID is never set on this row here. The loop and the inventory row
                      // below read it back from the row, so every child row takes whatever value
                      // the row holds at that moment.
                      Row escMediatorRow = new Row("EscalateToMediator");
                      assetInvDO.addRow(escMediatorRow);
                      System.out.println(" escMediatorRow ---> assetInvDO "+assetInvDO);                                      
                      System.out.println(" userVector "+userVector);
                      for(int i=0 ;i<userVector.size();i++)
                      {   
                         System.out.println(" USER_ID "+(String) userVector.get(i));
                         Row escalateToNRow = new Row("EscalateToN");
                         escalateToNRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
                         escalateToNRow.set("USERID" , new Long((String) userVector.get(i)));
                         assetInvDO.addRow(escalateToNRow);
                      }
                      System.out.println(" escalateToNRow ---> assetInvDO "+assetInvDO);                
                      Row assetInvRow = new Row("AssetInventory");
                      if(lLimit != null)
                      {
                           assetInvRow.set("LTHRESHOLD",lLimit);
                      }
                      if(uLimit != null)
                      {
                           assetInvRow.set("HTHRESHOLD",uLimit);
                      }
                      assetInvRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
                      assetInvRow.set("COMMENTS",comments);
                      assetInvRow.set("INVENTORYMODE",modeID);
                      assetInvRow.set("COMPONENTID", new Integer(componentID));
                      assetInvDO.addRow(assetInvRow);
                      // One add call inserts the mediator row, the notify rows and the inventory
                      // row together.
                      persistenceRemote.add(assetInvDO);                   
                 }catch(Exception e)
                 {
                      e.printStackTrace();
                      System.out.println( " Exception while trying to add AssetInventory");
                      throw e;
                 }
         return mapping.findForward("inventoryListView");
        }
        else if(request.getParameter("assetInvID")!=null) 
          {
            //Update
             Long assetInvID = new Long(request.getParameter("assetInvID"));
             // Unlike the add branch, the edit branch offers every component, including ones that
             // already have a definition, so the definition's current component stays selectable.
             ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
             setModesAsArrayList(request,"modeList");
             Hashtable componentList = assetUtil.getAllComponent(); 
             ServiceDeskUtil.getAsArrayList(componentList,request,"componentArrayList");            
             try
             {
                   DataObject editInventoryDO = persistenceRemote.get("AssetInventory",new Criteria(new Column("AssetInventory","ASSETINVID"),assetInvID,QueryConstants.EQUAL));
                   Row editRow = editInventoryDO.getFirstRow("AssetInventory");
                   // getNotifyUsers returns an empty table when no users match or the query fails.
                   // In that case the placeholder entry with key 0 gives the selected-users list
                   // one item.
                   Hashtable dummyHash = getNotifyUsers((Long)editRow.get("ESCALATETOID"));
                   if(dummyHash.size() <=0)
                   {
                      dummyHash.put(new Integer(0),"Choose from list");
                   }
                   ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");                  
                   String comments = (String)editRow.get("COMMENTS");
                   Integer lowerLimit = (Integer)editRow.get("LTHRESHOLD");
                   Integer upperLimit = (Integer)editRow.get("HTHRESHOLD");
                   Integer componentID = (Integer)editRow.get("COMPONENTID");
                   String modeID = (String)editRow.get("INVENTORYMODE");
                   // A null threshold is shown as an empty string. On update an empty string
                   // leaves the column untouched, so an unset threshold stays unset after an edit.
                   f.setLowerLimit(lowerLimit != null ? lowerLimit.toString() : "");
                   f.setUpperLimit(upperLimit != null ? upperLimit.toString() : "");
                   f.setModeID(modeID);
                   f.setComponentID(componentID.toString());
                   f.setComments(comments);               
            }catch(Exception e)
             {
                  e.printStackTrace();
                  System.out.println("Exception while trying to retrive data for edit AssetInventory"+ assetInvID);
                  throw e;
             }
          // The ID goes onto the request as an attribute so the view can read it.
          request.setAttribute("assetInvID",assetInvID);
          return mapping.findForward("success");
   }
   else {
            //Add Statement
            Hashtable dummyHash = new Hashtable();
            // A new definition starts with only the placeholder in its selected-users list.
            dummyHash.put(new Integer(0),"Choose from list");
            ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
            ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
            setModesAsArrayList(request,"modeList");
            Hashtable hash = assetUtil.getAllComponent();
            try{
                 // components that already have an inventory definition are not offered again
                 Vector vec =  dbUtil.getResultVector("AssetInventory",null,"COMPONENTID");
                 int size = vec.size();
                 for(int i=0;i<size;i++)
                 {
                    // containsKey uses equals, so an existing COMPONENTID is removed only if its
                    // value has the same type as the keys in hash. For example, component 5 with a
                    // definition drops out of the list only when both sides hold 5 as the same
                    // type.
                    boolean contains = hash.containsKey(vec.get(i));
                    if(contains)
                    {
                         hash.remove(vec.get(i));
                    }
                 }
            }catch(Exception e)
            {
                 e.printStackTrace();
                 System.out.println(" Exception while trying to get the ComponentID's");
            }
            ServiceDeskUtil.getAsArrayList(hash,request,"componentArrayList");
         return mapping.findForward("success");
         }

   } 

 /**
  * Joins AaaUser.USER_ID to EscalateToN.USERID, keeps the rows for the given escalation ID, and
  * maps each USER_ID to FIRST_NAME. A user ID that appears twice ends up as one entry. If the
  * query fails, the method logs the error and returns what it has collected so far, often an empty
  * table, and it never throws.
  */
 private Hashtable getNotifyUsers(Long escalateToID)
  {
      Hashtable hash = new Hashtable();
      try{

           SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
           Criteria criteria = new Criteria (new Column("EscalateToN","ESCALATETOID"), escalateToID, QueryConstants.EQUAL);
           String[] joinCol1 = {"USER_ID"};
           String[] joinCol2 = {"USERID"};
           Join join = new Join("AaaUser","EscalateToN",joinCol1, joinCol2, Join.INNER_JOIN);
           sqi.addJoin(join);
           sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
           sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
           sqi.setCriteria(criteria);           
           DataObject escalateToNDO = persistenceRemote.get(sqi);
           Iterator it = escalateToNDO.getRows("AaaUser");                 
           while(it.hasNext())
           {   
               Row row = (Row) it.next();
               hash.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
           }

      }catch(Exception e)
           {
                e.printStackTrace();
                System.out.println(" Exception while trying to get the list of users to be notified for the escalateToID"+ escalateToID);
           }
      System.out.println(" hash "+ hash);
      return hash;
  }

 /**
  * Each of the three entries uses the same string as both name and id. The add and update branches
  * store that string as INVENTORYMODE through modeID.
  */
 private void setModesAsArrayList(HttpServletRequest request, String arrayName)
    {
         ArrayList arrayList = new ArrayList();
         String[] str = {"Size","Cost","None"};
         for(int i=0;i<3;i++)
         {
            CommonListForm f = new CommonListForm();
            f.setName(str[i]);  
            f.setId(str[i]);
            arrayList.add(f);
         }
      request.setAttribute(arrayName,arrayList);
    }
}
