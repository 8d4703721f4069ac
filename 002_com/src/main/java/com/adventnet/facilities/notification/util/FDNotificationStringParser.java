/*
 * Expands notification templates by replacing $-prefixed placeholders with values read from a
 * persistence DataObject, and also supplies the placeholder lists, the stored subjects and bodies,
 * and a login-details mail built from those expansions. getNotificationString and
 * getPO_ContractNotificationString split a template on "$" and match each following token by
 * prefix against known names. getColumnForOption turns a matched name into a "Table.COLUMN"
 * string, which getValue then reads and formats from the DataObject, while appendIfNeeded copies
 * any text left after the name unchanged. The class has no instance fields, and one eagerly built
 * instance is handed out by getInstance. mailRequesterOnLoginInfo chains the pieces: it builds a
 * DataObject, fetches and expands the configured subject and content, checks the notify filter,
 * sends the mail and records it.
 */
package com.adventnet.facilities.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.util.FDNotificationUtilInterface;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * This class parses the String containing the variables and returns a String
 * appended with their corresponding values.
 */

public class FDNotificationStringParser {
    /**
     * Private so that code outside the class reaches the parser only through getInstance and the
     * single instance held in nsp.
     */
    private FDNotificationStringParser () {
    }

    /**
     * Built eagerly when the class is loaded, so getInstance only returns this reference and never
     * constructs one; with no instance fields, sharing it carries no per-call state.
     */
    private static FDNotificationStringParser nsp = new FDNotificationStringParser ();
    private static Logger logger = Logger.getLogger(FDNotificationStringParser.class.getName());    
    /**
     * Placeholder marker. It is passed as the StringTokenizer delimiter with returnDelims set to
     * true, so every "$" comes back as a separate one-character token that the parsing loops
     * compare against this value.
     */
    private static String tokenizerString = "$";
        
    /**
     * Synchronized although it only returns the preloaded nsp reference; every caller receives the
     * same object.
     */
    public static synchronized FDNotificationStringParser getInstance()
    {
        return nsp;
    }      
      
