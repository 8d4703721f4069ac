/*
 * Tests the facilities requester import under a Professional facilities licence. One case uploads
 * a two-column CSV to ImportUsers.do, reads the stored path from the mapping page, posts it to
 * FDConfirmImport.do and expects the user to exist. The other case posts the path of a file in a
 * temp folder and expects no user. Each test takes the licence back and deletes its files in
 * finally.
 */
package com.adventnet.facilities.setup.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Facilities edition: requesters imported from a CSV file, the file sent to ImportUsers.do (which keeps it in
 * the server's working folder and names it on the mapping page), then FDConfirmImport.do imports the file of
 * that folder.
 */
public class FDConfirmImportActionTest {

	/**
	 * Maps the first name to column 0 and the last name to column 1; -1 leaves every other field
	 * unmapped. importData=Import is posted as the Import button.
	 */
	private static final String MAPPING = "firstName=0&lastName=1&emailId=-1&userName=-1&empId=-1&phone=-1&mobile=-1&department=-1&jobTitle=-1&password=-1"
			+ "&region=-1&site=-1&building=-1&floor=-1&room=-1&importData=Import";

	@Test
	public void theUploadedFileIsImported() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		String run = Long.toString(System.nanoTime(), 36);
		String boundary = "----fdusers" + run;
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"users.csv\"\r\nContent-Type: text/csv\r\n\r\nFirst,Last\nUma,Usher" + run + "\n\r\n--"
				+ boundary + "--\r\n";
		String path = null;
		try {
			String map = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportUsers.do")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
			// The stored path comes from the mapping page's hidden filePath field. The page is the
			// assertion message, so a failed match shows what came back.
			Matcher m = Pattern.compile("name=\"filePath\" value=\"([^\"]+)\"").matcher(map);
			assertTrue(map, m.find());
			path = m.group(1);

			// The path is URL-encoded because it is an absolute server path sent in a form body.
			BehindLicence.post(admin, "/FDConfirmImport.do", MAPPING + "&filePath=" + URLEncoder.encode(path, "UTF-8"));
			// noUser matches the whole first-and-last text against FIRSTNAME, so the CSV line
			// Uma,Usher… must be stored that way for the user to be found.
			assertFalse(noUser("Uma Usher" + run));
		} finally {
			BehindLicence.noLicence();
			if (path != null) {
				new File(path).delete();
			}
		}
	}

	@Test
	public void aFileOutsideTheUploadFolderIsNotImported() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		String run = Long.toString(System.nanoTime(), 36);
		File folder = Files.createTempDirectory("fdusers").toFile();
		File file = new File(folder, "users" + run + ".csv");
		try {
			Files.writeString(file.toPath(), "First,Last\nVic,Vane" + run + "\n");

			// The absolute path of a file in the temp folder is posted directly, skipping the
			// upload step.
			BehindLicence.post(admin, "/FDConfirmImport.do", MAPPING + "&filePath=" + URLEncoder.encode(file.getAbsolutePath(), "UTF-8"));
			assertTrue(noUser("Vic Vane" + run));
		} finally {
			BehindLicence.noLicence();
			file.delete();
			folder.delete();
		}
	}

	/** Whether no user of the full name is there. */
	private static boolean noUser(String name) throws Exception {
		// An equality lookup on SDUser.FIRSTNAME; the result is true when DataAccess returns no
		// row for it.
		return DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), name, QueryConstants.EQUAL)).isEmpty();
	}
}
