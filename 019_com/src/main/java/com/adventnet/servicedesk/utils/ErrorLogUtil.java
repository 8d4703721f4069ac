/*
 * Writes entries to the ErrorLog table and ties file attachments to them. The populate methods
 * turn an int type code and an int action code into text labels. They cut the message and cause to
 * 3500 characters and add one row. Failures there are logged, never thrown, so the caller may get
 * back a null DataObject or a null id. Attachments are added in two steps through
 * addErrorLogEntry: addAndRetAttachmentId stores the files and returns their ids, then
 * addErroidAttachmentMapping writes the mapping rows and sets HASATTACHMENT, the flag that
 * deleteErrorLogAttachments later filters on.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is introduced to provide facilities like adding attachments for each error log entries
 * 
 * @see ErrorLog Table, ErrorLogAttachments Table
 */

 
 public class ErrorLogUtil
     
{        
    
    private static Logger logger = Logger.getLogger(ErrorLogUtil.class.getName());
    private static ErrorLogUtil erUtil = null;
     
    /**
     * Type codes for the populate methods; populateSystemLogRetDO stores them as the labels Error,
     * Info and Warning, and stores any other value as Info.
     */
    public static final int ERROR = 1;
    public static final int INFO = 2;
    public static final int WARNING = 3;
    
    /**
     * Action codes are stored as Add, Update, Delete, Visible or Hide; UNKNOWNACTION, and any code
     * outside 1 to 6, store an empty action.
     */
    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;
    public static final int UNKNOWNACTION = 4;
    public static final int VISIBLE = 5;
    public static final int HIDE = 6;
    
    public static final String ENDLINESTR = ";\n";
    public static final String NEWLINESTR = "\n";

    public  static synchronized ErrorLogUtil getInstance() throws Exception {

        if (erUtil == null)
        {
            erUtil = new ErrorLogUtil();

        } 
        return erUtil;
    }
    
    
   
    /**
     * Deletes, through AttachmentUtil, every attachment linked to the ErrorLog rows that
     * errorCriteria matches; the ErrorLog rows themselves are not removed here.
     */
    public void deleteErrorLogAttachments(Criteria errorCriteria) throws Exception
    {
        // addErroidAttachmentMapping sets HASATTACHMENT when it writes mapping rows, so filtering
        // on the flag narrows the query to entries that can have attachments.
        Criteria errorWithAttachments = errorCriteria.and(new Criteria(Column.getColumn("ErrorLog","HASATTACHMENT"),Boolean.valueOf(true),QueryConstants.EQUAL));
        
       SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ErrorLog"));
       sql.setCriteria(errorWithAttachments);
       sql.addSelectColumn(Column.getColumn("ErrorLog","ERRORLOGID"));
       sql.addSelectColumn(Column.getColumn("ErrorLogAttachments","*"));
       
       // Inner join on ERRORLOGID: error logs without mapping rows drop out, and each mapping row
       // brings its ATTACHMENTID.
       Join j = new Join("ErrorLog","ErrorLogAttachments",new String[]{"ERRORLOGID"},new String[]{"ERRORLOGID"},Join.INNER_JOIN);
       sql.addJoin(j);

       DataObject errorlogAttachmentsDO = DataAccessUtil.getInstance().get(sql); 
       logger.log(Level.FINE,"ERRORLOGATTACHMENTS DO IS "+errorlogAttachmentsDO);
       // When nothing matches, the DataObject has no ErrorLogAttachments table and the loop is
       // skipped.
       if(errorlogAttachmentsDO.containsTable("ErrorLogAttachments"))
       {
            Iterator iter1 =  errorlogAttachmentsDO.get("ErrorLogAttachments","ATTACHMENTID"); 
            while(iter1.hasNext())
            {
                Long attachmentid = (Long)iter1.next();
                logger.log(Level.FINE,"ATTACHMENT ID to be deleted is "+attachmentid);
                // Each id is deleted in its own call; an exception stops the loop and leaves the
                // later attachments in place.
                AttachmentUtil.getInstance().deleteAttachments(attachmentid);
            }
       }
    }
    
