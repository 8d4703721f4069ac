/*
 * Validates a requested domain or IP network and, when it passes, puts a DomainScanner for it in
 * the request before forwarding to the discovery page. execute reads scanType and the target id,
 * then calls checkDomainValidity or checkNetworkValidity. Those helpers report problems by
 * throwing a ServiceDeskException that carries an error code. execute hands that code to
 * AssetUtil.handleException along with a table of messages keyed by code name, and turns any other
 * exception into a generic failure message. Success and failure paths return the same forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DomainScanner;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DomainScanAction extends Action
{
    private static Logger logger = Logger.getLogger(DomainScanAction.class.getName());
    public DomainScanAction() {
    }
    public ActionForward execute( ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response) throws IOException, ServletException {
        	// These attributes are set before branching, so the discovery page gets them even when
        	// validation fails and no scanner is stored.
        	request.setAttribute("tabName","Admin");
                String scanType = request.getParameter("scanType");
                String name = request.getParameter("name");
        	request.setAttribute("discovering",name);
        	request.setAttribute("scanType",scanType);
                // Any scanType other than "domain" (the case is ignored) takes the network branch,
                // for example "Network" or "ip".
                if(scanType.equalsIgnoreCase("domain")){
                    try
                    {
                        String domain = request.getParameter("domain");
	        	// This is set before validation, so the page can still identify the domain when
	        	// the check throws.
	        	request.setAttribute("domainId",domain);
                        String[] domains = {domain};
                        // Validation runs before the scanner is built: if it throws, the "scanner"
                        // attribute is never set.
                        checkDomainValidity(domain);
                        DomainScanner scanner = new DomainScanner(domains,scanType);
        		request.setAttribute("scanner",scanner);
                    }
                    catch(ServiceDeskException sde){
                        logger.log(Level.SEVERE,"Exception : ",sde);
                        // The keys match the names passed to getAdventNetErrorCode in
                        // checkDomainValidity, so each code the check can throw has an entry here.
                        Hashtable ht = new Hashtable();
                        ht.put("ER_NO_DATA_EXISTS","The domain invoked for scan currently does not exist in the system.  Probably it could have been deleted.");
                        ht.put("ER_INVALID_ARGUMENT","Domain login name and password are not configured for the domain invoked for scan.  Please configure domain login name and pasword to scan the domain.");
                        ht.put("ER_UNSUPPORTED_OPERATION","Domain scanning cannot be performed in non-windows OS.");
                        ht.put("Default_Message","Exception while assigning owner with the Workstation.");
                        AssetUtil.handleException(sde.getErrorCode(),request,ht);
                    }
                    catch(Exception e){
                        logger.log(Level.SEVERE,"Issue while discovering the domains.",e);
                        ServiceDeskUtil.addFailureMessage(request,"Issue while starting domain discovery.",true);
                    }
                }
                else{
                    try{
                        logger.log(Level.INFO,"SCANNER::Entering network scanner part");
                        String network = request.getParameter("network");
                        String[] networks = {network};
                        checkNetworkValidity(network);
                        DomainScanner scanner = new DomainScanner(networks,scanType);
        		request.setAttribute("scanner",scanner);
                    }
                    catch(ServiceDeskException sde){
                        logger.log(Level.SEVERE,"Exception : ",sde);
                        // Unlike the domain table, this one has no ER_UNSUPPORTED_OPERATION entry,
                        // since checkNetworkValidity does no OS check.
                        Hashtable ht = new Hashtable();
                        ht.put("ER_NO_DATA_EXISTS","The network invoked for scan currently does not exist in the system.  Probably it could have been deleted.");
                        ht.put("ER_INVALID_ARGUMENT","Login name and password are not configured for the network invoked for scan.  Please configure login name and pasword to scan the network.");
                        ht.put("Default_Message","Exception while assigning owner with the Workstation.");
                        AssetUtil.handleException(sde.getErrorCode(),request,ht);
                    }
                    catch(Exception e){
                        logger.log(Level.SEVERE,"Issue while discovering IP networks.",e);
                        ServiceDeskUtil.addFailureMessage(request,"Problem while starting network discovery.",true);
                    }
                }
                return mapping.findForward("showDiscoveryPage");
      }
      /**
       * Checks run in order: operating system, then existence, then credentials. The method
       * returns normally only if all three pass, and the first failure throws.
       */
      private void checkDomainValidity(String domain) throws Exception{
              logger.log(Level.INFO,"OS : {0}",System.getProperty("os.name"));
              // This is a case-sensitive substring test on os.name. "Windows Server 2019" passes,
              // while "Linux" gives -1 and throws ER_UNSUPPORTED_OPERATION before any database
              // lookup.
              if(System.getProperty("os.name").indexOf("Windows") == -1){
                  String msg = "Domain scan cannot be performed in non-windows OS.";
                  logger.log(Level.SEVERE,msg);
                  ServiceDeskException sde = new ServiceDeskException(msg);
                  sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION"));
                  throw sde;
              }
              // The id must parse as an Integer. "12" works, but "abc" throws
              // NumberFormatException, which reaches execute's generic catch.
              DataObject dObject = AssetUtil.getInstance().getDomainInfo(new Integer(domain));
              if(dObject.isEmpty()){
                  ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
                  sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                  throw sde;
              }
              // Both tables must be present in the fetched DataObject. If either is missing, the
              // domain is treated as lacking login credentials.
              if(dObject.containsTable("PasswordInfo")  && dObject.containsTable("DomainLoginInfo")){
                  return;
              }
              else{
                    String msg = "Login name, password is not configured for the domain.";
                    logger.log(Level.SEVERE,msg);
                    ServiceDeskException sde = new ServiceDeskException(msg);
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
                    throw sde;
              }
   }
   /**
    * Mirrors checkDomainValidity without the OS check, and requires NetworkLoginInfo instead of
    * DomainLoginInfo.
    */
   private void checkNetworkValidity(String network) throws Exception{
              // A non-numeric or missing network id fails here with NumberFormatException and is
              // handled as a generic failure in execute.
              DataObject dObject = AssetUtil.getInstance().getNetworkInfo(new Integer(network));
              if(dObject.isEmpty()){
                  ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
                  sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                  throw sde;
              }
              // Both PasswordInfo and NetworkLoginInfo must be present. Otherwise
              // ER_INVALID_ARGUMENT is thrown, and execute shows it as unconfigured login name and
              // password.
              if(dObject.containsTable("PasswordInfo")  && dObject.containsTable("NetworkLoginInfo")){
                  return;
              }
              else{
                    String msg = "Login name, password is not configured for the network.";
                    logger.log(Level.SEVERE,msg);
                    ServiceDeskException sde = new ServiceDeskException(msg);
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
                    throw sde;
              }
   }
}