    /**
     * Expands request-notification placeholders in notifString. The text is split on "$" and
     * scanned left to right as a small state machine: a "$" token sets isPreviousToken, and the
     * next text token is then tested by prefix against the names in the chain below. A match
     * resolves the name (through getParsedString, a configuration lookup, the product name or a
     * link helper) and appends the value, followed by whatever the token held after the name; a
     * miss puts the "$" and the token back unchanged.
     */
    public String getNotificationString (DataObject dObject, String notifString) throws Exception
    {
        logger.log(Level.FINE,"notification data object {0}" , dObject );
        logger.log(Level.FINE,"String to be parsed : {0}"  , notifString );
        // A null template or an empty DataObject yields the empty string rather than null, so
        // callers such as mailRequesterOnLoginInfo can pass a missing stored subject straight
        // through.
        if (notifString == null || dObject.isEmpty()) {
            return "";
        }
        // Example: "Hi $RequesterName, ref $RequestId." splits into "Hi ", "$", "RequesterName,
        // ref ", "$" and "RequestId." A placeholder token ends where the next "$" starts, not at a
        // word boundary.
        StringTokenizer st = new StringTokenizer (notifString,tokenizerString,true);
        logger.log(Level.FINE,"Token count : {0}"  , new Integer(st.countTokens()));
        StringBuffer sb = new StringBuffer();
        
        // An empty template such as "" has no tokens, so the empty buffer is returned before the
        // loop.
        if (! st.hasMoreTokens()) {
            return sb.toString();
        }
        
        // True only while the last token was a "$" that has not yet been written out; it decides
        // whether the next text token is treated as a placeholder or as plain text.
        boolean isPreviousToken = false;
        
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            logger.log(Level.FINE,"Token :::::::::::::::::: {0} "  , str );
            // Text token: either the body of a placeholder, when a "$" just preceded it, or
            // literal template text.
            if (! str.equals(tokenizerString)) {
            	logger.log(Level.FINE,"in else loop :::::::::::::::::: {0} "  , str );
                if (isPreviousToken) {
                	String temp = null;
                     if (str.startsWith("ServerAliasURL")) {
                        temp = FDServiceDeskUtil.getInstance().getScheme()+"://"+FDServiceDeskUtil.getInstance().getSDWebUrl();
                        logger.log(Level.FINE,"ServerAliasURL : {0}"  , temp );
                        sb.append(temp);
                        int i = 14;
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("ProductName")) {
                        // The product name comes from SDDataManager, not from the DataObject; 11
                        // is the length of "ProductName".
                        sb.append(SDDataManager.getInstance().getProductName());                                              
                        logger.log(Level.FINE,"ProductName : {0}"  , temp );
                        int i = 11;
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequesterName")) {
                        // Worked example for the common pattern below: token "RequesterName, ref "
                        // has i = 13, so "RequesterName" is resolved through getColumnForOption to
                        // "AaaUser.FIRST_NAME", getValue reads that column from the DataObject,
                        // and appendIfNeeded then adds ", ref " after the value. Each later branch
                        // differs only in the name and its length i.
                        int i = 13;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);						
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("CreatedBy")) {
                     	// CreatedBy has no entry in the single-argument getColumnForOption, so the
                     	// name comes back unchanged, getValue finds no "." in it and the literal
                     	// text "CreatedBy" is appended; Site, Urgency, Impact, ImpactDetails,
                     	// RequestType, RequesterPhone, RequesterMail and DueResponseTime resolve
                     	// the same way.
                     	int i = "CreatedBy".length();
                     	temp = getParsedString(dObject,str.substring(0,i));
                     	sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("LoginName")) {
                        int i = 9;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("LoginPassword")) {
                        // LoginPassword reads AaaPassword.PASSWORD, the row that
                        // mailRequesterOnLoginInfo places into the DataObject before expanding the
                        // login mail.
                        int i = 13;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequestId")) {
                        // Resolves to WorkOrder_Threaded.WORKORDERID, so the DataObject must carry
                        // that table for an id to appear; otherwise getValue yields an empty
                        // string.
                        int i = 9;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("CreatedDate")) {
                        // CreatedDate maps to WorkOrder.CREATEDTIME; because that column name
                        // contains "TIME" and not "DATE", getValue formats it with
                        // getTimeAsString.
                        int i = 11;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("DueByDate")) {
                        int i = 9;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("DueResponseTime")) {
                        int i = 15;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Title")) {
                        int i = 5;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("Description")) {
                        int i = 11;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("Site")) {
                         int i = 4;
                         temp = getParsedString (dObject,str.substring(0,i));
                         sb.append(temp);
                         appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Status")) {
                        int i = 6;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Priority")) {
                        int i = 8;
                        temp = getParsedString(dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Mode")) {
                        int i = 4;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Level")) {
                        int i = 5;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Category")) {
                        int i = 8;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("SubCategory")) {
                        int i = 11;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Item")) {
                        int i = 4;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Urgency")) {
                        int i = 7;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Impact")) {
                        // ImpactDetails also starts with "Impact", so it is tested first inside
                        // this branch; taking only 6 characters would resolve "Impact" and leave
                        // "Details" appended as literal text.
                        if(str.startsWith("ImpactDetails")) {
                            int i = 13;
                            temp = getParsedString (dObject,str.substring(0,i));
                            sb.append(temp);
                            appendIfNeeded(str, i, sb);
                        } else {
                            int i = 6;
                            temp = getParsedString (dObject,str.substring(0,i));
                            sb.append(temp);
                            appendIfNeeded(str, i, sb);
                        }
                     }
                     
                     else if (str.startsWith("RequestType")) {
                        int i = 11;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }                     
                     
                     else if (str.startsWith("Group")) {
                        int i = 5;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     
                     else if (str.startsWith("Workstation")) {
                        int i = 11;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequesterMobile")) {
                        int i = 15;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequesterPhone")) {
                        int i = 14;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequesterDepartment")) {
                        int i = 19;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("Resolution")) {
                        int i = 10;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("SLAName")) {
                        int i = 7;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequestAge")) {
                        int i = 10;
                        // RequestAge is not read from the DataObject: the aging period is looked
                        // up in GlobalConfig under category RequestAgingConfiguration and
                        // parameter AgingDays, and written out as a sentence.
                        String days="This Request will automatically close after ";
                        Criteria cr = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
                        cr=cr.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"AgingDays",QueryConstants.LIKE));
                        DataObject ageDO=DataAccessUtil.getInstance().get("GlobalConfig",cr);
                        // With a PARAMVALUE of "7" the text becomes "This Request will
                        // automatically close after 7 days. "; when no such row exists, the whole
                        // sentence is dropped and only the token's trailing text is appended.
                        if(ageDO.containsTable("GlobalConfig"))
                        {
                            Row ageRow=ageDO.getRow("GlobalConfig");
                            Long loginTime=System.currentTimeMillis();
                            // PARAMVALUE is cast to String, so the stored value is inserted as
                            // text, not parsed as a number.
                            days+=(String)ageRow.get("PARAMVALUE");
                            days+=" days. ";
                        }
                        else
                            days="";
                        sb.append(days);
                        appendIfNeeded(str, i, sb);
                     }
                     
                     else if (str.startsWith("RequestCloseLink"))
                        {
                            logger.log(Level.FINE,"RequestCloseLink");
                            int i = 16;
    
                            // The link is produced by a helper class loaded by name and created
                            // anew for each such token; a missing class, or one that is not an
                            // FDNotificationUtilInterface, raises an exception that leaves this
                            // method, since it declares throws Exception.
                            FDNotificationUtilInterface nui = (FDNotificationUtilInterface) (Class.forName("com.adventnet.servicedesk.helpdesk.util.HdNotificationUtil")).newInstance();
                            temp = nui.getURL4Module(dObject,"RequestCloseLink");
                            sb.append(temp);
                            appendIfNeeded(str, i, sb);
                        } else if(str.startsWith("RequestLink")) {

                        int i = ("RequestLink").length();


                        // Same reflective pattern as RequestCloseLink, but through the
                        // FDHdNotificationUtil helper; the length of "RequestLink" is 11.
                        FDNotificationUtilInterface nui = (FDNotificationUtilInterface) (Class.forName("com.adventnet.facilities.helpdesk.util.FDHdNotificationUtil")).newInstance();
                        temp = nui.getURL4Module(dObject,"RequestLink");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                    }
                    
                    
                    
                     else if (str.startsWith("Technician")) {
                        int i = 10;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                    
                    else if (str.startsWith("UDF_")) {
                	// Nine characters cover names like "UDF_CHAR1", "UDF_LONG1" or "UDF_DATE1".
                	// For UDF_CHAR10 through UDF_CHAR24 one more character is taken, so
                	// "UDF_CHAR15:" resolves "UDF_CHAR15" and appends ":" rather than resolving
                	// "UDF_CHAR1" and appending "5:".
                	int i = 9;
			if(str.startsWith("UDF_CHAR10")|str.startsWith("UDF_CHAR11")|str.startsWith("UDF_CHAR12")|str.startsWith("UDF_CHAR13")|str.startsWith("UDF_CHAR14")|str.startsWith("UDF_CHAR15")|str.startsWith("UDF_CHAR16")|str.startsWith("UDF_CHAR17")|str.startsWith("UDF_CHAR18")|str.startsWith("UDF_CHAR19")|str.startsWith("UDF_CHAR20")|str.startsWith("UDF_CHAR21")|str.startsWith("UDF_CHAR22")|str.startsWith("UDF_CHAR23")|str.startsWith("UDF_CHAR24")	){
				i = i+1;
			}			
                        // Only the UDF names listed in getColumnForOption gain the
                        // WorkOrder_Fields prefix; any other UDF_ name comes back unchanged and is
                        // emitted as its own text.
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                    
                    else if (str.startsWith("RequestApprovalStatus")) {
                      // 21 is the length of "RequestApprovalStatus", which maps to
                      // ApprovalStatusDefinition.STATUSNAME.
                      int i = 21;
                      temp = getParsedString (dObject,str.substring(0,i));
                      sb.append(temp);
                      appendIfNeeded(str, i, sb);
                   }
                    else if (str.startsWith("RequesterMail")) {
                        int i = 13;
                        temp = getParsedString (dObject,str.substring(0,i));
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                    }
                     
                     else {
                        // Unrecognised name: the "$" consumed earlier is written back along with
                        // the token, so "cost $5" stays "cost $5".
                        sb.append (tokenizerString);
                        logger.log(Level.FINE,"String : {0}"  , str );
                        sb.append (str);
                     }
                }
                else {
                    // Literal text not preceded by "$" is copied as is.
                    sb.append(str);
                }
                // Reset after every text token, so only the token that directly follows a "$" can
                // be a placeholder.
                isPreviousToken = false;
            } else {
            	logger.log(Level.FINE,"in if loop :::::::::::::::::: {0} "  , str );
                // A "$" that follows another "$" writes the earlier one out and stays pending
                // itself: "a$$b" yields "a$" plus "$b" (b being unrecognised), and "$$Title"
                // yields "$" followed by the title.
                if (isPreviousToken) {
                    sb.append (tokenizerString);
                }
                // A "$" that ends the template is kept as literal text, so "Total: $" stays
                // "Total: $".
                if (! st.hasMoreTokens()) {
                    sb.append(str);
                    break;
                }
                isPreviousToken = true;
            }
        }
        logger.log(Level.FINE,"Return value for parsed string : {0}"  , sb.toString() );
        return sb.toString();
    }
    
    
    /**
     * Two-step lookup: the placeholder name becomes a "Table.COLUMN" string through
     * getColumnForOption, and getValue reads and formats that column from dObject. A name with no
     * mapping passes through both steps unchanged.
     */
    private String getParsedString(DataObject dObject,String str) throws Exception
    {
        
        logger.log(Level.FINE,"Input String : {0},  dObject {1}" , new Object[] { str, dObject });
        String temp = getColumnForOption(str);
        logger.log(Level.FINE,"temp : {0}"  , new Object[] { temp } );
        temp = getValue(dObject,temp);
        logger.log(Level.FINE,"Input String : {0}, parsed String {1}" , new Object[] { str, temp });
        return temp;
    }
    
