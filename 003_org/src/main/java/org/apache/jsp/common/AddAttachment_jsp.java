/*
 * Shows a dialog for attaching a file to the record named by the module and modID parameters, and
 * also handles that dialog's own multipart upload. Each request first writes a shared page header:
 * client logging settings, locale direction, style and script includes, time zone offsets and user
 * data. A plain request then ends with the upload form. A multipart request parses the body and
 * saves the file under a per-module, per-user directory, picking a name that does not clash with
 * existing attachments. It then records the attachment, sends notifications, writes work order
 * history and sends the parent window back to the work order view.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.facilities.helpdesk.util.FDHdAttachmentUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONObject;

public final class AddAttachment_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Include paths this page depends on, filled once in the static block and exposed through
   * getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxStart.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxEnd.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps every dependant path to -1 as its timestamp; if a path appears twice, the first entry
    // is kept.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private static String escapeJs(String s) {
    if (s == null) return "null";
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      if (c < 128 && Character.isLetterOrDigit(c)) sb.append(c);
      else sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  private static String escapeHtml(String s) {
    if (s == null) return "null";
    // The ampersand is replaced first so that the entities added by the later replacements are not
    // escaped a second time; "a<b" becomes "a&lt;b".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Either renders the attach form or, for a multipart POST, stores the uploaded file; both paths
   * share the header output and the error handling at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session and an 8 KB autoflushing buffer; the buffer is what the error handler
      // clears before it reports a failure.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n" +
"<html>\n" +
"<head>\n" +
"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">");
      out.write('\n');
      out.write('\n');
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n");

	// The week start day must be a numeric string, because it is parsed as an integer and printed
	// into the page script.
	String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n" +
"<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>");
      out.write("\n" +
"\n");

	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	// Any failure while reading the current user leaves these values null; userID is later used to
	// look up the user's time zone.
	try {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}
	catch(Exception ex) {}

	SDRequestWrapper req = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc =  ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");//For New UI
	// The request attribute set at the end of this block lets the script and style includes be
	// written only once per request, even when the header is reached more than once.
	if(request.getAttribute("JS_CSS_LOADED")==null){
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Right-to-left layout is used only when RTL is enabled and the locale text contains "ar"
		// or "iw", for example "ar_SA".
		if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1)){
			direction = "RTL";
		}
		String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n" +
"<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

		// The level of this logger's parent is printed into the page, where the script maps a name
		// such as "WARNING" to 900 and otherwise keeps INFO's 800.
		Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		Level curLev = defLogger.getParent().getLevel();
		Long userIDCl = null;
		// The user ID for the client logger comes from the bound credential first.
		Credential cred = AuthUtil.getUserCredential();
		if(cred != null){
			userIDCl = cred.getUserId();
		}
		else{
			// fall back to the USERID parameter when no credential is bound
			String user = request.getParameter("USERID");
			// Empty values, the text "null" and values containing "@" are skipped; any other value
			// is parsed as a Long, so a non-numeric value throws and reaches the page error
			// handler.
			if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
				userIDCl = new Long(user);
			}
		}

      out.write("\n" +
"<script>\n" +
"var curLevStr = '");
      out.print(curLev);
      out.write("';\n" +
"//Level.INFO is stored as default..\n" +
"var curLev = 800;\n" +
"\n" +
"var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n" +
"var len = levelVals.length;\n" +
"\n" +
"var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n" +
"for(i=0;i<len;i++)\n" +
"{\n" +
"    var obj = levelVals[i];    \n" +
"    if(curLevStr==obj.NAME)\n" +
"    {\n" +
"        curLev=obj.VALUE;\n" +
"        break;\n" +
"    }\n" +
"}\n" +
"var userID = ");
      // A null ID prints as null, which stays a valid JavaScript literal.
      out.print(userIDCl);
      out.write(";\n" +
"</script>\n");
      out.write("\n<!-- CWF END -->\n");
      out.write("\n" +
"  <script>\n" +
"    /***********************************************\n" +
"    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n" +
"    * This notice MUST stay intact for legal use\n" +
"    * Visit http://www.dynamicdrive.com/ for full source code\n" +
"    ***********************************************/\n" +
"    if(!parent['fromIframe']){\n" +
"      var fromIframe='false';\n" +
"    }\n" +
"    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n" +
"    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n" +
"    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n" +
"    function isNewUIPage()\n" +
"    {\n" +
"         var newUIpage = false;\n" +
"         var pageURL=document.URL;\n" +
"         if((isNewpage.indexOf('true') > -1))\n" +
"         {\n" +
"                newUIpage = true;                               \n" +
"         }\n" +
"        return newUIpage;        \n" +
"   }\n" +
"  </script>\n" +
"  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n" +
"  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n" +
"  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n" +
"  ");

		// Marks the includes as written for the rest of this request.
		request.setAttribute("JS_CSS_LOADED","true");
	}
	
	
	// MSP licenses get an extra script and style sheet; both branches define isMSP for the page
	// scripts.
	if(ServiceDeskUtil.getInstance().isMSPLicense()) {  

      out.write("\n  <script>var isMSP = true; </script>\n" +
"  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n" +
"  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 }
 else{ 

      out.write("\n  <script>var isMSP = false; </script>\n");

   }

	// The user object is printed as a JSON literal, so the script receives an object rather than a
	// string.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n" +
"<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	// A missing or "null" stored time zone falls back to the server default zone.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat( userID, "TimeZone");
	if( timeZoneCode == null || "null".equals( timeZoneCode ) ){
		TimeZone defaultTime = TimeZone.getDefault(); 
		timeZoneCode = defaultTime.getID();
	}
	// TimeZone.getTimeZone returns GMT for an unknown ID, which gives an offset of 0.
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n" +
"<script>\n" +
"parent[\"OFFSET\"] = ");
      // Offsets are in milliseconds at the current instant and include daylight saving; for
      // example Asia/Kolkata gives 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\n" +
"parent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\n" +
"window['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n" +
"</script>\n");

