package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    public String email = "E-Mail";

    /**
     * Builds the default work order field list from parallel arrays. Entries at the same index in
     * the Id, Name, Type and Form arrays describe one field, so the arrays must stay the same
     * length and in the same order.
     */
    private ArrayList getDefaultFields() throws Exception {
        logger.log(Level.FINE, "inside getDefaultFields()");
        ArrayList fldList = null;
        String[] baseFLId = {"STATUSID", "MODEID", "LEVELID", "PRIORITYID", "TECHNICIANID", "GROUPID", "CATEGORYID", "SUBCATEGORYID", "ITEMID", "TITLE", "DESCRIPTION", "REQUESTERDETAILS", "RESOLUTION", "CRAFTPERSONID", "WORKTRADEID"};
        String[] problemFLId = {"REQUESTTYPEID", "IMPACTID", "IMPACTDETAILS", "URGENCYID"};
        String[] baseFLName = {"sdp.requests.common.status", "sdp.requests.common.mode", "sdp.requests.common.level", "sdp.requests.common.priority", "sdp.requests.common.technician", "sdp.requests.common.queue", "sdp.requests.common.category", "sdp.common.subcategory", "sdp.common.item", "sdp.requests.common.title", "sdp.requests.common.desc", "sdp.requests.viewrequest.requesterdetails", "sdp.requests.viewrequest.resolution", "sdp.common.craftperson", "sdp.common.worktrade"};
        String[] problemFLName = {"sdp.requests.common.requesttype", "sdp.problem.impact", "sdp.problem.impactdetails", "sdp.itil.common.urgency"};


        String[] baseFLType = {"status", "mode", "level", "priority", "technician", "group", "category", "subCategory", "item", "Subject", "Description", "RequesterDetails", "resolution", "craftperson", "worktrade"};
        String[] problemFLType = {"requestType", "impact", "Multi Line", "urgency"};

        String[] baseFLForm = {"status", "modeID", "level", "priority", "technician", "group", "category", "subCategory", "item", "title", "description", "noProperty", "resolution", "craftperson", "worktrade"};
        String[] problemFLForm = {"requestType", "impact", "impactDetails", "urgency"};

        fldList = new ArrayList();

        for (int i = 0; i < baseFLId.length; i++) {

            FDFieldDetail fd = new FDFieldDetail(baseFLId[i], baseFLName[i], baseFLType[i]);

            String fieldName = fd.getName();
            // Title, description, requester details and resolution span two columns; every other
            // field spans one.
            if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) || "REQUESTERDETAILS".equals(fieldName) || "RESOLUTION".equals(fieldName)) {
                fd.setColspan(2);
            } else {
                fd.setColspan(1);
            }

            fd.setFormName(baseFLForm[i]);
            // These checks compare getName() with entries of baseFLId, and only those fields
            // receive a list of allowed values.
            if ("LEVELID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(levelDefinition()));
            } else if ("STATUSID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(statusDefinition()));
            } else if ("MODEID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(modeDefinition()));
            } else if ("CATEGORYID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(categoryDefinition()));
            } else if ("PRIORITYID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(priorityDefinition()));
            } else if ("TECHNICIANID".equals(fieldName)) {
                // Technicians come back as a TreeMap and so use the TreeMap conversion.
                TreeMap techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree((Long) null);
                fd.setAllowedValues(FDServiceDeskUtil.getAsArrayListTM(techHash));
            } else if ("CRAFTPERSONID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(getCraftPersonDefinition((Long) null)));
            } else if ("WORKTRADEID".equals(fieldName)) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(getWTDefinition((Long) null)));
            }


            fldList.add(fd);
        }

        // The four problem fields are added only when the Problems module is enabled, after all
        // base fields.
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
            for (int i = 0; i < problemFLId.length; i++) {
                FDFieldDetail fd = new FDFieldDetail(problemFLId[i], problemFLName[i], problemFLType[i]);

                String fieldName = fd.getName();
                fd.setColspan(1);

                fd.setFormName(problemFLForm[i]);

                if ("REQUESTTYPEID".equals(fieldName)) {
                    fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition()));
                } else if ("URGENCYID".equals(fieldName)) {
                    fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition()));
                } else if ("IMPACTID".equals(fieldName)) {
                    fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition()));
                }

                fldList.add(fd);
            }
        }
        logger.log(Level.FINE, "returnning default fields DEFAULT_FIELD_DETAILS " + fldList.size() + "\n" + fldList);
        return fldList;
    }

    /**
     * Copies user-defined field values from requestProp onto the form through reflection.
     * templateHash is keyed by column name, such as UDF_CHAR3, and requestProp by that field's
     * display name. Any exception stops the remaining fields; it is printed, and the form is
     * returned with whatever was already set.
     */
    public FDWorkOrderForm setWorkOrderUDF(Properties requestProp, FDWorkOrderForm form, HashMap templateHash) throws Exception {
        try {
            logger.log(Level.FINE, " Inside setWorkOrderUDF()");
            Class udfClass = null;
            String formName = "UDFForm";
            logger.log(Level.FINE, "form.getClass().getName()={0}", form.getClass().getName());
            logger.log(Level.FINE, "form.getClass().getSuperclass().getName()={0}", form.getClass().getSuperclass().getName());
            logger.log(Level.FINE, "form.getClass().getSuperclass().getSuperclass().getName()={0}", form.getClass().getSuperclass().getSuperclass().getName());
            logger.log(Level.FINE, "form.getClass().getSuperclass().getSuperclass().getSuperclass().getName()={0}", form.getClass().getSuperclass().getSuperclass().getSuperclass().getName());

            // Find the UDF form class among the form class and its first three superclasses
            if ((form.getClass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass();
            } else if ((form.getClass().getSuperclass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass().getSuperclass();
            } else if ((form.getClass().getSuperclass().getSuperclass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass().getSuperclass().getSuperclass();
            } else if ((form.getClass().getSuperclass().getSuperclass().getSuperclass().getName()).indexOf(formName) >= 0) {
                udfClass = form.getClass().getSuperclass().getSuperclass().getSuperclass();
            }

            logger.log(Level.FINE, "udfClass name is {0}", udfClass.getName());
            Class[] param_types = {Class.forName("java.lang.String")};
            Object[] param_values = new Object[1];

            // There are twelve text slots, numbered from 1. A null or empty value is skipped, and
            // the literal "null" is stored as an empty string.
            for (int i = 1; i <= 12; i++) {
                logger.log(Level.FINE, " Inside setWorkOrderUDF() loop and condition 1 is {0}", templateHash.containsKey("UDF_CHAR" + i));
                if (templateHash.containsKey("UDF_CHAR" + i)) {
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("UDF_CHAR" + i);
                    logger.log(Level.FINE, " Inside setWorkOrderUDF() loop and fd.getDisplayName() is {0}", fd.getDisplayName());
                    if (requestProp.containsKey(fd.getDisplayName())) {
                        logger.log(Level.FINE, " Inside setWorkOrderUDF() loop condition 2 is {0}", requestProp.containsKey(fd.getDisplayName()));
                        param_values[0] = requestProp.get(fd.getDisplayName().toString());
                        logger.log(Level.FINE, " Inside setWorkOrderUDF() param_values for {0} is {1} and check is {2},{3}", new Object[]{"UDF_CHAR" + i, param_values, param_values[0] != null, requestProp.get(fd.getDisplayName())});
                        if (param_values[0] != null && (!param_values[0].equals("") || param_values[0].equals("null"))) {
                            logger.log(Level.FINE, " Inside setWorkOrderUDF() param_values[0] is not null ");
                            param_values[0] = param_values[0].toString();
                            if (param_values[0].equals("null")) {
                                param_values[0] = "";
                            }
                            udfClass.getDeclaredMethod("setUDF_CHAR" + i, param_types).invoke(form, param_values);
                        }
                    }
                }
            }
            // There are four numeric slots. The value is still passed to the setter as a String. A
            // value that does not parse as a long, such as "12a", is replaced by "" rather than
            // rejected.
            for (int i = 1; i <= 4; i++) {
                if (templateHash.containsKey("UDF_LONG" + i)) {
                    FieldDetail fd = (FieldDetail) templateHash.get("UDF_LONG" + i);
                    if (requestProp.containsKey(fd.getDisplayName())) {
                        param_values[0] = requestProp.get(fd.getDisplayName().toString());
                        if (param_values[0] != null && (!param_values[0].equals("") || param_values[0].equals("null"))) {
                            param_values[0] = param_values[0].toString();
                            if (param_values[0].equals("null")) {
                                param_values[0] = "";
                            }
                            if (!param_values[0].equals("")) {
                                try {
                                    Long.parseLong(param_values[0].toString());
                                } catch (Exception ex) {// a non-numeric value is cleared

                                    param_values[0] = "";
                                }
                            }
                            udfClass.getDeclaredMethod("setUDF_LONG" + i, param_types).invoke(form, param_values);
                        }
                    }
                }
            }
            // There are four date slots. The text must match the pattern "dd MMM yyyy, HH:mm:ss"
            // and is stored as epoch milliseconds in text form. The literal "null" becomes "0". A
            // value that does not parse throws, and the outer catch then abandons the rest of the
            // date fields.
            for (int i = 1; i <= 4; i++) {
                if (templateHash.containsKey("UDF_DATE" + i)) {
                    FieldDetail fd = (FieldDetail) templateHash.get("UDF_DATE" + i);
                    if (requestProp.containsKey(fd.getDisplayName())) {
                        param_values[0] = requestProp.get(fd.getDisplayName().toString());
                        if (param_values[0] != null && (!param_values[0].equals("") || param_values[0].equals("null"))) {
                            param_values[0] = param_values[0].toString();
                            param_values[0] = convertDateToLong(param_values[0].toString());
                            udfClass.getDeclaredMethod("setUDF_DATE" + i, param_types).invoke(form, param_values);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return form;
    }    
    /**
     * Looks a user up in three passes, each stopping once USER_ID is found: first by name and
     * email, then by email alone, then by name alone. The passes reuse and change userMap, so
     * after the last pass its email entry is "". On success, USER_ID and name are left in the map.
     */
    public void getUserIDForName(HashMap userMap){
      String id=null;
       try {
      String name=(String)userMap.get("name");
      String email=(String)userMap.get("email");
      boolean isTech=(Boolean)userMap.get("isTech");
      userMap=getUserID(userMap);
      if(userMap.containsKey("USER_ID")){
      id=(String)userMap.get("USER_ID");
      }
      if(id==null || id.equals(""))
      {
       userMap.put("name","");
       userMap=getUserID(userMap);
       if(userMap.containsKey("USER_ID")){
         id=(String)userMap.get("USER_ID");
        }
       if(id==null || id.equals(""))
       {
          userMap.put("name",name);
          userMap.put("email","");
          userMap= getUserID(userMap);
          if(userMap.containsKey("USER_ID")){
         id=(String)userMap.get("USER_ID");
          }                
        }         
       }       
      }catch(Exception ex)
      {
          ex.printStackTrace();
      }
        
    }
    /**
     * Fills USER_ID and FIRST_NAME (as "name") into the given map, taking them from the AaaUser
     * row of the lookup. The same map is returned. When nothing matches, it is returned with those
     * keys unchanged. "isTech" must be present, because unboxing a missing value throws; the catch
     * below then prints the exception.
     */
    public HashMap getUserID(HashMap userMap){

        try {
            String name=(String)userMap.get("name");
            String email=(String)userMap.get("email");
            boolean isTech=(Boolean)userMap.get("isTech");
            logger.log(Level.FINE, "Inside getUserID and name is {0},email is {1} isTech is {2}",new Object[]{name,email,isTech});
            DataObject userDO = getUserDO(name,email,isTech);
            logger.log(Level.FINE, "Inside getUserID and do is {0} ",userDO);
            
            if (userDO != null) {
                Row row = null;
                if (userDO.containsTable("AaaUser")) {
                    row = userDO.getRow("AaaUser");
                }
                if (row != null) {
                    String user_ID = String.valueOf((Long) row.get("USER_ID"));
                    name = (String) row.get("FIRST_NAME");
                    logger.log(Level.FINE, "Inside servicedesk util getUserID and user_ID is {0} ,name is{1} ",new Object[]{user_ID,name});
                    userMap.put("USER_ID", user_ID);
                    userMap.put("name", name);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userMap;
    }

    /**
     * Returns null, without running any query, when both name and email are null or empty. This
     * means a lookup never lists every active user.
     */
    public DataObject getUserDO(String name, String email, boolean isTech) throws Exception {

        try {
            Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
            Criteria criteria1 = null;
            Criteria criteria2 = null;
            Criteria criteria = null;
            if(name!=null && !name.equals(""))
            {
            criteria1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), name, 0, false);
            }
            if(email!=null && !email.equals(""))
            {
             criteria2 = new Criteria(new Column("AaaContactInfo", "EMAILID"), email, 0, false);
            }
            if (criteria1 != null && criteria2 != null) {
                criteria = criteria1.and(criteria2);
            } else if (criteria1 != null) {
                criteria = criteria1;
            } else if (criteria2 != null) {
                criteria = criteria2;
            }
            if (criteria == null) {
                return null;
            }

            if (criteria != null) {
                c1 = c1.and(criteria);
            }


            String[] joinCol1 = new String[]{"USER_ID"};

            String[] joinCol2 = new String[]{"USERID"};

            String[] joinCol3 = new String[]{"USER_ID"};

            String[] joinCol4 = new String[]{"CONTACTINFO_ID"};

            String[] joinCol5 = new String[]{"CONTACTINFO_ID"};


            SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));

            sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
            sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
            sq.addSelectColumn(new Column("AaaUserContactInfo", "USER_ID"));
            sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));

            Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
            sq.addJoin(j);
            // For technicians, a join to HelpDeskCrew is added on SDUser.USERID = TECHNICIANID.
            if(isTech){
            Join j3 = new Join("SDUser", "HelpDeskCrew", new String[]{"USERID"}, new String[]{"TECHNICIANID"}, 2);
            sq.addJoin(j3);
            }
            Join j1 = new Join("AaaUser", "AaaUserContactInfo", joinCol1, joinCol3, 2);
            sq.addJoin(j1);

            Join j2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol4, joinCol5, 2);
            sq.addJoin(j2);

            sq.setCriteria(c1);
            // Rows are sorted by first name. getUserID reads a single AaaUser row from the result.
            sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"), true));

            DataObject userDO = null;

            userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

            return userDO;
        } catch (Exception ex) {
            
            ex.printStackTrace();
        }
        return null;
    }

    public Object getIdForKey(String tableName, String columnName, String value, String returnColumn) {
        logger.log(Level.FINE, "in getIdForKey111 tableName={0} columnName={1} value={2} returnColumn={3} ", new Object[]{tableName, columnName, value, returnColumn});
        return getIdForKey(tableName, columnName, value, returnColumn, null, null);
    }

    /**
     * Looks up returnColumn for a row whose columnName matches the trimmed value. A null or empty
     * value returns null without a query. So does any failure, which is logged.
     */
    public Object getIdForKey(String tableName, String columnName, String value, String returnColumn, String parentColumn, String parentID) {
         logger.log(Level.FINE, "in getIdForKey22 tableName={0} columnName={1} value={2} returnColumn={3} parentColumn={4} parentID={5} " , new Object[]{tableName, columnName, value, returnColumn, parentColumn, parentID});
      
        Object serviceDeskId = null;
        if (value != null && !value.equals("")) {
            try {
                
                Criteria c1 = new Criteria(new Column(tableName, columnName), value.trim(), 2, false);
                // Resources is queried by the value alone. CraftPersonDefinition and
                // WorkTradeDefinition are limited to ACTIVE rows. Every other table excludes rows
                // with ISDELETED set and applies parentColumn = parentID only when parentColumn is
                // given.
                if (!(tableName.equals("Resources"))) {
                    if(tableName.equals("CraftPersonDefinition") || tableName.equals("WorkTradeDefinition")){
                    Criteria c2 = new Criteria(new Column(tableName, "STATUS"),"ACTIVE", 0);
                    c1= c1.and(c2);
                    logger.log(Level.FINE, "c1:::::::::::::{0}",c1);
                    }
                    else{
                    Criteria c2 = new Criteria(new Column(tableName, "ISDELETED"), false, 0);
                    c1= c1.and(c2);
                    if (parentColumn != null) {
                        Criteria c3 = new Criteria(new Column(tableName, parentColumn), parentID, 0);
                        c1= c1.and(c3);
                    }
                    }
                    
                }
                serviceDeskId = (Object) FDDBUtilities.getInstance().getResultObject(tableName, c1, returnColumn);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception for the column {0} while fetching the id for the value : {1} ", new Object[]{columnName, value});
                logger.log(Level.SEVERE, "Exception trace : ", e);
            }
        }
        return serviceDeskId;
    }

    /**
     * Uses the same pattern that convertDateToLong parses, so the two convert back and forth.
     * null, 0 and -1 all yield null. The formatter uses the default locale and time zone, so both
     * the month names and the clock time depend on the server.
     */
    public String convertLongToDate(Long datevalue) throws Exception {
        if ((datevalue != null) && (datevalue.longValue() != 0) && (datevalue != -1)) {
            return new java.text.SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new java.util.Date(datevalue.longValue()));
        }
        return null;
    }

    /**
     * The literal "null" maps to "0", while null or "" maps to null. Text that does not match "dd
     * MMM yyyy, HH:mm:ss" throws ParseException to the caller.
     */
    public String convertDateToLong(String datevalue) throws Exception {
        if ("null".equals(datevalue)) {
            return ("0");
        } else if (datevalue != null && !datevalue.equals("")) {
            DateFormat formatter;
            formatter = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
            Date date = (Date) formatter.parse(datevalue);
            return String.valueOf(date.getTime());
        }
        return null;
    }
}
