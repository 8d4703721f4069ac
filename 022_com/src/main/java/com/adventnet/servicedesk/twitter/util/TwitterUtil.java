/*
 * Talks to the Twitter REST API for the service desk and reads the stored reply history. It takes
 * OAuth credentials from the TwitterSettings table, builds query strings and OAuth 1.0 HMAC-SHA1
 * Authorization headers, and sends HTTPS GET or POST requests, keeping only the first line of each
 * response. Each API method (mentions, direct messages, search, tweet) runs the same steps:
 * constructQuery builds the URL from the caller's map, requestHeader or requestPostHeader signs
 * it, a request method sends it, and the raw text is wrapped in a JSONObject. The header builders
 * add oauth_* entries to the caller's own map, so the query string must be built before signing.
 * Failures inside the request methods come back as a JSON text with an errors array.
 */
package com.adventnet.servicedesk.twitter.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.internet.MimeUtility;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Its only state is the two static fields, so one shared instance serves every caller.
 */
public class TwitterUtil {
	
	/**
	 * Created lazily by getInstance and reused after that.
	 */
	private static TwitterUtil twtutil = null;
	private static Logger logger = Logger.getLogger(TwitterUtil.class.getName());

	/**
	 * <p> Method returns TwitterUtil Object. </p>
	 * @return TwitterUtil
	 * @exception Exception
	 */
	public static TwitterUtil getInstance() throws Exception {
		// The first call creates the instance. Later calls return that same object.
		if(twtutil == null) {
			twtutil = new TwitterUtil();
		}
		return twtutil;
	}

	/**
	 * <p> Method Returns the Basic Information Required to Connect on Twitter. </p>
	 * @return HashMap
	 * @exception Exception
	 */
	public HashMap getTwitterCredentials() throws Exception {

		// Stays empty when the TwitterSettings table is absent from the result. The signing
		// methods then read null for every credential, and URLEncoder.encode throws on null.
		HashMap twMap = new HashMap();
		DataObject twtDo = null;

		String consumerKey	 = null;
		String consumerSecret = null;
		String accessToken = null;
		String accessTokenSecret = null;

		Criteria serverCrit = null;

		// A null criteria loads TwitterSettings without a filter. getFirstValue below reads only
		// the first row, so a single settings row is expected.
		twtDo = ResourcesUtil.getInstance().getPersistenceRemote().get("TwitterSettings", serverCrit);

		if(twtDo.containsTable("TwitterSettings")) {
			consumerKey= (String)twtDo.getFirstValue("TwitterSettings","CONSUMER_KEY");
			consumerSecret = (String)twtDo.getFirstValue("TwitterSettings","CONSUMER_SECRET");
			accessToken =(String)twtDo.getFirstValue("TwitterSettings","ACCESS_TOKEN");
			accessTokenSecret = (String)twtDo.getFirstValue("TwitterSettings","ACC_TOK_SECRET");

			twMap.put("CONSUMER_KEY",consumerKey);
			twMap.put("CONSUMER_SECRET",consumerSecret);
			twMap.put("ACCESS_TOKEN",accessToken);
			twMap.put("ACC_TOK_SECRET",accessTokenSecret);
		}

		return twMap;
	}