    /**
     * Stores each file in attDetails as a SystemLog attachment and returns the new ATTACHMENTIDs
     * in the order a HashMap key set yields them, which is not fixed. attDetails must hold, under
     * the key attDetails, a HashMap from file name to size as a String; an empty inner map gives
     * an empty list.
     */
    public ArrayList addAndRetAttachmentId(Long errorid, HashMap attDetails) throws Exception
    {
       ArrayList attachid = new ArrayList();
       HashMap fileNnSize = (HashMap)attDetails.get("attDetails");
       Set keys = fileNnSize.keySet();
       Iterator iter  = keys.iterator();
       while(iter.hasNext())
       {
           String attachments =(String) iter.next();
           String attachmentSize = (String) fileNnSize.get(attachments);
           logger.log(Level.FINE,"Attachment File Name : {0}, File Size : {1}", new Object[]{attachments, attachmentSize});
           String moduleName = "SystemLog";
           // The user id is read again for each file; when it is null the owner falls back to 1.
           Long loginUserId = ServiceDeskUtil.getInstance().getUserId();
           if(loginUserId==null)
           {
               loginUserId = 1L;
           }
           DataObject doo = AttachmentUtil.getInstance().addAttachments(attachments , attachmentSize , moduleName , loginUserId, errorid,System.currentTimeMillis());
                // The id comes from the SDeskAttachment row of the DataObject that addAttachments
                // returns.
                attachid.add((Long) doo.getFirstValue("SDeskAttachment","ATTACHMENTID"));
       }
       return   attachid;    
    }
    
    /** Attachments of an entry of the help desk's own system log, kept for all accounts alike: as addAndRetAttachmentId. */
    public ArrayList addAndRetAttachmentIdCommon(Long errorid, HashMap attDetails) throws Exception
    {
        return addAndRetAttachmentId(errorid, attDetails);
    }

    /**
     * Writes one ErrorLogAttachments row per id, each in its own add call, so a failure part way
     * through leaves the earlier rows stored and the flag not yet set.
     */
    public void addErroidAttachmentMapping(Long errorid, ArrayList attachid) throws Exception
    {
        
        for(int i  = 0;i<attachid.size();i++)
        {       DataObject errorAttachDO ;
                errorAttachDO = ResourcesUtil.getInstance().constructDataObject();
                Row errorAttachRow  = new Row("ErrorLogAttachments");
                errorAttachRow.set("ERRORLOGID",errorid);
                errorAttachRow.set("ATTACHMENTID",(Long)attachid.get(i));
                
                errorAttachDO.addRow(errorAttachRow);     
                ResourcesUtil.getInstance().add(errorAttachDO);
                              
        }
                    
        // Runs after all mapping rows are written, and runs for an empty list as well.
        UpdateQueryImpl uq =new UpdateQueryImpl("ErrorLog");
        uq.setCriteria(new Criteria(Column.getColumn("ErrorLog","ERRORLOGID"),errorid,QueryConstants.EQUAL));
        uq.setUpdateColumn("HASATTACHMENT",Boolean.TRUE);
        ResourcesUtil.getInstance().update(uq);   
    }
    
