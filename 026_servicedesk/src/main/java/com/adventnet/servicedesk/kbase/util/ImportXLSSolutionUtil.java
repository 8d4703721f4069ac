package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.kbase.action.SolutionAction;
import com.adventnet.servicedesk.kbase.form.ImportXLSSolutionForm;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;

/**
 * The solutions' import from an XLS or XLSX file (ImportXLSSolutionAction). The first row of the
 * file's first sheet holds the column headers, offered for the solution's fields (FIELDS); each
 * further row becomes a solution, added as the solution form adds one (SolutionAction.addKB). A row
 * without a title, or naming a topic that does not exist, is refused; the refused rows are written
 * to a file of the same kind (with or without their error) to download.
 */
public class ImportXLSSolutionUtil {

	private static Logger logger = Logger.getLogger(ImportXLSSolutionUtil.class.getName());

	private static ImportXLSSolutionUtil util = null;

	/** The solution's fields a column can be chosen for (the form's properties of those names). */
	public static final String[] FIELDS = { "title", "contents", "topic", "keywords" };

	private static final File IMPORT_DIR = new File(System.getProperty("java.io.tmpdir"), "solutionimport");

	public static synchronized ImportXLSSolutionUtil getInstance() {
		if (util == null) {
			util = new ImportXLSSolutionUtil();
		}
		return util;
	}

