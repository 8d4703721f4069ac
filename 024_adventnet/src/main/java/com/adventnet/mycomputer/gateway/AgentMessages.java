/*
 * Relays control messages to agents: a GET or POST whose path info is /StopAgent, /StartSharing or
 * /StopSharing makes the servlet read the numeric "agentkey" parameter and pass it, with the
 * matching message text, to Session.agentMessages. doGet and doPost only dispatch on the path, and
 * sendMessage does the parameter checks and the hand-off. Every rejected request gets status 400
 * and a short plain-text reason from one of three helpers. The servlet keeps no per-request or
 * per-client state, so calls need no particular order.
 */
package com.adventnet.mycomputer.gateway;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Here we will process all the msgs coming from client (Eg:- stopAgent, startSharing, stopSharing)
 */
public class AgentMessages extends HttpServlet{

    /**
     * Agent Id parameter.
     */
    private static final String AGENTKEY_PARAMETER = "agentkey";

    /**
     * Logger for the class.
     */
    private static final Logger LOGGER = 
        Logger.getLogger (AgentMessages.class.getName ());

    /**
     * Error message: incomplete URL error.
     */
    private static final String INCOMPLETE_URL = "INCOMPLETE URL";

    /**
     * Error message: required parameter missing error.
     */
    private static final String REQUIRED_PARAM_MISSING = 
        "REQUIRED PARAMETER(S) MISSING";

    /**
     * Error message: required parameter invalid error.
     */
    private static final String REQUIRED_PARAM_INVALID = 
        "REQUIRED PARAMETER(S) INVALID";
        
    /**
     * These are the texts handed to Session.agentMessages, picked by path info: /StopAgent sends
     * STOPMEET, /StartSharing sends STARTSHARE and /StopSharing sends STOPSHARE.
     */
    private static final String MESSAGE_STOP_AGENT = "STOPMEET";
    private static final String MESSAGE_STOP_SHARING = "STOPSHARE";
    private static final String MESSAGE_START_SHARING = "STARTSHARE";

    /**
     * Nothing is prepared at startup, because the servlet holds only static constants.
     */
    @Override
    public void init () throws ServletException
    {
    }
    
    /**
     * Logs and sends the "incomplete URL" error response to the user.
     */
    private void incompleteUrlError (HttpServletResponse res, PrintWriter pw)
    {
        // Each error helper sets the 400 status before writing the body, so the status is in place
        // before any output can commit the response.
        LOGGER.log (Level.FINEST, "Bad request: URL is incomplete!");

        res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
        pw.print (INCOMPLETE_URL);
    }

    /**
     * Logs and sends the "required parameter missing" error response to the 
     * user.
     */
    private void paramMissingError (HttpServletResponse res, PrintWriter pw)
    {
        LOGGER.log (Level.FINEST, "Bad request: required parameter missing!");

        res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
        pw.print (REQUIRED_PARAM_MISSING);
    }

    /**
     * Logs and sends the "required parameter invalid" error response to the 
     * user.
     */
    private void paramInvalidError (HttpServletResponse res, PrintWriter pw)
    {
        LOGGER.log (Level.FINEST, "Bad request: required parameter invalid!");

        res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
        pw.print (REQUIRED_PARAM_INVALID);
    }

