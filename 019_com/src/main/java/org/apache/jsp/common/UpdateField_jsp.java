/*
 * Turns inline edits of Change and Problem records into an update map and formats stored field
 * values for display. updateFieldFor reads request parameters according to the edited field, packs
 * them into a HashMap under column-like keys, and hands the map to a module-specific updater.
 * getAndSetDisplayValue works out a base text from the field detail or the resource bundle, then
 * lets type-specific rules for Date/Time, Multiple and Boolean values overwrite it. The page also
 * keeps a static map of included fragments and four tag handler pools, which are created in
 * _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.common;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class UpdateField_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * The field name decides which request parameters are read. Both field and module are compared
   * with equals and must be non-null. The field name goes to the updater unchanged, so it can tell
   * which column the map is for.
   */
  public void updateFieldFor(Long itemId, String module, String field, HttpServletRequest request) throws Exception {
      try{
          System.out.println("UpdateField.jsp >>> "+"ITEMID = "+itemId+"  MODULE = "+module+ "  FIELD = " + field);
          HashMap fieldValue = new HashMap();
          String reqId = null;
          String reqName = null;
          // Editing any one of category, subcategory or item sends all three values together. A
          // subcategory or item of "0" becomes "-1", while a category of "0" is kept. For example,
          // SUBCATEGORYID=0 and CS_ITEMID=5 store "-1" and "5". The item is always read from
          // CS_ITEMID, even when field is ITEMID.
          if (field.equals("CATEGORYID") || field.equals("SUBCATEGORYID") || field.equals("ITEMID")) {
              String catId = request.getParameter("CATEGORYID");
              String subCatId = request.getParameter("SUBCATEGORYID");
              String cs_itemId = request.getParameter("CS_ITEMID");
              if(subCatId!=null && subCatId.equals("0")){
                  subCatId="-1";
              }
              if(cs_itemId!=null && cs_itemId.equals("0")){
                  cs_itemId="-1";
              }
              fieldValue.put("CATEGORYID", catId);
              fieldValue.put("SUBCATEGORYID", subCatId);
              fieldValue.put("CS_ITEMID", cs_itemId);
          }

          else if (field.equals("SITEID") || field.equals("GROUPID") || field.equals("TECHNICIANID") || field.equals("OWNERID")) {
              // The SITEID parameter is expected to be present, because it is dereferenced without
              // a null check. Its "0" is mapped to "-1", the same as for subcategory and item.
              String siteId=request.getParameter("SITEID");
              if(siteId.equals("0")){
                  siteId="-1";
              }
              fieldValue.put("SITEID", siteId);
              String techId = null;
              String groupId=null;

              // For Change, the group and technician come from GROUPID and TECHNICIANID. For
              // Problem, the owner comes from OWNERID but is stored under TECHNICIANID. For any
              // other module, TECHNICIANID is stored as null and GROUPID is left out.
              if(module.equals("Change")){
                  groupId = request.getParameter("GROUPID");
                  fieldValue.put("GROUPID", groupId);
                  techId=request.getParameter("TECHNICIANID");
              }else if(module.equals("Problem")){
                  techId=request.getParameter("OWNERID");
              }
              fieldValue.put("TECHNICIANID",techId);
          }
          else if(field.equals("SERVICEID")){
              // getParameterValues returns every VALUE parameter as a String[], and the array is
              // stored as it is. For this field the map holds an array rather than a String.
              String[] values = request.getParameterValues("VALUE");
              fieldValue.put("SERVICEID",values);
          }
          else if(field.equals("ASSETID")){
              String[] values = request.getParameterValues("VALUE");
              fieldValue.put("ASSETID",values);
          }
          else if(field.equals("CHANGETYPEID")){
              // Only the first VALUE parameter is kept. The value is stored under its own column
              // key instead of the generic keys used in the branch below.
              String val = request.getParameter("VALUE");
              fieldValue.put("CHANGETYPEID",val);
          }
          else {
              // For any other field, the raw value and its TYPE go under generic keys. The updater
              // matches them to a column using the field argument.
              String val = request.getParameter("VALUE");
              String type = request.getParameter("TYPE");
              fieldValue.put("OTHERFIELDVALUE",val);
              fieldValue.put("OTHERFIELDTYPE",type);
              // Initiator and originator edits on Change or Problem also carry the requester id,
              // name and site. Only the name is HTML-attribute-encoded; the id and site are stored
              // as they arrive.
              if((field.equals("INITIATORID") || field.equals("ORIGINATORID")) && ("Change".equals(module) || "Problem".equals(module))){
                  reqId = request.getParameter("REQID");
                  XSSEncoder encoder = XSSEncoder.getInstance();
                  reqName = encoder.encodeHTMLAttribute(request.getParameter("reqName")); 
                  fieldValue.put("REQUESTERID", reqId);
                  fieldValue.put("REQUESTERNAME", reqName);
                  fieldValue.put("SITEID", request.getParameter("SITEID"));
              }
          }
          // Any module other than exactly "Change" goes to the shared Problem and Change updater.
          if(module.equals("Change")){
              AccessTheChange accessChange=AccessTheChange.getInstance();
              accessChange.inlineUpdateOnBasicFields(itemId,module,field,fieldValue);
          }
          else{
              ProblemAndChangeUtil problemObj=ProblemAndChangeUtil.getInstance();
              problemObj.inlineUpdateOnBasicFields(itemId,module,field,fieldValue);
          }
      }catch(Exception e){
           // The stack trace is printed and the same exception is rethrown, so the caller still
           // sees the failure.
           e.printStackTrace();
           throw e;
      }
  }

    /**
     * updateFieldFor keeps its site in a local variable and does not assign this field.
     */
    String siteId=null;
    XSSEncoder xssEncoderObject = XSSEncoder.getInstance();
 /**
  * Each stage may overwrite displayVal. First a base text comes from the template list, the
  * bundle, or fld.getDisplayValue(). Then Date/Time formatting, Multiple list rendering, and
  * finally the Boolean yes/no rule are applied in that order. So a Boolean field always ends as
  * yes or no, whatever came before.
  */
 String getAndSetDisplayValue(String type,String name, Object value, FieldDetail fld,SDResourceBundle bnd,
                                 Long userID,boolean isCMDBEnabled) throws Exception{
        Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeTemplateDetailsView.jsp");
        String displayVal="";
        // Template ids are matched as strings against fld.getValue().toString(). If no allowed
        // value matches, the bundle's "na" text stays. For example, with allowed ids "3" and "7"
        // and a value of 7, the name of the entry with id "7" is returned.
        if(name.equals("TEMPLATEID")){
          displayVal = bnd.getString("sdp.common.na");
          Iterator fldIter = fld.getAllowedValues().iterator();
          while(fldIter.hasNext()){
            CommonListForm cf = (CommonListForm) fldIter.next();
            String val = cf.getId();
                if(val.equals(fld.getValue().toString())){
                    displayVal = cf.getName();
                    break;
                }
          }
        }else{
          // A null pick-list value is never passed to getDisplayValue. A site shows the
          // organization-default text, and any other field shows not-assigned.
          if(type.equals("Pick List") && value == null){
              if("SITEID".equals(name)){
                  displayVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
              }
              else{
                  displayVal = bnd.getString("sdp.common.notassigned");
              }
          }else{
          displayVal = fld.getDisplayValue();
          // When the field has no display text, a site pick list whose value equals 0L gets the
          // organization-default text. The comparison is Long.equals, so an Integer 0 does not
          // match and gets not-assigned instead. Other non-Multiple types get not-assigned, and
          // Multiple stays empty here to be filled below.
          if(displayVal==null || displayVal.equals("")){
              if (type.equals("Pick List")){
                  if("SITEID".equals(name) && value.equals(0L)){
                      displayVal= bnd.getString("sdp.admin.org.technician.organizationdefault");
                  }
                  else{
                      displayVal = bnd.getString("sdp.common.notassigned");
                  }
              }
              else if(!(type.equals("Multiple"))){
                  displayVal = bnd.getString("sdp.common.notassigned");
              }
          }
          }
         }
          // Any type containing "Date/Time" is reformatted for the user, with value cast to Long.
          // A failure, including a failed cast, is logged at SEVERE and the earlier display text
          // is kept.
          if(type.indexOf("Date/Time")!=-1){
                try{
                    displayVal=ChangeManagementUtil.getInstance().getTimeAsString(userID,(Long)value);
                }
                catch(Exception e){
                    logger.log(Level.SEVERE, "Exception getting Date format for user "+userID+" -- "+e.getMessage());
                }
          }else if(type.equals("Multiple")){
              // Each entry of the map is expected to be an ArrayList holding a Long CI id at index
              // 0 and a label at index 1. Each label is HTML-encoded and ends with <br>. With CMDB
              // enabled, an icon that opens the relationship map for that id is placed before the
              // break. Entries appear in HashMap iteration order.
              HashMap map=(HashMap)value;
              if(map!=null){
                  Iterator iter=map.keySet().iterator();
                  displayVal="";
                  // An empty map shows the "na" text, and the loop below then adds nothing to it.
                  // A null map also ends as "na".
                  if(map.size()==0){
                      displayVal = bnd.getString("sdp.common.na");
                  }
                  while(iter.hasNext()){
                    Object key=(Object)iter.next();
                    Long ciid = (Long)((ArrayList)map.get(key)).get(0);
                    String displayString = String.valueOf(((ArrayList)map.get(key)).get(1));
                    displayString = XSSEncoder.getInstance().encodeHTML(displayString);
                    if(isCMDBEnabled == false)
                        displayVal = displayVal + displayString + "<br>";
                    else
                        displayVal = displayVal + displayString + new StringBuffer("&nbsp;&nbsp;&nbsp;<img align=\"absmiddle\" style=\"cursor: pointer;border:0;\" onclick=\"javascript:showMap('/RelationshipMapD3.do?ciId=").append( ciid).append( "','RelationshipMap_WS');stopPropagationToParent(event);\" title=\"View relationship map\" src=\"../images/cmdb-rship-icon.gif\"><br>");
                  }
            }
            else{
                displayVal = bnd.getString("sdp.common.na");
            }
          }
           // The overdue flag is treated as Boolean only when its value is non-null. Only a value
           // whose string form is exactly "true" gives yes, so "TRUE", "1" or any other value
           // gives no.
           if(type.equals("Boolean") || (name.equals("ISOVERDUE") && value!=null)){
               if(String.valueOf(value).equals("true") ){
                   displayVal = bnd.getString("sdp.change.submission.yes");
               }else{
                    displayVal = bnd.getString("sdp.change.submission.no");
              }
           }
            return displayVal;
      }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The map holds the path of each included fragment with a numeric time stamp. getDependants
   * returns it so the container can check whether a fragment has changed.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String,Long>(12);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/EditBasicFieldsForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/problem/ViewPartDetails.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxEnd.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonFormInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/ViewBasicFields.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxStart.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/problem/ProblemHeader.jspf", Long.valueOf(1554989159000L));
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool holds reusable handlers for one tag and attribute combination. All four share the
   * page's lifecycle: they are filled in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * This must run before any request is handled. It builds the pools from the servlet config,
   * takes the EL expression factory from the application context, and gets the instance manager.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the four pools are released here. The expression factory and instance manager are not
   * touched.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
  }

}
