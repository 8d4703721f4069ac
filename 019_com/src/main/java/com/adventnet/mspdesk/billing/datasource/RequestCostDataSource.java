/*
 * Feeds a JasperReports billing report with one row per request in a contract's billing period,
 * pricing each request against the service plan's free allowance. The constructor reads the
 * period, contract, plan and locale from the parameter map and sets up the allowance pool, counted
 * in incidents or in milliseconds. On its first call, next() runs the period query; for each row,
 * addRecordPointer fills recordPointer with localized column labels and formatted amounts, which
 * getFieldValue then returns. The pool, consumed units and running total carry over from row to
 * row, so rows must be read in order and one instance serves one pass. Rows with no cost and no
 * consumed units are skipped, and the connection is closed once rows run out or an error occurs.
 */
package com.adventnet.mspdesk.billing.datasource;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Jasper drives it through next() and getFieldValue(); the public getters expose figures built up
 * by those calls, so they only mean something after the rows have been read.
 */
public class RequestCostDataSource implements JRDataSource {

    ArrayList costList = new ArrayList();
    int listSize = 0;
    /**
     * Start and end of the billing period, read from "fromdate" and "todate" and passed to the
     * period query.
     */
    long startTime = 0;
    long time = 0;
    /**
     * Default date pattern for completed times; the constructor replaces it with the contract's
     * report format.
     */
    String timeFormat = "yyyy-MM-dd";
    /**
     * Period result set and its connection, opened on the first next() call and released by
     * close() when rows run out or on error.
     */
    DataSet ds = null;
    Connection conn = null;
    /**
     * Report parameters; besides being read here, the map receives the running total under "total"
     * after each row.
     */
    HashMap map = null;
    ServicePlanDetails spDetails = null;
    /**
     * When set, only operational hours draw down an hourly pool, the whole-request shortcut in
     * getTotalCost is never taken, and other categories are charged in full.
     */
    boolean deductOnlyOperHrs = false;

    private static final Logger LOGGER = Logger.getLogger("com.adventnet.mspdesk.billing.RequestCostDataSource");

    SDResourceBundle bnd = null;

    /**
     * Does nothing beyond field defaults when the map holds "NO_CON" or "TWO_CON". Otherwise it
     * needs "fromdate", "todate", "SERVICEPLAN" and "CONTRACTID", plus an account id under key "1"
     * of MSPThreadLocal; a missing locale falls back to the system language.
     */
    public RequestCostDataSource(HashMap map) throws Exception {
        if (map.get("NO_CON") == null && map.get("TWO_CON") == null) {
            startTime = (Long) map.get("fromdate");
            time = (Long) map.get("todate");
            this.map = map;

            Locale locale = (Locale) map.get("LOCALE");
            if (locale == null) {
                String localeStr = ServiceDeskUtil.getInstance().getSystemLanguage();
                locale = ResourcesUtil.getInstance().getLocaleFromString(localeStr);
            }
            bnd = new SDResourceBundle(locale);
            HashMap threadLocal = MSPThreadLocal.get();
            accId = new Long(threadLocal.get("1").toString());
            spDetails = (ServicePlanDetails) map.get("SERVICEPLAN");
            String planType = spDetails.getPlanType();

            if (spDetails != null && spDetails.getAdditionalOption("deductOnlyOperHours") != null) {
                deductOnlyOperHrs =spDetails.getAdditionalOption("deductOnlyOperHours").booleanValue();
            }
            contractId=(Long) map.get("CONTRACTID");
            timeFormat=MSPBillingUtil.getInstance().getReportTimeFormat(contractId);

            // Plan types are matched ignoring case; for any other type incidentBased stays true
            // and the pool holds only the top-up units.
            if (planType.equalsIgnoreCase("Charge Per Incident")) {
                incidentBased = true;
                freeUnits = spDetails.getFixedAllowence();
                if(map.get("CFUnits") != null) carryForwardUnits = (Long)map.get("CFUnits") ;
            } else if (planType.equalsIgnoreCase("Charge Per Hour")) {
                incidentBased = false;
                // allowance is given in hours, tracked in milliseconds
                freeUnits = spDetails.getFixedAllowence() * 3600000L;
                // Carry-forward units are added later without conversion, so for this plan they
                // must already be in milliseconds to match freeUnits; an allowance of 10 gives
                // 36,000,000.
                if(map.get("CFUnits") != null) carryForwardUnits = (Long)map.get("CFUnits") ;
            } else if (planType.equalsIgnoreCase("Fixed Charge")) {
                incidentBased = true;
                freeUnits = spDetails.getFixedAllowence();
            }
            // allowance keeps the base plan figure for getBaseAllowance; freeUnits then becomes
            // the pool that rows draw down.
            allowance = freeUnits;
            if(map.get("TopUpUnits") != null) {
                topUpUnits = (Long)map.get("TopUpUnits");
            }
            // For example, a per-incident allowance of 5 with 2 units carried forward and 1 topped
            // up starts the pool at 8.
            freeUnits = freeUnits + carryForwardUnits + topUpUnits;
        }
    }

