package com.adventnet.facilities.purchase.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Receives purchase order items into the asset and stock tables. POHistory carries one change
 * record for updateHistoryInformation.
 */
public class FDPOUtil {

    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName()); 

    /**
     * One change record: the column that identifies the item (and its value), the column that
     * changed, its before and after values, and an operation code.
     */
    class POHistory{
        public String RELATIVECOLUMN = null;
        public String RELATIVECOLUMNVALUE = null;
        public String COLUMNNAME = null;
        public Object PREV_VALUE = null;
        public Object CURRENT_VALUE = null;
        public Object OPERATION = null;
    } 
		
    /**
     * Receives the quantities posted for each line of purchase order poID. It writes PurchaseLot
     * rows, resources or stock, and history, then sets the order to Closed or Partially Received.
     * It returns that status, or a license message when some IT units were refused. Any failure
     * rolls back the transaction and is rethrown as a plain Exception.
     */
    public String receiveItems(HttpServletRequest request, FDServiceDeskUtil sdUtil, Long userID) throws Exception {   		
    	boolean isLicenseViolated = false;
        // Units of IT resources requested in this call. The failed count reported at the end is
        // this minus totalActualReceivedQuantity.
        long totalReceivedQuantity = 0;
        // Units of IT resources actually created; only the one-resource-per-unit branch adds to
        // this.
        long totalActualReceivedQuantity = 0;
		Map map = request.getParameterMap();
		String poID =  request.getParameter("poID");
		
		StringUtil strUtil = new StringUtil();
		
		// Stays true only if no exception occurs; it is reassigned from the stored lot totals
		// after commit.
		boolean isPOClosed = true;
		
		try{
                    DataObject poDO = getPODataObject(poID);
                    Row poRow = poDO.getFirstRow("PurchaseOrder");
			
                    Long currentStatusId = (Long)poRow.get("STATUSID");
			
                    // One timestamp shared by the order, the lots, the lot entries and the new
                    // resources, so they can be matched on date.
                    Long dateReceived = new Long(System.currentTimeMillis());
			
                    Long vendorID  = (Long)poRow.get("VENDORID");
			
			// Held only in poDO; it is written by the single update after the loop.
			poRow.set("DATERECEIVED", dateReceived);

			//Now since we have to iterate over all PurchaseOrderExt rows and take their quantity received, so we can determine if we 
			//can move the status of PurchaseOrder to CLOSED.
			ResourcesUtil.getInstance().getUserTransaction().begin();
                        DataObject poExtDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), new Long(poID), 0));
                        logger.log(Level.FINE," poExtDO "+poExtDO);
			DataObject plDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                        
                        // Units accepted against the device license so far in this call. These
                        // rows are not written until after the loop, so getWorkstationCount does
                        // not include them. This count is declared outside the loop so it carries
                        // across items.
                        int countforLicenseCheck = 0;
                        // If the order has a POInventoryList row, every item adds to the stock of
                        // that first row's resource instead of creating resources.
                        DataObject inventoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("POInventoryList", new Criteria(new Column("POInventoryList", "PURCHASEORDERID"), new Long(poID), 0));
                        Iterator it = poExtDO.getRows("PurchaseOrderExt");
			while(it.hasNext()){
                            logger.log(Level.FINE," before adding into PurchaseLot .............. ");
                            Row poExtRow = (Row)it.next();
                            Long quantity = (Long)poExtRow.get("QUANTITYORDERED");
                            Double assetPrice = (Double)poExtRow.get("PRICE");
                            Long poExtId = (Long)poExtRow.get("PURCHASEORDEREXTID");
                            Long compId = (Long)poExtRow.get("COMPONENTID");
                            long quanOrdered = (Long) poExtRow.get("QUANTITYORDERED");
                            Long component = (Long)poExtRow.get("COMPONENTID");
                            
                            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), compId, 0));
                            Row compRow = compDO.getFirstRow("ComponentDefinition");
                            String compName = (String) compRow.get("COMPONENTNAME");
                            compName = URLEncoder.encode(compName, "UTF-8");
                            
                            //get the value of quantity received for each component.
                            String[] quanForItem = (String[]) map.get("QuanOf"+compId+"Quan");
                            // An item with no quantity field, or with no check field at all, is
                            // skipped. It gets no lot, no history and no stock change. Only the
                            // presence of the check field is tested, not its value.
                            if(quanForItem == null){
                                System.out.println(" isPOClosed [ quanForItem ] ");
				continue;
                            }
                            String[] checkValForItem = (String[]) map.get("CheckOf"+compId+"Check");
				
                            if(checkValForItem == null){
                                System.out.println(" isPOClosed [ checkValForItem ] ");
				continue;
                            }
                            // Keys arrive as one comma-separated string in the first value. Type
                            // "1" becomes Enterprise, "2" becomes Individual, and any other value
                            // is stored as given.
                            String[] license = (String[])map.get("KeyOf"+compId+"Key");   
                            String[] licenseType = (String[])map.get("LicenseTypeOf"+compId+"License");   
                            Vector keys = new Vector();
                            String key=null;
                            System.out.println("license "+license+"licenseType "+licenseType);
                            if(license != null){
                                String licenseKey = license[0];
                                keys = strUtil.makeVector(licenseKey,",");
                                System.out.println("licenseKey "+licenseKey);
                            }
                            String licType= null;
                            if(licenseType != null){
                                licType = licenseType[0];
                                if(licType.equals("1")){
                                    licType = "Enterprise";
                                    }
                                 else if(licType.equals("2")) {
                                    licType = "Individual";
                                 }
                                 System.out.println("licType "+licType);                                
                            }
                                                
                            // An existing lot for this order line is reused, so repeated receipts
                            // add up. Otherwise a new lot row is added to tempPlDO.
                            DataObject tempPlDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseLot", new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), poExtId, 0));
                            Row plRow = null;
                            Long partialReceivedQuan = new Long(0);
                            Long receiveQuantity = new Long(0);
                            if(tempPlDO.containsTable("PurchaseLot") == true){
                                plRow = tempPlDO.getFirstRow("PurchaseLot");
                                partialReceivedQuan = (Long)plRow.get("QUANTITYRECEIVED");
                            }else{
				plRow = new Row("PurchaseLot");
				plRow.set("PURCHASEORDEREXTID", (Long)poExtRow.get("PURCHASEORDEREXTID"));
				partialReceivedQuan = (Long)plRow.get("QUANTITYRECEIVED");
				tempPlDO.addRow(plRow);
                            }
                            
                            if(quanForItem != null){
                                // A non-numeric value throws here, and the generic catch rolls
                                // everything back. Negative input becomes 0.
                                receiveQuantity = Long.parseLong((quanForItem[0]));
                                if(receiveQuantity < 0){
                                        receiveQuantity = new Long(0);
                                }
                                // Caps the receipt at what is still outstanding. Example: ordered
                                // 10, received earlier 7, posted 5 gives 3.
                                if((receiveQuantity + partialReceivedQuan) > quanOrdered ){
					receiveQuantity =  (quanOrdered - partialReceivedQuan);
                                }
                            }
                            
                            long actualReceivedQuantity = 0;

                            boolean isITResource = AssetUtil.getInstance().isITResource(component);
                            boolean isWorkstation = false;
                            boolean isSWLicense = false;
                            String compType = getComponentType(component);
                            if(compType.equals("Workstation")){
                                    isWorkstation = true;
                            }else if(compType.equals("Software")){
                                    isSWLicense = true;
                            }
                            System.out.println("isITResource "+isITResource);
                            // Counted before any license check, so refused units remain in this
                            // total.
                            if(isITResource){
                                totalReceivedQuantity = totalReceivedQuantity + receiveQuantity;
                            }
                            // NoOfDevices is either "unlimited" (any case) or a number. Anything
                            // else makes parseLong throw in the per-unit branch.
                            Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                            String allowedWS = (String)licenseProps.get("NoOfDevices");
                            long wsCount = AssetUtil.getInstance().getWorkstationCount();
                            // 1 creates one resource per unit and 2 keeps one resource with a
                            // stock quantity. Any other value creates nothing, so the lot gains 0.
                            long resType = getResourceType(component);
                            if(inventoryDO.containsTable("POInventoryList")){
                                Row row = inventoryDO.getFirstRow("POInventoryList");
                                Long resId =(Long)row.get("RESOURCEID");
                                System.out.println("reeeeeeeeeeee--------------------"+resId);
                                 // Read before the delete below, so the check on it still sees the
                                 // old stock row.
                                 DataObject stockDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourcesStockLevel", new Criteria(new Column("ResourcesStockLevel", "RESOURCEID"), resId, 0));
                                HashMap hash1 = FDAssetUtil.getInstance().getStockDetails(resId);
                                String stockLevel = (String)hash1.get("TotalUnits"); 
                                String unitCost =(String) hash1.get("UnitCost");
                                Criteria c1 = new Criteria(new Column("ResourcesStockLevel", "RESOURCEID"), resId, 0);
                                // Old stock rows are removed now, and the replacement is written
                                // with poDO after the loop. Example: TotalUnits 12, received 3
                                // gives a new row with quantity 15. With no earlier stock row
                                // nothing is re-added and this item counts as 0 received.
                                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                                if(stockDO.containsTable("ResourcesStockLevel")){
                                    Row row1 = new Row("ResourcesStockLevel");
                                    System.out.println("oooooo-----"+stockLevel);
                                    Long stockToAdd = Long.parseLong(stockLevel.trim());
                                    Long result=stockToAdd+receiveQuantity;
                                    System.out.println("Stock to Ad-----"+stockToAdd);
                                    System.out.println("result------------"+result);
                                    row1.set("RESOURCEID",resId);
                                    row1.set("QUANTITY",result);
                                    row1.set("UNITCOST",unitCost);
                                    stockDO.addRow(row1);
                                    actualReceivedQuantity=receiveQuantity;
                                }
                            inventoryDO.merge(stockDO);
                            }else{
                            
                            logger.log(Level.INFO,"resType:::::::::{0}",resType);
                            if(resType == 2){
                                
                                String componentName = AssetUtil.getInstance().getComponentName(component);
                                String poCustomID = (String)poRow.get("POCUSTOMID");
                                String assetName = componentName + " - " + "PO# "+poCustomID;
                                SelectQuery sq = null;
                                sq = new SelectQueryImpl(new Table("Resources"));
                                sq.addSelectColumn(new Column("Resources","*"));
                                sq.addSelectColumn(new Column("ResourcesStockLevel","*"));
                                String[] resId = {"RESOURCEID"};
                                Join join =  new Join("Resources" ,"ResourcesStockLevel",resId,resId,1);
                                sq.addJoin(join);
                                Criteria c = new Criteria(new Column("Resources", "COMPONENTID"), component, 0);
                                Criteria c1 = new Criteria(new Column("Resources", "RESOURCENAME"),assetName, 0);
                                Criteria c2 = new Criteria(new Column("Resources","VENDORID"),vendorID,0);
                                c = c.and(c1);
                                c = c.and(c2);
                                sq.setCriteria(c);
                                DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                                // If the resource exists, its quantity is raised and written at
                                // once, inside the open transaction.
                                if(dObj.containsTable("Resources")){
                                    Row resourcestockRow = dObj.getFirstRow("ResourcesStockLevel");
                                    long qty = (Long)resourcestockRow.get("QUANTITY");
                                    actualReceivedQuantity = receiveQuantity;
                                    qty = qty + receiveQuantity;
                                    actualReceivedQuantity = receiveQuantity;
                                    resourcestockRow.set("QUANTITY",qty);
                                    dObj.updateRow(resourcestockRow);
                                    ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
                                tempPlDO.merge(dObj);
                                    
                                }else{
                                    // A new resource starts with this receipt plus any quantity
                                    // received earlier on the lot, and that sum is also taken as
                                    // this receipt's count.
                                    long qty = receiveQuantity + partialReceivedQuan;
                                    
                                    Row resourceRow = AssetUtil.getInstance().getResourceRow();
                                    resourceRow.set("COMPONENTID", component);
                                    resourceRow.set("PURCHASELOTID", plRow.get("PURCHASELOTID"));
                                    componentName = AssetUtil.getInstance().getComponentName(component);
                                    assetName = componentName + " - " + "PO# "+poCustomID;
                                    logger.log(Level.INFO," assetName "+assetName);
                                    resourceRow.set("RESOURCENAME", assetName);
                                    resourceRow.set("VENDORID", vendorID);
                                    resourceRow.set("ACQUISITIONDATE", dateReceived);
                                    Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                                    resourceRow.set("RESOURCESTATEID", asStateId);
                                    Row resourceStockRow = new Row("ResourcesStockLevel");
                                    quantity = new Long(qty);
                                    actualReceivedQuantity = quantity;
                                    if(quantity != null && !quantity.equals("")){
                                        // The stock, system, license, state and cost rows all take
                                        // their RESOURCEID from resourceRow, so they point to the
                                        // new resource.
                                        resourceStockRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
                                        if(quantity != null && !quantity.equals("")){
							resourceStockRow.set("QUANTITY", new Long(qty));
                                        }
                                          if(assetPrice != null && !assetPrice.equals("")){
							resourceStockRow.set("UNITCOST", assetPrice.toString());
                                        }
                                    tempPlDO.addRow(resourceStockRow);
                                    }

					if(isWorkstation){
						Row systemInfoRow = new Row("SystemInfo");
						systemInfoRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
						systemInfoRow.set("WORKSTATIONNAME", assetName);
						tempPlDO.addRow(systemInfoRow);
					}
					if(isSWLicense)
                                        {
                                            Row swLicenseRow = new Row("SoftwareLicenses");
                                            swLicenseRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                                            // Keys are used one per new resource, in the order
                                            // given. Once the list is empty, the last key taken is
                                            // written again, or null if none was given.
                                            if(keys.size() > 0){
                                                key =(String) keys.get(0);
                                                if(key!=null){
                                                keys.remove(key);
                                                swLicenseRow.set("LICENSEKEY",key);
                                                            }
                                                }else{
                                                swLicenseRow.set("LICENSEKEY",key);
                                            }
                                            swLicenseRow.set("LICENSETYPE",licType);
                                            tempPlDO.addRow(swLicenseRow);												
                                        }
                                        long currentTime = System.currentTimeMillis();
					Row asStateHisRow = new Row("ResourceStateHistory");
					asStateHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
					asStateHisRow.set("RESOURCESTATEID", asStateId);
					asStateHisRow.set("STARTTIME", new Long(currentTime));
					asStateHisRow.set("USERID", userID);
										
					Row resourceCostRow = new Row("ResourceCost");
					resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
					resourceCostRow.set("RESOURCECOSTFACTORID",AssetUtil.getInstance().getCostFactor("Purchase Cost"));
					resourceCostRow.set("COST", FDServiceDeskUtil.getDouble2Dec(assetPrice));
					resourceCostRow.set("DATE", new Long(currentTime));
                                        tempPlDO.addRow(resourceRow);
                                        tempPlDO.addRow(resourceCostRow);
                                        tempPlDO.addRow(asStateHisRow);
                                        
                                }
                            }else if(resType == 1){
                                // Units are numbered on from earlier receipts. Example: 3 received
                                // before and 2 now gives names ending [4] and [5].
                                for(long i=partialReceivedQuan; i < (receiveQuantity + partialReceivedQuan); i++){
						if(isITResource ){
                                                    if(!allowedWS.equalsIgnoreCase("unlimited"))          
                                                    {	
                                                        long allowedWSCount = Long.parseLong(allowedWS);
                                                        // A unit is refused when the limit is not above
                                                        // existing devices plus those accepted so far.
                                                        // Example: limit 50, 48 devices: two units pass and
                                                        // the third is skipped. Skipped units create no rows
                                                        // and do not add to this line's received count.
                                                        if(allowedWSCount <= (wsCount+countforLicenseCheck))
                                                        {
                                                            isLicenseViolated = true;
								continue;
                                                        }
                                                        else
                                                        {
                                                            countforLicenseCheck = countforLicenseCheck+1;
                                                        }					
                                                    }	
                                                    totalActualReceivedQuantity = totalActualReceivedQuantity + 1 ;
                                                }
						Row resourceRow = AssetUtil.getInstance().getResourceRow();
						resourceRow.set("COMPONENTID", component);
						resourceRow.set("PURCHASELOTID", plRow.get("PURCHASELOTID"));
						String componentName = AssetUtil.getInstance().getComponentName(component);
						String poCustomID = (String)poRow.get("POCUSTOMID");
						String assetName = componentName + " - " + "PO# "+poCustomID+"["+(i+1)+"]";
						logger.log(Level.FINE," assetName "+assetName);
						resourceRow.set("RESOURCENAME", assetName);
						resourceRow.set("VENDORID", vendorID);
						resourceRow.set("ACQUISITIONDATE", dateReceived);
						Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
						resourceRow.set("RESOURCESTATEID", asStateId);

						if(isWorkstation)
                                                {
                                                    Row systemInfoRow = new Row("SystemInfo");
                                                    systemInfoRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
                                                    systemInfoRow.set("WORKSTATIONNAME", assetName);
                                                    tempPlDO.addRow(systemInfoRow);
                                                }
                                                if(isSWLicense)
                                                {
                                                    Row swLicenseRow = new Row("SoftwareLicenses");
                                                    swLicenseRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                                                    if(keys.size() > 0){
                                                        key =(String) keys.get(0);
                                                    if(key!=null){
                                                    keys.remove(key);
                                                    swLicenseRow.set("LICENSEKEY",key);
                                                    }
                                                }else{
                                                swLicenseRow.set("LICENSEKEY",key);
                                                }
                                                swLicenseRow.set("LICENSETYPE",licType);
                                                tempPlDO.addRow(swLicenseRow);
                                            }
						long currentTime = System.currentTimeMillis();
						Row asStateHisRow = new Row("ResourceStateHistory");
						asStateHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
						asStateHisRow.set("RESOURCESTATEID", asStateId);
						asStateHisRow.set("STARTTIME", new Long(currentTime));
						asStateHisRow.set("USERID", userID);
						
						Row resourceCostRow = new Row("ResourceCost");
						resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
						resourceCostRow.set("RESOURCECOSTFACTORID",AssetUtil.getInstance().getCostFactor("Purchase Cost"));
						resourceCostRow.set("COST", FDServiceDeskUtil.getDouble2Dec(assetPrice));
						resourceCostRow.set("DATE", new Long(currentTime));

						tempPlDO.addRow(resourceRow);
						tempPlDO.addRow(resourceCostRow);
						tempPlDO.addRow(asStateHisRow);
						actualReceivedQuantity = actualReceivedQuantity + 1;
                                }
                            }
                            }
                            // Taken again from tempPlDO, which now holds the lot after the merges
                            // above.
                            plRow = tempPlDO.getFirstRow("PurchaseLot");
				
                            long totalQuanReceived = 0;
			
                            // A lot created in this call may have no stored quantity yet.
                            if(partialReceivedQuan == null)
                                totalQuanReceived = actualReceivedQuantity;
                            else
                                totalQuanReceived = actualReceivedQuantity + partialReceivedQuan.intValue();
				
                            logger.log(Level.INFO,"totalQuanReceived : {0} partialReceivedQuan : {1} actualReceivedQuantity :{2}", new Object[]{totalQuanReceived, partialReceivedQuan, actualReceivedQuantity});
				
                            // Only logged. Whether the order is closed is decided after commit by
                            // getPOReceivedStatus.
                            if(totalQuanReceived < quanOrdered){
                                System.out.println(" isPOClosed [ totalQuanReceived < quanOrdered ] ");
                                System.out.println(" totalQuanReceived = "+totalQuanReceived);
                                System.out.println(" quanOrdered = "+quanOrdered);
                            }
			
                    // The lot keeps the running total for the line, while PurchaseLotExt records
                    // only this receipt. Example: 7 before and 3 now gives a lot of 10 and an
                    // entry of 3.
                    plRow.set("DATERECEIVED", dateReceived);
                    plRow.set("QUANTITYRECEIVED", totalQuanReceived);
                    tempPlDO.updateRow(plRow);

                    Row purchaseLotExtRow = new Row("PurchaseLotExt");
                    purchaseLotExtRow.set("PURCHASELOTID",plRow.get("PURCHASELOTID"));
                    purchaseLotExtRow.set("PURCHASEORDEREXTID",plRow.get("PURCHASEORDEREXTID"));
                    purchaseLotExtRow.set("DATERECEIVED",dateReceived);
                    purchaseLotExtRow.set("QUANTITYRECEIVED",new Long(actualReceivedQuantity));
                    tempPlDO.addRow(purchaseLotExtRow);						
                    // All lines gather in plDO and are written in one update after the loop.
                    plDO.merge(tempPlDO);

                    //we also have to keep a history of the things done here, thus the historyobjects.
                    //a object of type POHistory is added to vector on each loop through the components/item data.
                    Vector history_objs = new Vector(1);
                    // PREV_VALUE holds the quantity ordered, not the earlier received amount.
                    // CURRENT_VALUE is what this receipt added.
                    POHistory history = new POHistory();
                    history.RELATIVECOLUMN = "COMPONENTID";
                    history.RELATIVECOLUMNVALUE = component.toString();
                    history.COLUMNNAME = "QUANTITYRECEIVED";
                    history.PREV_VALUE = quanOrdered;
                    history.CURRENT_VALUE = actualReceivedQuantity;
                    history.OPERATION = "U";
                    history_objs.add(history);

                    // Called once for each processed item while the transaction is open.
                    updateHistoryInformation(new Long(poID), userID, null, history_objs, dateReceived,"");
			}//end of iteration of purchase items.
                        // The inventory stock rows and the lots ride on poDO, so one update writes
                        // the order, its lots and its stock together.
                        poDO.merge(inventoryDO);
                                    	
                        poDO.merge(plDO);
			poDO = ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			
			ResourcesUtil.getInstance().getUserTransaction().commit();

			//update the new status Id for PurchaseOrder.
			isPOClosed = getPOReceivedStatus(new Long(poID));
			Long statusID = null;
			if(isPOClosed){
				statusID = getStatusID("Closed");
			}else{
				statusID = getStatusID("Partially Received");
			}
			// Taken from the DataObject returned by the update, not the one used before it.
			poRow = poDO.getFirstRow("PurchaseOrder");
			poRow.set("STATUSID", statusID);
			poDO.updateRow(poRow);
			poDO = ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			//end of new status Id for PurchaseOrder.
			
        }catch(DataAccessException dae){
        	// Database errors are mapped to messages by error code for the page, then rethrown.
        	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
			
			logger.log(Level.SEVERE," Exception while trying to receive all items from a PurchaseOrder.",dae);
			
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW","One of the value with which the PurchaseOrder generated depends on another Object which does not exist.  Hence cannot receive the items from this PurchaseOrder.");
			ht.put("ER_BAD_NULL_ERROR","One of the value for the receiving items from a PurchaseOrder which is mandatory is set as NULL.  Hence cannot receive the items from this PurchaseOrder.");
			ht.put("Default_Message","Database exception while trying to receive the items from this PurchaseOrder.");
			sdUtil.handleException(dae.getErrorCode(),request,ht);
            throw new Exception("Error : "+dae.getMessage());
        }
        catch(Exception dae){
        	// Any other failure, including bad numbers in the request or the license setting, also
        	// rolls back.
        	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
		String fmessage = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POAct.updateFail");
		logger.log(Level.SEVERE,fmessage,dae);
		ServiceDeskUtil.addFailureMessage(request,fmessage,true);
           throw new Exception("Error : "+dae.getMessage());
        }		
        // The license message replaces the Closed or Partially Received result, although the
        // status has already been stored. Example: 5 IT units requested, 3 created gives "Failed
        // to receive 2 Item(s)".
        if(isLicenseViolated){
        request.setAttribute("license_failed", "true");
        long failedQuantity = totalReceivedQuantity - totalActualReceivedQuantity;
        request.setAttribute("licensefailed", failedQuantity+"" );
        request.setAttribute("totalCount", totalReceivedQuantity+"");
        request.setAttribute("license_failed", "true");
        return "Failed to receive "+failedQuantity+" Item(s) as the Max Number of IT Assets exceeds the license!!!";
        }	
	if(!isPOClosed)
		return "Partially Received";
		return "Closed";
    }


}
