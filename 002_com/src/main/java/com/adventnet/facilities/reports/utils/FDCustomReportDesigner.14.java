package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomDataSource;
import com.adventnet.servicedesk.reports.utils.SetupReportPage;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

public class FDCustomReportDesigner {

	private Vector criteria_details = null;
	private boolean report_summary = false;

	private static int noOfPagesForQ = 0;

	/**
	 * Runs the report query, compiles the jasper design if needed and exports the report to the output file.
	 *
	 * @return the output file name, or null if the query is invalid
	 * @throws Exception
	 */
	public static String GenerateReport(HttpServletRequest req, String report_title, boolean recreate, Properties prop)
			throws Exception {

		HttpSession session = null;
		if (req != null) {
			session = req.getSession();
		}

		// Getting Delivery Details from the property file - start
		String owner_id = prop.getProperty("user_id"); // User id to get the information from other tables
		String report_id = prop.getProperty("report_id"); // Report id to read existing jasper file
		String out_file = prop.getProperty("report_file");
		String renamejasper = "";
		if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
			renamejasper = "query_";
		}

		// Getting Delivery Details from the property file - end

		String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
		if (!(new File(jasper_file + File.separator + owner_id).isDirectory())) {
			(new File(jasper_file + File.separator + owner_id)).mkdirs();
		}
		if (req != null && "print_preview".equals(req.getParameter("module"))) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else if (recreate && !new File(jasper_file + File.separator + owner_id + File.separator + report_id
				+ renamejasper + ".jasper").exists() || report_id == null) {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else if (report_id == null) { // For Demo
			jasper_file = jasper_file + File.separator + owner_id + File.separator + renamejasper + "temp.jasper";
		} else {
			jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + renamejasper
					+ ".jasper";
		}

		Connection conn = null;
		Statement stmt = null;
		String query = null;
		try {
			if (req != null) {
				query = req.getParameter("query");
				if (query == null) {
					query = (String) session.getAttribute("qreport_query");
				}

				if (query == null) {
					query = getReportQuery(report_id);
				}
			} else {
				query = getReportQuery(report_id);
			}

			query = query.trim();

			if (query.endsWith(";")) {
				query = query.substring(0, query.length() - 1);
			}

			if ((query == null || query.trim().equals("")) && report_id == null) {
				if (req != null) {
					req.setAttribute("error", "Invalid query");
				}
				return null;
			} else {

				String query_test = query.toLowerCase();
				if ((query_test.startsWith("select ") == false) || (query_test.indexOf("insert ") >= 0)
						|| (query_test.indexOf("update ") >= 0) || (query_test.indexOf("delete ") >= 0)) {
					throw new Exception("Only select queries can be executed - '" + query + "'");
				}

			}

			// Getting Database connection

			RelationalAPI relapi = RelationalAPI.getInstance();
			conn = relapi.getConnection();

			// Fetching the data from the database table

			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery(fillDate(query));
			if (rs.next()) {
				rs.beforeFirst(); // Moving the pointer to the first record

				// Generating the found data in report file using various utilities - Start

				// Creating a HashMap containing the parameters of the report such as its title.

				HashMap map = new LinkedHashMap();
				map.put("title", report_title);

				if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
					map.put("IS_IGNORE_PAGINATION", new Boolean(true));
				}

				// If the compiled report is not already present it creates a new compiled report.

				if (!(new File(jasper_file)).exists() || recreate) {

					SetupReportPage srp = new SetupReportPage();
					srp.setServerURL(
							ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl());

					Locale loc = null;
					if (req != null) {
						loc = ResourcesUtil.getInstance().getLocale(req);
					} else {
						loc = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
					}
					SDResourceBundle bnd = new SDResourceBundle(loc);

					Hashtable fld = FDReportUtil.getReportSettingVariables();
					try {
						Long stext = Long.parseLong(fld.get("stext_field_size").toString());
						Long text = Long.parseLong(fld.get("text_field_size").toString());
						Long date = Long.parseLong(fld.get("date_field_size").toString());
						Long time = Long.parseLong(fld.get("time_field_size").toString());
						Long number = Long.parseLong(fld.get("number_field_size").toString());
						String dformat = fld.get("date_format").toString();
						String replace_null_as = fld.get("replace_null_as").toString();

						String created_on_msg = "Created on";
						String count = "Count";
						String sum = "Sum";
						String avg = "Avg";
						String min = "Min";
						String max = "Max";
						String report_summary = "Report Summary";

						try {
							created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
							count = bnd.getString("sdp.reports.default.summary_count");
							sum = bnd.getString("sdp.reports.default.summary_sum");
							avg = bnd.getString("sdp.reports.default.summary_avg");
							min = bnd.getString("sdp.reports.default.summary_min");
							max = bnd.getString("sdp.reports.default.summary_max");
							report_summary = bnd.getString("sdp.reports.default.summary_rs");
						} catch (Exception ex) {
							// No action needed
						}

						srp.setCreatedOni18nMessage(created_on_msg);
						srp.setCounti18nMessage(count);
						srp.setAvgi18nMessage(avg);
						srp.setSumi18nMessage(sum);
						srp.setMini18nMessage(min);
						srp.setMaxi18nMessage(max);

						try {
							replace_null_as = bnd.getString(replace_null_as);
						} catch (Exception ex) {
							// No action needed
						}

						srp.replaceNullValueAs(replace_null_as);

						String total_rec = "Total records";
						try {
							total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");
						} catch (Exception ex) {
							// No action needed
						}

						srp.setTotalRecordsi18nMessage(total_rec);
						srp.setFieldSize(stext.intValue(), text.intValue(), date.intValue(), time.intValue(),
								number.intValue());
						srp.setDateFormat(dformat);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					srp.setLogo(prop.getProperty("logo"));

					ResultSetMetaData rsm = rs.getMetaData();

					// Adding the fields such as title, column name, organization name and address
					// in the report using the SetupReportPage.

					Locale locale = null;
					if (req == null) {
						locale = FDReportUtil.getLocale(owner_id);
					} else {
						locale = ResourcesUtil.getInstance().getLocale(req);
					}
					srp.addFields(rsm, locale.getLanguage());

					String address = bnd.getString("sdp.reports.customreport.generatedby") + " ";
					address += FDReportUtil.getUserName(owner_id);
					srp.addOrganization(FDReportUtil.getOrganizationAddress(), address, false);

					// Now check for the group by column, if it is present
					// then add it as header otherwise proceed as already do it.
					ColumnData group_column = new FDCustomReportDesigner().getGroupColumn(query, rsm);
					if (group_column != null) {
						srp.addGroupColumn(group_column, rsm);
						srp.addPageHeader(rsm, false);
					} else {
						srp.addPageHeader(rsm, true);
					}
					srp.addDetails(rsm);
					JasperDesign jd = srp.getDesign();

					JasperCompileManager.compileReportToFile(jd, jasper_file);
				}

				// Filling the compiled report with the fetched data.
				JRFileVirtualizer virtualizer = new JRFileVirtualizer(50,
						System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
				map.put("REPORT_VIRTUALIZER", virtualizer);

				JasperPrint print = JasperFillManager.fillReport(jasper_file, map, new CustomDataSource(rs));
				virtualizer.setReadOnly(true);

				noOfPagesForQ = print.getPages().size();

				if (print == null) {
					throw new Exception("Unable to generate html file!!!");
				}

				String report_type = prop.getProperty("report_type");
				JRExporter exporter = null;
				if ("PDF".equals(report_type)) {
					exporter = new JRPdfExporter();
				} else if ("CSV".equals(report_type)) {
					exporter = new JRCsvExporter();
					exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8"); // Exporting in UTF8
				} else if ("XLS".equals(report_type)) {
					exporter = new JExcelApiExporter();
					exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
				} else {
					exporter = new JRHtmlExporter();
					exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
					exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
				}
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

				if (prop.getProperty("EXPORT_ALL_PAGES") == null && noOfPagesForQ > 0) {
					exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
				}

				exporter.exportReport();

				if (session != null && prop.getProperty("EXPORT_ALL_PAGES") == null && !"print_preview".equals(req.getParameter("module"))) {
					session.setAttribute(owner_id + "_jasper_print", print);
					session.setAttribute(owner_id + "_out_file", out_file);
					session.setAttribute(owner_id + "_previewmap", map);
				}
			} else if (req != null) {
				req.setAttribute("error", "No data found!!!");
			}

			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (req != null) {
				req.setAttribute("error", e.getMessage());
			}
			throw e;
		} finally {
			if (conn != null) {
				try {
					stmt.close();
					conn.close();
				} catch (Exception epe) {
				}
			}
		}

		return out_file;
	}

	/**********************************************************************************************************************************
	 * A private method that extracts the correct column name from the given string. This method is being used by
	 * <code>getGroupColumn</code> method.
	 *
	 * @param col_name column name. This will be passed by the <code>getGroupColumn</code> method.
	 * 
	 * @return String the column name up to the first single quote.
	 * @throws Exception
	 *************************************************************************************************************************************/

	private String getExactColumnName(String col_name) throws Exception {

		int length = col_name.length();
		for (int i = 0; i < length; i++) {
			if (col_name.charAt(i) == '\'') {
				col_name = col_name.substring(0, i);
				break;
			}
		}
		return col_name;
	}

	private ColumnData getGroupColumn(String query, ResultSetMetaData rsm) throws Exception {

		ColumnData cd = null;
		if (query == null) {
			return null;
		}
		try {
			String col_name = query.toLowerCase().split(" order")[1].trim().split("by")[1].trim().split(",")[0].trim();
			int group_column = -1;
			try {
				group_column = Integer.parseInt(col_name.split(" ")[0].trim());
			} catch (Exception e) {
				if (col_name.startsWith("'")) {
					col_name = col_name.substring(1, col_name.length() - 1);
					if (col_name.indexOf("'") > 0) {
						col_name = getExactColumnName(col_name);
					}
				}

				int cnt = rsm.getColumnCount();
				for (int i = 1; i <= cnt; i++) {
					if (rsm.getColumnName(i).toLowerCase().equals(col_name)) {
						group_column = i;
						break;
					}
				}
			}

			cd = new ColumnData();
			cd.COLUMN_NAME = rsm.getColumnName(group_column);
			cd.DISPLAY_NAME = rsm.getColumnLabel(group_column);
			cd.DATA_TYPE = rsm.getColumnClassName(group_column);
		} catch (Exception ex) {
			System.out.println("NO Group Column Found");
		}
		return cd;
	}

	/********************************************************************************************************************
	 * A method that converts the given join type to its numeric code.
	 *
	 * @param join_type the type of join to be used. This can be - INNER or LEFT
	 * 
	 * @return int 1 for LEFT, 2 for INNER.
	 *
	 * @throws Exception if any other join type is used.
	 ********************************************************************************************************************/

	private int getJoinType(String join_type) throws Exception {

		int type = 2;
		if ((join_type != null) && ("LEFT".equals(join_type.trim()))) {
			type = 1;
		} else if ((join_type != null) && ("INNER".equals(join_type.trim()))) {
			type = 2;
		} else {
			throw new Exception("Specified join not applicable !!!");
		}

		return type;
	}

	private Vector convert2Vector(String[] str) {

		Vector v = new Vector();
		if (str != null) {
			int len = str.length;
			v = new Vector(len);
			for (int i = 0; i < len; i++) {
				v.add(str[i]);
			}
		}
		return v;
	}

	private Vector getCriteriaColumnIds() {

		Vector v = new Vector();
		CriteriaDetails cd = null;
		for (int i = 0; i < criteria_details.size(); i++) {
			cd = (CriteriaDetails) criteria_details.get(i);
			v.add(cd.COLUMN_ID);
		}
		return v;
	}

	/*************************************************************************************************************************
	 * A method that adds the elements from one given vector to another vector.
	 *
	 * @param v the Vector to which the elements are to be added.
	 * @param it this Vector contains the elements that are to be added.
	 * 
	 * @return Vector the first vector, with the elements of the second one appended.
	 *
	 *************************************************************************************************************************/

	private Vector convert2Vector(Vector v, Vector it) {

		for (int i = 0; i < it.size(); i++) {
			v.add(it.get(i));
		}
		return v;
	}

	private String[] convert2String(HashMap hm) {

		String[] tmp = new String[hm.size()];
		Iterator it = hm.keySet().iterator();
		int i = 0;

		while (it.hasNext()) {
			tmp[i++] = it.next().toString();
		}
		return tmp;
	}

	/*************************************************************************************************************************
	 * A method for getting the criteria details entered by the user.
	 * 
	 * @return Vector containing the criteria detail entered by the user.
	 *************************************************************************************************************************/

	public Vector getCriteriaDetails() {
		return criteria_details;
	}

	public static String fillDate(String query) throws Exception {
		Hashtable ht = null;
		if (query.indexOf("<from_today>") > 0) {
			ht = DateTime.determine_From_To_Times("today");
			query = query.replaceAll("<from_today>", ht.get("date1").toString());
			query = query.replaceAll("<to_today>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thisweek>") > 0) {
			ht = DateTime.determine_From_To_Times("this_week");
			query = query.replaceAll("<from_thisweek>", ht.get("date1").toString());
			query = query.replaceAll("<to_thisweek>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastweek>") > 0) {
			ht = DateTime.determine_From_To_Times("last_week");
			query = query.replaceAll("<from_lastweek>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastweek>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thismonth>") > 0) {
			ht = DateTime.determine_From_To_Times("this_month");
			query = query.replaceAll("<from_thismonth>", ht.get("date1").toString());
			query = query.replaceAll("<to_thismonth>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastmonth>") > 0) {
			ht = DateTime.determine_From_To_Times("last_month");
			query = query.replaceAll("<from_lastmonth>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastmonth>", ht.get("date2").toString());
		} else if (query.indexOf("<from_thisquarter>") > 0) {
			ht = DateTime.determine_From_To_Times("current_quater");
			query = query.replaceAll("<from_thisquarter>", ht.get("date1").toString());
			query = query.replaceAll("<to_thisquarter>", ht.get("date2").toString());
		} else if (query.indexOf("<from_lastquarter>") > 0) {
			ht = DateTime.determine_From_To_Times("last_quater");
			query = query.replaceAll("<from_lastquarter>", ht.get("date1").toString());
			query = query.replaceAll("<to_lastquarter>", ht.get("date2").toString());
		} else if (query.indexOf("<from_yesterday>") > 0) {
			ht = DateTime.determine_From_To_Times("yesterday");
			query = query.replaceAll("<from_yesterday>", ht.get("date1").toString());
			query = query.replaceAll("<to_yesterday>", ht.get("date2").toString());
		}
		return query;
	}

}