    /**
     * Builds one ErrorLog row stamped with the current time, adds it and returns its DataObject.
     * If the DataObject cannot be built the result is null; if only the add fails, the DataObject
     * is still returned.
     */
    private DataObject populateSystemLogRetDO(String module,String submodule,String message, String cause,int type, int action, Long userId){
      DataObject errDO = null;
      String logtype = "";
      String actiontolog = "";
      Row elRow;
      
      switch (type) {
          case ERROR:
              logtype = "Error";
              break;
          case INFO:
              logtype = "Info";
              break;
          case WARNING:
              logtype = "Warning";
              break;
          default:
              logtype = "Info";
          }
      
      switch(action){ 
          case ADD:
              actiontolog = "Add";
              break;
          case UPDATE:
              actiontolog = "Update";
              break;
          case DELETE:
              actiontolog = "Delete";
              break;
          case UNKNOWNACTION:
              actiontolog = "";
              break;   
          case VISIBLE:
              actiontolog = "Visible";
              break;
          case HIDE:
              actiontolog = "Hide";
              break;
          default:
              actiontolog = "";
      }
      
      try 
      {  
         errDO = ResourcesUtil.getInstance().constructDataObject();
         elRow = new Row("ErrorLog");
         elRow.set("OCCURREDTIME",new Long(System.currentTimeMillis()));
         // A 4000-character message keeps only characters 0 to 3499; a null message or cause is
         // stored as null.
         if(message!= null && message.length()>3500) {
             message = message.substring(0, 3500);
         }
         if(cause!=null && cause.length()>3500){
             cause = cause.substring(0, 3500);
         }
         elRow.set("MESSAGE",message);
         elRow.set("ERRORMODULE",module);
         elRow.set("PROBABLECAUSE",cause);
         elRow.set("OWNERID",userId);
         elRow.set("TYPE",logtype);
         elRow.set("SUBERRORMODULE",submodule);
         elRow.set("ACTION",actiontolog);
                    
         errDO.addRow(elRow);
         ResourcesUtil.getInstance().add(errDO);
      }
      catch (DataAccessException dae)
      {
          logger.log(Level.SEVERE,"DataAccessException while trying to log "+logtype+" message in table ErrorLog. Details of error log : "+errDO);
          dae.printStackTrace();
      }
      catch (RemoteException re)
      {
          logger.log(Level.SEVERE,"RemoteException while using PersistenceRemote, to log "+logtype+ " message in the table, ErrorLog. Details of error log : "+ errDO);
          re.printStackTrace();
      }
      catch (Exception dae)
      {
          logger.log(Level.SEVERE,"Exception while trying to log "+logtype+ " message in table ErrorLog. Details of error log : "+errDO);
          dae.printStackTrace();
      }
      return errDO;
}
    
    /**
     * Returns ERRORLOGID from the first ErrorLog row of the written DataObject. It returns null,
     * and throws nothing, when logging failed or that row or id is absent.
     */
    public Long populateSystemLogRetID(String mode,String submodule, String message,String cause,int type, int action, Long userid){
       
        Long errorId = null;
        DataObject errDO = populateSystemLogRetDO(mode, submodule, message, cause, type, action, userid);
        try{
            errorId = (Long) errDO.getFirstRow("ErrorLog").get("ERRORLOGID");
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to log  message in table ErrorLog. Detais of the error log : "+message);
        }
        return errorId;
        
    }
    
    /**
     * The owner is the current user; if the lookup throws, the entry is written with a null owner
     * instead of failing.
     */
    public Long populateSystemLogRetID(String mode,String submodule, String message,String cause,int type, int action){
        
        Long userId = null;
        try {
            userId = ServiceDeskUtil.getInstance().getUserId();
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while getting user credentials in getUserId. Assuming Non-Login view. ");
        }
        return populateSystemLogRetID(mode, submodule, message, cause, type, action, userId);
    }
    
    /**
     * Does the same write as populateSystemLogRetID but discards the DataObject.
     */
    public void populateSystemLog(String module,String submodule, String message, String cause,int type, int action, Long userId)  {
        populateSystemLogRetDO(module, submodule, message, cause, type, action, userId);
    }

    /** An entry of the help desk's own system log, kept for all accounts alike: as populateSystemLogRetID. */
    public Long populateCommonSystemLogRetID(String mode,String submodule, String message,String cause,int type, int action){
        return populateSystemLogRetID(mode, submodule, message, cause, type, action);
    }

    /** An entry of the help desk's own system log, kept for all accounts alike: as populateSystemLog. */
    public void populateCommonSystemLog(String module,String submodule, String message, String cause,int type, int action)  {
        populateSystemLog(module, submodule, message, cause, type, action);
    }
    
    public void populateSystemLog(String module,String submodule, String message, String cause,int type, int action)  {
        
        Long userId = null;
        try {
            userId = ServiceDeskUtil.getInstance().getUserId();
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while getting user credentials in getUserId. Assuming Non-Login view. ");
        }
        populateSystemLog(module, submodule, message, cause, type, action, userId);
    }
    
    /**
     * Attachments are stored first because the mapping rows need their ids. Exceptions from either
     * step reach the caller, and if the mapping step fails, the files it already stored stay in
     * place.
     */
    public void addErrorLogEntry(Long errorid, HashMap attDetails) throws Exception {
        
        addErroidAttachmentMapping(errorid,addAndRetAttachmentId(errorid,attDetails));
        
    }
}
