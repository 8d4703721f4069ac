package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/*
 * Replaces placeholder tokens in notification templates with values for product fields,
 * contact add-on fields, notes, time entries and notes data objects, and offers helpers
 * for formatting durations and numbers.
 */
public class NotificationStringParser {
    
    public String replaceProFields(DataObject proDObject, String desc,HttpServletRequest request) throws Exception {
            String monthsString = null;
            String yearsString = null;
            if(request != null ) {
            	ResourceBundle bnd =ResourcesUtil.getInstance().getResourceBundle(request);
            	monthsString = bnd.getString("sdp.admin.product.addproduct.months");
            	yearsString = bnd.getString("sdp.admin.product.addproduct.years");
            }
            else{
            	monthsString = "Months";
            	yearsString = "Yrs";
            }
            String warranty = getParsedString(proDObject, "WarrantyPeriod");
            if(warranty != "" && desc != null) {
            	try{
                     desc = desc.replaceAll("\\$Discount",  		getParsedString(proDObject, "Discount"));
                     desc = desc.replaceAll("\\$No.ofunits",    	getParsedString(proDObject, "No.ofunits"));
                     desc = desc.replaceAll("\\$DateOfSale",		getParsedString(proDObject, "DateOfSale"));
                     desc = desc.replaceAll("\\$NetPrice",      	getParsedString(proDObject, "NetPrice"));
                     desc = desc.replaceAll("\\$Comment", 			getParsedString(proDObject, "Comments"));
                     desc = desc.replaceAll("\\$TaxRate", 			getParsedString(proDObject, "TaxRate"));
                     desc = desc.replaceAll("\\$UnitPrice", 		getParsedString(proDObject, "UnitPrice"));
                     int warrantyPeriod = Integer.parseInt(warranty);
                int years = warrantyPeriod/12;
                int months = warrantyPeriod%12;
                desc = desc.replaceAll("\\$WarrantyPeriod", years+"&nbsp"+yearsString+"&nbsp"+months+"&nbsp"+monthsString);  
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    return desc;
}

    	/*To get the contact UDF fields*/
         
    	public String replaceContactAddfields(DataObject conAddFieldsDObject, String desc,HttpServletRequest request) throws Exception {
    		try {
                        if(desc.contains("Requester_Fields_Table#UDF_")){
                            for(int j=12;j>=1;j--){
                                desc = desc.replaceAll("\\$Requester_Fields_Table#UDF_CHAR"+j, getParsedString(conAddFieldsDObject,"Requester_Fields_Table#UDF_CHAR"+j));
                            }
                            for(int j=1;j<=4;j++){
                                desc = desc.replaceAll("\\$Requester_Fields_Table#UDF_LONG"+j, getParsedString(conAddFieldsDObject,"Requester_Fields_Table#UDF_LONG"+j));
                            }
                            for(int n=1;n<=4;n++){
                                desc = desc.replaceAll("\\$Requester_Fields_Table#UDF_DATE"+n, getParsedString(conAddFieldsDObject,"Requester_Fields_Table#UDF_DATE"+n));
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    return desc;
                }
    	public String replaceNotes(String content,List notes,HttpServletRequest request) throws Exception {
                ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
                String notesDesc = "";
                String notesStr=""; 
                int count=0;
                StringBuffer notesDescBuff = null;
                for(int cnt=0; cnt < notes.size(); cnt++){
                    count++;
                    HashMap noteDetails = (HashMap)notes.get(cnt);
                    String desc = (String)noteDetails.get("DESCRIPTION");
                    if(desc == null){
                        desc = "";
                    }
                    desc = desc.replaceAll("&lt;BR&gt;","<BR>");
                    if(desc.contains("$")){
                        desc = desc.replaceAll("\\$","##ScpPcs##");
                    }
                    String username = (String)noteDetails.get("USERNAME");
                    String time = (String)noteDetails.get("RECORDEDDATE");
                    String styleVal = "style='border-bottom:1px solid #dfdfdf; margin:5px 0px 5px 0px;'";
                    if(count == notes.size()){
                        styleVal = "style='color:#999999;'";
                    }   
                    StringBuffer notesBuffer = new StringBuffer();
                    notesBuffer = notesBuffer.append(" <div ").append(styleVal).append(" ><span>").append(bnd.getString("sdp.requests.viewrequest.notesaddedby")).append("&nbsp").append(username).append("</span> <span style='color:#999999;'>").append(time).append("</span><div style='margin:5px 0px 5px 0px;'> ").append(desc).append("</div></div>");  	
                    if(notesDescBuff == null){
                        notesDescBuff = notesBuffer;
                    }
                    else{
                        notesDescBuff = notesDescBuff.append(notesBuffer);
                    }
                }
                if(notesDescBuff != null){
                    notesDesc = notesDescBuff.toString();
                }
                content = content.replaceAll("\\$Notes",notesDesc);
                if(content.contains("##ScpPcs##")){
                    content = content.replaceAll("##ScpPcs##","\\$");
                    }
                    return content;
    	}
        public String replaceTimeEntry(String content, CVTableModelImpl cm, HttpServletRequest request,String ... varArg)throws Exception{
            String cost_unit = ServiceDeskUtil.getInstance().getDefaultCurrency();
                    cost_unit =  (cost_unit!=null)?cost_unit:"$";
                    String tr = "<tr>";
                    if(varArg.length > 0 && varArg[0] != null) { 
                            tr = "<tr class='ColumnHead'>";
                    }
                    String finalTimeEntry =  "<table cellpadding='5' cellspacing='0' border='0' width='100%'><tr><td valign='bottom' height='40' class='normalbold fsize14 grey666 pb10'>"
                            +ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.costdetails.timeentry")+"</td></tr></table>"
                            + "<table cellpadding='5' cellspacing='0' border='0' width='100%' class='lightgrey' style='border:1px solid #eeeeee;'>"
                            + tr 
                            + "<td class='normalbold grey666' width='15%' nowrap='nowrap' >"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.technician")+"</td>"
                            + "<td class='normalbold grey666'  width='25%'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.desc")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolution.timeentrytype")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.executedtime")+"</td>"
                            + "<td class='normalbold grey666'  width='10%'  nowrap='nowrap' >"+ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.timeentry.chargetype")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.costdetails")+"</td>"
                            + "<td  class='normalbold grey666'  width='15%'  nowrap='nowrap'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.charges")+" ("+cost_unit+")</td></tr>";
                    int rowCount = cm.getRowCount();
                    if(rowCount > 0){
                            long total_ms = 0;
                            double total_amount = 0;
                            for(int i=0; i<=rowCount-1; i++){
                                     String comments = "";
                                     String cost = "";
                                     String srep = "";
                                     String time = "";
                                     String resoveTime = "";
                                     String rcid = null;
                                     String status = "";
                                     String timeEntryType="";
                                     HashMap hm  = (HashMap)cm.getRow(i);
                                     Column srep_col = Column.getColumn("AaaUser", "FIRST_NAME", "TechnicianName");
                                     srep = (String)hm.get(srep_col);
                                     srep = (srep != null && !"null".equals(srep))?srep:"";
                                     Iterator it = hm.keySet().iterator();
                               while(it.hasNext()){
                                     Object key   = it.next();
                                     Object value =  hm.get(key);
                                     if(value != null){
                                     if("RequestCharges.REQUESTCHARGEID Rcid".equals(key.toString())){
                                              rcid = value.toString();		
                                     }else if("AaaUser.FIRST_NAME TechnicianName".equals(key.toString())){
                                             srep = value.toString();
                                     }else if("RequestCharges.DESCRIPTION Desc".equals(key.toString())){
                                             if(!"".equals(srep)){
                                             comments = value.toString();
                                             comments = comments.replaceAll("<BR>"," ");
                                             comments = comments.replaceAll("&lt;BR&gt;"," ");
                                             comments = ("".equals(comments))?"&nbsp;":comments;
                                             }else{
                                                     comments="<b>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.timeentry.costperincident")+"</b>";
                                             }
                                     }else if("RequestChargeType.REQUESTCHARGETYPENAME TimeEntryType".equals(key.toString())){
                                             timeEntryType = value.toString();
                                     }else if("RequestCharges.AMOUNT AMT".equals(key.toString())){
                                             cost = value.toString();
                                             total_amount = total_amount + Double.parseDouble(cost);
                                     } else if("RequestCharges.EXECUTEDTIME ExecutedTime".equals(key.toString())){
                                             Long t = ((Long)value);
                                     if(t > 0 && !"".equals(srep)){
                                                 time = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getLoggedInUserId(),t,"-");
                                     }else{
                                             time = "&nbsp;";
                                     }
                                     }else if("RequestCharges.MM2COMPLETEREQUEST HHMM".equals(key.toString())){
                                             if(!"".equals(srep)){
                                             resoveTime  = value.toString();
                                             total_ms = (long)(total_ms + Double.parseDouble(resoveTime));
                                             resoveTime = getTime(resoveTime,request);
                                             }else{
                                                     resoveTime = "&nbsp;";
                                             }
                                     }else if("RequestCharges.CHARGETYPE chargeType".equals(key.toString())){
                                             if(!"".equals(srep)){
                                                     status = value.toString();
                                             }else{
                                                     status = "&nbsp;";
                                             }
                                     }
                                     }
                               }
                               srep = ("".equals(srep))?"&nbsp;":srep;
                               timeEntryType = ("".equals(timeEntryType))?"&nbsp;":timeEntryType;
                               finalTimeEntry = finalTimeEntry + "<tr class='whitebg'><td class='bbotgrey'> "+srep+"</td><td class='bbotgrey'>"+comments+"</td><td class='bbotgrey'>"+timeEntryType+ "</td><td class='bbotgrey'>"+time+"</td><td class='bbotgrey'>"+status+"</td><td align='right' class='bbotgrey'>"+resoveTime+"</td><td align='right' class='bbotgrey'>"+formatDigit(String.valueOf(cost),2)+ "</td></tr>";
                            }
                            String tr1 = "<tr>";
                            if(varArg.length > 0 && varArg[0] != null) { 
                                    tr1 = "<tr bgcolor='#edf4ff'> ";
                            }
                            finalTimeEntry = finalTimeEntry+""+tr1+"<td colspan='5' align='right' class='normalbold'>"+ ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.total")+":</td><td  align='right' class='normalbold'>"+getTime(String.valueOf(total_ms),request)+"</td><td align='right' class='normalbold'>"+cost_unit+" "+formatDigit(String.valueOf(total_amount),2)+"</td></tr>";	
                    }else{
                            String tr2 = "<tr  class='whitebg'>";
                            if(varArg.length > 0 && varArg[0] != null) { 
                                    tr2 = "<tr bgcolor='#edf4ff'> ";
                            }
                            finalTimeEntry = finalTimeEntry + ""+tr2+"<td colspan='6' align='center' valign='middle' height='30'>"+ ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.requestcost.errorNoEntries")+"</td></tr>";
                    }
                    if(finalTimeEntry.contains("$")){
                            finalTimeEntry = finalTimeEntry.replaceAll("\\$","##ScpPcs##");
                    }
                    finalTimeEntry = finalTimeEntry + "</table>";
                    content        = content.replaceAll("\\$TimeEntry",finalTimeEntry);
                    if(content.contains("##ScpPcs##")){
                       content = content.replaceAll("##ScpPcs##","\\$");
                       }
                       return content;
               } 
        public String formatDigit(String value,int fraction_digits){
            if(value == null)	value = "0";
            double d = Double.parseDouble(value);
            NumberFormat fmt = NumberFormat.getInstance();
            fmt.setMaximumFractionDigits(fraction_digits);
            fmt.setMinimumFractionDigits(fraction_digits);
            return fmt.format(d);
        } 
        public String getTime(String tms, HttpServletRequest request) throws Exception{
                    if(tms == null) return "";
                    long ms	  		= Long.parseLong(tms);
                    String time 	= null;
                    long sec 		= ms/1000;
                    long min 		= sec/60;
                    long hours 		= min/60;
                    min				= min%60;
                    String hr_str   = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.hrs");
                    String min_str  = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mins");
                    if(min < 10){
                            time = hours+" "+hr_str+" 0"+min+" "+min_str;
                    }else{
                            time = hours+" "+hr_str+" "+min+" "+min_str;	
                    }
                    return time;
        }
        public String getTOAndCC(String dataFor,Long ccNotifyTempID) throws Exception{
                    Criteria noRecCrit1=new Criteria(Column.getColumn("Notification_Recipients", "NOTIFICATIONID"), ccNotifyTempID, 0);
                    Criteria noRecCrit2= new Criteria(Column.getColumn("Notification_Recipients", "TO_CC_BCC"), dataFor, 0);
                    Criteria noRecCrit=noRecCrit1.and(noRecCrit2);
                    DataObject notDO =ResourcesUtil.getInstance().getPersistenceRemote().get("Notification_Recipients", noRecCrit);
                    Iterator noRecIt=notDO.getRows("Notification_Recipients", noRecCrit);
                    boolean isFirst=true;
                    String returnValue="";
                    if(!notDO.isEmpty() && notDO.containsTable("Notification_Recipients")){
                        while(noRecIt.hasNext()){
                            Row r=(Row)noRecIt.next();
                            String emailValue=(String)r.get(2);
                            if(!isFirst){
                                returnValue+=",";
                            }
                            returnValue+=emailValue;
                            isFirst=false;
                        }
                    }
                    return returnValue;
            }
        // Replaces the notes parameters such as $RequestId and $SupportRep in the body of the notifications
         public String replaceNotesDOFields(DataObject notesDO, String desc,String notifyUserName,String assignedUserName) throws Exception {
               try{
                       Row notesRow = notesDO.getRow("Notes");
                       Long userID = (Long) notesRow.get("USERID");
                       Long woId = (Long)notesRow.get("WORKORDERID");
                       Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID,0);
                       String userName =(String)DBUtilities.getInstance().getResultObject("AaaUser",criteria,"FIRST_NAME");
                       String content=   (String)notesDO.getFirstValue("Notes","NOTESTEXT");       
                       content = StringUtil.getInstance().replaceSomeString(content,"&lt;BR&gt;","<br>");
                       if( content.contains("$"))
                               content= content.replaceAll("\\$","##ScpPcs##");
                       desc = desc.replaceAll("\\$RequestId", woId.toString());
                       desc = desc.replaceAll("\\$SupportRep", assignedUserName);
                       desc = desc.replaceAll("\\$Notes", content);
                       desc = desc.replaceAll("\\$NoteCreatedBy", userName);
                       desc = desc.replaceAll("\\$NotifyUser", notifyUserName);
                       desc = desc.replaceAll("\\$NoteCreatedDate", getParsedString(notesDO, "NoteCreatedDate")); 
                       desc = desc.replaceAll("\\$RequestLink", ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/WorkOrder.do?woMode=viewWO&woID="+woId);
                       desc = desc.replaceAll("\\$BusinessUnit",ServiceDeskUtil.getInstance().getDepartmentName(ServiceDeskUtil.getInstance().getDepartmentForWO(woId)));
                       if(desc.contains("##ScpPcs##")){
                           desc = desc.replaceAll("##ScpPcs##","\\$");
                       }
               } catch(Exception e) {
                   e.printStackTrace();
               }
               return desc;
       }
}
