/*
 * Decides which quick-create links and navigation tabs a facilities user sees, and whether a
 * requested tab may be opened, from the enabled modules, the user's roles and the session's
 * userType. Module flags are read when the instance is built, and getInstance hands out one cached
 * instance. showLinksForUser and showTabsForUser fill maps from localized labels to URLs, while
 * checkIfAuthorizedPage checks the request's tabName against the role list held in the session.
 * Two helpers look up a user's AaaLogin row and install a credential for a named account without a
 * login.
 */
package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDConfig;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Service-desk authorization utility specialised for the facilities product: every link, tab and
 * page check is also gated by the module flags below.
 */
public class FdSDAuthorizationUtil extends SDAuthorizationUtil {
    private static Logger logger = Logger.getLogger(FdSDAuthorizationUtil.class.getName());
    /**
     * Set by getInstance on its first call; later calls return this same object.
     */
    public static FdSDAuthorizationUtil authUtil=null;
    /**
     * Each flag is evaluated once, when an instance is constructed, so the cached instance keeps
     * the module states seen at that moment.
     */
    boolean isRequestEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Requests");
    boolean isPMRequestEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Requests");
    boolean isProblemEnabled= FDServiceDeskUtil.getInstance().isModuleEnabled("Problems");
    boolean isChangeEnabled= FDServiceDeskUtil.getInstance().isModuleEnabled("Changes");
    boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
    boolean isAssetEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Assets");
    boolean isPurchaseEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Purchase");
    boolean isContractEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
    boolean isReportEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Reports");
    boolean isSolutionEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Solutions");
    boolean isAdminEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Admin");
    public FdSDAuthorizationUtil() throws Exception {
    }
    /**
     * If the constructor throws, the exception propagates and authUtil stays null, so the next
     * call tries again.
     */
    public static FdSDAuthorizationUtil getInstance() throws Exception {
        if(authUtil==null) {
            authUtil = new FdSDAuthorizationUtil();
        }
        return authUtil;
    }
    
