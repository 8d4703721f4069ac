/*
 * AsteriskChangeListener keeps one shared object that connects to an Asterisk manager interface,
 * subscribes to property changes of channels, queue entries and conference users, and turns
 * channel state changes into incoming-call and hang-up notifications for a TelephonyListener.
 * Callers get the object from getInstance, then call registerService, which stores the connection
 * details, builds the server through initialize and attaches this object as server, manager-event
 * and property listener. After that, propertyChange does the main work, reading the dialing,
 * dialed and linked channels to decide what to report. The server handle and both call maps are
 * static, so they are shared by every user of the class. destroy shuts the server down and clears
 * the shared instance, so the next getInstance starts with no connection details.
 */
package com.adventnet.telephony.util;

import com.adventnet.telephony.TelephonyListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.asteriskjava.live.AbstractAsteriskServerListener;
import org.asteriskjava.live.AsteriskChannel;
import org.asteriskjava.live.AsteriskQueue;
import org.asteriskjava.live.AsteriskServer;
import org.asteriskjava.live.CallDetailRecord;
import org.asteriskjava.live.CallerId;
import org.asteriskjava.live.ChannelState;
import org.asteriskjava.live.DefaultAsteriskServer;
import org.asteriskjava.live.Extension;
import org.asteriskjava.live.ManagerCommunicationException;
import org.asteriskjava.live.MeetMeRoom;
import org.asteriskjava.live.MeetMeUser;
import org.asteriskjava.manager.DefaultManagerConnection;
import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.ManagerEventListener;
import org.asteriskjava.manager.event.DialEvent;
import org.asteriskjava.manager.event.ManagerEvent;

/**
 * Registered in three roles at once: as server listener for new channels and conference users, as
 * property listener on each channel, and as manager-event listener.
 */
public class AsteriskChangeListener extends AbstractAsteriskServerListener implements PropertyChangeListener, ManagerEventListener
{
    /**
     * Null until registerService succeeds and again after destroy; isServerRunning and makeaCall
     * test only this reference.
     */
    private static AsteriskServer asteriskServer;
    /**
     * Maps a channel id to a Hashtable of call details; getCallDetails reads it through the
     * channel ids that channelInfo lists.
     */
    private static Hashtable callInfoInMem = new Hashtable();
    /**
     * Maps a user account to a Vector of channel id Strings; getCallDetails removes an account's
     * entry once it has read it.
     */
    private static Hashtable channelInfo = new Hashtable();
    private static AsteriskChangeListener asteriskChange = null;

    private static Logger logger = Logger.getLogger(AsteriskChangeListener.class.getName());

    private Integer callInfoInMemInAccess = new Integer(1);
    private Integer channelInfoInAccess = new Integer(1);
    private String hostName;
    private String userName;
    private String password;
    private int port;
    private TelephonyListener telephonyListener;

    /**
     * Lazily creates the shared instance; the private constructor does nothing, so the catch only
     * prints. The same object is returned until destroy sets the field back to null.
     */
    public static AsteriskChangeListener getInstance() {
       if (asteriskChange == null) {
          try {
             asteriskChange = new AsteriskChangeListener();
          }
          catch (Exception e) {
             e.printStackTrace();
          }
       }
       return asteriskChange;
    }

    private AsteriskChangeListener() {
    }

    /**
     * Checks whether the Asterisk server is running or not.
     *
     * @return boolean - status of the registered Asterisk server
     * @exception  ManagerCommunicationException If the server state could not be retrieved.
     */
    public boolean isServerRunning() throws ManagerCommunicationException {
		// Only checks that a server object was built; it does not contact the server, so it still
		// returns true when the manager connection is down.
		boolean isServerRunning = false;
		if (asteriskServer != null) {
			isServerRunning = true;
		}
		return isServerRunning;
    }

