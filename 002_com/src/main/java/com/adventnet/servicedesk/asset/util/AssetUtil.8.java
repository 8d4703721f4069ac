package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.SystemException;

public class AssetUtil
{
    private PersistenceRemote persistenceRemote;

    private static Logger logger;
	  
    /**
     * Returns "-" for null. The limits are strict, so exactly 1024 bytes prints "1024 bytes" and
     * exactly 1048576 bytes prints "1024 KB". The value goes through float, so very large counts
     * lose precision before dividing.
     */
    public static String convertByteIntoDisplayString( Long inBytes )
    {
        if ( inBytes == null) {
            return "-";
        }
        long   value     = inBytes.longValue(); 
        float  f         = (float)value;
        float  result    = 0;
        String resultStr = "";

        if( f > 1073741824 )
        {
            result = f/(1073741824);
            // The GB value is passed to ServiceDeskUtil.truncate with 2 instead of being rounded
            // like the MB and KB branches.
            resultStr = "" + ServiceDeskUtil.truncate(result+"",2) + " GB";
        }
        else if( f > 1048576 )
        {
            result = f/(1048576);
            // Math.round on a float gives an int, so 1572864 bytes (1.5 MB) shows as "2 MB".
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        }
        else if( f > 1024 )
        {
            result = f/(1024);
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " KB";
        }
        else
        {
            resultStr = "" + value +  " bytes";
        }
        return resultStr;
    }
   
