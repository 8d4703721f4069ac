/*
 * Finds account contracts whose billing period has ended and, for each one, generates a bill
 * report, mails it and records the bill. checkForAccountBillSend reads active contracts plus any
 * expired contract IDs passed in. For each contract it sets the thread-local account context and
 * works out the period: the start is the last BILLENDDATE plus one millisecond, or STARTDATE if
 * there is no bill yet. The end comes from a Calendar moved by the service plan's time period. Due
 * periods go to generateAndSendContractReport, which generates the report file, mails it, adds a
 * BillHistory row, resets usage counters and updates billing status. The singleton shares the
 * resource bundle field: generateReport sets it and sendContractReport reads it, so a localized
 * mail needs the report generated first.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.billing.datasource.BillValues;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.DesignerObject;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountBillNotification 
{
    /**
     * The logger name is fixed here and does not match this class's package.
     */
    private Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.AccountBillNotification");
    /**
     * Created lazily by getInstance with no locking, then reused for every call.
     */
    private static AccountBillNotification accountBillNotification = null;
    /**
     * Null until generateReport runs, then set for the "System" user's locale. While it is null,
     * sendContractReport uses its English literal subject and message.
     */
    private SDResourceBundle bnd = null;
    
    private AccountBillNotification()
    {
        logger.log( Level.INFO, " AccountBillNotification instantiated ");       
    }
        
    public static AccountBillNotification getInstance()
    {
        if(accountBillNotification == null)
        {
            accountBillNotification = new AccountBillNotification();
        }
        return accountBillNotification;
    }
    
    /**
     * Entry point. expiredContracts holds contract IDs and may be null or empty. Any exception is
     * printed and swallowed, so the caller never sees a failure.
     */
    public void checkForAccountBillSend( List expiredContracts  )
    {
       logger.log( Level.INFO, " inside checkForAccountContractExpiry ");
        try{         
           checkAndContractBillDate( expiredContracts );
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }   
    }
    
    
    /*****************************************************************************
     * Description: This method checks the billing dates of the account contracts
     *              and generates and sends the bill when it is due.
     *****************************************************************************/
    private void checkAndContractBillDate( List expiredContracts ) throws Exception
    {
        logger.info("inside checkForContractBillDate");
        // One Calendar is reused for every contract row. Each branch below moves it before the
        // period end is read from it.
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DATE);
        // Length of the current month. It caps billing days that a month lacks: billing day 31 in
        // a 30-day month becomes 30.
        int lastDate = cal.getActualMaximum(Calendar.DATE);
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
        //Getting contract even if the isActive value is not true
        Criteria crit1 = new Criteria(Column.getColumn("AccountContract","ISACTIVECONTRACT"), true, QueryConstants.EQUAL);
        if( expiredContracts != null && !expiredContracts.isEmpty())
        {
            // ORs in the expired contract IDs, so contracts that are no longer active still get
            // their final bill.
            crit1 = crit1.or( new Criteria(Column.getColumn("AccountContract","CONTRACTID"),expiredContracts.toArray(),QueryConstants.IN));
        }
        sq.setCriteria(crit1);
        
        Long prevBillDate;
        Long currBillTime;
        Long curTime ;
        int billDate=0;
        
        DataObject coDO = DataAccessUtil.getInstance().get(sq);
        if( !coDO.isEmpty() && coDO.containsTable("AccountContract"))
        {
            Iterator it = coDO.getRows("AccountContract");
            while(it.hasNext())
            {
                Row row = (Row)it.next();
                Long accId = (Long) row.get("ACCOUNTID");
                Long contId = (Long) row.get("CONTRACTID");
                Long servicePlanId = (Long) row.get("SERVICEPLANID");
                boolean isExpired = false;
                
                // For an expired contract the Calendar starts at CLOSEDDATE, so the closing day
                // becomes the period end unless a later branch moves it.
                if( (expiredContracts != null) && expiredContracts.contains(contId) ) {
                    isExpired = true;
                    Long expiryDate = 0L;
                    expiryDate = (Long) row.get("CLOSEDDATE");
                    cal.setTimeInMillis(expiryDate);
                }
               
                // Filled for each contract in turn, before the service plan is read and the bill
                // is built, so it always carries the current row's account ID.
                setMSPThreadLocalForAccount(accId);
                
                String spTimeType = MSPBillingUtil.getInstance().getServicePlan(servicePlanId).getTimePeriod();
                prevBillDate = 0L;
                currBillTime= null;
                
                // A ContractLength plan bills from STARTDATE. A live contract's end is today at
                // 23:59:59.999, which the current time does not pass during the day. An expired
                // one ends on its closing day.
                if("ContractLength".equals(spTimeType))
                {
                    prevBillDate = (Long) row.get("STARTDATE");                    
                    if(!isExpired){
                        cal.setTimeInMillis(System.currentTimeMillis());
                    }
                }
                else
                {
                    // For every plan except Weekly, BILLINGDATE holds a day of the month. For
                    // Weekly it holds the timestamp of the first bill date.
                    if(!"Weekly".equals(spTimeType))
                    {
                        billDate = ((Long) row.get("BILLINGDATE")).intValue();  //BILLING DATE
                        // On the 1st, a billing day above 27 is checked against the previous
                        // month. On March 1, billing day 31 becomes 28 or 29, the length of
                        // February. lastDate keeps that value for later rows in this run.
                        if(billDate > 27 && today == 1)
                        {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MONTH, -1);
                            lastDate = calendar.getActualMaximum(Calendar.DATE);
                        }
                        if(billDate > lastDate)
                        {
                            billDate = lastDate;
                        }
                    }
                    // Looks up the end of the latest bill recorded for this contract, using
                    // MAX(BILLENDDATE).
                    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillHistory"));                    
                    Criteria crit = new Criteria(Column.getColumn("BillHistory", "CONTRACTID"), contId, QueryConstants.EQUAL);
                    Column col = new Column("BillHistory", "BILLENDDATE");
                    col = col.maximum();
                    col.setColumnAlias("BILLENDDATE");
                    sql.addSelectColumn(col);
                    sql.setCriteria(crit);
                    Connection c = DBUtilities.getInstance().getConnection("BillDate Check in AccountBillNotification");
                    DataSet ds = null;
                    try
                    {
                        ds = RelationalAPI.getInstance().executeQuery(sql,c);
                        // A zero result is treated below as no earlier bill for this contract.
                        while(ds.next())
                        {
                            prevBillDate = ds.getLong("BILLENDDATE");    //BILL GENERATED DATE
                        }
                    }
                    finally
                    {
                        if(ds != null) ds.close();
                        // The connection is released even when the query throws.
                        DBUtilities.getInstance().closeConnection(c);
                    }
                    
                    // First bill: the period starts at the contract's STARTDATE.
                    if(prevBillDate == 0){
                        prevBillDate = (Long) row.get("STARTDATE");    //CONTRACTCREATEDDATE
                        if(!isExpired){
                            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            Date date = null;
                            if("Weekly".equals(spTimeType)){
                                Long firstBillDate = (Long) row.get("BILLINGDATE");
                                // Parsing the formatted date drops the time of day, leaving the
                                // Calendar at midnight of the first weekly bill date.
                                date = formatter.parse(DateTime.longdateToString(firstBillDate, "dd-MMM-yyyy"));
                                cal.setTime(date);
                            }else{
                                // Moves to the first billing day on or after the start date. Start
                                // 20 Jan with billing day 5: 5 < 20, so add a month to 20 Feb,
                                // then set the day to min(5, 28) = 5 Feb.
                                date = formatter.parse(DateTime.longdateToString(prevBillDate, "dd-MMM-yyyy"));
                                cal.setTime(date);
                                if(billDate < cal.get(Calendar.DATE)){
                                    cal.add(Calendar.MONTH, 1);
                                }
                                cal.set(Calendar.DATE, Math.min(billDate, cal.getActualMaximum(Calendar.DATE)));
                                // Longer plans end their first period further out. For Quarterly,
                                // 5 Feb plus 2 months gives 5 Apr, covering three billing months
                                // counted from the first billing day.
                                if("Quarterly".equals(spTimeType))
                                {
                                    cal.add(Calendar.MONTH,2);
                                }
                                else if("HalfYearly".equals(spTimeType))
                                {
                                    cal.add(Calendar.MONTH,5);
                                }
                                else if("Yearly".equals(spTimeType))
                                {
                                    cal.add(Calendar.MONTH,11);
                                } 
                            }
                        }
                    }else{
                        // currBillTime briefly holds the last period end and is used to find the
                        // next one. The new start is one millisecond after the old end, so periods
                        // never overlap.
                        currBillTime = prevBillDate;    //BILL GENERATED DATE
                        prevBillDate++;
                        if(!isExpired){
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            Date date = formatter.parse(DateTime.longdateToString(currBillTime, "dd-MMM-yyyy"));
                            cal.setTime(date);
                            if("Weekly".equals(spTimeType)){
                                // The next weekly end is seven days after the last one, then moved
                                // back to the weekday of the first bill date. Wednesday (4)
                                // against Monday (2) gives dayDiff 2, so go back 2 days. Monday
                                // against Wednesday gives -2, so go back 5 days to the previous
                                // Wednesday.
                                cal.add(Calendar.DATE, 7);
                                Long firstBillDate = (Long) row.get("BILLINGDATE");
                                date = formatter.parse(DateTime.longdateToString(firstBillDate, "dd-MMM-yyyy"));
                                Calendar firstBillDateCal = Calendar.getInstance();
                                firstBillDateCal.setTime(date);
                                if(cal.get(Calendar.DAY_OF_WEEK) != firstBillDateCal.get(Calendar.DAY_OF_WEEK)){
                                    int dayDiff = cal.get(Calendar.DAY_OF_WEEK) - firstBillDateCal.get(Calendar.DAY_OF_WEEK);
                                    if(dayDiff < 0){
                                        cal.add(Calendar.DATE, -(7+dayDiff));
                                    }else{
                                        cal.add(Calendar.DATE, -dayDiff);
                                    }
                                    Calendar currentTime = Calendar.getInstance();
                                    // If the realigned date is now or earlier, it moves one week
                                    // forward.
                                    if(cal.compareTo(currentTime) <= 0){
                                        cal.add(Calendar.DATE, 7);
                                    }
                                }
                            }else{
                                // Setting day 1 before adding months keeps the month arithmetic
                                // from clamping a day such as 31. Then the billing day is applied,
                                // capped to the new month's length. Last end 30 Apr, billing day
                                // 31, Monthly: 1 Apr becomes 1 May, then min(31, 31) = 31 May.
                                cal.set(Calendar.DATE, 1);
                                if("Monthly".equals(spTimeType))
                                {
                                    cal.add(Calendar.MONTH,1);
                                }
                                else if("Quarterly".equals(spTimeType))
                                {
                                    cal.add(Calendar.MONTH,3);
                                }
                                else if("HalfYearly".equals(spTimeType))
                                {
                                    cal.add(Calendar.MONTH,6);
                                }
                                else if("Yearly".equals(spTimeType))
                                {
                                    cal.add(Calendar.YEAR, 1);
                                }
                                cal.set(Calendar.DATE, Math.min(billDate, cal.getActualMaximum(Calendar.DATE)));
                            }
                        }
                    }
                }
                
                // The end is pushed to the last millisecond of the billing day, so the whole day
                // falls inside the period and the bill waits until that day is over.
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                currBillTime = cal.getTime().getTime();
                curTime = System.currentTimeMillis();
                logger.log( Level.INFO, " Contract ID:::: " + contId );
                logger.log( Level.INFO, " Account ID:::: " + accId );
                logger.log( Level.INFO, " prevBillDate DATE:::: " + prevBillDate );
                logger.log( Level.INFO, " currBillTime DATE:::: " + currBillTime );
                logger.log( Level.INFO, " CURRENT TIME:::: " + curTime );
                
                MSPBillingUtil.getInstance().getBillUnclosedMap();
                // A bill is due only once the current time has reached the period end.
                if( curTime >= currBillTime )
                {
                    // For an expired contract, a start that is not before the end means its last
                    // bill already reached the closing date, so no bill is made again.
                    if(!isExpired || prevBillDate < currBillTime)
                            generateAndSendContractReport( prevBillDate, currBillTime, contId, accId, isExpired );
                }
            }
        }
    }
    
    /**********************************************************************************************************************
    * Description - put the account details into the MSP thread local map
    **********************************************************************************************************************/
    private void setMSPThreadLocalForAccount(Long accId) throws Exception {
        // Creates the thread's map if none exists. Otherwise it overwrites these three entries in
        // the existing map, leaving other entries untouched.
        HashMap map = MSPThreadLocal.get();
        if(map == null) {
            map = new HashMap();
            MSPThreadLocal.set(map);
        }
        map.put("1", accId.toString());
        map.put("11", true);
        map.put("14", true);
    }
    
    public void generateAndSendContractReport( Long prevBillTime, Long currBillTime, Long contId, Long accId, boolean isExpired )
            throws Exception
    {
        // The steps run in order: generate, mail, record history, reset counters, update status. A
        // failure is only printed and skips the later steps. Without a new BillHistory row the
        // same period is computed again on the next run.
        try
        {
            String reportFile = generateReport( prevBillTime, currBillTime, contId, accId );
            sendContractReport( reportFile,contId,accId );
            DataObject billHistoryDO=addBillHistory(currBillTime,prevBillTime,contId,accId,reportFile);
            //Updating Account Contract Values after Report Generation
            if(!isExpired){
                resetBillCycleValues( contId );
                resetAccountContractValues( contId );
            }            
            // Billing status is updated only when addBillHistory actually stored a row, which
            // needs both amounts to be cached.
            if(billHistoryDO!=null && !billHistoryDO.isEmpty())
            {
                Long billId = (Long) billHistoryDO.getFirstValue("BillHistory", "BILLID");
                MSPBillingUtil.getInstance().updateBillingStatus( prevBillTime, currBillTime, contId, accId, billId );
            }   
        }
        catch( Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends the report file to the contract's billing email address. Every exception is printed
     * and swallowed, so the caller's later steps still run.
     */
    public void sendContractReport( String reportFile, Long contractId, Long accId )
    {
        BufferedReader br = null;
        try
        {
            //send Report to the mail
            String mailId = null;
            String reportType="INLINEHTML";
            NotificationFactory nf = NotificationFactory.getInstance();
            
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
            // The inner joins to the service plan and the account give the notification parser the
            // data it reads from coDO.
            sq.addJoin( new Join("AccountContract", "ServicePlan", new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"}, Join.INNER_JOIN));
            sq.addJoin( new Join("AccountContract", "AccountDefinition", new String[]{"ACCOUNTID"},new String[]{"ORG_ID"}, Join.INNER_JOIN));
            sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
            sq.addSelectColumn(Column.getColumn("ServicePlan", "*"));
            sq.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
            sq.setCriteria(new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL));
            DataObject coDO = DataAccessUtil.getInstance().get(sq);
            
            String accountName = AccountUtil.getInstance().getAccountName(accId);
            if( !coDO.isEmpty() && coDO.containsTable("AccountContract"))
            {
                Row row = coDO.getFirstRow("AccountContract");
                // The address and report type come from the first matching contract row. With no
                // report type set, the inline HTML default stays.
                mailId = row.get("BILLINGEMAILID").toString();
                if( row.get("BILLINGREPORTTYPE") != null) 
                { 
                	reportType = row.get("BILLINGREPORTTYPE").toString();
                }                         
            }
            // A null report path sends no mail.
            if(reportFile != null){
                Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();
                String dformat = fld.get("date_format").toString();
                // The billing date in the subject is today, in the report settings' date format,
                // not the period end.
                String date = new SimpleDateFormat(dformat).format( new Date());
                
                String message = "Bill Details as Follows";
                String contractName = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
                String subject = "Contract Bill is generated for "+accountName+" ,Contract Name: "+contractName+" , Billing Date:"+date;
                String reportTitle = accountName+"_"+date;
                
                if(bnd != null)
                {
                    try
                    {
                        message = bnd.getString("sdp.msp.billing.billemail.message");
                        // The bundle's subject takes its arguments in this order: account name,
                        // date, contract name.
                        subject = bnd.getString("sdp.msp.billing.billemail.subject", new Object[] {accountName, date, contractName});
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                message = NotificationStringParser.getInstance().getNotificationString (coDO, message);
                
                // Inline HTML reads the report file line by line and joins the lines without
                // separators into the body. Any other type sends a plain-text message with the
                // file attached under reportTitle.
                if("INLINEHTML".equals(reportType))
                {     
                    StringWriter sw = new StringWriter();
                    br = new BufferedReader(new FileReader(reportFile));
                    for(String line = br.readLine(); line != null; line = br.readLine())
                    {
                        sw.write(line);
                    }    
                    // "\r\n" is replaced first, so a Windows line break becomes a single "<br>"
                    // and not two.
                    message = message.replaceAll("\r\n", "<br>");
                    message = message.replaceAll("\n", "<br>");
                    nf.sendMailNotification(mailId,subject,(message+"<br>"+sw.toString()),null,"text/html");
                    sw.flush();
                }
                else 
                { 
                	nf.sendMailNotification(mailId,subject,message,null,"text/plain",new String[]{reportFile},null,null,null,reportTitle);  
                }
            } 
        }
        catch( Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // The reader is opened only on the inline path. A failing close is only logged.
            try { br.close(); } catch( Exception ex ){ logger.log( Level.INFO, "Exception while closing stream"); }
        }
    }

    /*********************************************************************
    * Description - adds a bill history entry for the generated bill
    *********************************************************************/    
    private DataObject addBillHistory( Long currBillTime, Long prevBillTime, Long contId, Long accId, String reportFile)throws Exception
    {        
        // The bill amounts are read from a BillValues cache entry. Its key is stored in the
        // "System" user's report properties under "<userId>_cacheKey_<accId>", and it is read
        // after generateReport has run.
        Long userId = (Long)DBUtilities.getInstance().getResultObject("AaaUser",new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),"System",QueryConstants.EQUAL),"USER_ID");            
        String cacheKey = (String)ReportUtil.getInstance().getUserReportProperties( userId+"_cacheKey_"+accId );
        BillValues bv = (BillValues) MSPCacheUtil.getFromCache(cacheKey);
        // Without both a net amount and a closing balance, nothing is recorded and null is
        // returned.
        if(bv.getNetAmount() != null && bv.getClosingBalance() != null ){
            Double billAmt = Double.parseDouble(bv.getNetAmount());
            double closingBalance = Double.parseDouble(bv.getClosingBalance());
            // The cast truncates toward zero: 12.75 becomes 12 and -3.9 becomes -3.
            long closebal = (long) closingBalance;
            Row row = new Row("BillHistory");
            // A zero net amount is marked as already paid.
            if(billAmt == 0.0) {
                row.set("BILLPAID",true);
            }
            else {
                row.set("BILLPAID",false);
            }
            row.set("AMOUNTPAID",false);
            row.set("BILLAMOUNT",billAmt);
            row.set("BILLDATE",System.currentTimeMillis());
            row.set("BILLFILE",reportFile);
            row.set("BILLPAIDDATE",null);
            row.set("BILLUPDATETECH",null);
            row.set("CONTRACTID",contId);
            row.set("CLOSINGBALANCE",closebal);
            row.set("ACCOUNTID",accId);
            row.set("BILLSTARTDATE",prevBillTime);
            // checkAndContractBillDate reads the latest BILLENDDATE on its next run to start the
            // following period.
            row.set("BILLENDDATE", currBillTime);
            DataObject dob = ResourcesUtil.getInstance().constructDataObject();
            dob.addRow(row);
            return ResourcesUtil.getInstance().add(dob);
        }        
        return null;
    }
    
    private void resetBillCycleValues( Long contractId ) throws Exception
    {
        try{
            Criteria crit = new Criteria(Column.getColumn("BillCycle", "CONTRACTID"),contractId,QueryConstants.EQUAL);
            DataObject dob = DataAccessUtil.getInstance().get("BillCycle", crit);
            // Resets the first BillCycle row for the contract.
            Row billRow = dob.getRow("BillCycle");
            billRow.set("CONSUMEDUNITS",0);
            billRow.set("BLOCKEDSTATE", 0);
            billRow.set("OPERATIONALCONSUMEDUNITS",0);
            dob.updateRow(billRow);
            ResourcesUtil.getInstance().update( dob );
        }
        catch( Exception e)
        {
            // Failures are logged at INFO and not rethrown, so resetAccountContractValues still
            // runs afterward.
            logger.log( Level.INFO, " EXCEPTION OCCURED IN resetBillCycleValues Method"+e);
        }
    }
    
    /**
     * Builds the billing summary report for the period as the "System" user and returns the path
     * the report designer produced. It also sets the bundle field that sendContractReport uses for
     * mail text.
     */
    public String generateReport( Long prevBillTime, Long currBillTime, Long contractId, Long accId ) throws Exception
    {
        Long userId = (Long)DBUtilities.getInstance().getResultObject("AaaUser",new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),"System",QueryConstants.EQUAL),"USER_ID");            
        CoreReportDesigner crd = DesignerObject.getDesignerObject(userId);
        Properties prop = new Properties();
        
        // The folder is relative to the working directory and grouped by account and current year.
        // mkdirs does nothing if the folder already exists.
        String billFileFolder =".."+File.separator+"billreports"+File.separator+accId+File.separator+Calendar.getInstance().get(Calendar.YEAR);        
        File f1 = new File(billFileFolder);
        f1.mkdirs();
        
        String accName=toFileNamePart(AccountUtil.getInstance().getAccountName(accId));
        // The millisecond suffix keeps successive bills for the same account in separate files.
        String dyna_file = billFileFolder+ File.separator+accName+"_"+System.currentTimeMillis();
        
        String reportType= getReportType(contractId);
        String reportFile=null;
        
        // The extension follows the contract's report type. "HTML", and any unknown type, gives
        // ".html".
        switch (reportType) {
		case "CSV":
			reportFile =dyna_file+".csv";
			break;
		case "PDF":
			reportFile =dyna_file+ ".pdf";
			break;
		case "XLS":
			reportFile =dyna_file+".xls";
			break;
		default:
			reportFile = dyna_file+ ".html";
			break;
		}
        
        logger.log(Level.FINE,"reportFile = {0}",reportFile); 
        
        prop.setProperty("report_file", reportFile);
        prop.setProperty("report_type",reportType);
        prop.setProperty("graph_path",dyna_file+".png");
        prop.setProperty("logo", System.getProperty("user.dir")+
                         File.separator+".."+File.separator+"custom"+File.separator+
                         "customimages"+File.separator+"CompanyLogo.gif");
        
        prop.setProperty("contractId", String.valueOf(contractId));
                
        // The billing report is found by its title key. Its module ID, report ID and sub-report
        // IDs set up the designer.
        Criteria userWithFirstName = new Criteria(Column.getColumn("SummaryMainReportDetails", "REPORT_TITLE"),"sdp.reports.customReport.billingreports",QueryConstants.LIKE);
        Long moduleId = (Long) DBUtilities.getInstance().getResultObject("SummaryMainReportDetails", userWithFirstName, "MODULE_ID");        
        Long reportId = (Long) DBUtilities.getInstance().getResultObject("SummaryMainReportDetails", userWithFirstName, "REPORTID");
        Criteria crit = new Criteria(Column.getColumn("SubReportMapping", "REPORT_ID"),reportId,QueryConstants.EQUAL);
        Vector<Long> vec = DBUtilities.getInstance().getResultVector("SubReportMapping", crit, "SUBREPORT_ID");
        
        // Makes sure the designer has a Properties object before it is configured.
        Properties crdProp = crd.getProperties();
        if (crdProp == null) {
            crdProp = new Properties();
            crd.setProperties(crdProp);
        }
        
        crd.setModuleID( moduleId );
        crd.setReportTitle("Billing Report");        
        crd.setDateFilterColumn(0L);         
        crd.setSubReportIds(vec.toArray(new Long[0]));
        
        // Both bounds are reduced to calendar days in the default time zone, so the report covers
        // whole days from start to end.
        crd.setPreFromDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(prevBillTime)));
        crd.setPreToDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(currBillTime)));
        
        Locale locale = ResourcesUtil.getInstance().getLocale(userId);
        bnd = new SDResourceBundle(locale);
        
        String repFile = crd.generateSummaryReport(null, prop);
        return repFile; 
       
    }
   
   /**
    * String.valueOf turns a null name into "null". Both slash kinds become "_", so "A/B\C" becomes
    * "A_B_C" and the account name cannot add subfolders.
    */
   private static String toFileNamePart(String name)
   {
       return String.valueOf(name).replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
   }

   /**
    * Keeps a map from contract ID to BILLINGREPORTTYPE, cached under that name and tied to the
    * AccountContract table. When the cache is missing, the map is rebuilt from every contract
    * joined to its account. Contracts without a type are left out and get "HTML".
    */
   private String getReportType(Long contractId)throws Exception{
	   ArrayList tableNames = new ArrayList(1); 
       tableNames.add("AccountContract");
       HashMap reportTypeMap = (HashMap)MSPCacheUtil.getFromCache("BILLINGREPORTTYPE",tableNames,false);
       if(reportTypeMap==null){
    	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
           sq.addJoin( new Join("AccountContract", "AccountDefinition", new String[]{"ACCOUNTID"},new String[]{"ORG_ID"}, Join.INNER_JOIN));
           sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
           DataObject coDO = DataAccessUtil.getInstance().get(sq);
           Iterator objRows  = coDO.getRows("AccountContract");
           reportTypeMap = new HashMap();
           while(objRows.hasNext())
           {
               Row row = (Row)objRows.next();
               if( row.get("BILLINGREPORTTYPE") != null) { 
            	   reportTypeMap.put(row.get("CONTRACTID"),row.get("BILLINGREPORTTYPE")); 
                  }     
           }
           MSPCacheUtil.addToCache("BILLINGREPORTTYPE", reportTypeMap, tableNames);
       }
       if(reportTypeMap.containsKey(contractId)){  return (String) reportTypeMap.get(contractId); }
       return  "HTML";
       
   }
    
    /**
     * Directly updates this contract's row, setting ISNOTIFIED to false and CONSUMEDDURINGTOPUP to
     * -1 after a bill is sent.
     */
    private void resetAccountContractValues( Long contractId ) throws Exception
    {
        UpdateQueryImpl upSql = new UpdateQueryImpl("AccountContract");
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"),contractId,QueryConstants.EQUAL);
        upSql.setCriteria(crit);
        upSql.setUpdateColumn("ISNOTIFIED",false);
        upSql.setUpdateColumn("CONSUMEDDURINGTOPUP",-1L);
        ResourcesUtil.getInstance().update( upSql );
    }
}
