package com.adventnet.facilities.purchase.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;


public class FDPOUtil {

    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());

	public String getHistoryInfo(DataObject dObj, Long historyID, String changedBy, String operationalTime, String comments) throws Exception  {
		
		String history="";
		Criteria c = new Criteria(new Column("POHistoryDiff","HISTORYID"), historyID,0);	
		Iterator historyIt = dObj.getRows("POHistoryDiff", c);
		if (dObj.containsTable("POHistoryDiff")){
			history=history+"<strong> "+operationalTime+" : </strong><BR>";
		}
		
		String styleStart = "<font color='#00AA00'>";
		String styleEnd = "</font>";

		while(historyIt.hasNext()){
			Row row = (Row)historyIt.next();
			String colName = (String)row.get("COLUMNNAME");
			String prevValue = (String)row.get("PREV_VALUE");
			String currValue = (String)row.get("CURRENT_VALUE");

			if ("PURCHASEORDERID".equals(colName)){
				history=history+styleStart+"New PO"+styleEnd+" created by "+changedBy;
			}
			else if ("GLCODE".equals(colName)){
				history=history+styleStart+"GL Code"+styleEnd+" changed from ";
				if ( prevValue != null ){
					prevValue = (String)getGLCode(prevValue).get(prevValue);
				}
				else{
					prevValue = "UnAssigned";
				}
				history = history + "'"+prevValue+"' to "; 
				if ( currValue != null ){
					currValue = (String)getGLCode(currValue).get(currValue);
				}
				else{
					currValue = "UnAssigned";
				}
				history = history +  "'"+currValue+"' by "+changedBy;
			}
			else if ("COSTCENTER".equals(colName)){
				history=history+styleStart+"Cost Center"+styleEnd+" changed from ";
				if ( prevValue != null ){
					prevValue = (String)getCostCenter(prevValue).get(prevValue);
				}
				else{
					prevValue = "UnAssigned";
				}
				history = history + "'"+prevValue+"' to "; 
				if ( currValue != null ){
					currValue = (String)getCostCenter(currValue).get(currValue);
				}
				else{
					currValue = "UnAssigned";
				}
				history = history +  "'"+currValue+"' by "+changedBy;
			}
			else if ("APPROVERID".equals(colName)){
				if ( prevValue == null && currValue != null ){
					history=history+styleStart+"PO Approver "+styleEnd+"'"+getRequesterName(currValue)+"' added by "+changedBy;				
				}
				else if ( prevValue != null && currValue == null ){
					history=history+styleStart+"PO Approver "+styleEnd+"'"+getRequesterName(prevValue)+"' removed by "+changedBy;				
				}
			}
			else if ("POCUSTOMID".equals(colName)){
				history=history+styleStart+"Custom PO ID"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("PONAME".equals(colName)){
				history=history+styleStart+"PO Name"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("DATEREQUIRED".equals(colName)){
				String preDate = "-";
				String currDate = "-";
				if ( prevValue != null ){
					preDate = (new SimpleDateFormat("dd-MMM-yyyy")).format(new Date(new Long(prevValue).longValue()));
				}
				if ( currValue != null ){
					currDate = (new SimpleDateFormat("dd-MMM-yyyy")).format(new Date(new Long(currValue).longValue()));
				}
				history=history+styleStart+"Required By"+styleEnd+" changed from '"+preDate+"' to '"+currDate+"' by "+changedBy+" on "+operationalTime+"<br>";
			}
			else if ("SHIPTO".equals(colName)){
				history=history+styleStart+"Shipping Address"+styleEnd+" changed from <br>'"+prevValue+"'<br> to <br>'"+currValue+"' by "+changedBy;				
			}
			else if ("BILLTO".equals(colName)){
				history=history+styleStart+"Billing Address"+styleEnd+" changed from <br>'"+prevValue+"'<br> to <br>'"+currValue+"' by "+changedBy;				
			}
			else if ("REMARKS".equals(colName)){
				if(prevValue == null){
					prevValue = "-";
				}
				history=history+styleStart+"Remarks"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("TERMS".equals(colName)){
				if(prevValue == null){
					prevValue = "-";
				}
				history=history+styleStart+"Terms"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("STATUSID".equals(colName)){
				history=history+styleStart+"PO Status"+styleEnd+" changed from '"+getStatusName(new Long(prevValue))+"' to '"+getStatusName(new Long(currValue))+"' by "+changedBy;
				if ( comments != null && comments.trim().length() > 0 && !comments.equals("NULL") ){
					comments = comments.replaceAll("\n", "<br>");
					history = history + " Comments :[ "+comments+" ]";
				}
			}
			else if ("REQUESTERID".equals(colName)){
				history=history+styleStart+"PO Requester"+styleEnd+" changed from ";
				if ( prevValue != null ){
					prevValue = getRequesterName(prevValue);
				}
				else{
					prevValue = "UnAssigned";
				}
				history = history + "'"+prevValue+"' to "; 
				if ( currValue != null ){
					currValue = getRequesterName(currValue);
				}
				else{
					currValue = "UnAssigned";
				}
				history = history +  "'"+currValue+"' by "+changedBy;				

			}
			else if ("SIGNAUTHORITY".equals(colName)){
				history=history+styleStart+"Signing Authority"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if("COMPONENTID".equals(colName)){
				if ( prevValue == null  && currValue != null ){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(currValue)+"' added by "+changedBy;				
				}
				else if ( prevValue != null && currValue == null ){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(prevValue)+"' removed by "+changedBy;				
				}
			}
			else if("QUANTITYORDERED".equals(colName)){
				String relativeCol = (String) row.get("RELATIVECOLUMN");
				String relativeColVal = (String) row.get("RELATIVECOLUMN_VALUE");
				if( relativeCol != null){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(relativeColVal)+"' quantity changed from "+prevValue+" to "+currValue+" by "+changedBy;
				}
			}
			else if("QUANTITYRECEIVED".equals(colName)){
				String relativeCol = (String) row.get("RELATIVECOLUMN");
				String relativeColVal = (String) row.get("RELATIVECOLUMN_VALUE");
				if( relativeCol != null){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(relativeColVal)+"' received "+currValue+" of "+prevValue;
				}
			}
			history=history+"<br>";
		}
		return history;
	}

	private String getProductName(String productId) throws Exception {
		return (String) DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), productId, 0), "COMPONENTNAME");
	}
   
	public Long getRequesterID(String requester) throws Exception {
        return (Long) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "FIRST_NAME"), requester, 0), "USER_ID");
    }
    
	public String getRequesterName(String requesterID) throws Exception {
        return (String) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "USER_ID"), requesterID, 0), "FIRST_NAME");
    }
	
    // Returns the Base64 ciphertext followed by "&app=" and the generated key bytes joined with "_"
    public String encrypt(String plainText){
        try {
            Cipher ecipher = Cipher.getInstance("DES");
            SecretKey key = KeyGenerator.getInstance("DES").generateKey();
            String keyValue = null;
            byte[] keyBytes = key.getEncoded();
            for (int i = 0; i < keyBytes.length; i++) {
				if (keyValue == null)
					keyValue = keyBytes[i]+"";
				else
					keyValue = keyValue + "_" + keyBytes[i];
			}
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] utf8 = plainText.getBytes("UTF8");
            byte[] enc = ecipher.doFinal(utf8);
            return java.util.Base64.getMimeEncoder().encodeToString(enc)+"&app="+keyValue;
        } catch (Exception e) {
        	e.printStackTrace();
        	return plainText;
        }
    }
    
    public String decrypt(String encryptedText, byte[] key){
    	try {
            Cipher dcipher = Cipher.getInstance("DES");
            dcipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] dec = java.util.Base64.getMimeDecoder().decode(encryptedText);
            byte[] utf8 = dcipher.doFinal(dec);
            return new String(utf8, "UTF8");
        } catch (Exception e) {
        	e.printStackTrace();
        	return encryptedText;
        }
	}
	
	public HashMap getPOItemDetails(String poID) throws Exception {
		HashMap item_details = new LinkedHashMap(3);
		try{

		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder")); 
		
		sq.addSelectColumn(new Column("PurchaseOrder", "*"));
		sq.addSelectColumn(new Column("PurchaseOrderExt", "*"));
		sq.addSelectColumn(new Column("PurchaseLot", "*"));
		sq.addSelectColumn(new Column("ComponentDefinition", "*"));
		sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "*"));

		String[] columns = {"PURCHASEORDERID"};
		String[] extColumns = {"PURCHASEORDEREXTID"};
		String[] compColumns = {"COMPONENTID"};
		sq.addJoin(new Join("PurchaseOrder","PurchaseOrderExt",columns,columns,1));
		sq.addJoin(new Join("PurchaseOrderExt","PurchaseLot",extColumns,extColumns,1));
		sq.addJoin(new Join("PurchaseOrderExt","ComponentDefinition",compColumns,compColumns,1));
		sq.addJoin(new Join("ComponentDefinition","ComponentDefinitionSoftware",compColumns,compColumns,1));
		
		sq.setCriteria(new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), new Long(poID), 0));
		DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq); 
		Row poRow = poDO.getFirstRow("PurchaseOrder");
		String poCustomId = (String) poRow.get("POCUSTOMID");
		
		String isSoftwareLicensePresent = "false";
		Hashtable items = new Hashtable();
		Iterator poIt = poDO.getRows("PurchaseOrderExt");
		
		while(poIt.hasNext()){
		
			String isSWLicense = "false";
			Properties prop = new Properties();
			Row poExtRow = (Row)poIt.next();
			Long quanOrdered = (Long) poExtRow.get("QUANTITYORDERED");
			int tempQuanOrdered = quanOrdered.intValue();
			Long poExtId = (Long)poExtRow.get("PURCHASEORDEREXTID");
			Long compId = (Long)poExtRow.get("COMPONENTID");
			String resourceName = FDAssetUtil.getInstance().getPOInventoryResource(poID);
			prop.put("purchaseorderextid",poExtId);
			if(resourceName != null){
				prop.put("ResourceName",resourceName);
			}
			else{
				prop.put("ResourceName","-");
			}

			Row compRow = poDO.getRow("ComponentDefinition",new Criteria(new Column("ComponentDefinition","COMPONENTID"),compId,0));
			String itemName=(String)compRow.get("COMPONENTNAME");
			prop.put("ItemName",itemName);
			prop.put("ItemID",compId);
			
			Row compDefSoftRow = poDO.getRow("ComponentDefinitionSoftware",new Criteria(new Column("ComponentDefinitionSoftware","COMPONENTID"),compId,0));
			if(compDefSoftRow != null){
				isSoftwareLicensePresent = "true";
				isSWLicense = "true";
			}
			prop.put("isSWLicense",isSWLicense);

			Row poLotRow = poDO.getRow("PurchaseLot",new Criteria(new Column("PurchaseLot","PURCHASEORDEREXTID"),poExtId,0));
			if (poLotRow != null){
				Long quanReceived = (Long) poLotRow.get("QUANTITYRECEIVED");
				int tempQuanReceived = quanReceived.intValue();
				// fully received items are left out
				if (tempQuanReceived >= tempQuanOrdered){
					continue;
				}
				else{
					int diff = (tempQuanOrdered)- tempQuanReceived;
					prop.put("quantity",diff);
				}
			}
			else{
				prop.put("quantity", tempQuanOrdered);
				logger.log(Level.FINE,"quantity " + tempQuanOrdered);
			}
			items.put(poExtId+"",prop);
		}
		item_details.put("isSoftwareLicensePresent", isSoftwareLicensePresent);
		item_details.put("ITEMS",items);
		item_details.put("poCustomId", poCustomId);
		return item_details;
		
		}
		catch (Exception e){
			e.printStackTrace();
			throw e;
		}

	}

    
}
