package com.adventnet.facilities.setup.action;

import com.adventnet.client.cache.web.ClientDataObjectCache;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.setup.form.ResourceUDFForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

/**
 * This Struts action manages user-defined fields. It clears their report columns, fills pick-list
 * values, hides unused UDF columns in personalized views, and prepares schedule form values.
 */
public class ResourceUDFAction extends Action {

    private static Logger logger = Logger.getLogger(ResourceUDFAction.class.getName());

    /**
     * This removes the ReportColumnDetails rows for the submodule ids that belong to the given
     * module. For an unknown module, cri stays null and nothing is deleted.
     */
    private void deleteCustomFields(String module) throws Exception {
		Column col = null;
       	Criteria cri = null;
       	if("requests".equals(module)) {
       		Long l[] = {new Long(23),new Long(124)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,8);
       	} else if ("requester".equals(module)) {
       		Long l[] = {new Long(24),new Long(125)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,8);
       	} else if("technician".equals(module)) {
       		Long l[] = {new Long(25),new Long(126)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,8);
       	} else if("assets".equals(module)) {
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,new Long(5020),0);
       	} else if("workstation".equals(module)) {
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,new Long(5138),0);
       	} else if("customer".equals(module)) {
			Long l[] = {new Long(51),new Long(714)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,8);
       	}
       	if(cri != null) {
       		DBUtilities.getInstance().deleteRecord(cri);
       	}
	}  
        
      private Vector tokenize(String str){
        // StringTokenizer treats each character of "#$#" as its own delimiter, so a single '#' or
        // '$' inside a value also splits it, and empty tokens are dropped. For example,
        // "Red#$#blue#$$#Green" gives [Red, blue, Green], which is then sorted to [blue, Green,
        // Red].
        StringTokenizer stt = new StringTokenizer(str,"#$#");
        Vector list = new Vector();
        while (stt.hasMoreTokens()) {
            String token = stt.nextToken();
            list.add(token);
            }
        list = getAlphaSort(list);
        return list;
    }
      
    private static Vector getAlphaSort(Vector list){
       		// A null or empty list is returned unchanged.
       		if((list != null) && (list.size() != 0)) {

                // This is an in-place exchange sort that takes quadratic time. The same Vector is
                // modified and returned.
                for(int i=0; i<list.size()-1; i++){
                    for (int j=i+1; j<list.size(); j++ ){
                        String str1 = (String)list.get(i);
                        String str2 = (String)list.get(j);

                        // A result of 1 or more means str1 sorts after str2, ignoring case. Values
                        // that are equal apart from case are not swapped, and duplicates are kept.
                        if (str1.compareToIgnoreCase(str2) >=1){
                            list.set(j,str1);
                            list.set(i,str2);
                        }
                    }
                }
             return list;
       	} else {
       		return list;
       	}
	}
        
    /**
     * Each value is inserted as its own row. If one insert fails, a failure message is added and
     * the loop moves on to the rest. Rows that were already inserted stay in place, and several
     * failures add several messages.
     */
    private void insertPickListRecord(Vector list,String tableName,String columnName,HttpServletRequest request) throws Exception {
	int size = list.size();
    for(int i=0; i<size; i++) {
          String value = (String) list.get(i);
           Hashtable hash = new Hashtable();
   	   hash.put("TABLENAME",tableName);
   	   hash.put("COLUMNNAME",columnName);
   	   hash.put("VALUE",value);
   	   if(!DBUtilities.getInstance().insertRecord("UDF_PickListValues",hash)) {
			logger.log(Level.FINE,"Error inserting hash : {0}",hash);
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
		}
    }
  }
     
    /**
     * This builds one line per UDF_CHAR slot, 1 to 12. A "Multi Line" or "Pick List" slot adds a
     * chooseType call, and any other type leaves its line empty. Each field type must be non-null.
     */
    private String getJSCode(ResourceUDFForm form) {
        StringBuffer jsCode = new StringBuffer();

        String fieldType = form.getUdf_char1_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline1','sline1','selectfield1');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield1','sline1','mline1');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char2_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline2','sline2','selectfield2');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield2','sline2','mline2');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char3_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline3','sline3','selectfield3');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield3','sline3','mline3');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char4_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline4','sline4','selectfield4');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield4','sline4','mline4');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char5_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline5','sline5','selectfield5');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield5','sline5','mline5');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char6_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline6','sline6','selectfield6');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield6','sline6','mline6');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char7_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline7','sline7','selectfield7');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield7','sline7','mline7');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char8_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline8','sline8','selectfield8');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield8','sline8','mline8');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char9_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline9','sline9','selectfield9');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield9','sline9','mline9');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char10_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline10','sline10','selectfield10');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield10','sline10','mline10');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char11_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline11','sline11','selectfield11');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield11','sline11','mline11');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char12_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline12','sline12','selectfield12');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield12','sline12','mline12');");
        }
        jsCode.append("\n");

        return jsCode.toString();
    }
    
    private void setDefaultValues(String module,ResourceUDFForm f,HttpServletRequest request) {
			// Only productType and assets receive defaults and the jsCode attribute. Other modules
			// leave the form and request unchanged.
			if(module.equals("productType") || module.equals("assets")) {
            	// All null list slots share this one empty Vector instance.
            	Vector dummyVector = new Vector();
				if(f.getUdf_char1_list_values() == null) {
            		f.setUdf_char1_list_values(dummyVector);
            	}
				if(f.getUdf_char2_list_values() == null) {
            		f.setUdf_char2_list_values(dummyVector);
            	}
				if(f.getUdf_char3_list_values() == null) {
            		f.setUdf_char3_list_values(dummyVector);
            	}
				if(f.getUdf_char4_list_values() == null) {
            		f.setUdf_char4_list_values(dummyVector);
            	}
				if(f.getUdf_char5_list_values() == null) {
            		f.setUdf_char5_list_values(dummyVector);
            	}
				if(f.getUdf_char6_list_values() == null) {
            		f.setUdf_char6_list_values(dummyVector);
            	}
				if(f.getUdf_char7_list_values() == null) {
            		f.setUdf_char7_list_values(dummyVector);
            	}
				if(f.getUdf_char8_list_values() == null) {
            		f.setUdf_char8_list_values(dummyVector);
            	}
				if(f.getUdf_char9_list_values() == null) {
            		f.setUdf_char9_list_values(dummyVector);
            	}
				if(f.getUdf_char10_list_values() == null) {
            		f.setUdf_char10_list_values(dummyVector);
            	}
				if(f.getUdf_char11_list_values() == null) {
            		f.setUdf_char11_list_values(dummyVector);
            	}
				if(f.getUdf_char12_list_values() == null) {
            		f.setUdf_char12_list_values(dummyVector);
            	}

            	// The field types must be set to non-null values before getJSCode runs. It calls
            	// equals on each type and would throw on null.
            	if(f.getUdf_char1_field_type() == null) {
            		f.setUdf_char1_field_type("Single Line");
            	}
            	if(f.getUdf_char2_field_type() == null) {
            		f.setUdf_char2_field_type("Single Line");
            	}
            	if(f.getUdf_char3_field_type() == null) {
            		f.setUdf_char3_field_type("Single Line");
            	}
            	if(f.getUdf_char4_field_type() == null) {
            		f.setUdf_char4_field_type("Single Line");
            	}
            	if(f.getUdf_char5_field_type() == null) {
            		f.setUdf_char5_field_type("Single Line");
            	}
            	if(f.getUdf_char6_field_type() == null) {
            		f.setUdf_char6_field_type("Single Line");
            	}
            	if(f.getUdf_char7_field_type() == null) {
            		f.setUdf_char7_field_type("Single Line");
            	}
            	if(f.getUdf_char8_field_type() == null) {
            		f.setUdf_char8_field_type("Single Line");
            	}
            	if(f.getUdf_char9_field_type() == null) {
            		f.setUdf_char9_field_type("Single Line");
            	}
            	if(f.getUdf_char10_field_type() == null) {
            		f.setUdf_char10_field_type("Single Line");
            	}
            	if(f.getUdf_char11_field_type() == null) {
            		f.setUdf_char11_field_type("Single Line");
            	}
            	if(f.getUdf_char12_field_type() == null) {
            		f.setUdf_char12_field_type("Single Line");

            	}

            	String jsCode =getJSCode(f);
			request.setAttribute("jsCode",jsCode);
		}
	}
    
    /**
     * This hides unaliased UDF columns in personalized views. The listed views of the given fields
     * table get VISIBLE set to false for every UDF column that has no ColumnAliases row for that
     * table.
     */
    public void updateACTableColumns(String tableName) throws Exception {
    	String viewName[];
    	if(tableName.equals("WorkOrder_Fields")) {
    		viewName = new String[]{"RequestsView","RequesterReqView"};
    	}else if(tableName.equals("Requester_Fields")) {
    		viewName = new String[]{"RequesterView","RequesterSearchView","AllUserView"};
    	} else if(tableName.equals("Workstation_Fields")) {
    		viewName = new String[]{"WorkstationView"};
    	} else if(tableName.equals("Technician_Fields")) {
    		viewName = new String[]{"TechnicianView"};
    	} else {
    		// Tables not listed above have no views to adjust, so the method returns without
    		// changing anything.
    		return;
    	}
    	Criteria udfCrit = new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,0);
    	DataObject udfFields = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases",udfCrit);
    	ArrayList fieldNames = new ArrayList();
    	fieldNames.add("UDF_CHAR1");
    	fieldNames.add("UDF_CHAR2");
    	fieldNames.add("UDF_CHAR3");
    	fieldNames.add("UDF_CHAR4");
    	fieldNames.add("UDF_CHAR5");
    	fieldNames.add("UDF_CHAR6");
    	fieldNames.add("UDF_CHAR7");
    	fieldNames.add("UDF_CHAR8");
    	fieldNames.add("UDF_CHAR9");
    	fieldNames.add("UDF_CHAR10");
    	fieldNames.add("UDF_CHAR11");
    	fieldNames.add("UDF_CHAR12");
    	fieldNames.add("UDF_LONG1");
    	fieldNames.add("UDF_LONG2");
    	fieldNames.add("UDF_LONG3");
    	fieldNames.add("UDF_LONG4");
    	fieldNames.add("UDF_DATE1");
    	fieldNames.add("UDF_DATE2");
    	fieldNames.add("UDF_DATE3");
    	fieldNames.add("UDF_DATE4");
    	Iterator iter = udfFields.getRows("ColumnAliases");
    	while(iter.hasNext()) {
    		Row row = (Row)iter.next();
    		String colName = (String)row.get("COLUMNNAME");
    		// After this loop, fieldNames holds only the UDF columns that have no alias row for
    		// this table. Only those columns are hidden below.
    		fieldNames.remove(colName);
    	}
    	UpdateQueryImpl sql = new UpdateQueryImpl("ACTableColumns");
    	sql.setUpdateColumn("VISIBLE",new Boolean(false));
    	Criteria viewCrit = null;
    	for(int i=0;i<viewName.length;i++) {
    		Column col = new Column("ACTableColumns","VIEWNAME");
    		Criteria crit = new Criteria(col,viewName[i]+"_PERSVIEW*", 2);
    		if(viewCrit == null) {
    			viewCrit = crit;
    		} else {
    			viewCrit = viewCrit.or(crit);
    		}
    	}
    	Criteria fieldCrit = null;
    	for(int i=0;i<fieldNames.size();i++) {
    		Column col = new Column("ACTableColumns","COLUMNALIAS");
    		Criteria crit = new Criteria(col,fieldNames.get(i), 0);
    		if(fieldCrit == null) {
    			fieldCrit = crit;
    		} else {
    			fieldCrit = fieldCrit.or(crit);
    		}
    	}
    	// Only personalized views of the listed base views are touched. The column rule picks out
    	// the UDF columns that have no alias.
    	Criteria mainCrit = viewCrit.and(fieldCrit);
    	sql.setCriteria(mainCrit);

       ArrayList cacheNames = new ArrayList();
       
       SelectQueryImpl perSql = new SelectQueryImpl(new Table("PersonalizedViewMap"));
       perSql.addSelectColumn(new Column("PersonalizedViewMap","*"));
       DataObject perDO = ResourcesUtil.getInstance().getPersistenceRemote().get(perSql);
       
       Row individualRow = null;
       Iterator persRows = perDO.getRows("PersonalizedViewMap");
       
       while( persRows.hasNext()){
           individualRow= (Row)persRows.next();
           cacheNames.add((String)individualRow.get("PERSVIEWNAME"));
       }
       
       // The cache is cleared for every personalized view in PersonalizedViewMap, not just the
       // ones matched by viewCrit. This happens before the update is run.
       for(int cnt=0; cnt<cacheNames.size(); cnt++){
           ClientDataObjectCache.clearCacheForView((String)cacheNames.get(cnt));
       } 
    	ResourcesUtil.getInstance().getPersistenceRemote().update(sql);
    }
    
    private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName) {
            ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
    }

      private void setScheduleFormValues(HttpServletRequest request){
         try{
            String jan = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jan");
            String feb = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.feb");
            String mar = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.mar");
            String apr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.apr");
            String may = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.may");
            String jun = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jun");
            String jul = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jul");
            String aug = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.aug");
            String sep = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.sep");
            String oct = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.oct");
            String nov = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.nov");
            String dec = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.dec");

            String allMonths[] = {jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec};
            request.setAttribute("allMonths",allMonths);

            // Month values start at 0 and day values start at 1 with Sunday as 1. This matches the
            // numbering used by java.util.Calendar.
            String monthsVals[] = {"0","1","2","3","4","5","6","7","8","9","10","11"};
            request.setAttribute("monthsVals",monthsVals);

            String sun = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun");
            String mon = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon");
            String tue = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue");
            String wed = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed");
            String thu = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu");
            String fri = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri");
            String sat = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat");

            String allDays[] = {sun,mon,tue,wed,thu,fri,sat};
            request.setAttribute("allDays",allDays);
            Hashtable hash = new Hashtable();
            hash.put("1",sun);
            hash.put("2",mon);
            hash.put("3",tue);
            hash.put("4",wed);
            hash.put("5",thu);
            hash.put("6",fri);
            hash.put("7",sat);
            HdServiceDeskUtil.getAsArrayList(hash,request,"daysArrayList");

            String daysVals[] = {"1","2","3","4","5","6","7"};
            request.setAttribute("daysVals",daysVals);


            String allHours[] = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
            // Minutes are offered only in 15-minute steps.
            String allMinutes[] = {"00","15","30","45"};

            request.setAttribute("allHours",allHours);
            request.setAttribute("allMinutes",allMinutes);

         }catch(Exception e){
             e.printStackTrace();
         }
      }

    /**
     * Only the schedule of the first matching Task_Input row is removed. deletePMSchedule runs
     * even when no row matches.
     */
    private void deleteExistingCalendarSchedulesForReading(Long colAliasID) throws Exception{
        logger.log(Level.INFO," Inside deleteExistingCalendarSchedules colAliasID:::::{0} ",colAliasID);
        Long sc_id = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
        String[] c1 = {"INSTANCE_ID"};
        String[] c2 = {"INSTANCE_ID"};
        Join j = new Join("Task_Input","SReadingTask_Input",c1, c2, 2);
        sql.addJoin(j);
        sql.setCriteria(new Criteria(new Column("SReadingTask_Input","COLUMNALIASESID"), colAliasID,0));
        sql.addSelectColumn(new Column("SReadingTask_Input","*"));
        sql.addSelectColumn(new Column("Task_Input","*"));
        DataObject dObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        logger.log(Level.INFO," dObject for Delete>> 11 >> :: {0}"+dObject);
        // If the query returned no Task_Input rows, the schedule step is skipped.
        if(dObject.containsTable("Task_Input")){
            Iterator it = dObject.getRows("Task_Input");
            if(it.hasNext()){
                Row row = (Row)it.next();
                sc_id = (Long)row.get("SCHEDULE_ID");
                logger.log(Level.FINE," sc_id "+sc_id);
                Criteria c1_scheduleId = new Criteria(new Column("Schedule","SCHEDULE_ID"), sc_id,0);
                // A row without a SCHEDULE_ID leaves the calendar schedules untouched.
                if(sc_id != null){
                    CalendarScheduler scheduler = new CalendarScheduler();                    
                    scheduler.deleteAllRelSchedules(sc_id);
                }
            }
        }
        deletePMSchedule(colAliasID);
    }    
}
