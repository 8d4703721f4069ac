package com.calvodex.servicedesk.sdpapi.v2.framework;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDHttpRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the Util class responsible for handling all SDP API listviews.
 * 
 * Usage:
 * 	SDPAPIListUtil.getInstance().listDispatcher(request, response, apiForm);
 */

public class SDPAPIListUtil
{
	
	/**
	 * apiUtil and apiDeclUtil are assigned only inside getInstance. Obtain the instance through
	 * getInstance, or setModuleExecutorForListView finds apiDeclUtil null.
	 */
	private static SDPAPIListUtil sdpApiListUtil = null;
	private static SDPAPIV2Util apiUtil = null;    			
	private static APIDeclarationsInterface apiDeclUtil = null;
	private static Logger logger = Logger.getLogger(SDPAPIListUtil.class.getName());
	
	/**
	 * Lazy singleton guarded by the class lock. A class configured under "APIListUtil" is
	 * preferred, and the base class is the fallback when none is returned.
	 */
	public static synchronized SDPAPIListUtil getInstance() throws Exception
	{
		if(sdpApiListUtil == null)
		{
			ServiceDeskUtil.getInstance();
			sdpApiListUtil = (SDPAPIListUtil)ServiceDeskUtil.getUtilClassInstance("APIListUtil", null);
			if(sdpApiListUtil == null)
			{
				sdpApiListUtil = new SDPAPIListUtil();
				
			}
			// The helpers are filled only on the first call, together with the singleton.
			apiUtil = SDPAPIV2Util.getInstance();			
			apiDeclUtil = apiUtil.getDeclarationsUtilInstance();			
		}
		return sdpApiListUtil;
	}
	
	/**
	 * This is a cross mapper from API request params to ServiceDesk request params
	 * @param moduleJson : API request parameters
	 * @param listInfoJson : List_info json if exists
	 * @param requestParamMap : Servicedesk mapper
	 * @return
	 * @throws Exception
	 */
	protected Map requestParamCrossMapper(JSONObject moduleJson, JSONObject listInfoJson, Map requestParamMap) throws Exception
	{
		// Only parameters present in moduleJson are copied, keyed by their mapped server name. For
		// example, mapping {"a":"b"} with input {"a":1} gives {"b":1, "getasjson":true}. filter
		// and search_string keep their names.
		Map requestParamForWrapper = new HashMap();
	
		Iterator iter =  requestParamMap.keySet().iterator();
		while(iter.hasNext())
		{
			String requestParamName = (String)iter.next();
			if(moduleJson.has(requestParamName))
			{
				requestParamForWrapper.put(requestParamMap.get(requestParamName), moduleJson.get(requestParamName));
			}
		}
		
		if(listInfoJson.has("filter"))
		{
			requestParamForWrapper.put("filter",listInfoJson.get("filter"));
		}
		if(listInfoJson.has("search_string"))
		{
			requestParamForWrapper.put("search_string",listInfoJson.get("search_string"));
		}
		requestParamForWrapper.put("getasjson",true);
		
		return requestParamForWrapper;
	}
	
