/*
 * Serves upload and download of request attachments over the API. A servlet calls
 * checkAndHandleAttachment on the lazily created singleton. That method matches the path tokens,
 * parses the request id, and passes POST to uploadFile and GET to downloadFile. Both authenticate
 * the technician key and check request privileges before touching files. Uploads write the file
 * under the attachment directory and record it through updateDatabase, while downloads resolve a
 * stored path and stream it with sendFile. The per-submodule table and column names both rely on
 * come from Attachments.xml, loaded once into attachmentsMap.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MSPAPIAttachmentUtil
{
        private MSPAPIAttachmentUtil()
        {
        }

        /**
         * Synchronized so only one instance is built. The attachments map is loaded as part of
         * first creation, so every caller gets an instance whose map has already been loaded
         * (partly filled after a load error).
         */
        public static synchronized MSPAPIAttachmentUtil getInstance()
        {
                if(attachmentUtil == null)
                {
                        attachmentUtil = new MSPAPIAttachmentUtil();
                        attachmentUtil.loadAttachmentsMap();
                }
                return attachmentUtil;
        }

        /**
         * Returns true when the request was answered here, including error answers. Returns false
         * when the path is not an attachment URL this class serves. The method is synchronized on
         * the singleton, so attachment requests are handled one at a time.
         */
        public synchronized boolean checkAndHandleAttachment(HttpServletRequest request, HttpServletResponse response)
                throws Exception
        {
                boolean requestHandled = false;
                String requestPath = request.getPathInfo();
                String submodule = MSPAPIUtil.getInstance().getModuleFromPath(requestPath);
                ArrayList urlTokenList = MSPAPIUtil.getInstance().getURLTokenList(requestPath);
                // Header values take precedence over request parameters of the same name.
                String requestFrom = request.getHeader("requestFrom");
                if(requestFrom == null)
                    requestFrom = request.getParameter("requestFrom");
                String roleCode = request.getHeader("roleCode");
                if(roleCode == null)
                    roleCode = request.getParameter("roleCode");
                // The check inside the try passes only for submodule request with token 1 equal to
                // attachments, or for five tokens shaped
                // <id>/conversations|notifications/<item>/attachments/<attachment>. Every other
                // path falls into the empty branch and returns false. A path with fewer than two
                // tokens throws IndexOutOfBoundsException, which the catch below turns into false.
                try
                {
                        // Only request attachment URLs are handled here
                        if(!"request".equals(submodule) || (!"conversations".equals(urlTokenList.get(1)) && !"notifications".equals(urlTokenList.get(1)) || urlTokenList.size() != 5 || !"attachments".equals(urlTokenList.get(3))) && !"attachments".equals(urlTokenList.get(1))){

                        }else{
                                Long requestId = null;
                        String requestMethod = request.getMethod();
                        try
                        {
                                // Token 0 must be a decimal request id; a bad value is answered
                                // with a Failure response and counts as handled.
                                requestId = new Long((String)urlTokenList.get(0));
                        }
                        catch(Exception e)
                        {
                                e.printStackTrace();
                                SDPAPIUtil.getInstance().sendResponse("Failure", (new StringBuilder()).append("Invalid requestId: ").append(urlTokenList.get(0)).toString(), requestMethod, response, null);
                                return true;
                        }
                        if("POST".equals(requestMethod))
                        {
                                requestHandled = uploadFile(submodule, urlTokenList, requestId, requestFrom, roleCode, request, response);
                        }
                        else
                        if("GET".equals(requestMethod))
                        {
                                requestHandled = downloadFile(submodule, urlTokenList, requestId, requestFrom, roleCode, request, response);
                        } else
                        {
                                // Methods other than POST and GET are not caught here and
                                // propagate to the caller.
                                throw new Exception("Invalid method");
                        }
                        }

                }
                catch(IndexOutOfBoundsException ex)
                {
                        // Index errors thrown from uploadFile or downloadFile are also caught
                        // here, so any of them reports the request as not handled.
                        return false;
                }
                return requestHandled;
        }

        private boolean canLoggedInUserAddAttachment(Long requestId)
                throws Exception
        {
                // Allows the add only if the user can view the request. When the request's work
                // order is closed, the user must also hold the EditClosedRequest role.
                Long userId = ServiceDeskUtil.getInstance().getUserId();
                if(MSPAPIRequestUtil.getInstance().canUserViewRequest(userId, requestId))
                {
                        if(WorkOrderUtil.getInstance().isWorkOrderClosed(requestId).booleanValue() && !ServiceDeskUtil.getInstance().isUserContainsRole("EditClosedRequest"))
                        {
                                return false;
                        } else
                        {
                                return true;
                        }
                } else
                {
                        return false;
                }
        }

        private boolean uploadFile(String submodule, ArrayList urlTokenList, Long requestId, String requestFrom, String roleCode, HttpServletRequest request, HttpServletResponse response)
                throws Exception
        {
                // Uploads are served only for the two-token path <requestId>/attachments; other
                // shapes return false without a response.
                if(urlTokenList.size() != 2){

                }else{
                HashMap<String, String> requestParameters = new HashMap<>();
                // 0x300000 is 3 x 1048576 = 3145728 bytes, the size ceiling checked against the
                // uploaded part below.
                long maxSize = 0x300000L;
                boolean limitExceeded = true;
                String fileName = null;
                FileItem attachmentItem = null;
                Long attachmentId = null;
                try
                {
                        FileItemFactory factory = new DiskFileItemFactory();
                        ServletFileUpload upload = new ServletFileUpload(factory);
                        List<FileItem> items = upload.parseRequest(request);
                        // Form fields are collected by name, and a repeated name keeps its last
                        // value. For file parts only the last one survives, because each
                        // overwrites fileName and attachmentItem.
                        for(FileItem item : items)
                        {
                                if(item.isFormField())
                                {
                                        String paramName = item.getFieldName();
                                        String paramValue = item.getString();
                                        requestParameters.put(paramName, paramValue);
                                        continue;
                                }
                                try
                                {
                                item.getFieldName();
                                // File.getName drops any directory part using the server's own
                                // separator; backslash paths are trimmed again further down.
                                fileName = (new File(item.getName())).getName();
                                attachmentItem = item;
                                }
                                catch(Exception ex){
                                        ex.printStackTrace();
                                }
                        }

                        // The key is looked up in this order: form field TECHNICIAN_KEY, form
                        // field AUTHTOKEN, query TECHNICIAN_KEY, then query AUTHTOKEN. Either
                        // AUTHTOKEN branch switches requestFrom to AUTHTOKEN, and the last one
                        // does so even when no key is found.
                        String techKey = requestParameters.get("TECHNICIAN_KEY");
                        if(techKey == null)
                        {
                                techKey = requestParameters.get("AUTHTOKEN");
                                if(techKey != null)
                                    requestFrom = "AUTHTOKEN";
                        }
                        if(techKey == null)
                        {
                                techKey = request.getParameter("TECHNICIAN_KEY");
                                if(techKey == null)
                                {
                                        requestFrom = "AUTHTOKEN";
                                        techKey = request.getParameter("AUTHTOKEN");
                                }
                        }
                        // Only a found key is URL-decoded as UTF-8; a null key reaches
                        // authenticateTech unchanged.
                        if(techKey != null)
                            techKey = URLDecoder.decode(techKey, "UTF-8");
                        // format follows the same form-then-query order and defaults to xml when
                        // missing or blank.
                        String format = requestParameters.get("format");
                        if(format == null)
                            format = request.getParameter("format");
                        if(format == null || "".equals(format.trim()))
                            format = "xml";
                        // A failed authentication still returns true, so the caller treats the
                        // request as answered.
                        if(!MSPAPIUtil.getInstance().authenticateTech(techKey, requestFrom, roleCode, response, format))
                            return true;
                        if(!canLoggedInUserAddAttachment(requestId))
                        {
                                SDPAPIUtil.getInstance().sendResponse("Failure", "Technician does not have privilege to add attachment to this request", "POST", response, format);
                                return true;
                        }

                        // fileName stays null when the multipart body held no file part.
                        if(fileName == null)
                        {
                                SDPAPIUtil.getInstance().sendResponse("Failure", "No file found in the request", "POST", response, format);
                                return true;
                        }
                        // Keeps only the text after the last backslash, then replaces commas,
                        // single and double quotes and ampersands with underscores. Example:
                        // C:\docs\a,b&c.txt becomes a_b_c.txt.
                        if(fileName.indexOf("\\") >= 0)
                        {
                                int idx = fileName.lastIndexOf("\\");
                                fileName = fileName.substring(idx + 1, fileName.length());
                        }
                        fileName = fileName.replaceAll(",", "_");
                        fileName = fileName.replaceAll("'", "_");
                        fileName = fileName.replaceAll("\"", "_");
                        fileName = fileName.replaceAll("&", "_");

                        long sizeInBytes = attachmentItem.getSize();
                        // A part of 3145728 bytes or more returns false here, before anything is
                        // written to disk or the database. No response is written by this method
                        // in that case.
                        if(sizeInBytes >= maxSize)
                        { return false;}
                        limitExceeded = false;

                        // Files are grouped by month under <attachment
                        // path>/fileAttachments/Request/<MMMyyyy in US locale>/<requestId>. mkdirs
                        // creates any missing levels.
                        SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
                        String date = sd.format(Long.valueOf(System.currentTimeMillis()));
                        String fileSep = File.separator;
                        String filePath = (new StringBuilder()).append("fileAttachments").append(fileSep).append("Request").append(fileSep).append(date).append(fileSep).append(requestId).toString();
                        File mkdir = new File((new StringBuilder()).append(ServiceDeskUtil.getInstance().getAttachmentPath()).append(fileSep).append(filePath).toString());
                        mkdir.mkdirs();
                        File uploadedFile = new File((new StringBuilder()).append(ServiceDeskUtil.getInstance().getAttachmentPath()).append(fileSep).append(filePath).append(fileSep).append(fileName).toString());
                        attachmentItem.write(uploadedFile);
                        // The database gets the same folder relative to the attachment path,
                        // prefixed with .., and updateDatabase appends the file name to it.
                        attachmentId = updateDatabase(fileName, (new StringBuilder()).append("..").append(fileSep).append(filePath).toString(), sizeInBytes, submodule, requestId.toString());
                        // A non-null id means the attachment rows were stored. A json answer
                        // carries the new id under attachmentid, and an xml answer is a Success
                        // result element. A null id is reported as Could not upload file in the
                        // chosen format.
                        if(attachmentId != null)
                            if("json".equals(format))
                            {
                                    SDPAPIUtil.getInstance().writeOutputResponse(MSPAPIJSONUtil.getInstance().renderSuccessMessage(new String[] {
                                            String.valueOf(attachmentId)
                                    }, new String[] {
                                            "attachmentid"
                                    }, submodule, "Successfully uploaded file", "upload file").toString(), response, "json", requestFrom);
                            } else
                            {
                                    SDPAPIUtil.getInstance().writeOutputResponse(SDPAPIUtil.getInstance().getResultElement("Success", "File uploaded successfully"), response);
                            }
                        else
                        if("json".equals(format))
                            SDPAPIUtil.getInstance().writeOutputResponse(MSPAPIJSONUtil.getInstance().renderFailureMessage("Could not upload file", "upload file").toString(), response, "json", requestFrom);
                        else
                            SDPAPIUtil.getInstance().writeOutputResponse(SDPAPIUtil.getInstance().getResultElement("Failed", "Could not upload file").toString(), response);
                }
                catch(FileUploadException e)
                {
                        // An unparseable multipart body surfaces as a ServletException with the
                        // parse error as its cause.
                        throw new ServletException("Cannot parse multipart request.", e);
                }
                // True only when the database record was created.
                return attachmentId != null;

                }
                return false;
        }

        private boolean downloadFile(String submodule, ArrayList urlTokenList, Long requestId, String requestFrom, String roleCode, HttpServletRequest request, HttpServletResponse response)
                throws Exception
        {
                // Unlike uploads, only query parameters are read here and the key is not
                // URL-decoded. When TECHNICIAN_KEY is absent, requestFrom becomes AUTHTOKEN.
                String techKey = request.getParameter("TECHNICIAN_KEY");
                if(techKey == null)
                {
                        techKey = request.getParameter("AUTHTOKEN");
                        requestFrom = "AUTHTOKEN";
                }
                String format = request.getParameter("format");
                if(format == null || "".equals(format.trim()))
                    format = "xml";
                if(!MSPAPIUtil.getInstance().authenticateTech(techKey, requestFrom, roleCode, response, format))
                {
                        return true;
                } else
                {
                        // Downloads need only view access; the closed-request role rule used for
                        // uploads does not apply.
                        if(!MSPAPIRequestUtil.getInstance().canUserViewRequest(ServiceDeskUtil.getInstance().getUserId(), requestId))
                        {
                                SDPAPIUtil.getInstance().sendResponse("Failure", "Technician does not have privilege to view this request", "GET", response, format);
                                return true;
                        }
                        String filePath = null;
                        // Five tokens follow
                        // <requestId>/<conversations|notifications>/<itemId>/attachments/<attachmentId>,
                        // so token 2 is the item and token 4 the attachment. Any token 1 other
                        // than conversations is treated as a notification.
                        if(urlTokenList.size() == 5)
                        {
                                Long itemId = null;
                                Long attachmentId = null;
                                try
                                {
                                        itemId = new Long((String)urlTokenList.get(2));
                                        attachmentId = new Long((String)urlTokenList.get(4));
                                }
                                catch(Exception e)
                                {
                                        e.printStackTrace();
                                        SDPAPIUtil.getInstance().sendResponse("Failure", "Invalid operation", "GET", response, format);
                                        return true;
                                }
                                MSPSDPAPIConstants.ConversationType convType = null;
                                if("conversations".equals(urlTokenList.get(1)))
                                {
                                        convType = MSPSDPAPIConstants.ConversationType.conversation;
                                } else
                                {
                                        convType = MSPSDPAPIConstants.ConversationType.notification;
                                }
                                filePath = MSPAPIRequestUtil.getInstance().getItemAttachmentPath(requestId, itemId, attachmentId, convType);
                        } else
                        if(urlTokenList.size() == 3)
                        {
                                // Three tokens follow <requestId>/attachments/<attachmentId>, so
                                // the request id doubles as itemId. The lookup table and columns
                                // come from this submodule's Attachments.xml entry.
                                Long itemId = null;
                                Long attachmentId = null;
                                try
                                {
                                        itemId = new Long((String)urlTokenList.get(0));
                                        attachmentId = new Long((String)urlTokenList.get(2));
                                }
                                catch(Exception e)
                                {
                                        e.printStackTrace();
                                        SDPAPIUtil.getInstance().sendResponse("Failure", "Invalid operation", "GET", response, format);
                                        return true;
                                }
                                APIAttachments apiAttach = attachmentsMap.get(submodule);
                                filePath = MSPAPIUtil.getInstance().getAttachmentPath(attachmentId, submodule, itemId, apiAttach.getTableName(), apiAttach.getAttachmentIdColumn(), apiAttach.getCriteriaColumn());
                        } else
                        {
                                // Other shapes, such as the bare <requestId>/attachments, are not
                                // downloads and return false.
                                return false;
                        }
                        logger.log(Level.FINE, (new StringBuilder()).append("File path: ").append(filePath).toString());
                        // sendFile sends a Failure response and returns false when no path was
                        // resolved or the file does not exist.
                        return sendFile(filePath, request, response);
                }
        }

        /**
         * Stores the attachment in a single add of two rows. One is an SDeskAttachment row with
         * the name, full relative path, size and a key from AttachmentUtil. The other is a row in
         * the submodule's link table pairing dependentId with the attachment id. It then sets
         * HASATTACHMENT on the WorkOrderStates row whose WORKORDERID is dependentId, and reads the
         * attachment id back from the data object. Any exception is printed and yields null, which
         * uploadFile reports as a failure.
         */
        private Long updateDatabase(String fileName, String filePath, long sizeInBytes, String submodule, String dependentId)
        {
                try
                {
                        APIAttachments attachmentDetails = attachmentsMap.get(submodule);
                        Row sdeskRow = new Row("SDeskAttachment");
                        sdeskRow.set("ATTACHMENTNAME", fileName);
                        sdeskRow.set("ATTACHMENTPATH", (new StringBuilder()).append(filePath).append(File.separator).append(fileName).toString());
                        sdeskRow.set("ATTACHMENTSIZE", Long.valueOf(sizeInBytes));
                        sdeskRow.set("ATTACHMENTKEY", AttachmentUtil.getInstance().getAttachmentKey());
                        DataObject attachmentDO = DataAccessUtil.getInstance().constructDataObject();
                        attachmentDO.addRow(sdeskRow);
                        Row moduleRow = new Row(attachmentDetails.getTableName());
                        moduleRow.set(attachmentDetails.getCriteriaColumn(), dependentId);
                        moduleRow.set(attachmentDetails.getAttachmentIdColumn(), sdeskRow.get("ATTACHMENTID"));
                        attachmentDO.addRow(moduleRow);
                        DataAccessUtil.getInstance().add(attachmentDO);
                        UpdateQuery upd = new UpdateQueryImpl("WorkOrderStates");
                        Column column = new Column("WorkOrderStates", "WORKORDERID");
                        Criteria criteria = new Criteria(column, dependentId, QueryConstants.EQUAL);
                        upd.setCriteria(criteria);
                        upd.setUpdateColumn("HASATTACHMENT", Boolean.valueOf(true));
                        DataAccessUtil.getInstance().update(upd);
                        return (Long)attachmentDO.getFirstValue("SDeskAttachment", "ATTACHMENTID");
                }
                catch(Exception e)
                {
                        e.printStackTrace();
                }
                return null;
        }

        private boolean sendFile(String filePath, HttpServletRequest request, HttpServletResponse response)
                throws Exception
        {
                File file = null;
                // A null path and a path to a missing file both go to the else branch.
                if(filePath != null && (file = new File(filePath)).exists())
                {
                        String fileName = file.getName();
                        int BUF_LEN = 4096;
                        byte buffer[] = new byte[BUF_LEN];
                        int c = 0;
                        String fileExtn = "";
                        // The extension is the text after the last dot, so archive.tar.gz gives
                        // gz. A name with no dot gives an empty string, which falls through to
                        // application/octet-stream.
                        int lastIndex = fileName.lastIndexOf(".");
                        if(lastIndex != -1)
                            fileExtn = fileName.substring(lastIndex + 1, fileName.length());
                        request.getContentType();
                        int fileLength = (int)file.length();
                        BufferedInputStream bis = null;
                        ServletOutputStream outs = null;
                        try
                        {
                                bis = new BufferedInputStream(new FileInputStream(file), BUF_LEN);
                                response.setDateHeader("Expires", 0L);
                                response.setHeader("Pragma", "noCache");
                                if(request.getProtocol().equals("HTTP/1.1"))
                                    response.setHeader("Cache-Control", "no-cache");
                                // The attachment disposition carries the stored file name as the
                                // save name. Only txt, html, java, vcf, jpg, jpeg, gif and png
                                // (matched in any case) get specific content types.
                                response.setHeader("Content-Disposition", (new StringBuilder()).append("attachment;filename=\"").append(fileName).append("\"").toString());
                                if(fileExtn != null && fileExtn.equalsIgnoreCase("txt"))
                                    response.setContentType("text/plain");
                                else
                                if(fileExtn != null && fileExtn.equalsIgnoreCase("html"))
                                    response.setContentType("text/html");
                                else
                                if(fileExtn != null && fileExtn.equalsIgnoreCase("java"))
                                    response.setContentType("text/plain");
                                else
                                if(fileExtn != null && fileExtn.equalsIgnoreCase("vcf"))
                                    response.setContentType("text/plain");
                                else
                                if(fileExtn != null && (fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg")))
                                    response.setContentType("image/jpeg");
                                else
                                if(fileExtn != null && fileExtn.equalsIgnoreCase("gif"))
                                    response.setContentType("image/gif");
                                else
                                if(fileExtn != null && fileExtn.equalsIgnoreCase("png"))
                                    response.setContentType("image/png");
                                else
                                    response.setHeader("Content-Type", "application/octet-stream");
                                response.setContentLength(fileLength);
                                // Copies the file in 4096-byte chunks until read returns -1.
                                for(outs = response.getOutputStream(); (c = bis.read(buffer, 0, BUF_LEN)) != -1; outs.write(buffer, 0, c));
                                outs.flush();
                                return true;
                        }
                        finally
                        {
                                // The nested finally blocks close the input stream even if closing
                                // the output stream throws.
                                try
                                {
                                        if(outs != null)
                                            outs.close();
                                }
                                finally
                                {
                                        if(bis != null)
                                            bis.close();
                                }
                        }
                } else
                {
                        // The format is taken straight from the query and may be null here.
                        SDPAPIUtil.getInstance().sendResponse("Failure", "Attachment not found", "GET", response, request.getParameter("format"));
                        return false;
                }
        }

        /**
         * Runs once: a non-null map returns at once. Because the map is created before parsing
         * starts, a failure part-way keeps the entries read so far and is never retried. Each
         * Submodule element's name attribute keys an APIAttachments built from its
         * AttachmentTable, AttachmentIdColumn and CriteriaColumn children, and a repeated name
         * keeps the last entry.
         */
        private synchronized void loadAttachmentsMap()
        {
                if(attachmentsMap != null)
                    return;
                try
                {
                        attachmentsMap = new HashMap<>();
                        Element root = MSPAPIUtil.getXMLRootElement("Attachments.xml");
                        NodeList submodules = root.getElementsByTagName("Submodule");
                        Element submoduleElement = null;
                        String submodule = null;
                        String tableName = null;
                        String attachmentIdColumn = null;
                        String criteriaColumn = null;
                        for(int i = 0; i < submodules.getLength(); i++)
                        {
                                submoduleElement = (Element)submodules.item(i);
                                submodule = submoduleElement.getAttribute("name");
                                tableName = MSPAPIUtil.getInstance().getXMLElementValue(submoduleElement, "AttachmentTable");
                                attachmentIdColumn = MSPAPIUtil.getInstance().getXMLElementValue(submoduleElement, "AttachmentIdColumn");
                                criteriaColumn = MSPAPIUtil.getInstance().getXMLElementValue(submoduleElement, "CriteriaColumn");
                                attachmentsMap.put(submodule, new APIAttachments(tableName, attachmentIdColumn, criteriaColumn));
                        }

                }
                catch(Exception e)
                {
                        logger.log(Level.SEVERE, "Error loading attachments config XML");
                        e.printStackTrace();
                }
        }

        /**
         * Keyed by submodule name; filled only by loadAttachmentsMap and read by downloadFile and
         * updateDatabase.
         */
        private HashMap<String, APIAttachments> attachmentsMap;
        /**
         * Lazily created singleton, guarded by the class lock that getInstance holds.
         */
        private static MSPAPIAttachmentUtil attachmentUtil = null;
        private static Logger logger;


        static
        {
                logger = Logger.getLogger(com.calvodex.mspdesk.mspapi.util.MSPAPIAttachmentUtil.class.getName());
        }

         /**
          * Per-submodule mapping of three names: the link table, its column holding the
          * SDeskAttachment id, and its column holding the parent record id, which is the request
          * id for uploads.
          */
         class APIAttachments
        {

                APIAttachments(String tableName, String attachmentIdColumn, String criteriaColumn)
                {
                        this.tableName = tableName;
                        this.attachmentIdColumn = attachmentIdColumn;
                        this.criteriaColumn = criteriaColumn;
                }

                public String getTableName()
                {
                        return tableName;
                }

                public String getAttachmentIdColumn()
                {
                        return attachmentIdColumn;
                }

                public String getCriteriaColumn()
                {
                        return criteriaColumn;
                }

                public String toString()
                {
                        return "[" + tableName + ", " + attachmentIdColumn + ", " + criteriaColumn + "]";
                }

                private String tableName;
                private String attachmentIdColumn;
                private String criteriaColumn;
        }

}
