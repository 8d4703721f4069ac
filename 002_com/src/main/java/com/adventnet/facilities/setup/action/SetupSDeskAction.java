/*
 * Shows and tests the connection settings for a help-desk server reached through RssConnector.
 * execute starts from the form's values, then replaces them with the stored ServiceDeskConfig
 * e-mail and the FeedLoginParams login row. It collects the non-null values into a Properties
 * object and stores a help-desk login URL in the session. When testCon is set, it saves those
 * properties through SetupSDesk and calls RssConnector.fetchRss against this server; otherwise it
 * copies the loaded values back into the form for display. Finally, if the session lacks
 * IsServiceDeskPresent, check4ServiceDesk decides whether the page gets the showad flag, and the
 * request always forwards to "configure".
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.rss.util.RssConnector;
import com.adventnet.facilities.server.rss.util.RetreiveFeedHandler;
import com.adventnet.facilities.setup.form.SetupSDeskForm;
import com.adventnet.facilities.setup.util.SetupSDesk;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.rss.utils.Utils;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SetupSDeskAction extends Action {

    private static Logger logger = Logger.getLogger(SetupSDeskAction.class.getName());
    private static final int BUF_LEN = 1024;
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        logger.log(Level.INFO," Inside SetupSDeskAction .......... "+form);
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        SetupSDeskForm f = (SetupSDeskForm) form;
        SDResourceBundle bnd = new SDResourceBundle(request);
        
        // These form values are only defaults: each value found in the database below replaces its
        // counterpart, so a test uses the stored settings wherever they exist.
        String testCon = f.getTestCon();
        String protocol = f.getProtocol();
        f.getCertBrowse();
        String host = f.getHost();
        String port = f.getPort();
        String userName = f.getUserName();
        String password = f.getPassword();
        String emailTo = f.getEmailTo();

        try{
            String tableName1="ServiceDeskConfig";
            // No criteria is set, so every ServiceDeskConfig row is read. The loop overwrites
            // emailTo on each pass and leaves the last row's TOEMAILID, which may be null.
            SelectQuery sq1= new SelectQueryImpl( new Table(tableName1));
            sq1.addSelectColumn(new Column(tableName1, "ID"));
            sq1.addSelectColumn(new Column(tableName1, "TOEMAILID"));
            Criteria criteria1 = null;
            sq1.setCriteria(criteria1);
            DataObject dObject1=ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
            if(!dObject1.isEmpty()){
                Iterator domains1 = dObject1.getRows(tableName1);
                while (domains1.hasNext()) {
                    Row row1 = (Row) domains1.next();
                    emailTo =(String)row1.get("TOEMAILID");
                }
            }
        
            String tableName2="FeedLoginParams";
            // Same pattern for FeedLoginParams: all columns and all rows are read, and the last
            // row's values replace protocol, host, port, userName and password.
            SelectQuery sq2= new SelectQueryImpl( new Table(tableName2));
            sq2.addSelectColumn(new Column("FeedLoginParams", "*"));
            Criteria criteria2 = null;
            sq2.setCriteria(criteria2);
            DataObject dObject2=ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
            int portNo = 0;
            if(!dObject2.isEmpty()){
                Iterator domains2 = dObject2.getRows(tableName2);
                while (domains2.hasNext()) {
                    Row row2 = (Row) domains2.next();
                    protocol = (String)row2.get("PROTOCOL");
                    host = (String)row2.get("HOST");
                    // PORT is turned into text with toString, so it must be non-null here. A null
                    // PORT would throw and land in the outer catch.
                    port = row2.get("PORT").toString();
                    userName = (String)row2.get("USERNAME");
                    password = (String)row2.get("PASSWORD");
                }
            }
            // Only non-null settings become properties, because Properties rejects null values. A
            // missing setting therefore leaves its key absent.
            Properties prop = new Properties();

            if (host != null) {
                prop.setProperty("host", host);
            }
            if (port != null) {
                prop.setProperty("port", port);
            }
            if (userName != null) {
                prop.setProperty("userName", userName);
            }
            if (password != null) {
                // The stored password passes through Utils.convertFromBase both here and when the
                // form is filled, so the properties and the page get the converted value, not the
                // stored one.
                prop.setProperty("password", (Utils.convertFromBase(password)));
            }
            if (emailTo!= null){
                prop.setProperty("toemailid",emailTo);
            }
            if (protocol != null) {
                prop.setProperty("protocol", protocol);
            }

            SetupSDesk sus = SetupSDesk.getInstance();
            // The noSdesk parameter, compared with "true" without regard to case, adds an
            // explanatory message to the page.
            String noSdesk = request.getParameter("noSdesk");
            // protocols is fixed to "http" for the page, whatever protocol is stored.
            String protocols = "http";
            request.setAttribute("protocols",protocols);
            if (noSdesk != null && noSdesk.equalsIgnoreCase("true")) {
                request.setAttribute("serviceDeskMessage", bnd.getString("fd.requests.addrequest.failure.msg"));
            }
            String loginURL = null;
            HttpSession session = request.getSession();
            if (protocol!=null && host != null &&  port != null) {
                if (protocol.equals("") || host.equals("") || port.equals("")) {
                    session.setAttribute("sdLoginUrl","javascript:openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp','ServiceDeskMktPage', '800','600','')");
                    session.setAttribute("sdConfigured","true");
                }
                else {
                    loginURL = protocol+"://"+host+":"+port+"/HomePage.do";
                    session.setAttribute("sdLoginUrl",loginURL);
                    session.setAttribute("sdConfigured","true");
                }
            } else {
                session.setAttribute("sdLoginUrl","javascript:openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp','ServiceDeskMktPage', '800','600','')");
                session.setAttribute("sdConfigured","true");
            }
            // A test request first saves the properties and then fetches a feed, so the settings
            // stay saved even when the fetch fails.
            if (testCon != null) {
                try {
                    sus.addFeedLoginParameters(prop, f, request);
                    // The fetch query names this server. "localhost" is replaced with the
                    // machine's host name so the query never carries that name.
                    String serverhost = request.getServerName();
                    if (serverhost.equals("localhost")) {
                        serverhost = InetAddress.getLocalHost().getHostName();
                    }
                    int serverport = request.getServerPort();
                    RetreiveFeedHandler RFH = new RetreiveFeedHandler();
                    RssConnector rssConnector = RssConnector.getInstance();
                    try {
                        // For example, server "fm01", port 8080 and protocol "http" give
                        // "?host=fm01&port=8080&protocol=http". Only a failure of this fetch
                        // reaches the inner catch.
                        rssConnector.fetchRss(RFH, "?host=" + serverhost + "&port=" + serverport + "&protocol=" + protocol);
                        ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.general.sdpsettings.success.msg"));
                    } catch (Exception excep) {
                        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.general.sdpsettings.failure.msg"), true);
                        excep.printStackTrace();
                    }
                } catch (Exception e) {
                    // Reached when saving the properties or resolving the local host name fails,
                    // before any fetch is tried.
                    System.err.println("Exceptions in RssConnector == " + e);
                    e.printStackTrace();
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.general.sdpsettings.failure.msg"), true);
                }
            }else {

                // Without testCon, the loaded values (stored ones where present, otherwise the
                // form's) are written back so the page shows them.
                f.setHost(host);
                f.setPort(port);
                f.setUserName(userName);
                f.setPassword(Utils.convertFromBase(password));
                f.setEmailTo(emailTo);
                f.setProtocol(protocol);
            }
        }catch(Exception e){
            // Any failure in loading, URL building or the test ends here with the generic settings
            // failure message. The ad check and the forward below still run.
            logger.log(Level.SEVERE, "Exception occured while settig form value", e);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.general.sdpsettings.failure.msg"), true);
        }
        // The check runs only while the session lacks IsServiceDeskPresent. Nothing in this class
        // sets that attribute, so the query repeats on each request until something else does.
        if (request.getSession().getAttribute("IsServiceDeskPresent") == null) {
                    boolean isServiceDeskPresent = check4ServiceDesk();
                    if(!isServiceDeskPresent){
                        request.setAttribute("showad", "showad");
                    }
        }
       
        return mapping.findForward("configure");
    }

    /**
     * Returns true when at least one FeedLoginParams row matches the PRODUCTNAME criteria. A
     * missing table, no matching rows or any exception gives false, which makes execute set
     * showad.
     */
    private boolean check4ServiceDesk() {
        long loginID = 0;
        try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("FeedLoginParams"));
            sql.addSelectColumn(new Column("FeedLoginParams", "*"));
            Criteria criteria = new Criteria(new Column("FeedLoginParams", "PRODUCTNAME"), "ServiceDeskPlus", QueryConstants.EQUAL);
            sql.setCriteria(criteria);
            DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if (!userDO.containsTable("FeedLoginParams")) {
                return false;
            }
            Iterator userRows = userDO.getRows("FeedLoginParams");
            if (!userRows.hasNext()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            System.out.println("Exception occurred:::::::::::::" + e);
            return false;
        }
    }
}
