/*
 * Serves an attachment popup page that uploads, lists and deletes a user's files under
 * Attachments/<component>/<userID>, and returns the final list to the opener window. Each request
 * first writes the HTML head with theme, locale and script links. It then handles one of three
 * cases: a first display, a multipart upload, or a Delete link for one listed entry. The attached
 * names and their paths travel between requests as "##scp##"-joined strings in hidden fields and
 * links. So each request rebuilds the parallel Vectors files and filePaths, changes them, and
 * writes them back out. The two tag pools made in _jspInit lend Struts MessageTag instances for
 * localized text, and _jspDestroy releases them.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.security.SecurityUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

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
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONObject;

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy when it
 * unloads the page, so the pool fields live across requests.
 */
public final class Attachment_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Holds the paths of the two included fragments; getDependants reports them to the container.
   */
  private static java.util.Vector dependants = new java.util.Vector(2);
  /**
   * Lends message tags that are given only a key; the writeMessage helpers use this pool.
   */
  private TagHandlerPool messageKeyTagPool;
  /**
   * Lends message tags that also take arg0; the two inline blocks use it to put maxMbSize into the
   * description and limit messages.
   */
  private TagHandlerPool messageKeyArg0TagPool;

  static {
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/common/HTMLDoctype.jspf");
  }

  @Override
