/*
 * Struts action behind an admin settings page, handling several independent requests on each call:
 * a request parameter that switches the free-answers setting off, uploads of a login logo and a
 * header logo written to fixed files, and a save that writes every page setting to persistence.
 * When no save is requested it loads the stored values back into the form instead. Most settings
 * are single GlobalConfig rows keyed by CATEGORY and PARAMETER. The private helpers each query one
 * such row and then insert it or update its PARAMVALUE. Each step sits in its own try block, so a
 * failure adds a localized failure message but later steps still run.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.setup.form.FDSettingsForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class FDSettingsAction extends Action

{
   private static Logger logger = Logger.getLogger(FDSettingsAction.class.getName());

   /**
    * Used both as the BufferedInputStream size and as the chunk size of the copy loops, so each
    * read returns at most this many bytes.
    */
   private static final int BUF_LEN = 1024;

   /**
    * Runs these steps in a fixed order: disableFA, login logo, header logo, then either save or
    * load. Because load runs whenever save is null, an upload-only submit still refills the form
    * from stored values. The method ends by forwarding to showSettingsPage.
    */
   public ActionForward execute(ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response)
      throws Exception
   {
      logger.log(Level.FINE," Inside FDSettingsAction .......... ");
      // The resource bundle lookup here is outside any try, so a missing key or bundle throws out
      // of execute before any branch runs.
      request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
      	
      // The mapping must supply an FDSettingsForm; any other form type fails this cast with a
      // ClassCastException.
      FDSettingsForm settings = (FDSettingsForm)form;
      // Each of these markers is tested for null on its own, so a single submit can trigger
      // several branches.
      String save = settings.getSave();
      String logSubmit=settings.getLogSubmit();
      String headSubmit = settings.getHeadSubmit();
      String disableFA = request.getParameter("disableFA");


      // Publishes the language list as "languageArrayList" before any branch, so the page receives
      // it on every path through the method.
      ServiceDeskUtil.getAsArrayList(ResourcesUtil.getInstance().setLanguages(request), request, "languageArrayList");
      // Only the presence of the parameter is tested, not its value; even an empty disableFA
      // stores "false".
      if(disableFA != null)
      {
      try
      {
       // If the same request also carries save, the value written here can be overwritten further
       // down by the form's showFreeAnswers value.
       setShowFreeAnswers("false");
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        logger.log(Level.INFO,"Exception while saving the settings ",ex);
        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
      }

      }

      if (logSubmit != null)
      {
       // The streams are declared outside the try so the finally block can close whichever of them
       // were actually opened.
       FileOutputStream fos=null;
       BufferedInputStream bis=null;
       InputStream stream=null;

      try {

      logger.log(Level.FINE," Inside Log Submit .......... ");
      // If the form holds no file here, the dereference below throws inside the try, and the catch
      // turns it into the loginLogo failure message.
      FormFile file =settings.getLogBrowse();
      System.out.println("File:"+file);
      // The relative path is resolved against the process working directory. The name is fixed, so
      // each upload replaces the previous login logo, and the ".gif" name is used whatever the
      // uploaded content is.
      String fileName=".."+File.separator+"custom"+File.separator+"customimages"+File.separator+"Custom_LoginLogo.gif";
      System.out.println("Path.................:"+fileName);
        stream = file.getInputStream();
      System.out.println("Stream.................:"+stream);
        // Opening the FileOutputStream truncates any existing file, so a copy that fails midway
        // leaves a partial image on disk.
        fos = new FileOutputStream(fileName);
        bis = new BufferedInputStream(stream, BUF_LEN);
       byte bufr[] = new byte[BUF_LEN];
        int c, br=0;

      // Copies until read returns -1. For example, a 2500-byte upload is written as chunks of at
      // most 1024 bytes that add up to 2500, so br ends at 2500.
      while ((c = bis.read(bufr, 0, BUF_LEN)) != -1)
        {
              fos.write(bufr, 0, c);
              br += c;
        }
      fos.flush();
      // Clears the marker on the form bean only after a complete copy; if the copy throws, this
      // line is skipped.
      settings.setLogSubmit(null);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.loginLogo"),true);
      }
      finally
      {
      // Each close sits in its own try so that a failure closing one stream does not skip the
      // others. The order is output file, buffered wrapper, then raw upload stream.
      try
      {
      if(fos != null)
      {
       fos.close();
      }
      }
      catch(Exception ex){
       ex.printStackTrace();
       logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
       }
      try
      {
      if(bis != null)
      {
        bis.close();
      }
      }
      catch(Exception ex){
       ex.printStackTrace();
       logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
       }

      try
      {
      if(stream != null)
      {

       stream.close();
      }
      }
     catch(Exception ex)
     {
        ex.printStackTrace();
        logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
     }
      }
      }
      // Same flow as the login logo, but it uses the header file field and a separate fixed target
      // name. Unlike the login logo block, a close failure here also adds a failure message for
      // the user.
      if (headSubmit != null)
      {
      FileOutputStream fosh=null;
      BufferedInputStream bish=null;
      InputStream streamh=null;
       try {

        logger.log(Level.FINE," Inside HeadSubmit .......... ");
        FormFile fileh =settings.getHeadBrowse();
        System.out.println("headfile..................:"+fileh);
        // Fixed relative target, so every header logo upload overwrites Custom_HeadLogo.gif under
        // the same custom images folder.
        String filehName=".."+File.separator+"custom"+File.separator+"customimages"+File.separator+"Custom_HeadLogo.gif";
        System.out.println("headPath..............:"+filehName);
        streamh = fileh.getInputStream();
        fosh = new FileOutputStream(filehName);
        bish = new BufferedInputStream(streamh, BUF_LEN);
        byte bufrh[] = new byte[BUF_LEN];
        int d, bd=0;

      // Same chunked copy as the login logo: at most 1024 bytes per read, and bd accumulates the
      // total written.
      while ((d = bish.read(bufrh, 0, BUF_LEN)) != -1)
        {
              fosh.write(bufrh, 0, d);
              bd += d;
        }
      settings.setHeadSubmit(null);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        logger.log(Level.INFO,"Exception while HEAD LOGO  settings ",ex);
        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.headLogo"),true);
      }
      finally
      {
      // Each close is guarded separately. Each close failure adds its own localized message
      // (outputStream, bufferedStream or inputStream).
      try
      {
      if(fosh != null)
      {
       fosh.close();
      }
      }
      catch(Exception ex){
       ex.printStackTrace();
       logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
       ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.outputStream"),true);
      }
      try
      {
      if(bish != null)
      {
        bish.close();
      }
      }
      catch(Exception ex){
       ex.printStackTrace();
       logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
       ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.bufferedStream"),true);
      }

     try
     {
      if(streamh != null)
      {

       streamh.close();
      }
     }
     catch(Exception ex)
     {
        ex.printStackTrace();
        logger.log(Level.INFO,"Exception while LOG LOGO settings ",ex);
        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.inputStream"),true);
     }
      }
      }

      // Save branch: it writes every setting from the form in sequence. Each setting has its own
      // try, so one failure does not stop the settings that follow.
      if (save != null)
      {
         // Cleared before any persistence work, so the marker is reset even if a later step
         // throws.
         settings.setSave(null);

         // The DNS name has three outcomes. A non-null value that is blank after trimming (for
         // example "   ") deletes the stored row. Otherwise, if no row exists one is inserted, or
         // else the existing row's PARAMVALUE is updated.
         String dnsName = settings.getDnsName();

         logger.log(Level.INFO,"dnsName : {0}",dnsName);
         Criteria crit1 = null;
         Criteria crit2 = null;
         Criteria criteria = null;
         Column column1 = new Column("GlobalConfig", "CATEGORY");
         Column column2 = new Column("GlobalConfig", "PARAMETER");
         try
         {
            crit1 = new Criteria(column1, "SDDnsName", QueryConstants.EQUAL);
            crit2 = new Criteria(column2, "WEB_URL", QueryConstants.EQUAL);
            criteria = crit1.and(crit2);

            // Fetches the GlobalConfig rows matching both SDDnsName and WEB_URL; isEmpty() below
            // tells whether such a row already exists.
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
            logger.log(Level.FINE,"serverDO : {0}",serverDO);
            // A null dnsName fails this test and falls through to the insert or update branches,
            // which then store null as PARAMVALUE.
            if(dnsName != null && dnsName.trim().equals(""))
            {
               if (!serverDO.isEmpty())
               {
                  serverDO.deleteRows("GlobalConfig", criteria);
                  // deleteRows only changes the in-memory DataObject; this update call persists
                  // the deletion.
                  ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
               }

               // Once the custom name is cleared, the page shows whatever web URL getSDWebUrl
               // reports instead.
               String webUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
               request.setAttribute("sdDnsName", webUrl);
            }
            else if (serverDO.isEmpty())
            {
               // Builds the row with both key columns set to the same values as the query
               // criteria, so the next lookup finds it.
               Row nameRow = new Row("GlobalConfig");
               nameRow.set("CATEGORY", "SDDnsName");
               nameRow.set("PARAMETER" , "WEB_URL");
               nameRow.set("PARAMVALUE", dnsName);

               serverDO.addRow(nameRow);
               ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
               request.setAttribute("sdDnsName", dnsName);
            }
            else
            {
               // Sets PARAMVALUE on the GlobalConfig row already held in serverDO, then persists
               // it with update.
               serverDO.set("GlobalConfig", "PARAMVALUE", dnsName);
               ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
               request.setAttribute("sdDnsName", dnsName);
            }

         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the settings ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         String TaskShow = settings.getTaskShow();

                 logger.log(Level.INFO,"Task Show : {0}",TaskShow);
         try
         {
            // setTaskDetails writes nothing when TaskShow is null, leaving the stored value
            // unchanged.
            setTaskDetails(TaskShow);
         }

         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.INFO,"Exception while saving the settings of Task ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         String currency = settings.getCurrency();
                  logger.log(Level.INFO,"currency : {0}",currency);

         try
         {
            
            // setCurrencyValue replaces a null or empty currency with "$" before writing.
            setCurrencyValue(currency);
         }
         catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.INFO,"Exception while saving the settings of Currency to Defaultcinfigvalue table ", ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }
 	
         String reqSearch = settings.getReqSearch();
         
         logger.log(Level.INFO,"ReqSearch : {0}",reqSearch);
         try
         {
            // The form sends "true" or "false"; the helper stores "All" for "true" and
            // "RequesterOnly" for anything else.
            setReqSearchDetails(reqSearch);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.INFO,"Exception while saving the settings of Requester List ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         String addUser = settings.getAddUser();
         logger.log(Level.INFO,"Add User : {0}",addUser);
         try
         {
            // The next four settings are passed unchanged to FDServiceDeskUtil; any exception
            // becomes a failure message here.
            FDServiceDeskUtil.getInstance().setDynamicUserAddition(addUser);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the dynamic user addition ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         String addLogin = settings.getAddLogin();
         logger.log(Level.INFO,"Add Login : {0}",addLogin);
         try
         {
            FDServiceDeskUtil.getInstance().setDynamicUserLogin(addLogin);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the user login addition", ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         String enableSpace = settings.getEnableSpace();   
         logger.log(Level.INFO,"enableSpace : {0}",enableSpace);
         try
         {
            FDServiceDeskUtil.getInstance().enableSpaceForRequester(enableSpace);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while enabling Space",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }
	
         String enableKbasde = settings.getEnableKbase();	
         logger.log(Level.INFO,"enableKbasde : {0}",enableKbasde);
         try
         {
            FDServiceDeskUtil.getInstance().enableKbaseForRequester(enableKbasde);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while enabling Kbase",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }
		
         String addNewValue = settings.getAddNewValue();
         logger.log(Level.INFO,"Add New Value : {0}",addNewValue);
         try
         {
            FDServiceDeskUtil.getInstance().setNewValueAddition(addNewValue);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the Add New Value check ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

	      String reqdetail = settings.getReqDetail();
		
         String viewReqdetail = settings.getViewReqdetail();
					
         // The two keys must match the names setRequesterDetails reads: "reqdetail" and
         // "viewReqdetail".
         HashMap reqHash = new HashMap();
         reqHash.put("reqdetail",reqdetail);
         reqHash.put("viewReqdetail",viewReqdetail);

         try
         {
            setRequesterDetails(reqHash);
            // Re-reads the view option after saving, so the request attribute reflects the stored
            // value rather than the raw form value.
            String viewreqdetail = FDServiceDeskUtil.getInstance().getViewReqDetailOption();
            request.setAttribute("viewreqdetail",viewreqdetail);
         }
	 
         catch(Exception ex)
         {
            logger.log(Level.SEVERE,"Exception while saving the settings of Requester Detail ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }
		
         String chooseLanguage = settings.getChooseLanguage();
         logger.log(Level.INFO,"chooseLanguage : {0}",chooseLanguage);
         try
         {
            setSystemLanguage(chooseLanguage);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the system language ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         String showFreeAnswers = settings.getShowFreeAnswers();
         logger.log(Level.INFO,"showFreeAnswers : {0}",showFreeAnswers);
         try
         {
            // Runs after the disableFA handling above, so when both are present and this value is
            // non-null, the form value is the one stored last.
            setShowFreeAnswers(showFreeAnswers);
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the settings ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }
         
         try
         {
	         String showLogLogo = settings.getLogCheck();
		 String showHeadLogo = settings. getHeadCheck();

                   // Both logo flags share one try, so if the login flag write throws, the header
                   // flag is not written.
                   setLogo("SetLoglogo",showLogLogo,"LogLogo");
                    setLogo("SetHeadLogo",showHeadLogo,"HeadLogo");
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the settings ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }

         // Added regardless of the failure messages above, so a partly failed save shows both
         // kinds of message.
         ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.success.save"));

      }
      else
      {
         // Load branch: it reads the stored values, converts them to the strings the form controls
         // expect, and publishes two request attributes.
         try
         {
               logger.log(Level.FINE," Inside Default Settings.......... ");
            String webUrl = ServiceDeskUtil.getInstance().getSDWebUrl();

            boolean showFreeAnswers = ServiceDeskUtil.getInstance().showFreeAnswers();
            // Boolean.valueOf(...).toString() turns the boolean into "true" or "false" for the
            // form field.
            settings.setShowFreeAnswers(Boolean.valueOf(showFreeAnswers).toString());

             
	          String logcheck = ServiceDeskUtil.getInstance().showLogo("SetLoglogo","LogLogo");
	          settings.setLogCheck(logcheck);

	          
		  String headcheck = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");
                 settings.setHeadCheck(headcheck);
		
		  String showTask = ServiceDeskUtil.getInstance().showTask();
                  settings.setTaskShow(showTask);

                  String currency = ServiceDeskUtil.getInstance().getDefaultCurrency();
                  settings.setCurrency(currency);

                  String reqSearch=ServiceDeskUtil.getInstance().getReqSearchOption();
     	        
                  // Each boolean check below follows the same pattern: default to "true" and
                  // switch to "false" when the check returns false.
                  boolean isDynamicUserAddition=FDServiceDeskUtil.getInstance().isDynamicUserAdditionEnabled();
                  String addUser="true";
                  if(!isDynamicUserAddition)
                     addUser="false";
                  settings.setAddUser(addUser);
                 
                  // Local authentication is only read for display here; the save branch never
                  // writes it.
                  String localAuth="true";//No i18N
                  boolean isLocalAuth=FDServiceDeskUtil.getInstance().isLocalAuthenticationEnabled();
                  if(!isLocalAuth)
                     localAuth="false";//No i18N
                  settings.setLocalAuth(localAuth);
                 

                  boolean isDynamicLoginAddition=FDServiceDeskUtil.getInstance().isDynamicUserLoginEnabled();
                  String addLogin="true";
                  if(!isDynamicLoginAddition)
                     addLogin="false";
                 
                  settings.setAddLogin(addLogin);
 
                  boolean isSpaceEnabled=FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
                  String enableSpace="true";
                  if(!isSpaceEnabled)
                     enableSpace="false";
               
                  settings.setEnableSpace(enableSpace);
               
                 
                  boolean isKbaseEnabled=FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
                  String enableKbase="true";
                  if(!isKbaseEnabled)
                     enableKbase="false";

                   settings.setEnableKbase(enableKbase);
                

                  boolean isNewValAdditionEnabled=FDServiceDeskUtil.getInstance().isNewValueAdditionEnabled();
                  String enablenewvalAdd="true";
                  if(!isNewValAdditionEnabled)
                     enablenewvalAdd="false";

                  settings.setAddNewValue(enablenewvalAdd);

                  // Inverse of setReqSearchDetails: a stored "RequesterOnly" becomes "false", and
                  // anything else, including null, becomes "true".
                  if(reqSearch!=null && reqSearch.equals("RequesterOnly"))
                  {
                     settings.setReqSearch("false");
                  }
                  else
                  {
                     settings.setReqSearch("true");
                  }
                 
		  String language=ServiceDeskUtil.getInstance().getSystemLanguage();
                  // A missing stored language is shown as "default" in the language chooser.
                  if(language==null)
		      language="default";

		  settings.setChooseLanguage(language);		

		
               // The page receives the web URL from getSDWebUrl, not the raw GlobalConfig value.
               request.setAttribute("sdDnsName", webUrl);

               String reqdetail = ServiceDeskUtil.getInstance().getReqDetailOption();
	       // Inverse of the RequesterDetail mapping: "ShowTab" gives "show", and any other value,
	       // including null, gives "showandedit".
	       if(reqdetail!=null && reqdetail.equals("ShowTab"))
	       {
		 settings.setReqDetail("show");
	       }
	       else
	       {
                 settings.setReqDetail("showandedit");
               }
		
	       String viewreqdetail = FDServiceDeskUtil.getInstance().getViewReqDetailOption();
               // "viewDetails" gives "view"; anything else, including null, gives "cantview",
               // which matches the hideDetails mapping on save.
               if(viewreqdetail != null && viewreqdetail.equals("viewDetails"))
	       {
	          settings.setViewReqdetail("view");
	       }
	       else
	       {
                  settings.setViewReqdetail("cantview");
               }
                request.setAttribute("viewreqdetail", viewreqdetail);                 
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
            logger.log(Level.SEVERE,"Exception while saving the settings ",ex);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.save"),true);
         }
      }

   return mapping.findForward("showSettingsPage");
}

   /**
    * Upserts the Other_Solutions / FREEANSWERS_LINK row. The query always runs, but with a null
    * argument nothing is written. An empty result inserts a new row; otherwise the existing row's
    * PARAMVALUE is updated.
    */
   private void setShowFreeAnswers(String showFreeAnswers) throws Exception
   {
      Criteria crit1 = null;
      Criteria crit2 = null;
      Criteria criteria = null;

      Column column1 = new Column("GlobalConfig", "CATEGORY");
      Column column2 = new Column("GlobalConfig", "PARAMETER");

      crit1 = new Criteria(column1, "Other_Solutions", QueryConstants.EQUAL);
      crit2 = new Criteria(column2, "FREEANSWERS_LINK", QueryConstants.EQUAL);
      criteria = crit1.and(crit2);

      // The persistence handle comes from ResourcesUtil; an empty DataObject means no row exists
      // for this key pair yet.
      DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
      logger.log(Level.FINE,"serverDO : {0}",serverDO);

      if(showFreeAnswers != null)
      {
         if (serverDO.isEmpty())
         {
            Row nameRow = new Row("GlobalConfig");
            nameRow.set("CATEGORY", "Other_Solutions");
            nameRow.set("PARAMETER" , "FREEANSWERS_LINK");
            nameRow.set("PARAMVALUE", showFreeAnswers);

            serverDO.addRow(nameRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
         }
         else
         {
            serverDO.set("GlobalConfig", "PARAMVALUE", showFreeAnswers);
            ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
         }
      }



   }
   /**
    * Upserts the RequesterFeatures / RequesterTask row with the value exactly as given. A null
    * value leaves the stored row untouched.
    */
   private void setTaskDetails(String showTask) throws Exception
   {
         Criteria crit1 = null;
         Criteria crit2 = null;
         Criteria criteria = null;

         Column column1 = new Column("GlobalConfig", "CATEGORY");
         Column column2 = new Column("GlobalConfig", "PARAMETER");

         crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
         crit2 = new Criteria(column2, "RequesterTask", QueryConstants.EQUAL);
         criteria = crit1.and(crit2);

         DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
         logger.log(Level.INFO,"serverDO  of task details : {0}",serverDO);

         if(showTask != null)
         {
            if (serverDO.isEmpty())
            {
               Row nameRow = new Row("GlobalConfig");
               nameRow.set("CATEGORY", "RequesterFeatures");
               nameRow.set("PARAMETER" , "RequesterTask");
               nameRow.set("PARAMVALUE", showTask);

               serverDO.addRow(nameRow);
               ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            }
            else
            {
               serverDO.set("GlobalConfig", "PARAMVALUE", showTask);
               ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
         }

   }
	
	 /**
	  * Upserts the RequesterFeatures / RequesterSearch row, translating the form flag first. For
	  * example, "true" is stored as "All", while "false" or any other non-null string is stored as
	  * "RequesterOnly".
	  */
	 private void setReqSearchDetails(String reqSearch) throws Exception
   {
         Criteria crit1 = null;
         Criteria crit2 = null;
         Criteria criteria = null;

         Column column1 = new Column("GlobalConfig", "CATEGORY");
         Column column2 = new Column("GlobalConfig", "PARAMETER");

         crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
         crit2 = new Criteria(column2, "RequesterSearch", QueryConstants.EQUAL);
         criteria = crit1.and(crit2);

         DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
         logger.log(Level.INFO,"serverDO  of task details : {0}",serverDO);

         if(reqSearch != null)
         {
			 // The translation happens before the upsert, so the stored row only ever holds "All"
			 // or "RequesterOnly" from this method.
			 if(reqSearch.equals("true"))
			 {
				reqSearch = "All";
			 }
			 else
			 {
				reqSearch = "RequesterOnly";
			 }
            if (serverDO.isEmpty())
            {
               Row nameRow = new Row("GlobalConfig");
               nameRow.set("CATEGORY", "RequesterFeatures");
               nameRow.set("PARAMETER" , "RequesterSearch");
               nameRow.set("PARAMVALUE", reqSearch);

               serverDO.addRow(nameRow);
               ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            }
            else
            {
               serverDO.set("GlobalConfig", "PARAMVALUE", reqSearch);
               ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
         }
   }
	
  /**
   * Writes two rows under RequesterFeatures. ViewRequesterDetail stores "viewDetails" or
   * "hideDetails". RequesterDetail is written only when the view option resolves to "viewDetails",
   * so hiding details leaves the stored RequesterDetail value unchanged.
   */
  private void setRequesterDetails(HashMap reqHash) throws Exception
     {
		 String reqdetail = null;
		 
		 if(reqHash.get("reqdetail") != null)
			reqdetail = (String)reqHash.get("reqdetail");
		
		 // Defaults to "view" when the map value is null, so viewReqdetail is non-null from here
		 // on.
		 String viewReqdetail = "view";
		 	 
         if(reqHash.get("viewReqdetail") != null)
		
			viewReqdetail = (String)reqHash.get("viewReqdetail");
			
         Criteria crit1 = null;
         Criteria crit2 = null;
         Criteria criteria = null;

         Column column1 = new Column("GlobalConfig", "CATEGORY");
         Column column2 = new Column("GlobalConfig", "PARAMETER");

         crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
         crit2 = new Criteria(column2, "ViewRequesterDetail", QueryConstants.EQUAL);
         criteria = crit1.and(crit2);

          DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
          logger.log(Level.INFO,"serverDO  of task details : {0}",serverDO);

          // Example: viewReqdetail "cantview" is stored as "hideDetails", and the second block
          // below is then skipped.
          if(viewReqdetail != null)
          {
			  if(viewReqdetail.equals("view"))
			  {
				 viewReqdetail = "viewDetails";
			  }
			  else
			  {
				 viewReqdetail = "hideDetails";
		      }

              if (serverDO.isEmpty())
              {
		           Row nameRow = new Row("GlobalConfig");
		           nameRow.set("CATEGORY", "RequesterFeatures");
		           nameRow.set("PARAMETER" , "ViewRequesterDetail");
		           nameRow.set("PARAMVALUE", viewReqdetail);
		
		           serverDO.addRow(nameRow);
		           ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
              }
              else
              {
		           serverDO.set("GlobalConfig", "PARAMVALUE", viewReqdetail);
		           ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
              }
          }

         // Reuses the same column objects with new criteria to look up the RequesterDetail row.
         crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
         crit2 = new Criteria(column2, "RequesterDetail", QueryConstants.EQUAL);
         criteria = crit1.and(crit2);
		  serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
		  logger.log(Level.FINE,"serverDO  of task details : {0}",serverDO);

          // Compares against the translated value, because viewReqdetail was already rewritten
          // above. Example: reqdetail "show" with view "view" stores "ShowTab"; any other non-null
          // reqdetail stores "ShowAndEdit".
          if(reqdetail != null && viewReqdetail.equals("viewDetails"))
          {
			 if(reqdetail.equals("show"))
			 {
				reqdetail = "ShowTab";
			 }
			 else
			 {
				reqdetail = "ShowAndEdit";
		     }
             if (serverDO.isEmpty())
             {
		        Row nameRow = new Row("GlobalConfig");
		        nameRow.set("CATEGORY", "RequesterFeatures");
		        nameRow.set("PARAMETER" , "RequesterDetail");
		        nameRow.set("PARAMVALUE", reqdetail);
		
		        serverDO.addRow(nameRow);
		        ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
             }
             else
             {
		        serverDO.set("GlobalConfig", "PARAMVALUE", reqdetail);
		        ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
             }
          }
   }
		

  /**
   * Generic upsert keyed by the given category and parameter. The save branch calls it with
   * SetLoglogo/LogLogo and SetHeadLogo/HeadLogo, the same pairs the load branch passes to
   * showLogo. A null showLogo writes nothing.
   */
  private void setLogo(String category,String showLogo,String Logo)throws Exception
  {
         Criteria crit1 = null;
         Criteria crit2 = null;
         Criteria criteria = null;

         Column column1 = new Column("GlobalConfig", "CATEGORY");
         Column column2 = new Column("GlobalConfig", "PARAMETER");

         crit1 = new Criteria(column1,category, QueryConstants.EQUAL);
         crit2 = new Criteria(column2, Logo, QueryConstants.EQUAL);
         criteria = crit1.and(crit2);

         DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
         logger.log(Level.FINE,"serverDO : {0}",serverDO);

         if(showLogo != null)
         {
            if (serverDO.isEmpty())
            {
               Row nameRow = new Row("GlobalConfig");
               nameRow.set("CATEGORY", category);
               nameRow.set("PARAMETER" , Logo);
               nameRow.set("PARAMVALUE", showLogo);

               serverDO.addRow(nameRow);
               ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            }
            else
            {
               serverDO.set("GlobalConfig", "PARAMVALUE", showLogo);
               ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
         }
  }
	
	/**
	 * Upserts the System / LANGUAGE row with the chosen language as given. A null language leaves
	 * the stored row unchanged.
	 */
	private void setSystemLanguage(String language) throws Exception
   {
		  Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;

        Column column1 = new Column("GlobalConfig", "CATEGORY");
        Column column2 = new Column("GlobalConfig", "PARAMETER");

        crit1 = new Criteria(column1, "System", QueryConstants.EQUAL);
        crit2 = new Criteria(column2, "LANGUAGE", QueryConstants.EQUAL);
        criteria = crit1.and(crit2);

        DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
        logger.log(Level.INFO,"serverDO : {0}",serverDO);

        if(language != null)
        {
           if (serverDO.isEmpty())
           {
              Row nameRow = new Row("GlobalConfig");
              nameRow.set("CATEGORY", "System");
              nameRow.set("PARAMETER" , "LANGUAGE");
              nameRow.set("PARAMVALUE", language);

              serverDO.addRow(nameRow);
              ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
           }
           else
           {
              serverDO.set("GlobalConfig", "PARAMVALUE", language);
              ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
           }
       }
       
   }

   /**
    * Writes the currency symbol to both DefaultConfigValue and PurchaseConfigValue. A null or
    * empty value becomes "$", so the column is never blanked from here.
    */
   private void setCurrencyValue(String currency) throws Exception{
   	if(currency == null || "".equals(currency)){
   		currency = "$";
   	}
      // No criteria are set on either update query, so the update is not restricted to any
      // particular row.
      UpdateQueryImpl newSql = new UpdateQueryImpl("DefaultConfigValue");
      newSql.setUpdateColumn("CURRENCY", currency);
      ResourcesUtil.getInstance().getPersistenceRemote().update(newSql);
      // The second update runs after the first has been issued; if it throws, the
      // DefaultConfigValue change has already been sent.
      UpdateQueryImpl newSql1 = new UpdateQueryImpl("PurchaseConfigValue");
      newSql1.setUpdateColumn("CURRENCY", currency);
      ResourcesUtil.getInstance().getPersistenceRemote().update(newSql1);

}
}
