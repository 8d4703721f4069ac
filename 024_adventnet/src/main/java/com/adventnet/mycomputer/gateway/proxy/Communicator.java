/*
 * Acts as an HTTP front end between a viewer client and a gateway, with one ViewerProxy per
 * browser session. A /login request creates a ViewerProxy, logs it in to the gateway and, if it
 * connects, stores the proxy, the key and the session details in the HttpSession before starting
 * it. Later /sendAndReceive, /getImage and /logout requests find the proxy again through those
 * session attributes and are refused with "INVALID SESSION" when the attributes are absent.
 * /gatewaydns uses a throwaway proxy that is never stored. doGet and doPost only dispatch on path
 * info, and doPost alone accepts /sendAndReceive.
 */
package com.adventnet.mycomputer.gateway.proxy;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The servlet instance is shared by all requests, and its only instance field is the gateway host
 * set once in init; all per-client state lives in the HttpSession.
 */
public class Communicator extends HttpServlet
{
    /**
     * Logger for the class.
     */
    private static final Logger LOGGER = 
        Logger.getLogger (Communicator.class.getName ());
		
	/**
	 * Gateway host name parameter from servlet context.
	 */
	private static final String GW_HOST_NAME_INIT_PARAMETER = "GATEWAY HOST";

	/**
	 * Gateway host name used when the init parameter is not set.
	 */
	private static final String GW_HOST_NAME_DEFAULT = "localhost";

    /**
     * Key parameter.
     */
    private static final String KEY_PARAMETER = "key";

    /**
     * Version parameter.
     */
    private static final String VERSION_PARAMETER = "version";
	
	/**
	 * Client type parameter.
	 */
	private static final String CLIENT_TYPE_PARAMETER = "clientType";
	
	/**
	 * IP address parameter.
	 */
	private static final String IP_ADDRESS_PARAMETER = "ipAddress";
	
	/**
	 * Email parameter.
	 */
	private static final String EMAIL_PARAMETER = "email";
    
	/**
	 * Data
	 */
	private static final String DATA_PARAMETER = "data";

    /**
     * Invalid session message.
     */
    private static final String INVALID_SESSION = "INVALID SESSION";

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
	 * Internal server error message
	 */
	private static final String INTERNAL_SERVER_ERROR = 
		"RETRY LATER";
	
	/**
	 * Another client logged-in message.
	 */
	private static final String ANOTHER_CLIENT_LOGGED_IN = 
		"ANOTHER CLIENT LOGGED-IN";

	/**
	 * Gateway host name.
	 */
    private String gwHostName;

    /**
     * The container creates the servlet through this no-arg constructor, and configuration is read
     * later in init.
     */
    public Communicator ()
    {
    }
    
    public void init () throws ServletException
    {
        // The host comes from the servlet init parameter "GATEWAY HOST" and falls back to
        // "localhost"; every ViewerProxy this servlet creates connects using this value.
        gwHostName = getInitParameter (GW_HOST_NAME_INIT_PARAMETER);
		if (null == gwHostName)
		{
			gwHostName = GW_HOST_NAME_DEFAULT;
		}
    }
    
    
    /**
     * This writes only the path info, at FINEST level, so nothing appears unless that level is
     * enabled.
     */
    private void debug (HttpServletRequest req, HttpServletResponse res)
    {
        LOGGER.log (Level.FINEST, "PV- Path info      : "+req.getPathInfo ());
    }

    /**
     * Logs and sends the "incomplete URL" error response to the user.
     */
    private void incompleteUrlError (HttpServletResponse res, PrintWriter pw)
    {
        // Like the two helpers that follow, this sets status 400 before printing a fixed text, so
        // the status is in place before the body can commit the response.
        LOGGER.log (Level.FINEST, "PV- Bad request: URL is incomplete!");

        res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
        pw.print (INCOMPLETE_URL);
    }

    /**
     * Logs and sends the "required parameter missing" error response to the 
     * user.
     */
    private void paramMissingError (HttpServletResponse res, PrintWriter pw)
    {
        LOGGER.log (Level.FINEST, "PV- Bad request: required parameter missing!");

        res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
        pw.print (REQUIRED_PARAM_MISSING);
    }

    /**
     * Logs and sends the "required parameter invalid" error response to the 
     * user.
     */
    private void paramInvalidError (HttpServletResponse res, PrintWriter pw)
    {
        LOGGER.log (Level.FINEST, "PV- Bad request: required parameter invalid!");

        res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
        pw.print (REQUIRED_PARAM_INVALID);
    }

