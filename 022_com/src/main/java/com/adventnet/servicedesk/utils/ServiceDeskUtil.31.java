package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.common.StringUtil;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Turns rule conditions held as JSON into query criteria over work order, customer, account,
 * requester and contact fields.
 */
public class ServiceDeskUtil {
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	private StringUtil strUtil = new StringUtil();
	
	/**
	 * Adds to cr one condition read from jsn. selcrit picks the column, either as a numeric code
	 * or as a WorkOrder_Fields UDF name. selcon picks the comparison, and values is a
	 * comma-separated list. The new term is joined with and when isAnd is true, otherwise with or,
	 * and becomes the whole result when cr is null.
	 */
	public Criteria getRuleCriteria(JSONObject jsn,Criteria cr,boolean isAnd)throws Exception{
		String selcrit=null;
		String selcon=null;
		String values=null;
		if(jsn.has("selcrit")){
			selcrit=checkJSONStr(jsn.getString("selcrit"));
		}
		if(jsn.has("selcon")){
			selcon=checkJSONStr(jsn.getString("selcon"));
		}
		
		if(jsn.has("values")){
			values=checkJSONStr(jsn.getString("values"));
		}
		
		Vector chkbxvector = new Vector();
		int prop = -1;
		Criteria nwCrit = null;
		Column column = null;
		
		// Values may arrive as the literal text "null". That, or an empty string, skips all work
		// and returns cr as passed in, possibly null.
		if(values!=null && !values.equals("") && !"null".equals(values)){
			try{
				// A column name such as "UDF_CHAR3" fails to parse and leaves prop at -1, which
				// sends it to the named-column branch. The SEVERE entry is therefore logged for
				// every such rule, not only for malformed input.
				prop = new Integer(selcrit).intValue();
			}catch(Exception e){
				logger.log(Level.SEVERE,"selcrit is not a int value");
			}
			chkbxvector = strUtil.makeVector(values,",");
			// A numeric selcrit needs at least one entry from makeVector, while a named column
			// (prop -1) goes on regardless. Zero and negative codes other than -1 add nothing.
			if((prop > 0 && chkbxvector.size() > 0) || prop == -1){
				String type = "long";
				// Codes without a case here, such as 3, 7, 8 or 32, leave column null, so cr comes
				// back unchanged.
				switch(prop){
					case -1:{
						// Only names containing UDF_CHAR or UDF_LONG are accepted, and they are
						// always looked up in WorkOrder_Fields. Any other non-numeric selcrit
						// leaves column null.
						if(selcrit.indexOf("UDF_CHAR")>=0){
							column = Column.getColumn("WorkOrder_Fields",selcrit);
							type = "str";
						}else if(selcrit.indexOf("UDF_LONG")>=0){
							column = Column.getColumn("WorkOrder_Fields",selcrit);
							type = "long";
						}
						break;
					}
					case 1:{
						column = Column.getColumn("AaaContactInfo","EMAILID");
						type = "str";
						break;
					}
					case 2:{
						column = Column.getColumn("WorkOrder_Recipients","RECIPIENT_EMAIL");
						type = "str";
						break;
					}
					case 4:{
						column = Column.getColumn("WorkOrder","TITLE");
						type = "str";
						break;
					}
					case 5:{
						column = Column.getColumn("WorkOrderToDescription","FULLDESCRIPTION");
						type = "str";
						break;
					}
					case 6:{
						column = Column.getColumn("WorkOrder","REQUESTERID");
						type = "long";
						break;
					}
					case 9:{
						column = Column.getColumn("WorkOrderStates","PRIORITYID");
						type = "int";
						break;
					}
					case 10:{
						column = Column.getColumn("WorkOrderStates","CATEGORYID");
						type = "int";
						break;
					}
					case 11:{
						column = Column.getColumn("WorkOrderStates","LEVELID");
						type = "int";
						break;
					}
					case 12:{
						column = Column.getColumn("WorkOrder","MODEID");
						type = "int";
						break;
					}
					case 13:{
						column = Column.getColumn("WorkOrderStates","STATUSID");
						type = "int";
						break;
					}
					case 14:{
						column = Column.getColumn("WorkOrder_Queue","QUEUEID");
						type = "long";
						break;
					}
					case 15:{
						column = Column.getColumn("WorkOrderStates","OWNERID");
						type = "long";
						break;
					}
					case 16:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 17:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 18:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 19:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 20:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 21:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 22:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 23:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 24:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 25:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 26:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 27:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 28:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 29:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 30:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 31:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 33:{
						column = Column.getColumn("WorkOrderStates","SUBCATEGORYID");
						type = "int";
						break;
					}
					case 34:{
						column = Column.getColumn("WorkOrderStates","ITEMID");
						type = "int";
						break;
					}
					case 35:{// Component
						column = column = Column.getColumn("ComponentDefinition","COMPONENTID");
						type = "long";
						break;
					}
					case 36:{// Customer name
						column = Column.getColumn("Customer","CUSTOMER_ID");
						type = "long";
						break;
					}
					case 37:{// Product name
						column = Column.getColumn("WorkOrder_Product","PRODUCT_ID");
						type = "long";
						break;
					}
					case 38:{// Customer Timezone
						column = Column.getColumn("Customer","TIMEZONE_ID");
						type = "long";
						break;
					}
					case 39:{// Customer Industry type
						column = Column.getColumn("Customer","INDUSTRY_ID");
						type = "long";
						break;
					}
					case 40:{// Customer Location
						column = Column.getColumn("AaaPostalAddress","COUNTRY");
						type = "str";
						break;
					}
					case 41:{ // Customer / UDF_CHAR1
						column = Column.getColumn("Customer_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 42:{ // Customer / UDF_CHAR2
						column = Column.getColumn("Customer_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 43:{ // Customer / UDF_CHAR3
						column = Column.getColumn("Customer_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 44:{ // Customer / UDF_CHAR4
						column = Column.getColumn("Customer_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 45:{ // Customer / UDF_CHAR5
						column = Column.getColumn("Customer_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 46:{ // Customer / UDF_CHAR6
						column = Column.getColumn("Customer_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 47:{ // Customer / UDF_CHAR7
						column = Column.getColumn("Customer_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 48:{ // Customer / UDF_CHAR8
						column = Column.getColumn("Customer_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 49:{ // Customer / UDF_CHAR9
						column = Column.getColumn("Customer_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 50:{ // Customer / UDF_CHAR10
						column = Column.getColumn("Customer_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 51:{ // Customer / UDF_CHAR11
						column = Column.getColumn("Customer_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 52:{ // Customer / UDF_CHAR12
						column = Column.getColumn("Customer_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 53:{ // Customer / UDF_LONG1
						column = Column.getColumn("Customer_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 54:{ // Customer / UDF_LONG2
						column = Column.getColumn("Customer_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 55:{ // Customer / UDF_LONG3
						column = Column.getColumn("Customer_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 56:{ // Customer / UDF_LONG4
						column = Column.getColumn("Customer_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 57:{ // GlobalAccount / UDF_CHAR1
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 58:{ // GlobalAccount / UDF_CHAR2
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 59:{ // GlobalAccount / UDF_CHAR3
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 60:{ // GlobalAccount / UDF_CHAR4
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 61:{ // GlobalAccount / UDF_CHAR5
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 62:{ // GlobalAccount / UDF_CHAR6
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 63:{ // GlobalAccount / UDF_CHAR7
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 64:{ // GlobalAccount / UDF_CHAR8
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 65:{ // GlobalAccount / UDF_CHAR9
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 66:{ // GlobalAccount / UDF_CHAR10
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 67:{ // GlobalAccount / UDF_CHAR11
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 68:{ // GlobalAccount / UDF_CHAR12
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 69:{ // GlobalAccount / UDF_LONG1
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 70:{ // GlobalAccount / UDF_LONG2
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 71:{ // GlobalAccount / UDF_LONG3
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 72:{ // GlobalAccount / UDF_LONG4
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 73:{ // Requester / UDF_CHAR1
						column = Column.getColumn("Requester_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 74:{ // Requester / UDF_CHAR2
						column = Column.getColumn("Requester_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 75:{ // Requester / UDF_CHAR3
						column = Column.getColumn("Requester_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 76:{ // Requester / UDF_CHAR4
						column = Column.getColumn("Requester_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 77:{ // Requester / UDF_CHAR5
						column = Column.getColumn("Requester_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 78:{ // Requester / UDF_CHAR6
						column = Column.getColumn("Requester_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 79:{ // Requester / UDF_CHAR7
						column = Column.getColumn("Requester_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 80:{ // Requester / UDF_CHAR8
						column = Column.getColumn("Requester_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 81:{ // Requester / UDF_CHAR9
						column = Column.getColumn("Requester_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 82:{ // Requester / UDF_CHAR10
						column = Column.getColumn("Requester_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 83:{ // Requester / UDF_CHAR11
						column = Column.getColumn("Requester_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 84:{ // Requester / UDF_CHAR12
						column = Column.getColumn("Requester_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 85:{ // Requester / UDF_LONG1
						column = Column.getColumn("Requester_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 86:{ // Requester / UDF_LONG2
						column = Column.getColumn("Requester_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 87:{ // Requester / UDF_LONG3
						column = Column.getColumn("Requester_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 88:{ // Requester / UDF_LONG4
						column = Column.getColumn("Requester_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 89:{ // GlobalContact / UDF_CHAR1
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 90:{ // GlobalContact / UDF_CHAR2
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 91:{ // GlobalContact / UDF_CHAR3
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 92:{ // GlobalContact / UDF_CHAR4
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 93:{ // GlobalContact / UDF_CHAR5
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 94:{ // GlobalContact / UDF_CHAR6
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 95:{ // GlobalContact / UDF_CHAR7
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 96:{ // GlobalContact / UDF_CHAR8
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 97:{ // GlobalContact / UDF_CHAR9
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 98:{ // GlobalContact / UDF_CHAR10
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 99:{ // GlobalContact / UDF_CHAR11
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 100:{ // GlobalContact / UDF_CHAR12
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 101:{ // GlobalContact / UDF_LONG1
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 102:{ // GlobalContact / UDF_LONG2
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 103:{ // GlobalContact / UDF_LONG3
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 104:{ // GlobalContact / UDF_LONG4
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG4");
						type = "long";
						break;
					}
				}
				
				if(column!=null){
					// The values are split again here. chkbxvector only serves the size check
					// above.
					String[] arrayVals = values.split(",");
					Criteria locCrit=null;
					if(type.equals("long") || type.equals("int")){
						// "notAssignedVAL" asks for rows where the column is null. It is taken out
						// of the list and turned into a separate null comparison, so the IN list
						// holds only real ids.
						boolean isNullVal = strUtil.hasString(arrayVals,"notAssignedVAL");
						if(isNullVal){
							arrayVals = strUtil.removeStrFromArray(arrayVals,"notAssignedVAL");
						}
						// For numeric columns, conditions 1, 5 and 6 all become a plain IN match,
						// and only 2 and 4 negate. Any other selcon, including null, adds nothing
						// for this column.
						if(selcon!=null && (selcon.equals("1") || selcon.equals("3") || selcon.equals("5") || selcon.equals("6"))){
							// If the sentinel was the only value, no IN term is added and only the
							// null check applies, joined with the caller's isAnd.
							if(arrayVals.length>0){
								// 8: IN
								Criteria inCrit = new Criteria(column,arrayVals,8);
								if(cr!=null){
									if(isAnd){
										cr = cr.and(inCrit);
									}else{
										cr = cr.or(inCrit);
									}
								}else{
									cr = inCrit;
								}
							}
							if(isNullVal){
								// 0: EQUAL with a null value
								locCrit = new Criteria(column,null,0);
								if(arrayVals.length>0){
									// When the sentinel came with other values, the flag is
									// cleared so the null check below is joined with or onto the
									// criteria built so far, which already include the IN term.
									// Example: values "3,notAssignedVAL" with selcon "1" and cr
									// set gives (cr and column IN [3]) or column = null.
									isAnd=false;
								}
							}
						}else if(selcon!=null && (selcon.equals("2") || selcon.equals("4"))){
							if(arrayVals.length>0){
								// 9: NOT IN
								Criteria inCrit = new Criteria(column,arrayVals,9);
								if(cr!=null){
									if(isAnd){
										cr = cr.and(inCrit);
									}else{
										cr = cr.or(inCrit);
									}
								}else{
									cr = inCrit;
								}
							}
							if(isNullVal){
								// 1: NOT EQUAL with a null value
								locCrit = new Criteria(column,null,1);
								if(arrayVals.length>0){
									// As in the IN branch, the null-inequality check is joined
									// with or onto criteria that already include the NOT IN term.
									isAnd=false;
								}
							}
						}
					}else if(type.equals("str")){
						// String columns get the whole comma-joined values, and the sentinel has
						// no special meaning here.
						locCrit = getNewCriteria(column,values,selcon);
					}
					if(locCrit!=null){
						if(nwCrit==null){
							nwCrit = locCrit;
						}else{
							if (selcon != null && (selcon.equals("2") || selcon.equals("4"))){
								nwCrit = nwCrit.and(locCrit);
							}else{
								nwCrit = nwCrit.or(locCrit);
							}
						}
					}
				}
			}
			// nwCrit holds the null check or the string criterion. It joins cr using isAnd, which
			// may have been cleared above.
			if(nwCrit!=null){
				if(cr!=null){
					if(isAnd){
						cr = cr.and(nwCrit);
					}else{
						cr = cr.or(nwCrit);
					}
				}else{
					cr = nwCrit;
				}
			}
		}
		return cr;
	}
	
	
	
	/**
	 * Builds a criterion for a string column from the raw comma-joined val and the condition code.
	 */
	private Criteria getNewCriteria(Column column , String val,String  cond){
		String[] arrayVals=null;
		// A null val leaves arrayVals null; only conds 3 and 4 read it.
		if(val!=null){
			arrayVals = val.split(",");
		}
		// Comparators: 2 LIKE, 3 NOT LIKE, 8 IN, 9 NOT IN
		if(cond != null && !cond.equals("")){
			if(cond.equals("1")){
				// Pattern conditions wrap the whole value, commas included: "abc,def" with cond 1
				// gives "*abc,def*", not two patterns.
				return new Criteria(column,"*"+val+"*",2,false);
			}else if(cond.equals("2")){
				return new Criteria(column,"*"+val+"*",3,false);
			}else if(cond.equals("3")){
				// IN and NOT IN split on commas, so "a,b" gives [a, b].
				return new Criteria(column,arrayVals,8);
			}else if(cond.equals("4")){
				return new Criteria(column,arrayVals,9);
			}else if(cond.equals("5")){
				// With "net", cond 5 gives the pattern "net*" and cond 6 gives "*net".
				return new Criteria(column,val+"*",2,false);
			}else if(cond.equals("6")){
				return new Criteria(column,"*"+val,2,false);
			}
		}
		return null;
	}
	
	
}
