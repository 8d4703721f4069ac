/*
 * Adds links and styling to the cells of a task template list after the parent transformer renders
 * each cell. When the request carries a MODULE parameter, template names link to a JavaScript
 * preview call, and the Edit column is reported as not renderable. Without MODULE, both the
 * template name and Edit cells link to the template edit page, and the other cells of inactive
 * rows get a gray CSS class.
 */
package com.adventnet.facilities.tasks.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class FDShowTaskTemplateListTransformer extends SDDefaultTransformer {

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		// The parent renders first, so the LINK and CSSCLASS entries put below replace whatever it
		// stored under those keys.
		super.renderCell(tableContext);
		HashMap columnProperties = tableContext.getRenderedAttributes();
		String propName = tableContext.getPropertyName();

		String module = tableContext.getRequest().getParameter("MODULE");
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		SDResourceBundle sdrb = new SDResourceBundle(request);

		// A null property name falls back to the column alias, so the name and Edit checks below
		// still match.
		if (propName == null)
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");

		if (module != null) {
			if ("TEMPLATENAME".equals(propName)) {
				// TEMPLATEID must be a non-null Long; for 42 the link becomes
				// javascript:showTaskPreview(42);.
				String templateId = ((Long) tableContext.getAssociatedPropertyValue("TEMPLATEID")).toString();
				String urlText = "javascript:showTaskPreview(" + templateId + ");";
				columnProperties.put("LINK", urlText);
			}
		} else {
			if ("TEMPLATENAME".equals(propName) || "Edit".equals(propName)) {
				String templateId = ((Long) tableContext.getAssociatedPropertyValue("TEMPLATEID")).toString();
				// For TEMPLATEID 42 this yields /TaskTemplate.do?mode=edit&tempId=42.
				String urlText = "/TaskTemplate.do?mode=edit&tempId=" + templateId;
				columnProperties.put("LINK", urlText);
			}

			// ISACTIVE must be non-null because it is unboxed here. Non-Edit cells of rows with
			// ISACTIVE false are shown gray.
			if (!"Edit".equals(propName) && !((Boolean) tableContext.getAssociatedPropertyValue("ISACTIVE"))) {
				columnProperties.put("CSSCLASS", "fontgray");
			}
		}

	}

	/**
	 * Returns false only for the Edit alias when MODULE is present; any exception is printed and
	 * the column counts as renderable.
	 */
	protected boolean checkIfColumnRendererable(TransformerContext tableContext) {
		try {
			super.initCellRendering(tableContext);
			String module = tableContext.getRequest().getParameter("MODULE");
			String propName = (String) tableContext.getColumnConfigRow().get("COLUMNALIAS");
			if (module != null && "Edit".equals(propName))
				return false;
		} catch (Exception e) {
			System.out.println("Exception while trying to check column renderable:" + e);
		}

		return true;
	}
}
