/*
 * Renders the admin HTML for a service's resources from the JSONObject in the request attribute
 * SERVICE_RESOURCES. Each entry of its resources array becomes a sortable portlet with its
 * questions, and each question gets a text box, select list or checkbox group according to its
 * answerType. The request attribute newViewType picks the layout: "2" lays resources out in two
 * grid columns, and anything else lays questions out in two lists inside each resource. Titles,
 * descriptions, questions and option text are passed through the XSSEncoder, and messages come
 * from an SDResourceBundle built from the request.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceResourceView_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all requests; it hands out the PageContext at the start of _jspService and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the included fragment path to a modification-time value. getDependants returns this map
   * so the container can tell when the page must be regenerated.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(1);

  static {
    _jspx_dependants.put("/setup/ServiceResource.jspf", 1554989159000L);
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Sets up the EL expression factory and instance manager once per servlet instance, from the
   * servlet config; the page body below uses neither.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, a session, an 8192-character buffer and auto-flush.
      // The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n");

XSSEncoder xssEncoder = XSSEncoder.getInstance();
SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');

	Logger logger = Logger.getLogger("com.adventnet.servicedesk.SCatalogTemplate.jspf");

      out.write('\n');

	String rescolumncls = "";
	String resecfix = "";
	String reclnfix = "";
	String setheight = "";
	// Defaults to "1". A request attribute overrides it, and it must be a String or the cast
	// throws, which ends in the catch block.
	String newViewType = "1";
	
	if(request.getAttribute("newViewType") != null){
		newViewType = (String)request.getAttribute("newViewType");
	}else{
		newViewType = "1";
	}
	
	// Integer.toString(2) is "2", so only the value "2" selects the grid classes. "1", "3" or any
	// other string takes the else branch and gets "resourcecolumn".
	if(newViewType.equalsIgnoreCase(Integer.toString(2))){
		rescolumncls = "resourcecolumngrid";
		resecfix = "clearfix";
		reclnfix = "";
		setheight = "";
	}else{
		rescolumncls = "resourcecolumn";
		resecfix = "";
		reclnfix = " clearfix";
		setheight = "SResource.setHeight()";
	}

      // Opens the outer container and the first column div with the class chosen above; both stay
      // open until the closing markup at the end of the page.
      out.write("\n<!-- Container -->\n<div id='resourceSectionDiv' class=\"\" >\n\n<div class=\"");
      out.print(rescolumncls);
      out.write("\">  <!-- NO OUTPUTENCODING --> \n  ");

	JSONObject serviceResources = null;
	// The attribute must be a JSONObject, and getLong/getJSONArray below throw if "serviceid" or
	// "resources" is missing.
	if(request.getAttribute("SERVICE_RESOURCES") != null){
		serviceResources = (JSONObject)request.getAttribute("SERVICE_RESOURCES");
	}

	if(serviceResources != null){
		Long serviceID = serviceResources.getLong("serviceid");
		JSONArray resList = serviceResources.getJSONArray("resources");

		if(resList.length() >0){
		    // Ensures the markup that closes the first column and opens the right one is written
		    // at most once per page.
		    boolean renderResourceSecondGrid = true;
		    for(int i=0; i<resList.length(); i++){

                    		JSONObject resourceJSON = resList.getJSONObject(i);
                    		
                    		Long resID = resourceJSON.getLong("id"); 
                    		String restitle = resourceJSON.getString("title");
                    		String resdescription = resourceJSON.getString("description");
                    		Integer resorder = resourceJSON.getInt("resorder");
                    		Integer rescolumn = resourceJSON.getInt("rescolumn");
                    		Boolean isexpendable = resourceJSON.getBoolean("isexpendable");
                    		Boolean fixed= resourceJSON.getBoolean("fixed");
                    		Boolean optional = resourceJSON.getBoolean("optional");
                    		
              
                        logger.log(Level.FINE, "getServiceResources resID : {0} resorder : {1} rescolumn : {2} isexpendable : {3}", new Object[]{resID, resorder, rescolumn, isexpendable }); 	

		// The first resource whose rescolumn is 2 closes the left column and opens the right one,
		// and every later resource stays in the right column whatever its rescolumn. For rescolumn
		// values [1,1,2,1], the first two go left and the last two go right.
		if(renderResourceSecondGrid && rescolumn == 2) {
			renderResourceSecondGrid = false;

      out.write("\n\t\t</div>\n       \n\t\t<div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n\t");

			}
      out.write("\n \n\t<!-- resource section -->\n\t<div class=\"resourceportlet ui-sortable\" id=\"res");
      out.print(resID);
      out.write("\">\n\t<i class='hide'>");
      // Embeds the whole resource JSON, HTML-encoded, in a hidden element inside the portlet with
      // id "res" plus the resource id.
      out.print(xssEncoder.encodeHTML(resourceJSON.toString()));
      // The optional-field checkbox markup is written inside an HTML comment, so the browser does
      // not render it.
      out.write("</i>\n    \t<div class=\"spacediv\">\n   \t\t<div class=\"resqus-parent\">\n            <div class=\"resourcetitleactions\">\n\n             <!--%\n              if(optional) { %>\n                <input type='checkbox' width='20px' />");
      out.write("\n                <img src='/images/spacer.gif' width='20' height='12' />\n              //}\n              % -->\n                <img class=\"servicecat-delete\"  title=\"delete\" src=\"images/spacer.gif\" hspace=\"10\" onclick='SResource.deleteResource(");
      out.print(resID);
      out.write(");' name='deleteRes");
      out.print(resID);
      out.write("' />\n                <img class=\"servicecat-edit mr10\" title=\"Edit\" src=\"images/spacer.gif\" onclick='SResource.editResource(");
      out.print(resID);
      out.write(")' />\n            </div>\n            <div class=\"titlediv\">\n                <div class=\"mb5 qustitle\" data-toggle=\"tooltip\" title=\"Click here to edit title and description\"> ");
      out.print(xssEncoder.encodeHTML(restitle));
      out.write("</div>\n                <div class=\"qus-desc\">");
      out.print(xssEncoder.encodeHTML(resdescription));
      out.write("</div>\n            </div>\n            <div class=\"resourceactions\"> \n\t    \t");
// Shows a shrink icon when isexpendable is true and an expand icon otherwise. getBoolean yields a
// primitive, so the unboxing here cannot meet null.
if(isexpendable){
      out.write("\n\t            \t<img class=\"resourceshrink\" title=\"shrink\" data-toggle=\"tooltip\" src=\"images/spacer.gif\" />\n\t\t");
}else{
      out.write("\n\t\t\t<img class=\"resourceexpand\" title=\"Expand\" data-toggle=\"tooltip\" src=\"images/spacer.gif\" />\n\t\t");
}
      out.write("\n                <img class=\"resourcedrag\" title=\"Drag\" data-toggle=\"tooltip\" src=\"images/spacer.gif\" />\n            </div>\n            <div class=\"cb\"></div>\n        </div>\n         <div class=\"resqus-body\" id=\"questions");
      out.print(resID);
      // The left list's id is "ul" plus the resource id; the right list opened later for the same
      // resource gets the same id and resource attribute.
      out.write("\">\n        \t<ul class=\"connectedSortable sortableleft\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n        ");

              JSONArray quesList = resourceJSON.getJSONArray("questions");
              // A separate flag for each resource, so each resource can split its own questions
              // into a right-hand list, and only in view type "1".
              boolean renderSecondQuestionArea = true;
              if(quesList.length() >0){
                for(int j=0; j< quesList.length(); j++){

                    JSONObject questionJson = quesList.getJSONObject(j);
                    String qid = questionJson.getString("qid");
                    String question = questionJson.getString("question");
                    String answerType = questionJson.getString("answerType");
                    String referenceBy = questionJson.getString("referenceBy");
                    String fieldName = questionJson.getString("fieldName");
                    

                    Integer quescolumn = questionJson.getInt("quescolumn");
                    Integer quesorder = questionJson.getInt("quesorder");


                    JSONArray options = questionJson.getJSONArray("options");

    // In view type "1", the first question with quescolumn 2 closes the left list and opens the
    // right one. Later questions stay in the right list even if their quescolumn is 1.
    if(renderSecondQuestionArea && quescolumn == 2 && newViewType.equalsIgnoreCase(Integer.toString(1))){
         renderSecondQuestionArea = false;

      out.write("\n\t\t</ul>\n\t\t<ul class=\"connectedSortable sortableright\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n\t      ");

	  }
      out.write("\n      \n                <li id=\"QID");
      out.print(qid);
      out.write("\"> <!-- NO OUTPUTENCODING -->\n                \t<!--div class=\"qusaction\"><img class=\"servicecat-delete\" data-toggle=\"tooltip\"  title=\"delete\" src=\"images/spacer.gif\"  /></div-->\n                \t<div class=\"\">\n                        <div class=\"qus\">");
      out.print(xssEncoder.encodeHTML(question));
      out.write("</div>\n                        <div class=\"ans\">\n                            ");
 // Only "text", "select", "simple" and "checkbox" produce a control; any other answerType leaves
 // the answer div empty.
 if("text".equals(answerType) ){

      out.write("\n                    <input name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" class=\"formstyle ui-text-input mtop10\" type=\"text\" style=\"width:80%\" />");
} else if("select".equals(answerType) ){

      out.write("\n                    <select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" class=\"formstyle mtop10\" style=\"width: 80%;\">\n                      <option value='0'>");
      out.print(bnd.getString("sdp.common.selectitem"));
      out.write("</option>\n                      ");
 // With referenceBy "0" each option is a plain string used as both value and label, e.g. "High".
 // Otherwise each option is a two-element array read as [value, label], e.g. ["3","High"]; the
 // casts throw if those elements are not strings.
 if(options.length() >0){  for(int k=0; k< options.length(); k++){
   							if("0".equals(referenceBy) ){

   										String optText = options.getString(k);

                      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</option>");

   							}else{
   								JSONArray opts = options.getJSONArray(k);

                      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) opts.get(0)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) opts.get(1)));
      out.write("</option>");

   	}
   }
 }

      out.write("\n                    </select>");
 } else if("simple".equals(answerType) ){

      // Unlike "select", this branch ignores referenceBy and reads every option as a plain string
      // for both value and label.
      out.write("\n                    <select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" class=\"formstyle\" style=\"margin-top: 10px; width:80%;\">\n                      <option value='0'>");
      out.print(bnd.getString("sdp.common.selectitem"));
      out.write("</option>\n                      ");
 						if(options.length() >0){
				                  for(int k=0; k< options.length(); k++){
   								String optText = options.getString(k);

                     				out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</option>");

   }
}

      out.write("\n                    </select>\n                  ");
 }else if("checkbox".equals(answerType) ){

      out.write("\n                   \n                    ");
 // Every checkbox for a question shares the name fieldName and the id "opt" plus the qid.
 // Long.valueOf makes the page fail with NumberFormatException when qid is not numeric.
 if(options.length() >0){
 
   for(int l=0; l< options.length(); l++){
   	// The same referenceBy rule as the select list: "0" means plain strings, anything else means
   	// [value, label] arrays.
   	if("0".equals(referenceBy) ){
   		String optText = options.getString(l);

      out.write("\n                         \n                            <label><input name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" id=\"opt");
      out.print(Long.valueOf(qid));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\" />  ");

	   out.write("\n                           ");
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</label>\n                           \n                         \n                          ");

   }else{
   	JSONArray opts = options.getJSONArray(l);

      out.write("\n                         \n                            <label><input name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(fieldName));
      out.write("\" id=\"opt");
      out.print(Long.valueOf(qid));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) opts.get(0)));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\" />\n                            ");
      out.print(xssEncoder.encodeHTML((String) opts.get(1)));
      out.write("</label>\n                          \n                          ");

   }

   }
}

      out.write("\n                   \n                    ");
 }

      out.write("\n                        </div>\n                        <!-- ans div end -->\n                    </div>\n                    <div class=\"cb\"></div>\n                </li>\n           \n\n\t   \n              ");


                  }

                }
// When no question reached column 2, including when the question list is empty, an empty right
// list is still written in view type "1". Every resource then ends with two lists; e.g. questions
// all in column 1 give a full left list followed by an empty right one.
if(renderSecondQuestionArea && newViewType.equalsIgnoreCase(Integer.toString(1))){

      out.write("\n            </ul>\n            <ul class=\"connectedSortable sortableright\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n          ");

   }

      // Closes whichever list is open at this point, then the portlet's body, spacer and section
      // divs.
      out.write("   \n            </ul>\n\n   <!-- resource section End --> \n           <div class=\"cb\"></div>\n        </div>\n\t</div>\n     <div class=\"cb\"></div>\n</div>    \n    ");

			}
			
		// Runs once, after the loop over resources. In view type "2", when no resource had
		// rescolumn 2, it still closes the left grid and opens an empty right grid so the layout
		// keeps two columns. View type "1" gets no right column in that case.
		if(renderResourceSecondGrid && newViewType.equalsIgnoreCase(Integer.toString(2))) {
			renderResourceSecondGrid = false;

      out.write("\n\t\t</div>\n\t\t<div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n\t");

			}

	}else{

      // An empty resources array shows the localized no-resource heading instead of portlets.
      out.write("\n      <h4 align='center'>");
      out.print(bnd.getString("sdp.admin.servicecatalog.no.resource.add"));
      out.write("</h4>                                ");
      out.write("\n      ");
 
	}

  }else{

      // The same heading is shown when the SERVICE_RESOURCES attribute is absent.
      out.write("\n    <h4 align='center'>");
      out.print(bnd.getString("sdp.admin.servicecatalog.no.resource.add"));
      out.write(" </h4>         ");
      out.write("\n    ");
 
  }

      // Hidden divs hold localized messages; each div's id equals its bundle key, so client script
      // can look the text up by that key.
      out.write("\n\n<div id='sdp.admin.servicecatalog.resource.delete.success.msg' class='hide'>");
      out.print(bnd.getString("sdp.admin.servicecatalog.resource.delete.success.msg"));
      out.write("</div>\n<div id='sdp.admin.servicecatalog.failed' class='hide'>");
      out.print(bnd.getString("sdp.admin.servicecatalog.failed"));
      out.write("</div>\n<div id='sdp.admin.common.deleting.please.wait' class='hide'>");
      out.print(bnd.getString("sdp.admin.common.deleting.please.wait"));
      // On DOM ready it calls SResource.serviceResourcePageOnLoad, then closes the column and
      // container divs opened near the top of the page.
      out.write("</div>\n\n<script>\njQuery( document ).ready(function() {\n\tSResource.serviceResourcePageOnLoad();\n});\n</script>\n\n <div class=\"cb\"></div>\n </div>\n <div class=\"cb\"></div>\n</div>\n");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is let through silently. For any other error, out can still be null if
      // the failure came before getOut, so it is checked; buffered output is discarded and the
      // error goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context is returned to the factory even after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
