/*
 * Builds Microsoft Graph clients for mail and reuses them per helpdesk, with separate incoming and
 * outgoing slots. The helpdesk id always comes from MDHThreadLocal. Each client pair is an
 * OkHttpClient with auth, retry, redirect, proxy and logging interceptors and a GraphServiceClient
 * over it, built from a settings map that is read from the GraphMailServer data and kept in
 * CacheUtil. Getters build the pair on first use and store both halves together. The class also
 * turns Graph Message objects into JSON. It holds per-helpdesk semaphores that bound concurrent
 * Graph work, with one pool for background jobs and one for web requests.
 */
package com.calvodex.servicedesk.mailutils.graph;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.mailutils.MailAuthType;
import com.calvodex.servicedesk.setup.util.HttpClientUtil;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.httpcore.AuthenticationHandler;
import com.microsoft.graph.httpcore.HttpClients;
import com.microsoft.graph.httpcore.RedirectHandler;
import com.microsoft.graph.httpcore.RetryHandler;
import com.microsoft.graph.httpcore.middlewareoption.RetryOptions;
import com.microsoft.graph.models.Attachment;
import com.microsoft.graph.models.EmailAddress;
import com.microsoft.graph.models.FileAttachment;
import com.microsoft.graph.models.InternetMessageHeader;
import com.microsoft.graph.models.ItemAttachment;
import com.microsoft.graph.models.Message;
import com.microsoft.graph.models.Recipient;
import com.microsoft.graph.models.SingleValueLegacyExtendedProperty;
import com.microsoft.graph.requests.AttachmentCollectionPage;
import com.microsoft.graph.requests.GraphServiceClient;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphUtil {

    /**
     * Singleton used for the instance getters; the client maps and semaphores are static, so every
     * caller shares the same state.
     */
    private static GraphUtil graphUtil=new GraphUtil();
    private static Logger logger= Logger.getLogger(GraphUtil.class.getName());

    private static final GraphAPILogger GRAPH_API_LOGGER=new GraphAPILogger();

    /**
     * Keyed by the helpdesk id alone. assignGraphServiceClient writes each GraphServiceClient with
     * its OkHttpClient, so an entry here has a matching entry in the OkHttp map of the same
     * direction.
     */
    private static HashMap<Long, GraphServiceClient<Request>> incomingGraphServiceClientMap=new HashMap<>();
    private static HashMap<Long, GraphServiceClient<Request>> outgoingGraphServiceClientMap=new HashMap<>();
    private static HashMap<Long, OkHttpClient> incomingOkHttpClientMap=new HashMap<>();
    private static HashMap<Long, OkHttpClient> outgoingOkHttpClientMap=new HashMap<>();

    /**
     * Job and user permits are held in separate maps, so background jobs and web requests of one
     * helpdesk never compete for the same permits.
     */
    private static HashMap<Long, Semaphore> portalJobSemaphores=new HashMap<>();
    private static HashMap<Long, Semaphore> portalUserSemaphores=new HashMap<>();

    private GraphUtil(){

    }

    public static GraphUtil getInstance(){
        return graphUtil;
    }

    /**
     * Returns a new fixed-size list on each call, so callers can read it but cannot add or remove
     * entries.
     */
    public static List<String> getValidHostNames(){
        //Microsoft Graph v1.0 service root endpoints
        List<String> graphEndpoints= Arrays.asList(
                "https://graph.microsoft.com/v1.0",
                "https://graph.microsoft.us/v1.0",
                "https://dod-graph.microsoft.us/v1.0",
                "https://graph.microsoft.de/v1.0",
                "https://microsoftgraph.chinacloudapi.cn/v1.0",
                "https://canary.graph.microsoft.com/v1.0");
        return graphEndpoints;
    }


    /**
     * Throws when no Graph server row exists for the direction (and account). On success the new
     * pair replaces whatever is cached for the current helpdesk and direction.
     */
    public static GraphServiceClient<Request> initializeGraphServiceClient(boolean isIncoming,Long accId) throws Exception {
        long startTime=System.currentTimeMillis();
        HashMap<String, Object> graphMap = getGraphMap(isIncoming,accId);

        // graphMap may be the very object held in the cache (getIncomingGraphMap returns what it
        // just cached). The email id is therefore removed from a shallow copy, which keeps it out
        // of the INFO log without stripping GRAPHEMAILID from graphMap.
        HashMap<String,Object> cloneMap=(HashMap<String, Object>) graphMap.clone();
        String emailId=(String) cloneMap.remove("GRAPHEMAILID");

        logger.log(Level.INFO,"initializeGraphClient with params {0} for isIncoming {1}",new Object[]{cloneMap,isIncoming});
        logger.log(Level.FINE,"email id :: {0}",emailId);

        OkHttpClient graphHttpClient=initializeGraphHttpClient(graphMap);

        GraphServiceClient<Request> graphServiceClient = GraphServiceClient.builder()
                .httpClient(graphHttpClient)
                .logger(GRAPH_API_LOGGER)
                .buildClient();
        // The service root comes from the stored GRAPHENDPOINT, so requests go to whichever cloud
        // root the server row names, not the SDK default.
        graphServiceClient.setServiceRoot(graphMap.get("GRAPHENDPOINT").toString());

        logger.log(Level.INFO,"Client initialized in {0} ms",(System.currentTimeMillis()-startTime));

        assignGraphServiceClient(graphHttpClient,graphServiceClient,isIncoming);
        return graphServiceClient;
    }

    /**
     * Interceptors run in the order they are added. Authentication, then retry (up to 5 retries
     * with a delay of 3 under the SDK's default retry rule), then redirect. Logging and
     * GraphInterceptor are added last.
     */
    private static OkHttpClient initializeGraphHttpClient(HashMap<String,Object> graphMap){
        GraphAuthProvider authProvider=new GraphAuthProvider(graphMap);
        // HttpClients.custom() is built and turned back into a builder so that proxy settings and
        // further interceptors can be appended to the SDK's handler chain.
        OkHttpClient.Builder clientBuilder= HttpClients.custom()
                .addInterceptor(new AuthenticationHandler(authProvider))
                .addInterceptor(new RetryHandler(new RetryOptions(RetryOptions.DEFAULT_SHOULD_RETRY,5,3L)))
                .addInterceptor(new RedirectHandler())
                .build().newBuilder();
        // The proxy is configured only when the server row has a PROXYID. Host, port and
        // credentials are fetched here from HttpClientUtil, not from the GRAPHPROXY entry of the
        // map.
        if(graphMap.get("GRAPHPROXYID")!=null){
            HashMap<String, String> proxyMap = HttpClientUtil.fetchProxyDetails();
            String username= proxyMap.get("proxyUsername");
            String password=proxyMap.get("proxyPassword");
            // An empty port falls back to 80; any other port string must parse as an integer, or
            // building the client throws NumberFormatException.
            String proxyPort = proxyMap.get("proxyPort");
            Proxy proxy=new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxyMap.get("proxyHost"),proxyPort == null || proxyPort.trim().length() == 0 ? 80 : Integer.parseInt(proxyPort.trim())));
            clientBuilder.setProxy$okhttp(proxy);
            // Proxy credentials are attached only when both username and password are non-empty;
            // otherwise the proxy is used without authentication.
            if(!username.isEmpty() && !password.isEmpty()){
                // OkHttp calls this authenticator when the proxy challenges a request. It answers
                // by resending the same request with a Basic Proxy-Authorization header.
                Authenticator proxyAuthenticator=((route,response)->{
                    String credential= Credentials.basic(username,password);
                    return response.request().newBuilder()
                            .header("Proxy-Authorization",credential)
                            .build();
                });
                clientBuilder.setProxyAuthenticator$okhttp(proxyAuthenticator);
            }
        }
        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor(GRAPH_API_LOGGER);
        // ISDEBUGENABLED must hold a Boolean, because it is unboxed here. When true, full request
        // and response bodies are logged; when false, only request and response lines are.
        loggingInterceptor.setLevel((boolean)graphMap.get("ISDEBUGENABLED")?HttpLoggingInterceptor.Level.BODY:HttpLoggingInterceptor.Level.BASIC);
        // The logging interceptor comes after the authentication handler, so it sees the bearer
        // token; redacting Authorization keeps the token out of the logs.
        loggingInterceptor.redactHeader("Authorization");
        return clientBuilder.addInterceptor(loggingInterceptor)
                .addInterceptor(new GraphInterceptor()).build();
    }

    /**
     * Passing null for both clients removes the usable entries for the current helpdesk, which
     * makes the next getter rebuild them.
     */
    private static GraphServiceClient<Request> assignGraphServiceClient(OkHttpClient httpClient, GraphServiceClient<Request> client, boolean isIncoming){
        if(isIncoming){
            incomingOkHttpClientMap.put(MDHThreadLocal.getHelpdesk(),httpClient);
            incomingGraphServiceClientMap.put(MDHThreadLocal.getHelpdesk(),client);
        }else{
            outgoingOkHttpClientMap.put(MDHThreadLocal.getHelpdesk(),httpClient);
            outgoingGraphServiceClientMap.put(MDHThreadLocal.getHelpdesk(),client);
        }
        return client;
    }

    /**
     * For an incoming reset, the outgoing pair is dropped too and is rebuilt lazily on its next
     * use. Clearing before rebuilding means a failed rebuild leaves no stale client behind, so
     * later getters try again.
     */
    public void reinitializeGraphClient(boolean isIncoming,Long accId) throws Exception{

        if(isIncoming){
            assignGraphServiceClient(null, null, false);
        }
        assignGraphServiceClient(null,null,isIncoming);
        initializeGraphServiceClient(isIncoming,accId);
    }

    /**
     * The incoming path ignores accId and always builds from the single incoming server.
     */
    public GraphServiceClient<Request> getGraphServiceClient(boolean isIncoming,Long accId) throws Exception{

        if(isIncoming){
            return getIncomingServiceClient();
        }
        return getOutgoingServiceClient(accId);
    }

    public OkHttpClient getOkHttpClient(boolean isIncoming,Long accId) throws Exception{

        if(isIncoming){
            return getIncomingOkHttpClient();
        }
        return getOutgoingOkHttpClient(accId);
    }

    private GraphServiceClient<Request> getIncomingServiceClient() throws Exception{
        GraphServiceClient<Request> incGraphServiceClient= incomingGraphServiceClientMap.get(MDHThreadLocal.getHelpdesk());
        if(incGraphServiceClient==null){
            return GraphUtil.initializeGraphServiceClient(true,null);
        }
        return incGraphServiceClient;
    }

    /**
     * A missing HTTP client is rebuilt as part of a full client pair, and then read back from the
     * map that initializeGraphServiceClient just filled.
     */
    private OkHttpClient getIncomingOkHttpClient() throws Exception{
        OkHttpClient okHttpClient= incomingOkHttpClientMap.get(MDHThreadLocal.getHelpdesk());
        if(okHttpClient==null){
            GraphUtil.initializeGraphServiceClient(true,null);
            okHttpClient=incomingOkHttpClientMap.get(MDHThreadLocal.getHelpdesk());
        }
        return okHttpClient;
    }

    /**
     * The cached client is found by helpdesk alone; accId is used only when nothing is cached and
     * a new client must be built.
     */
    private GraphServiceClient<Request> getOutgoingServiceClient(Long accId) throws Exception{
        GraphServiceClient<Request> outGraphServiceClient= outgoingGraphServiceClientMap.get(MDHThreadLocal.getHelpdesk());
        if(outGraphServiceClient==null){
            return initializeGraphServiceClient(false,accId);
        }
        return outGraphServiceClient;
    }

    private OkHttpClient getOutgoingOkHttpClient(Long accId) throws Exception{
        OkHttpClient okHttpClient= outgoingOkHttpClientMap.get(MDHThreadLocal.getHelpdesk());
        if(okHttpClient==null){
            GraphUtil.initializeGraphServiceClient(false,accId);
            okHttpClient=outgoingOkHttpClientMap.get(MDHThreadLocal.getHelpdesk());
        }
        return okHttpClient;
    }

    public static HashMap<String , Object> getGraphMap(boolean isIncoming,Long accId)throws Exception{
        if(isIncoming){
            return getIncomingGraphMap();
        }
        return getOutgoingGraphMap(accId);
    }

    private static HashMap<String , Object> getIncomingGraphMap() throws Exception{
        // The map is cached under one fixed key, registered with the table names GraphMailServer,
        // CommonMailProperties and NetworkProxyDetails.
        HashMap<String, Object> incomingGraphMap=(HashMap<String, Object>) CacheUtil.getFromCache("INCOMING_GRAPH_MAP");
        if(incomingGraphMap==null){
            logger.log(Level.INFO,"Going to create incoming graph map cache");
            incomingGraphMap = GraphUtil.getGraphMap(MailUtilities.getIncomingGraphMailServer(false));
            CacheUtil.addToCache("INCOMING_GRAPH_MAP",incomingGraphMap,Arrays.asList("GraphMailServer","CommonMailProperties", "NetworkProxyDetails"));
            return incomingGraphMap;
        }
        return incomingGraphMap;
    }

    private static HashMap<String , Object> getOutgoingGraphMap(Long accId) throws Exception{
        String cacheKey = "OUTGOING_GRAPH_MAP";

        // The account id is added to the key only under an MSP license and when it is non-null.
        // For example, accId 42 gives OUTGOING_GRAPH_MAP_42; otherwise the plain key is used.
        if(ServiceDeskUtil.isMSPLicense()){
            if(accId != null){
                cacheKey = cacheKey + "_" + accId;
            }
        }

        HashMap<String,Object> outgoingGraphMap= (HashMap<String, Object>) CacheUtil.getFromCache(cacheKey);

        if(outgoingGraphMap==null){
            logger.log(Level.INFO,"Going to create outgoing graph map cache");

            DataObject mailDO = MailUtilities.getOutgoingGraphMailServer(false,accId);
            outgoingGraphMap = GraphUtil.getGraphMap(mailDO);

            CacheUtil.addToCache(cacheKey,outgoingGraphMap,Arrays.asList("GraphMailServer","CommonMailProperties", "NetworkProxyDetails"));
            return outgoingGraphMap;
        }
        return outgoingGraphMap;
    }

    /**
     * Throws when the DataObject is null or empty. Otherwise it copies the GraphMailServer row
     * into the string keys that the client builders read.
     */
    private static HashMap<String , Object> getGraphMap(DataObject dataObject) throws Exception{

        if(dataObject!=null && !dataObject.isEmpty()){
            Row graphRow=dataObject.getRow("GraphMailServer");
            boolean isIncoming= graphRow.getBoolean("ISINCOMING");
            HashMap<String,Object> graphMap=new HashMap<>();
            graphMap.put("GRAPHENDPOINT",graphRow.getString("GRAPHENDPOINT"));
            // GRAPHPROXYID is always put, possibly with a null value. initializeGraphHttpClient
            // tests the value, not the key's presence.
            graphMap.put("GRAPHPROXYID",graphRow.getLong("PROXYID"));
            graphMap.put("GRAPHOAUTHCREDID", graphRow.getLong("OAUTHCREDENTIALID"));
            graphMap.put("ISINCOMING",isIncoming);
            graphMap.put("GRAPHEMAILID",graphRow.getString("EMAILID"));
            graphMap.put("ISDEBUGENABLED", MailUtilities.getInstance().getCommonMailProperty("maildebug"));

            // A proxy descriptor is added only for rows with a proxy id. Under an MSP license it
            // is resolved for the account found in GraphMailServerAccountMapping, when that table
            // is present.
            if(graphRow.getLong("PROXYID")!=null){
                Long accId = null;
                if(ServiceDeskUtil.isMSPLicense() && dataObject.containsTable("GraphMailServerAccountMapping")) {
                    accId = (Long)dataObject.getFirstValue("GraphMailServerAccountMapping", "ACCOUNTID");
                }
                graphMap.put("GRAPHPROXY", MailUtilities.getProxy(isIncoming,"graph", MailAuthType.OAUTH,accId));
            }

            return graphMap;
        }

		throw new Exception("No graph server details found");
    }

    /**
     * The strings below are comma-separated property names of the Graph Message model.
     */
    public static String getBasicSelect(){
        String basicSelect="id";
        return basicSelect;
    }

    /**
     * Covers the scalar and recipient fields that getJson reads. attachments and
     * singleValueExtendedProperties are not in the list, so getJson outputs them only when the
     * message was fetched with them by other means.
     */
    public static String getAllSelect(){
        String allSelect="id, bccRecipients, ccRecipients, toRecipients, body, bodyPreview, createdDateTime, from, hasAttachments, internetMessageId, internetMessageHeaders, "+
                "isReadReceiptRequested, isRead, receivedDateTime, replyTo, sender, sentDateTime, subject, webLink";
        return allSelect;
    }

    /**
     * getJson calls sentDateTime.toString() without a null check, so any selection passed to it
     * must include sentDateTime. Without it, the whole message becomes JSONObject.NULL.
     */
    public static String getSampleMailSelect(){
        return "id, subject, from, sentDateTime";
    }

    public static List<Recipient> getRecipientList(String address){
        if(address==null || address.isEmpty()){
            return null;
        }
        List<Recipient> toList= new LinkedList<>();
        StringTokenizer tokens=new StringTokenizer(address,",");
        while(tokens.hasMoreTokens()){
            Recipient recipient=new Recipient();
            EmailAddress emailAddress=new EmailAddress();
            emailAddress.address=tokens.nextToken();
            recipient.emailAddress=emailAddress;
            toList.add(recipient);
        }
        return toList.size()>0?toList:null;
    }

    /**
     * The result is always wrapped as {"message": ...}. It is JSONObject.NULL for a null message
     * or when any step throws, for example when sentDateTime is null or the extended-property page
     * is empty.
     */
    public static JSONObject getJson(Message message){
        JSONObject messageJson=new JSONObject();

        try{
            if(message==null){
                messageJson.put("message",JSONObject.NULL);
                return messageJson;
            }

            JSONObject json=new JSONObject();

            json.put("id",message.id);
            json.put("message_id",message.internetMessageId);
            json.put("subject",message.subject);
            // A null from or sender becomes a one-element list holding null. getRecipientJSON then
            // hits a NullPointerException, catches it and returns an empty array, so the key is
            // present but empty.
            json.put("from",GraphUtil.getRecipientJSON(Collections.singletonList(message.from)));
            json.put("to",GraphUtil.getRecipientJSON(message.toRecipients));
            json.put("cc",GraphUtil.getRecipientJSON(message.ccRecipients));
            json.put("bcc",GraphUtil.getRecipientJSON(message.bccRecipients));

            // org.json drops a key whose value is null, so absent Message fields are missing from
            // the JSON rather than set to null.
            if(message.body!=null)
                json.put("body",message.body.content);

            json.put("bodyPreview",message.bodyPreview);
            json.put("hasAttachments",message.hasAttachments);
            json.put("internetMessageHeaders",GraphUtil.getInternetHeadersJSON(message.internetMessageHeaders));
            json.put("isReadReceiptRequested",message.isReadReceiptRequested);
            json.put("isRead",message.isRead);
            json.put("receivedDateTime",message.receivedDateTime);
            json.put("replyTo",GraphUtil.getRecipientJSON(message.replyTo));
            json.put("sender",GraphUtil.getRecipientJSON(Collections.singletonList(message.sender)));
            json.put("sentDateTime",message.sentDateTime.toString());
            json.put("webLink",message.webLink);
            json.put("attachments",GraphUtil.getAttachmentJSON(message.attachments));

            if(message.singleValueExtendedProperties!=null){
                // Only the first extended property on the current page is used as mail_size, so
                // the request must have asked for that single property.
                json.put("mail_size",message.singleValueExtendedProperties.getCurrentPage().get(0).value);
            }

            messageJson.put("message",json);
        }catch (Exception ex){
            ex.printStackTrace();
            messageJson.put("message",JSONObject.NULL);
        }
        return messageJson;
    }

    /**
     * Reads only the current page of attachments. Only ClientException is handled here; other
     * failures reach getJson's catch and null out the whole message.
     */
    private static JSONArray getAttachmentJSON(AttachmentCollectionPage attachmentCollectionPage){
        JSONArray attachments=new JSONArray();
        try {
            if(attachmentCollectionPage!=null){
                for (Attachment attachment : attachmentCollectionPage.getCurrentPage()) {
                    JSONObject attachmentJson=new JSONObject();
                    attachmentJson.put("id",attachment.id);
                    attachmentJson.put("name",attachment.name);
                    attachmentJson.put("content-type",attachment.contentType);
                    if(attachment instanceof FileAttachment){
                        FileAttachment fileAttachment=(FileAttachment)attachment;
                        attachmentJson.put("content-id",fileAttachment.contentId);
                        if(fileAttachment.contentBytes!=null){
                            try{
                                // Content is Base64 text so that binary attachment bytes can
                                // travel inside the JSON. Encoding errors leave out only the
                                // content key.
                                attachmentJson.put("content",new String(Base64.getEncoder().encode(fileAttachment.contentBytes)));
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        attachmentJson.put("is_inline",fileAttachment.isInline);
                        attachmentJson.put("size",fileAttachment.size);
                    }
                    else if(attachment instanceof ItemAttachment){
                        ItemAttachment itemAttachment=(ItemAttachment)attachment;
                        attachmentJson.put("item_attachment_name",itemAttachment.name);
                        attachmentJson.put("size",itemAttachment.size);

                    }
                    attachments.put(attachmentJson);
                }
            }
        }catch (ClientException ce){
            ce.printStackTrace();
            // On a ClientException, an error object is appended after any attachments already
            // built, so the array can mix real entries with this marker.
            attachments.put(new JSONObject().put("attachments","Failed to load attachments from Message"));
        }

        return attachments;
    }

    /**
     * Returns null for a null or empty list, so the caller's key is omitted. Recipients without an
     * email address are skipped.
     */
    private static JSONArray getRecipientJSON(List<Recipient> recipients){
        JSONArray recipientArray=new JSONArray();
        if(recipients==null || recipients.size()==0){
            return null;
        }

        try{
            for (Recipient recipient:recipients) {
                if(recipient.emailAddress!=null){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("email_address",recipient.emailAddress.address);
                    jsonObject.put("name",recipient.emailAddress.name);
                    recipientArray.put(jsonObject);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return recipientArray;
    }

    /**
     * Returns null for no headers. A failure part-way returns the headers converted so far.
     */
    private static JSONArray getInternetHeadersJSON(List<InternetMessageHeader> headers){
        JSONArray headerArray=new JSONArray();
        if(headers==null || headers.size()==0){
            return null;
        }
        try{
            for (InternetMessageHeader header : headers) {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("name",header.name);
                jsonObject.put("value",header.value);
                headerArray.put(jsonObject);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return headerArray;
    }

    /**
     * Replaces every client map for all helpdesks, not only the current one. Semaphores are kept,
     * and clients are rebuilt lazily by the getters.
     */
    public void clearGraphObjects(String cause){
        logger.log(Level.INFO,"Going to clear graph objects map. Reason : {0}",cause);
        incomingOkHttpClientMap=new HashMap<>();
        incomingGraphServiceClientMap=new HashMap<>();
        outgoingOkHttpClientMap=new HashMap<>();
        outgoingGraphServiceClientMap=new HashMap<>();
    }

    /**
     * The permit count is read from the database before createSemaphore is called. If another
     * thread created the semaphore in the meantime, that count is discarded and the existing
     * semaphore is returned.
     */
    public static Semaphore getJobSemaphore(){
        Semaphore sp=portalJobSemaphores.get(MDHThreadLocal.getHelpdesk());
        if(sp==null){
            sp=createSemaphore(true,getSemaphorePermitCount(true));
        }
        logger.log(Level.FINE, "__DEBUG__: jobsemaphore::{0}", sp==null?"null": sp);
        return sp;
    }

    public static Semaphore getUserSemaphore(){
        Semaphore sp=portalUserSemaphores.get(MDHThreadLocal.getHelpdesk());
        if(sp==null){
            sp=createSemaphore(false,getSemaphorePermitCount(false));
        }
        logger.log(Level.FINE, "__DEBUG__: usersemaphore::{0}", sp==null?"null": sp);
        return sp;
    }

    /**
     * Synchronized, and it looks up the map again before creating, so two threads racing for the
     * same helpdesk end up with one semaphore.
     */
    private static synchronized Semaphore createSemaphore(boolean forJob, int numberOfPermits){
        long helpdeskid=MDHThreadLocal.getHelpdesk();
        Semaphore sp;
        if(forJob){
            sp=portalJobSemaphores.get(helpdeskid);
            if(sp==null){
                logger.log(Level.INFO,"Going to create job semaphore for {0}",helpdeskid);
                // GraphSemaphore gets the permit count from MAILCONFIG (or the default of 2) and
                // the flag true.
                sp=new GraphSemaphore(numberOfPermits,true);
                portalJobSemaphores.put(helpdeskid,sp);
            }
        }else{
            sp=portalUserSemaphores.get(helpdeskid);
            if(sp==null){
                logger.log(Level.INFO,"Going to create user semaphore for {0}",helpdeskid);
                sp=new GraphSemaphore(numberOfPermits,true);
                portalUserSemaphores.put(helpdeskid,sp);
            }
        }
        return sp;
    }

    /**
     * Background work (not a web request) uses the job pool and web requests use the user pool. It
     * waits up to 20 seconds and returns false on timeout, in which case the caller must not call
     * releaseLock.
     */
    public static boolean acquireLock() throws InterruptedException {
        logger.log(Level.INFO,"Going to acquire lock");
        boolean lock;
        if(!MDHThreadLocal.isRequestFromWeb()){
            lock=getJobSemaphore().tryAcquire(20, TimeUnit.SECONDS);
        }else{
            lock=getUserSemaphore().tryAcquire(20, TimeUnit.SECONDS);
        }

        logger.log(Level.INFO,"lock acquired ? {0}",lock);
        return lock;
    }

    /**
     * Chooses the semaphore by the same helpdesk and web test as acquireLock and releases without
     * checking ownership. It must therefore run in the same thread context as a successful
     * acquireLock, or the pool gains an extra permit.
     */
    public static void releaseLock(){
        logger.log(Level.INFO,"Going to release lock");
        Semaphore sp;
        boolean forJob=!MDHThreadLocal.isRequestFromWeb();
        if(forJob){
            sp=getJobSemaphore();
        }else{
            sp=getUserSemaphore();
        }
        sp.release();
        logger.log(Level.INFO,"lock released");
        logger.log(Level.FINE,"semaphore after release::{0}",sp);
    }

    /**
     * Reads the MAILCONFIG row whose CATEGORY is GRAPHSEMAPHORE and whose PARAMETER is JOBPERMIT
     * or USERPERMIT. A PARAMVALUE of "5" gives 5 permits; no row gives 2.
     */
    private static int getSemaphorePermitCount(boolean forJob){
        int semaphoreCount = 2;
        try{
            Criteria semaphorePermitCriteria=new Criteria(Column.getColumn("MAILCONFIG","CATEGORY"),"GRAPHSEMAPHORE",0);
            semaphorePermitCriteria=semaphorePermitCriteria.and(new Criteria(Column.getColumn("MAILCONFIG","PARAMETER"),forJob?"JOBPERMIT":"USERPERMIT",0));
            DataObject dataObject= DataAccessUtil.getInstance().get("MAILCONFIG",semaphorePermitCriteria);
            if(dataObject.isEmpty()){
                return semaphoreCount;
            }
            // semaphoreCount is assigned only after a successful parse, so a non-numeric value
            // such as "abc" is logged by the catch and the default of 2 is kept.
            semaphoreCount=Integer.parseInt(dataObject.getFirstRow("MAILCONFIG").getString("PARAMVALUE"));
            logger.log(Level.INFO,"PermitCount::{0}", semaphoreCount);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return semaphoreCount;
    }

}