    /**
     * Builds the "new item" links menu: each entry is added only when its module flag is on and
     * the request's user has the matching role.
     */
    public TreeMap showLinksForUser(HttpServletRequest request)throws Exception{
        // Keys are localized labels, so two keys whose bundle text is identical collapse into one
        // entry, with the later put winning.
        TreeMap newLinkProp = new TreeMap(new CompareImpl());
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            // CreateRequests alone gates the employee and craftperson links; only the new-request
            // link also needs the Requests module.
            if(request.isUserInRole("CreateRequests")){
                if (isRequestEnabled) {
                    newLinkProp.put(bnd.getString("sdp.header.newrequest"),"/FDWorkOrder.do");
                 }
                newLinkProp.put(bnd.getString("sdp.header.newemployee"),"/AddEmployee.do");
                newLinkProp.put(bnd.getString("sdp.header.newcraftperson"),"/AddCraftPerson.do");
                    // Space links need both CreateRequests and the Space module; the move-request
                    // and room-reservation entries reuse the work order URL under different
                    // labels.
                    if(isSpaceEnabled){
                newLinkProp.put(bnd.getString("sdp.header.newmoverequest"),"/FDWorkOrder.do");
                newLinkProp.put(bnd.getString("sdp.header.reserveroom"),"/FDWorkOrder.do");
                newLinkProp.put(bnd.getString("sdp.header.newbuilding"),"/BuildingDef.do");
                newLinkProp.put(bnd.getString("sdp.header.newfloor"),"/FloorDef.do");
                newLinkProp.put(bnd.getString("sdp.header.newroom"),"/RoomDef.do");
                    }
                
            }
            
            if(isPMRequestEnabled){
               if(request.isUserInRole("CreatePMRequests")){
                newLinkProp.put(bnd.getString("sdp.header.newpmrequest"),"/ScheduleRequest.do?mode=add");
                                }
            }
            
            // Added for every user whatever their roles or modules; the value is a javascript: URL
            // that opens a 500 by 300 popup, not a page path.
            newLinkProp.put(bnd.getString("sdp.header.newtask"),"javascript:NewWindow('ReminderDisplay.do','RemDisplay','500','300','yes','center')");
            
            if (isSolutionEnabled) {
                if (request.isUserInRole("CreateSolutions")) {
                    newLinkProp.put(bnd.getString("sdp.header.newsolution"), "/AddSolution.do");
                }
            }
            
            
            if(isChangeEnabled){
                // isUserPermitted performs the same isUserInRole check used elsewhere; this value
                // is a relative path with no leading slash.
                if(isUserPermitted(request,"CreateChanges")){
                 newLinkProp.put(bnd.getString("sdp.header.newchange"),"AddNewChange.cc");   
                  }
            }
            
            if (isAssetEnabled) {
                if (request.isUserInRole("CreateInventoryWS")) {
                    newLinkProp.put(bnd.getString("sdp.header.newasset"), "/AssetDef.do");
                }
            }
            
            if(isPurchaseEnabled) {
                if (request.isUserInRole("CreatePurchaseOrder")) {
                    newLinkProp.put(bnd.getString("sdp.header.newpo"), "/PurchaseOrder.do?mode=newPO");
                }
            }
            
            if (isContractEnabled) {
                if (request.isUserInRole("CreateContract")) {
                    newLinkProp.put(bnd.getString("sdp.header.newcontract"), "/ContractDef.do");
                }
            }
            // Requester, product and vendor creation links are reserved for SDAdmin users.
            if(isAdminEnabled){
                if(request.isUserInRole("SDAdmin")){
                newLinkProp.put(bnd.getString("sdp.header.newrequester"),"/RequesterDef.do?toShowView=addForm");
                newLinkProp.put(bnd.getString("sdp.header.newproduct"),"/ProductDef.do?toShowView=addForm");
                newLinkProp.put(bnd.getString("sdp.header.newvendor"),"/VendorDef.do?toShowView=addForm");
                 
            }
            }
        return newLinkProp;
    }
    /**
     * Builds the tab bar for the user; userType comes from the session and may be null, which
     * several branches below treat differently.
     */
    public TreeMap showTabsForUser(HttpServletRequest request)throws Exception{
    	HttpSession session=request.getSession();
        String utype =(String) session.getAttribute("userType");
        logger.log(Level.INFO,"usstyoe"+utype);
        // Requester-facing space and knowledge-base switches are read on every call, unlike the
        // module flags held in fields.
        boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
        boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        TreeMap tabProperty = new TreeMap(new CompareImpl());        
        // Home is the only tab added unconditionally.
        tabProperty.put(bnd.getString("sdp.header.home"),"/FDHomePage.do");
        if (isRequestEnabled){    
            if(request.isUserInRole("ViewRequests")){
                tabProperty.put(bnd.getString("sdp.header.requests"),"/FDWorkOrderList.do");
            }
        }
        if(isPMRequestEnabled){
            if(request.isUserInRole("ViewPMRequests")){
                tabProperty.put(bnd.getString("sdp.admin.srequest.listview.title"),"/ScheduleRequest.do");
            }
        }
        if (isSpaceEnabled) {
            if (request.isUserInRole("ViewSpace")) {
            	// A null userType gets no property or space tab from this branch, and Requester
            	// and Craftperson types are excluded here.
            	if (utype!=null){
                if (!utype.equals("Requester") && !utype.equals("Craftperson")) {
                    // Editions other than MRMStandard get the property and space tabs; MRMStandard
                    // instead points the space tab at a single site's details.
                    if (!FDServiceDeskUtil.getInstance().getLicenseProductType().equals("MRMStandard")) {
                        tabProperty.put(bnd.getString("sdp.header.property"), "/PropertyView.do");
                        tabProperty.put(bnd.getString("sdp.header.space"), "/SpaceDetailsView.do");
                    } else {
                        // Standard edition: link the space tab to the first site found
                        Long siteId = null;
                        // The site chosen is whichever key the Hashtable enumeration yields first,
                        // not the smallest id: with sites 5 and 9 either may be picked. The key is
                        // cast to Long and also exposed as the SITEID request attribute.
                        Hashtable sHash = FDAssetUtil.getInstance().getAllSites();

                        if (sHash != null && sHash != null && sHash.size() > 0) {
                            Enumeration modeEnum = sHash.keys();
                            if (modeEnum.hasMoreElements()) {
                                Object key = modeEnum.nextElement();
                                String val = (String) sHash.get(key);
                                siteId = (Long) key;
                                request.setAttribute("SITEID", siteId.toString());
                            }
                        }

                        // With no sites the space tab is left out; the URL ends with a trailing
                        // "&" after the id.
                        if (siteId != null) {
                            String urltofwd = "/SiteDetailsView.do?SITEID=" + siteId + "&";
                            tabProperty.put(bnd.getString("sdp.header.space"), urltofwd);
                        }
                    }
                }
            }
                // Reached only with ViewSpace; the constant-first equals copes with a null
                // userType, and requesters see the space tab only when space is enabled for
                // requesters.
                if ("Requester".equals(utype) && isSpaceEnabledForReq) {

                    tabProperty.put(bnd.getString("sdp.header.space"), "/SpaceDetailsView.do");


                }
            }
        }
        if(isAdminEnabled){
            // My details is shown to requesters and to anyone lacking SDAdmin; a user with SDAdmin
            // and a null userType gets no such tab.
            if((utype!=null && utype.equals("Requester")) || !request.isUserInRole("SDAdmin")){


                if(!FDServiceDeskUtil.getInstance().getLicenseProductType().equals("MRMStandard")){
                String viewreqdetail  = FDServiceDeskUtil.getInstance().getViewReqDetailOption();
            // Shown when the option is "viewDetails" or unset; any other value hides it. The
            // session must hold userID as a non-null Long, or building the URL throws out of this
            // method.
            if((viewreqdetail!=null)&&(viewreqdetail.equals("viewDetails"))) {

                tabProperty.put(bnd.getString("sdp.header.mydetails"),"/EmployeeDetailsDef.do?selectName=Employee&USER_ID="+((Long)session.getAttribute("userID")).toString()+"&mydetailstab=requester");

            }
            else if(viewreqdetail==null)
                tabProperty.put(bnd.getString("sdp.header.mydetails"),"/EmployeeDetailsDef.do?selectName=Employee&USER_ID="+((Long)session.getAttribute("userID")).toString()+"&mydetailstab=requester");
                }
            }
        }
        if(isSpaceEnabled){
            // The changes tab is gated by the Space module flag and Technician type, plus the
            // ViewChanges role and a non-MRMStandard edition.
            if(utype!=null && utype.equals("Technician")){
                if (isUserPermitted(request,"ViewChanges")){
                    if(!FDServiceDeskUtil.getInstance().getLicenseProductType().equals("MRMStandard"))
                     tabProperty.put(bnd.getString("sdp.header.changes"),"Changes.cc");
                 }
            }
         }
        if(isAssetEnabled){
            if(request.isUserInRole("ViewInventoryWS")){
                // all the resources, as the asset home's links open the list (with no type it lists those of no product type)
                String url = "/FDAssetListViewFilter.do?Type=Resources&isFirst=true";
                tabProperty.put(bnd.getString("sdp.header.inventory"),url);
            }
        }
        if(isPurchaseEnabled){
            if(request.isUserInRole("ViewPurchaseOrder")){
                tabProperty.put(bnd.getString("sdp.header.purchase"),"/FDPurchaseOrderList.do");
            }
        }
        if(isContractEnabled){
            if(request.isUserInRole("ViewContract")){
                tabProperty.put(bnd.getString("sdp.header.contracts"),"/FDContractView.do");
            }
        }
        
        
        if(isSolutionEnabled){
            if (request.isUserInRole("ViewSolutions")) {
                // Requesters also need the knowledge base enabled for requesters; every other
                // userType, null included, gets the link on ViewSolutions alone.
                if("Requester".equals(utype)){
                    if(isKbaseEnabledForReq){
            	tabProperty.put(bnd.getString("sdp.header.solutions"),SDConfig.getInstance().getSolutionLink());
                    }
                }
                else
                {
                 tabProperty.put(bnd.getString("sdp.header.solutions"),SDConfig.getInstance().getSolutionLink());
		}
                }
            }
        if(isAdminEnabled){
            if(request.isUserInRole("SDAdmin")){
                tabProperty.put(bnd.getString("sdp.header.admin"),"/AdminHome.do");
            }
        }
        if(isReportEnabled){
            if(request.isUserInRole("ViewReports")){
                tabProperty.put(bnd.getString("sdp.header.reports"),"/FDReportHome.do");
            }
        }
    
        return tabProperty;
    }
    
