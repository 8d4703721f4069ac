package com.adventnet.facilities.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.FDUDFForm;
import com.adventnet.facilities.setup.form.ResourceUDFForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

/**
 * Shared helper for GlobalConfig lookups, work order notification bookkeeping, license-based
 * module checks and product UDF handling. The product UDF methods all map UDF_* columns to form
 * properties prodUdfName1..20 with the same table (UDF_LONG1 -> 1, UDF_CHAR1 -> 3, UDF_DATE1 -> 9,
 * UDF_LONG3 -> 11, UDF_CHAR12 -> 18, UDF_DATE4 -> 20), so any change must be made in all three of
 * them.
 */
public class FDServiceDeskUtil {

	private DBUtilities dbUtils=null;
	private PersistenceRemote persistenceRemote=null;
	
	private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
		
	/**
	 * Nothing in this class reassigns this, so isModuleEnabled only ever takes its Enterprise
	 * branch here.
	 */
	private static String licenseType = "Enterprise";


	

	/**
	 * Returns null when no GlobalConfig row exists for RequesterFeatures / RequesterSearch.
	 */
	public String getReqSearchOption() throws Exception {
		String reqSearch=null;
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","RequesterFeatures");
		r1.set("PARAMETER","RequesterSearch");
		DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
		logger.log(Level.FINE,"nameDO for Requester List: {0}",nameDO);
		if (!nameDO.isEmpty()) {
			 reqSearch = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");		
		}		
		return reqSearch;		
	}

	/**
	 * Returns null when no GlobalConfig row exists for RequesterFeatures / RequesterDetail.
	 */
	public String getReqDetailOption() throws Exception {
		String reqdetail=null;
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","RequesterFeatures");
		r1.set("PARAMETER","RequesterDetail");
		DataObject nameDOB = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
		logger.log(Level.FINE,"nameDOB for Requester Detail: {0}",nameDOB);
		
		if (!nameDOB.isEmpty()) {
			 reqdetail = (String)nameDOB.getFirstValue("GlobalConfig", "PARAMVALUE");		
		}
		return reqdetail;		
	}