	/**
	 * This function is used to populate all necessary parameters in the viewcontext.like viewsize,index etc; 
	 * @param viewCtx
	 * @param listInfoJson : List_info JSON
	 * @param moduleJson : API entity inputs
	 * @param apiForm : SDPAPIForm
	 * @throws Exception
	 */
	private void populateViewContextParameters(ViewContext viewCtx, JSONObject listInfoJson, JSONObject moduleJson, SDPAPIForm apiForm) throws Exception
	{
		
		//Set viewsize & index parameters for viewcontext to query result
		viewCtx.setStateParameter("_TL",listInfoJson.get("total_count").toString());
		// listInfoJson must contain total_count, start_index, row_count, search_fields, sort_field
		// and sort_order, or get throws. getDefaultListInfo supplies every one of them.
		viewCtx.setStateParameter("_FI",listInfoJson.get("start_index").toString());
		viewCtx.setStateParameter("_PL",listInfoJson.get("row_count").toString());
		
		//Set necessary fields for viewcontext
		List fieldsRequired = apiForm.getFieldsRequired();
		// List.toString gives the bracketed form, so ["id","subject"] becomes "[id, subject]".
		viewCtx.setStateParameter("req_columns",fieldsRequired.toString());
		viewCtx.updateStateParameter("req_columns",fieldsRequired.toString());
		
		Map clientToServerParamMap = apiForm.getModuleExecutor().getListClientToServerParamMappings();
		
		//Populate the search parameters for the viewcontext  
		if(!"".equals(listInfoJson.get("search_fields")))
		{
			
			// An empty string means no search, as in getDefaultListInfo. Any other value must be a
			// JSONObject, or this cast throws.
			JSONObject search = (JSONObject) listInfoJson.get("search_fields");
			String searchcolumns = "";
			String searchvalues = "";
			
			Iterator keys =  search.keys();
			while(keys.hasNext())
			{
				String key = (String)keys.next();
				if(clientToServerParamMap.get(key) == null)
				{
					continue;
				}
				searchcolumns = searchcolumns + clientToServerParamMap.get(key) + ",";
				// Commas inside a value become &#44; because the pairs are joined with commas.
				// addSearchColumns reverses this. Columns and values are built in the same loop,
				// so they stay aligned. A key with no mapping is skipped.
				searchvalues = searchvalues + search.getString(key).replaceAll(",", "&#44;") + ",";
			}
			
			//Trimming last "," from search params
			if(searchcolumns.length() > 0)
			{
				// The length guard keeps an empty search object from reaching substring(0, -1).
				// Example: "a&#44;b,open," becomes "a&#44;b,open".
				viewCtx.setStateParameter("SEARCH_VALUE",searchvalues.substring(0, searchvalues.length()-1));
				viewCtx.setStateParameter("SEARCH_COLUMN",searchcolumns.substring(0, searchcolumns.length()-1));
			}
		}
		
		//Populate sort params to viewcontext
		if(!"".equals(listInfoJson.get("sort_field")))
		{
			// A sort field with no mapping stores null.
			viewCtx.setStateParameter("_SB",clientToServerParamMap.get(listInfoJson.get("sort_field")));	
		}
		// Only "D" or "Desc" in any case sorts descending. Anything else, including a missing
		// value, sorts ascending.
		String sortOrder = "D".equalsIgnoreCase((String)listInfoJson.get("sort_order")) || "Desc".equalsIgnoreCase((String)listInfoJson.get("sort_order")) ? "D" : "A";
		viewCtx.setStateParameter("_SO",sortOrder);
	}
	
	/**
	 * This is the main driver function of the API ListUtil.
	 * 1. Sets the correct list details
	 * 2. Calls the module executor associated with this operation
	 * 3. Calls the corresponding action class of the list.
	 * 4. Calls the response construction function.
	 * @param request
	 * @param response
	 * @param apiForm
	 * @throws Exception
	 */
	public void listDispatcher(HttpServletRequest request, HttpServletResponse response, SDPAPIForm apiForm) throws Exception
	{
		// requestParamMap and ccViewName come from the executor on the form before
		// setModuleExecutorForListView may replace it. Every later step uses the replacement.
		Map requestParamMap = apiForm.getModuleExecutor().getRequestParamMapping();
		// Only the first entity input is used. An empty array maps no parameters.
		JSONObject inputJson = apiForm.getEntityInputArray().length() > 0 ? apiForm.getEntityInputArray().getJSONObject(0) : new JSONObject(); 
		String ccViewName = apiForm.getModuleExecutor().getListDispatchMapping();
		JSONObject listInfoJson = apiForm.getListInfoJson();
		
		//Setting module executor for the listview
		setModuleExecutorForListView(apiForm, ccViewName);
		
		//Cross mapping
		Map requestParamsForWrapper = requestParamCrossMapper(inputJson,listInfoJson,requestParamMap);
		// The wrapper exposes the cross-mapped values as request parameters to the view context
		// built from it.
		HttpServletRequest requestWrapper = new SDHttpRequestWrapper(request, requestParamsForWrapper);
		ViewContext viewCtx = ViewContext.getViewContext(ccViewName, ccViewName, requestWrapper);
		apiForm.setViewContext(viewCtx);
		
		populateViewContextParameters(viewCtx,listInfoJson,inputJson,apiForm);
		
		requestWrapper.setAttribute("apiForm", apiForm);
		
		String viewController = getControllerClass(ccViewName);
		
		// ServiceDeskException is the controlled exit from getListviewJSON. Output and success
		// status are then skipped, but the response is still constructed. Other exceptions skip
		// response construction.
		try
		{
		//Execute and construct the response JSON
		apiForm.addOutput(getListviewJSON(viewController,apiForm));
		//Adding SuccessStatus
		apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("success", "sdp.api.getall.success"));	
		}
		catch(ServiceDeskException e)
		{
			// Controlled exit; the failure status is already set on the form
		}
		
