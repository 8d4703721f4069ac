/*
 * Struts action that edits a site's operational hours: a start and end time in HoursOfOperation
 * and a working flag per weekday in DaysOfOperation, both tied to one OperationalHoursDef row.
 * With mode "getValue", execute reads the stored data through getOperData and writes a script that
 * hands a result object to parent.setOperValue. With mode "addValue" or the add-and-next button,
 * it finds or creates the definition row, stores the times and the seven day flags, then writes a
 * script calling parent.addOperValue or forwards to "nextPage". A missing, "-1" or non-numeric
 * site id becomes a null siteID, which is passed unchanged to every lookup. The instance field
 * ophrBuf collects change text across execute, updateOperHours and updateDaysOfOper.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.PrintWriter;
import java.sql.Time;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDOperHoursDefAction extends Action
{
    private static Logger logger = Logger.getLogger(FDOperHoursDefAction.class.getName());
    /**
     * Change text built during a save; as an instance field it keeps its contents on this action
     * object. It is reset only in the branch where a definition id exists, after the days are
     * stored.
     */
    private StringBuffer ophrBuf=new StringBuffer();
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
        logger.log(Level.INFO,"Inside FDOperHoursDefAction ......... ");
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        request.getParameterMap();
        String mode = request.getParameter("mode");  		 
        String strSiteID= request.getParameter("SITEID");
        if(strSiteID == null)
            strSiteID = (String) request.getAttribute("siteID");
        Long siteID = null;
        // Both "-1" and a non-numeric id leave siteID null. The request attribute then holds the
        // string "null", because siteID + "" is stored.
        if((strSiteID != null) && (!strSiteID.equals("-1")))
        {
            try
            {
                siteID = new Long(strSiteID);
            }
            catch(NumberFormatException ne)
            {}
        }
        request.setAttribute("siteID", siteID + "");
        String viewPage = "operHoursPage";
        if((mode != null) && (mode.equals("getValue")))
        {
            // The chosen site is saved as the user's ADMIN_SITEPREFERENCE before its hours are
            // read.
            FDServiceDeskUtil.getInstance().setUserPreference(request, "ADMIN_SITEPREFERENCE", siteID);
            HashMap operHoursData = this.getOperData(siteID);
            logger.log (Level.FINE, "check operHoursData" + operHoursData);
            PrintWriter pout=response.getWriter();
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            pout.print("<script>var result = new Object();");
            // An empty map, meaning no hours row and no day rows for the site, is reported as
            // Failure, as is a map with an ERROR entry.
            if((operHoursData.get("ERROR") != null) || (operHoursData.isEmpty()))
            {
               pout.print("result['Status'] = 'Failure';");
            }
            else
            {
               pout.print("result['Status'] = 'Success';");
                // The full-day pair stored by the "on" save path ends at "23:59:00", so it is
                // reported here as '24*7' = 'off' with both times zeroed. A missing start time
                // takes the same route. Any other range is reported as 'on' with its own times.
                if((operHoursData.get("STARTTIME")== null) || "23:59:00".equals(operHoursData.get("ENDTIME")))
                {
                   pout.print("result['24*7'] = 'off';");
                   pout.print("result['ST'] = '00:00:00';");
                   pout.print("result['ET']= '00:00:00';");
                }
                else
                {
                   pout.print("result['24*7'] = 'on';");
                   pout.print("result['ST'] = '"+operHoursData.get("STARTTIME")+"';");  
                   pout.print("result['ET'] = '"+ operHoursData.get("ENDTIME")+"';");
                }
                // Day flags are Boolean values printed as bare script literals. Only MONDAY is
                // checked for presence, so any other day without a row prints as null.
                if(operHoursData.get("MONDAY") != null)
                {
                   pout.print("result['MONDAY'] = "+operHoursData.get("MONDAY")+";");
                   pout.print("result['TUESDAY'] = "+operHoursData.get("TUESDAY")+";");
                   pout.print("result['WEDNESDAY'] = "+operHoursData.get("WEDNESDAY")+";");
                   pout.print("result['THURSDAY'] = "+operHoursData.get("THURSDAY")+";");
                   pout.print("result['FRIDAY'] = "+operHoursData.get("FRIDAY")+";");
                   pout.print("result['SATURDAY'] = "+operHoursData.get("SATURDAY")+";");
                   pout.print("result['SUNDAY'] = "+operHoursData.get("SUNDAY")+";");
                }
            }
            pout.print("parent.setOperValue(result);</script>");
            pout.close();
            // Returning null tells Struts that the response is already written, so no forward
            // follows.
            return null;
        }
        else if(((mode != null) && (mode.equals("addValue")))|| (request.getParameter("addAndNextButton") != null))
        {
            DataObject operHoursBefUpdateDO = null;
            // With a null siteID, the operational hours DataObject is captured before any change
            // and passed to updateReferedSitesSettings once the days are saved.
            if(siteID == null)
            {
                operHoursBefUpdateDO = FDAdminOperationalUtil.getInstance().getOperationalHoursDO(null);    
            }
            String is24X7 = request.getParameter("is24X7");
            this.getOperData(siteID);
            String mess = null;
            // Finds or creates the OperationalHoursDef row and sets this request's update flag
            // (update[0]). That flag picks add or update for the days, so this call must come
            // before updateDaysOfOper.
            String[] update = new String[1];
            Long operHoursID = this.updateOperHoursDef(siteID, update);
            
            ophrBuf.append("Site Id:"+siteID+",");
            
            ophrBuf.append(" Working Time Details - ");
            // An is24X7 of "off" stores the hours from the four hour and minute parameters, and
            // "on" stores 00:00 to 23:59. Any other value stores no times, but the days are still
            // saved below.
            if( (is24X7.equals("off")) && (operHoursID != null))
            {
                ophrBuf.append(" Operational Hours ,");
                
                String startHours=request.getParameter("startHours");
                String startMinutes =request.getParameter("startMinutes");
                String endHours =request.getParameter("endHours");
                String endMinutes =request.getParameter("endMinutes");
                try
                {
                    // Only startHours and endHours are checked for null. A missing or non-numeric
                    // minute makes parseInt throw, which is caught as "Failure" and skips the time
                    // update.
                    if(startHours != null && endHours != null)
                    {
                    this.updateOperHours(Integer.parseInt(startHours),Integer.parseInt(startMinutes),Integer.parseInt(endHours),Integer.parseInt(endMinutes),operHoursID);
                    mess = "Successfully updated.";
                    }
                    else
                    {
                        mess = "Either StartTime or EndTime is null";
                    }
                    
                }
                catch(Exception e)
                {
                    mess = "Failure";
                    e.printStackTrace();
                }
            }
            else if( (is24X7.equals("on")) && (operHoursID != null))
            {
                ophrBuf.append("Round the clock 24 hours");
                this.updateOperHours(00, 00, 23, 59,operHoursID); 
                mess = "Succes";
            }
            if(operHoursID != null)
            {
                try
                {
                    // Each lowercase checkbox name maps to the uppercase WEEKDAY value stored in
                    // DaysOfOperation. A present parameter means working and an absent one means
                    // not working, so unchecked days are stored as false rather than skipped.
                    String[] values = {"monday","tuesday","wednesday","thursday","friday","saturday","sunday"};
                    String[] var = {"MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY","SUNDAY"};
                    HashMap days = new HashMap();
                    for(int i=0;i<values.length;i++ )
                    {
                            if(request.getParameter(values[i]) != null)
                                    days.put(var[i],"true");
                            else
                                    days.put(var[i],"false");
                    }
                    logger.log(Level.INFO,"HashMap----"+days);
                    ophrBuf.append(" Working Days Details - ");
                    // update[0] is "add" only when updateOperHoursDef has just created the
                    // definition, so new day rows are inserted; "edit" updates the existing rows.
                    if((update[0] != null) && "add".equals(update[0]))
                    {
                            this.updateDaysOfOper(var,operHoursID,days,"add");
                    }
                    else
                    {
                            this.updateDaysOfOper(var,operHoursID,days,"update");
                    }
                    
                    
                    if(siteID == null)
                    {
                     FDAdminOperationalUtil.getInstance().updateReferedSitesSettings(operHoursBefUpdateDO,"OperationalHours",null,null,null);
                    }
                    mess = "Succes";
                 }
                 catch(Exception e)
                 {
                        mess = "Failure while adding days";
                        e.printStackTrace();
                 }
                 
                 // Clears the change text once the days are saved or have failed, so the next save
                 // on this action object starts empty.
                 ophrBuf.setLength(0);
                 ophrBuf=new StringBuffer();
            }
    
           // Without the add-and-next button, the save answers with a parent-frame script and no
           // forward; with it, control goes to the "nextPage" forward.
           if(request.getParameter("addAndNextButton") == null)
           {
                    PrintWriter pout=response.getWriter();
                    response.setContentType("text/html");
                    response.setCharacterEncoding("UTF-8");
                    pout.print("<script>parent.addOperValue();</script>");
                    pout.close();
                    return null;
           }
           else
           {
               viewPage = "nextPage";		
           }    
        }
		String siteIDStr = request.getAttribute("siteID") + "";
        return mapping.findForward(viewPage);
	}
	/**
	 * Stores one working flag per weekday for the definition. In "add" mode all seven rows go in
	 * with a single add call, and Boolean.valueOf turns a missing map entry into false. In
	 * "update" mode each weekday is fetched by weekday and definition id and updated on its own,
	 * so there are seven queries and seven updates. A map value other than "true" or "false"
	 * leaves that day's flag unchanged, but the update still runs. Any other mode writes nothing
	 * and only records the mode text.
	 */
	public void updateDaysOfOper(String[] value,Long operHoursID,HashMap daysMap,String mode) throws Exception
	{
		ophrBuf.append("Mode:"+mode+",");
		if("add".equals(mode))
		{
			DataObject daysOfOperDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			for(int i=0;i<value.length;i++)
			{
				Row daysOfOperRow = new Row("DaysOfOperation");
				daysOfOperRow.set("OPERATIONALHOURSDEFID",operHoursID);
				daysOfOperRow.set("WEEKDAY",value[i]);
				Boolean isworking = Boolean.valueOf((String)daysMap.get(value[i]));
				daysOfOperRow.set("ISWORKING",isworking);
				daysOfOperDO.addRow(daysOfOperRow);
                ophrBuf.append(value[i]+":"+isworking+",");
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(daysOfOperDO);
			logger.log(Level.FINE,"added days sucessfully");
		}
		else if("update".equals(mode))
		{
			Criteria ctr = new Criteria(Column.getColumn("DaysOfOperation","OPERATIONALHOURSDEFID"),operHoursID,QueryConstants.EQUAL);
			DataObject daysOfOperDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			for(int i=0;i<value.length;i++)
			{
				Criteria ctr1 = new Criteria(Column.getColumn("DaysOfOperation","WEEKDAY"),value[i],QueryConstants.EQUAL);
				ctr1 = ctr1.and(ctr);
				daysOfOperDO = DataAccessUtil.getInstance().get("DaysOfOperation",ctr1);
				if("true".equals((String)daysMap.get(value[i])))
				{
					daysOfOperDO.set("DaysOfOperation","ISWORKING",true);
                    ophrBuf.append(value[i]+":"+true+",");
				}
				else if("false".equals((String)daysMap.get(value[i])))
				{
					daysOfOperDO.set("DaysOfOperation","ISWORKING",false);
                    ophrBuf.append(value[i]+":"+false+",");
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(daysOfOperDO);
			}
			logger.log(Level.FINE,"days updated sucessfully");
		}
	}
	/**
	 * Stores the single time range for the definition, adding or updating it. The Time
	 * hour/minute/second constructor with toString gives "hh:mm:ss" strings: (9, 30) becomes
	 * "09:30:00", and the 24x7 call (0, 0, 23, 59) gives "00:00:00" and "23:59:00". That end value
	 * is the one the getValue branch checks for.
	 */
	public void updateOperHours(int  startHours,int startminutes,int endHours,int endMinutes,Long operHoursID) throws Exception 
	{
       
			Time startTime = new Time(startHours, startminutes, 0);
			Time endTime = new Time(endHours, endMinutes, 0);
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("HoursOfOperation"));
			sql.addSelectColumn(Column.getColumn("HoursOfOperation", "*"));
			sql.setCriteria(new Criteria(Column.getColumn("HoursOfOperation", "OPERATIONALHOURSDEFID"), operHoursID, QueryConstants.EQUAL));
			DataObject daob = DataAccessUtil.getInstance().get(sql);
			Iterator iter = daob.getRows("HoursOfOperation");
            // When hours rows already exist for the definition they are changed through the
            // fetched DataObject; otherwise one new row is added.
            if(iter.hasNext())
			{
				logger.log(Level.FINE,"setting time in update");
				daob.set("HoursOfOperation","OPERATIONALHOURSDEFID",operHoursID);
				daob.set("HoursOfOperation","STARTTIME",startTime.toString());
				daob.set("HoursOfOperation","ENDTIME",endTime.toString());
				ResourcesUtil.getInstance ().getPersistenceRemote ().update(daob);
			}
			else
			{
				logger.log(Level.FINE,"setting time in add");
				DataObject daob1 = ResourcesUtil.getInstance ().getPersistenceRemote ().constructDataObject();
				Row hoursOfOperRow = new Row ("HoursOfOperation");
            	hoursOfOperRow.set("STARTTIME",startTime.toString());
            	hoursOfOperRow.set("ENDTIME",endTime.toString());
            	hoursOfOperRow.set("OPERATIONALHOURSDEFID",operHoursID);
	    	    daob1.addRow(hoursOfOperRow);
				ResourcesUtil.getInstance ().getPersistenceRemote ().add(daob1);
			}
            
        
      
        // The stored start and end strings are recorded in the change text after either write
        // path.
        ophrBuf.append("StartTime:"+startTime.toString()+", EndTime:"+endTime.toString());

	}

	/**
	 * Returns the id of the OperationalHoursDef row for siteID, creating the row when absent. When
	 * several rows match, the first is used. update[0] is set to "edit" for an existing row or to
	 * "add" for one just created.
	 */
	public static Long updateOperHoursDef(Long siteID, String[] update) throws Exception 
	{
        
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OperationalHoursDef"));
			sql.addSelectColumn(Column.getColumn("OperationalHoursDef", "*"));
			sql.setCriteria(new Criteria(Column.getColumn("OperationalHoursDef", "SITEID"), siteID, QueryConstants.EQUAL));
			DataObject operHoursDO = DataAccessUtil.getInstance().get(sql);
			Iterator iter = operHoursDO.getRows("OperationalHoursDef");
			Long  operHoursID = null;
            if(iter.hasNext())
			{
				Row operHoursRow = (Row)iter.next();
				operHoursID = (Long)operHoursRow.get("OPERATIONALHOURSDEFID");
		        logger.log(Level.FINE,"operHoursID....."+operHoursID);
				update[0] = "edit";
			}
			else
			{
				DataObject operHoursDO1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row operHoursDefRow = new Row("OperationalHoursDef");
				// With a null siteID the new row's SITEID column is left unset.
				if(siteID != null)
                    operHoursDefRow.set("SITEID",siteID);
				operHoursDO1.addRow(operHoursDefRow);
				operHoursDO1 = ResourcesUtil.getInstance().getPersistenceRemote().add(operHoursDO1);
				// The new id is read from the DataObject that add returns, not from the row built
				// above.
				operHoursID = (Long) operHoursDO1.getFirstValue("OperationalHoursDef","OPERATIONALHOURSDEFID");
                update[0] = "add";
		        logger.log(Level.FINE,"operHoursID....."+operHoursID);
			}
			return operHoursID;
		}
	
	/**
	 * Builds the map that execute reads. STARTTIME and ENDTIME come as strings from the first
	 * HoursOfOperation row. Then there is one entry per DaysOfOperation row, keyed by its WEEKDAY
	 * text and holding its Boolean ISWORKING. With no rows at all the map is empty, which execute
	 * reports as Failure.
	 */
	public static HashMap getOperData(Long siteID) throws Exception
	{
		HashMap hMap = new HashMap();		
        DataObject daob = FDServiceDeskUtil.getInstance().getOperationalHoursDO(siteID);
        Iterator operIter = daob.getRows("HoursOfOperation");
        if(operIter.hasNext())
		{
			Row operRow = (Row)operIter.next();
			hMap.put("STARTTIME",operRow.get("STARTTIME").toString());
			hMap.put("ENDTIME",operRow.get("ENDTIME").toString());
		}
        DataObject daob1 = FDServiceDeskUtil.getInstance().getOperationalDaysDO(siteID);
        Iterator daysIter = daob1.getRows("DaysOfOperation");
        // Rows sharing a weekday overwrite the same key, so the last one read wins.
        while(daysIter.hasNext())
		{
			Row daysRow = (Row)daysIter.next();
			hMap.put((String)daysRow.get("WEEKDAY"),(Boolean)daysRow.get("ISWORKING"));
		}
	    logger.log (Level.FINE, "getOperData :" + hMap);
		return hMap;
	}
}
