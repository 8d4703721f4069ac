package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds reading details for one resource, grouped by the frequency table the rows come from
 * (daily, weekly, monthly) plus deferred readings. Queries run through the persistence layer and
 * its utility singletons.
 */
public class FDAssetUtil 
{
    private static Logger logger;

    /**
     * Returns a map with up to four keys: dailyArrayList, weeklyArrayList, monthlyArrayList and
     * deferArrayList. Each is a list of per-reading-unit HashMaps. A key is absent when its list
     * is empty. If anything in the try block throws, the map comes back empty, because entries are
     * put into it only after all four sections finish.
     */
    public HashMap getAllReadingDetailsForResource(Long resourceID, HttpServletRequest request)
    {
        DataObject dailyReadingDO = null;
        DataObject weeklyReadingDO = null;
        DataObject monthlyReadingDO = null;
        DataObject deferReadingDO = null;
		
		HashMap ReadingHash = new HashMap();
		
		try{

            logger.log(Level.FINE, "inside getAllReadingDetailsForResource() resourceID={0}", resourceID);

            // All four lookups must return a non-null DataObject, since containsTable is called on
            // each without a null check. A null resourceID throws later at resourceID.toString()
            // and ends in the empty result.
            dailyReadingDO = FDServiceDeskUtil.getInstance().getResourceReadings(resourceID, "Daily");
            logger.log(Level.FINE, "inside getAllReadingDetailsForResource() dailyReadingDO={0}", dailyReadingDO);
            weeklyReadingDO = FDServiceDeskUtil.getInstance().getResourceReadings(resourceID, "Weekly");
            logger.log(Level.FINE, "inside getAllReadingDetailsForResource() weeklyReadingDO={0}", weeklyReadingDO);
            monthlyReadingDO = FDServiceDeskUtil.getInstance().getResourceReadings(resourceID, "Monthly");
            logger.log(Level.FINE, "inside getAllReadingDetailsForResource() monthlyReadingDO={0}", monthlyReadingDO);
            deferReadingDO = FDServiceDeskUtil.getInstance().getResourceDeferReadings(resourceID);
            logger.log(Level.FINE, "inside getAllReadingDetailsForResource() deferReadingDO={0}", deferReadingDO);

            Long colID = null;
            Long readingUnitID = null;
            // Read only by the compareTo log call in the monthly section.
            Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            Long value = null;
            Long date = null;
            Long readingID = null;
            Long readingEntryID = null;
            Long readingTypeID = null;
            String readingType = null;
            String unit = null;
            String udfTable = null;
            // Every stored entry gets this overwritten from getFrequency(colID). An entry's
            // repeatFreq comes from its field, not from the section it sits in.
            String repeatFreq = "Daily";
            String labelName = null;
            String desc = null;

            //=====================Daily======================
            String tableName = "ResourceDailyReading";
            HashMap dailyReadingHash;
            ArrayList dailyArrayList = new ArrayList();
            ArrayList dailyColArray = new ArrayList();
            Long useridintable;
            // Shared by all four sections. A matching unit row always sets it before it is read,
            // so the resets before each section only keep the sections independent.
            boolean addReading = false;
            
            if (dailyReadingDO.containsTable(tableName)){
                // Only the first reading row for each distinct READINGUNITID produces an entry.
                // Later rows for that unit are skipped, so row order decides which readingID, date
                // and userID are kept. For example, reading rows with unit IDs 5, 7, 5 give two
                // entries, for 5 and 7, and the first row for 5 wins.
                for (Iterator domains = dailyReadingDO.getRows(tableName); domains.hasNext();) {
                    dailyReadingHash = new HashMap();
                    Row row = (Row) domains.next();
                    useridintable = (Long) row.get("USERID");
                    readingID = (Long) row.get("READINGID");
                    readingUnitID = (Long) row.get("READINGUNITID");
                    date = (Long) row.get("DATE");
                    if (dailyReadingDO.containsTable("ResourceReadingUnit")){
                        // Scans every ResourceReadingUnit row for each reading row. The cost is
                        // readings times units, with database calls per new unit on top.
                        for (Iterator readingUnitDomains = dailyReadingDO.getRows("ResourceReadingUnit"); readingUnitDomains.hasNext();) {
                            Row readingunitRow = (Row) readingUnitDomains.next();
                            Long readingUnitID1 = (Long) readingunitRow.get("READINGUNITID");
                            // Long.compareTo throws on a null argument. A null READINGUNITID on
                            // either row aborts the method through the outer catch.
                            int readingUnitIDEqual = readingUnitID1.compareTo(readingUnitID);
                            if (readingUnitIDEqual == 0) {    
                                // The isEmpty branch gives the same result as the contains check
                                // alone. Either way, a unit ID is recorded once and only its first
                                // match adds an entry.
                                if(dailyColArray.isEmpty()){
                                    dailyColArray.add(readingUnitID);
                                    addReading = true;
                                }
                                else if(dailyColArray.contains(readingUnitID)){
                                    addReading = false;
                                }
                                else{
                                    dailyColArray.add(readingUnitID);
                                    addReading = true;
                                }

                                if(addReading){
                                    colID = (Long) readingunitRow.get("UDFFIELDID");
                                    repeatFreq = FDServiceDeskUtil.getInstance().getFrequency(colID);
                                    unit = (String) readingunitRow.get("UNIT");
                                    readingTypeID = (Long) readingunitRow.get("READINGTYPEID");
                                    // One ReadingType query per added entry. The comparator 0 in
                                    // the Criteria selects rows whose READINGTYPEID equals
                                    // readingTypeID.
                                    readingType = (String) DBUtilities.getInstance().getResultObject("ReadingType", new Criteria(new Column("ReadingType","READINGTYPEID"), readingTypeID, 0), "READINGTYPENAME");
                                    udfTable = (String) readingunitRow.get("UDFTABLENAME");
                                    // This is the sum for the whole field on this resource, not
                                    // for this reading row. Entries that share a UDFFIELDID carry
                                    // the same value in every section.
                                    value = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(colID, resourceID.toString());
                                    // The labeled break leaves this if statement, so the first
                                    // alias row whose COLUMNALIASESID equals the UDFFIELDID
                                    // supplies labelName and desc. A null UDFFIELDID throws at
                                    // colID.longValue().
                                    loop1:if (dailyReadingDO.containsTable("ColumnAliases")){
                                        for (Iterator columnAliasesDomains = dailyReadingDO.getRows("ColumnAliases"); columnAliasesDomains.hasNext();) {
                                            Row columnAliasesRow = (Row) columnAliasesDomains.next();
                                            Long colAliasID = (Long) columnAliasesRow.get("COLUMNALIASESID");
                                            if (colAliasID.longValue() == colID.longValue()) {
                                                labelName = (String) columnAliasesRow.get("ALIASNAME");
                                                desc = (String) columnAliasesRow.get("COLUMNDESC");
                                                logger.log(Level.FINE, "labelName:::::::::{0}", labelName);
                                                break loop1;
                                            }   
                                        }
                                    }                    
                                    // The daily, weekly and monthly entries use the same key set.
                                    // Anything that reads these maps depends on these key strings.
                                    dailyReadingHash.put("readingID",readingID);
                                    dailyReadingHash.put("repeatFreq",repeatFreq);
                                    dailyReadingHash.put("readingUnitID",readingUnitID);
                                    dailyReadingHash.put("date",date);
                                    dailyReadingHash.put("colID",colID);
                                    dailyReadingHash.put("unit",unit);
                                    dailyReadingHash.put("userID",useridintable);
                                    dailyReadingHash.put("readingTypeID",readingTypeID);
                                    dailyReadingHash.put("readingType",readingType);
                                    dailyReadingHash.put("udfTable",udfTable);
                                    dailyReadingHash.put("value",value);
                                    dailyReadingHash.put("labelName",labelName);
                                    dailyReadingHash.put("desc", desc);
                                    dailyArrayList.add(dailyReadingHash);
                                }
                            }
                        }
                    }
                }
            }

            //=====================Weekly======================
            tableName = "ResourceWeeklyReading";
            HashMap weeklyReadingHash;
            ArrayList weeklyArrayList = new ArrayList();
            ArrayList weeklyColArray = new ArrayList();
            // Unit-ID tracking is per section. A unit already listed under daily can still get an
            // entry under weekly, monthly or defer.
            addReading = false;
            
            if (weeklyReadingDO.containsTable(tableName)){
                for (Iterator domains = weeklyReadingDO.getRows(tableName); domains.hasNext();) {
                    weeklyReadingHash = new HashMap();
                    Row row = (Row) domains.next();
                    useridintable = (Long) row.get("USERID");
                    readingID = (Long) row.get("READINGID");
                    readingUnitID = (Long) row.get("READINGUNITID");
                    date = (Long) row.get("DATE");
                    if (weeklyReadingDO.containsTable("ResourceReadingUnit")){
                        for (Iterator readingUnitDomains = weeklyReadingDO.getRows("ResourceReadingUnit"); readingUnitDomains.hasNext();) {
                            Row readingunitRow = (Row) readingUnitDomains.next();
                            Long readingUnitID1 = (Long) readingunitRow.get("READINGUNITID");
                            int readingUnitIDEqual = readingUnitID1.compareTo(readingUnitID);
                            if (readingUnitIDEqual == 0) {    
                                if(weeklyColArray.isEmpty()){
                                    weeklyColArray.add(readingUnitID);
                                    addReading = true;
                                }
                                else if(weeklyColArray.contains(readingUnitID)){
                                    addReading = false;
                                }
                                else{
                                    weeklyColArray.add(readingUnitID);
                                    addReading = true;
                                }
                                if(addReading){
                                    // The argument array is built and weeklyColArray is passed as
                                    // it stands, even when FINE is off.
                                    logger.log(Level.FINE, "readingUnitID={0}   readingUnitID1={1} addReading={2} weeklyColArray={3}", new Object[]{readingUnitID, readingUnitID1, addReading, weeklyColArray});
                                    colID = (Long) readingunitRow.get("UDFFIELDID");
                                    repeatFreq = FDServiceDeskUtil.getInstance().getFrequency(colID);
                                    unit = (String) readingunitRow.get("UNIT");
                                    readingTypeID = (Long) readingunitRow.get("READINGTYPEID");
                                    readingType = (String) DBUtilities.getInstance().getResultObject("ReadingType", new Criteria(new Column("ReadingType","READINGTYPEID"), readingTypeID, 0), "READINGTYPENAME");
                                    udfTable = (String) readingunitRow.get("UDFTABLENAME");
                                    value = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(colID, resourceID.toString());
                                    loop1:if (weeklyReadingDO.containsTable("ColumnAliases")){
                                        for (Iterator columnAliasesDomains = weeklyReadingDO.getRows("ColumnAliases"); columnAliasesDomains.hasNext();) {
                                            Row columnAliasesRow = (Row) columnAliasesDomains.next();
                                            Long colAliasID = (Long) columnAliasesRow.get("COLUMNALIASESID");
                                            if (colAliasID.longValue() == colID.longValue()) {
                                                labelName = (String) columnAliasesRow.get("ALIASNAME");
                                                desc = (String) columnAliasesRow.get("COLUMNDESC");
                                                break loop1;
                                            }   
                                        }
                                    }
                                    weeklyReadingHash.put("readingID",readingID);
                                    weeklyReadingHash.put("repeatFreq",repeatFreq);
                                    weeklyReadingHash.put("readingUnitID",readingUnitID);
                                    weeklyReadingHash.put("date",date);
                                    weeklyReadingHash.put("colID",colID);
                                    weeklyReadingHash.put("userID",useridintable);
                                    weeklyReadingHash.put("unit",unit);
                                    weeklyReadingHash.put("readingTypeID",readingTypeID);
                                    weeklyReadingHash.put("readingType",readingType);
                                    weeklyReadingHash.put("udfTable",udfTable);
                                    weeklyReadingHash.put("value",value);
                                    weeklyReadingHash.put("labelName",labelName);
                                    weeklyReadingHash.put("desc", desc);
                                    logger.log(Level.FINE, "weeklyReadingHash:::::::::{0}", weeklyReadingHash);
                                    // Logged before and after the add, so the two lines show the
                                    // list without and with the new entry.
                                    logger.log(Level.FINE, "weeklyArrayList1111111111:::::::::{0}", weeklyArrayList);
                                    weeklyArrayList.add(weeklyReadingHash);
                                    logger.log(Level.FINE, "weeklyArrayList2222::::::::{0}", weeklyArrayList);
                                }
                            }
                        }
                    }
                }
            }
            logger.log(Level.FINE, "weeklyArrayList:::::::::{0}", weeklyArrayList);

            //=====================Monthly======================
            tableName = "ResourceMonthlyReading";
            HashMap monthlyReadingHash;
            ArrayList monthlyArrayList = new ArrayList();
            ArrayList monthlyColArray = new ArrayList();
            addReading = false;
            
            if (monthlyReadingDO.containsTable(tableName)){
                for (Iterator domains = monthlyReadingDO.getRows(tableName); domains.hasNext();) {
                    monthlyReadingHash = new HashMap();
                    Row row = (Row) domains.next();
                    useridintable = (Long) row.get("USERID");
                    logger.log(Level.FINE, "useridintable:::::::::{0}", useridintable);
                    logger.log(Level.FINE, "userID:::::::::{0}", userID);
                    // The compareTo call runs whatever the log level is. A null USERID on a
                    // monthly row, or a null logged-in user ID, throws here and the whole result
                    // comes back empty.
                    logger.log(Level.FINE, "compareTo():::::::::{0}", useridintable.compareTo(userID));
                    logger.log(Level.FINE, "useridintable:::::::::{0}", useridintable);
                    readingID = (Long) row.get("READINGID");
                    readingUnitID = (Long) row.get("READINGUNITID");
                    date = (Long) row.get("DATE");
                    
                    if (monthlyReadingDO.containsTable("ResourceReadingUnit")){
                        for (Iterator readingUnitDomains = monthlyReadingDO.getRows("ResourceReadingUnit"); readingUnitDomains.hasNext();) {
                            Row readingunitRow = (Row) readingUnitDomains.next();
                            Long readingUnitID1 = (Long) readingunitRow.get("READINGUNITID");
                            int readingUnitIDEqual = readingUnitID1.compareTo(readingUnitID);
                            if (readingUnitIDEqual == 0) {   
                                if(monthlyColArray.isEmpty()){
                                    monthlyColArray.add(readingUnitID);
                                    addReading = true;
                                }
                                else if(monthlyColArray.contains(readingUnitID)){
                                    addReading = false;
                                }
                                else{
                                    monthlyColArray.add(readingUnitID);
                                    addReading = true;
                                }

                                if(addReading){
                                    colID = (Long) readingunitRow.get("UDFFIELDID");
                                    repeatFreq = FDServiceDeskUtil.getInstance().getFrequency(colID);
                                    unit = (String) readingunitRow.get("UNIT");
                                    readingTypeID = (Long) readingunitRow.get("READINGTYPEID");
                                    readingType = (String) DBUtilities.getInstance().getResultObject("ReadingType", new Criteria(new Column("ReadingType","READINGTYPEID"), readingTypeID, 0), "READINGTYPENAME");
                                    udfTable = (String) readingunitRow.get("UDFTABLENAME");
                                    value = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(colID, resourceID.toString());
                                    loop1:if (monthlyReadingDO.containsTable("ColumnAliases")){
                                        for (Iterator columnAliasesDomains = monthlyReadingDO.getRows("ColumnAliases"); columnAliasesDomains.hasNext();) {
                                            Row columnAliasesRow = (Row) columnAliasesDomains.next();
                                            Long colAliasID = (Long) columnAliasesRow.get("COLUMNALIASESID");
                                            if (colAliasID.longValue() == colID.longValue()) {
                                                labelName = (String) columnAliasesRow.get("ALIASNAME");
                                                desc = (String) columnAliasesRow.get("COLUMNDESC");
                                                break loop1;
                                            }   
                                        }
                                    }
                                    monthlyReadingHash.put("readingID",readingID);
                                    monthlyReadingHash.put("repeatFreq",repeatFreq);
                                    monthlyReadingHash.put("readingUnitID",readingUnitID);
                                    monthlyReadingHash.put("date",date);
                                    monthlyReadingHash.put("colID",colID);
                                    monthlyReadingHash.put("userID",useridintable);
                                    monthlyReadingHash.put("unit",unit);
                                    monthlyReadingHash.put("readingTypeID",readingTypeID);
                                    monthlyReadingHash.put("readingType",readingType);
                                    monthlyReadingHash.put("udfTable",udfTable);
                                    monthlyReadingHash.put("value",value);
                                    monthlyReadingHash.put("labelName",labelName);
                                    monthlyReadingHash.put("desc", desc);
                                    logger.log(Level.FINE, "monthlyReadingHash:::::::::{0}", monthlyReadingHash);
                                    monthlyArrayList.add(monthlyReadingHash);
                                }
                            }
                        }
                    }
                }
            }
            logger.log(Level.FINE, "monthlyArrayList:::::::::{0}", monthlyArrayList);

            //=====================Defer======================
            tableName = "ReadingDeferEntry";
            HashMap deferReadingHash;
            ArrayList deferArrayList = new ArrayList();
            Long startDate = null;
            Long endDate = null;
            // Replaced by each deferred row's REASON. That value can be null, so "-" remains only
            // when there are no rows.
            String reason = "-";
            ArrayList deferColArray = new ArrayList();
            addReading = false;
            logger.log(Level.FINE, "deferReadingDO::::for defer:::::{0}", deferReadingDO);
            
            // Deferred rows carry a start date, end date and reason instead of a reading date.
            // Their entries have readingEntryID in place of readingID.
            if (deferReadingDO.containsTable(tableName)){
                for (Iterator domains = deferReadingDO.getRows(tableName); domains.hasNext();) {
                    deferReadingHash = new HashMap();
                    Row row = (Row) domains.next();
                    useridintable = (Long) row.get("USERID");
                    readingEntryID = (Long) row.get("READINGENTRYID");
                    startDate = (Long) row.get("STARTDATE");
                    endDate = (Long) row.get("ENDDATE");
                    reason = (String) row.get("REASON");
                    readingUnitID = (Long) row.get("READINGUNITID");
                    
                    if (deferReadingDO.containsTable("ResourceReadingUnit")){
                        for (Iterator readingUnitDomains = deferReadingDO.getRows("ResourceReadingUnit"); readingUnitDomains.hasNext();) {
                            Row readingunitRow = (Row) readingUnitDomains.next();
                            Long readingUnitID1 = (Long) readingunitRow.get("READINGUNITID");
                            // Logs the flag value left by the previous unit row, before this row
                            // is compared.
                            logger.log(Level.FINE, "addReading::::for defer:::::{0} readingUnitID={1} readingUnitID1={2}", new Object[]{addReading, readingUnitID, readingUnitID1});
                            int readingUnitIDEqual = readingUnitID1.compareTo(readingUnitID);
                            logger.log(Level.FINE, "readingUnitIDEqual::::::::::{0}", readingUnitIDEqual);
                            if (readingUnitIDEqual == 0) {

                                if(deferColArray.isEmpty()){
                                    deferColArray.add(readingUnitID);
                                    addReading = true;
                                }
                                else if(deferColArray.contains(readingUnitID)){
                                    addReading = false;
                                }
                                else{
                                    deferColArray.add(readingUnitID);
                                    addReading = true;
                                }
                                if(addReading){
                                    colID = (Long) readingunitRow.get("UDFFIELDID");
                                    repeatFreq = FDServiceDeskUtil.getInstance().getFrequency(colID);
                                    unit = (String) readingunitRow.get("UNIT");
                                    udfTable = (String) readingunitRow.get("UDFTABLENAME");
                                    readingTypeID = (Long) readingunitRow.get("READINGTYPEID");
                                    readingType = (String) DBUtilities.getInstance().getResultObject("ReadingType", new Criteria(new Column("ReadingType","READINGTYPEID"), readingTypeID, 0), "READINGTYPENAME");
                                    value = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(colID, resourceID.toString());

                                    // Unlike the other sections, this loop has no break. When
                                    // several alias rows match the field, the last one's labelName
                                    // and desc are kept.
                                    if (deferReadingDO.containsTable("ColumnAliases")){
                                        for (Iterator columnAliasesDomains = deferReadingDO.getRows("ColumnAliases"); columnAliasesDomains.hasNext();) {
                                            Row columnAliasesRow = (Row) columnAliasesDomains.next();
                                            Long colAliasID = (Long) columnAliasesRow.get("COLUMNALIASESID");
                                            if (colAliasID.longValue() == colID.longValue()) {
                                                labelName = (String) columnAliasesRow.get("ALIASNAME");
                                                desc = (String) columnAliasesRow.get("COLUMNDESC");
                                            }   
                                        }
                                    }
                                    // Deferred entries have every daily key except readingID, plus
                                    // readingEntryID, startDate, endDate and reason.
                                    deferReadingHash.put("repeatFreq",repeatFreq);
                                    deferReadingHash.put("readingUnitID",readingUnitID);
                                    deferReadingHash.put("date",date);
                                    deferReadingHash.put("colID",colID);
                                    deferReadingHash.put("userID",useridintable);
                                    deferReadingHash.put("unit",unit); 
                                    deferReadingHash.put("readingEntryID",readingEntryID);
                                    deferReadingHash.put("udfTable",udfTable);
                                    deferReadingHash.put("value",value);
                                    deferReadingHash.put("labelName",labelName);
                                    deferReadingHash.put("desc", desc);
                                    deferReadingHash.put("startDate", startDate);
                                    deferReadingHash.put("endDate", endDate);
                                    deferReadingHash.put("reason", reason);
                                    deferReadingHash.put("readingTypeID", readingTypeID);
                                    deferReadingHash.put("readingType",readingType);
                                    logger.log(Level.FINE, "deferReadingHash:::::::::{0}", deferReadingHash);
                                    deferArrayList.add(deferReadingHash);
                                }
                            }
                        }
                    }
                }
            }

            logger.log(Level.FINE, "deferArrayList:::::::::{0}", deferArrayList);
        
            // Empty lists are left out, so callers have to check for the key rather than for an
            // empty list.
            if(!dailyArrayList.isEmpty()){
                ReadingHash.put("dailyArrayList",dailyArrayList);
            }
            if(!weeklyArrayList.isEmpty()){
                ReadingHash.put("weeklyArrayList",weeklyArrayList);
            }
            if(!monthlyArrayList.isEmpty()){
                ReadingHash.put("monthlyArrayList",monthlyArrayList);
            }
            if(!deferArrayList.isEmpty()){
                ReadingHash.put("deferArrayList",deferArrayList);
            }
           logger.log(Level.FINE, "ReadingHash:::::::::{0}", ReadingHash);
        }
        catch (Exception e){
            logger.log(Level.SEVERE, "Exception While getting reasorceReadingDetails e={0}",e);
        }
        
		return ReadingHash;
    }
    /**
     * Looks up the Resources row whose RESOURCEID matches assetID and returns its COMPONENTID as a
     * string. Returns null when no row matches. Query exceptions reach the caller, and a null
     * COMPONENTID throws NullPointerException at toString().
     */
    public String getComponentId(String assetID) throws Exception
    {
        String tableName1 = "Resources";
        SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
        // Selects all columns of Resources, though only COMPONENTID is read.
        sq1.addSelectColumn(new Column(tableName1, "*"));
        // assetID is passed as a String and compared for equality against RESOURCEID.
        Criteria crit1 = new Criteria(new Column(tableName1, "RESOURCEID"), assetID, 0);
        sq1.setCriteria(crit1);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
        Iterator domains = dObject.getRows("Resources");
        Row row = null;
        String compId = null;
        // When more than one row comes back, each overwrites compId, so the last row's COMPONENTID
        // is returned.
        while (domains.hasNext()) 
        {
            row = (Row) domains.next();
            compId = row.get("COMPONENTID").toString();

        }
        return compId;
    }
}
