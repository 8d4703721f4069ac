package com.calvodex.servicedesk.project.action;

import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.project.util.ImportProjectUtil;
import com.calvodex.servicedesk.project.util.MSPImportProjectUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The project import page (ImportProject.do, the project list's Import button): project/ImportProject.jsp
 * under the Projects tab. The file it posts (filesDrag) is imported as a project (ImportProjectUtil;
 * MSPImportProjectUtil in the MSP edition), then the project list tells it, as after a project's add;
 * a missing or unreadable file is told on the import page.
 */
public class ImportProjectAction extends CommonAction {

	private static Logger logger = Logger.getLogger(ImportProjectAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);
		request.setAttribute("TAB_SELECT", "sdp.header.projects");
		FormFile file = form == null ? null : (FormFile) ((DynaActionForm) form).get("filesDrag");
		if (file == null || !ProjectPermissionUtil.getInstance().isUserPermittedTo("AddProject", null, null, null)) {
			return mapping.findForward("success");
		}
		if (file.getFileSize() == 0) {
			request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.import.nofile"));
			return mapping.findForward("success");
		}
		InputStream in = file.getInputStream();
		try {
			ImportProjectUtil util = ServiceDeskUtil.getInstance().isMSPBuild() ? MSPImportProjectUtil.getInstance() : ImportProjectUtil.getInstance();
			util.importProject(in, file.getFileName());
			request.getSession().setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("success", "sdp.project.import.success"));
			return new ActionForward("/ProjectAction.do", true);
		} catch (Exception e) {
			logger.log(Level.WARNING, "The project file " + file.getFileName() + " could not be imported", e);
			request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.import.failure"));
			return mapping.findForward("success");
		} finally {
			in.close();
			file.destroy();
		}
	}
}