		SDPAPIResponseConstructor.getInstance().invokeResponseConstruction(apiForm);
		
	}
	
	/**
	 * This function is used to construct the response JSON from the ListUtil Action classes.
	 * @param viewController
	 * @param apiForm
	 * @return
	 * @throws Exception
	 */
	private JSONObject getListviewJSON(String viewController, SDPAPIForm apiForm) throws Exception
	{
		
		ViewContext viewCtx = apiForm.getViewContext();
		//Retrieving the action class from the viewname defined
		Class controllerClass = Class.forName(viewController);
		
		// The configured controller must be an SDTableRetrieverAction with an accessible
		// no-argument constructor.
		SDTableRetrieverAction sdTableRetrieverAction = (SDTableRetrieverAction)controllerClass.newInstance();
		
		//Fetching select query object from the action class
		SelectQuery listViewQuery = sdTableRetrieverAction.fetchQueryForAPI(viewCtx);
		
		
		//Validations for the User to view the list data
		List statusList = (List)apiForm.getOperationalStatus().get("0");
		// Any status of type operation_failed under key "0" aborts before the table model is
		// loaded.
		if(statusList != null)
		{
			
			for(int i=0; i<statusList.size(); i++)
			{
				StatusMessageForm statusForm = (StatusMessageForm)statusList.get(i);
				if("operation_failed".equals(statusForm.getStatusType()))
				{
					logger.log(Level.INFO, "Auth error while fetching get_all API");
					//For Controlled Exit from request
					throw new ServiceDeskException();
				}
			}
		}
		
		//Return object initialisation
		JSONObject finalJSON = new JSONObject();
		JSONArray viewData = new JSONArray();
		JSONArray finalJsonArray = new JSONArray();
		JSONObject reqJsonParams = null;
		ArrayList<Long> primaryKeyColumnList = new ArrayList();
		
		//Getting all server parameters to client parameters mapping
		Map<String, String> serverToClientParamMap = apiForm.getModuleExecutor().getListServerToClientParamMap();
		//Manipulated field list
		ArrayList<String> manipulatedListViewColumn = apiForm.getModuleExecutor().getManipulatedListViewColumn();
		//Fields Required for the output JSON
		List fieldsRequired = apiForm.getFieldsRequired();
		HttpServletRequest request = apiForm.getHttpRequest();
		
		CVTableModelImpl cvTableModel = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(listViewQuery);
		
		//Setting necessary params for viewcontext
		viewCtx.setStateParameter("_TL",cvTableModel.getTotalRecordsCount());
		viewCtx.setStateParameter("_FI",cvTableModel.getStartIndex());
		viewCtx.setStateParameter("_TI",cvTableModel.getEndIndex());
		viewCtx.setStateParameter("_PL",cvTableModel.getRowCount());
		
		//Getting list of column names from the cvtablemodel
		List<String> columnNameList = Arrays.asList(CVTableModelImpl.getColumnNames(cvTableModel.getColumns()));
		
		
		// Rows stay index-aligned. viewData holds every mapped column for manipulation, while
		// finalJsonArray holds only requested, non-manipulated fields.
		for(int i=0;i<cvTableModel.getRowCount();i++)
		{
			JSONObject viewDataJson = new JSONObject();
			JSONObject finalJsonRow = new JSONObject();
			for(Map.Entry<String, String> entry : serverToClientParamMap.entrySet())
			{
				String columnAlias = entry.getKey();
				//Check if the required column is in the resultset
				if(columnNameList.contains(columnAlias))
				{
					String attributeName = entry.getValue();
					Object value = cvTableModel.getValueAt(i, columnNameList.indexOf(columnAlias));
					//Constructing viewDataJson for manipulated data fetch
					viewDataJson.put(attributeName, value);
					
					if(attributeName.equals("id"))
					{
						// The id column must hold a Long. One key is added per row, in row order.
						primaryKeyColumnList.add((Long)value);
					}
					
					//Constructing final output json if the field is requested as input parameters
					if(fieldsRequired.contains(attributeName))
					{
						//Do not construct representative value for manipulated fields - It will handled by the ModuleExecutor later
						if(!manipulatedListViewColumn.contains(attributeName))
						{
							//Field value validation for JSON attribute
							if(apiForm.isV2Api())
							{
								finalJsonRow.put(attributeName, value);
							}
							else
							{
								// Only non-V2 responses pass values through
								// validateJsonAttributeValue.
								finalJsonRow.put(attributeName, SDPAPIV2Util.getInstance().validateJsonAttributeValue(value));
							}
							
						}						
					}
					
				}
			}
			viewData.put(viewDataJson);			
			finalJsonArray.put(finalJsonRow);
		}
		
		//Check if manipulated data required
		if(viewData.length() > 0 && isManipulatedColumnsRequired(fieldsRequired,manipulatedListViewColumn))
		{
			//Retrieve Manipulated Data & Construct JSON values
			apiForm.getModuleExecutor().setManipulatedColumnValue(viewData,finalJsonArray,primaryKeyColumnList);
		}
		
		//Preparing list_info for response
		getListInfoForResponse(apiForm);
		
		//Appending custom listview properties set as request attributes
		Enumeration attrs = request.getAttributeNames();
		// If several custom_listViewProps attributes exist, only the last one enumerated is kept.
		// It is appended after the rows, so the array can hold one element more than the rows.
		while (attrs.hasMoreElements())
		{
            String param = attrs.nextElement().toString();
            if(param.startsWith("custom_listViewProps"))
            {
            	reqJsonParams = new JSONObject(request.getAttribute(param).toString());
            }
        }
		if(reqJsonParams != null)
		{
			finalJsonArray.put(reqJsonParams);
		}
		
		finalJSON.put(apiForm.getEntity(), finalJsonArray);
		return finalJSON;
		
	}
	
	/**
	 * This function is used to fetch the Action class controller configured for the viewname
	 * @param ccViewName : Viewname configured for the API
	 * @return
	 * @throws Exception
	 */
	private String getControllerClass(String ccViewName) throws Exception
	{
		// The controller is read from the first WebViewConfig row found for the view name. No row
		// means an exception.
		SelectQueryImpl sql =  new SelectQueryImpl(Table.getTable("ViewConfiguration"));
		Join viewConfigJoin = new Join("ViewConfiguration", "WebViewConfig", new String[]{"VIEWNAME_NO"}, new String[] {"VIEWNAME"}, Join.INNER_JOIN);
		sql.addJoin(viewConfigJoin);
		sql.addSelectColumn(Column.getColumn("ViewConfiguration", "VIEWNAME_NO"));
		sql.addSelectColumn(Column.getColumn("WebViewConfig", "VIEWNAME"));
		sql.addSelectColumn(Column.getColumn("WebViewConfig", "VIEWCONTROLLER"));
		Criteria criteria = new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"),ccViewName,QueryConstants.EQUAL);
		sql.setCriteria(criteria);

		DataObject dob = DataAccessUtil.getInstance().get(sql);
		
		if(dob.containsTable("WebViewConfig"))
		{
			Row row = dob.getFirstRow("WebViewConfig");
			return (String)row.get("VIEWCONTROLLER");
		}
		
		throw new Exception("Viewname not found for given getall API");
		
	}
	/**
	 * Check if manipulated fields are required.
	 * This is required to avoid unnecessary operation.
	 * @param fieldsRequired : Fields required for response output
	 * @param manipulatedListViewColumn : Manipulated fields
	 * @return
	 */
	private boolean isManipulatedColumnsRequired(List fieldsRequired, ArrayList<String> manipulatedListViewColumn)
	{
		// Returns at the first manipulated field found in fieldsRequired. An empty manipulated
		// list gives false.
		for(int i=0; i < manipulatedListViewColumn.size(); i++)
		{
			if(fieldsRequired.contains(manipulatedListViewColumn.get(i)))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * This function is used to set the module executor for the list view based on request mapping
	 * @param apiForm : SDPAPIForm
	 * @param ccViewName : ViewName for the List view
	 * @throws Exception
	 */
	public void setModuleExecutorForListView(SDPAPIForm apiForm, String ccViewName) throws Exception
	{
		
		Map executorMap = apiDeclUtil.getCCNameToModuleNameMap();
		// A view name missing from the map leaves the form's current executor in place.
		if(executorMap.containsKey(ccViewName))
		{
			SDPAPIV2ModuleExecutor moduleExecutor = apiUtil.getV2APIModuleExecutor((String)executorMap.get(ccViewName), apiForm);
			apiForm.setModuleExecutor(moduleExecutor);
		}
		
	}
	
	/**
	 * This function is used to get the list_info JSON which is used for Output response
	 * @param apiForm : SDPAPIForm
	 * @throws Exception
	 */
	public void getListInfoForResponse(SDPAPIForm apiForm) throws Exception
	{
		JSONObject listInfoJson = new JSONObject();
		
		ViewContext viewContext = apiForm.getViewContext();
		
		// start_index is reported as 0 when there are no rows. has_more_rows is true when end is
		// below total, so total 25 and end 10 give true.
		Long start_index = 0L;
		Long end_index = (Long)viewContext.getStateParameter("_TI"); // end index
		Long total_count = (Long)viewContext.getStateParameter("_TL");// total count
		Long row_count = Long.valueOf(viewContext.getStateParameter("_PL").toString());//row_count
		boolean has_more_rows = false;
		
		if(row_count > 0)
		{
			start_index = (Long)viewContext.getStateParameter("_FI");
		}
		if(end_index < total_count)
		{
			has_more_rows = true;
		}
		
		listInfoJson.put("start_index", start_index.toString());
		listInfoJson.put("end_index", end_index.toString());
		listInfoJson.put("has_more_rows", has_more_rows);
		listInfoJson.put("row_count",row_count.toString());
		listInfoJson.put("total_count", total_count.toString());
		listInfoJson.put("page_number",viewContext.getStateParameter("_PN"));
		listInfoJson.put("filter",viewContext.getRequest().getParameter("filter"));
		
		Map clientListParamMap = apiForm.getModuleExecutor().getListServerToClientParamMap();
		// org.json removes the key when the value is null. An unmapped or unset _SB therefore
		// leaves sort_field out, and sort_order is skipped with it.
		listInfoJson.put("sort_field", clientListParamMap.get(viewContext.getStateParameter("_SB")));
		
		if(listInfoJson.has("sort_field"))
		{
			listInfoJson.put("sort_order",viewContext.getStateParameter("_SO"));
		}
		
		addSearchColumns(viewContext, listInfoJson, apiForm.getModuleExecutor().getListServerToClientParamMap());
		
		apiForm.setListInfoJson(listInfoJson);
	}

	 /**
	  * This function is used to populate the search values for search_fields
	  * @param viewContext : Viewcontext
	  * @param listInfoJson : List_info
	  * @param serverToClientParams : Server to Client mapper for the fields.
	  * @throws Exception
	  */
	private void addSearchColumns(ViewContext viewContext, JSONObject listInfoJson, Map serverToClientParams) throws Exception 
	{
		String searchColumns = (String) viewContext.getStateParameter("SEARCH_COLUMN");
		String searchValues = (String) viewContext.getStateParameter("SEARCH_VALUE");
		JSONObject searchJson = new JSONObject();
		// Populating search fields.
		if(searchColumns != null)
		{
			// Splitting on commas is safe because commas in values were stored as &#44;.
			String[] columnNames = searchColumns.split(",");
			String[] columnValues = searchValues.split(",", -1);
			for (int i=0;i<columnNames.length;i++)
			{
				searchJson.put((String)serverToClientParams.get(columnNames[i]), columnValues[i].replaceAll("&#44;", ","));
			}
			listInfoJson.put("search_fields", searchJson);
		}
	}
	
	/**
	 * To construct the default list info will be used when no list_info is sent for the listviews
	 * @return
	 * @throws Exception
	 */
	public JSONObject getDefaultListInfo() throws Exception 
	{

		// These defaults cover every key that populateViewContextParameters reads. The empty
		// sort_field and search_fields mean none.
		JSONObject listInfoJson = new JSONObject();
		
		listInfoJson.put("row_count", "10");
		listInfoJson.put("total_count", "0");
		listInfoJson.put("start_index", "1");
		listInfoJson.put("end_index", "10");
		listInfoJson.put("page_number", "1");
		listInfoJson.put("sort_order","A");
		listInfoJson.put("sort_field","");
		listInfoJson.put("search_fields","");
		return listInfoJson;
	}
	
}
