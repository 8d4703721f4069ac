/*
 * Builds and sends an e-mail notification from a Struts web form about a request, contract,
 * purchase order or user, then records the sent mail against its item. execute runs one of two
 * passes over the same FDWebFormRequestForm. When the form has no submit value and the module,
 * mode, id and notifyTo parameters are all present, it fills the form with the subject, body and
 * ids for the chosen module and recipient. When the form comes back with submit set, it sends the
 * mail, stores a Notification row and links that row to a work order, contract or purchase order.
 * Private lookups resolve recipients, cc lists and titles from the database, and a separate helper
 * adds a work order with its CREATE history row.
 */
package com.adventnet.facilities.helpdesk;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts keeps one Action instance per mapping and calls execute for every request, so the fields
 * hold only singletons and helpers; all per-request data lives in locals, the request attributes
 * and the form.
 */
public final class FDWebFormRequestAction extends CommonAction{

	private WorkOrderUtil woUtil = null;
	private NotificationFactory notificationFactory = null;
	private static Logger logger = Logger.getLogger(FDWebFormRequestAction.class.getName());
	private ServiceDeskUtil sdUtil = null;
	private StringUtil strUtil = null;
	private StringUtil stringUtil = new StringUtil();
			
	/**
	 * Fetches the ServiceDeskUtil and NotificationFactory singletons once, so every execute call
	 * reuses them; any failure here stops the action from being created.
	 */
	public FDWebFormRequestAction() throws Exception{
		strUtil = new StringUtil();
		sdUtil = ServiceDeskUtil.getInstance();
		notificationFactory = NotificationFactory.getInstance();
	}
	   
	
	/**
	 * Runs the submission pass when the form's submit is set. Otherwise it runs the prefill pass
	 * when all four parameters are present. Every path returns the WebFormRequest forward. The
	 * submission pass reports its outcome through the status request attribute and a success or
	 * failure message.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{

		FDWebFormRequestForm f=(FDWebFormRequestForm)form;
		String module = request.getParameter("notifyModule");
		// These attributes are set on every call, whatever the pass or module: modulename holds
		// notifyModule, purchaseOrderID holds the raw id, and tobeAttached is always true.
		request.setAttribute("modulename", module);
		HttpSession session = request.getSession();
		
		String mode = request.getParameter("mode");
		String id = request.getParameter("id");
		request.setAttribute("purchaseOrderID", id);
		request.setAttribute("tobeAttached", "true");
		String notifyTo = request.getParameter("notifyTo");
		boolean isPurchaseOrder = false;
		// orgReqIDStr names an original request. When it is given, the prefill pass takes the
		// subject from that request's record.
		String orgReqIDStr = request.getParameter("orgReqIDStr");
		logger.log(Level.INFO,"Orig req id as parameter : {0}",orgReqIDStr);
		System.out.println("INSIDE FDWebFormRequestAction FDWebFormRequestAction");
		// This is the submission pass. Clearing submit first means the form does not carry the
		// flag if it is shown again.
		if( f.getSubmit() != null )
		{
			f.setSubmit(null);
			// The form id was written at the end of the prefill pass. If it is missing or not
			// numeric, this constructor throws NumberFormatException and the action fails.
			Long longID = new Long( f.getId() );
			String orgReqIDStr1 = f.getOrgReqIDStr();
			String wId = f.getNotifyId();
			System.out.println("Notify Id ------"+wId);
			
			// The lookup uses the "id" request parameter, not the form's id. Without a
			// Notify_Workorder row for it (a first reply), notifyId stays null: the mail then goes
			// without Cc under the default title of the prefill pass.
			Long nyId=getNotificationIDForWorkorder(id);
			String notifyId=null;
			if(nyId != null)
			{
				notifyId = nyId.toString();
			}
			
			// The logged-in user is used twice: to drop the user's own address from the cc list
			// and as the user id stored with the Notification row.
			Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID( request );

			Criteria crit = null;

			// The To address comes from the FROMEMAILID column of OutgoingMailAliases, read
			// through getResultObject with a null Criteria.
			String toAddress = ( String ) DBUtilities.getInstance().getResultObject( "OutgoingMailAliases", crit, "FROMEMAILID" );
			String ccAddress = null;
			String bccAddress = null;
			// Builds the default subject; for example, module Request with id 42 gives
			// "Notification for Request id 42". It is replaced by the stored NOTIFICATIONTITLE
			// when an earlier notification exists for the work order.
			String title = "Notification for "+ f.getModule() +" id " + longID.toString();
			if(notifyId != null)
			{
				// The cc list repeats the recipients of the earlier notification, except the
				// logged-in user's own address.
				ccAddress = getCCAddress( new Long(notifyId), userID );
				Criteria criteria =new Criteria(new Column("Notification", "NOTIFICATIONID"), new Long(notifyId), QueryConstants.EQUAL);
				System.out.println("Notify ID uiiiissssssssss -----"+notifyId);
				DataObject notifyDO=ResourcesUtil.getInstance().getPersistenceRemote().get("Notification",criteria );
				// The subject of the earlier mail is reused as this mail's subject.
				Row nr=notifyDO.getRow("Notification");
				title = (String) nr.get("NOTIFICATIONTITLE");
			}
			String content = f.getDesc();
			String module1 = f.getModule();
			String notifyTo1 = f.getNotifyTo();
			String contentType = f.getContentType();
			String fileAttachments = f.getAttachments();
			String attachSize = f.getAttSize();
			String[] attachFiles = null;
			try
			{
			// When an original request id was kept in the form, it is put on the request as woID
			// before getAttachmentArray is called, so the attribute is already present during that
			// call.
			if(orgReqIDStr1 != null && !orgReqIDStr1.equals(""))
				{
					request.setAttribute("woID", new Long(orgReqIDStr1));
				}
				
				// Turns the attachment names from the form into an array for sending. Any
				// exception here, including a non-numeric orgReqIDStr, sets status to failed, and
				// the send step below checks that status.
				attachFiles = NotificationFactory.getInstance().getAttachmentArray( request, fileAttachments );
			}
			catch( Exception e )
			{
				String msg = "Exception while trying to send notification for "+ module1 +" ID : " + longID ;
				logger.log(Level.SEVERE, msg, e );
				Hashtable ht=new Hashtable();
				ht.put("ER_OUTGOING_MAILSERVER_NAME","Outgoing mail server name is not configured properly. It could be null or empty.");
				ht.put("ER_GETTING_FROM_ADDRESS","Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
				ht.put("ER_WRONGLY_FORMATTED_ADDRESS","Wrongly formatted e-mail address. Check for correct format.");
				ht.put("Default_Message","Problem while sending E-mail.");
				request.setAttribute( "status", "failed" );
				if(module1.equals("Request"))
					sdUtil.populateErrorLog("Asset", msg+" "+e.getMessage(), "");
				else
					sdUtil.populateErrorLog(module1, msg+" "+e.getMessage(), "");
			}
			logger.log(Level.FINE, " fileAttachments --- {0}", fileAttachments );
			logger.log(Level.FINE," content {0}", content);
			String messageID = null;
			try
				{
				// The send is skipped once attachment handling has failed. messageID then stays
				// null and the failure branch below runs.
				if( !"failed".equals( request.getAttribute( "status" ) ) )
					messageID = notificationFactory.sendMailNotification( toAddress, title, content, ccAddress, contentType, attachFiles );
			}
			catch( ServiceDeskException e )
			{
				String msg = "Exception while trying to send notification for "+ module1 +" ID : " + longID ;
				logger.log(Level.SEVERE, msg, e );
				Hashtable ht=new Hashtable();
				ht.put("ER_OUTGOING_MAILSERVER_NAME","Outgoing mail server name is not configured properly. It could be null or empty.");
				ht.put("ER_GETTING_FROM_ADDRESS","Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
				ht.put("ER_WRONGLY_FORMATTED_ADDRESS","Wrongly formatted e-mail address. Check for correct format.");
				ht.put("Default_Message","Problem while sending E-mail.");
				// handleException receives the error code together with the table of message texts
				// keyed by error name.
				sdUtil.handleException( e.getErrorCode(), request , ht );
				request.setAttribute( "status", "failed" );
				// Errors for the Request module are logged under the module name Asset; every
				// other module logs under its own name. The same rule is used in the other catch
				// blocks of this method.
				if(module1.equals("Request"))
					sdUtil.populateErrorLog("Asset", msg+" "+e.getMessage(), "");
				else
					sdUtil.populateErrorLog(module1, msg+" "+e.getMessage(), "");
			}
			// A non-null message id is the only sign here that the mail went out. It gates both
			// the Notification row and the success message.
			if( messageID != null )
			{
				logger.log(Level.FINE," userID " + userID );
				logger.log(Level.FINE," module1 " + module1);
				logger.log(Level.FINE," notifyTo1 " + notifyTo1 );
				Long notificationID=null;
				try
				{
				// For requests the first argument is null; for other modules it is the logged-in
				// user id, which is also passed as the second argument. If this step throws, the
				// error is logged and notificationID stays null, so no link row is written, but
				// the mail still counts as sent.
				if( module1 != null && "Request".equals( module1 ) )
				{
					notificationID = notificationFactory.populateNotificationTable( null, sdUtil.getLoggedInUserID(request), title, content, notifyTo1, messageID, toAddress,ccAddress, fileAttachments, attachSize );
				}
				else if( userID != null && !userID.equals( "" ) )
				{
					notificationID = notificationFactory.populateNotificationTable( new Long( userID.longValue() ), sdUtil.getLoggedInUserID(request), title, content, notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize );
				}
				}
				catch(ServiceDeskException sde)
				{
					String msg = "Exception while trying to populate table Notification, for notification sent for "+ module1 +" ID : " + longID;
				    sde.printStackTrace();
				    logger.log(Level.SEVERE, msg );
				    if(module1.equals("Request"))
				    	sdUtil.populateErrorLog("Asset",msg,"");
				    else
				    	sdUtil.populateErrorLog(module1, msg, "");
				}
				logger.log(Level.FINE, " notificationID from NotifyAction *************** " + notificationID);

				if( notificationID != null )
				{

					// Links the stored notification to its item by module. Module values other
					// than Request, Contract and 2Order get no link row.
					if(module1.equals("Request"))
					{
						try
						{
							// If the request came from an original request, the notification is
							// linked to that original id instead of the form id, and the form's
							// orgReqIDStr is cleared.
							if(orgReqIDStr1 != null && !orgReqIDStr1.equals(""))
							{
								request.setAttribute("woID", new Long(orgReqIDStr1));
								f.setOrgReqIDStr(null);
								sdUtil.populateNotifyWO( notificationID, new Long( orgReqIDStr1 ), notifyTo1, false);
							}
							else
								sdUtil.populateNotifyWO( notificationID, longID, notifyTo1, false );
						}
						catch(Exception sde)
						{
							String msg= "DataAccessException while trying to populate table Notify_WorkOrder, for notification sent for Request ID : " + longID;
							sde.printStackTrace();
							logger.log(Level.SEVERE, msg );
							sdUtil.populateErrorLog("Helpdesk", msg+" "+sde.getMessage(), "");
						}
						//If response is from technician to requester, update response time.
						if(notifyTo1.equals("REQREPLY"))
						{
							try
							{
								// updateWOResponseTime sets RESPONDEDTIME only while it is not
								// positive, so the first reply fixes the response time. A failure
								// here is logged and does not change the success status.
								updateWOResponseTime( longID );
							}
							catch( Exception e )
							{
								String msg = "Exception while trying to update response time, after sending response to the Requester for the Request ID : " + longID ;
								logger.log(Level.SEVERE, msg);
								sdUtil.populateErrorLog("Helpdesk", msg+" "+e.getMessage(), "");
							}
						}
					}
					else if( module1.equals("Contract") )
					{
						logger.log(Level.FINE," Contract ............. ");
						try
						{
							// Contract notifications are linked by populateNotifyMC, using the
							// form id as the contract id.
							sdUtil.populateNotifyMC( notificationID, longID, false);
						}
						catch(ServiceDeskException sde)
						{
							String msg= "Exception while trying to populate table Notify_Contract, for notification sent for Contract ID : " + longID;
							logger.log(Level.SEVERE, msg );
							sdUtil.populateErrorLog("Contract", msg+" "+sde.getMessage(), "");
						}
					}
					else if( module1.equals("2Order") )
					{
						logger.log(Level.FINE," PurchaseOrder ............. ");
						logger.log(Level.FINE," notificationID from NotifyAction " + notificationID);
						logger.log(Level.FINE," PurchaseOrder ............. ");
						try
						{
							// Purchase order notifications are linked by populateNotifyPO, using
							// the form id as the purchase order id.
							sdUtil.populateNotifyPO( notificationID, longID, false);
						}
						catch(ServiceDeskException sde)
						{
							String msg= "Exception while trying to populate table Notify_PO, for notification sent for PurchaseOrder ID : " + longID;
							logger.log(Level.SEVERE, msg );
							sdUtil.populateErrorLog("PurchaseOrder", msg+" "+sde.getMessage(), "");
						}
					}
				}
				// status is set to success whenever a message id exists, even if storing or
				// linking the notification failed above.
				request.setAttribute( "status", "success" );
				request.setAttribute( "module", module1 );
				try
				{
					ServiceDeskUtil.addSuccessMessage( request , ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.common.mail.successNote" ) );
				}
				catch(Exception res)
				{
					logger.log(Level.SEVERE,"Exception getting ResourcesUtil",res);
				}
			}
			else
			{
				// There is no message id because attachment handling or sending failed, so the
				// page gets status failed and the send error text.
				request.setAttribute( "status", "failed" );
				try
				{
					ServiceDeskUtil.addFailureMessage( request , ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.common.mail.send.errmsg" ), true );
				}
				catch(Exception res)
				{
					logger.log(Level.SEVERE,"Exception getting ResourcesUtil",res);
				}
			}
			// Clearing the id means the next submission needs a prefill pass to set it again;
			// otherwise new Long(null) throws NumberFormatException.
			f.setId( null );
			return ( mapping.findForward("WebFormRequest") );
		}
		// This is the prefill pass, and it needs all four parameters, with id parsing as a long.
		// Each module branch sets some of title, content, toAddress and userID and catches its own
		// failures, so a failed lookup keeps the defaults and the form is still shown.
		if( module != null && mode != null && id != null && notifyTo != null )
		{
			Long longID = new Long( id );
			String content = null;
			Long userID = null;
			String toAddress = null;
			String ccAddress = null;
			String title = "Notification for "+ module +" id " + longID.toString();
			Long origId = null;
			// origId is the request whose record supplies the subject. Without orgReqIDStr it is
			// the very same Long object as longID; for example, id=15 with orgReqIDStr=9 gives
			// longID 15 and origId 9.
			if(orgReqIDStr != null && !orgReqIDStr.equals(""))
				origId = new Long(orgReqIDStr);
			else
				origId = longID;
			try
			{
				// Builds generic content for every module. The Contract Users, PurchaseOrder and
				// Request branches below then wrap or replace it.
				content = notificationFactory.getContent( module, mode, longID );
			}
			catch( ServiceDeskException e )
			{
				String msg = "Exception while trying to get notification content for "+ module +" ID : " + longID ;
				logger.log(Level.SEVERE, msg, e );
				if(module.equals("Request"))
					sdUtil.populateErrorLog("Asset",msg+" "+e.getMessage(),"");
				else
					sdUtil.populateErrorLog(module, msg+" "+e.getMessage(), "");
			}
			catch( Exception e )
			{
				String msg = "Exception while trying to get notification content for "+ module +" ID : " + longID ;
				logger.log(Level.SEVERE, msg, e );
				if(module.equals("Request"))
					sdUtil.populateErrorLog("Asset",msg+" "+e.getMessage(),"");
				else
					sdUtil.populateErrorLog(module, msg+" "+e.getMessage(), "");
			}
			// For General, the id is itself a user id. The title becomes null, and the address
			// comes from getNotifyToAddress for that user and mode.
			if( module.equals("General"))
			{
				title = null;
				try
				{
					toAddress = notificationFactory.getNotifyToAddress(longID, mode);
					System.out.println("MMMMMMMM----------to Addres------"+toAddress);
					userID = longID;
					f.setAttachments(null);
				} 
				catch( Exception e )
				{
					logger.log(Level.SEVERE, " Exception while trying to get userID to notify.");
				}
			}
			else if( module.equals("Contract") )
			{
				// For Owner, the recipient is the contract's CREATEDBY user, resolved to an
				// address for the given mode.
				if( notifyTo.equals("Owner") )
				{
					try
					{
						 userID = getFromContract( longID, notifyTo );
						 toAddress = notificationFactory.getNotifyToAddress(userID, mode);
						 
					}
					catch( DataAccessException dae )
					{
						logger.log(Level.SEVERE, " DataAccessException while trying to get contract ownerID to notify." );
					}
					catch( Exception e )
					{
						logger.log(Level.SEVERE, " Exception while trying to get contract ownerID to notify.");
					}
				}
				else if( notifyTo.equals("Users") )
				{
					// For Users, the mail announces a renewal. newID must be present and numeric,
					// because new Long runs outside the try blocks and an exception there ends the
					// whole action.
					title = "Notification for Contract Renewal";
					String newid = request.getParameter("newID");
					Long newID = new Long( newid );
					String content1= null;
					try
					{
						content1 = notificationFactory.getContent( module, mode, newID );
						// Wraps both contract texts in one body. For example, id 5 renewed as 8
						// gives "Contract ID 5 renewed and the new Contract ID is 8", then the new
						// details, then the old details, which are the generic content fetched
						// above.
						content = "Contract ID "+ id +" renewed and the new Contract ID is "+ newid +
						"\n\n\nNew Contract Details : \n" +content1 + "\n\n\nOld Contract Details : \n" + content ;
					}
					catch( ServiceDeskException e )
					{
						String msg = "Exception while trying to get notification content for "+ module +" ID : " + longID ;
						logger.log(Level.SEVERE, msg, e );
					}
					try
					{
						// Recipients are the e-mail users configured for the contract's
						// ESCALATETOID. An empty table leaves toAddress null.
						Long escalateToID = (Long)DBUtilities.getInstance().getResultObject( "MaintenanceContract", new Criteria( new Column( "MaintenanceContract", "CONTRACTID" ), longID, QueryConstants.EQUAL ), "ESCALATETOID" );
						Hashtable notifyUsers = notificationFactory.getUsersToNofity( escalateToID, "E-Mail" );
						if( notifyUsers.size() > 0 )
							toAddress = strUtil.makeString( ServiceDeskUtil.getValuesVector( notifyUsers ) );
					}
					catch( Exception e )
					{
						String msg = "Exception while trying to get notify to user list for "+ module +" ID : " + longID ;
						logger.log(Level.SEVERE, msg, e );
					}
				}
				else if( notifyTo.equals("Vendor") )
				{
					try
					{
						// For Vendor, MAINTENANCEVENDOR holds an organization id, and the address
						// is that organization's EMAILID.
						Long orgID = getFromContract( longID, notifyTo );
						toAddress = getOrganizationMailId( orgID );

					}
					catch( DataAccessException dae )
					{
						logger.log(Level.SEVERE, " DataAccessException while trying to get vendor contact to notify." );
					}
					catch( Exception e )
					{
						logger.log(Level.SEVERE, " Exception while trying to get vendor contact to notify.");
					}
				}
				// Attachments are cleared for every contract recipient choice.
				f.setAttachments(null);
			}
			else if( module.equals("PurchaseOrder") )
			{
				// Purchase orders start with empty content. The isPurchaseOrder request attribute
				// marks the page as a purchase order notification.
				content = null;
				request.setAttribute( "isPurchaseOrder", "true" );
				isPurchaseOrder = true;
				if( notifyTo.equals("Owner") )
				{
					try
					{
						// For Owner, the recipient is the purchase order's REQUESTERID user,
						// resolved to an address for the given mode.
						userID = getFromPO( longID, notifyTo );
						toAddress = notificationFactory.getNotifyToAddress(userID, mode);
						
						// Only POCUSTOMID from the first PurchaseOrder row of the joined result is
						// used. For example, custom id 1007 gives the subject "Notification for
						// PurchaseOrder # 1007" and the file name PO_1007.pdf.
						DataObject setpodetails=setPODetails(id,request,session);
						Row podetails3=setpodetails.getFirstRow("PurchaseOrder");
						String PcustId1234 = (String)podetails3.get("POCUSTOMID");
						title = "Notification for PurchaseOrder # "+ PcustId1234;
						
						logger.log(Level.INFO,"Starting");
						logger.log(Level.INFO,"po generated");
						
						request.setAttribute("attachcheck", "checktrue");
						// The request gets a per-user notifications folder path, such as
						// Attachments/Notifications/3/ where the separator is a slash, and the
						// bare PDF file name. ffile, which joins the working directory with the
						// file name, only goes to the log.
						String filSep=System.getProperty("file.separator");
						// Needs a Long userID session attribute. If it is absent, toString throws;
						// the exception is caught below, leaving the title already set but the
						// path attributes unset.
						String userID1 = ((Long)request.getSession().getAttribute("userID")).toString();
						String path = "Attachments"+filSep+"Notifications"+filSep+userID1+filSep;
						String userdir=System.getProperty("user.dir");
						String ponametopass="PO_"+PcustId1234+".pdf";
						String ffile=userdir+filSep+ponametopass;
						
						logger.log( Level.FINE,"ffileeeeeeeeeeeeee "+ffile+ " pathhhhhhhhh "+path );
						request.setAttribute("path",path);
						request.setAttribute("userId",userID1);
						request.setAttribute("ffile",ponametopass);
						logger.log( Level.FINE,"ffileeeeeeeeeeeeee done "+ffile );
						
					}
					catch( DataAccessException dae )
					{
						String msg = "DataAccessException while trying to get purchase order creatorID to notify.";
						logger.log(Level.SEVERE, msg, dae );
						logger.log(Level.SEVERE, " DataAccessException while trying to get purchase order creatorID to notify." );
					}
					catch( Exception e )
					{
						String msg = " Exception while trying to get purchase order creatorID to notify.";
						logger.log(Level.SEVERE, msg, e );
						logger.log(Level.SEVERE, " Exception while trying to get purchase order creatorID to notify.");
					}
				}
				else if( notifyTo.equals("Vendor") )
				{
					try
					{
						// For Vendor, VENDORID holds an organization id resolved to its EMAILID.
						// The title and file attributes match the Owner case, and ffile1 carries
						// the file name as well.
						Long orgID = getFromPO( longID, notifyTo );
						toAddress = getOrganizationMailId( orgID );
						
						DataObject setpodetails=setPODetails(id,request,session);
						Row podetails3=setpodetails.getFirstRow("PurchaseOrder");
						String PcustId1234 = (String)podetails3.get("POCUSTOMID");
						title = "Notification for PurchaseOrder # "+ PcustId1234;
						logger.log(Level.INFO,"Starting");
						logger.log(Level.INFO,"po generated");
						request.setAttribute("attachcheck","checktrue");
						String filSep=System.getProperty("file.separator");
						String userID1 = ((Long)request.getSession().getAttribute("userID")).toString();
						String path = "Attachments"+filSep+"Notifications"+filSep+userID1+filSep;
						String userdir=System.getProperty("user.dir");
						String ponametopass="PO_"+PcustId1234+".pdf";
						String ffile=userdir+filSep+ponametopass;
						logger.log( Level.FINE,"ffileeeeeeeeeeeeee "+ffile+ " pathhhhhhhhh "+path );
						request.setAttribute("path",path);
						request.setAttribute("ffile1",ponametopass);
						request.setAttribute("userId",userID1);
						request.setAttribute("ffile",ponametopass);
						logger.log( Level.FINE,"ffileeeeeeeeeeeeee done "+ffile );
					}
					catch( DataAccessException dae )
					{
						logger.log(Level.SEVERE, " DataAccessException while trying to get vendor contact to notify." );
					}
					catch( Exception e )
					{
						logger.log(Level.SEVERE, " Exception while trying to get vendor contact to notify.");
					}
				}
				try
				{
					// The info message is added for every purchase order recipient choice, even
					// when the lookups above failed.
					ServiceDeskUtil.addInfoMessage( request , ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.purchase.notify.email.infomessage" ) );
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE,"Exception getting ResourcesUtil ",ex);
				}
			}
			else if( module.equals("Request") )
			{
				DataObject dObject=null;
				try
				{	
					// Loads the request record for longID. When origId is not the same object as
					// longID, which happens when orgReqIDStr was given, parentDO holds the
					// original request's record. The subject is then filled from that record,
					// while the body is always filled from the current request.
					SelectQuery sql =  NotificationFactory.getInstance().getSelectQuery("Request", longID);
					DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
					DataObject parentDO = DO;
					dObject=DO;
					if(longID != origId)
					{
						sql =  NotificationFactory.getInstance().getSelectQuery("Request", origId);
						DO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
						parentDO = DO;
					}
					// The work order TITLE is only a fallback; each branch below replaces it with
					// a configured subject template filled from parentDO.
					title = getTheRequestTitle(longID);
					System.out.println("The title is -------"+title);
					// REQFORWARD uses the RequestForward_E-Mail templates and puts the request's
					// attachments on the request as attDetails. Its addresses are cleared after
					// the module branches.
					if(notifyTo != null && notifyTo.equals("REQFORWARD"))
					{
						title = NotificationStringParser.getInstance().getSubjectConfiguration("RequestForward_E-Mail");
						title = NotificationStringParser.getInstance().getNotificationString(parentDO, title);
						content= NotificationStringParser.getInstance().getContentConfiguration("RequestForward_E-Mail");
						content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
						Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",new Long(id));
						request.setAttribute("attDetails",attDetails);
					}
					else 
					{
					// REQTECH uses the Technician_SMS templates in SMS mode and
					// ReqTechNotify_E-Mail otherwise. Any other notifyTo gets the
					// RequestReply_E-Mail subject with the ReqTechNotify_E-Mail body.
					if(notifyTo != null && notifyTo.equals("REQTECH"))
					{
						if(mode != null &&  "SMS".equals(mode))
						{						
							title = NotificationStringParser.getInstance().getSubjectConfiguration("Technician_SMS");
							title = NotificationStringParser.getInstance().getNotificationString(parentDO, title);
							content = NotificationStringParser.getInstance().getContentConfiguration("Technician_SMS");
							content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
						}
						else
						{	
							 title = NotificationStringParser.getInstance().getSubjectConfiguration("ReqTechNotify_E-Mail");
							 System.out.println("Ttit00000000000000-------------"+title);
							 title = NotificationStringParser.getInstance().getNotificationString(parentDO, title);		
							 content = NotificationStringParser.getInstance().getContentConfiguration("ReqTechNotify_E-Mail");
							content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
							System.out.println("Ttitttttttttttttttttttttttttttt--------------"+title);
						}
					}else{
						title = NotificationStringParser.getInstance().getSubjectConfiguration("RequestReply_E-Mail");

						title = NotificationStringParser.getInstance().getNotificationString(parentDO, title);
						System.out.println("Ttiteeeee---------^^^^^^^^^^^^^^^^^^^^^^^^^^------------"+title);
						content = NotificationStringParser.getInstance().getContentConfiguration("ReqTechNotify_E-Mail");
						content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
					}
					}
					// The recipient is the requester for REQREPLY or Requestor and the owning
					// technician for REQTECH; for any other value, REQFORWARD included, userID is
					// null. The cc list comes from the work order's recipients minus the incoming
					// mail alias.
					userID =  getUserIDFromWO( longID , notifyTo );
					toAddress = notificationFactory.getNotifyToAddress(userID, mode);
					ccAddress = getCCAddress( longID );
					if(toAddress != null && toAddress.equals(""))
					{	
					}
				}
				catch( DataAccessException dae )
				{
					logger.log(Level.SEVERE, " DataAccessException while trying to get userID to notify." );
				}
				catch( Exception e )
				{
					logger.log(Level.SEVERE, " Exception while trying to get userID to notify.");
				}
			}
			// The form keeps both ids, so the submission pass can rebuild longID and link the
			// notification to the original request.
			f.setOrgReqIDStr(origId.toString());
			f.setId( longID.toString() );
			// A forwarded request starts with no To or Cc address.
			if(notifyTo != null && notifyTo.equals("REQFORWARD"))
			{
				ccAddress=null;
				toAddress=null;
				
			}
			System.out.println("set To addreesssssssssss-------"+toAddress);
			System.out.println("set To addreesssssssssss-------"+title);
			// Fills the form with the body, recipient kind and module, and clears every attachment
			// field so nothing from an earlier mail carries into this one.
			f.setDesc( content );
			f.setNotifyTo( notifyTo );
			f.setModule( module );
			logger.log(Level.FINE,"isPurchaseOrderrrrrrrrrrrrr "+isPurchaseOrder);
			f.setAttachments(null);
			f.setAttSize(null);
			f.setAttach(null);
			f.setAttPath(null);
			request.getParameter("attached");
			// toNotify is set only at the end of a completed prefill pass.
			request.setAttribute("toNotify", "toNotify");
			return ( mapping.findForward("WebFormRequest") );
		}
		// Neither pass applies, because there is no submit value and at least one parameter is
		// missing, so the form is shown as it stands.
		return ( mapping.findForward("WebFormRequest") );
	}
	
    /**
     * Persists a complete work order DataObject, then writes a CREATE row to WorkOrderHistory for
     * its WORKORDERID. The operation owner is the user whose FIRST_NAME equals getMandatoryUser();
     * if that lookup fails, the row is written with a null owner. A failed add rolls back and
     * rethrows. A failed history insert is only logged, so the work order stays without a history
     * row.
     */
    public DataObject addWorkOrderAndHistory( DataObject dataObj,boolean isThreadedReq )throws Exception
    {
    	Row woRow = dataObj.getRow("WorkOrder");
		Row wosRow = dataObj.getRow("WorkOrderStates");
		
		
		// dataObj must contain a WorkOrderStates row, because get is called on the row returned
		// here.
		Long ownerID = (Long)wosRow.get("OWNERID");
    	Long uID=null;
		try
		{
			uID = (Long)DBUtilities.getInstance().getResultObject( "AaaUser", new Criteria(new Column( "AaaUser", "FIRST_NAME" ), ServiceDeskUtil.getMandatoryUser(), QueryConstants.EQUAL) , "USER_ID" );
		}
		catch(Exception eetnn)
		{
			logger.log(Level.INFO,"FFF Error in getting UserID");
			eetnn.printStackTrace();
		}
		Integer status = (Integer) dataObj.getFirstValue("WorkOrderStates", "STATUSID");
		
		DataObject addedReqDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		DataObject clonedataObj = null;
		try
		{
			
			// If the add fails, the transaction is rolled back and the exception is passed on to
			// the caller, so no history row is written.
			addedReqDO = ResourcesUtil.getInstance().getPersistenceRemote().add( dataObj );
			
		}
		catch( Exception bue )
		{
			ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting requestmail");
			logger.log(Level.INFO,"Inside Catch loop");
			throw bue;
		}
		if( ownerID != null )
		{
			logger.log(Level.INFO,"Notifying technician on request getting appended...");
		}
		try
		{
			logger.log(Level.INFO,"the admin user id for logging history is : "+uID);
				Row historyRow=new Row("WorkOrderHistory");
				historyRow.set("WORKORDERID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
				historyRow.set("OPERATIONOWNERID", uID );
				historyRow.set("OPERATION", "CREATE");
				// OPERATIONTIME is stored as the current time in milliseconds since the epoch.
				historyRow.set("OPERATIONTIME", new Long( System.currentTimeMillis() ) );
				DataObject historyDO= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				historyDO.addRow(historyRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
		}
		catch( Exception etp )
		{
			logger.log(Level.SEVERE,"Exception occured when creating history.....",etp);
		}
		return addedReqDO;
    }

	/**
	* This method is used to get the cc addresses for the specified notification
	* @param notifyId
	* @return Returns a String object of e-mail addresses of the recipients for the notification.
	* @throws Exception
	*/
	private String getCCAddress( Long notifyId,Long userId ) throws Exception
	{
		logger.log( Level.FINE," getCCAddress : {0}",notifyId );
		String fromemail=null;
		Criteria recipientCrit = new Criteria( new Column("Notification_Recipients","NOTIFICATIONID"), notifyId, QueryConstants.EQUAL );
		try
		{
			// Finds the sender's own address through AaaUserContactInfo and then AaaContactInfo.
			// If either lookup fails, fromemail stays null and no recipient is left out.
			Long  contactID  = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo", new Criteria( new Column( "AaaUserContactInfo", "USER_ID" ),userId, QueryConstants.EQUAL ),"CONTACTINFO_ID");
			 fromemail=(String)DBUtilities.getInstance().getResultObject("AaaContactInfo", new Criteria( new Column( "AaaContactInfo", "CONTACTINFO_ID" ),contactID, QueryConstants.EQUAL ),"EMAILID");
			 logger.log(Level.INFO,"Email is...."+fromemail);
		}
		catch(Exception ef)
		{
			logger.log(Level.INFO,"Error when fetching emai....",ef);
		}
		DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get( "Notification_Recipients", recipientCrit );
		logger.log(Level.FINE,"recipientDO : {0}",recipientDO);
		// No recipient rows gives null. Recipients that are all left out give an empty string, not
		// null.
		if( recipientDO.isEmpty() )
		{
			logger.log(Level.FINE,"No Notification recipients, hence returning null");
			return null;
		}
		else
		{
			if( recipientDO.containsTable("Notification_Recipients") )
			{
				String ccAddress = "";
				Iterator it= recipientDO.getRows("Notification_Recipients");
				boolean isFirst = true;
				while( it.hasNext() )
				{
					Row noRecipientRow= (Row)it.next();
					String email= (String)noRecipientRow.get("RECIPIENT_EMAIL");
					logger.log(Level.FINE, " email : {0} ",email);
					// Joins the kept addresses with commas and no spaces; for example, a@x, me@x
					// and b@x with fromemail me@x give "a@x,b@x".
					if(!email.equals(fromemail))
					{
					if( ! isFirst )
						ccAddress = ccAddress + ",";
					isFirst = false;
					ccAddress = ccAddress + email;
					}
				}
				logger.log(Level.FINE, " ccAddress : {0}",ccAddress);
				return ccAddress;
			}
		}
		return null;
	}
	
	/**
	 * Sets RESPONDEDTIME to now only when it is zero or negative, so later replies keep the first
	 * response time. The update is issued even when nothing changed. When no WorkOrder row
	 * matches, nothing is written.
	 */
	public void updateWOResponseTime( Long woID ) throws Exception
	{
		logger.log(Level.FINE," Inside updateWOResponseTime ");
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get( "WorkOrder", new Criteria( new Column("WorkOrder","WORKORDERID"), woID, QueryConstants.EQUAL ) );
		if( woDO.containsTable("WorkOrder") )
		{
			Row woRow = woDO.getFirstRow("WorkOrder");
			Long resTime = (Long) woRow.get("RESPONDEDTIME");
			if( resTime <= (long)0 )
			{
				woRow.set( "RESPONDEDTIME", new Long( System.currentTimeMillis() ) );
				woDO.updateRow( woRow );
			}
			logger.log(Level.FINE," woDO " + woDO );
			ResourcesUtil.getInstance().getPersistenceRemote().update( woDO );
		}
	}
	
	/**
	 * Returns CREATEDBY for Owner and MAINTENANCEVENDOR for Vendor. Any other notifyTo returns
	 * null without querying.
	 */
	public Long getFromContract( Long cID, String notifyTo ) throws Exception
	{
		Long id = null;
		if( notifyTo.equals("Owner") )
			id = (Long)DBUtilities.getInstance().getResultObject( "MaintenanceContract", new Criteria( new Column( "MaintenanceContract", "CONTRACTID" ), cID, QueryConstants.EQUAL ), "CREATEDBY" );
		else if( notifyTo.equals("Vendor") )
			id = (Long)DBUtilities.getInstance().getResultObject( "MaintenanceContract", new Criteria( new Column( "MaintenanceContract", "CONTRACTID" ), cID, QueryConstants.EQUAL ), "MAINTENANCEVENDOR" );
		return id;
	}

	/**
	 * Reads EMAILID from the organization details table; a missing key gives null.
	 */
	public String getOrganizationMailId( Long orgID ) throws Exception
	{
		logger.log(Level.FINE," getOrganizationMailId ");
		String mailId = null;
		
		Hashtable hash = sdUtil.getOrganizationDetails( orgID );
		logger.log(Level.FINE," hash "+hash);
		mailId = (String)hash.get("EMAILID");
		logger.log(Level.FINE," mailId "+mailId);
		return mailId;
	}
	
	/**
	 * Returns REQUESTERID for Owner and VENDORID for Vendor. Any other notifyTo returns null
	 * without querying.
	 */
	private Long getFromPO( Long poID, String notifyTo )
		throws Exception
	{
		Long id = null;
		if( notifyTo.equals("Owner") )
			id = (Long)DBUtilities.getInstance().getResultObject( "PurchaseOrder", new Criteria( new Column( "PurchaseOrder", "PURCHASEORDERID" ), poID, QueryConstants.EQUAL ), "REQUESTERID" );
		else if( notifyTo.equals("Vendor") )
			id = (Long)DBUtilities.getInstance().getResultObject( "PurchaseOrder", new Criteria( new Column( "PurchaseOrder", "PURCHASEORDERID" ), poID, QueryConstants.EQUAL ), "VENDORID" );
		return id;
	}
	/**
	 * Builds one query for a purchase order and its related rows. Every join is a left join, so
	 * the PurchaseOrder row comes back even when no extension, lot, component or status row
	 * matches. poID must parse as a long.
	 */
	public DataObject setPODetails(String poID,HttpServletRequest request, HttpSession session)throws Exception{
		
		logger.log(Level.FINE," INSIDE the PODETAILSGRAB PAGE ");
		logger.log(Level.FINE,"ur here kimu AGAIN POID"+poID);
		logger.log(Level.FINE,"ur here kimuzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"+poID);
		String[] columns1={"PURCHASEORDERID"};
		String[] columns2={"PURCHASEORDEREXTID"};
		SelectQueryImpl sqImpl1 = new SelectQueryImpl(new Table("PurchaseOrder"));
		Join join1= new Join("PurchaseOrder","PurchaseOrderExt",columns1,columns1,Join.LEFT_JOIN);
		
		sqImpl1.addJoin(join1);
		
		
		
		String[] columns3={"PURCHASEORDEREXTID"};
		String[] columns4={"COMPONENTID"};
		
		String[] columns9={"STATUSID"};
		
		// PurchaseLot and PurchaseLotExt join on PURCHASEORDEREXTID, ComponentDefinition joins on
		// COMPONENTID from PurchaseOrderExt, and POStatus joins on STATUSID from PurchaseOrder.
		Join join4= new Join("PurchaseOrderExt","PurchaseLot",columns3,columns3,Join.LEFT_JOIN);
		Join join5= new Join("PurchaseLot","PurchaseLotExt",columns3,columns3,Join.LEFT_JOIN);
		sqImpl1.addJoin(join4);
		sqImpl1.addJoin(join5);
		Join join6= new Join("PurchaseOrderExt","ComponentDefinition",columns4,columns4,Join.LEFT_JOIN);
		sqImpl1.addJoin(join6);
		Join join9= new Join("PurchaseOrder","POStatus",columns9,columns9,Join.LEFT_JOIN);
		sqImpl1.addJoin(join9);
		sqImpl1.setCriteria( new Criteria( new Column( "PurchaseOrder", "PURCHASEORDERID" ), new Long(poID), QueryConstants.EQUAL ) );
		sqImpl1.addSelectColumn(new Column("PurchaseOrder","*"));
		sqImpl1.addSelectColumn(new Column("PurchaseOrderExt","*"));
		
		sqImpl1.addSelectColumn(new Column("PurchaseLot","*"));
		sqImpl1.addSelectColumn(new Column("PurchaseLotExt","*"));
		sqImpl1.addSelectColumn(new Column("ComponentDefinition","*"));
		sqImpl1.addSelectColumn(new Column("POStatus","*"));
		
		DataObject PO1=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl1);
		logger.log(Level.FINE,"Pooooooooooooooooooooooooooooooooooo1  the KIMU MAAMU "+PO1);
		
		return PO1;
	}
	
	/**
	 * Returns the work order's TITLE. When the lookup throws, it logs without the exception and
	 * returns null.
	 */
	public String getTheRequestTitle(Long longID)
	{
		String title = null;
		try
		{
			title = (String)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),longID,QueryConstants.EQUAL),"TITLE");
		}catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while trying to get the title of the request, to be sent for the notification.");
		}
		return title;
	}
		
	
	/**
	* This method is used to get the cc addresses for the specified work order
	* @param woID
	* @return Returns a String object of e-mail addresses of the recipients for the work order.
	* @throws Exception
	*/
	public String getCCAddress( Long woID ) throws Exception
	{
		logger.log(Level.FINE," getCCAddress : {0}",woID);
		Criteria recipientCrit = new Criteria( new Column("WorkOrder_Recipients","WORKORDERID"), woID, QueryConstants.EQUAL );
		// Recipients equal to the incoming mail alias are left out. When no alias is configured it
		// is null, so every recipient is kept; for example, alias help@x with recipients help@x
		// and a@x gives "a@x".
		String incomingMailAlias = getIncomingMailAlias();
		DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get( "WorkOrder_Recipients", recipientCrit );
		logger.log(Level.FINE,"recipientDO : {0}",recipientDO);
		if( recipientDO.isEmpty() )
		{
			logger.log(Level.FINE,"No workorder recipients, hence returning null");
			return null;
		}
		else
		{
			if( recipientDO.containsTable("WorkOrder_Recipients") )
			{
				String ccAddress = "";
				Iterator it= recipientDO.getRows("WorkOrder_Recipients");
				boolean isFirst = true;
				while( it.hasNext() )
				{
					Row woRecipientRow= (Row)it.next();
					String email= (String)woRecipientRow.get("RECIPIENT_EMAIL");
					logger.log(Level.FINE, " email : {0} ",email);
					if(!email.equals(incomingMailAlias))
					{
						if( ! isFirst )
							ccAddress = ccAddress + ",";
						isFirst = false;
						ccAddress = ccAddress + email;
					}
				}
				logger.log(Level.FINE, " ccAddress : {0}",ccAddress);
				return ccAddress;
			}
		}
		return null;
	}

	/**
	 * The requester is read from WorkOrder, while the owning technician is read from
	 * WorkOrderStates.
	 */
	public Long getUserIDFromWO( Long woID, String notifyTo ) throws Exception
	{
		Long userID = null;
		if( notifyTo.equals( "REQREPLY" ) || notifyTo.equals("Requestor") )
			userID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL),"REQUESTERID");
		else if (notifyTo.equals("REQTECH"))
		{
			userID = (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates",new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,QueryConstants.EQUAL),"OWNERID");
		}
		return userID;
	}
	
	
	/**
	* This method is used to fetch the incoming mail alias configured in system.
	* @return Returns a String object containing the incoming mail alias.
	* @throws Exception
	*/
	public String getIncomingMailAlias()throws Exception
	{
		Criteria c =null;
		List incomingTables = new ArrayList();
		incomingTables.add("IncomingMailServer");
		incomingTables.add("IncomingMailAliases");
		// Both tables are fetched with a null Criteria. The result is the EMAILID of the first
		// IncomingMailAliases row, or null when that table is absent from the result.
		DataObject incoming = ResourcesUtil.getInstance().getPersistenceRemote().get( incomingTables, c );
		logger.log(Level.FINE,"incoming DO : {0}",incoming);
		if ( incoming.isEmpty() )
		{
			logger.log(Level.FINE,"incoming DO is empty, hence returning null");
			return null;
		}
		else
		{
			if(incoming.containsTable("IncomingMailAliases"))
			{
				String incomingEmailID=(String)incoming.getFirstValue("IncomingMailAliases","EMAILID");
				logger.log(Level.FINE,"incoming email id : {0}",incomingEmailID);
				return incomingEmailID;
			}
		}
		return null;
	}
	/**
	 * Runs a parameterized JDBC query on Notify_Workorder and returns the last non-zero
	 * NOTIFICATIONID read, or null when there is none. Errors are printed and rethrown, and the
	 * finally block closes the connection and statement.
	 */
	public  Long getNotificationIDForWorkorder(String workOrderID) throws Exception 
	{
		Long notifyID = null;
		System.out.println("ddddddddddddddddddd-------");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;
		try 
		{
			conn = RelationalAPI.getInstance().getConnection();
			// work order id is bound as a parameter, not concatenated into the SQL
			String query = new String(
					"select NOTIFICATIONID from Notify_Workorder where Workorderid=?");
			stmt = conn.prepareStatement(query);
			stmt.setString(1, workOrderID);
			rst = stmt.executeQuery();
			// A scrollable result set is rewound before reading; a forward-only one already starts
			// before the first row.
			if (rst.getType() != ResultSet.TYPE_FORWARD_ONLY)
				rst.beforeFirst();
			while (rst.next()) 	
			{
				// getLong returns 0 for SQL NULL, so null ids are skipped. Each later non-zero id
				// overwrites the earlier one; for example, rows 4, 0 and 7 give 7.
				if (rst.getLong(1) != 0) 
				{
					notifyID = rst.getLong(1);
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{	
			if (conn != null)
				conn.close();
			if (stmt != null)
				stmt.close();
		}
		return notifyID;
	}
}
