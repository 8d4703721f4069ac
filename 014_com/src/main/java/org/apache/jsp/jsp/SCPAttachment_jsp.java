/*
 * Serves an attachment page inside a portal frame. It writes an HTML head whose theme stylesheets
 * and scripts are chosen from portal, user and app JSON objects, then takes one of two paths. With
 * a non-blank deleteFilePath query parameter, it removes one file, but only when that file sits in
 * the caller's own user folder under Attachments and the component check passes. Otherwise it can
 * first empty the user's folder, then parse a multipart upload in two passes over the same item
 * list. Form fields go first, because the component they carry decides both the authorization
 * check and the target folder. Each file item is then stored under Attachments/module/userID if it
 * is under the size limit, and a script is written that updates the parent frame's attachment
 * fields and list.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class SCPAttachment_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every request; it hands out the page context that _jspService obtains at
   * the start and releases in its finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments with timestamps, returned by getDependants so the JSP engine can tell when
   * this page is stale relative to its includes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  /**
   * Pool of message tag handlers shared across requests; every get must be paired with a reuse, as
   * both exits of the tag call below do.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_message_key;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  private static String jsEscape(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      // Covers backslash and both quote kinds, angle brackets and ampersand so markup such as a
      // closing script tag cannot appear, control characters, and U+2028/U+2029, which JavaScript
      // treats as line terminators.
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Canonical paths resolve dot-dot segments and links before the prefix test, so
   * Attachments/x/../../etc is reported outside. Adding a separator to both sides makes
   * Attachments itself count as inside while a sibling such as AttachmentsOld does not. The root
   * is relative to the process working directory.
   */
  private static boolean isInsideAttachments(java.io.File f) throws java.io.IOException {
    String attachRoot = new java.io.File("Attachments").getCanonicalPath() + java.io.File.separator;
    return (f.getCanonicalPath() + java.io.File.separator).startsWith(attachRoot);
  }

  /**
   * Runs once before any request, so the pool and factories it sets are ready for every
   * _jspService call.
   */
  public void _jspInit() {
    _jspx_tagPool_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_message_key.release();
  }

  /**
   * Runs per request; any Throwable escaping the page body is caught at the end, and the page
   * context is always released.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-character buffer and autoflush. The buffer is what lets the
      // error path below discard output that has not yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute switches the meta tag from the compatibility hint to the
      // charset declaration.
      if(request.getAttribute("fromPage") != null){
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");

  SDResourceBundle i18n = new SDResourceBundle(request);
  SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
  JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
  JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
  JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
  // These casts assume the JSON objects are present; a missing app object throws here, which ends
  // in the page-exception handling at the bottom.
  String buildNum = (String)scp_app.get("BUILD_NO");
  String sdUserType = (String) session.getAttribute("userType");
  Long sessionPortalID = (Long)scp_app.get("PORTAL_ID");
  String didNunber = (String)scp_app.get("DID_NO");
  Boolean isPortalEnabled = (Boolean)scp_app.get("PORTAL_ENABLED");
  Locale loc = (Locale)scp_user.get("LOCALE");
  
  String defaultThemeLink = "/style/default-theme.css";
  String scpimagesLink = "/style/scpimages.css";
  
  // Only requesters with a portal ID get a per-portal theme file and the grey image sheet;
  // everyone else keeps the defaults.
  if("Requester".equals(sdUserType)&& sessionPortalID != null){
    defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
    scpimagesLink = "/style/scpgreyimages.css";
  }
  
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      // The build number is appended as a query string, so each build produces a different
      // stylesheet URL.
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n");
      
	String cssLink = "/style/style.css";
	if((loc != null) && (loc.getLanguage().trim()).equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
	
      
	request.setAttribute("CSS_SET", "true");
	
      
	String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
	// The script path gets the context prefix only when the context is exactly /sd; any other
	// context keeps the root-relative path.
	if("/sd".equals(request.getContextPath())){
		includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
	}
	
      // The three JSON objects are printed through toString as JavaScript object literals, and
      // only when scp_user is not already defined in the page.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath);
      out.write("?");
      out.print(buildNum);
      // Each global gets a default only when it is absent, so values set earlier by an including
      // page survive the calls to includeSDPStyle and includeSDPScripts.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// Under the servlet rules this affects only parameters that have not yet been read from the
	// request.
	request.setCharacterEncoding("UTF-8");
	// The session must hold userID as a Long; if it is absent, the null dereference ends in the
	// page-exception handling.
	String userID =  ((Long)request.getSession().getAttribute("userID")).toString();
	String formName = request.getParameter("formName");
	System.out.println("formName "+formName);
	String firstTime = request.getParameter("firstTime");
	System.out.println("firstTime "+firstTime);
	// Defaulting to no means only an explicit firstTime=yes clears the user's folder.
	if(firstTime == null){
		firstTime="no";
	}
	String module = request.getParameter("component");
	System.out.println("module "+module);
	boolean isSecure = false;
	
	// The component is passed as a one-element String array, the same shape as a request parameter
	// map entry.
	java.util.HashMap propMap = new java.util.HashMap();
	propMap.put("component", new String []{module});
	isSecure = com.calvodex.supportcenter.security.SecurityUtil.getInstance().isPageAuthorized(request,propMap);

	// Names and paths of attachments; the vec and vecPath form fields can replace them, and each
	// stored upload is appended.
	Vector files = new Vector();
	Vector filePaths = new Vector();
	StringUtil strUtil = new StringUtil ();
	
	int BUF_LEN = 1024;

	String sizeInBytes = null;
	

	String deleteFilePath = request.getParameter("deleteFilePath");
	System.out.println("deleteFilePath ::::::::::: "+deleteFilePath);
	
	if (deleteFilePath != null && !"".equals(deleteFilePath.trim())) {
		// The value is read again from the raw query string and decoded with URLDecoder. When
		// several parameters start with deleteFilePath, the last one wins, and only the text
		// between the first and second equals sign is kept.
		String paramsList[] = request.getQueryString() == null ? new String[0] : (String[])request.getQueryString().split("&");
		for (int i=0; i<paramsList.length; i++) {
			if (paramsList[i].startsWith("deleteFilePath")) {
				deleteFilePath = URLDecoder.decode(paramsList[i].split("=")[1],"UTF-8");  //No I18N
				deleteFilePath = deleteFilePath.replace('+', ' ');
			}
		}
		deleteFilePath = deleteFilePath.trim();
		System.out.println("deleteFilePath to delete ::::; "+deleteFilePath);
		java.io.File ff = new java.io.File(deleteFilePath);
		System.out.println("ff to delete ::::; "+ff);
		// only files in the user's own folder below the attachments folder may be removed
		String attachRoot = new java.io.File("Attachments").getCanonicalPath() + java.io.File.separator;
		java.io.File userDir = ff.getCanonicalFile().getParentFile();
		// Example with userID 5: Attachments/Requests/5/a.txt has parent folder 5, and that
		// folder's grandparent is Attachments, so it is deleted. Attachments/Requests/6/a.txt or
		// Attachments/a/b/5/a.txt is left alone. The result of delete is ignored and nothing is
		// reported.
		if (isSecure && ff.getCanonicalPath().startsWith(attachRoot) && userDir != null && userID.equals(userDir.getName())
				&& userDir.getParentFile() != null && new java.io.File("Attachments").getCanonicalFile().equals(userDir.getParentFile().getParentFile())) {
			ff.delete();
		}
	}
	else {
		
		String filSep = System.getProperty("file.separator");
		System.out.println("firstTime in else part ::::: "+firstTime);
		// Clears only the direct children of Attachments/module/userID, using the module from the
		// query. listFiles returns null for a missing folder, and a non-empty subfolder fails to
		// delete.
		if("yes".equals(firstTime)){
			String temp_path = "Attachments"+filSep+module+filSep+userID+filSep;
			java.io.File ff = new java.io.File(temp_path);
			System.out.println("temp_path to delete ::::; "+ff);
			java.io.File[] listing = isInsideAttachments(ff) ? ff.listFiles() : null;
			if(listing!=null && listing.length>0){
				for (int i=0; i<listing.length; i++) {
					java.io.File child = listing[i];
					child.delete();
				}
			}
		}
		String fileName = null;
		String filestring = null;
		String filePath = "Attachments"+filSep+module+filSep+userID+filSep;
		String attFlag = request.getParameter("attFlag");

		long sizeOfFile = 0;
		// Default limit of 10 MB in bytes. A configured value is in megabytes, e.g. 5 becomes
		// 5*1024*1024 = 5242880. A non-numeric value throws outside the upload try and ends in the
		// page-exception handling.
		int maxSize = 10* 1024 * 1024;
    		int totSize = 0;
    
    		String maxMbSize = ServiceDeskUtil.getInstance().getOutgoingFileAttachmentSize() ;
    
    		if(maxMbSize != null){
        		maxSize = Integer.parseInt(maxMbSize);
        		maxSize = maxSize * 1024 * 1024;
    		}	

		
      // A hidden div holds the localized limit message with maxMbSize as its argument; the client
      // script alerts this div's innerHTML when a file is rejected.
      out.write("\n\t\t<div class=\"hide\" id=\"attachErr\">");
      //  message:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_message_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_message_message_0.setPageContext(_jspx_page_context);
      _jspx_th_message_message_0.setParent(null);
      _jspx_th_message_message_0.setKey("sdp.common.attach.limitErr");
      _jspx_th_message_message_0.setArg0(maxMbSize);
      int _jspx_eval_message_message_0 = _jspx_th_message_message_0.doStartTag();
      // SKIP_PAGE stops the page at once, but the handler is still returned to the pool first.
      if (_jspx_th_message_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_message_key.reuse(_jspx_th_message_message_0);
        return;
      }
      _jspx_tagPool_message_key.reuse(_jspx_th_message_message_0);
      out.write("</div>\n\t");


	try{
		System.out.println("Inside the AttachFile section....");
		String dataConvert = request.getContentType();
		String chaecode = request.getCharacterEncoding();
		request.setCharacterEncoding("UTF-8");		
		// Only multipart requests are processed; any other request gets just the head and the
		// hidden message.
		boolean isMultipart = org.apache.commons.fileupload.servlet.ServletFileUpload.isMultipartContent(request);
		System.out.println("before isMultipart");
		boolean limitExceeded = true;
		if (isMultipart) {

			System.out.println("Multipart is true");
			FileItemFactory factory = new org.apache.commons.fileupload.disk.DiskFileItemFactory();
			// Create a new file upload handler
			ServletFileUpload upload = new ServletFileUpload(factory);
			
			// The body is parsed once into a list. Two iterators then walk it separately: fields
			// are applied first, so the module is final before any file is written.
			List items = upload.parseRequest(request);
			Iterator iter1 = items.iterator();
			Iterator iter2 = items.iterator();
			System.out.println("before the while loop.");
			while (iter1.hasNext()) {
				System.out.println("-----------start1-------------");
				FileItem item = (FileItem) iter1.next();

				if (item.isFormField()) {
					System.out.println("Inside the isFormField");
					String name = item.getFieldName();
					String value = item.getString("utf-8");
					System.out.println("name : " + name);
					System.out.println("value : " + value);

					// A component form field overrides the module taken from the query string.
					if(name.equals("component")){
						module = value;
					}

					else if(!name.equals("att_desc")) {
						// vec and vecPath are URL-decoded and split on ##scp## to restore earlier
						// attachment names and paths. The att_desc field is ignored.
						if(name.equals("vec")){
							String vec = URLDecoder.decode(value,"UTF-8");
							System.out.println("vec value b4 split : "+ vec);
							files = strUtil.makeVectorUsingSplit(vec,"##scp##");
							
						
							
						} else if(name.equals("vecPath")){
							String vecPath = URLDecoder.decode(value,"UTF-8");
							System.out.println("vecPath value b4 split : "+ vecPath);
							filePaths = strUtil.makeVectorUsingSplit(vecPath,"##scp##");
						} else if (name.equals("formName")) {
							formName = value;
						}
					}
				}
				System.out.println("-----------end1-------------");
			}

			// Authorization is checked again with the module from the form. A failure throws, the
			// outer catch writes the alert, and no file is stored.
			isSecure = false;
			propMap = new java.util.HashMap();
			propMap.put("component", new String []{module});
			isSecure = com.calvodex.supportcenter.security.SecurityUtil.getInstance().isPageAuthorized(request,propMap);
			if (!isSecure) {
				throw new java.io.IOException("Not authorized for component: " + module); //No I18N
			}

			// count advances for every item, form fields included, so it is the item's 1-based
			// position in the multipart list, not a count of files. The script replaces the first
			// upload slot when it is 1 and adds a new slot when it is above 1.
			int count = 0;
			while (iter2.hasNext()) {
				count++;
				System.out.println("-----------start2-------------");
				FileItem item = (FileItem) iter2.next();

				if (!item.isFormField()) {
					System.out.println("Inside NOT the isFormField");
					try
					{
						String fieldName = item.getFieldName();
						// getName drops folders using the server's separator. On a system whose
						// separator is a slash, backslashes from a Windows client path survive
						// this step, hence the next step.
						fileName = new File(item.getName()).getName();
						// strip any client-side Windows path
						if (fileName.indexOf("\\") >= 0) {
							int idx = fileName.lastIndexOf("\\"); 
							fileName = fileName.substring(idx + 1, fileName.length());
						}
						String contentType = item.getContentType();
						boolean isInMemory = item.isInMemory();
						boolean fileAdded = false;
						// item.getSize Returns the size of the file item in Bytes.
						sizeInBytes =  item.getSize() + "";//file size will get in bytes.

						sizeOfFile = new Long(sizeInBytes).longValue();

						// The comparison is strict, so a file of exactly the limit is rejected;
						// with the default, 10485760 bytes fails and 10485759 bytes passes.
						if(sizeOfFile < maxSize){
							limitExceeded = false;
							String userID1 =session.getAttribute("userID").toString();
							String filePath1 = "Attachments"+filSep+module+filSep+userID1;
							System.out.println("filePath1::::::"+filePath1);
							System.out.println("fileName::::::"+fileName);
							// Checks the final target, built from the form's module and the file
							// name, before any folder is created or written.
							if (!isInsideAttachments(new File(filePath1 + filSep + fileName))) {
								throw new java.io.IOException("Attachment path outside the Attachments folder: " + filePath1); //No I18N
							}
							File mkdir = new File(filePath1);
							// mkdirs creates the module and user folders on first use; write then
							// stores the item's content at the target path.
							mkdir.mkdirs();
							filePath = filePath1 + filSep+ fileName;
							File uploadedFile = new File(filePath);
							item.write(uploadedFile);
							if(fileName != null && !fileName.equals("")) {
								files.addElement(fileName);
								filePaths.addElement(filePath);
							}
							fileAdded = true;
						}
						else {
							System.out.println("File size is large, so not adding the file");
							totSize = (int)sizeOfFile;
						}

						// URL encoding turns quotes and backslashes into percent escapes, so the
						// path can be printed inside a single-quoted script string.
						filePath = URLEncoder.encode(filePath, "UTF-8");
						System.out.println("filePath::::::"+filePath);
						// The encode/decode round trip gives back the same name; only the quote
						// and percent escaping changes it, e.g. O'Neil%.txt becomes O\'Neil\%.txt
						// for the single-quoted script strings.
						fileName = URLEncoder.encode(fileName, "UTF-8");
						fileName = URLDecoder.decode(fileName, "UTF-8");
						fileName = fileName.replaceAll("'","\\\\'");
						fileName = fileName.replaceAll("%","\\\\%");
						
      // formName and module go through jsEscape. fileAdded picks the branch: success appends name,
      // path and size to the attach, attPath and attSize fields of the form (AttForm for
      // Solutions, otherwise NotifyForm), joined by ##scp##. Failure alerts the hidden limit
      // message and removes the current slot.
      out.write("\n\n\t\t\t<script>\n\t\t\t \n\t\t\t\tvar formName = '");
      out.print(jsEscape(formName));
      out.write("', module=\"");
      out.print(jsEscape(module));
      out.write("\",fileAdded = '");
      out.print(fileAdded);
      out.write("';\n\t\t\t\tvar mainDiv =  parent.jQuery('#uploadAtt');\n\t\t\t\tvar divNumberDiv = parent.jQuery(\"#divNumber\");\n\t\t\t\tif(fileAdded == 'true') {\n\t\t\t\t\tvar nForm = parent.document.NotifyForm;\n\t\t\t\t\tif(module == 'Solutions') {\n\t\t\t\t\t\tnForm = parent.document.AttForm;\n\t\t\t\t\t}\n\t\t\t\t\tvar attachName = nForm.attach.value;\n\t\t\t\t\tvar attPath = nForm.attPath.value;\n\t\t\t\t\tvar attSize = nForm.attSize.value;\n\t\t\t\t\tif(attachName != null && attachName != \"\")\n\t\t\t\t\t{\n\t\t\t\t\t\tattachName = attachName + \"##scp##\" + '");
      out.print(fileName);
      out.write("'; //No I18N\n\t\t\t\t\t\tattPath = attPath + \"##scp##\" + '");
      out.print(filePath);
      out.write("';//No I18N \n\t\t\t\t\t\tattPath = unescape(attPath);\n\t\t\t\t\t\tattSize = attSize + \"##scp##\" + '");
      out.print(sizeOfFile);
      out.write("'; //No I18N\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\tattachName = '");
      out.print(fileName);
      out.write("';\n\t\t\t\t\t\tattPath = '");
      out.print(filePath);
      out.write("';\n\t\t\t\t\t\tattSize = '");
      out.print(sizeOfFile);
      out.write("';\n\t\t\t\t\t}\n\n\t\t\t\t\tnForm.attach.value = attachName;\n\t\t\t\t\tnForm.attPath.value = attPath;\n\t\t\t\t\tnForm.attSize.value = attSize;\n\n\t\t\t\t\tvar divNumber = divNumberDiv.val();\n\t\t\t\t\tif (");
      // Printed as a bare number, so the browser's comparison works on the server-side item
      // position.
      out.print(count);
      out.write(" > 1) { \n\t\t\t\t\t\tdivNumber++;\n\t\t\t\t\t}\n\n\t\t\t\t\tdivNumberDiv.val(divNumber);\n\t\t\t\t\tvar divId = \"upload_element_\"+divNumber; //No I18N\n\t\t\t\t\tvar divName = \"filename_\"+divNumber; //No I18N\n\n\t\t\t\t\tvar tmp = '<nobr> <img border=\"0\" align=\"absmiddle\" class=\"scpicon107 floatLeft\" src=\"images/spacer.gif\"> <span id=\"'+divName+'\" class=\"floatLeft\">' + parent.jQuery('<div/>').text('");
      out.print(fileName);
      out.write("').html() + '</span><a href=\"javascript:void(0);\" onclick=\"removeUploadedFile('+divNumber+');\" class=\"twitterkeyword\" ><img border=\"0\" src=\"images/spacer.gif\"></a></nobr>'; //No I18N\n \n\t\t\t\t\tif (");
      out.print(count);
      out.write(" == 1) {\n\t\t\t\t\t\tmainDiv.find('#'+divId).html(tmp);\n\t\t\t\t\t}\n\t\t\t\t\telse\n\t\t\t\t\t{\n\t\t\t\t\t\ttmp = '<div class=\"requesttags mb5 mr8 ml0\" id=\"'+divId+'\"' + tmp + '</div>' ; //No I18N\n\t\t\t\t\t\tvar div_size = parent.jQuery('#uploadAtt div:last').length;\n\t\t\t\t\t\tif(div_size == 1) {\n\t\t\t\t\t\t\tparent.jQuery('#uploadAtt div:last').after(tmp); \t\n\t\t\t\t\t\t} \n\t\t\t\t\t\telse {\n\t\t\t\t\t\t\tmainDiv.append(tmp);\t\t\n\t\t\t\t\t\t}\t\n\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\telse {\n\t\t\t\t\tvar divNumber = divNumberDiv.val();\n\t\t\t\t\tconsole.log(divNumber);\n\t\t\t\t\tvar divId = mainDiv.find(\"#upload_element_\"+divNumber); //No I18N\n\t\t\t\t\tconsole.log(divId);\n\t\t\t\t\tif (");
      out.print(count);
      out.write(" > 1) {\n\t\t\t\t\t\tdivNumber++;\n\t\t\t\t\t}\n\t\t\t\t\tdivNumberDiv.val(divNumber);\n\t\t\t\t\talert(document.getElementById('attachErr').innerHTML); //No I18N\n\t\t\t\t\tdivId.remove();\n\t\t\t\t}\n\n\n\t\t\t</script>\n\n\n\t\t\t\t\t");

					} 
					catch(Exception et){et.printStackTrace();
      out.write("\n\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\talert(\"not able to upload file\"); //No I18N\n\t\t\t\t\t\t</script>\t\n\t\t\t\t\t");
						}
				}
				System.out.println("-----------end2-------------");
			}
		} 
	}catch(Exception e){
		System.out.println("Exception in loading file");
		e.printStackTrace();
      out.write("\n\t\t<script>\n\t\t\talert(\"not able to upload file\"); //No I18N\n\t\t</script>\t\n\t");

	}
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed. Any other Throwable first discards the unsent buffered
      // output, then goes to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return after SKIP_PAGE, so the page context always
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
