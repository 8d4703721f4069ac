/*
 * Answers the GET convenience operation "get_variables_list" with a flat list of global variable
 * keys, each paired with its group name, and passes every other request to AdminEntityHandler.
 * Internal groups are skipped. Encrypted variables are left out unless the input JSON's "for" is
 * "webhooks", in which case every variable of each non-internal group is listed. All rows come
 * from one joined data object fetched once per request.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.servicedesk.common.util.GlobalVariablesUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalVariableGroupHandler extends AdminEntityHandler {

	public GlobalVariableGroupHandler(Entity entity) {
		super(entity);
	}

	
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {

		EntityOperation operation = apiRequest.operation;
		String operationName = apiRequest.convenienceOperationName;
		EntityOrRelationshipResponse response = null;
		EntityMessages message = new EntityMessages();  
		if (EntityOperation.GET.equals(operation))
		{
			JSONArray variablesList = new JSONArray();
			// One joined data object holds both group and variable rows; the loops below filter it
			// in memory rather than querying per group.
			DataObject gvJoinDO = GlobalVariablesUtil.getGVJoinDataObj();
			Row currentGroupRow = null, currentVariableRow = null;
			String currentGroupStr = null, currentVariableStr = null;
			Long currentGroupId = null;
			if("get_variables_list".equalsIgnoreCase(operationName))    /* No I18N */
			{

				JSONObject gv = null;
				// With no group rows the loop is skipped, and an empty list with count zero is
				// still returned.
				if (gvJoinDO.size("GlobalVariableGroup") > 0)
				{
					// On iterating non-internal variable group rows
					for (Iterator groupIter = gvJoinDO.getRows("GlobalVariableGroup", new Criteria(Column.getColumn("GlobalVariableGroup", "ISINTERNAL"), false, QueryConstants.EQUAL)); groupIter.hasNext();)
					{
						currentGroupRow = (Row) groupIter.next();
						currentGroupStr = (String) currentGroupRow.get("NAME");
						currentGroupId = (Long) currentGroupRow.get("GROUPID");
						// Non-encrypted variable rows of the current group
						Iterator gvIter = gvJoinDO.getRows("GlobalVariable", new Criteria(Column.getColumn("GlobalVariable", "GROUPID"), currentGroupId, QueryConstants.EQUAL).and((Criteria) (new Criteria(Column.getColumn("GlobalVariable", "IS_ENCRYPTED"), false, QueryConstants.EQUAL))));
						// Webhooks get every variable of the group, encrypted ones included
						if (apiRequest.inputData.getInputJSON() != null && apiRequest.inputData.getInputJSON().optString("for").equalsIgnoreCase("webhooks"))
						{
							// Replaces the filtered iterator built above, dropping the
							// IS_ENCRYPTED condition but keeping the group match.
							gvIter = gvJoinDO.getRows("GlobalVariable", new Criteria(Column.getColumn("GlobalVariable", "GROUPID"), currentGroupId, QueryConstants.EQUAL));
						}
						while (gvIter.hasNext())
						{
							currentVariableRow = (Row) gvIter.next();
							currentVariableStr = (String) currentVariableRow.get("VARIABLEKEY");
							gv = new JSONObject();
							// Each entry is an object with "variable" set to VARIABLEKEY and
							// "group" set to the group NAME; a group with three matching variables
							// adds three entries carrying the same group name.
							gv.put("variable", currentVariableStr);
							gv.put("group", currentGroupStr);
							variablesList.put(gv);
						}
					}

				}

				// The count passed is the number of entries built, since the whole list is
				// returned in one response.
				response = new ListResponse("global_variables_list", variablesList, new ListInfo(), message, variablesList.length(), false);
				return new APIResult(response);
			}
			
		}

		// Non-GET operations, and GET requests with any other convenience name, fall through to
		// the base handler.
		return super.handleOperation(apiRequest);
	}
}
