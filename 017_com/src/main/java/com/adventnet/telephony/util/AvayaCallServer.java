/*
 * Bridges a JTAPI provider from the Avaya TSAPI library to the application's TelephonyListener.
 * One shared instance logs in to a TSAPI link, attaches itself as call listener to each configured
 * technician extension and places outgoing calls. It turns ringing, talking and dropped
 * terminal-connection events into incomingCall, callPickedUp and callHungUp calls with numeric
 * caller and receiver numbers. The provider, the last looked-up terminal and address, and the
 * listener are instance state shared by login, makeCall, logout and the event handlers. login must
 * succeed before addTerminalListener or makeCall, because both use provider directly. The target
 * server is passed through process-wide system properties set just before each getServices call.
 */
package com.adventnet.telephony.util;

import com.adventnet.telephony.TelephonyListener;
import com.avaya.jtapi.tsapi.LucentAddress;
import com.avaya.jtapi.tsapi.LucentCall;
import com.avaya.jtapi.tsapi.LucentCallInfo;
import com.avaya.jtapi.tsapi.LucentTerminal;
import com.avaya.jtapi.tsapi.UserToUserInfo;
import com.avaya.jtapi.tsapi.tsapiInterface.Tsapi;
import com.avaya.jtapi.tsapi.util.JtapiUtils;

import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallEvent;
import javax.telephony.CallListener;
import javax.telephony.Connection;
import javax.telephony.ConnectionEvent;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.JtapiPeerUnavailableException;
import javax.telephony.MetaEvent;
import javax.telephony.PlatformException;
import javax.telephony.Provider;
import javax.telephony.ProviderEvent;
import javax.telephony.ProviderListener;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionListener;

/**
 * Registered as provider listener in login and as call listener on each extension's terminal; only
 * the callbacks that forward to a handle method do any work, the rest are empty bodies required by
 * the interfaces.
 */
public class AvayaCallServer implements ProviderListener, CallControlTerminalConnectionListener {

    /**
     * Created lazily by getInstance and set back to null by shutdown, so the next getInstance
     * builds a new instance and runs initJtapi again.
     */
    private static AvayaCallServer avayaServer;
    /**
     * Filled by the constructor through initJtapi and null when no peer could be created; login
     * and getServices each fetch their own peer instead of reading this field.
     */
    JtapiPeer jtapiPeer;
    /**
     * Non-null from a successful login until logout or a providerShutdown event clears it;
     * isServerRunning reports only this.
     */
    Provider provider;
    /**
     * Overwritten by every listenToTerminal and makeCall, so after addTerminalListeners it holds
     * the last extension's terminal; handleOutgoingCall only accepts events from it and logout
     * only removes listeners from it.
     */
    Terminal myTerminal;
    Address myAddress;
    /**
     * Set by login and read by every event handler; before login it is null, so a handler's call
     * on it throws and the handler's catch prints the trace.
     */
    private TelephonyListener telephonyListener;

    /**
     * Subclass that reaches the library's servers list and addServer; each cleanAndServer call
     * replaces the list with a new one holding just the given address, so after several calls only
     * the last address remains.
     */
    private class AdventnetTsapi extends Tsapi {
        public void cleanAndServer(InetSocketAddress server) {
            servers = new Vector();
            addServer(server);
        }
    }
    private static Logger logger = Logger.getLogger(AvayaCallServer.class.getName());

    /**
     * Called this to get the instance of AvayaCallServer
     *
     * @return ACS if already created, otherwise creates it.
     */
    public static synchronized AvayaCallServer getInstance() {
        // The method is synchronized so concurrent first callers get one instance; if initJtapi
        // fails the instance is still stored and returned, with a null jtapiPeer.
        if (avayaServer == null) {
            avayaServer = new AvayaCallServer();
        }
        return avayaServer;
    }

    /**
     * Checks only that provider is set, not its state, so a provider that went out of service
     * without a shutdown event still reads as running.
     */
    public boolean isServerRunning() throws Exception {
        boolean isServerRunning = false;
        if (provider != null) {
            isServerRunning = true;
        }
        return isServerRunning;
    }

