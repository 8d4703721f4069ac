package com.adventnet.wms.api;

import com.adventnet.wms.common.HttpConnection;
import com.adventnet.wms.common.HttpDataWraper;
import com.adventnet.wms.common.exception.WMSException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 ***************************************************************************
 * Class to send messages to web browsers
 ***************************************************************************
 */

public class WebMessanger {
  /**
   * Send the chat message to its recipents
   *  
   * @param mtype message type
   * @param data message details
   * 
   * @return message to the sender
   * @throws WMSException 
   */

  public static String sendChatMessage(int mtype, Hashtable data)
      throws WMSException 
  {
    // The reply content is ignored. Every call that does not throw returns the same text.
    String status = "";
    HttpConnection con = new HttpConnection(getUrl("sendchatmsg"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("msgtype", "" + mtype);
    con.addParameter("data", data);
    con.doPost();
    status = "send successfull";

    return status;
  }
  
  /**
   * Shorthand for message type 12. sendAttMessage uses 20 the same way.
   */
  public static String sendChatMessage(Hashtable data)
          throws WMSException
  {
      return sendChatMessage(12, data);
  }

  public static String sendAttMessage(Hashtable data)
  	throws WMSException
  {
    return sendChatMessage(20, data);
  }


  /**
   * Sends the msg object to the recipant's browser
   * 
   * @param recipants usernames
   * @param mtype message type 
   * @param msg message object
   * @throws WMSException 
   */
  public static void sendInfoMessage(String recipants, int mtype, Object msg)
      throws WMSException 
  {
    // Same as the four-argument form, with toall sent as "false".
    sendInfoMessage(recipants, mtype, msg, false);
  }


  /**
   * Sends the msg object to the recipant's browser
   * 
   * @param recipants usernames
   * @param mtype message type 
   * @param msg message object
   * @param allConnections send to all connections of the recipants
   * @throws WMSException 
   */
  public static void sendInfoMessage(String recipants, int mtype, Object msg, boolean allConnections)
      throws WMSException 
  {
    // Each call builds its own connection, and nothing is shared between calls.
    HttpConnection con = new HttpConnection(getUrl("sendinfo"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("ulist", recipants);
    con.addParameter("data", msg);
    con.addParameter("mtype", "" + mtype);
    con.addParameter("toall", "" + allConnections);
    con.doPost();
  }

  /**
   * Find Users/buddies online-status for a chat message delivery 
   * 
   * @param ulist usernames
   * @return online status of the users
   * @throws WMSException 
   */
  public static Hashtable isOnline(Object ulist) throws WMSException 
  {
    // Unlike most calls here, no prd parameter is sent.
    HttpConnection con = new HttpConnection(getUrl("isonline"));
    // The list is sent as text from HttpDataWraper, not as the raw object.
    con.addParameter("ulist", HttpDataWraper.getString(ulist));
    return (Hashtable) con.doPost();
  }
  
  public static Hashtable syncPresence(String ownerId, Hashtable ulist)
          throws WMSException
  {
      HttpConnection con = new HttpConnection(getUrl("syncpresence"));
      con.addParameter("prd", ConfManager.getProductId());
      con.addParameter("ownerId", ownerId);
      con.addParameter("ulist", HttpDataWraper.getString(ulist));
      return (Hashtable) con.doPost();
  }

  /**
   * Check if a username exists as a member of a given chat 
   * 
   * @param chid 
   * @param user 
   * @param auth 
   * 
   * @return true if user is present
   * @throws WMSException 
   */

  public static boolean verifyAccess(long chid, String user, boolean auth)
      throws WMSException
  {
     HttpConnection con = new HttpConnection(getUrl("verifyaccess"));
     con.addParameter("prd", ConfManager.getProductId());
     con.addParameter("chid", "" + chid);
     // "" + user turns a null user into the text "null".
     con.addParameter("user", "" + user);
     con.addParameter("auth", "" + auth);
     // Boolean(String) is true only for "true", in any case. Any other reply, including null,
     // gives false, and a non-String reply throws ClassCastException.
     return new Boolean((String) con.doPost());
  }

  /**
   * Create a annonymous user profiles
   * 
   * @param ulist usernames
   *
   * @return the server's response
   * @throws WMSException 
   */

  public static Hashtable createAnnonUser(Object ulist)
      throws WMSException 
  {
    // No prd parameter is sent here either.
    HttpConnection con = new HttpConnection(getUrl("createannonuser"));
    con.addParameter("ulist", HttpDataWraper.getString(ulist));
    return (Hashtable) con.doPost();
  }

  /**
   * Creates a new chat room
   * 
   * @param details will have the chatroom id room name and owner name
   *
   * @return the server's response
   * @throws WMSException 
   */

  public static Hashtable createChat(Hashtable details) throws WMSException {
    HttpConnection con = new HttpConnection(getUrl("createchat"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("details", details);
    return (Hashtable) con.doPost();
  }

  /**
   * Joins to a chat room
   *
   * @param details will have the chatroom id room name and owner name
   * 
   * @return true on success
   * @throws WMSException 
   */
  public static boolean joinChat(Hashtable details) throws WMSException {
    HttpConnection con = new HttpConnection(getUrl("joinchat"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("details", details);
    // Same rule as verifyAccess: only a reply of "true" counts as success.
    return new Boolean((String) con.doPost());
  }

  /**
   * Quit a chat room 
   *
   * @param details will have the chatroom id room name and owner name
   * @throws WMSException 
   */
  public static void quitChat(Hashtable details) throws WMSException {
    HttpConnection con = new HttpConnection(getUrl("quitchat"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("details", details);
    con.doPost();
  }

  /**
  * Admin the chat room adds a new member 
  *
  * @param details will have the chatroom id, user names
  * @throws WMSException 
  */
  public static void addMember(Hashtable details) throws WMSException {
    HttpConnection con = new HttpConnection(getUrl("addmember"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("details", details);
    con.doPost();
  }
  
  
  /**
  * Admin the chat room deletes a existing member 
  *
  * @param details will have the chatroom id, user name
  * @throws WMSException 
  */
  public static void deleteMember(Hashtable details) throws WMSException {
      HttpConnection con = new HttpConnection(getUrl("deletemember"));
      con.addParameter("prd", ConfManager.getProductId());
      con.addParameter("details", details);
      con.doPost();
    }

  /**
   * To toggle guest access for a chat room 
   *
   * @param details chat room details
   * @throws WMSException 
   */

  public static void setGuestAccess(Hashtable details) throws WMSException {
    HttpConnection con = new HttpConnection(getUrl("setguestaccess"));
    con.addParameter("prd", ConfManager.getProductId());
    con.addParameter("details", details);
    con.doPost();
  }
  
  public static void setChatTitle(Hashtable details) throws WMSException
  {
      HttpConnection con = new HttpConnection(getUrl("setchattitle"));
      con.addParameter("prd", ConfManager.getProductId());
      con.addParameter("details", details);
      con.doPost();
  }
  
  public static TranscriptReader getTranscript(Hashtable details) throws WMSException
  {
      TranscriptReader reader = null;
      HttpConnection con = new HttpConnection(getUrl("gettranscript"));
      con.addParameter("prd", ConfManager.getProductId());
      con.addParameter("details", details);
      try
      {
          // The reply is decoded as UTF-8. tzoffset and k must be Strings or absent. The caller
          // owns the returned reader and must close it.
          String tzoffset = (String) details.get("tzoffset");
          String k = (String) details.get("k");
          reader = new TranscriptReader(new BufferedReader(
                  new InputStreamReader(con.getStream(), "UTF-8")), 
                  tzoffset,
                  k);
      }
      catch (Exception e)
      {
         // Any failure, including a bad cast, becomes a WMSException that keeps only the message.
         throw new WMSException(e.getMessage());
      }
      return reader;
  }

  public static URLConnection postTranscript() throws Exception
  {
      HttpConnection con = new HttpConnection(getUrl("posttranscript"));
      // No parameters are added, and the caller gets the connection itself.
      return con.getConnection();
  }
  
  public static Object admin(String opr, Object data) throws WMSException
  {
      HttpConnection con = new HttpConnection(getUrl("admin"));
      con.addParameter("prd", ConfManager.getProductId());
      con.addParameter("opr", opr);
      con.addParameter("data", data);
      // The reply is returned as is, and its type depends on opr.
      return  con.doPost();
  }

  public static String getUrl(String fn) {
   return  "http://"+ConfManager.getRoutingServer()+"/"+fn;
  }
}
