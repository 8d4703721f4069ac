/*
 * Renders the resource section of a work order page as HTML from the JSON object in request
 * attribute SERVICE_RESOURCES, laid out according to the resourceView attribute. One pass over the
 * "resources" array writes a block per resource. Each question in a block appears as a text,
 * select or checkbox input named resourcesInfo, and a resource flagged as a details view also gets
 * read-only answers. If the last resource carried details=true, a second pass over the same array
 * writes a hidden edit form that posts to /WorkOrder.do, reusing the wOrderId and detailsPage
 * locals the first pass left behind. Client script for submitting, height matching and select2
 * closes the page.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves all requests, possibly at the same time. Per-request state lives only in
 * locals of _jspService, while the instance fields hold container helpers set once in _jspInit.
 */
public final class ViewWorkOrderResource_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Static factory shared by every instance; each request borrows a page context from it and hands
   * it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Called once by the container before the first request; looks up the expression factory for
   * this servlet's context and the instance manager from its config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request into the buffered JspWriter. Any throwable raised while
   * rendering goes to the catch below, which hands it to the page context's error handling. This
   * includes a JSONException from a missing key and a NumberFormatException from a non-numeric
   * option id.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps the page's own writer so the catch block can restore out before clearing it.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Requests a session, an 8192-character buffer and auto-flush. Once more than one buffer of
      // HTML has been written it is flushed to the client, so the catch block can only discard the
      // part still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n");

// Built from the request and used for every localized label below, through getString with a key.
SDResourceBundle bnd=new SDResourceBundle(request);
XSSEncoder xssEncoder = XSSEncoder.getInstance();
      out.write("\n\n<!-- Container -->\n");

// rescolumncls and reclnfix form the CSS class of the outer column div, both here and in the edit
// form. resourceView defaults to 1 when the attribute is absent. The cast unboxes an Integer
// attribute, so an attribute of any other type throws ClassCastException. Only 1 and 2 set the
// classes; any other number leaves both empty and also turns off every column split below that
// tests for 1 or 2.
String rescolumncls="";
String reclnfix="";
int resourceView=1;
if(request.getAttribute("resourceView") != null){
	resourceView = (int)request.getAttribute("resourceView");
}
if(resourceView == 1){
	rescolumncls = "resourcecolumn";
	reclnfix = " clearfix";
} else if(resourceView == 2){
	rescolumncls = "resourcecolumngrid";
	reclnfix = "";
}
// Stays null when the attribute is missing. Both passes are then skipped entirely and not even the
// hiding script is written, whereas an empty resources array does write it.
JSONObject resourceJSON=null;
if(request.getAttribute("SERVICE_RESOURCES") != null){
	resourceJSON=(JSONObject)request.getAttribute("SERVICE_RESOURCES");
}
// Shared by both passes and the edit form. After the view pass, detailsPage holds the last
// resource's details flag and wOrderId the last workOrderId that could be read. detailsPage starts
// false, so with no resources the edit form is never written.
Long wOrderId = null;
Boolean detailsPage=false;
      out.write('\n');
      out.write('\n');
      out.write("\n");
      // Hidden element whose id equals its bundle key and whose text is the localized value;
      // written once, whatever the resources.
      out.write("<div id=\"sdp.viewuserdetails.nodesc\" class=\"hide\">");
      out.print(bnd.getString("sdp.viewuserdetails.nodesc"));
      out.write("</div>\n");
      out.write("<div>\n");
      out.write("  <tr id='WOResourceDetails'>\n");
      out.write("    <td colspan=\"4\" >\n");
      // Outer column div. With resourceView 1 its class is resourcecolumn plus a second class;
      // with 2 it is resourcecolumngrid followed by a trailing space.
      out.write("    <div class=\"");
      out.print(rescolumncls);
      out.write(' ');
      out.print(reclnfix);
      out.write("\">\n");
      out.write("      ");

