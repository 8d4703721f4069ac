/*
 * Builds the JasperReports design for one contract's billing summary: a title holding the provider
 * and billing addresses, a no-data section, a detail band that lays charge details and unit
 * details out as a two-half grid, and optional subreports. addTitle must run before addDetails,
 * because addDetails calls addNoDataBand, which clones the finished title band and removes its
 * BILLING_ADDRESS element. addDetails trims and reorders the caller's column id list using column
 * ids read once at class load, together with contract data such as the discount, carried-forward
 * units, top-up units and taxes. The billed account comes from the MSPThreadLocal entry under key
 * "1". The caller's parameter map is filled with entries that are later passed to each subreport's
 * data source.
 */
package com.adventnet.servicedesk.reports.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.reports.utils.SummaryReport;
import com.adventnet.servicedesk.reports.utils.SummarySubReport;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.WhenNoDataTypeEnum;

/**
 * Summary report for billing: shows the MSP and billing addresses in the
 * title, and the charge details and unit details of a contract side by side.
 */
public class BillSummaryReport extends SummaryReport {

	private Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.BillSummaryReport");

	/**
	 * Column ids read once at class load from ReportColumnDetails and shared by all instances.
	 * addDetails uses them to drop or reorder entries in the caller's column list.
	 */
	static long discountColumnId = 0;
	static long taxColumnId = 0;
	/**
	 * Holds the id of the column named AMOUNT; addDetails moves top-up and carried-forward units
	 * so they come just before it.
	 */
	static long chargeableUnitsId = 0;
	static long carryForwardId = 0;
	static long topUpUnitsId = 0;

	/**
	 * Only its size, six, is read: it is the starting count of left-half rows in addDetails.
	 */
	static final ArrayList leftColumns = new ArrayList(5);

	/**
	 * Column names placed in the right half of the detail grid; any column whose name is not
	 * listed here goes to the left half. Its size, five, is the starting count of right-half rows.
	 */
	static final ArrayList rightColumns = new ArrayList();

	/**
	 * Unit-detail column names whose label and value are shown blank for fixed-charge service
	 * plans.
	 */
	static final ArrayList BILLUNITDETAILSCOLUMNS = new ArrayList();

	

