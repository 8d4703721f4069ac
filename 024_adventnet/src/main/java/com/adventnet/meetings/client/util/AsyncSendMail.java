/*
 * Builds an SMTP mail job from a sender, recipients and a subject, then sends it on whichever
 * thread calls run. The constructor reads the SMTP server from PersistenceHandler, passes sender,
 * server, subject and port to the inherited setProperties, and splits the to and cc strings into
 * recipient lists. Call setMessage before run, because run sends whatever body is stored at that
 * moment.
 */
package com.adventnet.meetings.client.util;

import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class AsyncSendMail extends SmtpMailer implements Runnable
{
	private String fromaddress = "";

	private String mailServer = "smtp";
	private int port = 25;

	public AsyncSendMail(String from, String to, String ccAddress, String sub) throws Exception
	{

		PersistenceHandler.MailerDetails md = PersistenceHandler.getMailerDetails();
		Properties prop = new Properties();
		prop.setProperty("FROMADDRESS", from);
		prop.setProperty("SERVERADDRESS", md.smtpServer);
		prop.setProperty("SUBJECT", sub);
		// The port always comes from the field, 25, not from the stored mailer details.
		prop.setProperty("PORT", port+"");

		setProperties(prop);

		Vector toVector = new Vector();
		// StringTokenizer's default delimiters are whitespace, so "a@x b@y" gives two recipients
		// but "a@x,b@y" stays one token; an empty string gives an empty list.
		StringTokenizer st = new StringTokenizer(to);

		while (st.hasMoreTokens())
		{
			toVector.add(st.nextToken());
		}

		Vector ccVector = new Vector();
		StringTokenizer st1 = new StringTokenizer(ccAddress);

		while (st1.hasMoreTokens())
		{
			ccVector.add(st1.nextToken());
		}

		setToAddress(toVector);
		setCCAddress(ccVector);

		fromaddress = from;
	}

	private String message = "";

	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * Exceptions are printed, not rethrown, so the thread that started this job never learns that
	 * sending failed.
	 */
	public void run()
	{
		try
		{
			sendMail();
		}
		catch (IOException ioex)
		{
			ioex.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void sendMail() throws Exception
	{
		// Sends the stored body, which is empty unless setMessage was called, through the
		// inherited sendMessage with two null arguments and an empty Vector.
		sendMessage(message, null,
				null, new Vector());
               
	}
}