    /**
     * Reverse logs in if the client is already logged-in from the same browser
     * instance and logged-in using the same key.
     *
	 * @return <b>true</b> if a new session is required, or <b>false</b> if 
	 * re-login response should be sent to the client.
     */
    private boolean verifyIfNewSessionIsRequired (HttpServletRequest req, 
		HttpServletResponse res, PrintWriter pw, String newKey)
    {
		LOGGER.log(Level.SEVERE,"PV- Inside verifyIfNewSessionIsRequired");

		boolean status = true;
        HttpSession session = req.getSession (false);
        String existingKey = null;
        ViewerProxy viewerProxy = null;
        if (session != null) {

			LOGGER.log(Level.SEVERE,"PV- session is not null");

            existingKey = (String)session.getAttribute (Constants.KEY_ATTRIBUTE);
            viewerProxy = (ViewerProxy)
                session.getAttribute (Constants.PROXY_ATTRIBUTE);
            if (existingKey != null && viewerProxy != null) 
            {
                LOGGER.log (Level.FINEST,
                            "PV- Session is already open!");

                // Already logged-in.
                if (existingKey.equals (newKey)) 
                {
                    LOGGER.log (Level.FINEST,
                                "PV- Client is already logged-in from this browser "+
                                "instance! Allowing client to proceed.");
                        
                    // Re-login.
                    String response = (String) 
                        session.getAttribute (Constants.SESSION_DETAILS_ATTRIBUTE);

                    res.setStatus (HttpServletResponse.SC_OK);
                    pw.print (response);
                    if (viewerProxy.isSessionStarted ()) 
                    {
                        pw.print (
                            Constants.CMD_SESSION_STARTED + "\n");
                    }

                    viewerProxy.requestRefresh ();
                }
                else 
                {
                    LOGGER.log (Level.FINEST,
                                "PV- Another Client is already logged-in "+
                                "from this browser instance! Rejecting this client.");

                    // Reject this client.
                    res.setStatus (HttpServletResponse.SC_CONFLICT);
                    pw.print (ANOTHER_CLIENT_LOGGED_IN);
                }

                status = false;
            }
        }
        else
        {
            LOGGER.log (Level.FINEST,
                        "PV- New session needs to be created!");
        }
		
        return status;
    }
    
    /**
     * Creates a new session and starts the ViewerProxy.
     */
    private void createNewSession (
		HttpServletRequest req, 
		HttpServletResponse res, 
		PrintWriter pw,
		String version,
        String key,
		String clientType,
		String ipAddress,
		String email) 
    {
        // create the communicator
        ViewerProxy viewerProxy = new ViewerProxy (gwHostName);

        // Make the login request to the gateway.
        String response = null;
        // A new proxy is created for each login. Any exception from the gateway login becomes
        // status 500 with "RETRY LATER", and the HttpSession is neither created nor changed.
        try 
		{
            response = viewerProxy.login (version, key, clientType, ipAddress, email);
        }
		catch (Exception e)
		{
            LOGGER.log (Level.WARNING, "PV- Viewer proxy login failed", e);
            res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            pw.print (INTERNAL_SERVER_ERROR);
            return;
        }

        // Start the viewer proxy.
        LOGGER.log (Level.FINEST, "PV- Sending login response ...");
        // The gateway's reply text is returned to the client in both branches; isConnected only
        // decides whether the result is 200 with a stored session or 409 with the proxy stopped.
        if (viewerProxy.isConnected ())
        {
            // Successfully logged-in!
            HttpSession session = req.getSession ();

            // A proxy of an earlier login in this session is replaced; stop it first.
            ViewerProxy oldProxy = (ViewerProxy)
                session.getAttribute (Constants.PROXY_ATTRIBUTE);
            // When an earlier login in the same browser session left a proxy behind, stop is
            // called on it before the new one replaces it in the session.
            if (oldProxy != null)
            {
                oldProxy.stop ();
            }

            // Store the viewer proxy instance and key in session.
            session.setAttribute (Constants.PROXY_ATTRIBUTE, viewerProxy);
            // Later requests need both the key and the proxy attributes; if either is missing,
            // they answer "INVALID SESSION".
            session.setAttribute (Constants.KEY_ATTRIBUTE, key);

            // Only the first "SESSION STARTED\n" is removed. For example, "OK\nSESSION
            // STARTED\nRES 800x600\n" is stored as "OK\nRES 800x600\n". replaceFirst treats its
            // pattern as a regex, but this constant has no special characters, so it matches
            // literally.
            String sessionDetails = 
                response.replaceFirst (Constants.CMD_SESSION_STARTED+"\n", "");

            // Store the session details to avoid reading it again on re-login.
            LOGGER.log (Level.FINE, 
                        "PV- Session details attribute: '"+response+"'");
            session.setAttribute (Constants.SESSION_DETAILS_ATTRIBUTE, 
                                  sessionDetails);

            // The client receives the full reply, including the started marker, and the proxy is
            // started only after that reply has been written.
            res.setStatus (HttpServletResponse.SC_OK);
            pw.print (response);

            LOGGER.log (Level.FINEST, "PV- Starting the Viewer proxy ...");
            // Start gateway communications, etc.
            viewerProxy.start ();
            LOGGER.log (Level.FINEST, "PV- Viewer proxy started");
        }
        else 
        {
			// Rejected by gateway; just send the response
            res.setStatus (HttpServletResponse.SC_CONFLICT);
            // On rejection, the HttpSession is never created or touched; the gateway's reply goes
            // back with 409, and the new proxy is stopped.
            pw.print (response);

            LOGGER.log (Level.FINEST, "PV- Stopping the Viewer proxy ...");
            viewerProxy.stop ();
            LOGGER.log (Level.FINEST, "PV- Viewer proxy stopped");
        }
    }

