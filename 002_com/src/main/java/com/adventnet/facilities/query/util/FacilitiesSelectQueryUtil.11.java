package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.helpdesk.FMWorkOrderForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class FacilitiesSelectQueryUtil
{
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
	
	  public Boolean updateRequest(String requestID,ActionForm form, HttpServletRequest request, Boolean isBulkEdit ) throws ServiceDeskException, Exception
	  {
	    String woID=requestID;
	    FMWorkOrderForm f=(FMWorkOrderForm)form;
	    Long craftPersonID=null;
	    Long workTradeID=null;
	    String workTrade    =f.getWorkTrade();
	    String craftPerson  =f.getCraftPerson();
	    
	    // A null value or "0" from the form becomes a null ID. A null ID keeps a missing
	    // CP_WorkOrderStates row from being added further down. Other text must parse as a long,
	    // or NumberFormatException escapes before the transaction begins.
	    if(craftPerson != null && !craftPerson.equals("0"))
	    {
	    	craftPersonID=new Long(craftPerson);
	    }
	    else 
	    {
	    	craftPersonID=null;
	    }
	    
	    // The same mapping applies to the work trade: null or "0" gives a null ID, and a null ID
	    // means no new WorkOrder_WorkTrade row is added.
	    if(workTrade != null && !workTrade.equals("0"))
	    {
	    	workTradeID=new Long(workTrade);
	    }
	    else 
	    {
	    	workTradeID=null;
	    }
	    
	    boolean updateCPWT = false;
	    // The craft person and work trade rows are written only when this shared work order update
	    // reports success. Otherwise nothing more is written and the method returns false.
	    updateCPWT = FDWorkOrderUtil.getInstance().updateRequest(requestID,(FMWorkOrderForm)form, request, isBulkEdit);
	    
	    if(updateCPWT){
    	
	    	try{
	    		ResourcesUtil.getInstance().getUserTransaction().begin();        	
	    		
	    		Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(woID),0);	    		   	        
	    		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
	    		PersistenceRemote pr =  ResourcesUtil.getInstance().getPersistenceRemote();
	    		DataObject CPWTDO = pr.constructDataObject();
	    		Row wtRow =null;
	    		Row woCRow = null;
	    		boolean isCPTable = false;
	    		boolean isWTTable = false;
	    		// An existing CP_WorkOrderStates row is edited in place. If there is none, a new
	    		// row is built and added only when a craft person ID is present.
	    		if(woDO.containsTable("CP_WorkOrderStates")){
	    			woCRow = woDO.getFirstRow("CP_WorkOrderStates");
	    			isCPTable = true;
	    		}else{
	    			woCRow = new Row("CP_WorkOrderStates");
	    		}
	    		// The work trade row follows the same rule: edit the existing row, or build a new
	    		// one that is added only when a work trade ID is present.
	    		if(woDO.containsTable("WorkOrder_WorkTrade")){
	    			wtRow = woDO.getFirstRow("WorkOrder_WorkTrade");
	    			isWTTable = true;
	    		}else{
	    			wtRow =  new Row("WorkOrder_WorkTrade");
	    		}
	    		if(isCPTable){
	    			if(craftPersonID!=null && !craftPersonID.equals("-1")){
	    				if(craftPersonID!=null && craftPersonID.equals("0")){
	    					woCRow.set("CRAFTPERSONID", null);
	    					woCRow.set("CPASSIGNEDTIME",new Long("0"));
	    				}else if(craftPersonID != null && craftPersonID.longValue() != new Long("-1").longValue()){
	    					woCRow.set("CRAFTPERSONID", new Long(craftPersonID.longValue()));
	    					woCRow.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
	    				}
	    			}
	    		}else{
	    			woCRow.set("WORKORDERID", new Long(woID));
	    			if(craftPersonID!=null && craftPersonID.equals("0")){
	    				woCRow.set("CRAFTPERSONID", null);
	    				woCRow.set("CPASSIGNEDTIME",new Long("0"));
	    			}else if(craftPersonID != null && craftPersonID.longValue() != new Long("-1").longValue()){
	    				woCRow.set("CRAFTPERSONID", new Long(craftPersonID.longValue()));
	    				woCRow.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
	    			}
	    		}

	    		if(isWTTable){
	    			if(workTradeID!=null && !workTradeID.equals("-1")){
	    				if(workTradeID!=null && workTradeID.equals("0")){
	    					wtRow.set("WTID", null);
	    					wtRow.set("CREATEDTIME",new Long("0"));
	    				}else if(workTradeID != null && workTradeID.longValue() != new Long("-1").longValue()){
	    					wtRow.set("WTID", new Long(workTradeID.longValue()));
	    					wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
	    				}
	    			}	    			
	    		}else{
	    			wtRow.set("WORKORDERID",new Long(woID));
	    			if(workTradeID!=null && workTradeID.equals("0")){
	    				wtRow.set("WTID", null);
	    				wtRow.set("CREATEDTIME",new Long("0"));
	    			}else if(workTradeID != null && workTradeID.longValue() != new Long("-1").longValue()){
	    				wtRow.set("WTID",new Long(workTradeID.longValue()));
	    				wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
	    			}
	    		}
	    		boolean isDOPresent = false;
	    		if(isCPTable){
	    			woDO.updateRow(woCRow);
	    			isDOPresent = true;
	    		}else {
	    			if(craftPersonID!=null){
	    				CPWTDO.addRow(woCRow);
	    			}
	    		}	
	    		if(isWTTable){
	    			woDO.updateRow(wtRow);
	    			isDOPresent = true;
	    		}else{
	    			if(workTradeID!=null){
	    				CPWTDO.addRow(wtRow);
	    			}
	    		}	
	    		// New rows go in through their own data object whenever at least one of the two
	    		// tables was absent.
	    		if(!(isCPTable && isWTTable)){
	    			pr.add(CPWTDO);
	    		}
	    		// woDO is saved only when an existing row in it was changed.
	    		if(isDOPresent){
	    			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
	    		}

	    		// All the reads and writes since begin() are committed together here.
	    		ResourcesUtil.getInstance().getUserTransaction().commit();
	    		return true;
	    	}catch(Exception err)
	    	{
	    		// A ServiceDeskException is rethrown as it is. Any other failure is logged and
	    		// wrapped with error code 21000.
	    		if(err instanceof ServiceDeskException)
	    		{
	    			throw (ServiceDeskException)err;
	    		}
	    		logger.log(Level.SEVERE,"Exception occured while updating request "+requestID,err);
	    		ServiceDeskException updateFailed = new ServiceDeskException("Exception while updating WorkOrder_WorkTrade/CP_WorkOrderStates",err);
	    		updateFailed.setErrorCode(21000);
	    		throw updateFailed;
	    	}
	    	
	    }
	    return false;
	  }
	  
	  
	  public CVTableModel getPOListCVModel(Criteria criteria) throws Exception{
		  logger.entering("SelectQueryUtil","getPOListCVModel",criteria);
		  SelectQuery sqImpl=SelectQueryUtil.getInstance().getPurchaseSelectQuery();
		  SelectQueryUtil.getInstance().addPurchaseSelectColumn(sqImpl);
		  SortColumn sc = new SortColumn(new Column("PurchaseOrder","DATEORDERED"),true);
		  sqImpl.addSortColumn(sc);
		  
		  String[] baseTableColumns4 = {"PURCHASEORDERID"};
		  String[] referencedTableColumns4 = {"PURCHASEORDERID"};
		  // The chain PurchaseOrder, PurchaseOrderExt, ComponentDefinition, ComponentVendor
		  // exposes component and vendor columns to the criteria.
		  Join join_sla1_pri4 = new Join("PurchaseOrder","PurchaseOrderExt",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join_sla1_pri4);
		  
		  String[] baseTableColumns5 = {"COMPONENTID"};
		  String[] referencedTableColumns5 = {"COMPONENTID"};
		  Join join_sla1_pri5 = new Join("PurchaseOrderExt","ComponentDefinition",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join_sla1_pri5);
		  
		  String[] baseTableColumns6 = {"COMPONENTID"};
		  String[] referencedTableColumns6 = {"COMPONENTID"};
		  Join join_sla1_pri6 = new Join("ComponentDefinition","ComponentVendor",baseTableColumns6,referencedTableColumns6,1);
		  sqImpl.addJoin(join_sla1_pri6);    
		  
		  String[] columns = {"USER_ID"};
		  String[] column1 = {"USERID"};
		  // Joining AaaUser to UserLocation lets callers filter on UserLocation columns such as
		  // REGIONID.
		  Join join = new Join("AaaUser","UserLocation",columns, column1,1);
		  sqImpl.addJoin(join);		  
		  
		  sqImpl.setCriteria(criteria);
		  
		  CVTableModel model = getTableModel(sqImpl);
		  logger.log(Level.FINE, "!!!!!!!!!!!!!!!!!!!!model :{0}", model);
		  logger.exiting("SelectQueryUtil","getPOListCVModel",model);
		  return model;
	  }
	  
	  /**
	   * This is the same purchase order list as the single-argument form, narrowed to users in
	   * region rId.
	   */
	  public CVTableModel getPOListCVModel(Criteria criteria,Long rId) throws Exception{
		  logger.entering("SelectQueryUtil","getPOListCVModel",criteria);
		  SelectQuery sqImpl=SelectQueryUtil.getInstance().getPurchaseSelectQuery();
		  SelectQueryUtil.getInstance().addPurchaseSelectColumn(sqImpl);
		  SortColumn sc = new SortColumn(new Column("PurchaseOrder","DATEORDERED"),true);
		  sqImpl.addSortColumn(sc);
		  
		  String[] baseTableColumns4 = {"PURCHASEORDERID"};
		  String[] referencedTableColumns4 = {"PURCHASEORDERID"};
		  Join join_sla1_pri4 = new Join("PurchaseOrder","PurchaseOrderExt",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join_sla1_pri4);
		  
		  String[] baseTableColumns5 = {"COMPONENTID"};
		  String[] referencedTableColumns5 = {"COMPONENTID"};
		  Join join_sla1_pri5 = new Join("PurchaseOrderExt","ComponentDefinition",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join_sla1_pri5);
		  
		  String[] baseTableColumns6 = {"COMPONENTID"};
		  String[] referencedTableColumns6 = {"COMPONENTID"};
		  Join join_sla1_pri6 = new Join("ComponentDefinition","ComponentVendor",baseTableColumns6,referencedTableColumns6,1);
		  sqImpl.addJoin(join_sla1_pri6);    
		  
		  String[] columns = {"USER_ID"};
		  String[] column1 = {"USERID"};
		  Join join = new Join("AaaUser","UserLocation",columns, column1,1);
		  sqImpl.addJoin(join);
		  
		  // The region filter is ANDed onto the caller's criteria, so criteria must not be null.
		  Criteria criteria1 = new Criteria(new Column("UserLocation","REGIONID"),rId,0);
		  criteria = criteria.and(criteria1);
		  
		  sqImpl.setCriteria(criteria);
		  
		  CVTableModel model = getTableModel(sqImpl);
		  logger.exiting("SelectQueryUtil","getPOListCVModel",model);
		  return model;
	  }
	  
	  /**
	   * Builds an OR of PurchaseOrder.STATUSID equality tests, one for each status named exactly
	   * "Approved" or "Partially Received". Returns null when no such status exists.
	   */
	  public Criteria getCriteria() throws Exception
	  {
		  Criteria criteria=null;
		  Criteria c1 = new Criteria(new Column("POStatus","STATUSNAME"),"Approved",0);
		  c1=c1.or(new Criteria(new Column("POStatus","STATUSNAME"),"Partially Received",0));		  
		  DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("POStatus",c1);
		  Iterator it=dO.getRows("POStatus");
		  Row row=null;
		  Long statusId=null;
		  while(it.hasNext())
		  {
			  row = (Row) it.next();
			  statusId=(Long)row.get("STATUSID");
			  if(criteria==null)
				  criteria=new Criteria(new Column("PurchaseOrder","STATUSID"),statusId,0);
			  else
			     criteria=criteria.or(new Criteria(new Column("PurchaseOrder","STATUSID"),statusId,0));
		  }
		  return criteria;
	  }
	    
	  /**
	   * Counts the contracts that match the criteria for region rId, within the range set on the
	   * query. Returns 0 when no MaintenanceContract rows come back.
	   */
	  public int getContractCount (Criteria criteria,Long rId) throws Exception{

		  Table tb = new Table("MaintenanceContract");
		  SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		  SortColumn sc = new SortColumn(new Column("MaintenanceContract","CONTRACTNAME"),true);
		  sqImpl.addSortColumn(sc);
		  Range range = new Range(1,25);
		  sqImpl.setRange(range);
		  
		  String[] baseTableColumns1 = {"MAINTENANCEVENDOR"};
		  String[] referencedTableColumns1 = {"ORG_ID"};
		  Join join_sla1_pri1 = new Join("MaintenanceContract","AaaOrganization",baseTableColumns1,referencedTableColumns1,1);
		  sqImpl.addJoin(join_sla1_pri1);
		  
		  String[] baseTableColumns2 = {"STATUSID"};
		  String[] referencedTableColumns2 = {"STATUSID"};
		  Join join_sla1_pri2 = new Join("MaintenanceContract","ContractStatus",baseTableColumns2,referencedTableColumns2,1);
		  sqImpl.addJoin(join_sla1_pri2);
		  
		  String[] baseTableColumns3 = {"CONTRACTID"};
		  String[] referencedTableColumns3 = {"CONTRACTID"};
		  Join join_sla1_pri3 = new Join("MaintenanceContract","ContractDetails",baseTableColumns3,referencedTableColumns3,1);
		  sqImpl.addJoin(join_sla1_pri3);
		  
		  String[] baseTableColumns4 = {"RESOURCEID"};
		  String[] referencedTableColumns4 = {"RESOURCEID"};
		  Join join_sla1_pri4 = new Join("ContractDetails","Resources",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join_sla1_pri4);   

		  String[] baseTableColumns5 = {"CREATEDBY"};
		  String[] referencedTableColumns5 = {"USER_ID"};
		  Join join_sla1_pri5 = new Join("MaintenanceContract","AaaUser",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join_sla1_pri5);
		  
		  String[] columns = {"USER_ID"};
		  String[] column1 = {"USERID"};
		  Join join = new Join("AaaUser","UserLocation",columns, column1,1);
		  sqImpl.addJoin(join);	
		  
		  // The caller's criteria must not be null, because the region filter is ANDed onto it.
		  Criteria criteria1 = new Criteria(new Column("UserLocation","REGIONID"),rId,0);
		  criteria = criteria.and(criteria1);

		  sqImpl.setCriteria(criteria);
		  Column cc = new Column("MaintenanceContract","CONTRACTID");
		  cc.setColumnName("CONTRACTID");
		  sqImpl.addSelectColumn(cc);
		  sqImpl.addSelectColumn(new Column("MaintenanceContract","CONTRACTNAME","ContractName"));
		  		  
		  Row row=null;
		  int count=0;
		  DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		  if(dObject.containsTable("MaintenanceContract"))
		  {
			  Iterator contractItr=dObject.getRows("MaintenanceContract");
			  while(contractItr.hasNext())
			  {
				  row=(Row)contractItr.next();	
				  count++;
			  }
		  }
		  return count;
	  }
	  
	  /**
	   * Extends the technician query with the user's region, site, building, floor, room and
	   * location, each under an alias.
	   */
	  public SelectQuery getTechSelectQuery() throws Exception {
		  SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getTechSelectQuery();
		  

		  String[] baseTableColumns1 = {"USER_ID"};
		  String[] referencedTableColumns1 = {"USERID"};
		  Join join1 = new Join("AaaUser","UserLocation",baseTableColumns1,referencedTableColumns1,1);
		  sqImpl.addJoin(join1);
		  String[] baseTableColumns2 = {"REGIONID"};
		  String[] referencedTableColumns2 = {"REGIONID"};
		  Join join2 = new Join("UserLocation","RegionDefinition",baseTableColumns2,baseTableColumns2,1);
		  sqImpl.addJoin(join2);   
		  String[] baseTableColumns3 = {"SITEID"};
		  String[] referencedTableColumns3 = {"ORG_ID"};
		  // The site is an AaaOrganization row, matched on SITEID against ORG_ID.
		  Join join3 = new Join("UserLocation","AaaOrganization",baseTableColumns3,referencedTableColumns3,1);
		  sqImpl.addJoin(join3);
		  String[] baseTableColumns4 = {"BUILDINGID"};
		  String[] referencedTableColumns4 = {"BUILDINGID"};
		  Join join4 = new Join("UserLocation","BuildingDefinition",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join4);
		  String[] baseTableColumns5 = {"FLOORID"};
		  String[] referencedTableColumns5 = {"FLOORID"};
		  Join join5 = new Join("UserLocation","FloorDefinition",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join5);
		  String[] baseTableColumns6 = {"ROOMID"};
		  String[] referencedTableColumns6 = {"ROOMID"};
		  Join join6 = new Join("UserLocation","RoomDefinition",baseTableColumns6,referencedTableColumns6,1);
		  sqImpl.addJoin(join6);		  
		sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME","RegionName"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","NAME","SiteName"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME","BuildingName"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORNAME","FloorName"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME","RoomName"));
		sqImpl.addSelectColumn(new Column("UserLocation","LOCATION","Location"));
		  return sqImpl;		 
	  }
	  
	  /*
	   * Returns the id of the user with the given name, adding the user if none exists
	   */
	  private String checkForUser(Long userID,String userName)
	  {
		  String userIDStr=null;
		try 
		{
			// If the stored name for userID already equals userName, that ID is returned without
			// any lookup by name.
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			if(name!=null && name.equals(userName))
			{
			  userIDStr=userID.toString();
			}
			else
			{
				Long ID=HdServiceDeskUtil.getInstance().getUserID(userName);
				if(ID==null)
				{
					userIDStr=HdServiceDeskUtil.getInstance().addNewUser(userName).toString();  
				}
				else
				{
					userIDStr=ID.toString();
				}
			}
		} 
		catch (Exception e) 
		{
			// On any failure the error is logged and null is returned, so callers must handle a
			// null ID.
			logger.log(Level.SEVERE,"Exception while checkForUser ",e);
		}
		return userIDStr;
	  }
	  
	  	public void setCVToRequest(String modelName,HttpServletRequest request) throws Exception {
		CVTableModelImpl model = null;
		model = (CVTableModelImpl)getCVModel(modelName);
		// The attribute name is the task name plus "Model", so "department" is stored as
		// "departmentModel".
		modelName += "Model";
		if(model != null) {
			request.setAttribute(modelName, model);
			setListViewRange(request,model);
		}
		// The page-size options are set even when no model was built.
		setViewOptionsList(request);
	}
	
	/**
	 * When FROM_INDEX is set, TO_INDEX must also be a numeric string, because both are parsed with
	 * new Long. If FROM_INDEX is absent, the model's own current range is applied again.
	 */
	public static void setListViewRange(HttpServletRequest request,CVTableModelImpl model){
		String startIndex = (String)request.getAttribute("FROM_INDEX");
		String endIndex = (String)request.getAttribute("TO_INDEX");
		if(startIndex != null){
			model.showRange(new Long(startIndex),new Long(endIndex));
		}else {
			model.showRange(model.getStartIndex(),model.getEndIndex());
		}
	}
	
	/**
	 * Offers page sizes of 10 and 25 rows.
	 */
	public static void setViewOptionsList(HttpServletRequest request){
		ArrayList list = new ArrayList();
		list.add(new Integer(10));
		list.add(new Integer(25));
		request.setAttribute("optionsList", list);
	}
	
	/*
	 * Builds the CV table model for the given task
	 */
	private CVTableModel getCVModel(String task) throws Exception {
		SelectQuery sqImpl = getSelectQuery(task);
		CVTableModel model = getCVModel(sqImpl);
		return model;  
	}
	
	/**
	 * Only "productCategory" and "department" are recognised. Any other task gives a null query.
	 */
	private SelectQuery getSelectQuery(String task) throws Exception {
		SelectQuery sq = null;
		if(task.equals("productCategory")){
			sq = getCategorySelectQuery();
		}else if(task.equals("department")){
			sq = getDepartmentSelectQuery();
		}
		return sq;
	}
	
	
}
