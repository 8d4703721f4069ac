/*
 * Wraps one URL and a table of parameters: addParameter converts each value with HttpDataWraper,
 * doGet sends them as a query string, and doPost sends them as a form-encoded body. Both read the
 * response line by line, join the lines with line breaks dropped, and decode the text with
 * HttpDataWraper.getObject. I/O failures become WMSCommunicationException; other failures are
 * logged and become WMSException. getStream and getConnection return an open stream or connection
 * instead, which the caller reads and closes.
 */
package com.adventnet.wms.common;

import com.adventnet.wms.common.exception.WMSCommunicationException;
import com.adventnet.wms.common.exception.WMSException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

//http connection helper
public class HttpConnection {

	private static final Logger logger = Logger.getLogger(HttpConnection.class
			.getName());
	private String url;
	/**
	 * Hashtable rejects null keys and values, so put throws for either.
	 */
	private Hashtable params = new Hashtable();
	/**
	 * Read timeout in milliseconds; URLConnection treats 0 as no timeout.
	 */
	private int timeOut = 0;

	public HttpConnection(String url) {
		// Defaults to a 30000 ms (30 second) read timeout.
		this(url, 30000);
	}

	public HttpConnection(String url, int timeOut) {
		this.url = url;
		this.timeOut = timeOut;
	}

	public void addParameter(String key, Object value) {
		params.put(key, HttpDataWraper.getString(value));
	}

	public Object doGet() throws WMSException {

		StringBuffer response = new StringBuffer();
		BufferedReader reader = null;
		try {

			// With no parameters the query is empty and the URL ends in a bare "?".
			URLConnection uc = new URL(url + "?" + getParamString())
					.openConnection();
			uc.setReadTimeout(timeOut);
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setUseCaches(false);

			uc.connect();

			reader = new BufferedReader(new InputStreamReader(
					uc.getInputStream()));
			String line = null;

			// readLine strips line terminators, so a two-line reply "a" and "b" is decoded as
			// "ab".
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} catch (WMSException we) {
			we.printStackTrace();
			throw we;
		} catch (IOException ie) {
			throw new WMSCommunicationException("Server not reachable");
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.info("Communication Error : doGet : " + url + " : "
					+ exp.getMessage());
			throw new WMSException("Communication Error : doGet : {0}", url);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception exp) {
				}
			}
		}

		return HttpDataWraper.getObject(response.toString());
	}

	public Object doPost() throws WMSException {
		StringBuffer response = new StringBuffer();
		BufferedReader reader = null;
		OutputStreamWriter writer = null;

		try {

			URLConnection uc = new URL(url).openConnection();
			uc.setReadTimeout(timeOut);

			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setUseCaches(false);
			uc
					.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");

			writer = new OutputStreamWriter(uc
					.getOutputStream());
			// URL-encoded text is plain ASCII, so the writer's default charset leaves the body
			// unchanged.
			writer.write(getParamString());
			writer.flush();
			// The body is closed before the response is read, because the request must be complete
			// before the server answers.
			writer.close();

			reader = new BufferedReader(new InputStreamReader(
					uc.getInputStream()));
			String line = null;

			while ((line = reader.readLine()) != null) {
				response.append(line);
			}

		} catch (WMSException we) {
			throw we;
		} catch (IOException ie) {
			throw new WMSCommunicationException("Server not reachable");
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.info("Communication Error : doPost : " + url + " : "
					+ exp.getMessage());
			throw new WMSException("Communication Error : doPost : {0}", url);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception exp) {
			}
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception exp) {
			}
		}

		return HttpDataWraper.getObject(response.toString());
	}

	public InputStream getStream() throws WMSException {
		try {
			URLConnection uc = new URL(url + "?" + getParamString())
					.openConnection();
			uc.setReadTimeout(timeOut);
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setUseCaches(false);

			uc.connect();

			// The caller owns this stream and must close it; the connection behind it stays open
			// until then.
			return uc.getInputStream();
		} catch (WMSException we) {
			we.printStackTrace();
			throw we;
		} catch (IOException ie) {
			throw new WMSCommunicationException("Server not reachable");
		} catch (Exception exp) {
			logger.info("Communication Error : getStream : " + url + " : "
					+ exp.getMessage());
			throw new WMSException("Communication Error : getStream : {0}", url);
		}
	}

	public URLConnection getConnection() throws WMSException {
		try {
			// No parameters are added here, so anything set with addParameter is not sent.
			URLConnection uc = new URL(url).openConnection();
			uc.setReadTimeout(timeOut);
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setUseCaches(false);

			uc.connect();

			return uc;
		} catch (IOException ie) {
			throw new WMSCommunicationException("Server not reachable");
		} catch (Exception exp) {
			logger.info("Communication Error : getOutputStream : " + url + " : "
					+ exp.getMessage());
			throw new WMSException("Communication Error : getStream : {0}", url);
		}
	}

	/**
	 * Builds "k=v" pairs joined by "&" with both sides UTF-8 URL-encoded, e.g. "p1=v1&p2=v2"; pair
	 * order follows the hash table. The last key and value tried are named in the error.
	 */
	private String getParamString() throws WMSException {
		StringBuffer pstr = new StringBuffer();
		Enumeration e = params.keys();

		String key = null;
		String value = null;
		try {

			if (e.hasMoreElements()) {
				key = (String) e.nextElement();
				value = (String) params.get(key);

				pstr.append(URLEncoder.encode(key, "UTF-8"));
				pstr.append("=");
				pstr.append(URLEncoder.encode(value, "UTF-8"));
			}

			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				value = (String) params.get(key);
				pstr.append("&");
				pstr.append(URLEncoder.encode(key, "UTF-8"));
				pstr.append("=");
				pstr.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (Exception exp) {
			throw new WMSException("Invalid param / value [" + key + "]="
					+ value);
		}
		return pstr.toString();
	}

	/**
	 * Posts two sample parameters to a local server and prints the decoded reply.
	 */
	public static void main(String[] args) throws Exception {
		HttpConnection con = new HttpConnection("http://localhost:6060/testsv1");
		con.addParameter("p1", "v1");
		con.addParameter("p2", "v2");

		System.out.println(con.doPost());
	}
}