	/** Keeps the file posted and offers its column headers (request attribute "headers") on the mappings page. */
	public String parseXLSFile(SDRequestWrapper request, ImportXLSSolutionForm form) throws Exception {
		FormFile file = form.getTheFile();
		String name = file == null ? "" : file.getFileName().toLowerCase();
		if (file == null) {
			ServiceDeskUtil.addFailureMessage(request, bundle(request).getString("sdp.solution.import.errormsg.nofile"), false);
			return "chooseXLSFIle";
		}
		IMPORT_DIR.mkdirs();
		File kept = File.createTempFile("solutions", name.endsWith(".xlsx") ? ".xlsx" : ".xls", IMPORT_DIR);
		try (InputStream in = file.getInputStream()) {
			Files.copy(in, kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		List<List<String>> rows;
		try {
			rows = readRows(kept);
		} catch (Exception e) {
			logger.log(Level.INFO, "The solutions' import file could not be read", e);
			rows = new ArrayList<List<String>>();
		}
		if (rows.isEmpty()) {
			kept.delete();
			ServiceDeskUtil.addFailureMessage(request, bundle(request).getString("sdp.solution.import.errormsg.nofile"), false);
			return "chooseXLSFIle";
		}
		form.setFileName(kept.getName());
		request.setAttribute("headers", rows.get(0));
		return "importSolutionMappings";
	}

	/**
	 * Checks the predefined values the rows name (their topics): when all exist the solutions are
	 * added; else the unknown topics are shown (request attribute "unknownTopics") on the check page,
	 * from which the import goes on with those rows refused.
	 */
	public String checkPredefinedValuesAndAddSolution(SDRequestWrapper request, ImportXLSSolutionForm form) throws Exception {
		List<List<String>> rows = readRows(keptFile(form));
		int topic = rows.get(0).indexOf(form.getTopic());
		Set<String> unknown = new LinkedHashSet<String>();
		for (List<String> row : rows.subList(1, rows.size())) {
			String name = value(row, topic);
			if (name.length() > 0 && getTopicID(name) == null) {
				unknown.add(name);
			}
		}
		if (!unknown.isEmpty()) {
			request.setAttribute("unknownTopics", unknown);
			return "importSolutionCheck";
		}
		return loadFormAndAddSolution(request, form);
	}

	/**
	 * Adds a solution for each row of the file after the first (blank rows skipped), written by the
	 * signed-in user; the counts go into the request, the refused rows into the failure files.
	 */
	public String loadFormAndAddSolution(SDRequestWrapper request, ImportXLSSolutionForm form) throws Exception {
		File kept = keptFile(form);
		List<List<String>> rows = readRows(kept);
		List<String> headers = rows.get(0);
		ResourceBundle bnd = bundle(request);
		Long userID = (Long) request.getSession().getAttribute("userID");
		List<List<String>> failed = new ArrayList<List<String>>();
		int total = 0;
		for (List<String> row : rows.subList(1, rows.size())) {
			if (String.join("", row).trim().length() == 0) {
				continue;
			}
			total++;
			SolutionForm solution = new SolutionForm();
			solution.setTitle(value(row, headers.indexOf(form.getTitle())));
			solution.setResolution(value(row, headers.indexOf(form.getContents())));
			solution.setKeywords(value(row, headers.indexOf(form.getKeywords())));
			solution.setOwnerID(userID);
			String topic = value(row, headers.indexOf(form.getTopic()));
			solution.setTopicID(topic.length() == 0 ? null : getTopicID(topic));
			String error = null;
			if (solution.getTitle().length() == 0) {
				error = bnd.getString("sdp.solution.import.errormsg.notitle");
			} else if (topic.length() > 0 && solution.getTopicID() == null) {
				error = bnd.getString("sdp.solution.import.errormsg.notopic") + " " + topic;
			} else {
				try {
					ResourcesUtil.getInstance().getUserTransaction().begin();
					new SolutionAction().addKB(solution);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				} catch (Exception e) {
					ServiceDeskUtil.rollback("Exception while rolling back transaction, import of a solution.");
					logger.log(Level.SEVERE, "Exception while importing a solution : ", e);
					error = String.valueOf(e.getMessage());
				}
			}
			if (error != null) {
				List<String> refused = new ArrayList<String>(row);
				refused.add(error);
				failed.add(refused);
			}
		}
		logger.info("Solutions imported: " + (total - failed.size()) + " of " + total);
		writeFailedRows(kept, headers, failed, bnd.getString("sdp.solution.import.field.error"));
		request.setAttribute("totalRecords", Integer.valueOf(total));
		request.setAttribute("successRecords", Integer.valueOf(total - failed.size()));
		request.setAttribute("failedRecords", Integer.valueOf(failed.size()));
		return "importSolutionCheck";
	}

	/**
	 * The file the operation asks for: sampleXLS a file with the fields' headers; downloadFailedRecords
	 * and downloadFailedRecordsWithError the rows the last import of the form's file refused (with
	 * their error in the second). Null when there is none.
	 */
	public File downloadSolutionXLSImportFile(SDRequestWrapper request, ImportXLSSolutionForm form) throws Exception {
		String operation = request.getParameter("operation");
		IMPORT_DIR.mkdirs();
		if ("sampleXLS".equalsIgnoreCase(operation)) {
			ResourceBundle bnd = bundle(request);
			List<String> headers = new ArrayList<String>();
			for (String field : FIELDS) {
				headers.add(bnd.getString("sdp.solution.import.field." + field));
			}
			File sample = new File(IMPORT_DIR, "SolutionsSample.xls");
			writeRows(sample, headers, new ArrayList<List<String>>());
			return sample;
		}
		if (form.getFileName() == null) {
			return null;
		}
		File file = failedFile(keptFile(form), "downloadFailedRecordsWithError".equalsIgnoreCase(operation));
		return file.exists() ? file : null;
	}

	/** Deletes the kept and failure files of the imports; the action then leaves for the solutions' list itself (no forward). */
	public String deleteTemporaryFiles() {
		File[] files = IMPORT_DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		return null;
	}

	private static ResourceBundle bundle(SDRequestWrapper request) throws Exception {
		return ResourcesUtil.getInstance().getResourceBundle(request);
	}

	private static File keptFile(ImportXLSSolutionForm form) {
		return new File(IMPORT_DIR, new File(form.getFileName()).getName());
	}

	private static File failedFile(File kept, boolean withError) {
		String name = kept.getName();
		int dot = name.lastIndexOf('.');
		return new File(IMPORT_DIR, name.substring(0, dot) + (withError ? "_failedWithError" : "_failed") + name.substring(dot));
	}

	/** The topic of that name, or null. */
	private static Long getTopicID(String name) throws Exception {
		Criteria criteria = new Criteria(new Column("KB_Topics", "TOPICNAME"), name, QueryConstants.EQUAL);
		DataObject topics = ResourcesUtil.getInstance().getPersistenceRemote().get("KB_Topics", criteria);
		return topics.isEmpty() ? null : (Long) topics.getFirstValue("KB_Topics", "TOPICID");
	}

	/** The rows of the file's first sheet as text, the headers first; empty for a sheet without rows. */
	private static List<List<String>> readRows(File file) throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		DataFormatter formatter = new DataFormatter();
		try (InputStream in = new FileInputStream(file)) {
			Sheet sheet = WorkbookFactory.create(in).getSheetAt(0);
			int width = 0;
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (r == 0) {
					width = row == null ? 0 : Math.max(row.getLastCellNum(), 0);
				}
				List<String> values = new ArrayList<String>();
				for (int c = 0; c < width; c++) {
					values.add(row == null || row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)).trim());
				}
				rows.add(values);
			}
		}
		return rows;
	}

	/** The row's value in the column of that index ("" when no column is chosen). */
	private static String value(List<String> row, int index) {
		return index < 0 || index >= row.size() ? "" : row.get(index);
	}

	/** Writes the refused rows to the two failure files: without and with their error (the last value). */
	private static void writeFailedRows(File kept, List<String> headers, List<List<String>> failed, String errorHeader) throws Exception {
		List<List<String>> plain = new ArrayList<List<String>>();
		for (List<String> row : failed) {
			plain.add(row.subList(0, row.size() - 1));
		}
		writeRows(failedFile(kept, false), headers, plain);
		List<String> withError = new ArrayList<String>(headers);
		withError.add(errorHeader);
		writeRows(failedFile(kept, true), withError, failed);
	}

	private static void writeRows(File file, List<String> headers, List<List<String>> rows) throws Exception {
		Workbook workbook = file.getName().endsWith(".xlsx") ? new XSSFWorkbook() : new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		List<List<String>> all = new ArrayList<List<String>>();
		all.add(headers);
		all.addAll(rows);
		for (int r = 0; r < all.size(); r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < all.get(r).size(); c++) {
				row.createCell(c).setCellValue(all.get(r).get(c));
			}
		}
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}
}