    /**
     * Module-aware variant used by getPO_ContractNotificationString; the mapping comes from the
     * Contract or PurchaseOrder tables in getColumnForOption(String, String).
     */
    private String getParsedString(DataObject dObject,String str,String module) throws Exception
    {
        String temp = getColumnForOption(str,module);
        temp = getValue(dObject,temp);
        logger.log(Level.FINE,"Input String : {0}, parsed String {1}" , new Object[] { str, temp });
        return temp;
    }
    
    /**
     * Expands contract or purchase-order templates with the same "$" state machine as
     * getNotificationString, but with a smaller set of names per module and lookups through
     * getColumnForOption(String, String). Only "Contract" and "PurchaseOrder" start a loop; any
     * other module string leaves the tokenizer untouched, and the empty buffer is returned.
     */
    public String getPO_ContractNotificationString (DataObject dObject, String notifString,String module) throws Exception {
        logger.log(Level.FINE,"String to be parsed : {0}"  , notifString );
        logger.log(Level.FINE,"DataObject to be parsed : {0}"  , dObject );
        if (notifString == null || dObject.isEmpty()) {
            return "";
        }
        StringTokenizer st = new StringTokenizer (notifString,tokenizerString,true);
        logger.log(Level.FINE,"Token count : {0}"  , new Integer(st.countTokens()));
        StringBuffer sb = new StringBuffer();
        
        if (! st.hasMoreTokens()) {
            return sb.toString();
        }
        
        boolean isPreviousToken = false;    
        // Contract names are matched by prefix in the order below; none of them is a prefix of
        // another, so the order does not change which branch wins.
        if(module.equals("Contract")){
            while (st.hasMoreTokens()) {
            String str = st.nextToken();
            logger.log(Level.FINE,"Token : {0} "  , str );
            
            // Here the "$" case is tested first, but the handling of pending and trailing "$"
            // tokens matches getNotificationString.
            if (str.equals(tokenizerString)) {
                if (isPreviousToken) {
                    sb.append (tokenizerString);
                }
                if (! st.hasMoreTokens()) {
                    sb.append(str);
                    break;
                }
                isPreviousToken = true;
            }
            else {
                
                if (isPreviousToken) {
                    String temp = null;
                     if (str.startsWith("VendorName")) {
                        int i = 10;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("Assets")) {
                        int i = 6;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("Status")) {
                        int i = 6;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("Description")) {
                        int i = 11;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("ContractID")) {
                        int i = 10;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("ContractName")) {
                        int i = 12;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("ActiveFrom")) {
                        int i = 10;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("SupportDetails")) {
                        int i = 14;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                     else if (str.startsWith("ActiveTill")) {
                        int i = 10;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                      else if (str.startsWith("MaintenanceCost")) {
                        int i = 15;
                        temp = getParsedString (dObject,str.substring(0,i),"Contract");
                        sb.append(temp);
                        appendIfNeeded(str, i, sb);
                     }
                      else if (str.startsWith("UDF_")) {
			      // In this module only UDF_CHAR10, UDF_CHAR11 and UDF_CHAR12 take ten characters;
			      // every other UDF_ token is cut at nine, and whatever follows is appended as
			      // text.
			      int i = 9;
				if(str.startsWith("UDF_CHAR10")|str.startsWith("UDF_CHAR11")|str.startsWith("UDF_CHAR12")	){
					i = i+1;
			      }
                  // getColumnForOption(String, String) turns any UDF_ name into a Contract_Fields
                  // column, so no list of known UDF names applies here.
                  temp = getParsedString (dObject,str.substring(0,i),"Contract");
                  sb.append(temp);
                  appendIfNeeded(str, i, sb);
              }
                     
                     else {
                        sb.append (tokenizerString);
                        logger.log(Level.FINE,"String : {0}"  , str );
                        sb.append (str);
                     }
                }
                else {
                    sb.append(str);
                }
                
                isPreviousToken = false;
            }
           }
        }
             // A separate if rather than else-if; since module cannot equal both strings, at most
             // one loop consumes the tokens.
             if(module.equals("PurchaseOrder")){
             while (st.hasMoreTokens()) {
                 String str = st.nextToken();
                 logger.log(Level.FINE,"Token : {0} "  , str );
                 if (str.equals(tokenizerString)) {
                     if (isPreviousToken) {
                         sb.append (tokenizerString);
                     }
                     if (! st.hasMoreTokens()) {
                         sb.append(str);
                         break;
                     }
                     isPreviousToken = true;
                 }
                 else {
                    if (isPreviousToken) {
                        String temp = null;
                        if (str.startsWith("Status")) {
                           int i = 6;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("CreatedDate")) {
                           int i = 11;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("RequiredBy")) {
                           int i = 10;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("PO#")) {
                           int i = 3;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("TotalPrice")) {
                           int i = 10;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("ItemName")) {
                           int i = 8;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("VendorName")) {
                           int i = 10;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("VendorAddress")) {
                           int i = 13;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
                        else if (str.startsWith("Owner")) {
                           // Owner reads AaaUser.FIRST_NAME, the same column that RequesterName
                           // reads in the request parser.
                           int i = 5;
                           temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
                           sb.append(temp);
                           appendIfNeeded(str, i, sb);
                        }
			  else if (str.startsWith("UDF_")) {
			      int i = 9;
				if(str.startsWith("UDF_CHAR10")|str.startsWith("UDF_CHAR11")|str.startsWith("UDF_CHAR12")	){
					i = i+1;
				}
                                		
				temp = getParsedString (dObject,str.substring(0,i),"PurchaseOrder");
				sb.append(temp);
				appendIfNeeded(str, i, sb);
	 		  }
                        
                        else {
                           sb.append (tokenizerString);
                           logger.log(Level.FINE,"String : {0}"  , str );
                           sb.append (str);
                        }
                   }
                   else {
                       sb.append(str);
                   }
                   
                   isPreviousToken = false;
               }
        }
        }
        logger.log(Level.FINE,"Return value for parsed string : {0}"  , sb.toString() );
        return sb.toString();
    }
    
    /**
     * Reads the value behind a "Table.COLUMN" string from dObject and turns it into text. A
     * handful of table and column pairs get special treatment (organisation address, resource
     * list, purchase item table, solution update time); for the rest, the first value of the
     * column is read, and date or time columns are formatted. A null argument gives "", as does a
     * table the DataObject does not contain.
     */
    public String getValue (DataObject dObject, String tableColumn) throws Exception {
        logger.log(Level.FINE,"Table name, data object : {0} : {1}"  , new Object[] { tableColumn, dObject });
        if (dObject==null || tableColumn == null) {
            return "";
        }
        int index = tableColumn.indexOf(".");//Values without a table prefix are returned as they are.
        if(index == -1){
            return tableColumn;
	}
        // Split at the first ".": "WorkOrder.TITLE" gives table "WorkOrder" and column "TITLE";
        // any further dots stay in the column part.
        String table = tableColumn.substring(0, index);
        String column = tableColumn.substring(index+1);
        String returnValue = "";
        try {
            // The address is looked up by the ORG_ID of the first SDOrganization row and joined
            // with ", "; it is prefixed with a line break and a tab-colon-tab separator, and a
            // null address leaves the result empty.
            if (table.equals("AAAPOSTALADDRESS") && column.equals("ADDRESS")){
            	
                Long orgID = (Long) dObject.getFirstValue("SDOrganization","ORG_ID");
                String address = FDServiceDeskUtil.getInstance().getOrgAddress (orgID,", ");
                if (address != null) {
                    returnValue += "<br>" + "\t:\t" +  address;
                }
            }
            
            else if (table.equals("Resources") && column.equals("RESOURCENAME")){
                
                logger.log(Level.FINE,"Table name, column name : {0} : {1}"  , new Object[] { table, column });
                // get(table, column) iterates that column across all rows of the table; null
                // entries are skipped, and each name is followed by a comma.
                Iterator itr1 = dObject.get(table,column);
                if (itr1 != null) {
                    while (itr1.hasNext()){
                        Object obj = itr1.next();
                        if (obj != null) {
                            returnValue += obj.toString() + ",";
                        }
                    }
                    // The trailing comma is removed only when the index of the last comma exceeds
                    // 3, e.g. "PC1,PC2," (last comma at index 7) becomes "PC1,PC2".
                    if (returnValue.lastIndexOf(",") > 3) {
                        returnValue = returnValue.substring(0,(returnValue.lastIndexOf(",")) );
                    }
                }
            }
            else if (table.equals("PURCHASEORDEREXT") && column.equals("ITEMS"))
            {
                // Order lines and component definitions are read as two row lists and paired by
                // position: the n-th PurchaseOrderExt row is printed with the name from the n-th
                // ComponentDefinition row.
                Iterator poExt = dObject.getRows("PurchaseOrderExt");
                Iterator compDO = dObject.getRows("ComponentDefinition");

                returnValue += "<br>"+ "<br>"  + "Ordered Items List :";
                returnValue += "<br>" + " ----------------------------------------------------------------------------------------------------------------------------- " ;
                returnValue += "<br>" + "S.No"+"\t\t" +"Item Name"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"Quantity";
                int itemCount =1;
                // The loop stops as soon as either list runs out, so surplus rows in the longer
                // list are not printed.
                while(poExt.hasNext() && compDO.hasNext())
                {
                	Row poeRow = (Row) poExt.next();
                	Row compRow = (Row) compDO.next();
                	
                	// The casts fix the expected stored types: COMPONENTID and QUANTITYORDERED as
                	// Integer, PRICE as Double, COMPONENTNAME as String; a different type raises
                	// ClassCastException, which the DataAccessException handler below does not
                	// catch.
                	Integer item = (Integer)poeRow.get("COMPONENTID");
                	Double quantity1 = (Double)poeRow.get("PRICE");
                	Integer quantity = (Integer)poeRow.get("QUANTITYORDERED");
                	String itemName  = (String)compRow.get("COMPONENTNAME");
                	
                	Double tempDouble = new Double(quantity.toString());
                	Double total = new Double(quantity1.doubleValue() * tempDouble.doubleValue());
                	
                	// Each line is a line break, the running number starting at 1, three tabs, the
                	// item name, a run of tabs and then the quantity ordered.
                	returnValue += "<br>" + itemCount + "\t\t\t" +itemName+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+quantity;
                	
                	itemCount++;
                }
                returnValue += "<br>" + " ----------------------------------------------------------------------------------------------------------------------------- <br>"	 ;
            }
            else if (table.equals("Resources") && column.equals("RESOURCENAME")){
                
                logger.log(Level.FINE,"Table name, column name : {0} : {1}"  , new Object[] { table, column });
                Iterator itr1 = dObject.get(table,column);
                if (itr1 != null) {
                    while (itr1.hasNext()){
                        Object obj = itr1.next();
                        if (obj != null) {
                            returnValue += obj.toString() + ",";
                        }
                    }
                    if (returnValue.lastIndexOf(",") > 3) {
                        returnValue = returnValue.substring(0,(returnValue.lastIndexOf(",")) );
                    }
                }
            }
           else if (table.equals("SolutionInfo") &&  column.equals("LASTUPDATEDTIME"))
            {
                // LASTUPDATEDTIME is used when it is zero or more, otherwise CREATEDTIME; either
                // is formatted for the current user id with "N/A" passed as the third argument.
                Long lastUpdatedTime=(Long)dObject.getFirstValue(table,column);
                Long createdTime=(Long)dObject.getFirstValue(table,"CREATEDTIME");
                String temp="";
                if(lastUpdatedTime >= 0)
                    temp = FDServiceDeskUtil.getTimeAsString(FDServiceDeskUtil.getInstance().getUserId(),lastUpdatedTime,"N/A");
                else
                    temp = FDServiceDeskUtil.getTimeAsString(FDServiceDeskUtil.getInstance().getUserId(),createdTime,"N/A");
                returnValue=temp;
            }
            
            else if (dObject.containsTable(table)) {
                // getFirstValue takes the column from the first row of the table; a null value
                // leaves the result empty.
                Object obj = dObject.getFirstValue(table,column);
                if (obj != null) {
                    // A column counts as temporal if it is in isDateColumn's list or its name
                    // contains "DATE" or "TIME". Names containing "DATE" use getDateAsString and
                    // the rest use getTimeAsString, so "DUEBYTIME" is shown as a time and
                    // "FROMDATE" as a date. The value must be a Long.
                    if(isDateColumn(column) || column.indexOf("DATE")>=0 || column.indexOf("TIME") >= 0) {
                        if(column.indexOf("DATE")>=0){
                           String temp=FDServiceDeskUtil.getDateAsString(null,(Long)obj,"N/A");
                           obj  = temp;
                        } else {
                           String temp=FDServiceDeskUtil.getTimeAsString(null,(Long)obj,"N/A");
                           obj  = temp;
                        }
                        
                    }
                    // Non-temporal values, and the strings formatted above, are turned into text
                    // with toString.
                    returnValue = obj.toString();
                }
            }
        }
        catch (DataAccessException e) {
        	// Only DataAccessException is caught and logged; whatever returnValue held at that
        	// point, often "", is returned. Other exceptions propagate to the caller.
        	logger.log(Level.SEVERE,"Exception while fetching value."  , e );
        }
        return returnValue;
    }
    
    /**
     * Builds the list of placeholders offered for one notification type, each paired with a label
     * from the resource bundle obtained for the request. Request, contract and purchase types get
     * their static options plus any user-defined fields of the matching module, and other types
     * are answered by FDHdNotificationUtil. A null notifType returns an empty list.
     */
    public static ArrayList getOptionsForType(HttpServletRequest request,String notifType) throws Exception {
        ArrayList list = new ArrayList ();
        logger.log(Level.FINE,"Notification type : {0}"  , notifType );
        Object [] udf_Lables = null;
        Object [] udf_Columns = null;
        if (notifType != null) {
            // When HTML notification mail is enabled, the server and request link placeholders are
            // offered wrapped in an anchor whose target and text are both the placeholder;
            // getNotificationString later expands each "$" inside it and keeps the surrounding
            // markup through appendIfNeeded.
            String serverURL = "$ServerAliasURL";
            String requestURL = "$RequestLink";
            try {
					if (FDServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
                                serverURL =	 "<a href='" + serverURL + "'>"  + serverURL+ "</a>";
                                requestURL =	 "<a href='" + requestURL + "'>"  + requestURL+ "</a>";
	        	    }
            }
            catch (Exception e) {
                // If the HTML setting cannot be read, the plain placeholders are kept and the list
                // is still built.
                logger.log(Level.SEVERE,"Exception while fetching HTML email configuration."  , e );
            }
            
            ResourceBundle bnd=FDResourcesUtil.getInstance().getResourceBundle(request);
            String options[] = null;
            String values[] = null;
            // Keyed by placeholder, so a repeated option keeps only its last label; the same map
            // later receives the UDF entries, so the final list holds both.
            HashMap map = new HashMap();
            if (notifType.equals("RequesterLogin_E-Mail")) {
                // options and values are parallel arrays: values[i] is the label for options[i],
                // so each values array needs at least as many entries as its options array.
                options = new String[] { serverURL,"$ProductName","$RequesterName","$LoginName","$LoginPassword"};
                values = new String[] { bnd.getString("sdp.admin.notificationrules.customize.notify.template.serverurl"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),bnd.getString("sdp.requests.common.reqname"),bnd.getString("sdp.changepassword.loginname"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.password") };
                
                for (int i = 0;i < options.length;i ++) {
                    CommonListForm clf = new CommonListForm();
                    clf.setId (options[i]);
                    clf.setName (values[i]);
                    map.put(options[i],values[i]);
                }
                list = FDServiceDeskUtil.getAsArrayList(map);
            } else if (notifType.equals("Contract_Notification")) {
                
                options = new String[] { "$VendorName","$Assets","$Status","$Description","$ContractID","$ContractName","$ActiveFrom","$SupportDetails","$ActiveTill","$MaintenanceCost" };
                values = new String[] {bnd.getString("sdp.inventory.detailAsset.vendorName"),bnd.getString("sdp.inventory.wsDetailView.tabHeader.assets"),bnd.getString("sdp.inventory.wsDetails.auditHistory.status"),bnd.getString("sdp.puchase.POStatusChange.description"),bnd.getString("sdp.contract.printView.conId"),bnd.getString("sdp.contract.printView.conName"),bnd.getString("sdp.contract.printView.activeFrom"),bnd.getString("sdp.contract.printView.supportDetails"),bnd.getString("sdp.contract.printView.activeTill"),bnd.getString("sdp.contract.printView.MCost") };
                
                for (int i = 0;i < options.length;i ++) {
                    CommonListForm clf = new CommonListForm();
                    clf.setId (options[i]);
                    clf.setName (values[i]);
                    map.put(options[i],values[i]);
                }
                list = FDServiceDeskUtil.getAsArrayList(map);
                // getUserDefinedFields returns a Vector of Vectors; element 1 is read as the
                // column names and element 3 as the labels, matched by index.
                Vector UDF_FIELDS = FDServiceDeskUtil.getInstance().getUserDefinedFields("Contract_Fields");
                if(UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                    Vector columnNames = (Vector) UDF_FIELDS.get(1);
                    Vector lableNames = (Vector) UDF_FIELDS.get(3); 
                    udf_Lables = lableNames.toArray();
                    udf_Columns = columnNames.toArray();                
                }

            } else if (notifType.equals("Purchase_Notification")) {
                options = new String[] { "$Status","$CreatedDate","$RequiredBy","$PO#","$TotalPrice","$ItemName","$VendorName","$VendorAddress","$Owner" };
                values = new String[] {bnd.getString("sdp.inventory.wsDetails.auditHistory.status"),bnd.getString("sdp.reports.createddate"),bnd.getString("sdp.purchase.listViewI.receivedBy"),bnd.getString("sdp.purchase.addNew.general.poCustomId"),bnd.getString("sdp.reportcols.mod3.totalprice"),bnd.getString("sdp.common.item") + bnd.getString("sdp.setup.stage.stagename"),bnd.getString("sdp.inventory.detailAsset.vendorName"),bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor") + bnd.getString("sdp.purchase.addNew.Pview.address"),bnd.getString("sdp.common.owner")};
                
                for (int i = 0;i < options.length;i ++) {
                    CommonListForm clf = new CommonListForm();
                    clf.setId (options[i]);
                    clf.setName (values[i]);
                    map.put(options[i],values[i]);
                }
                list = FDServiceDeskUtil.getAsArrayList(map);
                Vector UDF_FIELDS = FDServiceDeskUtil.getInstance().getUserDefinedFields("PurchaseOrder_Fields");
                if(UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                    Vector columnNames = (Vector) UDF_FIELDS.get(1);
                    Vector lableNames = (Vector) UDF_FIELDS.get(3);
                    udf_Lables = lableNames.toArray();
                    udf_Columns = columnNames.toArray();
                }
            } else if (notifType.equals("TechIntimation_E-Mail") || 
                    notifType.equals ("TechIntimation_SMS") || notifType.equals ("Technician_E-Mail") ||
                    notifType.equals ("Craftperson_E-Mail") || notifType.equals ("Technician_SMS") || 
                    notifType.equals("RequesterUpdate_E-Mail") || notifType.equals("RequesterInfo_E-Mail") || 
                    notifType.equals("RequesterAck_Thread_E-Mail") || notifType.equals("Technician_Thread_E-Mail") ||
                    notifType.equals("RequestForward_E-Mail")|| notifType.equals("RequestReply_E-Mail")||
                    notifType.equals("ReqTechNotify_E-Mail")|| notifType.equals("QueueReqTechNotify_E-Mail")||
                    notifType.equals("UnpickedQueueReqTechNotify_E-Mail")|| notifType.equals("Approval_Request")||
                    notifType.equals("TechSLAEscalation_E-Mail")) {
                
                // These are the names matched by prefix in getNotificationString; requestURL is
                // "$RequestLink" or its anchor form.
                options = new String[] { 
                        "$RequestId","$CreatedDate","$DueByDate","$Title","$Description",
                        "$Status","$Priority","$Mode","$Level","$Category","$SubCategory",
                        "$Item","$Group","$RequesterName","$Workstation","$RequesterMobile",
                        "$RequesterDepartment","$Resolution","$SLAName",requestURL,"$ProductName","$Technician"
                };
                
                values = new String[] { 
                        bnd.getString("sdp.requests.common.requestid"),
                        bnd.getString("sdp.requests.common.createddate"),
                        bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
                        bnd.getString("sdp.requests.common.title"),
                        bnd.getString("sdp.requests.common.desc"),
                        bnd.getString("sdp.requests.common.status"),
                        bnd.getString("sdp.requests.common.priority"),
                        bnd.getString("sdp.requests.common.mode"),
                        bnd.getString("sdp.requests.common.level"),
                        bnd.getString("sdp.requests.common.category"),
                        bnd.getString("sdp.common.subcategory"),
                        bnd.getString("sdp.common.item"),
                        bnd.getString("sdp.requests.common.queue"),
                        bnd.getString("sdp.requests.common.reqname"),
                        bnd.getString("sdp.admin.sla.addsla.criteria.workstation"),
                        bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"),
                        bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"),
                        bnd.getString("sdp.requests.viewrequest.resolution"),
                        bnd.getString("sdp.admin.sla.addsla.name"),
                        bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
                        bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),
                        bnd.getString("sdp.requests.common.technician")
                        
                        };
                
                // A failure in this block is logged and swallowed; list keeps whatever was
                // assigned before the failure, possibly still empty.
                try {
                    
                    for (int i = 0;i < options.length;i ++) {
                        CommonListForm clf = new CommonListForm();
                        clf.setId (options[i]);
                        clf.setName (values[i]);
                        map.put(options[i],values[i]);
                    }
                    list = FDServiceDeskUtil.getAsArrayList(map);
                    Vector UDF_FIELDS = FDServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
                    if(UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                        Vector columnNames = (Vector) UDF_FIELDS.get(1);
                        Vector lableNames = (Vector) UDF_FIELDS.get(3); 
                        udf_Lables = lableNames.toArray();
                        udf_Columns = columnNames.toArray();
                    }
                } catch (Exception ev) {
                    logger.log (Level.SEVERE,"Exception while geting Udf names.",ev);
                }
            } else {
            	// Types not listed above are delegated to FDHdNotificationUtil, loaded by name;
            	// exceptions from loading it propagate.
            	FDNotificationUtilInterface nui = (FDNotificationUtilInterface) (Class.forName("com.adventnet.facilities.helpdesk.util.FDHdNotificationUtil")).newInstance();
                list = nui.getOptionsForType4Call(request, notifType);
            }
            // UDF entries are keyed by "$" plus the field label, with the column name as the
            // value, and the list is rebuilt from the whole map so the static options stay in it.
            // udf_Columns is indexed with the label positions, so both arrays are expected to have
            // the same length.
            if (udf_Lables != null) {
                
                for (int i=0; i < udf_Lables.length;i++) {
                    CommonListForm clf1 = new CommonListForm();
                    clf1.setId ("$" + udf_Lables[i].toString());
                    clf1.setName (udf_Columns[i].toString());
                    logger.log(Level.FINE,"Notification list Column  : {0}"  , clf1.getId() );
                    logger.log(Level.FINE,"Notification list Lable : {0}"  , clf1.getName() );
                    map.put(("$" + udf_Lables[i].toString()),udf_Columns[i].toString());
                }
                list = FDServiceDeskUtil.getAsArrayList(map);
            }
        }
        
        return list;
    }
    
    /**
     * Stored subject template for the type, or null when no NotificationContent row matches.
     */
    public String getSubjectConfiguration(String notifType) throws Exception {
        return getConfigurationEntry(notifType, "SUBJECT");
    }
    
    /**
     * Stored body template for the type, or null when no row matches.
     */
    public String getContentConfiguration(String notifType) throws Exception {
        return getConfigurationEntry(notifType, "CONTENT");
    }
    
    /**
     * Matches NOTIFICATIONTYPE with a LIKE pattern that wraps notifType in "*" wildcards, so any
     * type containing the given text matches; when several rows match, the value comes from the
     * first row returned.
     */
    private String getConfigurationEntry(String notifType, String column) throws Exception {
        
        String subject = null;
        String tableName = "NotificationContent";
        Criteria c = new Criteria(Column.getColumn(tableName, "NOTIFICATIONTYPE"), "*"+notifType+"*" , QueryConstants.LIKE,false);
        DataObject dObject = DataAccessUtil.getInstance().get(tableName,c);
        if (!dObject.isEmpty()) {
            subject = (String) dObject.getFirstRow(tableName).get(column);
        }
        return subject;
    }
    
    /**
     * Maps a request placeholder name to a "Table.COLUMN" string by exact comparison, unlike the
     * prefix matching in the parsers, so callers must pass the name already cut to length.
     * Unmapped names are returned unchanged, and getValue later emits them as literal text.
     */
    public static String getColumnForOption(String optionType) {
        if (optionType.equals("RequesterName")) {
            return "AaaUser.FIRST_NAME";
        } else if (optionType.equals("LoginName")) {
            return "AaaLogin.NAME";
        } else if (optionType.equals("LoginPassword")) {
            return "AaaPassword.PASSWORD";
        } else if (optionType.equals("RequestId")) {
            return "WorkOrder_Threaded.WORKORDERID";
        } else if (optionType.equals("CreatedDate")) {
            return "WorkOrder.CREATEDTIME";
        } else if (optionType.equals("DueByDate")) {
            return "WorkOrder.DUEBYTIME";
        } else if (optionType.equals("Title")) {
            return "WorkOrder.TITLE";
        } else if (optionType.equals("Description")) {
            return "WorkOrder.DESCRIPTION";
        } else if (optionType.equals("Status")) {
            return "StatusDefinition.STATUSNAME";
        } else if (optionType.equals("Priority")) {
            return "PriorityDefinition.PRIORITYNAME";
        } else if (optionType.equals("Mode")) {
            return "ModeDefinition.MODENAME";
        } else if (optionType.equals("Level")) {
            return "LevelDefinition.LEVELNAME";
        } else if (optionType.equals("Category")) {
            return "CategoryDefinition.CATEGORYNAME";
        } else if (optionType.equals("SubCategory")) {
            return "SubCategoryDefinition.NAME";
        } else if (optionType.equals("Item")) {
            return "ItemDefinition.NAME";
        } else if (optionType.equals("Group")) {
            return "QueueDefinition.QUEUENAME";
        } else if (optionType.equals("Workstation")) {
            return "SystemInfo.WORKSTATIONNAME";
        } else if (optionType.equals("RequesterMobile")) {
            return "AaaContactInfo.MOBILE";
        } else if (optionType.equals("RequesterDepartment")) {
            return "DepartmentDefinition.DEPTNAME";
        } else if (optionType.equals("Resolution")) {
            return "RequestResolution.RESOLUTION";
        } else if (optionType.equals("SLAName")) {
            return "SLADefinition.SLANAME";
        } else if (optionType.equals("Resolution")) {
            return "RequestResolution.RESOLUTION";
        } else if (optionType.equals("Technician")) {
            return "AaaOwner.FIRST_NAME";
        }else if( optionType.equals("RequestApprovalStatus") ) {
             return "ApprovalStatusDefinition.STATUSNAME";
        }
        else if (optionType.equals("UDF_CHAR1") || optionType.equals("UDF_CHAR2") || optionType.equals("UDF_CHAR3") || optionType.equals("UDF_CHAR4") ||
                optionType.equals("UDF_CHAR5") || optionType.equals("UDF_CHAR6") || optionType.equals("UDF_CHAR7") || optionType.equals("UDF_CHAR8") ||
                optionType.equals("UDF_CHAR9") || optionType.equals("UDF_CHAR10") || optionType.equals("UDF_CHAR11") || optionType.equals("UDF_CHAR12") ||
                optionType.equals("UDF_LONG1") || optionType.equals("UDF_LONG2") || optionType.equals("UDF_LONG3") || optionType.equals("UDF_LONG4") ||
                optionType.equals("UDF_DATE1") || optionType.equals("UDF_DATE2") || optionType.equals("UDF_DATE3") || optionType.equals("UDF_DATE4")) {
            // UDF_CHAR1 to UDF_CHAR12, UDF_LONG1 to UDF_LONG4 and UDF_DATE1 to UDF_DATE4 are read
            // from WorkOrder_Fields.
            return "WorkOrder_Fields." + optionType;
        }
        return optionType;
    }
    
    /**
     * Module-specific mapping for contract and purchase-order names. Any name starting with UDF_
     * goes to the module's fields table, and other names are looked up in a table built on each
     * call. A name or module with no entry is returned as passed.
     */
    public static String getColumnForOption(String optionType,String module) {
    	if(module.equals("Contract")){
            Hashtable contractHash = new Hashtable();//Key is the option type and value is the DB_table_column
            contractHash.put("VendorName","SDOrganization.NAME");
            contractHash.put("Assets","Resources.RESOURCENAME");
            contractHash.put("Status","ContractStatus.STATUSNAME");
            contractHash.put("Description","MaintenanceContract.COMMENTS");
            contractHash.put("ContractID","MaintenanceContract.CONTRACTID");
            contractHash.put("ContractName","MaintenanceContract.CONTRACTNAME");
            contractHash.put("ActiveFrom","MaintenanceContract.FROMDATE");
            contractHash.put("SupportDetails","MaintenanceContract.SUPPORT");
            contractHash.put("ActiveTill","MaintenanceContract.TODATE");
            contractHash.put("MaintenanceCost","MaintenanceContract.TOTALPRICE");
			    
			// Checked before the table lookup, so "UDF_CHAR3", for example, becomes
			// "Contract_Fields.UDF_CHAR3" without needing an entry.
			if (optionType.startsWith("UDF_")) {
	    		return "Contract_Fields." + optionType;
			}
            
            if(contractHash.get(optionType)!=null){
                System.out.println((String) contractHash.get(optionType));
            	return ((String) contractHash.get(optionType));
            }
        }
    	// Not chained with else, but the two module tests exclude each other; after a Contract
    	// miss the method falls through to the final return.
    	if (module.equals("PurchaseOrder")) {
    		Hashtable purchaseHash = new Hashtable();//Key is the option type and value is the DB_table_column
            purchaseHash.put("Status","POStatus.STATUSNAME");
            purchaseHash.put("CreatedDate","PurchaseOrder.DATEORDERED");
            purchaseHash.put("RequiredBy","PurchaseOrder.DATEREQUIRED");
            purchaseHash.put("PO#","PurchaseOrder.POCUSTOMID");
            purchaseHash.put("TotalPrice","PurchaseOrder.TOTALPRICE");
            purchaseHash.put("ItemName","PURCHASEORDEREXT.ITEMS");
            purchaseHash.put("VendorName","SDOrganization.NAME");
            purchaseHash.put("VendorAddress","AAAPOSTALADDRESS.ADDRESS");
            purchaseHash.put("Owner","AaaUser.FIRST_NAME");
			    
			if (optionType.startsWith("UDF_")) {
	    		return "PurchaseOrder_Fields." + optionType;
			}
			
	        if(purchaseHash.get(optionType)!=null){
	        	return ((String) purchaseHash.get(optionType));
	        }
        }
    	return optionType;
    }
    
    /**
     * Looks up GlobalConfig for category EMailNotification and the given parameter, matched with
     * LIKE, and reads PARAMVALUE from the first row. Boolean's String constructor gives true only
     * for "true" in any letter case, so "yes", "1" or null yield false, as does a missing row.
     */
    public boolean isNotificationEnabled(String mailParameter) throws Exception
    {
        boolean toReturn = false;
        
        Criteria c = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "EMailNotification",QueryConstants.LIKE);
        Criteria c1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), mailParameter,QueryConstants.LIKE);
        c = c.and(c1);
        DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig",c);
        logger.log(Level.FINE,"Data for Requester e mail notification : {0}"  , dObject );
        if (! dObject.isEmpty()) {
            Row globalRow = dObject.getFirstRow("GlobalConfig");
            String value = (String) globalRow.get("PARAMVALUE");
            toReturn = (new Boolean(value)).booleanValue(); 
        }
        
        else {
            toReturn = false;
        }

        return toReturn;        
    }
    
    /**
     * Sends a user their login details by mail. ht must supply email, userName and userPwd as
     * non-blank Strings. Returns false on missing input, a matching notify filter, a send or
     * record failure, or any caught exception; returns true once the mail is sent and either
     * recorded or skipped for lack of a message id or user id.
     */
    public boolean mailRequesterOnLoginInfo (HashMap ht,DataObject userDO) throws Exception {
        try {
	        if (ht == null) {
	            return false;
	        }
	        
	        Long userID             = (Long) ht.get("userID");
	        String fullName         = (String) ht.get("fullName");
	        String userName         = (String)ht.get("userName");
	        String email            = (String) ht.get("email");
	        String userPwd          = (String) ht.get("userPwd");
	        
	        // Blank means null or only whitespace; if any of the three is blank, the call ends
	        // with false before anything is built or sent.
	        if ((email == null || email.trim().equals("")) || (userName == null || userName.trim().equals("")) || (userPwd == null || userPwd.trim().equals("")) ) {
                logger.log(Level.FINE,"Incomplete info to send E-mail notification : email : {0}, login : {1}"  , new Object[] { email, userName });
	            return false;
	        }
	        // The three rows supply the columns that getColumnForOption maps for $RequesterName,
	        // $LoginName and $LoginPassword, so the login template can be expanded from this
	        // DataObject; userDO is then appended so its tables are visible both to the expansion
	        // and to checkHlpDskFilter.
	        DataObject dObject = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	        Row aaaRow = new Row("AaaUser");
	        aaaRow.set("FIRST_NAME", fullName);
	        Row aaaLoginRow = new Row("AaaLogin");
	        aaaLoginRow.set("NAME", userName);
	        Row aaaPassRow = new Row("AaaPassword");
	        aaaPassRow.set("PASSWORD", userPwd);
	        
	        dObject.addRow(aaaRow);
	        dObject.addRow(aaaLoginRow);
	        dObject.addRow(aaaPassRow);
	        dObject.append(userDO);
	        String mailLogin = "RequesterLogin_E-Mail";
	        // Subject and content for RequesterLogin_E-Mail are loaded and expanded separately; a
	        // missing stored template expands to "" instead of failing.
	        String title = getSubjectConfiguration(mailLogin);
	        title = getNotificationString (dObject,title);
	        String content = getContentConfiguration(mailLogin);
	        content = getNotificationString (dObject,content);
	        String messageID = null;
	        
	        // If checkHlpDskFilter returns false, the mail is stopped before it is sent and the
	        // method reports false.
	        if(!FDServiceDeskUtil.getInstance().checkHlpDskFilter(dObject, "NotifyFilter")){
	            logger.log(Level.FINE," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}",new String[]{mailLogin,userID.toString()});
	            return false;
	        }
	        try {
	        	// The HTML setting chooses the send call; both calls return a message id that is
	        	// used below to record the notification.
	        	if(FDServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
	        		messageID = NotificationFactory.getInstance().sendMailNotificationAsHtml(email,title,content,null);
	        	}
	        	else	{
	        		 messageID = NotificationFactory.getInstance().sendMailNotification (email,title,content);
	        	}
	        }
	        catch (ServiceDeskException e) {
	            // A send failure is logged, written to the admin error log, and reported as false.
	            String msg = "Exception while trying to send notification for self-service access details to " + fullName;
	            logger.log (Level.SEVERE,msg,e);
	            FDServiceDeskUtil.getInstance().populateErrorLog("Admin",msg + " " + e.getMessage(),"");
	            return false;
	        }
	        logger.log(Level.FINE,"MessageID of the mail notification sent to the user is {0}"  , messageID );
	        // Without a message id or a user id nothing can be recorded, but the mail has already
	        // gone out, so true is returned.
	        if (messageID == null || userID == null) {
	            return true;
	        }
	        try {
	            // Records the sent mail against the user with its title, content, message id and
	            // address.
	            NotificationFactory.getInstance().populateNotificationTable(userID,null,title,content,null,messageID,email);
	        }
	        catch (ServiceDeskException e) {
	            String msg = "Exception while trying to store the notification sent for self-service access to " + fullName;
	            logger.log (Level.SEVERE,msg,e);
	            FDServiceDeskUtil.getInstance().populateErrorLog("Admin",msg + " " + e.getMessage(),"");
	            return false;
	        }
	        return true;	        
        }
        catch (Exception e) {
            // Any other Exception, including one from template lookup or expansion, is logged and
            // turned into false.
            logger.log(Level.SEVERE,"Exception while sending login info to Requester."  , e );
            return false;
        }
    }
    
    /**
     * Appends the part of str after its first i characters, if there is one: "Title:" with i = 5
     * appends ":", while "Title" adds nothing.
     */
    private void appendIfNeeded (String str, int i, StringBuffer sb) {
        if (str.length() > i) {
            str = str.substring(i);
            sb.append(str);
        }
    }    
    
    /**
     * Expands the first command-line argument with a null DataObject and logs the result at FINE
     * level; it needs at least one argument.
     */
    public static void main (String arg[]) throws Exception {
        FDNotificationStringParser n = FDNotificationStringParser.getInstance();
        logger.log(Level.FINE,"Result is : {0}"  , n.getNotificationString(null,arg[0]) );
    }
    
    /**
     * Exact, case-sensitive match against nine column names; getValue uses it alongside its own
     * DATE and TIME substring checks.
     */
    public boolean isDateColumn(String str){
	String[] dat = {"CREATEDTIME","DUEBYTIME","UDF_DATE1","UDF_DATE2","UDF_DATE3","UDF_DATE4","FROMDATE","TODATE","FR_DUETIME"};
	for(int i=0 ; i < dat.length ; i++){
	    if(dat[i].equals(str)){
		return true;
	    }
	}
	return false;
    }
}
