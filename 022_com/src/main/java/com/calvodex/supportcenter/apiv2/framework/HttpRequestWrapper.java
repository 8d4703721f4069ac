/*
 * Wraps a servlet request so that values parsed from a multipart or URL-encoded body can be read
 * through the usual parameter methods. The caller builds it with the request and form, then calls
 * initFileUpload once. That call reads the body, stores form fields and upload summaries in
 * dataMap, writes file parts to disk and records them on the form. getParameter and
 * getParameterValues prefer the wrapped request but fall back to dataMap. Files over the size
 * limit, or inline images of a rejected type, go to failedUploads instead of being written.
 */
package com.calvodex.supportcenter.apiv2.framework;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;

import java.io.BufferedReader;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class HttpRequestWrapper extends HttpServletRequestWrapper {
	HttpServletRequest httpRequest = null;
	/**
	 * Holds multipart form fields plus the upload summary keys added by initFileUpload.
	 */
	HashMap dataMap = new HashMap();
	/**
	 * attach and attSize are comma-terminated lists in matching order, one entry per stored
	 * non-inline file, for example "a.txt,b.pdf," with "120,4096,".
	 */
	String attach = "";
	String attPath = "";
	String attSize = "";
	String inlineImages = "";
	String inlineImgFolder = ""; //Sub folder under "inline" where uploaded inline images are stored
	String technicianId = "";
	
	String entity = "";
	APIV2Form apiForm = null;
	
	public HttpRequestWrapper(HttpServletRequest request,APIV2Form apiForm){
		super(request);
		httpRequest = request;
		this.apiForm = apiForm;
		
	}
	
	public void initFileUpload(String entity){
		// When the form's entity is attachment and no module name is given, the body is not read
		// and dataMap stays empty.
		if ( "attachment".equals(apiForm.getEntity()) && "".equals(entity)) return;
		this.entity = entity;
		try{
            String contentType = httpRequest.getContentType();
			if (contentType!=null && contentType.contains("multipart/form-data")) {
				getValuesFromMultiPart();
			} else if (contentType!=null && contentType.contains("application/x-www-form-urlencoded")) {
				getPayloadParameters();
			}
			// These keys are put even when the content type matched neither branch, so they then
			// hold empty strings.
			dataMap.put("attach",attach);
			dataMap.put("attSize",attSize);
			dataMap.put("attPath",attPath);
			dataMap.put("INLINEIMAGES",inlineImages);
			dataMap.put("MOD_IND",inlineImgFolder);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void getValuesFromMultiPart() throws Exception{
		FileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload(factory);
		List items = null;
		try {
			items = upload.parseRequest(httpRequest);
		} catch (IllegalStateException ex){
		}
		Iterator itr = items.iterator();
		while(itr.hasNext()) {
			FileItem item = (FileItem) itr.next();
			if(item.isFormField()) {
				dataMap.put(item.getFieldName(), item.getString());
			}else{
				// Without a module name, file parts are neither written nor counted as failed.
				if(!"".equals(entity)){
					uploadAttachment(item);		
				}
			}
		}
	}
	
	private String payloadString = "";
	private void getPayloadParameters() throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferReader = httpRequest.getReader();
        String line;
        while( (line = bufferReader.readLine()) != null ) {
            stringBuilder.append(line);
        }
        // Only the first segment starting with INPUT_DATA or input_data is kept.
        String[] stringBuilderArr = stringBuilder.toString().split("&");
        String inputKey = "INPUT_DATA";
        for (String inputString : stringBuilderArr) {
            if (inputString.startsWith(inputKey)) {
                payloadString = inputString;
                break;
            } else if(inputString.startsWith("input_data")) {
                payloadString = inputString;
                inputKey = "input_data";
                break;
            }
        }

        if ("".equals(payloadString)) return;
        payloadString = URLDecoder.decode(payloadString, "UTF-8");
        // Each key plus "=" is 11 characters, so "INPUT_DATA={...}" yields "{...}". Decoding
        // happens before this cut.
        payloadString = payloadString.substring(payloadString.indexOf(inputKey+"=")+11,payloadString.length());
	}
	
	public String getPayloadString() throws Exception {
		return payloadString;
	}
	
	public String getParameter(String key) {
		String value = httpRequest.getParameter(key);
		// A non-empty request value wins, and a stored empty string is returned as null rather
		// than "".
		if(dataMap.containsKey(key) && ( value == null || value.equals(""))) {
			value = dataMap.get(key).toString();
			if(value.equals("")) {
				return null;
			}
		}
		return value;
	}

	
	public void uploadAttachment(FileItem attachmentItem) throws Exception
	{
		// Defaults to 3 MB in bytes. The AttachmentSize setting replaces it and is read as
		// megabytes, so 5 becomes 5242880.
		long maxSize=3145728L;
		String moduleName=("".equals(entity)) ? apiForm.getEntity() : entity;
		if(moduleName.equals("request")){
			inlineImgFolder="WorkOrder";
		}
		
		// Taking the name of a File drops any directory part sent with the client's file name.
		String fileName = new File(attachmentItem.getName()).getName();
		String targetPath=null;
		technicianId=ServiceDeskUtil.getInstance().getUserId().toString();
		DataObject globaConfigDO=ServiceDeskUtil.getInstance().getGlobalConfigCache();
		Criteria cri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"AttachmentSize",QueryConstants.EQUAL);
		Object globalObj=globaConfigDO.getValue("GlobalConfig", "PARAMVALUE",cri);
		if(globalObj!=null)
		{
			maxSize=Long.parseLong(globalObj.toString());
			maxSize = maxSize*1024*1024;
		}
		long sizeInBytes=attachmentItem.getSize();
		// A file exactly at the limit is rejected.
		if(sizeInBytes < maxSize)
		{
			targetPath="Attachments"+File.separator+moduleName+File.separator+technicianId;
			if(attachmentItem.getFieldName().equals("INLINEIMAGES"))
			{
				if(!ServiceDeskUtil.getInstance().isValidImageType(fileName.substring(fileName.lastIndexOf('.') + 1)))
				{
					failedUploads.add(attachmentItem.getName());
					return;
				}
				// Inline images go under the web root's inline folder, then the folder set above
				// (WorkOrder for request, otherwise empty), then the user id.
				targetPath = httpRequest.getRealPath("/")+"inline"+File.separator+inlineImgFolder+File.separator+technicianId;
				inlineImages+=fileName+",";
			}
			else
			{
				attach += fileName+",";
				attSize += sizeInBytes+",";
				// attPath holds only the module path, without the user id folder used for the
				// write.
				attPath = "Attachments"+File.separator+moduleName;
			}
			File mkdir = new java.io.File(targetPath);
			mkdir.mkdirs();
			File uploadedFile = new File(targetPath+File.separator+fileName);
			attachmentItem.write(uploadedFile);
			apiForm.addFileUpload(uploadedFile);
		
		}
		else
		{
			failedUploads.add(attachmentItem.getName());
		}
	}
	public String getInlineImgAry(String key)
	{
		// Throws if the key was never stored in dataMap.
		return dataMap.get(key).toString();
	}

	public String[] getParameterValues(String key)
	{
		if(!dataMap.containsKey(key))
		{
			return httpRequest.getParameterValues(key);
		}
		// Stored comma-separated values are split into an array, and a stored empty value yields
		// null.
		if(!"".equals(dataMap.get(key)))
		{
			return dataMap.get(key).toString().split(",");
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Holds names as sent by the client, not stripped of directory parts.
	 */
	private List failedUploads = new ArrayList();

	public List getFailedUploads() {
		return failedUploads;
	}
	
	public HashMap getUploadDetailsMap() {
		return dataMap;
	}

}
