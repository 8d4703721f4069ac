/*
 * Shared constant values for the integration: numeric operation codes, string keys for settings
 * and maps, schedule and task template names, status labels, error codes, time limits and file
 * paths. Most are public static final. The three label fields and ZROP_TPLT_EMAILID are not final.
 * The static block sets ZROP_TPLT_EMAILID once, when the class is first loaded, using the license
 * check in ServiceDeskUtil, so that check must work by then. Every path constant begins with
 * File.separator and has no root of its own.
 */
package com.calvodex.zrmeinteg.common;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;

public class ZRMEHandlerConstant
{
	/**
	 * Operation codes are boxed Long values, so compare them with equals; == on two Long objects
	 * checks identity, not value.
	 */
	public static final Long OPERATION_ADD = 1L;
	public static final Long OPERATION_UPDATE = 2L;
	public static final Long OPERATION_DELETE = 3L;
	/**
	 * EVERYAT is EVERYHOUR followed by ATSYMBOL ("E:" plus "@"), so a prefix test for EVERYHOUR
	 * also matches EVERYAT; any code that tells the two apart has to test EVERYAT first.
	 */
	public static final String EVERYAT = "E:@";
	public static final String EVERYHOUR = "E:";
	public static final String AT="At";
	public static final String REPEAT="Repeat";
	public static final String EMAILID="EmailID";
	public static final String ATKEY="ATKey";
	public static final String FROMDATE = "FromDate";
	public static final String DAYTYPE = "DayType";
	public static final String DAYHOUR = "DayHour";
	public static final String URL="URL";
	/**
	 * These three labels are not final, so any code can reassign them, and the new value is then
	 * seen by the whole process.
	 */
	public static String report_server_product_name = "Zoho Analytics";
	public static String zr_email_label = "Zoho Email Id";
	public static String zr_atkey_label = "Auth Token key";
	public static final String ACCOUNTS_URL = "ACCOUNTSURL";
	
	public static final String ZROP = "ZROP";
	public static final String DAYTIME = "DayTime";
	public static final String EVERYDAY = "EveryDay";
	public static final String ATSYMBOL = "@";
	public static final String COLON=":";
	
	public static final String QUERY = "Query";
	
	public static final String TPLT_EMAILID="TPLT_EmailID";
	public static final String TPLT_DBKEY="TPLT_DBKey";
	public static final String DATABASEID="DBID";
	public static final String NONE = "None";
	/**
	 * A primitive long, unlike the boxed Long operation codes above, so it compares with == by
	 * value.
	 */
	public static final long NEGATIVEONE = -1 ;
	public static final String APLUSVERSION = "APLUSVersion";
	public static final String EMPTYSTRING = "";
	
	public static final String HOUR = "Hours";
	public static final String ZRSCHEDULETEMPLATENAME = "ZRScheduleDataUploaderTemplate";
    /**
     * A date pattern using the 24-hour HH field, so 3 pm formats as 15; a formatted value is
     * always 19 characters long.
     */
    public static final String STARTDATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String RUNNING = "Running";
    public static final String SCHEDULED = "Scheduled";
    public static final String FAILED  = "Failed";
    public static final String SUCCESS = "Success";
    public static final String TRUNCATEADD = "TRUNCATEADD";
    public static final String UPDATEADD = "UPDATEADD";
    public static final String NOT_SCHEDULED = "Not Scheduled";
    public static final int INSTANT_SYNC_FEATURE_LIMIT = 7;
    
    public static final String ZRSCHEDULEDATAUPLOADER = "ZRScheduleDataUploader";
    public static final String UPLOAD = "upload";
    public static final String STATUS = "status";
    public static final String ERRORCODE = "errorcode";
    public static final String ZRDATAUPLOADLOGREADERTEMPLATE = "ZRDataUploadLogReaderTemplate";
    public static final String EXITTIMEVALUE = "Minutes";
    public static final String EVERYMONTH = "EveryMonth";
    public static final String ZRCLEANUPSCHEDULETEMPLATE = "ZRCleanUpScheduleTemplate";
    
    public static final String USEPROXY = "USEPROXY";
    public static final String PROXYHOST = "PROXYHOST";
    public static final String PROXYPORT = "PROXYPORT";
    public static final String PROXYUSERNAME = "PROXYUSERNAME";
    public static final String PROXYPASSWORD = "PROXYPASSWORD";
    
    public static final String ME_SERVICEDESK_PLUS_ANALYTICS = "ME ServiceDesk Plus MSP Analytics";
    public static final String ZOHO_SKIP_SYSTEMTABLE_CHECK = "ZOHO_SKIP_SYSTEMTABLE_CHECK";
    
    public static final String INITIAL_UPLOAD = "Initial";
    public static final String REGULAR_UPLOAD = "Regular";
    
    /**
     * These error codes are Strings, while DATABASE_FOUND_ERROR below is an int, so each
     * comparison has to use the matching type.
     */
    public static final String NETWORK_CONNECTION_ERROR = "100001";
    public static final String DB_SIZE_LIMIT_ERROR = "6001";
    
    public static final int DATABASE_FOUND_ERROR = 7103 ;
    public static final int SCHEDULE_TIME_OUT = 600;
    /**
     * 96 hours is four days.
     */
    public static final int REGULAR_SYC_FAILURE_HOURS = 96; //in Hours
    