     private void initialize() {
        try {
            // Reads the fields that registerService sets just before calling this, so it must not
            // be called before those assignments.
            ManagerConnection connection = new DefaultManagerConnection(hostName, port, userName, password);
            // Socket reads on the manager connection give up after 5000 ms.
            connection.setSocketTimeout(5000);
            // Replaces any earlier static server reference without shutting the earlier one down.
            asteriskServer = new DefaultAsteriskServer(connection);
        }
        catch (Exception e) {
           logger.log(Level.SEVERE, "Exception while trying to schedule Telephony ", e);
        }
      }
    /**
     * Registers with the Asterisk server saved in the telephony settings (the TelephonyServer row
     * of the "Asterisk" service, its password stored encoded), passing call events to the shared
     * TelephonyListenerImpl.
     */
    public void registerService() throws Exception {
        com.adventnet.persistence.DataObject telephonyDO = TelephonyUtil.getInstance().getTelephonyDO();
        // Selects the TelephonyService row whose SERVICENAME matches "Asterisk".
        com.adventnet.persistence.Row service = telephonyDO.getRow("TelephonyService", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("TelephonyService", "SERVICENAME"), "Asterisk", 0));
        // The TelephonyServer row linked to that service row holds the host, user name and encoded
        // password.
        com.adventnet.persistence.Row server = telephonyDO.getRow("TelephonyServer", service);
        // The stored password is decoded before use, so the plain value is what reaches the
        // manager connection.
        String password = com.adventnet.servicedesk.utils.ResourcesUtil.decode((String) server.get("USERPWD"));
        // The port comes from the service row, not the server row; a value that is not numeric
        // makes parseInt throw, and that exception leaves this method.
        registerService((String) server.get("HOSTNAME"), (String) server.get("USERNAME"), password, Integer.parseInt(service.get("PORT").toString()), com.adventnet.telephony.TelephonyListenerImpl.getInstance());
    }

    /*
       This method creates the manager connection for the configured asterisk server and
       registers the asterisk channels in the server to future events.
       @param hostName, userName, password, port - connection details of the asterisk server
       @param telephonyListener - listener notified of call events
    */
    public void registerService(String hostName, String userName, String password, int port, TelephonyListener telephonyListener) throws ManagerCommunicationException {
        try {
            // Stored first because initialize builds the connection from these fields.
            this.hostName = hostName;
            this.userName = userName;
            this.password = password;
            this.port = port;
            this.telephonyListener = telephonyListener;
            // initialize logs and swallows its own failures, which leaves asteriskServer null on a
            // first attempt. The calls below then throw, and the catch prints and rethrows it.
            initialize();
            asteriskServer.getManagerConnection().registerUserEventClass(NewStateEvent.class);
            // Manager events go to onManagerEvent, while the server listener below delivers
            // onNewAsteriskChannel and onNewMeetMeUser.
            asteriskServer.getManagerConnection().addEventListener(this);
            asteriskServer.addAsteriskServerListener(this);
            // Only channels that already exist at registration are subscribed here; channels
            // created later are subscribed in onNewAsteriskChannel.
            for (AsteriskChannel asteriskChannel : asteriskServer.getChannels()) {
                logger.log(Level.FINE, " Registering with Asterisk server for the following channel: " + asteriskChannel);
                asteriskChannel.addPropertyChangeListener(this);
            }
            // Each queue entry is itself an AsteriskChannel, so its state changes also reach
            // propertyChange.
            for (AsteriskQueue asteriskQueue : asteriskServer.getQueues()) {
                logger.log(Level.FINE, " Registering with Asterisk server for the following AsteriskQueue : " + asteriskQueue);
                for (AsteriskChannel queueEntry : asteriskQueue.getEntries()) {
                    queueEntry.addPropertyChangeListener(this);
                }
            }
            for (MeetMeRoom meetMeRoom : asteriskServer.getMeetMeRooms()) {
                logger.log(Level.FINE, " Registering with Asterisk server for the following MeetMeRoom : " + meetMeRoom);
                for (MeetMeUser user : meetMeRoom.getUsers()) {
                    user.addPropertyChangeListener(this);
                }
            }
            logger.log(Level.INFO, "Service Registered Successfully..... ");
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the NullPointerException raised when initialize could not
            // build the server, is reported to the caller as a ManagerCommunicationException.
            throw new ManagerCommunicationException("Service registration failed", e);
        }
    }

    /*
      method to destroy all the registered asterisk server instances
    */
    public void destroy() throws Exception {
       try {
          // With no registered server this line throws; the catch prints the exception and
          // asteriskChange stays set.
          asteriskServer.shutdown();
          asteriskServer = null;
          // Clearing the shared instance means the next getInstance builds a fresh object whose
          // connection fields are unset until registerService runs again.
          asteriskChange = null;
       }
       catch (Exception e) {
          e.printStackTrace();
       }
    }
    /*
      method to register for the Channel Property Change Events
      when a new channel has been created
    */
    public void onNewAsteriskChannel(AsteriskChannel channel) {
        try {
            logger.log(Level.FINEST, "onNewAsteriskChannel " +channel);
            if (channel.getDialedChannel() != null) {
               channel.getDialedChannel();
            }
            // Subscribes every new channel so its later state changes go to propertyChange.
            channel.addPropertyChangeListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
   /*
      method to register for the Property Change Events
      when a new conference user has joined
   */
    public void onNewMeetMeUser(MeetMeUser user) {

        try
        {
            logger.log(Level.INFO, "onNewMeetMeUser " +user);
            // Conference users are subscribed the same way as channels.
            user.addPropertyChangeListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }



   /*
      method to get the Call Details for the specified channel Account
   */
    public Hashtable getCallDetails(String usrAccount) throws Exception
    {
        logger.log(Level.FINE, "Inside getCallDetails, AsteriskChangeListener "+usrAccount);
        // The result maps each channel id listed for the account to its details; if the account
        // has no list, it holds the single entry account -> "NoValues".
        Hashtable htTable = new Hashtable();
        Vector vec =null;
        vec =(Vector)channelInfo.get(usrAccount);
        // The entry is removed as it is read, so a second call for the same account returns
        // "NoValues".
        channelInfo.remove(usrAccount);
        if (vec != null) {
            for (int i=0; i<vec.size(); i++) {
                String chnId = (String)vec.get(i);
                Hashtable clDetails = (Hashtable)callInfoInMem.get(chnId);
                // Hashtable rejects null values, so a listed channel id with no entry in
                // callInfoInMem makes this put throw NullPointerException.
                htTable.put(chnId, clDetails);
            }
        }
        else {
            htTable.put(usrAccount, "NoValues");
        }
        return htTable;
    }

    /*
       method to initiate a Call from the Telephony server
       @param outGoingNum This is the out going number for the call
       @param sipUser     userid of the sip user from the number to be initiated
    */
    public boolean makeaCall(String outGoingNum,String sipUser, String extNumber) throws ManagerCommunicationException {
        try {
            // Without a registered server no call is attempted and false is returned.
            if (asteriskServer == null) {
               return false;
            }
            CallerId fromId = new CallerId(sipUser, extNumber);
            logger.log(Level.FINE,"The  user "+sipUser+" is trying to make an outgoing call to: "+outGoingNum);
            AsteriskManagerUtil astUtil = new AsteriskManagerUtil();
            // Runs the "sip show user" CLI command and scans its output lines for the user's
            // dialplan context.
            List userDetails = astUtil.executeCommand("sip show user "+sipUser);
            Iterator it = userDetails.iterator();
            String contextDet[] = null;
            String context = null;
            while(it.hasNext())
            {
            	String property = (String) it.next();
            	// If several lines contain "Context", the last one wins.
            	if(property.contains("Context"))
            	{
            		contextDet = property.split(":");
            	}
            }
            if(contextDet!=null)
            {
	    		// For a line like "  Context   : default" the text after the first colon, trimmed,
	    		// gives "default"; a matching line without a colon throws here, and the catch
	    		// returns false.
	    		context = contextDet[1];
	    		context = context.trim();
            }
        	// Originates from channel SIP/<sipUser> to outGoingNum at priority 1 in the found
        	// context, which stays null when no line matched; 30000L is the originate timeout in
        	// milliseconds.
        	asteriskServer.originateToExtension("SIP/"+sipUser, context, outGoingNum, 1, 30000L, fromId, null);
           return true;
        }
        catch (Exception e) {
           logger.log(Level.SEVERE, "Exception while trying to make a Call ", e);
           return false;
        }
       
    }

   /*
      method to get the changed state of an channel and to notify the same to the telephony listener
    */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        try {
            String property = propertyChangeEvent.getPropertyName();
            // Every event source is cast to AsteriskChannel, so a source of another type ends in
            // the catch at the bottom.
            AsteriskChannel chn =(AsteriskChannel)propertyChangeEvent.getSource();
            logger.log(Level.FINE, "propertyChangeEvent.getSource()"+chn);
            ChannelState chnState = chn.getState();
            logger.log(Level.INFO, "chnstate"+chnState);
            String chStat = null;
            if(chnState != null) {
               // toString of the state gives names such as "RINGING", "UP" or "HUNGUP", which the
               // branches below compare against.
               chStat = chnState.toString();  // the channel state may be null
            }
            AsteriskChannel dialedchn = chn.getDialedChannel();
            AsteriskChannel dialingchn = chn.getDialingChannel();
            logger.log(Level.FINEST, "Dialing Channel="+dialingchn);
            logger.log(Level.FINEST, "Dialed Channel="+dialedchn);

            // ext starts as this channel's own caller id; the branches below may replace it with
            // the dialing, dialed or linked channel's caller id.
            CallerId ext=chn.getCallerId();
            String extNumber=ext.getNumber();
            logger.log(Level.FINEST, " extNumber : "+extNumber+" chStat :" +chStat+"<--");
            String appData="";
            // Fallback when there is no state: for a currentExtension change the new value is an
            // Extension, whose application name (for example "Dial") becomes chStat and whose
            // application data is kept in appData.
            if(chStat == null && "currentExtension".equals(property))
            {
                logger.log(Level.INFO, "Chanel state is null hence falling back using scp method");
                Extension extNew=(Extension)propertyChangeEvent.getNewValue();
                appData=extNew.getAppData();
                logger.log(Level.FINE, "appData::"+appData);
                chStat=extNew.getApplication();
            }
            // The RING state is only logged.
            if("RING".equals(chStat)) {
                 logger.log(Level.FINE, "Call Initiation");
            }
            else if("RINGING".equals(chStat) || "Dial".equals(chStat)) {
               // A RINGING channel with no dialing channel is treated as a call started by code
               // and reported to no one; a "Dial" from the fallback always goes on.
               if((dialingchn == null) && !"Dial".equals(chStat))  {
                    logger.log(Level.INFO, "dialing channel is null. call initiated from code");
               }
               else {
                   logger.log(Level.FINE, "Inside Ringing.");
                   String dateOfCreation = "";
                   String extName = "";
                   if (dialingchn != null) {
                      dateOfCreation=getUniqueDateOfCreation(chn.getDateOfCreation(), dialingchn.getDateOfCreation());
                      // The caller number comes from the dialing channel, and extName is the
                      // account taken from this channel's name.
                      ext=dialingchn.getCallerId();
                      extName = getIDFromName(chn, extNumber);
                   }
                   else if (appData != "") {
                      Extension extNew=(Extension)propertyChangeEvent.getNewValue();
                      // Splits the dial data on '&' with any leading spaces; a token like
                      // "SIP/101|30" gives account "101", and "SIP/102,abc" has no '|' so it gives
                      // "102,abc", which the comma split reduces to "102". The last token wins.
                      Scanner s = new Scanner(appData).useDelimiter("\\s*&");
                      String sipUser = null;
                      String usrAccount = null;
                      while(s.hasNext()) {
                          sipUser = s.next();
                          if (sipUser.indexOf('|')>0) {
                             usrAccount = sipUser.substring(sipUser.indexOf('/')+1, sipUser.indexOf('|'));
                          }
                          else {
                             usrAccount = sipUser.substring(sipUser.indexOf('/')+1);
                          }
                          if(usrAccount != null) {
                             String sAccount[]=usrAccount.split(",");
                             if(sAccount.length>1) {
                                 usrAccount=sAccount[0];
                             }
                          }
                          extNumber=extNew.getExtension();
                      }
                      extName = usrAccount;
                   }
                   logger.log(Level.FINE, "extName:"+extName);

                   logger.log(Level.FINE, "callReceived(" + ext.getNumber()+ ", " + extName+ "(" +extName + "), ");
                   // Reports the caller number and the receiving account to the listener.
                   telephonyListener.incomingCall(ext.getNumber(), extName);
               }
            } else if("UP".equals(chStat)) {
               // For UP the connected call is only logged; no listener method is called.
               AsteriskChannel linkedChannel = chn.getLinkedChannel();
               if(linkedChannel != null) {
                  ext= linkedChannel.getCallerId();
                  String toNumber = null, dateOfCreation=null;
                  if(dialedchn!=null) {
                     dateOfCreation=getUniqueDateOfCreation(chn.getDateOfCreation(), dialedchn.getDateOfCreation());
                     toNumber = ext.getNumber();
                     toNumber = getIDFromName(linkedChannel, toNumber);
                     logger.log(Level.INFO, "callConnected(" + extNumber+ ", " + toNumber+ ", " +dateOfCreation + ")");
                  }
               }
            } else if("HUNGUP".equals(chStat)) {
               if(dialingchn!=null | dialedchn!=null) {
                  if(dialingchn!=null) {
                     // The caller id comes from the dialing channel if there is one, otherwise
                     // from the dialed channel.
                     ext=dialingchn.getCallerId();
                  } else {
                     ext=dialedchn.getCallerId();
                  }
                  // The hang-up is reported only when a dialed channel exists; the CDR figures
                  // below are only logged.
                  if(dialedchn!=null) {
                     String toNumber = ext.getNumber();
                     toNumber = getIDFromName(dialedchn, toNumber);
                     String dateOfCreation=getUniqueDateOfCreation(chn.getDateOfCreation(), dialedchn.getDateOfCreation());
                     CallDetailRecord cdr=chn.getCallDetailRecord();
                     int billablesec=0;
                     int callduration=0;
                     if(cdr!=null) {
                        try {  // Call Duration & Billable Seconds
                           billablesec=cdr.getBillableSeconds();
                           callduration=cdr.getDuration();
                        }
                        catch(Exception e) {
                           logger.log(Level.INFO, "Error in getting Billable Second & Call Duration.");
                           e.printStackTrace();
                        }
                     }
                     logger.log(Level.INFO, "callEnded(" + extNumber + ", " + toNumber + ", " +dateOfCreation+ ", " + billablesec + ")");
                     telephonyListener.callHungUp(extNumber,toNumber);
                  }
               } else if(extNumber != null) {
                  logger.log(Level.FINE, "callEnding ("+extNumber+")");
                  // call hung up for a call originated by code
                  Hashtable callerNumToCallIdMap=telephonyListener.callerNumToCallIdMap();
                  // A call started by code is looked up by the caller number as a Long; a number
                  // that is not numeric makes new Long throw, which the outer catch prints.
                  Long callId=(Long)callerNumToCallIdMap.get(new Long(extNumber));
                  // Removing the entry means a later HUNGUP event for the same number finds no
                  // call id and reports nothing.
                  callerNumToCallIdMap.remove(new Long(extNumber));
                  if(callId != null) {
                     telephonyListener.callHungUp(callId.longValue());
                  }
               } else {
                  logger.log(Level.INFO, "dialing & dialed channels are null. Hungup for call originated from code by the owner before the receiver accepts");
               }
            } else if("BUSY".equals(chStat)) {
               logger.log(Level.INFO, " BUSYYYYYYYYYYYYYYYYYY ########");
            } else {
               logger.log(Level.FINEST, chStat+" - USELESS STATE ... Simply omit ...");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the later of the two creation dates, formatted; if either date is null, compareTo
     * throws and "" is returned.
     */
    private String getUniqueDateOfCreation(Date dateOfCreation1, Date dateOfCreation2) {
        String doc="";
        try {
           if(dateOfCreation1.compareTo(dateOfCreation2)<0) {
              doc=convertDateFormatAndToGMT(dateOfCreation2);
           }
           else {
              doc=convertDateFormatAndToGMT(dateOfCreation1);
           }
           logger.log(Level.FINE, "Selected Date Of Creation = "+doc);
        }
        catch(Exception e) {
           e.printStackTrace();
        }
        return doc;
    }

    public String convertDateFormatAndToGMT(Date dateOfCreation) {
         // 12-hour clock with an AM/PM marker, for example "2020-01-05 04:30:00 PM"; the method
         // returns null if conversion fails.
         String destFormat = "yyyy-MM-dd hh:mm:ss a";
         try {
            dateOfCreation=convertToGMT(dateOfCreation, destFormat);
            SimpleDateFormat destDateformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            return destDateformat.format(dateOfCreation);
         }
         catch(Exception e) {
            logger.log(Level.FINE, "Error in converting TimeZone to GMT & date format. Error="+e);
            e.printStackTrace();
            return null;
         }
    }

    /**
     * Builds a Date whose wall clock in the default zone reads the GMT time. The source zone is
     * taken from the date's zone abbreviation, and getTimeZone falls back to GMT for an ID it does
     * not recognise. Example: 10:00:00 in a zone at UTC+5:30 is formatted in GMT as "04:30:00 AM",
     * and parsing that in the default zone returns a local 04:30:00.
     */
    public static Date convertToGMT(Date fromDate, String stdDateTimeFormat) throws Exception {
           TimeZone fromTZObj=TimeZone.getTimeZone(new SimpleDateFormat("z").format(fromDate));
           TimeZone toTZObj=TimeZone.getTimeZone("GMT");
           Calendar cal=Calendar.getInstance();
           cal.setTime(fromDate);
           Calendar fromCal = new GregorianCalendar(fromTZObj);
           // Only fields down to seconds are set; the milliseconds left from the calendar's
           // creation time are dropped by the format and parse round trip below.
           fromCal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));

           Calendar toCal = new GregorianCalendar(toTZObj);
           toCal.setTimeInMillis(fromCal.getTimeInMillis());

           Date dd = toCal.getTime();

           SimpleDateFormat format = new SimpleDateFormat(stdDateTimeFormat, Locale.US);
           format.setTimeZone(toTZObj);
           String ff= format.format(dd);

                SimpleDateFormat formatter = new SimpleDateFormat(stdDateTimeFormat, Locale.US);
                // The parser uses the default zone, which shifts the GMT wall-clock text into a
                // local Date.
                long longff=((formatter.parse(ff)).getTime());
                Timestamp retDate = new  Timestamp(longff);
           return retDate;
    }
   /*
      This method is to get the ID of the calling party if the call is from Ring Group. Used in both Incoming & Hungup
   */
   private String getIDFromName(AsteriskChannel chn, String extNumber) {
       // For a channel named "SIP/101-00000001" the part between '/' and '-' is "101"; if that
       // differs from the given number, it replaces it. A name without '/' throws, and the given
       // number is returned unchanged.
       logger.log(Level.FINE, "ToNo="+extNumber);
       try {
           String name[] = chn.getName().split("-");
           String name1[] = name[0].split("/");
           if (!name1[1].equals(extNumber))
           {
               extNumber = name1[1];
               logger.log(Level.FINE, "Ring group call. changed ToNo="+extNumber);
           }
       }
       catch (Exception e) {
           logger.log(Level.FINE, "Could not get id from name for ring group handling");
       }
       return extNumber;
   }

    // Resolves the name from a channel name: the text between the first '/' and the first '-'.
    private String patternResolver(String text){

    // A text without '-' makes substring throw StringIndexOutOfBoundsException.
    return text.substring(text.indexOf("/")+1, text.indexOf("-"));
    }

    public void onManagerEvent(ManagerEvent event) {
       try {
          // Only DialEvent is logged; every other manager event is ignored.
          if (event instanceof DialEvent) {
             logger.log(Level.FINE, "Event is an instance of DialEvent...." +event);
          }
       }
       catch(Exception e) {
          e.printStackTrace();
       }
    }
}