// One-shot flag: the first resource whose rescolumn is 2 closes the left column div and opens the
// right one, and later resources never do this again. Resources are therefore expected in column
// order. For rescolumn values 1, 1, 2, 1 the third resource starts the right column and the fourth
// lands there too.
boolean renderResourceSecondGrid=true;
if(resourceJSON != null){
	// getJSONArray, getLong, getString, getBoolean and getInt throw JSONException when a key is
	// missing or has the wrong type. Every key read below except workOrderId is therefore required
	// on each resource.
	JSONArray resList=resourceJSON.getJSONArray("resources");
	if(resList.length() > 0){
		for (int i=0; i<resList.length(); i++){
			JSONObject resource=resList.getJSONObject(i);
			Long resID=resource.getLong("id");
			String restitle=resource.getString("title");
			String resdescription=resource.getString("description");
			Boolean requested=resource.getBoolean("requested");
			Boolean optional=resource.getBoolean("optional");
			Integer rescolumn=resource.getInt("rescolumn");
			Boolean isexpendable=resource.getBoolean("isexpendable");
			// Reassigned for every resource, so each block follows its own flag, while code after
			// the loop sees only the last resource's value.
			detailsPage=resource.getBoolean("details");
			JSONArray quesList=resource.getJSONArray("questions");
			// workOrderId is optional: the failure is swallowed and wOrderId keeps whatever an
			// earlier resource set, or null. For resources carrying workOrderId 500, none, 500,
			// the second one still writes 500 in its hidden field.
			try{
				wOrderId = resource.getLong("workOrderId");
			}catch(Exception e){}
			String resClassName="";
			// On a details page the editable controls get class hide and the read-only answers are
			// shown; otherwise inputs use rscblk. lableClassName is printed only inside the
			// details branch, where it is always empty.
			String inputClassName="rscblk";
			if(detailsPage){
				inputClassName="hide";
			}
			String lableClassName="";
			if(!detailsPage){
				lableClassName="hide";
			}
			if(quesList.length() == 0 && !optional){
				resClassName="hide";
			}
			// Resources flagged isexpendable get class shrink; the client setHeight function
			// leaves shrink portlets at their natural height instead of pairing them.
			String expandcls="expand";
			if(isexpendable){
				expandcls="shrink";
			}
			// Closes the left column div and opens the right grid mid-stream, so this resource and
			// every later one render in the right column.
			if(renderResourceSecondGrid && rescolumn == 2){
				renderResourceSecondGrid=false;

      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n");
      out.write("     ");

			}


      out.write("\n");
      out.write("            ");
// Details pages use id ResDetails_<id>. Other pages use RES_<id> with a value attribute of
// ResourceDiv, the same id form the edit pass gives its portlets.
if(detailsPage){
      out.write("\n");
      out.write("                <div id=\"ResDetails_");
      out.print(resID);
      out.write("\" class=\"resourceportlet ");
      out.print(expandcls);
      out.write("\"> <div class=\"spacediv\">\n");
      out.write("            ");
}else{
      out.write("\n");
      out.write("                <div id=\"RES_");
      out.print(resID);
      out.write("\" value=\"ResourceDiv\" class=\"resourceportlet ");
      out.print(expandcls);
      out.write("\"> <div class=\"spacediv\">\n");
      out.write("            ");
}
      out.write("\n");
      // JspWriter.print of a null Long writes the text null, so a resource rendered before any
      // workOrderId was read submits WORKORDERID=null.
      out.write("            <input type='hidden' name=\"WORKORDERID\" value=\"");
      out.print(wOrderId);
      out.write("\" />\n");
      // Hidden flag submitted as resourceModified with a starting value of false; every answer
      // control below calls setResourceModified on change.
      out.write("            <input type=\"hidden\" id=\"resourceModifiedOne\" name=\"resourceModified\" value=\"false\"/>\n");
      out.write("            <div class=\"resqus-parent\" id=\"");
      out.print(resID);
      out.write("\" >\n");
      out.write("              ");
      out.write("\n");
      out.write("              <div class=\"titlediv\">\n");
      out.write("                ");
// An optional resource writes a hidden resID:0 entry and then a checkbox of the same name whose
// value is the encoded title, checked when requested is true. Browsers omit unchecked boxes. For
// resource 42, an unticked box submits only 42:0, while a ticked one submits 42:0 followed by the
// title.
if(optional){
      out.write("\n");
      out.write("\n");
      out.write("                    <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
      out.print(resID + ":0");
      out.write("\" /> <!-- NO OUTPUTENCODING -->\n");
      out.write("                    ");
if( requested ){
      out.write(" <input checked name=\"resourcesInfo\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(restitle));
      out.write("\" type=\"checkbox\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(restitle));
      out.write("\" onchange=\"setResourceModified();\" /> ");
}else{
      out.write(" <input name=\"resourcesInfo\" type=\"checkbox\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(restitle));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(restitle));
      out.write("\"  onchange=\"setResourceModified();\" /> ");
}
      out.write("\n");
      out.write("                  <div class=\"mb5 qustitle\"> ");
      out.print(xssEncoder.encodeHTML(restitle));
      out.write("</div>\n");
      out.write("                  ");
}else{
      out.write(" <div class=\"mb5 qustitle\"> ");
      out.print(xssEncoder.encodeHTML(restitle));
      out.write("</div> ");
}
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("              ");
      out.write("\n");
      out.write("              ");
// Both branches print the encoded description; optional resources add a separator div below it.
if(optional){
      out.write("\n");
      out.write("                <div class=\"qus-desc\">");
      out.print(xssEncoder.encodeHTML(resdescription));
      out.write("</div>\n");
      out.write("                <div class=\"resseptr\"></div> ");
}else{
      out.write("\n");
      out.write("                <div class=\"qus-desc\" >");
      out.print(xssEncoder.encodeHTML(resdescription));
      out.write("</div> ");
}
      out.write("\n");
      out.write("               <div class=\"cb\"></div>\n");
      out.write("             </div>\n");
      out.write("             <div class=\"cb\"></div>\n");
      out.write("             </div>\n");
      out.write("             <div class=\"resqus-body\">\n");
      // Questions start in a left sortable list; in view 1 a right list may be opened during the
      // question loop or after it.
      out.write("             <ul class=\"connectedSortable sortableleft\">\n");
      out.write("                ");

    // Per-resource one-shot flag for question columns, used only in view 1. The first question
    // with quescolumn 2 closes the left list and opens the right one, so later questions with
    // quescolumn 1 also land on the right. For quescolumn values 1, 2, 1, the first question sits
    // left and the other two sit right.
    boolean renderSecondQuestionArea=true ;
    if(quesList.length() > 0){
    	// Declared outside the question loop but reassigned for every question before use, so no
    	// value carries from one question to the next.
    	boolean selected=false;
    	int selectedOptionNos = 0;
    	int noOfOptions=0;
        for(int j=0; j<quesList.length(); j++){
        	JSONObject questionJson  =	quesList.getJSONObject(j);
            String qid =    questionJson.getString("qid");
            String question	 =  questionJson.getString("question");
            String answerType =  questionJson.getString("answerType");
            // An answerType of simple is rendered exactly like select, both as an input and in the
            // read-only answers.
            if("simple".equals(answerType)){
            	answerType="select";
            }
            String referenceBy =  questionJson.getString("referenceBy");
            Integer quescolumn =  questionJson.getInt("quescolumn");
            JSONArray options =  questionJson.getJSONArray("options");
            noOfOptions = options.length();
            JSONArray selectedOptions = new JSONArray();
            // A missing or JSON-null selectedOptions leaves the empty array, so selected is false
            // and selectedOptionNos is 0.
            if(!questionJson.isNull("selectedOptions")){
            	selectedOptions = questionJson.getJSONArray("selectedOptions") ;
            }
            selected = selectedOptions.length()>0 ? true:false;
            selectedOptionNos = selectedOptions.length();
            
            // Key of the question; resource 42 and qid 7 give 42:7. It is written as a hidden
            // resourcesInfo entry ahead of the answer controls and used as their element id. In
            // the submitted resourcesInfo sequence, each question's answers therefore follow its
            // own key.
            String optionId = resID+ ":" +qid;
            
            // Reads the flag, the column and the view together, so in view 2 the question list is
            // never split.
            if(renderSecondQuestionArea && quescolumn==2 && resourceView==1){
            	renderSecondQuestionArea=false;

      out.write("\n");
      out.write("      </ul>\n");
      out.write("      <ul class=\"connectedSortable sortableright\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n");
      out.write("        ");
 } 	
      out.write("\n");
      out.write("\n");
      out.write("                    ");
      out.write("\n");
      out.write("                     <li>\n");
      out.write("                        ");
      out.write("\n");
      out.write("                        <div class=\"fafr-row\">\n");
      // The question label shares inputClassName, so it is hidden together with the controls on a
      // details page.
      out.write("                            <div class=\"qus ");
      out.print(inputClassName);
      out.write(" fafr-label\"><span class=\"fsize12\">");
      out.print(xssEncoder.encodeHTML(question));
      out.write("</span></div>\n");
      out.write("                        <div class=\"ans mt10 fafr-value\" id=\"RES_");
      out.print(resID);
      out.write("_QUS_");
      out.print(qid);
      out.write("\"> <!-- NO OUTPUTENCODING -->\n");
      out.write("                        <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
      out.print(optionId);
      out.write("\" /> <!-- NO OUTPUTENCODING -->\n");
      out.write("                        ");
// A text question is prefilled with the first selected value only when a work order id is known
// and at least one value was selected; otherwise the box starts empty.
if("text".equals(answerType)){
                        	String txtvalue = "";
                        	if(wOrderId != null && selected && selectedOptions.getString(0) !=null ){
                        		txtvalue = selectedOptions.getString(0);
                        	}
                         
      out.write("\n");
      out.write("                          <input name=\"resourcesInfo\" class=\"form-control ");
      out.print(inputClassName);
      out.write("\" type=\"text\" id=\"");
      out.print(optionId);
      out.write("\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(txtvalue));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(txtvalue));
      out.write("\" onchange=\"setResourceModified();\" /> <!-- NO OUTPUTENCODING -->\n");
      out.write("                          ");
}else if("select".equals(answerType)){
                        	// selectedIndex decides which option is marked selected, and 0 stands
                        	// for the placeholder. With referenceBy 0 the options are plain
                        	// strings and the index is position plus one: options Low, High with
                        	// High selected give 2. Otherwise each option is an [id, label] pair
                        	// and the index is the numeric id itself: pair [15, Laptop] with 15
                        	// selected gives 15.
                        	String selectedvalue = "";
    						int selectedIndex = 0;
    						// Nothing is preselected when no work order id was read, even if
    						// selectedOptions has values.
    						if(wOrderId != null && selected && selectedOptions.getString(0) !=null){
    							selectedvalue = selectedOptions.getString(0);
    							for(int k=0; k<noOfOptions; k++) {
    								if("0".equals(referenceBy)){
	                        			String optText  =  options.getString(k);
	    								if(selectedvalue.equals(optText) ){
	    									selectedIndex = k+1;
	    									break;
	    								}
    								}else{
    									JSONArray optPair  = options.getJSONArray(k);
    									if(optPair.getString(0).equals(selectedvalue)){
											// The id must be a numeric string; otherwise parseInt
											// throws NumberFormatException, which ends rendering
											// through the outer catch.
											selectedIndex = Integer.parseInt(selectedvalue);
											break;
    									}
    								}
    							}
                        	}	
                          
      								// Selects whose options come from a reference other than plain
      								// strings or the software component type also call
      								// showHideInfoIcon on change. The same referenceBy test is
      								// repeated after the options to decide whether to write the
      								// info icon.
      								if(!"0".equals(referenceBy) && !AssetUtil.softwareComponentTypeID.toString().equals(referenceBy)){ 
                         
      out.write("\n");
      out.write("                            <select name=\"resourcesInfo\" value=\"");
      out.print(selectedIndex);
      out.write("\" class=\"rv-form-control mtop10 ");
      out.print(inputClassName);
      out.write("\" id=\"");
      out.print(optionId);
      out.write("\" style=\"padding:0;width: 80%;\" onchange=\"showHideInfoIcon(this);setResourceModified();\"> <!-- NO OUTPUTENCODING -->\n");
      out.write("                             ");
}else{ 
      out.write("\n");
      out.write("                            <select name=\"resourcesInfo\" value=\"");
      out.print(selectedIndex);
      out.write("\" class=\"rv-form-control mtop10 ");
      out.print(inputClassName);
      out.write("\" id=\"");
      out.print(optionId);
      out.write("\" style=\"padding:0;width: 80%;\"  onchange=\"setResourceModified();\"> <!-- NO OUTPUTENCODING -->\n");
      out.write("                            ");
} 
      out.write("\n");
      // Placeholder option with value null and a localized label; it stays the browser's default
      // choice when no other option carries selected.
      out.write("                            <option value='null'>");
      out.print(bnd.getString("sdp.common.selectitem"));
      out.write("</option>\n");
      out.write("                            ");
// An empty options array leaves the placeholder as the only choice.
if(noOfOptions > 0){
	                        	for(int k=0; k<noOfOptions; k++) {
	                        		
	                        		if("0".equals(referenceBy)){
                        			String optText  =  options.getString(k);
                          
                          		// Position compare for plain-string options: with selectedIndex 2,
                          		// the string at k equal to 1 is marked selected.
                          		if(selectedIndex == k+1) {
                          
      out.write("<option selected=\"true\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</option>");
}else{
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</option>");
                          			}
                          			
                          			
                          		}else{
                          			
                          			 JSONArray optPair  =  options.getJSONArray(k);
   								
// Pair options are matched by numeric id, so every pair id is parsed here even when nothing was
// selected; a non-numeric id in any option throws NumberFormatException.
if ( selectedIndex == Integer.parseInt(optPair.getString(0)) ){
      out.write(" <option  selected=\"true\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optPair.getString(0)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optPair.getString(1)));
      out.write("</option> ");
     
  }else{
  
      out.write(" <option  value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optPair.getString(0)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optPair.getString(1)));
      out.write("</option> ");
	 }
	  							}
	                        	}    
	                        }
      out.write("\n");
      out.write("                          </select>\n");
      out.write("                          ");
 // Hidden info icon whose click calls getProdInfo, written under the same referenceBy test as the
 // onchange handler above.
 if(!"0".equals(referenceBy) && !AssetUtil.softwareComponentTypeID.toString().equals(referenceBy) ){ 
      out.write("\n");
      out.write("                            <span style=\"position: relative; top: 3px; display: none\"> <img src=\"/images/infoicon2.gif\" onclick='getProdInfo(this);'/></span>\n");
      out.write("                            ");
 }
                          }else if("checkbox".equals(answerType)){ 
      out.write("\n");
      out.write("\n");
      out.write("                            ");
// Checkbox questions write one box per option, and an empty options array writes nothing.
// Plain-string options use the string as both label and value. [id, label] pairs use the id as
// value and set showProductDetails, which adds a hidden info icon after each box.
if(noOfOptions > 0) { 
                          	String optText = ""; 
       						String optVal = "";
       						boolean showProductDetails = false;
	                      for(int l=0; l<noOfOptions; l++) {
	                      		
	                      		if("0".equals(referenceBy)){
                             	 optText  =  options.getString(l);
								 optVal = optText;
							}else{
								JSONArray optPair  =  options.getJSONArray(l);
								optText = optPair.getString(1);
								optVal = optPair.getString(0);
								showProductDetails = true;
							}

                          
      out.write("\n");
      out.write("                                 <!-- <div onmouseover='showHideInfoIcon(this);' onmouseout='showHideInfoIcon(this);'>-->\n");
      out.write("                                      <label class=\"");
      out.print(inputClassName);
      out.write("\">\n");
      out.write("                                      ");

                                      // Writes exactly one input per option. The scan over the
                                      // selected values stops at the first match and writes a
                                      // checked box. If none matches, an unchecked box is written
                                      // when the last value is reached. With selected values A and
                                      // C, option C is checked at the second value, and option B
                                      // falls through to an unchecked box.
                                      if(wOrderId != null && selected){
                                      		for(int m=0; m<selectedOptionNos; m++){
                                      			String selectedText = selectedOptions.getString(m);
                                      			String testString = optVal;
                                      			if(testString.equals(selectedText)){
                                      				 
      out.write("\n");
      out.write("                                            <input checked name=\"resourcesInfo\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(optText));
      out.write("\" id=\"");
      out.print(optionId);
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optVal));
      // The type attribute prints answerType, which is always checkbox in this branch.
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\"  onchange=\"setResourceModified();\"/> ");
      out.write(" <!-- NO OUTPUTENCODING -->\n");
      out.write("                                            ");
break; }else if(m==(selectedOptionNos-1)){ 
                                      				 
      out.write("\n");
      out.write("                                            <input name=\"resourcesInfo\"  id=\"");
      out.print(optionId);
      out.write("\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(optText));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optVal));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\"  onchange=\"setResourceModified();\"/>  ");
      out.write(" <!-- NO OUTPUTENCODING -->\n");
      out.write("                                            ");
} }} else { 
      out.write("\n");
      out.write("                                         <input name=\"resourcesInfo\"  id=\"");
      out.print(optionId);
      out.write("\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(optText));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optVal));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\"  onchange=\"setResourceModified();\" /> ");
      out.write(" <!-- NO OUTPUTENCODING -->\n");
      out.write("                                        ");
} 
      out.write("\n");
      out.write("                                      ");
      out.print(xssEncoder.encodeHTML(optText));
      out.write("\n");
      out.write("                                 </label>\n");
      out.write("                                    ");
if(showProductDetails){ 
      out.write("\n");
      out.write("                                    ");
      out.write("\n");
      out.write("                                      <div style=\"float:left; position:relative; top:3px; display:none\"><img src=\"/images/infoicon2.gif\" onclick='getProductInfo2(this)'/></div>\n");
      out.write("                                      ");
}  
      out.write("\n");
      out.write("                                ");
}
                        	}
      out.write("\n");
      out.write("\n");
      out.write("                          ");
 
                  }
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("                    ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("                    ");
      out.write("\n");
      out.write("                    ");
 // On a details page each question also gets a read-only answer block with id SELECTEDQID<qid>;
 // lableClassName is always empty here, so the block is visible.
 if(detailsPage){
      out.write("\n");
      out.write("                      <div id=\"SELECTEDQID");
      out.print(qid);
      out.write("\" name=\"question\" class=\"");
      out.print(lableClassName);
      out.write("\"> <!-- NO OUTPUTENCODING -->\n");
      out.write("                        <div class=\"fsize12 nb\">");
      out.print(xssEncoder.encodeHTML(question));
      out.write("</div>\n");
      out.write("                        ");
 
                            // A selected text question shows its first value, or a dash when that
                            // value is empty. An unselected text or select question writes no
                            // answer, and an unselected checkbox question writes the localized
                            // unanswered text.
                            if("text".equals(answerType) && selected){
                            	String ansTxt = "".equals(selectedOptions.getString(0)) ? "-":selectedOptions.getString(0);
                          
      out.write("\n");
      out.write("                            <div class=\"ans p5\">");
      out.print(xssEncoder.encodeHTML(ansTxt));
      out.write("</div>");
  
                            }else if("select".equals(answerType)){
                            	
                                if(selected) { 
                          					 
                              for(int k=0; k<selectedOptionNos; k++) { 
                              	String optText = null;
                              	// Plain-string selections are shown as stored; the literal string
                              	// null is turned into the unanswered text by the check below.
                              	if("0".equals(referenceBy)) {
                              		optText  =  selectedOptions.getString(k);
      								
                              	}else {
                              		JSONArray optPair  = null;
								 	// toString turns a JSON null entry into the string null. A
								 	// value equal to the PII replacement text is shown as is,
								 	// without a lookup. Any other id is looked up among the [id,
								 	// label] pairs, and an id with no pair also becomes null and
								 	// so the unanswered text.
								 	String optKey = selectedOptions.get(k).toString();
									if(PIIUtil.getInstance().getPIIValueReplacement().equals(optKey))  {
										optText = optKey;
									}else if(!"null".equals(optKey)) {	  
										for(int n=0; n<options.length(); n++) {
											if(options.getJSONArray(n).getString(0).equals(optKey)) {
												optPair = options.getJSONArray(n);
												break;
											}
										}
		                                optText = optPair != null ? optPair.getString(1) : "null";
									}else {
		                                		optText = "null";
		                                       
		                                }
                              }
                              // Handles the null marker from every path above: stored null text, a
                              // JSON null and an unknown id. Selected values 15 and 99 against
                              // pair [15, Laptop] print Laptop and then the unanswered text.
                              if("null".equals(optText)) { 
		                                        optText = bnd.getString("sdp.servicerequest.resource.question.unanswered.text");
	                              }

                          
      out.write("\n");
      out.write("                              ");
      out.write("\n");
      out.write("                              <div class=\"ans p5\">");
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</div>");
 
                              }
                             }
                              
                             }else if("checkbox".equals(answerType)){
                            	if(selected) { 
                          						
                              for(int l=0; l<selectedOptionNos; l++) { 
                              	 // Plain-string checkbox answers print as stored. Ids print the
                              	 // label of the matching pair, and PII replacement text prints as
                              	 // is. An id with no pair prints nothing at all, unlike the select
                              	 // case above.
                              	 if("0".equals(referenceBy)){
                              	 	String optText  =  selectedOptions.getString(l);
                              	 
                          	
      out.write("\n");
      out.write("                                <div class=\"ans p5\">");
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</div> ");
}else{
                          		String optKey = selectedOptions.get(l).toString();
	                          	String optText = null;
	                            if(!PIIUtil.getInstance().getPIIValueReplacement().equals(optKey)) {
									JSONArray optPair  = null;
		                        for(int n=0; n<options.length(); n++) {
		                        	if(options.getJSONArray(n).getString(0).equals(optKey)) {
		                        		optPair = options.getJSONArray(n);
		                        		break;
		                        	}
		                        }
		                         	if(optPair != null) {
		                             	optText  =  optPair.getString(1); 
	                                }
	                            }else {
		             				optText = optKey;        		
		                        }
	                              
	                              if((optText != null)) { 
                          
      out.write("\n");
      out.write("                                <div class=\"ans p5\">");
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</div> ");
}
	                      }
                              }
                          }else{
                           
      out.write("\n");
      out.write("                            <div class=\"ans p5\">");
      out.print(bnd.getString("sdp.servicerequest.resource.question.unanswered.text"));
      out.write("</div>\n");
      out.write("                            ");

                          	}	
                            }
                      
      out.write("\n");
      out.write("                        </div>\n");
      out.write("                      </div>\n");
      out.write("                      </li>\n");
      out.write("                      ");
               }
               		}
               }
                   
                // In view 1, a resource whose questions never reached column 2 still gets an empty
                // right list, and so does a resource with no questions, so both lists always
                // exist. In view 2 this and the mid-loop split are skipped and all questions share
                // one list.
                if(renderSecondQuestionArea && resourceView==1){
					
      out.write("\n");
      out.write("              </ul>\n");
      out.write("              <ul class=\"connectedSortable sortableright ");
      out.print(expandcls);
      out.write("\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n");
      out.write("          ");

}
      out.write("\n");
      out.write("                </ul>\n");
      out.write("              </div>\n");
      out.write("              <div class=\"cb\"></div>\n");
      out.write("            </div>\n");
      out.write("            </div>\n");
      out.write("            ");
   }
  }else{ 
      out.write("\n");
      out.write("          <script>\n");
      out.write("            if(document.getElementById(\"WOResourceDetails_div\") != null){\n");
      out.write("              document.getElementById(\"WOResourceDetails_div\").className = \"hide\";\n");
      out.write("            }\n");
      out.write("          </script>\n");
      out.write("          ");

  }
}
// In view 2, if no resource opened the right column, the left column div is closed and an empty
// right one opened after the loop, so the closing tags below balance. This also runs when
// resourceJSON is null.
if(renderResourceSecondGrid && resourceView == 2){
	renderResourceSecondGrid=false;

      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n");
      out.write("  ");

}
      out.write("\n");
      out.write("  </div>\n");
      out.write("    </td>\n");
      out.write("  </tr>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("                              ");
      out.write('\n');
      out.write('\n');
 // The edit form follows only when detailsPage is true after the view pass, which means the last
 // resource carried details=true.
 if( detailsPage ){ 
      out.write("\n");
      out.write("  <form name=\"WorkOrderForm\" action=\"/WorkOrder.do\">\n");
      out.write("    <input type='hidden' name='FROM' value=\"INLINE\" />\n");
      // woID takes the last workOrderId read by the view pass; the edit pass below may read newer
      // values only for its own WORKORDERID fields.
      out.write("    <input type='hidden' name='woID' value=\"");
      out.print(wOrderId);
      out.write("\" />\n");
      out.write("    <input type='hidden' name='woMode' value=\"UpdateResource\" />\n");
      out.write("    <input type='hidden' name='module' value=\"quickEdit\" />\n");
      out.write("    <input type=\"hidden\" id=\"resourceModifiedTwo\" name=\"resourceModified\" value=\"false\"/>\n");
      // The edit row starts with class hide; the resource blocks inside it come from a second walk
      // over the same resources array.
      out.write("    <tr id=\"WOResourceForm\" class=\"hide\"> <td colspan=\"4\">\n");
      out.write("      <div class=\"");
      out.print(rescolumncls);
      out.write(' ');
      out.print(reclnfix);
      out.write("\">\n");
      out.write("       <div class='hide' id='sdp.common.processing'>");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div>\n");
      out.write("        ");

// Second walk, mirroring the view pass with its own one-shot column flag. Inside this branch
// detailsPage is always true, so inputClassName is always hide and lableClassName always
// hstansbtm. An optional resource's checkbox block is hidden and its title shown in the SELECTED
// div instead. The details key is not read here.
boolean renderResourceSecondGridEdit=true;
if(resourceJSON != null){
	JSONArray resList=resourceJSON.getJSONArray("resources");
	if(resList.length() > 0){
		for (int i=0; i<resList.length(); i++){
			JSONObject resource=resList.getJSONObject(i);
			Long resID=resource.getLong("id");
			String restitle=resource.getString("title");
			String resdescription=resource.getString("description");
			Boolean requested=resource.getBoolean("requested");
			Boolean optional=resource.getBoolean("optional");
			Integer rescolumn=resource.getInt("rescolumn");
			Boolean isexpendable=resource.getBoolean("isexpendable");
			JSONArray quesList=resource.getJSONArray("questions");
			// Same optional workOrderId read as in the view pass; it updates wOrderId again and so
			// the WORKORDERID fields written below.
			try{
				wOrderId = resource.getLong("workOrderId");
			}catch(Exception e){}
			String resClassName="";
			String inputClassName="";
			if(detailsPage){
				inputClassName="hide";
			}
			String lableClassName="hstansbtm";
			if(!detailsPage){
				lableClassName="hide";
			}
			if(quesList.length() == 0 && !optional){
				resClassName="hide";
			}
			String expandcls="expand";
			if(isexpendable){
				expandcls="shrink";
			}
			if(renderResourceSecondGridEdit && rescolumn == 2){
				renderResourceSecondGridEdit=false;

      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n");
      out.write("        ");

			}


      out.write("\n");
      // One hidden WORKORDERID field per resource inside the form, all submitted alongside woID.
      out.write("              <input type='hidden' name=\"WORKORDERID\" value=\"");
      out.print(wOrderId);
      out.write("\" />\n");
      out.write("              ");
      out.write("\n");
      out.write("              <div id=\"RES_");
      out.print(resID);
      out.write("\" value=\"ResourceDiv\" class=\"resourceportlet ui-sortable  ");
      out.print(expandcls);
      out.write("\" >\n");
      out.write("                <div class=\"spacediv\">\n");
      out.write("                  <div class=\"resqus-parent\"> <div class=\"resourcetitleactions\"></div>\n");
      out.write("                        <div class=\"titlediv\">\n");
      out.write("\n");
      out.write("                  ");
      out.write("\n");
      out.write("                  ");
// The optional checkbox sits in a div whose class is always hide in this pass, followed by a
// visible SELECTED div showing only the title.
if(optional){
      out.write("\n");
      out.write("                    <div name=\"question\" class=\"");
      out.print(inputClassName);
      out.write("\" id=\"\">\n");
      out.write("                      <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
      out.print(resID + ":0");
      out.write("\" /> <!-- NO OUTPUTENCODING -->\n");
      out.write("                      ");
if( requested ){
      out.write(" <input checked name=\"resourcesInfo\" type=\"checkbox\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(restitle));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(restitle));
      out.write("\" onchange=\"setResourceModified();\" /> ");
}else{
      out.write(" <input name=\"resourcesInfo\" type=\"checkbox\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(restitle));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(restitle));
      out.write("\" onchange=\"setResourceModified();\" /> ");
}
      out.write("\n");
      out.write("                      <div class=\"mb5 qustitle\"> ");
      out.print(xssEncoder.encodeHTML(restitle));
      out.write("</div>\n");
      out.write("\n");
      out.write("                    <div name=\"question\" class=\"");
      out.print(lableClassName);
      out.write("\" id=\"SELECTED\"> <div class=\"mb5 qustitle\"> ");
      out.print(xssEncoder.encodeHTML(restitle));
      out.write("</div>\n");
      out.write("                    </div>\n");
      out.write("                    ");
}else{
      out.write(" <div class=\"mb5 qustitle\">");
      out.print(xssEncoder.encodeHTML(restitle));
      out.write("</div> ");
}
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("                ");
      out.write("\n");
      out.write("                ");
if(optional){
      out.write("\n");
      out.write("                   <div class=\"qus-desc\">");
      out.print(xssEncoder.encodeHTML(resdescription));
      out.write("</div>\n");
      out.write("                  <div class=\"resseptr\"></div> ");
}else{
      out.write("\n");
      out.write("                   <div class=\"qus-desc\">");
      out.print(xssEncoder.encodeHTML(resdescription));
      out.write("</div> ");
}
      out.write("\n");
      out.write("                    </div> <div class=\"cb\"></div>\n");
      out.write("                 </div>\n");
      out.write("\n");
      out.write("                <div class=\"resqus-body\">\n");
      out.write("                  <ul class=\"connectedSortable sortableleft ui-sortable \">\n");
      out.write("                  ");

		// Same per-resource question column flag as the view pass, again honoured only in view 1.
		boolean renderSecondQuestionArea=true ;
	    if(quesList.length() > 0){
	    	boolean selected=false;
    		int selectedOptionNos = 0;
    		int noOfOptions=0;
	        for(int j=0; j<quesList.length(); j++){
	        	JSONObject questionJson  =	quesList.getJSONObject(j);
	            String qid =    questionJson.getString("qid");
	            String question	 =  questionJson.getString("question");
	            String answerType =  questionJson.getString("answerType");
	            Integer quescolumn =  questionJson.getInt("quescolumn");
	            if("simple".equals(answerType)){
	            	answerType="select";
	            }
	            String referenceBy =  questionJson.getString("referenceBy");
	            JSONArray options =  questionJson.getJSONArray("options");
	            noOfOptions = options.length();
	            // Same empty-array default as the view pass, so a missing or JSON-null
	            // selectedOptions means no selection.
	            JSONArray selectedOptions = new JSONArray();
            	if(!questionJson.isNull("selectedOptions")){
            		selectedOptions = questionJson.getJSONArray("selectedOptions") ;
            	}
            	selected = selectedOptions.length()>0 ? true:false;
            	selectedOptionNos = selectedOptions.length();
            
	            String optionId = resID+ ":" +qid;
	            
	            if(renderSecondQuestionArea && quescolumn==2 && resourceView == 1){
	            	renderSecondQuestionArea=false;
	
      out.write("\n");
      out.write("      </ul>\n");
      out.write("      <ul class=\"connectedSortable sortableright\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n");
      out.write("          ");
 }
      out.write("\n");
      out.write("\n");
      out.write("                      ");
      out.write("\n");
      // Each question is a list item with id QID<qid> and is always editable here, because no
      // question markup in this pass uses inputClassName.
      out.write("                      <li id=\"QID");
      out.print(qid);
      out.write("\" name=\"question\" > <!-- NO OUTPUTENCODING -->\n");
      out.write("                      <div class=\"fafr-row\">\n");
      out.write("                          <div class=\"qus fafr-label\">");
      out.write("<span class=\"fsize12\">");
      out.print(xssEncoder.encodeHTML(question));
      out.write("</span></div>\n");
      out.write("                        <div class=\"ans fafr-value\">\n");
      out.write("                          <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
      out.print(optionId);
      out.write("\" /> <!-- NO OUTPUTENCODING -->\n");
      out.write("                          ");
// Same prefill rule as the view pass: only with a known work order id and at least one selected
// value.
if("text".equals(answerType)){ 
                        	String txtvalue = "";
                        	if(wOrderId != null && selected && selectedOptions.getString(0) !=null){
                        		txtvalue = selectedOptions.getString(0);
                        	}
                        
      out.write("\n");
      out.write("                            <input name=\"resourcesInfo\" class=\"rv-form-control height19 ui-text-input\" style=\"margin-top: 10px;\" type=\"text\" id=\"");
      out.print(optionId);
      out.write("\" data-label=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(txtvalue));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(txtvalue));
      out.write("\" onchange=\"setResourceModified();\" /> <!-- NO OUTPUTENCODING -->\n");
      out.write("                            ");
}else if("select".equals(answerType)){ 
                        	// Same index rule as the view pass, except the pair loop has no break
                        	// and keeps scanning; with distinct ids the outcome is the same.
                        	String selectedvalue = "";
                        	int selectedIndex = 0;
                        	if(wOrderId != null && selected && selectedOptions.getString(0) !=null){
                        		selectedvalue = selectedOptions.getString(0);
                        		for(int k=0; k<noOfOptions; k++) {
                        			if("0".equals(referenceBy)){
                        				String optText  =  options.getString(k);
				  										  										
					  									if(selectedvalue.equals(optText) ){
					  										selectedIndex = k+1;
					  										break;
					  									}
				  									}else{
				  										JSONArray optPair  = options.getJSONArray(k);
				  									
					  									if(optPair.getString(0).equals(selectedvalue)){
					  										selectedIndex = Integer.parseInt(selectedvalue);
					  									}
				  									}
			  									}
                        					}
                              
      										// Same referenceBy split as the view pass; only these
      										// selects call showHideInfoIcon on change.
      										if(!"0".equals(referenceBy) && !AssetUtil.softwareComponentTypeID.toString().equals(referenceBy)){
                         
      out.write("\n");
      out.write("                              <select name=\"resourcesInfo\" value=\"");
      out.print(selectedIndex);
      out.write("\" class=\"rv-form-control\" id=\"");
      out.print(optionId);
      out.write("\" style=\"margin-top: 10px;padding:0; width: 350px;\" onchange='showHideInfoIcon(this);setResourceModified();'> <!-- NO OUTPUTENCODING -->\n");
      out.write("                              ");
}else{ 
      out.write("\n");
      out.write("                              <select name=\"resourcesInfo\" value=\"");
      out.print(selectedIndex);
      out.write("\" class=\"rv-form-control\" id=\"");
      out.print(optionId);
      out.write("\" style=\"margin-top: 10px; padding:0; width: 350px;\" onchange=\"setResourceModified();\"> <!-- NO OUTPUTENCODING -->\n");
      out.write("                              ");
}
                              
      out.write("\n");
      out.write("                              <option value='null'>");
      out.print(bnd.getString("sdp.common.selectitem"));
      out.write("</option>\n");
      out.write("                              ");
if(noOfOptions > 0){
	                        	for(int k=0; k<noOfOptions; k++) {
	                        		
	                        		if("0".equals(referenceBy)){
                        			String optText  =  options.getString(k);
                          
                          		if(selectedIndex == k+1) {
                          
      out.write("<option selected=\"true\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</option>");
}else{
      out.write("<option  value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</option>");
                          			}
                          			
                          			
                          		}else{
                          			
                          			 JSONArray optPair  =  options.getJSONArray(k);
   								
// Same numeric-id requirement as the view pass: every pair id is parsed, selected or not.
if ( selectedIndex == Integer.parseInt(optPair.getString(0)) ){
      out.write(" <option selected=\"true\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optPair.getString(0)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optPair.getString(1)));
      out.write("</option> ");
     
} else {
  
      out.write(" <option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optPair.getString(0)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optPair.getString(1)));
      out.write("</option> ");
	 }
	  							}
	                        	}    
	                        }
      out.write("\n");
      out.write("                            </select>\n");
      out.write("                            ");
 if(!"0".equals(referenceBy) && !AssetUtil.softwareComponentTypeID.toString().equals(referenceBy) ){ 
      out.write("\n");
      out.write("                              <span style=\"position: relative; top: 3px; display: none\"><img src=\"/images/infoicon2.gif\" onclick='getProdInfo(this);'/></span>\n");
      out.write("                              ");
 }	
                            }else if("checkbox".equals(answerType)){ 
      out.write("\n");
      out.write("\n");
      out.write("                              ");
// Same per-option box layout as the view pass. Each box carries class radiofix, and its row is
// wrapped in a div that calls showHideInfoIcon on mouse over and mouse out.
if(noOfOptions > 0) { 
                          	String optText = ""; 
       						String optVal = "";
       						boolean showProductDetails = false;
		                      for(int l=0; l<noOfOptions; l++) {
		                      		
		                      		if("0".equals(referenceBy)){
                             	 optText  =  options.getString(l);
								 optVal = optText;
							}else{
								JSONArray optPair  =  options.getJSONArray(l);
								optText = optPair.getString(1);
								optVal = optPair.getString(0);
								showProductDetails = true;
							}

                          
      out.write("\n");
      out.write("                                  <label>\n");
      out.write("                                    <div onmouseover='showHideInfoIcon(this);' onmouseout='showHideInfoIcon(this);'>\n");
      out.write("                                      <div style=\"float:left;\">\n");
      out.write("                                        ");

                                      // Same one-input-per-option scan as the view pass: checked
                                      // on the first matching value, unchecked once the last value
                                      // has been tried.
                                      if(wOrderId != null && selected){
                                      		for(int m=0; m<selectedOptionNos; m++){
                                      			String selectedText = selectedOptions.getString(m);
                                      			String testString = optVal;
                                      			if(testString.equals(selectedText)){
                                      				 
      out.write("\n");
      out.write("                                              <input checked name=\"resourcesInfo\" data-label=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write("\" class=\"radiofix\" id=\"");
      out.print(optionId);
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optVal));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\"  onchange=\"setResourceModified();\" />   ");
      out.write(" <!-- NO OUTPUTENCODING -->\n");
      out.write("                                              ");
 break; }else if(m==(selectedOptionNos-1)){ 
                                      				 
      out.write("\n");
      out.write("                                              <input name=\"resourcesInfo\" data-label=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write("\" class=\"radiofix\" id=\"");
      out.print(optionId);
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optVal));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\"  onchange=\"setResourceModified();\">   ");
      out.write("  <!-- NO OUTPUTENCODING -->\n");
      out.write("                                              ");
 } }}else{ 
      out.write("\n");
      out.write("                                          <input name=\"resourcesInfo\" data-label=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optText));
      out.write("\" class=\"radiofix\" id=\"");
      out.print(optionId);
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(optVal));
      out.write("\" type=\"");
      out.print(xssEncoder.encodeHTMLAttribute(answerType));
      out.write("\"  onchange=\"setResourceModified();\">  ");
      out.write(" <!-- NO OUTPUTENCODING -->\n");
      out.write("                                          ");
 } 
      out.write("\n");
      out.write("                                        <span style=\"padding: 5px\">");
      out.print(xssEncoder.encodeHTML(optText));
      out.write("</span>\n");
      out.write("                                      </div>\n");
      out.write("                                      ");
if(showProductDetails){ 
      out.write("\n");
      out.write("                                        ");
      out.write("\n");
      out.write("                                        <div style=\"float:left; position:relative; top:3px; display:none\"><img src=\"/images/infoicon2.gif\" onclick='getProductInfo2(this)'/></div>\n");
      out.write("                                        ");
}  
      out.write("\n");
      out.write("                                    </div>\n");
      out.write("                                    <div class=\"cb\"></div>\n");
      out.write("                                  </label>\n");
      out.write("                                  ");
                              		  }
		                        	}    

      out.write("\n");
      out.write("\n");
      out.write("                            ");
 
                    }
      out.write("\n");
      out.write("                        </div>\n");
      out.write("                      </div>\n");
      out.write("                      </li>\n");
      out.write("\n");
      out.write("                      ");

               
	        }
	    }
	    // Same empty right list fallback as the view pass, for view 1 only.
	    if(renderSecondQuestionArea && resourceView == 1){
		
      out.write("\n");
      out.write("              </ul>\n");
      out.write("              <ul class=\"connectedSortable sortableright\" id=\"ul");
      out.print(resID);
      out.write("\" resource=\"res");
      out.print(resID);
      out.write("\">\n");
      out.write("            ");
 }
	 
      out.write("\n");
      out.write("                </ul>\n");
      out.write("                <div class=\"cb\"></div>\n");
      out.write("              </div>\n");
      out.write("              </div>\n");
      out.write("              <div class=\"cb\"></div>\n");
      out.write("              </div>\n");
      out.write("              ");

	 }
}else{
      out.write("\n");
      out.write("            <script>\n");
      out.write("            if(document.getElementById(\"WOResourceDetails_div\") != null){\n");
      out.write("              document.getElementById(\"WOResourceDetails_div\").className = \"hide\";\n");
      out.write("            }\n");
      out.write("            </script>\n");
      out.write("            ");
 } 
           	}
           // Same view 2 right column fallback, applied to the edit grid.
           if(renderResourceSecondGridEdit && resourceView == 2){
           	renderResourceSecondGridEdit=false;


      out.write("\n");
      out.write("    </div>\n");
      out.write("    <div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n");
      out.write("  ");

           	}


      out.write("\n");
      out.write("  </div></div></td></tr>\n");
      out.write("\n");
      out.write("    <tr><td colspan=\"4\" height=\"8\"></td></tr>\n");
      // Update and Cancel buttons in a row that starts hidden. Update is a plain button, so the
      // form is submitted only through submitResourceEdit.
      out.write("    <tr id=\"resourceUpdateRow\" class='hide'><td align='center' colspan=\"4\" valign='middle'>\n");
      out.write("        <input type='button' name='Update' value=\"");
      out.print(bnd.getString("sdp.common.update"));
      out.write("\" class='formStylebuttonAct' onClick=\"submitResourceEdit(this.form);\" />&nbsp;&nbsp;\n");
      out.write("        <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"cancelQuickEditWOResources()\" />\n");
      out.write("  </td></tr>\n");
      out.write("  </form>\n");
      out.write("  ");
} 
      out.write("\n");
      // This script is written on every response, whether or not the edit form exists.
      out.write("<script>\n");
      // Disables Update and then posts the serialized form. On success it navigates to the viewWO
      // URL for the form's woID, adding fromListView=true when the current query string contains
      // fromListView.
      out.write("function submitResourceEdit(form){\n");
      out.write("\tform.Update.disabled = true;\n");
      out.write("    jQuery.ajax({type: \"POST\",url: \"/WorkOrder.do\",data:jQuery(form).serialize(),   //NO I18N\n");
      out.write("      success:function(){\n");
      out.write("        //SD-64183 : Removed window.reload which sends previous form submit operation\n");
      out.write("        var location = window.location.search;\n");
      out.write("        var params = 'woMode=viewWO&woID='+form.woID.value; //No I18N\n");
      out.write("        if(location.indexOf(\"fromListView\") >= 0)\n");
      out.write("        {\n");
      out.write("          params = params + '&fromListView=true'; //No I18N\n");
      out.write("        }\n");
      out.write("        window.location.href='/WorkOrder.do?'+params;\n");
      out.write("      },\n");
      out.write("    });\n");
      out.write("}\n");
      // Gives each portlet in the chosen container a resorder index and clears old heights. It
      // then walks the portlets in pairs and sets both spacediv heights to the larger outer
      // height, so 120 and 80 become 120 and 120. A shrink portlet is skipped alone and shifts the
      // pairing: with portlet 0 shrunk, the pairs become 1 and 2, then 3 with an absent 4. Called
      // with no argument, it works on the details table.
      out.write("function setHeight(spotedit){\n");
      out.write("  var parentelem = (spotedit) ? '#WOResourceForm .resourcecolumn' : '#WOResourceDetails .resourcecolumn'; //No I18N\n");
      out.write("    jQuery(parentelem).children('.resourceportlet').each(function(i){//No I18N\n");
      out.write("      jQuery(this).attr('resorder', 'resourceportlet'+i)\n");
      out.write("    });\n");
      out.write("\n");
      out.write("\n");
      out.write("  jQuery('.resourceportlet').find('div.spacediv').css('height', '');//No I18N\n");
      out.write("  var i = 0; var reslen;\n");
      out.write("  reslen = jQuery(parentelem).children('div.resourceportlet').length; //No I18N\n");
      out.write("    while(reslen > i){\n");
      out.write("  //console.log('while ' + i);\n");
      out.write("  var isexpand = jQuery('div[resorder=resourceportlet'+i+']').hasClass('shrink');//No I18N\n");
      out.write("  if(isexpand){\n");
      out.write("    jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv').css('height', '');//No I18N\n");
      out.write("    i++;\n");
      out.write("    continue;\n");
      out.write("  }\n");
      out.write("  var leftH, rightH, leftdiv, rightdiv;\n");
      out.write("  var leftH = jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv').outerHeight();\n");
      out.write("    var leftdiv = jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv');\n");
      out.write("    i++;\n");
      out.write("  var rightH =jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv').outerHeight();\n");
      out.write("    var rightdiv = jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv');\n");
      out.write("  if(leftH >= rightH){\n");
      out.write("    rightdiv.height(leftH);\n");
      out.write("    leftdiv.height(leftH);\n");
      out.write("  }\n");
      out.write("  else{\n");
      out.write("    leftdiv.height(rightH);\n");
      out.write("    rightdiv.height(rightH);\n");
      out.write("  }\n");
      out.write("     i++;\n");
      out.write("    }\n");
      out.write("\n");
      out.write("}\n");
      // After load, heights are matched and select2 is applied to every resourcesInfo select
      // without class hide. View-pass selects on a details page carry hide and are skipped;
      // edit-form selects and selects on other pages are enhanced.
      out.write("jQuery( document ).ready(function() {\n");
      out.write("  setHeight();\n");
      out.write("  jQuery('select[name=resourcesInfo]').not('.hide').select2({formatNoMatches: getMessageForKey('ae.select2.no.message')});//No I18N\n");
      out.write("});\n");
      out.write("</script>\n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException asks for rendering to stop and is not an error, so it is dropped without
      // clearing or reporting.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Discards still-buffered output so the error handling does not start in the middle of the
        // markup; with a zero buffer size there is nothing to discard.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        // Delegates to the page context, which forwards to a configured error page or rethrows the
        // throwable wrapped for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the page context and its writer to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