    /**
     * Base plan allowance without carry-forward or top-up, in incidents or milliseconds depending
     * on plan type.
     */
    Long allowance = 0L;

    /**
     * Per-incident and fixed plans use getQuery and hourly plans use getReportQuery; both filter
     * by period, account, contract and "BILL_ID". A "MANUAL_BILL" entry turns off the
     * billing-status filter, and the SQL is logged at INFO.
     */
    private SelectQuery getSelectQuery() throws Exception {
        SelectQuery sq = null;
        boolean considerBillingStatus=true;
        if(map.get("MANUAL_BILL")!= null) {
        	considerBillingStatus=false;
        }
        if (incidentBased) {
            sq = MSPBillingUtil.getInstance().getQuery(startTime, time, accId, (Long) map.get("CONTRACTID"), (Long) map.get("BILL_ID"),considerBillingStatus);
        } else {
            sq = MSPBillingUtil.getInstance().getReportQuery(startTime, time, accId, (Long) map.get("CONTRACTID"), (Long) map.get("BILL_ID"),considerBillingStatus);
        }
        LOGGER.log(Level.INFO, "THE SELECT QUERY IN getSelectQuery method:::::" + RelationalAPI.getInstance().getSelectSQL(sq));
        return sq;
    }

    /**
     * Null and zero give "0"; other values get two decimals with US symbols, so 3.5 gives "3.50".
     * The dot separator lets addRecordPointer and next() read the text back with
     * Double.parseDouble whatever the report locale.
     */
    private String roundTwoDecimals(Double val) {
        String value = null;
        if (val != null && !val.equals(ZERO_DOUBLE)) {
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            value = df.format(val);
        }else{
            value=ZERO_STRING;
        }

        return value;
    }

    /**
     * Current row's values keyed by localized column labels (plus "Completed Time" in hourly
     * mode); cleared and refilled for every row and read by getFieldValue.
     */
    HashMap recordPointer = new HashMap();

    /**
     * True for per-incident and fixed plans, false for hourly plans; it selects both the period
     * query and the row pricing.
     */
    boolean incidentBased = true;

    /**
     * Account id taken from the thread-local map in the constructor.
     */
    Long accId = 0L;

    /**
     * Running sum of the rounded total of every row read, skipped rows included; also published to
     * the map as "total".
     */
    Double usageTotal = new Double(0);

    /**
     * Prices the current row in the plan's mode, then adds its total back into usageTotal; the
     * total is parsed from the string just stored, so the sum uses the two-decimal amount.
     */
    private void addRecordPointer() throws Exception {
        //formats for incident or time based price.

        recordPointer.clear();
        if (incidentBased) {
            addRecordPointerForIncident();
        } else {
            addRecordPointerForHour();
        }

        String usageTotalStr = (String) recordPointer.get(bnd.getString("sdp.common.totalcost"));
        usageTotal = usageTotal + Double.parseDouble(usageTotalStr);
        map.put("total", usageTotal);
    }

