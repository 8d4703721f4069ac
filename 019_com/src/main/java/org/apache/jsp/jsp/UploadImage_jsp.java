/*
 * Takes a multipart upload of an inline image for a rich-text editor in the parent frame, saves it
 * and replies with a script for that frame. It parses the request once and makes two passes over
 * the same item list: the first reads the Module and emberUI form fields, and the second, run only
 * if the module is allowed, saves file parts. A file part is kept only when its extension is an
 * accepted image type and its saved content is detected as an image; it is stored under a
 * per-module, per-user directory with a timestamp name. The reply script either resets the upload
 * form with a failure alert, or adds the saved name to the form's inline image list and previews
 * it. A module outside the allowed list gets an alert instead.
 */
package org.apache.jsp.jsp;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

public final class UploadImage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both are set once per servlet instance, before any request is served.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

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
      // No error page URL, a session is required, and output is buffered in 8192 characters with
      // autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Blank lines come from the page's directives and are written before any script output.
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

XSSEncoder xssEncoder = XSSEncoder.getInstance();
		SDResourceBundle bnd = new SDResourceBundle(request);
		
		String fileName = null;
		String module = null;
		String emberUI = null;
		boolean isValidImage = false;
		// The user id becomes the last directory of the save path and part of the preview URL.
		Long userId = HdServiceDeskUtil.getInstance().getUserId();
		
		try {
			String fileSep = File.separator;
			new FileUpload();
			FileUpload.isMultipartContent(request);
			DiskFileUpload diskFileUpload = new DiskFileUpload();
	
			// The whole body is parsed up front, so two iterators over one list let the fields be
			// read before any file is handled, whatever their order in the form.
			List items = diskFileUpload.parseRequest(request); 
				
	  		Iterator iter = items.iterator();
	  		Iterator secondIter = items.iterator();
	  		
	  		// If a field repeats, its last value wins.
	  		while(iter.hasNext()) {
	  			FileItem item = (FileItem) iter.next();
	  			
	  			if(item.isFormField()) {
	  				String fieldName = item.getFieldName();
	  				if("Module".equals(fieldName)) {
	  					module = item.getString();
	  				}
	  				else if("emberUI".equals(fieldName)) {
	  					emberUI = item.getString();
	  				}
	  			}
	  		}
			// Module names are matched case-sensitively through contains, which uses equals.
			ArrayList<String> validList =  new ArrayList<String>();
			validList.add("WorkOrder");
			validList.add("Problem");
			validList.add("Change");
			validList.add("project");			
			validList.add("Solution");	
			validList.add("Signature");	
			validList.add("RequestTemplate");	
			validList.add("ServiceTemplate");
			validList.add("Product");
			validList.add("Notes");
			validList.add("ProjectTemplate");
			validList.add("MilestoneTemplate");
			// Account is allowed only under an MSP license.
			if(ServiceDeskUtil.getInstance().isMSPLicense()) {
				validList.add("Account");
			}
			
			
			// A request with no Module field also passes, and string concatenation then puts
			// "null" into the path.
			if(module == null || validList.contains(module)) {
				String filePath = "";
				
				// The MSP license selects inline_tmp over inline. For module WorkOrder and user 5,
				// the path ends in inline, WorkOrder and 5, joined by the platform separator.
				if(ServiceDeskUtil.getInstance().isMSPLicense()){
					filePath = request.getRealPath("/") + "inline_tmp" + fileSep + module + fileSep + userId.toString();
				}else{
					filePath = request.getRealPath("/") + "inline" + fileSep + module + fileSep + userId.toString();
				}
				
	  		while(secondIter.hasNext()) {
	  			FileItem item = (FileItem) secondIter.next();
	  			
					if (!item.isFormField()) {
								// File.getName strips directories only by the platform separator.
								// The backslash step below also handles Windows-style client names
								// on other platforms, so "C:\pics\a.png" becomes "a.png".
								File cfile = new File(item.getName());
	
								// Keeps the name of the last accepted file, so a rejected later
								// part can restore it instead of overwriting it.
								String savedName = fileName;
								fileName = cfile.getName();
								if(fileName.indexOf("\\") >= 0) {
									int idx = fileName.lastIndexOf("\\");
									fileName = fileName.substring(idx + 1, fileName.length());
								}
								// With no dot, dotIdx is -1 and substring(0) makes the whole name
								// the extension, so "photo" is checked as extension "photo".
								int dotIdx = fileName.lastIndexOf(".");
				
								String ext = fileName.substring(dotIdx+1, fileName.length());
								if( !ServiceDeskUtil.getInstance().isValidImageType(ext)) {
									System.out.println("Invalid Image found while trying to upload Image > Image format is not valid.");
									// The item is skipped and isValidImage stays as it was, so the
									// script below still resets the form and reports the failure.
									fileName = savedName;
									continue;
								}
								else {
									
									// The client's name is replaced by milliseconds plus the
									// extension, for example 12345.png. Two parts saved in the
									// same millisecond get the same path, and the second write
									// replaces the first.
									fileName = System.currentTimeMillis() + "." + ext;
									File targetDir =new File(filePath);
									File toSave = new File(filePath + fileSep + fileName);
									// mkdirs creates any missing parent directories and does
									// nothing when they already exist.
									targetDir.mkdirs();
									item.write(toSave);	
									
									String type = SecurityUtil.getMimeTypeUsingTika(toSave); //verify the saved content is really an image
									if(!type.startsWith("image/")){
										toSave.delete();
										// isValidImage is left unchanged, so a file accepted
										// earlier in the loop still counts.
										continue;
									}
									// Becomes true once any part passes both checks, and stays
									// true for the rest of the loop.
									isValidImage = true;
								}
							}
						}


      // isValidImage is printed as the text true or false inside quotes, so the script compares
      // strings.
      out.write("\n");
      out.write("\t\t<script lang=\"JavaScript\" type=\"text/JavaScript\">\n");
      out.write("\t\t/* emberUI value is passed from rich-textarea ember component. Value will be \"true\" / \"false\".\n");
      out.write("\t\t\tOn non-ember pages the value will be \"null\".\n");
      out.write("\t\t*/\n");
      out.write("\t\tvar isValidImage = '");
      out.print(isValidImage);
      out.write("';\n");
      out.write("\t\tvar emberUI = \"");
      // encodeJS escapes the value for a quoted JavaScript string.
      out.print(xssEncoder.encodeJS(emberUI));
      out.write("\";\n");
      out.write("\t\tif(isValidImage != \"true\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tresetUploadImageForm(); //To reset the upload image form after deleting the invalid uploaded image\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\n");
      // The value "null" selects the classic lookup through the FORMNAME element. Otherwise the
      // ids are built from the active editor's div id.
      out.write("\t\t\tif(emberUI == \"null\") {\n");
      out.write("\t  \t\t\tvar formName = parent.document.getElementById(\"FORMNAME\").value;\n");
      out.write("\t  \t\t\tvar opts = parent.document.forms[formName].INLINEIMAGES.options;\n");
      out.write("\t  \t\t} else {\n");
      out.write("\t  \t\t\t// Get the current editor's DOM ID\n");
      out.write("\t  \t\t\tvar divId = parent.ZE.activeEditor.outerdiv.id;\n");
      out.write("\t  \t\t\t// Get the respective formname and included image list based on current editor's ID.\n");
      out.write("\t  \t\t\tvar formName = parent.document.getElementById(divId+\"_FORMNAME\").value;\n");
      out.write("\t  \t\t\tvar opts = parent.document.getElementById(divId+\"_INLINEIMAGES\").options;\n");
      out.write("\t  \t\t}\n");
      out.write("\t\t\tvar imgName = \"");
      // The saved name is added to the list as a selected option.
      out.print(xssEncoder.encodeJS(fileName));
      out.write("\";\n");
      out.write("\t\t\tvar option = new Option(imgName, imgName);\n");
      out.write("\t\t\toption.selected = true;\n");
      out.write("\t\t\topts[opts.length] = option;\n");
      out.write("\t  \t\t//alert(\"/inline/\"+\"");
      out.print(module);
      out.write("\"+\"/\"+\"");
      out.print(userId);
      out.write("\"+\"/\"+\"");
      out.print(fileName);
      out.write("\");  //NO OUTPUTENCODING\n");
      out.write("  \t\t");

    		// This repeats the license test used for the save path, so the preview URL points to
    		// the directory that was written to.
    		if(ServiceDeskUtil.getInstance().isMSPLicense()) {
    			
      out.write("\n");
      out.write("\t\t\tparent.ZE.activeEditor.previewImage(\"/inline_tmp/\"+\"");
      // encodeURL escapes module and file name as URL path parts.
      out.print(xssEncoder.encodeURL(module));
      out.write("\"+\"/\"+\"");
      out.print(userId);
      out.write("\"+\"/\"+\"");
      out.print(xssEncoder.encodeURL(fileName));
      out.write("\");//No i18n\n");
      out.write("\t\t");
} else {
      out.write("\n");
      out.write("\t  \t\tparent.ZE.activeEditor.previewImage(\"/inline/\"+\"");
      out.print(xssEncoder.encodeURL(module));
      out.write("\"+\"/\"+\"");
      out.print(userId);
      out.write("\"+\"/\"+\"");
      out.print(xssEncoder.encodeURL(fileName));
      out.write("\");//No i18n\n");
      out.write("\t\t");
}
      out.write("\n");
      out.write("\t\t}\n");
      out.write("\n");
      out.write("               /* This function is to reset the UploadImage Form while the uploaded image is not valid */\n");
      // A function declaration is hoisted within its script block, so the earlier call to
      // resetUploadImageForm works.
      out.write("               function resetUploadImageForm(){\n");
      out.write("                       parent.document.ze_img_form.reset();\n");
      out.write("                       parent.showalert('failure', parent.getMessageForKey(\"profilepic.invalidImageFile\"), 'isAutoHide=true'); //NO I18N\n");
      out.write("                       parent.jQuery('.ze_botpart > span:first').html(\"\");\n");
      out.write("                       parent.jQuery('#ze_radio_comp').removeAttr('disabled');\n");
      out.write("                       parent.jQuery('#ze_radio_url').removeAttr('disabled');\n");
      out.write("                       parent.jQuery('[name=img_file]').removeAttr('disabled');\n");
      out.write("                       parent.jQuery('.ze_btn').removeAttr('disabled');\n");
      out.write("                       parent.jQuery('#ze_comp_img').css('display', 'none'); //No I18N\n");
      out.write("                       parent.jQuery('#ze_comp_img').removeAttr('src');\n");
      out.write("               }\n");
      out.write("\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");
} 
			else{
				// A disallowed module gets an alert with a bundle message, and then the second
				// element with class ze_btn in the parent document is clicked.
				String errormsg = bnd.getString("sdp.common.image.upload.moduleerror");
				
      out.write("\n");
      out.write("\t \t<script lang=\"JavaScript\" type=\"text/JavaScript\">\n");
      out.write("\t \t\twindow.alert(\"");
      out.print(errormsg);
      out.write("\"); //NO OUTPUTENCODING\n");
      out.write("\t \t\tparent.document.getElementsByClassName(\"ze_btn\")[1].click();\n");
      out.write("\t \t</script>\n");
      out.write("\t ");

			}
	} catch (Exception exception) {
		// Exceptions from parsing, writing or the lookups are only printed. The response keeps
		// whatever was written before the failure.
		exception.printStackTrace();
	}

      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears the buffered output
      // and goes to the page's exception handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