    /**
     * This asks the gateway for its address using the "key" parameter and a ViewerProxy that is
     * not stored in the session. On success no status is set, so the reply goes out with the
     * default 200; a gateway exception gives 500 with "RETRY LATER".
     */
    private void gatewaydns(HttpServletRequest req, HttpServletResponse res, PrintWriter pw)
    {
		LOGGER.log (Level.FINEST, "PV- Inside servlet >> gatewaydns");
        String key = req.getParameter (KEY_PARAMETER);
	  LOGGER.log (Level.FINEST, "PV- key is >> " + key);
        LOGGER.log (Level.SEVERE, "PV- getting gateway name");
        if (null == key) 
        {
			LOGGER.log (Level.FINEST, "PV- key is null ");
            LOGGER.log (Level.FINEST,
                        "PV- key cannot be null!");

            paramMissingError (res, pw);
            return;
        }

		ViewerProxy viewerProxy = new ViewerProxy (gwHostName);

        // Ask the gateway for its DNS name.
        String response = null;
        try 
		{
            response = viewerProxy.gatewayDns (key);
			LOGGER.log (Level.FINEST, "PV- returning this response >>> " +
                                        response);
        }
		catch (Exception e)
		{
            LOGGER.log (Level.WARNING, "PV- Viewer proxy login failed", e);
            res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            pw.print (INTERNAL_SERVER_ERROR);
            return;
        }
		// PrintWriter.print prints the text "null" if gatewayDns returned null.
		pw.print (response);
		
	
	}
	
    /**
     * Handles the login command.
     **/
    private void login (HttpServletRequest req, HttpServletResponse res, 
                        PrintWriter pw)
    {
		
        // All five parameters are required. If any is absent, the request ends with 400 "REQUIRED
        // PARAMETER(S) MISSING" before the gateway is contacted; the values are not checked
        // further here.
        String version = req.getParameter (VERSION_PARAMETER);
        String key = req.getParameter (KEY_PARAMETER);
        String clientType = req.getParameter (CLIENT_TYPE_PARAMETER);
		String ipAddress = req.getParameter (IP_ADDRESS_PARAMETER);
		String email = req.getParameter (EMAIL_PARAMETER);

        LOGGER.log (Level.SEVERE, "PV- Logging in with version/client "+
                    "type/IP address/shared: '"+version+"/"+clientType+
                    "/"+ipAddress+"/"+email);
        if (null == version || null == key || null == clientType || 
			null == ipAddress || null == email) 
        {
			LOGGER.log (Level.FINEST,
                        "PV- Version/key/client type/IP address/shared cannot be "+
						"null!");
            paramMissingError (res, pw);
            return;
        }

		// When all five parameters are present, the request goes straight to createNewSession,
		// which does the gateway login and stores the session state.
		createNewSession (req, res, pw, version, key, clientType, ipAddress, email);
    }

