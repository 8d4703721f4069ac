/*
 * Serves browser requests that fetch lists, save request templates and add user-defined fields.
 * init fills the queries map, and doGet and doPost look up the "command" parameter in it to pick a
 * private handler. When doGet gets no known command it does one of three things instead: it checks
 * a proposed task order for dependency conflicts and stores a message in the session, or it lists
 * a group's technicians, or it lists resources of a component type. The list handlers build a DOM
 * tree of details/key/value entries from a sorted map and serialize it with getString. The
 * template and field handlers write single-quoted status objects. Text parameters pass through
 * checkJSONString first, which turns placeholder tokens back into reserved characters.
 */
package com.adventnet.facilities.servlet;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class  FDHdClientUtilServlet extends HttpServlet{
	
	private static Logger logger = Logger.getLogger(FDHdClientUtilServlet.class.getName());
	/**
	 * Maps a command name to its integer case code. init fills it and both doGet and doPost read
	 * it. An unknown or missing command gives null, so no handler runs.
	 */
	private Map queries;
	/**
	 * Must complete before any request is served, because doGet and doPost dereference queries
	 * without a null check.
	 */
	public void init() throws ServletException{
		super.init();
		queries = new HashMap();
	     
	     queries.put("getWOAssets",new Integer(1));
	     queries.put("deleteWOTemplateTasks", new Integer(2));
	     queries.put("saveTemplate",new Integer(3));
	     queries.put("updateTemplate",new Integer(4));
	     queries.put("addUdf", new Integer(5));
	}
	
	/**
	 * Any exception is printed and swallowed, so a failed GET returns an empty response rather
	 * than an error status.
	 */
	public void doGet(HttpServletRequest request , HttpServletResponse response) throws ServletException , IOException{
		
		try{
			String commandStr = request.getParameter("command");
			String group = request.getParameter("group");
			String colList= request.getParameter("colList");
			Long siteID =null;
			// siteID is parsed only when the parameter exists and is not the literal text null in
			// one of three spellings; otherwise it stays null and is passed to getGroupTechs as
			// is. A non-numeric value throws NumberFormatException, which the outer catch absorbs.
			if(request.getParameter("siteID")!=null && !"null".equals(request.getParameter("siteID")) && !"NULL".equals(request.getParameter("siteID"))  && !"Null".equals(request.getParameter("siteID")))
			{
				siteID = new Long(request.getParameter("siteID"));
			}
			String componentTypeId = request.getParameter("componentTypeId");
			logger.log(Level.INFO, "FDHdClientUtilServlet >>> {Group:"+group+"  componentTypeId:"+componentTypeId+"}" );
			// A recognized command takes priority over colList, group and componentTypeId, which
			// are then ignored.
			Object test = queries.get(commandStr);
			if(test != null){
				 int testCase = Integer.parseInt(test.toString());
				 logger.log(Level.INFO,"testCase is "+testCase);
				 // Only codes 1 and 2 are handled on GET. Codes 3 to 5 are found in the map but
				 // fall through the switch, so nothing is written.
				 switch (testCase){
			    	case 1: 
					    	getWOAssets(request, response); 
						    break;
			    	case 2: 
					    	deleteWOTemplateTasks(request, response); 
						    break;
			    }//end of switch
			}//end of if
			else if(colList != null && !colList.trim().equals(""))
				{
				StringUtil strUtil= new StringUtil();
				String errorMessage="";
				Vector colVector = strUtil.makeVector(colList,",");
				for(int i=0;i<colVector.size();i++)
				{
					String tasID= (String) colVector.get(i);
					Long taskID= new Long(tasID);
					Long taskIndex = FDServiceDeskUtil.getTaskIndex(taskID);
					// The task is being moved earlier when its new one-based position is below its
					// stored index. For example, an ID at i=0 with stored index 3 gives 1<3, so
					// each task it depends on is checked.
					if((i+1)<taskIndex )
					{
						TreeMap toCheckDependency=FDServiceDeskUtil.getDependecyIds(taskID); 
						if(toCheckDependency!=null )
						{
							Set st1=toCheckDependency.keySet(); 
							Iterator ir1=st1.iterator();
							while(ir1.hasNext())
							{
								Long depTaskId=(Long)ir1.next();
								Long tkIndex=FDServiceDeskUtil.getTaskIndex(depTaskId);
								// A conflict is recorded when a dependency's stored index is at or
								// after the moved task's new zero-based position.
								if(i<=tkIndex)
								{   
									System.out.println("This task dependsOn with some task. If you reorder this means this dependency will be cancelled");
									// The message is appended once per conflicting dependency, so
									// the same text can repeat several times in the result.
									errorMessage += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.taskorder.dependsOn.error");
									
								}
							}
						}
					}
					else if((i+1)>taskIndex)
					{
						TreeMap toCheckDependents=FDServiceDeskUtil.getDependentsIds(taskID); 
						if(toCheckDependents!=null)
						{
							Set st1=toCheckDependents.keySet();
							Iterator ir1=st1.iterator();
							while(ir1.hasNext())
							{
								Long depTaskId=(Long)ir1.next();
								Long tkIndex=FDServiceDeskUtil.getTaskIndex(depTaskId);
								if(i>=tkIndex)
								{
								System.out.println("This task has the task(s) in the dependents list. If you reorder this means this dependency will be cancelled");
								errorMessage += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.taskorder.dependents.error");
								
								}
							}
						}
					}
				}
				errorMessage=errorMessage.trim();
				// The result goes to the session rather than the response, for a later page to
				// read. It is an empty string when there are no conflicts, and it replaces any
				// earlier value.
				request.getSession().setAttribute("errorMessage", errorMessage);
				
			}
			else if(group != null && !group.trim().equals(""))
				 {
					getGroupTechs(group, siteID, request, response);
				 }
			 else if(componentTypeId != null && !componentTypeId.trim().equals("") )
				 {
				getComponentTypes(componentTypeId, request, response);
				 }
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
			 

	/**
	 * Dispatches all five command codes. Exceptions, including those thrown deliberately by
	 * updateTemplate, are logged here and the response is left as the handler left it.
	 */
	public void doPost(HttpServletRequest request , HttpServletResponse response) throws ServletException , IOException{
		
		try{
			String commandStr = request.getParameter("command");
			logger.log(Level.INFO,"in FDHdClientUtilServlet doPost command: "+commandStr);
			Object test = queries.get(commandStr);
			if(test != null){
				 int testCase = Integer.parseInt(test.toString());
				 logger.log(Level.INFO,"testCase is "+testCase);
				 switch (testCase){
			    	case 1: 
					    	getWOAssets(request, response); 
						    break;
			    	case 2: 
					    	deleteWOTemplateTasks(request, response); 
						    break;
			    	case 3:
				    		saveTemplate(request,response);
					    	break;
			    	case 4:
			    			updateTemplate(request, response);
					    break;
			    	case 5: 
			    			addUdf(request, response);
			    	 break;
			    }//end of switch
			}//end of if-test
		}//end of try
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occurred.", e);
		}
		
	}
	
	/**
	 * Serializes the element with indentation as XML. Because the output goes to a character
	 * writer, ISO-8859-1 appears only in the XML declaration. Used by all three list handlers.
	 */
	public static String getString( Element root ) throws Exception {
		    StringWriter strWriter = new StringWriter(32000);
		    BufferedWriter writer =new BufferedWriter(strWriter);
		    String encoding = "ISO-8859-1";
		    Transformer transformer = TransformerFactory.newInstance().newTransformer();
		    DOMSource source = new DOMSource( root );
		    StreamResult result = new StreamResult( writer );
		    Properties prop = new Properties();
		    prop.put( OutputKeys.INDENT, "yes" );
		    prop.put( OutputKeys.ENCODING, encoding );
		    prop.put( OutputKeys.METHOD, "xml" );
		    transformer.setOutputProperties(prop);
		    transformer.transform( source, result );
		    return strWriter.toString();
	 }
    private String checkJSONString(String str) {
    	str = str.replaceAll("@@hash@@", "#");
		str = str.replaceAll("@@ampersand@@", "&");
		str = str.replaceAll("@@percentage@@", "%");
		str = str.replaceAll("@@question@@", "?");
		str = str.replaceAll("@@rightarrow@@", ">");
		str = str.replaceAll("@@leftarrow@@", "<");
		return str;
	}
    
   /**
    * Chooses one asset source in priority order: department assets, then user assets, then assets
    * by type. The result is written as an AssetsForWorkOrder XML document.
    */
   private void getWOAssets(HttpServletRequest request, HttpServletResponse response) throws Exception{
   
    String deptasset = request.getParameter("deptasset");
	String userasset = request.getParameter("userasset");
	String assetType= request.getParameter("assetType");
	Long userID =null;
	Long deptID=null;
	Hashtable resourceHash=new Hashtable();
	if("true".equals(deptasset)||"true".equals(userasset)){
		String userid = request.getParameter("userid");
		logger.log(Level.INFO, "userid passed to servlet : "+userid);
		try{
			// A missing or non-numeric userid is logged and leaves userID null, so no department
			// lookup happens.
			userID = new Long(userid);
		}catch(NumberFormatException nfe){
			logger.log(Level.WARNING,nfe.getMessage());
		}
		if(userID!=null){
			deptID = DBUtilities.getInstance().getDepartmentOfRequester(userID);
		}
		logger.log(Level.INFO, "user's ID:{0}  DeptID:{1}",new Object[]{userID,deptID});
	}


	DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	Document xmlDoc = builder.newDocument();
	Element rootNode = xmlDoc.createElement("AssetsForWorkOrder");
	Element descNode = xmlDoc.createElement("Description");
	rootNode.appendChild(descNode);
	if("true".equals(deptasset))
	{
		// deptID is null here when no valid userid was given, and it is passed on as is.
		resourceHash = FDAssetUtil.getInstance().getAssetsByDept(deptID);
		descNode.appendChild(xmlDoc.createTextNode("Assets Owned By Department"));
	}
	else if("true".equals(userasset))
	{
		String userName = request.getParameter("username");
		// User assets are returned only when the username parameter matches the stored name for
		// userID, ignoring case. Otherwise the map stays empty but the description is still
		// written.
		if(userName!=null && userName.equalsIgnoreCase(FDServiceDeskUtil.getInstance().getUserName(userID)))
			resourceHash = FDAssetUtil.getInstance().getAssetsByUser(userID);
		descNode.appendChild(xmlDoc.createTextNode("Assets Owned By User"));
	}
	else if(assetType!=null && !assetType.equals("")){
		// "0" selects all resources, and any other value is parsed as a component type ID.
		if(assetType.equals("0")){
			resourceHash = FDAssetUtil.getInstance().getResources();
		}else{
			resourceHash = FDAssetUtil.getInstance().getAllAssetsByComponentType(new Long(assetType));
		}
		descNode.appendChild(xmlDoc.createTextNode("Assets By Type"));
	}
	// With no flag and no assetType, the map stays empty and the document holds only an empty
	// Description element.
	logger.log(Level.INFO, "---->>>>> no of resources : {0} " ,resourceHash.size());
	
	 // getSortedHash fixes the output order. Its keys must be Long and its values String, because
	 // of the casts below.
	 Map hm = FDServiceDeskUtil.getInstance().getSortedHash(resourceHash);
	 if(hm.size() > 0)
	 {
		  Set set = hm.entrySet();
		  Iterator it = set.iterator();
		  while(it.hasNext()) 
		  {
			    Map.Entry entry = (Map.Entry)it.next();
			    Object key1 = entry.getKey();
			    String val  = (String) entry.getValue();
			    Element node1 = xmlDoc.createElement("details");
				rootNode.appendChild(node1);
				Element keyNode = xmlDoc.createElement("key");
				node1.appendChild(keyNode);
				Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
				keyNode.appendChild(keyText);
				Element valueNode = xmlDoc.createElement("value");
				node1.appendChild(valueNode);
				Text valueText = xmlDoc.createTextNode(val);
				valueNode.appendChild(valueText);
		  }
	  }
	 // The content type is set before getWriter so that it still applies to the response.
	 response.setContentType("text/xml");
	 String value = getString(rootNode);
 	 PrintWriter out = response.getWriter(  );
 	 out.print(value);
 	 out.close( );
    }
  
   /**
    * Creates a template from the allFields JSON and answers with a single-quoted status object
    * that holds the new id or a failure reason.
    */
   private void saveTemplate(HttpServletRequest request ,HttpServletResponse response) throws Exception
   {
	   PrintWriter out = response.getWriter();
	   String templateName = request.getParameter("templateName");
	   String tempComment = request.getParameter("templateComment");
	   String showToReqStr = request.getParameter("showToReq");
	   String resolution = request.getParameter("resolution");
	   String jsonString = request.getParameter("allFields");
	   templateName = checkJSONString(templateName);
	   tempComment = checkJSONString(tempComment);
	   // new Boolean(String) is true only for "true" in any letter case; null or any other text
	   // gives false.
	   Boolean showToReq = false;
	   showToReq = new Boolean(showToReqStr);
	   // Read from the session; it is null if the session has no userID.
	   Long userID =(Long) request.getSession().getAttribute("userID");
	   jsonString = checkJSONString(jsonString);
	   logger.log(Level.INFO, "jsonString for template: {0} is \n {1}",new Object[]{templateName,jsonString});

	   
	   ArrayList fieldList = new ArrayList();
	   JSONObject jsonObject = null;
	   try{
		   
		   jsonObject = new JSONObject(jsonString);
		   //Getting the value of the key fields
		   Iterator fields = jsonObject.keys();
		   while(fields.hasNext()){
			   String fldName = fields.next().toString();
			   // Keys containing "Dumm" anywhere are skipped, and every other key must map to a
			   // nested JSON object.
			   if(!(fldName.indexOf("Dumm")<0))
				   continue;
			   FDFieldDetail fd = new FDFieldDetail(jsonObject.getJSONObject(fldName));
			   fieldList.add(fd);
		   }//end of while
		   Long tid = null;
		   tid = FDWOTemplateUtil.getInstance().addRequestTemplate(templateName,tempComment,showToReq,userID,fieldList,
				   request.getParameterValues("INLINEIMAGES"),request.getRealPath("/"));
		   // A returned ID of 1001 is reported as a duplicate name, and any other non-null ID as
		   // success.
		   if(tid != null && tid == 1001l)
		   {
			   out.print("{status :'failure', message: 'Dup Name'}");
		   }else if(tid != null){
			   out.print("{status: 'success', id: '"+tid+"', showToReq: '"+showToReq+"' }");
		   } else{
			   out.print("{status :'failure'}");
		   }
		   out.close();
	   }catch(JSONException pe)
	   {
		   logger.log(Level.SEVERE,"Exception orrured while parsing JSON string",pe);
		   // The exception message is inserted without escaping into the single-quoted text.
		   out.print("{status :'failure', message: '"+pe.getMessage()+"'}");
		   out.close();
	   }
	   catch(Exception ge)
	   {
		   logger.log(Level.SEVERE,"Exception",ge);
		   out.print("{status :'failure', message: '"+ge.getMessage()+"'}");
		   out.close();
	   }
	   
   }
   
   /**
    * Rewrites an existing template. It reports 'Dup Name' when persistence raises error code 1001,
    * and a bare failure for any other error.
    */
   private void updateTemplate(HttpServletRequest request ,HttpServletResponse response) throws Exception
   {
	   PrintWriter out = response.getWriter();
	   String templateID = request.getParameter("templateID");
	   String templateName = request.getParameter("templateName");
	   String tempComment = request.getParameter("templateComment");
	   String showToReqStr = request.getParameter("showToReq");
	   String resolution = request.getParameter("resolution");
	   String jsonString = request.getParameter("allFields");
	   String forRequesterStr= request.getParameter("forRequester");
	   String isDeletedStr= request.getParameter("isDeleted");
	   templateName = checkJSONString(templateName);
	   tempComment = checkJSONString(tempComment);
	   Boolean forRequester=false;
	   Boolean isDeleted=false;
	   // These two flags are true only for the exact lowercase "true", unlike showToReq, which
	   // ignores case.
	   if("true".equals(forRequesterStr)){
		   forRequester=true;
	   }
	   if("true".equals(isDeletedStr)){
		   isDeleted=true;
	   }
	   jsonString = checkJSONString(jsonString);
	   logger.log(Level.INFO, "updateTemplate >> jsonString for template: {0} is \n {1}",new Object[]{templateName,jsonString});
	   Boolean showToReq = false;
	   showToReq = new Boolean(showToReqStr);
	   Long userID =(Long) request.getSession().getAttribute("userID");
	   String defTemplateName = "Default Request";
	   // The template whose ID matches "Default Request" must keep that name and stay visible to
	   // requesters. Each breach writes a failure and then throws, and because this runs before
	   // the try, doPost is what logs the exception.
	   if(FDWOTemplateUtil.getInstance().getTemplateId(defTemplateName).toString().equals(templateID)){
		   if(!templateName.equals(defTemplateName)){
			   String msg="Default template name ["+defTemplateName+"] cannot be changed.";
			   out.print("{status :'failure', message: '"+msg+"'}");
			   out.close();
			   throw new Exception(msg);
		   }
		   if(showToReq == false){
			   String msg="Default template ["+defTemplateName+"] cannot hidden for the requesters.";
			   out.print("{status :'failure', message: '"+msg+"'}");
			   out.close();
			   throw new Exception(msg);
		   }
	   }
	   
	   
	   ArrayList fieldList = new ArrayList();
	   JSONObject jsonObject = null;
	   try{
		   jsonObject = new JSONObject(jsonString);
		   //Getting the value of the key fields
		   Iterator fields = jsonObject.keys();
		   while(fields.hasNext()){
			   String fldName = fields.next().toString();
			   if(!(fldName.indexOf("Dumm")<0))
				   continue;
			   FDFieldDetail fd = new FDFieldDetail(jsonObject.getJSONObject(fldName));
			   // The DESCRIPTION field's value is passed through updateImageURLInData with the
			   // template ID and inline images. If that fails, the error is logged and the
			   // original value is kept.
			   if("DESCRIPTION".equals(fd.getName()))
			   {
				   try{
					   String desc = FDServiceDeskUtil.getInstance().updateImageURLInData((String)fd.getValue(), templateID, request.getParameterValues("INLINEIMAGES"), "RequestTemplate", null,request.getRealPath("/"));
					   fd.setValue(desc);
				   }catch(Exception desE){
					   logger.log(Level.SEVERE,"Exception occured while saving image in description ",desE);
				   }
			   }
			   fieldList.add(fd);
		   }//end of while
		  
		   
		   Boolean success = FDWOTemplateUtil.getInstance().updateRequestTemplate(templateID, templateName, tempComment, showToReq, fieldList, forRequester,isDeleted);

		   if(success){
			   out.print("{status: 'success', id: '"+templateID+"', showToReq: '"+showToReq+"', forRequester: '" +forRequester+"' }");
		   } else{
			   out.print("{status :'failure'}");
		   }
		   out.close();
	   }
	   catch(DataAccessException dae){
		   logger.log(Level.SEVERE,"Exception occured while updating the template id:"+templateID+".", dae.getCause());
		   // Error code 1001 from persistence is reported to the client as a duplicate name.
		   if(dae.getErrorCode() == 1001){
			   out.print("{status :'failure', message: 'Dup Name'}");
			   out.close();
		   } else {
			   out.print("{status :'failure'}");
			   out.close();
		   }
	   }
	   catch(JSONException pe)
	   {
		   logger.log(Level.SEVERE,"Exception orrured while parsing JSON string",pe);
		   out.print("{status :'failure'}");
		   out.close();
	   }
	   catch(Exception ge)
	   {
		   logger.log(Level.SEVERE,"Exception",ge);
		   out.print("{status :'failure'}");
		   out.close();
	   }
	   
   }
   
   /**
    * Registers a new field on WorkOrder_Fields inside one user transaction. It adds a
    * ColumnAliases row, adds two ReportColumnDetails rows for submodules 23 and 124, stores any
    * pick-list values, and then commits. Any exception rolls back and writes a failure status.
    */
   private void addUdf(HttpServletRequest request, HttpServletResponse response) throws Exception
   {
	   PrintWriter out = response.getWriter();
	   String aliasName = request.getParameter("aliasName");
	   aliasName = checkJSONString(aliasName);
	   String colName = request.getParameter("columnName");
	   String data_type = request.getParameter("type");
	   String pickListStr = request.getParameter("pickUpList");
	   pickListStr = checkJSONString(pickListStr);
	   logger.log(Level.INFO, "adding UDF field "+aliasName+":"+colName+":"+data_type+":"+pickListStr);
	   try{
		   	ResourcesUtil.getInstance().getUserTransaction().begin();
		   	DataObject udfDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row caRow = new Row("ColumnAliases");
			caRow.set("COLUMNNAME", colName);
			caRow.set("ALIASNAME", aliasName);
			caRow.set("TABLENAME", "WorkOrder_Fields");
			caRow.set("FIELD_TYPE", data_type);
			String label= null;
			// The label prefix depends on the type text: "Num" gives Numeric, "Date" gives
			// Date/Time, and anything else gives Text. A null type throws here and triggers the
			// rollback.
			if(data_type.indexOf("Num")>=0){
				label="Numeric Field ";
			}else if(data_type.indexOf("Date")>=0){
				label="Date/Time Field ";
			}else{
				label="Text Field ";
			}
			// ADMINLABEL is the label plus colName from its first digit onward. For example,
			// "UDF_CHAR3" with a text type gives "Text Field 3". With no digit, start() throws
			// IllegalStateException, which is logged, and ADMINLABEL is left unset.
			Pattern p = Pattern.compile("\\d");
        	Matcher mm= p.matcher(colName);
        	mm.find();
        	try{
        		int idx = mm.start();
	        	if(idx >=0){
	        		caRow.set("ADMINLABEL", label.concat(colName.substring(idx)));
	        	}
        	}catch(java.lang.IllegalStateException il){
        		logger.log(Level.WARNING, "no numeric entry found in column name?",il);
        	}catch(Exception er){
        		logger.log(Level.WARNING,"no numeric entry found in column name "+er.getMessage());
        	}
		
			Row rcdRow1 = new Row("ReportColumnDetails");
			rcdRow1.set("COLUMN_NAME", colName);
			rcdRow1.set("DISPLAY_NAME",aliasName);
			rcdRow1.set("DISPLAY_STATUS",true);
			rcdRow1.set("MAP2SUBMODULE", new Long(-1));
			rcdRow1.set("SUBMODULE_ID", new Long(23));
			
			// This row is the same as the first apart from the submodule, so the column shows up
			// in both places.
			Row rcdRow2 = new Row("ReportColumnDetails");
			rcdRow2.set("COLUMN_NAME", colName);
			rcdRow2.set("DISPLAY_NAME",aliasName);
			rcdRow2.set("DISPLAY_STATUS",true);
			rcdRow2.set("MAP2SUBMODULE", new Long(-1));
			rcdRow2.set("SUBMODULE_ID", new Long(124));
			// DATA_TYPE is chosen by the type text: 2 when it contains "Numeric", 6 for "Date",
			// and 4 otherwise. Both rows always get the same code.
			if(data_type.indexOf("Numeric")>=0){
				rcdRow1.set("DATA_TYPE",new Long(2));
				rcdRow2.set("DATA_TYPE",new Long(2));
			}else if(data_type.indexOf("Date")>=0){
				rcdRow1.set("DATA_TYPE",new Long(6));
				rcdRow2.set("DATA_TYPE",new Long(6));
			}else{
				rcdRow1.set("DATA_TYPE",new Long(4));
				rcdRow2.set("DATA_TYPE",new Long(4));
			}
		
			udfDO.addRow(caRow);
			udfDO.addRow(rcdRow1);
			udfDO.addRow(rcdRow2);
			// All three rows are persisted in one call within the open transaction.
			DataObject addedDO = ResourcesUtil.getInstance().getPersistenceRemote().add(udfDO);
			logger.log(Level.INFO, "DO added : "+addedDO);
			//check for pickup list values
			if(pickListStr != null && !pickListStr.equals("") && !pickListStr.equals("{}")){ // {} - is the string that will be received if an empty object is sent
				try{
					JSONObject pickList = new JSONObject(pickListStr);
					if(pickList.length()>0)
					{
						// Only the keys of the pick-list object are stored as values, and the JSON
						// values are ignored. Each key becomes one UDF_PickListValues row.
						Iterator values = pickList.keys();
						while(values.hasNext()){
						String value = (String)values.next();
						Hashtable ht = new Hashtable();
						ht.put("TABLENAME", "WorkOrder_Fields");
						ht.put("COLUMNNAME", colName);
						ht.put("VALUE", value);
						// A failed insert is only logged and does not abort the transaction.
						if(!DBUtilities.getInstance().insertRecord("UDF_PickListValues", ht)){
							logger.log(Level.WARNING,"Error inserting values in UDF_PickListValues: {0}",ht);
						}
						}//End while(values.hasNext())
					}//End of if(pickList.length()>0)
				}catch(JSONException jse){
					logger.log(Level.SEVERE,"Exception parsing JSON string for PickList values :"+pickListStr,jse);
					// Rethrowing sends parse errors and other errors to the outer catch, which
					// rolls back the rows already added.
					throw jse;
				}catch(Exception ue){
					logger.log(Level.SEVERE,"unknown exception while setting picklist values "+pickListStr,ue);
					throw ue;
				}
			}
			// The commit runs only after the rows and every pick-list insert have been attempted.
			ResourcesUtil.getInstance().getUserTransaction().commit();
			out.print("{status: 'success'}");
			out.close();
	   }catch(Exception aue){
			HdServiceDeskUtil.rollback("Exception while rolling back transaction, adding UDF Field.");
		   logger.log(Level.SEVERE, "Exception occured while adding UDF field",aue);
		   out.print("{status: 'failure'}");
		   out.close();
	   }
   }

   
   /**
    * Delegates to FDServiceDeskUtil for the "Request" module and writes the bare word success or
    * failed, even though the content type says XML.
    */
   private void deleteWOTemplateTasks(HttpServletRequest request , HttpServletResponse response) throws Exception
   {
     
	 String result= null;
	 String templateID= request.getParameter("templateID");
	 String woID=request.getParameter("woID");
	 logger.log(Level.INFO, "command:deleteWOTemplateTasks  woID:"+woID+"  templateID:"+templateID);
	 try{
		 FDServiceDeskUtil.getInstance().deleteWOTemplateTasks(woID,templateID,"Request");
		 result= "success";
	 }catch(Exception dwtte){
		 result= "failed";
		 logger.log(Level.SEVERE, "Exception While deleting workorder tasks",dwtte);
	 }
	 
	 response.setContentType("text/xml");
	 PrintWriter out = response.getWriter(  );
  	 out.print(result);
  	 out.close();
   }
  
   

    /**
     * Writes a technicians document whose object element reads "Technician", followed by one
     * details entry per technician as an ID and name pair.
     */
    private void getGroupTechs(String group,Long siteID, HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log(Level.INFO, "---->>>>> groupID is {0}", group);
		
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document xmlDoc = builder.newDocument();
		Element rootNode = xmlDoc.createElement("technicians");
		Element objectNode = xmlDoc.createElement("object");
		rootNode.appendChild(objectNode);
		
		Long userID = FDServiceDeskUtil.getInstance().getLoggedInUserID(request);
		TreeMap treeMap = new TreeMap();
		// "0" means all technicians of the site, where siteID may be null. Any other value is a
		// queue whose technicians are fetched with the logged-in user's ID.
		if(group.equals("0")){
			treeMap.putAll(FDServiceDeskUtil.getInstance().getAllTechnician(siteID));
		}else{
			treeMap = FDServiceDeskUtil.getInstance().getQueueTechniciansAsTree(group, userID);
		}
		Map techMap= FDServiceDeskUtil.getInstance().getSortedHash(treeMap);
		Text objText= xmlDoc.createTextNode("Technician");
		objectNode.appendChild(objText);
		logger.log(Level.INFO, "---->>>>> no of technicians : {0} " ,techMap.size());
		if(techMap.size() > 0)
		{
			  Set set = techMap.entrySet();
			  Iterator it = set.iterator();
			  while(it.hasNext()) 
			  {
				    Map.Entry entry = (Map.Entry)it.next();
				    Object key1 = entry.getKey();
				    String val  = (String) entry.getValue();
				    Element node2 = xmlDoc.createElement("details");
					rootNode.appendChild(node2);
					Element keyNode = xmlDoc.createElement("key");
					node2.appendChild(keyNode);
					Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node2.appendChild(valueNode);
					Text valueText = xmlDoc.createTextNode(val);
					valueNode.appendChild(valueText);
			  }
		  }
		 response.setContentType("text/xml");
		 String value = getString(rootNode);
	 	 PrintWriter out = response.getWriter(  );
	 	 out.print(value);
	 	 out.close( );
    	}
    
    
    /**
     * Writes a ResourcesByType document in the same layout as the asset list. "0" selects all
     * resources. Any other non-numeric ID throws NumberFormatException, which doGet swallows,
     * leaving the response empty.
     */
    private void getComponentTypes(String componentTypeId, HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log(Level.INFO, "---->>>>> componentTypeId is {0}", componentTypeId);
		
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document xmlDoc = builder.newDocument();
		Element rootNode = xmlDoc.createElement("ResourcesByType");
		Element objectNode = xmlDoc.createElement("object");
		rootNode.appendChild(objectNode);
		
		Hashtable resourceHash = new Hashtable();
		if(componentTypeId.equals("0")){
			resourceHash = FDAssetUtil.getInstance().getResources();
		}else{
			resourceHash = FDAssetUtil.getInstance().getAllAssetsByComponentType(new Long(componentTypeId));
		}
		Text objText= xmlDoc.createTextNode("Resources");
		objectNode.appendChild(objText);
		logger.log(Level.INFO, "---->>>>> no of resources : {0} " ,resourceHash.size());
		Map hm= FDServiceDeskUtil.getInstance().getSortedHash(resourceHash);
		if(hm.size() > 0)
		{
			  Set set = hm.entrySet();
			  Iterator it = set.iterator();
			  while(it.hasNext()) 
			  {
				    Map.Entry entry = (Map.Entry)it.next();
				    Object key1 = entry.getKey();
				    String val  = (String) entry.getValue();
				    Element node2 = xmlDoc.createElement("details");
					rootNode.appendChild(node2);
					Element keyNode = xmlDoc.createElement("key");
					node2.appendChild(keyNode);
					Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
					keyNode.appendChild(keyText);
					Element valueNode = xmlDoc.createElement("value");
					node2.appendChild(valueNode);
					Text valueText = xmlDoc.createTextNode(val);
					valueNode.appendChild(valueText);
			  }
		  }
		 response.setContentType("text/xml");
		 String value = getString(rootNode);
	 	 PrintWriter out = response.getWriter(  );
	 	 out.print(value);
	 	 out.close( );
  	}
    
}//End of class
