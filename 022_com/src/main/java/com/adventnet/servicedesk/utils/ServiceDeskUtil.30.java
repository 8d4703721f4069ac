package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.common.StringUtil;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Translates stored criteria between their query form and the JSON form used for display,
 * including the numeric criterion codes on both sides.
 */
public class ServiceDeskUtil {
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    /**
     * Maps a criterion's column to a criterion code string; returns null for any column not
     * listed. Non-UDF columns match by name alone, whatever table alias they carry.
     */
    public String getSelectValue(Criteria crit) throws Exception
    {
        String name = crit.getColumn().getColumnName();
        // The alias is only consulted for UDF_ columns, so those criteria need a non-null table
        // alias.
        String TableName = crit.getColumn().getTableAlias();
        String returnVal = null;
        if(name.equals("EMAILID"))
        {
            returnVal = "1";
        }
        else  if(name.equals("RECIPIENT_EMAIL"))
        {
            returnVal = "2";
        }
        else if(name.equals("TITLE"))
        {
            returnVal = "4";
        }
        else if(name.equals("FULLDESCRIPTION") || name.equals("DESCRIPTION"))
        {
            returnVal = "5";
        }
        else if(name.equals("REQUESTERID"))
        {
            returnVal = "6";
        }
        else if(name.equals("CATEGORYID"))
        {
            returnVal = "10";
        }
        else if(name.equals("SUBCATEGORYID"))
        {
            returnVal = "33";
        }
        else if(name.equals("ITEMID"))
        {
            returnVal = "34";
        }
        else if(name.equals("PRIORITYID"))
        {
            returnVal = "9";
        }
        else  if(name.equals("OWNERID"))
        {
            // OWNERID and TECHNICIANID share code 15, so the code alone cannot tell them apart
            // when read back.
            returnVal = "15";
        }
        else if(name.equals("LEVELID"))
        {
            returnVal = "11";
        }
        else if(name.equals("MODEID"))
        {
            returnVal = "12";
        }
        else if(name.equals("STATUSID"))
        {
            returnVal =  "13";
        }
        else if(name.equals("QUEUEID"))
        {
            returnVal = "14";
        }
        else if(name.equals("TECHNICIANID")) {
            returnVal = "15";
        } else if(name.equals("COMPONENTID")) {
            returnVal = "35";
        }
        else if(name.equals("CUSTOMER_ID"))
        {
            returnVal = "36";
        }
        else if(name.equals("PRODUCT_ID"))
        {
            returnVal = "37";
        }
        else if(name.equals("TIMEZONE_ID"))
        {
            returnVal = "38";
        }
        else if(name.equals("INDUSTRY_ID"))
        {
            returnVal = "39";
        }
        else if(name.equals("COUNTRY"))
        {
            returnVal = "40";
        }
        else if(name.equals("UDF_CHAR1") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "16";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "17";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "18";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "19";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "20";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "21";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "22";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "23";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "24";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "25";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "26";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "27";
        } else if(name.equals("UDF_LONG1") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "28";
        } else if(name.equals("UDF_LONG2") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "29";
        } else if(name.equals("UDF_LONG3") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "30";
        } else if(name.equals("UDF_LONG4") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "31";
        } else if((name.indexOf("UDF_LONG") >= 0 || name.indexOf("UDF_CHAR") >= 0) && TableName.equals("WorkOrder_Fields")) {
            // any other request UDF column is passed through by its column name
            returnVal = name;
        } else if(name.equals("UDF_CHAR1") && TableName.equals("Customer_Fields")) {
            returnVal = "41";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("Customer_Fields")) {
            returnVal = "42";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("Customer_Fields")) {
            returnVal = "43";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("Customer_Fields")) {
            returnVal = "44";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("Customer_Fields")) {
            returnVal = "45";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("Customer_Fields")) {
            returnVal = "46";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("Customer_Fields")) {
            returnVal = "47";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("Customer_Fields")) {
            returnVal = "48";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("Customer_Fields")) {
            returnVal = "49";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("Customer_Fields")) {
            returnVal = "50";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("Customer_Fields")) {
            returnVal = "51";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("Customer_Fields")) {
            returnVal = "52";
        } else if(name.equals("UDF_LONG1") && TableName.equals("Customer_Fields")) {
            returnVal = "53";
        } else if(name.equals("UDF_LONG2") && TableName.equals("Customer_Fields")) {
            returnVal = "54";
        } else if(name.equals("UDF_LONG3") && TableName.equals("Customer_Fields")) {
            returnVal = "55";
        } else if(name.equals("UDF_LONG4") && TableName.equals("Customer_Fields")) {
            returnVal = "56";
        } else if(name.equals("UDF_CHAR1") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "57";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "58";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "59";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "60";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "61";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "62";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "63";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "64";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "65";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "66";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "67";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "68";
        } else if(name.equals("UDF_LONG1") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "69";
        } else if(name.equals("UDF_LONG2") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "70";
        } else if(name.equals("UDF_LONG3") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "71";
        } else if(name.equals("UDF_LONG4") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "72";
        } else if(name.equals("UDF_CHAR1") && TableName.equals("Requester_Fields")) {
            returnVal = "73";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("Requester_Fields")) {
            returnVal = "74";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("Requester_Fields")) {
            returnVal = "75";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("Requester_Fields")) {
            returnVal = "76";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("Requester_Fields")) {
            returnVal = "77";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("Requester_Fields")) {
            returnVal = "78";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("Requester_Fields")) {
            returnVal = "79";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("Requester_Fields")) {
            returnVal = "80";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("Requester_Fields")) {
            returnVal = "81";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("Requester_Fields")) {
            returnVal = "82";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("Requester_Fields")) {
            returnVal = "83";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("Requester_Fields")) {
            returnVal = "84";
        } else if(name.equals("UDF_LONG1") && TableName.equals("Requester_Fields")) {
            returnVal = "85";
        } else if(name.equals("UDF_LONG2") && TableName.equals("Requester_Fields")) {
            returnVal = "86";
        } else if(name.equals("UDF_LONG3") && TableName.equals("Requester_Fields")) {
            returnVal = "87";
        } else if(name.equals("UDF_LONG4") && TableName.equals("Requester_Fields")) {
            returnVal = "88";
        } else if(name.equals("UDF_CHAR1") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "89";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "90";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "91";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "92";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "93";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "94";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "95";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "96";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "97";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "98";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "99";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "100";
        } else if(name.equals("UDF_LONG1") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "101";
        } else if(name.equals("UDF_LONG2") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "102";
        } else if(name.equals("UDF_LONG3") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "103";
        } else if(name.equals("UDF_LONG4") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "104";
        }
        // Null when nothing matched, which later yields a null display text.
        return returnVal;
    }