    /**
     * Cleans-up the session.
     */
    private void cleanupSession (HttpSession session) 
    {
        // The three viewer attributes are removed first. The session is then invalidated only if
        // nothing else remains in it, so attributes set by other code survive. For example, a
        // session holding just PROXY, KEY and SESSION DETAILS is invalidated.
        session.removeAttribute (Constants.PROXY_ATTRIBUTE);
        session.removeAttribute (Constants.KEY_ATTRIBUTE);
        session.removeAttribute (Constants.SESSION_DETAILS_ATTRIBUTE);

        Enumeration e = session.getAttributeNames ();
        if (e.hasMoreElements ()) 
        {
            LOGGER.log (Level.FINE, 
                        "PV- Session has other attributes (not used by "+
                        "Viewer proxy! Session not deleted.");
        }
        else
        {
            session.invalidate ();
        }
    }

    /**
     * Handles the logout command.
     **/
    private void logout (HttpServletRequest req, HttpServletResponse res, 
                         PrintWriter pw)
    {
        // Verify the key.
        HttpSession session = req.getSession (false);
        // Logout needs an existing session holding both the key and the proxy; if the session or
        // either attribute is missing, the client gets 400 "INVALID SESSION".
        String key = null;
        ViewerProxy viewerProxy = null;
        if (session != null) {
            key = (String)session.getAttribute (Constants.KEY_ATTRIBUTE);
            viewerProxy = (ViewerProxy)
                session.getAttribute (Constants.PROXY_ATTRIBUTE);
        }
        if (key != null && viewerProxy != null)
        {
            LOGGER.log (Level.FINEST, 
                        "PV- Logging out (key: '"+key+"') ...");

            // Stop Viewer proxy.
            LOGGER.log (Level.FINEST, "PV- Stopping the Viewer proxy ...");
            // The proxy is stopped while it can still be reached; once cleanupSession removes it
            // from the session, this servlet holds no reference to it.
            viewerProxy.stop ();
            LOGGER.log (Level.FINEST, "PV- Viewer proxy stopped");

            // A successful logout returns 200 with an empty body.
            res.setStatus (HttpServletResponse.SC_OK);

            cleanupSession (session);
        }
        else
        {
            LOGGER.log (Level.FINEST, 
                        "PV- Sending invalid session (for logout) response ...");

            res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
            pw.print (INVALID_SESSION);
        }
    }

    /**
     * Send and receive.
     */
    private void sendAndReceive (HttpServletRequest req, HttpServletResponse res, 
                                 PrintWriter pw)
    {
		
        // Verify the key.
        HttpSession session = req.getSession (false);
        String key = null;
        ViewerProxy viewerProxy = null;
        if (session != null) {
            key = (String)session.getAttribute (Constants.KEY_ATTRIBUTE);
            viewerProxy = (ViewerProxy)
                session.getAttribute (Constants.PROXY_ATTRIBUTE);
        }

        // Process and return back the commands from the gateway server.
        if (key != null && viewerProxy != null)
        {
            // The "data" parameter is passed on as-is and may be null when the client omits it.
            String data = req.getParameter (DATA_PARAMETER);
            String commands = viewerProxy.sendAndReceive (data);

            // A null result from the proxy gives 406 with no body; any non-null result, even an
            // empty string, is returned with 200.
            if (commands != null) 
            {
                LOGGER.log (Level.INFO,
                            "PV- " +
                        key + "-Returning commands to Viewer (key: '"+key+"'): '"+
                        commands+"'");
                res.setStatus (HttpServletResponse.SC_OK);
                pw.print (commands);
            }
			else
			{
				res.setStatus (HttpServletResponse.SC_NOT_ACCEPTABLE);
			}
        }
        else
        {
            LOGGER.log (Level.SEVERE, 
                        "PV- Send_And_Receive - Sending invalid session response ...");

            res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
            pw.print (INVALID_SESSION);
        }
    }

