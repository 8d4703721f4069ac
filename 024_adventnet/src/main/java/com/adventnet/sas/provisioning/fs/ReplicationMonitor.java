package com.adventnet.sas.provisioning.fs;

import com.adventnet.sas.server.GridService;
import com.adventnet.sas.util.APIFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.logging.Logger;

/**
 * Makes HTTP connections to a file server instance.
 * Checks for replication queue size and pulls audits.
 */
public class ReplicationMonitor
{
	private static Logger logger=Logger.getLogger(ReplicationMonitor.class.getName());

	public static int getReplQueueSize(String clusterIP)throws Exception
	{
		int size=-1;
		//Gets queue size (Open a connection to http://clusterIP:8081/AdminServlet get_repl_queue_size )
		URL url=new URL("http://"+clusterIP+":8081/AdminServlet?opr=get_repl_queue_size");//No I18N

		BufferedReader reader=null;
		HttpURLConnection con=(HttpURLConnection)url.openConnection();
		try
		{
			con.setDoInput(true);
			InputStream stream=con.getInputStream();
			reader=new BufferedReader(new InputStreamReader(stream));
			// The response must start with one integer line; an empty body gives null, which
			// parseInt rejects with NumberFormatException.
			String line =reader.readLine();
			size=Integer.parseInt(line);
			// Only a positive queue size is audited; zero raises no audit.
			if(size>0)
				APIFactory.getAuditLocal().audit("Replication lag in fileserver: Queue size="+size,clusterIP);
		}
		finally
		{
			// Closing the reader also closes the connection's input stream.
			if(reader!=null)
				reader.close();
		}
		return size;
	}

	/**
	 * The csv carries pulled audit filenames, each followed by a comma, including the last one.
	 */
	private static void removeAudits(String csv,String clusterIP)throws Exception
	{
		logger.info("removeAudits called with csv:"+csv+" clusterIP:"+clusterIP);
		//open connection to http://clusterIP:8081/AuditServlet
		HttpURLConnection con=openConnection(clusterIP);
		try
		{
			con.setDoInput(true);
			con.setDoOutput(true);
			PrintWriter writer=new PrintWriter(con.getOutputStream());
			writer.println(csv);
			writer.close();
		}
		finally
		{
			con.getInputStream().close();//Reading the response completes the request
		}
	}

	public static void pullAllAudits(String clusterIP)throws Exception
	{

		StringBuilder builder=new StringBuilder();
		//open connection to http://clusterIP:8081/AuditServlet
		HttpURLConnection con=openConnection(clusterIP);
		con.setDoInput(true);
		InputStream in=con.getInputStream();
		BufferedReader reader=new BufferedReader(new InputStreamReader(in));
		try
		{
			String line;//Format of each line will be, time filename auditstring (seperated by spaces)
			while((line=reader.readLine())!=null)//READ each line
			{
				// Each line needs at least three space-separated fields, or indexing throws. The
				// message must be URL-encoded so it has no spaces, and any extra fields are
				// ignored.
				String[] array=line.split(" ");
				String time=array[0];
				String filename=array[1];
				String msg=array[2];

				msg=URLDecoder.decode(msg, "utf8");
				//Log an audit with the given message and time
				boolean ok=APIFactory.getAuditLocal().audit(msg,clusterIP,Long.parseLong(time));
				//If successfull, append filename to builder with a "," as seperator
				if(ok)
				{
					builder.append(filename);
					builder.append(",");//NO I18N
				}
			}
		}finally
		{
			// If reading fails partway, nothing is removed, so audits already logged in this run
			// are pulled and logged again next time.
			in.close();
		}

		String filenames=builder.toString();
		if(!filenames.equals(""))
		{
			removeAudits(filenames,clusterIP);//Pass this non-empty filename list to call in cluster slave and delete the pulled audits.
		}
	}

	private static HttpURLConnection openConnection(String clusterIP)throws Exception
	{
		//open connection to http://clusterIP:8081/AuditServlet
		URL url=new URL("http://"+clusterIP+":8081/AuditServlet");//No I18N
		HttpURLConnection con= (HttpURLConnection)url.openConnection();
		// Audit connections use the configured read timeout; getReplQueueSize opens its own
		// connection and does not set one.
		con.setReadTimeout(GridService.fileServerReadTimeout);
		return con;
	}
}
