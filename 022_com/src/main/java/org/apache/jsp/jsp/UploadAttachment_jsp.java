/*
 * Handles a multipart attachment upload for a module record and stores each accepted file under
 * Attachments/<module>/<userID>/, relative to the JVM working directory. _jspService reads the
 * session user and the module and id parameters, asks SecurityUtil whether the page is authorized,
 * and computes the size limit. It then writes a hidden limit-error div through a pooled Struts
 * message tag. Authorized multipart requests are parsed, each file part under the limit is written
 * to disk, and the names and sizes are recorded through AttachmentUtil. Script output then either
 * redirects the parent window or shows an alert.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.security.SecurityUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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

public final class UploadAttachment_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Never assigned in this class, so getDependants returns null.
   */
  private static java.util.Vector _jspx_dependants;

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;

  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Init acquires the tag pool that _jspService draws the bean:message tag from, and _jspDestroy
   * releases it, so the pool lives as long as the servlet instance.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
  }

  /**
   * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
   * Appending the separator means the target counts only if it lies strictly below the base: with
   * base /srv/Attachments, /srv/Attachments/Request/7/a.txt passes, while /srv/AttachmentsX/a.txt
   * and the base itself do not.
   */
  private static boolean isWithinDirectory(File baseDir, File target) throws java.io.IOException {
    String basePath = baseDir.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    return targetPath.startsWith(basePath + File.separator);
  }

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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n");

	request.setCharacterEncoding("UTF-8");
	Long userID = (Long)request.getSession().getAttribute("userID");
	// A session without a userID attribute makes this throw before any markup is written, and the
	// outer catch passes the error to handlePageException.
	String userIdStr = userID.toString();
	String module = request.getParameter("module");
	String id = request.getParameter("id");
	String sizeInBytes = null;
	Long createdTime = new Long(System.currentTimeMillis());
	boolean isFileUploaded = true;
	boolean isSecure = false;
	HashMap propMap = new HashMap();
	propMap.put("module", new String[]{module});
	// Authorization receives the module wrapped in a map of String arrays. A false result skips
	// the whole upload block and leaves only the hidden div in the response.
	isSecure = SecurityUtil.getInstance().isPageAuthorized(request, propMap);
	String filSep = System.getProperty("file.separator");
	String fileName = null;
	String filestring = null;
	String filePath = "Attachments"+filSep+module+filSep+userIdStr+filSep;
	request.getParameter("attFlag");
	long sizeOfFile = 0L;
	// default limit of 10 MB, overridden by the configured size in MB
	int maxSize = 10485760;
	int totSize = 0;
	String maxMbSize = ServiceDeskUtil.getInstance().getOutgoingFileAttachmentSize();
	// The configured value is in megabytes, so "5" gives 5 * 1024 * 1024 = 5242880 bytes. A
	// non-numeric value makes parseInt throw outside the inner try, which sends the error to the
	// page exception handler.
	if (maxMbSize != null) {
		maxSize = Integer.parseInt(maxMbSize);
		maxSize = maxSize * 1024 * 1024;
	}

      out.write("\n        <div class=\"hide\" id=\"attachErr\">");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent(null);
      _jspx_th_bean_message_0.setKey("sdp.common.attach.limitErr");
      // The message argument is the raw megabyte string, which is null when no limit is
      // configured.
      _jspx_th_bean_message_0.setArg0(maxMbSize);
      _jspx_th_bean_message_0.doStartTag();
      // Returning on SKIP_PAGE leaves the tag out of the pool; on the normal path, reuse hands it
      // back.
      if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
      out.write("</div>\n");

