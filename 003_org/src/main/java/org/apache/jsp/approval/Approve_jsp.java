package org.apache.jsp.approval;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.HdUserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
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
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Approve_jsp extends HttpJspBase implements JspSourceDependent {
    private static Vector _jspx_dependants = new Vector<>(13);
    private TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/workorder/WOPrintView.jspf");
        _jspx_dependants.add("/common/initCSI.jspf");
        _jspx_dependants.add("/common/initSGT.jspf");
        _jspx_dependants.add("/common/CommonDialogBoxStart.jspf");
        _jspx_dependants.add("/common/CommonDialogBoxEnd.jspf");
        _jspx_dependants.add("/workorder/ViewNotificationDetails.jspf");
        _jspx_dependants.add("/workorder/ViewWorkOrderResource.jspf");
        _jspx_dependants.add("/workorder/ViewWODetails.jspf");
        _jspx_dependants.add("/workorder/WOCommonFormInclude.jspf");
        _jspx_dependants.add("/workorder/PriorityMatrixInclude.jspf");
        _jspx_dependants.add("/workorder/ViewWOReqDetails.jspf");
    }

    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    public void _jspInit() {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    public void _jspDestroy() {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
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
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("\n\n\n<head>\n");
            out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
            String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
            out.write("\n<script>var weekStartDay = ");
            out.print(new Integer(weekStartDay).intValue());
            out.write("</script>\n\n");
            String loginname = null;
            Long userID = null;
            String utype = null;
            Long accountID = null;
            Long sdUserId = null;
            String sdUserType = null;
            String userType = null;
            HeaderAccount mspHeaderAcc = null;
            try {
                sdUserId = ServiceDeskUtil.getInstance().getUserId();
                sdUserType = ServiceDeskUtil.getInstance().getUserType();
                loginname = ServiceDeskUtil.getInstance().getLoginName();
                accountID = ServiceDeskUtil.getInstance().getAccountId();
                userID = sdUserId;
                utype = sdUserType;
                userType = utype;
            } catch (Exception ex) {}
            SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
            SDResourceBundle bnd = new SDResourceBundle(request);
            boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
            Locale loc = ResourcesUtil.getInstance().getLocale(request);
            String tabNameForCss = (String) request.getAttribute("tabName");
            String isNewPage = (String) request.getAttribute("isNewPage");
            if (request.getAttribute("JS_CSS_LOADED") == null) {
                String direction = "LTR";
                boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
                if (isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)) {
                    direction = "RTL";
                }
                String cssType = CSSUtil.getInstance().getCssType();
                out.write("\n<!-- CWF START -->\n");
                out.write(10);
                out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
                out.print(buildNum);
                out.write("\"></script>\n");
                Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
                Level curLev = defLogger.getParent().getLevel();
                Long userIDCl = null;
                Credential cred = AuthUtil.getUserCredential();
                if (cred != null) {
                    userIDCl = cred.getUserId();
                } else {
                    String user = request.getParameter("USERID");
                    if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
                        userIDCl = new Long(user);
                    }
                }
                out.write("\n<script>\nvar curLevStr = '");
                out.print(curLev);
                out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
                out.print(userIDCl);
                out.write(";\n</script>\n");
                out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
                out.print(direction);
                out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
                out.print(cssType);
                out.write("'; // No I18N\n    var isNewpage='");
                out.print(isNewPage);
                out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n  <script>includeSDPStyle('");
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
                out.write("');</script>\n  ");
                request.setAttribute("JS_CSS_LOADED", "true");
            }
            ServiceDeskUtil.getInstance();
            if (ServiceDeskUtil.isMSPLicense()) {
                out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
                out.print(request.getContextPath());
                out.write("/scripts/msputils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
            } else {
                out.write("\n  <script>var isMSP = false; </script>\n");
            }
            JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
            out.write("\n<script>var sdp_user = ");
            out.print(sdp_user_obj);
            out.write(";</script>\n<script>var isCMDB = '");
            out.print(isCMDBEnabled);
            out.write("';</script>\n");
            String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
            if (timeZoneCode == null || "null".equals(timeZoneCode)) {
                TimeZone defaultTime = TimeZone.getDefault();
                timeZoneCode = defaultTime.getID();
            }
            TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
            TimeZone defaultZone = TimeZone.getDefault();
            out.write("\n<script>\nparent[\"OFFSET\"] = ");
            out.print(stm.getOffset(System.currentTimeMillis()));
            out.write(";\nparent[\"SERVER_OFFSET\"] = ");
            out.print(defaultZone.getOffset(System.currentTimeMillis()));
            out.write(";\nwindow['date_format']='");
            out.print(AssetUtil.date_format);
            out.write("'; //NO I18N\n</script>\n");
            if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
                    && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {
                out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
                out.print(buildNum);
                out.write("\"></script>\n");
            }
            out.write(10);
            out.write(10);
            out.write(10);
            if (request.getParameter("APPROVALID") == null) {}
            out.write("\n</head>\n<body>\n<div id=\"sdp.request.approval.approve\" class=\"hide\">");
            out.print(bnd.getString("sdp.request.approval.approve"));
            out.write("</div>\n<div id=\"sdp.common.approve.noselectionerror\" class='hide'>");
            out.print(bnd.getString("sdp.common.approve.noselectionerror"));
            out.write("</div>\n");
            String itemId = request.getParameter("ITEMID");
            String module = request.getParameter("MODULE");
            String appId = request.getParameter("APPROVALID");
            String userId = request.getParameter("USERID");
            String key = request.getParameter("KEY");
            String by = request.getParameter("BY");
            String action1 = "";
            String target = "target='SUB'";
            String comments = "";
            String from = request.getParameter("FROM");
            Long decision = 0L;
            if (module.equals("Change")) {
                key = request.getParameter("KEY");
                itemId = request.getParameter("ITEMID");
                userId = request.getParameter("USERID");
                out.write("\n\t<script>\n\tdocument.location= '/change/ViewApprovalList.jsp?CHANGEID=");
                out.print(JspRuntimeLibrary.URLEncode(itemId, request.getCharacterEncoding()));
                out.write("&MODULE=");
                out.print(JspRuntimeLibrary.URLEncode(module, request.getCharacterEncoding()));
                out.write("';\t\n\t</script>\n");
                return;
            }
            if (appId != null) {
                if ("Request".equals(module)) {
                    target = " target='SDPHeaderFrame'";
                } else {
                    target = " target='" + StringUtil.getEscapedStringForForm(module) + "Frame'";
                }
                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
                sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
                Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(appId), 0);
                crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0));
                sql.setCriteria(crit);
                DataObject daob = DataAccessUtil.getInstance().get(sql);
                Row apprRow = daob.getRow("ApprovalDetails");
                if (apprRow == null) {
                    out.write("\n\t\t        <script>parent.window.open('/AuthError.jsp?module=InvalidApproval', '_self'); </script>\n\n\t");
                    return;
                }
                if (apprRow != null && apprRow.get("COMMENTS") != null) {
                    comments = (String) apprRow.get("COMMENTS");
                }
                decision = (Long) apprRow.get("STATUSID");
            }
            if (key != null) {
                target = "";
                SelectQueryImpl sql = null;
                Join j = null;
                Join j1 = null;
                if ("Request".equals(module)) {
                    sql = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
                    sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
                    sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
                    j = new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"},
                            new String[]{"APPROVAL_STAGEID"}, 2);
                    sql.addJoin(j);
                } else if ("Change".equals(module)) {
                    sql = new SelectQueryImpl(Table.getTable("ApprStageToChange"));
                    sql.addSelectColumn(Column.getColumn("ApprStageToChange", "APPROVAL_STAGEID"));
                    sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
                    j = new Join("ApprStageToChange", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"},
                            new String[]{"APPROVAL_STAGEID"}, 2);
                    sql.addJoin(j);
                }
                sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
                if ("Request".equals(module)) {
                    j1 = new Join("ApprovalStageMapping", "WorkOrder", new String[]{"WORKORDERID"},
                            new String[]{"WORKORDERID"}, 1);
                    sql.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
                    sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
                    sql.addSelectColumn(Column.getColumn("WorkOrder", "IS_CATALOG_TEMPLATE"));
                } else if ("Change".equals(module)) {
                    j1 = new Join("ApprStageToChange", "ChangeDetails", new String[]{"CHANGEID"},
                            new String[]{"CHANGEID"}, 1);
                    sql.addSelectColumn(Column.getColumn("ChangeDetails", "TITLE"));
                    sql.addSelectColumn(Column.getColumn("ChangeDetails", "CHANGEID"));
                }
                sql.addJoin(j1);
                Criteria c = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 0);
                Criteria c2 = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);
                Criteria c3 = null;
                c = c.and(c2);
                if ("Request".equals(module)) {
                    c3 = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long(itemId), 0);
                    Criteria c4 = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0);
                    c3 = c3.and(c4);
                    Long currentStage = ApprovalUtil.getInstance().getCurrentStage(new Long(itemId));
                    if (currentStage != null) {
                        Criteria currentSt = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), currentStage,
                                0);
                        c3 = c3.and(currentSt);
                    }
                } else if ("Change".equals(module)) {
                    c3 = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), new Long(itemId), 0);
                }
                c = c.and(c3);
                sql.setCriteria(c);
                DataObject daob = DataAccessUtil.getInstance().get(sql);
                Row apprRow = null;
                if (daob != null) {
                    apprRow = daob.getRow("ApprovalDetails");
                }
                boolean expiredApproval = false;
                String approvalStatus = "";
                Long apprStatusID = null;
                String nextStage = null;
                if ("Request".equals(module) && apprRow != null) {
                    Criteria wosCrit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"),
                            new Long(itemId), 0);
                    DataObject wosDaob = DataAccessUtil.getInstance().get("WorkOrderStates", wosCrit);
                    Long woApprStatusId = (Long) wosDaob.getFirstValue("WorkOrderStates", "APPR_STATUSID");
                    boolean isCatalogTemplate = (Boolean) daob.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
                    Long apprdetailsStatusId = (Long) apprRow.get("STATUSID");
                    ApprovalUtil.getInstance();
                    if (!ApprovalUtil.getApprStatusId("Approved").equals(apprdetailsStatusId)) {
                        if (isCatalogTemplate) {
                            ApprovalUtil.getInstance();
                            if (ApprovalUtil.getApprStatusId("Approved").equals(woApprStatusId)) {
                                expiredApproval = true;
                                approvalStatus = "RequestApproved";
                            }
                        }
                    } else {
                        expiredApproval = true;
                        approvalStatus = "RequestApproved";
                    }
                    ApprovalUtil.getInstance();
                    if (!ApprovalUtil.getApprStatusId("Denied").equals(apprdetailsStatusId)) {
                        if (isCatalogTemplate) {
                            ApprovalUtil.getInstance();
                            if (ApprovalUtil.getApprStatusId("Denied").equals(woApprStatusId)) {
                                expiredApproval = true;
                                approvalStatus = "RequestDenied";
                            }
                        }
                    } else {
                        expiredApproval = true;
                        approvalStatus = "RequestDenied";
                    }
                }
                Long stageId = ApprovalUtil.getInstance().getStageID(key);
                apprStatusID = ApprovalUtil.getInstance().getApprovalStatus(new Long(itemId), stageId);
                if (apprStatusID != null && ApprovalUtil.getInstance().getApprStatusId("Approved").equals(apprStatusID)) {
                    nextStage = "nextStageApproved";
                } else if (apprStatusID != null
                        && ApprovalUtil.getInstance().getApprStatusId("Denied").equals(apprStatusID)) {
                    nextStage = "nextStageDenied";
                } else {
                    nextStage = "InvalidApproval";
                }
                if (daob == null || apprRow == null || expiredApproval) {
                    if (expiredApproval) {
                        if (approvalStatus.equals("RequestApproved")) {
                            out.write("<script>parent.window.open('/AuthError.jsp?module=");
                            out.print(approvalStatus);
                            out.write("', '_self'); </script>\n\t\t\t");
                            return;
                        }
                        out.write("<script>parent.window.open('/AuthError.jsp?module=");
                        out.print(approvalStatus);
                        out.write("', '_self'); </script>\n\t\t\t");
                        return;
                    }
                    if (apprStatusID != null) {
                        out.write("\n\t\t\t<script>parent.window.open('/AuthError.jsp?module=");
                        out.print(nextStage);
                        out.write("', '_self'); </script>\n\t    ");
                        return;
                    }
                    out.write("\n\t\t        <script>parent.window.open('/AuthError.jsp?module=InvalidApproval', '_self'); </script>\n\n\t");
                    return;
                }
                if (apprRow != null && apprRow.get("COMMENTS") != null) {
                    comments = (String) apprRow.get("COMMENTS");
                }
                decision = (Long) apprRow.get("STATUSID");
            }
            if ("Change".equals(module)) {
                action1 = "/change/ApproveChange.jsp";
            }
            if ("Request".equals(module)) {
                action1 = "/approval/ApproveRequest.jsp";
            }
            if (from != null) {
                action1 = action1 + "?FROM=" + JspRuntimeLibrary.URLEncode(from, request.getCharacterEncoding());
            }
            out.write("\n<iframe name=\"SUB\" style='display:none;' src='/framework/html/blank.html'></iframe>\n<div class=\"pad10\">\n<div class=\"stage-appr-yello-BG\" id=\"CurrentApprovalDetails\" valign=\"center\">\n    <span class=\"floatLeft\"><img src=\"/images/spacer.gif\" class=\"stage-appr-green-btn mleft11\"></span>&nbsp;&nbsp;\n    ");
            if ("Request".equals(module)) {
                out.print(bnd.getString("sdp.itil.common.service.approvaldetails"));
                out.write(" - ");
                out.print(ApprovalUtil.getInstance().getCurrentStageName(new Long(itemId)));
            } else {
                out.print(bnd.getString("sdp.itil.common.service.approvaldetails"));
            }
            out.write("\n</div>\n<div class='apprAction'>\n\t<form ");
            out.print(target);
            out.write(" action=\"");
            out.print(action1);
            out.write("\" name=\"ApproveReq\"  onSubmit=\"return validateApprovalForm(this);\" method=\"POST\">\n\t\t");
            if (appId != null) {
                out.write("<input type=\"hidden\" name=\"APPROVALID\" value='");
                out.print(appId);
                out.write("'>");
            } else {
                out.write("\n\t\t\t<input type=\"hidden\" name=\"KEY\" value=\"");
                out.print(key == null ? null : StringUtil.getEscapedStringForForm(key));
                out.write("\"/>\n\t\t\t<input type=\"hidden\" name=\"USERID\" value=\"");
                out.print(userId == null ? null : StringUtil.getEscapedStringForForm(userId));
                out.write("\"/>\n\t\t\t");
            }
            out.write("\n\t\t<input type=\"hidden\" name=\"BY\" value=\"");
            out.print(by == null ? null : StringUtil.getEscapedStringForForm(by));
            out.write("\"/>\n\t\t<input type=\"hidden\" name=\"ITEMID\" value=\"");
            out.print(itemId == null ? null : StringUtil.getEscapedStringForForm(itemId));
            out.write("\"/>\n\t\t<table cellpadding=3 cellspacing=0 width=\"95%\">\n\t\t\t<tr>\n\t\t\t\t<td width=\"15%\" class=\"alignRight\"><b>");
            out.print(bnd.getString("sdp.requests.common.status"));
            out.write("</b></td>\n\t\t\t\t<td>\n\t\t\t\t\t<table>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t");
            if (decision.longValue() == 2L) {
                out.write("<td><input type=\"radio\" name=\"Action\" value=\"Approve\" id=\"Approve\" checked><label for=\"Approve\">");
                out.print(bnd.getString("sdp.approve.action"));
                out.write(" </label> </td>");
            } else {
                out.write("<td><input type=\"radio\" name=\"Action\" value=\"Approve\" id=\"Approve\"><label for=\"Approve\">");
                out.print(bnd.getString("sdp.approve.action"));
                out.write(" </label> </td>");
            }
            if (decision.longValue() == 3L) {
                out.write("<td><input type=\"radio\" name=\"Action\" value=\"Reject\" id=\"Reject\" checked><label for=\"Reject\">");
                out.print(bnd.getString("sdp.approve.reject"));
                out.write("</label></td>");
            } else {
                out.write("<td><input type=\"radio\" name=\"Action\" value=\"Reject\" id=\"Reject\"><label for=\"Reject\">");
                out.print(bnd.getString("sdp.approve.reject"));
                out.write("</label></td>");
            }
            out.write("\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\t\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td valign=top class=\"alignRight\"><b>");
            out.print(bnd.getString("sdp.common.comments"));
            out.write("</b></td>\n\t\t\t\t<td><textarea name=\"COMMENTS\" class='printViewTextarea' rows=\"4\">");
            out.print(comments);
            out.write("</textarea></td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t<td><input type=\"submit\" name=\"Save\" value=\"");
            out.print(bnd.getString("sdp.common.save"));
            out.write("\" class=\"formStylebuttonAct\"></td>\n\t\t\t</tr>\n\t\t</table>\n\t</form>\n</div>\n");
            if (request.getParameter("APPROVALID") == null) {
                if (key == null) {
                    out.write("\n\t\t\t<script>parent.window.open('/AuthError.jsp?module=InvalidApproval', '_self'); </script>\n                        ");
                    return;
                }
                String viewName = "";
                String params = "";
                if ("Change".equals(module)) {
                    viewName = "PrintChange";
                    params = "&from=Approval&CHANGEID=" + itemId;
                    out.write("\n\t\t<div id=\"ApprText\">");
                    out.print(bnd.getString("sdp.change.details"));
                    out.write("</div>\n\t\t\n\t\t<div style=\"width:100%;height:60%;overflow:auto;display:block;vertical-align:bottom;position:absolute;\">\n\t\t\t");
                    ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
                    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
                    _jspx_th_client_showView_0.setParent(null);
                    _jspx_th_client_showView_0.setViewName(viewName);
                    _jspx_th_client_showView_0.setViewParams(params);
                    _jspx_th_client_showView_0.doStartTag();
                    if (_jspx_th_client_showView_0.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
                    out.write("\n\t\t</div>\n\t\t");
                } else if ("Request".equals(module)) {
                    DataObject showPreApp = (DataObject) CacheUtil.getFromCache("GLOBALCONFIG");
                    Criteria prevAppConf = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),
                            "ShowPreviousApprovals", 0);
                    Row appRow = showPreApp.getRow("GlobalConfig", prevAppConf);
                    String show = (String) appRow.get("PARAMVALUE");
                    if ("true".equals(show)) {
                        out.write("\n            <div><span>&nbsp;</span></div>\n            <div class=\"stage-appr-subhr\" id=\"PreviousApprovalDetails\">\n                <span class=\"floatLeft\"><img src=\"/images/spacer.gif\" class=\"stage-appr-requred-btn mleft11\"></span>&nbsp;&nbsp;\n                ");
                        out.print(bnd.getString("sdp.common.previous"));
                        out.write("&nbsp;");
                        out.print(bnd.getString("sdp.itil.common.service.approvaldetails"));
                        out.write("</div>\n            <div  id=\"ApprovalListForApproveDotJsp_NAV\" class=\"filter\"></div>\n            <div>\n                <table  width=\"100%\">\n                    <tr>\n                        <td width=\"100%\">\n                            ");
                        JspRuntimeLibrary.include(request, response, "ApprovalListForApproveDotJsp.cc", out, false);
                        out.write("\n                        </td>\n                    </tr>\n                </table>\n            </div>\n            <div><span>&nbsp;</span></div>\n            ");
                    }
                    WorkOrderUtil.getInstance().setRequestFormValues(new Long(itemId), request);
                    TreeSet nonViewSet = (TreeSet) request.getAttribute("nonViewableFields");
                    Hashtable woProp = (Hashtable) request.getAttribute("WOProp");
                    Long woId = new Long(itemId);
                    if (woProp != null) {
                        Long tmpId = (Long) woProp.get("TEMPLATEID");
                        if (HdServiceDeskUtil.getInstance().isServiceRequest(new Long(itemId))) {
                            JSONObject workorderResJSON = ServiceCatalogUtil.getInstance()
                                    .getWorkOrderResources(tmpId, woId, true);
                            if (workorderResJSON != null) {
                                request.setAttribute("SERVICE_RESOURCES", workorderResJSON);
                            }
                            out.write("<div id=\"ApprText\">");
                            out.print(bnd.getString("sdp.servicerequests.viewrequest.tabtitle1"));
                            out.write(" [ ");
                            out.print(bnd.getString("sdp.requests.common.requestid"));
                            out.write(" : ");
                            out.print(itemId);
                            out.write(" ]</div>\n\t\t");
                        } else {
                            out.write("<div id=\"ApprText\">");
                            out.print(bnd.getString("sdp.requests.viewrequest.tabtitle1"));
                            out.write(" [ ");
                            out.print(bnd.getString("sdp.requests.common.requestid"));
                            out.write(" : ");
                            out.print(itemId);
                            out.write(" ]</div>");
                        }
                        request.setAttribute("From", "approval");
                        request.setAttribute("printMode", "true");
                        out.write("\n\t\t<div style=\"width:100%;height:60%;overflow:auto;display:block;vertical-align:bottom;position:absolute;\">\n\t\t<table width=\"100%\" cellpadding=\"3\" cellspacing=\"0\" border=\"1\">");
                        out.write("\n\n\n\n\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar sCatValue = null; var itemValue = null; var techValue = null;\n</script>\n\n");
                        Logger logger = Logger.getLogger("WOPrintView");
                        String printWOCanEditRequestStr = (String) request.getAttribute("canEditRequest");
                        boolean printWOCanEditRequest = !"false".equals(printWOCanEditRequestStr);
                        String printmode = (String) request.getAttribute("printMode");
                        if (printmode == null || printmode.equals("false")) {
                            out.write(10);
                            out.write(10);
                            out.write("\n\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
                            out.print(buildNum);
                            out.write("\"></script>\n");
                            try {
                                JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel();
                                if (csimodel != null) {
                                    String modelTxt = csimodel.toString();
                                    out.write("<script> var csi = new CSIModel('");
                                    out.print(modelTxt);
                                    out.write("');</script>");
                                }
                            } catch (Exception e) {
                                System.out.println("Exception while getting CSIModel");
                            }
                            out.write(10);
                            out.write(10);
                            out.write(10);
                            out.write(10);
                            out.write(10);
                            out.write("\n\n<script>\n");
                            try {
                                JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
                                JSONObject siteGroupModel = WorkOrderUtil.getInstance().getSiteGroupModel();
                                JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
                                JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
                                if (siteTechModel != null) {
                                    out.write(" var siteTechModel = new SiteTechModel('");
                                    out.print(siteTechModel.toString());
                                    out.write("'); ");
                                }
                                if (siteGroupModel != null) {
                                    out.write(" var siteGrpModel = new SiteGroupModel('");
                                    out.print(siteGroupModel.toString());
                                    out.write("'); ");
                                }
                                if (groupTechModel != null) {
                                    out.write(" var grpTechModel = new GroupTechModel('");
                                    out.print(groupTechModel.toString());
                                    out.write("'); ");
                                }
                                out.write(" var techID_NameModel = new GroupTechModel('");
                                out.print(techID_NameModel.toString());
                                out.write("'); ");
                            } catch (Exception e) {
                                System.out.println("Exception while getting SGTModel" + e);
                            }
                            out.write("\n</script>\n");
                            out.write(10);
                            out.write(10);
                        }
                        JSONObject groupTech = (JSONObject) request.getAttribute("GRPTECH");
                        if (groupTech != null) {
                            out.write("\n  <script>var grpTech = new GroupTechModel('");
                            out.print(groupTech.toString());
                            out.write("');</script> ");
                        }
                        boolean isSerRequest = false;
                        if (woProp != null) {
                            Boolean isSerReq = (Boolean) woProp.get("IS_CATALOG_TEMPLATE");
                            if (isSerReq != null) {
                                isSerRequest = isSerReq;
                            }
                        }
                        Hashtable attDetailsDup = (Hashtable) request.getAttribute("attDetails");
                        String FromL = (String) request.getAttribute("From");
                        logger.log(Level.FINE, "**JSP** >> from module>> " + FromL);
                        boolean ShowLink = true;
                        boolean showDetail = true;
                        woProp.get("GROUPID");
                        if (FromL != null && (FromL.equals("ListRequest") || FromL.equals("MergeRequest")
                                || FromL.equals("approval"))) {
                            ShowLink = false;
                        }
                        if (FromL != null && FromL.equals("PrintView")) {
                            ShowLink = false;
                            showDetail = false;
                        }
                        String womode = request.getParameter("woMode");
                        if (request.getAttribute("isTrash") != null
                                && request.getAttribute("isTrash").toString().equals("Trash")) {
                            womode = "trashWO";
                        }
                        Hashtable probRow1 = (Hashtable) request.getAttribute("WOProp");
                        HashMap probRow = new HashMap<>();
                        Object objKey = null;
                        Enumeration e1 = probRow1.keys();
                        for (int i = 0; i <= probRow1.size(); i++) {
                            if (e1.hasMoreElements()) {
                                objKey = e1.nextElement();
                                probRow.put(objKey, probRow1.get(objKey));
                            }
                        }
                        ArrayList udfFields = (ArrayList) probRow.get("UDFARRAYLIST");
                        ArrayList ReqUdfFields = WorkOrderUtil.getInstance()
                                .getUserUDFValues((Long) woProp.get("REQUESTERID"));
                        request.setAttribute("skip_dept", true);
                        ArrayList ReqFields = WorkOrderUtil.getInstance()
                                .getRequesterFieldDetails((Long) woProp.get("REQUESTERID"), ReqUdfFields, request);
                        out.write("\n\n<!--Start request view-->\n<div id=\"sdp.common.processing\" class='hide'>");
                        out.print(bnd.getString("sdp.common.processing"));
                        out.write("</div>\n<div id=\"sdp.common.processcomp\" class='hide'>");
                        out.print(bnd.getString("sdp.common.processcomp"));
                        out.write("</div>\n<div id=\"sdp.request.copyworkorder.processcomp\" class='hide'>");
                        out.print(bnd.getString("sdp.request.copyworkorder.processcomp"));
                        out.write("</div>\n<div id=\"sdp.requests.view.linkedfrom.linked\" class='hide'>");
                        out.print(bnd.getString("sdp.requests.view.linkedfrom.linked"));
                        out.write("</div>\n");
                        out.write("\n<div id=\"sdp.requests.changedialog.associatechange\" class='hide'>");
                        out.print(bnd.getString("sdp.requests.changedialog.associatechange"));
                        out.write("</div>\n<div id=\"sdp.requests.changedialog.associatedchange\" class='hide'>");
                        out.print(bnd.getString("sdp.requests.changedialog.associatedchange"));
                        out.write("</div>\n");
                        out.write(10);
                        out.write("\n<div id=\"ChangeId\" class='hide'></div>\n<tr><td valign=\"top\" class=\"whitebg\" colspan=\"8\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"2\" class=\"whitebg\">\n\t\t<tr><td valign=\"top\" nowrap=\"nowrap\" >\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"5\" cellpadding=\"0\">\n\t\t\t\t<tr><td valign=\"top\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  class=\"requestBox\">\n\t\t\t\t\t\t<tr><td height=\"0\" valign=\"top\">\n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\t\t\n\t\t\t\t\t\t<!-- SD - 21574 - To,Cc Display in Request View Page -->\n\t\t\t\t\t\t");
                        String reqToAddress = (String) woProp.get("TOADDRESS");
                        String reqCcAddress = (String) woProp.get("CCADDRESS");
                        if (reqToAddress != null) {
                            String toAddr = (String) woProp.get("TOADDRESS");
                            toAddr = toAddr.replaceAll(",", ", ");
                            out.write("\n\t\t\t\t\t\t<tr><td style=\"padding-left:10px;padding-top:10px;\"> \n\t\t\t\t\t\t\t<span class=\"fontBlackBold\">");
                            out.print(bnd.getString("sdp.common.mail.to"));
                            out.write(" : </span>\n\t\t\t\t\t\t\t<span class=\"fontBlack\">");
                            out.print(toAddr);
                            out.write("</span>\n\t\t\t\t\t\t</td></tr>\n\t\t\t\t\t\t");
                        }
                        if (reqCcAddress != null) {
                            String ccAddr = (String) woProp.get("CCADDRESS");
                            ccAddr = ccAddr.replaceAll(",", ", ");
                            out.write("\n\t\t\t\t\t\t<tr><td style=\"padding-left:10px;padding-top:1px;\">\n\t\t\t\t\t\t\t<span class=\"fontBlackBold\"> ");
                            out.print(bnd.getString("sdp.requests.viewrequest.cc"));
                            out.write(" : </span>\n\t\t\t\t\t\t\t<span class=\"fontBlack\">");
                            out.print(ccAddr);
                            out.write("</span>\n\t\t\t\t\t\t</td></tr>\n\t\t\t\t\t\t");
                        }
                        out.write("\n                      <tr>\n                        <td  id=\"subheading\">\n                          <table width=\"100%\">\n                            <tr>\n                              <td style=\"padding-left:3px;\"><b>");
                        out.print(bnd.getString("sdp.requests.common.desc"));
                        out.write("</b></td>\n                              <td valign=\"top\" nowrap=\"nowrap\" class=\"borderedLink\">\n                                <table  border=\"0\" cellspacing=\"0\" cellpadding=\"2\" class='floatRight'>\n                                  <tr>\n                                    ");
                        if (!"printWO".equals(womode) && !"trashWO".equals(womode)) {
                            if (sdUserType != null && sdUserType.equalsIgnoreCase("Technician")) {
                                Long LINKEDWORKORDERID = (Long) woProp.get("LINKEDWORKORDERID");
                                String LINKCOMMENTS = (String) woProp.get("LINKCOMMENT");
                                if (LINKEDWORKORDERID != null
                                        && WorkOrderUtil.getInstance().checkLinkInfo(LINKEDWORKORDERID)) {
                                    pageContext.setAttribute("titleKey", "sdp.requests.view.linkedto.linked");
                                    out.write("\n                                          <td nowrap=\"nowrap\" class='borderedlink'>\n\t\t\t\t\t\t<span class='dd-child-ui1'>\n\t\t\t\t\t\t\t<span class=\"dd-child-sub\">\n                                            <div id=\"LinkedRequestId_Div\">\n                                              <a id=\"LinkedRequestId_PH\" href=\"javascript:void(0)\" onClick='showDialog(document.getElementById(\"linkedRequestInfo\").innerHTML, \"closeButton=no,position=relative,srcElement=LinkedRequestId_PH\")' title='");
                                    out.print(bnd.getString("sdp.requests.view.linkedto.tooltip"));
                                    out.write(" : ");
                                    out.print(LINKEDWORKORDERID);
                                    out.write("'>");
                                    out.print(bnd.getString("sdp.requests.view.linkedto.linked"));
                                    out.write(" : ");
                                    out.print(LINKEDWORKORDERID);
                                    out.write("&nbsp;</a>\n                                            </div>\n\t\t\t\t\t\t</span></span>\n                                            <div id=\"linkedRequestInfo\" class='hide'>\n                                              ");
                                    String tabName_Att = request.getParameter("from");
                                    String typeVal = "";
                                    String attOperationVal = "";
                                    if (tabName_Att != null
                                            && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))) {
                                        String operationVal = request.getParameter("TYPE");
                                        if (operationVal != null) {
                                            typeVal = operationVal.split("_")[1];
                                        }
                                        attOperationVal = request.getParameter("operation");
                                    }
                                    out.write("\n\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n\t<tr>\n\t\t<td width=\"99%\" class=\"cdialoghdr\">");
                                    out.print(bnd.getString((String) pageContext.getAttribute("titleKey")));
                                    out.write("</td>\n\t\t<td class=\"alignRight cdialogcls\" width='20'>\n\t\t");
                                    if (tabName_Att != null
                                            && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))) {
                                        out.write("\n\t\t<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
                                        out.print(typeVal);
                                        out.write("','");
                                        out.print(attOperationVal);
                                        out.write("');\">\n\t\t");
                                    } else {
                                        out.write("\n\t\t\t<a href=\"javascript:closeDialog();\">\n\t\t\t");
                                    }
                                    out.write("\n\t\t\t<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t\t<td colspan=\"2\" class=\"p10\">\n");
                                    out.write("\n\n                                              <table width=\"100%\" cellspacing='0' cellpadding='0' border='0'>\n                                                <tr>\n                                                  <td valign='middle' rowspan='2'></td>\n                                                  <td><br>");
                                    out.print(bnd.getString("sdp.requests.view.linkedto.tooltip"));
                                    out.write(" : <a href=\"/WorkOrder.do?woMode=viewWO&woID=");
                                    out.print(LINKEDWORKORDERID);
                                    out.write("\" class=\"fontBlack\" title='");
                                    out.print(bnd.getString("sdp.requests.view.linkedto.parentdetails"));
                                    out.write("'> ");
                                    out.print(LINKEDWORKORDERID);
                                    out.write(" </a><br><br>\n\t\t\t\t\t\t\t\t\t\t\t\t  ");
                                    if (LINKCOMMENTS != null && LINKCOMMENTS.trim().length() > 0) {
                                        out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t <b> ");
                                        out.print(bnd.getString("sdp.requests.linkrequests.comments"));
                                        out.write("</b>: ");
                                        out.print(LINKCOMMENTS);
                                        out.write(" <br><br>\n\t\t\t\t\t\t\t\t\t\t\t\t  ");
                                    }
                                    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t\t\t\t\t\t  \n                                                </tr>\n                                                ");
                                    if (sdpAuthUtil.isUserPermitted(request, "ModifyRequests") && printWOCanEditRequest) {
                                        out.write("\n                                                  <tr>\n                                                    <td class=\"fontBlack\">\n                                                      <a href=\"javascript:void(0)\" class=\"fontBlack\" onClick=\"detachFromRequestLink('");
                                        out.print(woId);
                                        out.write("','");
                                        out.print(LINKEDWORKORDERID);
                                        out.write("');\">");
                                        out.print(bnd.getString("sdp.requests.view.linkto.removelink"));
                                        out.write("</a><br>\n                                                    </td>\n                                                  </tr>\n                                                  ");
                                    }
                                    out.write("\n                                              </table>\n\n                                              ");
                                    out.write("\t\t</td>\n\t</tr>\n</table>\n");
                                    pageContext.removeAttribute("titleKey");
                                    out.write(10);
                                    out.write(10);
                                    out.write("\n                                            </div>\n                                          </td>\n\n                                          ");
                                }
                            }
                            if (sdUserType != null && sdUserType.equalsIgnoreCase("Technician")) {
                                Boolean HASLINKEDREQUEST = (Boolean) woProp.get("HASLINKEDREQUEST");
                                if (HASLINKEDREQUEST) {
                                    int count = WorkOrderUtil.getInstance().getLinkedRequestCount(woId);
                                    if (count > 0) {
                                        out.write("\n                                            <td nowrap=\"nowrap\" class='borderedlink'>\n\t\t\t\t\t\t<span class='dd-child-ui1'>\n\t\t\t\t\t\t\t<span class='dd-child-sub'>\n                                              <div id=\"LinkedRequestsCount_PH\">\n\t\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"showURLInDialog('/RemoveRequestLink.do?parentId=");
                                        out.print(woId);
                                        out.write("&fromParent=true',' position=relative, left=-24, title=' + getMessageForKey('sdp.requests.view.linkedfrom.linked'))\" title=\"");
                                        out.print(bnd.getString("sdp.requests.view.linkedfrom.tooltip"));
                                        out.write("  ");
                                        out.print(bnd.getString("sdp.requests.view.linkedfrom.clicktoview"));
                                        out.write("\">");
                                        out.print(bnd.getString("sdp.requests.view.linkedfrom.linked"));
                                        out.write("&nbsp;(");
                                        out.print(count);
                                        out.write(")&nbsp;</a>\n                                              </div>\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</span>\n                                            </td>\n                                            ");
                                    } else {
                                        WorkOrderUtil.getInstance()
                                                .updateParentLink(new Long(woId.longValue()), Boolean.FALSE);
                                        out.write("\n                                            <td nowrap=\"nowrap\">\n                                              <div id=\"LinkedRequestsCount_PH\" class=\"hide\"></div>\n                                            </td>\n                                            ");
                                    }
                                } else {
                                    out.write("\n                                          <td nowrap=\"nowrap\">\n                                            <div id=\"LinkedRequestsCount_PH\" class=\"hide\"></div>\n                                          </td>\n                                          ");
                                }
                            }
                            out.write("\n                                      <td class='borderedlink'><div id=\"NotesCountPH\" class=\"hide\"></div></td>\n                                      ");
                        }
                        if (attDetailsDup != null && attDetailsDup.size() > 0 && !"printWO".equals(womode)
                                && !"trashWO".equals(womode) && printmode == null) {
                            out.write("\n                                      <td nowrap=\"nowrap\" class='borderedlink'>\n\t\t\t\t\t   <span class='dd-child-ui1'>\n\t\t\t\t\t\t<span class='dd-child-sub'>\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('Attachments')\" title=\"");
                            out.print(bnd.getString("sdp.requests.viewrequest.attachTitle"));
                            out.write("\">");
                            out.print(bnd.getString("sdp.common.attachments"));
                            out.write("&nbsp;(");
                            out.print(attDetailsDup.size());
                            out.write(")&nbsp;</a>\n\t\t\t\t\t   \t</span>\n\t\t\t\t\t   </span>\n                                      </td>\n                                      ");
                        }
                        TreeMap conDetails = (TreeMap) request.getAttribute("CONDETAILS");
                        if (conDetails != null && conDetails.size() > 0 && !"printWO".equals(womode)
                                && !"trashWO".equals(womode)) {
                            out.write("\n                                      <td nowrap=\"nowrap\" style=\"padding-right:10px\" class='borderedlink'>\n                                        <span class='dd-child-ui1'><span class='dd-child-sub'><a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('Conversation')\" title=\"");
                            out.print(bnd.getString("sdp.requests.viewrequest.conversationsTitle"));
                            out.write("\">");
                            out.print(bnd.getString("sdp.requests.viewrequest.conversations"));
                            out.write("&nbsp;</a></span></span>\n                                      </td>\n                                      ");
                        }
                        if (ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && !"printWO".equals(womode)
                                && printmode == null && !isSerRequest
                                && sdpAuthUtil.isUserPermitted(request, "ViewProblems")
                                && sdpAuthUtil.isUserPermitted(request, "ModifyRequests")) {
                            Boolean hasProblem = (Boolean) woProp.get("HASPROBLEM");
                            if (hasProblem == null) {
                                hasProblem = Boolean.FALSE;
                            }
                            String url = "/FilteredProblems.cc?WORKORDERID=" + woId;
                            if (woProp.get("CATEGORYID") != null) {
                                url = url + "&CATEGORYID=" + woProp.get("CATEGORYID").toString();
                            }
                            out.write("\n                                        <td nowrap=\"nowrap\" class='borderedlink'>\n                                          <span id=\"NewProblem_PH\" class='dd-child-ui1'>\n\t\t\t\t\t\t<span class='dd-child-sub'>\n                                        ");
                            if (hasProblem) {
                                out.write("    \n\t\t\t\t\t\t<a href=\"javascript:void(0);\" onClick=\"getMappedIdAndInvokeURL('problem','ProblemDetails.cc?PROBLEMID=','");
                                out.print(woId);
                                out.write("');\">");
                                out.print(bnd.getString("sdp.problem.viewproblem"));
                                out.write("</a><a href='javascript:void(0)'>&nbsp;<img onClick=\"showMenuInDialog('NewProblem_PH', 'NewProblem')\" align='absmiddle' src=\"/images/spacer.gif\" class=\"arrow\" border=\"0\"/>&nbsp;</a>\n\t\t\t\t\t");
                            } else {
                                String oc = "javascript:NewWindow('/AddNewProblem.cc?WORKORDERID=" + woId
                                        + "','newProblem','850','600','yes','center')";
                                out.write("\n\t\t\t\t\t\t<a href=\"");
                                out.print(oc);
                                out.write("\">");
                                out.print(bnd.getString("sdp.problem.listview.newproblem"));
                                out.write("</a><a href='javascript:void(0)' >&nbsp;<img onClick=\"showMenuInDialog('NewProblem_PH', 'NewProblem')\" align='absmiddle' src=\"/images/spacer.gif\" class=\"arrow\" border=\"0\"/>&nbsp;</a>\n\n\t\t\t\t\t");
                            }
                            out.write("\n\t\t\t\t\t\t</span>\n                                          </span>\n\n                                          <div class=hide id=\"NewProblem\">\n                                            <table id='actionsmenu1'cellpadding=0 cellspacing=0 border=0>\n                                              ");
                            if (!hasProblem) {
                                if (sdpAuthUtil.isUserPermitted(request, "ModifyProblems")) {
                                    out.write("\n                                                  <tr>\n                                                    <td nowrap=\"nowrap\">\n                                                      <a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('");
                                    out.print(url);
                                    out.write("','New_Problem','800','600','yes','center')\">");
                                    out.print(bnd.getString("sdp.request.actions.searchproblem"));
                                    out.write("</a>\n                                                    </td>\n                                                  </tr>\n                                                  ");
                                }
                                if (sdpAuthUtil.isUserPermitted(request, "CreateProblems") && printWOCanEditRequest) {
                                    out.write("\n                                                  <tr>\n                                                    <td nowrap=\"nowrap\">\n                                                      <a href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('/AddNewProblem.cc?WORKORDERID=");
                                    out.print(woId);
                                    out.write("','newProblem','850','600','yes','center')\">");
                                    out.print(bnd.getString("sdp.problem.listview.newproblem"));
                                    out.write("</a>\n                                                    </td>\n                                                  </tr>\n                                                  ");
                                }
                            } else {
                                out.write("\n                                                <tr>\n                                                  <td nowrap=\"nowrap\">\n                                                    <a href=\"javascript:void(0);\" onClick=\"getMappedIdAndInvokeURL('problem','/ProblemDetails.cc?PROBLEMID=','");
                                out.print(woId);
                                out.write("');\">");
                                out.print(bnd.getString("sdp.problem.viewproblem"));
                                out.write("</a>\n                                                  </td>\n                                                </tr>\n                                                ");
                                if (sdpAuthUtil.isUserPermitted(request, "ModifyProblems") && printWOCanEditRequest) {
                                    out.write("\n                                                  <tr>\n                                                    <td nowrap=\"nowrap\">\n                                                      <a href=\"javascript:void(0);\" onClick=\"detachMappedId('problem','");
                                    out.print(woId);
                                    out.write("');invokeProgressIndicator(null, 'sdp.common.processing');\">");
                                    out.print(bnd.getString("sdp.request.actions.detachproblem"));
                                    out.write("</a>\n                                                    </td>\n                                                  </tr>\n                                                  ");
                                }
                            }
                            out.write("\n                                            </table>\n                                          </div>\n                                        </td>\n                                        ");
                        }
                        if (isSerRequest) {
                            out.write("\n\t\t\t\t\t");
                            EqualTag _jspx_th_logic_equal_0 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                            _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
                            _jspx_th_logic_equal_0.setParent(null);
                            _jspx_th_logic_equal_0.setName("ASS_PO_ENABLED");
                            _jspx_th_logic_equal_0.setValue("true");
                            _jspx_th_logic_equal_0.setScope("request");
                            int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
                            if (_jspx_eval_logic_equal_0 != 0) {
                                int evalDoAfterBody;
                                do {
                                    out.write("\n\t\t\t\t\t\t");
                                    EqualTag _jspx_th_logic_equal_1 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                    _jspx_th_logic_equal_1.setPageContext(_jspx_page_context);
                                    _jspx_th_logic_equal_1.setParent(_jspx_th_logic_equal_0);
                                    _jspx_th_logic_equal_1.setName("canRequesterViewPO");
                                    _jspx_th_logic_equal_1.setValue("true");
                                    _jspx_th_logic_equal_1.setScope("request");
                                    int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
                                    if (_jspx_eval_logic_equal_1 != 0) {
                                        int evalDoAfterBody1;
                                        do {
                                            out.write("\n\t\t\t\t\t\t\t");
                                            EqualTag _jspx_th_logic_equal_2 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                            _jspx_th_logic_equal_2.setPageContext(_jspx_page_context);
                                            _jspx_th_logic_equal_2.setParent(_jspx_th_logic_equal_1);
                                            _jspx_th_logic_equal_2.setName("hasAssociatedPOs");
                                            _jspx_th_logic_equal_2.setValue("true");
                                            _jspx_th_logic_equal_2.setScope("request");
                                            int _jspx_eval_logic_equal_2 = _jspx_th_logic_equal_2.doStartTag();
                                            if (_jspx_eval_logic_equal_2 != 0) {
                                                int evalDoAfterBody2;
                                                do {
                                                    out.write("\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class='borderedlink'>\n        \t\t\t\t\t\t\t\t<span id=\"NewPO_PH\" class='dd-child-ui1'>\n\t\t\t\t\t\t\t\t\t\t<span class='dd-child-sub'>\n\t\t\t\t\t\t\t\t\t\t\t");
                                                    EqualTag _jspx_th_logic_equal_3 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                                    _jspx_th_logic_equal_3.setPageContext(_jspx_page_context);
                                                    _jspx_th_logic_equal_3.setParent(_jspx_th_logic_equal_2);
                                                    _jspx_th_logic_equal_3.setName("USER_ALLOWED_TO_ASSOCIATE_PO");
                                                    _jspx_th_logic_equal_3.setValue("true");
                                                    _jspx_th_logic_equal_3.setScope("request");
                                                    int _jspx_eval_logic_equal_3 = _jspx_th_logic_equal_3.doStartTag();
                                                    if (_jspx_eval_logic_equal_3 != 0) {
                                                        int evalDoAfterBody3;
                                                        do {
                                                            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('/POToWOList.do?operation=view_associated_pos&workOrderID=");
                                                            out.print(woId);
                                                            out.write("', 'viewPO','800','500','yes','center')\" title=\"");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.view.associated.po.hint"));
                                                            out.write("\">");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.associatedpo"));
                                                            out.write("&nbsp;(");
                                                            out.print(((ArrayList) request.getAttribute("ASSOCIATED_POS"))
                                                                    .size());
                                                            out.write(")&nbsp;</a><a href='javascript:void(0)' >&nbsp;<img onClick=\"showMenuInDialog('NewPO_PH', 'NewPO')\" align='absmiddle' src=\"/images/spacer.gif\" class=\"arrow\" border=\"0\"/>&nbsp;</a>\n\t\t\t\t\t\t\t\t\t\t\t");
                                                            evalDoAfterBody3 = _jspx_th_logic_equal_3.doAfterBody();
                                                        } while (evalDoAfterBody3 == 2);
                                                    }
                                                    if (_jspx_th_logic_equal_3.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_3);
                                                    out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                                                    EqualTag _jspx_th_logic_equal_4 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                                    _jspx_th_logic_equal_4.setPageContext(_jspx_page_context);
                                                    _jspx_th_logic_equal_4.setParent(_jspx_th_logic_equal_2);
                                                    _jspx_th_logic_equal_4.setName("USER_ALLOWED_TO_ASSOCIATE_PO");
                                                    _jspx_th_logic_equal_4.setValue("false");
                                                    _jspx_th_logic_equal_4.setScope("request");
                                                    int _jspx_eval_logic_equal_4 = _jspx_th_logic_equal_4.doStartTag();
                                                    if (_jspx_eval_logic_equal_4 != 0) {
                                                        int evalDoAfterBody3;
                                                        do {
                                                            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('/POToWOList.do?operation=view_associated_pos&workOrderID=");
                                                            out.print(woId);
                                                            out.write("', 'viewPO','800','500','yes','center')\" title=\"");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.view.associated.po.hint"));
                                                            out.write("\">");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.associatedpo"));
                                                            out.write("&nbsp;(");
                                                            out.print(((ArrayList) request.getAttribute("ASSOCIATED_POS"))
                                                                    .size());
                                                            out.write(")&nbsp;</a>&nbsp;\n\t\t\t\t\t\t\t\t\t\t\t");
                                                            evalDoAfterBody3 = _jspx_th_logic_equal_4.doAfterBody();
                                                        } while (evalDoAfterBody3 == 2);
                                                    }
                                                    if (_jspx_th_logic_equal_4.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_4);
                                                    out.write("\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t</span>\n            \t\t\t\t\t\t\t\t</span>\n            \t\t\t\t\t\t\t\t<div class=hide id=\"NewPO\">\n            \t\t\t\t\t\t\t\t\t<table id='actionsmenu1'cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t\t\t\t\t\t\t\t");
                                                    EqualTag _jspx_th_logic_equal_5 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                                    _jspx_th_logic_equal_5.setPageContext(_jspx_page_context);
                                                    _jspx_th_logic_equal_5.setParent(_jspx_th_logic_equal_2);
                                                    _jspx_th_logic_equal_5.setName("hasAssociatedPOs");
                                                    _jspx_th_logic_equal_5.setValue("true");
                                                    _jspx_th_logic_equal_5.setScope("request");
                                                    int _jspx_eval_logic_equal_5 = _jspx_th_logic_equal_5.doStartTag();
                                                    if (_jspx_eval_logic_equal_5 != 0) {
                                                        int evalDoAfterBody3;
                                                        do {
                                                            out.write("\n            \t\t\t\t\t\t\t\t\t\t\t<tr><td nowrap=\"nowrap\"><a href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('/POToWOList.do?operation=view_associated_pos&workOrderID=");
                                                            out.print(woId);
                                                            out.write("', 'viewPO','800','500','yes','center')\" title=\"");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.view.associated.po.hint"));
                                                            out.write("\">");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.viewpo"));
                                                            out.write("</a></td>\n            \t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t");
                                                            evalDoAfterBody3 = _jspx_th_logic_equal_5.doAfterBody();
                                                        } while (evalDoAfterBody3 == 2);
                                                    }
                                                    if (_jspx_th_logic_equal_5.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_5);
                                                    out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                                                    EqualTag _jspx_th_logic_equal_6 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                                    _jspx_th_logic_equal_6.setPageContext(_jspx_page_context);
                                                    _jspx_th_logic_equal_6.setParent(_jspx_th_logic_equal_2);
                                                    _jspx_th_logic_equal_6.setName("USER_ALLOWED_TO_ASSOCIATE_PO");
                                                    _jspx_th_logic_equal_6.setValue("true");
                                                    _jspx_th_logic_equal_6.setScope("request");
                                                    int _jspx_eval_logic_equal_6 = _jspx_th_logic_equal_6.doStartTag();
                                                    if (_jspx_eval_logic_equal_6 != 0) {
                                                        int evalDoAfterBody3;
                                                        do {
                                                            out.write("\n            \t\t\t\t\t\t\t\t\t\t\t<tr><td nowrap=\"nowrap\"><a href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('/POToWOList.do?operation=associate_po&workOrderID=");
                                                            out.print(woId);
                                                            out.write("', 'associatePO','800','540','yes','center')\" title=\"");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.associate.po.hint"));
                                                            out.write("\">");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.associatepo"));
                                                            out.write("</a></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t");
                                                            evalDoAfterBody3 = _jspx_th_logic_equal_6.doAfterBody();
                                                        } while (evalDoAfterBody3 == 2);
                                                    }
                                                    if (_jspx_th_logic_equal_6.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_6);
                                                    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<tr></tr>\n\t\t\t\t\t\t\t\t\t\t</table>\n            \t\t\t\t\t\t\t\t</div>\n        \t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t");
                                                    evalDoAfterBody2 = _jspx_th_logic_equal_2.doAfterBody();
                                                } while (evalDoAfterBody2 == 2);
                                            }
                                            if (_jspx_th_logic_equal_2.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_2);
                                            out.write("\n\t\t\t\t\t\t\t");
                                            EqualTag _jspx_th_logic_equal_7 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                            _jspx_th_logic_equal_7.setPageContext(_jspx_page_context);
                                            _jspx_th_logic_equal_7.setParent(_jspx_th_logic_equal_1);
                                            _jspx_th_logic_equal_7.setName("hasAssociatedPOs");
                                            _jspx_th_logic_equal_7.setValue("false");
                                            _jspx_th_logic_equal_7.setScope("request");
                                            int _jspx_eval_logic_equal_7 = _jspx_th_logic_equal_7.doStartTag();
                                            if (_jspx_eval_logic_equal_7 != 0) {
                                                int evalDoAfterBody2;
                                                do {
                                                    out.write("\n\t\t\t\t\t\t\t\t");
                                                    EqualTag _jspx_th_logic_equal_8 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
                                                    _jspx_th_logic_equal_8.setPageContext(_jspx_page_context);
                                                    _jspx_th_logic_equal_8.setParent(_jspx_th_logic_equal_7);
                                                    _jspx_th_logic_equal_8.setName("USER_ALLOWED_TO_ASSOCIATE_PO");
                                                    _jspx_th_logic_equal_8.setValue("true");
                                                    _jspx_th_logic_equal_8.setScope("request");
                                                    int _jspx_eval_logic_equal_8 = _jspx_th_logic_equal_8.doStartTag();
                                                    if (_jspx_eval_logic_equal_8 != 0) {
                                                        int evalDoAfterBody3;
                                                        do {
                                                            out.write("\n\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class='borderedlink'>\n        \t\t\t\t\t\t\t\t\t<span id=\"NewPO_PH\" class='dd-child-ui1'>\n\t\t\t\t\t\t\t\t\t\t\t<span class='dd-child-sub'><a href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('/POToWOList.do?operation=associate_po&workOrderID=");
                                                            out.print(woId);
                                                            out.write("', 'associatePO','800','540','yes','center')\"  title=\"");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.associate.po.hint"));
                                                            out.write("\">");
                                                            out.print(bnd.getString("sdp.workorder.wotopo.associatepo"));
                                                            out.write("&nbsp;</a></span>\n\t\t\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t");
                                                            evalDoAfterBody3 = _jspx_th_logic_equal_8.doAfterBody();
                                                        } while (evalDoAfterBody3 == 2);
                                                    }
                                                    if (_jspx_th_logic_equal_8.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_8);
                                                    out.write("\n\t\t\t\t\t\t\t");
                                                    evalDoAfterBody2 = _jspx_th_logic_equal_7.doAfterBody();
                                                } while (evalDoAfterBody2 == 2);
                                            }
                                            if (_jspx_th_logic_equal_7.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_7);
                                            out.write("\n\t\t\t\t\t\t");
                                            evalDoAfterBody1 = _jspx_th_logic_equal_1.doAfterBody();
                                        } while (evalDoAfterBody1 == 2);
                                    }
                                    if (_jspx_th_logic_equal_1.doEndTag() == 5) {
                                        return;
                                    }
                                    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
                                    out.write("\n\t\t\t\t\t");
                                    evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
                                } while (evalDoAfterBody == 2);
                            }
                            if (_jspx_th_logic_equal_0.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
                            out.write("\n\t\t\t\t\t");
                        }
                        if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule") && !"printWO".equals(womode)
                                && !"trashWO".equals(womode) && printmode == null) {
                            Boolean hasChange = (Boolean) woProp.get("HASCHANGE");
                            Boolean hasCausedByChange = (Boolean) woProp.get("HASCAUSEDBYCHANGE");
                            if (hasChange == null) {
                                hasChange = Boolean.FALSE;
                            }
                            if (hasCausedByChange == null) {
                                hasCausedByChange = Boolean.FALSE;
                            }
                            if (!sdpAuthUtil.isUserPermitted(request, "CreateChanges")
                                    && !sdpAuthUtil.isUserPermitted(request, "ModifyChanges")
                                    || !sdpAuthUtil.isUserPermitted(request, "ModifyRequests")) {
                                if ((hasChange || hasCausedByChange)
                                        && sdpAuthUtil.isUserPermitted(request, "ViewChanges")) {
                                    out.write("\n                                        <td nowrap=\"nowrap\" class='borderedlink'>\n\t\t\t\t\t\t<span id='associated_change' class='dd-child-ui1'>\n\t\t\t\t\t\t\t<span class='dd-child-sub'><a title='");
                                    out.print(bnd.getString("sdp.requests.changedialog.associatedchange"));
                                    out.write("' href='javascript:void(0)' onClick=\"javascript:showChangeDialog(");
                                    out.print(woId);
                                    out.write(")\">");
                                    out.print(bnd.getString("sdp.requests.changedialog.associatedchange"));
                                    out.write("&nbsp;</a></span>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t</td>\n                                        ");
                                }
                            } else {
                                out.write("\n                                        <td nowrap=\"nowrap\" class='borderedlink'>\n\t\t\t\t\t\t<span class='dd-child-ui1' id='new_change'>\n\t\t\t\t\t\t\t<span class='dd-child-sub'>\n\t\t\t\t\t\t\t\n\t\t\t\t\t");
                                String changeLabel = null;
                                if (!hasChange && !hasCausedByChange) {
                                    changeLabel = bnd.getString("sdp.requests.changedialog.associatechange");
                                } else {
                                    changeLabel = bnd.getString("sdp.requests.changedialog.associatedchange");
                                }
                                out.write("\n                                            \t\t\t<a id=\"change_dialog\" title='");
                                out.print(changeLabel);
                                out.write("' href='javascript:void(0)' onClick=\"javascript:showChangeDialog(");
                                out.print(woId);
                                out.write(")\">");
                                out.print(changeLabel);
                                out.write("&nbsp;</a>\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t</td>\n                                        ");
                            }
                        }
                        out.write("\n                                    <!-- starts here -->\n");
                        boolean showProjAssoc = ServiceDeskUtil.getInstance().showProjAssociationtoRequester();
                        if (ServiceDeskUtil.getInstance().isModuleEnabled("Projects") && !"printWO".equals(womode)
                                && printmode == null && sdpAuthUtil.isUserPermitted(request, "ViewRequests")
                                && ProjectPermissionUtil.getInstance().isUserAllowedToViewProjectsTab()
                                && ("Technician".equals(sdUserType) || "Requester".equals(sdUserType) && showProjAssoc)) {
                            Boolean hasProject = (Boolean) woProp.get("HASPROJECT");
                            if (hasProject == null) {
                                hasProject = Boolean.FALSE;
                            }
                            String url = "/FilteredProject.cc?workorderID=" + woId + "&FROM=ProjAssociation";
                            out.write("\n                                    <td nowrap class='borderedlink'>\n                                           <span id=\"NewProject_PH\" class='dd-child-ui1'>\n\t\t\t\t\t\t<span class='dd-child-sub'>\n                                     <!--span id=\"NewProject_PH\" class='linkborder1'-->\n                                            ");
                            if (hasProject) {
                                out.write("\n                                            <a id=\"inciprojview\" title=\"");
                                out.print(bnd.getString("sdp.requests.projectdialog.viewproject"));
                                out.write("\" href=\"javascript:void(0);\" onClick=\"getMappedIdAndInvokeURL('project','/ProjectAction.do?submitaction=ViewProject&projectid=',");
                                out.print(woId);
                                out.write(");\">");
                                out.print(bnd.getString("sdp.requests.projectdialog.viewproject"));
                                out.write("</a>\n                                            <a id=\"inciprojvwicop1\" href='javascript:void(0)'>&nbsp;\n                                                <img onClick=\"showMenuInDialog('NewProject_PH', 'NewProject')\" align='absmiddle' src=\"/images/spacer.gif\" class=\"arrow\" border=\"0\"/></a>\n                                                ");
                            } else {
                                out.write("                                            \n                                            <a id='inciprojnew' title=\"");
                                out.print(bnd.getString("sdp.requests.projectdialog.associateproject"));
                                out.write("\" href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('/FilteredProject.cc?workorderID=");
                                out.print(woId);
                                out.write("&FROM=ProjAssociation','New_Project','1000','600','yes','center')\">");
                                out.print(bnd.getString("sdp.requests.projectdialog.associateproject"));
                                out.write("</a>\n                                            <a id=\"inciprojvwicop2\" href='javascript:void(0)' >&nbsp;<img onClick=\"showMenuInDialog('NewProject_PH', 'NewProject')\" align='absmiddle' src=\"/images/spacer.gif\" class=\"arrow\" border=\"0\"/></a>\n                                            ");
                            }
                            out.write("\n\n                                        </span>\n                                                                            </span>\n\n\n                                        <div class=hide id=\"NewProject\">\n                                            <table id='actionsmenu1'cellpadding=0 cellspacing=0 border=0>\n                                                ");
                            if (!hasProject) {
                                if (("Technician".equals(sdUserType)
                                        && sdpAuthUtil.isUserPermitted(request, "ViewRequests")
                                        || "Requester".equals(sdUserType) && showProjAssoc)
                                        && sdpAuthUtil.isUserPermitted(request, "ViewRequests")) {
                                    out.write("\n                                                <tr>\n                                                    <td nowrap><a id=\"inciprjsrch\" title=\"");
                                    out.print(bnd.getString("sdp.requests.projectdialog.associateproject"));
                                    out.write("\" href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('/FilteredProject.cc?workorderID=");
                                    out.print(woId);
                                    out.write("&FROM=ProjAssociation','New_Project','1000','600','yes','center')\">");
                                    out.print(bnd.getString("sdp.requests.projectdialog.associateproject"));
                                    out.write("</a></td>\n                                                </tr>\n                                                ");
                                }
                                if (printWOCanEditRequest && (sdUserType.equalsIgnoreCase("technician")
                                        || "Requester".equals(sdUserType) && showProjAssoc)
                                        && ProjectPermissionUtil.getInstance()
                                        .isUserPermittedTo(reqWrapper, "AddProject", null, null) && woId != null) {
                                    out.write("\n                                                <tr>\n                                                    <td nowrap><a id=\"inciprjnew\"  title=\"");
                                    out.print(bnd.getString("sdp.project.new.request"));
                                    out.write("\" onClick=\"javascript:NewWindow('/ProjectAction.do?submitaction=NewProject&workorderID=");
                                    out.print(woId);
                                    out.write("&FROM=ProjAssociation','New_Project','1000','600','yes','center')\"> ");
                                    out.print(bnd.getString("sdp.project.new.request"));
                                    out.write("</a></td>\n                                                </tr>\n                                                ");
                                }
                            } else {
                                out.write("\n                                                <tr>\n                                                    <td nowrap><a id=\"inciprjvw\" title=\"");
                                out.print(bnd.getString("sdp.requests.projectdialog.viewproject"));
                                out.write("\" href=\"javascript:void(0);\" onClick=\"getMappedIdAndInvokeURL('project','/ProjectAction.do?submitaction=ViewProject&projectid=',");
                                out.print(woId);
                                out.write(");\">");
                                out.print(bnd.getString("sdp.requests.projectdialog.viewproject"));
                                out.write("</a></td>\n                                                </tr>\n                                                ");
                                if (("Technician".equals(sdUserType)
                                        && sdpAuthUtil.isUserPermitted(request, "ViewRequests")
                                        || "Requester".equals(sdUserType) && showProjAssoc) && printWOCanEditRequest
                                        && sdpAuthUtil.isUserPermitted(request, "ViewRequests")) {
                                    out.write("\n                                                <tr>\n                                                    <td nowrap><a id=\"inciprjdetach\" title=\"");
                                    out.print(bnd.getString("sdp.requests.projectdialog.detachproject"));
                                    out.write("\" href=\"javascript:void(0);\" onClick=\"detachMappedId('project','");
                                    out.print(woId);
                                    out.write("');invokeProgressIndicator(null, 'sdp.common.processing');\">");
                                    out.print(bnd.getString("sdp.requests.projectdialog.detachproject"));
                                    out.write("</a></td>\n                                                </tr>\n                                                ");
                                }
                            }
                            out.write("\n                                            </table>\n                                        </div>\n                                    </td>\n                                    ");
                        }
                        out.write("\n                                    <!-- ends here -->\n                                    <td width='37px'>&nbsp;</td>\n                                  </tr>\n                                </table>\n                              </td>\n                              ");
                        boolean hasDraft = false;
                        long currentDraft = 0L;
                        if (sdUserType != null && sdUserType.equalsIgnoreCase("technician") && ShowLink) {
                            long loggedUserID = sdUserId;
                            Vector drafts = (Vector) request.getAttribute("draftProps");
                            if (drafts != null && drafts.size() != 0) {
                                for (int d = 0; d < drafts.size(); d++) {
                                    Hashtable ht = (Hashtable) drafts.elementAt(d);
                                    long draftID = Long.parseLong((String) ht.get("DRAFTID"));
                                    long user_id = (Long) ht.get("USERID");
                                    if (loggedUserID == user_id) {
                                        hasDraft = true;
                                        currentDraft = draftID;
                                    }
                                }
                            }
                        }
                        out.write("\n                            </tr>\n                          </table>\n                        </td>\n                      </tr>\n                      <tr>\n                        <td style=\"padding-left:10px;\" colspan=\"3\" valign=\"top\" class=\"fontBlack textareadesc\">\n                            \n\t\t\t\t");
                        if (!"printWO".equals(womode) && printmode == null && !"trashWO".equals(womode)) {
                            session.setAttribute("WORKORDER_DESC_" + woId, woProp.get("DESCRIPTION"));
                            out.write("<iframe src=\"/ViewConversationDesc.do?operation=requestDesc&workOrderID=");
                            out.print(woId);
                            out.write("\" name='WORKORDERDESC_FRAME' id=\"WORKORDERDESC_FRAME\" frameborder='0' width='100%' height='300'></iframe>");
                        } else {
                            out.print(woProp.get("DESCRIPTION"));
                        }
                        out.write("\n\t\t\t\t</td>\n                      </tr>\n\n                      ");
                        if (attDetailsDup != null && attDetailsDup.size() > 0) {
                            out.write("\n                        <tr>\n                          <td colspan=\"3\" valign=\"top\">\n                            ");
                            if (!"printWO".equals(womode) && printmode == null && !"trashWO".equals(womode)) {
                                out.write("\n                              <div id=\"Attachments\"  class=\"gotoTopdiv alignright\"><a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('top')\" class=\"gotoTop\" ></a></div>\n                              ");
                            }
                            out.write("\n                            <table border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n                              <tr>\n                                ");
                            int attDetailsDupSize = attDetailsDup.size();
                            out.write("\n                                <td rowspan=\"");
                            out.print(attDetailsDupSize);
                            out.write("\" valign=\"top\" nowrap class=\"fontBlackBold\">");
                            out.print(bnd.getString("sdp.common.attachments"));
                            out.write(" :</td>\n                                ");
                            Enumeration enum1 = attDetailsDup.keys();
                            int attCount = 0;
                            while (enum1.hasMoreElements()) {
                                Long id = (Long) enum1.nextElement();
                                ArrayList list = (ArrayList) attDetailsDup.get(id);
                                String fileName = (String) list.get(0);
                                Long fileSize = (Long) list.get(1);
                                Hashtable hash = AttachmentUtil.getInstance().getFormattedAttachmentSize(fileSize);
                                String filePath = (String) list.get(2);
                                String fileKey = (String) list.get(3);
                                if (attCount != 0) {
                                    out.write(" <tr> ");
                                }
                                if (!"printWO".equals(womode) && !"trashWO".equals(womode) && printmode == null
                                        || request.getParameter("KEY") != null) {
                                    String fileURL = "/servlet/HdFileDownloadServlet";
                                    if (request.getParameter("KEY") != null) {
                                        fileURL = "/sd/servlet/HdFileDownloadServlet";
                                    }
                                    out.write("\n                                    <td nowrap><a href=\"");
                                    out.print(fileURL);
                                    out.write("?module=Request&ID=");
                                    out.print(id);
                                    out.write("&KEY=");
                                    out.print(fileKey);
                                    out.write("&delete=false\" class=\"fontBlack\" title='");
                                    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
                                    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
                                    _jspx_th_bean_message_0.setParent(null);
                                    _jspx_th_bean_message_0.setKey("sdp.inventory.assets.csvimport.viewerrors.title");
                                    _jspx_th_bean_message_0.setArg0(fileName);
                                    _jspx_th_bean_message_0.doStartTag();
                                    if (_jspx_th_bean_message_0.doEndTag() == 5) {
                                        return;
                                    }
                                    _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
                                    out.write("'><img src=\"/images/spacer.gif\" class=\"attachfileicon\" hspace=\"5\" vspace=\"0\" border=\"0\"><span dir='ltr'>");
                                    out.print(fileName);
                                    out.write("</span> <span dir='ltr'>(");
                                    out.print(hash.get("size"));
                                    out.write(32);
                                    out.print(hash.get("units"));
                                    out.write(")</span></a></td>\n                                    ");
                                } else {
                                    out.write("\n                                    <td nowrap><img src=\"/images/spacer.gif\" class=\"attachfileicon\" hspace=\"5\" vspace=\"0\" border=\"0\">");
                                    out.print(fileName);
                                    out.write(" (");
                                    out.print(hash.get("size"));
                                    out.write(32);
                                    out.print(hash.get("units"));
                                    out.write(")</td>\n                                    ");
                                }
                                out.write("\n                                  </tr>\n                                  ");
                                attCount++;
                            }
                            out.write("\n                            </table><br>\n                          </td>\n                        </tr>\n                        ");
                        }
                        out.write("\n\n                          ");
                        if (sdUserType != null && sdUserType.equalsIgnoreCase(new String("technician")) && ShowLink) {
                            out.write("\n\t\t\t\t\t\t\t\t<tr>\n                                 <td colspan=\"3\" valign=\"top\" nowrap id=\"bottombg\">\n                                 <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                 <tr>\n                                <td >\n\t\t\t\t\t\t\t\t<!--Request ID : 34642.Sender name is not changed based on selected group of request-->\n                                  <label class='formsubmitbtn-label-ui1'><a id=\"replyButton\" href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('SDNotify.do?notifyModule=Request&mode=E-Mail&id=");
                            out.print(((Long) request.getAttribute("woID")).toString());
                            out.write("&notifyTo=REQREPLY");
                            if (hasDraft) {
                                out.write("&hasDraft=true&draftID=");
                                out.print(currentDraft);
                            }
                            out.write("','notifyuser','1100','650','yes','center')\" class=\"formsubmitbtn-ui1\" title=");
                            out.print(bnd.getString("sdp.requests.viewrequest.emailtitle"));
                            out.write("><nobr>");
                            out.print(bnd.getString("sdp.requests.viewrequest.reply"));
                            out.write("</nobr></a></label>&nbsp;&nbsp;\n\t\t\t\t\t\t\t\t<!--Request ID : 34642.Sender name is not changed based on selected group of request-->\n                                  <label class=\"formcancelbtn-label-ui1\"><a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('SDNotify.do?notifyModule=Request&mode=E-Mail&id=");
                            out.print(((Long) request.getAttribute("woID")).toString());
                            out.write("&notifyTo=REQFORWARD");
                            if (hasDraft) {
                                out.write("&hasDraft=true");
                            }
                            out.write("','notifyuser','1100','600','yes','center')\" class=\"formcancelbtn-ui1\" title=");
                            out.print(bnd.getString("sdp.requests.viewrequest.forwardtitle"));
                            out.write("><nobr>");
                            out.print(bnd.getString("sdp.requests.viewrequest.forward"));
                            out.write("</nobr></a></label>\n                                </td>\n                                ");
                        }
                        if (sdUserType != null && sdUserType.equalsIgnoreCase(new String("Requester")) && ShowLink) {
                            boolean replyAllowed = WorkOrderUtil.getInstance()
                                    .checkReplyAction(new Long(woId.longValue()));
                            if (replyAllowed) {
                                out.write("\n\t\t\t\t\t\t\t\t\t  <tr>\n                                      <td colspan=\"3\" valign=\"top\" nowrap id=\"bottombg\">\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                      <tr>\n                                      <td>\n\t\t\t\t\t\t\t\t       <!--Request ID : 34642.Sender name is not changed based on selected group of request-->\n                                     <label class='formsubmitbtn-label-ui1'><a href=\"javascript:void(0)\" onClick=\"javascript:NewWindow('SDNotify.do?notifyModule=Request&mode=E-Mail&id=");
                                out.print(((Long) request.getAttribute("woID")).toString());
                                out.write("&notifyTo=ADDCONVERSATION");
                                if (hasDraft) {
                                    out.write("&hasDraft=true");
                                }
                                out.write("','notifyuser','1100','600','yes','center')\" class=\"formsubmitbtn-ui1\" title=");
                                out.print(bnd.getString("sdp.requests.viewrequest.reply"));
                                out.write("><nobr>");
                                out.print(bnd.getString("sdp.requests.viewrequest.reply"));
                                out.write("</nobr></a></label>\n                                </td>\n                                ");
                            }
                        }
                        out.write("\n                            </tr>\n                          </table>\n                        </td>\n                      </tr>\n                    </table>\n                  </td>\n                </tr>\n              </table>\n            </td>\n          </tr>\n\n          <tr><td colspan='6'>\n              <div id='notifications_div'><table width='100%'>");
                        out.write(10);
                        String converMode = (String) request.getAttribute("converMode");
                        String convMode = (String) request.getAttribute("ISCONV");
                        Boolean hasAttachments = false;
                        Object groupID = woProp.get("GROUPID");
                        if (conDetails != null && conDetails.size() > 0) {
                            if (!"printWO".equals(womode)) {
                                out.write("\n<div class='hide'>\n<div id='sdp.request.privateconfirm'>");
                                out.print(bnd.getString("sdp.request.privateconfirm"));
                                out.write("</div>\n<div id='sdp.request.publicconfirm'>");
                                out.print(bnd.getString("sdp.request.publicconfirm"));
                                out.write("</div>\n<div id='sdp.request.public'>");
                                out.print(bnd.getString("sdp.request.public"));
                                out.write("</div>\n<div id='sdp.request.private'>");
                                out.print(bnd.getString("sdp.request.private"));
                                out.write("</div>\n<div id='sdp.request.conversationtype.changed'>");
                                out.print(bnd.getString("sdp.request.conversationtype.changed"));
                                out.write("</div>\n<div id='sdp.request.conversationtype.error'>");
                                out.print(bnd.getString("sdp.request.conversationtype.error"));
                                out.write("</div>\n</div>\n\t<tr>\n        \t<td>\n        \t\t<div id=\"Conversation\"  class=\"gotoTopdiv alignright\">\n\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('top')\" class=\"gotoTop\" ></a>\n\t\t\t</div>\n        \t</td>\n      \t</tr>\n\t");
                            }
                            out.write("\n        <tr>\n        \t<td valign=\"middle\" class=\"fontHead\" >\n\t\t\t<a name=\"Conversation\">\n          \t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n                              \t\t<tr>\n            \t\t\t\t\t<td >\n\n");
                            if (converMode != null && converMode.equals("ReqReplies")) {
                                out.write(10);
                                out.write(9);
                                out.write(9);
                                out.print(bnd.getString("sdp.requests.viewrequest.requesterreplies"));
                                if (ShowLink && utype != null && utype.equals("Technician")) {
                                    if (request.getParameter("fromListView") != null) {
                                        out.write("\n\t\t\t\t\t<span class=\"fontBlackBold\">&nbsp;&nbsp;|&nbsp;&nbsp;[<a href=\"WorkOrder.do?woMode=viewWO&woID=");
                                        out.print(((Long) request.getAttribute("woID")).toString());
                                        out.write("&converMode=AllReplies&fromListView=true\" >");
                                        out.print(bnd.getString("sdp.requests.viewrequest.allnotifications.link"));
                                        out.write("</a>]\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t");
                                    } else {
                                        out.write("\n\t\t\t\t\t\t\t<span class=\"fontBlackBold\">&nbsp;&nbsp;|&nbsp;&nbsp;[<a href=\"WorkOrder.do?woMode=viewWO&woID=");
                                        out.print(((Long) request.getAttribute("woID")).toString());
                                        out.write("&converMode=AllReplies\" >");
                                        out.print(bnd.getString("sdp.requests.viewrequest.allnotifications.link"));
                                        out.write("</a>]\n\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t");
                                    }
                                }
                            } else if (converMode != null && converMode.equals("AllReplies")) {
                                out.write("\n                ");
                                out.print(bnd.getString("sdp.requests.viewrequest.allnotifications"));
                                if (ShowLink) {
                                    if (request.getParameter("fromListView") != null) {
                                        out.write("\n\t\t<span class=\"fontBlackBold\">&nbsp;&nbsp;|&nbsp;&nbsp;[<a href=\"WorkOrder.do?woMode=viewWO&woID=");
                                        out.print(((Long) request.getAttribute("woID")).toString());
                                        out.write("&converMode=ReqReplies&fromListView=true\" >");
                                        if (_jspx_meth_bean_message_1(_jspx_page_context)) {
                                            return;
                                        }
                                        out.write("</a>]\n\t\t\t</span>\n\t\t\t");
                                    } else {
                                        out.write("\n\t\t\t\t<span class=\"fontBlackBold\">&nbsp;&nbsp;|&nbsp;&nbsp;[<a href=\"WorkOrder.do?woMode=viewWO&woID=");
                                        out.print(((Long) request.getAttribute("woID")).toString());
                                        out.write("&converMode=ReqReplies\" >");
                                        if (_jspx_meth_bean_message_2(_jspx_page_context)) {
                                            return;
                                        }
                                        out.write("</a>]\n\t\t\t\t\t</span>\n\t\t\t\t\t");
                                    }
                                }
                            }
                            out.write("\n\t\t\t\t\t\t</td>\n            \t\t\t\t\t<td class=\"alignright\">\n            \t\t\t\t\t</td>\n      \t\t\t\t\t</tr>\n    \t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t<tr>\n    \t<td>\n        \t<div class=\"recent-conversation\">\n        \n");
                            Set set = conDetails.entrySet();
                            Iterator it = set.iterator();
                            int count = 1;
                            String thread = null;
                            String bullet = null;
                            String tableName = null;
                            String threadId = null;
                            String title = null;
                            String threadClassName = null;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Long date = (Long) entry.getKey();
                                Hashtable hash = (Hashtable) entry.getValue();
                                String dateStr = SDUtil.getTimeAsString(userID, date, bnd.getString("sdp.common.na"));
                                String userName = (String) hash.get("USERNAME");
                                String userid = (String) hash.get("USERID");
                                String notifyID = (String) hash.get("NOTIFYID");
                                if (hash.get("HASATTACHMENTS") != null) {
                                    hasAttachments = true;
                                } else {
                                    hasAttachments = false;
                                }
                                String conversationID = (String) hash.get("CONVERSATIONID");
                                System.out.println(" conversationID=" + conversationID + " ::: notifyID=" + notifyID);
                                if (hash.get("CONPUBLIC") != null && !(Boolean) hash.get("CONPUBLIC")) {
                                    threadClassName = "private-conversation";
                                    title = bnd.getString("sdp.request.public");
                                } else if (hash.get("NOTIFYPUBLIC") != null && !(Boolean) hash.get("NOTIFYPUBLIC")) {
                                    threadClassName = "private-conversation";
                                    title = bnd.getString("sdp.request.public");
                                } else {
                                    threadClassName = "public-conversation";
                                    title = bnd.getString("sdp.request.private");
                                }
                                String className = "repliesbox";
                                String notIcon = "replyicon";
                                String threadClickBox = "threadclickbox2";
                                if (notifyID != null && !notifyID.equals("")) {
                                    tableName = "Notification";
                                    threadId = notifyID;
                                }
                                if (conversationID != null && !conversationID.equals("")) {
                                    className = "threadBox";
                                    notIcon = "reqreplyicon";
                                    tableName = "Conversation";
                                    threadId = conversationID;
                                }
                                thread = "thread" + count + ((Long) request.getAttribute("woID")).toString();
                                bullet = "bullet" + thread;
                                count++;
                                if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                    out.write("\n\t\t\t\t<div class=\"row\" onmouseout=\"activeconv(this)\" onmouseover=\"hoverconv(this)\" style=\"cursor:pointer\">\n\t\t\t");
                                } else {
                                    out.write("\n\t\t\t\t<div class=\"row\" style=\"cursor:pointer\">\n\t\t\t");
                                }
                                if ("Technician".equalsIgnoreCase(utype) && "ReqReplies".equals(converMode)) {
                                    threadClickBox = "threadclickbox";
                                    if ("viewWO".equals(request.getParameter("woMode"))
                                            && ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests")) {
                                        out.write("\n\t\t\t\t<a class=\"conviconholder floatLeft\" title=\"");
                                        out.print(title);
                                        out.write("\">\n\t\t\t\t\t<img style=\"cursor:pointer\" class=\"");
                                        out.print(threadClassName);
                                        out.write("\" onclick=\"javascript:swapconverse(this,");
                                        out.print(threadId);
                                        out.write(",'");
                                        out.print(tableName);
                                        out.write("','");
                                        out.print((Long) request.getAttribute("woID"));
                                        out.write("')\" src=\"images/spacer.gif\" border=\"0\">\n\t\t\t\t\t</a>\n\t\t\t\t\t");
                                    } else {
                                        out.write("\n\t\t\t\t\t\t<a class=\"conviconholder floatLeft\" href=\"javascript:void(0)\"><img src='/images/spacer.gif' border=\"0\" class=\"");
                                        out.print(threadClassName);
                                        out.write("\"></a>    ");
                                        out.write(" \n\t\t\t\t\t");
                                    }
                                }
                                if (conversationID != null && !conversationID.equals("")) {
                                    if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                        out.write("<div class=\"floatLeft mleft3 mright3 mtop4\" onClick=\"javascript:openThreadedWoDetails('");
                                        out.print(conversationID);
                                        out.write("','");
                                        out.print((Long) request.getAttribute("woID"));
                                        out.write("','");
                                        out.print(groupID);
                                        out.write("')\">");
                                    } else {
                                        out.write("<div class=\"floatLeft mleft3 mright3 mtop4\">");
                                    }
                                } else if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                    out.write("<div class=\"floatLeft mleft3 mright3 mtop4\" onClick=\"javascript:openNotificationDetails('");
                                    out.print(notifyID);
                                    out.write("','");
                                    out.print((Long) request.getAttribute("woID"));
                                    out.write("','");
                                    out.print(userid);
                                    out.write("','");
                                    out.print(groupID);
                                    out.write("')\">");
                                } else {
                                    out.write("<div class=\"floatLeft mleft3 mright3 mtop4\">");
                                }
                                out.write("\n                <img class=\"");
                                out.print(notIcon);
                                out.write("\" src=\"/images/spacer.gif\" border=\"0\">\n                </div> \n                <div class=\"floatLeft mtop4\">");
                                if (hasAttachments) {
                                    out.write("<img src='/images/spacer.gif' width=\"15\" height=\"15\" class='attachment'>");
                                } else {
                                    out.write("<img src='/images/spacer.gif' width=\"15\" height=\"15\">");
                                }
                                out.write("\n\t\t</div>\n\t\t");
                                if (ShowLink && utype != null && "Technician".equalsIgnoreCase(utype.toString())) {
                                    if (conversationID != null && !conversationID.equals("")) {
                                        if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                            out.write("<div class=");
                                            out.print(threadClickBox);
                                            out.write(" style=\"cursor:pointer\" onClick=\"javascript:openThreadedWoDetails('");
                                            out.print(conversationID);
                                            out.write("','");
                                            out.print((Long) request.getAttribute("woID"));
                                            out.write("','");
                                            out.print(groupID);
                                            out.write("')\"><a href=\"javascript:NewWindow('RequesterDef.do?id=");
                                            out.print(userid);
                                            out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlackBold\"><b>");
                                            out.print(userName);
                                            out.write("</b></a>");
                                        } else {
                                            out.write("<div class=");
                                            out.print(threadClickBox);
                                            out.write(" style=\"cursor:pointer\"><a href=\"javascript:NewWindow('RequesterDef.do?id=");
                                            out.print(userid);
                                            out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlackBold\"><b>");
                                            out.print(userName);
                                            out.write("</b></a>");
                                        }
                                    } else if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                        out.write("<div class=");
                                        out.print(threadClickBox);
                                        out.write(" style=\"cursor:pointer\" onClick=\"javascript:openNotificationDetails('");
                                        out.print(notifyID);
                                        out.write("','");
                                        out.print((Long) request.getAttribute("woID"));
                                        out.write("','");
                                        out.print(userid);
                                        out.write("','");
                                        out.print(groupID);
                                        out.write("')\"><a href=\"javascript:NewWindow('RequesterDef.do?id=");
                                        out.print(userid);
                                        out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlackBold\"><b>");
                                        out.print(userName);
                                        out.write("</b></a>");
                                    } else {
                                        out.write("\n\t\t\t\t\t%><div class=");
                                        out.print(threadClickBox);
                                        out.write(" style=\"cursor:pointer\"><a href=\"javascript:NewWindow('RequesterDef.do?id=");
                                        out.print(userid);
                                        out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlackBold\"><b>");
                                        out.print(userName);
                                        out.write("</b></a>");
                                    }
                                } else if (conversationID != null && !conversationID.equals("")) {
                                    if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                        out.write("<div class=");
                                        out.print(threadClickBox);
                                        out.write(" onClick=\"javascript:openThreadedWoDetails('");
                                        out.print(conversationID);
                                        out.write("','");
                                        out.print((Long) request.getAttribute("woID"));
                                        out.write("','");
                                        out.print(groupID);
                                        out.write("')\"><b>");
                                        out.print(userName);
                                        out.write("</b>");
                                    } else {
                                        out.write("<div class=");
                                        out.print(threadClickBox);
                                        out.write("><b>");
                                        out.print(userName);
                                        out.write("</b>");
                                    }
                                } else if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                    out.write("<div class=");
                                    out.print(threadClickBox);
                                    out.write(" onClick=\"javascript:openNotificationDetails('");
                                    out.print(notifyID);
                                    out.write("','");
                                    out.print((Long) request.getAttribute("woID"));
                                    out.write("','");
                                    out.print(userid);
                                    out.write("','");
                                    out.print(groupID);
                                    out.write("')\"><b>");
                                    out.print(userName);
                                    out.write("</b>");
                                } else {
                                    out.write("\n\t\t\t\t\t\n\t\t\t\t\t<div class=");
                                    out.print(threadClickBox);
                                    out.write("><b>");
                                    out.print(userName);
                                    out.write("</b>");
                                }
                                out.write("\n\t\t<span class=\"datetime\">&nbsp;");
                                if (_jspx_meth_bean_message_3(_jspx_page_context)) {
                                    return;
                                }
                                out.write(" &nbsp;");
                                out.print(dateStr);
                                out.write("</span></div>\n                <div class=\"clear\"></div></div>\n          \t");
                                if (conversationID != null && !conversationID.equals("")) {
                                    if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                        out.write(32);
                                        out.write("\n<div id=\"requestThread");
                                        out.print(conversationID);
                                        out.write("_CUR\" style=\"width:100%; height:100%;display:none;\">\n\t<table border=0 cellspacing=20 cellpadding=20>\n        \t<tr>\n\t\t\t<td>\n                        \t<img src=\"/images/cogwheel.gif\"/>\n                        </td>\n\t\t</tr>\n    \t</table></div>");
                                        continue;
                                    }
                                    out.write("\n<div id=\"requestThread");
                                    out.print(conversationID);
                                    out.write("_CUR\" style=\"width:100%; height:100%;display:block;\">\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"repliesBox\">\n        \t<tr><td>\n");
                                    out.write("\n                        \t");
                                    JspRuntimeLibrary.include(request, response,
                                            "/workorder/UpdateNotificationDetails.jsp"
                                            + ("/workorder/UpdateNotificationDetails.jsp".indexOf(63) > 0 ? '&' : '?')
                                            + JspRuntimeLibrary.URLEncode("woID", request.getCharacterEncoding()) + "="
                                            + JspRuntimeLibrary.URLEncode(String.valueOf(conversationID),
                                            request.getCharacterEncoding()) + "&"
                                            + JspRuntimeLibrary.URLEncode("printWO", request.getCharacterEncoding())
                                            + "=" + JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding()),
                                            out, false);
                                    out.write("\n                       \t</td>\n\t\t</tr>\n     \t</table></div>");
                                    continue;
                                }
                                if (!"printWO".equals(request.getParameter("woMode")) && printmode == null) {
                                    out.write(32);
                                    out.write("\n<div id=\"notify");
                                    out.print(notifyID);
                                    out.write("_CUR\" style=\"width:100%; height:100%;display:none;\">\n\t<table border=0 cellspacing=20 cellpadding=20>\n        \t<tr>\n\t\t\t<td>\n                        \t<img src=\"/images/cogwheel.gif\"/>\n                       \t</td>\n\t\t</tr>\n      \t</table>\n</div>\n");
                                    continue;
                                }
                                out.write("\n<div id=\"notify");
                                out.print(notifyID);
                                out.write("_CUR\" style=\"width:100%; height:100%;display:block;\">\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"repliesBox\">\n        \t<tr>\n\t\t\t<td>\n");
                                out.write("\n                             \t");
                                JspRuntimeLibrary.include(request, response,
                                        "/workorder/UpdateNotificationDetails.jsp"
                                        + ("/workorder/UpdateNotificationDetails.jsp".indexOf(63) > 0 ? '&' : '?')
                                        + JspRuntimeLibrary.URLEncode("notificationID", request.getCharacterEncoding())
                                        + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(notifyID),
                                        request.getCharacterEncoding()) + "&"
                                        + JspRuntimeLibrary.URLEncode("printWO", request.getCharacterEncoding()) + "="
                                        + JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding()), out,
                                        false);
                                out.write("\n                       \t</td>\n\t\t</tr>\n      \t</table></div>");
                            }
                            out.write("</td></tr>");
                        } else if (converMode != null && converMode.equals("AllReplies") && utype != null
                                && "Technician".equalsIgnoreCase(utype.toString())) {
                            out.write("\n        \t<tr><td>\n            \t\t\t<div id=\"Conversation\"  class=\"gotoTopdiv alignright\">\n\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('top')\" class=\"gotoTop\" ></a>\n\t\t\t\t</div>\n\t\t</td></tr>\n\t\t<tr><td valign=\"middle\" class=\"fontHead\" ><a name=\"Conversation\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n                  \t\t\t<tr>\n \t\t\t\t\t\t<td >\n                    \t\t\t\t\t");
                            out.print(bnd.getString("sdp.requests.viewrequest.allnotifications"));
                            if (ShowLink) {
                                out.write("\n                        \t\t\t\t<span class=\"fontBlackBold\">&nbsp;&nbsp;|&nbsp;&nbsp;[<a href=\"WorkOrder.do?woMode=viewWO&woID=");
                                out.print(((Long) request.getAttribute("woID")).toString());
                                out.write("&converMode=ReqReplies\" >");
                                if (_jspx_meth_bean_message_4(_jspx_page_context)) {
                                    return;
                                }
                                out.write("</a>]</span>\n");
                            }
                            out.write("\n\t\t\t\t\t\t</td>\n                   \t\t\t\t<td class=\"alignright\">\n");
                            if (ShowLink) {
                                out.write("\n                  \t\t\t\t\t<div id=\"showThreadedReq\">\n                    \t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:showhidethreads('hideThreadedReq','showThreadedReq');\" >");
                                out.print(bnd.getString("sdp.requests.viewrequest.expandall"));
                                out.write("</a>\n                  \t\t\t\t\t</div>\n                  \t\t\t\t\t<div id=\"hideThreadedReq\">\n                    \t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:showhidethreads('showThreadedReq','hideThreadedReq');\">");
                                out.print(bnd.getString("sdp.requests.viewrequest.collapseall"));
                                out.write("</a>\n                  \t\t\t\t\t</div>\n");
                            }
                            out.write("\n\t\t\t\t\t\t</td>\n              \t\t\t\t</tr>\n            \t\t\t</table>\n\t\t\t</td>\n        \t</tr>\n\t\t<tr>\n          \t\t<td>\n          \t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n          \t\t\t\t<tr>\n            \t\t\t\t\t<td align=\"center\" class=\"fontBlackBold\">\n                \t\t\t\t\t");
                            out.print(bnd.getString("sdp.requests.viewrequest.noconversations"));
                            out.write("\n           \t\t\t\t\t</td>\n          \t\t\t\t</tr>\n        \t\t\t</table>\n\t\t\t</td>\n    \t\t</tr>\n");
                        }
                        if (convMode.equals("true") && conDetails == null && utype != null
                                && "Technician".equalsIgnoreCase(utype.toString())) {
                            out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"Conversation\"  class=\"gotoTopdiv alignright\">\n\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('top')\" class=\"gotoTop\" ></a>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n                \t<td valign=\"middle\" class=\"fontHead\" ><a name=\"Conversation\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n                                \t<tr>\n \t\t\t\t\t\t<td >\n\t\t\t\t\t\t");
                            out.print(bnd.getString("sdp.requests.viewrequest.requesterreplies"));
                            out.write(10);
                            if (ShowLink && utype != null && utype.equals("Technician")) {
                                out.write("\n                \t\t<span class=\"fontBlackBold\">&nbsp;&nbsp;|&nbsp;&nbsp;[<a href=\"WorkOrder.do?woMode=viewWO&woID=");
                                out.print(((Long) request.getAttribute("woID")).toString());
                                out.write("&converMode=AllReplies\" >");
                                out.print(bnd.getString("sdp.requests.viewrequest.allnotifications.link"));
                                out.write("</a>]\n\t\t\t\t</span>\n\t\t\t\t\t\t\t");
                            }
                            out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n");
                            out.write("\n\t<tr><td>\n      \t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n        \t<tr><td align=\"center\" class=\"fontBlackBold\">\n\t\t");
                            out.print(bnd.getString("sdp.requests.viewrequest.noreqconversations"));
                            out.write("\n\t\t</td></tr>\n      \t\t</table></td>\n  \t</tr>\n");
                        }
                        out.write(10);
                        out.write("</table></div>\n          </td></tr>\n        </table>\n      </td>\n    </tr>\n        <tr>\n      <td>\n        ");
                        boolean isServiceReq = (Boolean) woProp.get("IS_CATALOG_TEMPLATE");
                        if (isServiceReq && request.getAttribute("SERVICE_RESOURCES") != null) {
                            out.write("\n          <div id=\"WOResourceDetails_div\">\n            <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\" class=\"fontHead\">\n              <tr height=\"12\"><td nowrap=\"\" colspan=\"8\"><img height=\"1\" width=\"1\" src=\"/images/spacer.gif\"></td></tr>\n              <tr>\n                <td  colspan=\"4\" nowrap > ");
                            out.print(bnd.getString("sdp.inventory.ws.detail.resdetails"));
                            out.write("\n                  ");
                            try {
                                if (HdServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests")
                                        && printmode == null && printWOCanEditRequest) {
                                    out.write("\n                      <a href='javascript:void(0)' id=\"resource_inline_edit\" align=\"right\" onClick=\"quickEditWOResources(");
                                    out.print(woId);
                                    out.write(")\" class=\"linkborder\" tilte=\"");
                                    out.print(bnd.getString("sdp.common.edit"));
                                    out.write("\">");
                                    out.print(bnd.getString("sdp.common.edit"));
                                    out.write("</a>\n                      ");
                                }
                            } catch (Exception e) {}
                            out.write("\n                </td>\n              </tr>\n            </table>\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n              <tr><td colspan=\"4\">");
                            out.write("\n\n\n\n\n\n<!-- Container -->\n");
                            String rescolumncls = "";
                            String reclnfix = "";
                            int resourceView = 1;
                            if (request.getAttribute("resourceView") != null) {
                                resourceView = (Integer) request.getAttribute("resourceView");
                            }
                            if (resourceView == 1) {
                                rescolumncls = "resourcecolumn";
                                reclnfix = " clearfix";
                            } else if (resourceView == 2) {
                                rescolumncls = "resourcecolumngrid";
                                reclnfix = "";
                            }
                            JSONObject resourceJSON = null;
                            if (request.getAttribute("SERVICE_RESOURCES") != null) {
                                resourceJSON = (JSONObject) request.getAttribute("SERVICE_RESOURCES");
                            }
                            Long wOrderId = null;
                            Boolean detailsPage = false;
                            out.write(10);
                            out.write(10);
                            out.write("\n<div id=\"sdp.viewuserdetails.nodesc\" class=\"hide\">");
                            out.print(bnd.getString("sdp.viewuserdetails.nodesc"));
                            out.write("</div>\n<div>\n  <tr id='WOResourceDetails'>\n    <td colspan=\"4\" >\n\t  <div class=\"");
                            out.print(rescolumncls);
                            out.write(32);
                            out.print(reclnfix);
                            out.write("\">\t \t\n      ");
                            boolean renderResourceSecondGrid = true;
                            if (resourceJSON != null) {
                                JSONArray resList = resourceJSON.getJSONArray("resources");
                                if (resList.length() > 0) {
                                    for (int i = 0; i < resList.length(); i++) {
                                        JSONObject resource = resList.getJSONObject(i);
                                        Long resID = resource.getLong("id");
                                        String restitle = resource.getString("title");
                                        String resdescription = resource.getString("description");
                                        Boolean requested = resource.getBoolean("requested");
                                        Boolean optional = resource.getBoolean("optional");
                                        Integer rescolumn = resource.getInt("rescolumn");
                                        Boolean isexpendable = resource.getBoolean("isexpendable");
                                        detailsPage = resource.getBoolean("details");
                                        JSONArray quesList = resource.getJSONArray("questions");
                                        try {
                                            wOrderId = resource.getLong("workOrderId");
                                        } catch (Exception e) {}
                                        String resClassName = "";
                                        String inputClassName = "rscblk";
                                        if (detailsPage) {
                                            inputClassName = "hide";
                                        }
                                        String lableClassName = "";
                                        if (!detailsPage) {
                                            lableClassName = "hide";
                                        }
                                        if (quesList.length() == 0 && !optional) {
                                            resClassName = "hide";
                                        }
                                        String expandcls = "expand";
                                        if (isexpendable) {
                                            expandcls = "shrink";
                                        }
                                        if (renderResourceSecondGrid && rescolumn.intValue() == 2) {
                                            renderResourceSecondGrid = false;
                                            out.write("\n\t\t</div>\n\t\t<div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n\t   ");
                                        }
                                        out.write("\n            <div class=\"resourceportlet ");
                                        out.print(expandcls);
                                        out.write("\"> <div class=\"spacediv\">\n            <input type='hidden' name=\"WORKORDERID\" value=\"");
                                        out.print(wOrderId);
                                        out.write("\" />\n            <input type=\"hidden\" id=\"resourceModifiedOne\" name=\"resourceModified\" value=\"false\"/>\n            <div class=\"resqus-parent\" id=\"");
                                        out.print(resID);
                                        out.write("\" >\n              ");
                                        out.write("\n              <div class=\"titlediv\">\n                ");
                                        if (optional) {
                                            out.write("\n                 \n                    <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
                                            out.print(resID + ":0");
                                            out.write("\" />\n                    ");
                                            if (requested) {
                                                out.write(" <input checked name=\"resourcesInfo\" type=\"checkbox\" value=\"");
                                                out.print(restitle);
                                                out.write("\" onchange=\"setResourceModified();\" /> ");
                                            } else {
                                                out.write(" <input name=\"resourcesInfo\" type=\"checkbox\" value=\"");
                                                out.print(restitle);
                                                out.write("\"  onchange=\"setResourceModified();\" /> ");
                                            }
                                            out.write("\n                  <div class=\"mb5 qustitle\"> ");
                                            out.print(restitle);
                                            out.write("</div>\n                  ");
                                        } else {
                                            out.write(" <div class=\"mb5 qustitle\"> ");
                                            out.print(restitle);
                                            out.write("</div> ");
                                        }
                                        out.write("\n             \n\n              ");
                                        out.write("\n              ");
                                        if (optional) {
                                            out.write("\n                <div class=\"qus-desc\">");
                                            out.print(resdescription);
                                            out.write("</div>\n                <div class=\"resseptr\"></div> ");
                                        } else {
                                            out.write("\n                <div class=\"qus-desc\" >");
                                            out.print(resdescription);
                                            out.write("</div> ");
                                        }
                                        out.write("\n               <div class=\"cb\"></div>\n\t\t\t \t</div> <div class=\"cb\"></div>\n             </div>\n             <div class=\"resqus-body\">\n             <ul class=\"connectedSortable sortableleft\">\n                ");
                                        boolean renderSecondQuestionArea = true;
                                        if (quesList.length() > 0) {
                                            boolean selected = false;
                                            int selectedOptionNos = 0;
                                            int noOfOptions = 0;
                                            for (int j = 0; j < quesList.length(); j++) {
                                                JSONObject questionJson = quesList.getJSONObject(j);
                                                String qid = questionJson.getString("qid");
                                                String question = questionJson.getString("question");
                                                String answerType = questionJson.getString("answerType");
                                                if ("simple".equals(answerType)) {
                                                    answerType = "select";
                                                }
                                                String referenceBy = questionJson.getString("referenceBy");
                                                Integer quescolumn = questionJson.getInt("quescolumn");
                                                JSONArray options = questionJson.getJSONArray("options");
                                                noOfOptions = options.length();
                                                JSONArray selectedOptions = new JSONArray();
                                                if (questionJson.get("selectedOptions") != null) {
                                                    selectedOptions = questionJson.getJSONArray("selectedOptions");
                                                }
                                                selected = selectedOptions.length() > 0;
                                                selectedOptionNos = selectedOptions.length();
                                                String optionId = resID + ":" + qid;
                                                if (renderSecondQuestionArea && quescolumn.intValue() == 2
                                                        && resourceView == 1) {
                                                    renderSecondQuestionArea = false;
                                                    out.write("\n\t\t\t</ul>\n\t\t\t<ul class=\"connectedSortable sortableright\" id=\"ul");
                                                    out.print(resID);
                                                    out.write("\" resource=\"res");
                                                    out.print(resID);
                                                    out.write("\">\n\t\t    ");
                                                }
                                                out.write("\t\t\t\n\n                    ");
                                                out.write("\n                     <li>\n                        ");
                                                out.write("\n                        <div>\n                        <div class=\"qus ");
                                                out.print(inputClassName);
                                                out.write("\">");
                                                out.print(question);
                                                out.write("</div>\n                        <div class=\"ans\">\n                        <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
                                                out.print(optionId);
                                                out.write("\" />\n                        ");
                                                if ("text".equals(answerType)) {
                                                    String txtvalue = "";
                                                    if (wOrderId != null && selected
                                                            && selectedOptions.getString(0) != null) {
                                                        txtvalue = selectedOptions.getString(0);
                                                        StringUtil.getInstance();
                                                        txtvalue = StringUtil.getEscapedStringForForm(txtvalue);
                                                    }
                                                    out.write("\n                          <input name=\"resourcesInfo\" class=\"formstyle ui-text-input mtop10 ");
                                                    out.print(inputClassName);
                                                    out.write("\" type=\"text\" id=\"");
                                                    out.print(optionId);
                                                    out.write("\"  value=\"");
                                                    out.print(txtvalue);
                                                    out.write("\" onchange=\"setResourceModified();\" />");
                                                } else if ("select".equals(answerType)) {
                                                    String selectedvalue = "";
                                                    int selectedIndex = 0;
                                                    if (wOrderId != null && selected
                                                            && selectedOptions.getString(0) != null) {
                                                        selectedvalue = selectedOptions.getString(0);
                                                        for (int k = 0; k < noOfOptions; k++) {
                                                            if ("0".equals(referenceBy)) {
                                                                String optText = options.getString(k);
                                                                if (selectedvalue.equals(optText)) {
                                                                    selectedIndex = k + 1;
                                                                    break;
                                                                }
                                                            } else {
                                                                JSONArray optPair = options.getJSONArray(k);
                                                                if (optPair.getString(0).equals(selectedvalue)) {
                                                                    selectedIndex = Integer.parseInt(selectedvalue);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (!"0".equals(referenceBy)
                                                            && !AssetUtil.softwareComponentTypeID.toString()
                                                            .equals(referenceBy)) {
                                                        out.write("\n                            <select name=\"resourcesInfo\" value=\"");
                                                        out.print(selectedIndex);
                                                        out.write("\" class=\"formstyle mtop10 ");
                                                        out.print(inputClassName);
                                                        out.write("\" id=\"");
                                                        out.print(optionId);
                                                        out.write("\" style=\"padding:0;width: 350px;\" onchange=\"showHideInfoIcon(this);setResourceModified();\"> ");
                                                    } else {
                                                        out.write("\n                            <select name=\"resourcesInfo\" value=\"");
                                                        out.print(selectedIndex);
                                                        out.write("\" class=\"formstyle mtop10 ");
                                                        out.print(inputClassName);
                                                        out.write("\" id=\"");
                                                        out.print(optionId);
                                                        out.write("\" style=\"padding:0;width: 350px;\"  onchange=\"setResourceModified();\">");
                                                    }
                                                    out.write("\n                            <option value='null'>");
                                                    out.print(bnd.getString("sdp.common.selectitem"));
                                                    out.write("</option>\n                            ");
                                                    if (noOfOptions > 0) {
                                                        for (int k = 0; k < noOfOptions; k++) {
                                                            if ("0".equals(referenceBy)) {
                                                                String optText = options.getString(k);
                                                                StringUtil.getInstance();
                                                                optText = StringUtil.getEscapedStringForForm(optText);
                                                                if (selectedIndex == k + 1) {
                                                                    out.write("<option selected=\"true\" value=\"");
                                                                    out.print(optText);
                                                                    out.write("\">");
                                                                    out.print(optText);
                                                                    out.write("</option>");
                                                                } else {
                                                                    out.write("<option value=\"");
                                                                    out.print(optText);
                                                                    out.write("\">");
                                                                    out.print(optText);
                                                                    out.write("</option>");
                                                                }
                                                            } else {
                                                                JSONArray optPair = options.getJSONArray(k);
                                                                if (selectedIndex
                                                                        == Integer.parseInt(optPair.getString(0))) {
                                                                    out.write(" <option  selected=\"true\" value=\"");
                                                                    out.print(optPair.getString(0));
                                                                    out.write("\">");
                                                                    out.print(optPair.getString(1));
                                                                    out.write("</option> ");
                                                                } else {
                                                                    out.write(" <option  value=\"");
                                                                    out.print(optPair.getString(0));
                                                                    out.write("\">");
                                                                    out.print(optPair.getString(1));
                                                                    out.write("</option> ");
                                                                }
                                                            }
                                                        }
                                                    }
                                                    out.write("\n                          </select>\n                          ");
                                                    if (!"0".equals(referenceBy)
                                                            && !AssetUtil.softwareComponentTypeID.toString()
                                                            .equals(referenceBy)) {
                                                        out.write("\n                            <span style=\"position: relative; top: 3px; display: none\"> <img src=\"/images/infoicon2.gif\" onclick='getProdInfo(this);'/></span>\n                            ");
                                                    }
                                                } else if ("checkbox".equals(answerType)) {
                                                    out.write("\n                         \n                            ");
                                                    if (noOfOptions > 0) {
                                                        String optText = "";
                                                        String optVal = "";
                                                        boolean showProductDetails = false;
                                                        for (int l = 0; l < noOfOptions; l++) {
                                                            if ("0".equals(referenceBy)) {
                                                                optText = options.getString(l);
                                                                StringUtil.getInstance();
                                                                optText = StringUtil.getEscapedStringForForm(optText);
                                                                optVal = optText;
                                                            } else {
                                                                JSONArray optPair = options.getJSONArray(l);
                                                                optText = optPair.getString(1);
                                                                StringUtil.getInstance();
                                                                optText = StringUtil.getEscapedStringForForm(optText);
                                                                optVal = optPair.getString(0);
                                                                showProductDetails = true;
                                                            }
                                                            out.write("\n                                 <!-- <div onmouseover='showHideInfoIcon(this);' onmouseout='showHideInfoIcon(this);'>-->\n                                    \t<label class=\"");
                                                            out.print(inputClassName);
                                                            out.write("\">\n                                      ");
                                                            if (wOrderId != null && selected) {
                                                                for (int m = 0; m < selectedOptionNos; m++) {
                                                                    String selectedText = selectedOptions.getString(m);
                                                                    String testString = optVal.replaceAll("&#34;", "\"");
                                                                    testString = testString.replaceAll("&#39;", "'");
                                                                    if (testString.equals(selectedText)) {
                                                                        out.write("\n                                            <input checked name=\"resourcesInfo\" id=\"");
                                                                        out.print(optionId);
                                                                        out.write("\" value=\"");
                                                                        out.print(optVal);
                                                                        out.write("\" type=\"");
                                                                        out.print(answerType);
                                                                        out.write("\"  onchange=\"setResourceModified();\"/> ");
                                                                        out.write("\n                                            ");
                                                                        break;
                                                                    }
                                                                    if (m == selectedOptionNos - 1) {
                                                                        out.write("\n                                            <input name=\"resourcesInfo\"  id=\"");
                                                                        out.print(optionId);
                                                                        out.write("\" value=\"");
                                                                        out.print(optVal);
                                                                        out.write("\" type=\"");
                                                                        out.print(answerType);
                                                                        out.write("\"  onchange=\"setResourceModified();\"/>  ");
                                                                        out.write("\n                                            ");
                                                                    }
                                                                }
                                                            } else {
                                                                out.write("\n                                         <input name=\"resourcesInfo\"  id=\"");
                                                                out.print(optionId);
                                                                out.write("\" value=\"");
                                                                out.print(optVal);
                                                                out.write("\" type=\"");
                                                                out.print(answerType);
                                                                out.write("\"  onchange=\"setResourceModified();\" /> ");
                                                                out.write("\n                                        ");
                                                            }
                                                            out.write("\n                                      ");
                                                            out.print(optText);
                                                            out.write("\n                                 </label>\n                                    ");
                                                            if (showProductDetails) {
                                                                out.write("\n                                    ");
                                                                out.write("\n                                      <div style=\"float:left; position:relative; top:3px; display:none\"><img src=\"/images/infoicon2.gif\" onclick='getProductInfo2(this)'/></div>\n                                      ");
                                                            }
                                                            out.write("\n                                ");
                                                        }
                                                    }
                                                    out.write("\n                      \t\t\n                          ");
                                                }
                                                out.write("\n        \t\t\n\t\t\n                    ");
                                                out.write("\n\n                      \n                    ");
                                                out.write("\n                    ");
                                                if (detailsPage) {
                                                    out.write("\n                      <div id=\"SELECTEDQID");
                                                    out.print(qid);
                                                    out.write("\" name=\"question\" class=\"");
                                                    out.print(lableClassName);
                                                    out.write("\">\n                        <div class=\"qus\">");
                                                    out.print(question);
                                                    out.write("</div>\n                        ");
                                                    if ("text".equals(answerType) && selected) {
                                                        String ansTxt = "".equals(selectedOptions.getString(0)) ? "-"
                                                                : selectedOptions.getString(0);
                                                        out.write("\n                            <div class=\"ans p5\">");
                                                        out.print(ansTxt);
                                                        out.write("</div>");
                                                    } else if ("select".equals(answerType)) {
                                                        if (selected) {
                                                            for (int k = 0; k < selectedOptionNos; k++) {
                                                                String optText;
                                                                if ("0".equals(referenceBy)) {
                                                                    optText = selectedOptions.getString(k);
                                                                } else {
                                                                    JSONArray optPair = null;
                                                                    String optKey = selectedOptions.get(k).toString();
                                                                    if (!"null".equals(optKey)) {
                                                                        for (int n = 0; n < options.length(); n++) {
                                                                            optPair = options.getJSONArray(n);
                                                                            if (optPair.getString(0).equals(optKey)) {
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                    optText = optPair != null ? optPair.getString(1)
                                                                            : "null";
                                                                }
                                                                if ("null".equals(optText)) {
                                                                    optText = bnd.getString("sdp.servicerequest.resource.question.unanswered.text");
                                                                }
                                                                out.write("\n                              ");
                                                                out.write("\n                              <div class=\"ans p5\">");
                                                                out.print(optText);
                                                                out.write("</div>");
                                                            }
                                                        }
                                                    } else if ("checkbox".equals(answerType)) {
                                                        if (selected) {
                                                            for (int l = 0; l < selectedOptionNos; l++) {
                                                                if (!"0".equals(referenceBy)) {
                                                                    String optKey = selectedOptions.get(l).toString();
                                                                    JSONArray optPair = null;
                                                                    for (int n = 0; n < options.length(); n++) {
                                                                        optPair = options.getJSONArray(n);
                                                                        if (optPair.getString(0).equals(optKey)) {
                                                                            break;
                                                                        }
                                                                    }
                                                                    out.write("\n                                <div class=\"ans p5\">");
                                                                    out.print(optPair.getString(1));
                                                                    out.write("</div> ");
                                                                } else {
                                                                    String optText = selectedOptions.getString(l);
                                                                    out.write("\n                                <div class=\"ans p5\">");
                                                                    out.print(optText);
                                                                    out.write("</div> ");
                                                                }
                                                            }
                                                        } else {
                                                            out.write("\n                            <div class=\"ans p5\">");
                                                            out.print(bnd.getString("sdp.servicerequest.resource.question.unanswered.text"));
                                                            out.write("</div>\n                            ");
                                                        }
                                                    }
                                                    out.write("\n                        </div>\n                      </div>\n                      </li>\n                      ");
                                                }
                                            }
                                        }
                                        if (renderSecondQuestionArea && resourceView == 1) {
                                            out.write("\n\t            </ul>\n        \t    <ul class=\"connectedSortable sortableright ");
                                            out.print(expandcls);
                                            out.write("\" id=\"ul");
                                            out.print(resID);
                                            out.write("\" resource=\"res");
                                            out.print(resID);
                                            out.write("\">\n\t        ");
                                        }
                                        out.write("\n                </ul>\n              </div>\n              <div class=\"cb\"></div>\n            </div>\n            </div>\n            ");
                                    }
                                } else {
                                    out.write("\n          <script>\n            if(document.getElementById(\"WOResourceDetails_div\") != null){\n              document.getElementById(\"WOResourceDetails_div\").className = \"hide\";\n            }\n          </script>\n          ");
                                }
                            }
                            if (renderResourceSecondGrid && resourceView == 2) {
                                renderResourceSecondGrid = false;
                                out.write("\n\t\t</div>\n\t\t<div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n\t");
                            }
                            out.write("\n\t</div>   \n    </td>\n  </tr>\n</div>\n");
                            out.write("\n                              ");
                            out.write(10);
                            out.write(10);
                            if (detailsPage) {
                                out.write("\n  <form name=\"WorkOrderForm\" action=\"/WorkOrder.do\">\n    <input type='hidden' name='FROM' value=\"INLINE\" />\n    <input type='hidden' name='woID' value=\"");
                                out.print(wOrderId);
                                out.write("\" />\n    <input type='hidden' name='woMode' value=\"UpdateResource\" />\n    <input type='hidden' name='module' value=\"quickEdit\" />\n    <input type=\"hidden\" id=\"resourceModifiedTwo\" name=\"resourceModified\" value=\"false\"/>\n    <tr id=\"WOResourceForm\" class=\"hide\"> <td colspan=\"4\">\n      <div class=\"");
                                out.print(rescolumncls);
                                out.write(32);
                                out.print(reclnfix);
                                out.write("\">\n       <div class='hide' id='sdp.common.processing'>");
                                out.print(bnd.getString("sdp.common.processing"));
                                out.write("</div>\n        ");
                                boolean renderResourceSecondGridEdit = true;
                                if (resourceJSON != null) {
                                    JSONArray resList = resourceJSON.getJSONArray("resources");
                                    if (resList.length() > 0) {
                                        for (int i = 0; i < resList.length(); i++) {
                                            JSONObject resource = resList.getJSONObject(i);
                                            Long resID = resource.getLong("id");
                                            String restitle = resource.getString("title");
                                            String resdescription = resource.getString("description");
                                            Boolean requested = resource.getBoolean("requested");
                                            Boolean optional = resource.getBoolean("optional");
                                            Integer rescolumn = resource.getInt("rescolumn");
                                            Boolean isexpendable = resource.getBoolean("isexpendable");
                                            JSONArray quesList = resource.getJSONArray("questions");
                                            try {
                                                wOrderId = resource.getLong("workOrderId");
                                            } catch (Exception e) {}
                                            String resClassName = "";
                                            String inputClassName = "";
                                            if (detailsPage) {
                                                inputClassName = "hide";
                                            }
                                            String lableClassName = "hstansbtm";
                                            if (!detailsPage) {
                                                lableClassName = "hide";
                                            }
                                            if (quesList.length() == 0 && !optional) {
                                                resClassName = "hide";
                                            }
                                            String expandcls = "expand";
                                            if (isexpendable) {
                                                expandcls = "shrink";
                                            }
                                            if (renderResourceSecondGridEdit && rescolumn.intValue() == 2) {
                                                renderResourceSecondGridEdit = false;
                                                out.write("\n\t\t</div>\n\t\t<div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n\t      ");
                                            }
                                            out.write("\n              <input type='hidden' name=\"WORKORDERID\" value=\"");
                                            out.print(wOrderId);
                                            out.write("\" />\n              ");
                                            out.write("\n              <div class=\"resourceportlet ui-sortable  ");
                                            out.print(expandcls);
                                            out.write("\" id=\"");
                                            out.print(resID);
                                            out.write("\" >\n              \t<div class=\"spacediv\">\n               \t\t<div class=\"resqus-parent\"> <div class=\"resourcetitleactions\"></div>\n                        <div class=\"titlediv\">\n                   \n                  ");
                                            out.write("\n                  ");
                                            if (optional) {
                                                out.write("\n                    <div name=\"question\" class=\"");
                                                out.print(inputClassName);
                                                out.write("\" id=\"\">\n                      <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
                                                out.print(resID + ":0");
                                                out.write("\" />\n                      ");
                                                if (requested) {
                                                    out.write(" <input checked name=\"resourcesInfo\" type=\"checkbox\" value=\"");
                                                    out.print(restitle);
                                                    out.write("\" onchange=\"setResourceModified();\" /> ");
                                                } else {
                                                    out.write(" <input name=\"resourcesInfo\" type=\"checkbox\" value=\"");
                                                    out.print(restitle);
                                                    out.write("\" onchange=\"setResourceModified();\" /> ");
                                                }
                                                out.write("\n                      <div class=\"mb5 qustitle\"> ");
                                                out.print(restitle);
                                                out.write("</div>\n             \n                    <div name=\"question\" class=\"");
                                                out.print(lableClassName);
                                                out.write("\" id=\"SELECTED\"> <div class=\"mb5 qustitle\"> ");
                                                out.print(restitle);
                                                out.write("</div>\n                    </div>\n                    ");
                                            } else {
                                                out.write(" <div class=\"mb5 qustitle\">");
                                                out.print(restitle);
                                                out.write("</div> ");
                                            }
                                            out.write("\n                \n\t\t\t\n                ");
                                            out.write("\n                ");
                                            if (optional) {
                                                out.write("\n                   <div class=\"qus-desc\">");
                                                out.print(resdescription);
                                                out.write("</div>\n                  <div class=\"resseptr\"></div> ");
                                            } else {
                                                out.write("\n                   <div class=\"qus-desc\">");
                                                out.print(resdescription);
                                                out.write("</div> ");
                                            }
                                            out.write("\n                    </div> <div class=\"cb\"></div>\n               \t </div>\n\t\t\t\t\n                <div class=\"resqus-body\">\n                \t<ul class=\"connectedSortable sortableleft ui-sortable \">\n                  ");
                                            boolean renderSecondQuestionArea = true;
                                            if (quesList.length() > 0) {
                                                boolean selected = false;
                                                int selectedOptionNos = 0;
                                                int noOfOptions = 0;
                                                for (int j = 0; j < quesList.length(); j++) {
                                                    JSONObject questionJson = quesList.getJSONObject(j);
                                                    String qid = questionJson.getString("qid");
                                                    String question = questionJson.getString("question");
                                                    String answerType = questionJson.getString("answerType");
                                                    Integer quescolumn = questionJson.getInt("quescolumn");
                                                    if ("simple".equals(answerType)) {
                                                        answerType = "select";
                                                    }
                                                    String referenceBy = questionJson.getString("referenceBy");
                                                    JSONArray options = questionJson.getJSONArray("options");
                                                    noOfOptions = options.length();
                                                    JSONArray selectedOptions = new JSONArray();
                                                    if (questionJson.get("selectedOptions") != null) {
                                                        selectedOptions = questionJson.getJSONArray("selectedOptions");
                                                    }
                                                    selected = selectedOptions.length() > 0;
                                                    selectedOptionNos = selectedOptions.length();
                                                    String optionId = resID + ":" + qid;
                                                    if (renderSecondQuestionArea && quescolumn.intValue() == 2
                                                            && resourceView == 1) {
                                                        renderSecondQuestionArea = false;
                                                        out.write("\n\t\t\t</ul>\n\t\t\t<ul class=\"connectedSortable sortableright\" id=\"ul");
                                                        out.print(resID);
                                                        out.write("\" resource=\"res");
                                                        out.print(resID);
                                                        out.write("\">\n\t\t      ");
                                                    }
                                                    out.write("\n\n                      ");
                                                    out.write("\n                      <li id=\"QID");
                                                    out.print(qid);
                                                    out.write("\" name=\"question\" >\n\n                        <div class=\"qus\">");
                                                    out.print(question);
                                                    out.write("</div>\n                        <div class=\"ans\">\n                          <input type=\"hidden\" name=\"resourcesInfo\" value=\"");
                                                    out.print(optionId);
                                                    out.write("\" />\n                          ");
                                                    if ("text".equals(answerType)) {
                                                        String txtvalue = "";
                                                        if (wOrderId != null && selected
                                                                && selectedOptions.getString(0) != null) {
                                                            txtvalue = selectedOptions.getString(0);
                                                            StringUtil.getInstance();
                                                            txtvalue = StringUtil.getEscapedStringForForm(txtvalue);
                                                        }
                                                        out.write("\n                            <input name=\"resourcesInfo\" class=\"formstyle  ui-text-input\" style=\"margin-top: 10px;\" type=\"text\" id=\"");
                                                        out.print(optionId);
                                                        out.write("\" value=\"");
                                                        out.print(txtvalue);
                                                        out.write("\" onchange=\"setResourceModified();\" />");
                                                    } else if ("select".equals(answerType)) {
                                                        String selectedvalue = "";
                                                        int selectedIndex = 0;
                                                        if (wOrderId != null && selected
                                                                && selectedOptions.getString(0) != null) {
                                                            selectedvalue = selectedOptions.getString(0);
                                                            for (int k = 0; k < noOfOptions; k++) {
                                                                if ("0".equals(referenceBy)) {
                                                                    String optText = options.getString(k);
                                                                    if (selectedvalue.equals(optText)) {
                                                                        selectedIndex = k + 1;
                                                                        break;
                                                                    }
                                                                } else {
                                                                    JSONArray optPair = options.getJSONArray(k);
                                                                    if (optPair.getString(0).equals(selectedvalue)) {
                                                                        selectedIndex = Integer.parseInt(selectedvalue);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (!"0".equals(referenceBy)
                                                                && !AssetUtil.softwareComponentTypeID.toString()
                                                                .equals(referenceBy)) {
                                                            out.write("\n                              <select name=\"resourcesInfo\" value=\"");
                                                            out.print(selectedIndex);
                                                            out.write("\" class=\"formstyle\" id=\"");
                                                            out.print(optionId);
                                                            out.write("\" style=\"margin-top: 10px;padding:0; width: 350px;\" onchange='showHideInfoIcon(this);setResourceModified();'>");
                                                        } else {
                                                            out.write("\n                              <select name=\"resourcesInfo\" value=\"");
                                                            out.print(selectedIndex);
                                                            out.write("\" class=\"formstyle\" id=\"");
                                                            out.print(optionId);
                                                            out.write("\" style=\"margin-top: 10px; padding:0; width: 350px;\" onchange=\"setResourceModified();\">");
                                                        }
                                                        out.write("\n                              <option value='null'>");
                                                        out.print(bnd.getString("sdp.common.selectitem"));
                                                        out.write("</option>\n                              ");
                                                        if (noOfOptions > 0) {
                                                            for (int k = 0; k < noOfOptions; k++) {
                                                                if ("0".equals(referenceBy)) {
                                                                    String optText = options.getString(k);
                                                                    StringUtil.getInstance();
                                                                    optText = StringUtil.getEscapedStringForForm(optText);
                                                                    if (selectedIndex == k + 1) {
                                                                        out.write("<option selected=\"true\" value=\"");
                                                                        out.print(optText);
                                                                        out.write("\">");
                                                                        out.print(optText);
                                                                        out.write("</option>");
                                                                    } else {
                                                                        out.write("<option  value=\"");
                                                                        out.print(optText);
                                                                        out.write("\">");
                                                                        out.print(optText);
                                                                        out.write("</option>");
                                                                    }
                                                                } else {
                                                                    JSONArray optPair = options.getJSONArray(k);
                                                                    if (selectedIndex
                                                                            == Integer.parseInt(optPair.getString(0))) {
                                                                        out.write(" <option selected=\"true\" value=\"");
                                                                        out.print(optPair.getString(0));
                                                                        out.write("\">");
                                                                        out.print(optPair.getString(1));
                                                                        out.write("</option> ");
                                                                    } else {
                                                                        out.write(" <option value=\"");
                                                                        out.print(optPair.getString(0));
                                                                        out.write("\">");
                                                                        out.print(optPair.getString(1));
                                                                        out.write("</option> ");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        out.write("\n                            </select>\n                            ");
                                                        if (!"0".equals(referenceBy)
                                                                && !AssetUtil.softwareComponentTypeID.toString()
                                                                .equals(referenceBy)) {
                                                            out.write("\n                              <span style=\"position: relative; top: 3px; display: none\"><img src=\"/images/infoicon2.gif\" onclick='getProdInfo(this);'/></span>\n                              ");
                                                        }
                                                    } else if ("checkbox".equals(answerType)) {
                                                        out.write("\n                            \n                              ");
                                                        if (noOfOptions > 0) {
                                                            String optText = "";
                                                            String optVal = "";
                                                            boolean showProductDetails = false;
                                                            for (int l = 0; l < noOfOptions; l++) {
                                                                if ("0".equals(referenceBy)) {
                                                                    optText = options.getString(l);
                                                                    StringUtil.getInstance();
                                                                    optText = StringUtil.getEscapedStringForForm(optText);
                                                                    optVal = optText;
                                                                } else {
                                                                    JSONArray optPair = options.getJSONArray(l);
                                                                    optText = optPair.getString(1);
                                                                    StringUtil.getInstance();
                                                                    optText = StringUtil.getEscapedStringForForm(optText);
                                                                    optVal = optPair.getString(0);
                                                                    showProductDetails = true;
                                                                }
                                                                out.write("\n                                  <label>\n                                    <div onmouseover='showHideInfoIcon(this);' onmouseout='showHideInfoIcon(this);'>\n                                      <div style=\"float:left;\">\n                                        ");
                                                                if (wOrderId != null && selected) {
                                                                    for (int m = 0; m < selectedOptionNos; m++) {
                                                                        String selectedText = selectedOptions.getString(m);
                                                                        String testString = optVal.replaceAll("&#34;",
                                                                                "\"");
                                                                        testString = testString.replaceAll("&#39;", "'");
                                                                        if (testString.equals(selectedText)) {
                                                                            out.write("\n                                              <input checked name=\"resourcesInfo\" class=\"radiofix\" id=\"");
                                                                            out.print(optionId);
                                                                            out.write("\" value=\"");
                                                                            out.print(optVal);
                                                                            out.write("\" type=\"");
                                                                            out.print(answerType);
                                                                            out.write("\"  onchange=\"setResourceModified();\" />   ");
                                                                            out.write("\n                                              ");
                                                                            break;
                                                                        }
                                                                        if (m == selectedOptionNos - 1) {
                                                                            out.write("\n                                              <input name=\"resourcesInfo\" class=\"radiofix\" id=\"");
                                                                            out.print(optionId);
                                                                            out.write("\" value=\"");
                                                                            out.print(optVal);
                                                                            out.write("\" type=\"");
                                                                            out.print(answerType);
                                                                            out.write("\"  onchange=\"setResourceModified();\">   ");
                                                                            out.write("\n                                              ");
                                                                        }
                                                                    }
                                                                } else {
                                                                    out.write("\n                                          <input name=\"resourcesInfo\" class=\"radiofix\" id=\"");
                                                                    out.print(optionId);
                                                                    out.write("\" value=\"");
                                                                    out.print(optVal);
                                                                    out.write("\" type=\"");
                                                                    out.print(answerType);
                                                                    out.write("\"  onchange=\"setResourceModified();\">  ");
                                                                    out.write("\n                                          ");
                                                                }
                                                                out.write("\n                                        <span style=\"padding: 5px\">");
                                                                out.print(optText);
                                                                out.write("</span>\n                                      </div>\n                                      ");
                                                                if (showProductDetails) {
                                                                    out.write("\n                                      \t");
                                                                    out.write("\n                                        <div style=\"float:left; position:relative; top:3px; display:none\"><img src=\"/images/infoicon2.gif\" onclick='getProductInfo2(this)'/></div>\n                                        ");
                                                                }
                                                                out.write("\n                                    </div>\n                                    <div class=\"cb\"></div>\n                                  </label>\n                                  ");
                                                            }
                                                        }
                                                        out.write("\n                           \n                            ");
                                                    }
                                                    out.write("\n                        </div>\n                        \n                      </li>\n\n                      ");
                                                }
                                            }
                                            if (renderSecondQuestionArea && resourceView == 1) {
                                                out.write("\n\t            </ul>\n        \t    <ul class=\"connectedSortable sortableright\" id=\"ul");
                                                out.print(resID);
                                                out.write("\" resource=\"res");
                                                out.print(resID);
                                                out.write("\">\n\t          ");
                                            }
                                            out.write("\n                </ul>\n                <div class=\"cb\"></div>\n              </div>\n              </div>\n              <div class=\"cb\"></div>\n              </div>\n              ");
                                        }
                                    } else {
                                        out.write("\n            <script>\n            if(document.getElementById(\"WOResourceDetails_div\") != null){\n              document.getElementById(\"WOResourceDetails_div\").className = \"hide\";\n            }\n            </script>\n            ");
                                    }
                                }
                                if (renderResourceSecondGridEdit && resourceView == 2) {
                                    renderResourceSecondGridEdit = false;
                                    out.write("\n\t\t</div>\n\t\t<div class=\"resourcecolumngrid rightcolumn ui-sortable\">\n\t");
                                }
                                out.write("\n\t</div></div></td></tr>\n\n    <tr><td colspan=\"4\" height=\"8\"></td></tr>\n    <tr id=\"resourceUpdateRow\" class='hide'><td align='center' colspan=\"4\" valign='middle'>\n        <input type='button' name='Update' value=\"");
                                out.print(bnd.getString("sdp.common.update"));
                                out.write("\" class='formStylebuttonAct' onClick=\"submitResourceEdit(this.form);\" />&nbsp;&nbsp;\n        <input type='button' name='Cancel' value=\"");
                                out.print(bnd.getString("sdp.common.cancel"));
                                out.write("\" class='formStylebutton' onClick=\"cancelQuickEditWOResources()\" />\n\t</td></tr>\n  </form>\n  ");
                            }
                            out.write("\n<script>\nfunction submitResourceEdit(form){\n    jQuery.ajax({type: \"POST\",url: \"/WorkOrder.do\",data:jQuery(form).serialize(),   //NO I18N\n      success:function(){\n        window.location.reload();\n      },\n    });\n}\nfunction setHeight(spotedit){\n\tvar parentelem = (spotedit) ? '#WOResourceForm .resourcecolumn' : '#WOResourceDetails .resourcecolumn'; //No I18N\n\t\tjQuery(parentelem).children('.resourceportlet').each(function(i){//No I18N\n\t\t\tjQuery(this).attr('resorder', 'resourceportlet'+i)\n\t\t});\n\t\n\t\t\n\tjQuery('.resourceportlet').find('div.spacediv').css('height', '');//No I18N\n\tvar i = 0; var reslen;\n\treslen = jQuery(parentelem).children('div.resourceportlet').length; //No I18N\n    while(reslen > i){\n\t//console.log('while ' + i);\n\tvar isexpand = jQuery('div[resorder=resourceportlet'+i+']').hasClass('shrink');//No I18N\n\tif(isexpand){\n\t\tjQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv').css('height', '');//No I18N\n\t\ti++;\n\t\tcontinue;\n\t}\n\tvar leftH, rightH, leftdiv, rightdiv;\n\tvar leftH = jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv').outerHeight();\n");
                            out.write("    var leftdiv = jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv');\n    i++;\n\tvar rightH =jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv').outerHeight();\n    var rightdiv = jQuery(parentelem).find('div[resorder=resourceportlet'+i+'] .spacediv');\n\tif(leftH >= rightH){\n\t\trightdiv.height(leftH);\n\t\tleftdiv.height(leftH);\n\t}\n\telse{\n\t\tleftdiv.height(rightH);\n\t\trightdiv.height(rightH);\n\t}\n     i++;\n    }\n\n}\njQuery( document ).ready(function() {\n\tsetHeight();\n});\n</script>\n");
                            out.write("</td></tr>\n            </table>\n          </div>\n          ");
                        }
                        out.write("\n       </td>\n     </tr>\n\n\n    <tr class=\"fontBlack\">\n      <td valign=\"top\" nowrap class=\"fontBlackBold\">\n        ");
                        out.write("\n        <div id='requestDetails_div'>\n          ");
                        out.write("\n\n\n\n");
                        Long req_ID = null;
                        DataObject woPersonalityDO = (DataObject) request.getAttribute("personalityDO");
                        if (woPersonalityDO == null) {
                            req_ID = WorkOrderUtil.getInstance().getReqIDforWorkorder(request.getAttribute("woID"));
                        } else if (woPersonalityDO.containsTable("WorkOrder")) {
                            if (woPersonalityDO.getFirstValue("WorkOrder", "OBOID") == null) {
                                req_ID = (Long) woPersonalityDO.getFirstValue("WorkOrder", "REQUESTERID");
                            } else {
                                req_ID = (Long) woPersonalityDO.getFirstValue("WorkOrder", "OBOID");
                            }
                        }
                        HashMap props = probRow;
                        Object workOrderId = request.getAttribute("woID");
                        ArrayList fields = (ArrayList) request.getAttribute("woFieldDetails");
                        if (fields == null) {
                            fields = WOTemplateUtil.getInstance()
                                    .getWOFieldDetails(request, workOrderId.toString(), "view");
                        }
                        String viewWOCanEditRequestStr = (String) request.getAttribute("canEditRequest");
                        boolean viewWOCanEditRequest = !"false".equals(viewWOCanEditRequestStr);
                        String statusCommentMand = GlobalConfigUtil.getInstance()
                                .getGlobalConfigValue("mandatory", "StatusChangeReason");
                        out.write("\n<iframe src=\"/framework/html/blank.html\" id=\"resFrame\" class=\"hide\"></iframe>\n<div id='mandatoryUDF' class='hide'>");
                        out.print(bnd.getString("sdp.requests.newrequest.udf.mandatory"));
                        out.write("</div>\n<div class='hide' id='sdp.request.autoapproval.techwarning'>");
                        out.print(bnd.getString("sdp.request.autoapproval.techwarning"));
                        out.write("</div>\n<div class='hide' id='sdp.requests.newrequest.jserror1'>");
                        out.print(bnd.getString("sdp.requests.newrequest.jserror1"));
                        out.write("</div>\n<div class='hide' id='sdp.admin.technician.addtechnician.nosite'>");
                        out.print(bnd.getString("sdp.admin.technician.addtechnician.nosite"));
                        out.write("</div>\n<div class='hide' id='invalidudfnumericallowedtext'>");
                        out.print(bnd.getString("sdp.jserror.requestcustomnumericallowedtext"));
                        out.write("</div>  \n<div class=\"hide\" id=\"imcancel\">");
                        out.print(bnd.getString("sdp.request.status.update.removeintermediate"));
                        out.write("</div>\n<div class ='hide' id=\"sdp.admin.organization.sitedetails\">");
                        out.print(bnd.getString("sdp.admin.organization.sitedetails"));
                        out.write("</div>\n<div class ='hide' id=\"sdp.admin.rule.addrule.choose\">");
                        out.print(bnd.getString("sdp.admin.rule.addrule.choose"));
                        out.write("</div>\n<div class ='hide' id=\"diffTech\">");
                        out.print(bnd.getString("sdp.message.detailsconflict"));
                        out.write("</div>\n<div id=\"Field_Old\" class='hide'></div>\n<div id=\"ProDetails_ph\" style='display:none'></div>\n<div style='display:none'><input type='hidden' id=\"autoApproval\" value=\"");
                        out.print((Object) request.getAttribute("autoApproval"));
                        out.write("\">\n</div>\n<div id=\"ProDetails\">\n  <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\" class=\"fontHead\">\n    <tr >\n      <td  colspan=\"4\" nowrap=\"nowrap\" >");
                        out.print(bnd.getString("sdp.requests.viewrequest.requestdetails"));
                        out.write("&nbsp;&nbsp;\n      ");
                        try {
                            if (HdServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests")
                                    && printmode == null && viewWOCanEditRequest) {
                                out.write("\n            <a href='javascript:void(0)' id=\"Inline_RequestEdit_ID\" onClick=\"getMappedIdAndInvokeURL('request','',");
                                out.print(workOrderId);
                                out.write(");quickEditWO(");
                                out.print(workOrderId);
                                out.write(")\" class=\"linkborder alignRight\" title=\"");
                                out.print(bnd.getString("sdp.common.edit"));
                                out.write("\">");
                                out.print(bnd.getString("sdp.common.edit"));
                                out.write("</a>\n            </td>\n            ");
                            }
                        } catch (Exception exp1) {}
                        out.write("\n    </tr>\n  </table>\n\n  <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
                        Boolean techi = false;
                        if (request.getSession().getAttribute("userType") != null) {
                            techi = request.getSession().getAttribute("userType").equals("Technician");
                        }
                        String cssClass = "oddrow";
                        String cssClassTemp = "oddrow";
                        boolean editEnabled = false;
                        try {
                            editEnabled = HdServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests")
                                    && viewWOCanEditRequest;
                        } catch (Exception exp2) {}
                        boolean print = false;
                        if (printmode == null) {
                            print = true;
                        }
                        boolean showlink = false;
                        if (editEnabled && print) {
                            showlink = true;
                        }
                        String templateId = request.getAttribute("RequestTemplate").toString();
                        int temp = 0;
                        for (int cnt = 0; cnt < fields.size(); cnt++) {
                            FieldDetail detail = (FieldDetail) fields.get(cnt);
                            String name = detail.getName();
                            String type = detail.getMajorType();
                            Object value = detail.getValue();
                            detail.getAllowedValues();
                            Boolean isUdf = detail.getIsUDF();
                            String udfName = "";
                            if (isUdf) {
                                if (name.indexOf("GUDF") >= 0) {
                                    name = name.substring(name.indexOf("GUDF"), name.length());
                                    udfName = name;
                                } else {
                                    udfName = name.substring(name.indexOf("UDF"), name.length());
                                }
                            }
                            String disVal = null;
                            if (value != null) {
                                disVal = detail.getDisplayValue();
                                if (disVal == null || "".equals(disVal)) {
                                    if ("0".equals(value.toString()) && "Pick List".equals(type)) {
                                        disVal = bnd.getString("sdp.request.common.notassigned");
                                    } else {
                                        disVal = value.toString();
                                    }
                                }
                            }
                            if (value == null && "SITEID".equals(name)) {
                                disVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
                            }
                            if (name != null && "OWNERID".equals(name) && value != null
                                    && disVal.equals(value.toString())) {
                                disVal = ServiceDeskUtil.getInstance().getUserName((Long) value);
                            }
                            if (disVal == null || disVal.trim().equals("")) {
                                disVal = bnd.getString("sdp.request.common.notassigned");
                            }
                            if (!"Single Line".equals(type) && !"Multi Line".equals(type) && type.indexOf("Num") < 0
                                    && type.indexOf("Dec") < 0) {
                                if (type.indexOf("Date") >= 0 || "Not Editable".equals(type) && ("COMPLETEDTIME"
                                        .equals(name) || "RESPONDEDTIME".equals(name) || "RESOLVEDTIME".equals(name))) {
                                    try {
                                        disVal = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance()
                                                .getLoggedInUserID(request), new Long(value.toString()), "-");
                                    } catch (Exception e) {
                                        disVal = "-";
                                        value = -1;
                                        System.out.println("Exception setting value " + value + " for " + name
                                                + "  ERROR: " + e);
                                    }
                                }
                            } else if (value == null || "-".equals(value) || value.toString().trim().equals("")) {
                                value = "-";
                                disVal = "-";
                            }
                            String isCatalogTemplate = (String) request.getAttribute("isCatalogTemplate");
                            String incType = "WO";
                            if ("true".equals(isCatalogTemplate)) {
                                incType = "SCAT_WO";
                            }
                            if ("SERVICEID".equals(name) && "true".equals(isCatalogTemplate)) {
                                type = "Not Editable";
                                DataObject woDO = DataAccessUtil.getInstance()
                                        .get("WorkOrder",
                                        new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, 0));
                                Long serviceId = (Long) woDO.getValue("WorkOrder", "SERVICEID", (Criteria) null);
                                Hashtable serviceHt = SDUtil.serviceDefinition();
                                disVal = (String) serviceHt.get(serviceId);
                            }
                            if (cnt % 2 == 0) {
                                if (cssClass.equals("oddrow")) {
                                    cssClass = "evenrow";
                                } else {
                                    cssClass = "oddrow";
                                }
                                out.write("<tr class=\"");
                                out.print(cssClass);
                                out.write("\" nowrap=\"nowrap\">");
                            }
                            if ("CIID".equals(name)) {
                                if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                                    fields.remove(cnt);
                                    cnt--;
                                    continue;
                                }
                                out.write("\n\t\t\t    <td nowrap=\"nowrap\" width=\"15%\">\n\t\t\t      <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">\n\t\t\t      \t");
                                out.print(bnd.getString(detail.getDisplayName()));
                                out.write("\n\t\t\t      </b>\n\t\t\t    </td>\n\t\t\t    ");
                            } else {
                                out.write("\n\n    <td nowrap=\"nowrap\" width=\"15%\">\n      <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">\n      ");
                                if (detail.getIsUDF()) {
                                    out.write("\n        ");
                                    out.print(detail.getDisplayName());
                                    out.write(32);
                                } else {
                                    out.write("\n        ");
                                    out.print(bnd.getString(detail.getDisplayName()));
                                    out.write("  ");
                                }
                                out.write("\n      </b>\n    </td>\n\n    ");
                            }
                            if (showlink && (sdUserType.equalsIgnoreCase("technician") || detail.getEditable())) {
                                out.write("\n      <td width=\"35%\">\t\t\t\t\t\t\n ");
                                if ("CIID".equals(name)) {
                                    type = "CIID";
                                    request.setAttribute("requsterID", req_ID);
                                    request.setAttribute("workorderID", workOrderId);
                                    request.setAttribute("templateID", templateId);
                                    request.setAttribute("value", value);
                                    out.write("\n \t");
                                    JspRuntimeLibrary.include(request, response, "/workorder/WoToCiView.jsp", out,
                                            false);
                                    out.write("\n ");
                                }
                                if ("PRIORITYID".equals(name) && !"true"
                                        .equalsIgnoreCase(WorkOrderUtil.getInstance().getTechOverridePriority())) {
                                    type = "Not Editable";
                                    out.write("\n        <div id='Priority_Phrase_CUR'> ");
                                } else {
                                    out.write("\n        <div> ");
                                }
                                if ("Pick List".equals(type)) {
                                    if (!"QUEUEID".equals(name) && !"SITEID".equals(name) && !"OWNERID".equals(name)) {
                                        HashMap inactiveLists = null;
                                        if (!"STATUSID".equals(name)) {
                                            out.write("\n\t\t  <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
                                            out.print(name);
                                            out.write("','WO','");
                                            out.print(workOrderId);
                                            out.write("','','");
                                            out.print(templateId);
                                            out.write("');\" val=\"");
                                            out.print(value);
                                            out.write("\" id=\"");
                                            out.print(name);
                                            out.write("_CUR\">");
                                            out.print(disVal);
                                            out.write("</a>\n\t\t ");
                                        } else {
                                            Hashtable statusListTable = WorkOrderUtil.getInstance()
                                                    .statusDefinitionFGA(request);
                                            inactiveLists = WorkOrderUtil.getInstance()
                                                    .getInProgress(statusListTable, Boolean.TRUE);
                                            out.write("\n\t\t  <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"checkIcon();loadListValues('");
                                            out.print(name);
                                            out.write("','WO','");
                                            out.print(workOrderId);
                                            out.write("','','");
                                            out.print(templateId);
                                            out.write("');\" val=\"");
                                            out.print(value);
                                            out.write("\" id=\"");
                                            out.print(name);
                                            out.write("_CUR\">");
                                            out.print(disVal);
                                            out.write("</a>\n\t\t  <script>\n\t\t  function checkIcon()\n\t\t  {\n\t\t\tif(document.getElementById('onHoldIcon')!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('onHoldIcon').style.display=\"none\";\n\t\t\t}\n\t\t  }\n\t\t  </script>\n\t\t\t");
                                        }
                                        if (inactiveLists != null && inactiveLists.get(value) != null) {
                                            if (statusCommentMand != null && "true".equals(statusCommentMand)) {
                                                out.write("\n\t\t    <a href=\"javascript:void(0);\" title='");
                                                out.print(bnd.getString("sdp.requests.viewrequest.scheduleonhold"));
                                                out.write("' onClick=\"fromOnHoldEdit();loadOnHoldBox('");
                                                out.print(name);
                                                out.write("','WO','");
                                                out.print(workOrderId);
                                                out.write("','','");
                                                out.print(templateId);
                                                out.write("');\" val=\"");
                                                out.print(value);
                                                out.write("\" id=\"");
                                                out.print(name);
                                                out.write("_DetailsCUR\">");
                                            } else {
                                                out.write("\n\t\t\t<a href=\"javascript:void(0);\" title='");
                                                out.print(bnd.getString("sdp.requests.viewrequest.scheduleonhold"));
                                                out.write("' onClick=\"loadOnHoldBox('");
                                                out.print(name);
                                                out.write("','WO','");
                                                out.print(workOrderId);
                                                out.write("','','");
                                                out.print(templateId);
                                                out.write("');\" val=\"");
                                                out.print(value);
                                                out.write("\" id=\"");
                                                out.print(name);
                                                out.write("_DetailsCUR\">");
                                            }
                                            out.write("\n\t\t   ");
                                            if (request.getAttribute("changeImage") != null
                                                    && !(Boolean) request.getAttribute("changeImage")) {
                                                out.write("\n\t\t   <img border=\"0\" class=\"schedule-info\" src=\"/images/spacer.gif\"/ id=\"onHoldIcon\" hspace='5' style=\"height:12px;width:13px\">\n\t\t   ");
                                            } else {
                                                out.write("\n\t\t\t<img border=\"0\" class=\"reqchange-status\" src=\"/images/spacer.gif\"/ id=\"onHoldIcon\" hspace='5' style=\"height:13px;width:16px\">\n\t\t   ");
                                            }
                                            out.write("\n\t\t   </a> \n\t\t  ");
                                        }
                                        out.write("\n          <div id=\"");
                                        out.print(name);
                                        out.write("_PH\"></div>\n          ");
                                    } else if (sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
                                        if (!"QUEUEID".equals(name) && !"SITEID".equals(name) && !"OWNERID".equals(name)
                                                || ServiceDeskUtil.getInstance().showSiteListing()) {
                                            out.write("\n        \t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
                                            out.print(name);
                                            out.write("','WO','");
                                            out.print(workOrderId);
                                            out.write("','','");
                                            out.print(templateId);
                                            out.write("')\" val=\"");
                                            out.print(value);
                                            out.write("\" id=\"");
                                            out.print(name);
                                            out.write("_CUR\">");
                                            out.print(disVal);
                                            out.write("</a>\n                        <input type=\"hidden\" style=\"display:none\" id=\"module\" value=\"WO\"></input>\n\t\t");
                                        } else {
                                            out.write("\n        \t \t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
                                            out.print(name);
                                            out.write("','WO','");
                                            out.print(workOrderId);
                                            out.write("','','");
                                            out.print(templateId);
                                            out.write("','Input')\" val=\"");
                                            out.print(value);
                                            out.write("\" id=\"");
                                            out.print(name);
                                            out.write("_CUR\">");
                                            out.print(disVal);
                                            out.write("</a> \n\t \t");
                                        }
                                        out.write("\n          <div id=\"");
                                        out.print(name);
                                        out.write("_PH\"></div>\n          ");
                                        DataObject glbDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
                                        Criteria crit11 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),
                                                "SHOW_SITE_DETAILS", 0);
                                        Row row = glbDO.getRow("GlobalConfig", crit11);
                                        String siteparamValue = (String) row.get("PARAMVALUE");
                                        if ("SITEID".equals(name) && value != null && siteparamValue.equals("true")) {
                                            out.write("\n                               <img src='/images/spacer.gif'  class = 'siteicon-small' hspace='3' onClick=\"javascript:siteDetails('");
                                            out.print(value);
                                            out.write("')\" id=\"siteId\"style='cursor:pointer;' name='");
                                            out.print(value);
                                            out.write("' align='center' hspace='3' title=\"");
                                            out.print(bnd.getString("sdp.request.viewsite.title"));
                                            out.write("\">\n              \t");
                                        }
                                    } else {
                                        ServiceDeskUtil.getInstance();
                                        if (ServiceDeskUtil.isMSPLicense() && "SITEID".equals(name)) {
                                            request.setAttribute("siteId", value);
                                        }
                                        out.write("<a class='spotEdit' >");
                                        out.print(disVal);
                                        out.write("</a>\n          <div id=\"");
                                        out.print(name);
                                        out.write("_PH\"></div>");
                                    }
                                } else if (type.indexOf("Date") >= 0) {
                                    try {
                                        if (!"CREATEDTIME".equals(name) && !"DUEBYTIME".equals(name)
                                                && !"FR_DUETIME".equals(name)
                                                || HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
                                                || sdpAuthUtil.isUserPermitted(request, "ModifyingDueTime")) {
                                            out.write("\n            <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                                            out.print(name);
                                            out.write("','");
                                            out.print(incType);
                                            out.write("','");
                                            out.print(workOrderId);
                                            out.write("','");
                                            out.print(type);
                                            out.write("','");
                                            out.print(templateId);
                                            out.write("')\" val=\"");
                                            out.print(value);
                                            out.write("\" id=\"");
                                            out.print(name);
                                            out.write("_CUR\">");
                                            out.print(disVal);
                                            out.write("</a>\n            <div id=\"");
                                            out.print(name);
                                            out.write("_PH\"></div> <input type='hidden' id=\"");
                                            out.print(name);
                                            out.write("_CAL\" value=\"");
                                            out.print(value);
                                            out.write("\">\n            ");
                                        } else {
                                            out.write("<div id=\"");
                                            out.print(name);
                                            out.write("_CUR\">");
                                            out.print(disVal);
                                            out.write("</div>");
                                        }
                                    } catch (Exception exp3) {
                                        out.print(disVal);
                                    }
                                } else if (!"Single Line".equals(type) && !"Multi Line".equals(type)
                                        && type.indexOf("Numeric") < 0 && type.indexOf("Decimal") < 0) {
                                    if ("Not Editable".equals(type)) {
                                        out.print(disVal);
                                    }
                                } else if ("Multi Line".equals(type)) {
                                    disVal = ((String) value).replaceAll("\\r\\n", "<br>");
                                    disVal = disVal.replaceAll("\\n", "<br>");
                                    String disVal_1 = ((String) value).replaceAll("\"", "");
                                    out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                                    out.print(name);
                                    out.write("','");
                                    out.print(incType);
                                    out.write("','");
                                    out.print(workOrderId);
                                    out.write("','");
                                    out.print(type);
                                    out.write("','");
                                    out.print(templateId);
                                    out.write("')\" val=\"");
                                    out.print(disVal_1);
                                    out.write("\" id=\"");
                                    out.print(name);
                                    out.write("_CUR\">");
                                    out.print(disVal);
                                    out.write("</a><div id=\"");
                                    out.print(name);
                                    out.write("_PH\"></div>");
                                } else {
                                    String fieldValueString = "";
                                    if (type.indexOf("Decimal") >= 0 && value != null && !"-".equals(value.toString())
                                            && !"".equals(value.toString().trim())) {
                                        String fieldValueStr = value.toString();
                                        double fieldValueDoub = Double.valueOf(fieldValueStr);
                                        fieldValueString = ServiceDeskUtil.getInstance()
                                                .getNumberInDecimalFormat(fieldValueDoub);
                                    } else if (value != null) {
                                        fieldValueString = value.toString();
                                    }
                                    if (type.indexOf("Numeric") >= 0 || type.indexOf("Single Line") >= 0) {
                                        String fixedLength = WorkOrderUtil.getInstance()
                                                .getNumericAdditionalFieldLength(udfName, detail.getDisplayName())
                                                .toString();
                                        String[] udfAttr = fixedLength.split(",");
                                        out.write("<input type=\"hidden\" id=\"FIXED");
                                        out.print(name);
                                        out.write("\" value=\"");
                                        out.print(udfAttr[0]);
                                        out.write("\" ></input>\n                        <input type=\"hidden\" id=\"ALLOW");
                                        out.print(name);
                                        out.write("\" value=\"");
                                        out.print(udfAttr[1]);
                                        out.write("\" ></input> ");
                                    }
                                    out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                                    out.print(name);
                                    out.write("','");
                                    out.print(incType);
                                    out.write("','");
                                    out.print(workOrderId);
                                    out.write("','");
                                    out.print(type);
                                    out.write("','");
                                    out.print(templateId);
                                    out.write("')\" val=\"");
                                    out.print(fieldValueString);
                                    out.write("\" id=\"");
                                    out.print(name);
                                    out.write("_CUR\">");
                                    out.print(fieldValueString);
                                    out.write("</a><div id=\"");
                                    out.print(name);
                                    out.write("_PH\"></div> ");
                                }
                                out.write("\n      </div>\n\t\t");
                                if (name.equals("OWNERID")) {
                                    String css = "show";
                                    if (value == null) {
                                        css = "hide";
                                    }
                                    out.write("\n        <div>\n          <script>parent['problemTechId'] = ");
                                    out.print(value);
                                    out.write(";</script>\n          <img src='/images/spacer.gif' class='viewreqstrdet ");
                                    out.print(css);
                                    out.write("' hspace='8' onClick=\"javascript:showProblemTechDetails()\" id=\"ProblemOwnerLink\" style='cursor:pointer;' value='");
                                    out.print(value);
                                    out.write("' align='absmiddle' hspace='3' title=\"");
                                    out.print(bnd.getString("sdp.admin.technician.view"));
                                    out.write("\">\n        </div>\n        ");
                                    if ("0".equals(value)) {
                                        out.write("\n          <script>\n            document.getElementById('ProblemOwnerLink').className='hide';\n            document.getElementById('ProblemOwnerLink').value='-1';\n          </script>\n          ");
                                    }
                                }
                                out.write("\n    <input type=\"hidden\" id=\"");
                                out.print(name);
                                out.write("_MANDATORY\" name=\"");
                                out.print(name);
                                out.write("_MANDATORY\" value=\"");
                                out.print(detail.getMandatory());
                                out.write("\"/>\n    <input type=\"hidden\" id=\"");
                                out.print(name);
                                out.write("_DISPLAYNAME\" name=\"");
                                out.print(name);
                                out.write("_DISPLAYNAME\" value=\"");
                                out.print(detail.getDisplayName());
                                out.write("\"/>\n    ");
                                if (detail.getIsUDF()) {
                                    out.write("\n      <div id=\"");
                                    out.print(detail.getDisplayName());
                                    out.write("\" class=\"hide\">");
                                    out.print(detail.getDisplayName());
                                    out.write("</div>");
                                } else {
                                    out.write("\n      <div id=\"");
                                    out.print(detail.getDisplayName());
                                    out.write("\" class=\"hide\">");
                                    out.print(bnd.getString(detail.getDisplayName()));
                                    out.write("</div>");
                                }
                                out.write("\n    </td>\n    ");
                            } else {
                                out.write("\n    <td width=\"35%\" valign=\"center\">\n\n    ");
                                if ("CIID".equals(name)) {
                                    request.setAttribute("requsterID", req_ID);
                                    request.setAttribute("workorderID", workOrderId);
                                    request.setAttribute("templateID", templateId);
                                    request.setAttribute("value", value);
                                    out.write("\n\t\t\t");
                                    JspRuntimeLibrary.include(request, response, "/workorder/WoToCiView.jsp", out,
                                            false);
                                    out.write(10);
                                    out.write(9);
                                } else if (!"CREATEDTIME".equals(name) && !"SITEID".equals(name)
                                        && !"QUEUEID".equals(name) && !"OWNERID".equals(name)) {
                                    if ("Multi Line".equals(type)) {
                                        disVal = ((String) value).replaceAll("\\r\\n", "<br>");
                                        disVal = disVal.replaceAll("\\n", "<br>");
                                    } else if (type.indexOf("Decimal") >= 0 && disVal != null
                                            && !"-".equals(disVal.toString()) && !"".equals(disVal.toString().trim())) {
                                        String fieldValueStr = disVal.toString();
                                        double fieldValueDoub = Double.valueOf(fieldValueStr);
                                        disVal = ServiceDeskUtil.getInstance().getNumberInDecimalFormat(fieldValueDoub);
                                    }
                                    out.write("\n      ");
                                    out.print(disVal);
                                } else {
                                    out.write("\n      <div id=\"");
                                    out.print(name);
                                    out.write("_CUR\">");
                                    out.print(disVal);
                                    out.write("</div> ");
                                }
                                out.write("\n   </td>\n   ");
                            }
                            if (cnt % 2 == 1) {
                                out.write("</tr>");
                            }
                        }
                        out.write("\n  </table>\n</div>\n");
                        if (!"Calendar".equals(request.getParameter("fromModule")) && "Technician".equals(sdUserType)
                                && (printmode == null || printmode.equals("false"))) {
                            out.write("\n<div id=\"ProDetInFrame\" class='hide'>\n  <table cellspacing=0 cellpadding=0 border=0 width=100%>\n    <tr><td>\n        ");
                            String action = "/workorder/EditWODetails.jsp?reqTemplate=" + templateId;
                            out.write("\n        <form name=\"WorkOrderForm\" id=\"woForm\" action=\"");
                            out.print(action);
                            out.write("\" method=\"POST\" target=\"WOQuickEdit\">\n\t\t\t<input type=\"hidden\" value=null name=\"onHoldSet1\" id=\"onHoldSetId1\"/>\n\t\t\t<input type=\"hidden\" value=null name=\"date1@@@1\" id=\"date1@@@1\"/>\n\t\t\t<input type=\"hidden\" value=null name=\"selectedStatus@@@1\" id=\"selectedStatus@@@1\"/>\n            <input type=\"hidden\" name=\"onHoldComments@@@1\" id=\"onHoldComments@@@1\" value=null></input>\n");
                            if (statusCommentMand != null && "true".equals(statusCommentMand)) {
                                out.write("\n<input type=\"hidden\" value=\"\" name=\"statusChangeComment\" id=\"statusChangeComment\"/>");
                            }
                            out.write("\n          <input type='hidden' name=\"WORKORDERID\" value=\"");
                            out.print(workOrderId);
                            out.write("\">\n          <input type=\"hidden\" name=\"reqTemplate\" value=\"");
                            out.print(templateId);
                            out.write("\">\n          <input type='hidden' name='FROM' value=\"INLINE\">\n          <input type='hidden' id=\"selectGroup\" value='");
                            out.print(bnd.getString("sdp.common.choose2"));
                            out.write("'>\n          <div id=\"closureCodePlaceHolder\" style=\"display: none\"></div>\n          <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n            <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\"> ");
                            out.print(bnd.getString("sdp.requests.viewrequest.requestdetails"));
                            out.write(" </td></tr>\n            <tr> <td colspan=\"4\">\n                ");
                            request.setAttribute("inline", "true");
                            request.setAttribute("Module", "WorkOrder");
                            out.write("\n                ");
                            out.write(10);
                            out.write(10);
                            String displayAt = "Inline";
                            out.write(10);
                            out.write(10);
                            out.write(10);
                            String priorityEdit = WorkOrderUtil.getInstance().getTechOverridePriority();
                            out.write("\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar impactID,urgencyID,priorityID;\nvar priorityEdit= ");
                            out.print(priorityEdit);
                            out.write(";\n");
                            if (displayAt.equals("Inline")) {
                                out.write("\n\timpactID=\"Inline_IMPACTID\";\n\turgencyID=\"Inline_URGENCYID\";\n\tpriorityID=\"Inline_PRIORITYID\";\n");
                            } else if (displayAt.equals("BulkEdit")) {
                                out.write("\n\timpactID=\"Bulk_IMPACTID\";\n\turgencyID=\"Bulk_URGENCYID\";\n\tpriorityID=\"Bulk_PRIORITYID\";\n");
                            } else {
                                out.write("\timpactID=\"IMPACTID\";\n\turgencyID=\"URGENCYID\";\n\tpriorityID=\"PRIORITYID\";\n");
                            }
                            out.write("\nvar priorityArray = new Array();\nvar priMatrixArray = new Array();\nfunction populatePriority() {\n");
                            HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().priorityDefinition(), request,
                                    "priorityArrayList");
                            ArrayList priorityArrayList = (ArrayList) request.getAttribute("priorityArrayList");
                            for (int z = 0; z < priorityArrayList.size(); z++) {
                                out.write("\n      \t\tpriorityArray[");
                                out.print(((CommonListForm) priorityArrayList.get(z)).getId());
                                out.write("] = \"");
                                out.print(StringUtil.getEscapedStringForForm(((CommonListForm) priorityArrayList.get(z))
                                        .getName()));
                                out.write("\";\n");
                            }
                            HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().getPriorityMatrix(), request,
                                    "priMatrixArrayList");
                            ArrayList priMatrixArrayList = (ArrayList) request.getAttribute("priMatrixArrayList");
                            for (int z = 0; z < priMatrixArrayList.size(); z++) {
                                out.write("\n      \t\t\tpriMatrixArray['");
                                out.print(((CommonListForm) priMatrixArrayList.get(z)).getId());
                                out.write("'] = ");
                                out.print(((CommonListForm) priMatrixArrayList.get(z)).getName());
                                out.write(";\n");
                            }
                            out.write("\n  \t}\n  \tpopulatePriority();\n\n    parent.initPriorityMatrix(impactID, urgencyID, priorityID, ");
                            out.print(priorityEdit);
                            out.write(");\n</script>\n");
                            out.write("\n<script type=\"text/JavaScript\" language=\"JavaScript\">\nvar sCatValue = null;\n  var itemValue = null;\nvar techValue = null;\n</script>\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n  ");
                            String css = "oddrow";
                            StringBuilder calDet = new StringBuilder();
                            String closedStatusID = HdServiceDeskUtil.getInstance().getStatusID("Closed").toString();
                            Boolean closeCommentMandatory = WorkOrderUtil.getInstance().isCloseCommentsMandatory();
                            String statusCommentMandatory = GlobalConfigUtil.getInstance()
                                    .getGlobalConfigValue("mandatory", "StatusChangeReason");
                            String mod = "Problem";
                            if (request.getAttribute("Module") != null) {
                                mod = (String) request.getAttribute("Module");
                            }
                            for (int cnt = 0; cnt < fields.size(); cnt++) {
                                FieldDetail detail = (FieldDetail) fields.get(cnt);
                                String name = detail.getName();
                                String type = detail.getMajorType();
                                Object value = detail.getValue();
                                Boolean isUdf = detail.getIsUDF();
                                String udfName = "";
                                if (isUdf) {
                                    if (name.indexOf("GUDF") >= 0) {
                                        name = name.substring(name.indexOf("GUDF"), name.length());
                                        udfName = name;
                                    } else {
                                        udfName = name.substring(name.indexOf("UDF"), name.length());
                                    }
                                }
                                ArrayList optsList = detail.getAllowedValues();
                                if (value == null || value.equals("") || value.equals(" ")) {
                                    value = "";
                                }
                                if (type.indexOf("Date") >= 0
                                        && ("-1".equals(value.toString()) || "0".equals(value.toString()))) {
                                    value = "";
                                }
                                if ("PRIORITYID".equals(name) && !"true".equalsIgnoreCase(priorityEdit)) {
                                    type = "Not Editable";
                                }
                                if ("CIID".equals(name)) {
                                    type = "CIID";
                                }
                                String isCatalogTemplate = (String) request.getAttribute("isCatalogTemplate");
                                if ("SERVICEID".equals(name) && "true".equals(isCatalogTemplate)) {
                                    type = "Not Editable";
                                    DataObject woDO = DataAccessUtil.getInstance()
                                            .get("WorkOrder",
                                            new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, 0));
                                    Long serviceId = (Long) woDO.getValue("WorkOrder", "SERVICEID", (Criteria) null);
                                    Hashtable serviceHt = SDUtil.serviceDefinition();
                                    value = (String) serviceHt.get(serviceId);
                                }
                                if ("SITEID".equals(name) && !ServiceDeskUtil.getInstance().showSiteListing()) {
                                    type = "Single Line";
                                }
                                if (("QUEUEID".equals(name) || "SITEID".equals(name) || "OWNERID".equals(name))
                                        && !sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
                                    type = "Not Editable";
                                }
                                if (cnt % 2 == 0) {
                                    if (css.equals("oddrow")) {
                                        css = "evenrow";
                                    } else {
                                        css = "oddrow";
                                    }
                                    out.write("<tr class='");
                                    out.print(css);
                                    out.write("'>");
                                }
                                out.write("\n    <td nowrap=\"nowrap\" valign='middle' width=\"10%\">\n      <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">\n      ");
                                if (detail.getIsUDF()) {
                                    out.write("\n        ");
                                    out.print(detail.getDisplayName());
                                    out.write(32);
                                } else {
                                    out.write("\n        ");
                                    out.print(bnd.getString(detail.getDisplayName()));
                                    out.write(32);
                                }
                                out.write("\n      </b>\n    </td>\n    ");
                                if ("CIID".equals(name)) {
                                    out.write("<td valign=\"top\" id=\"multiasset\" style=\"position:relative;\">");
                                } else {
                                    out.write("<td width='23%' nowrap=\"nowrap\" id='Spot_");
                                    out.print(name);
                                    out.write("'>");
                                }
                                out.write("\n      ");
                                out.write("\n      ");
                                if (type.equals("Pick List")) {
                                    boolean incomplete = woProp.get("EDITING_STATUS").toString().equals("1");
                                    if (name.equals("OWNERID") && request.getAttribute("autoApproval") != null
                                            && "yes".equals((String) request.getAttribute("autoApproval"))) {
                                        out.write("\n          <select name=\"");
                                        out.print(name);
                                        out.write("\" class='formstyle' value='");
                                        out.print(value);
                                        out.write("' onchange=\"alert(getMessageForKey('sdp.request.autoapproval.techwarning'))\" style=\"width:75%\" id='Inline_");
                                        out.print(name);
                                        out.write("' >\n          ");
                                    } else if (name.equals("STATUSID")) {
                                        if (closeCommentMandatory) {
                                            out.write("\n          <select name=\"");
                                            out.print(name);
                                            out.write("\" class='formstyle' value='");
                                            out.print(value);
                                            out.write("' style=\"width:75%\" id='Inline_");
                                            out.print(name);
                                            out.write("' onchange=\"confirmIncompleteStatusChange(this, '");
                                            out.print(incomplete);
                                            out.write("', '");
                                            out.print(value);
                                            out.write("'); showClosureCodeDetails(this, 'SPOT', '");
                                            out.print(closedStatusID);
                                            out.write("', '");
                                            out.print(value);
                                            out.write("',");
                                            out.print(statusCommentMandatory);
                                            out.write(44);
                                            out.print(closeCommentMandatory);
                                            out.write(");\" >\n\n          ");
                                        } else if (statusCommentMandatory != null
                                                && "true".equals(statusCommentMandatory)) {
                                            out.write("\n                   <select name=\"");
                                            out.print(name);
                                            out.write("\" class='formstyle' value='");
                                            out.print(value);
                                            out.write("' style=\"width:75%\" id='Inline_");
                                            out.print(name);
                                            out.write("' onchange=\"confirmIncompleteStatusChange(this, '");
                                            out.print(incomplete);
                                            out.write("', '");
                                            out.print(value);
                                            out.write("');showClosureCodeDetails(this, 'SPOT', '");
                                            out.print(closedStatusID);
                                            out.write("', '");
                                            out.print(value);
                                            out.write("',");
                                            out.print(statusCommentMandatory);
                                            out.write(");\">\n              ");
                                        } else {
                                            out.write("\n              <select name=\"");
                                            out.print(name);
                                            out.write("\" class='formstyle' value='");
                                            out.print(value);
                                            out.write("' style=\"width:75%\" id='Inline_");
                                            out.print(name);
                                            out.write("' onchange=\"confirmIncompleteStatusChange(this, '");
                                            out.print(incomplete);
                                            out.write("', '");
                                            out.print(value);
                                            out.write("');\">\n              ");
                                        }
                                    } else if (name.equals("OWNERID")) {
                                        out.write("        \n        <select name=\"");
                                        out.print(name);
                                        out.write("\" class='formStyle' value='");
                                        out.print(value);
                                        out.write("' style=\"width:75%\" onchange=\"setAlterTech(this);\" id='Inline_");
                                        out.print(name);
                                        out.write("' >\n        ");
                                    } else {
                                        out.write("\n            <select name=\"");
                                        out.print(name);
                                        out.write("\" class='formStyle' value='");
                                        out.print(value);
                                        out.write("' style=\"width:75%\" id='Inline_");
                                        out.print(name);
                                        out.write("' >\n            ");
                                    }
                                    if (!name.equals("STATUSID") && !name.equals("SITEID")) {
                                        if (mod.equals("WorkOrder")) {
                                            out.write("<option value=\"0\">----- ");
                                            out.print(bnd.getString("sdp.common.choose"));
                                            out.write(" -----</option>");
                                        } else {
                                            out.write("<option value=\"-1\">----- ");
                                            out.print(bnd.getString("sdp.common.choose"));
                                            out.write(" -----</option>");
                                        }
                                    }
                                    if (!name.equals("SUBCATEGORYID") && !name.equals("ITEMID")) {
                                        if ("SITEID".equals(name)) {
                                            ArrayList av = (ArrayList) request.getAttribute("siteArrayList");
                                            if (av != null) {
                                                Iterator ai = av.iterator();
                                                while (ai.hasNext()) {
                                                    CommonListForm clf = (CommonListForm) ai.next();
                                                    if (request.getAttribute("siteId") != null && clf.getId().toString()
                                                            .equals(request.getAttribute("siteId").toString())) {
                                                        out.write("\n                <option value='");
                                                        out.print(clf.getId());
                                                        out.write("' title='");
                                                        out.print(clf.getName());
                                                        out.write("' selected> ");
                                                        out.print(clf.getName());
                                                        out.write(" </option> ");
                                                        continue;
                                                    }
                                                    out.write("\n                <option value='");
                                                    out.print(clf.getId());
                                                    out.write("' title='");
                                                    out.print(clf.getName());
                                                    out.write("'> ");
                                                    out.print(clf.getName());
                                                    out.write(" </option> ");
                                                }
                                            }
                                        } else if (optsList != null) {
                                            CommonListForm listForm = null;
                                            for (int opts = 0; opts < optsList.size(); opts++) {
                                                if (detail.getIsUDF()) {
                                                    String udfVal = (String) optsList.get(opts);
                                                    udfVal = StringUtil.getEscapedStringForForm(udfVal);
                                                    if (value != null && optsList.get(opts).equals(value.toString())) {
                                                        out.write("<option value=\"");
                                                        out.print(udfVal);
                                                        out.write("\" title='");
                                                        out.print(udfVal);
                                                        out.write("' selected>");
                                                        out.print(udfVal);
                                                        out.write("</option>");
                                                    } else {
                                                        out.write("<option value=\"");
                                                        out.print(udfVal);
                                                        out.write("\" title='");
                                                        out.print(udfVal);
                                                        out.write("' >");
                                                        out.print(udfVal);
                                                        out.write("</option>");
                                                    }
                                                } else {
                                                    listForm = (CommonListForm) optsList.get(opts);
                                                    if (value != null && listForm.getId().equals(value.toString())) {
                                                        out.write("<option value=\"");
                                                        out.print(listForm.getId());
                                                        out.write("\" title='");
                                                        out.print(listForm.getName());
                                                        out.write("' selected>");
                                                        out.print(listForm.getName());
                                                        out.write("</option>");
                                                    } else {
                                                        out.write("<option value=\"");
                                                        out.print(listForm.getId());
                                                        out.write("\" title='");
                                                        out.print(listForm.getName());
                                                        out.write("'>");
                                                        out.print(listForm.getName());
                                                        out.write("</option>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if ("OWNERID".equals(name)) {
                                        out.write("<input type='hidden' clss=\"hide\" id='initialTech' value='");
                                        out.print(value.toString());
                                        out.write("'></input>");
                                    }
                                    if ("SUBCATEGORYID".equals(name)) {
                                        out.write(" <script> sCatValue = '");
                                        out.print(value);
                                        out.write("' </script> ");
                                    }
                                    if ("ITEMID".equals(name)) {
                                        out.write(" <script> itemValue = '");
                                        out.print(value);
                                        out.write("' </script> ");
                                    }
                                    if ("TECHNICIANID".equals(name)) {
                                        out.write(" <script> techValue = '");
                                        out.print(value);
                                        out.write("' </script> ");
                                    }
                                    out.write("\n        </select>\n        ");
                                } else if (type.indexOf("Date") >= 0) {
                                    String buttonID = name + "_but";
                                    if (!"CREATEDTIME".equals(name) && !"DUEBYTIME".equals(name)
                                            && !"FR_DUETIME".equals(name)
                                            || HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
                                            || sdpAuthUtil.isUserPermitted(request, "ModifyingDueTime")) {
                                        out.write("\n          <input type=\"hidden\" value=\"");
                                        out.print(value);
                                        out.write("\" name=\"");
                                        out.print(name);
                                        out.write("\" id=\"");
                                        out.print(name);
                                        out.write("\"/>\n          <input type=\"text\" readonly=\"true\" class=\"formstyle\" style=\"width:75%\" id=\"");
                                        out.print(name);
                                        out.write("_Display\"/>\n          ");
                                        if ("CREATEDTIME".equals(name)) {
                                            out.write("\n            <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
                                            out.print(name);
                                            out.write("\" class=\"date\" onClick=\"initCalendar('");
                                            out.print(name);
                                            out.write("', null, null, null, null, checkValidDate, window, [$('CREATEDTIME'), $('DUEBYTIME'), $('jserror1').innerHTML]);\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
                                        } else if ("DUEBYTIME".equals(name)) {
                                            out.write("\n            <input type=\"hidden\" name=\"DUEBYTIMECHANGED\" id=\"DUETIME\" value=\"");
                                            out.print(value);
                                            out.write("\"/>\n            <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
                                            out.print(name);
                                            out.write("\" class=\"date\" onClick=\"initCalendar('");
                                            out.print(name);
                                            out.write("', null, null, null, null, checkValidDate, window, [$('DUEBYTIME'), $('CREATEDTIME'), $('jserror1').innerHTML, 'less']);\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
                                        } else if ("FR_DUETIME".equals(name)) {
                                            out.write("\n            <input type=\"hidden\" name=\"FRDUETIMECHANGED\" id=\"FRDUETIME\" value=\"");
                                            out.print(value);
                                            out.write("\"/>\n            <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
                                            out.print(name);
                                            out.write("\" class=\"date\" onClick=\"initCalendar('");
                                            out.print(name);
                                            out.write("', null, null, null, null, checkValidFrDate, window, [$('CREATEDTIME'), $('DUEBYTIME'), $('FR_DUETIME'), 'FR_SLA']);\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
                                        } else {
                                            out.write("\n            <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
                                            out.print(name);
                                            out.write("\" class=\"date\" onClick=\"initCalendar('");
                                            out.print(name);
                                            out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
                                        }
                                    } else if (value != null && !value.equals("")) {
                                        out.write("<div id=\"");
                                        out.print(name);
                                        out.write("_CUR\">");
                                        out.print(SDUtil.getTimeAsString(sdUserId, new Long((String) value), "N/A"));
                                        out.write("<!--NO I18N--></div>");
                                    } else {
                                        out.write("<div id=\"");
                                        out.print(name);
                                        out.write("_CUR\">N/A</div>");
                                    }
                                } else if (type.equals("Single Line")) {
                                    if (!"SITEID".equals(name)) {
                                        String fixedLength = WorkOrderUtil.getInstance()
                                                .getNumericAdditionalFieldLength(udfName, detail.getDisplayName())
                                                .toString();
                                        String[] udfAttr = fixedLength.split(",");
                                        value = value.toString().replaceAll("\"", "&#34;");
                                        out.write("  <input type=\"hidden\" id=\"FIXED");
                                        out.print(name);
                                        out.write("\" value=\"");
                                        out.print(udfAttr[0]);
                                        out.write("\" ></input><input type=\"hidden\" id=\"ALLOW");
                                        out.print(name);
                                        out.write("\" value=\"");
                                        out.print(udfAttr[1]);
                                        out.write("\" ></input>\n            <input type='text' validatemethod=\"textLengthCheck\" name=\"");
                                        out.print(name);
                                        out.write("\" id=\"");
                                        out.print(name);
                                        out.write("\" class=\"formstyle\" value=\"");
                                        out.print(value);
                                        out.write("\" style=\"width:75%\"/>");
                                    } else {
                                        String siteName = null;
                                        Long siteID = null;
                                        String defsiteID = "0";
                                        String defsiteName = bnd.getString("sdp.admin.technician.addtechnician.nosite");
                                        if (value != null && !"null".equals(value) && !"".equals(value)) {
                                            siteID = Long.parseLong(value.toString());
                                            siteName = SDUtil.getSiteName(siteID, null);
                                        } else {
                                            siteName = defsiteName;
                                            siteID = Long.parseLong("0");
                                        }
                                        out.write("\n\t\t\t\t<input type=\"hidden\" value=\"");
                                        out.print(siteID);
                                        out.write("\" name='SITEID' id=\"Inline_SITEID\" >\n\t\t\t\t<input type=\"text\" value='");
                                        out.print(siteName);
                                        out.write("' style=\"width:75%;\" id=\"Inline_SITEID_siteSearch\" class=\"formstyle\" name=\"SITEID_siteSearch\" autocomplete=\"off\">\n\t\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; width: 345px; opacity: 0.999999; display: none;\"></div>\n\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\tnew Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID&SELECTEDSITEID=");
                                        out.print(defsiteID);
                                        out.write("&SELECTEDSITENAME=");
                                        out.print(defsiteName);
                                        out.write("\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N\n\t\t\t\t</script>\n\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title='");
                                        out.print(bnd.getString("sdp.admin.site.listview.title"));
                                        out.write("' class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Inline_SITEID&userConfigID=");
                                        out.print((Object) session.getAttribute("userID"));
                                        out.write("&SELECTEDSITEID=");
                                        out.print(defsiteID);
                                        out.write("&SELECTEDSITENAME=");
                                        out.print(defsiteName);
                                        out.write("','site', 'width=900,height=500,scrollbars=1')\">\n\t\t");
                                    }
                                } else if (type.indexOf("Num") >= 0) {
                                    String fixedLength = WorkOrderUtil.getInstance()
                                            .getNumericAdditionalFieldLength(udfName, detail.getDisplayName())
                                            .toString();
                                    String[] udfAttr = fixedLength.split(",");
                                    out.write("\n        <input type=\"hidden\" id=\"FIXED");
                                    out.print(name);
                                    out.write("\" value=\"");
                                    out.print(udfAttr[0]);
                                    out.write("\" ></input>\n        <input type='text' name=\"");
                                    out.print(name);
                                    out.write("\" id=\"");
                                    out.print(name);
                                    out.write("\" class=\"formstyle\" value=\"");
                                    out.print(value);
                                    out.write("\" style=\"width:75%\" validatemethod='isNumeric' errormsg='");
                                    out.print(bnd.getString("sdp.jserror.requestcustomfields"));
                                    out.write("'>");
                                } else if (type.indexOf("Dec") >= 0) {
                                    String fieldValueString = "";
                                    if (value != null && !"-".equals(value.toString())
                                            && !"".equals(value.toString().trim())) {
                                        String fieldValueStr = value.toString();
                                        double fieldValueDoub = Double.valueOf(fieldValueStr);
                                        fieldValueString = ServiceDeskUtil.getInstance()
                                                .getNumberInDecimalFormat(fieldValueDoub);
                                    }
                                    out.write("<input type='text' name=\"");
                                    out.print(name);
                                    out.write("\" id=\"");
                                    out.print(name);
                                    out.write("\" class=\"formstyle\" value=\"");
                                    out.print(fieldValueString);
                                    out.write("\" style=\"width:75%\" validatemethod='isDecimal' onkeyup=\"return checkAllowedDouble(this,'Line');\" errormsg='");
                                    out.print(bnd.getString("sdp.jserror.requestcustomfields"));
                                    out.write("'>\n        <br/><span class=\"hide\" id=\"disp_");
                                    out.print(name);
                                    out.write("\"></span>");
                                } else if (type.equals("Multi Line")) {
                                    out.write("<textarea name=\"");
                                    out.print(name);
                                    out.write("\" id=\"");
                                    out.print(name);
                                    out.write("\" class=\"formStyle\" style=\"width:75%\">");
                                    out.print(value);
                                    out.write("</textarea>");
                                } else if (type.equals("Not Editable")) {
                                    if (!"COMPLETEDTIME".equals(name) && !"RESPONDEDTIME".equals(name)
                                            && !"RESOLVEDTIME".equals(name)) {
                                        if ("PRIORITYID".equals(name)) {
                                            out.write("\n          <div id='Priority_Phrase'>-</div>\n          <input type='hidden' name=\"");
                                            out.print(name);
                                            out.write("\" style=\"width:85%\" id=\"Inline_PRIORITYID\"  />\n          <script>\n            ");
                                            if (value != null && !"".equals(value)) {
                                                out.write("\n              var pName = priorityArray[");
                                                out.print(value);
                                                out.write("];\n              if(pName){ document.getElementById(\"Priority_Phrase\").innerHTML = pName; } ");
                                            }
                                            out.write("\n          </script>\n          ");
                                        } else if (!"QUEUEID".equals(name) && !"SITEID".equals(name)
                                                && !"OWNERID".equals(name)
                                                || sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
                                            if ("SERVICEID".equals(name)) {
                                                out.print(value);
                                            } else if ("LAST_TECH_UPDATE".equals(name)) {
                                                out.print(value);
                                            } else {
                                                out.print(detail.getDisplayValue());
                                            }
                                        } else if (!value.equals("") && value != null) {
                                            out.print(detail.getDisplayValue());
                                        } else {
                                            out.print(bnd.getString("sdp.request.common.notassigned"));
                                        }
                                    } else {
                                        String displayValue;
                                        try {
                                            displayValue = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance()
                                                    .getLoggedInUserID(request), new Long(value.toString()), "-");
                                        } catch (Exception nee) {
                                            displayValue = "-";
                                            System.out.println("Exception setting value " + value + " for " + name
                                                    + "  ERROR: " + nee);
                                        }
                                        out.print(displayValue);
                                    }
                                } else if ("CIID".equals(name)) {
                                    if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
                                        continue;
                                    }
                                    out.write("\t<div id=\"select2ci\" class=\"floatLeft\" style=\"width:100%;\">\n    \t   \t\t\t<input type=\"text\" name=\"selectedCIs\" id=\"selectedCIs\" class=\"select2-offscreen\" style=\"width:75%; min-hieght:60px\" tabindex=\"-1\"/>\n    \t   \t\t\t<div class=\"muasset-shassot-edit floatRight\">\n    \t   \t\t\t\t<span class=\"fontBlackBold\">\n    \t   \t\t\t\t\t<a href=\"javascript:showCIsForAssociation('inline',requesterID)\"><img src=\"/images/spacer.gif\" class=\"add-items\" width=\"20\" height=\"15\" vspace=\"0\" hspace=\"0\" border=\"0\" title=\"");
                                    out.print(bnd.getString("sdp.requests.assets.icon.addmore"));
                                    out.write("\"></img></a>\n    \t   \t\t\t\t</span>\n    \t   \t\t\t\t<span class=\"showmore\" id=\"showallcis\" title=\"");
                                    out.print(bnd.getString("sdp.helpdesk.common.select2.showmore"));
                                    out.write("\"></span>\n    \t   \t\t\t</div>\n    \t        </div>\n    \t    ");
                                }
                                out.write("\n    </td>\n    ");
                                if (cnt % 2 == 1) {
                                    out.write("</tr>");
                                }
                            }
                            out.write("\n</table>");
                            out.write("\n           </td> </tr>\n            <div class='hide' id='sdp.common.processing'>");
                            out.print(bnd.getString("sdp.common.processing"));
                            out.write("</div>\n            <tr class='rowodd'> <td align='center' colspan=\"4\" valign='middle'>\n                <input type='hidden' style=\"display:none\" id='changedTech'></input>                <input type=\"hidden\" name=\"Submit\" value=\"Save\">\n                <input type='button' name='Update' value=\"");
                            out.print(bnd.getString("sdp.common.update"));
                            out.write("\" class='formStylebuttonAct' onClick=\"return validateReqDet(this.form);\" title=\"");
                            out.print(bnd.getString("sdp.common.update"));
                            out.write("\">&nbsp;&nbsp;\n                <input type='button' name='Reset' value=\"");
                            out.print(bnd.getString("sdp.common.reset"));
                            out.write("\" class='formStylebutton' onClick=\"resetInlineEditForm(this.form)\" title=\"");
                            out.print(bnd.getString("sdp.common.reset"));
                            out.write("\">\n                <input type='button' name='Cancel' value=\"");
                            out.print(bnd.getString("sdp.common.cancel"));
                            out.write("\" class='formStylebutton' onClick=\"replaceQuickEdit(this.form)\" title=\"");
                            out.print(bnd.getString("sdp.common.cancel"));
                            out.write("\">\n            </td></tr>\n          </table>\n        </form>\n      </td>\n    </tr>\n  </table>\n</div>\n");
                            if (request.getParameter("Submit") == null) {
                                out.write("\n<script>");
                                out.print(calDet);
                                out.write("</script>\n");
                            }
                        }
                        out.write("\n<script> if(parent.document.getElementById('Inline_QUEUEID') && parent.document.getElementById('Inline_OWNERID')){}</script>\n");
                        out.write("\n          ");
                        String moduleName = null;
                        if (isServiceReq && request.getAttribute("SERVICE_RESOURCES") != null) {
                            moduleName = "SERVICE";
                        } else {
                            moduleName = "INCIDENT";
                        }
                        out.write("\n            ");
                        out.write("\n            <div id=\"FAFR\"></div>\n            <script>\n                if(parent.document.getElementById('ProDetInFrame')){\n                var formMappingJson={REQUESTTYPEID: 'REQUESTTYPE', assetID: 'ASSET', IMPACTID: 'IMPACT', STATUSID: 'STATUS', IMPACTDETAILS: 'IMPACTDETAILS', MODEID: 'MODE', URGENCYID: 'URGENCY', LEVELID: 'LEVEL', PRIORITYID: 'PRIORITY', CATEGORYID: 'CATEGORY', QUEUEID: 'GROUP', OWNERID: 'TECHNICIAN', SERVICE: 'SERVICECATEGORY', SUBCATEGORYID: 'SUBCATEGORY', ITEMID: 'ITEM', EMAILID: 'EMAILCC', title: 'SUBJECT', REQUESTERID: 'REQUESTER',CONTACTNUMBER:'CONTACTNUMBER',jobTitle:'JOBTITLE',DEPARTMENTID:'DEPARTMENT',SITEID:'SITE',DUEBYTIME:'DUEBYDATE',CREATEDTIME:'CREATEDDATE'};//NO I18N\n                parent.$se.populateFieldData(parent.document.getElementById('ProDetInFrame').getElementsBySelector('[name=WorkOrderForm]')[0],formMappingJson,parent.document.getElementById('FAFR'),'");
                        out.print(moduleName);
                        out.write("',parent.document.getElementById('ProDetInFrame').getElementsBySelector('[name=WorkOrderForm]')[0].reqTemplate.value,'edit',parent.document.getElementById('ProDetails'));//NO I18N\n                }\n            </script>\n            ");
                        out.write("\n          ");
                        String closeAccepted = (String) woProp.get("CLOSEACCEPTED");
                        String closeComment = (String) woProp.get("CLOSE_COMMENTS");
                        String woStatus = (String) woProp.get("STATUS");
                        boolean isCloseCommentEnabled = false;
                        if (woProp.get("CLOSE_COMMENTS_ENABLED") != null) {
                            isCloseCommentEnabled = (Boolean) woProp.get("CLOSE_COMMENTS_ENABLED");
                        }
                        if (woStatus.equalsIgnoreCase("closed") && closeAccepted != null && isCloseCommentEnabled) {
                            String imgUrl = "/images/useron.gif";
                            String text = "sdp.request.close.accepted";
                            if (closeAccepted.equals("No")) {
                                imgUrl = "/images/useroff.gif";
                                text = "sdp.request.close.notaccepted";
                            }
                            out.write("\n\n            <div id='requestClosureDetails_div'><br>\n              <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\" class=\"fontHead\">\n                <tr height=\"12\"><td colspan=\"8\" nowrap><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td></tr>\n                <tr><td  nowrap>");
                            out.print(bnd.getString("sdp.request.close.details"));
                            out.write("</td></tr>\n              </table>\n              <table style=\"padding:0px 5px\" width=\"100%\" cellspacing='0' cellpadding='0' border='0'>\n                <tr><td valign='middle' width='30'><img src='");
                            out.print(imgUrl);
                            out.write("' hspace='4' vspace='4' valign='absmiddle'></td><td>");
                            out.print(bnd.getString(text));
                            out.write("<br></td></tr>\n                <tr><td colspan='2'><b>");
                            out.print(bnd.getString("sdp.common.comments"));
                            out.write("</b><br>");
                            out.print(closeComment);
                            out.write("</td></tr>\n              </table><br>\n            </div>\n            ");
                        }
                        out.write("\n        </div>\n      </td>\n    </tr>\n\n\n     <tr>\n         <td>\n        <div id='requesterDetails_div' class='show'>\n          <input type=\"hidden\" id=\"OWNERID\" value='");
                        out.print(woProp.get("OWNERID"));
                        out.write("'>\n          <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\" class=\"fontHead\">\n            <tr height=\"12\"><td colspan=\"8\" nowrap><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td></tr>\n            <tr><td nowrap>\n                ");
                        out.print(bnd.getString("sdp.requests.viewrequest.requesterdetails"));
                        out.write("\n                ");
                        Boolean editAllowed = true;
                        if (request.getAttribute("userEditNotAllowed") != null || !printWOCanEditRequest) {
                            editAllowed = false;
                        }
                        try {
                            if (sdUserType != null && sdUserType.equals("Technician") && printmode == null
                                    && HdServiceDeskUtil.getInstance().isUserContainsRole("EditingRequester")
                                    && editAllowed) {
                                out.write("\n                    \n                      &nbsp;&nbsp;\n                      <a href='javascript:void(0)' onClick=\"reqQuickEdit(");
                                out.print(woProp.get("REQUESTERID"));
                                out.write(44);
                                out.print((Object) request.getAttribute("woID"));
                                out.write(", 'edit')\" class=\"linkborder\" title=\"");
                                out.print(bnd.getString("sdp.common.edit"));
                                out.write("\">");
                                out.print(bnd.getString("sdp.common.edit"));
                                out.write("</a>\n                    \n                    ");
                            }
                        } catch (Exception exp11) {}
                        out.write("\n              </td></tr>\n          </table>\n\t");
                        out.write("\n<script src='/framework/javascript/StateHandling.js' type='text/javascript'></script>\n<script src='/framework/javascript/ViewUtils.js' type='text/javascript'></script>\n\n<div id=\"ReqField_Old\" class='hide'></div>\n<div id=\"ReqDetails_ph\" style='display:none'></div>\n<div id=\"ReqDetails\">\n\t\t<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
                        boolean showReqLink = sdpAuthUtil.isUserPermitted(request, "EditingRequester");
                        String cssClassReq = "oddRow";
                        for (int cnt = 0; cnt < ReqFields.size(); cnt++) {
                            FieldDetail Reqdetail = (FieldDetail) ReqFields.get(cnt);
                            String reqName = Reqdetail.getName();
                            String reqType = Reqdetail.getType();
                            Object reqValue = Reqdetail.getValue();
                            String reqDisVal = Reqdetail.getDisplayValue();
                            String reqDisName = Reqdetail.getDisplayName();
                            if ("ae.cmdb.base.businessImpact".equals(reqDisName)) {
                                try {
                                    reqDisName = bnd.getString(reqDisName);
                                } catch (Exception e) {
                                    reqDisName = Reqdetail.getDisplayName();
                                }
                            }
                            if (reqDisVal == null || reqDisVal.equals("") || reqDisVal.equals(" ")
                                    || reqDisVal.equals("N/A") || reqDisVal.equals("NULL")) {
                                reqDisVal = "-";
                            }
                            if (reqType.equals("Pick List") && (reqDisVal.equals("0") || reqDisVal.equals("-1"))) {
                                reqDisVal = "-";
                            }
                            if (cnt % 2 == 0) {
                                if (cssClassReq.equals("oddRow")) {
                                    cssClassReq = "evenRow";
                                } else {
                                    cssClassReq = "oddRow";
                                }
                                out.write("\n    <tr class='");
                                out.print(cssClassReq);
                                out.write("'>\n    ");
                            }
                            if ("Technician".equalsIgnoreCase(userType) && printmode == null && showReqLink
                                    && editAllowed) {
                                out.write("\n    <td nowrap=\"nowrap\" valign='middle' width=\"15%\">\n\t");
                                out.write("\n    <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
                                out.print(StringUtil.getInstance().replaceSpecialChars(reqDisName));
                                out.write("</b>\n    </td>\n    <td width=\"35%\">\n    ");
                                if (reqType.equals("Pick List")) {
                                    out.write("\n\n      <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadDropDownValues('");
                                    out.print(reqName);
                                    out.write("','WorkOrder','");
                                    out.print(woProp.get("REQUESTERID"));
                                    out.write("')\" val=\"");
                                    out.print(StringUtil.getEscapedStringForForm(reqValue.toString()));
                                    out.write("\" id=\"");
                                    out.print(reqName);
                                    out.write("_RCUR\">");
                                    out.print(reqDisVal);
                                    out.write("</a>\n\n      <!-- Code for MSP do not remove -->\n        <input type=\"hidden\" id=\"siteId\" value=\"");
                                    out.print((Object) request.getAttribute("siteId"));
                                    out.write("\">\n      <!-- End code for MSP -->\n      <div id=\"");
                                    out.print(reqName);
                                    out.write("_RPH\" class='floatLeft;'></div>\n      ");
                                } else if (reqType.equals("Date/Time Field")) {
                                    if ("-".equals(reqValue) || reqValue.equals(" ") || reqValue.equals("N/A")
                                            || "".equals(reqValue)) {
                                        reqValue = "-1";
                                    }
                                    long timeInLong = new Long((String) reqValue);
                                    if (timeInLong > 0L) {
                                        reqDisVal = DateTime.longdateToString(timeInLong, "dd MMM yyyy, HH:mm:ss");
                                    } else {
                                        reqDisVal = "N/A";
                                    }
                                    out.write("\n\t  <!-- Issue id : SD-14912 N/A is replaced by \"-\" -->\n      <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                                    out.print(reqName);
                                    out.write("','WorkOrder','");
                                    out.print(woProp.get("REQUESTERID"));
                                    out.write("','");
                                    out.print(reqType);
                                    out.write("')\" val=\"");
                                    out.print(reqValue);
                                    out.write("\" id=\"");
                                    out.print(reqName);
                                    out.write("_RCUR\">");
                                    out.print(SDUtil.getTimeAsString(userID, new Long((String) reqValue), "-"));
                                    out.write("</a>\n      <div id=\"");
                                    out.print(reqName);
                                    out.write("_RPH\"></div>\n      <input type=\"hidden\" id=\"");
                                    out.print(reqName);
                                    out.write("_CAL\" value='");
                                    out.print(reqDisVal);
                                    out.write("'/>\n      ");
                                } else if (reqType.equals("Single Line") || reqType.equals("Multi Line")
                                        || reqType.equals("Numeric Field")) {
                                    if (reqDisVal != null && reqDisVal != "") {
                                        reqDisVal = reqDisVal.replaceAll("\\r\\n", "<br>");
                                        reqDisVal = reqDisVal.replaceAll("\\n", "<br>");
                                    }
                                    reqDisVal = StringUtil.getEscapedStringForForm(reqDisVal);
                                    if (reqName.equals("REQUESTERID")) {
                                        reqDisVal = HdUserAdminUtil.getInstance()
                                                .getVIPUserName(new Long(reqValue.toString()));
                                        out.write("\n      \n      <a class='spotEdit floatLeft' val=\"");
                                        out.print(reqValue);
                                        out.write("\" id=\"");
                                        out.print(reqName);
                                        out.write("_RCUR\">");
                                        out.print(reqDisVal);
                                        out.write("</a>\n      <div id=\"");
                                        out.print(reqName);
                                        out.write("_RPH\"></div>\n      <span>\n          ");
                                        boolean isDCIntegratedMode = ApplicationsUtil.getInstance()
                                                .isProductIntegrated("DesktopCentral");
                                        if (isDCIntegratedMode) {
                                            String isDCPluginMode = DCUtil.getDCPluginOption();
                                            if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
                                                    && (request.isUserInRole("DCAdmin")
                                                    || request.isUserInRole("DCGuest")) && isDCPluginMode != null
                                                    && isDCPluginMode.equalsIgnoreCase("true")) {
                                                out.write("\n          <a href=\"#\" class=\"alignRight\"  onclick=\"javascript:invokeDCChat(this,'");
                                                out.print(woProp.get("REQUESTERNAME"));
                                                out.write("' ,'");
                                                out.print(woProp.get("REQUESTERID"));
                                                out.write("'  , '");
                                                out.print(request.getParameter("woID"));
                                                out.write("')\"><span class=\"header-chat-iconpos\"><img src=\"/images/spacer.gif\" class=\"chat-online\" /></span></a>\n              ");
                                            }
                                        }
                                        out.write("\n      </span>\n");
                                        if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
                                                && "Technician".equalsIgnoreCase(userType)
                                                && !"Calendar".equals(request.getParameter("fromModule"))) {
                                            out.write("\n<div class=\"show\">\n        \n              <img hspace=\"4\" style=\"cursor: pointer;\" onclick=\"javascript:NewWindow('/UserAssets.do?userId=");
                                            out.print(woProp.get("REQUESTERID"));
                                            out.write("','userassetdetails','916','500','yes','center')\" title='");
                                            out.print(bnd.getString("sdp.requests.reqdetails.assetassoc"));
                                            out.write("' class=\"muasset-viewasset\" src=\"/images/spacer.gif\"/>\n              \n            \n        </div>");
                                        }
                                    } else {
                                        out.write("\n        <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
                                        out.print(reqName);
                                        out.write("','WorkOrder','");
                                        out.print(woProp.get("REQUESTERID"));
                                        out.write("','");
                                        out.print(reqType);
                                        out.write("')\" val=\"");
                                        out.print(StringUtil.getEscapedStringForForm(reqValue.toString()));
                                        out.write("\" id=\"");
                                        out.print(reqName);
                                        out.write("_RCUR\">");
                                        out.print(reqDisVal);
                                        out.write("</a>\n        <div id=\"");
                                        out.print(reqName);
                                        out.write("_RPH\"></div> ");
                                    }
                                }
                                out.write("\n    </td>\n    ");
                            } else {
                                if (reqType.equals("Date/Time Field")) {
                                    if ("-".equals(reqValue) || reqValue.equals(" ") || reqValue.equals("N/A")
                                            || "".equals(reqValue)) {
                                        reqValue = "-1";
                                    }
                                    long timeInLong = new Long((String) reqValue);
                                    if (timeInLong > 0L) {
                                        reqDisVal = SDUtil.getTimeAsString(userID, new Long((String) reqValue), "-");
                                    }
                                }
                                out.write("\n    <td nowrap=\"nowrap\" valign='middle' width=\"15%\">\n    <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
                                out.print(reqDisName);
                                out.write("</b>\n    </td>\n    <td width=\"35%\">\n    ");
                                out.print(reqDisVal);
                                out.write("\n    </td>\n    ");
                            }
                            if (cnt % 2 == 1) {
                                out.write("\n    </tr>\n    ");
                            }
                        }
                        out.write("\n\t\t</table>\n</div>\n               \n");
                        out.write("\n        </div>\n      </td>\n    </tr>\n\n    <tr><td colspan=\"6\">\n      <div id='notes_div' class='show'><div id=\"NotesPH\"></div></div>\n    </td></tr> \n    </table>\n  </td>\n</tr>\n\n\n\n");
                        out.write("</table>\n\t\t<iframe name=\"RequestFrame\" class='hide' src='/framework/html/blank.html'></iframe>\n\t\t</div>\n        </div>\n\t\t<script>\n\t\t\tdocument.getElementById('HEADER_CREATEDDATE').innerHTML = document.getElementById('CREATEDTIME_CUR').innerHTML;//No i18N\n\t\t</script>\n\t");
                    }
                }
            }
            out.write("\n</body>\n");
        } catch (Throwable t) {
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
            return;
        } finally {
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }

  // Each method returns true when the tag asks to skip the rest of the page.
  private boolean _jspx_meth_bean_message_1(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    // A null parent marks the tag as top-level, not nested in another tag.
    message.setParent(null);
    message.setKey("sdp.requests.viewrequest.requesterreplies.link");
    // Its result is not checked because the tag has no body to evaluate before doEndTag.
    message.doStartTag();
    // On SKIP_PAGE this returns before reuse, so the handler stays out of the pool and the caller
    // must stop rendering.
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after doEndTag finishes normally; an exception leaves
    // it out.
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

  
  private boolean _jspx_meth_bean_message_2(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    message.setParent(null);
    message.setKey("sdp.requests.viewrequest.requesterreplies.link");
    message.doStartTag();
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

  
  private boolean _jspx_meth_bean_message_3(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    message.setParent(null);
    message.setKey("sdp.common.on");
    message.doStartTag();
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

  
  private boolean _jspx_meth_bean_message_4(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    message.setParent(null);
    message.setKey("sdp.requests.viewrequest.requesterreplies.link");
    message.doStartTag();
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

}
