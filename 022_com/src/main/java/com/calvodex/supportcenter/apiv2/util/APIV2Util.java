/*
 * Helper singleton for the version 2 API layer that turns request input into an APIV2Form, runs it
 * through a reflectively created module executor, and writes status, error and file responses back
 * over the servlet. The normal flow is authenticateAPIRequest, then loadEntityInputAsJsonArray
 * (which needs the form's module executor already set), and then an executor call;
 * invokeAPIOperation does the same for an in-process JSON input. Instance state is the lazily
 * created bridge and declarations helpers, shared by every caller through getInstance. The
 * remaining methods are lookups that map IDs and names of activity statuses, priorities,
 * departments and users through persistence queries and cached DataObjects.
 */
package com.calvodex.supportcenter.apiv2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.api.APIUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIJSONUtil;
import com.calvodex.supportcenter.activity.util.ActivityUtil;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.framework.APIV2ModuleExecutor;
import com.calvodex.supportcenter.apiv2.framework.APIV2Validations;
import com.calvodex.supportcenter.apiv2.framework.HttpRequestWrapper;
import com.calvodex.supportcenter.apiv2.framework.RequestWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class APIV2Util {

	private static Logger logger = Logger.getLogger(com.calvodex.supportcenter.apiv2.util.APIV2Util.class.getName());
	/**
	 * Single shared instance, created on the first call to getInstance and never replaced
	 * afterwards.
	 */
	private static APIV2Util v2Util = null;
	/**
	 * Created by reflection on the first getSDPBridge call and reused after that; because the
	 * enclosing object is a singleton, every caller gets this same bridge.
	 */
	private APIV2BridgeInterface sdpBridge = null;
	private APIDeclarationsUtil declarationUtil = null;

	/**
	 * The method is synchronized, so two threads calling it at the same time cannot each build a
	 * separate instance.
	 */
	public static synchronized APIV2Util getInstance() {
		if (v2Util == null) {
			v2Util = new APIV2Util();
		}
		return v2Util;
	}

	/**
	 * Builds a fresh form holding the operation name, the entity ID and the single input object
	 * wrapped in a one-element array, then resolves the executor for entity from the form's
	 * executor map. The operation runs only if input validation passes; the form's output JSON is
	 * returned in both cases, so a failed validation gives back whatever the validator stored on
	 * the form.
	 */
	public JSONObject invokeAPIOperation(String operationType, JSONObject inputJson, String entity, Long entityID) throws Exception {
		APIV2Form apiForm = new APIV2Form();
		apiForm.setOperationName(operationType);
		apiForm.setEntityID(entityID);
		JSONArray inputJSONArray = new JSONArray();
		inputJSONArray.put(inputJson);
		apiForm.setEntityInputArray(inputJSONArray);
		APIV2ModuleExecutor moduleExecutor = getV2APIModuleExecutor(entity, apiForm);
		// The executor's constructor receives the form and may already attach itself to it, so the
		// form is assigned only when nothing is set yet, which avoids overwriting that link.
		if (apiForm.getModuleExecutor() == null) {
			apiForm.setModuleExecutor(moduleExecutor);
		}
		if (APIV2Validations.getInstance().invokeAPIInputValidation(apiForm)) {
			moduleExecutor.invokeOperation();
		}
		return apiForm.getOutputJson();
	}

	/**
	 * Returns null when the module has no mapped class or reflection fails; an exception thrown
	 * by the executor's constructor is rethrown. The executor class needs a public constructor
	 * taking APIV2Form.
	 */
	public APIV2ModuleExecutor getV2APIModuleExecutor(String module, APIV2Form apiForm) throws Exception {
		try {
			// The executor map is cast to HashMap, so any other Map implementation returned by the
			// form fails here with a ClassCastException, which none of the catch clauses below
			// handles.
			HashMap map = (HashMap) apiForm.getModuleExecutorsMap();
			String moduleExecutorName = (String) map.get(module);
			if (moduleExecutorName == null) {
				return null;
			}
			Class execClass = Class.forName(moduleExecutorName);
			Class[] constructorArgsType = {APIV2Form.class};
			Constructor classConstructor = execClass.getConstructor(constructorArgsType);
			Object[] constructorArgs = {apiForm};
			// For example, a map entry "requests" mapped to a class name loads that class and
			// calls its (APIV2Form) constructor with this same form.
			return (APIV2ModuleExecutor) classConstructor.newInstance(constructorArgs);
		} catch (ClassNotFoundException ex) {

			logger.log(Level.FINE, "ClassNotFoundException Module executor not found for module   {0}", ex);
		} catch (NoSuchMethodException ex) {

			logger.log(Level.FINE, "NoSuchMethodException Module executor not found for module   {0}", ex);
		} catch (SecurityException ex) {

			logger.log(Level.FINE, "SecurityException Module executor not found for module   {0}", ex);
		} catch (InstantiationException ex) {

			logger.log(Level.FINE, "InstantiationException Module executor not found for module   {0}", ex);
		} catch (IllegalAccessException ex) {

			logger.log(Level.FINE, "IllegalAccessException Module executor not found for module   {0}", ex);
		} catch (IllegalArgumentException ex) {

			logger.log(Level.FINE, "IllegalArgumentException Module executor not found for module   {0}", ex);
		} catch (InvocationTargetException ex) {

			// An exception thrown inside the executor's constructor arrives here wrapped and is
			// rethrown.
			logger.log(Level.SEVERE, "InvocationTargetException when creating module executor for module " + module, ex);
			// An exception from the constructor is unwrapped so that callers see its original
			// type; a cause that is an Error rather than an Exception rethrows the wrapper
			// instead.
			if (ex.getCause() instanceof Exception) {
				throw (Exception) ex.getCause();
			}
			throw ex;
		}
		return null;
	}

	/* Parses the API data and identifies the input data for the entity */
	public void loadEntityInputAsJsonArray(APIV2Form apiForm, String inputString) throws JSONException, ServiceDeskException, Exception {
		// The entity data becomes an array in every case: an array is used as it is, a non-empty
		// object becomes a one-element array, and an empty object or any other value gives an
		// empty array.
		JSONArray returnArray = new JSONArray();
		Object inputData = loadEntityJsonFromInputData(apiForm, inputString);
		if (inputData instanceof JSONArray) {
			returnArray = (JSONArray) inputData;
		} else if (inputData instanceof JSONObject) {
			if (((JSONObject) inputData).length() > 0) {
				returnArray.put((JSONObject) inputData);
			}
		}
		apiForm.setEntityInputArray(returnArray);
		// Order matters: setFilterInputsInForm first appends the top-level fields_required, and
		// setListInfoInForm then replaces that list, with list_info.fields_required taking
		// priority when present.
		setFilterInputsInForm(apiForm);
		setListInfoInForm(apiForm);
	}

	/**
	 * Requires apiForm.getModuleExecutor() to be set, because the singular key comes from it. The
	 * plural entity key is tried first, then the singular one; for entity "requests" with singular
	 * "request", input {"request":{...}} returns the inner object. If neither key is present, an
	 * "add" operation raises an error and any other operation gets an empty object, which also
	 * covers a null or empty inputString.
	 */
	public Object loadEntityJsonFromInputData(APIV2Form apiForm, String inputString) throws ServiceDeskException, Exception {
		JSONObject inputJson = null;
		try {
			if (inputString != null && !"".equals(inputString)) {
				inputJson = new JSONObject(inputString.trim());
				// The full parsed input is stored on the form so that the includes,
				// fields_required and list_info readers below can see it; it is not stored when
				// inputString is null or empty.
				apiForm.setAPIInputData(inputJson);
			}
		} catch (JSONException ex) {
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.errormessage.inputdata.invalid");
		}
		String moduleKey = apiForm.getEntity();
		String moduleSingularKey = apiForm.getModuleExecutor().getSingularModuleName();
		if (inputJson != null && inputJson.has(moduleKey)) {
			return inputJson.get(moduleKey);
		} else if (inputJson != null && inputJson.has(moduleSingularKey)) {
			return inputJson.get(moduleSingularKey);
		} else if ("add".equals(apiForm.getOperationName())) {
			throw MessageUtil.getInstance().constructSDException("scp.apiv2.errormessage.inputdata.entitykeynotfound");
		} else {
			return new JSONObject();
		}
	}

	public void setFilterInputsInForm(APIV2Form apiForm) throws Exception {
		// Reads the whole input stored by loadEntityJsonFromInputData. Entries of includes and
		// fields_required are added as strings, and nested objects are skipped; for example,
		// ["notes", 5, {"x":1}] adds "notes" and "5".
		JSONObject inputData = apiForm.getAPIInputData();
		if (inputData.has("includes") && inputData.get("includes") instanceof JSONArray) {
			JSONArray includesJson = inputData.getJSONArray("includes");
			for (int i = 0; i < includesJson.length(); i++) {
				if (!(includesJson.get(i) instanceof JSONObject)) {
					apiForm.addResponseInclude(includesJson.get(i) + "");
				}
			}
		}
		if (inputData.has("fields_required") && inputData.get("fields_required") instanceof JSONArray) {
			JSONArray fieldRequired = inputData.getJSONArray("fields_required");
			for (int i = 0; i < fieldRequired.length(); i++) {
				if (!(fieldRequired.get(i) instanceof JSONObject)) {
					apiForm.addFieldsRequired(fieldRequired.get(i) + "");
				}
			}
		}
	}

	public void setListInfoInForm(APIV2Form apiForm) throws Exception {
		JSONObject inputData = apiForm.getAPIInputData();
		JSONArray fieldsRequired = null;
		// list_info is kept on the form only when it is a JSON object; its fields_required entry
		// is cast straight to JSONArray, so any other type there throws ClassCastException.
		if (inputData.has("list_info") && inputData.get("list_info") instanceof JSONObject) {
			JSONObject listJson = (JSONObject) inputData.get("list_info");
			apiForm.setListInfoJson(listJson);
			if (listJson.has("fields_required")) {
				fieldsRequired = (JSONArray) listJson.get("fields_required");
			}
		}
		if (fieldsRequired != null) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < fieldsRequired.length(); i++) {
				// Each entry must be a JSON string; a number or object here throws
				// ClassCastException instead of being converted, unlike setFilterInputsInForm.
				String field = (String) fieldsRequired.get(i);
				list.add(field);
			}
			apiForm.setFieldsRequired(list);
		} else {
			if (inputData.has("fields_required") && inputData.get("fields_required") instanceof JSONArray) {
				fieldsRequired = (JSONArray) inputData.get("fields_required");
				ArrayList list = new ArrayList();
				for (int i = 0; i < fieldsRequired.length(); i++) {
					String field = (String) fieldsRequired.get(i);
					list.add(field);
				}
				apiForm.setFieldsRequired(list);
			}
		}
	}

	/**
	 * Normalises a value recursively: nested objects are walked key by key, objects inside arrays
	 * are walked too, and a null value or the string "-" becomes JSONObject.NULL. For example,
	 * {"a":"-","b":{"c":"-"}} becomes {"a":null,"b":{"c":null}}, while a bare "-" element directly
	 * inside an array is left unchanged.
	 */
	public Object validateJsonAttributeValue(Object value) throws Exception {
		if (value instanceof JSONObject) {
			validateJsonObject((JSONObject) value);
		} else if (value instanceof JSONArray) {
			JSONArray valueArr = (JSONArray) value;
			for (int i = 0; i < valueArr.length(); i++) {
				if (valueArr.get(i) instanceof JSONObject) {
					validateJsonObject(valueArr.getJSONObject(i));
				}
			}
			value = valueArr;
		}
		return value != null && !"-".equals(value) ? value : JSONObject.NULL;
	}

	public void validateJsonObject(JSONObject object) throws Exception {
		try {
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Each key is overwritten with its normalised value while the key iterator is
				// still open; only existing keys are replaced, so no new keys appear during the
				// walk.
				object.put(key, validateJsonAttributeValue(object.get(key)));
			}
		} catch (Exception e) {
			// Any failure inside the walk is printed and swallowed, so the object may be left
			// partly normalised and the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * Collects the entries whose dotted name starts with subSectionName and keys them by the last
	 * segment of the name. For example, with subSectionName "address", "address.city" is stored
	 * under "city" and "address.geo.lat" under "lat", while an undotted "city" is skipped. Two
	 * names that end in the same segment overwrite each other.
	 */
	public Map getSubSectionAttributeMap(Map fieldTypeMap, String subSectionName) throws Exception {
		Map returnMap = new HashMap();
		Iterator iter = fieldTypeMap.keySet().iterator();
		while (iter.hasNext()) {
			String attribute = (String) iter.next();
			String attributeTokens[] = attribute.split("\\.");
			if (attributeTokens.length > 1 && attributeTokens[0].equals(subSectionName)) {
				returnMap.put(attributeTokens[attributeTokens.length - 1], fieldTypeMap.get(attribute));
			}
		}
		return returnMap;
	}

	/**
	 * Sets the same attribute on every entity object in the form's input array and replaces any
	 * existing value; an empty array leaves the form unchanged.
	 */
	public void appendInputAttribute(String attrName, Object attrValue, APIV2Form apiForm) throws Exception {
		JSONArray inputArray = apiForm.getEntityInputArray();
		for (int i = 0; i < inputArray.length(); i++) {
			JSONObject inputJson = inputArray.getJSONObject(i);
			inputJson.put(attrName, attrValue);
		}
	}

	/**
	 * Wraps the map as a request and copies across the form's required fields and list_info, plus
	 * the attachment-related parameters from the HTTP wrapper when present. Each of these is set
	 * only if it is non-empty or non-null, so downstream code can test for the attribute's
	 * presence.
	 */
	public RequestWrapper getInputAsRequestWrapper(Map inputMap, APIV2Form apiForm) throws Exception {
		RequestWrapper wrapper = APIV2FormUtil.getInstance().loadMapToRequestWrapper(inputMap);
		if (apiForm.getFieldsRequired().size() > 0) {
			wrapper.setAttribute("fields_required", apiForm.getFieldsRequired());
		}
		if (apiForm.getListInfoJson() != null) {
			wrapper.setAttribute("list_info", apiForm.getListInfoJson());
		}
		HttpRequestWrapper httpWrapper = apiForm.getHttpWrapper();
		if (httpWrapper != null) {
			if (httpWrapper.getParameter("attach") != null) {
				wrapper.setAttribute("attach", httpWrapper.getParameter("attach"));
			}
			if (httpWrapper.getParameter("attSize") != null) {
				wrapper.setAttribute("attSize", httpWrapper.getParameter("attSize"));
			}
			if (httpWrapper.getParameter("attPath") != null) {
				wrapper.setAttribute("attPath", httpWrapper.getParameter("attPath"));
			}
			if (httpWrapper.getParameter("INLINEIMAGES") != null) {
				wrapper.setAttribute("INLINEIMAGES", httpWrapper.getParameter("INLINEIMAGES"));
			}
			if (httpWrapper.getParameter("MOD_IND") != null) {
				wrapper.setAttribute("MOD_IND", httpWrapper.getParameter("MOD_IND"));
			}
		}
		return wrapper;
	}

	public APIV2BridgeInterface getSDPBridge() throws Exception {
		if (sdpBridge == null) {
			// Loads the implementation class by name on first use; a missing class or a failed
			// instantiation propagates to the caller, and the field stays null so the next call
			// tries again.
			sdpBridge = (APIV2BridgeInterface) Class.forName("com.calvodex.supportcenter.apiv2.util.BridgeInterfaceImp").newInstance();
		}
		return sdpBridge;
	}


	public APIDeclarationsUtil getDeclarationsUtil() throws Exception {
		if (declarationUtil == null) {
			// Loaded the same way as the bridge: reflection on first use, with the created object
			// kept in the singleton for every later call.
			declarationUtil = (APIDeclarationsUtil) Class.forName("com.calvodex.supportcenter.apiv2.util.SCAPIDeclarationUtil").newInstance();
		}
		return declarationUtil;
	}

	/* Returns JSONObject with different type of entities and their respective IDs */
	public JSONObject getEntitiesJsonFromInput(JSONArray inputDataArray, Map fieldTypeMap) throws Exception {
		JSONObject entitiesObj = new JSONObject();
		for (int i = 0; i < inputDataArray.length(); i++) {
			JSONObject inputData = inputDataArray.getJSONObject(i);
			Iterator iter = inputData.keys();
			while (iter.hasNext()) {
				String attrName = (String) iter.next();
				if (!fieldTypeMap.containsKey(attrName))
					continue;
				String attrType = (String) fieldTypeMap.get(attrName);
				appendEntityID(attrType, inputData.get(attrName), entitiesObj);
			}
		}
		return entitiesObj;
	}

	private void appendEntityID(String attrType, Object attrValue, JSONObject entitiesObj) throws Exception {
		if (!attrType.startsWith("Entity_"))
			return;
		// IDs are accumulated per entity type across all input objects, so an existing array is
		// extended rather than replaced.
		JSONArray entityIDs = entitiesObj.has(attrType) ? entitiesObj.getJSONArray(attrType) : new JSONArray();
		JSONArray inputIDs = getEntityIDs(attrValue, false);
		for (int i = 0; i < inputIDs.length(); i++) {
			entityIDs.put(inputIDs.get(i));
		}
		entitiesObj.put(attrType, entityIDs);
	}

	/**
	 * Accepts a single object, a single Long, or an array of either; any other value gives an
	 * empty array. An object contributes its "id" converted to Long through its string form, so a
	 * non-numeric id throws NumberFormatException. With longValue true, objects are skipped and
	 * only Long entries are kept: [{"id":"5"}, 7L] gives [5,7] when longValue is false and [7]
	 * when it is true.
	 */
	public JSONArray getEntityIDs(Object attrValue, boolean longValue) throws Exception {
		JSONArray entityIDs = new JSONArray();
		JSONArray attrIDs = new JSONArray();
		if (attrValue instanceof JSONObject) {
			attrIDs.put((JSONObject) attrValue);
		} else if (attrValue instanceof Long) {
			attrIDs.put((Long) attrValue);
		} else if (attrValue instanceof JSONArray) {
			attrIDs = (JSONArray) attrValue;
		}
		for (int i = 0; i < attrIDs.length(); i++) {
			if (!longValue && attrIDs.get(i) instanceof JSONObject) {
				JSONObject attrJson = attrIDs.getJSONObject(i);
				if (attrJson.has("id")) {
					entityIDs.put(new Long(attrJson.get("id") + ""));
				}
			} else if (attrIDs.get(i) instanceof Long) {
				entityIDs.put(attrIDs.getLong(i));
			}
		}
		return entityIDs;
	}

	/**
	 * Reads the default executor properties file on every call, with no caching, and returns null
	 * when the module is absent or the file cannot be read.
	 */
	public String getModuleClassName(String module) {
		Map moduleExecutorsMap = getModuleClassNamesMap(module, null);
		return (String) moduleExecutorsMap.get(module);
	}

	/**
	 * Reads fileName, or APIV2ModuleExecutors.properties when it is null, from the server's
	 * default conf directory under the root directory. Any failure while opening or loading the
	 * file gives an empty map; module is used only in the log message written when closing the
	 * stream fails.
	 */
	public Map getModuleClassNamesMap(String module, String fileName) {
		Map returnMap = new HashMap();
		FileInputStream fipStream = null;
		Properties moduleExecutorProps = null;
		try {
			if (fileName == null) {
				fileName = "APIV2ModuleExecutors.properties";
			}
			fipStream = new FileInputStream(SDDataManager.getInstance().getRootDir() + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + fileName);
			moduleExecutorProps = new Properties();
			moduleExecutorProps.load(fipStream);
		} catch (Exception e) {
			// The finally block still runs after this early return, so a stream that was opened
			// before a load failure is closed.
			return returnMap;
		} finally {
			if (fipStream != null) {
				try {
					fipStream.close();
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception when trying to close file input stream when getting module class name for - " + module, ex);
				}
			}
		}
		for (String name : moduleExecutorProps.stringPropertyNames()) {
			returnMap.put(name, moduleExecutorProps.getProperty(name));
		}
		return returnMap;
	}

	/**
	 * Streams a file from disk as a download. The name defaults to the current time in
	 * milliseconds, is replaced by the request's fileName attribute for the three listed
	 * operations, and an explicit fileName argument overrides both. For example, fileName "report"
	 * with file_type "CSV" sends text/csv named report.csv. An unrecognised file_type sets no
	 * content type and adds no extension.
	 */
	public void sendAttachement(String exportedFile, HttpServletRequest req, HttpServletResponse res, String fileName)
			throws Exception {
		String file_name = System.currentTimeMillis() + "";
		String file_type = req.getParameter("file_type");
		if (req.getParameter("operation") != null
				&& ("sampleXLS".equalsIgnoreCase(req.getParameter("operation"))
				|| "downloadFailedRecords".equalsIgnoreCase(req.getParameter("operation"))
				|| "downloadFailedRecordsWithError".equalsIgnoreCase(req.getParameter("operation")))) {
			file_name = req.getAttribute("fileName").toString();
		}
		if (fileName != null && !"".equals(fileName)) {
			file_name = fileName;
		}
		if ("PDF".equals(file_type)) {
			res.setContentType("application/pdf");
			file_name = file_name + ".pdf";
		} else if ("XLS".equals(file_type)) {
			res.setContentType("application/excel");
			file_name = file_name + ".xls";
		} else if ("CSV".equals(file_type)) {
			res.setContentType("text/csv");
			file_name = file_name + ".csv";
		} else if ("HTML".equals(file_type)) {
			res.setContentType("text/html");
			file_name = file_name + ".html";
		} else if ("MPP".equals(file_type)) {
			res.setContentType("application/mpp");
			file_name = file_name + ".mpp";
		}
		File file = new File(exportedFile);
		long length = file.length();
		// Content length is an int header, so a file larger than Integer.MAX_VALUE bytes is only
		// logged and nothing is written to the response.
		if (length > Integer.MAX_VALUE) {
			logger.log(Level.INFO, "File is too large to process");
		} else {
			res.setHeader("Content-disposition", "attachment; filename=" + file_name);
			res.setHeader("Pragma", "public");
			res.setHeader("Cache-Control", "max-age=0");
			res.setContentLength((int) length);
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new BufferedInputStream(new FileInputStream(file));
				os = new BufferedOutputStream(res.getOutputStream());
				// A 1 MiB copy buffer; each pass writes only the bytes actually read.
				byte[] data = new byte[1048576];
				int numRead;
				while ((numRead = is.read(data)) != -1) {
					os.write(data, 0, numRead);
				}
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
		}
	}

	/**
	 * A user already known to the current context is accepted and recorded on the form without any
	 * key check. Otherwise the API key must validate; on failure the queued authentication
	 * messages are added to the form and the request is aborted with ServiceDeskException.
	 */
	public void authenticateAPIRequest(HttpServletRequest request, HttpServletResponse response, APIV2Form apiForm) throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		if (userId != null) {
			apiForm.setUserId(userId);
			return;
		} else {
			boolean result = validateAuthKey(request, response, apiForm);
			if (!result) {
				loadAuthenticationMessages(apiForm);
				throw new ServiceDeskException("Authentication failed for the API Request.");
			}
		}
	}

	private void loadAuthenticationMessages(APIV2Form apiForm) throws Exception {
		if (apiForm.getAuthenticationResponseKeys().size() > 0) {
			List responseKeys = apiForm.getAuthenticationResponseKeys();
			for (Object responseKey : responseKeys) {
				// Each key becomes an error message entry with status "0", so a client sees one
				// failure entry for each reason recorded by validateAuthKey.
				apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("error", (String) responseKey));
			}
		}
	}

	/**
	 * The response is written directly only for API version 1; other versions report errors
	 * through the form. The method always returns false, so validateAuthKey can return its result
	 * as an authentication failure.
	 */
	public boolean setErrorMessageInResponse(String apiConstant, String errorMsg, String operation, HttpServletResponse response, APIV2Form apiForm, String format) throws Exception {
		if (apiForm.getApiVersion() == 1) {
			sendErrorResponse(apiConstant, errorMsg, operation, response, format);
		}
		return false;
	}

	public void sendErrorResponse(String status, String message, String operationName, HttpServletResponse response, String format) throws Exception {
		sendResponse(status, message, operationName, response, format);
	}

	/**
	 * Any format other than "json", including null, falls back to XML.
	 */
	public void sendResponse(String status, String message, String operationName, HttpServletResponse response, String format) throws Exception {
		if ("json".equals(format)) {
			sendJSONResponse(status, message, operationName, response);
		} else {
			sendXMLResponse(status, message, operationName, response);
		}
	}

	/**
	 * operationName is not used in the JSON output, which carries only the result status and
	 * message inside the operation wrapper.
	 */
	public void sendJSONResponse(String status, String message, String operationName, HttpServletResponse response) throws Exception {
		JSONObject resultElement = SDPAPIJSONUtil.getInstance().getResultElement(status, message);
		JSONObject outputElement = SDPAPIJSONUtil.getInstance().wrapOperationObject(resultElement);
		writeOutputResponse(outputElement.toString(), response, "json", "");
	}

	public void sendXMLResponse(String status, String message, String operationName, HttpServletResponse response) throws Exception {
		logger.log(Level.SEVERE, "Sending response - status - " + status + " - message - " + message + " for operation - " + operationName);
		// For example, status "Failed" and message "x" for operation "add" produce <operation
		// name="add"><result><status>Failed</status><message>x</message></result></operation>.
		String resultElement = getResultElement(status, message);
		String outputElement = wrapOperationElement(resultElement, operationName);
		writeOutputResponse(outputElement, response);
	}

	public void writeOutputResponse(String output, HttpServletResponse response) throws Exception {
		writeOutputResponse(output, response, "xml", "");
	}

	/**
	 * The format chooses the Content-Type, and any format that is neither json nor html is treated
	 * as XML. requestFrom is not read. The writer is closed at the end, so nothing more can be
	 * written to this response afterwards.
	 */
	public void writeOutputResponse(String output, HttpServletResponse response, String format, String requestFrom) throws Exception {
		if ("json".equalsIgnoreCase(format)) {
			response.setHeader("Content-Type", "text/plain;charset=UTF-8");
			// The regex \\' matches a backslash followed by a single quote, so an escaped quote
			// such as it\'s is sent as it's.
			output = output.replaceAll("\\\\'", "'");
		} else if ("html".equalsIgnoreCase(format)) {
			response.setHeader("Content-Type", "text/html;charset=UTF-8");
		} else {
			response.setHeader("Content-Type", "text/xml;charset=UTF-8");
		}
		response.setCharacterEncoding("UTF-8");
		PrintWriter pout = response.getWriter();
		if ("json".equalsIgnoreCase(format)) {
			pout.print(output);
		} else if ("html".equalsIgnoreCase(format)) {
			// HTML output is built by parsing output as XML first; output that is not well-formed
			// XML makes getXMLDoc throw before anything is printed.
			Document xmlOutputDoc = getXMLDoc(output);
			new HTMLRenderer().convertToHTML(xmlOutputDoc, pout);
		} else {
			pout.print(output);
		}
		pout.close();
	}

	/**
	 * Returns null without parsing when the string is null, empty or the word "null" in any case.
	 * Parser setup and parse failures are logged and rethrown unchanged.
	 */
	public Document getXMLDoc(String xmlStr) throws Exception {
		Document xmlDoc = null;
		try {
			if (xmlStr != null && !"".equals(xmlStr) && !"null".equalsIgnoreCase(xmlStr)) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setIgnoringElementContentWhitespace(true);
				factory.setIgnoringComments(true);
				// Do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource inputSrc = new InputSource(new StringReader(xmlStr));
				inputSrc.setEncoding("UTF-8");
				xmlDoc = builder.parse(inputSrc);
			} else {
				logger.log(Level.INFO, "No xml string data to construct xml document");
			}
		} catch (ParserConfigurationException e) {
			logger.log(Level.SEVERE, "ParserConfigurationException when parsing input xml string data to construct xml document", e);
			e.printStackTrace();
			throw e;
		} catch (SAXException e) {
			logger.log(Level.SEVERE, "SAXException when parsing input xml string data to construct xml document", e);
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			logger.log(Level.SEVERE, "IOException when parsing input xml string data to construct xml document", e);
			e.printStackTrace();
			throw e;
		}
		return xmlDoc;
	}

	public String getResultElement(String status, String message) {
		StringBuilder buff = new StringBuilder();
		buff.append("<result>");
		buff.append("<status>").append(status).append("</status>");
		buff.append("<message>").append(message).append("</message>");
		buff.append("</result>");
		return buff.toString();
	}

	public String wrapOperationElement(String element, String operationName) {
		StringBuilder buff = new StringBuilder();
		// Values are inserted as given, with no escaping, so operationName must not contain quotes
		// or markup if the XML is to stay well-formed.
		buff.append("<operation name=\"").append(operationName).append("\">");
		buff.append(element);
		buff.append("</operation>");
		return buff.toString();
	}

	/**
	 * Deletes the attachments in the bin\Attachments\[ModuleName]\[AAAUserID] directory, if there is any
	 * @param apiForm
	 * @throws Exception
	 */
	public void cleanupAPIAttachments(APIV2Form apiForm) throws Exception {
		// Nothing is cleaned when the form has no executor or when the executor's attachment
		// module name is empty.
		if (apiForm.getModuleExecutor() == null) {
			return;
		}
		if ("".equals(apiForm.getModuleExecutor().getAttachmentModuleName())) {
			return; // If module executor does not need attachments
		}
		String moduleName = apiForm.getModuleExecutor().getAttachmentModuleName();
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		String sep = File.separator;
		// The path is relative to the process working directory, one level up into
		// bin/Attachments, and then the module name and the current user ID.
		String path = ".." + sep + "bin" + sep + "Attachments" + sep + moduleName + sep + userID;
		File attachmentDir = new File(path);
		if (attachmentDir.exists() && attachmentDir.isDirectory()) {
			// Only direct entries are deleted, and each delete result is ignored; the directory
			// itself is removed only if it ended up empty.
			for (File file : attachmentDir.listFiles()) {
				file.delete();
			}
			attachmentDir.delete(); // finally delete the dir itself
		}
	}

	/**
	 * Always answers in JSON. The key is read from the "apikey" header first and then from the
	 * request parameter. It returns true only when the key resolves to a user. Every failure path
	 * records a reason key on the form and returns false through setErrorMessageInResponse, which
	 * also writes the error for version 1 clients. A missing operation name fails before the key
	 * is even read.
	 */
	private boolean validateAuthKey(HttpServletRequest req, HttpServletResponse response, APIV2Form apiForm) throws Exception {
		String format = "json";
		String operationName = apiForm.getOperationName();
		if (operationName != null && !"".equals(operationName) && !"null".equalsIgnoreCase(operationName)) {
			ArrayList parameterList = Collections.list(req.getParameterNames());
			logger.log(Level.INFO, "List of parameters received in API Request   {0}", parameterList);
			String apikey = req.getHeader("apikey") != null ? req.getHeader("apikey") : req.getParameter("apikey");
			if (apikey == null) {
				apiForm.setAuthenticationResponseKey("The parameter [apikey] is not available in the request");
				return setErrorMessageInResponse("Failed", "The parameter [apikey] is not available in the request", "", response, apiForm, format);
			} else {
				try {
					Long userId = APIUtil.validateAPIKey(apikey);
					if (userId != null) {
						return true;
					} else {
						apiForm.setAuthenticationResponseKey("scp.apiv2.authentication.techkey.invalid");
						return setErrorMessageInResponse("Failed", "API key in the request is invalid. Unable to authenticate.", "", response, apiForm, format);
					}
				} catch (APIV2Exception ex) {
					apiForm.setAuthenticationResponseKey("scp.apiv2.authentication.techkey.error");
					return setErrorMessageInResponse("Failed", ex.toString(), "", response, apiForm, format);
				} catch (Exception ex) {
					apiForm.setAuthenticationResponseKey("scp.apiv2.authentication.techkey.error");
					return setErrorMessageInResponse("Failed", ex.toString(), "", response, apiForm, format);
				}
			}
		} else {
			return setErrorMessageInResponse("Failed", "No operation name specified in request. Invalid request.", "", response, apiForm, format);
		}
	}

	/**
	 * Returns null for a null ID or an ID with no row; otherwise
	 * {"id":statusId,"name":statusName}.
	 */
	public JSONObject getActivityStatusAsJson(Long statusId) throws Exception {
		JSONObject statusObj = null;
		if (statusId != null) {
			Criteria crit = new Criteria(Column.getColumn("ActivityStatus", "STATUSID"), statusId, QueryConstants.EQUAL);
			DataObject actStatusDObj = ActivityUtil.getInstance().getActivityStatusDataObject(crit);
			if (actStatusDObj.containsTable("ActivityStatus")) {
				String statusName = (String) actStatusDObj.getValue("ActivityStatus", "STATUSNAME", crit);
				statusObj = new JSONObject();
				statusObj.put("id", statusId);
				statusObj.put("name", statusName);
			}
		}
		return statusObj;
	}

	public JSONObject getActivityPriorityAsJson(Long priorityId) throws Exception {
		JSONObject priorityObj = null;
		if (priorityId != null) {
			Criteria crit = new Criteria(Column.getColumn("ActivityPriority", "PRIORITYID"), priorityId, QueryConstants.EQUAL);
			DataObject actPriorityDObj = ActivityUtil.getInstance().getActivityPriorityDataObject(crit);
			if (actPriorityDObj.containsTable("ActivityPriority")) {
				String priority = (String) actPriorityDObj.getValue("ActivityPriority", "PRIORITYNAME", crit);
				priorityObj = new JSONObject();
				priorityObj.put("id", priorityId);
				priorityObj.put("name", priority);
			}
		}
		return priorityObj;
	}

	/**
	 * Reverse lookup by exact status name through the same activity helper; the result is cast
	 * straight to Long.
	 */
	public Long getActivityStatusId(String status) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("ActivityStatus", "STATUSNAME"), status,QueryConstants.EQUAL);
		DataObject actStatusDObj = ActivityUtil.getInstance().getActivityStatusDataObject(crit);
		return (Long) actStatusDObj.getValue("ActivityStatus", "STATUSID", crit);
	}

	public Long getActivityPriorityId(String priority) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("ActivityPriority", "PRIORITYNAME"), priority,QueryConstants.EQUAL);
		DataObject actPriorityDObj = ActivityUtil.getInstance().getActivityPriorityDataObject(crit);
		return (Long) actPriorityDObj.getValue("ActivityPriority", "PRIORITYID", crit);
	}

	/**
	 * business_unit_id takes precedence over business_unit. A numeric ID is accepted only if it
	 * appears in getDepartmentList, and an unknown ID gives null; a non-numeric ID raises a
	 * message-based exception. A name is looked up in the cached Department rows.
	 */
	public Long getDepartmentId(HttpServletRequest request) throws Exception
	{
		Long deptId=null;
		String dept_id = request.getParameter("business_unit_id");

		if(dept_id!=null)
		{
			List deptList=  APIV2Util.getInstance().getDepartmentList(request);
			Integer departmentId =null;
			try{
				departmentId=new Integer(dept_id);
			}catch(NumberFormatException e){
				logger.log(Level.INFO, "Number Format Exception while getting business unit  {0}", e);
				throw MessageUtil.getInstance().constructSDException("sdp.reports.errmsg.numberformatexception");
			}
			for(Object deptListVal : deptList){
				Long depId=(Long)deptListVal;
				// The parsed Integer is widened to Long before comparing, because the list holds
				// Long IDs and Long.equals never matches an Integer.
				if(depId.equals(new Long(departmentId))) {
					deptId=depId;
					break;
				}

			}
		}
		else
		{	
			String dept_name = request.getParameter("business_unit");
			dept_name = APIUtil.getUTFString(dept_name);
			if(dept_name!=null) {
				DataObject dobj = ServiceDeskUtil.getInstance().getDepartmentsCache();
				Criteria crit = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"), dept_name, QueryConstants.EQUAL, false);
				// Deleted departments are excluded unless the name is scpconfigdept (compared in
				// lower case) and the path is one of the admin modules; for example,
				// "SCPConfigDept" on path "/status" may also match a deleted row.
				if(!"scpconfigdept".equals(dept_name.toLowerCase()) || !isAdminModule(request)){
					crit = crit.and(new Criteria(Column.getColumn("Department", "ISDELETED"),false,QueryConstants.EQUAL));
				}
				Row row=dobj.getRow("Department",crit);
				if(row!=null){
					deptId=(Long)row.get("DEPARTMENTID");
				}
			}
		}
		return deptId;
	}

	/**
	 * Copies the keys of the user's department table into an array; the order follows Hashtable
	 * enumeration and is not specified.
	 */
	public Long[] getAssociatedDepartmentForUser(Long userId) throws Exception{
		Hashtable deptId = ServiceDeskUtil.getInstance().getAssociatedDepartmentForUser(userId);
		Long[] deptIds=new Long[deptId.size()];
		Enumeration e=deptId.keys();
		int i=0;
		while(e.hasMoreElements()){
			Long departmentId=(Long)e.nextElement();
			deptIds[i]=departmentId;
			i++;
		}
		return deptIds;
	}

	/**
	 * Fetches every support rep whose status is ACTIVE or UNAPPROVE, joined across the user
	 * tables, and then picks in memory the USER_ID of a row whose FIRST_NAME equals userName. A
	 * null or empty name returns null without any query.
	 */
	public Long getSupportRepId(String userName) throws Exception{
		Long userId = null;
		if(userName!= null && !userName.equals("")){
			Criteria crit = new Criteria (Column.getColumn("DepartmentUser","USERTYPE"),"SupportRep",QueryConstants.EQUAL);
			Criteria crit1 = new Criteria (Column.getColumn("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
			crit1 = crit1.or(new Criteria(Column.getColumn("SDUser","STATUS"),"UNAPPROVE",QueryConstants.EQUAL));
			crit=crit.and(crit1);
			SelectQuery sq = new SelectQueryImpl (new Table ("AaaUser"));
			Join join= new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN);
			sq.addJoin(join);
			// A left join is used for DepartmentUser, but the USERTYPE condition in the criteria
			// still applies to its columns.
			join= new Join("SDUser","DepartmentUser",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
			sq.addJoin(join);
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));		
			DataObject dObj = DataAccess.get(sq); 
			crit = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),userName,QueryConstants.EQUAL, false);
			userId = (Long) dObj.getValue("AaaUser","USER_ID",crit);
		}
		return userId;	
	}

	/**
	 * Returns null for a null ID or an unknown user; otherwise {"id":userId,"name":firstName}.
	 */
	public JSONObject getUserInfoAsJson(Long userId) throws Exception{
		JSONObject obj = null;
		if(userId != null){
			Criteria crit = new Criteria(Column.getColumn("AaaUser","USER_ID"),userId,QueryConstants.EQUAL);
			DataObject dObj = DataAccess.get("AaaUser",crit);
			if(dObj.containsTable("AaaUser")){
				String name = (String) dObj.getValue("AaaUser","FIRST_NAME",crit);
				obj = new JSONObject();
				obj.put("id", userId);
				obj.put("name", name);
			}
		}
		return obj;
	}

	/**
	 * Lists the IDs of cached departments that are not deleted. For admin module paths, the ID 2
	 * is appended as well, so getDepartmentId then accepts it.
	 */
	public ArrayList getDepartmentList(HttpServletRequest request) throws Exception{
		ArrayList dept=new ArrayList();
		DataObject doWO= ServiceDeskUtil.getInstance().getDepartmentsCache();
		Criteria crit = new Criteria(Column.getColumn("Department", "ISDELETED"), false, QueryConstants.EQUAL);
		if ((doWO != null) && !doWO.isEmpty()) {
			Iterator it=doWO.getRows("Department",crit);
			while(it.hasNext()) {
				Row woRow=(Row)it.next();
				Long deptID=(Long)woRow.get("DEPARTMENTID");
				dept.add(deptID);
			}	
		}
		if(request != null && isAdminModule(request)){
			dept.add(2L);
		}
		return dept;
	}

	private boolean isAdminModule(HttpServletRequest request) {
		boolean result = false;
		String adminmodules = "/status,/level,/mode,/priority";
		// The test is a substring match against the comma-joined list, so a path info such as
		// "/priority" matches.
		if(request.getPathInfo() != null && adminmodules.contains(request.getPathInfo())){
			result = true;
		}
		return result;
	}
	/**
	 * Joins the given table to Department on the given column, applies crit, and returns the
	 * Department row read from the result, carrying its ID, ISDELETED flag and name.
	 */
	public Row isBusinessUnitArchived(String table,String column,Criteria crit)throws Exception{
		SelectQuery sq = new SelectQueryImpl (new Table (table));
		Join join= new Join(table,"Department",new String[]{column},new String[]{"DEPARTMENTID"},Join.INNER_JOIN);
		sq.addJoin(join);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("Department","DEPARTMENTID"));
		sq.addSelectColumn(Column.getColumn("Department","ISDELETED"));
		sq.addSelectColumn(Column.getColumn("Department","DEPARTMENTNAME"));
		DataObject dobj = DataAccess.get(sq);
		return dobj.getRow("Department");
	}
}