public java.util.Map<String, Long> getDependants() {
    // Maps each fragment path to -1L; if two paths were equal the first one would be kept, and a
    // null vector gives a null map.
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Both pools must exist before _jspService runs, because every message tag is taken from one of
   * them.
   */
  public void _jspInit() {
    messageKeyTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    messageKeyArg0TagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    messageKeyTagPool.release();
    messageKeyArg0TagPool.release();
  }

  @Override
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
      // Asks for a session-enabled page context with an 8192-character auto-flushing buffer; the
      // catch block clears this buffer before the error page is handled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A request attribute named fromPage chooses which meta tag goes into the head.
      if(request.getAttribute("fromPage")!=null){
	out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else {
	out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      SDResourceBundle bundl_scp = null;
      bundl_scp = new SDResourceBundle(request);
      out.write('\n');

	String buildNum = SDDataManager.getInstance().getBuildNumber(); 
	SDAuthorizationUtil sdauth = SDAuthorizationUtil.getInstance();
	
      out.write('\n');

	// A Requester with a portal ID gets a per-portal theme and the grey image sheet, and everyone
	// else keeps the default sheets; for example, portal ID 3 gives /custom/style/themes_3.css.
	String sdUserType = (String)session.getAttribute("userType");
	  String defaultThemeLink = "/style/default-theme.css";
	  String scpimagesLink = "/style/scpimages.css";
	  Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	  JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	  if("Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	  }
	  ServiceDeskUtil.getInstance().getDidNumber();
	  
      out.write("\n<script>var scp_obj = ");
      // Prints the JSON object straight into a script block so page scripts can read it as
      // scp_obj.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      // The build number goes onto each stylesheet and script URL as a query string, so a new
      // build gives new URLs.
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

  boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
  Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
  String cssLink = "/style/style.css"; 
  // A Chinese locale switches to the zh stylesheet; any other language keeps style.css.
  if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
  	cssLink = "/style/style_zh.css";
  }
  request.setAttribute("CSS_SET","true");
  
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The inline script gives htmlArea, isFusion and include_config defaults only when they are
      // not already defined, then loads the shared scripts for this context path and locale.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      // Each writeMessage helper returns true when its tag asks to skip the rest of the page; the
      // service method then returns at once without writing more.
      if( writeMessageTitle(_jspx_page_context)) { return; }
      // validateAttach blocks a submit with an empty path or one that ends in "/", and copies the
      // chosen path into the hidden filename field; closeAttachment hands the results to
      // assignVal1 in the opener and closes the popup.
      out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\nfunction closeAttachment(formVal,val,vv,size,module,val1)\n{\n\ttop.window.opener.assignVal1(formVal,val,unescape(vv),size,module,val1);\n\twindow.close();\n}\n\nfunction validateAttach()\n{\n\tvar str=document.form1.filePath.value;\n\tif((str==\"\")||(str.charAt(str.length-1)==\"/\"))\n\t{\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\tdocument.form1.filename.value=str;\n\t}\n\treturn true;\n}\n\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n");


// Sets UTF-8 before any parameter is read, so body parameters decode as UTF-8.
request.setCharacterEncoding("UTF-8");
// A session without a userID makes this throw a NullPointerException, which goes to the page's
// error handling in the catch block.
String userID= ((Long)request.getSession().getAttribute("userID")).toString();

String formName = request.getParameter("formName");
System.out.println("formName "+formName);
String firstTime=request.getParameter("firstTime");
System.out.println("firstTime "+firstTime);
String ffile=request.getParameter("ffile");
System.out.println("ffile "+ffile);
String module=request.getParameter("component");
String theSubmit=request.getParameter("theSubmit");
String path = request.getParameter("path");
Vector files=new Vector();
Vector filePaths=new Vector();
StringUtil strUtil = new StringUtil();
int BUF_LEN=1024;
String sizeInBytes=null;
// Wraps the component in a one-element String array, in the same shape as a request parameter map,
// and asks SecurityUtil whether the page is authorized for it.
boolean isSecure = false;
HashMap propMap = new HashMap();
propMap.put("component",new String[]{module});
isSecure = SecurityUtil.getInstance().isPageAuthorized(request,propMap);

// A missing firstTime becomes "no", and that is what lets the upload branch run. When firstTime is
// present with a non-blank ffile, ffile and path are read again from the raw query string by
// position, as the fifth and sixth name=value pairs, then URL-decoded with '+' turned into spaces.
// These values are only right if the caller puts those pairs in that order.
if(firstTime==null)
	firstTime="no";
else if(ffile!=null && !"".equals(ffile.trim())){
	ffile = URLDecoder.decode(request.getQueryString().split("&")[4].split("=")[1],"UTF-8");
	ffile = ffile.replace('+',' ');
	path = URLDecoder.decode(request.getQueryString().split("&")[5].split("=")[1],"UTF-8");
	path = path.replace('+',' ');

}

// The Delete links built further down always send theSubmit, fileNo, ffile and path in that order,
// so pairs at index 2 and 3 hold the URL-encoded ffile and path. One decode gives back the
// "##scp##"-joined lists.
if("Delete".equals(theSubmit))
{
	ffile = URLDecoder.decode(request.getQueryString().split("&")[2].split("=")[1],"UTF-8");
	path = URLDecoder.decode(request.getQueryString().split("&")[3].split("=")[1],"UTF-8");
	files=strUtil.makeVectorUsingSplit(ffile,"##scp##");
	filePaths=strUtil.makeVectorUsingSplit(path,"##scp##");
}

	// Whenever ffile is given, the name list is rebuilt from it, and this also runs after the
	// Delete case.
	if(ffile!=null)
	{
		files=strUtil.makeVectorUsingSplit(ffile,"##scp##");
	}
		System.out.println("ffile checking : "+ffile);
		System.out.println("files  checking: "+files);
	if (path!=null)
		filePaths=strUtil.makeVectorUsingSplit(path,"##scp##");

	String filSep = System.getProperty("file.separator");
	String fileName=null,filestring=null;
	// The default target is the user's directory, relative to the process working directory and
	// ending in a separator; a successful upload later replaces it with a full file path.
	String filePath = "Attachments"+filSep+module+filSep+userID+filSep;


String attFlag=request.getParameter("attFlag");
// The default limit is 10 MB, which is 10485760 bytes. A configured value in MB overrides it; for
// example, "5" gives 5242880. Values above 2047 do not fit in the int product.
int maxSize = 10 * 1024 * 1024;
int totSize = 0;
boolean fileRejected = false;

String maxMbSize = ServiceDeskUtil.getInstance().getOutgoingFileAttachmentSize();		// configured upload limit in MB
if(maxMbSize != null)
{
	maxSize = Integer.parseInt(maxMbSize);
	maxSize =  maxSize * 1024 *1024;
}	
if(attFlag==null)
	attFlag="no";

// With theSubmit defaulting to AttachFile, any request that has no firstTime and is not a Delete
// runs the upload branch.
if(theSubmit==null)
	theSubmit="AttachFile";
	
if(theSubmit.equals("AttachFile") && firstTime.equals("no"))
{
	System.out.println("Inside the AttachFile section....");
	String contentType = request.getContentType();
	
	String contentChar = request.getCharacterEncoding();
	request.setCharacterEncoding("UTF-8");
	// Only a multipart body is parsed; any other POST or GET leaves the lists as they were built
	// from the parameters.
	boolean isMultipart = ServletFileUpload.isMultipartContent(request);
	System.out.println("before isMultipart");
	boolean limitExceeded = true;
	if (isMultipart) {
		System.out.println("Multipart is true");
		FileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload(factory);
		// Commons FileUpload with the default DiskFileItemFactory reads every part; small parts
		// stay in memory and larger ones go to temporary files.
		List items = upload.parseRequest(request);
		// Process the uploaded items
		Iterator iter1 = items.iterator();
		// Two iterators over the same list let the first pass read every form field, such as
		// component, vec, vecPath and formName. The second pass then writes files using those
		// values, whatever order the parts arrived in.
		Iterator iter2 = items.iterator();
	
		System.out.println("before the while loop.");
		while (iter1.hasNext()) {
			System.out.println("-----------start1-------------");
			FileItem item = (FileItem) iter1.next();
	
	
			if (item.isFormField()) {
				System.out.println("Inside the isFormField");
				String name = item.getFieldName();
				String value = item.getString("utf-8");
				System.out.println("name : "+name);
				System.out.println("value : "+value);	

				if (name.equals("component")) {
					module = value;
				}
				else if(name.equals("att_desc"))
				{
					// the description is not used here
				}
				else if(name.equals("vec"))
				{
					// vec and vecPath were URL-encoded when the form was written, so decoding
					// gives back the "##scp##"-joined strings; these replace the lists, and new
					// uploads are then appended to them.
					String vec = java.net.URLDecoder.decode(value,"UTF-8");
					System.out.println("vec value b4 split : "+vec);
					files = strUtil.makeVectorUsingSplit(vec,"##scp##");
				}
				else if(name.equals("vecPath"))
				{
					String vecPath = java.net.URLDecoder.decode(value,"UTF-8");
					System.out.println("vecPath value b4 split : "+vecPath);
					filePaths = strUtil.makeVectorUsingSplit(vecPath,"##scp##");
				}
				else if (name.equals("formName")) {
					formName=value;
				}
			}
			System.out.println("-----------end1-------------");
		}
		while (iter2.hasNext()) {
			System.out.println("-----------start2-------------");
			FileItem item = (FileItem) iter2.next();
	
			if (!item.isFormField()) {
				System.out.println("Inside NOT the isFormField");
				try{
					String fileName1 = item.getFieldName();
					// getName drops any directory part using the server's separator, and the
					// backslash step also drops a Windows-style client path; for example,
					// "C:\docs\a.txt" becomes "a.txt".
					fileName = new File(item.getName()).getName();
					if(fileName.indexOf("\\")>=0)
					{
						int idx = fileName.lastIndexOf("\\");
						fileName = fileName.substring(idx+1,fileName.length());
					}
					String contentType1 = item.getContentType();
					boolean isInMemory = item.isInMemory();
					sizeInBytes = item.getSize()+"";
					long sizeOfFile = new Long(sizeInBytes).longValue();
					// A file is accepted only when it is strictly smaller than maxSize. A rejected
					// file puts its size into totSize and sets fileRejected, so the limit message
					// shows and the trimming step further down is skipped.
					if(sizeOfFile < maxSize)
					{
						limitExceeded = false;
						String userID1= session.getAttribute("userID").toString();
						String filePath1 = "Attachments"+filSep+module+filSep+userID1;
						System.out.println("filePath1::::::"+filePath1);
						// The canonical target must lie inside Attachments; otherwise the
						// IOException is caught below and this part is skipped without being
						// written.
						if(!isInsideAttachments(new File(filePath1+filSep+fileName)))
						{
							throw new IOException("Invalid attachment path : "+filePath1);
						}
						File mkdir = new File(filePath1);
	
						mkdir.mkdirs();
						// filePath now holds the full path of the uploaded file rather than the
						// directory, and the later cleanup and Delete checks use this value.
						filePath = filePath1+filSep+fileName;
						File uploadedFile = new File(filePath);
						item.write(uploadedFile);
						// The name and its path are added together, which keeps index i of files
						// and filePaths pointing at the same attachment.
						if(fileName != null && !fileName.equals(""))
						{
							files.addElement(fileName);
							filePaths.addElement(filePath);
						}
					}
					else
					{
						totSize=(int)sizeOfFile;				
						fileRejected = true;

					}
						
				}
				catch(Exception et){
					et.printStackTrace();
				}
			}
			System.out.println("-----------end2-------------");
		}
	}
}
System.out.println("files : "+files);
System.out.println("file size "+files.size());
System.out.println("filePaths "+filePaths);
System.out.println("filePath "+filePath);
// A present but blank ffile, with both lists empty, deletes every entry in the directory that
// filePath names. listFiles gives null when that path is not a directory, and then nothing is
// deleted.
if(ffile!=null && "".equals(ffile.trim()) && files.size()==0 && filePaths.size()==0 && filePath!=null){
	
	File ff = new File(filePath);
	File f[] = isInsideAttachments(ff) ? ff.listFiles() : null;
	if(f!=null && f.length >0){
		for(int i =0;i<f.length;i++){
			File ft = f[i];
			ft.delete();	
		}
	}
}

// fileNo selects the entry in both lists. Non-numeric input throws NumberFormatException and an
// index out of range throws ArrayIndexOutOfBoundsException, and both go to the catch block.
if(theSubmit.equals("Delete"))
{
	
	int fileNo = Integer.parseInt(request.getParameter("fileNo"));
	String fileToDelete = (String) files.elementAt(fileNo);
	String filePathToDelete = (String) filePaths.elementAt(fileNo);
	File ff = new File(filePathToDelete);
	// The file is deleted only when it lies inside Attachments and under the current filePath
	// directory; the list entries are removed either way.
	if(isInsideAttachments(ff) && ff.getCanonicalPath().startsWith(new File(filePath).getCanonicalPath()+File.separator))
	{
		ff.delete();
	}
	files.removeElementAt(fileNo);
	filePaths.removeElementAt(fileNo);
}

int size = files.size();
Vector attSize = new Vector();

if(size>0)
{
	for(int i=0;i<size;i++)
	{
		// Stored paths are relative, so they are resolved against user.dir. File.length gives 0
		// for a missing file, and totSize starts at 0 or at the size of a rejected upload.
		File fl = new File(System.getProperty("user.dir")+File.separator+filePaths.get(i).toString());
		totSize = (int)(totSize+fl.length());
		attSize.add(String.valueOf(fl.length()));
		if(fl.length()==0)
		{
		}		
	}
	// When the total reaches the limit and nothing was rejected in this request, the last entry,
	// the newest upload, is deleted and removed. For example, with a 10 MB limit, 6 MB already
	// attached and a new 5 MB file, the total is 11 MB and the 5 MB file is dropped.
	if(totSize>=maxSize && !fileRejected)
	{
		String filePathToDelete = (String) filePaths.elementAt(size-1);
		
		File ff = new File(filePathToDelete);
		if(isInsideAttachments(ff))
		{
			ff.delete();
		}
		files.removeElementAt(size-1);
		filePaths.removeElementAt(size-1);
	}
}

// size is read again after the possible trimming. attach and temp feed the hidden fields and
// Delete links, attSizeStr goes to the opener, and attWithCommas is the comma-joined name list.
size = files.size();
String attach=strUtil.makeSeparatedString(files,"##scp##");
String temp=strUtil.makeSeparatedString(filePaths,"##scp##");
String attSizeStr = strUtil.makeSeparatedString(attSize,"##scp##");
String attWithCommas=strUtil.makeSeparatedString(files,",");

System.out.println("attach : "+attach);
System.out.println("temp : "+temp);
System.out.println("attSizeStr : "+attSizeStr);
System.out.println("attWithCommas : "+attWithCommas);

      out.write("\n\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"10\" cellspacing=\"0\">\n  <tr> \n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\"> \n          <td align=\"left\" valign=\"middle\" class=\"captionTitleTxt bbot\">");
      if( writeMessageTableHead(_jspx_page_context)) { return; }
      out.write(" </td>\n        </tr>\n        <tr> \n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" class=\"marginTopTen\">\n              \n              <tr> \n                <td height=\"10\" colspan=\"2\" class=\"fontBlack\"> &nbsp;&nbsp;&nbsp;");
      {
                // Written inline instead of through a helper because it passes maxMbSize as arg0.
                org.apache.struts.taglib.bean.MessageTag _jspx_th_message_5 = (org.apache.struts.taglib.bean.MessageTag) messageKeyArg0TagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
                _jspx_th_message_5.setPageContext(_jspx_page_context);
                _jspx_th_message_5.setParent(null);
                _jspx_th_message_5.setKey("sdp.common.attach.des");
                _jspx_th_message_5.setArg0(maxMbSize);
                _jspx_th_message_5.doStartTag();
                if (_jspx_th_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                }
                messageKeyArg0TagPool.reuse(_jspx_th_message_5);
            }
      out.write("\n\t\t</td>\n\t</tr>\n\t\t\t  ");

			  // totSize is not reset after trimming, so this message shows both for a rejected
			  // upload and for a total that reached the limit.
			  if(totSize >= maxSize )
			  {
			  


      out.write("\n              <tr> \n                <td height=\"10\" colspan=\"2\" class=\"fontBlack\">\n        \t  <span class=\"redTxt\"><b>&nbsp;&nbsp;&nbsp;");
      {
                org.apache.struts.taglib.bean.MessageTag _jspx_th_message_6 = (org.apache.struts.taglib.bean.MessageTag) messageKeyArg0TagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
                _jspx_th_message_6.setPageContext(_jspx_page_context);
                _jspx_th_message_6.setParent(null);
                _jspx_th_message_6.setKey("sdp.common.attach.limitErr");
                _jspx_th_message_6.setArg0(maxMbSize);
                _jspx_th_message_6.doStartTag();
                if (_jspx_th_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                }
                messageKeyArg0TagPool.reuse(_jspx_th_message_6);
            }
      out.write("</b></span>\n\t\t\t\t</td>\n              </tr>\n\t\t\t  ");
 }
      // The form posts back to this page with the component in the URL. The first block of hidden
      // fields sits inside an HTML comment, so the browser only submits the block written after
      // the encoding step.
      out.write("\n\t\t\t  <form name=\"form1\" ENCTYPE=\"multipart/form-data\" action=\"Attachment.jsp?component=");
      out.print(org.apache.struts.util.ResponseUtils.filter(module));
      out.write("\" method=post onSubmit=\"return validateAttach()\">\n              <!--tr> \n                <td width=\"10%\" nowrap class=\"fontBlackBold\">&nbsp;&nbsp;&nbsp;File :</td>\n                <td width=\"0\"> <input name=\"filePath\" type=\"file\" class=\"formStyle\" size=\"60\" style=\"width:auto\"></td>\n\t\t\t\t<input type=\"hidden\" name=\"filename\">\n      \t\t\t<input type=\"hidden\" name=\"vecPath\" value=\"");
      out.print(temp);
      out.write("\">\n      \t\t\t<input type=\"hidden\" name=\"vec\" value=\"");
      out.print(attach);
      out.write("\">\n      \t\t\t<input type=\"hidden\" name=\"theSubmit\" value=\"AttachFile\">\n\t\t\t\t<input type=\"hidden\" name=\"formName\" value=\"");
      out.print(org.apache.struts.util.ResponseUtils.filter(formName));
      out.write("\">\n              </tr>\n              <tr> \n                <td height=\"10\" nowrap class=\"fontBlackBold\">&nbsp;</td>\n                <td height=\"10\"> <input name=\"ATTACH\" type=\"submit\" class=\"formStylebutton\" value=\"Attach File\" style=\"width:80\" title=\"Attach File\"></td>\n              </tr-->\n                                        <tr> \n                                          <td align=\"left\" style=\"padding:0px;\"> \n                                              <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"nopadding\" >\n                                                <tr> \n                                                  <td nowrap>");
      if( writeMessageChoose(_jspx_page_context)) { return; }
      out.write(":</td>\n                                                  <td width=\"0\"> <input name=\"filePath\" type=\"file\" class=\"formStyle\" size=\"46\" style=\"width:auto;\">\n\t\t\t<input type=\"hidden\" name=\"filename\">\n\t\t\t");

			// URL-encoding here lets the lists survive the hidden fields and Delete links, where
			// they are decoded again; from here on temp and attach hold the encoded form.
			temp=java.net.URLEncoder.encode(temp,"UTF-8");
			attach =java.net.URLEncoder.encode(attach,"UTF-8");
			System.out.println("<<< TEMP >>>"+temp);
			System.out.println("<<< ATTACH >>>"+attach);
			
      out.write("\n      \t\t\t<input type=\"hidden\" name=\"vecPath\" value=\"");
      out.print(temp);
      out.write("\">\n      \t\t\t<input type=\"hidden\" name=\"vec\" value=\"");
      out.print(attach);
      out.write("\">\n      \t\t\t<input type=\"hidden\" name=\"theSubmit\" value=\"AttachFile\">\n\t\t\t<input type=\"hidden\" name=\"formName\" value=\"");
      out.print(org.apache.struts.util.ResponseUtils.filter(formName));
      out.write("\">\n\t\t\t<input type=\"hidden\" name=\"component\" value=\"");
      out.print(org.apache.struts.util.ResponseUtils.filter(module));
      out.write("\">\n\t\t\t\t\t\t</td>\n                                                </tr>\n                                                <tr> \n                                                  <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" >&nbsp;</td>\n                                                  <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" ><input name=\"ATTACH\" type=\"submit\" class=\"formStylebutton\" value=\"");
      if( writeMessageAddAttach(_jspx_page_context)) { return; }
      out.write("\"  title=\"");
      if( writeMessageAddAttachTitle(_jspx_page_context)) { return; }
      out.write("\"></td>\n                                                </tr>\n                                              </table>\n                                            </td>\n                                        </tr>\n\t\t\t  </form>\n              <tr class=\"fontBlack\"> \n                <td height=\"120\" colspan=\"2\" align=\"left\" class=\"botborder\"> \n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                    <tr class=\"fontBlack\"> \n                      <td colspan=\"3\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      if( writeMessageAttachedList(_jspx_page_context)) { return; }
      out.write("\n                      </td>\n                    </tr>\n\t\t\t\t\t");
 // rs would count entries that get no row, but File.length never returns a negative value, so
 // every entry gets a row.
 int rs = 0;
						if(size > 0){
	
							for(int i=0;i<size;i++)
							{
								File fl = new File(filePaths.elementAt(i).toString());
								System.out.println("attach b4 empty replace : "+attach);
								
								System.out.println("attach after empty replace : "+attach);
								// The pair order here must match the positions read by the Delete
								// branch: theSubmit, fileNo, ffile, path.
								String link="Attachment.jsp?theSubmit=Delete&fileNo="+i+"&ffile="+attach+"&path="+temp+"&formName="+formName+"&component="+module;
								if(fl.length() >= 0)
								{
								// The returned Hashtable holds "size" and "units" for the byte
								// count, which are printed side by side.
								java.util.Hashtable has=AttachmentUtil.getInstance().getFormattedAttachmentSize(request , fl.length());
			
      out.write("\n\t\t\t\t\t\t\t\t\t<tr class=\"fontBlack\"> \n\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlackBold\">");
      // filter HTML-escapes the file name before it goes into the table cell.
      out.print(org.apache.struts.util.ResponseUtils.filter(String.valueOf(files.elementAt(i))));
      out.write("</td>\n\t\t\t\t\t\t\t\t\t<td width=\"20%\">");
      out.print(has.get("size"));
      out.write("&nbsp;&nbsp;");
      out.print(has.get("units"));
      out.write("</td>\n\t\t\t\t\t\t\t\t\t<td width=\"10%\"><a href=\"");
      out.print(org.apache.struts.util.ResponseUtils.filter(link));
      out.write("\"><img src=\"/images/deleteMail.gif\" width=\"16\" height=\"16\" border=0 title=\"");
      if( writeMessageDelete(_jspx_page_context)) { return; }
      out.write("\"></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t");
 } else {
								rs++;
							}

						}
						size = size - rs;

} else if( size == 0 ) { 
      out.write("\n                    <tr class=\"fontBlack\"> \n                      <td nowrap=\"nowrap\" class=\"fontBlack\">");
      if( writeMessageNoData(_jspx_page_context)) { return; }
      out.write("</td>\n                      <td width=\"20%\">&nbsp;</td>\n                      <td width=\"10%\">&nbsp;</td>\n                    </tr>\n\t\t\t\t\t");
 } 
      out.write("\n                  </table>\n                </td>\n              </tr>\n\t\t\t  <form name=\"done\" action=\"AttachmentBase.html\" method=post>\n\t\t\t");


	// attach is decoded back to its "##scp##" form. Then every ' and % gets a backslash so the
	// names can sit inside a single-quoted JavaScript argument; for example, O'Neil.txt becomes
	// O\'Neil.txt. A decode failure sets isProper to false, and the Finish button is not written.
	String att1 ="";
	String att2 ="";
	boolean isProper = true;
	try{
		System.out.println("attach bb4 : "+attach);
		String a1 =java.net.URLDecoder.decode(attach,"UTF-8");
		System.out.println("a1 : "+ a1);

		att1 =a1.replaceAll("'","\\\\'");
		att1 =att1.replaceAll("%","\\\\%");

		
	
		System.out.println("att1 : "+ att1);
		
		System.out.println("attWithCommas bb4 : "+ attWithCommas);
		String a2 = attWithCommas;
		System.out.println("a2 : "+ a2);
	
		att2 =a2.replaceAll("'","\\\\'");
		att2 =att2.replaceAll("%","\\\\%");
	
		
		System.out.println("att2 : "+ att2);
		
	}
	catch(Exception etn){
		System.out.println("Some special chars not allowed in attachments.");
		etn.printStackTrace();
		isProper = false;
	}
	
	// The Finish button passes formName and module through XSSEncoder for JavaScript. temp stays
	// URL-encoded here, and closeAttachment unescapes it.
	if(isProper){

      out.write("\n\n              <tr> \n                <td colspan=\"2\" align=\"center\">\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t    <tr height=\"8\"> \n                      <td><input name=\"DONE\" type=\"button\" class=\"formStylebutton\" value=\"");
      if( writeMessageFinish(_jspx_page_context)) { return; }
      out.write("\"  title=\"");
      if( writeMessageFinishTitle(_jspx_page_context)) { return; }
      out.write("\" onClick=\"closeAttachment('");
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(formName));
      out.write("','");
      out.print(att1);
      out.write("','");
      out.print(temp);
      out.write("','");
      out.print(attSizeStr);
      out.write("','");
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(module));
      out.write("','");
      out.print(att2);
      out.write("')\"></td>\n                    </tr>\n                  </table>\n                </td>\n              </tr>\n\t\t");
	}
			
      out.write("\n\t\t\t  </form>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Canonical paths resolve "." and ".." segments and symbolic links before the prefix test.
   * Requiring the base plus a separator means Attachments itself and a sibling such as
   * AttachmentsX both fail, and the base is relative to the working directory.
   */
  private static boolean isInsideAttachments(File file) throws IOException {
    String base = new File("Attachments").getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * Takes a key-only message tag from the pool, sets the title key, and returns the tag for reuse
   * unless doEndTag asks to skip the page. In that case it returns true and does not reuse the
   * tag.
   */
  private boolean writeMessageTitle(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_1 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_1.setPageContext(_jspx_page_context);
    _jspx_th_message_1.setParent(null);
    _jspx_th_message_1.setKey("sdp.common.attach.title");
    int _jspx_eval_message_1 = _jspx_th_message_1.doStartTag();
    if (_jspx_th_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_1);
    return false;
  }

  /**
   * Prints the caption at the top of the table in the same way, with the tableHead key.
   */
  private boolean writeMessageTableHead(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_2 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_2.setPageContext(_jspx_page_context);
    _jspx_th_message_2.setParent(null);
    _jspx_th_message_2.setKey("sdp.common.attach.tableHead");
    int _jspx_eval_message_2 = _jspx_th_message_2.doStartTag();
    if (_jspx_th_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_2);
    return false;
  }

  /**
   * Prints the label in front of the file input.
   */
  private boolean writeMessageChoose(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_3 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_3.setPageContext(_jspx_page_context);
    _jspx_th_message_3.setParent(null);
    _jspx_th_message_3.setKey("sdp.common.attach.choose");
    int _jspx_eval_message_3 = _jspx_th_message_3.doStartTag();
    if (_jspx_th_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_3);
    return false;
  }

  /**
   * Supplies the value of the upload submit button.
   */
  private boolean writeMessageAddAttach(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_4 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_4.setPageContext(_jspx_page_context);
    _jspx_th_message_4.setParent(null);
    _jspx_th_message_4.setKey("sdp.common.attach.addAttach");
    int _jspx_eval_message_4 = _jspx_th_message_4.doStartTag();
    if (_jspx_th_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_4);
    return false;
  }

  /**
   * Supplies the tooltip of the upload submit button.
   */
  private boolean writeMessageAddAttachTitle(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_5 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_5.setPageContext(_jspx_page_context);
    _jspx_th_message_5.setParent(null);
    _jspx_th_message_5.setKey("sdp.common.attach.addAttachTitle");
    int _jspx_eval_message_5 = _jspx_th_message_5.doStartTag();
    if (_jspx_th_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_5);
    return false;
  }

  /**
   * Prints the heading above the list of attached files.
   */
  private boolean writeMessageAttachedList(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_6 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_6.setPageContext(_jspx_page_context);
    _jspx_th_message_6.setParent(null);
    _jspx_th_message_6.setKey("sdp.common.attach.attachedList");
    int _jspx_eval_message_6 = _jspx_th_message_6.doStartTag();
    if (_jspx_th_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_6);
    return false;
  }

  /**
   * Supplies the tooltip of each row's delete icon, so it runs once per listed file.
   */
  private boolean writeMessageDelete(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_7 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_7.setPageContext(_jspx_page_context);
    _jspx_th_message_7.setParent(null);
    _jspx_th_message_7.setKey("sdp.common.attach.delete");
    int _jspx_eval_message_7 = _jspx_th_message_7.doStartTag();
    if (_jspx_th_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_7);
    return false;
  }

  /**
   * Prints the row text shown when no file is attached.
   */
  private boolean writeMessageNoData(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_8 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_8.setPageContext(_jspx_page_context);
    _jspx_th_message_8.setParent(null);
    _jspx_th_message_8.setKey("sdp.common.attach.noData");
    int _jspx_eval_message_8 = _jspx_th_message_8.doStartTag();
    if (_jspx_th_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_8);
    return false;
  }

  /**
   * Supplies the label of the Finish button, which is only written when isProper is true.
   */
  private boolean writeMessageFinish(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_9 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_9.setPageContext(_jspx_page_context);
    _jspx_th_message_9.setParent(null);
    _jspx_th_message_9.setKey("sdp.common.attach.finish");
    int _jspx_eval_message_9 = _jspx_th_message_9.doStartTag();
    if (_jspx_th_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_9);
    return false;
  }

  /**
   * Supplies the tooltip of the Finish button, written just after its label.
   */
  private boolean writeMessageFinishTitle(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_10 = (org.apache.struts.taglib.bean.MessageTag) messageKeyTagPool.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_10.setPageContext(_jspx_page_context);
    _jspx_th_message_10.setParent(null);
    _jspx_th_message_10.setKey("sdp.common.attach.finishTitle");
    int _jspx_eval_message_10 = _jspx_th_message_10.doStartTag();
    if (_jspx_th_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    messageKeyTagPool.reuse(_jspx_th_message_10);
    return false;
  }
}
