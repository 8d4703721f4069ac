package com.adventnet.sas.fs;

import com.adventnet.sas.server.GridService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to a file server of the grid: the connection (con) is opened on creation; request
 * properties are set before the body is written or the response read.
 */
class Communicator
{
	final HttpURLConnection con;

	Communicator(URL url, boolean doOutput) throws IOException
	{
		con = (HttpURLConnection) url.openConnection();
		con.setDoInput(true);
		con.setUseCaches(false);
		if (doOutput) {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		}
		if (GridService.fileServerReadTimeout > 0) {
			con.setReadTimeout(GridService.fileServerReadTimeout);
		}
	}

	void setRequestProperty(String key, String value)
	{
		con.setRequestProperty(key, value);
	}
}