    public static final long LOG_READER_SYNC_INTERVAL = 1;
    public static final String REPORTS_SUPPORT_MAILID = "ZOHO_SUPPORT_MAILID";
    public static final String ZOHO_REPORT_SUPPORT_MAILID = "support@reports-vendor.example";
    public static final String ME_REPORT_SUPPORT_MAILID = "helpdesk@product-vendor.example";
    
    public static final String ZRDATAUPLOADLOGREADER = "ZRDataUploadLogReader";
    public static final String ZOHO_IMPORT_TIMEZONE = "ZOHO_IMPORT_TIMEZONE";
    public static final String VALUES = "Values";
    public static final String CLEARLISTTIME = "ClearListTime";
    
    /**
     * The separator is fixed at class load from the running JVM, so on Unix this becomes
     * "/zreports/sync/conf/ZRMEModules.xml" and on Windows the same path with backslashes.
     */
    public static final String ZRMEMODULES_XML_FILE_NAME = File.separator+"zreports"+File.separator+"sync"+File.separator+"conf"+File.separator+"ZRMEModules.xml";
    public static final String ZOHO_CREATEDBYSERVICE ="CreatedByService";
    public static final String RECORDING_FW_STATUS = "RecordingFW_Status";
    public static final String REGULARSYNCRECORDS = "RegularSyncRecords";
    public static final String ZR_ERROR_LOG_ATKEY = "ZRLog_ATKey";
    public static final String ZR_ERROR_LOG_EMAILID = "errorlog@reports-team.example";
    public static final String ZR_ERROR_LOG_DATABASE_NAME = "SDP Error Logs";
    public static final String ZR_ERROR_LOG_TABLE = "ErrorTable";
    
    public static final int ERROR = 1;
    public static final int INFO = 2;
    public static final int UNKNOWNACTION = 4;
        
    /**
     * Starts as null and is assigned in the static block below. If isMSPLicense throws, class
     * initialization fails with ExceptionInInitializerError, and every later use of this class
     * fails too.
     */
    public static String ZROP_TPLT_EMAILID = null;
    
    static {
    	 // Exactly one of the two addresses is chosen for the lifetime of the class; a later
    	 // change in license state does not update this field.
    	 if (ServiceDeskUtil.isMSPLicense()) {
			ZROP_TPLT_EMAILID="msp-users@reports-team.example";
    	 } else {
			ZROP_TPLT_EMAILID="team-users@reports-team.example";
    	 }
    	 
    }
    
    /**
     * All the upload tool paths share the prefix zreports, uploadtool and conf, except the status
     * file and the two scripts, which sit in sibling folders.
     */
    public static final String DATABASE_SQL_QUERIES_XML_PATH = File.separator+"zreports"+File.separator+"uploadtool"+File.separator+"conf"+File.separator+"database_sql_queries.xml";
    public static final String UPLOAD_TOOL_COMMON_PARAMS_CONF_PATH = File.separator+"zreports"+File.separator+"uploadtool"+File.separator+"conf"+File.separator+"common_params.conf";
    public static final String CONFIG_RECORDS_TABLES_XML = File.separator+"zreports"+File.separator+"recorder"+File.separator+"conf"+File.separator+"ConfigRecordTables.xml";
    public static final String UPLOADTOOL_UPLOAD_STATUS_XML_PATH = File.separator+"zreports"+File.separator+"uploadtool"+File.separator+"uploadstatus"+File.separator+"uploadstatus.xml";
    /**
     * Two script paths are kept, one per platform; choosing between them is left to the caller.
     */
    public static final String UPLOADTOOL_SCRIPT_FILE_PATH_LINUX = File.separator+"zreports"+File.separator+"uploadtool"+File.separator+"bin"+File.separator+"UploadFromDB.sh";
	public static final String UPLOADTOOL_SCRIPT_FILE_PATH_WINDOWS = File.separator+"zreports"+File.separator+"uploadtool"+File.separator+"bin"+File.separator+"UploadFromDB.bat";
	public static final String UPLOADTOOL_CONNECTION_PARAMS_PATH = File.separator+"zreports"+File.separator+"uploadtool"+File.separator+"conf"+File.separator+"database_connection_params.conf";
	public static final String ZRMEMODULE_COPY_PATH = File.separator+"zreports"+File.separator+"reference"+File.separator+"ZRMEModulesCopy.xml";
	public static final String ZRMEMODULE_COPY_TEMP_PATH = File.separator+"zreports"+File.separator+"reference"+File.separator+"ZRMEModulesCopy_temp.xml";
	public static final String ZRME_NEWMODULES_PATH = File.separator+"zreports"+File.separator+"newmodules";
	public static final String ZRME_MIGRATION_PATH = File.separator+"zreports"+File.separator+"migration";
	/**
	 * Equal to ZRME_NEWMODULES_PATH plus a separator and "processed"; the migration pair below
	 * follows the same pattern, so a change to a base folder must be made in both strings.
	 */
	public static final String ZRME_NEWCHANGES_PROCESSED_PATH = File.separator+"zreports"+File.separator+"newmodules"+File.separator+"processed";
	public static final String ZRME_MIGRATION_PROCESSED_PATH = File.separator+"zreports"+File.separator+"migration"+File.separator+"processed";
	/**
	 * A plain key, not a path, even though it sits among the path constants.
	 */
	public static final String ZRME_POPULATE_ALL_MODULES = "AllModules";
	public static final String ZRME_DEFAULT_REPORTS = File.separator+"zreports"+File.separator+"defaultreports"+File.separator+"reportslist.conf";
    
    
}
