/*
 * Scheduled task that mails administrators an HTML report of GridAudit records newer than the last
 * mailed time, which is kept under the configuration key audit-mail-time as epoch milliseconds.
 * executeTask first checks whether any newer rows exist. It then passes the old time to
 * mailReport, which builds the page through GenerateHTML and sends it over SMTP. The stored time
 * moves forward only after that.
 */
package com.adventnet.sas.audit;

import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * This class will send audit records audited since the last mail to the admins mail id.
 * 
 *
 */

public class AuditMonitorTask implements Task {
	private static Logger logger = Logger.getLogger(AuditMonitorTask.class.getName());

	@Override
	public void stopTask() throws TaskExecutionException {
	}
	
	@Override
	public void executeTask(TaskContext context) throws TaskExecutionException {
		logger.fine("executeTask called...");
		try{
			String timeStr = Configuration.get("audit-mail-time");
			// A missing or non-numeric stored time makes parseLong throw. Like every failure in
			// this method, it is logged and rethrown as a TaskExecutionException.
			long time = Long.parseLong(timeStr);
			Date date = new Date(time);
			String sql = "select * from GridAudit where TIME>"+time;
			boolean hasRows = DBUtil.hasResult(sql);
			// With no new rows, nothing is sent and the stored time stays unchanged, so the next
			// run checks the same window again.
			if(!hasRows){
				logger.info("No audit records to mail");
				return;
			}
			// The time is taken before the report is built, so a record audited while the mail is
			// being prepared still falls after the new mark. It is picked up by the next run
			// rather than skipped, though it may appear in both mails.
			long mailTime = System.currentTimeMillis();
			mailReport(date);
			// This line is reached only if mailReport returned normally. A send failure throws
			// first and leaves the old time in place, so the same records are retried.
			Configuration.set("audit-mail-time", ""+mailTime);
		}
		catch(Exception ex){
			logger.log(Level.INFO,"",ex);
			throw new TaskExecutionException(ex);
		}
	}

	/**
	 * Sends the mail to the admin
	 * @param date
	 * @throws Exception
	 */
	private static void mailReport(Date date)throws Exception{
		String html = GenerateHTML.generateHTML(date);
		String to = Configuration.get("admin-mail-id");
		String from = Configuration.get("zoho-mail-id");
		sendMail(html,Configuration.getBuildLabel()+". Recent Audit",to,from);
		logger.info("Audit mail sent successfully");
	}
	private static void sendMail(String html,String subject,String to,String from) throws Exception {
		Properties props = new Properties();
		// The SMTP host is read from the mail.server system property, not from the Configuration
		// store.
		String mailServerName = System.getProperty("mail.server");
		props.setProperty("mail.smtp.host", mailServerName);
		Session session = Session.getInstance(props, null);
		MimeMessage msg = new MimeMessage(session);
		msg.setSubject(subject);
		msg.setFrom(new InternetAddress(from));
		msg.setSentDate(new Date());
		// parse accepts a comma-separated list, so admin-mail-id can name several recipients.
		InternetAddress[] toAdds = InternetAddress.parse(to);
		msg.setRecipients(Message.RecipientType.TO, toAdds);
		msg.setContent(html, "text/html");
		Transport.send(msg);
	}
}