    /**
     * Turns a criterion code and comma-separated ids into display names joined by "##SCP##";
     * returns null when nothing is looked up.
     */
    public String getCriteriaDisplayValues(String selcrit,String values)throws Exception{
        Vector valueVec = new Vector();
        // A null or empty code, or null values, skips the lookup and gives a null result.
        if((selcrit != null && !"".equals(selcrit)) && values != null){
            Vector vec=strUtil.makeVector(values,",");
            int criteria=-1;
            try{
                // A non-numeric code stays -1, matches no case and so gives a null result.
                criteria=Integer.parseInt(selcrit);
            }
            catch(Exception e){
                logger.log(Level.SEVERE,"criteria is not a int value");
            }
            switch (criteria)
            {
                // Codes 1 to 5 hold free text rather than ids, so no name lookup is done and the
                // result is null.
                case 1: break;
                case 2:break;
                case 3: break;
                case 4: break;
                case 5: break;
                case 6:{
                    valueVec =DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME", vec);
                    break;
                }
                case 8: {
                    valueVec = DBUtilities.getInstance().getResultVector("SystemInfo", null, "WORKSTATIONID", "WORKSTATIONNAME", vec);
                    break;
                }
                case 9:{
                    valueVec =DBUtilities.getInstance().getResultVector("PriorityDefinition", null, "PRIORITYID", "PRIORITYNAME", vec);
                    break;
                }
                case 10:{
                    valueVec =DBUtilities.getInstance().getResultVector("CategoryDefinition", null, "CATEGORYID", "CATEGORYNAME", vec);
                    break;
                }
                case 13:{
                    valueVec =DBUtilities.getInstance().getResultVector("StatusDefinition", null, "STATUSID", "STATUSNAME", vec);
                    break;
                }
                case 34: {
                    valueVec =DBUtilities.getInstance().getResultVector("ItemDefinition", null, "ITEMID", "NAME", vec);
                    break;
                }
                // Same user table as code 6, since code 15 covers both owner and technician.
                case 15:{
                    valueVec =DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME", vec);
                    break;
                }
                case 11:{
                    valueVec =DBUtilities.getInstance().getResultVector("LevelDefinition", null, "LEVELID", "LEVELNAME", vec);
                    break;
                }
                case 12:{
                    valueVec =DBUtilities.getInstance().getResultVector("ModeDefinition", null, "MODEID", "MODENAME", vec);
                    break;
                }
                case 14:{
                    valueVec =DBUtilities.getInstance().getResultVector("QueueDefinition", null, "QUEUEID", "QUEUENAME", vec);
                    break;
                }
                case 33:{
                    valueVec =DBUtilities.getInstance().getResultVector("SubCategoryDefinition", null, "SUBCATEGORYID", "NAME", vec);
                    break;
                }
                case 35:{
                    valueVec =DBUtilities.getInstance().getResultVector("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME", vec);
                    break;
                }
                case 36:{
                    valueVec =DBUtilities.getInstance().getResultVector("AaaOrganization", null, "ORG_ID", "NAME", vec);
                    break;
                }
                case 37:{
                    valueVec =DBUtilities.getInstance().getResultVector("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME", vec);
                    break;
                }
                case 38:{
                    valueVec =DBUtilities.getInstance().getResultVector("TimeZone_Definition", null, "TIMEZONE_ID", "TIMEZONE_NAME", vec);
                    break;
                }
                case 39:{
                    valueVec =DBUtilities.getInstance().getResultVector("Industry_Definition", null, "INDUSTRY_ID", "INDUSTRY_NAME", vec);
                    break;
                }
            }
        }
        logger.log(Level.FINE, " valueVec {0}", valueVec);
        String nameStr = null;
        int siz = valueVec.size();
        // Example: names "High" and "Low" become "High##SCP##Low"; a single name is returned as
        // is.
        if(siz > 0) {
            for(int i=0;i<siz;i++) {
                if(nameStr == null) {
                    nameStr = (String)valueVec.get(i);
                } else {
                    nameStr = nameStr+"##SCP##"+(String)valueVec.get(i);
                }
            }
        }
        return nameStr;
    }
    
