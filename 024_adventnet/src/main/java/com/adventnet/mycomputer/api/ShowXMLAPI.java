/*
 * Handles XML-RPC style meeting API calls. parse turns request bytes into an XMLNode tree. parser
 * then finds the methodName element, flattens every struct member into a name-to-value Hashtable
 * with parse1, and passes that table and the account name to one handler per supported method.
 * Each handler builds its XML methodResponse by hand; missing required members add errininput's
 * element, and a caught exception adds a 404 Error block. The five port fields are filled at the
 * start of parser, so getPortList only reports them after parser has run. isOwner gates the
 * delete, status and agent-message calls.
 */
package com.adventnet.mycomputer.api;

import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.client.util.ZipFiles;
import com.adventnet.meetings.persistence.PersistenceHandler;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.Session;
import com.adventnet.nms.util.WPHTTPClient;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Between calls an instance keeps only the port fields; every other value lives in the locals of
 * the handler being run.
 */
public class ShowXMLAPI
{
	/**
	 * Each parser call overwrites these from persistence. On a fresh instance they stay null until
	 * parser runs.
	 */
	private String gatewaySslPort;
	private String gatewayNonSslPort;
	private String flashViewerport;
	private String nonFlashViewerPort;
	private String agentPort;
	
	/**
	 * Returns the chosen handler's XML, or error() when the name matches no case. A null root
	 * gives an empty string. Any exception is printed, and str is returned as it stood, which is
	 * the empty string unless a handler had already returned.
	 */
	public String parser(XMLNode root,String accName,String ServerName,String ServerPort,HttpServletRequest request,HttpServletResponse response)
	{
		// The ports are refreshed before the null check, so even a call with a null root updates
		// the fields.
		gatewaySslPort = PersistenceHandler.getPortNumber("GatewaySslPort");
		gatewayNonSslPort = PersistenceHandler.getPortNumber("GatewayNonSslPort");
		flashViewerport = PersistenceHandler.getPortNumber("FlashViewerPort");
		nonFlashViewerPort = PersistenceHandler.getPortNumber("NonFlashViewerPort");
		agentPort = PersistenceHandler.getPortNumber("AgentPort");
		String str = new String();
                Hashtable ht = new Hashtable();
                try
                {
                        if(root == null)
                        {
                                return str;
                        }
                         // Collects every methodName element below root. filterNodes does not look
                         // inside a match, so a nested methodName under another methodName is
                         // skipped.
                         ArrayList methodNodes = new ArrayList();
			 filterNodes(root,methodNodes,"methodName");
			int len=methodNodes.size();
			String name = "";
			// Only the last collected node's value survives the loop, so with several methodName
			// elements the last one in depth-first order picks the handler. With none, name stays
			// empty and dispatch falls to error().
			for(int i=0;i<len;i++)
			{
				 XMLNode methodName = (XMLNode)methodNodes.get(i);
				name=methodName.getNodeValue();
			
			}
                        // All struct members from every param are merged into one table. A later
                        // member with the same name replaces an earlier one.
                        ht=parse1(root);
			// Names are compared as exact strings, so any difference in case or spacing ends in
			// the 405 response.
			if ("zohomeeting.createZip".equals(name)) {
				str = createZip(ht,accName);

			} else if ("zohomeeting.createMeeting".equals(name)) {
				str = createMeeting(ht,accName);
			} else if ("zohomeeting.deleteMeeting".equals(name)) {
				str = deleteMeeting(ht,accName);
			} else if ("zohomeeting.hasMeetingStarted".equals(name)) {
				str = hasMeetingStarted(ht,accName);
			}else if ("zohomeeting.sendAgentMessages".equals(name)) {
				str = sendAgentMessages(ht,accName,request);
			}else if ("zohomeeting.getMeetingList".equals(name)) {
				str = getMeetingList(ht,accName);
			}else if ("zohomeeting.getPortList".equals(name)) {
				str = getPortList(ht,accName);
			} else {
				str = error();
			}       
                        return str;


                }
                catch (Exception e)
                {
                        System.out.println(e);
                        return str;
                }
		
			}
	/**
	 * Every filterNodes call appends to the same list mn, so each len check sees the running total
	 * across all names searched so far. For example, with no methodCall or 'mehtodName' node, one
	 * params, one param and one value, the totals run 0, 0, 1, 2, 3 and the result is true.
	 */
	public boolean checkInput(XMLNode root)
	{
		ArrayList mn = new ArrayList();
	
		// filterNodes never tests root itself, so a methodCall root element does not count here.
		filterNodes(root,mn,"methodCall");
		int len = mn.size();
		if(len == 0)
		{
		
		filterNodes(root,mn,"mehtodName");
		len = mn.size();
		System.out.println("hai"+len);
		if(len == 0)
		{
		filterNodes(root,mn,"params");
		len = mn.size();
		System.out.println("hai"+len);
		if(len == 1)
		{
		filterNodes(root,mn,"param");
		len = mn.size();
		System.out.println("hai"+len);
		if(len == 2)
		{
		// Searching stops at the first value on each path, so values nested inside a struct's
		// members are not added to the total.
		filterNodes(root,mn,"value");
		len = mn.size();
		System.out.println("hai"+len);
		if(len == 3)
		{
			return true;
		}
		else
		{
			return false;
		}
		}
		else
		{
			return false;
		}
		}
		else
		{
			return false;
		}
		}
		else
		{
			return false;
		}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Reads each struct's members as pairs: child 0 is the name, child 1 the value. The value text
	 * comes from the first leaf among the value node, its first child, and that child's first
	 * child, descending at most two levels.
	 */
	public Hashtable parse1(XMLNode root)
	{
		Hashtable ht = new Hashtable();
		try
                {
			if(root == null)
                        {
                                return ht;
                        }
                                ArrayList mn= new ArrayList();
				// filterNodes stops at a struct, so a struct nested inside another struct's
				// members is not collected separately.
				filterNodes(root,mn,"struct");
				int len = mn.size();
				if(len == 0)
				{
					return ht;
				}
						else
						{
							for(int i=0; i<len; i++)
							{
								XMLNode struct = (XMLNode)mn.get(i);
								Vector members = struct.getChildNodes();
								int len1 = members.size();
								System.out.println("the len is" +len1);	
								for(int j=0; j<len1; j++)
								{
									XMLNode member = (XMLNode)members.get(j);
									// A member with fewer than two children makes get throw. The
									// catch below then returns the pairs already stored.
									XMLNode name0 = (XMLNode)member.getChildNodes().get(0);
									String name=name0.getNodeValue();
									String value="";
									XMLNode value0 = (XMLNode)member.getChildNodes().get(1);
									if(value0.isLeaf())
									{
										value = value0.getNodeValue();
									}
										else
											{
												XMLNode value01 = (XMLNode)value0.getChildNodes().get(0);
												if(value01.isLeaf())
												{
													value = value01.getNodeValue();
												}
												else
													{
														XMLNode value001 = (XMLNode)value01.getChildNodes().get(0);
														value = value001.getNodeValue();
													}
											}
									// Hashtable rejects null keys and values, so a member whose
									// name or value text is null throws a NullPointerException.
									// The scan ends there with the partial table.
									ht.put(name,value);
									
								}
							}
						}
                }
		
			
	 	catch(Exception e)
		{
			System.out.println(e);
                }
		
		return ht;
	}
	/**
	 * Unlike the handlers' responses, this one has no XML declaration. parser returns it for any
	 * unrecognised method name.
	 */
	public String error()
             {
        StringBuffer sb = new StringBuffer();
        try {
                sb.append("<methodResponse>");
                sb.append("<Error>");
                         sb.append("<Error_code>405</Error_code>");
                         sb.append("<info>MethodName Not Allowed,");
                         sb.append(" Please specify the method name correctly</info>");
                 sb.append("</Error>");
                sb.append("</methodResponse>");
	 }
         catch (Exception e) {
                System.out.println(e);
        }

        return sb.toString();
        }
	/**
	 * Returns only the Error element. Callers append it inside their own methodResponse and close
	 * that element themselves.
	 */
	public String errininput()
        {
        StringBuffer sb = new StringBuffer();
                sb.append("<Error>");
                         sb.append("<Error_code>400</Error_code>");
                         sb.append("<info>The input is not properly specifed</info>");
                sb.append("</Error>");
                return sb.toString();
        }

    	/**
    	 * Depth-first search of root's descendants, never root itself, that appends each node
    	 * whose name equals nodeName. A matching node's subtree is not searched. The contains
    	 * check keeps the same node from being added twice when one list is reused across calls.
    	 */
    	public void filterNodes(XMLNode root, ArrayList al, String nodeName)
    	{
		// A leaf has no children, which ends the recursion.
		if (root.isLeaf()) {
            		return;
        	}
        		Vector childNodes = root.getChildNodes();
                	int len = childNodes.size();

	        for (int i = 0; i < len; i++) {
            		XMLNode node = (XMLNode) childNodes.get(i);
			String name = node.getNodeName();
             		if (name != null && name.equals(nodeName)) {
                		if (!al.contains(node)) {
					
                    			al.add(node);
				}
			}
            		else {
                		filterNodes(node, al, nodeName);
			}
        	}
	}

    /**
     * Reads the bytes as UTF-8 and returns the root of the loaded tree. Parse errors are not
     * caught here and reach the caller through the declared exceptions.
     */
    public XMLNode parse(byte[] content)
    throws  Exception,SAXParseException,SAXException,Throwable
    {
        System.out.println("inside parse method in ShowXMLAPI-------------");
        // toString on a byte array prints the array's type and hash, not its contents.
        System.out.println("content is >>>>>>>> "+content.toString());
        ByteArrayInputStream ip = null;
        ip = new ByteArrayInputStream(content);

        XMLDataReader xmld = new XMLDataReader();
        xmld.setEncoding("utf-8");
        xmld.loadThrowError(ip);
        return xmld.getRootNode();
    }

    /**
     * Builds a per-product agent package. It reads the account's email from the Meeting bean and
     * writes a settings text from the request members and the SSL gateway port. It zips that text
     * with the fixed agent files into a folder named after productName under the agent directory,
     * then returns the web path of the zip.
     */
    private String createZip(Hashtable ht,String accName)
    {
	StringBuffer settings = new StringBuffer();
        StringBuffer sb = new StringBuffer();
        try {
		MeetingInterface mi = (MeetingInterface)BeanUtil.lookup("Meeting",accName);
	           String email = mi.getEmailId();

		 sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
	 	 sb.append("<methodResponse>");
                	//Validate for null values
			String productName = (String) ht.get("productName");
			String gatewayHost = (String) ht.get("gatewayHost");
			// SSL is always set to TRUE and paired with the SSL gateway port read in parser.
			String useSSL = "TRUE";
			String appendName = (String) ht.get("appendName");
			String gwAddr = (String) ht.get("gwAddr");
			String console = (String) ht.get("console");
			
			
			if((productName != null) && (gatewayHost != null))
			{
				//create new folder for prdName
				String folder_path = "../webapps/meetings/agent/zohomeeting_" + productName;
				String agentFolder = "../webapps/meetings/agent/";
				File file = new File(folder_path);
				// Canonical paths resolve '..' segments. A productName such as '../../x' that
				// leaves the agent directory fails the prefix check and gets the input error. The
				// trailing separator stops a sibling folder such as agentX from matching. All
				// these paths are relative to the process working directory.
				String agentBase = new File(agentFolder).getCanonicalPath() + File.separator;
				if(!file.getCanonicalPath().startsWith(agentBase))
				{
					sb.append(errininput());
					sb.append("</methodResponse>");
					return sb.toString();
				}
				// mkdir creates only the final folder and returns false if it already exists; in
				// that case the existing folder is reused.
				file.mkdir();
				//build the settings file content
				settings.append("GatewayHost:" + gatewayHost + "\n" + "GenerateKey:1\n" + "GatewayPort:" + gatewaySslPort + "\n" + "UseSSL:" + useSSL + "\n" + "EMail:" + email + "\n" + "Prd:" + productName );

				// Each optional key starts on its own line after the product line.
				if(appendName != null)
					settings.append("\nappendName:" + appendName);

				if(gwAddr != null)
					settings.append("\ngwAddr:" + gwAddr);

				if(console != null)
					settings.append("\nconsole:" + console);
				
				// The settings text ends with a blank line after its last key.
				settings.append("\n\n");
				new ZipFiles();
				//zip all agent files together with the settings
				ZipFiles.zipFile(agentFolder + "AgentHook.dll", agentFolder + "zlib1.dll", agentFolder + "LiteZip.dll", agentFolder + "ZohoMeetingAgent.exe", agentFolder + "UninstallZohoMeetingAgent.exe", agentFolder + "conf/alert.rgn", agentFolder + "conf/invite.rgn", agentFolder + "conf/proxy.rgn", agentFolder + "conf/alert.swf", agentFolder + "conf/invite.swf", agentFolder + "conf/proxy.swf", agentFolder + "conf/htmlchat.rgn", agentFolder + "conf/console.swf", agentFolder + "conf/console1.rgn", agentFolder + "conf/console2.rgn", agentFolder + "conf/participantlist.swf", agentFolder + "conf/participantlist.rgn", settings.toString(), folder_path + "/zohomeeting-agent.zip");
				// The returned path is relative to the web context and mirrors folder_path without
				// the ../webapps/meetings prefix.
				String zipPath = "/agent/zohomeeting_" + productName + "/zohomeeting-agent.zip";
			
				
				if(zipPath != null)
                                        {
                                               sb.append("<zip_path>");
                                               sb.append(zipPath);
                                     		sb.append("</zip_path>");
                                                sb.append("</methodResponse>");
                                                return sb.toString();
                                        }
                                        else
                                        {
                                               sb.append("<Error>");
                                                sb.append("<Error-code>404</Error-code>");
                                                sb.append("<info>The ZohoMeeting zip could not be created</info>");
                                                sb.append("</Error>");
                                                sb.append("</methodResponse>");
                                                return sb.toString();
                                        }
                        }
			else
			{
				sb.append(errininput());
                       		 sb.append("</methodResponse>");
			}
		}
                catch (Exception e)
                {
			// Any failure, including the bean lookup or the zipping, appends the 404 block after
			// whatever was already written to sb.
			e.printStackTrace();
                        System.out.println(e);
                        sb.append("<Error>");
                        sb.append("<Error-code>404</Error-code>");
                        sb.append("<info>The ZohoMeeting zip could not be created</info>");
                        sb.append("</Error>");
                        sb.append("</methodResponse>");
                        return sb.toString();
                }
        return sb.toString();
    }
     
     /**
      * Creates a chat-enabled meeting with source "show" for the account and returns its topic and
      * key. A null key from the gateway PersistenceHandler becomes the 404 block.
      */
     private String createMeeting(Hashtable ht,String accName)
     {
	    StringBuffer sb = new StringBuffer();
	    boolean useChat = true;
	  	try {
              		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                	sb.append("<methodResponse>");
			String meetingTopic = (String) ht.get("meetingTopic");
			String source = "show";
			// accName comes from the caller, not the request, so only meetingTopic is checked from
			// the parsed members.
			if((meetingTopic != null) && (accName != null))
			{
				String meetingKey = com.adventnet.mycomputer.gateway.PersistenceHandler.createMeeting(accName, meetingTopic, source, useChat);
				
				if(meetingKey != null)
                                {
                                        sb.append("<meeting>");
                                                        sb.append("<meeting_topic>");
                                                        sb.append(meetingTopic);
                                                        sb.append("</meeting_topic>");
                                                        sb.append("<meeting_key>");
                                                        sb.append(meetingKey);
                                                        sb.append("</meeting_key>");
                                                sb.append("</meeting>");
                                                sb.append("</methodResponse>");
                                                return sb.toString();
                                        }
                                        else
                                        {
                                                sb.append("<Error>");
                                                sb.append("<Error-code>404</Error-code>");
                                                sb.append("<info>The meeting could not be created</info>");
                                                sb.append("</Error>");
                                                sb.append("</methodResponse>");
                                                return sb.toString();
                                        }
                                 }
				else
                		{
					sb.append(errininput());
				 	sb.append("</methodResponse>");
                		}
                        }
                        catch (Exception e)
                        {
				e.printStackTrace();
                                System.out.println(e);
				sb.append("<Error>");
                                  sb.append("<Error-code>404</Error-code>");
                                  sb.append("<info>The meeting could not be created</info>");
                                sb.append("</Error>");
                                sb.append("</methodResponse>");
                                return sb.toString();
                        }
	return sb.toString();
        }
     /**
      * Lists meetings only when the request's userName member equals the account name. Each map's
      * TOPIC, KEY, IP and STATUS entries become child elements. A missing entry is appended as the
      * text null, since StringBuffer prints null objects that way.
      */
     private String getMeetingList(Hashtable ht,String accName)		
   {
	  StringBuffer sb = new StringBuffer();
          try{
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                sb.append("<methodResponse>");
		String userName = (String) ht.get("userName");
			if(userName != null && userName.equals(accName))
		       	{
				sb.append("<meetings>");
				List meetingList = com.adventnet.mycomputer.gateway.PersistenceHandler.getMeetingsForAPI(userName);
				Iterator i = meetingList.iterator();
				while(i.hasNext())
                		{
					HashMap hashMap = (HashMap) i.next();
					sb.append("<meeting>");
                                                        sb.append("<meeting_topic>");
                                                        sb.append(hashMap.get("TOPIC"));
                                                        sb.append("</meeting_topic>");
                                                        sb.append("<meeting_key>");
                                                        sb.append(hashMap.get("KEY"));
                                                        sb.append("</meeting_key>");
							sb.append("<agent_ip>");
                                                        sb.append(hashMap.get("IP"));
                                                        sb.append("</agent_ip>");
							sb.append("<meeting_status>");
                                                        sb.append(hashMap.get("STATUS"));
                                                        sb.append("</meeting_status>");
                                                 sb.append("</meeting>");
				 }
				sb.append("</meetings>");
				sb.append("</methodResponse>");
				// The complete response is also written to standard output.
				System.out.println("RESPONSE : "+sb.toString());
				return sb.toString();
			}
			else
                	{
                        	sb.append(errininput());
                        	sb.append("</methodResponse>");

                	}

        	}
        	catch (Exception e)
                {
			e.printStackTrace();
                        System.out.println(e);
			// Unlike the other handlers, this catch clears the buffer before writing the error, so
			// a failure mid-list never leaves a half-written meetings element.
			sb.setLength(0);
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<methodResponse>");
			sb.append("<Error>");
			sb.append("<Error-code>404</Error-code>");
			sb.append("<info>The meeting list could not be retrieved</info>");
			sb.append("</Error>");
			sb.append("</methodResponse>");
                }
        	return sb.toString();
      }

     /**
      * The meeting key arrives encoded and is decoded before use. Because && short-circuits, the
      * delete runs only after isOwner confirms the account; otherwise is_deleted is false.
      */
     private String deleteMeeting(Hashtable ht,String accName)
     {
	   StringBuffer sb = new StringBuffer();
           try {
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                	sb.append("<methodResponse>");
			String encodedMeetingKey = (String) ht.get("meetingKey");
                        if((encodedMeetingKey != null) && (accName != null))
                        {
				String meetingKey = EncodeDecodeKey.getDecodedMeetingKey(encodedMeetingKey);
				boolean isDeleted = isOwner(meetingKey, accName) && com.adventnet.mycomputer.gateway.PersistenceHandler.deleteMeeting(meetingKey);
                                sb.append("<is_deleted>");
                                sb.append(isDeleted);
                                sb.append("</is_deleted>");
                                sb.append("</methodResponse>");
                                return sb.toString();
			 }
                        else
                        {
                                sb.append(errininput());
                                sb.append("</methodResponse>");

                        }

                }
                catch (Exception e)
                {
			e.printStackTrace();
                        System.out.println(e);
			sb.append("<Error>");
			sb.append("<Error-code>404</Error-code>");
			sb.append("<info>The meeting could not be deleted</info>");
			sb.append("</Error>");
			sb.append("</methodResponse>");

                }

                return sb.toString();
      }
  
	/**
	 * Reports whether an owned meeting has started, using the same isOwner-then-query chain as
	 * deleteMeeting. A key the account doesn't own reports false.
	 */
	private String hasMeetingStarted(Hashtable ht,String accName)
	{
		StringBuffer sb = new StringBuffer();
           	try {
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                sb.append("<methodResponse>");
		String encodedMeetingKey = (String) ht.get("meetingKey");
		// Decoding happens before the null check, so the check tests the decoded key rather than
		// the raw member.
		String meetingKey = EncodeDecodeKey.getDecodedMeetingKey(encodedMeetingKey);
		if((meetingKey != null) && (accName != null))
                {
				boolean status = isOwner(meetingKey, accName) && com.adventnet.mycomputer.gateway.PersistenceHandler.hasMeetingStarted(meetingKey);
			sb.append("<meeting_status>");
                        sb.append(status);
                        sb.append("</meeting_status>");
			sb.append("</methodResponse>");
                        return sb.toString();
                }
			else
                        {
                                sb.append(errininput());
                                sb.append("</methodResponse>");

                        }
                }
                catch (Exception e)
                {
			e.printStackTrace();
                        System.out.println(e);
			sb.append("<Error>");
			sb.append("<Error-code>404</Error-code>");
			sb.append("<info>The meeting status could not be retrieved</info>");
			sb.append("</Error>");
			sb.append("</methodResponse>");
			
                }
                return sb.toString();
	}

	/**
	 * Returns the value of the first cookie with a matching name. It returns null when the request
	 * has no cookies or none matches.
	 */
	String getCookie(HttpServletRequest request,String name) {
	Cookie[] cookies = request.getCookies();
	
	String ticket = null;
	if (cookies != null) {
			for(int i=0;i<cookies.length;i++)
		         {
			if(cookies[i].getName().equals(name))
			 {
			  ticket = cookies[i].getValue();
			  return ticket;
			 }
			 }

		}
		return ticket;
	}
	/**
	 * Looks up the account's Meeting bean, authenticates the decoded key, and compares the
	 * returned account ID with the account's user ID. The bean lookup runs first, even when the
	 * key is the literal INVALID_KEY, which then yields false without authenticating.
	 */
	private static boolean isOwner(String meetingKey, String accName) throws Exception
	{
		MeetingInterface mi = (MeetingInterface)BeanUtil.lookup("Meeting",accName);
		return !"INVALID_KEY".equals(meetingKey) && com.adventnet.mycomputer.gateway.PersistenceHandler.authenticate(meetingKey, true, null).accountID == mi.getUserId(accName).longValue();
	}
	/**
	 * The ampersand is replaced first so the entities added for the other characters are not
	 * escaped again; apostrophes are left as they are. For example, a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
     /**
      * Sends a text message to a meeting's agent after the ownership check. If the meeting's
      * recorded gateway differs from this host's canonical name, the call is rebuilt as an XML-RPC
      * request, posted to that gateway's /api, and its raw reply returned. Otherwise the message
      * goes to Session.agentMessages under the numeric meeting key.
      */
     private String sendAgentMessages(Hashtable ht,String accName,HttpServletRequest request)
     {
	     StringBuffer sb = new StringBuffer();
              try {

			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                	sb.append("<methodResponse>");
			String encodedMeetingKey = (String) ht.get("meetingKey");
			String meetingKey = EncodeDecodeKey.getDecodedMeetingKey(encodedMeetingKey);
                        String agentMessage = (String) ht.get("message");
                        // isOwner is last in the && chain, so it runs only once the key, message
                        // and account are all present.
                        if((meetingKey != null) && (agentMessage != null) && (accName != null) && isOwner(meetingKey, accName))
                        {
				String gatewayName = com.adventnet.mycomputer.gateway.PersistenceHandler.getGatewayName(meetingKey);
				System.out.println("******** gatewayName is ******* :"+ gatewayName);
				String this_gateway = InetAddress.getLocalHost().getCanonicalHostName();
				System.out.println("******** this_gateway is ******* :"+ this_gateway);

				// A null gateway name is handled locally.
				if((gatewayName != null) && (!gatewayName.equals(this_gateway)))
				{
					System.out.println("**** sending request to diff gateway ********");
					// The encoded key is forwarded rather than the decoded one, so the remote
					// gateway decodes it through the same path. Both values are escaped because
					// they sit in element text.
					String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><methodCall><methodName>zohomeeting.sendAgentMessages</methodName>"+
                                                        "<params><param><value><struct><member><name>meetingKey</name><value><string>"+escapeXml(encodedMeetingKey)+"</string></value>"+
                                                        "</member><member><name>message</name><value><string>"+escapeXml(agentMessage)+"</string></value>"+
                                                        "</member></struct></value></param></params></methodCall>";
					// The agent ticket cookie is passed on as a query parameter so the remote
					// gateway receives the same credential.
					String ticket = getCookie(request,"IAMAGENTTICKET");
					// The remote URL reuses the port this request arrived on and uses plain http.
					String port = new Integer(request.getServerPort()).toString();
					System.out.println("port is >>>>>"+port);
					String urlstring = "http://"+gatewayName+":"+port+"/api?ticket="+ticket;
					System.out.println("new api request url is >>>>>"+"http://"+gatewayName+":"+port+"/api");
					WPHTTPClient cli = new WPHTTPClient();
                                       	// The reply bytes are turned into a String with the
                                       	// platform default charset and returned unchanged.
                                       	byte[] bt = cli.post(urlstring,null, null,null, xml.getBytes("UTF-8"));
                                        String st =  new String(bt);
					return st; 
				}
				else
				{
					System.out.println("**** names are same ********");
					// new Long throws NumberFormatException for a non-numeric decoded key, and the
					// catch turns it into the agent error response.
					Long SysId = new Long(meetingKey);
					System.out.println("************SYS_ID :"+SysId);
                            		if(SysId == null)
                                    	{
						System.out.println("---The SysId returned for meetingKey "+meetingKey+" is null");
                                         	sb.append("<Error>");
                                                 		sb.append("<Error-code>404</Error-code>");
                                                 		sb.append("<info>Problem while sending message to agent</info>");
                                                 		sb.append("</Error>");
                                                 		sb.append("</methodResponse>");
				  		return sb.toString();
                                     	}
					Session.agentMessages(SysId, agentMessage);	
                                sb.append("<agent_response>");
                                sb.append("received");
                                sb.append("</agent_response>");
                                sb.append("</methodResponse>");
                                return sb.toString();
				}
                        }
			else
                        {
                                sb.append(errininput());
                                sb.append("</methodResponse>");
				

                        }
                }
                catch (Exception e)
                {
                                // Unlike the other handlers, this catch neither prints nor logs
                                // the exception.
                                sb.append("<Error>");
                                sb.append("<Error-code>404</Error-code>");
                                sb.append("<info>Problem while sending message to agent</info>");
                                sb.append("</Error>");
                                sb.append("</methodResponse>");
                                return sb.toString();
			
                }
                return sb.toString();
    
    }

        /**
         * Echoes the five port fields that parser read. It does not use ht or accName, and any
         * port that persistence returned as null prints as null.
         */
        private String getPortList(Hashtable ht,String accName)
                {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                sb.append("<methodResponse>");
		sb.append("<meeting>");
                                sb.append("<gateway_ssl>");
                                sb.append(gatewaySslPort);
                                sb.append("</gateway_ssl>");
				sb.append("<gateway_nonssl>");
                                sb.append(gatewayNonSslPort);
                                sb.append("</gateway_nonssl>");
				sb.append("<flash>");
                                sb.append(flashViewerport);
                                sb.append("</flash>");
				sb.append("<nonflash>");
                                sb.append(nonFlashViewerPort);
                                sb.append("</nonflash>");
				sb.append("<agent>");
                                sb.append(agentPort);
                                sb.append("</agent>");
                         sb.append("</meeting>");
		sb.append("</methodResponse>");
		return sb.toString();
		}
     
}
