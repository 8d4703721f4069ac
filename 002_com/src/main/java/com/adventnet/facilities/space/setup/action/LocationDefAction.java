/*
 * Routes a space-setup request to either the employee page or the room page, after copying values
 * from the request into request attributes for the page to use. For employee-type sessions it
 * first picks the header tab label from the resource bundle. It then scans the raw query string
 * twice: once for a forwardedFrom value and once for a startsWith value. It falls back to an
 * existing request attribute when forwardedFrom is absent, and stores whatever it finds back as
 * request attributes. Finally it compares the selectName parameter with the localized employee
 * label to choose the forward.
 */
package com.adventnet.facilities.space.setup.action;

import com.adventnet.facilities.space.setup.form.LocationDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action with no per-request state; all inputs come from the request, the session and the
 * resource bundle.
 */
public class LocationDefAction extends Action
                              {
                                  UserAdminUtil userUtil = UserAdminUtil.getInstance();
                              private static Logger logger =   Logger.getLogger(LocationDefAction.class.getName());
                              
                              /**
                               * Always returns one of the two named forwards from the mapping; the
                               * form argument is cast but not otherwise used here.
                               */
                              public ActionForward execute(ActionMapping map,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
                                  logger.log(Level.INFO,"Inside LocationDefAction ......... ");
                                  // The localized label serves two purposes: it is compared with
                                  // the session's userType here, and with the selectName parameter
                                  // at the end.
                                  String employee = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.Locate.Employee");
                                  if(request.getSession().getAttribute("userType").equals(employee)){
                                      // The "my details" tab is shown only when the id parameter
                                      // equals the session's Long userID rendered as text and
                                      // showUserDetails is present, for example id=5 with userID
                                      // 5L; any other case, including a missing id, gets the space
                                      // tab.
                                      if(request.getParameter("id")!=null && request.getParameter("id").equals(((Long)request.getSession().getAttribute("userID")).toString()) && request.getParameter("showUserDetails")!=null){
                                          request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.mydetails"));
                                      }
                                      else{
                                          request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
                                      }
                                  }
                                   LocationDefForm f  =(LocationDefForm)form;
                                   String SelectType=request.getParameter("selectName");
                                  String searchString = null;
                                  // Parameters are read from the raw query string rather than
                                  // through getParameter, so each value is URL-decoded here as
                                  // UTF-8.
                                  String queryStr = request.getQueryString();
                                  if(queryStr!=null)
                                  {
                                      String[] params = queryStr.split("&");
                                      for( int i=0;i<params.length;i++ )
                                      {
                                          // The test is a prefix match on the whole name=value
                                          // piece, and a later matching piece overwrites an
                                          // earlier one.
                                          if( params[i].startsWith("forwardedFrom") )
                                          {
                                              String[] kv = params[i].split("=");
                                              // kv[1] is the text after the first '=' up to any
                                              // next '='; a piece with no '=' yields an empty
                                              // string rather than null.
                                              searchString = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                                          }
                                      }
                                  }
                                  // When the query string carries no forwardedFrom, the value set
                                  // as a request attribute by an earlier stage is used, and it is
                                  // also exposed as searchString; that attribute is set only on
                                  // this path.
                                  if( searchString==null )
                                  {
                                      searchString = (String)request.getAttribute("forwardedFrom");
                                      request.setAttribute("searchString", searchString);
                                  }
                                  // Setting forwardedFrom again keeps the attribute in step with a
                                  // value taken from the query string.
                                  if(searchString!=null)
                                  {
                                      request.setAttribute("forwardedFrom", searchString);
                                  }
                                  String startsWith=null;
                                  // Second pass over the same query string, with the same prefix
                                  // match, last-match-wins and empty-value rules as the
                                  // forwardedFrom pass.
                                  String param =  request.getQueryString();
                                  if(param != null)
                                  {
                                      String[] params = param.split("&");
                                      if(params!= null){
                                          for( int i=0;i<params.length;i++ ){
                                              if(params[i].startsWith("startsWith")){
                                                    String[] kv = params[i].split("=");
                                                    startsWith = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                                                }
                                          }
                                      }
                                  }
                                  logger.log(Level.FINE,"Starts with as param : {0}", startsWith);
                               // The startsWith attribute is left unset when the parameter is
                               // absent, so the page can tell that case apart from an empty
                               // filter.
                               if(startsWith!=null)
                              {
                                  request.setAttribute("startsWith", startsWith);
                              }
                                  // A null or non-matching selectName falls through to the room
                                  // page; only an exact match with the localized employee label
                                  // selects the employee page.
                                  if(employee.equals(SelectType)){
                                    return map.findForward("employeePage");
                                  }
                                  else{
                                      return map.findForward("roomPage");
                                  }
                              }
                                }