	/***
	 * Used to get the discount, tax, chargeable units, carry forward and top up units column Ids, so that these columns
	 * can be shown or hidden based on their values
	 */
	static {
		// The lists are filled before the database lookup, so they are complete even if the lookup
		// below throws.
		try {
			leftColumns.add("FIXEDMONTHLYCHARGES");
			leftColumns.add("USAGECHARGES");
			leftColumns.add("DISCOUNTRATE");
			leftColumns.add("REQUESTCHARGEID");
			leftColumns.add("ADDREQUESTCHARGEID");
			leftColumns.add("PRICE");

			rightColumns.add("SERVICEPLANNAME");
			rightColumns.add("FIXEDMONTHLYUNITS");
			rightColumns.add("TOPUPUNITS");
			rightColumns.add("CARRIEDFORWARD");
			rightColumns.add("AMOUNT");

			BILLUNITDETAILSCOLUMNS.add("SERVICEPLANNAME");
			BILLUNITDETAILSCOLUMNS.add("FIXEDMONTHLYUNITS");
			BILLUNITDETAILSCOLUMNS.add("TOPUPUNITS");
			BILLUNITDETAILSCOLUMNS.add("CARRIEDFORWARD");
			BILLUNITDETAILSCOLUMNS.add("AMOUNT");
			
			// One IN query fetches all five rows, and each id is then picked from that result by
			// name: DISCOUNTRATE to discount, ADDREQUESTCHARGEID to tax, AMOUNT to chargeable
			// units, CARRIEDFORWARD to carry forward and TOPUPUNITS to top-up units.
			String[] columns = { "DISCOUNTRATE", "ADDREQUESTCHARGEID", "AMOUNT", "CARRIEDFORWARD","TOPUPUNITS"};
			DataObject dobj1 = DBUtilities.getInstance().getRows("ReportColumnDetails", new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), columns, QueryConstants.IN));
			discountColumnId = ((Long) dobj1.getRow("ReportColumnDetails", new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), "DISCOUNTRATE", QueryConstants.EQUAL)).get("COLUMN_ID")).longValue();
			taxColumnId = ((Long) dobj1.getRow("ReportColumnDetails", new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), "ADDREQUESTCHARGEID", QueryConstants.EQUAL)).get("COLUMN_ID")).longValue();
			chargeableUnitsId = ((Long) dobj1.getRow("ReportColumnDetails", new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), "AMOUNT", QueryConstants.EQUAL)).get("COLUMN_ID")).longValue();
			carryForwardId = ((Long) dobj1.getRow("ReportColumnDetails", new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), "CARRIEDFORWARD", QueryConstants.EQUAL)).get("COLUMN_ID")).longValue();
			topUpUnitsId = ((Long) dobj1.getRow("ReportColumnDetails", new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"), "TOPUPUNITS", QueryConstants.EQUAL)).get("COLUMN_ID")).longValue();
		} catch (Exception ex) {
			// A failure is only printed. Ids assigned before the failure keep their values, and
			// the rest stay 0, so later list lookups for them use the id 0.
			ex.printStackTrace();
		}
	}

	/**
	 * Passes every argument to SummaryReport; the locale, columnDetails and userId fields read
	 * below are inherited from it.
	 */
	public BillSummaryReport(Long moduleId, Locale locale, HashMap columnDetails, Long userId) throws Exception {
		super(moduleId, locale, columnDetails, userId);
	}

	/**
	 * Sets an empty title to the report
	 *
	 * @param title
	 */
	public void addTitle(String title) {
		super.addTitle(""); // Title is set to ""; parameterized value is not
							// used
	}

	/**
	 * Builds the address title with no extra line under the billing address.
	 */
	protected void addTitle() throws Exception {
		addTitle(null, null);
	}

	/**
	 * Starts from the title band built by super.addTitle() and makes room for two address blocks.
	 * The band grows by 80, the organization field grows by 50, and each keyed element beneath it
	 * moves down by 50. The MSP address replaces the organization name text, and a new
	 * BILLING_ADDRESS field is added for the billed account. A non-null message is appended as the
	 * last line of the billing block.
	 */
	protected void addTitle(String message, Boolean temp) throws Exception {

		// This must run first, because it creates the title band and the keyed elements looked up
		// below.
		super.addTitle();

		JRDesignBand band = (JRDesignBand) jd.getTitle();
		int jrBandHeight = band.getHeight();

		// Setting Height Starts

		int heightToIncrease = 50;
		// Example: a band 100 high becomes 180. The extra 30 beyond the 50-pixel shift leaves room
		// for the billing field added at the end.
		band.setHeight(jrBandHeight + heightToIncrease + 30);

		// Changing Organization Name Field

		JRDesignTextField jrDesignTextField = null;

		jrDesignTextField = (JRDesignTextField) band.getElementByKey("ORG_NAME");
		jrDesignTextField.setHeight(jrDesignTextField.getHeight() + heightToIncrease);
		JRDesignExpression jrExp = (JRDesignExpression) jrDesignTextField.getExpression();
		// The MSP block uses the organization from getAvailableOrganization, not the billed
		// account.
		Long mspOrgID = ServiceDeskUtil.getInstance().getAvailableOrganization();
		String mspAccountName = AccountUtil.getInstance().getAccountName(mspOrgID);

		Hashtable mspOrgDetails = ServiceDeskUtil.getInstance().getOrganizationDetails(mspOrgID);

		ResourcesUtil rsUtil = ResourcesUtil.getInstance();
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		Locale loc = rsUtil.getLocale(userId);
		ResourceBundle bnd = rsUtil.getResourceBundle(loc);
		// Each address line starts with a newline and four spaces, so the lines stay indented
		// under their heading.
		String nextLineAnd4SpaceAdjustmentString = "\n    ";
		String mspOrgAddress = bnd.getString("sdp.msp.billing.mspaddress") + nextLineAnd4SpaceAdjustmentString + mspAccountName + nextLineAnd4SpaceAdjustmentString + MSPBillingUtil.getInstance().getOrgAddress(mspOrgDetails, nextLineAnd4SpaceAdjustmentString);
		// Escaping keeps quotes, backslashes and line breaks in the address from breaking the
		// generated Java string literal; the two leading spaces pad the field.
		jrExp.setText("\"  \" + \"" + escapeExpressionText(mspOrgAddress) + "\"");
		jrDesignTextField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		jrDesignTextField.setExpression(jrExp);

		// Changing Horizontal Line 1

		JRDesignLine jrDesignLine1 = null;
		jrDesignLine1 = (JRDesignLine) band.getElementByKey("HZ_LINE1");
		// The first line, the title, the generation info and the second line all move down by the
		// same 50, so the spacing under the taller organization field is kept.
		jrDesignLine1.setY(jrDesignLine1.getY() + heightToIncrease);

		// Changing Title

		JRDesignTextField jrDesignTextFieldTitle = null;
		jrDesignTextFieldTitle = (JRDesignTextField) band.getElementByKey("REPORT_TITLE");
		jrDesignTextFieldTitle.setY(jrDesignTextFieldTitle.getY() + heightToIncrease);

		// Changing Generate Information

		JRDesignTextField jrDesignTextFieldGenInfo = null;
		jrDesignTextFieldGenInfo = (JRDesignTextField) band.getElementByKey("GEN_INFO");
		jrDesignTextFieldGenInfo.setY(jrDesignTextFieldGenInfo.getY() + heightToIncrease);

		// Changing Horizontal Line 2

		JRDesignLine jrDesignLine2 = null;
		jrDesignLine2 = (JRDesignLine) band.getElementByKey("HZ_LINE2");
		jrDesignLine2.setY(jrDesignLine2.getY() + heightToIncrease);

		// Adding Billing Address

		JRDesignTextField textField = new JRDesignTextField();
		textField.setKey("BILLING_ADDRESS");
		textField.setStretchWithOverflow(true);
		textField.setBlankWhenNull(true);
		textField.setX(0);
		// A Y of 160 (110 + 50) puts the billing block under the shifted title elements; the field
		// stretches downward when the address needs more than 40.
		textField.setY(110 + heightToIncrease);
		textField.setWidth(column_width);
		textField.setHeight(40);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setMode(ModeEnum.OPAQUE);
		textField.setStyle(boldStyle);

		// The billed account id is read from the thread-local map under key "1", so this must run
		// on a thread where that entry is set.
		Long accountId = new Long(MSPThreadLocal.get().get("1").toString());
		String billingAccountName = AccountUtil.getInstance().getAccountName(accountId);

		Hashtable billingOrgDetails = ServiceDeskUtil.getInstance().getOrganizationDetails(accountId);
		// The billing address is formatted by POUtil, while the MSP address above is formatted by
		// MSPBillingUtil; both use the same line separator.
		String billingOrgAddress = bnd.getString("sdp.msp.billing.billingaddress") + nextLineAnd4SpaceAdjustmentString + billingAccountName + nextLineAnd4SpaceAdjustmentString + new POUtil().getOrgAddress(billingOrgDetails, nextLineAnd4SpaceAdjustmentString);
		if (message != null) {
			billingOrgAddress = billingOrgAddress + nextLineAnd4SpaceAdjustmentString + message;
		}
		JRDesignExpression expression = new JRDesignExpression();
		expression.setValueClass(String.class);
		expression.setText("\"  \" + \"" + escapeExpressionText(billingOrgAddress) + "\"");
		textField.setExpression(expression);
		band.addElement(textField);
	}

	/**
	 * Turns plain text into the body of a Java string literal for a report
	 * expression, keeping line breaks as \n escapes.
	 */
	private static String escapeExpressionText(String text) {
		// String.valueOf turns a null input into the text "null" instead of throwing.
		String value = String.valueOf(text);
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			// Each character is escaped in a single pass. Example: the input a"b\c becomes
			// a\"b\\c, and a line break becomes the two characters \ and n.
			if (ch == '\\') {
				sb.append("\\\\");
			} else if (ch == '"') {
				sb.append("\\\"");
			} else if (ch == '\n') {
				sb.append("\\n");
			} else if (ch == '\r') {
				sb.append("\\r");
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Adds no data band, when no data present in the report
	 *
	 */
	private void addNoDataBand(String noDataMessage) {
		// This works on a clone of the finished title band, so addTitle must already have added
		// BILLING_ADDRESS. The clone keeps the title lines and headings, while both address fields
		// are removed from it.
		JRDesignBand band = (JRDesignBand) ((JRDesignBand) jd.getTitle()).clone();

		JRDesignTextField jrDesignTextField1 = null;
		jrDesignTextField1 = (JRDesignTextField) band.getElementByKey("ORG_NAME");
		JRDesignTextField jrDesignTextField2 = null;
		jrDesignTextField2 = (JRDesignTextField) band.getElementByKey("BILLING_ADDRESS");

		// Remove Organization Name and Billing Address Field
		band.removeElement(jrDesignTextField1);
		band.removeElement(jrDesignTextField2);

		// Create new Label No Data
		JRDesignTextField textField = new JRDesignTextField();
		// A centered message at Y 70, inset by one pixel on each side of the column width.
		textField.setX(1);
		textField.setY(70);
		textField.setWidth(column_width - 2);
		textField.setHeight(20);
		textField.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
		textField.setStyle(boldStyle);
		textField.setForecolor(new Color(0, 0, 0));

		JRDesignExpression expression = new JRDesignExpression();
		expression.setValueClass(String.class);
		// A null message falls back to the localized default text; if the bundle lookup throws, a
		// fixed English text is used instead.
		if (noDataMessage == null) {
			try {
				ResourcesUtil rsUtil = ResourcesUtil.getInstance();
				Long userId = ServiceDeskUtil.getInstance().getUserId();
				Locale loc = rsUtil.getLocale(userId);
				ResourceBundle bnd = rsUtil.getResourceBundle(loc);
				noDataMessage = bnd.getString("sdp.report.nodatamessage");
			} catch (Exception e) {
				noDataMessage = "No data available to generate the report...";
			}
		}
		expression.setText("\"" + escapeExpressionText(noDataMessage) + "\"");
		textField.setExpression(expression);
		band.addElement(textField);

		// Set printwhenexpression to band
		JRDesignExpression exp = new JRDesignExpression();
		exp.setValueClass(Boolean.class);
		// The band is printed only when no record has been counted.
		exp.setText("$V{REPORT_COUNT}.intValue() == 0 ? Boolean.TRUE : Boolean.FALSE");
		band.setPrintWhenExpression(exp);
		// With NO_DATA_SECTION set, the engine prints this band in place of an empty report when
		// the data source gives no rows.
		jd.setNoData(band);
		jd.setWhenNoDataType(WhenNoDataTypeEnum.NO_DATA_SECTION);
	}

	/**
	 * Add Details
	 *
	 * @param cd
	 *            column ids
	 * @param headerColumnId
	 * @param map
	 *            extra parameters needed for the reports
	 * @throws Exception
	 */
	public void addDetails(ArrayList cd, String headerColumnId, HashMap map) throws Exception {
		// Reads fromdate and todate as Long and contractId as String from map; a missing entry or
		// an entry of another type throws. cd is changed in place: ids are removed for zero
		// values, tax ids are inserted and unit ids are reordered. map gains LOCALE, SERVICEPLAN,
		// CONTRACTID, CFUnits and TopUpUnits, and the subreport data sources built later receive
		// these entries.
		long startTime = 0;
		long endTime = 0;
		boolean isFixedChargePlan = false;

		Long stAccountId = new Long(MSPThreadLocal.get().get("1").toString());
		map.put("LOCALE", locale);
		startTime = ((Long) map.get("fromdate")).longValue();
		endTime = ((Long) map.get("todate")).longValue();
		// The row counts start from the fixed list sizes, 6 on the left and 5 on the right, and
		// are adjusted as columns are dropped or taxes are added. They decide which row draws the
		// bottom border and how many filler rows are needed.
		int leftCount = leftColumns.size();
		int rightCount = rightColumns.size();
		SDResourceBundle bnd = new SDResourceBundle(locale);
		int conSize = 0;
		// Index after which the per-tax columns are inserted. It drops to 4 when the discount
		// column is removed, so the insertion point shifts with the removed column.
		int taxPosition = 5;

		// Adjusting Carry Forward and Discount column based on value

		Long stContractId = Long.parseLong((String) map.get("contractId"));
		double discount = 0.0;
		// A contract that is not active in the period gets only a message band. No columns are
		// pruned, no taxes are added, and isFixedChargePlan stays false.
		Boolean isActiveInTimePeriod = MSPBillingUtil.getInstance().isContractActiveInTimePeriod(stContractId, startTime, endTime);
		if (!isActiveInTimePeriod) { // contract is inactive in time period
			addNoDataBand(bnd.getString("sdp.msp.bill.contract.inactive"));
			// NO_CON is set only on this inactive path.
			map.put("NO_CON", false);
		} else {
			// An active contract still gets a no-data band, which is shown only when the data
			// source returns no rows.
			addNoDataBand("No data available ");

			// Loads the contract row to read its service plan and its discount rate.
			DataObject dobj = DataAccessUtil.getInstance().get("AccountContract", new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), stContractId, QueryConstants.EQUAL));
			Row contRow = dobj.getRow("AccountContract");
			Long servicePlanId = (Long) contRow.get("SERVICEPLANID");
			ServicePlanDetails servicePlanDetails = MSPBillingUtil.getInstance().getServicePlan(servicePlanId);
			// A fixed-charge plan blanks the unit-details heading and every unit-detail cell
			// below.
			isFixedChargePlan = MSPBillingUtil.isFixedChargeServicePlan(servicePlanDetails);
			map.put("SERVICEPLAN", servicePlanDetails);
			map.put("CONTRACTID", stContractId);
			// adding Carry Forward column

			Long carryForward = new Long(0);
			// Carried-forward units are fetched only when the plan has the rollOverUnits option.
			// Otherwise they count as 0, and the column is dropped.
			if (servicePlanDetails.getAdditionalOption("rollOverUnits")) {
				carryForward = MSPBillingUtil.getInstance().getCarryForwardUnits(stContractId, startTime);
			}
			if (carryForward.longValue() == 0) {
				// cd holds Long ids, so the long id is boxed and removed by value, not by index.
				cd.remove(carryForwardId);
				--rightCount;
			}
			map.put("CFUnits", carryForward);
			logger.log(Level.FINE, "THE MAP IN BillSummaryReport:::::" + map);

			// A discount rate of zero removes the discount column from the left half and moves the
			// tax insertion point back by one.
			discount = ((Double) contRow.get("DISCOUNTRATE")).doubleValue();
			if (discount == 0.0) {
				cd.remove(discountColumnId);
				--leftCount;
				--taxPosition;
			}
			// The top-up allowance is taken as of the end of the period; an allowance of zero
			// removes the top-up column.
			Long topUpUnits = MSPBillingUtil.getInstance().getTopUpAllowance(stContractId, endTime);
			map.put("TopUpUnits", topUpUnits);
			if (topUpUnits.longValue() == 0) {
				cd.remove(topUpUnitsId);
				--rightCount;
			}
			// Left-joins each ContractTax row of the contract to its TaxType, so every tax's name
			// and rate can be shown.
			SelectQuery sq = new SelectQueryImpl(Table.getTable("ContractTax"));
			sq.addJoin(new Join("ContractTax", "TaxType", new String[] { "TAXID" }, new String[] { "TAXID" }, Join.LEFT_JOIN));
			sq.addSelectColumn(new Column("TaxType", "*"));
			sq.setCriteria(new Criteria(Column.getColumn("ContractTax", "CONTRACTID"), stContractId, QueryConstants.EQUAL));
			dobj = DataAccessUtil.getInstance().get(sq);
			// With no taxes, or with exactly one TaxType row, the generic tax column is removed.
			// In the one-tax case, that tax still gets its own column below.
			if (dobj.isEmpty() || dobj.size("TaxType") == 1) {
				cd.remove(taxColumnId);
				--leftCount;

			}
			if (!dobj.isEmpty()) {
				Iterator itr = dobj.getRows("TaxType");
				// Synthetic ids count up from the current time in milliseconds, so each one
				// differs from the others. Each is registered in columnDetails so the layout loop
				// can find it like a stored column.
				long id = System.currentTimeMillis();
				ArrayList taxColumns = new ArrayList();
				while (itr.hasNext()) {
					Row row = (Row) itr.next();
					Double taxRate = (Double) row.get("TAXRATE");
					ColumnData data = new ColumnData();
					id += 1;
					data.COLUMN_ID = id + "";
					data.COLUMN_NAME = (String) row.get("TAXNAME");
					// Example: a tax named VAT with rate 12.5 gets the label "VAT (12.5%)". That
					// label is also the field name read through $F{...} in the layout loop.
					data.DISPLAY_NAME = data.COLUMN_NAME + " (" + taxRate.toString() + "%)";
					data.DATA_TYPE = "java.lang.String";
					columnDetails.put(id, data);
					taxColumns.add(new Long(id));
				}
				// Fields for the new ids are added before the layout refers to them by their
				// display names.
				super.addFields(taxColumns);
				// The tax ids are inserted at index taxPosition + 1, which is 6 normally and 5
				// when the discount column was removed. cd must hold at least that many entries,
				// or addAll throws IndexOutOfBoundsException. Tax names are not in rightColumns,
				// so the taxes fall in the left half.
				cd.addAll(taxPosition + 1, taxColumns);
				leftCount += taxColumns.size();
			}
		}

		if (cd == null) {
			return;
		}

		// Code to order the Top Up Units and Chargeable units

		int chargeableUnitsIndex = cd.indexOf(chargeableUnitsId);
		int topUpUnitsIndex = cd.indexOf(topUpUnitsId);
		if ((topUpUnitsIndex != -1) && (chargeableUnitsIndex < topUpUnitsIndex)) {
			Long topUpUnitsIdTemp = (Long) cd.remove(topUpUnitsIndex);
			cd.add(chargeableUnitsIndex, topUpUnitsIdTemp);
		}

		// Code to order the Carried Forward and Chargeable Units
                
		chargeableUnitsIndex = cd.indexOf(chargeableUnitsId);
		int carryForwardIndex = cd.indexOf(carryForwardId);
		if ((carryForwardIndex != -1) && (chargeableUnitsIndex < carryForwardIndex)) {
			Long carryForwardIdTemp = (Long) cd.remove(carryForwardIndex);
			cd.add(chargeableUnitsIndex, carryForwardIdTemp);
		}

		JRDesignBand band = new JRDesignBand();
		int def_width = 41;
		byte border = 1;
		// The band is 41 high, or 132 plus the number of subreport slots when subreports exist;
		// two slots give 134.
		if (subreport_jaspers != null) {
			def_width = (12 + subreport_jaspers.length + 120);
		}

		band.setHeight(def_width);

		JRDesignExpression expression = null;
		int size = cd.size();
		JRDesignTextField textField = null;
		ColumnData c = null;

		// startX and startY are reassigned before they are used; only startX 5 and startY 50 take
		// effect.
		int startX = 40;
		int startY = 1;

		// First row values

		startY = 35;
		startX = 5;
		startY = 50;
		// The width is split into halves and quarters. Example: a column width of 800 gives midX
		// 400 and fieldX 200. Left labels then span 5 to 204, left values 205 to 400, right labels
		// 401 to 600, and right values 601 to 790.
		int midX = column_width / 2;
		int fieldX = midX / 2;

		String type = null;
		String element = null;

		// The section headings sit on the row at Y 50: charge details on the left and unit details
		// on the right, with the right heading left blank for fixed-charge plans.
		textField = setEmptyBandDetais("java.lang.String", textField, expression, startX, startY, (fieldX + 2), "\"  \" + \"" + bnd.getString("sdp.msp.bill.charge.details") + "\"", true, false);
		band.addElement(textField);

		if (isFixedChargePlan) {
			textField = setEmptyBandDetais("java.lang.String", textField, expression, (midX + 5), startY, (fieldX + 2), "\"  \" + \"" + "" + "\"", true, false);
		} else {
			textField = setEmptyBandDetais("java.lang.String", textField, expression, (midX + 5), startY, (fieldX + 2), "\"  \" + \"" + bnd.getString("sdp.msp.bill.unit.details") + "\"", true, false);
		}
		band.addElement(textField);
		// First row values ends

		startY = startY + 5;
		int mainRepY = startY;

		// m and n count the left and right rows placed so far. maxCount is the length of the
		// longer half, and the row whose count reaches it gets the bottom border.
		int m = 0, n = 0, maxCount = leftCount;
		if (rightCount > leftCount) {
			maxCount = rightCount;
		}
		// diffCount keeps the signed difference used for the filler rows below; a positive value
		// means the left half is longer.
		int diffCount = leftCount - rightCount;
		rightCount = rightCount + diffCount;
		boolean showTopLeft = true, showTopRight = true, showBottom = false;

		// Every cell is placed at the same startY with zero height, stretch with overflow and
		// FLOAT positioning; no row gets a Y offset of its own.
		for (int i = 0; i < size; i++) {
			// Ids are normalised through toString and new Long, so columnDetails is always looked
			// up with a Long key.
			c = (ColumnData) columnDetails.get(new Long(cd.get(i).toString()));
			boolean leftAlign = true;
			// Placement is decided by column name: names in rightColumns go to the right half, and
			// all others, tax columns included, go to the left half.
			if (rightColumns.contains(c.COLUMN_NAME)) {
				leftAlign = false;
			}
			if (leftAlign) {
				m++;
				type = c.DATA_TYPE;
				// col name
				textField = new JRDesignTextField();
				textField.getLineBox().setTopPadding(4);
				textField.getLineBox().setBottomPadding(4);
				textField.getLineBox().getLeftPen().setLineWidth(new Byte(border).byteValue());
				textField.getLineBox().getLeftPen().setLineColor(new Color(172, 213, 238));
				// The first left row draws a top border, and any later left row whose count equals
				// maxCount draws a bottom border.
				if (showTopLeft) {
					textField.getLineBox().getTopPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getTopPen().setLineColor(new Color(172, 213, 238));
				} else if (m == maxCount) {
					textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));
				}
				textField.setStretchWithOverflow(true);
				textField.setPositionType(PositionTypeEnum.FLOAT);
				textField.setBlankWhenNull(true);
				textField.setMode(ModeEnum.OPAQUE);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth((fieldX - 1));
				textField.setHeight(0);
				textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
				textField.setStyle(normalStyle);
				textField.setForecolor(new Color(0, 0, 0));
				textField.setBackcolor(new Color(242, 251, 255));

				expression = new JRDesignExpression();
				expression.setValueClassName("java.lang.String");
				// The label is constant text, escaped so quotes or backslashes in a display name
				// cannot break the expression.
				expression.setText("\"  \" + \"" + escapeExpressionText(c.DISPLAY_NAME) + "\"");
				textField.setExpression(expression);
				band.addElement(textField);

				// col value
				textField = new JRDesignTextField();
				textField.getLineBox().setTopPadding(4);
				textField.getLineBox().setBottomPadding(4);
				textField.setStretchWithOverflow(true);
				if (showTopLeft) {
					textField.getLineBox().getTopPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getTopPen().setLineColor(new Color(172, 213, 238));
				} else if (m == maxCount) {
					textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));
				}
				textField.setBlankWhenNull(true);
				textField.setPositionType(PositionTypeEnum.FLOAT);
				textField.setMode(ModeEnum.OPAQUE);
				textField.setX((startX + fieldX));
				textField.setY(startY);
				textField.setWidth((midX - (startX + fieldX)));
				textField.setHeight(0);
				textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
				textField.setStyle(normalStyle);
				textField.setForecolor(new Color(0, 0, 0));
				textField.setBackcolor(new Color(242, 251, 255));
				textField.setMode(ModeEnum.OPAQUE);
				expression = new JRDesignExpression();
				// The value reads the report field named by the display name, so field names must
				// match DISPLAY_NAME exactly.
				element = "$F{" + c.DISPLAY_NAME + "}";
				// Each type gets a null-safe expression. Numbers default to zero. String and Text
				// show defaultNullValue when blank and otherwise drop anything between < and >.
				// Memory and Time are formatted as text. Date shows defaultNullValue for null or 0
				// and otherwise formats with dformat in Locale.US. Boolean shows true for anything
				// but FALSE, null included.
				if ("java.lang.Integer".equals(type)) {
					expression.setText(element + " == null ? new Integer(0) : " + element);
				} else if ("java.lang.Long".equals(type)) {
					expression.setText(element + " == null ? new Long(0) : " + element);
				} else if ("javax.lang.Memory".equals(type)) {
					type = "java.lang.String"; // No I18N
					expression.setText(element + " == null ? new Long(0) + \" b\": " + "com.adventnet.servicedesk.reports.utils.ReportUtil.convert(" + element + ".longValue())");
				} else if ("java.lang.String".equals(type)) {
					expression.setText(element + " == null || " + element + ".trim().equals(\"\") ? \"  \" + \"" + defaultNullValue + "\" : \"  \" + " + element + ".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
				} else if ("javax.lang.Text".equals(type)) {
					type = "java.lang.String"; // No I18N
					expression.setText(element + " == null || " + element + ".trim().equals(\"\") ? \"  \" + \"" + defaultNullValue + "\" : \"  \" + " + element + ".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
				} else if ("java.lang.Double".equals(type)) {
					expression.setText(element + " == null ? new Double(0.0) : " + element);
				} else if ("java.sql.Time".equals(type)) {
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format(" + element + ")");
					type = "java.lang.String"; // No I18N
				} else if ("java.util.Date".equals(type)) {
					expression.setText(element + " != null ? ( " + element + ".longValue() == 0 ? \"" + defaultNullValue + "\" : " + "new SimpleDateFormat(\"" + dformat + "\", Locale.US).format(new java.util.Date(" + element + ".longValue())) ) : \"" + defaultNullValue + "\"");
					type = "java.lang.String"; // No I18N
				} else if ("java.lang.Boolean".equals(type)) {
					expression.setText("Boolean.FALSE.equals(" + element + ") ? new Boolean(false):new Boolean(true)");
				}
				// Memory, Text, Time and Date have switched the value class to String above; any
				// other type keeps its own type name.
				expression.setValueClassName(type);
				textField.setExpression(expression);
				band.addElement(textField);
				// Later left rows no longer draw the top border.
				showTopLeft = false;
			} else {
				n++;
				c = (ColumnData) columnDetails.get(new Long(cd.get(i).toString()));
				type = c.DATA_TYPE;
				// col name
				textField = new JRDesignTextField();
				textField.getLineBox().setTopPadding(4);
				textField.getLineBox().setBottomPadding(4);
				// In the right half, the top and bottom borders are set independently, so a single
				// right row can get both.
				if (showTopRight) {
					textField.getLineBox().getTopPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getTopPen().setLineColor(new Color(172, 213, 238));
				}
				if (n == maxCount) {
					textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));

				}
				textField.setStretchWithOverflow(true);
				textField.setBlankWhenNull(true);
				textField.setPositionType(PositionTypeEnum.FLOAT);
				textField.setMode(ModeEnum.OPAQUE);
				textField.setX((midX + 1));
				textField.setY(startY);
				textField.setWidth((fieldX - 1));
				textField.setHeight(0);
				textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
				textField.setStyle(normalStyle);
				textField.setForecolor(new Color(0, 0, 0));
				textField.setBackcolor(new Color(242, 251, 255));
				textField.setMode(ModeEnum.OPAQUE);
				expression = new JRDesignExpression();
				expression.setValueClassName("java.lang.String");
				// For fixed-charge plans the unit-detail label is blanked, while the row and its
				// borders remain.
				if (isFixedChargePlan && BILLUNITDETAILSCOLUMNS.contains(c.COLUMN_NAME)) {
					expression.setText("\"  \" + \"" + "" + "\"");
				} else {
					expression.setText("\"  \" + \"" + escapeExpressionText(c.DISPLAY_NAME) + "\"");
				}
				textField.setExpression(expression);
				band.addElement(textField);

				// col value
				textField = new JRDesignTextField();
				textField.getLineBox().setTopPadding(4);
				textField.getLineBox().setBottomPadding(4);
				// The right value cell carries the right border that closes the grid on that side.
				textField.getLineBox().getRightPen().setLineWidth(new Byte(border).byteValue());
				textField.getLineBox().getRightPen().setLineColor(new Color(172, 213, 238));
				if (showTopRight) {
					textField.getLineBox().getTopPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getTopPen().setLineColor(new Color(172, 213, 238));
				}
				if (n == maxCount) {
					textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));
				}
				textField.setStretchWithOverflow(true);
				textField.setBlankWhenNull(true);
				textField.setPositionType(PositionTypeEnum.FLOAT);
				textField.setMode(ModeEnum.OPAQUE);
				textField.setX((midX + fieldX + 1));
				textField.setY(startY);
				textField.setWidth((midX - fieldX - 11));
				textField.setHeight(0);
				textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
				textField.setStyle(normalStyle);
				textField.setForecolor(new Color(0, 0, 0));
				textField.setBackcolor(new Color(242, 251, 255));
				textField.setMode(ModeEnum.OPAQUE);
				expression = new JRDesignExpression();
				// The value is blanked as well, so unit figures do not appear on fixed-charge
				// bills.
				if (isFixedChargePlan && BILLUNITDETAILSCOLUMNS.contains(c.COLUMN_NAME)) {
					expression.setValueClassName("java.lang.String");
					expression.setText("\"  \" + \"" + "" + "\"");
				} else {
					element = "$F{" + c.DISPLAY_NAME + "}";
					if ("java.lang.Integer".equals(type)) {
						expression.setText(element + " == null ? new Integer(0) : " + element);
					} else if ("java.lang.Long".equals(type)) {
						expression.setText(element + " == null ? new Long(0) : " + element);
					} else if ("javax.lang.Memory".equals(type)) {
						type = "java.lang.String"; // No I18N
						expression.setText(element + " == null ? new Long(0) + \" b\": " + "com.adventnet.servicedesk.reports.utils.ReportUtil.convert(" + element + ".longValue())");
					} else if ("java.lang.String".equals(type)) {
						expression.setText(element + " == null || " + element + ".trim().equals(\"\") ? \"  \" + \"" + defaultNullValue + "\" : \"  \" + " + element + ".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
					} else if ("javax.lang.Text".equals(type)) {
						type = "java.lang.String"; // No I18N
						expression.setText(element + " == null || " + element + ".trim().equals(\"\") ? \"  \" + \"" + defaultNullValue + "\" : \"  \" + " + element + ".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
					} else if ("java.lang.Double".equals(type)) {
						expression.setText(element + " == null ? new Double(0.0) : " + element);
					} else if ("java.sql.Time".equals(type)) {
						expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format(" + element + ")");
						type = "java.lang.String";
					} else if ("java.util.Date".equals(type)) {
						expression.setText(element + " != null ? ( " + element + ".longValue() == 0 ? \"" + defaultNullValue + "\" : " + "new SimpleDateFormat(\"" + dformat + "\", Locale.US).format(new java.util.Date(" + element + ".longValue())) ) : \"" + defaultNullValue + "\"");
						type = "java.lang.String";
					} else if ("java.lang.Boolean".equals(type)) {
						expression.setText("Boolean.FALSE.equals(" + element + ") ? new Boolean(false):new Boolean(true)");
					}
					expression.setValueClassName(type);
				}
				textField.setExpression(expression);
				band.addElement(textField);
				showTopRight = false;
			}
		}

		showBottom = false;

		// Takes the absolute value of diffCount. That many blank label and value pairs are added
		// to whichever half is shorter, and the last pair closes the bottom border. Example: 7
		// left rows and 4 right rows give 3 filler pairs in the right half.
		boolean fillLeft = diffCount < 0;
		// fillLeft is captured before the sign is dropped; from here on, diffCount is the number
		// of filler rows.
		if ((diffCount != 0) && (diffCount < 0)) {
			diffCount = diffCount * (-1);
		}

		for (int s = 0; s < diffCount; s++) {
			// Only the last filler row draws the bottom border.
			if (s == (diffCount - 1)) {
				showBottom = true;
			}
			if (fillLeft) {
				// Left filler rows repeat the left border drawn by the real left label cells.
				textField = setEmptyBandDetais("java.lang.String", textField, expression, startX, startY, (fieldX - 1), "\"  \" + \"" + "" + "\"", false, false);
				textField.getLineBox().getLeftPen().setLineWidth(new Byte(border).byteValue());
				textField.getLineBox().getLeftPen().setLineColor(new Color(172, 213, 238));
				if (showBottom) {
					textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));
				}
				band.addElement(textField);
				textField = setEmptyBandDetais("java.lang.String", textField, expression, (startX + fieldX), startY, (midX - (startX + fieldX)), "\"  \" + \"" + "" + "\"", false, false);
				if (showBottom) {
					textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
					textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));
				}
				band.addElement(textField);
				continue;
			}
			// Col 1 Name
			textField = setEmptyBandDetais("java.lang.String", textField, expression, (midX + 1), startY, (fieldX - 1), "\"  \" + \"" + "" + "\"", false, false);
			if (showBottom) {
				textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
				textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));

			}
			band.addElement(textField);
			// Col 2 Name
			textField = setEmptyBandDetais("java.lang.String", textField, expression, (midX + fieldX + 1), startY, (midX - fieldX - 11), "\"  \" + \"" + "" + "\"", false, true);
			if (showBottom) {
				textField.getLineBox().getBottomPen().setLineWidth(new Byte(border).byteValue());
				textField.getLineBox().getBottomPen().setLineColor(new Color(172, 213, 238));
			}
			band.addElement(textField);

		}
		// sub reports code
		if (subreport_jaspers != null) {
			c = (ColumnData) columnDetails.get(paramColumnId);

			JRDesignSubreport subrpt = null;
			int length = subreport_jaspers.length;

			// Per-user report folder beside the working directory; mkdir creates only the last
			// level of the path.
			String reportDir = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports" + File.separator + userId;
			if (!new File(reportDir).isDirectory()) {
				new File(reportDir).mkdir();
			}

			for (int j = 0; j < length; j++) {
				// Null slots are skipped without moving mainRepY.
				if (subreport_jaspers[j] == null) {
					continue;
				} else {
					// The first slot is placed at Y 30, and each later one at mainRepY, which
					// grows by 20 after every placed subreport. Example: with slots 0 and 1
					// filled, they land at 30 and 75.
					if (j == 0) {
						startY = 30;
					} else {
						startY = mainRepY;
					}
					long subreportId = subreportIds[j];
					Criteria crit1 = new Criteria(new Column("SummaryMainReportDetails", "MODULE_ID"), moduleId, QueryConstants.EQUAL);
					// The main report id is looked up by moduleId on every pass. It is passed with
					// the subreport id and map, already filled above, to get the subreport's data
					// source.
					long reportId = ((Long) DataAccessUtil.getInstance().get("SummaryMainReportDetails", crit1).getRow("SummaryMainReportDetails").get("REPORTID")).longValue();
					JRDataSource subDataSource = ReportUtil.getInstance().getCustomDataSource(reportId, subreportId, map);
					subrpt = new JRDesignSubreport(jd);
					subrpt.setX(0);
					subrpt.setY(startY);
					subrpt.setWidth(column_width);
					subrpt.setHeight(0);
					subrpt.setForecolor(new Color(225, 5, 2));
					subrpt.setPositionType(PositionTypeEnum.FLOAT);
					subrpt.setMode(ModeEnum.OPAQUE);
					// Expression
					expression = new JRDesignExpression();
					expression.setValueClass(String.class);
					// The subreport is named by the path of its compiled .jasper file, with
					// backslashes escaped for the Java literal.
					expression.setText("\"" + ReportUtil.escapeBackslash(subreport_jaspers[j]) + "\"");
					subrpt.setExpression(expression);
					JRDesignExpression customDSExpression = new JRDesignExpression();
					customDSExpression.setValueClass(subDataSource.getClass());
					// The data source is supplied through a report parameter named
					// subdatasource_<subreportId>. The parameter is declared on the main design
					// with the data source's runtime class as its value class.
					customDSExpression.setText("$P{subdatasource_" + subreportId + "}");
					subrpt.setDataSourceExpression(customDSExpression);
					JRDesignParameter parameter = new JRDesignParameter();
					parameter.setName("subdatasource_" + subreportId);
					parameter.setValueClass(subDataSource.getClass());
					parameter.setValueClassName(subDataSource.getClass().getCanonicalName());
					jd.addParameter(parameter);
					band.addElement(subrpt);
					mainRepY = mainRepY + 20;
				}
			}

		}

		JRDesignLine line = new JRDesignLine();
		line.setX(0);
		line.setY(startY + 2);
		line.setWidth(column_width);
		line.setHeight(0);
		line.setMode(ModeEnum.OPAQUE);
		line.setPositionType(PositionTypeEnum.FLOAT);
		line.setForecolor(new Color(0, 0, 255));
		band.addElement(line);
		((JRDesignSection) jd.getDetailSection()).addBand(band);
	}

	/**
	 * Creates a text field at the given position showing the given expression text
	 * 
	 * @param type
	 * @param textField
	 * @param expression
	 * @param setX
	 * @param setY
	 * @param width
	 * @param displayName
	 * @param whiteBG
	 * @param showSideBar
	 * @return
	 */
	private JRDesignTextField setEmptyBandDetais(String type, JRDesignTextField textField, JRDesignExpression expression, int setX, int setY, int width, String displayName, Boolean whiteBG, boolean showSideBar) {
		// The textField and expression arguments are replaced by new objects, so callers must use
		// the returned field and add it to the band themselves.
		byte border = 1;
		textField = new JRDesignTextField();
		textField.getLineBox().setTopPadding(4);
		textField.getLineBox().setBottomPadding(4);
		textField.setStretchWithOverflow(true);
		textField.setBlankWhenNull(true);
		textField.setPositionType(PositionTypeEnum.FLOAT);
		textField.setMode(ModeEnum.OPAQUE);
		textField.setX(setX);
		textField.setY(setY);
		textField.setWidth(width);
		textField.setHeight(0);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setStyle(normalStyle);
		textField.setForecolor(new Color(0, 0, 0));
		// showSideBar draws the right border used by the last column of the grid.
		if (showSideBar) {
			textField.getLineBox().getRightPen().setLineWidth(new Byte(border).byteValue());
			textField.getLineBox().getRightPen().setLineColor(new Color(172, 213, 238));
		}
		// whiteBG marks a heading: it gets a bold 11-point style built here, and no background
		// color is set. Other cells get the light blue cell background.
		if (whiteBG) {
			textField.setForecolor(new Color(0, 0, 0));
			JRDesignStyle boldStyle = new JRDesignStyle();
			boldStyle.setPdfFontName("Helvetica-Bold");
			boldStyle.setPdfEncoding("Cp1252");
			boldStyle.setPdfEmbedded(false);
			boldStyle.setName("Arial_Bold"); // NO I18N
			boldStyle.setFontName("Verdana, Arial, Helvetica, sans-serif"); // NO I18N
			boldStyle.setFontSize(11);
			boldStyle.setBold(true);
			textField.setStyle(boldStyle);
		} else {
			textField.setBackcolor(new Color(242, 251, 255));
		}
		textField.setMode(ModeEnum.OPAQUE);

		expression = new JRDesignExpression();
		// type names the value class of the expression; every caller in this class passes
		// java.lang.String.
		expression.setValueClassName(type);
		expression.setText(displayName);
		textField.setExpression(expression);
		return textField;
	}

	protected String getSubReportJasper(String reportDir, Long subreportId, String paramName, String paramType, ArrayList cids) throws Exception {
		// Only the billing reports module builds its own subreport here; any other module goes to
		// the base class implementation.
		String rep = (String) DBUtilities.getInstance().getResultObject("Report_Modules", new Criteria(Column.getColumn("Report_Modules", "MODULE_ID"), moduleId, QueryConstants.EQUAL), "MODULE_NAME");
		if ("sdp.reports.customReport.billingreports".equals(rep)) {
			// The compiled design is written to <reportDir>/<subreportId>.jasper, and that path is
			// returned for the subreport expression.
			String jasper = reportDir + File.separator + subreportId + ".jasper";// No I18N
			SummarySubReport ssr = null;
			// BillSummarySubReport is loaded by name and built through its (String, HashMap)
			// constructor, with the locale's language and the shared columnDetails.
			Class summarySubRepClass = Class.forName("com.adventnet.servicedesk.reports.utils.BillSummarySubReport");// No I18N
			Class[] consArgType = { String.class, HashMap.class };
			Constructor cons = summarySubRepClass.getConstructor(consArgType);
			Object[] consArgs = { locale.getLanguage(), columnDetails };
			ssr = (SummarySubReport) cons.newInstance(consArgs);

			ssr.addParameter(paramName, paramType);

			SDResourceBundle bnd = new SDResourceBundle(locale);
			HashMap hash = ReportUtil.getInstance().getSubReportMappingDetails(subreportId);
			String title = hash.get("REPORT_TITLE").toString();
			// The stored title is a resource key. If the lookup throws, the raw key is kept as the
			// title and the stack trace is printed.
			try {
				title = bnd.getString(title);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();
			// The null placeholder from the report settings is localized the same way and falls
			// back to the stored value when the lookup throws.
			String replace_null_as = fld.get("replace_null_as").toString();
			try {
				replace_null_as = bnd.getString(replace_null_as);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ssr.replaceNullValueAs(replace_null_as);
			ssr.setHeaderText(title);
			ssr.setSummaryHeaderIcon(hash.get("ICON_FILE").toString());
			// The columns are laid out at max_width after the parameter, null text, header and
			// icon are set; the finished design is then compiled to the jasper path.
			ssr.addDetails(cids, max_width);
			JasperDesign subjd = ssr.getDesign();
			JasperCompileManager.compileReportToFile(subjd, jasper);
			return jasper;
		} else {
			return super.getSubReportJasper(reportDir, subreportId, paramName, paramType, cids);
		}
	}
}