	/**
	 * <p> Method returns Response after Request to Twitter. </p><br />
	 * @param String serverURL
	 * @param String authorizationHeader
	 * @return String
	 * @exception Exception
	 */
	public String twitterGetResponse(String serverURL,String authorizationHeader) throws Exception {
		String inputLine = null;

		HttpURLConnection connection = null;
		URL url = new URL(serverURL);
		String method = "GET";
		InputStream connectionIn = null;
		BufferedReader buffer = null;
		// Proxy details are read on every call. A non-empty map sends the request through an HTTP
		// proxy with Basic proxy credentials.
		HashMap proxyHash = ServicesUtil.getProxyDetails();
		try {

			if ((proxyHash != null) && (proxyHash.size() > 0)) {
				String pxyServer = (String) proxyHash.get("PXYHOSTNAME");
				Long pxyPort = (Long) proxyHash.get("PXYPORT");
				String pxyUser = (String) proxyHash.get("PXYUSERNAME");
				String pxyPwd = (String) proxyHash.get("PXYUSERPWD");
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(pxyServer, pxyPort.intValue()));
				// The credentials are encoded as "user:password" in Base64, for example user "u"
				// and password "p" give "dTpw".
				String encodedUserPwd = java.util.Base64.getEncoder().encodeToString((pxyUser + ":" + pxyPwd).getBytes("UTF-8"));
				// The cast to HttpsURLConnection means only https URLs work here. An http URL
				// throws ClassCastException, which the generic catch turns into error JSON.
				connection = (HttpsURLConnection) url.openConnection(proxy);
				connection.setRequestProperty("Proxy-Authorization", "Basic " + encodedUserPwd);
			} else {
				connection = (HttpsURLConnection) url.openConnection();
			}
			// A value of zero means no timeout, so a stalled server blocks this thread
			// indefinitely.
			connection.setConnectTimeout(0);
			connection.setReadTimeout(0);
			connection.setRequestMethod(method);

			connection.setRequestProperty("Authorization", authorizationHeader);

			connection.setDoOutput(true);
			connection.connect();

			String limit = null;
			String remaining = null;
			String warning = null;

			// Rate-limit headers are captured before the body is read. X-Warning is fetched only
			// when the limit is exactly "150".
			if(connection.getHeaderField("X-RateLimit-Limit")!=null) {
				limit=connection.getHeaderField("X-RateLimit-Limit");
			}
			if(connection.getHeaderField("X-RateLimit-Remaining")!= null) {
				remaining=connection.getHeaderField("X-RateLimit-Remaining");
			}

			if(limit != null) {
				if(limit.equals("150")) {
					warning = connection.getHeaderField("X-Warning");
				}	
			}

			// A non-200 status reads the error stream, so Twitter's error body is returned as text
			// just like a success. getErrorStream can return null, and the reader then fails into
			// the generic catch.
			int returnCode = connection.getResponseCode();

			if(returnCode == HttpURLConnection.HTTP_OK) {
				connectionIn = connection.getInputStream();

			}
			else {
				connectionIn = connection.getErrorStream();

			}
			buffer=new BufferedReader(new InputStreamReader(connectionIn));
			// Only the first line of the body is read. An empty body skips the return and falls
			// through to return null.
			if((inputLine = buffer.readLine()) != null){


				if(limit != null) {
					// The rate-limit data is appended after a "socialuser" marker. For example,
					// limit 150, remaining 149 and no warning gives
					// "<body>socialuserX-RateLimit-Limit=150&X-RateLimit-Remaining=149&X-Warning=null".
					return (inputLine+"socialuser"+"X-RateLimit-Limit="+limit+"&X-RateLimit-Remaining="+remaining+"&X-Warning="+warning);
				}
				return inputLine;
			}   
			buffer.close();	  

		}
		catch(ConnectException exp) {
			// ConnectException is a subclass of Exception, so this catch must come first or the
			// generic one would take it.
			logger.log(Level.INFO,"Unable to connect",exp);
			// Builds {"errors":[{"message":...,"type":...}]} and returns it as text in place of
			// the response body.
			JSONObject errorJSON  = new JSONObject();

			JSONObject innerJSON = new JSONObject();
			innerJSON = innerJSON.put("message", "Unable to connect Twitter server");
			innerJSON = innerJSON.put("type", "Connection Exception");

			JSONArray innerArray = new JSONArray();
			innerArray.put(innerJSON);

			errorJSON.put("errors", innerArray);

			return errorJSON.toString();
		}
		catch(Exception exp) {
			logger.log(Level.INFO,"Unable to Connect 2",exp);
			JSONObject errorJSON  = new JSONObject();

			JSONObject innerJSON = new JSONObject();
			innerJSON = innerJSON.put("message", "Problem Occured");
			// Here "type" holds the caught exception object itself, not a fixed label.
			innerJSON = innerJSON.put("type", exp);

			JSONArray innerArray = new JSONArray();
			innerArray.put(innerJSON);

			errorJSON.put("errors", innerArray);

			return errorJSON.toString();
		}
		finally {
			try {

				// Both the stream and the reader are closed on every exit, including the returns
				// inside the try. Close failures are only logged.
				if(connectionIn != null) {
					connectionIn.close();
				}
				if(buffer != null) {
					buffer.close();
				}

			}
			catch(Exception e) {
				logger.log(Level.INFO,"Unable to Connect final",e);
			}
		}
		// Reached only when the response body had no first line.
		return null;
	}

	/**
	 * <p> Method converts HashMap to Post Query. </p>
	 * @param HashMap userMap
	 * @return String
	 * @exception Exception
	 */
	public String mapToPostQuery(HashMap userMap) throws Exception {
		// Stays null for a null or empty map, and constructQuery relies on that null.
		String query = null;

		if(userMap != null) {

			Set valKeys = userMap.keySet();
			Iterator valItr = valKeys.iterator();

			// HashMap iteration order is unspecified, so the order of parameters can vary between
			// calls.
			while(valItr.hasNext()) {
				String param = (String)valItr.next();
				String value = (String) userMap.get(param);
				// Every value must be a String. A null value makes URLEncoder.encode throw.
				value = URLEncoder.encode(value,"UTF-8");
				// URLEncoder writes a space as "+" and leaves "*" as is. These replacements turn
				// "a b*" into "a%20b%2A".
				value = value.replaceAll("\\+","%20");
				value = value.replaceAll("\\*","%2A");
				query = (query != null)?query+"&"+param+"="+value:param+"="+value;
			}
		}

		return query;
	}

	/**
	 * <p> Method constructs the query.</p>
	 * @param HashMap userMap
	 * @param String queryUrl
	 * @param String encode
	 * @return String
	 * @exception Exception
	 */
	public String constructQuery(HashMap userMap,String queryUrl,String encode) throws Exception {
		String query = null;
		String queryString = null;

		// A case-insensitive "ENCODE" selects the %20-style encoding. Any other value, or null,
		// selects plain URLEncoder output.
		if((encode != null) && encode.equalsIgnoreCase("ENCODE")) {
			queryString = mapToPostQuery(userMap);
		}

		else {
			queryString = this.mapToQuery(userMap);
		}

		// For {"count":"20"} the result is queryUrl + "?count=20". An empty or null map gives null
		// rather than a bare URL.
		if(queryString != null) {
			query = queryUrl+"?"+queryString;
		}


		return query;
	}

	/**
	 * <p> Method converts Map to String. </p>
	 * @param HashMap userMap
	 * @return String
	 * @exception Exception
	 */
	public String mapToQuery(HashMap userMap) throws Exception {
		String query = null;

		if(userMap != null) {

			Set valKeys = userMap.keySet();
			Iterator valItr = valKeys.iterator();

			while(valItr.hasNext()) {
				String param = (String)valItr.next();
				String value = (String) userMap.get(param);
				// Plain form encoding, so "a b" becomes "a+b" and "*" is left as is.
				query = (query != null)?query+"&"+param+"="+URLEncoder.encode(value,"UTF-8"):param+"="+URLEncoder.encode(value,"UTF-8");
			}
		}

		return query;
	}

	/**
	 * <p> Method constructs the Oauth Request Header for a Twitter Request with the given method.</p><br />
	 * @param String method
	 * @param String url
	 * @param HashMap params
	 * @return String
	 * @exception Exception
	 */
	public String requestHeader(String method,String url,HashMap params) throws Exception {
		String requestHeader = null;
		String signatureMethod = "HMAC-SHA1";
		String oauthVersion = "1.0";
		// Credentials are read from the database on every call.
		HashMap twtMap = getTwitterCredentials();

		String consumerKey = (String) twtMap.get("CONSUMER_KEY");
		String consumerSecret = (String) twtMap.get("CONSUMER_SECRET");
		String oauthToken = (String) twtMap.get("ACCESS_TOKEN");
		String oauthSecret = (String) twtMap.get("ACC_TOK_SECRET");


		// The nonce is the current time in milliseconds cast to int, keeping only the low 32 bits,
		// so it can be negative. The timestamp is in seconds and comes from a second clock read.
		int millis = (int) System.currentTimeMillis();

		int time = (int)(System.currentTimeMillis()/1000);


		String data = null;
		HashMap queryMap = new HashMap();

		if(params != null) {
			// params is used directly, not copied, so after this call the caller's map also holds
			// the six oauth_* entries.
			queryMap = params;
		}

		queryMap.put("oauth_consumer_key",consumerKey);
		queryMap.put("oauth_nonce",String.valueOf(millis));
		queryMap.put("oauth_signature_method",signatureMethod);
		queryMap.put("oauth_timestamp", String.valueOf(time));
		queryMap.put("oauth_token",oauthToken);
		queryMap.put("oauth_version",oauthVersion);

		// TreeMap orders the keys by String natural order, for example "count" before
		// "oauth_consumer_key", which gives the sorted parameter list used in the signature.
		TreeMap ascQueryMap = new TreeMap(queryMap);
		Set valKeys = ascQueryMap.keySet();
		Iterator valItr = valKeys.iterator();

		while(valItr.hasNext()) {
			String nameStr = (String)valItr.next();
			String valStr = (String)ascQueryMap.get(nameStr);
			// Each value is percent-encoded with %20 and %2A. The concatenation below encodes it
			// once more, so "a b" becomes "a%20b" and then "a%2520b" inside data.
			valStr=URLEncoder.encode(valStr,"UTF-8");
			valStr = valStr.replaceAll("\\+","%20");
			valStr = valStr.replaceAll("\\*","%2A");
			// Pairs are joined with the encoded separators "%3D" and "%26", for example
			// "count%3D20%26oauth_nonce%3D...".
			data = (data != null)?data+"%26"+URLEncoder.encode(nameStr,"UTF-8")+"%3D"+URLEncoder.encode(valStr,"UTF-8"):URLEncoder.encode(nameStr,"UTF-8")+"%3D"+URLEncoder.encode(valStr,"UTF-8");
		}

		// The base string is method, encoded URL and data joined by "&", for example
		// "GET&https%3A%2F%2Fapi.twitter.com%2F1.1%2Fsearch%2Ftweets.json&count%3D20...".
		String signatureBaseString = method+"&"+URLEncoder.encode(url,"UTF-8")+"&"+data;
		// The signing key is the consumer secret and the token secret joined by "&".
		String signingKey = consumerSecret+"&"+oauthSecret;

		String signature = null;
		Mac mac = Mac.getInstance("HmacSHA1");
		SecretKeySpec secret = new SecretKeySpec(signingKey.getBytes(), "HmacSHA1");
		mac.init(secret);
		byte[] digest = mac.doFinal(signatureBaseString.getBytes());
		// The 20-byte SHA-1 digest encodes to 28 characters, below the MIME encoder's 76-character
		// line length, so no line separators are inserted.
		java.util.Base64.Encoder enc = java.util.Base64.getMimeEncoder();
		signature = enc.encodeToString(digest);

		// The nonce and timestamp strings must be the same ones that were signed. The signature is
		// URL-encoded, so Base64 "+", "/" and "=" become %2B, %2F and %3D.
		requestHeader = "OAuth "+"oauth_consumer_key=\""+URLEncoder.encode(consumerKey,"UTF-8")+"\""+ ", oauth_nonce=\""+URLEncoder.encode(String.valueOf(millis),"UTF-8")+"\""+ ", oauth_signature=\""+URLEncoder.encode(signature,"UTF-8")+"\""+", oauth_signature_method=\""+URLEncoder.encode(signatureMethod,"UTF-8")+"\""+ ", oauth_timestamp=\""+URLEncoder.encode(String.valueOf(time),"UTF-8")+"\""+ ",oauth_token=\""+URLEncoder.encode(oauthToken,"UTF-8")+"\""+ ", oauth_version=\""+URLEncoder.encode(oauthVersion,"UTF-8")+"\"" ; 
		return requestHeader;
	}

	/**
	 * <p> Method returns the updates regarding mentions to a particular account.</p><br />
	 * @param HashMap userMap
	 * @return JSONObject
	 * @exception Exception
	 */
	public JSONObject getMentions(HashMap userMap) throws Exception {
		JSONObject mentionObj = null;

		String responseData = null;

		// The query is built before requestHeader adds the oauth_* entries to userMap. Reversing
		// the order would put those entries into the URL as well.
		String twitterQuery = constructQuery(userMap, "https://api.twitter.com/1.1/statuses/mentions_timeline.json",null);
		String requestHeader = requestHeader("GET", "https://api.twitter.com/1.1/statuses/mentions_timeline.json", userMap);
		responseData = twitterGetResponse(twitterQuery,requestHeader);
		// The response is wrapped, not parsed, including any rate-limit suffix or error JSON text.
		mentionObj = getJSONWithHeader(responseData);

		return mentionObj;
	}

	/**
	 * <p> Method returns the JSONObject along with X-RateLimit Headrers . </p><br />
	 * @param String responseData
	 * @return JSONObject
	 * @exception Exception
	 */
	public JSONObject getJSONWithHeader(String responseData) throws Exception{
		JSONObject dataJSON = null;
		// A null response, which means an empty body, becomes an empty JSONObject instead of a
		// wrapped null.
		if(responseData == null) {
			dataJSON = new JSONObject();
		}
		else {		

			dataJSON = convertToJSON(responseData);
		}
		return dataJSON;
	}

	/**
	 * <p> Method returns JSONObject from Specified String. </p><br />
	 * @param String data
	 * @return JSONObject
	 * @exception JSONException
	 */
	public JSONObject convertToJSON(String data) throws JSONException {
		JSONObject dataObj = new JSONObject();
		// The raw text is stored unparsed under the key "dataObj", so callers must read that key
		// and parse it themselves.
		dataObj = dataObj.put("dataObj", data);
		return dataObj;
	}

	/**
	 * <p> Method returns JSONObject Array from Specified String. </p><br />
	 * @param String data
	 * @return JSONArray
	 * @exception JSONException
	 */
	public JSONArray convertToJSONArray(String data) throws JSONException {
		// Throws JSONException unless the text is a JSON array.
		return new JSONArray(data);
	}

	/**
	 * <p> Method returns Response from Twitter after a HTTPS POST Request and this Method is not suitable for requests to retrieve some data.  </p><br />
	 * @param String serverURL
	 * @param String authorizationHeader
	 * @param HashMap postBody
	 * @return String
	 * @exception Exception
	 */
	public String twitterHTTPSPostResponse(String serverURL,String authorizationHeader,HashMap postBody) throws Exception {
		String inputLine = null;

		HttpURLConnection connection = null;
		URL url = new URL(serverURL);
		String method = "POST";

		InputStream connectionIn=null;
		BufferedReader buffer = null;
		OutputStreamWriter writer = null;
		try {

			// Unlike twitterGetResponse, this path uses no proxy. The cast again limits it to
			// https URLs.
			connection = (HttpsURLConnection) url.openConnection();
			connection.setConnectTimeout(0);
			connection.setReadTimeout(0);
			connection.setRequestMethod(method);

			connection.setRequestProperty("Authorization", authorizationHeader);

			connection.setDoOutput(true);

			String data = null;

			// Builds a form string from postBody with plain URLEncoder, for example
			// {"status":"hi"} gives "status=hi". A null postBody leaves data null.
			if(postBody != null) {
				Set valKeys = postBody.keySet();
				Iterator valItr = valKeys.iterator();

				while(valItr.hasNext()) {
					String nameStr = (String)valItr.next();
					String valStr = (String)postBody.get(nameStr);
					data = (data != null)?data+"&"+URLEncoder.encode(nameStr,"UTF-8")+"="+URLEncoder.encode(valStr,"UTF-8"):URLEncoder.encode(nameStr,"UTF-8")+"="+URLEncoder.encode(valStr,"UTF-8");
				}
			}


			// The output stream is opened on the POST connection before the response is requested.
			writer = new OutputStreamWriter(connection.getOutputStream());
			
			// getResponseCode sends the request and reads the status line. A non-200 status
			// switches to the error stream below.
			int returnCode = connection.getResponseCode();


			if(returnCode == HttpURLConnection.HTTP_OK) {
				connectionIn = connection.getInputStream();

			}
			else {
				connectionIn = connection.getErrorStream();

			}
			buffer=new BufferedReader(new InputStreamReader(connectionIn));
			// As with GET, only the first line is returned, and an empty body falls through to
			// return null.
			if((inputLine = buffer.readLine()) != null){
				return inputLine;
			}   
			buffer.close();	  
		}
		catch(ConnectException exp) {
			// The error JSON here has the same shape as in twitterGetResponse.
			logger.log(Level.WARNING,null,exp);
			JSONObject errorJSON  = new JSONObject();

			JSONObject innerJSON = new JSONObject();
			innerJSON = innerJSON.put("message", "Unable to connect Twitter server");
			innerJSON = innerJSON.put("type", "Connection Exception");

			JSONArray innerArray = new JSONArray();
			innerArray.put(innerJSON);

			errorJSON.put("errors", innerArray);

			return errorJSON.toString();
		}
		catch(Exception exp) {
			logger.log(Level.WARNING,null,exp);
			JSONObject errorJSON  = new JSONObject();

			JSONObject innerJSON = new JSONObject();
			innerJSON = innerJSON.put("message", "Problem Occured");
			innerJSON = innerJSON.put("type", exp);

			JSONArray innerArray = new JSONArray();
			innerArray.put(innerJSON);

			errorJSON.put("errors", innerArray);

			return errorJSON.toString();
		}
		finally {
			try {
				if(connectionIn != null) {
					connectionIn.close();
				}
				if(buffer != null) {
					buffer.close();
				}

			}
			catch(Exception e) {
				logger.log(Level.WARNING,null,e);
			}
		}
		return null;
	}

	/**
	 * <p> Method sends Direct Message to a Particular Account. </p><br />
	 * @param HashMap userMap
	 * @return JSONObject
	 * @exception Exception
	 */
	public JSONObject postDirectMsg(HashMap userMap) throws Exception {
		JSONObject msgObj = null;
		String responseData = null;

		// The message parameters travel in the URL query with plain encoding, and no body is
		// passed. The POST signature covers the same map.
		String twitterQuery = constructQuery(userMap, "https://api.twitter.com/1.1/direct_messages/new.json",null);
		String requestHeader = requestHeader("POST", "https://api.twitter.com/1.1/direct_messages/new.json", userMap);
		responseData = twitterHTTPSPostResponse(twitterQuery,requestHeader,null);
		msgObj  = convertToJSON(responseData);

		return msgObj;
	}

	/**
	 * <p>  Method tweets a Message.  </p><br />
	 * @param HashMap userMap
	 * @return JSONObject
	 * @exception Exception
	 */
	public JSONObject tweetMessage(HashMap userMap) throws Exception {

		JSONObject tweetObj = null;
		String responseData = null;

		// The access token and secret are read here and passed in. requestPostHeader fetches the
		// consumer key and secret itself.
		HashMap twtMap = getTwitterCredentials();
		String oauthToken = (String) twtMap.get("ACCESS_TOKEN");
		String oauthSecret = (String) twtMap.get("ACC_TOK_SECRET");

		// The string concatenation turns a missing status into the text "null" and any non-String
		// value into its string form.
		String status = ""+userMap.get("status");

		
		String userName = null;
		// Only replies (in_reply_to_status_id present) get the mention handling.
		if(userMap.containsKey("in_reply_to_status_id")){
			if(userMap.containsKey("screen_name")){
				userName = (String) userMap.get("screen_name");
				// Removing screen_name keeps it out of both the query string and the signature.
				userMap.remove("screen_name");
				
			}
			// For status "Thanks" and screen name "alice" the status becomes "@alice Thanks". If
			// "@alice" is already in the text, nothing is added.
			if(userName != null && !status.contains("@"+userName)){
				status = "@"+userName+" "+status;
				// The prefixed status is written back so the query and the signature both use it.
				userMap.put("status", status);
			}
		}
		
		// Encodes the status for postBody with %20 and %2A, matching the style that mapToPostQuery
		// uses for the query.
		status = URLEncoder.encode(status,"UTF-8");
		status = status.replaceAll("\\*", "%2A");
		status = status.replaceAll("\\+", "%20");

		HashMap postBody = new HashMap();
		postBody.put("status", status);

		// The query is built with ENCODE from userMap before requestPostHeader adds the oauth_*
		// entries to that same map.
		String tweetQuery = constructQuery(userMap, "https://api.twitter.com/1.1/statuses/update.json","ENCODE");
		String requestHeader = requestPostHeader("https://api.twitter.com/1.1/statuses/update.json", userMap, oauthToken, oauthSecret);
		responseData = twitterHTTPSPostResponse(tweetQuery, requestHeader, postBody);
		tweetObj = convertToJSON(responseData);

		return tweetObj;
	}

	/**
	 * <p> Method constructs the Oauth Request Header for any Twitter POST Request. </p><br />
	 * @param String url
	 * @param HashMap params
	 * @param String oauthToken
	 * @param String oauthSecret
	 * @return String
	 * @exception Exception
	 */
	public String requestPostHeader(String url,HashMap params,String oauthToken,String oauthSecret) throws Exception {

		String requestHeader = null;
		String signatureMethod = "HMAC-SHA1";
		String oauthVersion = "1.0";
		String consumerKey = null;
		String consumerSecret = null;

		HashMap twtMap = getTwitterCredentials();

		consumerKey = (String) twtMap.get("CONSUMER_KEY");
		consumerSecret = (String) twtMap.get("CONSUMER_SECRET");

		// The nonce and timestamp are derived the same way as in requestHeader.
		int millis = (int) System.currentTimeMillis();
		int time = (int)(System.currentTimeMillis()/1000);

		String data = null;
		HashMap queryMap = new HashMap();
		if(params != null) {
			// The caller's map is used directly and is left holding the oauth_* entries.
			queryMap = params;
		}

		queryMap.put("oauth_consumer_key",consumerKey);
		queryMap.put("oauth_nonce",String.valueOf(millis));
		queryMap.put("oauth_signature_method",signatureMethod);
		queryMap.put("oauth_timestamp", String.valueOf(time));
		queryMap.put("oauth_token",oauthToken);
		queryMap.put("oauth_version",oauthVersion);

		TreeMap ascQueryMap = new TreeMap(queryMap);

		Set valKeys = ascQueryMap.keySet();
		Iterator valItr = valKeys.iterator();


		while(valItr.hasNext()) {
			String nameStr = (String)valItr.next();
			String valStr = (String)ascQueryMap.get(nameStr);
			// Each value is encoded three times in a row: URLEncoder, the %20/%2A fixes, then
			// URLEncoder again. So "a b" ends as "a%2520b". The name is encoded once.
			valStr=URLEncoder.encode(valStr,"UTF-8");
			valStr = valStr.replaceAll("\\+","%20");
			valStr = valStr.replaceAll("\\*","%2A");
			valStr = URLEncoder.encode(valStr,"UTF-8");
			data = (data != null)?data+"%26"+URLEncoder.encode(nameStr,"UTF-8")+"%3D"+valStr:URLEncoder.encode(nameStr,"UTF-8")+"%3D"+valStr;
		}

		String signatureBaseString = null;
		// Six oauth entries are always added above, so data is never null at this point.
		if(data != null) {
			// The method is fixed to POST, whatever request is later sent with this header.
			signatureBaseString = "POST"+"&"+URLEncoder.encode(url,"UTF-8")+"&"+data;
		}
		String signingKey = consumerSecret+"&"+oauthSecret;

		String signature = null;
		Mac mac = Mac.getInstance("HmacSHA1");
		SecretKeySpec secret = new SecretKeySpec(signingKey.getBytes(), "HmacSHA1");
		mac.init(secret);
		byte[] digest = mac.doFinal(signatureBaseString.getBytes());
		java.util.Base64.Encoder enc = java.util.Base64.getMimeEncoder();
		signature = enc.encodeToString(digest);

		// Same header layout as requestHeader, built from the same nonce and timestamp that were
		// signed.
		requestHeader = "OAuth "+"oauth_consumer_key=\""+URLEncoder.encode(consumerKey,"UTF-8")+"\""+ ", oauth_nonce=\""+URLEncoder.encode(String.valueOf(millis),"UTF-8")+"\""+ ", oauth_signature=\""+URLEncoder.encode(signature,"UTF-8")+"\""+", oauth_signature_method=\""+URLEncoder.encode(signatureMethod,"UTF-8")+"\""+ ", oauth_timestamp=\""+URLEncoder.encode(String.valueOf(time),"UTF-8")+"\""+ ",oauth_token=\""+URLEncoder.encode(oauthToken,"UTF-8")+"\""+ ", oauth_version=\""+URLEncoder.encode(oauthVersion,"UTF-8")+"\"" ; 

		return requestHeader;
	}

	/**
	 * <p> Method returns Direct Messages to a Particular Account. </p><br />
	 * @param HashMap userMap
	 * @return JSONObject
	 * @exception Exception
	 */
	public JSONObject getDirectMsg(HashMap userMap) throws Exception {
		JSONObject msgObj = null;

		String responseData = null;
		// The query is built before signing so that the oauth_* entries stay out of the URL.
		String twitterQuery = constructQuery(userMap, "https://api.twitter.com/1.1/direct_messages.json",null);
		String requestHeader = null;

		requestHeader = requestHeader("GET", "https://api.twitter.com/1.1/direct_messages.json", userMap);
		responseData = twitterGetResponse(twitterQuery,requestHeader);
		msgObj = getJSONWithHeader(responseData);

		return msgObj;
	}

	/**
	 * <p> Method returns Search Results from Twitter. </p><br />
	 * @param HashMap userMap
	 * @return JSONObject
	 * @exception Exception
	 */
	public JSONObject search(HashMap userMap) throws Exception {
		JSONObject searchObj = null;

		String responseData = null;
		// ENCODE writes spaces in q as %20, the same encoding used for the signed values, so the
		// sent query matches what was signed.
		String searchQuery = constructQuery(userMap, "https://api.twitter.com/1.1/search/tweets.json","ENCODE");
		String requestHeader = null;

		requestHeader = requestHeader("GET", "https://api.twitter.com/1.1/search/tweets.json", userMap);
		responseData = twitterGetResponse(searchQuery,requestHeader);
		// Unlike getMentions, a null response is passed straight to convertToJSON.
		searchObj = convertToJSON(responseData);

		return searchObj;
	}

	/**
	 * <p> Method returns Response from Url. </p><br />
	 * @param String serverURL
	 * @return String
	 * @exception Exception
	 */
	public String getHTTPResponse(String serverURL) throws Exception {
		String inputLine = null;

		HttpURLConnection connection = null;
		URL url = new URL(serverURL);
		String method = "GET";

		InputStream connectionIn=null;
		BufferedReader buffer = null;
		try {

			// The cast to HttpURLConnection accepts both http and https. No Authorization header
			// and no proxy are set.
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(0);
			connection.setReadTimeout(0);
			connection.setRequestMethod(method);

			connection.setDoOutput(true);
			connection.connect();

			int returnCode = connection.getResponseCode();

			if(returnCode == HttpURLConnection.HTTP_OK) {
				connectionIn = connection.getInputStream();
			}
			else {
				connectionIn = connection.getErrorStream();
			}
			buffer = new BufferedReader(new InputStreamReader(connectionIn));

			// Returns only the first response line, or an error JSON text on failure.
			if((inputLine = buffer.readLine()) != null){
				return inputLine;
			}   
			buffer.close();	  
		}
		catch(ConnectException exp) {
			logger.log(Level.WARNING,null,exp);
			JSONObject errorJSON  = new JSONObject();
			JSONArray innerArray = new JSONArray();

			JSONObject innerJSON = new JSONObject();
			innerJSON = innerJSON.put("message", "Unable to connect Twitter server");
			innerJSON = innerJSON.put("type", "Connection Exception");
			innerArray.put(innerJSON);

			errorJSON.put("errors",innerArray);
			return errorJSON.toString();
		}
		catch(Exception exp) {
			logger.log(Level.WARNING,null,exp);
			JSONObject errorJSON  = new JSONObject();
			JSONObject innerJSON = new JSONObject();
			JSONArray innerArray = new JSONArray();

			innerJSON = innerJSON.put("message", "Problem Occured");
			innerJSON = innerJSON.put("type", exp);
			innerArray.put(innerJSON);
			errorJSON.put("errors", innerArray);
			return errorJSON.toString();
		}
		finally {
			try {
				if(connectionIn != null) {
					connectionIn.close();
				}
				if(buffer != null) {
					buffer.close();
				}

			}
			catch(Exception e) {
				logger.log(Level.WARNING,null,e);
			}
		}
		return null;
	}

	/**
	 * <p> <b>Form HashMap for the request URL. </b> </p><br />
	 * @param String count
	 * @return HashMap
	 */
	public HashMap getUserMap(String count) {
		HashMap userMap = new HashMap();
		// count is stored as a String because mapToQuery and the signers cast every value to
		// String.
		userMap.put("count", count);
		return userMap;
	}

	/**
	 * <p> <b>Form HashMap for the Twitter Search. </b> </p><br />
	 * @param String query
	 * @param String count
	 * @return HashMap
	 */
	public HashMap getSearchMap(String query,String count) {
		HashMap userMap = new HashMap();
		// q is encoded later by whichever query builder the caller picks.
		userMap.put("q",query);
		userMap.put("count", count);
		return userMap;
	}
	
	/**
	 * <p> <b>Returns the Twitter reply history, keyed by reply id.</b> </p><br />
	 * @return Hastable
	 * @exception Exception
	 */
	
	public Hashtable viewHistoryDetails() throws Exception{
		Hashtable hash = new Hashtable();
		HashMap history;
		// Loads at most the rows allowed by the query's range, with the joined message and user
		// tables.
		SelectQuery sqImpl =getTweetHistoryQuery();
		DataObject dObj = DataAccess.get(sqImpl);
		Iterator it = dObj.getRows("TweetReply");
		while(it.hasNext()){
			Row r_rly = (Row)it.next();
			history = new HashMap();
			Long replyId = (Long)r_rly.get("TWTREPLYID");			
			Long replyTime = (Long)r_rly.get("CREATEDTIME");
			String replyMsg = (String)r_rly.get("MESSAGE");
			Long ownerId = (Long)r_rly.get("OWNERID");
			// The technician name comes from the joined AaaUser rows. It is null when the left
			// join found no user.
			String technician = (String) dObj.getValue("AaaUser", "FIRST_NAME",new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerId, QueryConstants.EQUAL));
			// The inner join guarantees a TweetMessage row with the same TWTREPLYID is in the
			// DataObject.
			Row r_twt = dObj.getRow("TweetMessage",new Criteria(Column.getColumn("TweetMessage", "TWTREPLYID"), replyId, QueryConstants.EQUAL));
			Long twtTime = (Long)r_twt.get("CREATEDTIME");
			String twtMsg = (String)r_twt.get("MESSAGE");
			Long twtUser = (Long)r_twt.get("TWTUSER");
			
			
			history.put("REPLYMSG",replyMsg);
			history.put("TECHNICIAN",technician);
			// Both times are stored as formatted strings, for example "Mon Jan 05 10:00:00 UTC
			// 2015" style text.
			history.put("REPLYTIME",DateTime.longdateToString(replyTime, "EEE MMM dd HH:mm:ss z yyyy"));
			history.put("TWTMSG",twtMsg);
			// The screen name is a fixed "-" placeholder even though TwitterUser.SCREENNAME is
			// selected.
			history.put("SCREENNAME","-");			
			history.put("TWTTIME",DateTime.longdateToString(twtTime, "EEE MMM dd HH:mm:ss z yyyy"));
			
			// Keyed by reply id, so a repeated id replaces the earlier entry. Hashtable keeps no
			// order, so the query's sort order is lost here.
			hash.put(replyId,history);			
		}
		return hash;
	}
	/**
	 * Builds the history query: replies sorted on CREATEDTIME, joined to their message, owner and
	 * Twitter user.
	 */
	private SelectQuery getTweetHistoryQuery() throws Exception {
		
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("TweetReply"));
		// Range(1, 50) limits how many TweetReply rows are loaded.
		Range range = new Range(1, 50);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(new Column("TweetReply","CREATEDTIME"), true);
		sqImpl.addSortColumn(sc);			
		
		String[] baseTableColumns = {"TWTREPLYID"};
		String[] referencedTableColumns = {"TWTREPLYID"};
		// The inner join drops replies that have no matching TweetMessage.
		Join join = new Join("TweetReply","TweetMessage",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		sqImpl.addJoin(join);

		String[] baseTableColumns1 = {"OWNERID"};
		String[] referencedTableColumns1 = {"USERID"};
		Join join1 = new Join("TweetReply","SDUser",baseTableColumns1,referencedTableColumns1,Join.INNER_JOIN);
		sqImpl.addJoin(join1);

		String[] baseTableColumns2 = {"USERID"};
		String[] referencedTableColumns2 = {"USER_ID"};
		// The left join keeps replies whose owner has no AaaUser row, leaving FIRST_NAME null.
		Join join2 = new Join("SDUser","AaaUser",baseTableColumns2,referencedTableColumns2,Join.LEFT_JOIN);
		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = {"TWTUSER"};
		String[] referencedTableColumns3 = {"USERID"};
		// The inner join drops replies whose message has no TwitterUser row.
		Join join3 = new Join("TweetMessage","TwitterUser",baseTableColumns3,referencedTableColumns3,Join.INNER_JOIN);
		sqImpl.addJoin(join3);

		// The selected columns include everything viewHistoryDetails reads, plus the join keys
		// that getValue and getRow filter on.
		sqImpl.addSelectColumn(Column.getColumn("TweetReply","TWTREPLYID"));
		sqImpl.addSelectColumn(Column.getColumn("TweetReply","CREATEDTIME"));
		sqImpl.addSelectColumn(Column.getColumn("TweetReply","MESSAGE"));
		sqImpl.addSelectColumn(Column.getColumn("TweetReply","OWNERID"));
		sqImpl.addSelectColumn(Column.getColumn("TweetMessage","TWTUSER"));
		sqImpl.addSelectColumn(Column.getColumn("TweetMessage","CREATEDTIME"));
		sqImpl.addSelectColumn(Column.getColumn("TweetMessage","TWTMSGID"));
		sqImpl.addSelectColumn(Column.getColumn("TweetMessage","MESSAGE"));
		sqImpl.addSelectColumn(Column.getColumn("TweetMessage","TWTREPLYID"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser","USERID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
		sqImpl.addSelectColumn(Column.getColumn("TwitterUser","USERID"));
		sqImpl.addSelectColumn(Column.getColumn("TwitterUser","SCREENNAME"));		
		return sqImpl;
	}

}