    /**
     * Processes the getImage request.
     */
    private void getImage (HttpServletRequest req, HttpServletResponse res) 
        throws IOException
    {
        // Verify the key.
        HttpSession session = req.getSession (false);
        String key = null;
        ViewerProxy viewerProxy = null;
        if (session != null) {
            key = (String)session.getAttribute (Constants.KEY_ATTRIBUTE);
            viewerProxy = (ViewerProxy)
                session.getAttribute (Constants.PROXY_ATTRIBUTE);
        }

        // Return the requested image.
        if (key != null && viewerProxy != null)
        {
            // The image name is taken from the "image" request header, not from a parameter; a
            // missing header gives 400 "REQUIRED PARAMETER(S) MISSING".
            String imageName = req.getHeader (Constants.IMAGE_NAME_HEADER);
            if (imageName == null) 
            {
                paramMissingError (res, res.getWriter ());
            }
            else 
            {
                LOGGER.log (Level.FINEST, 
                            "PV- Getting image (key: '"+key+"') ...");

                // The format string from the proxy is used directly as the Content-Type, for
                // example "image/png".
                String imageFormat = viewerProxy.getImageFormat ();
                byte[] imageBuffer = viewerProxy.getImage (imageName);
                // Both a null buffer and a zero-length buffer count as no image and give 404 with
                // no body.
                if (imageBuffer == null || imageBuffer.length == 0) 
                {
                    res.setStatus(HttpServletResponse.SC_NOT_FOUND);
                }
                else
                {
                    // Return back the image value.
                    LOGGER.log (Level.FINEST,
                                "PV- Image format: "+imageFormat+"; "+
                                "length: "+imageBuffer.length);

                    res.setContentType (imageFormat);
                    // The content length is set from the array before writing, so the client knows
                    // the exact image size; for example, a 20480-byte buffer declares a length of
                    // 20480.
                    res.setContentLength (imageBuffer.length);
                    res.setStatus (HttpServletResponse.SC_OK);
                    res.getOutputStream ().write (imageBuffer);
                }
            }
        }
        else
        {
            // Not logged-in!
            LOGGER.log (Level.FINEST, 
                        "PV- Sending invalid session (for getImage) response ...");

            // The writer is obtained only in this branch. A servlet response cannot use both
            // getWriter and getOutputStream, and the success branch writes through the output
            // stream.
            PrintWriter pw = res.getWriter ();
            res.setContentType ("text/plain");
            res.setStatus (HttpServletResponse.SC_BAD_REQUEST);
            pw.print (INVALID_SESSION);
        }
    }

    public void doGet (HttpServletRequest req, HttpServletResponse res) throws
                                                              IOException
    {
        // GET accepts /getImage, /login, /gatewaydns and /logout; /sendAndReceive and any other
        // path get 400 "REQUIRED PARAMETER(S) INVALID".
        String pathInfo = req.getPathInfo ();
        if (null == pathInfo)
        {
            incompleteUrlError (res, res.getWriter ());
            return;
        }

        // Check whether to process the getImage request.
        if (pathInfo.equals ("/getImage"))
        {
            // getImage is dispatched before getWriter is called, because it writes binary data
            // through the output stream, which would throw IllegalStateException once the writer
            // had been taken.
            getImage (req, res);
            return;
        }
			
        PrintWriter pw = res.getWriter ();
        // All remaining commands reply in plain text through this single writer, which is passed
        // down to each handler.
        res.setContentType ("text/plain");
            
        debug (req, res);
        
        if (pathInfo.equals ("/login"))
        {
            login (req, res, pw);
        }
		else if (pathInfo.equals ("/gatewaydns"))
        {
            gatewaydns (req, res, pw);
        }
		
        else if (pathInfo.equals ("/logout"))
        {
            logout (req, res, pw);
        }
        else
        {
            paramInvalidError (res, pw);
        }
    }

    /**
     * POST accepts the same paths as GET plus /sendAndReceive, which is the only route to
     * ViewerProxy.sendAndReceive.
     */
    public void doPost (HttpServletRequest req, HttpServletResponse res) throws
                                                              IOException
    {
        String pathInfo = req.getPathInfo ();
        if (null == pathInfo)
        {
            incompleteUrlError (res, res.getWriter ());
            return;
        }

        // Check whether to process the getImage request.
        if (pathInfo.equals ("/getImage"))
        {
            getImage (req, res);
            return;
        }

        PrintWriter pw = res.getWriter ();
        res.setContentType ("text/plain");
            
        debug (req, res);

        // /sendAndReceive is checked first and is available only through POST.
        if (pathInfo.equals ("/sendAndReceive"))
        {
            sendAndReceive (req, res, pw);
        }
        else if (pathInfo.equals ("/login"))
        {
            login (req, res, pw);
        }
		else if (pathInfo.equals ("/gatewaydns"))
        {
            gatewaydns (req, res, pw);
        }
        else if (pathInfo.equals ("/logout"))
        {
            logout (req, res, pw);
        }
        else
        {
            paramInvalidError (res, pw);
        }
    }
}