    /**
     * Builds the JSON sent for one criterion: "comp" as given, "selcrit" the criterion code,
     * "selcon" the condition code, "values" the plain value(s) and "critTxt" the text to show.
     */
    public JSONObject getCriteriaJsonObject(Criteria crit, String comp,HttpServletRequest request) throws Exception {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("comp", comp);
        String condVal = null;
        String finalVal = null;
        int compVal = crit.getComparator();
        Object obj = crit.getValue();
        String selcrit = getInstance().getSelectValue(crit);
        jsonObj.put("selcrit", selcrit);
        // Single string values arrive with '*' wildcards that are turned into a condition code and
        // stripped from the value.
        if(obj != null && obj instanceof java.lang.String) {
            String value = (String)crit.getValue();
            int firstPerInd = value.indexOf("*");
            int lastPerInd = value.lastIndexOf("*");
            int valLength = value.length();
            // Example for comparator 2: "abc*" gives "abc" with condition 5, "*abc" gives "abc"
            // with 6, and "*abc*" gives "abc" with 1.
            if(compVal == 2) {
                // Only one '*', and it is the last character.
                if(firstPerInd == valLength-1 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(0, firstPerInd);
                    condVal = "5";
                } else if(firstPerInd == 0 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(1, valLength);
                    condVal = "6";
                } else {
                    // Takes the text between the first and last '*'; any '*' in between stays in
                    // the value.
                    finalVal = value.substring(firstPerInd+1,lastPerInd);
                    condVal = "1";
                }
            } else if(compVal == 3) {
                // Comparator 3 uses the same wildcard rules, but the both-ends case maps to
                // condition 2 instead of 1.
                if(firstPerInd == valLength-1 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(0, firstPerInd);
                    condVal = "5";
                } else if(firstPerInd == 0 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(1, valLength);
                    condVal = "6";
                } else {
                    finalVal = value.substring(firstPerInd+1,lastPerInd);
                    condVal = "2";
                }
            } else if(compVal == 0) {
                // For comparators 0 and 1 the string is not copied into finalVal, so "values"
                // stays null and so does critTxt.
                condVal = "3";
            } else if(compVal == 1) {
                condVal = "4";
            }
        } else if(obj != null && obj.getClass().isArray()) {
            // the values are read back from the quoted list inside the criteria's text form
            String vals = crit.toString();
            // Starts the search at index 1 so an opening parenthesis at the very start of the text
            // is skipped. Example: "(WorkOrder.STATUSID IN ('1','2'))" gives "'1','2'" and then
            // "1,2". A value that itself holds a comma or ')' would not survive this parsing.
            int startInd = vals.indexOf("(",1);
            int endInd = vals.indexOf(")");
            vals = vals.substring(startInd+1,endInd);
            String values[] = vals.split(",");
            for(int i=0;i<values.length;i++) {
                String preVal = values[i];
                // Keeps what lies after the first quote and drops the last character, the closing
                // quote: " '2'" becomes "2".
                preVal = preVal.substring(preVal.indexOf("'")+1,preVal.length()-1);
                if(finalVal == null) {
                    finalVal = preVal;
                } else {
                    finalVal = finalVal+","+preVal;
                }
            }
            // List comparators 8 and 9 reuse conditions 3 and 4, the same codes as single-value
            // comparators 0 and 1.
            if(compVal == 8) {
                condVal = "3";
            } else if(compVal == 9) {
                condVal = "4";
            }
        } else if(obj == null) {
            crit.toString();
            // A marker for a null value. It is checked below so the localized not-assigned text is
            // shown instead of a name lookup.
            finalVal = "notAssignedVAL";
            if(compVal == 0) {
                condVal = "3";
            } else if(compVal == 1) {
                condVal = "4";
            }    
        }
        jsonObj.put("selcon", condVal);
        jsonObj.put("values", finalVal);
        String critTxt = null;
        // Any criterion whose value equals this marker text is also shown as not assigned.
        if("notAssignedVAL".equals(finalVal)) {
            critTxt = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned");
        } else {
            critTxt = getCriteriaDisplayValues(selcrit,finalVal);
        }
        jsonObj.put("critTxt",critTxt);
        return jsonObj;
    }
}
