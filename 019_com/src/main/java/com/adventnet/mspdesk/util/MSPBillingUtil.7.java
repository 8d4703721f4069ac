package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MSPBillingUtil implements MSPBillingUtilStub {

    private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPBillingUtil");

    private static Set<String> billableModules = new HashSet<>();

    /**
     * Checks whether the request was closed in this billingcycle or not.
     * The billing cycle starts at the previous billed date, or at the contract start date when no bill exists yet
     * @param requestId
     * @return boolean
     */
    @Override
    public boolean checkReqInBillCycle(Long requestId) throws Exception
    {
        Long accId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
        Long reqClosedTime = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),requestId,QueryConstants.EQUAL),"COMPLETEDTIME");
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));

        Criteria cri = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"),accId,QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"),Boolean.valueOf(true),QueryConstants.EQUAL));
        sq.setCriteria(cri);
        DataObject contDo = DataAccessUtil.getInstance().get(sq);

        // Without an active contract, a request is never counted in a bill cycle.
        if(contDo.isEmpty()){
            return false;
        }

        // Only the first active contract row is used if the account has more than one.
        Row row = contDo.getRow("AccountContract");
        Long contractId = (Long)row.get("CONTRACTID");
        Long startTime = getPreviousBillDate(contractId);
        if(startTime == 0L) startTime = (Long)row.get("STARTDATE");
        // The comparison is strict. A request closed exactly at the previous bill end belongs to
        // the earlier cycle.
        if(startTime < reqClosedTime){
            return true;
        }
        return false;
    }

    /*
     * Creates a row for the "BillCycle" table for the given contract of an account.
     * @param contId - Contract Id.
     * @param accId -  Account Id.
     * @return row - Bill cycle row
     * @throws java.lang.Exception
     */
    @Override
    public Row addBillCycleRow(Object contId,Long accId) throws Exception{
        Row billCycleRow = new Row("BillCycle");
        // A new cycle starts with no consumed units and an unblocked state.
        billCycleRow.set("CONSUMEDUNITS",0);
        billCycleRow.set("BLOCKEDSTATE",0);
        billCycleRow.set("CONTRACTID",contId);
        billCycleRow.set("ACCOUNTID",accId);
        // contId must be a Long, or the cast fails. The row is only built here, and persisting it
        // is left to the caller.
        billCycleRow.set("BILLINGDATE", getNextBillingDate((Long)contId));
        billCycleRow.set("OPERATIONALCONSUMEDUNITS",0);
        return billCycleRow;
    }

    /**
     * Method to fetch the previous billing BILLENDDATE
     * @param contractId
     * @return Long - 0 when the contract has no bill yet
     */
    @Override
    public Long getPreviousBillDate(Long contractId) throws Exception
    {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillHistory"));
            Criteria crit = new Criteria(Column.getColumn("BillHistory","CONTRACTID"),contractId,QueryConstants.EQUAL);
            Column col = new Column("BillHistory","BILLENDDATE");
            col = col.maximum();
            col.setColumnAlias("BILLENDDATE");
            sql.addSelectColumn(col);
            sql.setCriteria(crit);
            Connection c = DBUtilities.getInstance().getConnection("BillDate Check in AccountBillNotification");

            DataSet ds = RelationalAPI.getInstance().executeQuery(sql,c);
            Long prevBillDate = null;
            try{
                if(ds.next()){
                    prevBillDate = (Long)ds.getValue("BILLENDDATE");
                }
            }
            finally
            {
                ds.close();
                DBUtilities.getInstance().closeConnection(c);
            }
            // MAX over no rows gives one row holding null, so 0 is the "never billed" value that
            // callers compare against.
            return prevBillDate == null ? 0 : prevBillDate.longValue();
    }

    /*
     * Fetches the next billing date (end of that day, in milliseconds) for a particular contract.
     * The result never exceeds the contract expiry date.
     * @param contractId - Contract Id.
     * @return Long - Next billing date, or null when the contract does not exist.
     * @throws java.lang.Exception
     */
    @Override
    public Long getNextBillingDate(Long contractId) throws Exception{
        Criteria crit = new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL);
        DataObject accContDO = DataAccessUtil.getInstance().get("AccountContract",crit);
        Long nextBillingDate = null;
        if(!accContDO.isEmpty()){

            Row accContRow = accContDO.getRow("AccountContract");
            Long servicePlanId = (Long)accContRow.get("SERVICEPLANID");
            Long expiryDate = (Long)accContRow.get("EXPIRYDATE");
            // In the monthly, quarterly, half-yearly and yearly branches this value is the day of
            // the month on which bills fall.
            int billDate = ((Long)accContRow.get("BILLINGDATE")).intValue();

            String spTimeType = getServicePlan(servicePlanId).getTimePeriod();

            Long startBillDate = getPreviousBillDate(contractId);

            Calendar cal = Calendar.getInstance();
            DateFormat  formatter = new SimpleDateFormat("dd-MMM-yyyy");

            if("Weekly".equals(spTimeType)){
                Date date = null;
                if(startBillDate == 0L ){
                    // For a weekly plan's first bill, the contract's BILLINGDATE value itself is
                    // used as the billing date. The monthly branch instead uses it as a day of the
                    // month.
                    startBillDate = (Long)accContRow.get("BILLINGDATE");

                    // Formatting to "dd-MMM-yyyy" and parsing back drops the time of day. Both
                    // steps must use the same month names, and the formatter uses the default
                    // locale.
                    date = formatter.parse(DateTime.longdateToString(startBillDate,"dd-MMM-yyyy"));
                    cal.setTime(date);
                }
                else{
                    date = formatter.parse(DateTime.longdateToString(startBillDate,"dd-MMM-yyyy"));
                    cal.setTime(date);
                    cal.add(Calendar.DATE,7);
                }

            }else if("ContractLength".equals(spTimeType)){
                Date date = formatter.parse(DateTime.longdateToString(expiryDate,"dd-MMM-yyyy"));
                cal.setTime(date);
            }else{
                if(startBillDate == 0L ){
                    startBillDate = (Long)accContRow.get("STARTDATE");
                }else{
                    // The previous bill ends at 23:59:59.999, so adding one millisecond moves the
                    // start to the first instant of the following day, and that day is the one
                    // compared against the billing day.
                    startBillDate++;
                }
                Date date = formatter.parse(DateTime.longdateToString(startBillDate,"dd-MMM-yyyy"));
                cal.setTime(date);
                // Billing day already passed in this month, so move to the next month
                if(billDate < cal.get(Calendar.DATE)){
                    cal.add(Calendar.MONTH,1);
                }

                if("Quarterly".equals(spTimeType)){
                    // The current month already counts as the first month of the period, so only
                    // the remaining months are added. For example, with a start of 10-Jan and a
                    // billing day of 5, the date moves to February and then to 5-Apr for a
                    // quarterly plan.
                    cal.add(Calendar.MONTH,2);
                }else if("HalfYearly".equals(spTimeType)){
                    cal.add(Calendar.MONTH,5);
                }else if("Yearly".equals(spTimeType)){
                    cal.add(Calendar.MONTH,11);
                }

                // The billing day is clamped to the length of the target month, so a billing day
                // of 31 falls on 28 or 29 in February and on 30 in April.
                int lastDate = cal.getActualMaximum(Calendar.DATE);
                if(billDate > lastDate){
                    billDate = lastDate;
                }
                cal.set(Calendar.DATE,billDate);
            }
            // Billing dates are stored as the last millisecond of the day, so anything logged on
            // that day still falls inside the cycle.
            cal.set(Calendar.HOUR_OF_DAY,23);
            cal.set(Calendar.MINUTE,59);
            cal.set(Calendar.SECOND,59);
            cal.set(Calendar.MILLISECOND,999);
            nextBillingDate = Long.valueOf(cal.getTimeInMillis());
            // The next billing date never goes past the contract expiry. A contract that expires
            // mid-cycle is billed at its expiry instant.
            if(nextBillingDate.longValue() > expiryDate.longValue()){
                nextBillingDate = expiryDate;
            }
        }
        return nextBillingDate;
    }

    /*
     * Fetches the contracts(Contract Id, Start time and Closed time) that are occured within the start and end time.
     * @param startTime
     * @param endTime
     * @param accountId
     * @return long[][] - Array of contracts with their start and closed times, or null when none exist.
     * @throws java.lang.Exception
     */
    @Override
    public long[][] getContractsWithStartEndTime(Long startTime,Long endTime,Long accountId) throws Exception {

        SelectQuery sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract","*"));

        Column startDateCol = Column.getColumn("AccountContract","STARTDATE");
        Column closeDateCol = Column.getColumn("AccountContract","CLOSEDDATE");

        //Finding contracts in between startTime and endTime.
        Criteria startTimeCrit = getInBetween(startDateCol,startTime,endTime);
        Criteria endTimeCrit   = getInBetween(closeDateCol,startTime,endTime);
        //Finding contracts whose start time is less than or equal to the given start time.
        Criteria stTimeLess = new Criteria(startDateCol,startTime,QueryConstants.LESS_EQUAL);
        //Finding contracts whose closed time is greater than or equal to the given start time.
        Criteria endTimeGrt = new Criteria(closeDateCol,startTime,QueryConstants.GREATER_EQUAL);

        // Together these criteria select every contract overlapping the range. The first covers
        // contracts starting inside it, the second covers those closing inside it, and the third
        // covers those already running at its start, including ones that span the whole range.
        Criteria finalCrit = startTimeCrit.or(endTimeCrit).or(stTimeLess.and(endTimeGrt));

        finalCrit = finalCrit.and(new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,QueryConstants.EQUAL));

        sq.setCriteria(finalCrit);

        logger.log(Level.FINE,"The query is:"+RelationalAPI.getInstance().getSelectSQL(sq));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE,"The contract dataobject is :"+dobj);
        if(dobj.isEmpty()){
            logger.log(Level.FINE,"Returning value is: null");
            // Callers get null rather than an empty array when the account has no overlapping
            // contract.
            return null;
        }

            Iterator itr = dobj.getRows("AccountContract");

            long[][] contractArray = new long[dobj.size("AccountContract")][3];
            Row contractRow = null;

            int i = 0;
            while(itr.hasNext()){

                contractRow = (Row)itr.next();
                contractArray[i] = new long[3];
                contractArray[i][0] = ((Long)contractRow.get("CONTRACTID")).longValue();
                contractArray[i][1] =  ((Long)contractRow.get("STARTDATE")).longValue();
                contractArray[i][2] = ((Long)contractRow.get("CLOSEDDATE")).longValue();
                i++;
            }

            // contractRow still holds the last row read, so these values describe the contract
            // only when exactly one row was returned.
            long startTimeRowVal = ((Long)contractRow.get("STARTDATE")).longValue();
            long endTimeRowVal   = ((Long)contractRow.get("CLOSEDDATE")).longValue();
            long contractId = ((Long)contractRow.get("CONTRACTID")).longValue();

            // A single contract not covering the whole range gets a marker row: -1 starts later, -2 ends earlier, -3 both
            if(contractArray.length == 1 && (startTimeRowVal > startTime || endTimeRowVal < endTime)){
                contractArray = new long[2][3];
                contractArray[0][0] = contractId;
                contractArray[0][1] = startTimeRowVal;
                contractArray[0][2] = endTimeRowVal;

                if(startTimeRowVal > startTime && endTimeRowVal < endTime){
                    contractArray[1][0] = -3;
                }
                else if(startTimeRowVal > startTime){
                    contractArray[1][0] = -1;
                }
                else{
                    contractArray[1][0] = -2;
                }
                contractArray[1][1] = 0L;
                contractArray[1][2] = 0L;
            }
            return contractArray;
    }

    private Criteria getInBetween(Column column,Object startTime,Object endTime){
        Criteria crit = new Criteria(column,startTime,QueryConstants.GREATER_EQUAL);
        crit = crit.and(new Criteria(column,endTime,QueryConstants.LESS_EQUAL));
        return crit;
    }

    /*
     * Stores the last work order Id for the account in "LastAccountWorkorder" when no entry exists yet.
     * @param accId - Account Id.
     * @throws java.lang.Exception
     */
    @Override
    public void checkLastAccountWorkorder(Long accId) throws Exception{
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("LastAccountWorkorder"));
        sq.addSelectColumn(Column.getColumn("LastAccountWorkorder","ACCOUNTID"));
        Criteria crit = new Criteria(Column.getColumn("LastAccountWorkorder","ACCOUNTID"),accId,QueryConstants.EQUAL);
        sq.setCriteria(crit);
        DataObject DO = DataAccessUtil.getInstance().get(sq);
        // An existing entry is never updated, so only the first call for an account records a work
        // order id.
        if(DO.isEmpty()){
            Row lastWoRow = new Row("LastAccountWorkorder");
            Long woId = MSPWorkOrderUtil.getInstance().getLastWoId();
            lastWoRow.set("ACCOUNTID",accId);
            lastWoRow.set("WORKORDERID",woId);
            DO.addRow(lastWoRow);
            ResourcesUtil.getInstance().add(DO);
        }
    }

    /**
     * Returns the service plan details of a particular contract
     * @param contractId
     * @return servicePlanDetails, or null when the contract does not exist
     * @throws java.lang.Exception
     */
    @Override
    public ServicePlanDetails getServicePlanForContract(Long contractId) throws Exception
    {
        DataObject dobj = DataAccessUtil.getInstance().get("AccountContract",new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL));

        if(!dobj.isEmpty())
        {
            Row contRow = dobj.getRow("AccountContract");
            Long servicePlanId = (Long)contRow.get("SERVICEPLANID");
            return getServicePlan(servicePlanId) ;
        }
        else
        {
            logger.log(Level.SEVERE, "No Contract Exists with contractId :"+contractId);
            return null;
        }
    }

    /**
     * Returns the description, mail id and subject of the mail for a bill
     * @param billId
     * @return HashMap map
     * @throws Exception
     */
    @Override
    public HashMap getBillMailValues(Long billId) throws Exception
    {
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
        SelectQuery sq = new SelectQueryImpl(Table.getTable("BillHistory"));
        String[] joinCol1 = {"CONTRACTID"};
        String[] joinCol2 = {"CONTRACTID"};
        // All three inner joins must match, or no AccountContract row comes back for the bill.
        sq.addJoin(new Join("BillHistory","AccountContract",joinCol1,joinCol2,Join.INNER_JOIN));
        sq.setCriteria(new Criteria(Column.getColumn("BillHistory","BILLID"),billId,QueryConstants.EQUAL));
        sq.addJoin(new Join("AccountContract", "ServicePlan",new String[] {"SERVICEPLANID"}, new String[] {"SERVICEPLANID"},Join.INNER_JOIN));
        sq.addJoin(new Join("AccountContract", "AccountDefinition",new String[] {"ACCOUNTID"}, new String[] {"ORG_ID"},Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("AccountContract","*"));
        sq.addSelectColumn(Column.getColumn("ServicePlan","*"));
        sq.addSelectColumn(Column.getColumn("BillHistory","*"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition","*"));
        DataObject coDO = DataAccessUtil.getInstance().get(sq);
        Row contRow = coDO.getRow("AccountContract");
        String mailId = (String)contRow.get("BILLINGEMAILID");
        Long accId = (Long)contRow.get("ACCOUNTID");
        String description = NotificationStringParser.getInstance().getNotificationString(coDO,bnd.getString("sdp.msp.billing.billemail.message"));
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        HashMap map = new HashMap();
        map.put("description",description);
        map.put("mailId",mailId);
        // The subject is filled with the account name and today's date as yyyy-MM-dd, in the
        // current user's locale.
        map.put("subject",bnd.getString("sdp.msp.billing.billemail.subject", new Object[]{AccountUtil.getInstance().getAccountName(accId),date}));
        return map;
    }

     /*
		 * Determines whether the corresponding User is allowed to view the Total cost of WorkOrder
		 *@return true if corresponding User is allowed to view Total cost of WorkOrder otherwise false
		 * **/

     public boolean isAllowedToViewTotalCost(){
            boolean result = false;
			try{
				if(!result){
					// Users with the SDAdmin role always see the total. Other users see it only
					// when BILLING/SHOW_TOTAL_CHARGE is on.
					result = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin",ServiceDeskUtil.getInstance().getUserId());
					if(!result){
						 result = MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("BILLING","SHOW_TOTAL_CHARGE");
                                            }
				}
			}catch(Exception ex){
				// Any failure while checking denies the view rather than propagating.
				result = false;
				ex.printStackTrace();
			}
				return result;
            }

    /**
     * Gets the address of an organization
     * @param hash
     * @param sep
     * @return String address
     */
    @Override
    public String getOrgAddress(Hashtable hash,String sep){

        // All present values must be Strings. As an example, DOOR_NO "12", STREET "Main St", CITY
        // "Pune" and sep "\n" give "12 Main St\nPune".
        String address = "";
        Object doorName = hash.get("DOOR_NO");
        if(null != doorName && !((String)doorName).equals("")){
            address = (String)doorName;
        }

        Object street = hash.get("STREET");
        if(null != street && !((String)street).equals("")){
            if(address.trim().equals("")){
                address = (String)street;
            }else{
                address = address + " " + (String)street;
            }
        }

        Object landmark = hash.get("LANDMARK");
        if(null != landmark && !((String)landmark).equals("")){
            if(address.trim().equals("")){
                address = (String)landmark;
            }else{
                address = address + ", " + (String)landmark;
            }
        }

        Object city = hash.get("CITY");
        if(null != city && !((String)city).equals("")){
            if(address.trim().equals("")){
                address = (String)city;
            }else{
                address = address + sep + (String)city;
            }
        }

        Object state = hash.get("STATE");
        if(null != state && !((String)state).equals("")){
            if(address.trim().equals("")){
                // When the state is the first non-empty part, it is followed by " , " rather than
                // preceded by a separator.
                address = state + " , " ;
            }else{
                address = address + ", " + state;
            }
        }

        Object country = hash.get("COUNTRY");
        if(null != country && !((String)country).equals("")){
            // The country is always joined with sep, even when nothing precedes it.
            address = address + sep + (String)country;
        }
        // The "-" placeholder is set before the postal code is considered, so a postal code alone
        // still follows the placeholder.
        if(address.trim().equals("")){
            address = "-";
        }

        Object postalCode = hash.get("POSTALCODE");
        if(null != postalCode && !((String)postalCode).equals("")){
            if(address.trim().equals("")){
                address = (String)postalCode;
            }else{
                address = address + " " + (String)postalCode;
            }
        }
        return address;
    }



     /**
     * Checks whether the Unclosed workordes should be billed or not
     * @param contractID
     * @return boolean result
     *
     */
    @Override
    public boolean billUnclosed(Long contractID) throws Exception{

        // A null id or -1 means no contract, and such a contract is never billed for unclosed work
        // orders.
        if(contractID == null || contractID.longValue() == -1L){
            return false;
        }

        HashMap billUnclosedMap = getBillUnclosedMap();
        logger.log(Level.INFO,"Bill Unclosed Map::: " +billUnclosedMap);
        Object billUnclosedVal = billUnclosedMap.get(contractID);
        Boolean result;
        // Contracts missing from the map, or with a null BILLUNCLOSED value, count as not billing
        // unclosed work orders.
        if(billUnclosedVal == null){
            result = false;
        }else{
            result = (Boolean) billUnclosedVal;
        }
        logger.log(Level.FINE,"Bill Unclosed Workorders for ContractID "+contractID+":"+result);
        return result.booleanValue();
    }

    /**
     * Fetches the Bill Unclosed values for each contract and caches it
     * @return HashMap
     * @throws Exception
     */
    public HashMap getBillUnclosedMap() throws Exception{
        ArrayList tableNames = new ArrayList(1);
        tableNames.add("AccountContract");
        // The map of every contract is cached under "BILL_UNCLOSED" and registered against the
        // AccountContract table, so it is rebuilt only when the cache returns null.
        HashMap billUnclosedMap = ( HashMap ) CacheUtil.getFromCache("BILL_UNCLOSED", tableNames, false);
        if(null == billUnclosedMap){
            SelectQuery sq = new SelectQueryImpl( Table.getTable("AccountContract"));
            sq.addSelectColumn(Column.getColumn("AccountContract","CONTRACTID"));
            sq.addSelectColumn(Column.getColumn("AccountContract","BILLUNCLOSED"));
            DataObject dobj = DataAccessUtil.getInstance().get(sq);
            Iterator objRows = dobj.getRows("AccountContract");
            billUnclosedMap = new HashMap();
            while(objRows.hasNext()){
                Row row = (Row) objRows.next();
                billUnclosedMap.put( row.get("CONTRACTID"), row.get("BILLUNCLOSED") );
            }
            CacheUtil.addToCache("BILL_UNCLOSED", billUnclosedMap, tableNames);
        }
        return billUnclosedMap;
    }

    /**
     * Returns all the service plan names available in the system
     * @return Hashtable map
     * @throws Exception
     */
    @Override
    public Hashtable getServicePlanNames() throws Exception{
        Hashtable servicePlanNames = new Hashtable();
        HashMap<Long, ServicePlanDetails> servicePlanCache = getServicePlanCache();
        for(Long key :servicePlanCache.keySet()){
            ServicePlanDetails spDet = servicePlanCache.get(key);
            String spName = spDet.getServicePlanName();
            // Hashtable rejects null values, so a plan without a name makes this throw a
            // NullPointerException.
            servicePlanNames.put(key,spName );
        }
        return servicePlanNames;
    }

    /**
     * Returns all the service plan types available in the system
     * @return Hashtable map
     * @throws Exception
     */
    @Override
    public Hashtable getServicePlanTypes() throws Exception{
        Hashtable servicePlanTypes = new Hashtable();
        HashMap<Long, ServicePlanDetails> servicePlanCache =getServicePlanCache();

        for(Long key : servicePlanCache.keySet()){
            ServicePlanDetails spDet = servicePlanCache.get(key);
            String spType = spDet.getPlanType();
            // As with the names, a plan with a null type makes this put throw.
            servicePlanTypes.put(key,spType);
        }
        return servicePlanTypes;
    }

    /**
     * Checks whether the worklog happens in the present bill cycle or not
     * @param chargeID
     * @param contractID
     * @return boolean
     */
    @Override
    public boolean checkWorkLogInBillCycle (Long chargeID,Long contractID) throws Exception{

        Long workLogCreatedTime = MSPWorkLogUtil.getInstance().getWorkLogCreationTime(chargeID);
        Long previousBillDate = getPreviousBillDate(contractID);
        // Before the first bill, every work log belongs to the current cycle.
        if(previousBillDate.longValue() == 0L){
            return true;
        }
        // A work log created exactly at the previous bill end belongs to the earlier cycle.
        if(workLogCreatedTime <= previousBillDate){
            return false;
        }
        return true;
    }

    /**
     * Returns the date format defined for report
     * @param contractID
     * @return
     * @throws Exception
     */
    @Override
    public String getReportDateFormat(Long contractID) throws Exception
    {
        String dateFormat = null;
        DataObject dobj = DataAccessUtil.getInstance().get("AccountContract",new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractID,QueryConstants.EQUAL));
        Row contRow = dobj.getRow("AccountContract");
        dateFormat = (String) contRow.get("REPORTDATEFORMAT");
        // The contract's own format takes precedence, followed by the global REPORT_DATE_FORMAT
        // and then the first CustomReportSettings row.
        if(dateFormat == null){
            dateFormat = GlobalConfigUtil.getInstance().getGlobalConfigValue("DATE_FORMAT","REPORT_DATE_FORMAT");

            if(dateFormat == null){
                SelectQuery sq = new SelectQueryImpl(Table.getTable("CustomReportSettings"));
                sq.addSelectColumn(Column.getColumn("CustomReportSettings","*"));
                dobj = DataAccessUtil.getInstance().get(sq);
                dateFormat = (String)((String)dobj.getRow("CustomReportSettings").get("GROUPDATEFORMAT"));
            }
        }
        return dateFormat;
    }

    /**
     * Returns the date format along with the time format for the report
     * @param contractID
     * @return
     * @throws Exception
     */
    @Override
    public String getReportTimeFormat(Long contractID) throws Exception
    {
        String timeFormat = null;
        DataObject dobj = DataAccessUtil.getInstance().get("AccountContract",new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractID,QueryConstants.EQUAL));
        Row contRow = dobj.getRow("AccountContract");
        timeFormat = (String) contRow.get("REPORTDATEFORMAT");
        if(timeFormat != null){
            // Only the contract's format gets a 12-hour time with AM/PM appended, so "dd-MM-yyyy"
            // becomes "dd-MM-yyyy hh:mm a". The fallback values are used as they are and must
            // already contain a time part.
            timeFormat = timeFormat.concat(" hh:mm a");
        }
        if(timeFormat == null){
            timeFormat = GlobalConfigUtil.getInstance().getGlobalConfigValue("TIME_FORMAT","REPORT_DATE_FORMAT");
            if(timeFormat == null){
                SelectQuery sq = new SelectQueryImpl(Table.getTable("CustomReportSettings"));
                sq.addSelectColumn(Column.getColumn("CustomReportSettings","*"));
                dobj = DataAccessUtil.getInstance().get(sq);
                timeFormat = (String)((String)dobj.getRow("CustomReportSettings").get("DATEFORMAT"));
            }
        }
        return timeFormat;
    }

    /**
     * Returns whether the module is billable or not
     * @param module
     * @return
     */
    public static boolean isBillableModule(String module)
    {
        if(module == null)
        {
            return false;
        }
        // The lookup is lower-cased, so entries in billableModules must be stored in lower case to
        // match.
        return billableModules.contains(module.toLowerCase());
    }

    public static boolean isFixedChargeServicePlan(ServicePlanDetails servicePlanDetails){
        // A null plan is never fixed charge. The type must equal "Fixed Charge" exactly, including
        // case and the space.
        if(servicePlanDetails != null && "Fixed Charge".equals(servicePlanDetails.getPlanType()))
        {
            return true;
        }
        return false;
    }

}
