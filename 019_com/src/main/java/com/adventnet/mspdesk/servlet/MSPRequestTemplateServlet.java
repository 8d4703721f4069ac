/*
 * Serves a GET whose action parameter is get_catalog_for_account by writing the service catalog
 * templates for the module parameter as a JSON object. A technician caller may send a userid and
 * no persistentAccountId. In that case the requester's account is looked up and, if the caller is
 * authorized for it, set as the thread-local account before the templates are read. POST only
 * logs.
 */
package com.adventnet.mspdesk.servlet;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * A Servlet which returns the service catalog templates of the account the request belongs to.
 */
public class MSPRequestTemplateServlet extends HttpServlet {

    private static Logger logger = Logger.getLogger(MSPRequestTemplateServlet.class.getName());

    /**
     * @param request servlet request.
     * @param response servlet response.
     * @throws ServletException
     * @throws IOException
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.log(Level.INFO, "MSPRequestTemplateServlet doGet invoked");
        try {
        	// A missing or different action leaves the response body empty and raises no error.
        	String action = request.getParameter("action");
        	if("get_catalog_for_account".equals(action)){
        		response.setContentType("text/x-json");
	        	response.setCharacterEncoding("UTF-8");
	            JSONObject catalog = getCatalogForAccount(request);
	            PrintWriter out = response.getWriter();
	            catalog.write(out);
	            out.close();
        	}
        }
        catch (Exception e) {
            // Any failure, including a non-numeric userid, is logged and rethrown as a bare
            // ServletException; the details reach only standard error through printStackTrace.
            logger.log(Level.SEVERE, "Error obtaining templates");
            e.printStackTrace();
            throw new ServletException();
        }
    }
    
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.log(Level.INFO, "MSPRequestTemplateServlet doPost invoked");
    }
    
    private JSONObject getCatalogForAccount(HttpServletRequest request) throws Exception{
    	JSONObject templateJSON = null;
    	String module =  request.getParameter("module");
    	// The account is switched only if all three conditions hold. Otherwise the thread-local
    	// account is left untouched for the template lookup.
    	if(ServiceDeskUtil.getInstance().isTechnician() && request.getParameter("persistentAccountId") == null && request.getParameter("userid") != null){
    		Long userid = Long.valueOf(request.getParameter("userid")) ;
    		Long accountid = AccountUtil.getInstance().getRequesterAccount(userid);
    		// If the caller is not authorized for the requester's account, nothing is set and the
    		// lookup goes ahead anyway.
    		if(AccountUtil.getInstance().isUserAuthorizedForAccount(accountid.toString())){
    			 AccountUtil.getInstance().setThreadLocalAccount(accountid);
    		}
    		
    	}
    	templateJSON = ServiceCatalogUtil.getInstance().getUserServiceTemplates(module);
    	
    	return templateJSON;
    }
}
