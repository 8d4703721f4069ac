package com.adventnet.meetings.actions;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.http.HttpClient;

import javax.mail.Session;

import org.junit.Test;

/**
 * The feedback form behind the licence check: feedback that cannot be mailed to the talkback
 * address (the mail server is gone) is answered with the error, not with thanks.
 */
public class SendFeedbackActionTest {

	@Test
	public void feedbackThatCannotBeMailedIsNotThanked() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		DataObject talkback = DataAccess.constructDataObject();
		Row row = new Row("McProperties");
		row.set("PROPERTY", "TalkbackMailID");
		row.set("VALUE", "feedback@example.com");
		talkback.addRow(row);
		DataAccess.add(talkback);
		// the mailer sends through the JVM's default mail session, built on the system properties
		Field defaultSession = Session.class.getDeclaredField("defaultSession");
		defaultSession.setAccessible(true);
		Object oldSession = defaultSession.get(null);
		defaultSession.set(null, null);
		try (ServerSocket gone = new ServerSocket(0)) {
			System.setProperty("mail.smtp.port", String.valueOf(gone.getLocalPort()));
		}
		try {
			assertEquals("Error sending feedback", BehindLicence.post(admin, "/SendFeedback.do",
					"fromAddress=ann@example.com&subject=Slides&comment=Fine").body().trim());
		} finally {
			System.clearProperty("mail.smtp.port");
			defaultSession.set(null, oldSession);
			DataAccess.delete(new Criteria(Column.getColumn("McProperties", "PROPERTY"), "TalkbackMailID", QueryConstants.EQUAL));
		}
	}
}
