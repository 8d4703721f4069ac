package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.space.form.Level3DefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil 
{
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
	
	private StringUtil strUtil = new StringUtil();
	
	/**
	 * Adds a new Level3 to the System. 
	 */
	public DataObject addLevel3DO(DataObject level3DO,Level3DefForm f,HttpServletRequest request)throws Exception
	{
		String level1ID=f.getLevel1ID();
		String level2ID=f.getLevel2ID();
		String level3=f.getLevel3();
		String attach=f.getAttach();
		f.getAttPath();
		String atsize=f.getAttSize();
		String attachPath=null;
		String moduleName="Level3Def";
		boolean moved=false;
		String description = f.getDescription();
		f.getComponentType();
		String area  = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource,",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount,",");
		
		
		Row roomTypeRow = new Row("RoomType");
		roomTypeRow.set("ROOMTYPENAME", level3);
		roomTypeRow.set("ROOMTYPEDESC", description);		
		roomTypeRow.set("ROOMAREA", area);		
		roomTypeRow.set("EMPLOYEECOUNT", empCount);
		level3DO.addRow(roomTypeRow);
		
		for(int j=0;j<resourceVec.size();j++)
		{
			Row resourceMapping = new Row("RoomTypeVsResources");
			// Resource names and counts are paired by position, so "a,b" with "2,1" maps a to 2
			// and b to 1. A count list shorter than the resource list makes get(j) throw.
			resourceMapping.set("ROOMID",roomTypeRow.get("ROOMTYPEID"));
			resourceMapping.set("RESOURCENAME",resourceVec.get(j));
			resourceMapping.set("COUNT",resourceCountVec.get(j));
			level3DO.addRow(resourceMapping);
		}
		Row stdRow = new Row("RoomTypeVsRoomStandard");
		stdRow.set("TYPEID",roomTypeRow.get("ROOMTYPEID"));
		stdRow.set("STANDARDID",standardId);
		level3DO.addRow(stdRow);
		
		Row level3Row=new Row("Level3Definition");
		level3Row.set("LEVEL3DISPLAYNAME",level3);
		level3Row.set("LEVEL1ID",level1ID);
		level3Row.set("LEVEL2ID",level2ID);
		
		roomTypeRow = level3DO.getFirstRow("RoomType");
		level3Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID"));
		level3DO.addRow(level3Row);
	
		
		if(attach!=null && !attach.equals(""))
		{
			attachPath=newAddAttachments(attach,atsize,moved,"Space",moduleName,request);
		}
		Row level3TypeImageRow=new Row("Level3TypeAttachment");
		// The attachment row is keyed by the Level3 id, the same value updateLevel3DO later uses
		// to look this row up.
		level3TypeImageRow.set("ATTACHMENTID",level3Row.get("LEVEL3ID"));
		level3TypeImageRow.set("ATTACHMENTNAME",attach);
		level3TypeImageRow.set("ATTACHMENTPATH",attachPath);
		if( atsize!=null && !atsize.equals(""))
		{
			// A size that is not numeric throws NumberFormatException before anything is stored.
			level3TypeImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
		}
		level3DO.addRow(level3TypeImageRow);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		ResourcesUtil.getInstance().getPersistenceRemote().add(level3DO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		// LEVEL3ID is read only after the add, so it is the value the add left in the DataObject.
		Long level3Identifier = (Long)level3DO.getFirstValue("Level3Definition","LEVEL3ID");
		// The floor list view is registered only after the commit, using the new Level3 id.
		addNewViewTypeForLType("FloorList",level3Identifier,request,"level3Type");	
		return level3DO;
	}//addLevel3DO

	/**
	 * Updates an existing Level3 with the values from the form.
	 * @param updtDO
	 * @param f Form to get the necessary values. 
	 */
	public DataObject  updateLevel3DO (DataObject updtDO,Level3DefForm f,HttpServletRequest request)throws Exception
	{
		logger.log(Level.FINE,"@@@@@@@@@@in updateLevel3DO:::::::::::::::::::::::");
		String level1ID=f.getLevel1ID();
		String level2ID=f.getLevel2ID();
		String level3ID=f.getLevel3ID();
		String level3=f.getLevel3();
		f.getAttachments();
		String attach=f.getAttach();
		f.getAttPath();
		String atsize=f.getAttSize();
		String attachPath=null;
		String moduleName="Level3Def";
		boolean moved=false;
		String description1 = f.getDescription();
		String roomTypeid = f.getRoomTypeID();
		f.getComponentType();
		String area  = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource,",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount,",");
		
		// All existing resource mappings for this room type are removed first, so the form's list
		// replaces them rather than merging. If the form lists none, the room type ends up with
		// none.
		Criteria c1 = new Criteria(new Column("RoomTypeVsResources","ROOMID"), roomTypeid, 0);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		
		DataObject level3DO=FDAssetUtil.getInstance().getLevelTypeDO(new Long(level3ID),"level3Type");
		
		if(level3DO.containsTable("Level3Definition"))
		{
			Row level3Row=level3DO.getFirstRow("Level3Definition");
			level3Row.set("LEVEL3ID",level3ID);
			// Blank or "null" values leave the stored name and parent ids unchanged. The RoomType
			// fields below are overwritten even when blank.
			if(CheckForNull(level3))
			{
				level3Row.set("LEVEL3DISPLAYNAME",level3);
			}
			if(CheckForNull(level2ID))
			{
				level3Row.set("LEVEL2ID",level2ID);
			}
			if(CheckForNull(level1ID))
			{
				level3Row.set("LEVEL1ID",level1ID);
			}
        level3DO.updateRow(level3Row);
		}
		
		Row roomTypeRow = null; 	
		if(level3DO.containsTable("RoomType"))
		{			
			roomTypeRow = level3DO.getFirstRow("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level3);
			roomTypeRow.set("ROOMTYPEDESC", description1);
			roomTypeRow.set("ROOMAREA", area);		
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level3DO.updateRow(roomTypeRow);				
		}
		if(level3DO.containsTable("RoomTypeVsRoomStandard"))
		{
			Row stdRow = level3DO.getFirstRow("RoomTypeVsRoomStandard");			
			stdRow.set("STANDARDID",standardId);			
			level3DO.updateRow(stdRow);
		}
		for(int j=0;j<resourceVec.size();j++)
		{
			Row resourceMapping = new Row("RoomTypeVsResources");
			resourceMapping.set("ROOMID",roomTypeid);
			resourceMapping.set("RESOURCENAME",resourceVec.get(j));
			resourceMapping.set("COUNT",resourceCountVec.get(j));
			level3DO.addRow(resourceMapping);
		}
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
		// The attachment row is reloaded separately, after the main update, by ATTACHMENTID equal
		// to the Level3 id.
		Criteria lev3=new Criteria(new Column("Level3TypeAttachment","ATTACHMENTID"),level3ID,0);
		level3DO=ResourcesUtil.getInstance().getPersistenceRemote().get("Level3TypeAttachment",lev3);
		
		if(attach!=null && !attach.equals(""))
		{
			attachPath=newAddAttachments(attach,atsize,false,"Space",moduleName,request);
		}
		
		// An existing attachment row is updated in place. Otherwise a new one is added for this
		// Level3.
		if(level3DO.containsTable("Level3TypeAttachment"))
		{
			Row level3TypeImageRow=level3DO.getFirstRow("Level3TypeAttachment");
			level3TypeImageRow.set("ATTACHMENTID",level3ID);
			// Only null keeps the old name, so an empty string clears it.
			if(attach!=null)
			{
				
				level3TypeImageRow.set("ATTACHMENTNAME",attach);
			}
			// The stored path changes only when a new attachment was actually uploaded above.
			if(CheckForNull(attachPath))
			{
				level3TypeImageRow.set("ATTACHMENTPATH",attachPath);
			}
			if(atsize!=null && !atsize.equals(""))
			{
				
				level3TypeImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
			}
			level3DO.updateRow(level3TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
		}
		else
		{
			Row level3TypeImageRow=new Row("Level3TypeAttachment");
			level3TypeImageRow.set("ATTACHMENTID",level3ID);
			level3TypeImageRow.set("ATTACHMENTNAME",attach);
			level3TypeImageRow.set("ATTACHMENTPATH",attachPath);
			if( atsize!=null && !atsize.equals(""))
			{
				
				level3TypeImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
			}
			level3DO.addRow(level3TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(level3DO);
		}
		return updtDO;
	}//updateLevel3DO

	/**
	 * Returns true when the value is usable: not null, not "" and not the literal text "null". For
	 * example, "null" gives false and "x" gives true.
	 */
	public boolean CheckForNull(Object value) throws Exception 
	{
		if(value != null && !value.equals("") && !value.equals("null"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Stores the UDF table name for the given space in the DB. 
	 */
	public DataObject addDynamicSpacePTDefinition(Long cptID, String tableName)throws Exception 
	{
		// If the add fails, the exception is dropped and the empty DataObject built here is
		// returned instead of throwing.
		DataObject dynamicDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		DataObject dynamicDOTest = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		try
		{
		 Row dynRow = new Row("DynamicSpacePTDefinition");
		 dynRow.set("SPACEID",cptID);
		 dynRow.set("UDFTABLENAME",tableName);
		 dynamicDO.addRow(dynRow);
		 dynamicDOTest = ResourcesUtil.getInstance().getPersistenceRemote().add(dynamicDO);
		}
		catch(Exception e)
		{
			
		}
		return dynamicDOTest;
	} 

}
