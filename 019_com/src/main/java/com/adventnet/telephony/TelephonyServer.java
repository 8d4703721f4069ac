/*
 * Keeps one shared server object whose registered service name picks the backend. Asterisk and
 * Avaya are driven through their utility classes, and Others runs an external command configured
 * in the telephony data. registerService must come first, since later calls branch on the stored
 * name; a name matching none of the three leaves makeCall returning false. For Others, a call runs
 * the configured command with the extension, SIP user and outgoing number appended, waits up to
 * ten seconds, and reports success if its output contains the word success.
 */
package com.adventnet.telephony;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.telephony.util.AsteriskChangeListener;
import com.adventnet.telephony.util.AvayaCallServer;
import com.adventnet.telephony.util.TelephonyUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registers the configured telephony service (Asterisk, Avaya or an external
 * command) and places calls through it.
 */
public class TelephonyServer {
    
    private static Logger logger = Logger.getLogger(TelephonyServer.class.getName());
    private static TelephonyServer telephony = null;
    /**
     * Null until registerService runs, and null again after deRegisterService.
     */
    private String serviceName =null;
    
    public void registerService( String serviceName , String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener) throws Exception {
    // Stored before the backend is contacted, so the name stays set even when registration fails.
    this.serviceName = serviceName;   
    try {
     if ( isAsterisk() ) {
        AsteriskChangeListener.getInstance().registerService( hostName, userName, password, port, telephonyListener);    
     } else if ( isAvaya() ) {
         AvayaCallServer.getInstance().login( tLink, hostName, userName, password, port, telephonyListener );   
     }
     else if(isAPI()){
         logger.info("Registering Telephony API");
     }
    }catch(Exception e){
        logger.log(Level.INFO,"Exception while registering service: registerService(String serviceName, String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener)" +  this.toString());
        // Rethrows with the cause attached so callers see the backend's own error.
        throw new Exception(e.getMessage(),e);
    }
    }
    
    public void deRegisterService() throws Exception {
    if ( this.serviceName == null) {
         throw new Exception("No Service Registered");
    }
    if ( isAsterisk() ) {
        AsteriskChangeListener.getInstance().destroy();
    } else if ( isAvaya() ) {
        AvayaCallServer.getInstance().shutdown();
    }
    else if(isAPI()){
        logger.info("De-registering Telephony API");
    }
    this.serviceName = null;
    }
    
    public void registerExtension( String extension) throws Exception {
    // Only the Avaya backend gets a listener per extension; other services ignore the call.
    if ( isAvaya() ) {
        AvayaCallServer.getInstance().addTerminalListener(extension);
    }
    }

    public void deRegisterExtension( String extension ) {
        //no-op
    }

    private boolean isAsterisk() {
        if ( "Asterisk".equals(this.serviceName) ) {
            return true;
        }
        return false;
    }
    private boolean isAvaya() {
        if ( "Avaya".equals(this.serviceName) ) {
            return true;
        }
        return false;
    }
    private boolean isAPI() {
        if ( "Others".equals(this.serviceName) ) {
            return true;
        }
        return false;
    }
    
    public String getRegisterdServiceName() {
        return this.serviceName;
    }
    public static synchronized TelephonyServer getInstance() {
        if ( telephony == null ) {
            telephony = new TelephonyServer();
        }
        return telephony;
    }
    
    public boolean makeCall(String extNumber, String sipUser,String outGoingNum)  throws CallerException {
        boolean result = false;
    try {
        if ( isAsterisk() ) {
            result = AsteriskChangeListener.getInstance().makeaCall(outGoingNum, sipUser, extNumber);
            
        }else if ( isAvaya() ) {
            // The Avaya call takes the numbers in the order outgoing then extension, plus a fixed
            // label.
            result =  AvayaCallServer.getInstance().makeCall(outGoingNum, extNumber, "SDPCall");
            
        }
        else if(isAPI()){
         result = makeAPICall(extNumber, sipUser, outGoingNum);
        }
        return result;
    } catch (Exception ex) {
        throw new CallerException(ex.getMessage(), ex);
    }
    }
    private boolean makeAPICall(String extNumber, String sipUser,String outGoingNum) throws Exception{
        DataObject serverDo = TelephonyUtil.getInstance().getTelephonyDO();
        // Reads the command line from the TLINK column of the server row for the Others service.
        Criteria c = new Criteria(new Column("TelephonyService", "SERVICENAME"), "Others", QueryConstants.EQUAL);
        Row r = serverDo.getRow("TelephonyServer", c);
        String host = null;
        String link = null;
        if(r!=null){
            link = r.get("TLINK").toString();
        }
        List<String> command = new ArrayList<String>();
        // Splits on whitespace. A TLINK of dial -v with extension 201, user alice and number
        // 5550100 yields the command dial, -v, 201, alice, 5550100. The arguments are passed as an
        // array, not through a shell.
        StringTokenizer tokens = new StringTokenizer(String.valueOf(link));
        while (tokens.hasMoreTokens()) {
            command.add(tokens.nextToken());
        }
        command.add(String.valueOf(extNumber));
        command.add(String.valueOf(sipUser));
        command.add(String.valueOf(outGoingNum));
        BufferedReader reader=null;
        try {
            Process proc = Runtime.getRuntime().exec(command.toArray(new String[command.size()]), null, null);
            // Output is read only after the process exits or is killed by the timeout.
            waitFor(proc, 10);

            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line=null;
            StringBuilder sb = new StringBuilder();
            while((line=reader.readLine())!=null) {
                sb.append(line);
            }
            // Any occurrence of success in the joined standard output counts, and the finally
            // block still closes the reader on this early return.
            if(sb.toString().contains("success")) {
                return true;
            }

            // Closes the output reader before switching to the error stream, whose text is only
            // logged.
            reader.close();
            reader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            line=null;
            sb = new StringBuilder();
            while((line=reader.readLine())!=null) {
                sb.append(line);
            }
            logger.log(Level.INFO,"Error : unable to connect the call.");
            logger.log(Level.INFO,"Error : "+sb.toString());
        } finally {
        if(reader!=null){
            reader.close();
        }
        }
        return false;
    }

    // waits up to the given number of seconds, then kills the process
    private void waitFor(Process p, long time){
        try {
            // Polls once a second; with time 10 the loop sleeps at most ten times before giving
            // up.
            for(int i=0;isAlive(p) && i<time;i++) {
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Error : InterruptedException caused .");
            e.printStackTrace();
        }
        // A process still running after the wait, or after an interrupt, is destroyed.
        if(isAlive(p)) {
            p.destroy();
            logger.log(Level.INFO,"Error : Process stopped due to time out.");
        }
    }

    private boolean isAlive(Process p) {
        try {
            // exitValue throws IllegalThreadStateException while the process is still running,
            // which is the only signal used here.
            p.exitValue();
            return false;
        } catch(IllegalThreadStateException e) {
            return true;
        }
    }

}