    /**
     * This never throws. Every failure is only logged, so a catch block can call it and still
     * rethrow its own exception.
     */
    public static void rollback()
    {
        try
        {
            // 0 is the active transaction status
            if( 0 == ResourcesUtil.getInstance().getUserTransaction().getStatus() )
            {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
            else
            {
                logger.log(Level.INFO,"Rollback: No active transaction found");
            }
        }
        catch (IllegalStateException ise)
        {
            logger.log(Level.SEVERE,"IllegalStateException while rolling back transaction. Transaction not active or illegal state", ise);
        }
        catch (SystemException se)
        {
            logger.log(Level.SEVERE,"SystemException while rolling back transaction.", se);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while rolling back transaction.", e);
        }
    }	
    
    /**
     * If delegation fails, the request still gets a failure message, so the page is not left
     * without an error.
     */
    public static void handleException(int errorCode, HttpServletRequest request, Hashtable ht)
    {
        try
        {
            ServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
        }
        catch (Exception e)
        {
            String message = "Fatal Error : Atleast one of the low level module is not properly initialized.";
            logger.log( Level.SEVERE, message);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
    }
            
    //Note: It takes kilobyte as input but not bytes
    public static String convertKilobyteIntoDisplayString( Long inKBytes )
    {
        if ( inKBytes == null) {
            return "-";
        }
        long   value     = inKBytes.longValue(); 
        float  f         = (float)value;
        float  result    = 0;
        String resultStr = "";

        if( f > 1048576 )
        {
            result = f/(1048576);
            resultStr = "" + ServiceDeskUtil.truncate(result+"",2) + " GB";
        }
        else if( f > 1024 )
        {
            result = f/(1024);
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        }
        else
        {
            resultStr = "" + value +  " KB";
        }
        return resultStr;
    }
    
    /**
     * Null or empty input returns before any delete, so a null criteria is never passed on. Each
     * element must be a Long. The ids are ORed with operator 0 on RESOURCEID into a single delete
     * call. This uses the instance field persistenceRemote, not ResourcesUtil like most other
     * methods here.
     */
    public void deleteAssets( ArrayList idList ) throws Exception
    {
        if( idList == null || idList.size() == 0)
        {
            return;
        }
        Criteria c = null;
        for( int i=0; i < idList.size() ; i++)
        {
            Long id = (Long)idList.get(i);
            Criteria c1 = new Criteria(new Column("Resources", "RESOURCEID"), id, 0);
            if( c == null )
            {
                c = c1;
            }
            else
            {
                c = c.or(c1);
            }
        }
        persistenceRemote.delete(c);
    }
    
    public DataObject getSoftwareList() throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }
    
    //Get list of available software types
    public DataObject getSoftwareTypes(Long excludeType) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareType"));
        sq.addSelectColumn(new Column("SoftwareType","SOFTWARETYPE"));
        sq.addSelectColumn(new Column("SoftwareType","SOFTWARETYPEID"));
        
        if( excludeType != null )
        {
            Criteria c = new Criteria(new Column("SoftwareType","SOFTWARETYPEID"), excludeType, 1);
            sq.setCriteria(c);
        }
        
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * The duplicate check runs inside the transaction and before addWorkstation, so a node already
     * known is never inserted. Any exception, including the already-discovered one and license
     * errors from addWorkstation, rolls back and is rethrown unchanged.
     */
    public DataObject addWorkstationInTransaction( DataObject dObject ) throws Exception
    {
        try
        {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            //Check whether this node is already scanned. If so throw AdventNet exception
            Long wsIdIfAlreadyScanned = null;
            if( dObject.containsTable( "SystemInfo") )
            {
                Row sysInfoRow = dObject.getFirstRow( "SystemInfo");
                String  wsName = (String) sysInfoRow.get("WORKSTATIONNAME");
                String  serTag = (String) sysInfoRow.get("SERVICETAG");
                //First check with the Service Tag if available
                if( serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim()) )
                {
                    wsIdIfAlreadyScanned = getWorkstationIdForServiceTag( serTag );
                }
                //Now just check with the Workstation name
                if( wsIdIfAlreadyScanned == null && wsName != null && !"".equals(wsName.trim()) && !"-".equals(wsName.trim()) )
                {
                    wsIdIfAlreadyScanned = getWorkstationId( wsName );
                }                
            }
            if( wsIdIfAlreadyScanned != null )
            {
                ServiceDeskException ae = new ServiceDeskException("node.already.discovered");
                ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WS_ALREADY_DISCOVERED"));
                throw ae;
            }
            dObject = addWorkstation(dObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            return dObject;
        }
        catch( Exception e )
        {         
            rollback();            
            throw e;
        }
    }

    /**
     * NoOfDevices equal to "unlimited" in any case skips the count check. Any other value must
     * parse as a long, or NumberFormatException is thrown. Adding is refused once the current
     * count reaches the allowance. For example, with 50 allowed and 50 present, error 18021 is
     * thrown.
     */
    public DataObject addWorkstation( DataObject dObject ) throws Exception
    {
	  		
		// check license count 

		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();	
		
		String allowedWS = (String)licenseProps.get("NoOfDevices");			
		if (!allowedWS.equalsIgnoreCase("unlimited")) // not unlimited version
		{
			long allowedWSCount = Long.parseLong(allowedWS);
			long wsCount = getWorkstationCount();
			
			if (allowedWSCount <= wsCount)
			{
				ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than "+allowedWSCount+" Workstations.");
				sde.setErrorCode(18021);
				throw sde;
			}
		}
		
        logger.log(Level.FINE,"Going to add workstation : {0}",dObject);
        // Compliance is updated only when the add returns rows that include SystemInfo, and it
        // uses the WORKSTATIONID from the returned object.
        DataObject addedDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        if( !addedDO.isEmpty() && addedDO.containsTable("SystemInfo") )
        {
            Long workstationId = (Long) addedDO.getFirstValue("SystemInfo", "WORKSTATIONID");
            System.out.println("@@@@@ Going to updateCompliacece for WS - "+workstationId);
            updateSwComplianceForWS( workstationId );
            System.out.println("@@@@@ After updateCompliacece for WS - "+workstationId);
        }
        
        return addedDO;
    }

  /**
   * This applies the same rule as the check in addWorkstation, so the two must be changed
   * together.
   */
  public boolean isLicenseCountAvailable() throws Exception {
	  
		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
		
		String allowedWS = (String)licenseProps.get("NoOfDevices");
		
		if (!allowedWS.equalsIgnoreCase("unlimited")) // not unlimited version
		{
			long allowedWSCount = Long.parseLong(allowedWS);
			long wsCount = getWorkstationCount();
			
			if (allowedWSCount <= wsCount)
			{
				return false;
			}
		}
		
	  return true;
  }
    
    /**
     * column must have the form "Table.COLUMN", or null is returned. The check for "000" compares
     * strings before operatorStr is parsed, so "000" gives null while "0" becomes operator 0.
     */
    public static Criteria getCriteria(String column, String operatorStr, String value) throws Exception
    {
        int indexOf = column.indexOf(".");
        Object objectValue = (Object) value;
        if (indexOf == -1)
        {
            return null;
        }
        else if ( !operatorStr.equals("000") )
        {
            String tableName = column.substring(0, indexOf);
            column = column.substring(indexOf + 1);
            if (column.equalsIgnoreCase("TOTALMEMORY"))
            {
                //Entered value is multiplied by 1024
                objectValue = new Long(new Long(value).longValue() * 1024);
            }
            else if (column.equalsIgnoreCase("CAPACITY") || column.equalsIgnoreCase("FREESPACE"))
            {
                //Entered value is multiplied by 1024 * 1024 * 1024
                objectValue = new Long(new Long(value).longValue() * 1024 * 1024 * 1024);
            }
            else if (column.equalsIgnoreCase("SPEED"))
            {
                objectValue = new Double(value);
            }
            else
            {
                // Other columns get a * wildcard on each side of the value.
                objectValue = "*" + objectValue + "*";
            }
            Criteria c = new Criteria(new Column(tableName, column), objectValue, new Integer(operatorStr).intValue(),false);
            return c;
        }
        return null;
    }
    
    /**
     * Every criterion uses operator 2 on the same *value* pattern, and all are ORed. A new
     * searchable column needs another or() here. A null searchStr becomes "*null*".
     */
    public static Criteria getSearchCriteria(String searchStr) throws Exception
    {
        searchStr = "*" + searchStr + "*";
        String baseTable = "SystemInfo";
        Criteria c = new Criteria(new Column(baseTable,"WORKSTATIONNAME"), searchStr, 2,false);
        
        Criteria c1 = new Criteria(new Column(baseTable,"MANUFACTURER"), searchStr, 2,false);
        c = c.or(c1);

        //ASSETTAG and SERIAL NO can be added if needed
        c1 = new Criteria(new Column(baseTable,"SERVICETAG"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column(baseTable,"MODEL"), searchStr, 2,false);
        c = c.or(c1);
        
        c1 = new Criteria(new Column("OsInfo","OSNAME"), searchStr, 2,false);
        c = c.or(c1);

        c1 = new Criteria(new Column("ProcessorInfo","CPUNAME"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("ProcessorInfo","CPUVENDORINFO"), searchStr, 2,false);
        c = c.or(c1);
        
        c1 = new Criteria(new Column("NetworkInfo","NICNAME"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("NetworkInfo","NICDESCRIPTION"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("NetworkInfo","IPADDRESS"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("NetworkInfo","MACADDRESS"), searchStr, 2,false);
        c = c.or(c1);
        
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR1"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR2"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR3"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR4"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR5"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR6"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR7"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR8"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR9"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR10"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR11"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR12"), searchStr, 2,false);
        c = c.or(c1);
        return c;
    }

    /** Copies the hardware and software of the given workstation count times
     * and adds each copy through addWorkstationInTransaction.
     *
     */
    public void handleCopyWorkstation(Long wsId, int count,Long userId) throws Exception
    {        
        DataObject dObject = getWorkstationInfo( wsId );
        logger.log(Level.FINE,"Workstation hardware details to be copied : {0}",dObject);
        if( dObject.isEmpty() )
        {
            ServiceDeskException se = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");            
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw se;
        }
        // Only the first ResourceOwner row is removed, so that row is not copied to the new
        // workstations.
        if(dObject.containsTable("ResourceOwner"))
            {
                Row resourceOwnerRow = dObject.getFirstRow("ResourceOwner");
                dObject.deleteRow(resourceOwnerRow);
            }
        Row resourceRowToBeCopied = dObject.getFirstRow("Resources");
        String name=(String)resourceRowToBeCopied.get("RESOURCENAME");
        Long  acdDate=(Long)resourceRowToBeCopied.get("ACQUISITIONDATE");
        Long  warrentExpiry=(Long)resourceRowToBeCopied.get("WARRANTYEXPIRY");
        Long  expiryDate=(Long)resourceRowToBeCopied.get("EXPIRYDATE");
        Long  componentId=(Long)resourceRowToBeCopied.get("COMPONENTID");
        String assetTag= (String)resourceRowToBeCopied.get("ASSETTAG");
        String serialNo=(String)resourceRowToBeCopied.get("SERIALNO");
        String barcode=(String)resourceRowToBeCopied.get("BARCODE");
        Long purchaseLotId=(Long)resourceRowToBeCopied.get("PURCHASELOTID");
        Long vendorId=(Long)resourceRowToBeCopied.get("VENDORID");
         Long inStoreStateId = getInstance().getAssetStateId("In Store");    
        Long costFactorId = getInstance().getCostFactor("Purchase Cost");
        Criteria criteria_costFactor = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), costFactorId, 0);
        criteria_costFactor = criteria_costFactor.and(new Criteria(new Column("ResourceCost", "RESOURCEID"), wsId, 0));
       DataObject costFactorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCost", criteria_costFactor);
       Double price = null;
       // A cost row is added to each copy only when the source has a "Purchase Cost" entry.
       if (costFactorDO.containsTable("ResourceCost"))
          {
             Row resourceCostRow = costFactorDO.getFirstRow("ResourceCost");
             price = (Double) resourceCostRow.get("COST");
          }
        // Each copy is committed in its own transaction through addWorkstationInTransaction. A
        // failure on copy i leaves the earlier copies in place, and the license check can stop the
        // loop part way.
        for(int i=0;i<count;i++)
         {
            DataObject toAddDo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row resourceRow=new Row("Resources");
                   // The suffix is the workstation count at this point. Each earlier copy has
                   // already been added, so 10 existing workstations give "-10", then "-11".
                   resourceRow.set("RESOURCENAME","Copy of "+name+"-"+getWorkstationCount() );
                   resourceRow.set("ACQUISITIONDATE",acdDate);
                   resourceRow.set("WARRANTYEXPIRY",warrentExpiry);
                   resourceRow.set("EXPIRYDATE",expiryDate);
                   resourceRow.set("COMPONENTID",componentId);
                   resourceRow.set("ASSETTAG",assetTag);
                   resourceRow.set("SERIALNO",serialNo);
                   resourceRow.set("BARCODE",barcode);
                   resourceRow.set("PURCHASELOTID",purchaseLotId);
                   resourceRow.set("VENDORID",vendorId);
                   resourceRow.set("RESOURCESTATEID", getInstance().getAssetStateId("In Store"));
                 toAddDo.addRow(resourceRow);
                 if (price != null)
                    {
                       Row resourceCostRow = new Row("ResourceCost");
                       // Child rows take RESOURCEID from the new Resources row so they refer to
                       // it, not to the source asset.
                       resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                       resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
                       resourceCostRow.set("COST", price);
                       resourceCostRow.set("DATE", new Long(System.currentTimeMillis()));
                       toAddDo.addRow(resourceCostRow);
                    }

                Row resStateHisRow=new Row("ResourceStateHistory");
                resStateHisRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
                resStateHisRow.set("RESOURCESTATEID",inStoreStateId);
                resStateHisRow.set("STARTTIME",new Long(System.currentTimeMillis()));
                resStateHisRow.set("USERID",userId);
                toAddDo.addRow(resStateHisRow);
        List tableNames = dObject.getTableNames();
        int tableLength =tableNames.size();
        for(int j=0;j<tableLength;j++)
        {
            String tableName = (String) tableNames.get(j);
            // Resources was rebuilt above, so its source rows are not copied again. Primary-key
            // columns are left unset on every copied row.
            if(tableName.equals("Resources"))
            {
                continue;
            }
            Iterator iterator = dObject.getRows(tableName);
            while (iterator.hasNext())
            {
                Row newRow = new Row(tableName);
                Row row = (Row) iterator.next();
                logger.log(Level.FINE,"Row details : {0}",row);
                List columns = row.getColumns();
                int count1 = columns.size();
                List pkColumns = row.getPKColumns();
                for(int k = 0; k < count1; k++)
                {
                    String colName = (String) columns.get(k);
                    if (!pkColumns.contains(colName))
                    {
                        Object obj = row.get(colName);
                        //Changing the Workstation Name to a new name
                        if(tableName.equals("SystemInfo") && colName.equals("WORKSTATIONNAME"))
                        {
                            // This uses the same count as RESOURCENAME in this iteration, so the
                            // two names match.
                            obj = "Copy of "+name+"-"+getWorkstationCount();
                        }
                        //resetting the ServiceTag
                        boolean isEscapeColumn = tableName.equals("SystemInfo") && colName.equals("SERVICETAG");
                        boolean isCopyColumn = !isEscapeColumn;
                        if(isCopyColumn)
                        newRow.set(colName, obj);
                    }
                }
                if(tableName.equals("SystemInfo")) {
                    newRow.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
                }
                logger.log(Level.FINE,"Copied row : {0}",newRow);
                toAddDo.addRow(newRow);
            }
        }
        // This assumes the source workstation has a SystemInfo row. Without one, getFirstRow gives
        // nothing to read here.
        Row sysRow = toAddDo.getFirstRow("SystemInfo");
        Object wsIdObj = sysRow.get("WORKSTATIONID");
        System.out.println("sysRow "+sysRow+" wsIdObj "+wsIdObj);
        
        logger.log(Level.FINE,"Hardware copied dataobject : {0}",toAddDo);
        
        DataObject swDo = getSoftwareForWS( wsId );
        logger.log(Level.FINE,"Workstation software details to be copied : {0}",swDo);
        // Software rows are copied without their primary-key columns.
        Iterator iterator = swDo.getRows("SoftwareInfo");
        while (iterator.hasNext())
        {
            Row row = (Row) iterator.next();
            Row swRow = new Row("SoftwareInfo");
            List pkColumns = row.getPKColumns();
            System.out.println("pkColumns "+pkColumns);
            List columns = row.getColumns();
            System.out.println("columns "+columns);
            for(int m = 0; m < columns.size(); m++)
            {
                String colName = (String) columns.get(m);
                System.out.println("colName "+colName);
                if (!pkColumns.contains(colName))
                {
                    swRow.set(colName, row.get(colName));
                    System.out.println("swRow "+swRow);
                }
            }
            toAddDo.addRow(swRow);
        }
        
        setWorkstationId( toAddDo, wsIdObj, "SystemInfo" );
        logger.log(Level.FINE,"Copied workstation details : {0}",toAddDo);
        //Call the addWorkstationInTransaction
        addWorkstationInTransaction( toAddDo );
         }
    }   

    public DataObject deleteSoftwareForWs(Long wsId, List swIdList ) throws Exception
    {
        String tableName = "SoftwareInfo";
        Criteria c = new Criteria(new Column(tableName, "WORKSTATIONID"), wsId, 0);
        Criteria c1 = null;
        for (int i = 0; i < swIdList.size(); i++)
        {
            Long swId = (Long) swIdList.get(i);
            if (c1 == null)
            {
                c1 = new Criteria(new Column(tableName, "SOFTWAREINFOID"), swId, 0);
            }
            else
            {
                Criteria c2 = new Criteria(new Column(tableName, "SOFTWAREINFOID"), swId, 0);
                c1 = c1.or(c2);
            }
        }
        c = c.and(c1);
        // The rows are read before the delete so they can be returned after they are gone. Keep
        // this order.
        DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", c);
        logger.log(Level.FINE,"Criteria to delete software : {0}",c);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
        //Returns the software rows as they were before deletion
        return swInfoDO;
    }

    public void deleteSoftware( ArrayList list ) throws Exception
    {
        if( list == null || list.size() == 0)
        {
            return;
        }
        // One Row is reused, and SOFTWAREID is overwritten on each pass.
        Row row = new Row("SoftwareList");
        for (int i = 0; i < list.size(); i++)
        {
            Long swId = (Long) list.get(i);
            row.set("SOFTWAREID", swId);
            // Group members are repointed before their parent is deleted.
            updateSWGroup(swId);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
        }
    }

		//Points group members of the software to themselves before the software is deleted.
    private void updateSWGroup(Long swId) throws Exception
    {
        // Only members whose PARENTSOFTWAREID is swId are changed. Each becomes its own parent,
        // and all of them are saved with a single update call.
        Criteria swGroupMemberCriteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, 0);
        DataObject swGroupMemberDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", swGroupMemberCriteria);
        if (swGroupMemberDO.containsTable("SoftwareGroupMember"))
        {
            Iterator swGroupMemberRows = swGroupMemberDO.getRows("SoftwareGroupMember");
            for(Iterator<Row> it = swGroupMemberRows; it.hasNext();)
            {
                Row swGroupMemberRow = it.next();
                Long sId = (Long) swGroupMemberRow.get("SOFTWAREID");
                swGroupMemberRow.set("PARENTSOFTWAREID", sId);
                swGroupMemberDO.updateRow(swGroupMemberRow);
            }
            ResourcesUtil.getInstance().getPersistenceRemote().update( swGroupMemberDO );
        }
    }
}
