package com.calvodex.sdpod.v3api.servlet;

import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FileResponse;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.Message;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDHttpRequestWrapper;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIAuthenticationUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIResponseConstructor;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIValidations;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The v3 API over HTTP (/api/v3/*): the path names the entity, the record and the parents it is
 * under (/requests/5/notes/7) or an operation on a record (/requests/5/close); GET reads a record
 * or a list, POST adds, PUT updates and DELETE deletes. The input is the input_data parameter
 * (JSON). The caller is the logged-in user or the technician of the key given in the
 * TECHNICIAN_KEY or AUTHTOKEN header or parameter. The entity's handler serves the call; its
 * response JSON is written back.
 */
public class V3APIServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(V3APIServlet.class.getName());

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		serve(request, response, EntityOperation.GET);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		serve(request, response, EntityOperation.ADD);
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		serve(request, response, EntityOperation.UPDATE);
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		serve(request, response, EntityOperation.DELETE);
	}

	/** What the path names: the entity, its record, the parents it is under and an operation. */
	static class Target {
		Entity entity;
		Long id;
		NavigationInfo nav;
		String operation;
		String param;
	}

	/**
	 * Reads a v3 path (after /api/v3): the entity by its plural or singular name, then pairs of a
	 * record id and the field (or entity) of a record under it; a name after a record (or after
	 * the entity) is an operation, what follows it the operation's parameter.
	 */
	static Target parse(String path) throws SDPAPIException {
		List<String> segments = new ArrayList<String>();
		for (String s : (path == null ? "" : path).split("/")) {
			if (!s.isEmpty()) {
				segments.add(s);
			}
		}
		Target target = new Target();
		target.entity = segments.isEmpty() ? null : Entity.getByName(segments.get(0));
		if (target.entity == null) {
			throw new SDPAPIException("sdp.api.validation.url.invalid", 4007);
		}
		int i = 1;
		while (i < segments.size()) {
			String seg = segments.get(i);
			if (target.id == null && isId(seg)) {
				target.id = Long.valueOf(seg);
				i++;
				continue;
			}
			Field field = target.entity.getFieldByName(seg);
			Entity child = field != null ? field.getRefEntity() : (target.id == null ? null : Entity.getByName(seg));
			if (target.id != null && child != null) {
				target.nav = new NavigationInfo(target.entity, target.id, field, target.nav);
				target.entity = child;
				target.id = null;
				i++;
				continue;
			}
			target.operation = seg;
			if (i + 1 < segments.size()) {
				target.param = String.join("/", segments.subList(i + 1, segments.size()));
			}
			break;
		}
		return target;
	}

	private static boolean isId(String segment) {
		if (segment.length() > 19) {
			return false;
		}
		for (int i = 0; i < segment.length(); i++) {
			if (!Character.isDigit(segment.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void serve(HttpServletRequest request, HttpServletResponse response, EntityOperation operation) throws IOException {
		APIRequest apiRequest = null;
		File uploads = null;
		try {
			SDPAPIAuthenticationUtil.authenticateAPICall(request);
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			if (userId == null) {
				throw new SDPAPIException("sdp.api.authentication.techkey.invalid", HttpServletResponse.SC_UNAUTHORIZED);
			}
			// with one helpdesk the call works in it (the handlers keep its settings, e.g. a site's);
			// with several, the call is the organization's, in none
			if (!MDHSettings.getInstance().isMDHSetup()) {
				MDHThreadLocal.setHelpdeskId(MDHSettings.getInstance().getDefaultHelpdeskId());
			}
			// the caller is the thread's user (an organization administrator's settings …)
			MDHThreadLocal.setUserId(userId);
			if (isModuleExecutorPath(request.getPathInfo())) {
				serveModuleExecutor(request, response, operation, userId);
				return;
			}
			Target target = parse(request.getPathInfo());
			// an add of an entity that keeps files (an attachment) may upload one, with input_data beside it
			List<File> files = new ArrayList<File>();
			Map<String, String> fields = new HashMap<String, String>();
			uploads = ServletFileUpload.isMultipartContent(request) ? readUploads(request, files, fields) : null;
			JSONObject input = uploads != null ? parseInputData(fields.get("input_data")) : readInputData(request);
			InputData inputData;
			// a GET of no record (a list, or metainfo …) takes input_data as it is
			if (operation == EntityOperation.GET && target.id == null) {
				inputData = new InputData(target.entity, input);
			} else {
				inputData = new InputData(input, target.entity, target.id);
			}
			apiRequest = APIRequest.getInstance(inputData, target.nav, true, operation, false, target.operation);
			apiRequest.convenienceOperationParam = target.param;
			apiRequest.userId = userId;
			apiRequest.clientIP = SDPAPIUtil.getClientIP(request);
			apiRequest.userAgent = request.getHeader("User-Agent");
			apiRequest.uploadedFile = files.isEmpty() ? null : files.get(0);
			APIContext.setLoggedInUserId(userId);
			try {
				EntityLocator.getEntityHandler(target.entity).handleAPICall(apiRequest);
			} finally {
				deleteUploads(uploads);
			}
			if (apiRequest.result != null && apiRequest.result.fileResponse instanceof FileResponse) {
				sendFile(request, response, (FileResponse) apiRequest.result.fileResponse);
				return;
			}
			writeResponse(response, apiRequest.er.getResultJSON(operation), statusOf(apiRequest, operation));
		} catch (Exception e) {
			EntityMessages messages = new EntityMessages();
			messages.addFailure(e);
			JSONObject body = new JSONObject().put("response_status", messages.getMessagesJSON(null, false));
			int status = e instanceof SDPAPIException ? httpStatus(((SDPAPIException) e).getErrorCode()) : HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			if (status == HttpServletResponse.SC_INTERNAL_SERVER_ERROR) {
				LOGGER.log(Level.WARNING, "v3 API call on " + request.getRequestURI() + " failed", e);
			}
			writeResponse(response, body, status);
		} finally {
			deleteUploads(uploads);
			APIContext.setLoggedInUserId(null);
			MDHThreadLocal.removeHelpdesk();
			MDHThreadLocal.removeUser();
		}
	}

	/**
	 * Whether a module of the path (the first, or one under a record) is no entity of entities.json
	 * but one a module executor of the SDP API serves (conf/api/SDPAPIV3ModuleExecutors.properties:
	 * module_operation=class), e.g. /api/v3/profile_pic/5, the picture of user 5 the pages show, or
	 * /api/v3/requests/5/history, the history of request 5.
	 */
	static boolean isModuleExecutorPath(String path) throws Exception {
		for (String module : (path == null ? "" : path).split("/")) {
			if (!module.isEmpty() && !isId(module) && Entity.getByName(module) == null && hasModuleExecutor(module)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasModuleExecutor(String module) throws Exception {
		for (Object key : SDPAPIV2Util.getInstance().getV3ModuleExecutorsMap().keySet()) {
			if (((String) key).startsWith(module + "_")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Serves the call by the module's executor (SDPAPIV2Util): the path names the modules with
	 * their records and, last, an operation on the record (/custom_schedules/3,
	 * /requests/5/worklogs/7); the last module is the entity, the ones before it its parent and
	 * grandparent. A GET without a record or ids is GET_ALL. A file the executor answers with
	 * (a picture) is sent as it is, else the response JSON.
	 */
	private void serveModuleExecutor(HttpServletRequest request, HttpServletResponse response, EntityOperation operation, Long userId) throws Exception {
		SDPAPIV2Util v2Util = SDPAPIV2Util.getInstance();
		LinkedList<HashMap<String, Object>> navigationInfo = new LinkedList<HashMap<String, Object>>();
		for (String segment : request.getPathInfo().split("/")) {
			HashMap<String, Object> last = navigationInfo.peekLast();
			if (segment.isEmpty()) {
				continue;
			} else if (last != null && last.get("id") == null && isId(segment)) {
				last.put("id", Long.valueOf(segment));
			} else if (last == null || last.get("id") != null && last.get("operation") == null && (hasModuleExecutor(segment) || Entity.getByName(segment) != null)) {
				HashMap<String, Object> nav = new HashMap<String, Object>();
				nav.put("entity", segment);
				navigationInfo.add(nav);
			} else {
				last.put("operation", segment);
			}
		}
		HashMap<String, Object> target = navigationInfo.getLast();
		target.put("ids", request.getParameter("ids"));
		SDPAPIForm apiForm = new SDPAPIForm();
		apiForm.setTechnicianID(userId);
		Map<String, String> fields = new HashMap<String, String>();
		File uploads = ServletFileUpload.isMultipartContent(request) ? readUploads(request, apiForm.getFileUploads(), fields) : null;
		apiForm.setHttpWrapper(new SDHttpRequestWrapper(request, fields));
		String operationName = operation == EntityOperation.ADD ? "add" : operation == EntityOperation.UPDATE ? "update" : operation == EntityOperation.DELETE ? "delete" : "GET";
		if ("GET".equals(operationName) && target.get("id") == null && target.get("ids") == null) {
			operationName = "GET_ALL";
		}
		apiForm.setOperationName(operationName);
		String entity = (String) target.get("entity");
		try {
			SDPAPIV2ModuleExecutor moduleExecutor = v2Util.getV2APIModuleExecutor(entity, apiForm);
			if (moduleExecutor == null) {
				throw MessageUtil.getInstance().constructSDException("sdp.api.module.notsupported");
			}
			apiForm.setEntity(entity);
			apiForm.setEntityID((Long) target.get("id"));
			apiForm.setEntityIDs((String) target.get("ids"));
			apiForm.setSophisticatedOperation((String) target.get("operation"));
			if (navigationInfo.size() > 1) {
				HashMap<String, Object> parent = navigationInfo.get(navigationInfo.size() - 2);
				apiForm.setParentEntity((String) parent.get("entity"));
				apiForm.setParentEntityID((Long) parent.get("id"));
			}
			if (navigationInfo.size() > 2) {
				HashMap<String, Object> grandParent = navigationInfo.get(navigationInfo.size() - 3);
				apiForm.setGrandParent((String) grandParent.get("entity"));
				apiForm.setGrandParentId((Long) grandParent.get("id"));
			}
			v2Util.loadEntityInputAsJsonArray(apiForm, uploads != null ? fields.getOrDefault("input_data", "{}") : readInputData(request).toString());
			v2Util.populateEntityDetailsInInput(apiForm);
			if (!moduleExecutor.isValidationNeeded() || SDPAPIValidations.getInstance().invokeAPIInputValidation(apiForm)) {
				moduleExecutor.invokeOperation();
			}
		} catch (Exception e) {
			MessageUtil.getInstance().handleServiceDeskException(apiForm, e);
		} finally {
			deleteUploads(uploads);
		}
		SDPAPIResponseConstructor.getInstance().invokeResponseConstruction(apiForm);
		JSONObject output = apiForm.getOutputJson();
		boolean failed = "failed".equals(output.getJSONObject("response_status").optString("status"));
		JSONObject file = apiForm.getModuleExecutor() == null ? null : output.optJSONObject(apiForm.getModuleExecutor().getSingularModuleName());
		if (!failed && apiForm.getIsMultipartResponse() && file != null && file.has("filePath")) {
			sendFile(response, new File(file.getString("filePath")));
			return;
		}
		writeResponse(response, output, failed ? HttpServletResponse.SC_BAD_REQUEST : operation == EntityOperation.ADD ? HttpServletResponse.SC_CREATED : HttpServletResponse.SC_OK);
	}

	/**
	 * The parts of a multipart call: the files, kept under their own names in a folder of the
	 * call (returned), go into the given list; the fields (input_data) into the given map.
	 */
	private static File readUploads(HttpServletRequest request, List files, Map<String, String> fields) throws Exception {
		File folder = Files.createTempDirectory("api-upload").toFile();
		try {
			for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
				if (item.isFormField()) {
					fields.put(item.getFieldName(), item.getString("UTF-8"));
				} else if (item.getName() != null && !item.getName().isEmpty()) {
					File file = new File(folder, new File(item.getName()).getName());
					item.write(file);
					files.add(file);
				}
			}
		} catch (Exception e) {
			deleteUploads(folder);
			throw e;
		}
		return folder;
	}

	/** The folder of a call's uploads, with what the call left in it. */
	private static void deleteUploads(File folder) {
		File[] left = folder == null ? null : folder.listFiles();
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
		if (folder != null) {
			folder.delete();
		}
	}

	/** A handler's file answer (an attachment), under its name; a file made for the call is deleted once sent. */
	private void sendFile(HttpServletRequest request, HttpServletResponse response, FileResponse fileResponse) throws IOException {
		response.setHeader("Content-Disposition", AttachmentUtil.getInstance().getFileName(fileResponse.getFileName(), request.getHeader("User-Agent")));
		File file = new File(fileResponse.getFilePath());
		try {
			sendFile(response, file);
		} finally {
			if (fileResponse.isToDelete()) {
				file.delete();
			}
		}
	}

	private void sendFile(HttpServletResponse response, File file) throws IOException {
		if (!file.isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String contentType = getServletContext().getMimeType(file.getName());
		response.setContentType(contentType != null ? contentType : "application/octet-stream");
		response.setContentLength((int) file.length());
		Files.copy(file.toPath(), response.getOutputStream());
	}

	/** input_data of the query or form; for PUT and DELETE also read from a form body. */
	private static JSONObject readInputData(HttpServletRequest request) throws IOException, SDPAPIException {
		String input = request.getParameter("input_data");
		if (input == null && !"GET".equals(request.getMethod()) && !"POST".equals(request.getMethod())) {
			StringBuilder body = new StringBuilder();
			BufferedReader reader = request.getReader();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			for (String pair : body.toString().split("&")) {
				if (pair.startsWith("input_data=")) {
					input = URLDecoder.decode(pair.substring("input_data=".length()), "UTF-8");
				}
			}
		}
		return parseInputData(input);
	}

	private static JSONObject parseInputData(String input) throws SDPAPIException {
		if (input == null || input.trim().isEmpty()) {
			return new JSONObject();
		}
		try {
			return new JSONObject(input.trim());
		} catch (JSONException e) {
			throw new SDPAPIException("sdp.api.errormessage.inputdata.invalid", 4000, "input_data");
		}
	}

	/** 200 (201 for an add) when the call succeeded, else the HTTP status of its first failure. */
	private static int statusOf(APIRequest apiRequest, EntityOperation operation) {
		if (apiRequest.er.getFinalStatus() != MessageType.FAILED) {
			return operation == EntityOperation.ADD ? HttpServletResponse.SC_CREATED : HttpServletResponse.SC_OK;
		}
		for (EntityMessages em : apiRequest.er.getMessages()) {
			for (Message m : em.getMessages()) {
				if (m.getType() == MessageType.FAILED) {
					return httpStatus(m.getErrorCode());
				}
			}
		}
		return HttpServletResponse.SC_BAD_REQUEST;
	}

	/** 4002 (unauthorized) and 401 are 401, 403 and 404 stay, 4004 (internal error) is 500, the rest 400. */
	private static int httpStatus(int code) {
		switch (code) {
		case 4002:
		case HttpServletResponse.SC_UNAUTHORIZED:
			return HttpServletResponse.SC_UNAUTHORIZED;
		case HttpServletResponse.SC_FORBIDDEN:
		case HttpServletResponse.SC_NOT_FOUND:
			return code;
		case 4004:
			return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		default:
			return HttpServletResponse.SC_BAD_REQUEST;
		}
	}

	private static void writeResponse(HttpServletResponse response, JSONObject body, int status) throws IOException {
		response.setStatus(status);
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(body.toString());
	}
}