try{
	System.out.println("Inside the AttachFile section....");
	request.setCharacterEncoding("UTF-8");
	boolean isMultipart = ServletFileUpload.isMultipartContent(request);
	boolean limitExceeded = true;
	if (isMultipart && isSecure) {
		System.out.println("Multipart is true");
          	FileItemFactory factory = new DiskFileItemFactory();
          	ServletFileUpload upload = new ServletFileUpload(factory);
          	List items = upload.parseRequest(request);
          	Iterator iter2 = items.iterator();
		String attachments = "";
		String attachSize = "";
		// Form fields are skipped. Each file part has its own try, so a failure on one file writes
		// an alert and the loop moves on to the next part.
		while (iter2.hasNext()) {
			FileItem item = (FileItem) iter2.next();
			if (item.isFormField()) {		
		  		continue;
	                } 
			else {
				try{
				   	item.getFieldName();
				   	// getName drops any directory part the client sent that uses the server's
				   	// separator. The backslash step then strips Windows-style paths on other
				   	// platforms too, so "C:\docs\a.txt" becomes "a.txt".
				   	fileName = new File(item.getName()).getName();
                                   	if (fileName.indexOf("\\") >= 0) {
						int idx = fileName.lastIndexOf("\\");
                                  		fileName = fileName.substring(idx + 1, fileName.length());
                              	   	}
				   	item.getContentType();
				   	item.isInMemory();
				   	sizeInBytes = item.getSize() + "";
					sizeOfFile = new Long(sizeInBytes).longValue();
					// The comparison is strict, so a file of exactly maxSize bytes is rejected.
					if (sizeOfFile < maxSize) {
						limitExceeded = false;
						String filePath1 = "Attachments"+filSep+module+filSep+userIdStr;
				   		File mkdir = new File(filePath1);
						String targetPath = filePath1+filSep+fileName;
					   	File uploadedFile = new File(targetPath);
						// Containment is checked before mkdirs, so a rejected name creates no
						// directory. The IOException lands in this item's catch and produces the
						// alert.
						if (!isWithinDirectory(new File("Attachments"), uploadedFile)) {
							throw new java.io.IOException("Invalid attachment path"); //No I18N
						}
				   		mkdir.mkdirs();
						filePath = targetPath;
					   	item.write(uploadedFile);
						filePath = URLEncoder.encode(filePath, "UTF-8");
						System.out.println("filePath::::::"+filePath);
				   		// Names and sizes build up in two parallel strings joined by "##scp##".
				   		// For example, a.txt of 120 bytes followed by b.pdf of 4000 bytes gives
				   		// "a.txt##scp##b.pdf" and "120##scp##4000".
				   		if("".equals(attachments)){
							attachments = fileName;	
					   		attachSize = String.valueOf(sizeOfFile);
						}
						else{
							attachments = attachments+"##scp##"+fileName;	
							attachSize = attachSize+"##scp##"+String.valueOf(sizeOfFile);
				   		}
					}
					else{
						// One oversize part is enough to set isFileUploaded false for the whole
						// request.
						totSize = (int)sizeOfFile;	
						isFileUploaded = false;
					}
								   	
				}
				catch(Exception et){
					et.printStackTrace();
      out.write("\n\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\talert(\"not able to upload file\"); //No I18N\n\t\t\t\t\t\t</script>\t\n\t\t\t\t\t");

				}
			}
		}
		// If any part was oversize, nothing is recorded, including files already written to disk,
		// and the limit message from the hidden div is alerted instead. Otherwise addAttachments
		// runs, even with empty strings when no file part arrived. A missing or non-numeric id
		// makes new Long throw, and the outer catch turns that into an alert.
		if(isFileUploaded){
			AttachmentUtil.getInstance().addAttachments(attachments, attachSize, module, userID, new Long(id), createdTime);
			// Only the Request and Solutions modules redirect the parent window. For any other
			// module, the response ends with no script.
			if("Request".equals(module)){
      out.write("\n                        <script>\n                                var woid = '");
      out.print(id);
      out.write("';\n                                var hrefUrl = \"../WorkOrder.do?woMode=viewWO&woID=\"+woid;        \n                                parent.window.location.href = hrefUrl;\n                        </script>\n\t\t\t");

			}
			else if("Solutions".equals(module)){

      out.write("\n\t\t\t<script>\n\t\t\t\tvar solID = '");
      out.print(id);
      out.write("';\n                                var hrefUrl = \"../AddSolution.do?solID=\"+solID; //No I18N        \n\t\t\t\tparent.window.location.href = hrefUrl;\n\t\t\t</script>\n\t\t\t");

			}
		}
		else{
      out.write("\n                        <script>\n                                alert(document.getElementById('attachErr').innerHTML); //No I18N\n                        </script>\t\n                ");

		}
	}
}
catch(Exception e)
{
// Catches failures from parsing the request or recording the attachments, then logs them and
// writes an alert instead of rethrowing.
System.out.println("Exception in loading file");
e.printStackTrace();
      out.write("\n\t\t<script>\n\t\t\talert(\"not able to upload file\"); //No I18N\n\t\t</script>\t\n\t");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException passes silently. Anything else clears the buffered output and goes to
      // the page context's error handling, and the finally block always returns the page context
      // to the factory.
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
}
