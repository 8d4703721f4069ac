/*
 * Answers the facilities screens' GET requests by checking one request parameter after another.
 * Each block whose parameter is present calls a facilities utility singleton and writes plain
 * text, a boolean or an XML option list to the response writer. The blocks are separate ifs rather
 * than a chain, so one request can trigger several of them, all sharing the same writer. getString
 * turns the DOM trees built here into text. getFromParam reads values from the raw query string
 * for the getUserDetails action, which builds its query with getUserDetailsSQL and escapes div
 * text with escapeHtml. An exception that escapes a block ends in the outer catch.
 */
package com.adventnet.facilities.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.change.FDChangeManagementUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/*
 * Serves client utility requests of the facilities module: it reads request parameters
 * and writes responses for space levels, bookings, images, occupancy checks and XML lookups.
 */
public class FDClientUtilServlet extends HttpServlet
{
	private PersistenceRemote persistenceRemote = null;
	
	/**
	 * There is one instance per servlet, so every request thread uses this same object. doGet uses
	 * it only to split the comma-separated resourceID list into a Vector before resources are
	 * added to a work order.
	 */
	private StringUtil strUtil = new StringUtil();//for String Processing
	/**
	 * Logger for logging the messages used in FDClientServlet class
	 */
	private static Logger logger = Logger.getLogger("FDClientServlet");