	/**
	 * Compares the stored build number with the current one; stores it if missing.
	 * @return true if the stored build number matches or was just stored
	 */
	public boolean isLatestBuild(){

		boolean isLatest = false;
		String bNumInXML = SDDataManager.getInstance().getBuildNumber();
		
		try {
			SelectQueryImpl sq = new SelectQueryImpl(new Table("GlobalConfig"));
			sq.addSelectColumn(new Column("GlobalConfig","*"));	
			Criteria c = new Criteria(new Column("GlobalConfig", "CATEGORY"), "BuildNumber", 0);
			Criteria c2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "NEW_BUILD_NO", 0);
			c = c.and(c2);
			sq.setCriteria(c);
			
			DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			// An empty result means no build number has been stored yet. The current one is stored
			// and treated as latest.
			if(!doObject.isEmpty()) {
				String buildNum = (String)doObject.getFirstValue("GlobalConfig", "PARAMVALUE");
				if (buildNum != null) {
					isLatest = bNumInXML.equals(buildNum);
					logger.log(Level.FINE, "Build Number in GlobalConfig is " + buildNum + ". Build Number in BuildInfo.xml is"+bNumInXML);
				}
			}else {
				logger.log(Level.FINE, "Build Number not available in GlobalConfig. Hence populating... ");
				DataObject globalDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row buildRow = new Row("GlobalConfig");
				buildRow.set("CATEGORY", "BuildNumber");
				buildRow.set("PARAMETER", "NEW_BUILD_NO");
				buildRow.set("PARAMVALUE", bNumInXML);
				globalDO.addRow(buildRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(globalDO);
				isLatest = true;
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		// Stays false when the stored PARAMVALUE is null or any exception occurs.
		return isLatest;
	}

	/**
	 * PARAMVALUE holds epoch milliseconds as text, e.g. "60000" is one minute after the epoch.
	 * Returns null when the row is missing or the text is not a number.
	 */
	public Date getLastMailFetchedTime(){
	
		Date mailFetchedTime = null;
		Criteria crit1 = new Criteria(new Column("GlobalConfig", "CATEGORY"), "MailFetching", 2 );
		Criteria crit2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
		crit1 = crit1.and(crit2);
		try{
			String temp = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",crit1,"PARAMVALUE");
			if(temp != null){
				mailFetchedTime = new Date((new Long(temp)).longValue());
			}
			
        }catch(Exception eetn){
        	eetn.printStackTrace();
        }
        return mailFetchedTime;
	}



	


	/*To capture the UDF field value*/
	public String getUserFieldValue(String fieldName,FDUDFForm form){
		Object obj = null;
		try{
			
			String firstChar = fieldName.substring(0,1);			
			fieldName= fieldName.substring(1);			
			fieldName = "get"+firstChar.toUpperCase()+fieldName;
			Class c = form.getClass();
			// A null parameter-type array is treated by reflection as no parameters, so only a
			// no-argument getter matches.
			Class [] param = null;
			Method method = c.getMethod(fieldName,param);
			Object [] temp = null;
			obj = method.invoke(form,temp);
		
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while fetching value for the field : " + fieldName, e);
		}
		if(obj != null){
			return obj.toString();
		}
		return null;
	}

	/**
	 * Every element must be a Long. The first failure stops the loop, so later IDs are not linked.
	 */
	public void populateNotifyWOForVector(Vector vec,Long woID,String notifyType,boolean isEscalated) throws ServiceDeskException{
		for(int i=0;i<vec.size();i++){
			Long notificationID = (Long)vec.get(i);
			populateNotifyWO(notificationID,woID,notifyType,isEscalated);
		}
	}

	/**
	 * Adds the Notify_WorkOrder link first, then updates the work order rows. Any failure is
	 * rethrown as ServiceDeskException with error code 18017.
	 */
	public void populateNotifyWO(Long notificationID,Long woID,String notifyType,boolean isEscalated) throws ServiceDeskException{
		logger.log(Level.FINE," populateNotifyWO notificationID "+notificationID);
		try{
			DataObject nwDO = persistenceRemote.constructDataObject();
			Row nwRow = new Row("Notify_WorkOrder");
			nwRow.set("NOTIFICATIONID",notificationID);
			nwRow.set("WORKORDERID",woID);
			nwDO.addRow(nwRow);
			logger.log(Level.FINE," nwDO "+nwDO);
			persistenceRemote.add(nwDO);

			//To update the ISESCALATED field in WorkOrderStates
			DataObject woDO = persistenceRemote.constructDataObject();
			logger.log(Level.FINE," woID "+woID);
			woDO  = dbUtils.getRows("WorkOrderStates",new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,0));
			if(woDO != null){
				Row woRow = (Row)woDO.getRow("WorkOrderStates");
				woRow.set("ISESCALATED",new Boolean(isEscalated));			
				// Only a REQREPLY notification also moves NOTIFICATIONSTATUS to TECH_REPLY;
				// ISESCALATED is set for every type.
				if(notifyType != null && notifyType.equals("REQREPLY")){
					woRow.set("NOTIFICATIONSTATUS","TECH_REPLY");
				}
				woDO.updateRow(woRow);
				persistenceRemote.update(woDO);
			}

			// Only this notification type marks the WorkOrder_Queue row as escalated.
			if(notifyType != null && notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")){
				DataObject wqDO = dbUtils.getRows("WorkOrder_Queue",new Criteria(new Column("WorkOrder_Queue","WORKORDERID"),woID,0));
				logger.log(Level.FINE,"Going to mark ISESCALATED for woID {0}",wqDO);
				if(wqDO != null){
					Row wqRow = (Row)wqDO.getRow("WorkOrder_Queue");
					wqRow.set("ISESCALATED",new Boolean(true));
					wqDO.updateRow(wqRow);
				}
				persistenceRemote.update(wqDO);
			}
		}catch(Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_WorkOrder, for the sent notification.", e);
			sde.setErrorCode(18017);
			throw sde;

		}
	}



	/**
	 * Matching is case-insensitive. A license type not listed here enables every module.
	 */
	public boolean isModuleEnabled(String module){
		String[] standardExcluded={"Space","Changes"};
		String[] MRMExcluded={"Requests","Problems","Changes","Solutions","Purchase","Contracts","Reports"};
		boolean moduleEnabled=true;
		if("Enterprise".equalsIgnoreCase(licenseType))
			moduleEnabled=true;
		else if("Standard".equalsIgnoreCase(licenseType)){
			for(int i=0;i<standardExcluded.length;i++){
				String str=standardExcluded[i];
				if(str.equalsIgnoreCase(module)){
					moduleEnabled=false;
					break;
				}
			}
		}

		else if("MRMStandard".equalsIgnoreCase(licenseType)){
			for(int i=0;i<MRMExcluded.length;i++){
				String str=MRMExcluded[i];
				if(str.equalsIgnoreCase(module)){
					moduleEnabled=false;
					break;
				}
			}
		}
		return moduleEnabled;
	}
	
	public String getLicenseProductType(){
		return licenseType;
	}
	/**
	 * Overwrites the default values in v (index 6) with the stored values, matched by column name
	 * through index 3, and returns the same Vector. woID must parse as a long or
	 * NumberFormatException is thrown. If several rows match, the last row's values win. If no row
	 * matches, map.get gives null, so every configured default becomes null.
	 */
	public Vector getUDFWithValuesForProduct(String tableName, String woID, String columnName)throws Exception{ 
        Vector v = getUserDefinedFields(tableName);
        if(v!=null && v.size()>0) {
            String [] columns = null;
            columns = new String[] {"UDF_CHAR1","UDF_CHAR2","UDF_CHAR3","UDF_CHAR4","UDF_CHAR5","UDF_CHAR6", "UDF_CHAR7","UDF_CHAR8","UDF_CHAR9","UDF_CHAR10","UDF_CHAR11","UDF_CHAR12",
            		"UDF_LONG1", "UDF_LONG2", "UDF_LONG3","UDF_LONG4",
            		"UDF_DATE1", "UDF_DATE2","UDF_DATE3", "UDF_DATE4"};

            SelectQueryImpl sq=new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column(tableName, "*"));
            Column criteriaColumn= new Column(tableName, columnName);
            long woId=Long.parseLong(woID);
            Long i=new Long(woId);
            Criteria criteria=new Criteria(criteriaColumn, i, 0);
            sq.setCriteria(criteria);
            
            DataObject ufdDO= persistenceRemote.get(sq);
            Map map=new HashMap();
            int length = columns.length;
            if (ufdDO.containsTable(tableName)) {
                Iterator it = ufdDO.getRows(tableName);
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    for (int j = 0; j < length; j++) {
                        String colName = columns[j];      
                        map.put(colName,row.get(colName));                      
                    }
                }
            }

            Vector columnNames = (Vector) v.get(3);
            Vector defaultValues = (Vector) v.get(6);

            for (int j = 0; j < length; j++) {
                String colName = columns[j];              
                int index = columnNames.indexOf(colName);
                if (index != -1) {
                defaultValues.removeElementAt(index);               
                 defaultValues.insertElementAt(map.get(colName), index);
                }  
            }
        }
        return v;
    }
	/**
	 * udfVector index 0 holds the types and index 3 the column names, in the same order. On insert
	 * the row is only added to parDO and the caller must persist it. Both update paths persist
	 * here. When parDO lacks the table, the existing row is looked up by RESOURCEID, not by
	 * columnName.
	 */
	public DataObject insertUDFProps2CallForProd(ActionForm form, DataObject parDO, Object parID,Vector udfVector,String tableName, String columnName, boolean insert, boolean bulkEdit)
	throws Exception
	{
	logger.log(Level.FINE," parDO "+parDO);


		ResourceUDFForm f = (ResourceUDFForm)form;
		Vector typeVec = (Vector)udfVector.get(0);
		Vector columnVec = (Vector)udfVector.get(3);
	logger.log(Level.FINE," columnVec "+columnVec);
	logger.log(Level.FINE," typeVec "+typeVec);
		Row row = null;
		if(insert){
			row = new Row(tableName);
			row.set(columnName,parID);
		}
		else if(parDO.containsTable(tableName))
			row = parDO.getRow(tableName);
		else{
			row = new Row(tableName);
			row.set(columnName,parID);
		}

		// The loop is 1-based, so every Vector access uses i-1.
		for(int i=1; i<=columnVec.size();i++){
			String value = null;
			String cName = (String)columnVec.get(i-1);
			if(cName.equals("UDF_LONG1"))
				value = f.getProdUdfName1();
			else if(cName.equals("UDF_LONG2"))
				value = f.getProdUdfName2();
			else if(cName.equals("UDF_CHAR1"))
				value = f.getProdUdfName3();
			else if(cName.equals("UDF_CHAR2"))
				value = f.getProdUdfName4();
			else if(cName.equals("UDF_CHAR3"))
				value = f.getProdUdfName5();
			else if(cName.equals("UDF_CHAR4"))
				value = f.getProdUdfName6();
			else if(cName.equals("UDF_CHAR5"))
				value = f.getProdUdfName7();
			else if(cName.equals("UDF_CHAR6"))
				value = f.getProdUdfName8();
			else if(cName.equals("UDF_DATE1"))
				value = f.getProdUdfName9();
			else if(cName.equals("UDF_DATE2"))
				value = f.getProdUdfName10();
			else if(cName.equals("UDF_LONG3"))
            	value = f.getProdUdfName11();
            else if(cName.equals("UDF_LONG4"))
            	value = f.getProdUdfName12();
            else if(cName.equals("UDF_CHAR7"))
            	value = f.getProdUdfName13();
            else if(cName.equals("UDF_CHAR8"))
            	value = f.getProdUdfName14();
            else if(cName.equals("UDF_CHAR9"))
            	value = f.getProdUdfName15();
            else if(cName.equals("UDF_CHAR10"))
            	value = f.getProdUdfName16();
            else if(cName.equals("UDF_CHAR11"))
            	value = f.getProdUdfName17();
            else if(cName.equals("UDF_CHAR12"))
            	value = f.getProdUdfName18();
            else if(cName.equals("UDF_DATE3"))
            	value = f.getProdUdfName19();
            else if(cName.equals("UDF_DATE4"))
            	value = f.getProdUdfName20();

			if(value != null){
			logger.log(Level.FINE," i "+i+" value ---> "+value+" bulkEdit : "+bulkEdit);
				String type=(String)typeVec.get(i-1);
				// In bulk edit, empty or placeholder values leave the column untouched
				if(!(bulkEdit && ("".equals(value.trim()) || "-".equals(value.trim()) || "-1".equals(value.trim())))){                    	
                    Object obj=null;
                    // Text type
	                if(type.indexOf("Text")!=-1){
	                    obj=value;
	                    logger.log(Level.FINE," Text "+value);
	                }
	                // Numeric type
	                else if(type.indexOf("Numeric")!=-1 && !(value.equals(""))){
	                    // A non-numeric value throws NumberFormatException here, and the whole
	                    // method fails before any row is saved.
	                    obj=new Long(value);
	                    logger.log(Level.FINE," Numeric "+new Long(value));
	                }
	                // Time type
	                else if(type.indexOf("Time")!=-1 && !(value.equals("")) && !(value==null)){                 
	                   // This pattern must match the one in setUDFColumValues2CallForProd so a
	                   // value shown in the form parses back into the same long.
	                   obj=new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss"));
	                    logger.log(Level.FINE," Time "+new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss")));
	                }
	                logger.log(Level.FINE," obj "+obj);
	                row.set((String)columnVec.get(i-1),obj);
                }
			}
		}
		if(insert)
		parDO.addRow(row);
		else if(parDO.containsTable(tableName)){
			parDO.updateRow(row);
			persistenceRemote.update(parDO);
		}
		else{
			DataObject upDO = persistenceRemote.constructDataObject();
			upDO  = dbUtils.getRows(tableName,new Criteria(new Column(tableName,"RESOURCEID"),parID,0));
			upDO.updateRow(row);
			persistenceRemote.update(upDO);
		}
	logger.log(Level.FINE," parDO:::::::::::::::::::::::: "+parDO);
		return parDO;
	}
	
	/**
	 * Fills the form from the first stored row for id, using the mapping table above. If no row
	 * exists, the form is left unchanged. Text that is empty or the literal "null" becomes null.
	 */
	public void setUDFColumValues2CallForProd(String tableName,String columnName,Vector udfVector,Long id,ResourceUDFForm f)throws Exception
	{
		logger.log(Level.FINE,"Inside setUDFColumValues2Call");
		Vector valueVec = new Vector();
		Vector typeVec=(Vector)udfVector.get(0);
		Vector aliasVec=(Vector)udfVector.get(1);
		Vector columnVec = (Vector)udfVector.get(3);

		DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
		if(udfDO.containsTable(tableName)){
			Row row = udfDO.getFirstRow(tableName);
			for(int i=0; i<columnVec.size();i++){
				valueVec.add(row.get((String)columnVec.get(i)));
			}

			Map map = new TreeMap(new CompareImpl());
			for(int i=1; i<=valueVec.size();i++){
				String type=(String)typeVec.get(i-1);
				String value = null;
                // Text type                                
                if(type.indexOf("Text")!=-1){
                    String temp = (String)valueVec.get(i-1);
	                logger.log(Level.FINE," temp "+temp);
	                if(temp != null && !temp.equals("") && !temp.equals("null"))
                        value=temp;
	                logger.log(Level.FINE," value "+value);
                }
	                // Numeric type
                else if(type.indexOf("Numeric")!=-1){
                 	Long temp = (Long)valueVec.get(i-1);
	                logger.log(Level.FINE," temp "+temp);
	                if(temp != null && !temp.equals("") && !temp.equals("null"))
	                    value=temp.toString();
	                logger.log(Level.FINE," value "+value);
                }
	                    // Time type
                else if(type.indexOf("Time")!=-1){
                	Long temp = (Long)valueVec.get(i-1);
	                logger.log(Level.FINE," temp "+temp);
	                if(temp != null && !temp.equals("") && !temp.equals("null"))
	                    value=DateTime.longdateToString(temp,"dd MMM yyyy, HH:mm:ss");
	                logger.log(Level.FINE," value "+value);
                }

				String cName = (String)columnVec.get(i-1);
				if(cName.equals("UDF_LONG1"))
					f.setProdUdfName1(value);
				else if(cName.equals("UDF_LONG2"))
					f.setProdUdfName2(value);
				else if(cName.equals("UDF_CHAR1"))
					f.setProdUdfName3(value);
				else if(cName.equals("UDF_CHAR2"))
					f.setProdUdfName4(value);
				else if(cName.equals("UDF_CHAR3"))
					f.setProdUdfName5(value);
				else if(cName.equals("UDF_CHAR4"))
					f.setProdUdfName6(value);
				else if(cName.equals("UDF_CHAR5"))
					f.setProdUdfName7(value);
				else if(cName.equals("UDF_CHAR6"))
					f.setProdUdfName8(value);
				else if(cName.equals("UDF_DATE1"))
					f.setProdUdfName9(value);
				else if(cName.equals("UDF_DATE2"))
					f.setProdUdfName10(value);
                else if(cName.equals("UDF_LONG3"))
                    f.setProdUdfName11(value);
                else if(cName.equals("UDF_LONG4"))
                    f.setProdUdfName12(value);
                else if(cName.equals("UDF_CHAR7"))
                    f.setProdUdfName13(value);
                else if(cName.equals("UDF_CHAR8"))
                    f.setProdUdfName14(value);
                else if(cName.equals("UDF_CHAR9"))
                    f.setProdUdfName15(value);
                else if(cName.equals("UDF_CHAR10"))
                	f.setProdUdfName16(value);
                else if(cName.equals("UDF_CHAR11"))
                	f.setProdUdfName17(value);
                else if(cName.equals("UDF_CHAR12"))
                	f.setProdUdfName18(value);
                else if(cName.equals("UDF_DATE3"))
                	f.setProdUdfName19(value);
                else if(cName.equals("UDF_DATE4"))
                	f.setProdUdfName20(value);
			}
		}
		logger.log(Level.FINE," setUDFColumValues "+valueVec);
	}
    
	/**
	 * Returns form property names in columnVec order. Unknown columns are skipped, so the result
	 * can be shorter than columnVec and its positions then no longer line up.
	 */
	public Vector getProdUDFProp(Vector columnVec){
		Vector vec = new Vector();
		for(int i=0; i<columnVec.size();i++){
			String columnName = (String)columnVec.get(i);
			if(columnName.equals("UDF_LONG1"))
				vec.add("prodUdfName1");
			else if(columnName.equals("UDF_LONG2"))
				vec.add("prodUdfName2");
			else if(columnName.equals("UDF_CHAR1"))
				vec.add("prodUdfName3");
			else if(columnName.equals("UDF_CHAR2"))
				vec.add("prodUdfName4");
			else if(columnName.equals("UDF_CHAR3"))
				vec.add("prodUdfName5");
			else if(columnName.equals("UDF_CHAR4"))
				vec.add("prodUdfName6");
			else if(columnName.equals("UDF_CHAR5"))
				vec.add("prodUdfName7");
			else if(columnName.equals("UDF_CHAR6"))
				vec.add("prodUdfName8");
			else if(columnName.equals("UDF_DATE1"))
				vec.add("prodUdfName9");
			else if(columnName.equals("UDF_DATE2"))
				vec.add("prodUdfName10");
            else if(columnName.equals("UDF_LONG3"))
                vec.add("prodUdfName11");
            else if(columnName.equals("UDF_LONG4"))
                vec.add("prodUdfName12");
            else if(columnName.equals("UDF_CHAR7"))
                vec.add("prodUdfName13");
            else if(columnName.equals("UDF_CHAR8"))
                vec.add("prodUdfName14");
            else if(columnName.equals("UDF_CHAR9"))
                vec.add("prodUdfName15");
            else if(columnName.equals("UDF_CHAR10"))
            	vec.add("prodUdfName16");
            else if(columnName.equals("UDF_CHAR11"))
            	vec.add("prodUdfName17");
            else if(columnName.equals("UDF_CHAR12"))
            	vec.add("prodUdfName18");
            else if(columnName.equals("UDF_DATE3"))
            	vec.add("prodUdfName19");
            else if(columnName.equals("UDF_DATE4"))
            	vec.add("prodUdfName20");
		}
logger.log(Level.FINE," getProdUDFProp "+vec);
		return vec;
	}
}
