package com.adventnet.facilities.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDServiceDeskUtil {

private DBUtilities dbUtils = null;
private PersistenceRemote persistenceRemote = null;
private FileGenerator fileGen = new FileGenerator();
	
private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
	
	public static void getAsArrayList(HashMap hash,HttpServletRequest request,String arrayName)
	{
		logger.log(Level.FINE," hash "+hash);
		
		Iterator enum1 = hash.keySet().iterator();
		
		logger.log(Level.FINE,"vvhash is "+hash);
		
		// Keyed by display value so the list comes out alphabetically sorted
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		
		Object temp = null;
		while(enum1.hasNext()){
			temp = enum1.next();
			String str = (String)hash.get(temp);
		
			// Entries are stored as display value to key. If the comparator treats two values as
			// equal, they collapse into one entry and the later id wins.
			tm.put(str,temp.toString());
		 }

		logger.log(Level.FINE,"vvtm is "+tm);
		Set set = tm.keySet();
		Collection col = tm.values();

		ArrayList arrayList = new ArrayList();
		// The key and value iterators of one TreeMap both run in key order, so each step yields a
		// matching name and id.
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		String str  = null;
		while(it.hasNext()){
			
			temp = it.next();
			str = (String)it2.next();
			CommonListForm f = new CommonListForm();
			f.setName(temp.toString());
			f.setId(str);
			arrayList.add(f);
			
			
		}
		
		logger.log(Level.FINE," arrayList "+arrayList);
		request.setAttribute(arrayName,arrayList);
	}

	/**
	 * Each string serves as both name and id, and the order follows the Vector.
	 */
	public static void getAsArrayList(Vector hash,HttpServletRequest request,String arrayName)
		{
		logger.log(Level.FINE," hash "+hash);
		
		Enumeration enum1 = hash.elements();
		
		ArrayList arrayList = new ArrayList();
		String temp = null;
		while(enum1.hasMoreElements()){
			
			temp = (String)enum1.nextElement();
			CommonListForm f = new CommonListForm();
			f.setName(temp);
			f.setId(temp);
			arrayList.add(f);
			
			
			
				}

				
		logger.log(Level.FINE," arrayList "+arrayList);
		request.setAttribute(arrayName,arrayList);
	}



	/**
	 * Builds the same sorted list as the Hashtable overload but stores it in the session instead
	 * of the request.
	 */
	public static void getAsArrayList(Hashtable hash,HttpSession session,String arrayName)
	{
		
		ArrayList arrayList = getAsArrayList(hash);
		logger.log(Level.FINE," arrayList "+arrayList);
		session.setAttribute(arrayName,arrayList);
	}

	public static ArrayList getAsArrayList(Hashtable hash)
	{
	
			Enumeration enum1 = hash.keys();
			
			TreeMap tm = new TreeMap(new AlphabeticSortImpl());
			
			Object temp = null;
			while(enum1.hasMoreElements()){
				temp = enum1.nextElement();
				String str = (String)hash.get(temp);
			
				tm.put(str,temp.toString());
			 }
	
			Set set = tm.keySet();
			Collection col = tm.values();
	
			ArrayList arrayList = new ArrayList();
			Iterator it = set.iterator();
			Iterator it2 = col.iterator();
			String str  = null;
			while(it.hasNext()){
				
				temp = it.next();
				str = (String)it2.next();
				CommonListForm f = new CommonListForm();
				f.setName(temp.toString());
				f.setId(str);
				arrayList.add(f);
				
				
			}
			
			return arrayList;
	}
	
	/**
	 * Unlike the other overloads, keys become ids and values become names. The list keeps the
	 * map's own order and is not sorted again.
	 */
	public static void getAsArrayListTM(TreeMap hash,HttpServletRequest request,String arrayName)
	{
		logger.log(Level.FINE," hash "+hash);
		
		Set set = hash.keySet();
		Collection col = hash.values();

		ArrayList arrayList = new ArrayList();
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		Object temp = null;
		String str  = null;
		while(it.hasNext()){
			
			temp = it.next();
			str = (String)it2.next();
			CommonListForm f = new CommonListForm();
			f.setName(str);
			f.setId(temp.toString());
			arrayList.add(f);
		}
		
		logger.log(Level.FINE," arrayList "+arrayList);
		request.setAttribute(arrayName,arrayList);
	}

		public void copyAttachments(Vector vec,long time,String module,Long newWOID,Long oldWOID)throws Exception
		{
		Date dt = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		// One timestamp picks the month folder for both the old and the new ID, so the source
		// files must sit under the same month folder as the target. The pattern gives a short
		// month name and a four-digit year in the default locale and time zone.
		String date = sd.format(dt);
	
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+newWOID.toString();
			
			
		for(int i =0;i<vec.size();i++)
		{
			String fileName = (String)vec.get(i);
			String currentDir = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+oldWOID.toString()+File.separator+fileName;
			
			// Source and target are both checked before any directory is made, so a fileName
			// containing ".." ends the loop with IOException and nothing is written for it. Files
			// copied in earlier passes stay in place.
			checkAttachmentPath(currentDir);
			checkAttachmentPath(appHome+File.separator+fileName);
			
			File f1 = new File(appHome);
			f1.mkdirs();
			new File(appHome+File.separator+fileName);
			
			fileGen.copyFile(currentDir,appHome+File.separator+fileName);
			logger.log(Level.FINE," Attachment files copied ");
		}
	}
	
	public String getAttachmentPath(String fileName,String module,String id) throws Exception
	{
		String filePath = null;
		long longTime = 0l;
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		logger.log(Level.FINE," fileName "+fileName);
		logger.log(Level.FINE," module "+module);
		logger.log(Level.FINE," id "+id);
		
		if(module.equals("Contract"))
		{
			// id must parse as a long, otherwise NumberFormatException is thrown before any
			// lookup.
			longTime = ((Long)dbUtils.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),new Long(id),0),"CREATEDDATE")).longValue();
		}
		else if (module.equals("Notifications"))
		{
			longTime = ((Long)dbUtils.getResultObject("Notification",new Criteria(new Column("Notification","NOTIFICATIONID"),new Long(id),0),"NOTIFICATIONDATE")).longValue();
		}
		// For any module other than Contract or Notifications, longTime stays 0. The path then
		// uses the month folder of the epoch start in the default time zone.
		Date dt = new Date(longTime);
		String date = sd.format(dt);
		filePath = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+id+File.separator+fileName;
		checkAttachmentPath(filePath);
		logger.log(Level.FINE," filePath "+filePath);
		return filePath;
	}

	private static void checkAttachmentPath(String path) throws IOException
	{
		String base = new File(".."+File.separator+"fileAttachments").getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Canonical form resolves ".." segments and symbolic links. The trailing separator stops a
		// sibling folder such as "fileAttachmentsOld", or the base folder itself, from passing the
		// prefix test. Both paths resolve against the process working directory.
		if(!target.startsWith(base+File.separator))
		{
			throw new IOException("Invalid attachment path: "+path);
		}
	}
	
	public void populateNotifyMCForVector(Vector vec,Long cID,boolean isEscalated)throws ServiceDeskException
	{
		// Stops at the first failing ID, and rows for earlier IDs are already written.
		for (int i=0;i<vec.size();i++)
		{
			Long notificationID = (Long)vec.get(i);
			populateNotifyMC(notificationID,cID,isEscalated);
		}
	}	

	public void populateNotifyMC(Long notificationID,Long contractID,boolean isEscalated)throws ServiceDeskException
	{
		try{
				DataObject nwDO = persistenceRemote.constructDataObject();
				Row nwRow = new Row("Notify_Contract");
				nwRow.set("NOTIFICATIONID",notificationID);
				nwRow.set("CONTRACTID",contractID);
				nwDO.addRow(nwRow);
				// The link row and the contract flag are written by separate persistence calls, so
				// a failed update leaves the link row in place. Either failure is rethrown with
				// code 18018.
				persistenceRemote.add(nwDO);

				DataObject mcDO = persistenceRemote.constructDataObject();
				logger.log(Level.FINE," contractID "+contractID);
				mcDO = dbUtils.getRows("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),contractID,0));
				if(mcDO!=null)
				{
					Row mcRow = (Row)mcDO.getFirstRow("MaintenanceContract");
					mcRow.set("ISESCALATED",new Boolean(isEscalated));
					mcDO.updateRow(mcRow);  
					persistenceRemote.update(mcDO);
				}
		}
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_Contract, for the sent notification.",e);
			sde.setErrorCode(18018);
			throw sde;
		}
	}

	public void populateNotifyPOForVector(Vector vec,Long poID,boolean isEscalated)throws ServiceDeskException
	{
		// Stops at the first failing ID, and rows for earlier IDs are already written.
		for (int i=0;i<vec.size();i++)
		{
			Long notificationID = (Long)vec.get(i);
			populateNotifyPO(notificationID,poID,isEscalated);
		}
	}	

	public void populateNotifyPO(Long notificationID,Long poID,boolean isEscalated)throws ServiceDeskException
	{
		try{	
				DataObject nwDO = persistenceRemote.constructDataObject();
				Row nwRow = new Row("Notify_PO");
				nwRow.set("NOTIFICATIONID",notificationID);
				nwRow.set("PURCHASEORDERID",poID);
				nwDO.addRow(nwRow);
				persistenceRemote.add(nwDO);
		}
				
		catch(Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_PO, for the sent notification.",e);
			sde.setErrorCode(18019);
			throw sde;
		}
	}
	/**
	 * Returns v unchanged when no fields are defined. woID must parse as a long.
	 */
	public Vector getUDFWithValues(String tableName, String woID) throws Exception {
		
		Vector v= getUserDefinedFields(tableName);
		if( v != null && v.size() > 0) {
		String columnName = getUDFColumnName(tableName);
		logger.log(Level.FINE, "tableName::::::::::::{0}", tableName);
		logger.log(Level.FINE, "columnName::::::::::::{0}", columnName);
		String[] columns = null;
		
			// Covers only the columns getUserDefinedFields can return, because UDF_LONG5 to
			// UDF_LONG10 are filtered out there.
			columns =new String[]{"UDF_CHAR1","UDF_CHAR2","UDF_CHAR3","UDF_CHAR4","UDF_CHAR5","UDF_CHAR6","UDF_CHAR7","UDF_CHAR8","UDF_CHAR9","UDF_CHAR10","UDF_CHAR11","UDF_CHAR12","UDF_LONG1","UDF_LONG2","UDF_LONG3","UDF_LONG4","UDF_DATE1","UDF_DATE2","UDF_DATE3","UDF_DATE4"};
		
		SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"*"));
		Column criteriaColumn = new Column(tableName,columnName);
		long woId = Long.parseLong(woID);
		Long i = new Long(woId);
		Criteria criteria = new Criteria(criteriaColumn,i,0);
	 	sq.setCriteria(criteria);
	 	logger.log(Level.FINE, "sq::::::::::::{0}", sq);
		DataObject ufdDO = persistenceRemote.get(sq);
	 	Map map = new HashMap();
	 	int length = columns.length;
	 	if(ufdDO.containsTable(tableName)) {
	 		Iterator it = ufdDO.getRows(tableName);
	 		// If several rows match, values from the last row win. If none match, every defined
	 		// field shows "-".
	 		while(it.hasNext()) {
	 			Row row = (Row) it.next();
	 			for(int j=0;j<length;j++) {
	 				String colName = columns[j];
	 				map.put(colName,row.get(colName));
	 			}
	 		}
	 		
	 		}
	 		// Replace the default value of each defined field with the stored value
	 		Vector columnNames = (Vector) v.get(3);
	 		Vector defaultValues = (Vector)v.get(6); 
	 		int index =-1;
	 		for(int j=0;j<length;j++) {
 				String colName = columns[j];
	 			 index = columnNames.indexOf(colName);
	 			if(index!=-1)
	 			{
	 				logger.log(Level.FINE, "defaultValues:::::::::{0} index={1} colName={2}", new Object[]{defaultValues,index,colName});
	 				// Removing and then inserting at the same index replaces one default in place,
	 				// so the vectors inside v are changed and returned. Null or empty stored
	 				// values become "-".
	 				defaultValues.removeElementAt(index); 
	 				logger.log(Level.FINE, "map.get(colName){0}", map.get(colName));
	 				defaultValues.insertElementAt((map.get(colName) != null && !"".equals(map.get(colName)))?map.get(colName):"-",index);
	 				logger.log(Level.FINE, "defaultValues::::::::::::::::::{0}", defaultValues);
	 			}
	 			
	 		}
	 		logger.log(Level.FINE, "v::::::::::::::::::{0}", v);
			 return v;
		}
		return v;
		
	}

	/**
	 * Returns an empty Vector when tableName has no ColumnAliases rows. Otherwise slots 0 to 6 are
	 * parallel lists indexed by field position, and slot 7 maps column name to pick-list values.
	 */
	public Vector getUserDefinedFields(String tableName) throws Exception {
		
		logger.log(Level.FINE," Inside getUserDefinedFields ");
		Vector vec = new Vector();
		
		Vector columnVec = new Vector();
		Vector descVec = new Vector();
		Vector aliasNamevec = new Vector();
		Vector labelVec = new Vector();
		Vector udfPropVec = new Vector();
		Vector fieldTypeVec = new Vector();
		Vector defaultValueVec = new Vector();
		
		SelectQueryImpl sq =new SelectQueryImpl(new Table("ColumnAliases"));
		sq.addSelectColumn(new Column("ColumnAliases", "*"));
		Criteria c = new Criteria(new Column("ColumnAliases", "TABLENAME"),tableName, 0);
		sq.setCriteria(c); 
	 	DataObject ufdDO = persistenceRemote.get(sq);
	 
	 	if(ufdDO.containsTable("ColumnAliases"))
	 	{
	 			Iterator it = ufdDO.getRows("ColumnAliases");
	 			while(it.hasNext())
	 			{
	 				Row row = (Row) it.next();
    				if( row.get("COLUMNNAME")!=null && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG5") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG6") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG7") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG8") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG9") && !((String)row.get("COLUMNNAME")).equalsIgnoreCase("UDF_LONG10"))
    				{
	 					labelVec.add((String)row.get("ADMINLABEL"));
	 					aliasNamevec.add((String)row.get("ALIASNAME"));
	 					descVec.add((String)row.get("COLUMNDESC"));
	 					columnVec.add((String)row.get("COLUMNNAME"));
	 					fieldTypeVec.add((String)row.get("FIELD_TYPE"));
	 					// Missing defaults become "-", the same placeholder getUDFWithValues uses
	 					// for empty stored values.
	 					String defaultvalue = ((String)row.get("DEFAULT_VALUE"))!=null?(String)row.get("DEFAULT_VALUE"):"-";
	 					logger.log(Level.FINE,"defaultvalue:: in FDServiceDeskUtil::::::::::{0}",defaultvalue);
	 					defaultValueVec.add(defaultvalue);
    				}
	 			}
	 			vec.add(labelVec);//0
 				vec.add(aliasNamevec);//1
	 			vec.add(descVec);//2
	 			vec.add(columnVec);//3
				
	 			if(tableName.startsWith("Resource_Fields_"))
	 			{
	 			// getUDFProp adds an entry only for names it knows, so slot 4 stays aligned with
	 			// slot 3 only while every column name is one of those.
	 			udfPropVec = getProdUDFProp(columnVec);
	 			}
	 			else
	 			{
				udfPropVec = getUDFProp(columnVec);
	 			}
				
	 			vec.add(udfPropVec);//4
	 			vec.add(fieldTypeVec);//5
	 			logger.log(Level.FINE,"defaultValueVec:: in FDServiceDeskUtil::::::::::{0}",defaultValueVec);
	 			vec.add(defaultValueVec);//6
	 			
				
			Column col1 = new Column("UDF_PickListValues", "TABLENAME");
			Criteria cri1 = new Criteria(col1, tableName, 0);
			Vector pickListData = DBUtilities.getInstance().getResultAsVectorOfHashtable("UDF_PickListValues", cri1);

			Map colNameVsPickListValues = new HashMap();
			if (pickListData != null) {
				int size = pickListData.size();
				for (int i = 0; i < size; i++) {
					Hashtable ht = (Hashtable) pickListData.elementAt(i);
					String columnName = (String) ht.get("COLUMNNAME");
					String value = (String) ht.get("VALUE");
					Vector pickListValues = (Vector) colNameVsPickListValues.get(columnName);
					if (pickListValues == null) {
						pickListValues = new Vector();
						// Each column's pick-list starts with a "-" entry, then holds the values
						// in query order.
						pickListValues.add("-");
						colNameVsPickListValues.put(columnName, pickListValues);
					}
					pickListValues.add(value);
				}
			}
			vec.add(colNameVsPickListValues);//7
	 	}
	 	logger.log(Level.FINE," Vector getUserDefinedFields "+vec);
		logger.log(Level.FINE," Outside getUserDefinedFields ");	
		return vec;
		
		
		
	}
	
	public Vector getUserDefinedFields4BR(String tableName) throws Exception {
				
		// The vectors from getUserDefinedFields are changed in place. The pick-list map passes
		// through without its date columns removed.
		Vector udfVec = getUserDefinedFields(tableName);
		Vector udfVecNew = new Vector();

		// An empty field set yields an empty Vector instead of the nine-slot layout.
		if( udfVec.size() > 0) {
			
			Vector labelVec = (Vector) udfVec.get(0);
			Vector aliasNamevec = (Vector) udfVec.get(1);
			Vector descVec = (Vector) udfVec.get(2);
			Vector columnVec = (Vector) udfVec.get(3);
			Vector udfPropVec = (Vector) udfVec.get(4);
			Vector fieldTypeVec = (Vector) udfVec.get(5);
			Vector defaultValueVec = (Vector)udfVec.get(6);
			Map colNameVsPickListValues = (Map)udfVec.get(7);
			
	 		logger.log(Level.FINE," labelVec "+labelVec.size());
			Vector selValueVec = new Vector();
			
			// Date fields are dropped; every other field gets its select value
			for(int i=0;i<columnVec.size();i++)
			{
				String columnName = (String)columnVec.get(i);
            	logger.log(Level.FINE," columnName "+columnName);
            	if(columnName.equals("UDF_CHAR1")){
                // selValueVec gets one entry per kept column, so it lines up with columnVec once
                // the date fields are gone. Each value is fixed per column name.
                selValueVec.add("16");
                } else if(columnName.equals("UDF_CHAR2")){
                selValueVec.add("17");
                } else if(columnName.equals("UDF_CHAR3")) {
                selValueVec.add("18");
                } else if(columnName.equals("UDF_CHAR4")) {
                selValueVec.add("19");
                } else if(columnName.equals("UDF_CHAR5")) {
                selValueVec.add("20");
                } else if(columnName.equals("UDF_CHAR6")) {
                selValueVec.add("21");
                } else if(columnName.equals("UDF_CHAR7")) {
                selValueVec.add("22");
                } else if(columnName.equals("UDF_CHAR8")) {
                selValueVec.add("23");
                } else if(columnName.equals("UDF_CHAR9")) {
                selValueVec.add("24");
                } else if(columnName.equals("UDF_CHAR10")) {
                selValueVec.add("25");
                } else if(columnName.equals("UDF_CHAR11")) {
                selValueVec.add("26");
                } else if(columnName.equals("UDF_CHAR12")) {
                selValueVec.add("27");
                } else if(columnName.equals("UDF_LONG1")) {
                selValueVec.add("28");
                } else if(columnName.equals("UDF_LONG2")) {
                selValueVec.add("29");
                } else if(columnName.equals("UDF_LONG3")) {
                selValueVec.add("30");
                } else if(columnName.equals("UDF_LONG4")) {
                selValueVec.add("31");
                } else if(columnName.equals("UDF_DATE1")) {
					// Removing index i from every parallel vector and stepping i back revisits the
					// element that shifted into slot i, so all vectors stay aligned.
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
                } else if(columnName.equals("UDF_DATE2")) {
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
                } else if(columnName.equals("UDF_DATE3")) {
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
				} else if(columnName.equals("UDF_DATE4")) {
					labelVec.remove(i);
					aliasNamevec.remove(i);
					descVec.remove(i);
					columnVec.remove(i);
					udfPropVec.remove(i);
					fieldTypeVec.remove(i);
			defaultValueVec.remove(i);
					i=i-1;
            	}
			}
    	logger.log(Level.FINE," labelVec "+labelVec.size());
		udfVecNew.add(labelVec);//0
		udfVecNew.add(aliasNamevec);//1
		udfVecNew.add(descVec);//2
		udfVecNew.add(columnVec);//3
		udfVecNew.add(udfPropVec);//4
		udfVecNew.add(fieldTypeVec);//5
		udfVecNew.add(defaultValueVec);//6
		udfVecNew.add(colNameVsPickListValues);//7
		udfVecNew.add(selValueVec);//8

		logger.log(Level.FINE," udfVec "+udfVec);
		logger.log(Level.FINE," udfVecNew "+udfVecNew);
			
		}
		return udfVecNew;
	}
	
	
	/**
	 * Maps column names to property names. The numbering does not follow column order, and unknown
	 * names get no entry, so the result can be shorter than columnVec.
	 */
	public Vector getUDFProp(Vector columnVec)
	{
		Vector vec = new Vector();
		
		for(int i=0;i<columnVec.size();i++)
		{
		
			String columnName = (String)columnVec.get(i);
			if(columnName.equals("UDF_LONG1")) {
				vec.add("udfName1");
			} else if(columnName.equals("UDF_LONG2")) {
				vec.add("udfName2");
			} else if(columnName.equals("UDF_CHAR1")) {
				vec.add("udfName3");
			} else if(columnName.equals("UDF_CHAR2")) {
				vec.add("udfName4");
			} else if(columnName.equals("UDF_CHAR3")) {
				vec.add("udfName5");
			} else if(columnName.equals("UDF_CHAR4")) {
				vec.add("udfName6");
			} else if(columnName.equals("UDF_CHAR5")) {
				vec.add("udfName7");
			} else if(columnName.equals("UDF_CHAR6")) {
				vec.add("udfName8");
			} else if(columnName.equals("UDF_DATE1")) {
				vec.add("udfName9");
			} else if(columnName.equals("UDF_DATE2")) {
				vec.add("udfName10");
			} else if(columnName.equals("UDF_LONG3")) {
				vec.add("udfName11");
			} else if(columnName.equals("UDF_LONG4")) {
				vec.add("udfName12");
			} else if(columnName.equals("UDF_CHAR7")) {
				vec.add("udfName13");
			} else if(columnName.equals("UDF_CHAR8")) {
				vec.add("udfName14");
			} else if(columnName.equals("UDF_CHAR9")) {
				vec.add("udfName15");
			} else if(columnName.equals("UDF_CHAR10")) {
				vec.add("udfName16");
			} else if(columnName.equals("UDF_CHAR11")) {
				vec.add("udfName17");
			} else if(columnName.equals("UDF_CHAR12")) {
				vec.add("udfName18");
			} else if(columnName.equals("UDF_DATE3")) {
				vec.add("udfName19");
			} else if(columnName.equals("UDF_DATE4")) {
				vec.add("udfName20");
			}
		}
		logger.log(Level.FINE," getUDFProp "+vec);
		
		return vec;
	}

}