    /**
     * Plain delegation to the container's role check, so both forms used in this class give the
     * same answer.
     */
    public boolean isUserPermitted(HttpServletRequest request,String operationName)throws Exception{
    	return request.isUserInRole(operationName);
    }
    
    /**
     * Returns false when the tab named by the request attribute tabName is off limits for the
     * session user, true otherwise.
     */
    public boolean checkIfAuthorizedPage(HttpServletRequest request){
        try{
            // If userType or tabName is missing, the NullPointerException from the calls below is
            // caught and the page is refused.
            String utype = (String)request.getSession().getAttribute("userType");
            List role = (List) request.getSession().getAttribute("roleName");
            String tabName = (String)request.getAttribute("tabName");
            ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            // Requesters are refused support, reports, admin, purchase, contracts and property
            // tabs; any other tab is allowed without checking roles.
            if(utype.equals("Requester")){
                if(tabName.equals(bnd.getString("sdp.header.support")) || tabName.equals(bnd.getString("sdp.header.reports")) || tabName.equals(bnd.getString("sdp.header.admin")) || tabName.equals(bnd.getString("sdp.header.purchase")) || tabName.equals(bnd.getString("sdp.header.contracts")) || tabName.equals(bnd.getString("sdp.header.property"))){
                    System.out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                    return false;
                }
            }
            else{
                // The early true is taken only if the home and support labels have the same text;
                // otherwise control falls through to the module checks.
                if(tabName.equals(bnd.getString("sdp.header.home"))){
                    if(tabName.equals(bnd.getString("sdp.header.support"))){
                        return true;
                    }
                }
                // These checks read the session's roleName list rather than isUserInRole, and a
                // disabled module skips its check, so that module's tab passes.
                if (isRequestEnabled){
                    if(tabName.equals(bnd.getString("sdp.header.requests"))){
                        // role is only dereferenced when a tab matches, so a missing list matters
                        // only then; the resulting exception is caught and gives false.
                        if(!role.contains("ViewRequests")){
                            System.out.println("2 You are not authorized to view this page");
                            return false;
                        }
                        
                    }
                }
                if (isPMRequestEnabled){
                    if(tabName.equals(bnd.getString("sdp.admin.srequest.listview.title"))){
                        if(!role.contains("ViewPMRequests")){
                            System.out.println("2 You are not authorized to view this page");
                            return false;
                        }
                    }
                }
                 if (isSolutionEnabled){
                    if(tabName.equals(bnd.getString("sdp.header.solutions"))){
                        if(!role.contains("ViewSolutions")){
                            System.out.println("3 You are not authorized to view this page");
                            return false;
                        }
                    }
                 }
                if (isAssetEnabled){
                    // The asset check matches the label under sdp.Locate.Asset, not the inventory
                    // tab label used in showTabsForUser.
                    if(tabName.equals(bnd.getString("sdp.Locate.Asset"))){
                        if(!role.contains("ViewInventoryWS")){
                            System.out.println("4 You are not authorized to view this page");
                            return false;
                        }
                    }
                }
                if (isPurchaseEnabled){
                   if(tabName.equals(bnd.getString("sdp.header.purchase"))){
                        if(!role.contains("ViewPurchaseOrder")){
                            System.out.println("5 You are not authorized to view this page");
                            return false;
                        }
                    } 
                }
                if (isContractEnabled){
                   if(tabName.equals(bnd.getString("sdp.header.contracts"))){
                        if(!role.contains("ViewContract")){
                            System.out.println("6 You are not authorized to view this page");
                            return false;
                        }
                    } 
                }
                if (isSpaceEnabled){
                   if(tabName.equals(bnd.getString("sdp.header.space"))){
                        if(!role.contains("ViewSpace")){
                            System.out.println("6 You are not authorized to view this page");
                            return false;
                        }
                    } 
                }
                if (isAdminEnabled){
                    if(tabName.equals(bnd.getString("sdp.header.admin"))){
                        if(!role.contains("SDAdmin")){
                            System.out.println("7 You are not authorized to view this page");
                            return false;
                        }
                    }
                }
                if (isReportEnabled){
                    if(tabName.equals(bnd.getString("sdp.header.reports"))){
                        if(!role.contains("ViewReports")){
                            System.out.println("8 You are not authorized to view this page");
                            return false;
                        }
                    }
                }
            }
        }
        catch(Exception e){
            // Any failure, including missing session attributes or bundle keys, refuses the page.
            e.printStackTrace();
            return false;
        }
        // A tab that matched no rule above is allowed.
        return true;
    }
    /**
     * Returns an AaaLogin row whose USER_ID equals userId, or null when the user has no login.
     */
    public Row hasLogin(Long userId)throws Exception{
        Row loginRow = null;
        Criteria crit = new Criteria(new Column("AaaLogin","USER_ID"),userId,QueryConstants.EQUAL);
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaLogin",crit);
        // getRow is called only on a non-empty result, so a user without a login yields null
        // rather than an exception.
        if(!dobj.isEmpty()){
            loginRow = dobj.getRow("AaaLogin");
        }
        return loginRow;
    }

    /**
     * Builds the credential of the named account from the account data and installs it through
     * AuthUtil.setUserCredential; per its log line this is meant for the current thread outside a
     * login.
     */
    public void loadUserCredential(String loginName,String domainName) throws Exception{
        logger.log(Level.INFO,"Going to load credential in the current thread (non login mode) for login : {0}, domain : {1}",new Object[]{loginName,domainName}); 
        // Fixed service name used to look up the account data for loginName.
        String serviceName = "AdventNetServiceDesk";//No i18n
        String hostName = "localhost";//No i18n
        // No extra properties are passed when building the credential, and hostName is fixed to
        // localhost.
        Properties emptyProps = new Properties();
        Credential c = AuthDBUtil.constructCredential(AuthDBUtil.getAccountDO(loginName, serviceName), hostName, emptyProps);
        AuthUtil.setUserCredential(c);
    }
    
    
}
