/*
 * Handles image uploads for users and for the Building, Floor, Room and Employee modules, in two
 * modes chosen by the "type" parameter. With a type, it renders an attach-file dialog whose form
 * posts back here as multipart into a frame named after the module. Without one, it parses the
 * multipart body and saves the file under Attachments/<module>/<segment> once path and extension
 * checks pass. It then records the image through UpdateImage, and on success writes a script that
 * updates the parent page's image and closes the dialog. Values written into JavaScript and HTML
 * go through jsEscape and htmlEscape.
 */
package org.apache.jsp.common;

import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.File;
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

public final class ImageUpload_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Single include path, reported through getDependants as a map entry with value -1L.
   */
  private static java.util.Vector _jspx_includes;

  static {
    _jspx_includes = new java.util.Vector(1);
    _jspx_includes.add("/common/CheckLicense.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private static String jsEscape(String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : String.valueOf(s).toCharArray()) {
      if (Character.isLetterOrDigit(c) || c == ' ' || c == '/' || c == '.' || c == '_' || c == '-') sb.append(c);
      else sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  private static String htmlEscape(String s) {
    // The ampersand is replaced first so the entities added by later replacements are not escaped
    // again. For example <"x"> becomes &lt;&quot;x&quot;&gt;.
    return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Takes the text after the last dot, lower-cases it and accepts it only if an installed ImageIO
   * reader lists that suffix. For example "photo.PNG" checks "png". A null name or one without a
   * dot is rejected, and a name ending in a dot checks an empty suffix.
   */
  private static boolean isImageUpload(String name) {
    int dot = name == null ? -1 : name.lastIndexOf('.');
    return dot >= 0 && java.util.Arrays.asList(javax.imageio.ImageIO.getReaderFileSuffixes()).contains(name.substring(dot + 1).toLowerCase());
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
      response.setContentType("text/html");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n");
      out.write('\n');

	if (!HdServiceDeskUtil.getInstance().isITILEnabled()) {
		
      out.write("\n\tLicense not enabled for Problem Management ...\n\t");
return;
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 SDResourceBundle bnd = new SDResourceBundle(request); 
	// Missing parameters become the literal text "null", so the later equals calls on module and
	// id have a value to work on.
	String module = "null";
	if(request.getParameter("module") != null) 
			module = request.getParameter("module");
		        String id = "null";
			if(request.getParameter("ID") != null) 
				id = request.getParameter("ID");
	
	String description=null;
	boolean result =false;
	String type = request.getParameter("type");
	String imgType="User";
	if(module.equals("Building") || module.equals("Floor") || module.equals("Room") || module.equals("Employee"))
	   imgType=module;
	// No "type" parameter means this is the upload post; any value renders the dialog instead.
	if(type == null)
	{
	boolean isMultipart = ServletFileUpload.isMultipartContent(request);
                String fileName = null;
                String fileNameVasu = null;
                String sizeInBytes = null;
		String filePath=null;
                FileItem itemWrite=null;
		
                if ( isMultipart ) {
			try {	
				FileItemFactory factory = new DiskFileItemFactory();
                        	ServletFileUpload upload = new ServletFileUpload(factory);
				 // parseRequest throws when the whole request exceeds 1,000,000 bytes. The catch
				 // below only prints that error, and the page then falls through to writing the
				 // id.
				 upload.setSizeMax(1000000);
                        List items = upload.parseRequest(request);
				System.out.println("Request is "+ request);
        			System.out.println("Max size allowed .................");
        			Iterator iter = items.iterator();
        			System.out.println("iter::::::::::::::"+iter);
        			while (iter.hasNext()) 
				{
			   	 FileItem item = (FileItem) iter.next();
				   // Form fields can replace the module and id taken from the query string. The
				   // stored file name comes from the "vasuPath" field, reduced by File.getName to
				   // its last segment; for example "dir/sub/pic.png" gives "pic.png".
				   if (item.isFormField()) 
					{
	    					String name = item.getFieldName();
    	    					String value = item.getString();
						System.out.println("Inside my 2.1 >>>>> name, value " + name + "          " + value);
	    					if(name.equals("module")) 
							 module = value;
						if(name.equals("id")) 
						 id = value;
						// keep only the last path segment so the upload stays inside its folder
						if(name.equals("vasuPath")) 
						   fileNameVasu= new File(item.getString()).getName();
					
					} 
					else 
					{
						try {
							// If the body has several file parts, each one overwrites this, so
							// only the last part is written to disk.
							itemWrite = item;
							    String fieldName = item.getFieldName();
    							    // This name is computed from the browser's file name, but the
    							    // saved file is named from fileNameVasu.
    							    fileName = new File(item.getName()).getName();
    							    String contentType = item.getContentType();
    							    boolean isInMemory = item.isInMemory();
    							     sizeInBytes = item.getSize()+"";
							
							}
						catch(Exception ex) {
							ex.printStackTrace();
    					}
				}
                        }
				
			 String filSep = "/";
			 String userID = "3";
			 // The folder segment uses userID as it stands here, before it is reassigned below.
			 // For example module "Room" gives Attachments/Room/3, relative to the working
			 // directory.
			 filePath = "Attachments" + filSep + module + filSep + userID;
			 File mkdir = new File(filePath);
			 // The trailing separator stops a sibling such as "AttachmentsX" from passing the
			 // prefix test. A module like "../x" resolves outside Attachments and is rejected
			 // before any directory is created.
			 String attachmentsBase = new File("Attachments").getCanonicalPath() + File.separator;
			 if (!mkdir.getCanonicalPath().startsWith(attachmentsBase)) {
				throw new java.io.IOException("Invalid module for image upload: " + module);
			 }
                         mkdir.mkdirs();
			 
                         File uploadedFile = new File(filePath + filSep + fileNameVasu);
                         // The extension is checked before anything is written; a null
                         // fileNameVasu fails isImageUpload and raises the exception, which the
                         // catch below prints.
                         if (!isImageUpload(fileNameVasu))
                            throw new java.io.IOException("Unsupported image file: " + fileNameVasu);
                         itemWrite.write(uploadedFile);
			 // The record is keyed by the request id for the spatial and Employee modules, and by
			 // the session's userID for any other module.
			 if(module.equals("Building") || module.equals("Floor") || module.equals("Room") || module.equals("Employee"))
			   userID=id;
			 else
			   userID = session.getAttribute("userID").toString();
			System.out.println("userID:::::::::::::::"+userID);
			System.out.println("module::::::::::::::"+module);
			System.out.println("fileName:::::::::::::::"+fileNameVasu);
			System.out.println("filePath:::::::::::::::"+filePath);
			System.out.println("sizeInBytes:::::::::::::::"+sizeInBytes);
			result = FacilitiesSelectQueryUtil.getInstance().UpdateImage(fileNameVasu,sizeInBytes,module,userID,request);
			   if(result){
				String imgdir="";
				// Picks the public folder the browser loads the image from. A module outside these
				// branches leaves imgdir empty, so the src is the bare file name.
				if(module.equals("User"))
				 imgdir = "/imageAttachments/Users/User/";
			        else if(module.equals("Building") || module.equals("Floor") || module.equals("Room"))
				 imgdir = "/imageAttachments/Space/"+module +"/";
				else if(module.equals("Employee"))
				 imgdir = "/imageAttachments/Users/"+module+"/";
			
      // Sets the src of the parent element with id "<module>Image" and closes the dialog; the
      // return then ends the response with only this script.
      out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\tparent.document.getElementById('");
      out.print(jsEscape(module));
      out.write("Image').src='");
      out.print(jsEscape(imgdir+fileNameVasu));
      out.write("';\n\t\t\t\t\tparent.closeDialog();\n\t\t\t\t\t</script>\n\t\t\t\t\t");
return;}
			   System.out.println("fileNameVasu:::::::::::::::::"+fileNameVasu);
			   System.out.println("module:::::::::::::::::"+module);
			}catch(Exception ee)
			{
 				ee.printStackTrace();
			}
				

 			

			

			   }
                    
			
			// Reached when the upload was not multipart, failed or was not recorded. It prints the
			// id for Building, Floor and Room; Employee and other modules take the session userID
			// branch.
			if(module.equals("Building") || module.equals("Floor") || module.equals("Room")){
			  out.println(id);
			}
			else{
			out.println(session.getAttribute("userID").toString());
		}}
		else
		{

      // The dialog form posts multipart back to this same page, targeting the frame
      // "<module>Frame". valid_extension runs on submit, and the hidden module and id fields carry
      // the values the upload branch reads.
      out.write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\"  bgcolor=\"#ffffff\">\n  <tbody><tr>\n    <td height=\"27\" width=\"11\"><img class=\"attachDialogTL\" src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n    <td class=\"attachDialogTM\" width=\"226\">Attach File </td>\n    <td align='right' class=\"attachDialogTM\" width='20'><a href=\"javascript:closeDialog();\"><img class=\"attachDialogClose\" src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\" valign=\"top\" /></a></td>\n    <td height=\"27\" width=\"11\"><img class=\"attachDialogTR\" src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n  </tr>\n  <tr>\n\n    <td class=\"attachDialogML\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n    <td colspan=\"2\">\n    \n    \t\t\n\t\t\t<form name=\"UploadAttachment\" onsubmit=\"return valid_extension(this.elements['filePath'],'");
      out.print(jsEscape(module));
      out.write("', this.vasuPath)\" ENCTYPE=\"multipart/form-data\" action=\"/common/ImageUpload.jsp\" method=\"post\" target=\"");
      out.print(htmlEscape(module));
      out.write("Frame\" class='newform'>\n\t\t\t\t<input type=\"hidden\" name=\"module\" value=\"");
      out.print(htmlEscape(module));
      out.write("\">\n\t\t\t\t<input type=\"hidden\" name=\"id\" value=\"");
      out.print(htmlEscape(id));
      out.write("\">\n\t\t\t\t<input type=\"hidden\" name=\"vasuPath\" id=\"vasuPath\" value=\"filePath\">\n\t\t\t\t<table width=\"400px;\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>File</td>\n\t\t\t\t\t\t<td><input id=\"AttachBtn\" name=\"filePath\" type=\"file\" class='formStyle' size='40' style='width:auto'></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\t\n\t\t\t\t\t\t<td colspan=\"2\" align='center'><input name=\"attach\" type=\"submit\" class=\"formStylebutton\" value=\"AttachFile\" style=\"width:80\" title=\"Attach File\"></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t</form>\n    \n    </td>\n    <td class=\"attachDialogMR\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n  </tr>\n  <tr>\n    <td height=\"8\" width=\"11\"><img class=\"attachDialogBL\" src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n    <td class=\"attachDialogBM\" colspan=\"2\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n    <td height=\"8\" width=\"11\"><img class=\"attachDialogBR\" src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n  </tr>\n\n</tbody></table>\n<div class='hide' id=\"sdp.common.file\">");
      // Hidden divs hold localized labels, each under its bundle key as the element id.
      out.print(bnd.getString("sdp.common.file"));
      out.write("</div>\n<div class='hide' id=\"sdp.common.attachment.size\">");
      out.print(bnd.getString("sdp.common.attachment.size"));
      out.write("</div>\n\n\t");
}
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Other errors clear the buffer and go to
      // handlePageException, and the finally block releases the context on every path.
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
