/*
 * Logs metadata of files uploaded through multipart form requests before passing the request on.
 * Paths under /sdpapi and /api are skipped. For other paths, each item in the
 * MULTIPART_FORM_REQUEST attribute is logged as a file IO event, or as an operation error when the
 * item carries an exception.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class FileUploadLogFilter implements Filter {
        
        private static Logger logger = Logger.getLogger("FileMonitoring");

        public void init(javax.servlet.FilterConfig config) {
        }

        public void destroy() {
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
            try {
                HttpServletRequest httprequest = (HttpServletRequest) request;
                String uri = SecurityUtil.getRequestPath(httprequest);
                if (uri!= null && !uri.startsWith("/sdpapi") && !uri.startsWith("/api") && httprequest.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                    ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
                    for (UploadedFileItem uploadedFileItem : filesList) {
                        if(uploadedFileItem.getException() == null){
                            // Each successful item is recorded with the request path, file name,
                            // size, current user id, the module parameter and the client IP.
                            SDPAPIUtil.logFileIO(uri, uploadedFileItem.getFileName(), uploadedFileItem.getFileSize(), "Identified in Filter", ServiceDeskUtil.getInstance().getUserId(),request.getParameter("module"),SDPAPIUtil.getClientIP(httprequest), true);
                        }else{
                            // The item's exception message is logged instead of the file details.
                            SDPAPIUtil.logFileOperationError(uploadedFileItem.getFileName(),uploadedFileItem.getException().getMessage());
                        }
                    }
                }
            }catch(Exception ex){
                logger.log(Level.SEVERE, "Error Occuered While logging File Uploads {0}",ex);
            }
            // Placed after the catch so the request continues even when logging throws an
            // Exception; logging failures appear only in the FileMonitoring log.
            chain.doFilter(request, response);
        }
}
