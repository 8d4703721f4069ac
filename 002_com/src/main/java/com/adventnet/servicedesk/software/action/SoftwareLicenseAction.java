package com.adventnet.servicedesk.software.action;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.software.form.SoftwareLicenseForm;
import com.adventnet.servicedesk.util.CSVReader;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * The software licences' import from a CSV file (the admin home's importswlicenses). operation
 * readCSV: the file uploaded from software/importsoftwarelicenses.jsp is kept and its columns
 * (headers) offered for each licence field on software/ImportSoftwareLicensesWizard2.jsp (forward
 * "mapFields"); operation importSoftwareLicenses: each line of the kept file (csvfile) becomes a
 * licence (Resources, SoftwareLicenses, ResourceLocation) of the managed software named in the
 * column chosen for COMPONENTID, of the licence type named in the column of LICENSETYPEID, with the
 * option, key, installations, vendor, site, acquisition and expiry dates (in the formats chosen) of
 * their columns; the counts of licences added and lines refused are shown on the same page.
 * operation new (the header's Create New software licence): the new licence's form, AddSWLicense.do.
 */
public class SoftwareLicenseAction extends Action {

	private static Logger logger = Logger.getLogger(SoftwareLicenseAction.class.getName());

	/** The folder the uploaded files are kept in between the two steps. */
	private static final File IMPORT_DIR = new File(System.getProperty("java.io.tmpdir"), "swlicenseimport");

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SoftwareLicenseForm f = (SoftwareLicenseForm) form;
		if ("readCSV".equals(f.getOperation())) {
			FormFile file = f.getTheFile();
			if (file == null || file.getFileSize() == 0) {
				request.setAttribute("operation_failed", "Choose the CSV file of the licences.");
				return mapping.findForward("importLicenses");
			}
			File kept = CSVUtil.getInstance().keepUpload(file, IMPORT_DIR, "licenses");
			try (InputStream in = new FileInputStream(kept)) {
				request.setAttribute("headers", CSVUtil.getInstance().getHeadersFromCSV(in));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Unable to parse the licences' file.", e);
				request.setAttribute("operation_failed", "Unable to parse the input file.");
				return mapping.findForward("importLicenses");
			}
			request.setAttribute("csvfile", kept.getName());
			return mapping.findForward("mapFields");
		}
		if ("importSoftwareLicenses".equals(f.getOperation())) {
			File kept = new File(IMPORT_DIR, new File(String.valueOf(request.getParameter("csvfile"))).getName());
			request.setAttribute("csvfile", kept.getName());
			int added = 0, refused = 0;
			CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(kept), "UTF-8"));
			try {
				Vector headers = reader.getAllFieldsInLine();
				request.setAttribute("headers", headers);
				while (true) {
					Vector line;
					try {
						line = reader.getAllFieldsInLine();
					} catch (EOFException e) {
						break;
					}
					try {
						addLicense(request, headers, line);
						added++;
					} catch (Exception e) {
						logger.log(Level.INFO, "Licence line not imported: {0} ({1})", new Object[] { line, e.getMessage() });
						refused++;
					}
				}
			} finally {
				reader.close();
			}
			request.setAttribute("operation_success", added + " software licenses imported.");
			if (refused > 0) {
				request.setAttribute("operation_failed", refused + " lines could not be imported: their software or license type is unknown, or a value is not valid.");
			}
			return mapping.findForward("mapFields");
		}
		if ("new".equals(f.getOperation())) {
			return new ActionForward("/AddSWLicense.do");
		}
		return mapping.findForward("importLicenses");
	}

	/** The value of the line in the column chosen for the field (null when none is chosen, or empty). */
	private static String value(HttpServletRequest request, Vector headers, Vector line, String field) {
		int column = headers.indexOf(request.getParameter(field));
		String value = column < 0 || column >= line.size() ? null : String.valueOf(line.get(column)).trim();
		return value == null || value.length() == 0 ? null : value;
	}

	/** The id the query gives for the value, or null when no value; refused when the value names nothing. */
	private static Long id(String sql, String value) throws Exception {
		if (value == null) {
			return null;
		}
		Map<String, Object> row = RowsUtil.row(sql, value);
		if (row == null) {
			throw new IllegalArgumentException("unknown: " + value);
		}
		return RowsUtil.toLong(row.values().iterator().next());
	}

	private static Long date(HttpServletRequest request, Vector headers, Vector line, String field) throws Exception {
		String value = value(request, headers, line, field);
		String format = request.getParameter(field + "_FORMAT");
		return value == null ? null : Long.valueOf(new SimpleDateFormat(format == null || format.length() == 0 ? "yyyy-MM-dd" : format).parse(value).getTime());
	}

	private void addLicense(HttpServletRequest request, Vector headers, Vector line) throws Exception {
		String software = value(request, headers, line, "COMPONENTID");
		Long softwareId = id("SELECT SOFTWAREID FROM SoftwareList WHERE SOFTWARENAME = ? ORDER BY SOFTWAREID", software);
		Long licenseTypeId = id("SELECT LICENSETYPEID FROM SoftwareLicenseTypes WHERE LICENSETYPE = ? ORDER BY LICENSETYPEID", value(request, headers, line, "LICENSETYPEID"));
		if (softwareId == null || licenseTypeId == null) {
			throw new IllegalArgumentException("no software or license type");
		}
		DataObject dobj = DataAccess.constructDataObject();
		Map<String, Object> product = RowsUtil.row("SELECT COMPONENTID FROM ComponentDefinitionSoftware WHERE SOFTWAREID = ? ORDER BY COMPONENTID", softwareId);
		Row resource = AssetUtil.getInstance().getResourceRow();
		// named by its id, as a licence added from the software's page is
		DataObject generated = DataAccess.constructDataObject();
		generated.addRow(resource);
		resource = DataAccess.fillGeneratedValues(generated).getFirstRow("Resources");
		resource.set("RESOURCENAME", software + "-" + resource.get("RESOURCEID"));
		if (product == null) {
			// the software's product, as a licence added from the software's page makes it
			Row component = new Row("ComponentDefinition");
			component.set("COMPONENTNAME", software);
			component.set("COMPONENTTYPEID", AssetUtil.getInstance().getComponentTypeId("Software"));
			dobj.addRow(component);
			Row componentSoftware = new Row("ComponentDefinitionSoftware");
			componentSoftware.set("COMPONENTID", component.get("COMPONENTID"));
			componentSoftware.set("SOFTWAREID", softwareId);
			dobj.addRow(componentSoftware);
			resource.set("COMPONENTID", component.get("COMPONENTID"));
		} else {
			resource.set("COMPONENTID", RowsUtil.toLong(product.get("COMPONENTID")));
		}
		resource.set("VENDORID", id("SELECT ORG_ID FROM AaaOrganization o JOIN VendorDefinition v ON v.VENDORID = o.ORG_ID WHERE o.NAME = ? ORDER BY ORG_ID",
				value(request, headers, line, "VENDORID")));
		resource.set("ACQUISITIONDATE", date(request, headers, line, "ACQUISITIONDATE"));
		resource.set("EXPIRYDATE", date(request, headers, line, "EXPIRYDATE"));
		resource.set("RESOURCESTATEID", AssetUtil.getInstance().getAssetStateId("In Store"));
		dobj.addRow(resource);
		Row license = new Row("SoftwareLicenses");
		license.set("RESOURCEID", resource.get("RESOURCEID"));
		license.set("LICENSETYPEID", licenseTypeId);
		license.set("LICENSEOPTIONID", id("SELECT LICENSEOPTIONID FROM SoftwareLicenseOptions WHERE OPTIONNAME = ? ORDER BY LICENSEOPTIONID",
				value(request, headers, line, "LICENSEOPTIONID")));
		license.set("LICENSEKEY", value(request, headers, line, "LICENSEKEY"));
		String installations = value(request, headers, line, "INSTALLATIONSCOUNT");
		license.set("INSTALLATIONSCOUNT", installations == null ? Long.valueOf(1) : Long.valueOf(installations));
		dobj.addRow(license);
		Long siteId = id("SELECT SITEID FROM SiteDefinition s JOIN SDOrganization o ON o.ORG_ID = s.SITEID WHERE o.NAME = ? ORDER BY SITEID", value(request, headers, line, "SITEID"));
		if (siteId != null) {
			Row location = new Row("ResourceLocation");
			location.set("RESOURCEID", resource.get("RESOURCEID"));
			location.set("SITEID", siteId);
			dobj.addRow(location);
		}
		DataAccess.add(dobj);
	}
}