// The DC integration script is included only when the Assets module and DC settings are both
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") &&
   ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {
         out.write("\n	<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
         out.print(buildNum);
         out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
	// These start from the query string; a multipart body may replace modID, because the form
	// posts it both in the action URL and as a hidden field.
	String modID=request.getParameter("modID");
	String module=request.getParameter("module");
	// The page needs a userID session attribute; it names the per-user upload directory and is
	// parsed as a Long for the attachment record and its history.
	String sessionUserId=session.getAttribute("userID").toString();
	String description = null;
	boolean isMultipart = ServletFileUpload.isMultipartContent(request);
	// The configured size is in megabytes: "25" gives 25 * 1024 * 1024 = 26214400 bytes, and no
	// setting keeps 10485760 bytes with the message showing "10".
	String maxMbSize = ServiceDeskUtil.getInstance().getFileAttachmentSize();
	int maxSize = 10485760;		// 10 MB
	if ( maxMbSize != null ) {
		maxSize = Integer.parseInt(maxMbSize);
		maxSize = maxSize * 1024 * 1024;
	}
	else {
		maxMbSize = "10";
	}
	// Starts true and becomes false only after a file part under the limit has been written, so no
	// file part, an oversized file or any failure while saving all lead to the size message.
	boolean limitExceeded = true;
	String fileName = null;
	String sizeInBytes = null;
	String filePath = null;
	boolean filePresent = false; 	
	if(isMultipart)
	{
	FileItemFactory factory = new DiskFileItemFactory();
	ServletFileUpload upload = new ServletFileUpload(factory);
	// Parsing consumes the request body, so fields posted in it are read from the parsed items
	// instead of through request parameters.
	List items = upload.parseRequest(request);
	Iterator iter = items.iterator();
	while (iter.hasNext())
	{
		FileItem item = (FileItem)iter.next();
		if(item.isFormField()){
			String name = item.getFieldName();
			// Field values are decoded as UTF-8; only modID and TITLE are used, and TITLE becomes
			// the attachment description.
			String value = item.getString("utf-8");
			if(name.equals("modID"))
				modID=value;
			else if(name.equals("TITLE"))
	    			description = value;
			}
			else{
				try{
				// The file branch uses modID as it stands when the file part is reached, so a
				// modID field placed after the file in the body has no effect here.
				Hashtable attDetailsDup=AttachmentUtil.getInstance().getAttachments(module,new Long(modID));
				Enumeration enumeration = attDetailsDup.keys();
				Hashtable attfileNames = new Hashtable();
				while (enumeration.hasMoreElements()) {
				    Long id = (Long)enumeration.nextElement();
				    ArrayList list = (ArrayList)attDetailsDup.get(id);
				    attfileNames.put(list.get(0),list.get(1));
				}

				String temp = item.getFieldName();
		
		    		 // File.getName drops directory parts using the server's separator; the
		    		 // backslash step below also removes Windows client paths, so "C:\docs\a.txt"
		    		 // becomes "a.txt".
		    		 fileName = new File(item.getName()).getName();
		        if (fileName.indexOf("\\") >= 0) {
		            int idx = fileName.lastIndexOf("\\");
		            fileName = fileName.substring(idx + 1, fileName.length());
		        }
		        // Commas, single quotes, double quotes and ampersands become underscores, so
		        // "a,b's.txt" becomes "a_b_s.txt".
		        fileName = fileName.replaceAll(",","_");
		    	fileName = fileName.replaceAll("'","_");

	    	  fileName = fileName.replaceAll("\"","_");

		      fileName = fileName.replaceAll("&","_");
		        String contentType = item.getContentType();
		        boolean isInMemory = item.isInMemory();
		        int attIndex =0;
		      	// Splits at the last dot, so "a.tar.gz" gives the name "a.tar" and the extension
		      	// ".gz"; a name without a dot has an empty extension.
		      	attIndex = fileName.lastIndexOf(".");
		      	String name= fileName;
		      	String ext = "";
		      	if (attIndex != -1) {
		      		name = fileName.substring(0,attIndex);
		      		ext = fileName.substring(attIndex);
		      	} 
		      	String uniqueFileName = fileName;
		      	int i=1;
		      	// Numbers a clashing name until it is free: if "report.pdf" and "report(1).pdf"
		      	// exist, the file is saved as "report(2).pdf".
		      	while (attfileNames.containsKey(uniqueFileName))
		      	{
			filePresent =true;
		      		uniqueFileName = name+"("+i+")"+ext;
		      		i++;
		      	}
		      	
		      	fileName = uniqueFileName;
		        sizeInBytes = item.getSize()+"";
			String fileSep = java.lang.System.getProperty("file.separator");
				Integer sizeOfFile = new Integer(sizeInBytes);
				// The comparison is strict, so a file of exactly the limit is not saved.
				if ( sizeOfFile.intValue() < maxSize ) {
					// Files go to Attachments/<module>/<session user ID>/ relative to the server's
					// working directory.
					filePath ="Attachments"+ fileSep + module + fileSep + sessionUserId + fileSep;
					File mkdir = new File(filePath);
					// Canonical paths resolve any "." or ".." parts, so a module value that leads
					// outside the Attachments directory throws here before any directory is
					// created.
					String attachmentsBase = new File("Attachments").getCanonicalPath() + File.separator;
					if (!(mkdir.getCanonicalPath() + File.separator).startsWith(attachmentsBase)) {
						throw new java.io.IOException("Invalid attachment module: " + module);
					}
					mkdir.mkdirs();
		        File uploadedFile = new File(filePath+fileSep+fileName);
		        // The item writes its bytes to the target file, from memory or from its temporary
		        // file.
		        item.write(uploadedFile);
					limitExceeded = false;
				}
			}
			catch(Exception ex)
			{ 
				// The failure is only printed; limitExceeded stays true, so the size message below
				// is shown.
				ex.printStackTrace();
			}  
		}
	}

	SDResourceBundle sbnd = new SDResourceBundle(request);
	// The message is written into a hidden element and also raised as an alert inside the hidden
	// target frame; returning ends the response without recording anything.
	if ( limitExceeded ) {

      out.write("\n" +
"		<div class='hide' id=\"sdp.common.maxattach.message\">");
      out.print(sbnd.getString("sdp.common.maxattach.message", new Object[] {maxMbSize}));
      out.write("</div>\n" +
"		<script>\n" +
"			alert('");
      out.print(sbnd.getString("sdp.common.maxattach.message", new Object[] {maxMbSize}));
      out.write("'); // No I18N\n" +
"		</script>\n" +
"		");
    		return;
	}
	//Start for attachment history in WO
	Hashtable attDetailsDup=AttachmentUtil.getInstance().getAttachments(module,new Long(modID));
	// The attachment list is read again here to find an earlier entry with the final file name and
	// its stored size.
	Enumeration enumeration = attDetailsDup.keys();
	Hashtable attfileNames = new Hashtable();
	while (enumeration.hasMoreElements()) {
	    Long id = (Long)enumeration.nextElement();
	    ArrayList list = (ArrayList)attDetailsDup.get(id);
	    attfileNames.put(list.get(0),list.get(1));
	}
	Object prevFileSize = null;
	// The flag from the loop is reset and set again only from this lookup, which alone selects the
	// history action below.
	filePresent = false;
	if(attfileNames.containsKey(fileName))
	{
		filePresent =true;
		prevFileSize=attfileNames.get(fileName);
	}
	// The attachment is recorded first, then the notification, the attachment update for the work
	// order and the history entry follow, all keyed by the same modID.
	AttachmentUtil.getInstance().addAttachments(fileName,sizeInBytes+"",module,new Long(sessionUserId),new Long(modID),System.currentTimeMillis(),description);
	String operationDetail = sbnd.getString("sdp.notification.request.addAttachments", new Object[] { new Long(modID),fileName});
	QueueUtil.getInstance().checkAndSendQEditNotification(new Long(modID),operationDetail);
	FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(modID));
    	// A name match writes an UPDATE entry showing old and new sizes, for example "a.txt(100
    	// B)" and "a.txt(250 B)"; otherwise a CREATE entry shows the new size.
    	if(filePresent){
	    	WorkOrderUtil.getInstance().addWOHistoryAndDiffForAttachment(new Long(sessionUserId),new Long(modID),"UPDATE",fileName+"("+prevFileSize+" B)", fileName+"("+sizeInBytes+" B)");
    	}
    	else
    	{
    		WorkOrderUtil.getInstance().addWOHistoryAndDiffForAttachment(new Long(sessionUserId),new Long(modID),"CREATE",fileName+"("+sizeInBytes+"B)");
    	}
    	//End for attachment history in WO
       
      out.write("\n" +
"        <script>\n" +
"            parent.location =  '/WorkOrder.do?woMode=viewWO&woID=");
      // The response runs in the hidden upload frame, so it sends the parent window to the work
      // order view.
      out.print(modID);
      out.write("';</script>\n" +
"        ");

        return;
}
// The title key is held in a page attribute while the dialog is written and removed afterwards.
pageContext.setAttribute("titleKey","sdp.common.attach.addAttachTitle");

      out.write("\n" +
"<style>\n" +
"#AttachBtn { width:auto; }\n" +
".cdialogtbl #AttachBtn { width:340px; }\n" +
"</style>\n" +
"<iframe name=\"attachmentFrame\" src='/framework/html/blank.html' id=\"assignOwnerFrame\" style=\"display:none\"></iframe>\n" +
"<script type=\"text/javascript\" src=\"/components/javascript/FormHandling.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	String tabName_Att = request.getParameter("from");
	String typeVal = "";
	String attOperationVal = "";
	// Planning and review attachments pass extra values to the parent when the dialog is closed.
	if(tabName_Att!=null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))){
		String operationVal = request.getParameter("TYPE");
		if(operationVal!=null){
			// Uses the text after the first underscore of TYPE, so "task_plan" gives "plan".
			typeVal = operationVal.split("_")[1];
		}
		attOperationVal = request.getParameter("operation");
	}

      out.write("\n" +
"\n" +
"<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n" +
"	<tr>\n" +
"		<td width=\"99%\" class=\"cdialoghdr\">");
      out.print(bnd.getString((String)pageContext.getAttribute("titleKey")));
      out.write("</td>\n" +
"		<td class=\"alignRight cdialogcls\" width='20'>\n" +
"		");
if(tabName_Att!=null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))){ 

      out.write("\n" +
"		<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
      // Both values are escaped for a JavaScript string, since they are placed inside quotes in an
      // href.
      out.print(escapeJs(typeVal));
      out.write("','");
      out.print(escapeJs(attOperationVal));
      out.write("');\">\n" +
"		");
}else{

      out.write("\n" +
"			<a href=\"javascript:closeDialog();\">\n" +
"			");
} 

      out.write("\n" +
"			<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n" +
"		</td>\n" +
"	</tr>\n" +
"	<tr>\n" +
"			<td colspan=\"2\" class=\"p10\">\n");
      // The form posts back to this same page in the hidden attachmentFrame, which makes the
      // multipart branch above handle the upload.
      out.write("\n" +
"	<form target='attachmentFrame' name=\"UploadAttachment\" ENCTYPE=\"multipart/form-data\" action=\"/common/AddAttachment.jsp?module=");
      // Query values are escaped as HTML entities before being placed in the action URL and the
      // hidden field.
      out.print(escapeHtml(module));
      out.write("&modID=");
      out.print(escapeHtml(modID));
      out.write("\" method=\"post\"  onSubmit='return validateForm(this);'>\n" +
"		<input type=\"hidden\" name=\"modID\" value=\"");
      out.print(escapeHtml(modID));
      out.write("\">\n" +
"		<table width=\"400px;\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" id='formTable' style='display:block' >\n" +
"			<tr>\n" +
"				<td>");
      out.print(bnd.getString("sdp.common.file"));
      out.write("</td>\n" +
"				<td><input id=\"AttachBtn\" name=\"filePath\" validateMethod=\"isNotEmpty\" errormsg=\"");
      out.print(bnd.getString("sdp.common.nofileattach.message"));
      out.write("\" type=\"file\" class='formStyle' size='40'></td>\n" +
"			</tr>\n" +
"			<tr>\n" +
"				<td>&nbsp;</td>\n" +
"				<td style=\"color:red\"> [ ");
      // The size note shows the same megabyte figure that the upload branch enforces.
      out.print(bnd.getString("sdp.common.maxattach.message", new Object[] {maxMbSize}));
      out.write(" ] </td>\n" +
"			</tr>\n" +
"			<tr>\n" +
"				<td colspan=\"2\" align='center'><input name=\"attach\" type=\"submit\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
      out.write("\" style=\"width:auto\" title=\"");
      out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
      out.write("\"></td>\n" +
"			</tr>\n" +
"		</table>\n" +
"	</form>\n");
      out.write("		</td>\n" +
"	</tr>\n" +
"</table>\n");

	// Removed so that the title key does not stay in the page scope after the dialog is written.
	pageContext.removeAttribute("titleKey");

      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without an error; any other failure clears buffered output
      // when there is a buffer and passes the error to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after the early returns as well, so the page context is always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
