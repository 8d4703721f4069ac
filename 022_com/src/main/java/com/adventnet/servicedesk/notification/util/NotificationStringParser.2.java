package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.TimeFormat;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationStringParser {
    private static Logger logger = Logger.getLogger(NotificationStringParser.class.getName());
    
    private String[] dat = {"CREATEDTIME","COMPLETEDTIME", "DUEBYTIME", "SOLD_DATE", "FR_DUETIME", "FROM_DATE", "TO_DATE", "HOURS_REMAINING", "HOURS_USED", "STARTTIME","ENDTIME","CREATEDTIME","LASTUPDATEDTIME", "NOTESDATE", "NOTIFICATIONDATE"};

    private boolean isDateColumn(String columnName){
        for(int i=0;i<dat.length;i++){
                if(dat[i].equals(columnName)){
                    return true;
                }
        }
        // Any column whose name contains UDF_DATE counts as a date, in addition to the names in
        // the list.
        if(columnName != null && columnName.indexOf("UDF_DATE") >= 0){
            return true;
        }
        return false;
    }

    private String getParsedString(DataObject dataObject, String optionType) throws Exception{
        return getParsedString(dataObject, optionType, null);
    }

    private String getParsedString(DataObject dataObject, String optionType, String resetUrl) throws Exception{
        return getParsedString(dataObject, optionType, resetUrl, false);
    }

    private String getParsedString(DataObject dataObject, String optionType, String resetUrl, boolean isConversation) throws Exception{
        return getParsedString(dataObject, optionType, resetUrl, isConversation, false);
    }

    private String getParsedString(DataObject dataObject, String optionType, String resetUrl, boolean isConversation, boolean isNotification) throws Exception{
        String temp = "";
        // When isConversation is true, isNotification is ignored.
        if(isConversation){
            temp = getColumnForOption(optionType, resetUrl,true);
        }
        else if(isNotification){
            temp = getColumnForOption(optionType, resetUrl, false, true);
        }
        else{
            temp = getColumnForOption(optionType, resetUrl, false);
        }
        //For finding correct value depending on type
        temp = getValue(dataObject,temp);

        logger.log(Level.FINE,"Input String : {0}, parsed String {1}", new Object[]{optionType,temp});
        return temp;
    }

    private String getValue(DataObject dataObject, String tableColumn) throws Exception{
        logger.log(Level.FINE,"Table name, data object : {0} : {1}", new Object[]{tableColumn,dataObject});
        // A "_Table#" prefix marks a literal value: the text after the marker is returned
        // unchanged, before the data object is consulted, so "_Table#abc" gives "abc".
        if(tableColumn.startsWith("_Table#")){
            String[] url = tableColumn.split("_Table#");
            String urlValue = url[1];
            return urlValue;
        }

        if(dataObject == null || tableColumn == null){
            return "";
        }

        // A reference is split at its first dot, so "WorkOrder.TITLE" reads column TITLE of table
        // WorkOrder; text without a dot is returned as it stands.
        int index = tableColumn.indexOf(".");
        if (index == -1) {
            return tableColumn;
        }

        String table = tableColumn.substring(0, index);
        String column = tableColumn.substring(index + 1);
        String returnValue = "";

        try {

            if (dataObject.containsTable(table)) {
                Object obj = null;
                if (("WorkOrder_Recipients".equals(table) || "Conversation_Recipients".equals(table)) && ("To".equals(column) || "Cc".equals(column))) {
                    Criteria c = null;
                    if ("To".equals(column)) {
                        c = new Criteria( new Column(table, "TO_CC_BCC"), "TO", 0);
                    }
                    else if ("Cc".equals(column)) {
                        c = new Criteria( new Column(table, "TO_CC_BCC"), "CC", 0);
                    }
                    // The matching recipient rows are joined with bare commas, as in "a@x,b@y"; no
                    // rows give "".
                    Iterator it = dataObject.getRows(table,c);
                    boolean isFirst = true;
                    while (it.hasNext()) {
                        Row r = (Row) it.next();
                        String emailValue = (String) r.get(3);
                        if (!isFirst) {
                            returnValue = returnValue + ",";
                        }
                        returnValue = returnValue + emailValue;
                        isFirst = false;
                    }
                }
                else if (("WorkOrder_Fields".equals(table) || "Solution_Fields".equals(table)) && column.indexOf("UDF_") == 0) {
                    // A UDF_ column is read only if the first row has that column; otherwise the
                    // result stays "".
                    Row r = dataObject.getFirstRow(table);
                    List Columns = r.getColumns();
                    if(Columns.contains(column)) {  //checking if column exists
                        obj = dataObject.getFirstValue(table, column);
                    }
                }
                else {
                    obj = dataObject.getFirstValue(table, column);
                }

                // A missing value or a missing table yields "" rather than null.
                if (obj != null) {
                        // Date-like values are formatted for the current user: the two HOURS_
                        // columns with TimeFormat, SOLD_DATE as a date only, and the rest as date
                        // and time.
                        if(isDateColumn(column)){
                            Long userID = ServiceDeskUtil.getInstance().getUserId();
                            if("HOURS_REMAINING".equals(column) || "HOURS_USED".equals(column)){
                                obj = TimeFormat.format((Long)obj);
                            }
                            else if("SOLD_DATE".equals(column)){
                                obj = ServiceDeskUtil.getDateAsString(userID,new Long(obj.toString()), "-");
                            }
                            else{
                                obj = ServiceDeskUtil.getTimeAsString(userID,new Long(obj.toString()), "-");
                            }
                        }
                   returnValue = obj.toString();
                }
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Exception while fetching value.", e);
        }
                 return returnValue;    
    }
}
