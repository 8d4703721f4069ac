package com.adventnet.servicedesk.servlet;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServlet;

/**
 * Servlet holding the query builders used for user lookups by name.
 */
public class AJaxServlet extends HttpServlet
{
    private static Logger logger=Logger.getLogger(AJaxServlet.class.getName());
        //Builds the select query for matching users, depending on the module and the requester search setting.
    private SelectQuery getMatchingUsersSQL(String searchText,boolean isForTech,String module) throws Exception{ 
	    Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
             //Global config Details
    DataObject gDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
    Criteria criteria=new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
    criteria=criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterSearch", 0));
    // This value may be null; only the exact value "RequesterOnly" leads to the requester-only
    // branch.
    String userSearchFltr=(String)gDO.getValue("GlobalConfig", "PARAMVALUE", criteria);
    
		//get list of users
		Criteria c1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", 0);
		if(searchText != null && !searchText.equals("")){
		// The text is trimmed before the '*' is appended, so " jo " becomes "jo*".
		searchText=searchText.trim()+"*";
			Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),searchText, 2,false);
			c1 = c1.and(c);
		}

			String[] joinCol1={"USER_ID"};
			String[] joinCol2={"USERID"};
			SelectQuery sq=new SelectQueryImpl(Table.getTable("AaaUser"));
			Join j=new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
			sq.addJoin(j);
			String[] joinCol21={"USER_ID"};
			String[] joinCol22={"USER_ID"};
			Join j2=new Join("AaaUser","AaaUserContactInfo",joinCol21,joinCol22,1);
			sq.addJoin(j2);
			String[] joinCol31={"CONTACTINFO_ID"};
			String[] joinCol32={"CONTACTINFO_ID"};
			Join j3=new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,1);
			sq.addJoin(j3);
			String[] joinCol41={"USERID"};
			String[] joinCol42={"USERID"};
			Join j4=new Join("SDUser","UserDepartment",joinCol41,joinCol42,1);
			sq.addJoin(j4);
			sq.addJoin(new Join("SDUser","PortalUsers",new String[]{"USERID"},new String[]{"USERID"},1));
			String[] joinCol51={"DEPTID"};
			String[] joinCol52={"DEPTID"};
			Join j5=new Join("UserDepartment","DepartmentDefinition",joinCol51,joinCol52,1);
			sq.addJoin(j5);
			
			Criteria siteCriteria = null;
			// In the Change module the site restriction is never applied.
			if(!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST") && !"Change".equals(module)){
				siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUserID, "DepartmentDefinition", "SITEID", "SDP_REQUEST");
							// With this role, users whose department has no site are matched as
							// well; if getSiteCriteria gave null, the no-site check is used alone.
							if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
								if(siteCriteria!= null){
									siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, 0));
								}
                                                                else{
                                                                        siteCriteria =new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, 0);
                                                                }    
							}
				logger.log(Level.FINE,"siteCriteria added "+siteCriteria);
			}
                    // Technician lookups (isForTech) always take the else branch, whatever the
                    // setting is.
                    if(userSearchFltr!=null &&  userSearchFltr.equals("RequesterOnly") && !isForTech){
                        //Requester-only search: technicians are left out, the logged-in user is kept for requests.
                        String[] joinCol61 = {"USERID"};
                        Join j6 = new Join("PortalUsers", "PortalTechnicians", new String[] {"ID"}, new String[] {"ID"},1);
                        sq.addJoin(j6);
                        // Only rows whose joined PortalTechnicians ID is null pass this check.
                        Criteria techCriteria = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null , 0 );
                        c1=c1.and(techCriteria);
                        
                 
                        // The variable is reset so the OR below is added only for the Request
                        // module; for any other module it stays null and is skipped.
                        techCriteria=null;
                                if("Request".equals(module)){
                                    techCriteria = new Criteria(Column.getColumn("PortalUsers", "USERID"), loggedUserID , 0 );
                                }
                        if(techCriteria!=null) {
                            // This OR is applied to everything built so far, so for the Request
                            // module the logged-in user's row matches whatever the status, name or
                            // technician conditions say.
                            c1=c1.or(techCriteria);
                        }
                            
                        //Site criteria for the logged in technician still applies
                        c1 = c1.and(siteCriteria);
                    }
                    else{
                        c1 = c1.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
			// This is the same condition that set siteCriteria, so siteCriteria can be non-null
			// only inside this block.
			if(!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST") && !"Change".equals(module)){
                        // When no technicians come back, viewCrit stays null and that null is
                        // passed on to the or/and below.
                        ArrayList techList = ServiceDeskUtil.getInstance().getAllAssociatedTechnicians((Long)null,"RequesterList");
                                                Criteria viewCrit = null;
                                                if(techList.size()!=0){
                                                		viewCrit = new Criteria(Column.getColumn("SDUser","USERID"),techList.toArray(),8);
                                                }
				if(siteCriteria!=null){
                                                		c1 = c1.and(siteCriteria.or(viewCrit));
                                                }
                                                else{
                                                		c1 = c1.and(viewCrit);
                                                }
		    }
                    }
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME"));
                        sq.addSelectColumn(Column.getColumn("PortalUsers","ID"));
                        sq.setCriteria(c1);
                        // Results are sorted by first name in ascending order.
                        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true));
                        logger.log(Level.FINE,"getMatchingUsersSQL >>> Select query is "+sq);
                        return sq;
	
		}
        /* A Overloaded method which get the Select Query for on behalf users */
       private SelectQuery getMatchingOBOUsersSQL(String searchText,boolean isFormSubmit) throws Exception{
        // With null, the logged-in user serves as the reference for the site, the department and
        // the exclusion.
        return getMatchingOBOUsersSQL(searchText,isFormSubmit,null);
       }
   //Builds the select query for on behalf users, excluding the requester itself
   private SelectQuery getMatchingOBOUsersSQL(String searchText,boolean isFormSubmit,String oboReqID) throws Exception{ 
        Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
        // This value must not be null, because it is compared below without a null check.
        String userSearchFltr = GlobalConfigUtil.getInstance().getGlobalConfigValue("SHOW_OBOUSERS","RequesterFeatures");
    
		//get list of users
		Criteria c1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", 0);
		if(searchText != null && !searchText.equals("")){
                        Criteria c = null;
                        //On form submit the exact name is matched, otherwise a prefix search is done.
                        if(isFormSubmit){
                                searchText=searchText.trim();
                                c = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),searchText, 0);
                        }
                        else{
                                // Escaping runs before the '*' is appended, so the wildcard itself
                                // is never escaped; for example " ann " becomes "ann*".
                                searchText = WebClientUtil.getEscapedString(searchText);
                                searchText=searchText.trim()+"*";
                                c = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),searchText, 2,false);
                        }
                        c1 = c1.and(c);
		}

			String[] joinCol1={"USER_ID"};
			String[] joinCol2={"USERID"};
			SelectQuery sq=new SelectQueryImpl(Table.getTable("AaaUser"));
			Join j=new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
			sq.addJoin(j);
			String[] joinCol21={"USER_ID"};
			String[] joinCol22={"USER_ID"};
			Join j2=new Join("AaaUser","AaaUserContactInfo",joinCol21,joinCol22,1);
			sq.addJoin(j2);
			String[] joinCol31={"CONTACTINFO_ID"};
			String[] joinCol32={"CONTACTINFO_ID"};
			Join j3=new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,1);
			sq.addJoin(j3);
			String[] joinCol41={"USERID"};
			String[] joinCol42={"USERID"};
			Join j4=new Join("SDUser","UserDepartment",joinCol41,joinCol42,1);
			sq.addJoin(j4);
			String[] joinCol51={"DEPTID"};
			String[] joinCol52={"DEPTID"};
			Join j5=new Join("UserDepartment","DepartmentDefinition",joinCol51,joinCol52,1);
			sq.addJoin(j5);
			String[] joinCol61={"USERID"};
			String[] joinCol62={"USERID"};
			sq.addJoin(new Join("SDUser","PortalUsers",joinCol61,joinCol62,1));
			//Technicians are left out
			Join j6 = new Join("PortalUsers", "PortalTechnicians", new String[] {"ID"}, new String[] {"ID"},1);
			sq.addJoin(j6);
			Criteria techCriteria = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null , 0 );
			c1=c1.and(techCriteria);      
			
			if(userSearchFltr.equalsIgnoreCase("Site")){
					Long reqSiteId=null;
					// oboReqID must be numeric, because Long.parseLong throws
					// NumberFormatException otherwise.
					if(oboReqID!=null){
							reqSiteId= ServiceDeskUtil.getInstance().getRequesterSite(Long.parseLong(oboReqID));
					}
					else{
							reqSiteId= ServiceDeskUtil.getInstance().getRequesterSite(loggedUserID);
					}
                                        //A requester without a site only sees users whose department has no site.
					if(reqSiteId!=null && !reqSiteId.equals(0L) && !reqSiteId.equals(-1L)){
							c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), reqSiteId, 0));	
					}
					else{
                                                        c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, 0));	
					}
			}
			else if(userSearchFltr.equalsIgnoreCase("Department")){
					Long deptId=null;
					if(oboReqID!=null){
							deptId= ServiceDeskUtil.getInstance().getUserDeptID(Long.parseLong(oboReqID));
					}
					else{
							deptId= ServiceDeskUtil.getInstance().getUserDeptID(loggedUserID);
					}
					// If the user has no department, deptId stays null and is passed into the
					// criteria unchanged.
					c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition","DEPTID"), deptId, 0));
			}
			// The reference user, either the requester or the logged-in user, is excluded from the
			// list.
			if(oboReqID!=null){
					c1 = c1.and(new Criteria(Column.getColumn("SDUser","USERID"), Long.valueOf(Long.parseLong(oboReqID)), 1));
			}
			else{
        		c1 = c1.and(new Criteria(Column.getColumn("SDUser","USERID"),loggedUserID, 1));
			}
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME"));
        	sq.addSelectColumn(Column.getColumn("PortalUsers","ID"));
        	sq.setCriteria(c1);
        	sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true));
        	logger.log(Level.FINE,"getMatchingOBOUsersSQL >>> Select query is "+sq);
        	return sq;
        }
}
