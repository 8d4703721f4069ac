package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.form.ImportCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * The CI import from a CSV file (ImportCIs.do: the scan menu's and the admin page's Import from CSV).
 * Without an operation (or showImportCIForm) it shows cmdb/ImportCIWizard1.jsp (forward
 * "showImportCIForm"): the CI type and the file. Operation readCSV keeps the file posted (theFile) and
 * offers its columns for the type's fields on cmdb/ImportCIWizard2.jsp (forward "parseCSVHeader");
 * operation importCIs, which that page posts, adds a CI of the type for each line after the first
 * (its name, site and attributes in the columns chosen: ciName, ciSite, CI_table_column, each a
 * column's index) and shows the counts and the refused lines' errors on the first page. The admin
 * page's asset import and the accounts page's import (from=assetImport, accountImport) go to the
 * assets' and the accounts' CSV imports (the forwards of those names).
 */
public class ImportCIAction extends Action {

	private static Logger logger = Logger.getLogger(ImportCIAction.class.getName());

	private static final File IMPORT_DIR = new File(System.getProperty("java.io.tmpdir"), "ciimport");

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// the admin page's asset import and the accounts page's import (from=assetImport, accountImport) are their own CSV imports
		String from = req.getParameter("from");
		if (from != null && mapping.findForward(from) != null) {
			return mapping.findForward(from);
		}
		ImportCIForm cif = (ImportCIForm) form;
		String operation = req.getParameter("operation");
		if ("readCSV".equals(operation)) {
			FormFile file = cif.getTheFile();
			File kept = CSVUtil.getInstance().keepUpload(file, IMPORT_DIR, "cis");
			Vector headers;
			try (InputStream in = new FileInputStream(kept)) {
				headers = CSVUtil.getInstance().getHeadersFromCSV(in);
			}
			// the attributes of the type and of the types above it, each offered for all sites ("All")
			Vector attributes = CMDBUtil.getInstance().getCITypeAttributes(Long.valueOf(cif.getCiTypeId()), req);
			for (Object group : attributes) {
				Vector all = (Vector) ((Vector) group).get(11);
				for (int i = 0; i < ((Vector) ((Vector) group).get(0)).size(); i++) {
					all.add("All");
				}
			}
			req.setAttribute("headers", headers);
			req.setAttribute("headersLength", String.valueOf(headers.size()));
			req.setAttribute("csvfile", kept.getName());
			req.setAttribute("CITYPEID", cif.getCiTypeId());
			req.setAttribute("attVec", attributes);
			return mapping.findForward("parseCSVHeader");
		}
		if ("importCIs".equals(operation)) {
			importDataFromCSV(new File(IMPORT_DIR, new File(req.getParameter("csvfile")).getName()).getPath(), req, cif);
		}
		return mapping.findForward("showImportCIForm");
	}

	/** Adds a CI for each line of the file after the first; the counts and each refused line's error go into the request. */
	protected void importDataFromCSV(String csvfile, HttpServletRequest req, ImportCIForm sForm) throws Exception {
		int total = 0;
		List<String> errors = new ArrayList<String>();
		CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(csvfile), "UTF-8"));
		try {
			reader.getAllFieldsInLine();
			while (true) {
				Vector data;
				try {
					data = reader.getAllFieldsInLine();
				} catch (EOFException e) {
					break;
				}
				total++;
				try {
					addCI(sForm, req, data);
				} catch (Exception e) {
					errors.add(total + ": " + e.getMessage());
				}
			}
		} finally {
			reader.close();
		}
		logger.info("CIs imported: " + (total - errors.size()) + " of " + total);
		req.setAttribute("totalRecords", Long.valueOf(total));
		req.setAttribute("successRecords", Long.valueOf(total - errors.size()));
		req.setAttribute("failedRecords", Long.valueOf(errors.size()));
		req.setAttribute("errors", errors);
		new File(csvfile).delete();
	}

	private void addCI(ImportCIForm sForm, HttpServletRequest req, Vector data) throws Exception {
		AddCIForm ci = new AddCIForm();
		ci.setDataFromCSVFile(true);
		ci.setCiTypeId(sForm.getCiTypeId());
		ci.setCiName(getValue(data, req.getParameter("ciName")));
		if (ci.getCiName().length() == 0) {
			throw new Exception(ResourcesUtil.getInstance().getResourceBundle(req).getString("ae.cmdb.inventory.addNewCI.jsNameCantbeEmpty"));
		}
		String siteName = getSiteName(data, req, req.getParameter("ciSite"));
		if (siteName.length() > 0) {
			ci.setCiSite(String.valueOf(ServiceDeskUtil.getInstance().getSiteId(siteName)));
		}
		HashMap attributes = new HashMap();
		for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			if (name.startsWith("CI_")) {
				attributes.put(name, getValue(data, req.getParameter(name)));
			}
		}
		ci.setAllCIDataHash(attributes);
		CMDBUtil.getInstance().handleAddCI(ci);
	}

	/** The site named in the line's column of the given index ("" when none is chosen). */
	protected String getSiteName(Vector data, HttpServletRequest req, String index) throws Exception {
		return getValue(data, index);
	}

	/** The line's value in the column of the given index, trimmed; "" when no column is chosen (-1) or the line is shorter. */
	private static String getValue(Vector data, String index) {
		int i = index == null || index.length() == 0 ? -1 : Integer.parseInt(index);
		return i < 0 || i >= data.size() || data.get(i) == null ? "" : data.get(i).toString().trim();
	}
}
