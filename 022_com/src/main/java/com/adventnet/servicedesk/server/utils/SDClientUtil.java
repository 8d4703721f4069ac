/*
 * Works out the server's base URL from two config files, then checks whether the server answers on
 * it. The constructor reads the scheme and bind address from TrayIconInfo.xml and the web port
 * from sample-bindings.xml, and stores them in static fields. isServerAlreadyRunning reads those
 * fields, so a constructor must have run first. It fetches the status servlet over plain HTTP
 * through HttpURLConnection, or over HTTPS through commons-httpclient. main keeps polling once a
 * second until the server answers or the timeout passes, and reports the result as the exit
 * status.
 */
package com.adventnet.servicedesk.server.utils;

import com.adventnet.start.TrayIconInfoParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public class SDClientUtil {

    private static Logger out = Logger.getLogger(SDClientUtil.class.getName());

    /**
     * Static settings are shared by all instances and written by each constructor call; until one
     * finishes, urlStr stays null and webPort -1.
     */
    private static String urlStr = null;
    private static String ipToBind = null;
    private static String webPortStr = null;
    private static int webPort = -1;
    private static String requestScheme = "http";//HTTP default;

    public SDClientUtil() {
        super();
        try{
            // Each file is looked for under ../server/default/conf first, then under user.dir
            // itself when that path does not exist; the same two-step lookup is repeated for
            // sample-bindings.xml.
            String trayIconFilePath=".."+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"TrayIconInfo.xml";
            File file= new File(trayIconFilePath);
            if(!file.exists()){
                trayIconFilePath=System.getProperty("user.dir")+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"TrayIconInfo.xml";
            }
            TrayIconInfoParser trayIconInfoParser = new TrayIconInfoParser(trayIconFilePath);
            Properties sysProp = trayIconInfoParser.getSystemInfo();
            if(sysProp != null) {
                // This overwrites the http default only when the file has a RequestScheme key.
                String scheme = (String) sysProp.get("RequestScheme");
                if(scheme != null) {
                    requestScheme = scheme;
                }
                ipToBind = (String) sysProp.get("ipToBind");
            }
            String sampleBindingFilePath = ".."+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"sample-bindings.xml";
            File file1 = new File(sampleBindingFilePath);
            if(!file1.exists()){
                sampleBindingFilePath = System.getProperty("user.dir")+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"sample-bindings.xml";
            }
            webPort = SDInstallUtil.getWebServerPort(sampleBindingFilePath);
            if(ipToBind==null){
                ipToBind = "localhost";
            }
            urlStr = requestScheme+"://"+ipToBind+":"+webPort;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The value is static, so every instance returns the URL built by the latest constructor.
     */
    public String getServerURL(){
        return urlStr;
    }

    /** The server's scheme (http or https) as the constructor read it; http until then. */
    public static String getRequestScheme(){
        return requestScheme;
    }

    public static void main(String[] args) {
        // Only args[1] is parsed; the bindings path used is the constructor's own lookup, not
        // args[0].
        if(args.length <2){
            out.log(Level.INFO,"Usage : java com.adventnet.servicedesk.server.utils.SDClientUtil <sample-bindings.xml path> <timeout in second> ");
            System.exit(1);
        }
        long timeout   = 0l;
        try{
            timeout = Long.parseLong(args[1]);
        }
        catch(NumberFormatException ne){
            out.log(Level.INFO,"Timeout should be in integer value");
            System.exit(1);
        }
        SDClientUtil statusChecker = new SDClientUtil();
        long startTime = System.currentTimeMillis();
        // The timeout in seconds is turned into milliseconds: 30 becomes 30000, so the loop makes
        // about 30 more probes one second apart, each of which may take longer because of the
        // IOException retries.
        timeout = timeout*1000;
        boolean status = statusChecker.isServerAlreadyRunning();
        out.log(Level.INFO,"isServerAlreadyRunning "+status+" while testing "+urlStr);
        while(status == false && (System.currentTimeMillis()-startTime) < timeout){
            try{
                Thread.sleep(1000);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            status = statusChecker.isServerAlreadyRunning();
            out.log(Level.INFO,"isServerAlreadyRunning "+status+" while testing "+urlStr);
        }
        // Exit status 0 means the server answered, and -2 means the timeout passed without an
        // answer.
        if(status == true)
            System.exit(0);
        else
            System.exit(-2);
        System.exit(0);
    }

    private String servlet = "/servlets/SDServerStatusServlet";
    /**
     * Caps the number of attempts one call makes after plain IOExceptions, counted in
     * currentCount.
     */
    private static final int MAX_COUNT = 3;
    static int currentCount = 0;

    /**
     * Returns true when the body equals the marker text ServiceDeskServerRunning, or in https mode
     * when the failure message contains CertificateException; a scheme other than http or https
     * takes neither branch and returns false.
     */
    public boolean isServerAlreadyRunning() {
        BufferedInputStream is = null;
        HttpURLConnection connection  = null;
        ByteArrayOutputStream bos = null;
        boolean toReturn = false;
        try {
            // currentCount is static, so it is shared by every instance and thread, and it is set
            // to zero once the retries of a failed call are finished.

            if(requestScheme.equals("http")) {
                out.log(Level.INFO," requestScheme is http ");
                // No request is sent here; the GET goes out when getInputStream is called.
                connection = openConnection(urlStr+servlet);
                if(connection == null) {
                    return false;
                }
                connection.setRequestMethod("GET");

                is = new BufferedInputStream(connection.getInputStream());

                bos = new ByteArrayOutputStream();
                int length  = -1;
                byte[] buffer = new byte[4096];
                // The body is read until the stream ends, even if none of it has arrived yet.
                { //read the whole body!
                    while((length = is.read(buffer,0,buffer.length))!=-1) {
                        bos.write(buffer,0,length);
                    }
                    byte[] result = bos.toByteArray();
                    if(result.length>0) { //now if some decent length then can read the result!
                        String resultString = new String( result );
                        if(resultString.equals("ServiceDeskServerRunning")) { //server is already running
                            toReturn = true;
                        }
                    }
                }
            }else if(requestScheme.equals("https")){
                out.log(Level.INFO," requestScheme is https ");
                GetMethod httpget = null;
                try{
                    Protocol myhttps = new Protocol("https", new EasySSLProtocolSocketFactory(), webPort);
                    HttpClient httpclient=new HttpClient();
                    httpclient.getHostConfiguration().setHost(ipToBind, webPort, myhttps);
                    httpget=new GetMethod(servlet);
                    // With redirects off, the body of a redirect response is compared instead of
                    // the page it points to.
                    httpget.setFollowRedirects(false);
                    httpclient.executeMethod(httpget);
                    String response = httpget.getResponseBodyAsString();                    
                    out.log(Level.INFO," response "+response);
                    if(response.equals("ServiceDeskServerRunning")){
                        toReturn = true;
                    }
                }
                catch (Exception ex){
                    out.log(Level.INFO,"Exception message::::::::"+ex.getMessage());
                    // A message containing CertificateException is counted as a running server.
                    int index = ex.getMessage().indexOf("CertificateException");
                    if(index!=-1){
                        toReturn = true;
                    }
                }
                finally{
                    if(httpget!=null)
                        httpget.releaseConnection();
                }
            }
        }
        catch(ConnectException ce) {
            out.log(Level.INFO,"Exception while checking server status."+ce.getMessage());
        }
        catch(IOException ie) {
            currentCount++;
            if(canCheckAgain()) {
                try{
                    Thread.sleep(500);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                toReturn = isServerAlreadyRunning();
            }
            currentCount = 0;//reset!
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally{
            // The stream is closed before the connection is disconnected; an error while closing
            // is logged and leaves toReturn unchanged.
            try {
                if(is!=null) {
                    is.close();
                }
                closeConnection(connection);
                if(bos!=null) {
                    bos.close();
                }
            }
            catch(Exception exp) {
                out.log(Level.INFO,"Exception::::::::::"+exp.getMessage());
            }
        }
        return toReturn;
    }

    private HttpURLConnection openConnection(String urlStr) throws Exception {
        URL urlObj = null;
        urlObj = new URL(urlStr);//No I18N
        HttpURLConnection connection  = (HttpURLConnection)(urlObj.openConnection());
        connection.setDoInput(true);
        connection.setDoOutput(true);
        return connection;
    }

    private void closeConnection(HttpURLConnection connection) {
        if(connection!=null) 
        {
            connection.disconnect();
            connection = null;
        }
    }

    private boolean canCheckAgain() {
        return currentCount<MAX_COUNT;
    }
}