    /**
     * Sends the given message to the agent identified by the agent key
     * parameter.
     */
    private void sendMessage (HttpServletRequest req, HttpServletResponse res, 
            PrintWriter pw, String agentMessage) {
        // getParameter reads the value from the query string or from a form-encoded POST body, so
        // both request methods can carry the key.
        String AgentKey = req.getParameter (AGENTKEY_PARAMETER);
		LOGGER.log (Level.SEVERE, "agent key is : " + AgentKey);

        System.out.println (" >>>>>>>>> inside stopAgent in servlet , AgentKey is "+AgentKey);

        // With no key, the client gets "REQUIRED PARAMETER(S) MISSING" and no message is sent to
        // any agent.
        if (null == AgentKey) 
        {
            LOGGER.log (Level.FINEST, "key cannot be null!");
            System.out.println("key is null!");

            paramMissingError (res, pw);
            return;
        }
        //Getting the SysId for the AgentKey
        Long SysId;
        try
        {
            // The key must be a decimal long. For example, "42" becomes 42, while "abc", "" or
            // "9223372036854775808" (one past Long.MAX_VALUE) throw NumberFormatException and give
            // the invalid-parameter error.
            SysId = new Long(AgentKey);
        }
        catch (NumberFormatException e)
        {
            paramInvalidError (res, pw);
            return;
        }
        
        System.out.println("************SYS_ID :" +SysId);

        if ( SysId == null)
        {
            LOGGER.log(Level.SEVERE,"The SysId returned for AgentKey " + AgentKey + " is null ");
            System.out.println(" >>>>>> The SysId returned for Agentkey " + AgentKey + " is null ");
            return;
        }
        System.out.println("calling Session.stopAgent from servlet >>>>>>>>>>> ");
		// On success nothing is written to the response, so the client receives the container's
		// default 200 status with an empty body.
		Session.agentMessages(SysId, agentMessage);
        
    }
    
    /**
     * Handles the GET request.
     */
    public void doGet (HttpServletRequest req, HttpServletResponse res) throws
                                                              IOException
    {
        System.out.println("inside doGet in AgentMessages servlet >>>>>> ");
        // Path info is the part of the URL after the servlet mapping, for example "/StopAgent".
        // The comparisons below are exact and case-sensitive, so "/stopagent" or "/StopAgent/"
        // falls through to the invalid-parameter error.
        String pathInfo = req.getPathInfo ();
        if (null == pathInfo)
        {
            System.out.println("path info is null ........... ");
            // Path info is null when the URL stops at the servlet path itself, and that case is
            // reported as an incomplete URL.
            incompleteUrlError (res, res.getWriter ());
            return;
        }
        if (pathInfo.equals ("/StopAgent"))
        {
            System.out.println("inside doGet ---------- calling stopAgent...");
            sendMessage (req, res, res.getWriter (), MESSAGE_STOP_AGENT);
        }
        else if(pathInfo.equals ("/StartSharing"))
        {
        	System.out.println("inside doGet ---------- calling startSharing...");
            sendMessage (req, res, res.getWriter (), MESSAGE_START_SHARING);
        }
        else if(pathInfo.equals ("/StopSharing"))
        {
            System.out.println("inside doGet ---------- calling stopSharing...");
            sendMessage (req, res, res.getWriter (), MESSAGE_STOP_SHARING);
        }
        else
        {
            System.out.println("inside else >>>>>>>>");
            // Any other path is rejected with "REQUIRED PARAMETER(S) INVALID", and no agent is
            // contacted.
            paramInvalidError (res, res.getWriter ());
        }
    }

    /**
     * Handles the POST request.
     */
    public void doPost (HttpServletRequest req, HttpServletResponse res) throws
                                                              IOException
    {
        // POST repeats the GET dispatch path for path, so the two methods accept the same three
        // commands and must be changed together.
        System.out.println("inside doPost in AgentMessages servlet >>>>>> ");
        String pathInfo = req.getPathInfo ();
        if (null == pathInfo)
        {
            System.out.println("path info is null ........... ");

            incompleteUrlError (res, res.getWriter ());
            return;
        }
        if (pathInfo.equals ("/StopAgent"))
        {
            System.out.println("inside doGet ---------- calling stopAgent...");

            sendMessage (req, res, res.getWriter (), MESSAGE_STOP_AGENT);
        }
        else if(pathInfo.equals ("/StartSharing"))
        {
        	System.out.println("inside doGet ---------- calling startSharing...");

            sendMessage (req, res, res.getWriter (), MESSAGE_START_SHARING);
        }
        else if(pathInfo.equals ("/StopSharing"))
        {
            System.out.println("inside doGet ---------- calling stopSharing...");

            sendMessage (req, res, res.getWriter (), MESSAGE_STOP_SHARING);
        }
        else
        {
            System.out.println("inside else >>>>>>>>");

            paramInvalidError (res, res.getWriter ());
        }
    }
    
}
