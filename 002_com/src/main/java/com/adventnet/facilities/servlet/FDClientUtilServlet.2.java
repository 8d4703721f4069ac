package com.adventnet.facilities.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServlet;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;

public class FDClientUtilServlet extends HttpServlet {

 private static Logger logger = Logger.getLogger("FDClientServlet");
 
 /**
  * Serializes the element as indented XML whose declaration names ISO-8859-1. The result is a Java
  * String, so that encoding only matters once a caller writes it out as bytes.
  */
 public static String getString(Element root) throws Exception{
        StringWriter strWriter=new StringWriter(32000);
        BufferedWriter writer = new BufferedWriter(strWriter);
        String encoding = "ISO-8859-1";
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(writer);
        Properties prop = new Properties();
        prop.put(OutputKeys.INDENT, "yes");
        prop.put(OutputKeys.ENCODING, encoding);
        prop.put(OutputKeys.METHOD, "xml");
        transformer.setOutputProperties(prop);
        transformer.transform(source, result);
        return(strWriter.toString());
    }
 
 /**
  * Splits a query-style string on '&' and returns the URL-decoded (UTF-8) text after '=' from the
  * last pair that starts with value. It returns null when nothing matches or a pair has no value.
  * Errors are logged, and whatever was found before the error is returned.
  */
 private String getFromParam(String param, String value){
		String retValue = null;
		try{
			if(param !=null){
				String[] params = param.split("&");
				if(params!=null){
					for(int i=0;i<params.length;i++){
						if(params[i].startsWith(value)){
							String[] split = params[i].split("=");
							if(split.length >=2){
							retValue = URLDecoder.decode(split[1], "UTF-8");
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to parse parameter values");
		}
		return retValue;
	}
 
  private String getUserDetails(String user,String mappedId,String userID) throws Exception{
    
	  logger.log(Level.INFO,"in getUserDetails for "+user+" and "+mappedId);
    
    StringBuffer userDetails = new StringBuffer();
    // A non-blank mappedId switches the whole result to hidden HTML divs; otherwise it is a
    // brace-wrapped list of NAME: 'value' pairs. The opening here and the closing at the end must
    // take the same branch.
    if(mappedId != null && !"".equals(mappedId.trim())){
    	userDetails.append("<div class='hide' id='userIdDiv'> -1 </div>");
    }else{
    	userDetails.append("{");
    }
    
    SelectQuery sql = getUserDetailsSQL(user);
        
    DataObject reqDO = DataAccessUtil.getInstance().get(sql);
      
    if(reqDO.containsTable("AaaUser")){
      
      Row row = null;

      // With several matching users, a given userID picks the row and otherwise the first row is
      // used. A non-numeric userID throws from new Long.
      if (reqDO.size("AaaUser") > 1) {
        if (userID != null && !"".equals(userID)) {
          row = reqDO.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), new Long(userID), 0));
        } else {
          row = reqDO.getFirstRow("AaaUser");
        }
      } else {
        row = reqDO.getRow("AaaUser");
      }

      if(row!=null){
      
        String contactNo = "",dept="",jobTitle="";
        Long site = 0L;
        String userId = row.get("USER_ID")+"";
          
        String usrName = (String)row.get("FIRST_NAME");
          
        // The contact number is reached in two steps, from the user to the contact-info link and
        // then to the contact row. Any missing link leaves it empty.
        Row r1 = reqDO.getRow("AaaUserContactInfo",new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long)row.get("USER_ID"), 0));
        if(r1!=null && r1.get("CONTACTINFO_ID") != null){
            Row r2 = reqDO.getRow("AaaContactInfo",new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long)r1.get("CONTACTINFO_ID"), 0));
            if(r2!=null){
                contactNo = (String)r2.get("LANDLINE");
            }
        }

        Row r3 = reqDO.getRow("UserDepartment",new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long)row.get("USER_ID"), 0));
        if(r3!=null && r3.get("DEPTID") != null){
            Row r4 = reqDO.getRow("DepartmentDefinition",new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long)r3.get("DEPTID"), 0));
            if(r4!=null){
                logger.log(Level.FINE,"departmentdefinition  "+r4);
                dept = (String)r4.get("DEPTNAME");
                site = (Long)r4.get("SITEID");
            }
        }
          
        Row r5 = reqDO.getRow("SDUser",new Criteria(Column.getColumn("SDUser", "USERID"), (Long)row.get("USER_ID"), 0));
        if(r5!=null){
            logger.log(Level.FINE,"JobTitle  "+r5);
            jobTitle = (String)r5.get("JOBTITLE");
        }
          // Column values may be null, so they are reset to defaults and the output never shows
          // the text "null".
          if(contactNo==null)contactNo = "";
          if(dept==null)dept = "";
          if(site ==null)site = 0L;
          if(jobTitle==null)jobTitle = "";
              
          if(mappedId != null && !"".equals(mappedId.trim())){
        	  userDetails.append("<div class='hide' id='contactDiv'>"+escapeHtml(contactNo)+"</div>");
        	  userDetails.append("<div class='hide' id='deptDiv'>"+escapeHtml(dept)+"</div>");
        	  // site is a Long, so it needs no escaping. It stays 0 when the user has no
        	  // department row.
        	  userDetails.append("<div class='hide' id='siteDiv'>"+site+"</div>");
        	 
          }else{
        	  // These values are placed inside single quotes, so each one is passed through
        	  // getEscapedString first.
        	  userDetails.append("USER_CONTACT: '" + FDDBUtilities.getEscapedString(contactNo) + "'");
        	  userDetails.append(", USER_DEPT: '" + FDDBUtilities.getEscapedString(dept) + "'");
        	  userDetails.append(", USER_SITEID: '" + site + "'");
        	  userDetails.append(", USER_JOBTITLE: '" + FDDBUtilities.getEscapedString(jobTitle)+ "'");
          }
      }
    }else if(!FDServiceDeskUtil.getInstance().isAssetBuild()){
    	userDetails.append("USER_SITEID: 'NOT_IN_SITE'");
    }
    
    if(mappedId != null && !"".equals(mappedId.trim())){
    	userDetails.append("<div class='hide' id='mappedIdDiv'>"+escapeHtml(mappedId)+"</div>");
    }else{
    	userDetails.append("}");
    }

    logger.log(Level.INFO,"returning from getUserDetails with :"+userDetails.toString());

    return userDetails.toString();
  }

  /**
   * Escapes the five HTML-special characters for div content; for example "a<b" becomes "a&lt;b".
   * A null input gives null.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Builds the query for active users, optionally filtered by first name and sorted by first name
   * ascending. The result feeds the row lookups in getUserDetails.
   */
  private SelectQuery getUserDetailsSQL(String user) throws Exception{

        // Active users, optionally filtered by first name
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria siteCriteria = null;
        if (user != null && !user.equals("")) {
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), user, 2, false);
            c1 = c1.and(c);
        }

	c1 = c1.and(siteCriteria);
        SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));

        Join j = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},2);
        sq.addJoin(j);

        Join j2 = new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},1);
        sq.addJoin(j2);

        Join j3 = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);
        sq.addJoin(j3);

        Join j4 = new Join("SDUser","UserDepartment",new String[]{"USERID"},new String[]{"USERID"},1);
        sq.addJoin(j4);
        
        Join j5 = new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},1);
        sq.addJoin(j5);

        // The key columns (USER_ID, CONTACTINFO_ID, DEPTID, USERID) must stay selected.
        // getUserDetails finds the contact, department and job rows by matching these keys inside
        // the returned DataObject.
        sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo","MOBILE"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo","LANDLINE"));
        sq.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
        sq.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
        sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
        sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME"));
        sq.addSelectColumn(Column.getColumn("DepartmentDefinition","SITEID"));
        sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
        sq.addSelectColumn(Column.getColumn("SDUser","JOBTITLE"));
        sq.setCriteria(c1);

        //Construct the SortByColumns
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"), true));

        return(sq);
    }

}
