/*
 * Looks up custom report metadata and turns it into the column lists, translated labels, filter
 * operators, criteria and query-report records that report pages and queries need. Instance
 * methods mostly work on the Report_Columns tables through DBUtilities and take a column as an
 * "alias.column" string; getColumnDetails(String) resolves that string and is used by getColumnID,
 * addSortColumns, getChosenCriteria, getColumnIndex and getSelectedColumns. Static methods build
 * SelectQueryImpl queries, fetch a DataObject from the persistence remote and read its rows, often
 * filtering the rows already fetched instead of querying again. getFilterColumns(Long, ...) and
 * getDisplayColumns first pass rows through getCorrectedDisplayNames and then translate each label
 * with the request's resource bundle. The only shared state is the lazily created singleton and a
 * logger.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Callers reach the instance methods through getInstance, because the constructor is private.
 */
public class CustomReportUtil
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CustomReportUtil customRepUtil = null;

    /**
     * Used only by getChosenCriteria, to log the filter inputs at FINE level.
     */
    Logger logger = Logger.getLogger(CustomReportUtil.class.getName());

    private CustomReportUtil()
    {

    }

    /**
     * Creates the single instance the first time it is called and returns that same object on
     * every later call.
     */
    public static CustomReportUtil getInstance()
    {
        if (customRepUtil == null)
        {
            customRepUtil = new CustomReportUtil();
        }
        return customRepUtil;
    }

    /**
     * Reads the column IDs mapped to the module in Report_Module_FilterCols, ORs one equality
     * criterion per ID against Report_Columns, and loads those column rows as hashtables. The rows
     * then go through getCorrectedDisplayNames, and each remaining DISPLAY_NAME is replaced with
     * its translation from the request's bundle.
     */
    public Vector getFilterColumns(Long moduleID, HttpServletRequest request) throws Exception
    {
        Vector filVec = null;
        Column col = new Column("Report_Module_FilterCols", "MODULE_ID");
        Criteria cr = new Criteria(col, moduleID, QueryConstants.EQUAL);
        Vector filterCols = DBUtilities.getInstance().getResultVector("Report_Module_FilterCols", cr, "COLUMN_ID");
        // Starts as null and grows into a chain of OR clauses, one per mapped column ID; with no
        // mapped IDs it stays null.
        Criteria netCrit = null;
        for (int k = 0; k < filterCols.size(); k++)
        {
            // Assumes the result vector holds Long values; any other type makes this cast throw.
            Long eachCol = (Long)filterCols.elementAt(k);
            Column col1 = new Column("Report_Columns", "COLUMN_ID");
            Criteria eachCrit = new Criteria(col1, eachCol, QueryConstants.EQUAL);
            if (netCrit == null)
            {
                netCrit = eachCrit;
            }
            else
            {
                netCrit = netCrit.or(eachCrit);
            }
        }
        Vector filterVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Report_Columns", netCrit, "COLUMN_ID", true, -1);
        // May return fewer rows than were fetched, because columns with no alias, or user-defined
        // columns on tables with no aliases, are dropped.
        filVec = getCorrectedDisplayNames(filterVec);
        for (int k = 0; k < filVec.size(); k++)
        {
            Hashtable ht = (Hashtable)filVec.elementAt(k);
            String disName = (String)ht.get("DISPLAY_NAME");
            // A missing bundle key or a null display name throws here; the exception is swallowed
            // so the column keeps its stored or alias name.
            try
            {
                // Writes into the same Hashtable held in the returned vector, so the translation
                // is in place and nothing is copied.
                ht.put("DISPLAY_NAME", ResourcesUtil.getInstance().getResourceBundle(request).getString(disName));
            }
            catch (Exception ex)
            {

            }
        }
        return filVec;
    }

    /**
     * Reads every PurchaseConfigValue row but checks only the first one returned; the flag is on
     * only when DISPLAYLOGOINPO prints exactly as "true", matching case.
     */
    public static boolean isOrgLogoEnabled() throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseConfigValue"));
        sql.addSelectColumn(new Column("PurchaseConfigValue", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("PurchaseConfigValue"))
        {
            Iterator it = dObject.getRows("PurchaseConfigValue");
            if (it.hasNext())
            {
                Row userRow = (Row) it.next();
                if ("true".equals( userRow.get("DISPLAYLOGOINPO").toString() ))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the report's CustomReport_Details row, sets REPORT_TITLE and writes the whole
     * DataObject back. Only the first matching row is changed, and when no row matches nothing is
     * written.
     */
    public static void updateTitle(String report_id, String reportTitle) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        sql.addSelectColumn(new Column("CustomReport_Details", "*"));

        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details"))
        {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext())
            {
                Row userRow = (Row) it.next();
                userRow.set("REPORT_TITLE", reportTitle );
                // The row must be marked updated in the DataObject before update(dObject) is
                // called, or the new title is not part of what gets persisted.
                dObject.updateRow(userRow);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
            }
        }
    }
    /**
     * Returns, as strings, the MODULE_ID of every ReportModuleMapping row for the given type; the
     * vector is empty when the type has no mappings.
     */
    public static Vector getAvailableModules(String type_id) throws Exception
    {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportModuleMapping"));
        sql.addSelectColumn(new Column("ReportModuleMapping", "*"));

        Column column1 = new Column("ReportModuleMapping", "TYPE_ID");
        Criteria cri = new Criteria(column1, type_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("ReportModuleMapping"))
        {
            Iterator it = dObject.getRows("ReportModuleMapping");
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                v.add(userRow.get("MODULE_ID").toString());
            }
        }
        return v;

    }

    /**
     * Selects only REPORTID and FOLDER_ID for the report and returns the folder ID of the first
     * row as a string, or null when no row matches.
     */
    public static String getFolderID(String report_id) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));
        sql.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReport_Details", "FOLDER_ID"));

        Column column1 = new Column("CustomReport_Details", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_Details"))
        {
            Iterator it = dObject.getRows("CustomReport_Details");
            if (it.hasNext())
            {
                Row userRow = (Row) it.next();
                return userRow.get("FOLDER_ID").toString();
            }
        }
        return null;
    }
    /**
     * Takes several sub-report IDs at once through an IN criterion and collects the COLUMN_ID of
     * every matching SubReportColumns row as strings; the single-ID overload below uses an
     * equality criterion instead.
     */
    public static Vector getSubReportColumnIds(String[] subreport_id) throws Exception
    {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportColumns"));
        sql.addSelectColumn(new Column("SubReportColumns", "*"));

        Column column1 = new Column("SubReportColumns", "SUBREPORT_ID");
        Criteria cri = new Criteria(column1, subreport_id, QueryConstants.IN);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubReportColumns"))
        {
            Iterator it = dObject.getRows("SubReportColumns");
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                v.add(userRow.get("COLUMN_ID").toString());
            }
        }
        return v;
    }
    /**
     * Collects the column IDs of every summary main report for the module by joining
     * SummaryMainReportDetails to SummaryMainReportColumns on REPORTID. With filter_display_cols
     * it also joins ReportColumnDetails on COLUMN_ID and keeps only columns whose DISPLAY_STATUS
     * is true. A column used by more than one matching report appears once per report.
     */
    public static Vector getMainReportColumnIds(String module_id, boolean filter_display_cols) throws Exception
    {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
        sql.addSelectColumn(new Column("SummaryMainReportColumns", "*"));

        String bs[] = {"REPORTID"};
        String rf[]= {"REPORTID"};
        Join join1 = new Join("SummaryMainReportDetails", "SummaryMainReportColumns", bs, rf, Join.INNER_JOIN );
        sql.addJoin(join1);
        Column column1 = new Column("SummaryMainReportDetails", "MODULE_ID");
        Criteria cri = new Criteria(column1, module_id, QueryConstants.EQUAL );
        if( filter_display_cols ){
            String bs1[] = {"COLUMN_ID"};
            String rf1[]= {"COLUMN_ID"};
            Join join2 = new Join("SummaryMainReportColumns", "ReportColumnDetails", bs1, rf1, Join.INNER_JOIN );
            sql.addJoin(join2);
            column1 = new Column("ReportColumnDetails", "DISPLAY_STATUS");
            // The literal operator 0 is the same code getOperator gives for "is", so this adds a
            // DISPLAY_STATUS = true clause, ANDed to the module filter.
            cri = cri.and( column1, new Boolean(true), 0 );
        }
        sql.setCriteria(cri);

        RelationalAPI.getInstance().getSelectSQL(sql);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SummaryMainReportColumns"))
        {
            Iterator it = dObject.getRows("SummaryMainReportColumns");
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                v.add(userRow.get("COLUMN_ID").toString());
            }
        }
        return v;
    }

    /**
     * Returns the first SubReportMapping row for the sub-report as a map of REPORT_TITLE,
     * ICON_FILE and MAP2 in that insertion order; the map is empty when no row matches.
     */
    public static HashMap getSubReportMappingDetails(String subreport_id) throws Exception
    {
        HashMap hash = new LinkedHashMap(2);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportMapping"));
        sql.addSelectColumn(new Column("SubReportMapping", "*"));

        Column column1 = new Column("SubReportMapping", "SUBREPORT_ID");
        Criteria cri = new Criteria(column1, subreport_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubReportMapping"))
        {
            Iterator it = dObject.getRows("SubReportMapping");
            if (it.hasNext())
            {
                Row userRow = (Row) it.next();
                hash.put("REPORT_TITLE", userRow.get("REPORT_TITLE").toString() );
                hash.put("ICON_FILE", userRow.get("ICON_FILE").toString() );
                hash.put("MAP2", userRow.get("MAP2").toString() );
            }
        }
        return hash;
    }

    /**
     * Single-ID form of getSubReportColumnIds: same table and output, with an equality criterion
     * instead of IN.
     */
    public static Vector getSubReportColumnIds(String subreport_id) throws Exception
    {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportColumns"));
        sql.addSelectColumn(new Column("SubReportColumns", "*"));

        Column column1 = new Column("SubReportColumns", "SUBREPORT_ID");
        Criteria cri = new Criteria(column1, subreport_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubReportColumns"))
        {
            Iterator it = dObject.getRows("SubReportColumns");
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                v.add(userRow.get("COLUMN_ID").toString());
            }
        }
        return v;
    }

    /**
     * Copies each element's toString into a new array at the same index. An empty vector gives
     * null rather than an empty array, and an element that is blank after trimming stays null in
     * its slot: ["5", " ", "7"] becomes {"5", null, "7"}.
     */
    public static String[] toStringArray(Vector v)
    {
        String tmp[] = null;
        int len = v.size();
        if( len > 0 )
        {
            tmp = new String[len];
            for( int i = 0; i < tmp.length; i++ )
            {
                String tmp_str = v.get(i).toString();
                if( !"".equals( tmp_str.trim() ) )
                {
                    tmp[i] = v.get(i).toString();
                }
            }
        }
        return tmp;
    }

    /**
     * Converts the IDs with toStringArray, so an empty vector reaches the array overload as a null
     * array.
     */
    public static HashMap getColumnTableDetails(Vector col_ids, Locale locale ) throws Exception{
        String tmp[] = toStringArray( col_ids );
        return getColumnTableDetails( tmp, locale );
    }

    /**
     * Resolves report column IDs into TableColumn records keyed by column ID string, in the order
     * the submodule rows and then their column rows come back. One query joins ReportSubModules to
     * ReportColumnDetails on SUBMODULE_ID and ReportColumnDetails to RDTDefinition on DATA_TYPE =
     * TYPE_ID, limited by an IN on COLUMN_ID. Each record takes its table name and alias from the
     * submodule row, its column name and localized label from the column row, and its type name
     * from the definition row.
     */
    public static HashMap getColumnTableDetails(String[] col_ids, Locale locale ) throws Exception
    {
        HashMap v = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));

        String bs2[] = {"SUBMODULE_ID"};
        String rf2[]= {"SUBMODULE_ID"};
        Join join2 = new Join("ReportSubModules", "ReportColumnDetails", bs2, rf2, Join.INNER_JOIN );
        sql.addJoin(join2);

        String bs3[] = {"DATA_TYPE"};
        String rf3[]= {"TYPE_ID"};
        // Inner joins drop any column whose DATA_TYPE has no RDTDefinition row, so such IDs are
        // missing from the result.
        Join join3 = new Join("ReportColumnDetails", "RDTDefinition", bs3, rf3, Join.INNER_JOIN );
        sql.addJoin(join3);

        sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
        sql.addSelectColumn(new Column("ReportSubModules", "*"));
        sql.addSelectColumn(new Column("RDTDefinition", "*"));

        Column column = new Column("ReportColumnDetails", "COLUMN_ID");
        Criteria cri = new Criteria(column, col_ids, QueryConstants.IN);

        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("ReportSubModules"))
        {
            Iterator it = dObject.getRows("ReportSubModules");
            String smid = null;
            String tbl_name = null;
            String tbl_alias = null;
            Criteria c = null;
            Column col = null;
            TableColumn tc = null;
            String col_id = null;
            // One bundle for the given locale is built once and reused for every column label
            // below.
            SDResourceBundle bnd = new SDResourceBundle( locale );
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                smid = userRow.get("SUBMODULE_ID").toString();
                tbl_name = userRow.get("TABLE_NAME").toString();
                tbl_alias = userRow.get("TABLE_ALIAS").toString();
                col = new Column("ReportColumnDetails", "SUBMODULE_ID" );
                c = new Criteria( col, smid, QueryConstants.EQUAL );
                // Filters the rows already held in dObject down to the columns of the current
                // submodule; no new query is sent.
                Iterator it1 = dObject.getRows("ReportColumnDetails", c );
                // Retrieve from ReportColumnDetails
                while (it1.hasNext())
                {
                    Row userRow1 = (Row) it1.next();
                    tc = new TableColumn();
                    col_id = userRow1.get("COLUMN_ID").toString();
                    tc.TABLE_NAME = tbl_name;
                    tc.TABLE_ALIAS = tbl_alias;
                    tc.COLUMN_NAME = userRow1.get("COLUMN_NAME").toString();
                    tc.COLUMN_ALIAS = userRow1.get("DISPLAY_NAME").toString();
                    try
                    {
                        // When the bundle has no entry for the stored name, the catch below keeps
                        // the raw name without double quotes or dollar signs, so a stored "$Due
                        // By" becomes Due By.
                        tc.COLUMN_ALIAS = bnd.getString(tc.COLUMN_ALIAS);
                    }
                    catch (Exception e)
                    {
                        tc.COLUMN_ALIAS = tc.COLUMN_ALIAS.replaceAll("\"", "");
                        // The dollar sign is escaped because replaceAll takes a regular
                        // expression, where an unescaped $ matches the end of input and would
                        // remove nothing.
                        tc.COLUMN_ALIAS = tc.COLUMN_ALIAS.replaceAll("\\$", "");
                    }
                    col = new Column("RDTDefinition", "TYPE_ID" );
                    c = new Criteria( col, userRow1.get("DATA_TYPE"), QueryConstants.EQUAL );
                    // Finds this column's type among the fetched RDTDefinition rows; if none
                    // matches, DATA_TYPE is left unset on the record.
                    Iterator it2 = dObject.getRows("RDTDefinition", c );
                    if (it2.hasNext()){
                        Row userRow2 = (Row) it2.next();
                        tc.DATA_TYPE = userRow2.get("TYPE_NAME").toString();
                    }
                    // A column ID that appears again replaces the earlier record but keeps its
                    // first position, as LinkedHashMap does.
                    v.put( col_id, tc );
                }
            }    
        }    
        return v;
    }   

    /**
     * Same steps as the instance getFilterColumns, but the column IDs come from
     * Report_Module_Columns: OR the IDs into one criterion, load the Report_Columns rows, drop or
     * rename them through getCorrectedDisplayNames, then translate DISPLAY_NAME in place where the
     * bundle has the key.
     */
    public Vector getDisplayColumns(Long moduleID, HttpServletRequest request) throws Exception
    {
        Vector modVec = null;
        Column col = new Column("Report_Module_Columns", "MODULE_ID");
        Criteria cr = new Criteria(col, moduleID, QueryConstants.EQUAL);
        Vector dispCols = DBUtilities.getInstance().getResultVector("Report_Module_Columns", cr, "COLUMN_ID");
        Criteria netCrit = null;
        for (int k = 0; k < dispCols.size(); k++)
        {
            Long eachCol = (Long)dispCols.elementAt(k);
            Column col1 = new Column("Report_Columns", "COLUMN_ID");
            Criteria eachCrit = new Criteria(col1, eachCol, QueryConstants.EQUAL);
            if (netCrit == null)
            {
                netCrit = eachCrit;
            }
            else
            {
                netCrit = netCrit.or(eachCrit);
            }
        }
        Vector dispVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Report_Columns", netCrit, "COLUMN_ID", true, -1);
        modVec = getCorrectedDisplayNames(dispVec);
        for (int k = 0; k < modVec.size(); k++)
        {
            Hashtable ht = (Hashtable)modVec.elementAt(k);
            String disName = (String)ht.get("DISPLAY_NAME");
            try
            {
                ht.put("DISPLAY_NAME", ResourcesUtil.getInstance().getResourceBundle(request).getString(disName));
            }
            catch (Exception ex)
            {

            }
        }
        return modVec;
    }

    /**
     * Applies custom-field aliases to column rows and drops the ones that cannot be shown. Rows on
     * a table listed in ColumnAliases take that table/column's ALIASNAME as DISPLAY_NAME, or are
     * dropped when it has none; rows on other tables are kept unless IS_UDF is true. For example,
     * a column on a listed table with an alias is kept under its alias, while a user-defined
     * column on an unlisted table is skipped. Kept rows are the same Hashtable objects as the
     * input, changed in place.
     */
    public Vector getCorrectedDisplayNames(Vector dVec) throws Exception
    {
        Vector corrVec = new Vector();
        // Table names are fetched once per call so each row can be checked in memory before the
        // per-column alias lookup.
        String s = "select distinct(TABLENAME) from ColumnAliases";
        Vector tabList = DBUtilities.getInstance().getResultAsVector(s);
        for (int k = 0; k < dVec.size(); k++)
        {
            Hashtable ht = (Hashtable)dVec.elementAt(k);
            String tName = (String)ht.get("TABLE_NAME");
            Boolean isUdf = (Boolean)ht.get("IS_UDF");
            if (tabList.contains(tName))
            {
                String cName = (String)ht.get("COLUMN_NAME");
                Criteria crr = new Criteria(new Column("ColumnAliases", "TABLENAME"), tName, QueryConstants.EQUAL);
                Criteria crr1 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), cName, QueryConstants.EQUAL);
                crr = crr.and(crr1);
                String aliasName = (String)DBUtilities.getInstance().getResultObject("ColumnAliases", crr, "ALIASNAME");
                if (aliasName == null)
                {
                    continue;
                }
                ht.put("DISPLAY_NAME", aliasName);
            }
            else
            {
                if (isUdf)
                {
                    continue;
                }
            }
            corrVec.addElement(ht);
        }
        return corrVec;
    }

    /**
     * Turns each "alias.column" selector into its Report_Columns row with a translated
     * DISPLAY_NAME, keeping input order. A null array gives an empty vector. A "0" entry gives
     * null from getColumnDetails; reading it inside the try throws, the exception is swallowed,
     * and a null element is added.
     */
    public Vector getSelectedColumns(String[] arr, HttpServletRequest request) throws Exception
    {
        Vector selCols = new Vector();
        if (arr == null)
        {
            return selCols;
        }
        for (int t = 0; t < arr.length; t++)
        {
            String eachEl = arr[t];
            Hashtable htle = getColumnDetails(eachEl);
            try
            {
                String disName = (String)htle.get("DISPLAY_NAME");
                htle.put("DISPLAY_NAME", ResourcesUtil.getInstance().getResourceBundle(request).getString(disName));
            }
            catch (Exception ex)
            {
            }
            selCols.addElement(htle);
        }
        return selCols;
    }

    /**
     * Grouping columns, totals columns and X-axis columns are all the module's display column
     * list; the three methods below return the same result.
     */
    public Vector getGroupingColumns(Long moduleID, HttpServletRequest request) throws Exception
    {
        return getDisplayColumns(moduleID, request);
    }

    public Vector getColsToTotal(Long moduleID, HttpServletRequest request) throws Exception
    {
        return getDisplayColumns(moduleID, request);
    }

    public Vector getXCols(Long moduleID, HttpServletRequest request) throws Exception
    {
        return getDisplayColumns(moduleID, request);
    }

    /**
     * Looks up the module's MODULE_NAME and returns its translation from the request bundle. With
     * no matching module, elementAt(0) throws; a name missing from the bundle also throws to the
     * caller.
     */
    public String getReportModuleName(Long moduleId, HttpServletRequest request) throws Exception
    {
        Column col = new Column("Report_Modules", "MODULE_ID");
        Criteria ct = new Criteria(col, new Long(moduleId.longValue()), QueryConstants.EQUAL);
        Vector modVec = DBUtilities.getInstance().getResultVector("Report_Modules", ct, "MODULE_NAME");
        return ResourcesUtil.getInstance().getResourceBundle(request).getString((String)modVec.elementAt(0));
    }

    /**
     * Points the Jasper Reports compile class path at the report library jar inside the extracted
     * application archives under the server home directory. It builds the path with the platform
     * file separator, so it holds on any OS, and changes a JVM-wide system property.
     */
    public static void setJasperClasspath()
    {
        String sp = System.getProperty("file.separator");
        String filPath = "applications"+sp+"extracted"+sp+"AdventNetServiceDesk.eear"+sp+"AdventNetServiceDeskWC.ear";
        filPath= filPath+sp+"AdventNetServiceDesk.war"+sp+"WEB-INF"+sp+"lib"+sp+"jasperreports-0.5.3.jar";
        String clPath = System.getProperty("jboss.home.dir")+sp+filPath;
        System.setProperty("jasper.reports.compile.class.path", clPath);
    }

    /**
     * Gives the filter operators allowed for a column type as operator keyword to translated
     * label. Type "1" gets the text operators, "2" the date operators, "3" the list operators, and
     * any other value an empty table. The keywords are the ones getOperator converts into criteria
     * codes. Hashtable keeps no order, so callers that need a stable listing must sort.
     */
    public Hashtable getOperatorVector(String colType, HttpServletRequest request) throws Exception
    {
        Hashtable ht = new Hashtable();
        ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);

        if (colType.equals("1"))
        {
            ht.put("contains", bundle.getString("sdp.reports.customReportFilter.contains"));
            ht.put("dn_contain", bundle.getString("sdp.reports.customReportFilter.does_not_contains"));
            ht.put("is", bundle.getString("sdp.reports.customReportFilter.is"));
            ht.put("is_not", bundle.getString("sdp.reports.customReportFilter.is_not"));
        }
        else
        {
            if (colType.equals("2"))
            {
                ht.put("is_on", bundle.getString("sdp.reports.customReportFilter.is_on"));
                ht.put("is_before", bundle.getString("sdp.reports.customReportFilter.is_before"));
                ht.put("is_after", bundle.getString("sdp.reports.customReportFilter.is_after"));
                ht.put("is_on_before", bundle.getString("sdp.reports.customReportFilter.is_on_or_before"));
                ht.put("is_on_after", bundle.getString("sdp.reports.customReportFilter.is_on_or_after"));
            }
            else
            {
                if (colType.equals("3"))
                {
                    ht.put("is_in", bundle.getString("sdp.reports.customReportFilter.is_in"));
                    ht.put("is_not_in", bundle.getString("sdp.reports.customReportFilter.is_not_in"));
                }
            }
        }
        return ht;
    }

    /**
     * Returns the COLUMN_TYPE of the Report_Columns row named by an "alias.column" selector, or
     * null for null or "0". Splitting is at the first period, so "WOS1.OWNERID" gives alias WOS1
     * and column OWNERID; a selector with no period makes substring throw, and an unmatched pair
     * makes elementAt(0) throw.
     */
    public String getColumnType(String tab_Column) throws Exception
    {
        if (tab_Column == null)
        {
            return null;
        }
        if (tab_Column.equals("0"))
        {
            return null;
        }
        int indexOfPeriod = tab_Column.indexOf(".");
        String tabAlias = tab_Column.substring(0, indexOfPeriod);
        String colName = tab_Column.substring(indexOfPeriod + 1, tab_Column.length());

        Criteria ct = new Criteria(new Column("Report_Columns", "TABLE_ALIAS"), tabAlias, QueryConstants.EQUAL);
        Criteria ct1 = new Criteria(new Column("Report_Columns", "COLUMN_NAME"), colName, QueryConstants.EQUAL);

        ct = ct.and(ct1);

        Vector colv = DBUtilities.getInstance().getResultVector("Report_Columns", ct, "COLUMN_TYPE");
        return (String)colv.elementAt(0);
    }

    /**
     * Builds a QueryReport from the first QueryReport row with the given ID. The result is null
     * only when the fetched DataObject has no QueryReport table. PARAMCOLUMN and ICON_FILE may be
     * null in the row and are then left unset; the other fields must be present because toString
     * is called on them directly.
     */
    public static QueryReport getQueryReportDetails(String query_id) throws Exception
    {
        QueryReport qr = null;

        SelectQueryImpl sql = new SelectQueryImpl(new Table("QueryReport"));
        sql.addSelectColumn(new Column("QueryReport", "*"));

        Criteria cri = new Criteria(new Column("QueryReport", "QUERYID"), query_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("QueryReport"))
        {
            Iterator it = dObject.getRows("QueryReport");
            qr = new QueryReport();
            if (it.hasNext())
            {
                Row userRow = (Row) it.next();
                qr.QUERYID = userRow.get("QUERYID").toString();
                qr.QUERY = userRow.get("QUERY").toString();
                if( userRow.get("PARAMCOLUMN") != null )
                {
                    qr.PARAMCOLUMN = userRow.get("PARAMCOLUMN").toString();
                }
                if( userRow.get("ICON_FILE") != null )
                {
                    qr.ICON_FILE = userRow.get("ICON_FILE").toString();
                }
                qr.HEADERCOLUMN = userRow.get("HEADERCOLUMN").toString();
                qr.TITLE = userRow.get("TITLE").toString();
            }
        }
        return qr;
    }

    /**
     * Returns one SubQueryReport per SubQueryReport row of the parent query, in row order. MAP2,
     * GROUPBY and ORDERBY are optional and stay at their defaults when null; SUBQUERYID, QUERYID,
     * QUERY and TITLE are read with toString and must be present.
     */
    public static Vector getSubQueryReportDetails(String query_id) throws Exception
    {
        Vector data = new Vector();
        SubQueryReport qr = null;

        SelectQueryImpl sql = new SelectQueryImpl(new Table("SubQueryReport"));
        sql.addSelectColumn(new Column("SubQueryReport", "*"));

        Criteria cri = new Criteria(new Column("SubQueryReport", "QUERYID"), query_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("SubQueryReport"))
        {
            Iterator it = dObject.getRows("SubQueryReport");
            while (it.hasNext())
            {
                qr = new SubQueryReport();
                Row userRow = (Row) it.next();
                qr.SUBQUERYID = userRow.get("SUBQUERYID").toString();
                qr.QUERYID = userRow.get("QUERYID").toString();
                qr.QUERY = userRow.get("QUERY").toString();
                if ( userRow.get("MAP2") != null )
                {
                    qr.MAP2 = userRow.get("MAP2").toString();
                }    
                qr.TITLE = userRow.get("TITLE").toString();
                if( userRow.get("GROUPBY") != null )
                {
                    qr.GROUPBY = userRow.get("GROUPBY").toString();
                }    
                if( userRow.get("ORDERBY") != null )
                {
                    qr.ORDERBY = userRow.get("ORDERBY").toString();
                }    
                data.add(qr);
            }
        }
        return data;
    }

    /**
     * Lists every query report as QUERYID to TITLE in row order. Unlike the other maps here, keys
     * and values are the raw column objects and are not converted to strings, so lookups must use
     * the same key type.
     */
    public static HashMap getQuerySummaryReports() throws Exception
    {
        HashMap hash = new LinkedHashMap();

        SelectQueryImpl sql = new SelectQueryImpl(new Table("QueryReport"));
        sql.addSelectColumn(new Column("QueryReport", "QUERYID"));

        sql.addSelectColumn(new Column("QueryReport", "TITLE"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("QueryReport"))
        {
            Iterator it = dObject.getRows("QueryReport");

            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                hash.put(userRow.get("QUERYID"), userRow.get("TITLE"));
            }
        }
        return hash;
    }

    /**
     * Returns a two-entry table for one column ID: DISPLAY_NAME from ReportColumnDetails and
     * DATA_TYPE from the joined RDTDefinition TYPE_NAME. Both tables must be present in the
     * result, otherwise the table is empty. Hashtable rejects null values, so a null display or
     * type name throws.
     */
    public static Hashtable getColumnDetails(Long column_id) throws Exception
    {
        Hashtable hash = new Hashtable(2);

        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportColumnDetails"));
        sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
        sql.addSelectColumn(new Column("RDTDefinition", "*"));

        String bs[] = {"DATA_TYPE"};
        String rf[]= {"TYPE_ID"};
        Join join1 = new Join("ReportColumnDetails", "RDTDefinition", bs, rf, Join.INNER_JOIN );
        sql.addJoin(join1);

        Criteria cri = new Criteria(new Column("ReportColumnDetails", "COLUMN_ID"), column_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

        if (dObject.containsTable("ReportColumnDetails") && dObject.containsTable("RDTDefinition"))
        {
            hash.put("DISPLAY_NAME", dObject.getFirstValue("ReportColumnDetails", "DISPLAY_NAME"));
            hash.put("DATA_TYPE", dObject.getFirstValue("RDTDefinition", "TYPE_NAME"));
        }
        return hash;
    }

    /**
     * Resolves an "alias.column" selector, split at the first period, to its full Report_Columns
     * row. It returns null for null or "0", and an empty table when no row matches; callers check
     * only for null, so an unknown selector reaches them as an empty table. When several rows
     * match, only the first is used.
     */
    public Hashtable getColumnDetails(String tab_Column) throws Exception
    {
        if (tab_Column == null || tab_Column.equals("0"))
        {
            return null;
        }
        int indexOfPeriod = tab_Column.indexOf(".");
        String tabAlias = tab_Column.substring(0, indexOfPeriod);
        String colName = tab_Column.substring(indexOfPeriod + 1, tab_Column.length());
        Criteria ct = new Criteria(new Column("Report_Columns", "TABLE_ALIAS"), tabAlias, QueryConstants.EQUAL);
        Criteria ct1 = new Criteria(new Column("Report_Columns", "COLUMN_NAME"), colName, QueryConstants.EQUAL);
        ct = ct.and(ct1);
        Vector vec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Report_Columns", ct);
        Hashtable ht = new Hashtable();
        if (vec != null && vec.size() != 0)
        {
            ht = (Hashtable)vec.elementAt(0);
        }
        return ht;
    }

    /**
     * Null when the selector matches no row, because the empty table has no COLUMN_ID; a "0" or
     * null selector makes getColumnDetails return null, and reading it then throws.
     */
    public Long getColumnID(String tab_Column) throws Exception
    {
        Hashtable ht = getColumnDetails(tab_Column);
        return (Long)ht.get("COLUMN_ID");
    }

    /**
     * Builds an alphabetically sorted map of display value to key for a pick-list column, using
     * the AlphabeticSortImpl comparator on the display text. Keys are labels, so two entries with
     * the same label collapse and the later one wins.
     */
    public TreeMap getPickUpList(String tab_Column) throws Exception
    {
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        // The technician column is filled from the technician list instead of Report_PickupCols
        if (tab_Column.equals("WOS1.OWNERID"))
        {
            ServiceDeskUtil sdutil = ServiceDeskUtil.getInstance();
            Hashtable hash = sdutil.getAllTechnician();
            Enumeration enum1 = hash.keys();
            while (enum1.hasMoreElements())
            {
                Object temp = enum1.nextElement();
                String str = (String)hash.get(temp);
                // Technician IDs are stored as strings here, while the general branch below stores
                // the key objects unchanged, so value types differ between the two branches.
                tm.put(str, temp.toString());
            }
        }
        else
        {
            // The general branch runs three lookups in a chain: the selector to a Report_Columns
            // COLUMN_ID, that ID to its Report_PickupCols row naming the source table and its key
            // and value columns, and then the key/value pairs of that table. The first pickup row
            // is used, and elementAt(0) throws when the column has no pickup entry.
            int indPer = tab_Column.indexOf(".");
            String tabAlias = tab_Column.substring(0, indPer);
            String colName = tab_Column.substring(indPer + 1, tab_Column.length());
            Criteria crr = new Criteria(new Column("Report_Columns", "TABLE_ALIAS"), tabAlias, QueryConstants.EQUAL);
            Criteria crr1 = new Criteria(new Column("Report_Columns", "COLUMN_NAME"), colName, QueryConstants.EQUAL);
            crr = crr.and(crr1);
            Long resObj = (Long)DBUtilities.getInstance().getResultObject("Report_Columns", crr, "COLUMN_ID");
            Criteria ctr = new Criteria(new Column("Report_PickupCols", "COLUMN_ID"), resObj, QueryConstants.EQUAL);
            Vector vec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Report_PickupCols", ctr);
            Hashtable httb = (Hashtable)vec.elementAt(0);
            String t__name = (String)httb.get("P_TABLENAME");
            String k__name = (String)httb.get("P_KEYCOL");
            String v__name = (String)httb.get("P_VALUECOL");
            Hashtable keyValList = DBUtilities.getInstance().getKeyValueListAsHashtable(t__name, null, k__name, v__name);
            Enumeration ett = keyValList.keys();
            while (ett.hasMoreElements())
            {
                Object eachKey = ett.nextElement();
                String eachValue = (String)keyValList.get(eachKey);
                tm.put(eachValue, eachKey);
            }
        }
        return tm;
    }

    /**
     * Maps a date grouping code to a MySQL DATE_FORMAT pattern. A null code is treated as "1":
     * abbreviated month, unpadded day and four-digit year. Codes "2" and "3" both give month and
     * year, and any other code gives the year only.
     */
    public String getMysqlDateFormat(String dateCode)
    {
        String dateFormat = null;
        if (dateCode == null)
        {
            dateCode = "1";
        }
        if (dateCode.equals("1"))
        {
            dateFormat = "%b %e, %Y";
        }
        else
        {
            if (dateCode.equals("2"))
            {
                dateFormat = "%b %Y";
            }
            else
            {
                if (dateCode.equals("3"))
                {
                    dateFormat = "%b %Y";
                }
                else
                {
                    dateFormat = "%Y";
                }
            }
        }
        return dateFormat;
    }

    /**
     * Runs one aggregate over the rows the given criteria select and returns the single result as
     * a string. It works on a clone of the query so the caller's query keeps its own criteria and
     * select list. The operator keyword picks the aggregate: count, sum, avg, large for maximum,
     * small for minimum.
     */
    public String getArithmeticValues(SelectQueryImpl sql, Criteria new_crit, Column col, String arith_Opr) throws Exception
    {
        SelectQueryImpl sql_o = (SelectQueryImpl)sql.clone();
        sql_o.setCriteria(new_crit);
        Column col_o = null;
        if (arith_Opr.equals("count"))
        {
            col_o = col.count();
        }
        else if (arith_Opr.equals("sum"))
        {
            col_o = col.summation();
        }
        else if (arith_Opr.equals("avg"))
        {
            col_o = col.average();
        }
        else if (arith_Opr.equals("large"))
        {
            col_o = col.maximum();
        }
        else if (arith_Opr.equals("small"))
        {
            col_o = col.minimum();
        }
        sql_o.addSelectColumn(col_o);
        // The query is turned into SQL text here so getOneValue can run it and read back one
        // value.
        String sqlstr_o = RelationalAPI.getInstance().getSelectSQL(sql_o);
        String opr_Value = DBUtilities.getInstance().getOneValue(sqlstr_o);
        return opr_Value;
    }

    /**
     * Adds an ORDER BY on the column named by the gc1 selector, using the table alias, column name
     * and column alias from its Report_Columns row. A sort order of "1" forces ascending; any
     * other value keeps the isAsc1 the caller passed. The column is also added to the select list
     * when selVec is given and does not already contain the selector, so a sorted column is always
     * selected then; with a null selVec it is never added.
     */
    public void addSortColumns(String gc1, String so1, boolean isAsc1, Vector selVec, SelectQueryImpl sql) throws Exception
    {
        if (so1.equals("1"))
        {
            isAsc1 = true;
        }
        Hashtable ht1 = getColumnDetails(gc1);
        String ta = (String)ht1.get("TABLE_ALIAS");
        String co = (String)ht1.get("COLUMN_NAME");
        String ca = (String)ht1.get("COLUMN_ALIAS");
        Column col;

        col = new Column(ta, co, ca);


        SortColumn sortCol = new SortColumn(col, isAsc1);
        sql.addSortColumn(sortCol);
        if (selVec != null && !selVec.contains(gc1))
        {
            sql.addSelectColumn(col);
        }
    }

    /**
     * Builds the criterion for one saved filter. It resolves the selector to its Report_Columns
     * row, turns the operator keyword into a code with getOperator, and shapes the value by
     * COLUMN_TYPE. The result is null when the selector or the operator is null or "0".
     */
    public Criteria getChosenCriteria(String selCr1, String criOpr1, String critValue1, String critHid1) throws Exception
    {
        Criteria cr1 = null;
        Hashtable h1 = getColumnDetails(selCr1);
        if (h1 == null)
        {
            return cr1;
        }
        String ta1 = (String)h1.get("TABLE_ALIAS");
        String ca1 = (String)h1.get("COLUMN_ALIAS");
        String cn1 = (String)h1.get("COLUMN_NAME");
        String ct1 = (String)h1.get("COLUMN_TYPE");

        logger.log(Level.FINE, "selCr1 : {0}, criOpr1 : {1}, critValue1 : {2}, critHid1 : {3}", new Object[]{selCr1, criOpr1, critValue1, critHid1});

        if (selCr1 != null && !selCr1.equals("0"))
        {
            if (criOpr1 != null && !criOpr1.equals("0"))
            {
                int theOpr = getOperator(criOpr1);
                // List columns (type "3") take their values from the hidden comma list, so
                // critHid1 "3,7" becomes an int array {3, 7} matched with the IN or NOT IN code.
                if (ct1.equals("3"))
                {
                    int[] valueList = getArrayList(critHid1);
                    cr1 = new Criteria(new Column(ta1, cn1), valueList, theOpr, false);
                }
                else if (ct1.equals("2"))
                {
                    // Date columns (type "2") expect the value as yyyy-MM-dd and compare it as a
                    // long timestamp from DateTime.dateInLong.
                    Long lg = new Long(DateTime.dateInLong(critValue1, "yyyy-MM-dd"));
                    cr1 = new Criteria(new Column(ta1, cn1), lg, theOpr, false);
                }
                else
                {
                    // Code 2 is the "contains" operator, so the text is wrapped in asterisks:
                    // "disk" becomes "*disk*", a wildcard match anywhere in the value.
                    if (theOpr == 2)
                    {
                        critValue1 = "*" + critValue1 + "*";
                    }
                    cr1 = new Criteria(new Column(ta1, cn1), critValue1, theOpr, false);
                }
            }
        }
        return cr1;
    }

    /**
     * Splits a comma-separated string into ints in order, so "3,7,12" gives {3, 7, 12}. An element
     * that Integer.parseInt cannot read throws NumberFormatException.
     */
    public int[] getArrayList(String valueToBeParsed)
    {
        StringUtil su = new StringUtil();
        Vector vec = su.makeVector(valueToBeParsed, ",");
        int[] valueList = new int[vec.size()];
        for (int kl = 0; kl < vec.size(); kl++)
        {
            String eachEl = (String)vec.elementAt(kl);
            Integer el = Integer.parseInt(eachEl);
            valueList[kl] = el;
        }
        return valueList;
    }

    /**
     * Maps a filter operator keyword to the criteria operator code that getChosenCriteria passes
     * to Criteria. "is" and "is_on" both give 0, "is_in" and "is_not_in" give 8 and 9, and an
     * unknown keyword gives -1.
     */
    public int getOperator(String cOpr)
    {
        int opr = -1;
        if (cOpr.equals("contains"))
        {
            opr = 2;
        }
        else if (cOpr.equals("dn_contain"))
        {
            opr = 3;
        }
        else if (cOpr.equals("is"))
        {
            opr = 0;
        }
        else if (cOpr.equals("is_not"))
        {
            opr = 1;
        }
        else if (cOpr.equals("is_on"))
        {
            opr = 0;
        }
        else if (cOpr.equals("is_before"))
        {
            opr = 7;
        }
        else if (cOpr.equals("is_after"))
        {
            opr = 5;
        }
        else if (cOpr.equals("is_on_before"))
        {
            opr = 6;
        }
        else if (cOpr.equals("is_on_after"))
        {
            opr = 4;
        }
        else if (cOpr.equals("is_in"))
        {
            opr = 8;
        }
        else if (cOpr.equals("is_not_in"))
        {
            opr = 9;
        }
        return opr;
    }

    /**
     * Reverse of getOperator. Code 0 returns "is" because that branch is tested first; codes with
     * no keyword give null.
     */
    public String getOperatorString(int oprValue)
    {
        String opr = null;
        if (oprValue == 2)
        {
            opr = "contains";
        }
        else if (oprValue == 3)
        {
            opr = "dn_contain";
        }
        else if (oprValue == 0)
        {
            opr = "is";
        }
        else if (oprValue == 1)
        {
            opr = "is_not";
        }
        else if (oprValue == 0)
        {
            opr = "is_on";
        }
        else if (oprValue == 7)
        {
            opr = "is_before";
        }
        else if (oprValue == 5)
        {
            opr = "is_after";
        }
        else if (oprValue == 6)
        {
            opr = "is_on_before";
        }
        else if (oprValue == 4)
        {
            opr = "is_on_after";
        }
        else if (oprValue == 8)
        {
            opr = "is_in";
        }
        else if (oprValue == 9)
        {
            opr = "is_not_in";
        }
        return opr;
    }

    /**
     * Returns the ALIASNAME stored in ColumnAliases for one table and column, the same lookup
     * getCorrectedDisplayNames uses, or whatever getResultObject gives when no alias exists.
     */
    public String getCustomFieldDisplayName(String tabName, String colName) throws Exception
    {
        Criteria cr_c11 = new Criteria(new Column("ColumnAliases", "TABLENAME"), tabName, QueryConstants.EQUAL);
        Criteria cr_c12 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), colName, QueryConstants.EQUAL);
        cr_c11 = cr_c11.and(cr_c12);
        return (String)DBUtilities.getInstance().getResultObject("ColumnAliases", cr_c11, "ALIASNAME");
    }

    /**
     * Builds the "alias.column" selector from a column ID, so a row with alias WOS1 and column
     * OWNERID gives "WOS1.OWNERID". elementAt(0) throws when no Report_Columns row has that ID.
     */
    public String getTableColumnFromID(Long colid) throws Exception
    {
        Criteria ct = new Criteria(new Column("Report_Columns", "COLUMN_ID"), colid, QueryConstants.EQUAL);
        Vector vec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Report_Columns", ct);
        Hashtable ht = (Hashtable)vec.elementAt(0);
        String tabAlias = (String)ht.get("TABLE_ALIAS");
        String colName = (String)ht.get("COLUMN_NAME");
        return tabAlias + "." + colName;
    }

    /**
     * Finds where the selector's column sits in a query's select columns. It builds a Column from
     * the row's table alias, name and column alias and compares it with equals; it returns -1 for
     * a null or "0" selector or when nothing matches, otherwise the first matching index.
     */
    public int getColumnIndex(String tab_Column, Column[] cols) throws Exception
    {
        Hashtable htb = getColumnDetails(tab_Column);
        if (htb == null)
        {
            return -1;
        }
        String table_alias = (String)htb.get("TABLE_ALIAS");
        String column_name = (String)htb.get("COLUMN_NAME");
        String column_alias = (String)htb.get("COLUMN_ALIAS");
        Column col = new Column(table_alias, column_name, column_alias);
        for (int p = 0; p < cols.length; p++)
        {
            if (col.equals(cols[p]))
            {
                return p;
            }
        }
        return -1;
    }
    /**
     * Lists a saved report's filters as CriteriaDetails records in row order. One query joins the
     * report's CustomReportFilterColumns rows to ReportCriteria on CRITERIA_ID and to
     * ReportColumnDetails on COLUMN_ID. For each filter row, the column label and criteria name
     * are then found among the fetched rows, with the label translated for the locale where the
     * bundle has it.
     */
    public static Vector getCriteriaFrom( String owner_id, String report_id, Locale loc ) throws Exception
    {
        Vector v = new Vector();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportFilterColumns"));

        String bs1[] = {"CRITERIA_ID"};
        String rf1[]= {"CRITERIA_ID"};
        Join join1 = new Join("CustomReportFilterColumns", "ReportCriteria", bs1, rf1, Join.INNER_JOIN );
        sql.addJoin(join1);

        String bs2[] = {"COLUMN_ID"};
        String rf2[]= {"COLUMN_ID"};
        Join join2 = new Join("CustomReportFilterColumns", "ReportColumnDetails", bs2, rf2, Join.INNER_JOIN );
        sql.addJoin(join2);

        Column column1 = new Column("CustomReportFilterColumns", "REPORTID");
        Criteria cri = new Criteria(column1, report_id, QueryConstants.EQUAL);

        sql.setCriteria(cri);

        sql.addSelectColumn(new Column("CustomReportFilterColumns", "FILTERID"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "REPORTID"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "MATCH_TYPE"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "VALUE"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "COLUMN_ID"));
        sql.addSelectColumn(new Column("CustomReportFilterColumns", "CRITERIA_ID"));

        sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
        sql.addSelectColumn(new Column("ReportColumnDetails", "DISPLAY_NAME"));
        sql.addSelectColumn(new Column("ReportCriteria", "CRITERIA_ID"));
        sql.addSelectColumn(new Column("ReportCriteria", "CRITERIA_NAME"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportFilterColumns"))
        {
            SDResourceBundle bnd = new SDResourceBundle( loc );
            Iterator it = dObject.getRows("CustomReportFilterColumns");
            CriteriaDetails cd = null;
            String col_id = null;
            String cri_id = null;
            Column col = null;
            Criteria c = null;
            String col_name = null;
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                cd = new CriteriaDetails();
                col_id = userRow.get("COLUMN_ID").toString();
                cri_id = userRow.get("CRITERIA_ID").toString();
                cd.MATCH_TYPE = userRow.get("MATCH_TYPE").toString();
                cd.VALUE = userRow.get("VALUE").toString();
                cd.COLUMN_ID = userRow.get("COLUMN_ID").toString();
                cd.CRITERIA_ID = userRow.get("CRITERIA_ID").toString();
                col = new Column("ReportColumnDetails", "COLUMN_ID" );
                c = new Criteria( col, col_id, QueryConstants.EQUAL );
                // Matches within the fetched ReportColumnDetails rows; if none matches,
                // COLUMN_NAME stays unset.
                Iterator it1 = dObject.getRows("ReportColumnDetails", c );
                if (it1.hasNext())
                {
                    Row userRow1 = (Row) it1.next();
                    col_name = userRow1.get("DISPLAY_NAME").toString();
                    try
                    {
                        // When the bundle lacks the key, the catch keeps the stored display name
                        // unchanged.
                        cd.COLUMN_NAME = bnd.getString(col_name);
                    }
                    catch (Exception e)
                    {
                        cd.COLUMN_NAME = col_name;
                    }
                }    
                col = new Column("ReportCriteria", "CRITERIA_ID" );
                c = new Criteria( col, cri_id, QueryConstants.EQUAL );
                Iterator it2 = dObject.getRows("ReportCriteria", c );
                if( it2.hasNext() )
                {
                    Row userRow1 = (Row) it2.next();
                    cd.CRITERIA_NAME = userRow1.get("CRITERIA_NAME").toString();
                }    
                v.add( cd );
            }
        }
        return v;
    }

    /**
     * Returns the query filter columns as COLUMN_ID string to ALIAS, in row order. With
     * filter_by_date_column, only columns whose type name is java.util.Date are kept; colids
     * limits the result to those IDs; with neither, every QueryFilterColumn row is returned.
     */
    public static HashMap getFilterColumns(boolean filter_by_date_column, String[] colids) throws Exception
    {
        HashMap hash = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl( new Table("QueryFilterColumn")) ;

        String bs1[] = {"TYPE_ID"};
        String rf1[]= {"TYPE_ID"};
        // A left join keeps columns that have no RDTDefinition row when no date filter is set; the
        // date filter itself then drops them, because their TYPE_NAME is null.
        Join join2 = new Join("QueryFilterColumn", "RDTDefinition", bs1, rf1, Join.LEFT_JOIN );
        sql.addJoin(join2);

        Column column1 = null;
        Criteria cri = null;
        if( filter_by_date_column ){
            column1 = new Column( "RDTDefinition", "TYPE_NAME" );
            cri = new Criteria(column1, "java.util.Date", QueryConstants.EQUAL);
        }
        if( colids != null )
        {
            column1 = new Column( "QueryFilterColumn", "COLUMN_ID" );
            if( cri == null ){
                cri = new Criteria( column1, colids, QueryConstants.IN );
            }
            else{
                // The literal 8 stands where the branch above uses QueryConstants.IN for the same
                // column, and is the code getOperator gives "is_in", so this ANDs the ID list onto
                // the date filter.
                cri = cri.and( column1, colids, 8 );
            }
        }    
        if( cri != null ){
            sql.setCriteria(cri);
        }

        sql.addSelectColumn(new Column("QueryFilterColumn", "COLUMN_ID"));
        sql.addSelectColumn(new Column("QueryFilterColumn", "ALIAS"));

        RelationalAPI.getInstance().getSelectSQL( sql );
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("QueryFilterColumn"))
        {
            Iterator it = dObject.getRows("QueryFilterColumn");
            while (it.hasNext())
            {
                Row userRow = (Row) it.next();
                hash.put(userRow.get("COLUMN_ID").toString(), userRow.get("ALIAS"));
            }
        }
        return hash;
    }    
    /**
     * Returns the NAME of the first QueryFilterColumn row with the given ID that belongs to a main
     * query or, when mainReportColumnOnly is false, to a sub-query. It returns null when no row
     * qualifies.
     */
    public static String getColumnName(String column_id, boolean mainReportColumnOnly) throws Exception
    {
        String column_name = null;
        SelectQueryImpl sql = new SelectQueryImpl( new Table("QueryFilterColumn")) ;

        Column column1 = new Column( "QueryFilterColumn", "COLUMN_ID" );
        Criteria cri = new Criteria(column1, column_id, QueryConstants.EQUAL );
        if( mainReportColumnOnly ){
            // Code 1, which getOperator assigns to "is_not", is compared with null, so only rows
            // with a QUERYID are kept; the else branch does the same with SUBQUERYID.
            cri = cri.and( new Column( "QueryFilterColumn", "QUERYID"), null, 1 );
        }
        else{
            cri = cri.and( new Column( "QueryFilterColumn", "SUBQUERYID"), null, 1 );
        }
            sql.setCriteria(cri);

        sql.addSelectColumn(new Column("QueryFilterColumn", "COLUMN_ID"));
        sql.addSelectColumn(new Column("QueryFilterColumn", "NAME"));

        RelationalAPI.getInstance().getSelectSQL( sql );
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("QueryFilterColumn"))
        {
            Iterator it = dObject.getRows("QueryFilterColumn");
            if (it.hasNext())
            {
                Row userRow = (Row) it.next();
                column_name = (String)userRow.get("NAME");
            }
        }
        return column_name;
    }
    /**
     * Deletes the CustomReport_Details rows whose REPORTID equals the given ID and returns
     * deleteRecord's result. The ID is parsed as a Long first, so a non-numeric string throws
     * NumberFormatException before anything is deleted.
     */
    public boolean deleteReport( String reportId )throws Exception
    {
        Long lg = new Long( reportId );
        Criteria ct=new Criteria(new Column("CustomReport_Details","REPORTID"),lg,QueryConstants.EQUAL);
        return DBUtilities.getInstance().deleteRecord(ct);
    }
}
