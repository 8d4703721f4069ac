/*
 * Converts a query DataSet into a JSON object whose data array holds one object per row, keyed by
 * column name, using a single lazily created instance shared through getTransformer.
 */
package com.calvodex.servicedesk.reports.utils;

import com.adventnet.ds.query.DataSet;
import com.adventnet.servicedesk.common.StringUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryAPITransformer implements SDQueryExecutor.SDDataSetTransformer<JSONObject> {

    private static QueryAPITransformer transformer;

    private QueryAPITransformer(){

    }
    public static QueryAPITransformer getTransformer()
    {
        if(transformer == null)
        {
            transformer = new QueryAPITransformer();
        }
        return transformer;
    }

    @Override
    public JSONObject transform(DataSet ds) throws SQLException {
        JSONArray reportArray = new JSONArray();

        int count =  ds.getColumnCount();
        while(ds.next())
        {
            JSONObject columnJson = new JSONObject();
            // DataSet columns are 1-based. String values pass through getUnHTMLTrimmedString with
            // -1, other values go in as they are, and since org.json removes a key put with a null
            // value, null columns are absent from the row object.
            for (int i = 1; i <= count; i++) {
                if(ds.getValue(i) != null && ds.getValue(i) instanceof String)
                    columnJson.put(ds.getColumnName(i), StringUtil.getInstance().getUnHTMLTrimmedString((String) ds.getValue(i),-1));
                else
                    columnJson.put(ds.getColumnName(i), ds.getValue(i));
            }
            reportArray.put(columnJson);
        }
        return new JSONObject().put("data", reportArray);
    }
}
