package com.calvodex.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.action.SetupEntryAction;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.form.SCatalogTemplateForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The service catalog's templates (SCatalogTemplate.do; the admin home's serviceItems): a catalog template
 * (RequestTemplate_List with IS_CATALOG_TEMPLATE) of a service, its name and description (SCatalogTemplateForm:
 * tempName, tempComments, serviceID) added, or changed when id names one; mode add takes the service from
 * serviceId, mode edit puts the template id names in the form (editTemplate), mode delete marks it deleted. The
 * page (forward "list") lists the catalog templates not deleted.
 */
public class SCatalogTemplateAction extends Action {

	private static Logger logger = Logger.getLogger(SCatalogTemplateAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SCatalogTemplateForm rtf = (SCatalogTemplateForm) form;
		String mode = request.getParameter("mode"), id = request.getParameter("id");
		if ("add".equals(mode)) {
			rtf.setServiceID(request.getParameter("serviceId"));
		} else if ("edit".equals(mode)) {
			editTemplate(rtf, request);
		} else if ("delete".equals(mode)) {
			DataObject dobj = template(id);
			Row row = dobj.getFirstRow("RequestTemplate_List");
			row.set("ISDELETED", Boolean.TRUE);
			dobj.updateRow(row);
			DataAccess.update(dobj);
		} else if ("POST".equals(request.getMethod()) && rtf.getTempName() != null) {
			DataObject dobj = id == null || id.isEmpty() ? DataAccess.constructDataObject() : template(id);
			Row row = dobj.isEmpty() ? new Row("RequestTemplate_List") : dobj.getFirstRow("RequestTemplate_List");
			row.set("TEMPLATENAME", rtf.getTempName().trim());
			row.set("COMMENTS", rtf.getTempComments());
			row.set("PARENT_SERVICE", rtf.getServiceID() == null || rtf.getServiceID().isEmpty() ? null : Long.valueOf(rtf.getServiceID()));
			row.set("IS_CATALOG_TEMPLATE", Boolean.TRUE);
			if (dobj.isEmpty()) {
				row.set("CREATEDBY", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				row.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
			}
			SetupEntryAction.save(dobj, row);
			logger.log(Level.INFO, "Service catalog template {0} saved", row.get("TEMPLATENAME"));
			rtf.setTempName(null);
			rtf.setTempComments(null);
			rtf.setServiceID(null);
		}
		return mapping.findForward("list");
	}

	/** Puts the template that id names in the form, and its id in the request (templateId). */
	protected void editTemplate(SCatalogTemplateForm rtf, HttpServletRequest request) throws Exception {
		Row row = template(request.getParameter("id")).getFirstRow("RequestTemplate_List");
		rtf.setTempName((String) row.get("TEMPLATENAME"));
		rtf.setTempComments((String) row.get("COMMENTS"));
		rtf.setServiceID(row.get("PARENT_SERVICE") == null ? null : row.get("PARENT_SERVICE").toString());
		request.setAttribute("templateId", row.get("TEMPLATEID"));
	}

	private static DataObject template(String id) throws Exception {
		return DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), Long.valueOf(id), QueryConstants.EQUAL));
	}
}
