/*
 * Keeps one shared Asterisk connection and turns channel state changes into calls on a
 * TelephonyListener. registerService stores the connection settings, builds a
 * DefaultAsteriskServer and subscribes this object to manager events, server events and the
 * property changes of each channel, queue entry and MeetMe user present at that moment.
 * onNewAsteriskChannel and onNewMeetMeUser extend the subscription to later arrivals.
 * propertyChange reads the source channel's state and reports ringing as incomingCall and hang-up
 * as callHungUp. makeaCall looks up the caller's SIP context through AsteriskManagerUtil before
 * originating a call, and destroy shuts the server down and clears the shared instance so
 * getInstance builds a new one.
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
import org.asteriskjava.live.ManagerCommunicationException;
import org.asteriskjava.live.MeetMeRoom;
import org.asteriskjava.live.MeetMeUser;
import org.asteriskjava.manager.ManagerEventListener;
import org.asteriskjava.manager.event.DialEvent;
import org.asteriskjava.manager.event.ManagerEvent;

public class AsteriskChangeListener extends AbstractAsteriskServerListener implements PropertyChangeListener, ManagerEventListener{

	/**
	 * Static, so every caller of getInstance and every method here works against the same server
	 * object, which registerService sets and destroy clears.
	 */
	private static AsteriskServer asteriskServer;
	
	//This Hashtable stores information about each channel in the calling system.
	private static Hashtable callInfoInMem = new Hashtable();

	// Maps a user account to a Vector of the channel ids of its calls.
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
	 * Builds the instance on first use and then keeps handing back the same one until destroy sets
	 * it back to null.
	 */
	public static AsteriskChangeListener getInstance(){
		if(asteriskChange == null){
			try {
				asteriskChange = new AsteriskChangeListener();
			} catch (Exception e) {
					e.printStackTrace();
			}
			
		}
		
		return asteriskChange;
	}

	private AsteriskChangeListener() { 
		
		
	}
	
	/**
	 * Only reports whether a server object exists; it does not contact Asterisk, so a dropped
	 * connection still reads as running.
	 */
	public boolean isServerRunning() throws ManagerCommunicationException
	{
		boolean isServerRunning=false;
		if(asteriskServer!=null){
			isServerRunning=true;
		}				
		return isServerRunning;
	}
	
	
	/**
	 * A failed construction is only logged and leaves asteriskServer as it was.
	 */
	private void initialize()
	{	
		try{
			asteriskServer = new DefaultAsteriskServer(hostName, port, userName, password);
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while trying to schedule Telephony ",e);
		}
	}
	
	
	/**
	 * The fields must be set before initialize, which reads them to build the server. When no
	 * server existed before and construction fails, the next call hits a null server, and every
	 * failure here is rethrown as a ManagerCommunicationException.
	 */
	public void registerService(String hostName, String userName, String password, int port, TelephonyListener telephonyListener) throws ManagerCommunicationException{	
		try{
			this.hostName=hostName;
			this.userName=userName;
			this.password=password;
			this.port=port;
			this.telephonyListener = telephonyListener;
			initialize();
			
					
			// Registering NewStateEvent with ManagerEventListener
			asteriskServer.getManagerConnection().registerUserEventClass(NewStateEvent.class);
			
			asteriskServer.getManagerConnection().addEventListener(this);
			
			asteriskServer.addAsteriskServerListener(this);
									
			// Only channels, queue entries and MeetMe users present now are covered here; the
			// onNew callbacks pick up later ones.
			for(AsteriskChannel asteriskChannel : asteriskServer.getChannels()){
				logger.log(Level.FINE, " Registering with Asterisk server for the following channel: "+asteriskChannel);
				asteriskChannel.addPropertyChangeListener(this);
			}
			
			for(AsteriskQueue asteriskQueue : asteriskServer.getQueues()){
				logger.log(Level.FINE, " Registering with Asterisk server for the following AsteriskQueue : "+asteriskQueue);
				for(AsteriskChannel queueEntry : asteriskQueue.getEntries()){
					queueEntry.addPropertyChangeListener(this);
				}
			}
			
			for(MeetMeRoom meetMeRoom : asteriskServer.getMeetMeRooms()){
				logger.log(Level.FINE, " Registering with Asterisk server for the following MeetMeRoom : "+meetMeRoom);
				for(MeetMeUser user : meetMeRoom.getUsers()){
					user.addPropertyChangeListener(this);
				}
			}
			logger.log(Level.INFO, "Service Registered Successfully..... ");
		
		}catch(Exception e){
			e.printStackTrace();
			throw new ManagerCommunicationException("Service registration failed", e);
		}
		
	}
	
	/**
	 * If shutdown throws, the exception is only printed and both static fields keep their values.
	 */
	public void destroy() throws Exception{
		try {
			asteriskServer.shutdown();
			asteriskServer = null;
			asteriskChange = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void onNewAsteriskChannel(AsteriskChannel channel)
	{
		try{
		logger.log(Level.FINEST, "onNewAsteriskChannel "+channel);	
		if(channel.getDialedChannel()!=null){
			channel.getDialedChannel();
		}
		// Each new channel gets this object as its property listener, which routes its later state
		// changes into propertyChange.
		channel.addPropertyChangeListener(this);
		
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onNewMeetMeUser(MeetMeUser user)
	{
		try{
		logger.log(Level.INFO, "onNewMeetMeUser "+user);
		user.addPropertyChangeListener(this);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	

	

	/**
	 * Reading is one-shot: the account's entry is removed, so a second call for the same account
	 * gets the single entry account to "NoValues". Known ids map to their detail tables; an id
	 * with no detail table maps to null.
	 */
	public Hashtable getCallDetails(String usrAccount) throws Exception{

		logger.log(Level.FINE, "Inside getCallDetails, AsteriskChangeListener "+usrAccount);
		Hashtable htTable = new Hashtable();
		Vector vec = null;
		vec =(Vector) channelInfo.get(usrAccount);
		channelInfo.remove(usrAccount);
		if(vec != null){
			for(int i=0; i<vec.size(); i++){
				String chnId = (String)vec.get(i);
				Hashtable clDetails = (Hashtable)callInfoInMem.get(chnId);
				htTable.put(chnId, clDetails);
			}
		} else
		{
			htTable.put(usrAccount, "NoValues");
		}

		return htTable;
	}

	
	/**
	 * Gives false when no server is registered, when a parameter holds a control character, or
	 * when anything throws. It gives true once originateToExtension returns.
	 */
	public boolean makeaCall(String outGoingNum,String sipUser,String extNumber) throws ManagerCommunicationException {

		try{
			if(asteriskServer == null){
				return false;
			}
			// Character.isISOControl covers U+0000 to U+001F and U+007F to U+009F, so a value such
			// as "1001\r\n" is refused before sipUser is put into the command text sent to the
			// manager.
			if(containsControlChar(outGoingNum) || containsControlChar(sipUser) || containsControlChar(extNumber)){
				logger.log(Level.WARNING, "Call request rejected: call parameters contain control characters");
				return false;
			}
			CallerId fromId = new CallerId(sipUser, extNumber);
			logger.log(Level.FINE, "The  user "+sipUser+" is trying to make an outgoing call to: "+outGoingNum );
			// Each call builds a new AsteriskManagerUtil, which reads the stored credentials and
			// opens its own manager connection.
			AsteriskManagerUtil astUtil = new AsteriskManagerUtil();
			List userDetails = astUtil.executeCommand("sip show user "+sipUser);
			// If executeCommand gave null, the iterator call throws and the catch returns false.
			Iterator it = userDetails.iterator();
			String [] contextDet = null;
			while(it.hasNext()){
				String property = (String)it.next();
				// The last output line containing "Context" wins. For "  Context      :
				// from-internal", the split gives "  Context      " and " from-internal", and
				// index 1 trimmed is "from-internal".
				if(property.contains("Context")){
					contextDet = property.split(":");
				}
			}
			String context = null;
			if(contextDet != null){
				context = contextDet[1];
				context=context.trim();
			}
			// Dials channel "SIP/"+sipUser into the found context at extension outGoingNum,
			// priority 1, waiting up to 30000 ms. The context is null when no Context line was
			// found.
			asteriskServer.originateToExtension("SIP/"+sipUser, context, outGoingNum, 1,  30000, fromId, null);
			return true;
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while trying to make a Call ",e);
			return false;
		}
	}

	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		try{
		logger.log(Level.FINEST, "propertyChangeEvent :--> "+propertyChangeEvent);
		propertyChangeEvent.getPropertyName();
		String extName ="";
		// Only events whose source is an AsteriskChannel get past this cast; any other source ends
		// in the catch below.
		AsteriskChannel chn = (AsteriskChannel)propertyChangeEvent.getSource();
		logger.log(Level.FINE, "propertyChangeEvent.getSource()"+chn);
		ChannelState chnState = chn.getState();
		logger.log(Level.INFO, "chnstate"+chnState);
		
		String chStat = null;
		if(chnState != null){
		   chStat=chnState.toString();
		}		
		
		AsteriskChannel dialedchn = chn.getDialedChannel();
		AsteriskChannel dialingchn = chn.getDialingChannel();
		logger.log(Level.FINEST,"Dialing Channel="+dialingchn);
		logger.log(Level.FINEST,"Dialed Channel="+dialedchn);
		String toNumber;
		CallerId ext = chn.getCallerId();
		String extNumber = ext.getNumber();
		
		logger.log(Level.FINEST," extNumber : "+extNumber+" chStat :"+chStat+"<--");
		// Check for Ringing
		if("RING".equals(chStat))
		{
           logger.log(Level.FINE, "Call Initiation");
		}
		else if("RINGING".equals(chStat)){
			if (dialingchn != null) {
				String dateOfCreation = getUniqueDateOfCreation(chn.getDateOfCreation(), dialingchn.getDateOfCreation());
                ext  = dialingchn.getCallerId();
				extName = getIDFromName(chn,extNumber);
				logger.log(Level.INFO,"callReceived("+ext.getNumber()+", "+extName+"("+extNumber+"), "+dateOfCreation+")");
                telephonyListener.incomingCall(ext.getNumber(), extName);
            }
			else
			{
				logger.log(Level.INFO,"dialing channel is null. call initiated from code");
			}
		}
		else if ("UP".equals(chStat))
		{
			AsteriskChannel linkedChannel =  chn.getLinkedChannel();
			if (linkedChannel != null)
			{
				ext = linkedChannel.getCallerId();
				if(dialedchn != null){
					String dateOfCreation = getUniqueDateOfCreation(chn.getDateOfCreation(), dialedchn.getDateOfCreation());
					toNumber = ext.getNumber();
					toNumber = getIDFromName(linkedChannel,toNumber);
					logger.log(Level.INFO,"callConnected("+extNumber+", "+toNumber+", "+dateOfCreation+")");
				}
			}
		}
	    else if("HUNGUP".equals(chStat)){
			if(dialingchn != null | dialedchn != null){
				// The caller id is taken from the dialing channel when present, else from the
				// dialed channel. callHungUp is fired only when a dialed channel exists.
				ext = dialingchn != null ?dialingchn.getCallerId():dialedchn.getCallerId();
				if (dialedchn != null)
				{
					toNumber = ext.getNumber();
					toNumber = getIDFromName(dialedchn,toNumber);
					String dateOfCreation = getUniqueDateOfCreation(chn.getDateOfCreation(), dialedchn.getDateOfCreation());
					CallDetailRecord cdr = chn.getCallDetailRecord();
					int billablesec = 0, callduration = 0;
					// Billable seconds and duration stay 0 when there is no record or reading it
					// fails; they are only logged.
					if (cdr != null)
					{
						try
						{
							billablesec = cdr.getBillableSeconds();
							callduration = cdr.getDuration();
						}catch(Exception e)
						{
							logger.log(Level.INFO,"Error in getting Billable Second & Call Duration.");
							e.printStackTrace();
						}
                    }
					logger.log(Level.INFO,"callEnded("+extNumber+", "+toNumber+", "+dateOfCreation+", "+billablesec+")");
					telephonyListener.callHungUp(extNumber, toNumber);
                }
            }
			else
			{
				logger.log(Level.INFO,"dialing & dialed channels are null. Hungup for call originated from code by the owner before the receiver accepts");
			}
	    }
	    // Callee is BUSY
		else if ("BUSY".equals(chStat))
		{
			logger.log(Level.INFO," BUSYYYYYYYYYYYYYYYYYY ########");
		}
		else{
			logger.log(Level.FINEST,chStat+" - USELESS STATE ... Simply omit ...");
		}

	 }catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Picks the later of the two creation dates and formats it through convertDateFormatAndToGMT.
	 * It returns "" if either date is null or anything throws.
	 */
	private String getUniqueDateOfCreation(Date dateOfCreation1, Date dateOfCreation2)
	{
		String doc = "";
		try
		{
			if (dateOfCreation1.compareTo(dateOfCreation2) < 0)
			{
				doc = convertDateFormatAndToGMT(dateOfCreation2);
			}
			else
			{
				doc = convertDateFormatAndToGMT(dateOfCreation1);
			}
			logger.log(Level.FINE,"Selected Date Of Creation = "+doc);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return doc;
	}
	
	// convert the dateOfCreation format yyyy-MM-dd hh:mm:ss a & convert to GMT
	public String convertDateFormatAndToGMT(Date dateOfCreation)
	{
		String destFormat = "yyyy-MM-dd hh:mm:ss a";
		try
		{
			//convert date to GMT & change the format to use in new date
			dateOfCreation = convertToGMT(dateOfCreation, "yyyy-MM-dd hh:mm:ss a");
			SimpleDateFormat destDateformat = new SimpleDateFormat(destFormat);
			String srcDateStr = destDateformat.format(dateOfCreation);
			return srcDateStr;
		}catch(Exception e)
		{
			logger.log(Level.FINE,"Error in converting TimeZone to GMT & date format. Error="+e);
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reads the date's local fields, builds them in the zone named by formatting the date with
	 * pattern "z", formats that instant in GMT, then parses the text back in the default zone.
	 * With a default zone of UTC+5:30, 10:00:00 local gives a Timestamp for 04:30:00 local time.
	 * The 12-hour "hh ... a" round trip keeps seconds and drops milliseconds.
	 */
	public static Date convertToGMT(Date fromDate, String stdDateTimeFormat) throws Exception
	{
		TimeZone fromTZObj = TimeZone.getTimeZone(new SimpleDateFormat("z").format(fromDate));
		TimeZone toTZObj = TimeZone.getTimeZone("GMT");
		Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		Calendar fromCal = new GregorianCalendar(fromTZObj);
		fromCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

		Calendar toCal = new GregorianCalendar(toTZObj);
		toCal.setTimeInMillis(fromCal.getTimeInMillis());
		Date dd = toCal.getTime();
		SimpleDateFormat format = new SimpleDateFormat(stdDateTimeFormat, java.util.Locale.US);
		format.setTimeZone(toTZObj);
		String ff = format.format(dd);
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(stdDateTimeFormat, java.util.Locale.US);
		long longff = formatter.parse(ff).getTime();
		java.sql.Timestamp retDate = new java.sql.Timestamp(longff);
		return retDate;
	}

	
	/**
	 * Uses the number part of the channel name when it differs from the given number. For
	 * "SIP/1002-00000a1f", splitting on "-" then "/" gives "1002", which replaces an extNumber of
	 * "1001". A name without "/" throws inside the try, and the given number comes back unchanged.
	 */
	private String getIDFromName(AsteriskChannel chn, String extNumber)
	{
		logger.log(Level.FINE,"ToNo="+extNumber);
		try
		{
			String[] name1 = chn.getName().split("-");
			String[] name2 = name1[0].split("/");
			if (!name2[1].equals(extNumber))
			{
				extNumber = name2[1];
				logger.log(Level.FINE,"Ring group call. changed ToNo="+extNumber);
			}
		}catch (Exception e)
		{
			logger.log(Level.FINE,"Could not get id from name for ring group handling");
		}
		return extNumber;
	}

	private static boolean containsControlChar(String value)
	{
		if (value == null)
		{
			return false;
		}
		for (int i = 0; i < value.length(); i++)
		{
			if (Character.isISOControl(value.charAt(i)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the text between the first "/" and the first "-", so "SIP/1001-00ab" gives "1001". It
	 * throws StringIndexOutOfBoundsException when "-" is missing or comes before "/".
	 */
	private String patternResolver(String text)
	{
		return text.substring(text.indexOf("/")+1, text.indexOf("-"));
	}


	/**
	 * Only DialEvents are looked at, and they are only logged.
	 */
	@Override
	public void onManagerEvent(ManagerEvent event) {
		try{
		if (event instanceof DialEvent)
        {
           logger.log(Level.FINE, "Event is an instance of DialEvent...."+event);
      
        }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