    /**
     * Failure is only logged; construction completes and getInstance hands out the instance
     * anyway.
     */
    private AvayaCallServer() {
        if (!initJtapi()) {
            logger.log(Level.SEVERE, "Error: JtapiPeer could not be created. Verify your Jtapi client install");
            return;
        }
    }

    /**
     * Sets the TSAPI system properties to serverStr, loads each parsed address into a fresh
     * helper, then asks a newly fetched peer for its services; returns null on any failure,
     * including a null peer, whose getServices call throws into the outer catch.
     */
    public String[] getServices(String serverStr) {
        String[] services = null;
        try {
            try {
                logger.log(Level.INFO, "Getting service list for server string" + serverStr);
                JtapiPeer jpeer = getJtapiPeer();
                // These properties are process-wide, so a later login or getServices call
                // overwrites the server chosen here.
                System.setProperty("com.avaya.jtapi.tsapi.useTlinkIP", "1");
                System.setProperty("com.avaya.jtapi.tsapi.servers", serverStr);

                AdventnetTsapi tsapi = new AdventnetTsapi();

                for (InetSocketAddress addr : JtapiUtils.parseTelephonyServerEntry(serverStr, 450)) {
                    tsapi.cleanAndServer(addr);
                    logger.log(Level.INFO, "" + addr);
                }

                services = jpeer.getServices();

            } catch (PlatformException e) {
                logger.log(Level.SEVERE, "JtapiPeer.getServices(): caught PlatformException\n");
                logger.log(Level.SEVERE, "Message: ", e);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return services;
    }

    /**
     * Can be called again to retry; returns false when both peer lookups in getJtapiPeer failed.
     */
    public boolean initJtapi() {
        jtapiPeer = getJtapiPeer();

        return (jtapiPeer != null);
    }

    /**
     * Tries the default peer (null class name) first and falls back to the TSAPI peer class by
     * name; returns null when both throw, and any other exception is printed and also yields null.
     */
    private JtapiPeer getJtapiPeer() {
        JtapiPeer jPeer = null;
        try {
            try {
                jPeer = JtapiPeerFactory.getJtapiPeer(null);
                logger.log(Level.INFO, "JtapiPeer created successfully.\n\n");
            } catch (JtapiPeerUnavailableException ex) {
                try {
                    jPeer = JtapiPeerFactory.getJtapiPeer("com.avaya.jtapi.tsapi.TsapiPeer");
                    logger.log(Level.INFO, "JtapiPeer created successfully");
                } catch (JtapiPeerUnavailableException e) {
                    logger.log(Level.SEVERE, "JtapiPeerFactory.getJtapiPeer: caught JtapiPeerUnavailableException");
                    logger.log(Level.SEVERE, "Message: ", e.getMessage());

                    logger.log(Level.SEVERE, "Error: JtapiPeer could not be created."
                            + "  Verify your Jtapi client install");

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return jPeer;
    }

    /**
     * Locks the same class monitor as getInstance, so clearing the singleton cannot interleave
     * with creating one; callers that kept the old reference still hold it.
     */
    public void shutdown() {
        synchronized (AvayaCallServer.class) {
            logger.log(Level.INFO, "Avaya Provider is going to shutdown");
            logout();
            avayaServer = null;
        }
    }

    /**
     * Removes listeners only from myTerminal, the last terminal looked up, then shuts the provider
     * down; a provider not IN_SERVICE is just set to null without shutdown.
     */
    public void logout() {
        try{
        if (provider != null) {
            if (provider.getState() == Provider.IN_SERVICE) {
                if (myTerminal != null) {
                    try {
                        CallListener[] listeners = myTerminal.getCallListeners();
                        if (listeners != null) {
                            for (int i = 0; i < listeners.length; i++) {
                                myTerminal.removeCallListener(listeners[i]);
                            }
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "logout() caught ", ex);
                        // Returning here skips the provider shutdown and leaves provider set, so
                        // isServerRunning still reports true.
                        return;
                    }
                }
                logger.log(Level.INFO, "Shutting down provider...");
                try {
                    provider.shutdown();
                    provider = null;
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "logout() caught ", ex);
                    return;
                }
            }
            provider = null;
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the details read from the telephony settings: serviceName (the TSAPI link),
     * hostName, login, password (stored encoded) and port (text; the AE server's TSAPI port 450
     * when none is saved). Call events go to the shared TelephonyListenerImpl.
     */
    public boolean login(java.util.Hashtable loginDetails) throws Exception {
        // A non-numeric saved port makes Integer.parseInt throw NumberFormatException, which
        // propagates to the caller.
        String port = (String) loginDetails.get("port");
        String password = com.adventnet.servicedesk.utils.ResourcesUtil.decode((String) loginDetails.get("password"));
        return login((String) loginDetails.get("serviceName"), (String) loginDetails.get("hostName"), (String) loginDetails.get("login"), password,
                port == null ? 450 : Integer.parseInt(port), com.adventnet.telephony.TelephonyListenerImpl.getInstance());
    }

    /**
     * Places a call from the details the dialer gives: callingNumber (the rep's extension),
     * calledNumber and uui (user-to-user information, may be absent).
     */
    public boolean makeCall(java.util.Hashtable callDetails) {
        // The two-argument order of the overload is called number first, then the calling
        // extension.
        return makeCall((String) callDetails.get("calledNumber"), (String) callDetails.get("callingNumber"), (String) callDetails.get("uui"));
    }

    /**
     * Initialize the AvayaCallServer and returns status of login (after logging
     * we will add termial listerners to its events
     *
     * @param serviceName
     * @param hostName
     * @param login
     * @param password
     * @param port
     * @param telReqListener
     * @return true, if connected successfully false, otherwise.
     */
    public synchronized boolean login(String serviceName, String hostName, String login,
            String password, int port, TelephonyListener telReqListener) throws Exception {
        // Every failure is logged and rethrown, so callers see the exception rather than a false
        // result; false is returned only for an empty link name.
        try {
            JtapiPeer peer = getJtapiPeer();
            logger.log(Level.INFO, "Created Peer ==> " + peer);
            // Find out a service from the server. We use the first one we
            // can find (we generally need only one).

            String tsapiLinkname = "";
            try {
                // Set before getServices so the peer contacts hostName:port; for example host
                // "aes" and port 450 give the servers property "aes:450".
                System.setProperty("com.avaya.jtapi.tsapi.useTlinkIP", "1");
                System.setProperty("com.avaya.jtapi.tsapi.servers", hostName + ":" + port);

                String[] services = peer.getServices();
                logger.log(Level.INFO, "Services List got from JtapiPeer ===>" + services + " && its length ==> " + services.length);
                if (services.length == 0) {
                    logger.log(Level.INFO, "Services list is empty, so can't get Tsapi link name ...");
                    throw new Exception("Unable to get Tsapi Link name");
                }
                for (int i = 0; i < services.length; i++) {
                    logger.log(Level.FINE, "The services are :", services[i]);
                }

                // Only the first service is used even when the server reports several links.
                tsapiLinkname = services[0];
            }catch (Exception e){
                logger.log(Level.INFO, "Exception Block ==============> Unable to get Services List from JtapiPeer.");
                throw e;
            }

            // Connect to the provider, which gives us access to Calls
            // and Terminals.

            logger.log(Level.INFO, "Using TSAPI link {0}", tsapiLinkname);
            // Guards a first service whose name is the empty string; the no-services case already
            // threw above.
            if ("".equals(tsapiLinkname)) {
                logger.log(Level.INFO, "tsapilink is empty, could not continue, exit ...");
                return false;
            }

            String fmt = "%s;loginID=%s;passwd=%s";
            String providerStr;

            // Add login and password information to the provider string.

            providerStr = String.format(fmt, tsapiLinkname, login + "", password + "");
            try {
                provider = peer.getProvider(providerStr);

                logger.log(Level.FINE, "Got provider, going to add providerlistener ...",provider.getState());
                // After this, provider-state events arrive on this instance through
                // providerInService, providerShutdown and providerOutOfService.
                provider.addProviderListener(this);

            }catch (Exception e){
                logger.log(Level.INFO, "Exception in getProvider or addProviderListener ==> ",e);
                throw e;
            }
            this.telephonyListener = telReqListener;
            // Extensions that fail are only logged inside addTerminalListeners, so login returns
            // true even when no terminal got a listener.
            addTerminalListeners();
            return true;
        }catch (Exception e){
            logger.log(Level.INFO, "Exception =============> ",e);
            throw e;
        }
    }

    /*
     * To add listener to each phone for incoming call or any call events
     */
    public void addTerminalListener(String callingExt) throws Exception {
        // Failures are printed, not thrown, so registering a technician's extension does not fail.
        try {
            listenToTerminal(callingExt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Failures are thrown; the loop in addTerminalListeners logs them and moves on to the next
     * extension.
     */
    private void listenToTerminal(String callingExt) throws Exception {
        // The address is looked up before the terminal, so if getTerminal throws, myAddress
        // already points at the new extension while myTerminal keeps the old one.
        myAddress = provider.getAddress(callingExt);
        myTerminal = provider.getTerminal(callingExt);
        myTerminal.addCallListener(this);
    }

    /**
     * Empty body; listeners are only removed by logout.
     */
    public void removeTerminalListener() throws Exception {
    }

    /**
     * Walks the technician extensions from TelephonyUtil and attaches this listener to each; a bad
     * extension is logged and the loop moves to the next, and a null set is only logged.
     */
    public void addTerminalListeners() throws Exception {
        try {
            String callingExt = null;
            Set extensions = TelephonyUtil.getInstance().getTechExtensionList();
            logger.log(Level.FINE, "addTerminalListeners - Extensions configured ==>", extensions);
            if (extensions != null) {
                Iterator i = extensions.iterator();
                while (i.hasNext()) {
                    callingExt = (String) i.next();
                    try {
                        listenToTerminal(callingExt);
                        logger.log(Level.INFO, "Address & Terminal created successfully for extn {0} and call listener is added::provider state-{1}", new Object[]{callingExt,provider.getState()});
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Please verify that extension " + callingExt + " is  correct::", e);
                    }
                }
            } else {
                logger.log(Level.INFO, "Number of extensions configured for CTI notification is zero");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Dial the out going number .... parameters are all string can have zero
     * null if not have ...
     */
    public boolean makeCall(String outGoingNum, String callingExt, String uui) {
        Call call = null;
        UserToUserInfo avayaUUI = null;

        // If the lookup fails, makeCall returns false without placing a call.
        try {
            // This reassigns the shared myAddress and myTerminal, so after makeCall
            // handleOutgoingCall and logout work with the caller's extension.
            myAddress = provider.getAddress(callingExt);
            myTerminal = provider.getTerminal(callingExt);
        } catch (Exception e1) {
            logger.log(Level.SEVERE, " unable to create Terminal  ", e1);
            return false;
        }

        if (uui != null) {
            avayaUUI = new UserToUserInfo(uui);
        }

        try {
            call = provider.createCall();
            
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "makecall() caught ", ex);
            return false;
        }

        try {
            ((LucentCall) call).connect((LucentTerminal) myTerminal, (LucentAddress) myAddress, outGoingNum, false, avayaUUI);
            return true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "makecall() caught ", ex);
            return false;
        }
    }

    // The provider has become inoperative, so cleanup.
    public void handleProviderShutdown() {
        logger.log(Level.INFO, "Shutting down Service provider");
        provider = null;
    }


    /*
     * When the Call is pickedup only...
     */
    private void handleCallPickedup(CallControlTerminalConnectionEvent event) {
        try{
        String callerName = event.getCallingAddress().getName();
        Terminal receiver = event.getTerminalConnection().getTerminal();
        String receiverName = receiver.getName();
        logger.log(Level.INFO, "The call from {0} to {1} got picked up", new String[]{callerName, receiverName});
        telephonyListener.callPickedUp(Long.parseLong(callerName), Long.parseLong(receiverName));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * @param event
     *
     * This is to dectect the OUT going call is made to ano phone.....
     */
    public void handleOutgoingCall(CallControlConnectionEvent event) {

        try{

            UserToUserInfo avayaUUI = null;

            String calledNumber = "<Unknown>";
            String name = "";
            try {
                Terminal callingTerminal = event.getCallingTerminal();
                // When myTerminal is null this throws, and the inner catch logs it and returns.
                if (myTerminal.equals(callingTerminal)) {

                    Address address = event.getConnection().getAddress();
                    Address callingAddress = event.getCallingAddress();
                    Address calledAddress = event.getCalledAddress();

                    // Only handle connections whose address differs from the
                    // calling address
                    if (address != null && callingAddress != null
                            && address.equals(callingAddress) == false) {

                        if (calledAddress != null) {
                            calledNumber = calledAddress.getName();
                        }

                        if (calledAddress instanceof LucentAddress) {
                            try {
                                name = ((LucentAddress) calledAddress).getDirectoryName();
                            } catch (Exception ex) {
                            }
                        }
                        // The directory name falls back to the called number only when it is null;
                        // if getDirectoryName threw, name stays "".
                        if (name == null) {
                            name = calledNumber;
                        }

                        Call call = event.getCall();

                        if (call instanceof LucentCallInfo) {
                            if (event.getID() == 360) {
                                logger.log(Level.INFO,  " UUI: <unknown>");
                            } else {
                                avayaUUI = ((LucentCallInfo) call).getUserToUserInfo();
                                if (avayaUUI != null) {
                                    avayaUUI.getString();
                                } else {
                                    logger.log(Level.INFO, " UUI: <none>");
                                }
                            }
                        }

                    }

                }

            } catch (Exception exception) {
                logger.log(Level.SEVERE, "Exception: ", exception );
                exception.printStackTrace();
                return;
            }
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /*
     * This is to dectect the incoming call is made from  any phone.....
     */
    public void handleIncomingCall(CallControlTerminalConnectionEvent event) {
         try{
        UserToUserInfo avayaUUI = null;
        String name = null;
        Date now = new Date();
        Terminal receiver = event.getTerminalConnection().getTerminal();
        String receiverNumber = receiver.getName();
        Address callingAddress = event.getCallingAddress();
        if (callingAddress != null) {
            name = null;
            if (callingAddress instanceof LucentAddress) {
                try {
                    name = ((LucentAddress) callingAddress).getDirectoryName();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "No name exists for " + callingAddress.getName());
                }
            }
            if (name == null) {
                name = callingAddress.getName();
            }
        }
        
        logger.log(Level.INFO, "Incoming Call From: " + callingAddress.getName() + "-" + name + "(name): to :"+receiverNumber);
        
            try {
                // Both numbers are parsed as long; a caller name with non-digits throws, is
                // logged, and the listener is not notified.
                telephonyListener.incomingCall(Long.parseLong(callingAddress.getName()), name, Long.parseLong(receiverNumber));
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception in incomingCall");
                e.printStackTrace();
            }
         }catch(Exception e){
              e.printStackTrace();
         }

    }


    // react to the call disconnect..
    public void handleConnDropped(TerminalConnectionEvent event) {
    }

    /**
     * Sends callHungUp with the caller number and the receiving terminal's number, both parsed as
     * long; a parse failure is logged and the notification skipped.
     */
    public void handleConnDropped(CallControlTerminalConnectionEvent event) {
        try{
        Address callingAddress = event.getCallingAddress();
        Terminal receiver = event.getTerminalConnection().getTerminal();
        String receiverName = receiver.getName();
        logger.log(Level.INFO, "Dropping call from: " + callingAddress.getName() + ": to :"+receiverName);
       
            try {
                telephonyListener.callHungUp(Long.parseLong(callingAddress.getName()), Long.parseLong(receiverName));
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception in callhungup", e);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void disconnect() {
        TerminalConnection[] terminalConnections = null;
        boolean found = false;
    }

    /**
     * A null connection is ignored and a failed disconnect is only logged.
     */
    public void disconnect(Connection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
                logger.log(Level.INFO, "Successfully disconnected connection at address ", connection.getAddress().getName());

            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Connection.disconnect() caught ", ex);
                return;
            }
        }
    }

    //=====================================
    //  Provider and Terminal handlers
    //=====================================
    public synchronized void handleProviderInService() {
        provider.getName().indexOf(";log", 0);

        logger.log(Level.INFO, "Service provider is in service");
    }

    public void providerInService(ProviderEvent ev) {
        handleProviderInService();
    }

    /**
     * Clears provider so isServerRunning reports false until the next login.
     */
    public void providerShutdown(ProviderEvent ev) {
        handleProviderShutdown();
    }

    /**
     * Ringing on any terminal this instance listens to is treated as an incoming call.
     */
    public void terminalConnectionRinging(CallControlTerminalConnectionEvent ev) {
        handleIncomingCall(ev);
    }

    /**
     * Both alerting and network-reached events go to handleOutgoingCall, so one outgoing call may
     * be handled more than once.
     */
    public void connectionAlerting(CallControlConnectionEvent ev) {
        handleOutgoingCall(ev);
    }

    public void connectionNetworkReached(CallControlConnectionEvent ev) {
        handleOutgoingCall(ev);
    }

    public void terminalConnectionActive(TerminalConnectionEvent ev) {
    }

    public void terminalConnectionDropped(TerminalConnectionEvent ev) {
        handleConnDropped(ev);
    }

    public synchronized void handleProviderOutofService() {
    }

    public void providerOutOfService(ProviderEvent ev) {
        handleProviderOutofService();
    }

    public void terminalConnectionBridged(CallControlTerminalConnectionEvent arg0) {
    }

    public void providerEventTransmissionEnded(ProviderEvent arg0) {
    }

    /**
     * Because the static type here is CallControlTerminalConnectionEvent, this call reaches the
     * overload that notifies the listener.
     */
    public void terminalConnectionDropped(CallControlTerminalConnectionEvent ev) {
        handleConnDropped(ev);
    }

    public void terminalConnectionHeld(CallControlTerminalConnectionEvent arg0) {
    }

    public void terminalConnectionInUse(CallControlTerminalConnectionEvent arg0) {
    }

    /**
     * A terminal entering the talking state is reported as the call being picked up.
     */
    public void terminalConnectionTalking(CallControlTerminalConnectionEvent event) {
        handleCallPickedup(event);
    }

    public void terminalConnectionUnknown(CallControlTerminalConnectionEvent arg0) {
    }

    /**
     * This and the following connection, call and meta-event callbacks do nothing, so events of
     * those kinds are dropped.
     */
    public void connectionDialing(CallControlConnectionEvent arg0) {
    }

    public void connectionDisconnected(CallControlConnectionEvent arg0) {
    }

    public void connectionEstablished(CallControlConnectionEvent arg0) {
    }

    public void connectionFailed(CallControlConnectionEvent arg0) {
    }

    public void connectionInitiated(CallControlConnectionEvent arg0) {
    }

    public void connectionNetworkAlerting(CallControlConnectionEvent arg0) {
    }

    public void connectionOffered(CallControlConnectionEvent arg0) {
    }

    public void connectionQueued(CallControlConnectionEvent arg0) {
    }

    public void connectionUnknown(CallControlConnectionEvent ev) {
    }

    public void callActive(CallEvent arg0) {
    }

    public void callEventTransmissionEnded(CallEvent arg0) {
    }

    public void callInvalid(CallEvent arg0) {
    }

    public void multiCallMetaMergeEnded(MetaEvent arg0) {
    }

    public void multiCallMetaMergeStarted(MetaEvent arg0) {
    }

    public void multiCallMetaTransferEnded(MetaEvent arg0) {
    }

    public void multiCallMetaTransferStarted(MetaEvent arg0) {
    }

    public void singleCallMetaProgressEnded(MetaEvent arg0) {
    }

    public void singleCallMetaProgressStarted(MetaEvent arg0) {
    }

    public void singleCallMetaSnapshotEnded(MetaEvent arg0) {
    }

    public void singleCallMetaSnapshotStarted(MetaEvent arg0) {
    }

    /**
     * These plain ConnectionEvent overloads are separate methods from the
     * CallControlConnectionEvent ones above, so logic added to one is not run for the other.
     */
    public void connectionAlerting(ConnectionEvent arg0) {
    }

    public void connectionConnected(ConnectionEvent arg0) {
    }

    public void connectionCreated(ConnectionEvent arg0) {
    }

    public void connectionDisconnected(ConnectionEvent arg0) {
    }

    public void connectionFailed(ConnectionEvent arg0) {
    }

    public void connectionInProgress(ConnectionEvent arg0) {
    }

    public void connectionUnknown(ConnectionEvent arg0) {
    }

    public void terminalConnectionCreated(TerminalConnectionEvent arg0) {
    }

    public void terminalConnectionPassive(TerminalConnectionEvent arg0) {
    }

    public void terminalConnectionRinging(TerminalConnectionEvent arg0) {
    }

    public void terminalConnectionUnknown(TerminalConnectionEvent arg0) {
    }
}
