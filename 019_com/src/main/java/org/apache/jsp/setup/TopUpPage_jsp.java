/*
 * Renders the top-up dialog for an MSP contract. The page first writes the shared script and style
 * includes once per request. It then writes client-side code that lists the plans from the
 * TOPUP_PLANS request attribute, and finally writes either a no-plans message or the plan
 * selection form. _jspInit must run before _jspService because it creates the tag handler pool
 * that the form's hidden field draws from, and _jspDestroy releases that pool. Choosing a plan and
 * pressing the button sends a synchronous call to MSPAjaxServlet, whose JSON reply decides between
 * a success alert that closes the dialog and a failure alert.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.TopUpPlanDetails;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class TopUpPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a stamp; getDependants hands this map to the
   * servlet container so it can tell when a fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts hidden-field tag handlers shared across requests; handlers are borrowed in
   * _jspService and handed back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_hidden_value_property_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request and sets up the tag pool, the EL expression factory and the
   * instance manager from the servlet config.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled hidden-field handlers when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_hidden_value_property_nobody.release();
  }

  /**
   * Writes the whole page into the buffered page writer; any failure other than SkipPageException
   * is routed to the outer catch.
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
      // Asks for a page context with no error page, a session, an 8192-character buffer and auto
      // flush. Because a session is required, session is non-null below and isFirstLogin can be
      // read from it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// getBoolean from org.json throws if IS_MSP is missing or not boolean, which ends the page
	// through the outer catch.
	Boolean isMSPBuild = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null; Long userID = null; String utype = null;
	Long accountID=null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType=null;
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");


	HeaderAccount mspHeaderAcc = null;
	// Reads the user fields in order. If one read throws, the fields already read keep their
	// values and the rest stay null. userType is set last, so any failure leaves it null and the
	// technician license block below is skipped.
	try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType=utype;
	}
	catch(Exception ex){
	}
	// Only technicians get LICENSE_INFO merged into the app object, which is later serialized to
	// the browser as parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	SDRequestWrapper commonRequest=new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");

	String fromIframe = (String)request.getAttribute("fromIframe");

	ResourcesUtil resUtil = ResourcesUtil.getInstance();
	resUtil.getLocale(request);
	// getString throws if DIRECTION is absent. Its value picks the RTL or the LTR MSP stylesheet.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	// JS_CSS_LOADED guards the shared script and style block. It is set at the end of the block,
	// so a second inclusion within the same request skips everything up to the jQuery helpers.
	if (request.getAttribute("JS_CSS_LOADED")== null) {
		// MSP licenses load the MSP billing and tag scripts and take the on-hold and topic-group
		// flags from configuration. Other licenses get fixed flags: on-hold mandatory true, MSP
		// false and topic groups false.
		if (ServiceDeskUtil.getInstance().isMSPLicense()){
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");//No I18N
        		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
        		        
			out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
			out.print( buildNum );
			out.write("\"></script>\t");
			out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
			out.print( buildNum );
			out.write("\"></script>\t");
			out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
			out.print( buildNum );
			out.write("\"></script>  ");
			out.write("\n        ");
 if(clientDirection.equals("RTL")) { 
			out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
			out.print( buildNum );
			out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
} else {
			out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
			out.print( buildNum );
			out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
			out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
			out.print( buildNum );
			out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
			out.print(onholdScheduleMandatory );
			out.write(";\nvar isTopicGroupEnabled = ");
			out.print(topicGroupEnabled );
			out.write(";\nvar isMSP = true; </script>\n    ");

		}
		else{

			out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
			out.write("\n    <!-- CWF START -->\n    ");
			out.write('\n');
		

	// The build number is appended to the script URL, so each build gives a distinct URL.
	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
		out.print(buildNum);
		out.write("\"></script>\n");
	
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's level name is sent to the browser and matched against levelVals. For
	// example, a level of WARNING gives curLev 900, while a null level prints as null, matches
	// nothing and leaves curLev at 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	
	// The client user id comes from the authenticated credential when there is one. Otherwise it
	// comes from the USERID parameter, used only when that is non-empty, not the text null and
	// holds no @ sign; USERID=a@b therefore leaves it null and the script gets userID = null. Any
	// other value must parse as a number, or new Long throws into the outer catch.
	com.adventnet.authentication.Credential cred=AuthUtil.getUserCredential();	
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}	
	else
	{
		String user = request.getParameter("USERID");
		if (user != null && !user.equals("") && ! user.equals("null") && ! user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}		

	
	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	out.print(userIDCl);
	out.write(";\n</script>\n");

	out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
	out.print(AssetUtil.date_format);
	// isNewpage is JS-encoded before being quoted. isNewUIPage treats the page as new when that
	// text contains true or the URL holds /BarcodeScanAction.do.
	out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
	out.print(xssEncoder.encodeJS(isNewPage));
	out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
	// The disable.xss.encode system property is written into the script twice. The browser sets
	// enableEncoding to false when the value equals false or no; a missing property prints as null
	// and leaves it true.
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"false\" || '");
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
	out.print(fromIframe);
	out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
	// Both JSON objects are turned into strings and JS-encoded so they can sit inside a
	// single-quoted literal. They are then parsed back into parent.sdp_user and parent.sdp_app,
	// whose LOCALE, BUILD_NUMBER and DIRECTION feed the style and script loaders.
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
	out.write("');\n    parent.sdp_app= JSON.parse('");
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
	out.write("');\n    var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';\n        includeSDPStyle('");
	out.print(request.getContextPath());
	out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Marks the shared block as written for the rest of this request.
  request.setAttribute("JS_CSS_LOADED", "true");
		}

      // These jQuery helpers are written on every inclusion and only defined when jQuery is
      // present. formToJSON turns repeated field names into arrays. sortSelectBox sorts options
      // case-insensitively, puts the empty-value option first and the -1 option second ahead of
      // the sorted rest, then selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

	// The DC integration script is added only when the Assets module and DC settings are enabled
	// and the build is not an asset build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// contractId is read once and used three ways: to look up the plan type, as the hidden field
	// value, and to decide whether that field is written.
	String contractId = request.getParameter("contractId");

      // topUpPlanDetails maps each plan id to its price and units, so performTopUpAction can
      // inspect the chosen plan without another request.
      out.write("\n\n<script type=\"text/javascript\">\n\tvar topUpPlanDetails = new Map();\n\tfunction onLoadScripts() {\n\t\tvar selectOpts = []\n\t\t");
      
				// Each entry of TOPUP_PLANS becomes a JS object and a select option. When the
				// attribute is null, no options are written and the map stays empty.
				HashMap<Long,TopUpPlanDetails> topUpPlansList = (HashMap) request.getAttribute("TOPUP_PLANS");
				if(topUpPlansList != null) {
					Long key = null;
					TopUpPlanDetails tupDet = null;
					for(Iterator iterator = topUpPlansList.keySet().iterator(); iterator.hasNext();) {
						key = (Long)iterator.next();
						tupDet = topUpPlansList.get(key);
				
      out.write("\n\t\t\t\t\tvar topUpPlan = [];\n\t\t\t\t\ttopUpPlan = { id: ");
      out.print(tupDet.getTopUpPlanId());
      out.write(", name:\"");
      out.print(xssEncoder.encodeJS(tupDet.getTopUpPlanName()));
      out.write("\", price:");
      out.print(tupDet.getPlanPrice());
      out.write(", requnits:");
      out.print(tupDet.getReqUnits());
      out.write(", hrunits:");
      out.print(tupDet.getHrUnits());
      out.write(" };\n\t\t\t\t\ttopUpPlanDetails.set(topUpPlan.id, topUpPlan);\n\t\t\t\t\tselectOpts.push(jQuery(new Option(\"");
      // The option label is the name passed through getTrimmedString with a limit of 50, while the
      // title attribute carries the full name. Both are JS-encoded because they land inside
      // double-quoted JS strings.
      out.print(xssEncoder.encodeJS(StringUtil.getInstance().getTrimmedString(tupDet.getTopUpPlanName(), 50)));
      out.write('"');
      out.write(',');
      out.print(tupDet.getTopUpPlanId());
      out.write(")).attr({'title':\"");
      out.print(xssEncoder.encodeJS(tupDet.getTopUpPlanName()));
      out.write("\"}));\n\t\t\t\t");
}
						}
			
      // onLoadScripts adds the collected options to #topupplan-name and turns it into a select2
      // box whose results are re-sorted by lowercase text.
      out.write("\n\t\tvar topUpPlanSelectEle = jQuery('#topupplan-name');\n\t\ttopUpPlanSelectEle.append(selectOpts);\n\t\tjQuery('#topupplan-name').select2({\n\t\t\tplaceholder: \"");
      out.print(bnd.getString("msp.admin.topupplan.choose"));
      out.write("\",\n\t\t\tallowClear: true,\n\t\t    sortResults: function(data) {\n\t\t        /* Sort data using lowercase comparison */\n\t\t        return data.sort(function (a, b) {\n\t\t            a = a.text.toLowerCase();\n\t\t            b = b.text.toLowerCase();\n\t\t            if (a > b) {\n\t\t                return 1;\n\t\t            } else if (a < b) {\n\t\t                return -1;\n\t\t            }\n\t\t            return 0;\n\t\t        });\n\t\t    }\n\t\t});\n\n\t\tvar unitsToShow = '");
      // UNITS_TO_SHOW decides which unit row is hidden. Hours hides the request units row and
      // Requests hides the hour units row; any other value, including a missing one printed as
      // null, leaves both visible.
      out.print( request.getAttribute("UNITS_TO_SHOW"));
      // The select holds the plan id as text, so performTopUpAction converts it with parseInt
      // before the map lookup. For example, the value 12 is found under the numeric key 12 set
      // from topUpPlan.id.
      out.write("';\n\t\tif(unitsToShow == 'Hours') {\n\t\t\tHide('reqUnitsDiv');\t//No I18N\n\t\t}\n\t\telse if(unitsToShow == 'Requests') {\n\t\t\tHide('hrUnitsDiv');\t\t//No I18N\n\t\t}\n\t}\n\n\tfunction performTopUpAction() {\n\t\tvar contractIdEle = document.getElementById('contractId');\n\t\tif(contractIdEle != null && contractIdEle.value) {\n\t\t\tvar topUpPlanId = jQuery('#topupplan-name').val();\n\t\t\tvar topUpPlan = [];\n\t\t\tvar topUpPlanIdInt = parseInt(topUpPlanId)\n\t\t\ttopUpPlan = topUpPlanDetails.get(topUpPlanIdInt);\n\t\t\tif(topUpPlan != undefined || topUpPlan != null) {\n\t\t\t\t");

					
						// The zero-unit confirmation is chosen on the server from this contract's
						// plan type. Charge Per Hour warns when the chosen plan has no hour units,
						// Charge Per Incident warns when it has no request units, and other plan
						// types get no check. contractId must parse as a number here, or the
						// exception reaches the outer catch.
						String planType = MSPBillingUtil.getInstance().getServicePlanForContract(new Long(contractId)).getPlanType();
					if("Charge Per Hour".equals(planType)) {

      out.write("\n\t\t\t\t\t\tif(topUpPlan.hrunits == 0) {\n\t\t\t\t\t\t\tif(!confirm(getMessageForKey(\"msp.admin.topup.no.hrunits\"))){\n\t\t\t\t\t\t\t\treturn;\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t}\n\t\t\t\t\t");
} else if("Charge Per Incident".equals(planType)) {
      out.write("\n\t\t\t\t\t\tif(topUpPlan.requnits == 0) {\n\t\t\t\t\t\t\tif(!confirm(getMessageForKey(\"msp.admin.topup.no.requnits\"))) {\n\t\t\t\t\t\t\t\treturn;\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t}\n\t\t\t\t\t");
} 
								
      // An empty ERRORMSG in the synchronous reply means success: a success alert is shown and the
      // dialog is closed. Otherwise the error text is shown. An empty selection only raises a
      // warning and sends nothing.
      out.write("\n\t\t\t}\n\t\t\tif(topUpPlanId != \"\") {\n\t\t\t\tvar paramUrl = \"action=performTopUpAction&topUpPlanId=\"+topUpPlanId+\"&contractId=\"+contractIdEle.value;\t//No I18N\n\t\t\t\tvar resp = callSjaxRequest(\"/servlet/MSPAjaxServlet\", paramUrl);\t//No I18N\n\t\t\t\tvar respJson = resp.responseText.evalJSON();\n\t\t\t\tif(respJson[\"ERRORMSG\"] == \"\") {\t//No I18N\n\t\t\t\t\tshowalert('success',respJson[\"SUCCESSMSG\"],'isAutoHide=true,delay=1');\t//No I18N\n\t\t\t\t\tcloseDialog();\n\t\t\t\t}\n\t\t\t\telse {\n\t\t\t\t\tshowalert('failure',respJson[\"ERRORMSG\"],'isAutoHide=true,closeOnEscKey=yes');\t//No I18N\n\t\t\t\t}\n\t\t\t}\n\t\t\telse {\n\t\t\t\tshowalert('warning',getMessageForKey('msp.admin.topupplan.choose'),'isAutoHide=true,closeOnEscKey=yes');\t//No I18N\n\t\t\t}\n\t\t}\n\t}\n\n</script>\n\n<script type=\"text/javascript\">onLoadScripts();</script>\n\n\n");
      // The no-plans message is shown only when NON_RECHARGEABLE is set and there are no plans.
      // For example, an empty plan list without that flag still shows the form with an empty
      // select.
      if(request.getAttribute("NON_RECHARGEABLE") != null && (topUpPlansList == null || topUpPlansList.size() <= 0 )) {
      out.write("\n\t\t<div class=\"ui-tablelist-nodata p20\">\n\t\t\t<div class=\"innner\"> ");
      out.print(bnd.getString("msp.admin.topup.noplans"));
      out.write(" </div>");
      out.write("\n\t\t</div>\n\t");
 } else  {
      out.write("\n\t\t<form class=\"form-horizontal four-col form-edit\" id=\"topupContractForm\">\n\t\t\t<div class=\"form-section p15\">\n\t\t\t\t");
 // The hidden field is written only when contractId was passed. performTopUpAction reads its value
 // by the element id contractId and does nothing when the field is absent or empty.
 if(contractId != null) {
      out.write("\n\t\t\t\t  \t");
      // The hidden-field handler is borrowed from the pool and is handed back with reuse on both
      // paths; SKIP_PAGE stops the rest of the page from being written.
      org.apache.struts.taglib.html.HiddenTag _jspx_th_bean_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_bean_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_bean_hidden_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_hidden_0.setParent(null);
      _jspx_th_bean_hidden_0.setProperty("contractId");
      _jspx_th_bean_hidden_0.setStyleId("contractId");
      _jspx_th_bean_hidden_0.setValue(contractId);
      _jspx_th_bean_hidden_0.doStartTag();
      if (_jspx_th_bean_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_hidden_value_property_nobody.reuse(_jspx_th_bean_hidden_0);
        return;
      }
      _jspx_tagPool_bean_hidden_value_property_nobody.reuse(_jspx_th_bean_hidden_0);
      out.write("\n\t\t\t\t");
 } 
      out.write("\n\t\t\t\t<div class=\"mt10\">\n\t\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t\t<label class=\"control-label\"></label>\n\t\t\t\t\t\t<div class=\"col-xs-7 pr0 pl0\">\n\t\t\t\t\t\t\t<select class=\"s1 form-control\" id=\"topupplan-name\" onchange=\"showTopUpPlanDetails(this.value);\">\n\t\t\t\t\t\t\t\t<option></option>\n\t\t\t                </select>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</div><!--/.col-fields-->\n\t\t\t\t\t<div id=\"topUpPlanDetails_Div\" class=\"hide\">\n\t\t\t\t\t\t<h5>");
      out.print(bnd.getString("msp.admin.topup.plan.details"));
      out.write("</h5><hr class=\"mt0 mb10\">\n\t\t\t\t\t\t<div class=\"clearfix\">\n\t\t\t\t\t\t\t<div class=\"col-sm-4 pos-rel mb10 text-muted\">");
      out.print(bnd.getString("msp.admin.topup.price"));
      out.write("<span class=\"pos-abs right0\">:</span></div>\n\t\t\t\t\t\t\t<div class=\"col-sm-5\"><span id=\"price\"></span></div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div id=\"reqUnitsDiv\" class=\"clearfix\">\n\t\t\t\t\t\t\t<div class=\"col-sm-4 pos-rel text-muted\">");
      out.print(bnd.getString("msp.admin.topup.units.request"));
      out.write("<span class=\"pos-abs right0\">:</span></div>\n\t\t\t\t\t\t\t<div class=\"col-sm-5\"><span id=\"requnits\"></span></div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div id=\"hrUnitsDiv\" class=\"clearfix\">\n\t\t\t\t\t\t\t<div class=\"col-sm-4 pos-rel text-muted\">");
      out.print(bnd.getString("msp.admin.topup.units.hour"));
      out.write("<span class=\"pos-abs right0\">:</span></div>\n\t\t\t\t\t\t\t<div class=\"col-sm-5\"><span id=\"hrunits\"></span></div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</div>\n\t\t\t\t</div><!--/.clearfix-->\n\t\t\t</div>\n\t\t\t<div class=\"form-footer\">\n\t\t\t\t<button class=\"btn btn-primary mr10\" name=\"add\" type=\"button\" onclick=\"performTopUpAction();\">");
      out.print(bnd.getString("msp.admin.contract.topup"));
      out.write("</button>\n\t\t\t\t<button class=\"btn btn-default mr10\" type=\"button\" onclick=\"closeDialog();return false\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n\t\t\t</div>\n\t\t</form>\n\t");
}
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal stop and is not reported. For other errors, buffered output
      // is cleared where possible, so the error handling starts from an empty buffer.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early return after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
