/*
 * Servlet that answers two actions, chosen by the action parameter, on both GET and POST: it
 * validates a single sign-on ticket, or it reports product version details. For "validateticket",
 * the ticket goes to SDPAuthenticationUtil and the returned Properties are written as the response
 * body. For "getVersionDetails", a technician key from the KEY parameter is checked unless it is
 * absent and a global skip flag is set, and an XML fragment is returned. Any other action leaves
 * the response empty.
 */
package com.adventnet.servicedesk.mesolutions.sso;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.util.TechnicianKeyUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SDPRequestHandler extends HttpServlet  {

    private static Logger logger = Logger.getLogger(SDPRequestHandler.class.getName());

    public void init(ServletConfig config) throws ServletException {
        super.init();
    }


    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        // POST is routed through doGet, so both methods share the same action dispatch.
        doGet(req,res);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        // A missing or unrecognised action matches neither branch, and nothing is written to the
        // response.
        String action = req.getParameter("action");
        if("validateticket".equals(action)) {
            handleValidateTicket(req, res);
        }
        else if("getVersionDetails".equals(action)) {
        	getVersionDetails(req, res);
        }
    }

    private void handleValidateTicket(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        try {
            String ticket = req.getParameter("ticket");
            Properties credential = SDPAuthenticationUtil.getInstance().validateTicket(ticket);
            ServletOutputStream out = res.getOutputStream();
            // Properties.store writes a comment header followed by key=value lines; a null result
            // from validateTicket throws here and lands in the 401 path below.
            credential.store(out,"Ticket validation result");
        }
        catch(Exception e) {
            logger.log(Level.SEVERE,"handleValidateTicket() Exception  ",e);
            // sendError is only possible before any body bytes are committed; after that the
            // failure is only logged.
            if(!res.isCommitted()) {
                res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            }
        }
    }

    private void getVersionDetails(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        try {

			boolean isDCSkipAuthentication 		= Boolean.valueOf(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("DESKTOPCENTRAL", "DC_SKIP_AUTHENTICATION"));
			boolean isMDMPSkipAuthentication 		= Boolean.valueOf(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("MOBILEDEVICEMANAGERPLUS", "MDMP_SKIP_AUTHENTICATION"));

			// A flag from either product is enough to let a request without KEY through.
			boolean isSkipAuthentication = isDCSkipAuthentication || isMDMPSkipAuthentication;
				
			String authKey = req.getParameter("KEY");
			DataObject techDO = null;
			PrintWriter out = res.getWriter();
			if(authKey != null) {
				// The raw key is converted by getEncryptedTechKey before lookup, so technician
				// records are matched on the converted form.
				String encryptedKey = TechnicianKeyUtil.getInstance().getEncryptedTechKey(authKey);
				techDO = TechnicianKeyUtil.getInstance().getTechnicianKeyLoginInfo(encryptedKey);
			}
			// Rejects two cases: no key with no skip flag, or a key that matches no technician.
			// Example: no KEY with the DC flag true goes to the else branch, but an unknown KEY is
			// rejected even when the flag is true.
			if((authKey == null && !isSkipAuthentication) || (authKey != null && techDO == null)) {
				// The rejection reuses the buildnumber element to carry the message, so callers
				// read the same element in every case.
				out.print("<SDPVersionDetails>");
	            out.print("<buildnumber>"+ "Invalid API Key" +"</buildnumber>");
	            out.print("</SDPVersionDetails>");
				out.close();
			}
			else {
				SDDataManager sdm = SDDataManager.getInstance();
				String productName = sdm.getProductName(req);
				String productVersion = sdm.getReleaseNumber();
				String buildNumber = sdm.getBuildNumber();
				logger.log(Level.SEVERE,"getVersionDetails() invoked ");
				res.setContentType("text/xml");
				out.print("<SDPVersionDetails>");
				out.print("<productName>"+productName+"</productName>");
				out.print("<productVersion>"+productVersion+"</productVersion>");
				out.print("<buildnumber>"+buildNumber+"</buildnumber>");
				out.print("<isMSP>" + ServiceDeskUtil.getInstance().isMSPLicense() + "</isMSP>");
				out.print("</SDPVersionDetails>");
				out.close();
			}
			
        }
        catch(Exception e) {
            logger.log(Level.WARNING,"getVersionDetails() Exception ",e);
            // Failures are reported in the same XML shape, with buildnumber set to Error.
            PrintWriter out = res.getWriter();
            out.print("<SDPVersionDetails>");
            out.print("<buildnumber>"+ "Error" +"</buildnumber>");
            out.print("</SDPVersionDetails>");
            out.close();
        }
    }

}
