/*
 * Serves the reports API by listing report folders, each with the reports filed in it, to admin
 * users only. performOperation hands the form to reportsHandler. reportsHandler checks the
 * operation and role, then calls getReports, which turns list_info into a sort order and filter
 * and runs one joined query. It then groups the fetched rows per folder into the JSON reply.
 * Results and status messages are written onto the form, not returned.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.reports;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDPAPIReportsExecutor extends SDPAPIV2ModuleExecutor
{
    
	private static Logger logger = Logger.getLogger(SDPAPIReportsExecutor.class.getName());
	/**
	 * Builds the status message forms that reportsHandler attaches to the form.
	 */
	private static MessageUtil messageUtil = MessageUtil.getInstance();

    public boolean skipModuleIDCheck()
        throws Exception
    {
        return true;
    }

    public SDPAPIReportsExecutor(SDPAPIForm apiForm)
    {
        super(apiForm);
    }

    public Object performOperation()
        throws SDPAPIException, Exception
    {
		// The reply travels back through the output and status added to apiForm, so the return
		// value carries nothing.
		reportsHandler(apiForm);
		return null;
    }

    public String[] getDefaultFields()
    {
        String defaultFields[] = new String[0];
        return defaultFields;
    }

    public String getSingularModuleName()
        throws Exception
    {
        return "reports";
    }

    private void reportsHandler(SDPAPIForm apiForm)
        throws Exception
    {
        logger.log(Level.INFO, "Inside reportshandler function of SDPAPIReportsExecutor ");
		// Holds the localized module label, which is filled into both the success and the error
		// message.
		List paramsList = new LinkedList();
		Long userID = ServiceDeskUtil.getInstance().getLoginId();
        SDResourceBundle bnd = new SDResourceBundle(userID);
		paramsList.add(bnd.getString("api.reports"));
		// Only GET_ALL is handled; for any other operation no output or status is added here.
		if ("GET_ALL".equals(apiForm.getOperationName()))
		{	
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))//only admin user will be allowed to fetch the reports information
			{
				JSONObject searchCriteria = new JSONObject();
                JSONObject listInfoJson = apiForm.getListInfoJson();
                List requiredFields = apiForm.getFieldsRequired();
                if(requiredFields.isEmpty())
                {
                	requiredFields = new ArrayList();
                }
                // getReports reads only list_info from this object; fields_required is carried
                // along unread.
                searchCriteria.put("list_info", listInfoJson);
                searchCriteria.put("fields_required", requiredFields);
                try
                {
                    JSONObject reports = getReports(searchCriteria);
                    apiForm.addOutput(reports);
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", paramsList));				
                }
                catch(Exception e)
                {
                    // Any failure inside getReports arrives here as a RuntimeException and becomes
                    // an error status instead of reaching the caller.
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.fetched.error", paramsList));
                }
			}
			else
			{
				// Non-admin callers get an authorization error status and no output.
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
			}
		}
    }

    /**
     * Lists the API sort fields getReports accepts, each as a table and column pair; only name and
     * id are present.
     */
    private Map getAPIAttributeToDBAttributeMap()
    {
        Map apiToDbAttr = new HashMap();
        apiToDbAttr.put("name", new String[] {
            "CustomReport_Folder", "FOLDER_NAME"
        });
        apiToDbAttr.put("id", new String[] {
				"CustomReport_Folder", "FOLDER_ID"
		});
        
        return apiToDbAttr;
    }

	private JSONObject getReports(JSONObject filterCriteria)
	{
		JSONObject query_reports = new JSONObject();
		try
		{
			JSONObject listInfo = new JSONObject();
			// Without list_info an empty object is used, so every default below applies.
			if(filterCriteria.has("list_info"))
            {
                listInfo = filterCriteria.getJSONObject("list_info");
            }
            String sortColumnTable = "CustomReport_Folder";
            String sortColumn = "FOLDER_NAME";
            // Sorting defaults to folder name ascending; only a sort_order of exactly "D" switches
            // to descending.
            Boolean sortAscOrder = new Boolean(true);
            Map apiToDbAttrMap = getAPIAttributeToDBAttributeMap();
            if(listInfo.has("sort_order"))
            {
                String sortOrder = listInfo.getString("sort_order");
                if(sortOrder.equals("D"))
                {
                    sortAscOrder = new Boolean(false);
                }
            }
            if(listInfo.has("sort_field"))
            {
                String sortField = listInfo.getString("sort_field");
                // An empty sort_field is treated as name, and written back so the reply shows the
                // field actually used.
                if("".equals(sortField))
                {
                    sortField = "name";
                    listInfo.put("sort_field", sortField);
                }
                // A sort_field other than name or id finds no entry here, so the next line throws
                // and the request ends with the fetched-error status.
                String sortFieldDBDetails[] = (String[])apiToDbAttrMap.get(sortField);
                sortColumnTable = sortFieldDBDetails[0];
                sortColumn = sortFieldDBDetails[1];
            }
			// filter_by defaults to query_reports and is written into list_info when absent, so
			// the reply states the filter applied.
			String filterBy = "query_reports";
			if(listInfo.has("filter_by"))
			{
				filterBy = listInfo.getString("filter_by");
			}
			else
			{
				listInfo.put("filter_by", filterBy);
			}
			Long userId = ServiceDeskUtil.getInstance().getUserId();
            Locale locale = ResourcesUtil.getInstance().getLocale(userId);
			// The bundle uses the current user's locale to translate stored folder and report
			// names.
			SDResourceBundle bnd = new SDResourceBundle(locale);
			JSONArray reportsArr = new JSONArray();
			Table tbl = new Table("CustomReport_Details");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "FOLDER_ID"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID"));
			sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME"));
			sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_ID"));
            SortColumn sc = new SortColumn(new Column(sortColumnTable, sortColumn), sortAscOrder.booleanValue());
            sqi.addSortColumn(sc);
			String[] baseTblCol1 = {"FOLDER_ID"};
			String[] refTblCol1 = {"FOLDER_ID"};
			// Joins each report row to its folder on FOLDER_ID, so one query brings both tables
			// into a single DataObject.
			Join join1=new Join("CustomReport_Details","CustomReport_Folder",baseTblCol1 , refTblCol1, Join.LEFT_JOIN);
			sqi.addJoin(join1);
			DataObject dobj = ResourcesUtil.getInstance().get(sqi);
			// Output is built per folder row; the reports of each folder are picked from this same
			// DataObject, so no further query is built.
			Iterator reportFolderItr = dobj.getRows("CustomReport_Folder");
			while(reportFolderItr.hasNext())
			{
				JSONObject reportCategory = new JSONObject();
				Row reportFolderRow = (Row)reportFolderItr.next();
				String reportFolderName = (String)reportFolderRow.get("FOLDER_NAME");
				Long reportFolderId = (Long)reportFolderRow.get("FOLDER_ID");
				reportCategory.put("id",reportFolderId);
				String userReportFolderName = null;
				try
                {
                    // When the bundle has no entry for the stored name, the lookup throws and the
                    // raw folder name is kept.
                    userReportFolderName = bnd.getString(reportFolderName);
                }
                catch(Exception e)
                {
                    userReportFolderName = reportFolderName;
                }
				reportCategory.put("name",userReportFolderName);
				Criteria reportFolderCrit = new Criteria(Column.getColumn("CustomReport_Details", "FOLDER_ID"), reportFolderId, QueryConstants.EQUAL);
				if(filterBy.equals("query_reports"))
				{
					// With the query_reports filter, only reports whose REPORTTYPE_ID equals 2 are
					// kept; any other filter_by value keeps every report in the folder.
					reportFolderCrit = reportFolderCrit.and(new Criteria(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID"), new Long(2), QueryConstants.EQUAL));
				}
				Iterator reportsItr = dobj.getRows("CustomReport_Details",reportFolderCrit);
				JSONArray reports = new JSONArray();
				while(reportsItr.hasNext())
				{
					Row reportRow = (Row)reportsItr.next();
					Long reportId = (Long)reportRow.get("REPORTID");
					String reportName = (String)reportRow.get("REPORT_NAME");
					JSONObject reportDetails = new JSONObject();
					// Report ids go out as strings, while folder ids are stored as Long.
					reportDetails.put("id",reportId.toString());
					String userReportName = null;
					try
                    {
                        userReportName = bnd.getString(reportName);
                    }
                    catch(Exception e)
                    {
                        userReportName = reportName;
                    }
					reportDetails.put("name",userReportName);
					reports.put(reportDetails);
				}
				reportCategory.put("reports_list", reports);
				// Folders left with no matching reports are dropped from the reply.
				if(reports.length() != 0)
				{
					reportsArr.put(reportCategory);
				}
			}
			// row_count counts folders, not reports. A folder with 3 query reports plus one with
			// none yields a count of 1.
			listInfo.put("row_count", reportsArr.length());
			query_reports.put("reports",reportsArr);
			query_reports.put("list_info",listInfo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Wrapping the failure lets reportsHandler's catch turn it into the error status.
			throw new RuntimeException(e);
		}
		return query_reports;
	}
	
}
