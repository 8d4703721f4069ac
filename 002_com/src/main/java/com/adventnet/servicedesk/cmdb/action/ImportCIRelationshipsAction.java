package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.cmdb.form.ImportCIForm;
import com.adventnet.servicedesk.cmdb.util.ImportCIRelationshipUtil;
import com.adventnet.servicedesk.util.CSVReader;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
 * The CI relationships' import from a CSV file (the CMDB list's Import CI relationships), all on
 * cmdb/ImportCIRelationshipsWizard1.jsp (forward "importRelationships"): operation readCSV keeps the
 * file posted (theFile) and offers its columns (headers) for each field (FIELDS, posted as the field's
 * key); operation import adds, through ImportCIRelationshipUtil, the relationship of each line
 * (parseRow: the values of the columns chosen) and shows the counts and the lines' errors.
 */
public class ImportCIRelationshipsAction extends Action {

	private static Logger logger = Logger.getLogger(ImportCIRelationshipsAction.class.getName());

	/** The fields of a relationship, by their texts' keys. */
	public static final String[] FIELDS = { "sdp.cmdb.importcirelationships.ci1", "sdp.cmdb.importcirelationships.ci1type",
			"sdp.cmdb.importcirelationships.relationshiptype", "sdp.cmdb.importcirelationships.ci2", "sdp.cmdb.importcirelationships.ci2type" };

	private static final File IMPORT_DIR = new File(System.getProperty("java.io.tmpdir"), "cirelationshipimport");

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		String operation = req.getParameter("operation");
		if ("readCSV".equals(operation)) {
			FormFile file = ((ImportCIForm) form).getTheFile();
			File kept = CSVUtil.getInstance().keepUpload(file, IMPORT_DIR, "relationships");
			try (InputStream in = new FileInputStream(kept)) {
				req.setAttribute("headers", CSVUtil.getInstance().getHeadersFromCSV(in));
			}
			req.setAttribute("csvfile", kept.getName());
		} else if ("import".equals(operation)) {
			HashMap fieldHeaderMap = new HashMap();
			for (String field : FIELDS) {
				fieldHeaderMap.put(field, req.getParameter(field));
			}
			int total = 0;
			List<String> errors = new ArrayList<String>();
			CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(new File(IMPORT_DIR, new File(req.getParameter("csvfile")).getName())), "UTF-8"));
			try {
				Vector headers = reader.getAllFieldsInLine();
				while (true) {
					Vector line;
					try {
						line = reader.getAllFieldsInLine();
					} catch (EOFException e) {
						break;
					}
					HashMap data = new HashMap();
					for (int i = 0; i < headers.size(); i++) {
						data.put(headers.get(i), i < line.size() ? String.valueOf(line.get(i)).trim() : "");
					}
					HashMap ciData = parseRow(data, fieldHeaderMap);
					String result = ImportCIRelationshipUtil.getInstance().addRelationship((String) ciData.get("CI1"), (String) ciData.get("CI2"),
							(String) ciData.get("RelationshipType"), (String) ciData.get("CI1Type"), (String) ciData.get("CI2Type"), (String) ciData.get("AccountName"));
					if ("EMPTYROW".equals(result)) {
						continue;
					}
					total++;
					if (!"SUCCESS".equals(result)) {
						errors.add(total + ": " + result);
					}
				}
			} finally {
				reader.close();
			}
			logger.info("CI relationships imported: " + (total - errors.size()) + " of " + total);
			req.setAttribute("totalRecords", Long.valueOf(total));
			req.setAttribute("successRecords", Long.valueOf(total - errors.size()));
			req.setAttribute("failedRecords", Long.valueOf(errors.size()));
			req.setAttribute("errors", errors);
		}
		return mapping.findForward("importRelationships");
	}

	/** The relationship's values of a line (data: column to value) in the columns chosen for its fields. */
	public HashMap parseRow(HashMap data, HashMap fieldHeaderMap) {
		HashMap ciData = new HashMap();
		String[] names = { "CI1", "CI1Type", "RelationshipType", "CI2", "CI2Type" };
		for (int i = 0; i < FIELDS.length; i++) {
			Object header = fieldHeaderMap.get(FIELDS[i]);
			ciData.put(names[i], header == null ? null : data.get(header));
		}
		return ciData;
	}
}
