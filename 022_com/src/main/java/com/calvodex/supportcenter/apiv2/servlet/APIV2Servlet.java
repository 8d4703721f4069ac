package com.calvodex.supportcenter.apiv2.servlet;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.framework.APIV2ModuleExecutor;
import com.calvodex.supportcenter.apiv2.framework.APIV2ResponseConstructor;
import com.calvodex.supportcenter.apiv2.framework.APIV2Validations;
import com.calvodex.supportcenter.apiv2.framework.HttpRequestWrapper;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;
import com.calvodex.supportcenter.apiv2.util.MessageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIV2Servlet extends HttpServlet {
	/*
	 * Servlet for API version 2
	 * */
	
	private static Logger logger = Logger.getLogger(APIV2Servlet.class.getName());
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try{
			doOperation(request,response,"GET");
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while writing api response",e);
			
		}
		

	}
	
	public void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			doOperation(request,response,"update");
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while writing api response",e);
			
		}

	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			doOperation(request,response,"add");
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while writing api response",e);
			
		}

	}
	
	public void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			doOperation(request,response,"delete");
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while writing api response",e);
			
		}

	}
	
	

	/*
	 * Processing Steps . 
	 * Check whether the api module is usable. 
	 * 
	 * load all the URL inputs from request. Convert the URL tokens into variables. 
	 * 
	 * Authenticate the request. 
	 * 
	 * Load the Input data from request into input data array. 
	 * 
	 * Invoke module executor based on the tokens loaded. 
	 * 
	 * Construct output With respect to the operation done. 
	 * */
	
	private void doOperation(HttpServletRequest request, HttpServletResponse response,String operation) throws Exception{
		APIV2Form apiForm = new APIV2Form(operation);
		
		try{
			apiEnableCheck(request);

			loadURLInputsToForm(request,apiForm);
			
			invokeUserAuthentication(request,response,apiForm);

			loadInputDataFromRequest(request,response,apiForm);
			
			invokeModuleExecutor(request,response,apiForm);

		}catch(Exception apiException){
			logger.log(Level.INFO,"Exception while processing api request. Message --->   {0}",apiException.getMessage());
			MessageUtil.getInstance().handleAPIV2Exception(apiForm,apiException);
		}

		writeOutputInResponse(request,response,apiForm);
		
	}

	
	/*
	 * Authenticates the request unless the entity needs no login. 
	 * */
	private void invokeUserAuthentication(HttpServletRequest request,
			HttpServletResponse response, APIV2Form apiForm) throws Exception {
		if(!apiForm.isNonLoginEntity()){
			APIV2Util.getInstance().authenticateAPIRequest(request, response, apiForm);
		}
	}

	/*
	 * Loads the ids parameter and the URL tokens. 
	 * A GET without entity id and ids becomes GET_ALL. 
	 * */
	private void loadURLInputsToForm(HttpServletRequest request,APIV2Form apiForm) throws Exception{
		apiForm.setEntityIDs(request.getParameter("ids"));

		loadURLTokensToForm(request, apiForm);
		
		if(	"GET".equals(apiForm.getOperationName()) && apiForm.getEntityID() == null && apiForm.getEntityIDs().isEmpty()){
			apiForm.setOperationName("GET_ALL");
		}
	}
	
	

	
	/*
	 * Loads auth key, department and the URL tokens, read from the end of the URL. 
	 * */
	private void loadURLTokensToForm(HttpServletRequest request,APIV2Form apiForm) throws Exception{
		List urlTokenList = getURLTokensAsList(request,apiForm);
		loadAuthNDepartment(request,apiForm);
		int urlLength = urlTokenList.size();
		if(urlLength == 0){
			throwInvalidURLException();
		}
		loadEntityOperationTokensToForm(urlTokenList,urlLength,apiForm);
		loadParentTokensToForm(apiForm, urlTokenList);
	}

	/*
	 * Auth Key - from the apikey parameter.
	 * Department Id
	 * */
	private void loadAuthNDepartment(HttpServletRequest request,APIV2Form apiForm) throws Exception{
		String auth_key =  request.getParameter("apikey");
		apiForm.setAuth_key(auth_key);
		
		Long deptId = APIV2Util.getInstance().getDepartmentId(request);
		apiForm.setDeptId(deptId);
	}
	
	/*
	 * Splits the URL Tokens to list and keeps at most the last five. 
	 * */
	private List getURLTokensAsList(HttpServletRequest request,APIV2Form apiForm) throws Exception{
		List urlTokenList = new LinkedList();
		StringTokenizer token = new StringTokenizer(request.getPathInfo(),"/");
		if(token.hasMoreTokens()){
			while(token.hasMoreTokens()){			
				urlTokenList.add(token.nextToken());
			}
		}
		return urlTokenList.subList(urlTokenList.size()-5<0?0:urlTokenList.size()-5, urlTokenList.size());
	}
	
	/*
	 * Sets module executor and other tokens to form, reading from the last token backwards. 
	 * The last token is either the entity, a numeric entity id or an operation name. 
	 * */
	private void loadEntityOperationTokensToForm(List urlTokenList,int urlLength,APIV2Form apiForm) throws Exception{
		String token = (String)urlTokenList.get(--urlLength);
		if(hasModuleExecutor(apiForm,token)){
			apiForm.setEntity(token);
		}else if(StringUtil.isNumeric(token)){
			apiForm.setEntityID(Long.parseLong(token));
			if(urlLength < 1){throwInvalidURLException();}
			urlLength--;
			if(hasModuleExecutor(apiForm,(String)urlTokenList.get(urlLength))){
				apiForm.setEntity((String)urlTokenList.get(urlLength));
			}	
		}else{
			apiForm.setSophisticatedOperation(token);
			if((apiForm.getEntityIDs().isEmpty() && urlLength < 2) || urlLength < 1){throwInvalidURLException();}
			if(apiForm.getEntityIDs().isEmpty()){
				urlLength--;
				if(StringUtil.isNumeric((String)urlTokenList.get(urlLength))){
					apiForm.setEntityID(Long.parseLong((String)urlTokenList.get(urlLength)));
				}else{
					throwInvalidURLException();
				}
			}
			urlLength--;
			if(hasModuleExecutor(apiForm,(String)urlTokenList.get(urlLength))){
				apiForm.setEntity((String)urlTokenList.get(urlLength));
			}	
		}
		if(apiForm.getModuleExecutor()==null){
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.module.notsupported");
		}
		if(!check_If_EntityIdRequired(apiForm)){
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.validation.id.required");
		}
	}

	/*	
	 * When the submit action requires ids and none are given, the request is 
	 * accepted only if an entity is set and the submit action also takes a single id.
	 * */
		private boolean check_If_EntityIdRequired(APIV2Form apiForm) throws Exception {
			String submitAction=apiForm.getModuleExecutor().getSubmitAction();
			ArrayList idRequiredSubmitActions= new ArrayList(Arrays.asList(apiForm.getModuleExecutor().getIDRequiredSubmitAction()));
			ArrayList idsRequiredSubmitActions= new ArrayList(Arrays.asList(apiForm.getModuleExecutor().getIDsRequiredSubmitAction()));
			boolean idRequired = idRequiredSubmitActions.contains(submitAction);
			boolean idsRequired = idsRequiredSubmitActions.contains(submitAction);
			if(apiForm.getEntityIDs().isEmpty() && idsRequired){
			    return (apiForm.getEntity() != null && idRequired );
			}
			return true;
		}

	/*
	 * Loads parent entity tokens. After removing the consumed tokens, the last 
	 * remaining token must be numeric and is set as parent entity id; the token before it is set as parent entity. 
	 * */
	private void loadParentTokensToForm(APIV2Form apiForm,List urlTokenList) throws Exception{
		urlTokenList.remove(apiForm.getEntity());
		urlTokenList.remove(apiForm.getEntityID()+"");//handles entity with id.
		urlTokenList.remove(apiForm.getSophisticatedOperation());
		int urlLength = urlTokenList.size();
		if(urlLength>0){
			if(urlLength<2){throwInvalidURLException();}
			String token = (String)urlTokenList.get(urlLength-1);
			if(StringUtil.isNumeric(token)){
				apiForm.setParentEntityID(Long.parseLong(token));
			}else{
				throwInvalidURLException();
			}
			apiForm.setParentEntity((String)urlTokenList.get(urlLength-2));	
		}
	}
	
	private boolean hasModuleExecutor(APIV2Form apiForm,String token) throws Exception{
		APIV2ModuleExecutor v2Executor = APIV2Util.getInstance().getV2APIModuleExecutor(token,apiForm);
		if(v2Executor!=null){
			apiForm.setModuleExecutor(v2Executor);
			return true;
		}
		return false;
	}
	
	
	private void throwInvalidURLException() throws Exception{
		throw MessageUtil.getInstance().constructSDException("scp.common.message.invalidurl");
	}
	

	/*
	 * Rejects clients whose App_Version header is below 4000.
	 * */
	private void checkMCVersionCompatibility(HttpServletRequest request, HttpServletResponse response, APIV2Form apiForm) throws Exception {
		apiForm.setClientVersion(request.getHeader("App_Version"));
		Long clientVersion = apiForm.getClientVersion();
		if(clientVersion == null) {return;}
		if(clientVersion < 4000l) {
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.version.notcompatible");
		}
	}
	
	/*
	 * Loads the input data as JSON array and adds the URL entity details to it. 
	 * */
	private void loadInputDataFromRequest(HttpServletRequest request,HttpServletResponse response,APIV2Form apiForm) throws Exception{
		String inputString = loadInputFromRequest(request,apiForm);
		
		APIV2Util.getInstance().loadEntityInputAsJsonArray(apiForm,inputString);
		
		populateEntityDetailsInInput(apiForm);

	}
	
	/*
	 * This will give precedence to the posted payload. if the payload is not available 
	 * then it will load the input data parameter. 
	 * */
	private String loadInputFromRequest(HttpServletRequest request,APIV2Form apiForm) throws Exception{
		apiForm.setHttpWrapper(new HttpRequestWrapper( request,apiForm));
		String attachmentModuleName=apiForm.getModuleExecutor().getAttachmentModuleName();
		apiForm.getHttpWrapper().initFileUpload(attachmentModuleName);
		String inputString = null;
		String payloadString = apiForm.getHttpWrapper().getPayloadString();
		String requestFrom = request.getHeader("requestFrom");
		String inputDataKey = ("scpnativeapp".equals(requestFrom)) ? "data" : "INPUT_DATA";
		if(payloadString!=null && !"".equals(payloadString))
		{
			inputString = payloadString;
		}
		else
		{
		    inputString = apiForm.getHttpWrapper().getParameter(inputDataKey);
		    if(inputString==null){
		    	inputString = apiForm.getHttpWrapper().getParameter(inputDataKey.toLowerCase());
		    }
		}
		return inputString;
	}

	/*
	 * Adding Parent Entity and Operation Entity ID in input JSON. 
	 * */
	private void populateEntityDetailsInInput(APIV2Form apiForm) throws Exception{
		Map typesMap = apiForm.getModuleExecutor().getFieldTypeMap();
		JSONArray inputArray = apiForm.getEntityInputArray();
		logger.log(Level.FINE,"Url entity details. entity ---> "+ apiForm.getEntity() + ". entity_id ---> "+ apiForm.getEntityID());
		logger.log(Level.FINE,"Url parent entity details. associated_entity ---> "+ apiForm.getParentEntity()+ ". associated_entity_id ---> "+ apiForm.getParentEntityID());
		if(inputArray.length() > 1 && apiForm.getEntityID()!=null){
			//To process bulk operation, the URL shouldn't have the entity ID
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.errormessage.inputdata.url.conflict");
		}
		if(inputArray.length() == 0){
			JSONObject jsonObject = new JSONObject();
			apiForm.getEntityInputArray().put(jsonObject);
			inputArray = apiForm.getEntityInputArray();
		}
		if(apiForm.getParentEntity()!=null && typesMap.containsKey(apiForm.getParentEntity()))
		{
			JSONObject attributeJsonObject = new JSONObject();
			attributeJsonObject.put("id",apiForm.getParentEntityID());
			APIV2Util.getInstance().appendInputAttribute(apiForm.getParentEntity(),attributeJsonObject,apiForm);
		}	
		Map inputMap = apiForm.getEntityInputMap(0);
		if(typesMap.containsKey("id") && apiForm.getEntityID()!=null && inputMap.get("id") == null)
		{
			APIV2Util.getInstance().appendInputAttribute("id",apiForm.getEntityID(),apiForm);
		}	

	}
	
	/* 
	 * Invoke Validation for Api Operation, then the operation itself. 
	 * */
	private void invokeModuleExecutor(HttpServletRequest request,HttpServletResponse response,APIV2Form apiForm) throws Exception{
		
		APIV2ModuleExecutor moduleExecutor = apiForm.getModuleExecutor();
		
		if(APIV2Validations.getInstance().invokeAPIInputValidation(apiForm)){
			
			moduleExecutor.invokeOperation();
			
		}
		
	}
	
	/*
	 * Sends the file for file responses, otherwise constructs and writes the JSON output. 
	 * */
	private void writeOutputInResponse(HttpServletRequest request,HttpServletResponse response,APIV2Form apiForm) throws Exception{
		try {
			
			if(apiForm.getIsMultipartResponse()){
				JSONObject detailsJson = (JSONObject)apiForm.getOutputJson().get(apiForm.getEntity());
				if(detailsJson.has("filePath")){
					String filePath = (String)detailsJson.get("filePath");
					APIV2Util apiUtil=new APIV2Util();
					apiUtil.sendAttachement(filePath, request, response, (String)detailsJson.get("fileName"));
					return;
				}
			}
			
			APIV2ResponseConstructor.getInstance().invokeResponseConstruction(apiForm);
			
			writeOutput(apiForm.getOutputJson().toString(),response);
			APIV2Util.getInstance().cleanupAPIAttachments(apiForm);
		} catch (Exception e) {
			writeOutput("Error occured while constructing response",response);
			e.printStackTrace();
		}
			
	}
	
	private void writeOutput(String output,HttpServletResponse response) throws Exception{
		response.setHeader("Content-Type", "application/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pout = response.getWriter();
		pout.print(output);
	}
	
	private void apiEnableCheck(HttpServletRequest request) throws Exception{
		boolean isAPIEnabled;
		Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		if(userId!=null){
			isAPIEnabled=true;
		}else{
			isAPIEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
		}
		if(!isAPIEnabled){
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.authentication.license.nomodule");
		}
	}

}