    /**
     * Prices one charge row against the pool. Zero or missing time costs nothing, and an empty
     * pool charges the sum of the four stored costs. Otherwise allOrNone returns 0 without
     * touching the pool, which addRecordPointerForHour takes as its signal to price the worklog
     * entries. Without allOrNone, each enabled category goes through getCost in turn, operational
     * first, so earlier categories take what remains of the pool before later ones.
     */
    private Double getTotalCost(DataSet dataset, boolean allOrNone) throws Exception {
        Long operHours = (Long) dataset.getLong("OperationalHour Units");
        Long nonOperHours = (Long) dataset.getLong("NonOperationalHour Units");
        Long weekEndHours = (Long) dataset.getLong("WeekendHour Units");
        Long holidayHours = (Long) dataset.getLong("HolidayHour Units");
        Double requestCost = 0.0;
		
        Long totalHours = dataset.getLong("Time Spent");
        if ((totalHours == null) || totalHours.equals(ZERO_LONG)) {
            return requestCost;
        }

        if (freeUnits <= 0) {
            Double operCost = (Double) dataset.getValue("OperationalHour Cost");
            Double nonOperCost = (Double) dataset.getValue("NonOperationalHour Cost");
            Double weekEndCost = (Double) dataset.getValue("WeekendHour Cost");
            Double holidayCost = (Double) dataset.getValue("HolidayHour Cost");

            // A missing operational cost zeroes all four costs.
            if (operCost == null) {
                operCost = 0.0;
                nonOperCost = 0.0;
                weekEndCost = 0.0;
                holidayCost = 0.0;
            }
            requestCost = operCost + nonOperCost + weekEndCost + holidayCost;
            return requestCost;
        }

        // For example, a pool of 7,200,000 and a row of 3,600,000 leave 3,600,000 in the pool at
        // no cost; a row equal to the pool does not qualify, since the test is strictly greater.
        if (freeUnits > totalHours && (!deductOnlyOperHrs)) {
            freeUnits = freeUnits - totalHours;
            return requestCost;
        }

        // Reached when the pool is positive but cannot cover the whole row, or when only
        // operational hours are deducted; the pool stays as it was.
        if (allOrNone) {
            return requestCost;
        }

        Double operCost = (Double) dataset.getValue("OperationalHour Cost");
        Double nonOperCost = (Double) dataset.getValue("NonOperationalHour Cost");
        Double weekEndCost = (Double) dataset.getValue("WeekendHour Cost");
        Double holidayCost = (Double) dataset.getValue("HolidayHour Cost");

        if (operCost == null) {
            operCost = 0.0;
            nonOperCost = 0.0;
            weekEndCost = 0.0;
            holidayCost = 0.0;
        }

        Boolean operEnable = (Boolean) dataset.getValue("OperationalHour Enable");
        Boolean nonOperEnable = (Boolean) dataset.getValue("NonOperationalHour Enable");
        Boolean weekEndEnable = (Boolean) dataset.getValue("WeekendHour Enable");
        Boolean holidayEnable = (Boolean) dataset.getValue("HolidayHour Enable");

        // Operational hours always draw down the pool and are added to operationalConsumed whether
        // or not the pool covered them.
        if (operEnable) {
            operCost = getCost(operHours, operCost, true);
            operationalConsumed = operationalConsumed + operHours;
            requestCost = requestCost + operCost;
        }
        if (nonOperEnable) {
            // The other categories draw down the pool only when deductOnlyOperHrs is off;
            // otherwise their full cost is charged.
            nonOperCost = getCost(nonOperHours, nonOperCost, !deductOnlyOperHrs);
            requestCost = requestCost + nonOperCost;
        }
        if (weekEndEnable) {
            weekEndCost = getCost(weekEndHours, weekEndCost, !deductOnlyOperHrs);
            requestCost = requestCost + weekEndCost;
        }
        if (holidayEnable) {
            holidayCost = getCost(holidayHours, holidayCost, !deductOnlyOperHrs);
            requestCost = requestCost + holidayCost;
        }
        return requestCost;
    }