	/**
	 * The session attributes that SETSESSION may set: the page state that the facilities views read back
	 * from the session as text (space, booking and asset list filters, the screen height, the chosen
	 * solutions). The login's attributes (user, roles) are not among them.
	 */
	private static final List<String> PAGE_SESSION_ATTRIBUTES = Arrays.asList("BOOKINGDATE", "STARTTIME", "ENDTIME",
			"LEVEL1TYPEID", "LEVEL2TYPEID", "LEVEL3TYPEID", "PROCATID", "SPACEBUILDINGID", "SPACEFLOORID", "SPACEROOMID",
			"SPWSSITEID", "SPWSBUILDINGID", "SPWSFLOORID", "SPWSROOMID", "SPWSLEVEL1TYPEID", "SPWSLEVEL2TYPEID",
			"SPWSLEVEL3TYPEID", "ScreenHeight", "assetToAsset", "woMode", "selectedSolutions");

	
	/**
	 * doGet reads a few shared parameters once, then runs every matching block in the order it is
	 * written. The blocks do not exclude each other: a request that carries both id and type, for
	 * instance, can pass several type tests. Identifier parameters are turned into numbers with
	 * new Long or Long.parseLong, so a missing or non-numeric value throws NumberFormatException.
	 * Outside the blocks that have their own try, that exception reaches the outer catch, which
	 * sends a 500 only if the response is not yet committed.
	 */
	@Override
	public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		try{
			// type is read once here and tested by several groups below: BOOKINGOCCCHECK,
			// document-attachment removal, and the two long type-keyed sections near the end. It
			// is null when the client does not send it.
			String type = request.getParameter("type");
			String resourceID= request.getParameter("resourceID");
			// woID drives the two work-order blocks further down. The first adds the resources
			// listed in resourceID to the order, and the second deletes the single mapping named
			// by resourceIDToDel.
			String woID= request.getParameter("woID");
			String resourceIDToDel= request.getParameter("resourceIDToDel");
			String action = request.getParameter("action");
			
			/*************************************For Action Based Method call**************************/
			String param=request.getQueryString();//For GetParameters
			String search=getFromParam(param, "search");//search value
			logger.log(Level.INFO, " ########## " + action);
			// action is trimmed before the comparison, so ' getUserDetails ' matches as well. The
			// body is whatever getUserDetails builds: hidden HTML divs when mappedId is given,
			// otherwise a brace-wrapped list of NAME: 'value' pairs. Either form is sent with a
			// text/xml content type.
			if(action!=null && action.trim().equals("getUserDetails"))//This returns the details of the searched user
			{
				
				String loginID=null;//user details xml
				
				String mappedId=getFromParam(param, "mappedId");//mappedId parameter
				
				// reqId is passed on as the user id that picks one row when the first-name search
				// matches more than one user. Like search and mappedId, it is decoded from the
				// query string rather than read with getParameter.
				String reqId=getFromParam(param, "reqId");//reqId parameter
				
				logger.log(Level.INFO, " Action : getUserDetails ");
				// The content type and character encoding are set before getWriter is called,
				// because the writer takes its encoding from the response at the moment it is
				// obtained.
				response.setContentType("text/xml");
				response.setCharacterEncoding("UTF-8");
				loginID=getUserDetails(search, mappedId, reqId);
				logger.log(Level.FINE, "getUserDetails value is " +loginID);
				PrintWriter out = response.getWriter();
				out.print(loginID);
				// Closing the writer ends the getUserDetails reply. The checks that follow are
				// still evaluated for the same request.
				out.close();
			}    
	/*************************************For Action Based Method call**************************/
				if(request.getParameter("REMOVEDOCATTACH") != null)
				{
					// REMOVEDOCATTACH only needs to be present, and type picks the removal. The
					// value 'buildinglease' goes to removeLeaseDocAttach, and every other value
					// goes to removeDocAttach. Both receive the ATTID attachment id as a Long
					// together with type. The reply is the boolean result as text. type must be
					// present here, because equals is called on it directly.
					if(request.getParameter("type").equals("buildinglease")){
					boolean isdeleted= false;
					PrintWriter out = response.getWriter();
					try
					{
						String docAttId = request.getParameter("ATTID");
						logger.log(Level.INFO, "docAttId:::::{0}", docAttId);
						// Without ATTID nothing is removed, isdeleted stays false, and 'false' is
						// what gets printed.
						if(docAttId!=null)
							isdeleted=FacilitiesSelectQueryUtil.getInstance().removeLeaseDocAttach(new Long(docAttId),type);
						logger.log(Level.INFO, "isdeleted:::::{0}", isdeleted);
						out.print(isdeleted);
					}
					catch(Exception e)
					{
						// A non-numeric ATTID or a failing removal lands here. It is only logged,
						// nothing is printed, and the writer is still closed below, so the client
						// receives an empty body.
						logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
					}
					out.close();
				}
			else{
				// In this branch the same removal is handed to removeDocAttach, which is given the
				// type value so it can tell the attachment owners apart.
				boolean isdeleted= false;
				PrintWriter out = response.getWriter();
				try
				{
					String docAttId = request.getParameter("ATTID");
					logger.log(Level.INFO, "docAttId:::::{0}", docAttId);
					if(docAttId!=null)
						isdeleted=FacilitiesSelectQueryUtil.getInstance().removeDocAttach(new Long(docAttId),type);
					logger.log(Level.INFO, "isdeleted:::::{0}", isdeleted);
					out.print(isdeleted);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
				out.close();
			}
			}
			// Looks up the occupancy size of one space. spaceType picks the level, passed to
			// getSpaceOccSize as the number 1, 2 or 3 together with the matching '1stLevel',
			// '2ndLevel' or '3rdLevel' label, and ID is the space itself. An unmatched spaceType
			// leaves occSize at 0, and 0 is printed. Nothing is written when ID is absent.
			if(type != null && type.equalsIgnoreCase("BOOKINGOCCCHECK"))
			{
				if(request.getParameter("ID") != null)
				{
					Long occSize = 0L;
					// equalsIgnoreCase lets 'Level3' or 'LEVEL3' match too. spaceType must be
					// present, because the comparison is called on it directly and a null would
					// throw into the outer catch.
					if(request.getParameter("spaceType").equalsIgnoreCase("level3")){
						occSize = FDAssetUtil.getInstance().getSpaceOccSize(3L,new Long(request.getParameter("ID")),"3rdLevel");
					}
					else if(request.getParameter("spaceType").equalsIgnoreCase("level2")){
						occSize = FDAssetUtil.getInstance().getSpaceOccSize(2L,new Long(request.getParameter("ID")),"2ndLevel");
					}
					else if(request.getParameter("spaceType").equalsIgnoreCase("level1")){
						occSize = FDAssetUtil.getInstance().getSpaceOccSize(1L,new Long(request.getParameter("ID")),"1stLevel");
					}
					logger.log(Level.INFO, "occSize:::::{0}", occSize);
					PrintWriter out = response.getWriter();
					out.print(occSize);
					out.close();
				}
				
			}
			// Checks whether a level-1 type name already exists. The parameter carries the name
			// text, and the string that isLevel1TypePresent returns is printed unchanged. If an
			// exception occurs, nothing is printed and the client gets an empty body rather than
			// the 'No' starting value.
			if(request.getParameter("CHECKL1TYPE") != null)
			{
				String resultString = "No";
				try{
					String levelString = request.getParameter("CHECKL1TYPE");
					logger.log(Level.INFO, "in FDClientServlet @@@@@@@@@@levelString ={0}", levelString);
					resultString = FDAssetUtil.getInstance().isLevel1TypePresent(levelString);
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
				
			}
			// Level-2 names are checked within their parent. The parent level-1 type id is first
			// looked up from the L2TYPEID the client sends, and then the name is tested against
			// that parent with isLevel2TypePresent. A missing or non-numeric L2TYPEID throws
			// before anything is printed, and the local catch only logs it.
			if(request.getParameter("CHECKL2TYPE") != null)
			{
				String resultString = "No";
				try{
					String levelString = request.getParameter("CHECKL2TYPE");
					String l2TypeId = request.getParameter("L2TYPEID");
					Long l1TypeId = FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(l2TypeId));
					if(!l1TypeId.equals(""))
					{
						logger.log(Level.INFO, "in FDClientServlet @@@@@@@@@@levelString ={0} l1TypeId={1} l1TypeId={2}", new Object[]{levelString, l1TypeId, l2TypeId});
						resultString = FDAssetUtil.getInstance().isLevel2TypePresent(levelString,l1TypeId);
					}
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
				
			}
			// Level-3 names are checked within their level-2 parent, which is found from L3TYPEID
			// through getLevel21TypeIdsForL3Id. The reply is the string from isLevel3TypePresent,
			// or 'No' when no parent was found.
			if(request.getParameter("CHECKL3TYPE") != null)
			{
				String resultString = "No";
				try{
					String levelString = request.getParameter("CHECKL3TYPE");
					String l3TypeId = request.getParameter("L3TYPEID");
					String l1TypeId=null; String l2TypeId=null;
					// The lookup returns the level-1 and level-2 ids joined with a comma. For
					// '4,17' the split gives l1TypeId '4' and l2TypeId '17'. Any other shape, such
					// as a single value or three parts, leaves both ids null and the reply stays
					// 'No'.
					String l21TypeIdString = FDAssetUtil.getInstance().getLevel21TypeIdsForL3Id(new Long(l3TypeId));
					String [] l21TypeIdArray = l21TypeIdString.split(",");
					if(l21TypeIdArray.length==2)
					{
						l1TypeId= l21TypeIdArray[0]; l2TypeId= l21TypeIdArray[1];
					}
					logger.log(Level.INFO, "in FDClientServlet @@@@@@@@@@levelString ={0} l2TypeId={1} l1TypeId={2} l3TypeId={3}", new Object[]{levelString, l2TypeId, l1TypeId, l3TypeId});
					// Only the level-2 id takes part in the check; the level-1 id appears just in
					// the log line above.
					if(l2TypeId != null && !l2TypeId.equals(""))
					{
						resultString = FDAssetUtil.getInstance().isLevel3TypePresent(levelString,new Long(l2TypeId));
					}
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
				
			}
			
			// Lists the level-2 entries under one level-1 type as the single string that
			// getAllLevel2sAsString returns, printed unchanged. The 'failure' starting value is
			// always replaced before printing: if the call throws, the print is skipped and the
			// body is empty.
			if(request.getParameter("GETALLLEVEL2") != null)
			{
				String resultString = "failure";
				try{
					String level1TypeId = request.getParameter("level1TypeId");
					logger.log(Level.INFO, "in FDClientServlet @@@@@@@@@@level1TypeId ={0}", level1TypeId);
					resultString = FDAssetUtil.getInstance().getAllLevel2sAsString(new Long(level1TypeId));
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
				
			}
			// Lists the level-3 entries under one level-2 type in the same way, using
			// getAllLevel3sAsString. level2TypeId must be numeric, or the block prints nothing.
			if(request.getParameter("GETALLLEVEL3") != null)
			{
				String resultString = "failure";
				try{
					String level2TypeId = request.getParameter("level2TypeId");
					logger.log(Level.INFO, "in FDClientServlet @@@@@@@@@@level2TypeId ={0}", level2TypeId);
					resultString = FDAssetUtil.getInstance().getAllLevel3sAsString(new Long(level2TypeId));
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
				
			}
			logger.log(Level.INFO, "BULKSPACETYPE ={0}",request.getParameter("BULKSPACETYPE"));
			// Adds or updates a space type. The map always carries name, path and levelType. The
			// branch then adds the key the utility needs: the parent level1TypeID for a new
			// level-2 type, the parent level2TypeID for a new level-3 type, or levelTypeId for any
			// of the three updates. A new level-1 type needs no parent key. The request is passed
			// along with the map.
			if(request.getParameter("BULKSPACETYPE") != null)
			{
				try{
					String levelType= request.getParameter("BULKSPACETYPE");
					String name=request.getParameter("name");
					String path=request.getParameter("path");
					logger.log(Level.INFO, "name ={0}",name);
					logger.log(Level.INFO, "path ={0}",path);
					HashMap spaceHash = new HashMap();
					spaceHash.put("name", name);
					spaceHash.put("path", path);
					spaceHash.put("levelType", levelType);
					String resultString = null;
					if(levelType.equals("LEVEL1TYPE"))
					{
						resultString = FacilitiesSelectQueryUtil.getInstance().addSpaceType(spaceHash,request);
					}else if(levelType.equals("LEVEL2TYPE"))
					{
						String level1TypeID= request.getParameter("LEVEL1TYPEID");
						spaceHash.put("level1TypeID", level1TypeID);
						resultString = FacilitiesSelectQueryUtil.getInstance().addSpaceType(spaceHash,request);
					}else if(levelType.equals("LEVEL3TYPE"))
					{
						String level2TypeID= request.getParameter("LEVEL2TYPEID");
						spaceHash.put("level2TypeID", level2TypeID);
						resultString = FacilitiesSelectQueryUtil.getInstance().addSpaceType(spaceHash,request);
						
					}else if(levelType.equals("UPDATELEVEL1TYPE"))
					{
						String levelId= request.getParameter("levelId");
						spaceHash.put("levelTypeId", levelId);
						resultString = FacilitiesSelectQueryUtil.getInstance().updateSpaceType(spaceHash,request);
					}else if(levelType.equals("UPDATELEVEL2TYPE"))
					{
						String levelId= request.getParameter("levelId");
						spaceHash.put("levelTypeId", levelId);
						resultString = FacilitiesSelectQueryUtil.getInstance().updateSpaceType(spaceHash,request);
					}else if(levelType.equals("UPDATELEVEL3TYPE"))
					{
						String levelId= request.getParameter("levelId");
						spaceHash.put("levelTypeId", levelId);
						resultString = FacilitiesSelectQueryUtil.getInstance().updateSpaceType(spaceHash,request);
					}
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					// print of a null String writes the text 'null', and that is the reply for a
					// BULKSPACETYPE value that matches none of the branches above.
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while modifying e={0}", e);
				}
				
			}
			// The parameter value itself is the level type, and levelId names the row. Both go to
			// deleteSpaceType under the same map keys that the update branches use, levelType and
			// levelTypeId, and the utility's result string is printed.
			if(request.getParameter("DELETESPACETYPE") != null)
			{	
				String resultString = "failure";		
				try{
					String levelType = request.getParameter("DELETESPACETYPE");
					String levelId= request.getParameter("levelId");
					logger.log(Level.INFO,"@@@@@@@@@@levelId ={0}",levelId);
					HashMap spaceHash = new HashMap();
					spaceHash.put("levelType", levelType);
					spaceHash.put("levelTypeId", levelId);
					resultString = FacilitiesSelectQueryUtil.getInstance().deleteSpaceType(spaceHash,request);
					logger.log(Level.INFO, "resultString:::::{0}", resultString);
					PrintWriter out = response.getWriter();
					out.print(resultString);
					out.close();	
				}catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting SpaceType e={0}", e);
				}
		
			}
			// Remembers the current tab in the session under currentTabName and currentTabUrl,
			// then echoes URL back as text/plain. A missing URL stores null, which the servlet API
			// treats as removing that attribute, and the reply is then the text 'null'.
			if(request.getParameter("TABNAME") != null)
			{
				
				try
				{
					request.getSession().setAttribute("currentTabName", request.getParameter("TABNAME"));
					request.getSession().setAttribute("currentTabUrl", request.getParameter("URL"));
					System.out.println("currentTabName:::::::::::::::::::::"+request.getSession().getAttribute("currentTabName"));
					System.out.println("currentTabUrl::::::::::::::::::::"+request.getSession().getAttribute("currentTabUrl"));
					response.setContentType("text/plain");
					PrintWriter out = response.getWriter();
					out.print(request.getParameter("URL"));
					out.close();
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while tabchange e={0}", e);
				}
			}
			// Upper-case TYPE is a different parameter from the lower-case type read at the top.
			// Floors listed in the repeated FLOORID parameter are deleted only when TYPE is
			// 'DELETE' and LISTVIEW starts with 'BuildingList'. Any other TYPE prints 'success'
			// without doing anything. A DELETE request without LISTVIEW, or a deletion that
			// throws, prints 'failure'.
			if(request.getParameter("TYPE") != null)
			{
				String oprType = request.getParameter("TYPE");
				String floors[] = request.getParameterValues("FLOORID");
				PrintWriter out = response.getWriter();
				try
				{
					String lView = request.getParameter("LISTVIEW");
					// lView is dereferenced only when the operation is DELETE, because the &&
					// stops at the first false test.
					if("DELETE".equals(oprType) && lView.startsWith("BuildingList"))
					{
						FDAssetUtil.getInstance().deleteFloors(floors);
					}
					out.print("success");
				}
				catch(Exception e)
				{
					out.print("failure");
				}
			}
			// Stores one page-state value in the session. NAME must be one of
			// PAGE_SESSION_ATTRIBUTES, otherwise nothing is stored. Any old value is removed
			// before the new one is set. A missing VALUE leaves the attribute unset, because the
			// servlet API treats setAttribute with null as a removal.
			if(request.getParameter("SETSESSION") != null)
			{
				PrintWriter out = response.getWriter();
				try
				{
					String name = request.getParameter("NAME");
					String value = request.getParameter("VALUE");
					// contains matches exact, case-sensitive names, so 'ScreenHeight' is stored
					// while 'screenheight' is refused.
					if(name != null && PAGE_SESSION_ATTRIBUTES.contains(name))
					{
						if(request.getSession().getAttribute(name)!= null)
						{
							request.getSession().removeAttribute(name);
						}
						request.getSession().setAttribute(name, value);
					}
				}
				catch(Exception e)
				{
					out.print("failure");
				}
				out.print("success");
			}
			// The comma-separated level-1 type ids are checked one at a time, and the loop stops
			// at the first occupied one, so the reply is 'true' if any of them is occupied. For
			// '5,7,9' with only 7 occupied, 5 and 7 are checked and 9 never is. An empty value
			// still makes one check, with the empty string, because splitting '' gives one
			// element.
			boolean isLevel1TypeOccupied = false ;
			if(request.getParameter("level1TypeOccupancyTest") != null)
			{
				String level1TypeIDs = request.getParameter("level1TypeOccupancyTest");
				String level1TypeArray[] = level1TypeIDs.split(",") ;
				for(int i=0; (i<level1TypeArray.length)&&(!isLevel1TypeOccupied); i++)
				{
					isLevel1TypeOccupied = FDAssetUtil.getInstance().isLevel1TypeOccupied(level1TypeArray[i]);
				}
				PrintWriter out = response.getWriter();
				out.print(isLevel1TypeOccupied);	
			}
			// This is the same first-hit test as the level-1 check, applied to level-2 type ids
			// with isLevel2TypeOccupied.
			boolean isLevel2TypeOccupied = false ;
			if(request.getParameter("level2TypeOccupancyTest") != null)
			{
				String level2TypeIDs = request.getParameter("level2TypeOccupancyTest");
				String level2TypeArray[] = level2TypeIDs.split(",") ;
				for(int i=0; (i<level2TypeArray.length)&&(!isLevel2TypeOccupied); i++)
				{
					isLevel2TypeOccupied = FDAssetUtil.getInstance().isLevel2TypeOccupied(level2TypeArray[i]);
				}
				PrintWriter out = response.getWriter();
				out.print(isLevel2TypeOccupied);	
			}
			// This is the same first-hit test again, for level-3 type ids, using
			// isLevel3TypeOccupied.
			boolean islevel3TypeOccupied = false ;
			if(request.getParameter("level3TypeOccupancyTest") != null)
			{
				String level3TypeIDs = request.getParameter("level3TypeOccupancyTest");
				String level3TypeArray[] = level3TypeIDs.split(",") ;
				for(int i=0; (i<level3TypeArray.length)&&(!islevel3TypeOccupied); i++)
				{
					islevel3TypeOccupied = FDAssetUtil.getInstance().isLevel3TypeOccupied(level3TypeArray[i]);
				}
				PrintWriter out = response.getWriter();
				out.print(islevel3TypeOccupied);	
			}
			// Returns the type list for the next level as one string. 'level2Type' needs both id
			// and siteId and uses getLevel2TypeString. 'level3Type' needs only id. Any other
			// level, or 'level2Type' without siteId, prints nothing before the writer is closed.
			// level itself must be present, because equals is called on it.
			if(request.getParameter("bulkCreateLevel") != null)
			{
				String level = request.getParameter("bulkCreateLevel");
				String id = request.getParameter("id");
				String siteID =request.getParameter("siteId");
				String levelTypeString = null;
				System.out.println("level::"+level+" id:::"+id+" siteID:::"+siteID);
				PrintWriter out = response.getWriter();
				if((siteID!=null)&&(level.equals("level2Type")))
				{
					levelTypeString = FDAssetUtil.getInstance().getLevel2TypeString(new Long(id),new Long(siteID));
					out.print(levelTypeString);
					System.out.println("levelTypeString:::::::::::::::::::::"+levelTypeString);			
					
				}
				else if(level.equals("level3Type"))
				{
					levelTypeString = FDAssetUtil.getInstance().getLevel3TypeString(new Long(id));
					out.print(levelTypeString);
					System.out.println("levelTypeString:::::::::::::::::::::"+levelTypeString);						
				}
				
				out.close();
			}	
			// Builds a select-box list of spaces for one level type. The root is resultNodes,
			// holding an empty object element. Only when the lookup finds something does it add a
			// details element with key 0 and the bundle's select text, followed by one details
			// element per entry with its key and name. With no entries the reply is just the root
			// and the empty object.
			if(request.getParameter("spaceUDFtype") != null)
			{
				String spaceUDFType = request.getParameter("spaceUDFtype");
				logger.log(Level.INFO, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&spaceUDFType={0}",spaceUDFType);
				// The placeholder label comes from the resource bundle that ResourcesUtil returns
				// for this request, wrapped as '- text -'.
				String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.select")+" -";
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlDoc = builder.newDocument();
				Element rootNode = xmlDoc.createElement("resultNodes");
				Element objectNode = xmlDoc.createElement("object");
				rootNode.appendChild(objectNode);
				TreeMap spaceHash = new TreeMap(new CompareImpl());
				spaceHash = FDAssetUtil.getInstance().getSpaceLevelsForLType(spaceUDFType,request);
				logger.log(Level.FINE, "---->>>>> no of resultNodes : {0} ", spaceHash.size());
				if(spaceHash.size() > 0)
				{
					Set set = spaceHash.entrySet();
					Iterator	it = set.iterator();
						
					/**
					 * Default "select" entry shown first in the select box.
					 */
					Element node1 = xmlDoc.createElement("details");
					rootNode.appendChild(node1);
					Element keyNode = xmlDoc.createElement("key");
					node1.appendChild(keyNode);
					int i = 0;
					String tempKey = Integer.toString(i);
					Text keyText = xmlDoc.createTextNode(tempKey);
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node1.appendChild(valueNode);
					Text valueText = xmlDoc.createTextNode(tempVal);
					valueNode.appendChild(valueText);
					while(it.hasNext())
					{
						// Every key must be a Long and every value a String, or the casts below
						// throw and the outer catch answers with an error.
						Map.Entry entry = (Map.Entry) it.next();
						Object key1 = entry.getKey();
						String val = (String)entry.getValue();
						node1 = xmlDoc.createElement("details");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("key");
						node1.appendChild(keyNode);
						// The key's decimal text becomes the option key; a key of 42 gives '42'.
						keyText = xmlDoc.createTextNode( ((Long)key1).toString());
						keyNode.appendChild(keyText);
						valueNode = xmlDoc.createElement("value");
						node1.appendChild(valueNode);
						valueText = xmlDoc.createTextNode(val);
						valueNode.appendChild(valueText);
					}
				}
				response.setContentType("text/xml");
				String value = getString(rootNode);
				PrintWriter out = response.getWriter();
				out.print(value);
				System.out.println("After value has been Printed For SPACE:::::::::::::::::::::"+value);
				out.close();
				
			}
			// Asks checkForNextLevel whether the space id has a level below it for the given
			// levelType, and prints the returned string unchanged.
			if(request.getParameter("checkForLevel") != null)
			{
				String levelType = request.getParameter("checkForLevel");
				String id = request.getParameter("id");
				String isNextLevelString=  FDAssetUtil.getInstance().checkForNextLevel(id,levelType);
				PrintWriter out = response.getWriter();
				logger.log(Level.INFO, "############isNextLevelString =={0}", isNextLevelString);
				out.print(isNextLevelString);
			}
			
			// Lists the children one step down for a drop-down. levelType picks both the lookup
			// and the placeholder text. 'level1Type', 'level2Type' and 'level3Type' list the
			// spaces of that type and put the type's name into the placeholder. 'level1' and
			// 'level2' list the child types. The tests are separate ifs, but the values differ, so
			// at most one lookup runs. Nothing is written when id is absent.
			if(request.getParameter("getNextLevel") != null)
			{
				String levelType = request.getParameter("getNextLevel");
				String id = request.getParameter("id");
				String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.select")+" "+levelType+" -";
				String typeName=null;
				String siteID=request.getParameter("siteID");
				if(id != null)
				{
					logger.log(Level.INFO, "in FDClientServlet id ={0} levelType={1}", new Object[]{id, levelType});
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
				    Element rootNode = xmlDoc.createElement("resultNodes");
					Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);
			        TreeMap techHash = new TreeMap(new CompareImpl());
			        if(levelType.equals("level1Type"))
			        {
			        	logger.log(Level.INFO, "@@@@@@@@@@@@@@@@@id={0} siteID={1}", new Object[]{id, siteID});
			        	// The level1Type lookup is also scoped to a site, so siteID must be a
			        	// number here; a missing one throws into the outer catch.
			        	techHash = FDAssetUtil.getInstance().getLevel1sForL1TID(new Long(id), new Long(siteID));
			        	typeName= FDAssetUtil.getInstance().getLevel1TypeName(new Long(id));
			        	tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.select")+" "+typeName+" -";
			        }
			        if(levelType.equals("level1"))
			        {
			        	// For 'level1', id is a level-1 space and the answer is its level-2 types,
			        	// with the bundle's fixed select-level-2-type label.
			        	techHash = FDAssetUtil.getInstance().getLevel2TypesForL1ID(new Long(id));
			        	tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.FDClientUtilServlet.selectLevel2Type")+" -";
			        }
			        if(levelType.equals("level2Type"))
			        {
			        	techHash = FDAssetUtil.getInstance().getLevel2sForL2TID(new Long(id));
			        	typeName= FDAssetUtil.getInstance().getLevel2TypeName(new Long(id));
			        	tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.select")+" "+typeName+" -";
			        }
			        if(levelType.equals("level2"))
			        {
			        	techHash = FDAssetUtil.getInstance().getLevel3TypesForL2ID(new Long(id));
			        	tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.FDClientUtilServlet.selectLevel3Type")+" -";
			        }
		        	if(levelType.equals("level3Type"))
			        {
			        	techHash = FDAssetUtil.getInstance().getLevel3sForL3TID(new Long(id));
			        	typeName= FDAssetUtil.getInstance().getLevel3TypeName(new Long(id));
			        	tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.select")+" "+typeName+" -";
			        }
		        	Text objText = xmlDoc.createTextNode("ResultNode");
					objectNode.appendChild(objText);
			        logger.log(Level.FINE, "---->>>>> no of resultNodes : {0} ", techHash.size());
			        // As in the space list above, the key-0 placeholder is added only when there
			        // is at least one real entry.
			        if(techHash.size() > 0)
					{
						Set set = techHash.entrySet();
						Iterator	it = set.iterator();
						
						/**
						 * Default "select" entry shown first in the select box.
						*/
						Element node2 = xmlDoc.createElement("details");
						rootNode.appendChild(node2);
						Element keyNode = xmlDoc.createElement("key");
						node2.appendChild(keyNode);
						int i = 0;
						String tempKey = Integer.toString(i);
						Text keyText = xmlDoc.createTextNode(tempKey);
						keyNode.appendChild(keyText);
						Element valueNode = xmlDoc.createElement("value");
						node2.appendChild(valueNode);
						Text valueText = xmlDoc.createTextNode(tempVal);
						valueNode.appendChild(valueText);
						
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry) it.next();
							Object key1 = entry.getKey();
							String val = (String)entry.getValue();
							
							node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							keyText = xmlDoc.createTextNode( ((Long)key1).toString());
							keyNode.appendChild(keyText);
							valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							valueText = xmlDoc.createTextNode(val);
							valueNode.appendChild(valueText);
							
						}
					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					System.out.println("After value has been Printed For Building:::::::::::::::::::::"+value);
					out.close();
				}
				
			}
		
			// The parameter name is spelled GENARATEPMCALENDAR, and the client must send it
			// exactly so. YEAR is parsed with Integer.parseInt. A missing YEAR prints 'failure',
			// and a non-numeric YEAR throws into the local catch, which also prints 'failure' and
			// logs the error.
			String generatePMCalendar = request.getParameter("GENARATEPMCALENDAR");
			if(generatePMCalendar != null)
			{
				String year = request.getParameter("YEAR");
				PrintWriter out = response.getWriter();
				try
				{
					if(year != null)
					{
						// createPMSchedule receives the whole request along with the year, and
						// 'success' is printed once it returns without throwing.
						PMCalendar.getInstance().createPMSchedule(request,Integer.parseInt(year));
						out.print("success");
					}
					else
					{
						out.print("failure");
					}
				}
				catch(Exception e)
				{
					out.print("failure");
					logger.log(Level.SEVERE, "Exception occurred while generating PM Calendar Schedule e={0}", e);
				}
			}
			// Passes the floor, employee text, department and room status filters to
			// getRoomsForGridSearch exactly as sent, null when absent. The string that call
			// returns is printed unchanged.
			if(request.getParameter("floorLayoutSearch") != null)
			{
				String empString =  request.getParameter("empString");
				String floorID =  request.getParameter("floorId");
				String deptID =  request.getParameter("deptId");
				String roomStatus =  request.getParameter("roomStatus");
				logger.log(Level.INFO, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&empString={0}",empString);
				logger.log(Level.INFO, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&floorID={0}",floorID);
				logger.log(Level.INFO, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&deptID={0}",deptID);
				logger.log(Level.INFO, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&roomStatus={0}",roomStatus);

				String roomIds =  FDAssetUtil.getInstance().getRoomsForGridSearch(floorID,empString,deptID,roomStatus);
				
				
				PrintWriter out = response.getWriter();
				logger.log(Level.INFO, "############layoutSaved =={0}", roomIds);
				out.print(roomIds);
			}
			logger.log(Level.INFO, "in FDClientServlet: doGet():::::::{0}", request.getParameter("roomavailablecheck"));
			// Splits roomIds on commas and sorts each room into one of two lists. A room for which
			// isRoomAvailable returns anything other than 'false' adds that returned string to the
			// In part; the rest add their own id to the Out part. For '3,4', where room 3 returns
			// 'R3' and room 4 returns 'false', the reply is 'In#@#R3,:::Out#@#4,'. roomIds must be
			// present.
			if(request.getParameter("roomavailablecheck") != null)
			{
				String roomvalueString = null;
				String roomIds =  request.getParameter("roomIds");
				String availableRooms="In#@#";
				String deletedRooms="Out#@#";
				logger.log(Level.INFO, "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&roomIds={0}",roomIds);
				String roomIdsArray[] = roomIds.split(",");
				String resultString = null ;
				for(int ri=0;ri<roomIdsArray.length;ri++)
				{
					String roomId = roomIdsArray[ri];
					// Empty items, as in '3,,4', are skipped. String.split already drops trailing
					// empty items on its own.
					if((roomId!=null)&&(!roomId.equals("")))
					{
						roomvalueString = FacilitiesSelectQueryUtil.getInstance().isRoomAvailable(new Long(roomId));
						if(!roomvalueString.equals("false"))
						{
							availableRooms = availableRooms+roomvalueString+",";
						}
						else
						{
							deletedRooms = deletedRooms+roomId+",";
						}
					}
				}
				// ':::' joins the two parts, and each list keeps its trailing comma. With no rooms
				// at all the reply is 'In#@#:::Out#@#'.
				resultString  = availableRooms+":::"+deletedRooms;
				
				PrintWriter out = response.getWriter();
				logger.log(Level.INFO, "############layoutSaved ==={0}", resultString);
				out.print(resultString);
			}
			// This is the first-hit occupancy test applied to region ids; it prints 'true' as soon
			// as one region is occupied.
			boolean isRegionOccupied = false ;
			if(request.getParameter("regionOccupancyTest") != null)
			{
				String regionIDs = request.getParameter("regionOccupancyTest");
				String regionArray[] = regionIDs.split(",") ;
				for(int i=0; (i<regionArray.length)&&(!isRegionOccupied); i++)
				{
					isRegionOccupied = FDAssetUtil.getInstance().isRegionOccupied(regionArray[i]);
				}
				PrintWriter out = response.getWriter();
				out.print(isRegionOccupied);	
			}
			

			// Adds the resources in the comma list resourceID to work order woID. The list is
			// first passed through isResPresent, and the Vector it returns decides which ids are
			// added, each with its own addResourceToMR call. The closeWindow request attribute is
			// set whenever woID is present, even without resourceID.
			if(woID !=null)
			{
				if(resourceID !=null)
				{
					Vector idVec = null;
					// makeVector splits the list on ','. The elements are cast to String when they
					// are added below.
					idVec = strUtil.makeVector(resourceID,",");
					idVec = FDAssetUtil.getInstance().isResPresent(woID, idVec);
					for(int j = 0; j < idVec.size(); j++)
					{
						FacilitiesSelectQueryUtil.getInstance().addResourceToMR(woID,(String )idVec.get(j));
					}
				}
				request.setAttribute("closeWindow", true);
			}
			// The second woID block removes the mapping row for woID and resourceIDToDel. Both ids
			// are parsed as Long, and a non-numeric one prints 'failed'. Without resourceIDToDel
			// nothing is deleted and nothing is printed.
			if(woID !=null)
			{
				PrintWriter out = response.getWriter();
				try
				{
					if(resourceIDToDel !=null)
					{
						// The two criteria are joined with and, so only the row that matches both
						// the work order and the resource is deleted, not every resource on the
						// order.
						Criteria crit1 = new Criteria(new Column("WorkOrderResourceMapping","WORKORDERID"),new Long(woID),QueryConstants.EQUAL);
						Criteria crit2 = new Criteria(new Column("WorkOrderResourceMapping","RESOURCEID"),new Long(resourceIDToDel),QueryConstants.EQUAL);
						crit1 = crit1.and(crit2);
						// The delete is issued through the persistence handle that ResourcesUtil
						// provides, directly by criteria.
						ResourcesUtil.getInstance().getPersistenceRemote().delete(crit1);
						
						out.print("success");
					}
				}
				catch(Exception e)
				{
					out.print("failed");
				}
			}

			// This is the first-hit occupancy test for site ids. Each checked site and its result
			// are also printed to standard output.
			boolean isSiteOccupied = false ;
			if(request.getParameter("siteOccupancyTest") != null)
			{
				String siteIDs = request.getParameter("siteOccupancyTest");
				String siteArray[] = siteIDs.split(",") ;
				for(int i=0; (i<siteArray.length)&&(!isSiteOccupied); i++)
				{
					isSiteOccupied = FDAssetUtil.getInstance().isSiteOccupied(siteArray[i]);
					System.out.println("site ="+siteArray[i]+" isSiteOccupied "+isSiteOccupied);
				}
				PrintWriter out = response.getWriter();
				out.print(isSiteOccupied);	
			}
			// This is the first-hit occupancy test for building ids.
			boolean isBuildingOccupied = false ;
			if(request.getParameter("buildingOccupancyTest") != null)
			{
				String buildIDs = request.getParameter("buildingOccupancyTest");
				String buildArray[] = buildIDs.split(",") ;
				for(int i=0; (i<buildArray.length)&&(!isBuildingOccupied); i++)
				{
					isBuildingOccupied = FDAssetUtil.getInstance().isBuildingOccupied(buildArray[i]);
					System.out.println("building ="+buildArray[i]+" isBuildingOccupied "+isBuildingOccupied);
				}
				PrintWriter out = response.getWriter();
				out.print(isBuildingOccupied);	
			}
			// This is the first-hit occupancy test for floor ids.
			boolean isFloorOccupied = false ;
			if(request.getParameter("floorOccupancyTest") != null)
			{
				String floorIDs = request.getParameter("floorOccupancyTest");
				String floorArray[] = floorIDs.split(",") ;
				for(int i=0; (i<floorArray.length)&&(!isFloorOccupied); i++)
				{
					isFloorOccupied = FDAssetUtil.getInstance().isFloorOccupied(floorArray[i]);
					System.out.println("floor ="+floorArray[i]+" isFloorOccupied "+isFloorOccupied);
				}
				PrintWriter out = response.getWriter();
				out.print(isFloorOccupied);	
			}
			// This is the first-hit occupancy test for room ids. For '3,8' where room 3 is
			// occupied, only room 3 is checked and 'true' is printed.
			boolean isRoomOccupied = false ;
			if(request.getParameter("roomOccupancyTest") != null)
			{
				String roomIDs = request.getParameter("roomOccupancyTest");
				String roomArray[] = roomIDs.split(",") ;
				for(int i=0; (i<roomArray.length)&&(!isRoomOccupied); i++)
				{
					isRoomOccupied = FDAssetUtil.getInstance().isRoomOccupied(roomArray[i]);
					System.out.println("room ="+roomArray[i]+" isRoomOccupied "+isRoomOccupied);
				}
				PrintWriter out = response.getWriter();
				out.print(isRoomOccupied);	
			}

			String componentid = null;
			// getTypeID is called with the component id and its result is printed. The assetID
			// block below makes the same call with an asset id.
			if(request.getParameter("componentId")!=null)
			{
				componentid=request.getParameter("componentId");
				String typeId =FDAssetUtil.getInstance().getTypeID(componentid);
				PrintWriter out = response.getWriter();
				out.print(typeId);
			}
			String assetID = null;
			String compName= null;
			String componentId = null;
			// An asset id goes through the same getTypeID lookup as componentId. If both
			// parameters are present, both results are printed one after the other.
			if(request.getParameter("assetID")!=null)
			{
				assetID = request.getParameter("assetID");
				System.out.println("000000000--------------------"+assetID);
				String typeId =FDAssetUtil.getInstance().getTypeID(assetID);
				System.out.println("typeId::::::"+typeId);
				PrintWriter out = response.getWriter();
				out.print(typeId);
			}
			// This looks the type id up by component name rather than by id, through
			// getCompTypeID.
			if(request.getParameter("compName")!=null)
			{
				compName = request.getParameter("compName");
				String typeId =FDAssetUtil.getInstance().getCompTypeID(compName);
				PrintWriter out = response.getWriter();
				out.print(typeId);
			}
			String componenttypeid = null;
			// A single space is treated like an absent value, but an empty string is not, and it
			// goes on to getComponentTypeID.
			if(request.getParameter("componenttypeId") != null && !request.getParameter("componenttypeId").equals(" "))
			{
				componentid=request.getParameter("componenttypeId");
				String componenttypeId =FDAssetUtil.getInstance().getComponentTypeID(componentid);
				PrintWriter out = response.getWriter();
				out.print(componenttypeId);
			}
			
		    // The same single-space rule applies here. The value must parse as a Long, and the
		    // stock level string from getResourceStockLevel is printed.
		    if(request.getParameter("inventoryId") != null && !request.getParameter("inventoryId").equals(" "))
			{
				String inventoryId = request.getParameter("inventoryId");
				String stockLevel = FDAssetUtil.getInstance().getResourceStockLevel(new Long(inventoryId));
				PrintWriter out = response.getWriter();
				out.print(stockLevel);
			}
			// Here the value is a resource name. It is first turned into an id with getResourceID,
			// and that id feeds the same stock-level call as the inventoryId block.
			if(request.getParameter("resourceStockLevel") != null)
			{
				String resName = request.getParameter("resourceStockLevel");
				Long resId = FDAssetUtil.getInstance().getResourceID(resName);
				String stockLevel = FDAssetUtil.getInstance().getResourceStockLevel(resId);
				PrintWriter out = response.getWriter();
				out.print(stockLevel);
			}

			// id is the generic identifier for the type-keyed sections below. Depending on type it
			// is passed to booking, region, site, building, floor or level lookups, and several of
			// those blocks parse it with new Long.
			String id = request.getParameter("id");
			String isPresent = null;
			String deleteMove = request.getParameter("DeleteMove");
			// Deletes one move record of a change. CHANGEID, MOVEID, MOVEFROM and MOVETO must all
			// be numeric, or the outer catch answers with an error. Nothing is written back, so a
			// successful call gives an empty body unless another block writes.
			if(deleteMove != null)
			{
				String changeId =  request.getParameter("CHANGEID");
				String moveId =  request.getParameter("MOVEID");
				String moveFromId =  request.getParameter("MOVEFROM");
				String moveToId =  request.getParameter("MOVETO");
		    	FDChangeManagementUtil.getInstance().deleteMoveDetails(new Long(changeId),new Long(moveId),new Long(moveFromId),new Long(moveToId));
			}

			// Each value in this section is tested with its own if. The values 'prev', 'next' and
			// 'today' reach more than one block, and which one replies depends on whether
			// roomBookingId, level1BookingId or level2BookingId is present.
			if(type != null)
			{
				System.out.println("FDClientServlet --> type -->" + type);
				// Hands the raw valueString and the request to addReadingDetails, and maps the
				// boolean result to 'success' or 'failed'.
				if(type.equals("addReading"))
				{	
					String valueString = request.getParameter("valueString");
					logger.log(Level.INFO, "in FDClientServlet locString=={0}", valueString);
					boolean isReadingAdded = FacilitiesSelectQueryUtil.getInstance().addReadingDetails(valueString,request);
					 PrintWriter out = response.getWriter();
					if(isReadingAdded)
					{
						out.print("success");
					}
					else
					{	
						out.print("failed");
					}
				}
				// The order matters here. The occupancy check runs first, even when UserRoomId is
				// missing. Only when that check reports false is the id tested for null, the text
				// 'null' or empty, which prints 'failed'. Otherwise the room's standard string is
				// printed.
				if(type.equals("UserOccupancy"))
				{	
					String str = request.getParameter("UserRoomId");
					System.out.println("-----------------"+str);
					boolean isOccupied = FDAssetUtil.getInstance().checkForRoomOccupancy(str);
					PrintWriter out = response.getWriter();
					if(isOccupied)
					{
						out.print("success");
					}
					else if(str==null || str.equals("null") || str.equals(""))
					{
						out.print("failed");
					}
					else
					{
						String roomStandard = FDAssetUtil.getInstance().getRoomStandard(new Long(str));
						out.print(roomStandard);
					}
				}
				// module decides which checkDate runs. With no module, the meeting-type version
				// runs. With 'assetBookingView', the asset version runs. With any other module
				// neither runs, and 'false' is printed.
				if(type.equals("dateComparision"))
				{	
					String module = request.getParameter("module");
					String startDate = request.getParameter("startDate");
					String endDate = request.getParameter("endDate");
					System.out.println("FDClientServlet --> module --> " + module);
					System.out.println("FDClientServlet --> startDate --> " + startDate);
					System.out.println("FDClientServlet --> endDate --> " + endDate);
					boolean isTrue = false;
					if(module != null)
					{
						if(module.equals("assetBookingView"))
						{
							isTrue = FDAssetUtil.getInstance().checkDate(startDate,endDate);
						}
					}
					else
					{
						isTrue = FDMeetingTypeDefUtil.getInstance().checkDate(startDate,endDate);
					}
					PrintWriter out = response.getWriter();
					if(isTrue)
					{
						out.print("true");
					}
					else
					{
						out.print("false");
					}
					out.close();
				}
				// Unlike addReading, only valueString is passed here, not the request.
				if(type.equals("addDeferReading"))
                {       
						String valueString = request.getParameter("valueString");
						logger.log(Level.INFO, "in FDClientServlet for Defer Reading locString=={0}", valueString);
						boolean isDeferReadingAdded = FacilitiesSelectQueryUtil.getInstance().addDeferReadingDetails(valueString);
                         PrintWriter out = response.getWriter();
                        if(isDeferReadingAdded)
						{
 							out.print("success");
                        }
 						else
						{  	
							out.print("failed");
                       }
				}
				// Sends valueString to updateServiceType and answers 'success' or 'failed'
				// according to the boolean it returns.
				if(type.equals("editServiceType"))
                {       
						String valueString = request.getParameter("valueString");
						logger.log(Level.INFO, "in FDClientServlet for Edit Service Type=={0}", valueString);
						boolean isServiceTypeUpdated = FacilitiesSelectQueryUtil.getInstance().updateServiceType(valueString);
                         PrintWriter out = response.getWriter();
                        if(isServiceTypeUpdated)
						{
 							out.print("success");
                        }
 						else
						{  	
							out.print("failed");
                       }
				}
				// There are three possible answers: 'alreadyexist' when checkdomain finds the
				// name, otherwise 'success' or 'failed' from addNewDomain. The check and the add
				// are two separate calls.
				if(type.equals("addNewDomain"))
                {       
						String valueString = request.getParameter("domainname");
						logger.log(Level.INFO, "in FDClientServlet for Domain=={0}", valueString);
						boolean domainexits=FacilitiesSelectQueryUtil.getInstance().checkdomain(valueString);
						 PrintWriter out = response.getWriter();
						if(!domainexits){
						boolean isDomainAdded = FacilitiesSelectQueryUtil.getInstance().addNewDomain(valueString);
                         
                        if(isDomainAdded)
						{
 							out.print("success");
                        }
 						else
						{  	
							out.print("failed");
                       }
					}
						else{
							out.print("alreadyexist");
						}
				}
				// Passes the raw locString to addUserLocation and answers 'success' or 'failed'
				// according to its boolean.
				if(type.equals("addUserLocation"))
                {       
						String locString = request.getParameter("locString");
						logger.log(Level.INFO, "in FDClientServlet locString=={0}", locString);
						boolean islocAdded = FDUserAdminUtil.getInstance().addUserLocation(locString);
                         PrintWriter out = response.getWriter();
                        if(islocAdded)
						{
 							out.print("success");
                        }
 						else
						{
							out.print("failed");
						}
				}

				// Cancels the booking given by id, then returns the refreshed bookings for the
				// space named by roomBookingId over meetingDates. statusName decides how that id
				// is read: as a building, a floor or a room. Any other statusName leaves the list
				// empty, so the XML holds only the header elements. id, roomBookingId and
				// statusName are all required.
				if(type.equals("CancelRoomBooking"))
				{
					String commonId =  request.getParameter("roomBookingId");
					String meetingDates =  request.getParameter("meetingDates");
			    	String spaceType =  request.getParameter("statusName");
					// cancelBookedRoom takes the generic id parameter, not roomBookingId.
					// roomBookingId only names the space whose bookings are listed afterwards.
					FDMeetingTypeDefUtil.getInstance().cancelBookedRoom(new Long(id));

					ArrayList meetings = new ArrayList();
					if(spaceType.equals("Building")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForBuilding(new Long(commonId),meetingDates);
					}
					else if(spaceType.equals("Floor")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForFloor(new Long(commonId),meetingDates);	
					}
					else if(spaceType.equals("Room")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForRoom(new Long(commonId),meetingDates);	
					}
					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					// The BookingList root first gets six header elements with fixed text. Each
					// meeting then appends six detail elements directly under the root, not
					// grouped per meeting. Two meetings give 6 + 12 = 18 children, so the details
					// of one meeting are tied together only by their order.
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("roombookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("RoomBookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						// The list holds meeting ids as Long. Each id is expanded through
						// getRoomBookingDetails with an empty second argument, and every value
						// read from the returned map is cast to String.
						Long mId = (Long)listIt.next();

						HashMap roomBookingHash = new HashMap();
						roomBookingHash = FDMeetingTypeDefUtil.getInstance().getRoomBookingDetails(mId,"");
						String startTime=(String) roomBookingHash.get("StartTime");
						String endTime=(String) roomBookingHash.get("EndTime");
						String meetingTitle=(String) roomBookingHash.get("Title");
						String bookingdate=(String) roomBookingHash.get("RoomBooking");
						String color=(String) roomBookingHash.get("Color");
						String meetingId=(String) roomBookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("roombookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("roombookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);

					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				// Describes one booking, given by id, for the viewer loginUserId as a BListDetails
				// document. Fixed header elements name each field, and then one details element
				// follows per field. mtId, roomId, meetingId, notifyBefore and empCount are Long
				// values turned into text with toString, so each must be present in the returned
				// map or the call throws.
				if(type.equals("ShowRoomBooking"))
				{
				   String loginUserId =  request.getParameter("loginUserId");
				   HashMap meetingsHash = FDMeetingTypeDefUtil.getInstance().getMeetingDetails(new Long(id),loginUserId);
				  
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootBookingNode = xmlDoc.createElement("BListDetails");
					Element objNode = xmlDoc.createElement("titleobject");
					rootBookingNode.appendChild(objNode);
					Text objText = xmlDoc.createTextNode("Title");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("agendaobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Agenda");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("dateobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Date");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("starttimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("StartTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("endtimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("EndTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("roomnameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RoomName");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteenameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeName");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("additionalrequestobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("AdditionalRequest");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("userstatusobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("UserStatus");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("mtypeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MTypeId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("roomidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RoomId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("midobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MeetingId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("nbobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("NotifyBefore");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeId");
					
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("requesterobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RequesterName");
					objNode.appendChild(objText);
					 String title=(String) meetingsHash.get("TITLE");
					  String date=(String) meetingsHash.get("DATE");
					  String agenda=(String) meetingsHash.get("AGENDA");
					  String startT=(String) meetingsHash.get("START_TIME");
					  String endT=(String) meetingsHash.get("END_TIME");
					  String roomName=(String) meetingsHash.get("ROOM");
					  String requesterName=(String) meetingsHash.get("NAME");
					  String inviteeId=(String) meetingsHash.get("INVITEEID");
					  Long roomId=(Long) meetingsHash.get("ROOMID");
					  Long mtId=(Long) meetingsHash.get("MTID");
					  Long meetingId=(Long) meetingsHash.get("MID");
					  Long notifyBefore=(Long) meetingsHash.get("NOTIFICATIONBEFORE");
					  String req=(String) meetingsHash.get("ADDT_REQ");
					  String canDelete=(String) meetingsHash.get("CANDELETE");
					  String reqName=(String) meetingsHash.get("REQUESTERNAME");
					  Long empCount=(Long) meetingsHash.get("EMPCOUNT");
					  Element node1 = xmlDoc.createElement("titledetails");
					  rootBookingNode.appendChild(node1);
					  Element keyNode = xmlDoc.createElement("titlevalue");
					  node1.appendChild(keyNode);
					  Text keyText = xmlDoc.createTextNode( title);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("agendadetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("agendavalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( agenda);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("datedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("datevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( date);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("starttimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("starttimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( startT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("endtimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("endtimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( endT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("roomnamedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("roomnamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( roomName);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteenamedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteenamevalue");
					  node1.appendChild(keyNode);
					  // The invitee-name element carries the map's NAME entry, while REQUESTERNAME
					  // goes to requesterNamevalue further down.
					  keyText = xmlDoc.createTextNode( requesterName);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("additionalrequestdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("additionalrequestvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( req);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("userstatusdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("userstatusvalue");
					  node1.appendChild(keyNode);
					  // userstatusvalue carries the CANDELETE entry from the map.
					  keyText = xmlDoc.createTextNode( canDelete);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("mtypeiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("mtypeidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( mtId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("roomiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("roomidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( roomId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("middetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("midvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( meetingId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("nbdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("nbvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( notifyBefore.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteeiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteeidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( inviteeId);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("requesterdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("requesterNamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( reqName);
					  System.out.println("reqName-----------------"+reqName);
					  keyNode.appendChild(keyText);
					  // empCount is written last and has no matching header element among the
					  // object elements above.
					  node1 = xmlDoc.createElement("empCount");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("empCountvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( empCount.toString());
				      System.out.println("empCount-----------------"+empCount);
					  keyNode.appendChild(keyText);
					  response.setContentType("text/xml");
					  String value = getString(rootBookingNode);
					  PrintWriter out = response.getWriter();
					  out.print(value);
					  out.close();

					}

				// Paging for the room booking view. For 'prev' and 'next' the client's
				// meetingDates are used as sent. For 'today' they are replaced by
				// getNextSetOfBookingDates, starting from the date that getDateTodayForBooking
				// returns. The XML has the same flat layout as the cancel reply.
				if((request.getParameter("roomBookingId") != null)&&((type.equals("prev"))||(type.equals("next"))||type.equals("today")))
				{
					String rID = request.getParameter("roomBookingId");
					String meetingDates = request.getParameter("meetingDates");
					System.out.println("FDClientServlet --> roomBookingId --> " + rID);
					System.out.println("FDClientServlet --> meetingDates --> " + meetingDates);
					String defDate = FDAssetUtil.getInstance().getDateTodayForBooking();
					if(type.equals("today"))
					{
						System.out.println("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
						meetingDates = FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(defDate);
					}
					System.out.println("Date ===============?>"+meetingDates+":::=================="+defDate);

					ArrayList meetings = new ArrayList();
					// Only the room lookup is used here. The building and floor choices that
					// statusName allows in the cancel block are not offered when paging.
					meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForRoom(new Long(rID),meetingDates);
					System.out.println("dddddddddddddddddddddd-----------------"+meetings);

					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("roombookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("RoomBookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap roomBookingHash = new HashMap();
						roomBookingHash = FDMeetingTypeDefUtil.getInstance().getRoomBookingDetails(mId,"");
						String startTime=(String) roomBookingHash.get("StartTime");
						String endTime=(String) roomBookingHash.get("EndTime");
						String meetingTitle=(String) roomBookingHash.get("Title");
						String bookingdate=(String) roomBookingHash.get("RoomBooking");
						String color=(String) roomBookingHash.get("Color");
						String meetingId=(String) roomBookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("roombookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("roombookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);
					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				// This is the level-1 version of the room cancel. cancelBookedLevel1 also receives
				// the request, and statusName 'Site' or 'Level1' picks the lookup for
				// level1BookingId. The date elements are named level1bookingobject and
				// level1bookingvalue, and the detail map key is Level1Booking.
				if(type.equals("CancelLevel1Booking"))
				{
					String commonId =  request.getParameter("level1BookingId");
					String meetingDates =  request.getParameter("meetingDates");
			    	String spaceType =  request.getParameter("statusName");
					FDMeetingTypeDefUtil.getInstance().cancelBookedLevel1(new Long(id),request);

					ArrayList meetings = new ArrayList();
					if(spaceType.equals("Site")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForSite(new Long(commonId),meetingDates);
					}
					else if(spaceType.equals("Level1")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForLevel1(new Long(commonId),meetingDates);	
					}
					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("level1bookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Level1BookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap level1BookingHash = new HashMap();
						// getLevel1BookingDetails supplies each booking, again with an empty
						// second argument.
						level1BookingHash = FDMeetingTypeDefUtil.getInstance().getLevel1BookingDetails(mId,"");
						String startTime=(String) level1BookingHash.get("StartTime");
						String endTime=(String) level1BookingHash.get("EndTime");
						String meetingTitle=(String) level1BookingHash.get("Title");
						String bookingdate=(String) level1BookingHash.get("Level1Booking");
						String color=(String) level1BookingHash.get("Color");
						String meetingId=(String) level1BookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("level1bookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("level1bookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);

					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				// Same layout as ShowRoomBooking, with the level-1 name and id in place of the
				// room name and id, taken from the LEVEL1 and LEVEL1ID keys. There is no empCount
				// element.
				if(type.equals("ShowLevel1Booking"))
				{
				   String loginUserId =  request.getParameter("loginUserId");
				   HashMap meetingsHash = FDMeetingTypeDefUtil.getInstance().getLevel1MeetingDetails(new Long(id),loginUserId);
				   logger.log(Level.INFO, "meetingsHash::::::{0}", meetingsHash);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootBookingNode = xmlDoc.createElement("BListDetails");
					Element objNode = xmlDoc.createElement("titleobject");
					rootBookingNode.appendChild(objNode);
					Text objText = xmlDoc.createTextNode("Title");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("agendaobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Agenda");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("dateobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Date");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("starttimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("StartTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("endtimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("EndTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("level1nameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Level1Name");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteenameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeName");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("additionalrequestobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("AdditionalRequest");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("userstatusobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("UserStatus");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("mtypeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MTypeId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("level1idobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Level1Id");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("midobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MeetingId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("nbobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("NotifyBefore");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeId");
					
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("requesterobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RequesterName");
					objNode.appendChild(objText);
					 String title=(String) meetingsHash.get("TITLE");
					  String date=(String) meetingsHash.get("DATE");
					  String agenda=(String) meetingsHash.get("AGENDA");
					  String startT=(String) meetingsHash.get("START_TIME");
					  String endT=(String) meetingsHash.get("END_TIME");
					  String level1Name=(String) meetingsHash.get("LEVEL1");
					  String requesterName=(String) meetingsHash.get("NAME");
					  String inviteeId=(String) meetingsHash.get("INVITEEID");
					  // level1Id, mtId, meetingId and notifyBefore must all be present, since
					  // toString is called on each of them below.
					  Long level1Id=(Long) meetingsHash.get("LEVEL1ID");
					  Long mtId=(Long) meetingsHash.get("MTID");
					  Long meetingId=(Long) meetingsHash.get("MID");
					  Long notifyBefore=(Long) meetingsHash.get("NOTIFICATIONBEFORE");
					  String req=(String) meetingsHash.get("ADDT_REQ");
					  String canDelete=(String) meetingsHash.get("CANDELETE");
					  String reqName=(String) meetingsHash.get("REQUESTERNAME");
					  Element node1 = xmlDoc.createElement("titledetails");
					  rootBookingNode.appendChild(node1);
					  Element keyNode = xmlDoc.createElement("titlevalue");
					  node1.appendChild(keyNode);
					  Text keyText = xmlDoc.createTextNode( title);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("agendadetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("agendavalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( agenda);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("datedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("datevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( date);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("starttimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("starttimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( startT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("endtimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("endtimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( endT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("level1namedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("level1namevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( level1Name);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteenamedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteenamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( requesterName);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("additionalrequestdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("additionalrequestvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( req);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("userstatusdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("userstatusvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( canDelete);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("mtypeiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("mtypeidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( mtId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("level1iddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("level1idvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( level1Id.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("middetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("midvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( meetingId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("nbdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("nbvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( notifyBefore.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteeiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteeidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( inviteeId);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("requesterdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("requesterNamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( reqName);
					  System.out.println("reqName-----------------"+reqName);
					  keyNode.appendChild(keyText);
					  response.setContentType("text/xml");
					  String value = getString(rootBookingNode);
					  PrintWriter out = response.getWriter();
					  out.print(value);
					  out.close();

					}

				// This is level-1 paging. It follows the same rules as room paging, but uses
				// level1BookingId and getMeetingTypeIdForLevel1.
				if((request.getParameter("level1BookingId") != null)&&((type.equals("prev"))||(type.equals("next"))||type.equals("today")))
				{
					String rID = request.getParameter("level1BookingId");
					String meetingDates = request.getParameter("meetingDates");

					String defDate = FDAssetUtil.getInstance().getDateTodayForBooking();
					if(type.equals("today"))
					{
						System.out.println("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
						meetingDates = FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(defDate);
					}
					System.out.println("Date ===============?>"+meetingDates+":::=================="+defDate);

					ArrayList meetings = new ArrayList();
					meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForLevel1(new Long(rID),meetingDates);
					System.out.println("dddddddddddddddddddddd-----------------"+meetings);

					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("level1bookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Level1BookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap level1BookingHash = new HashMap();
						level1BookingHash = FDMeetingTypeDefUtil.getInstance().getLevel1BookingDetails(mId,"");
						String startTime=(String) level1BookingHash.get("StartTime");
						String endTime=(String) level1BookingHash.get("EndTime");
						String meetingTitle=(String) level1BookingHash.get("Title");
						String bookingdate=(String) level1BookingHash.get("Level1Booking");
						String color=(String) level1BookingHash.get("Color");
						String meetingId=(String) level1BookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("level1bookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("level1bookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);
					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				// This is the level-2 cancel. statusName 'Building' uses the building lookup, as
				// in the room cancel, and 'Level2' uses the level-2 lookup. Any other value gives
				// an empty list.
				if(type.equals("CancelLevel2Booking"))
				{
					String commonId =  request.getParameter("level2BookingId");
					String meetingDates =  request.getParameter("meetingDates");
			    	String spaceType =  request.getParameter("statusName");
					FDMeetingTypeDefUtil.getInstance().cancelBookedLevel2(new Long(id),request);

					ArrayList meetings = new ArrayList();
					if(spaceType.equals("Building")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForBuilding(new Long(commonId),meetingDates);
					}
					else if(spaceType.equals("Level2")){
						meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForLevel2(new Long(commonId),meetingDates);	
					}
					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("level2bookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Level2BookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap level2BookingHash = new HashMap();
						level2BookingHash = FDMeetingTypeDefUtil.getInstance().getLevel2BookingDetails(mId,"");
						String startTime=(String) level2BookingHash.get("StartTime");
						String endTime=(String) level2BookingHash.get("EndTime");
						String meetingTitle=(String) level2BookingHash.get("Title");
						String bookingdate=(String) level2BookingHash.get("Level2Booking");
						String color=(String) level2BookingHash.get("Color");
						String meetingId=(String) level2BookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("level2bookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("level2bookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);

					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				
				// Same layout as ShowLevel1Booking, with the LEVEL2 and LEVEL2ID map entries and
				// level2-named elements.
				if(type.equals("ShowLevel2Booking"))
				{
				   String loginUserId =  request.getParameter("loginUserId");
				   HashMap meetingsHash = FDMeetingTypeDefUtil.getInstance().getLevel2MeetingDetails(new Long(id),loginUserId);
				   logger.log(Level.INFO, "meetingsHash::::::{0}", meetingsHash);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootBookingNode = xmlDoc.createElement("BListDetails");
					Element objNode = xmlDoc.createElement("titleobject");
					rootBookingNode.appendChild(objNode);
					Text objText = xmlDoc.createTextNode("Title");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("agendaobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Agenda");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("dateobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Date");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("starttimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("StartTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("endtimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("EndTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("level2nameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Level2Name");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteenameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeName");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("additionalrequestobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("AdditionalRequest");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("userstatusobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("UserStatus");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("mtypeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MTypeId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("level2idobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Level2Id");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("midobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MeetingId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("nbobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("NotifyBefore");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeId");
					
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("requesterobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RequesterName");
					objNode.appendChild(objText);
					 String title=(String) meetingsHash.get("TITLE");
					  String date=(String) meetingsHash.get("DATE");
					  String agenda=(String) meetingsHash.get("AGENDA");
					  String startT=(String) meetingsHash.get("START_TIME");
					  String endT=(String) meetingsHash.get("END_TIME");
					  String level2Name=(String) meetingsHash.get("LEVEL2");
					  String requesterName=(String) meetingsHash.get("NAME");
					  String inviteeId=(String) meetingsHash.get("INVITEEID");
					  Long level2Id=(Long) meetingsHash.get("LEVEL2ID");
					  Long mtId=(Long) meetingsHash.get("MTID");
					  Long meetingId=(Long) meetingsHash.get("MID");
					  Long notifyBefore=(Long) meetingsHash.get("NOTIFICATIONBEFORE");
					  String req=(String) meetingsHash.get("ADDT_REQ");
					  String canDelete=(String) meetingsHash.get("CANDELETE");
					  String reqName=(String) meetingsHash.get("REQUESTERNAME");
					  Element node1 = xmlDoc.createElement("titledetails");
					  rootBookingNode.appendChild(node1);
					  Element keyNode = xmlDoc.createElement("titlevalue");
					  node1.appendChild(keyNode);
					  Text keyText = xmlDoc.createTextNode( title);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("agendadetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("agendavalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( agenda);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("datedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("datevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( date);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("starttimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("starttimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( startT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("endtimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("endtimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( endT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("level2namedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("level2namevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( level2Name);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteenamedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteenamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( requesterName);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("additionalrequestdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("additionalrequestvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( req);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("userstatusdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("userstatusvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( canDelete);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("mtypeiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("mtypeidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( mtId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("level2iddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("level2idvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( level2Id.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("middetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("midvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( meetingId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("nbdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("nbvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( notifyBefore.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteeiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteeidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( inviteeId);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("requesterdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("requesterNamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( reqName);
					  System.out.println("reqName-----------------"+reqName);
					  keyNode.appendChild(keyText);
					  response.setContentType("text/xml");
					  String value = getString(rootBookingNode);
					  PrintWriter out = response.getWriter();
					  out.print(value);
					  out.close();

					}

				// This is level-2 paging, keyed by level2BookingId and listing bookings through
				// getMeetingTypeIdForLevel2.
				if((request.getParameter("level2BookingId") != null)&&((type.equals("prev"))||(type.equals("next"))||type.equals("today")))
				{
					String rID = request.getParameter("level2BookingId");
					String meetingDates = request.getParameter("meetingDates");

					String defDate = FDAssetUtil.getInstance().getDateTodayForBooking();
					if(type.equals("today"))
					{
						System.out.println("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
						meetingDates = FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(defDate);
					}
					System.out.println("Date ===============?>"+meetingDates+":::=================="+defDate);

					ArrayList meetings = new ArrayList();
					meetings = FDMeetingTypeDefUtil.getInstance().getMeetingTypeIdForLevel2(new Long(rID),meetingDates);
					System.out.println("dddddddddddddddddddddd-----------------"+meetings);

					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("level2bookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Level2BookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap level2BookingHash = new HashMap();
						level2BookingHash = FDMeetingTypeDefUtil.getInstance().getLevel2BookingDetails(mId,"");
						String startTime=(String) level2BookingHash.get("StartTime");
						String endTime=(String) level2BookingHash.get("EndTime");
						String meetingTitle=(String) level2BookingHash.get("Title");
						String bookingdate=(String) level2BookingHash.get("Level2Booking");
						String color=(String) level2BookingHash.get("Color");
						String meetingId=(String) level2BookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("level2bookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("level2bookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);
					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				// Prints the image path for room rID, trimmed before the lookup. With rID absent
				// nothing is written. The floor and building versions below follow the same
				// pattern with fID and bID.
				if(type.equals("RoomImage"))
				{
					String userID  = request.getParameter("rID");
					if(userID != null)
					{
						String imgPath =  FDAssetUtil.getInstance().getRoomImage(userID.trim());
						PrintWriter out = response.getWriter();
						out.print(imgPath);
						out.close();
					}

				}
				if(type.equals("FloorImage"))
				{
					String userID  = request.getParameter("fID");
					if(userID != null)
					{
						String imgPath =  FDAssetUtil.getInstance().getFloorImage(userID.trim());
						PrintWriter out = response.getWriter();
						out.print(imgPath);
						out.close();
					}

				}
				if(type.equals("BuildingImage"))
				{
					String userID  = request.getParameter("bID");
					if(userID != null)
					{
						String imgPath =  FDAssetUtil.getInstance().getBuildingImage(userID.trim());
						PrintWriter out = response.getWriter();
						out.print(imgPath);
						out.close();
					}

				}
				// Only the user version parses its id, so a non-numeric USERID throws into the
				// outer catch.
				if(type.equals("UserImage"))
				{
					String userID  = request.getParameter("USERID");
					if(userID != null)
					{
						String imgPath =  FDAssetUtil.getInstance().getUserImage(new Long(userID.trim()));
						PrintWriter out = response.getWriter();
						out.print(imgPath);
						out.close();
					}

				}
				// Joins up to four entries, RegionID, RegionName, SiteID and SiteName, with commas
				// in that order, skipping missing ones. With all four the reply is, for example,
				// '4,North,9,Main'. A missing RegionID leaves a leading comma, as in
				// ',North,9,Main'. A missing later entry is dropped together with its comma, so
				// the fields after it move one place left.
				if(type.equals("restoRegionSite")){
					String resID  = request.getParameter("resID");
				    if(resID != null){
					    HashMap LocHashMap = FDAssetUtil.getInstance().getRegionSiteForResource(new Long(resID));
					    String value = "";
						if(LocHashMap.get("RegionID")!=null){
						    value = LocHashMap.get("RegionID").toString();
						}
						if(LocHashMap.get("RegionName")!=null){
						    value = value+","+LocHashMap.get("RegionName").toString();
					    }
					    if(LocHashMap.get("SiteID")!=null){
						    value = value+","+LocHashMap.get("SiteID").toString();
					    }
					    if(LocHashMap.get("SiteName")!=null){
						    value = value+","+LocHashMap.get("SiteName").toString();
					    }
					    PrintWriter out = response.getWriter();
					    out.print(value);
					    out.close();

				    }
			    }

				// Builds the same four-field string, starting from a department id (depID) instead
				// of a resource.
				if(type.equals("diptoRegionSiteForSup")){ 
					String depID  = request.getParameter("depID");
					if(depID != null){
						HashMap LocHashMap = FDAssetUtil.getInstance().getRegionSiteForDepartment(new Long(depID));
					    String value = "";
						if(LocHashMap.get("RegionID")!=null){
						    value = LocHashMap.get("RegionID").toString();
						}
						if(LocHashMap.get("RegionName")!=null){
						    value = value+","+LocHashMap.get("RegionName").toString();
						}
						if(LocHashMap.get("SiteID")!=null){
							value = value+","+LocHashMap.get("SiteID").toString();
						}
						if(LocHashMap.get("SiteName")!=null){
							value = value+","+LocHashMap.get("SiteName").toString();
						}
						PrintWriter out = response.getWriter();
						out.print(value);
						out.close();
					}	
				}
				// Builds the same four-field string from a supervisor id (supID). This block
				// leaves the writer open.
				if(type.equals("suptoRegionSite")){
					String supID  = request.getParameter("supID");	
					if(supID != null){
						HashMap LocHashMap = FDAssetUtil.getInstance().getRegionSiteForSupervisor(new Long(supID));
						String value = "";
						if(LocHashMap.get("RegionID")!=null){
							value = LocHashMap.get("RegionID").toString();
						}
						if(LocHashMap.get("RegionName")!=null){
							value = value+","+LocHashMap.get("RegionName").toString();
						}
						if(LocHashMap.get("SiteID")!=null){
							value = value+","+LocHashMap.get("SiteID").toString();
						}
						if(LocHashMap.get("SiteName")!=null){
							value = value+","+LocHashMap.get("SiteName").toString();
						}
						PrintWriter out = response.getWriter();
						out.print(value);
					}
				}

				// LTName is read and logged for every typed request, but only the checkLT branch
				// uses it.
				String lTName =request.getParameter("LTName");
				logger.log(Level.INFO, "lTName::::::::::{0}", lTName);
				logger.log(Level.INFO, "type::::::::::{0}", type);
				// Prints the boolean from isLandorTenantPresent. A blank or missing LTName skips
				// the check and prints nothing.
				if(type.equals("checkLT") && lTName != null && !lTName.trim().equals(""))
				{
					boolean isUserPresent = FDAssetUtil.getInstance().isLandorTenantPresent(lTName);
					PrintWriter out = response.getWriter();
					logger.log(Level.INFO, "isUserPresent::::::::::{0}", isUserPresent);
					out.print(isUserPresent);
				}
				// The check types share one rule: id must be non-blank after trimming, otherwise
				// the block is skipped and nothing is printed. The answer is the string that the
				// utility returns.
				if(type.equals("checkRegion") && id != null && !id.trim().equals(""))
				{
					isPresent =  FDAssetUtil.getInstance().isRegionPresent(id);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
				}
				if(type.equals("checkRoomType") && id != null && !id.trim().equals(""))
				{
					isPresent =  FDAssetUtil.getInstance().isRoomTypePresent(id);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
				}
				if(type.equals("checkMeetingName") && id != null && !id.trim().equals(""))
				{
					isPresent =  FDMeetingTypeDefUtil.getInstance().isMeetingNamePresent(id);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
					System.out.println("::Present"+isPresent+"id"+id);
				}
				// The name is checked within regionId, which is passed as the raw string, null
				// when absent.
				if(type.equals("checkSite") && id != null && !id.trim().equals(""))
				{
					String regionId = request.getParameter("regionId");
					isPresent =  FDAssetUtil.getInstance().isSitePresent(id,regionId);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
				}
				if(type.equals("checkBuilding") && id != null && !id.trim().equals(""))
				{
					String siteId = request.getParameter("siteId");
					isPresent =  FDAssetUtil.getInstance().isBuildingPresent(id,siteId);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
				}
				// siteId is parsed as a Long and must be present. buildingId stays a string.
				if(type.equals("checkFloor") && id != null && !id.trim().equals(""))
				{
					String sId = request.getParameter("siteId");
					String bId = request.getParameter("buildingId");
					isPresent =  FDAssetUtil.getInstance().isFloorPresent(id,new Long(sId),bId);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
				}
				// Checks a room name within site, building and floor. Only the site id is parsed
				// as a number.
				if(type.equals("checkRoom") && id != null && !id.trim().equals(""))
				{
					String site = request.getParameter("siteId");
					String building = request.getParameter("buildingId");
					String floor = request.getParameter("floorId");
					isPresent =  FDAssetUtil.getInstance().isRoomPresent(id,new Long(site),building,floor);
					PrintWriter out = response.getWriter();
					out.print(isPresent);
				}
		
				// Lists the sites of region id for a drop-down under a sites root whose object
				// element says 'site'. Unlike the space lists, the key-0 placeholder is written
				// even when the region has no sites, so the reply always has at least one option.
				// The label joins two bundle texts, the select word and the site word.
				if(type.equals("region") && id != null && !id.trim().equals(""))
				{
					logger.log(Level.INFO, "---->>>>> regionID is {0}", id);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
				    Element rootNode = xmlDoc.createElement("sites");
					Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);
			        TreeMap techHash = new TreeMap(new CompareImpl());
			        techHash = FDAssetUtil.getInstance().getAllSites(new Long(id));
					Text objText = xmlDoc.createTextNode("site");
					objectNode.appendChild(objText);
			     	logger.log(Level.INFO, "---->>>>> no of sites : {0} ", techHash.size());
					Element node2 = xmlDoc.createElement("details");
					rootNode.appendChild(node2);
					Element keyNode = xmlDoc.createElement("key");
					node2.appendChild(keyNode);
					int i = 0;
					String tempKey = Integer.toString(i);
					Text keyText = xmlDoc.createTextNode(tempKey);
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node2.appendChild(valueNode);
					String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.site")+" -";
					Text valueText = xmlDoc.createTextNode(tempVal);
					valueNode.appendChild(valueText);
					if(techHash.size() > 0)
					{
						Set set = techHash.entrySet();
						Iterator	it = set.iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry) it.next();
							Object key1 = entry.getKey();
							String val = (String)entry.getValue();
							node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							keyText = xmlDoc.createTextNode( ((Long)key1).toString());
							keyNode.appendChild(keyText);
							valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							valueText = xmlDoc.createTextNode(val);
							valueNode.appendChild(valueText);
							logger.log(Level.INFO, "---->>>>> keyText ::{0}: valueText{1} ", new Object[]{key1, val});
						}
					}
					response.setContentType("text/xml");
					logger.log(Level.INFO, "---->>>>> no of sites ::{0}: ", techHash);
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();
		        
				}
		        request.getParameter("site");
				// Seven type values share one answer, a buildings list. With siteId present, id is
				// read as a level-1 type: buildings come from getAllBuildingsForSiteandLevel1 for
				// that site and type, and the placeholder names the type. Without siteId, id is
				// the site and getAllBuildings is used. The placeholder is always written.
				if((type.equals("site")||type.equals("buildingsite")||type.equals("tosite")||type.equals("fromsite")||type.equals("floorsite")||type.equals("roomsite")|| type.equals("resLocSite")) && id != null && !id.trim().equals(""))
				{
					logger.log(Level.FINE, "---->>>>> siteID is {0}", id);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();

					Element rootNode = xmlDoc.createElement("buildings");
					Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);

					Element node1 = xmlDoc.createElement("details");
					rootNode.appendChild(node1);
					Element keyNode = xmlDoc.createElement("key");
					node1.appendChild(keyNode);
					int i = 0;
					String tempKey = Integer.toString(i);
					Text keyText = xmlDoc.createTextNode(tempKey);
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node1.appendChild(valueNode);
					String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" -";
					if(request.getParameter("siteId") != null)
						tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" "+FDAssetUtil.getInstance().getLevel1TypeName(new Long(id))+" -";
					Text valueText = xmlDoc.createTextNode(tempVal);
					valueNode.appendChild(valueText);
					TreeMap techHash = new TreeMap(new CompareImpl());
					if(request.getParameter("siteId") != null)
						techHash = FDAssetUtil.getInstance().getAllBuildingsForSiteandLevel1(new Long(request.getParameter("siteId")),new Long(id));
					else
						techHash = FDAssetUtil.getInstance().getAllBuildings(new Long(id));
					Text objText = xmlDoc.createTextNode("Building");
					objectNode.appendChild(objText);
					logger.log(Level.FINE, "---->>>>> no of buildings : {0} ", techHash.size());
					if(techHash.size() > 0)
					{
						Set set = techHash.entrySet();
						Iterator	it = set.iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry) it.next();
							Object key1 = entry.getKey();
							String val = (String)entry.getValue();
							node1 = xmlDoc.createElement("details");
							rootNode.appendChild(node1);
							keyNode = xmlDoc.createElement("key");
							node1.appendChild(keyNode);
							keyText = xmlDoc.createTextNode( ((Long)key1).toString());
							keyNode.appendChild(keyText);
							valueNode = xmlDoc.createElement("value");
							node1.appendChild(valueNode);
							valueText = xmlDoc.createTextNode(val);
							valueNode.appendChild(valueText);

						}
					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();
				}
				// Lists the buildings linked to a resource. Here, as in the department and
				// supervisor versions below, the placeholder appears only when at least one
				// building is found, so an empty result is a buildings root with just its object
				// element.
				if(type.equals("restoBuilding")){	
					String resID  = request.getParameter("resID");
					if(resID != null){
						DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
						Document xmlDoc = builder.newDocument();
						Element rootNode = xmlDoc.createElement("buildings");
						Element objectNode = xmlDoc.createElement("object");
						rootNode.appendChild(objectNode);
						TreeMap techHash = new TreeMap(new CompareImpl());
						techHash = FDAssetUtil.getInstance().getBuildingsForResource(new Long(resID));
						Text objText = xmlDoc.createTextNode("Building");
						objectNode.appendChild(objText);
						logger.log(Level.FINE, "---->>>>> no of buildings for restoBuilding : {0} ", techHash.size());
						if(techHash.size() > 0)
						{
							Set set = techHash.entrySet();
							Iterator	it = set.iterator();
							Element node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							Element keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							int i = 0;
							String tempKey = Integer.toString(i);
							Text keyText = xmlDoc.createTextNode(tempKey);
							keyNode.appendChild(keyText);
							Element valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" -";
							Text valueText = xmlDoc.createTextNode(tempVal);
							valueNode.appendChild(valueText);
							while(it.hasNext())
							{
								Map.Entry entry = (Map.Entry) it.next();
								Object key1 = entry.getKey();
								String val = (String)entry.getValue();
								node2 = xmlDoc.createElement("details");
								rootNode.appendChild(node2);
								keyNode = xmlDoc.createElement("key");
								node2.appendChild(keyNode);
								keyText = xmlDoc.createTextNode( ((Long)key1).toString());
								keyNode.appendChild(keyText);
								valueNode = xmlDoc.createElement("value");
								node2.appendChild(valueNode);
								valueText = xmlDoc.createTextNode(val);
								valueNode.appendChild(valueText);
							}
						}
						response.setContentType("text/xml");
						String value = getString(rootNode);
						PrintWriter out = response.getWriter();
						out.print(value);
						out.close();
					}	
				}

				// Lists the buildings for a department id, with the same
				// placeholder-only-when-found rule.
				if(type.equals("deptoBuilding")){	
					String depID  = request.getParameter("depID");
					if(depID != null){
						DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
						Document xmlDoc = builder.newDocument();
						Element rootNode = xmlDoc.createElement("buildings");
						Element objectNode = xmlDoc.createElement("object");
						rootNode.appendChild(objectNode);
						TreeMap techHash = new TreeMap(new CompareImpl());
						techHash = FDAssetUtil.getInstance().getBuildingsForDepartment(new Long(depID));
						Text objText = xmlDoc.createTextNode("Building");
						objectNode.appendChild(objText);
						logger.log(Level.FINE, "---->>>>> no of buildings : {0} ", techHash.size());
						if(techHash.size() > 0)
						{
							Set set = techHash.entrySet();
							Iterator	it = set.iterator();
							Element node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							Element keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							int i = 0;
							String tempKey = Integer.toString(i);
							Text keyText = xmlDoc.createTextNode(tempKey);
							keyNode.appendChild(keyText);
							Element valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" -";
							Text valueText = xmlDoc.createTextNode(tempVal);
							valueNode.appendChild(valueText);
							while(it.hasNext())
							{
								Map.Entry entry = (Map.Entry) it.next();
								Object key1 = entry.getKey();
								String val = (String)entry.getValue();
								node2 = xmlDoc.createElement("details");
								rootNode.appendChild(node2);
								keyNode = xmlDoc.createElement("key");
								node2.appendChild(keyNode);
								keyText = xmlDoc.createTextNode( ((Long)key1).toString());
								keyNode.appendChild(keyText);
								valueNode = xmlDoc.createElement("value");
								node2.appendChild(valueNode);
								valueText = xmlDoc.createTextNode(val);
								valueNode.appendChild(valueText);
							}
						}
						response.setContentType("text/xml");
						String value = getString(rootNode);
						PrintWriter out = response.getWriter();
						out.print(value);
						System.out.println("After value has been Printed For Building:::::::::::::::::::::"+value);
						out.close();
					}	
				}
				
				// Lists the buildings for a supervisor id, in the same form.
				if(type.equals("suptoBuilding")){	
					String supID = request.getParameter("supID");
					System.out.println("supID for suptoBuilding::::::::::::::::::::::"+supID);
					if(supID != null){
						DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
						Document xmlDoc = builder.newDocument();
						Element rootNode = xmlDoc.createElement("buildings");
						Element objectNode = xmlDoc.createElement("object");
						rootNode.appendChild(objectNode);
						TreeMap techHash = new TreeMap(new CompareImpl());
						techHash = FDAssetUtil.getInstance().getBuildingsForSupervisor(new Long(supID));
						Text objText = xmlDoc.createTextNode("Building");
						objectNode.appendChild(objText);
						logger.log(Level.FINE, "---->>>>> no of buildings : {0} ", techHash.size());
						if(techHash.size() > 0)
						{
							Set set = techHash.entrySet();
							Iterator	it = set.iterator();
							Element node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							Element keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							int i = 0;
							String tempKey = Integer.toString(i);
							Text keyText = xmlDoc.createTextNode(tempKey);
							keyNode.appendChild(keyText);
							Element valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" -";
							Text valueText = xmlDoc.createTextNode(tempVal);
							valueNode.appendChild(valueText);
							while(it.hasNext())
							{
								Map.Entry entry = (Map.Entry) it.next();
								Object key1 = entry.getKey();
								String val = (String)entry.getValue();
								node2 = xmlDoc.createElement("details");
								rootNode.appendChild(node2);
								keyNode = xmlDoc.createElement("key");
								node2.appendChild(keyNode);
								keyText = xmlDoc.createTextNode( ((Long)key1).toString());
								keyNode.appendChild(keyText);
								valueNode = xmlDoc.createElement("value");
								node2.appendChild(valueNode);
								valueText = xmlDoc.createTextNode(val);
								valueNode.appendChild(valueText);
							}
						}
						response.setContentType("text/xml");
						String value = getString(rootNode);
						PrintWriter out = response.getWriter();
						out.print(value);
						out.close();
					}	
				}
				request.getParameter("building");
				// Six type values answer with the floors of a building. With BUILDINGID present,
				// id is a level-2 type and floors are fetched for that building and type. Without
				// it, id is the building and getNoOfLevels decides: a count of 1 is printed as
				// plain text with no XML, and any other count returns the floor list.
				if((type.equals("building")||type.equals("resLocBuilding")||type.equals("floorbuilding")||type.equals("tobuilding")||type.equals("frombuilding")||type.equals("roombuilding")) && id != null && !id.trim().equals(""))
				{
					logger.log(Level.FINE, "---->>>>> building is {0}", id);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
				    Element rootNode = xmlDoc.createElement("floors");
				    Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);
			        TreeMap techHash = new TreeMap(new CompareImpl());
			        boolean goAhead = false;
			        if(request.getParameter("BUILDINGID") != null){
			        	String buildingId = request.getParameter("BUILDINGID");
						techHash = FDAssetUtil.getInstance().getAllFloorsForBuildingandLevel2(new Long(buildingId),new Long(id));
						goAhead = true;
			        }
			        else
			        {
						Long noOfLevels = FDAssetUtil.getInstance().getNoOfLevels(new Long(id),"building");
						logger.log(Level.INFO, "noOfLevels:::::::{0}", noOfLevels);
						// The count is compared as text after toString and trim, so only exactly 1
						// takes this path.
						if(noOfLevels.toString().trim().equals("1"))
						{
							PrintWriter out = response.getWriter();
							out.print(noOfLevels);	
							out.close();
							goAhead = false;
						}
						else
						{
							techHash = FDAssetUtil.getInstance().getAllFloors(new Long(id));
							goAhead = true;
						}
			        }
			        // goAhead is false only after the plain-text count has been written, so no XML
			        // is built in that case.
			        if(goAhead)
			        {
					    Text objText = xmlDoc.createTextNode("Floor");
					    objectNode.appendChild(objText);
			        	logger.log(Level.FINE, "---->>>>> no of floors : {0} ", techHash.size());
			        	Element node2 = xmlDoc.createElement("details");
			        	rootNode.appendChild(node2);
			        	Element keyNode = xmlDoc.createElement("key");
			        	node2.appendChild(keyNode);
			        	int i = 0;
			        	String tempKey = Integer.toString(i);
			        	Text keyText = xmlDoc.createTextNode(tempKey);
			        	keyNode.appendChild(keyText);
			        	Element valueNode = xmlDoc.createElement("value");
			        	node2.appendChild(valueNode);     
			        	String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" -";
			        	if(request.getParameter("BUILDINGID") != null)
							tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" "+FDAssetUtil.getInstance().getLevel2TypeName(new Long(id))+" -";
			        	Text valueText = xmlDoc.createTextNode(tempVal);
			        	valueNode.appendChild(valueText);
			        	if(techHash.size() > 0)
			        	{
			        		Set set = techHash.entrySet();
			        		Iterator	it = set.iterator();
			        		while(it.hasNext())
			        		{
			        			Map.Entry entry = (Map.Entry) it.next();
			        			Object key1 = entry.getKey();
			        			String val = (String)entry.getValue();
			        			node2 = xmlDoc.createElement("details");
			        			rootNode.appendChild(node2);
			        			keyNode = xmlDoc.createElement("key");
			        			node2.appendChild(keyNode);
			        			keyText = xmlDoc.createTextNode( ((Long)key1).toString());
			        			keyNode.appendChild(keyText);
			        			valueNode = xmlDoc.createElement("value");
			        			node2.appendChild(valueNode);
			        			valueText = xmlDoc.createTextNode(val);
			        			valueNode.appendChild(valueText);
			        		}
			        	}
						response.setContentType("text/xml");
						String value = getString(rootNode);
						PrintWriter out = response.getWriter();
						out.print(value);
						out.close();
				}
			}
				request.getParameter("floor");
				// Lists the rooms of a floor. getNoOfLevels for the floor is checked first: a
				// count of 2 is printed on its own and no XML is built. Otherwise the rooms list
				// is returned with a placeholder that is always present.
				if((type.equals("floor")||type.equals("resLocFloor")|| type.equals("fromfloor")||type.equals("tofloor")) && id != null && !id.trim().equals(""))
				{
					logger.log(Level.FINE, "---->>>>> floor is {0}", id);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
			        Element rootNode = xmlDoc.createElement("rooms");
			        Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);
			        TreeMap techHash = new TreeMap(new CompareImpl());
					// getNoOfLevels is asked with 'floor' here and 'building' in the floors block,
					// and the counts that stop the list differ, 1 there and 2 here.
					Long noOfLevels = FDAssetUtil.getInstance().getNoOfLevels(new Long(id),"floor");
					logger.log(Level.INFO, "noOfLevels in tofloor:::::::{0}", noOfLevels);
					if(noOfLevels.toString().trim().equals("2"))
					{
						PrintWriter out = response.getWriter();
						out.print(noOfLevels);	
						out.close();
					}
					else
					{
						techHash = FDAssetUtil.getInstance().getAllRooms(new Long(id));
				        Text objText = xmlDoc.createTextNode("Room");
					    objectNode.appendChild(objText);
				        logger.log(Level.FINE, "---->>>>> no of rooms : {0} ", techHash.size());
				        Element node2 = xmlDoc.createElement("details");
				        rootNode.appendChild(node2);
				        Element keyNode = xmlDoc.createElement("key");
				        node2.appendChild(keyNode);
				        int i = 0;
				        String tempKey = Integer.toString(i);
				        Text keyText = xmlDoc.createTextNode(tempKey);
				        keyNode.appendChild(keyText);
				        Element valueNode = xmlDoc.createElement("value");
				        node2.appendChild(valueNode);     
				        String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.select")+" -";
				        Text valueText = xmlDoc.createTextNode(tempVal);
				        valueNode.appendChild(valueText);
				        if(techHash.size() > 0)
				        {
				        	Set set = techHash.entrySet();
				        	Iterator	it = set.iterator();
				        	while(it.hasNext())
				        	{
				        		Map.Entry entry = (Map.Entry) it.next();
				        		Object key1 = entry.getKey();
				        		String val = (String)entry.getValue();
				        		node2 = xmlDoc.createElement("details");
				        		rootNode.appendChild(node2);
				        		keyNode = xmlDoc.createElement("key");
				        		node2.appendChild(keyNode);
				        		keyText = xmlDoc.createTextNode( ((Long)key1).toString());
				        		keyNode.appendChild(keyText);
				        		valueNode = xmlDoc.createElement("value");
				        		node2.appendChild(valueNode);
				        		valueText = xmlDoc.createTextNode(val);
				        		valueNode.appendChild(valueText);
				        	}
				        }
						response.setContentType("text/xml");
						String value = getString(rootNode);
						PrintWriter out = response.getWriter();
						out.print(value);
						out.close();
					}
				}

				// Lists the level-2 entries under a level-1 id, with root level2s and object text
				// 'level2'. The placeholder is always written.
				if(type.equals("level1") && id != null && !id.trim().equals(""))
				{
					logger.log(Level.INFO, "---->>>>> level1 id is {0}", id);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
				    Element rootNode = xmlDoc.createElement("level2s");
					Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);
			        TreeMap techHash = new TreeMap(new CompareImpl());
			        techHash = FDAssetUtil.getInstance().getAllLevel2s(new Long(id));
					Text objText = xmlDoc.createTextNode("level2");
					objectNode.appendChild(objText);
			     	logger.log(Level.INFO, "---->>>>> no of level2s : {0} ", techHash.size());
					Element node2 = xmlDoc.createElement("details");
					rootNode.appendChild(node2);
					Element keyNode = xmlDoc.createElement("key");
					node2.appendChild(keyNode);
					int i = 0;
					String tempKey = Integer.toString(i);
					Text keyText = xmlDoc.createTextNode(tempKey);
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node2.appendChild(valueNode);
					String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.FDClientUtilServlet.selectLevel2Type")+" -";
					Text valueText = xmlDoc.createTextNode(tempVal);
					valueNode.appendChild(valueText);
					if(techHash.size() > 0)
					{
						Set set = techHash.entrySet();
						Iterator	it = set.iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry) it.next();
							Object key1 = entry.getKey();
							String val = (String)entry.getValue();
							node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							keyText = xmlDoc.createTextNode( ((Long)key1).toString());
							keyNode.appendChild(keyText);
							valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							valueText = xmlDoc.createTextNode(val);
							valueNode.appendChild(valueText);
							logger.log(Level.INFO, "---->>>>> keyText ::{0}: valueText{1} ", new Object[]{key1, val});
						}
					}
					response.setContentType("text/xml");
					logger.log(Level.INFO, "---->>>>> no of level2s ::{0}: ", techHash);
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();
				}
				// Lists the level-3 entries under a level-2 id, with root level3s, object text
				// 'level3' and an always-present placeholder.
				if(type.equals("level2") && id != null && !id.trim().equals(""))
				{
					logger.log(Level.INFO, "---->>>>> level2 id is {0}", id);
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
				    Element rootNode = xmlDoc.createElement("level3s");
					Element objectNode = xmlDoc.createElement("object");
					rootNode.appendChild(objectNode);
			        TreeMap techHash = new TreeMap(new CompareImpl());
			        techHash = FDAssetUtil.getInstance().getAllLevel3s(new Long(id));
					Text objText = xmlDoc.createTextNode("level3");
					objectNode.appendChild(objText);
			     	logger.log(Level.INFO, "---->>>>> no of level3s : {0} ", techHash.size());
					Element node2 = xmlDoc.createElement("details");
					rootNode.appendChild(node2);
					Element keyNode = xmlDoc.createElement("key");
					node2.appendChild(keyNode);
					int i = 0;
					String tempKey = Integer.toString(i);
					Text keyText = xmlDoc.createTextNode(tempKey);
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node2.appendChild(valueNode);
					String tempVal = "- "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.FDClientUtilServlet.selectLevel3Type")+" -";
					Text valueText = xmlDoc.createTextNode(tempVal);
					valueNode.appendChild(valueText);
					if(techHash.size() > 0)
					{
						Set set = techHash.entrySet();
						Iterator	it = set.iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry) it.next();
							Object key1 = entry.getKey();
							String val = (String)entry.getValue();
							node2 = xmlDoc.createElement("details");
							rootNode.appendChild(node2);
							keyNode = xmlDoc.createElement("key");
							node2.appendChild(keyNode);
							keyText = xmlDoc.createTextNode( ((Long)key1).toString());
							keyNode.appendChild(keyText);
							valueNode = xmlDoc.createElement("value");
							node2.appendChild(valueNode);
							valueText = xmlDoc.createTextNode(val);
							valueNode.appendChild(valueText);
							logger.log(Level.INFO, "---->>>>> keyText ::{0}: valueText{1} ", new Object[]{key1, val});
						}
					}
					response.setContentType("text/xml");
					logger.log(Level.INFO, "---->>>>> no of level3s ::{0}: ", techHash);
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();
				}
			}
			// Lists technicians for a location. roomID '0' asks for all resources, and any other
			// value is passed as a string to getResourcesForLocation. No placeholder is added. The
			// map is a Hashtable, which does not iterate in sorted order, so the options come out
			// in no fixed order.
			String roomID = request.getParameter("roomID");
			if(roomID != null && !roomID.trim().equals(""))
			{
				logger.log(Level.FINE, "---->>>>> roomID is {0}", roomID);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlDoc = builder.newDocument();
			    Element rootNode = xmlDoc.createElement("technicians");
				Element objectNode = xmlDoc.createElement("object");
				rootNode.appendChild(objectNode);
		        Hashtable resourceHash = new Hashtable();
		        if(roomID.equals("0")){
		            resourceHash = FDMaintenanceUtil.getInstance().getAllResources();
		        }
		        else{
		            resourceHash = FDMaintenanceUtil.getInstance().getResourcesForLocation(roomID);
		        }
				Text objText = xmlDoc.createTextNode("Technician");
				objectNode.appendChild(objText);
		     	logger.log(Level.FINE, "---->>>>> no of technicians : {0} ", resourceHash.size());
				if(resourceHash.size() > 0)
				{
					Set set = resourceHash.entrySet();
					Iterator	it = set.iterator();
					while(it.hasNext())
					{
						Map.Entry entry = (Map.Entry) it.next();
						Object key1 = entry.getKey();
						String val = (String)entry.getValue();
						Element node2 = xmlDoc.createElement("details");
						rootNode.appendChild(node2);
						Element keyNode = xmlDoc.createElement("key");
						node2.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( ((Long)key1).toString());
						keyNode.appendChild(keyText);
						Element valueNode = xmlDoc.createElement("value");
						node2.appendChild(valueNode);
						Text valueText = xmlDoc.createTextNode(val);
						valueNode.appendChild(valueText);
					}
				}
				response.setContentType("text/xml");
				String value = getString(rootNode);
				PrintWriter out = response.getWriter();
				out.print(value);
				out.close();
			}
			
			/**
			 * send back the work trades of a supervisor, or else the craft persons of a work trade
			 */
			String supervisor = request.getParameter("supervisor");
			String workTrade = request.getParameter("workTrade");
			logger.log(Level.FINE,"FDHdClientUtilServlet >>> { supervisorID:"+supervisor+" }");
			// supervisor takes precedence over workTrade: the workTrade list is built only when
			// supervisor is absent or blank. In both cases '0' asks for the full list, and any
			// other value must parse as a long.
			if(supervisor != null && !supervisor.trim().equals(""))
			{
				logger.log(Level.FINE, "---->>>>> supervisorID is {0}", supervisor);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlDoc = builder.newDocument();
			    Element rootNode = xmlDoc.createElement("workTrades");
				Element objectNode = xmlDoc.createElement("object");
				rootNode.appendChild(objectNode);
		        TreeMap workTradeHash = new TreeMap(new CompareImpl());
		        if(supervisor.equals("0"))
		        {
		            workTradeHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTree();
		        }
		        else
		        {
		            workTradeHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTreeForUser(Long.parseLong(supervisor));
		        }
				Text objText = xmlDoc.createTextNode("WorkTrade");
				objectNode.appendChild(objText);
		     	logger.log(Level.FINE, "---->>>>> no of workTrades : {0} ", workTradeHash.size());
				if(workTradeHash.size() > 0)
				{
					Set set = workTradeHash.entrySet();
					Iterator	it = set.iterator();
					while(it.hasNext())
					{
						Map.Entry entry = (Map.Entry) it.next();
						Object key1 = entry.getKey();
						String val = (String)entry.getValue();
						Element node2 = xmlDoc.createElement("details");
						rootNode.appendChild(node2);
						Element keyNode = xmlDoc.createElement("key");
						node2.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( ((Long)key1).toString());
						keyNode.appendChild(keyText);
						Element valueNode = xmlDoc.createElement("value");
						node2.appendChild(valueNode);
						Text valueText = xmlDoc.createTextNode(val);
						valueNode.appendChild(valueText);
					}
				}
				response.setContentType("text/xml");
				String value = getString(rootNode);
				PrintWriter out = response.getWriter();
				out.print(value);
				out.close();
			}
			else if(workTrade != null && !workTrade.trim().equals(""))
			{
				logger.log(Level.FINE, "---->>>>> workTradeID is {0}", workTrade);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlDoc = builder.newDocument();
			    Element rootNode = xmlDoc.createElement("craftPersons");
				Element objectNode = xmlDoc.createElement("object");
				rootNode.appendChild(objectNode);
		        TreeMap craftPersonHash = new TreeMap(new CompareImpl());
		        // With '0' every craft person is listed; otherwise only those of the given work
		        // trade.
		        if(workTrade.equals("0"))
		        {
		        	craftPersonHash = FDMaintenanceUtil.getInstance().getAllCraftPerson();
		        }
		        else
		        {
		        	craftPersonHash = FDMaintenanceUtil.getInstance().getAllCraftPersonForWorkTrade(Long.parseLong(workTrade));
		        }
				Text objText = xmlDoc.createTextNode("CraftPerson");
				objectNode.appendChild(objText);
		     	logger.log(Level.FINE, "---->>>>> no of craftPersons : {0} ", craftPersonHash.size());
				if(craftPersonHash.size() > 0)
				{
					Set set = craftPersonHash.entrySet();
					Iterator	it = set.iterator();
					while(it.hasNext())
					{
						Map.Entry entry = (Map.Entry) it.next();
						Object key1 = entry.getKey();
						String val = (String)entry.getValue();
						Element node2 = xmlDoc.createElement("details");
						rootNode.appendChild(node2);
						Element keyNode = xmlDoc.createElement("key");
						node2.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( ((Long)key1).toString());
						keyNode.appendChild(keyText);
						Element valueNode = xmlDoc.createElement("value");
						node2.appendChild(valueNode);
						Text valueText = xmlDoc.createTextNode(val);
						valueNode.appendChild(valueText);
					}
				}
				response.setContentType("text/xml");
				String value = getString(rootNode);
				PrintWriter out = response.getWriter();
				out.print(value);
				out.close();
			}
			
			/**
			 * send back all supervisors handling the work trade with ID wTID
			 */
			String wTID = request.getParameter("wTID");
			// wTID must parse as a long; unlike supervisor and workTrade, there is no '0' shortcut
			// here.
			if(wTID != null && !wTID.trim().equals(""))
			{
				logger.log(Level.FINE, "---->>>>> wTID is {0}", wTID);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlDoc = builder.newDocument();
			    Element rootNode = xmlDoc.createElement("supervisors");
				Element objectNode = xmlDoc.createElement("object");
				rootNode.appendChild(objectNode);
		        TreeMap supervisorHash = new TreeMap(new CompareImpl());
		        supervisorHash = FDMaintenanceUtil.getInstance().getAllSupervisorForWorkTrade(Long.parseLong(wTID));
				Text objText = xmlDoc.createTextNode("Supervisor");
				objectNode.appendChild(objText);
		     	logger.log(Level.FINE, "---->>>>> no of supervisors : {0} ", supervisorHash.size());
				if(supervisorHash.size() > 0)
				{
					Set set = supervisorHash.entrySet();
					Iterator	it = set.iterator();
					while(it.hasNext())
					{
						Map.Entry entry = (Map.Entry) it.next();
						Object key1 = entry.getKey();
						String val = (String)entry.getValue();
						Element node2 = xmlDoc.createElement("details");
						rootNode.appendChild(node2);
						Element keyNode = xmlDoc.createElement("key");
						node2.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( ((Long)key1).toString());
						keyNode.appendChild(keyText);
						Element valueNode = xmlDoc.createElement("value");
						node2.appendChild(valueNode);
						Text valueText = xmlDoc.createTextNode(val);
						valueNode.appendChild(valueText);
					}
				}
				response.setContentType("text/xml");
				String value = getString(rootNode);
				PrintWriter out = response.getWriter();
				out.print(value);
				out.close();
			}
			
			logger.log(Level.FINE, "Inside FDClientUtilServlet:::::::::::::::::: ");
			String requester = null;
			if(request.getParameter("requester") != null)
				requester = request.getParameter("requester");
			logger.log(Level.FINE, "---->>>>> requester is {0}", requester);
			// The requester value is passed as a string to getAllResourcesForReq. The placeholder,
			// a fixed English text rather than a bundle entry, is added only when resources are
			// found.
			if(requester != null)
			{
				logger.log(Level.FINE, "---->>>>> requester is {0}", requester);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmlDoc = builder.newDocument();
			    Element rootNode = xmlDoc.createElement("workstations");
				Element objectNode = xmlDoc.createElement("object");
				rootNode.appendChild(objectNode);
		        TreeMap resources = new TreeMap(new CompareImpl());
				resources = FDAssetUtil.getInstance().getAllResourcesForReq(requester);
				Text objText = xmlDoc.createTextNode("WorkStation");
				objectNode.appendChild(objText);			
				logger.log(Level.FINE, "---->>>>> no of workstations : {0} ", resources.size());
				if(resources.size() > 0)
				{
					Set set = resources.entrySet();
					Iterator	it = set.iterator();				
					Element node2 = xmlDoc.createElement("details");
					rootNode.appendChild(node2);
					Element keyNode = xmlDoc.createElement("key");
					node2.appendChild(keyNode);
					int i = 0;
					String tempKey = Integer.toString(i);
					Text keyText = xmlDoc.createTextNode(tempKey);
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node2.appendChild(valueNode);
					String tempVal = "-Select a Resource-";
					Text valueText = xmlDoc.createTextNode(tempVal);
					valueNode.appendChild(valueText);				
					while(it.hasNext())
					{
						Map.Entry entry = (Map.Entry) it.next();
						Object key1 = entry.getKey();
						String val = (String)entry.getValue();
						node2 = xmlDoc.createElement("details");
						rootNode.appendChild(node2);
						keyNode = xmlDoc.createElement("key");
						node2.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( ((Long)key1).toString());
						keyNode.appendChild(keyText);
						valueNode = xmlDoc.createElement("value");
						node2.appendChild(valueNode);
						valueText = xmlDoc.createTextNode(val);
						valueNode.appendChild(valueText);			      
					}
				}
				response.setContentType("text/xml");
				String value = getString(rootNode);
				PrintWriter out = response.getWriter();			
				out.print(value);
				out.close();			
			}
		
			// A second run of type checks follows the id-based lists. It reuses the same type and
			// id values read earlier.
			if(type != null)
			{
				/*
				 * This condition is to validate the from date
				 */
				if(type.equals("validateFromDate"))
				{
					// checkFromDate receives bookedDate first and fromDate second, and its boolean
					// is printed as 'true' or 'false'.
					String fromDate = request.getParameter("fromDate");
					String bookedDate = request.getParameter("bookedDate");
					boolean isTrue = FDAssetUtil.getInstance().checkFromDate(bookedDate,fromDate);
					PrintWriter out = response.getWriter();
					if(isTrue)
					{
						out.print("true");
					}
					else
					{
						out.print("false");
					}
					out.close();
				}
				// This is the asset version of the booking detail, using getMeetingDetails on
				// FDAssetUtil for id and loginUserId. Detail elements are written for title,
				// agenda, date, start, end, room name, the NAME entry, room id, meeting id and
				// requester name. roomId and meetingId must be present for their toString calls.
				if(type.equals("ShowAssetBooking"))
				{
					System.out.println("FDClientUtilServlet --> ShowAssetBooking --> ");
				   String loginUserId =  request.getParameter("loginUserId");
				   HashMap meetingsHash = FDAssetUtil.getInstance().getMeetingDetails(new Long(id),loginUserId);
				   System.out.println("FDClientUtilServlet --> ShowAssetBooking --> meetingsHash --> " + meetingsHash);
				  
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootBookingNode = xmlDoc.createElement("BListDetails");
					Element objNode = xmlDoc.createElement("titleobject");
					rootBookingNode.appendChild(objNode);
					Text objText = xmlDoc.createTextNode("Title");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("agendaobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Agenda");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("dateobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("Date");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("starttimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("StartTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("endtimeobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("EndTime");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("roomnameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RoomName");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteenameobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeName");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("additionalrequestobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("AdditionalRequest");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("userstatusobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("UserStatus");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("mtypeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MTypeId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("roomidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RoomId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("midobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("MeetingId");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("nbobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("NotifyBefore");
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("inviteeidobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("InviteeId");
					
					objNode.appendChild(objText);
					objNode = xmlDoc.createElement("requesterobject");
					rootBookingNode.appendChild(objNode);
					objText = xmlDoc.createTextNode("RequesterName");
					objNode.appendChild(objText);
					 String title=(String) meetingsHash.get("TITLE");
					  String date=(String) meetingsHash.get("DATE");
					  String agenda=(String) meetingsHash.get("AGENDA");
					  String startT=(String) meetingsHash.get("START_TIME");
					  String endT=(String) meetingsHash.get("END_TIME");
					  String roomName=(String) meetingsHash.get("ROOM");
					  String requesterName=(String) meetingsHash.get("NAME");
					  Long roomId=(Long) meetingsHash.get("ROOMID");
					  Long meetingId=(Long) meetingsHash.get("MID");
					  Long notifyBefore=(Long) meetingsHash.get("NOTIFICATIONBEFORE");
					  String req=(String) meetingsHash.get("ADDT_REQ");
					  String canDelete=(String) meetingsHash.get("CANDELETE");
					  String reqName=(String) meetingsHash.get("REQUESTERNAME");
					  Element node1 = xmlDoc.createElement("titledetails");
					  rootBookingNode.appendChild(node1);
					  Element keyNode = xmlDoc.createElement("titlevalue");
					  node1.appendChild(keyNode);
					  Text keyText = xmlDoc.createTextNode( title);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("agendadetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("agendavalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( agenda);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("datedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("datevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( date);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("starttimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("starttimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( startT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("endtimedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("endtimevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( endT);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("roomnamedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("roomnamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( roomName);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("inviteenamedetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("inviteenamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( requesterName);
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("roomiddetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("roomidvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( roomId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("middetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("midvalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( meetingId.toString());
					  keyNode.appendChild(keyText);
					  node1 = xmlDoc.createElement("requesterdetails");
					  rootBookingNode.appendChild(node1);
					  keyNode = xmlDoc.createElement("requesterNamevalue");
					  node1.appendChild(keyNode);
					  keyText = xmlDoc.createTextNode( reqName);
					  System.out.println("reqName-----------------"+reqName);
					  keyNode.appendChild(keyText);
					  response.setContentType("text/xml");
					  System.out.println("FDClientUtilServlet --> ShowAssetBooking --> rootBookingNode --> " + rootBookingNode);
					  String value = getString(rootBookingNode);
					  PrintWriter out = response.getWriter();
					  out.print(value);
					  out.close();

					}

				// Asset paging reads bookedDates rather than meetingDates, and 'today' replaces it
				// just as in room paging. The booking list comes from getMeetingTypeIdForResource
				// for assetBookingId.
				if((request.getParameter("assetBookingId") != null)&&((type.equals("prev"))||(type.equals("next"))||type.equals("today")))
				{
					String rID = request.getParameter("assetBookingId");
					String bookedDates = request.getParameter("bookedDates");
					
					System.out.println("FDClientServlet --> Page Navigation --> assetBookingId --> " + rID);
					System.out.println("FDClientServlet --> Page Navigation --> bookedDates --> " + bookedDates );
					
					String defDate = FDAssetUtil.getInstance().getDateTodayForBooking();
					if(type.equals("today"))
					{
						System.out.println("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
						bookedDates = FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(defDate);
					}
					System.out.println("Date ===============?>"+bookedDates+":::=================="+defDate);

					ArrayList meetings = new ArrayList();
					meetings = FDAssetUtil.getInstance().getMeetingTypeIdForResource(new Long(rID),bookedDates);
					System.out.println("FDClientServlet --> Page Navigation --> getMeetingTypeIdForResource --> "+ meetings );
					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("roombookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("RoomBookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap roomBookingHash = new HashMap();
						// getAssetBookingDetails supplies each booking here. Each one adds five
						// detail elements, with no colour entry.
						roomBookingHash = FDAssetUtil.getInstance().getAssetBookingDetails(mId,"");
						String startTime=(String) roomBookingHash.get("StartTime");
						String endTime=(String) roomBookingHash.get("EndTime");
						String meetingTitle=(String) roomBookingHash.get("Title");
						String bookingdate=(String) roomBookingHash.get("RoomBooking");
						String meetingId=(String) roomBookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("roombookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("roombookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);
					}
					response.setContentType("text/xml");
					System.out.println("FDClientServlet --> Page Navigation --> rootNode --> " +rootNode);
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
				// Cancels asset booking id, then lists the bookings of asset assetBookingId over
				// assetBookedDates through getBookingIdForAsset. id and assetBookingId must both
				// be numeric.
				if(type.equals("CancelAssetBooking"))
				{
					String commonId =  request.getParameter("assetBookingId");
					String meetingDates =  request.getParameter("assetBookedDates");
			    	request.getParameter("statusName");
					FDAssetUtil.getInstance().cancelBookedAsset(new Long(id));

					ArrayList meetings = new ArrayList();
					meetings = FDAssetUtil.getInstance().getBookingIdForAsset(new Long(commonId),meetingDates);
					Iterator listIt = meetings.iterator();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document xmlDoc = builder.newDocument();
					Element rootNode = xmlDoc.createElement("BookingList");
					Element objectNode = xmlDoc.createElement("sceobject");
					rootNode.appendChild(objectNode);
					Text objText = xmlDoc.createTextNode("StartCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("eceobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("EndCellElement");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("titleobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Title");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("roombookingobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("RoomBookingDate");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("colorobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);
					objectNode = xmlDoc.createElement("meetingidobject");
					rootNode.appendChild(objectNode);
					objText = xmlDoc.createTextNode("Color");
					objectNode.appendChild(objText);

					while(listIt.hasNext())
					{
						Long mId = (Long)listIt.next();

						HashMap roomBookingHash = new HashMap();
						// Here each booking is expanded with FDAssetUtil.getRoomBookingDetails,
						// which takes only the id, and it does include a colour entry.
						roomBookingHash = FDAssetUtil.getInstance().getRoomBookingDetails(mId);
						String startTime=(String) roomBookingHash.get("StartTime");
						String endTime=(String) roomBookingHash.get("EndTime");
						String assetBookingTitle=(String) roomBookingHash.get("Title");
						String bookingdate=(String) roomBookingHash.get("RoomBooking");
						String color=(String) roomBookingHash.get("Color");
						String meetingId=(String) roomBookingHash.get("MeetingId");
						Element node1 = xmlDoc.createElement("scedetails");
						rootNode.appendChild(node1);
						Element keyNode = xmlDoc.createElement("scevalue");
						node1.appendChild(keyNode);
						Text keyText = xmlDoc.createTextNode( startTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("ecedetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("ecevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( endTime);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("titledetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("titlevalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( assetBookingTitle);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("roombookingdetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("roombookingvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( bookingdate);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("colordetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("colorvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( color);
						keyNode.appendChild(keyText);

						node1 = xmlDoc.createElement("meetingiddetails");
						rootNode.appendChild(node1);
						keyNode = xmlDoc.createElement("meetingidvalue");
						node1.appendChild(keyNode);
						keyText = xmlDoc.createTextNode( meetingId);
						keyNode.appendChild(keyText);

					}
					response.setContentType("text/xml");
					String value = getString(rootNode);
					PrintWriter out = response.getWriter();
					out.print(value);
					out.close();

				}
			}
				}
		catch(Exception e)
		{
			// Every exception not caught inside a block ends here. The stack trace goes to
			// standard error, and a 500 is sent only if the response is not yet committed. Once a
			// block has written and closed the writer, the client keeps whatever was written and
			// gets no error status.
			e.printStackTrace();
			if(!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

 
 /**
  * Serializes the element as indented XML whose declaration names ISO-8859-1. The result is a Java
  * String, so that encoding only matters once a caller writes it out as bytes.
  */
 public static String getString(Element root) throws Exception{
        // 32000 is only the starting capacity of the buffer; the StringWriter grows as needed for
        // larger trees.
        StringWriter strWriter=new StringWriter(32000);
        BufferedWriter writer = new BufferedWriter(strWriter);
        String encoding = "ISO-8859-1";
        // A new Transformer is made on each call. Created without a stylesheet, it copies the tree
        // unchanged, and only the subtree under root is written.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(writer);
        Properties prop = new Properties();
        prop.put(OutputKeys.INDENT, "yes");
        prop.put(OutputKeys.ENCODING, encoding);
        // The xml output method writes an XML declaration first, followed by the indented
        // elements.
        prop.put(OutputKeys.METHOD, "xml");
        transformer.setOutputProperties(prop);
        transformer.transform(source, result);
        return(strWriter.toString());
    }

 
 /**
  * Splits a query-style string on '&' and returns the URL-decoded (UTF-8) text after '=' from the
  * last pair named value. It returns null when nothing matches or a pair has no value.
  * Errors are logged, and whatever was found before the error is returned.
  */
 private String getFromParam(String param, String value){
		// null is returned for a missing name, a null query string, or a pair with nothing after
		// '='.
		String retValue = null;
		try{
			if(param !=null){
				String[] params = param.split("&");
				if(params!=null){
					for(int i=0;i<params.length;i++){
						// The name is matched with '=' appended, so asking for 'search' does not
						// pick up 'searchText=x'. The loop does not stop at a match, so
						// 'search=a&search=b' yields 'b'.
						if(params[i].startsWith(value + "=")){
							// Only the text between the first and second '=' is kept, so
							// 'search=a=b' yields 'a'.
							String[] split = params[i].split("=");
							if(split.length >=2){
							// URLDecoder turns '+' into a space and %XX sequences into characters,
							// so 'search=ab%20c' gives 'ab c'.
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

 
  /**
   * Builds the reply for the getUserDetails action from the active users whose first name matches
   * user. mappedId selects the output form, and userID chooses among several matching users. For
   * mappedId '12' and one matching user, the result is a run of hidden divs: userIdDiv with ' -1
   * ', then contactDiv, deptDiv and siteDiv, then mappedIdDiv holding 12.
   */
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
    
    // The search text goes into a LIKE condition on first name. A null or empty search drops that
    // filter, and every active user matches.
    SelectQuery sql = getUserDetailsSQL(user);
        
    // DataAccessUtil.get runs the query and returns the joined rows as one DataObject. The rows of
    // each table are looked up separately below by their key columns.
    DataObject reqDO = DataAccessUtil.getInstance().get(sql);
      
    // With no matching user the AaaUser table is absent. Outside an asset build the NOT_IN_SITE
    // marker is then appended, so the brace form becomes {USER_SITEID: 'NOT_IN_SITE'}. In an asset
    // build nothing is added, and the brace form is just '{}'.
    if(reqDO.containsTable("AaaUser")){
      
      Row row = null;

      // With several matching users, a given userID picks the row and otherwise the first row is
      // used. A non-numeric userID throws from new Long.
      if (reqDO.size("AaaUser") > 1) {
        if (userID != null && !"".equals(userID)) {
          row = reqDO.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), new Long(userID), QueryConstants.EQUAL));
        } else {
          row = reqDO.getFirstRow("AaaUser");
        }
      } else {
        row = reqDO.getRow("AaaUser");
      }

      // If no row is found, for example when userID matches none of the users, only the opening
      // and closing parts are written.
      if(row!=null){
      
        String contactNo = "",dept="",jobTitle="";
        // These defaults, empty strings and site 0, remain whenever a lookup below finds nothing.
        Long site = 0L;
        String userId = row.get("USER_ID")+"";
          
        String usrName = (String)row.get("FIRST_NAME");
          
        // The contact number is reached in two steps, from the user to the contact-info link and
        // then to the contact row. Any missing link leaves it empty.
        Row r1 = reqDO.getRow("AaaUserContactInfo",new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long)row.get("USER_ID"), QueryConstants.EQUAL));
        if(r1!=null && r1.get("CONTACTINFO_ID") != null){
            Row r2 = reqDO.getRow("AaaContactInfo",new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long)r1.get("CONTACTINFO_ID"), QueryConstants.EQUAL));
            if(r2!=null){
                contactNo = (String)r2.get("LANDLINE");
            }
        }

        // The department name and site come from the user's department row, linked to its
        // definition. Without a department row, dept stays empty and site stays 0.
        Row r3 = reqDO.getRow("UserDepartment",new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long)row.get("USER_ID"), QueryConstants.EQUAL));
        if(r3!=null && r3.get("DEPTID") != null){
            Row r4 = reqDO.getRow("DepartmentDefinition",new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long)r3.get("DEPTID"), QueryConstants.EQUAL));
            if(r4!=null){
                logger.log(Level.FINE,"departmentdefinition  "+r4);
                dept = (String)r4.get("DEPTNAME");
                site = (Long)r4.get("SITEID");
            }
        }
          
        // The job title comes from the SDUser row. It appears only in the brace-list form, not in
        // the divs.
        Row r5 = reqDO.getRow("SDUser",new Criteria(Column.getColumn("SDUser", "USERID"), (Long)row.get("USER_ID"), QueryConstants.EQUAL));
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
              
          // This is the same mappedId test as at the start, so the divs always follow the
          // userIdDiv opening and never the '{'.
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
        	  // A full brace reply looks like {USER_CONTACT: '555', USER_DEPT: 'Admin',
        	  // USER_SITEID: '12', USER_JOBTITLE: 'Clerk'}.
        	  userDetails.append(", USER_SITEID: '" + site + "'");
        	  userDetails.append(", USER_JOBTITLE: '" + FDDBUtilities.getEscapedString(jobTitle)+ "'");
          }
      }
    }else if(!FDServiceDeskUtil.getInstance().isAssetBuild()){
    	userDetails.append("USER_SITEID: 'NOT_IN_SITE'");
    }
    
    if(mappedId != null && !"".equals(mappedId.trim())){
    	// mappedId comes straight from the query string, so it is escaped before it is placed
    	// inside the div.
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
    // The builder starts at the input length; each escape adds characters, and the builder grows
    // as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      // Each special character becomes its entity, and the single quote uses the numeric form
      // &#39;. Every other character, non-ASCII ones included, is copied unchanged.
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
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        Criteria siteCriteria = null;
        // A null or empty user leaves only the ACTIVE status filter, so every active user is
        // returned.
        if (user != null && !user.equals("")) {
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), user, QueryConstants.LIKE, false);
            c1 = c1.and(c);
        }

	c1 = c1.and(siteCriteria);
        // AaaUser is the base table, and every other table is reached through joins from it.
        SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));

        // The inner join to SDUser keeps only users that have an SDUser row, which is also the
        // table the ACTIVE status filter reads.
        Join j = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN);
        sq.addJoin(j);

        // The contact and department tables use left joins, so a user without contact info or a
        // department is still returned; those rows are simply missing from the DataObject.
        Join j2 = new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN);
        sq.addJoin(j2);

        Join j3 = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN);
        sq.addJoin(j3);

        Join j4 = new Join("SDUser","UserDepartment",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
        sq.addJoin(j4);
        
        Join j5 = new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.LEFT_JOIN);
        sq.addJoin(j5);

        // The key columns (USER_ID, CONTACTINFO_ID, DEPTID, USERID) must stay selected.
        // getUserDetails finds the contact, department and job rows by matching these keys inside
        // the returned DataObject.
        sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
        // EMAILID and MOBILE are selected as well, although getUserDetails reads only LANDLINE
        // from this table.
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