    /**
     * Returns the cost left to charge after deducting the given time from the free allowance.
     *
     * @param milliSeconds
     * @param cost
     * @param deductFromAllowance
     * @throws java.lang.Exception
     * @return
     */
    private Double getCost(Long milliSeconds, Double cost, boolean deductFromAllowance) throws Exception {
        // An empty pool charges the full cost, with null treated as zero.
        if (freeUnits <= 0) {
            if (cost == null) cost = 0.0;
            return cost;
        }
        // Without deduction, the cost is returned unchanged and the pool is untouched.
        if (deductFromAllowance) {
            if (freeUnits >= milliSeconds) {
                freeUnits = freeUnits - milliSeconds;
                cost = 0.0;
            } else {
                // Partial cover charges the uncovered share: 7,200,000 ms costing 100 against a
                // pool of 1,800,000 charges 5,400,000/7,200,000 of 100, which is 75, and empties
                // the pool.
                double chargableMillis = milliSeconds - freeUnits;
                cost = (chargableMillis / (milliSeconds).longValue()) * cost;
                freeUnits = 0L;
            }
        }
        return cost;
    }

    /**
     * Lists the charge entries of one request: WorkOrderToCharge rows for the request id, joined
     * to DiffRequestCharges and ChargesTable, with WorkLogCharges left-joined. The aliases match
     * the names getTotalCost reads, so each entry is priced by the same method.
     */
    private SelectQuery getWorkLogQueryForRequest(Long requestId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("WorkOrderToCharge"));
        Join join = new Join("WorkOrderToCharge", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        sql.addJoin(new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("DiffRequestCharges", "WorkLogCharges", new String[]{"REQUESTCHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN));
        Criteria cri = new Criteria(new Column("WorkOrderToCharge", "WORKORDERID"), requestId, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("ChargesTable", "TIMESPENT", "Time Spent"));
        sql.addSelectColumn(new Column("WorkLogCharges", "TIMESPENT", "Acutal Time Spent"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "REQUESTCHARGEID"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "OPERATIONALHOURS", "OperationalHour Units"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "NONOPERATIONALHOURS", "NonOperationalHour Units"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "WEEKENDHOURS", "WeekendHour Units"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "HOLIDAYHOURS", "HolidayHour Units"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "OPERATIONALENABLE", "OperationalHour Enable"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "NONOPERATIONALENABLE", "NonOperationalHour Enable"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "WEEKENDENABLE", "WeekendHour Enable"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "HOLIDAYENABLE", "HolidayHour Enable"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "OPERATIONALHOURCOST", "OperationalHour Cost"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "NONOPERATIONALHOURCOST", "NonOperationalHour Cost"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "WEEKENDHOURCOST", "WeekendHour Cost"));
        sql.addSelectColumn(new Column("DiffRequestCharges", "HOLIDAYHOURCOST", "HolidayHour Cost"));

        return sql;
    }

    /**
     * Pool left after the rows read so far, in incidents or milliseconds depending on plan type.
     */
    public Long getRemainingFreeUnits() {
        return freeUnits;
    }

    public Double getTotalCost() {
        return usageTotal;
    }

    /**
     * One per billable request in incident mode, the actual time spent in milliseconds in hourly
     * mode; next() compares it before and after each row to tell whether the row used any units.
     */
    Double consumedUnits = new Double(0);

    public Double getConsumedUnits() {
        return consumedUnits;
    }

    public Long getBaseAllowance() {
        return allowance;
    }

    //Returns the carry forward units
    public Long getCarryForwardUnits() {
        return carryForwardUnits;
    }

    //Returns the topup units
    public Long getTopUpUnits() {
        return topUpUnits;
    }

    public boolean isDeductOnlyOperHrs() {
        return deductOnlyOperHrs;
    }

    /**
     * Operational milliseconds from enabled entries priced in getTotalCost's per-category stage.
     */
    Double operationalConsumed = new Double(0);

    public Double getOperationalConsumed() {
        return operationalConsumed;
    }

    /**
     * First prices the request totals all-or-none: the pool either covers them whole, charges them
     * fully once it is empty, or returns 0 and leaves the pool as it was.
     */
    private void addRecordPointerForHour() throws Exception {
        Long requestId = (Long) ds.getLong("Request Id");
        double prevFreeUnits = freeUnits; //to check whether atleast one workorder has a chargable hour..

        Long completedTime = ds.getLong("Completed Time");
        Double requestCost = getTotalCost(ds, true);

        LOGGER.log(Level.INFO, "Checking for RequestId :" + requestId + ":::" + freeUnits + ":::" + prevFreeUnits);
        // When the pool is non-zero and the first stage left it unchanged, each charge entry is
        // priced separately with partial deduction, and the results are added to requestCost.
        if (freeUnits != 0 && prevFreeUnits == freeUnits) {
            Connection con = null;
            DataSet dset = null;
            try {
                // The entries are read on their own connection, which the finally block closes
                // even when a query or a pricing step fails.
                con = DBUtilities.getInstance().getConnection("Billing RequestDataSource worklog for request");

                SelectQuery sql = getWorkLogQueryForRequest(requestId);
                dset = RelationalAPI.getInstance().executeQuery(sql, con);
                while (dset.next()) {
                    requestCost = requestCost + getTotalCost(dset, false);
                }
            } finally {
                close(dset, con);
            }
        }

        // Consumed units grow by the actual time from the period row, whether or not it was
        // charged.
        consumedUnits = consumedUnits + (Long) ds.getLong("Acutal Time Spent");
        Double additonalCost= (Double) ds.getValue("Additional Cost");
        if (additonalCost == null) {
            additonalCost = ZERO_DOUBLE;
        }
    	Double totalCost = requestCost+additonalCost;

        recordPointer.put(bnd.getString("sdp.msp.bill.worklogcost"), roundTwoDecimals(requestCost));
        recordPointer.put(bnd.getString("sdp.requests.common.requestid"), requestId);
        recordPointer.put(bnd.getString("sdp.msp.request.worklog.additionalcost"), roundTwoDecimals(additonalCost));
        recordPointer.put(bnd.getString("sdp.common.totalcost"), roundTwoDecimals(totalCost));
        String completedTimeStr = DateTime.longdateToString(completedTime, timeFormat);
        // In this mode the completed time is stored under the literal key "Completed Time", while
        // incident mode uses a localized label.
        recordPointer.put("Completed Time", completedTimeStr);

    }

    /**
     * A billable request (NonBillable equal to 0) uses one unit and is free while the pool lasts,
     * after which it costs FixedCostPerRequest; a non-billable request costs nothing and uses no
     * unit. Additional cost is added either way.
     */
    private void addRecordPointerForIncident() throws Exception {

        Long wId = (Long) ds.getLong("Request Id");
        Double fixedCostPerRequest = (Double) ds.getValue("FixedCostPerRequest");
        Double addCost = (Double) ds.getValue("Additional Cost");
        Long nonBillable = (Long) ds.getLong("NonBillable");
        Long completedTime = ds.getLong("Completed Time");

        Double wLogCost = 0.0;
        if (nonBillable == 0) {
            this.consumedUnits = this.consumedUnits + 1;
            // With a pool of 2, the first two billable requests are free and the third is charged
            // the fixed cost.
            if (this.freeUnits > 0) {
                this.freeUnits--;
            } else {
                wLogCost = fixedCostPerRequest;
            }
        }
        if (addCost == null) {
            addCost = ZERO_DOUBLE;
        }

        recordPointer.put(bnd.getString("sdp.msp.bill.worklogcost"), roundTwoDecimals(wLogCost));
        recordPointer.put(bnd.getString("sdp.requests.common.requestid"), wId);
        recordPointer.put(bnd.getString("sdp.msp.request.worklog.additionalcost"), roundTwoDecimals(addCost));
        recordPointer.put(bnd.getString("sdp.common.totalcost"), roundTwoDecimals(wLogCost + addCost));
        String completedTimeStr = DateTime.longdateToString(completedTime, timeFormat);
        recordPointer.put(bnd.getString("sdp.reportcols.mod1.completedtime"), completedTimeStr);
    }

    /**
     * Advances to the next row worth printing, running the period query on the first call.
     */
    public boolean next() throws JRException {
        boolean next = true;
        try {
            if (ds == null) {
                //creating connection and returning a select query result
                conn = DBUtilities.getInstance().getConnection("Connection obtained for Billing-RequestCostDataSource");
                SelectQuery sql = getSelectQuery();
                ds = RelationalAPI.getInstance().executeQuery(sql, conn);
            }

            Double totalCost = 0.0;
            double prevConsumedUnits = this.consumedUnits;
            // Every scanned row, skipped or not, still updates the pool and usageTotal. The loop
            // stops on a row with a non-zero total or one that consumed units, such as a billable
            // incident covered by the pool, which costs 0 but raises consumedUnits.
            while (next && totalCost.doubleValue() == 0.0D && prevConsumedUnits == this.consumedUnits) {
                // skip records that neither cost anything nor consume units
                next = ds.next();
                if (next) {
                    prevConsumedUnits = this.consumedUnits;
                    //to check if it has a chargable entry
                    addRecordPointer();
                    String totalCostStr = (String) recordPointer.get(bnd.getString("sdp.common.totalcost"));
                    totalCost = Double.parseDouble(totalCostStr);
                }
            }
            // Once rows run out, the result set and connection are released.
            if (!next) {
                close(ds, conn);
            }
        } catch (Exception ex) {
            // Any failure also releases them before it is wrapped in a JRException.
            close(ds, conn);
            throw new JRException(ex.getMessage(), ex);
        }
        return next;
    }

    /**
     * Each step logs and swallows its own exception, so a failing result set close still lets the
     * connection close.
     */
    private void close(DataSet dataSet, Connection connection) {
        try {
            if (dataSet != null) {
                dataSet.close();
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while closing DataSet");
        }

        LOGGER.log(Level.FINE, "Closing the Connection obtained for Billing-RequestCostDataSource");
        try {
            if (connection != null && !connection.isClosed()) {
                DBUtilities.getInstance().closeConnection(connection);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while closing connection");
        }
    }

    int m = 0;

    int retValueCount = 0;

    /**
     * Costs are stored as strings and request ids as Longs, so "12.50" for a java.lang.Double
     * field becomes 12.5; null stays null, and other classes get the stored value. retValueCount
     * counts every call.
     */
    private Object retValue(Object val, String type) {
        retValueCount++;
        if (val == null) {
            return null;
        }
        if ("java.lang.Long".equals(type)) {
            val = Long.parseLong(val.toString());
        } else if ("java.lang.Double".equals(type)) {
            val = Double.parseDouble(val.toString());
        }
        return val;
    }

    /**
     * Looks the field up by name in recordPointer, so report field names must equal the labels
     * used when the row was filled; an unknown name yields null.
     */
    public Object getFieldValue(JRField field) throws JRException {
        try {
            String type = field.getValueClassName();
            String name = field.getName();
            LOGGER.log(Level.INFO, "The field description is:" + name + "type is:" + type + ":pointer is:" + recordPointer);
            Object value = recordPointer.get(name);
            return retValue(value, type);
        } catch (Exception ex) {
            throw new JRException(ex.getMessage(), ex);
        }
    }

    private Double round(Double d) {
        double doubleValue = d.doubleValue();
        doubleValue = doubleValue * 100;
        long longValue = (long) doubleValue;
        d = new Double(longValue / 100);
        return d;
    }

    /**
     * roundTwoDecimals compares against ZERO_DOUBLE with equals and returns ZERO_STRING for zero
     * or null.
     */
    public static final Double ZERO_DOUBLE = new Double(0);
    public static final String ZERO_STRING = "0";
    public static final Long ZERO_LONG = new Long(0);
    Double operationalHourCost = 0.0;
    Double nonOperationalHourCost = 0.0;
    Double weekendHourCost = 0.0;
    Double holidayHourCost = 0.0;
    /**
     * Remaining free pool, shared by every row and drawn down as rows are priced; its unit follows
     * the plan type.
     */
    Long freeUnits = 0L;
    Long contractId = null;
    Double fixedHourCost = 0.0;
    /**
     * Carry-forward and top-up units stay zero when absent from the parameter map.
     */
    Long carryForwardUnits = 0L;
    Long topUpUnits = 0L;	
}
