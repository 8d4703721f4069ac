/*
 * Runs the MSP accounts' CSV import end to end over HTTP, against a running server under an MSP
 * licence. A two-line CSV is uploaded as multipart form data, the mapping page's stored file path
 * is read back, and the column mapping is posted. The Import is then posted, and the counts and
 * database rows are checked. The finally block drops the licence and deletes the upload, whether
 * or not an assertion failed.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. The MSP accounts' CSV import through the running server behind the licence
 * check in the MSP edition: the file (ImportAccounts.do), its columns mapped to the account's fields
 * (AccountsMapFields.jsp), the confirmation's Import (ConfirmAccountsImport.do) adds each line's account
 * with its CI.
 */
public class ConfirmAccountsImportActionTest {

	@Test
	public void accountsOfACsvFileAreImported() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		// A per-run tag keeps the account names and the upload's file name unique, so the queries
		// and the cleanup match only this run's data.
		String tag = "imp" + System.nanoTime();
		try {
			HttpClient http = BehindLicence.administrator();
			// A header plus two data rows, so the mapping below uses column indexes 0 for Name, 1
			// for City and 2 for Support.
			String csv = "Name,City,Support\r\nA " + tag + ",Pune,a@" + tag + ".test\r\nB " + tag + ",Chennai,b@" + tag + ".test\r\n";
			String boundary = "junit" + System.nanoTime();
			// The boundary here must match the Content-Type header, and the closing delimiter
			// needs its trailing "--".
			String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"" + tag + ".csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
			String map = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportAccounts.do")).header("Content-Type",
					"multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
			// The mapping page's hidden filePath names the stored upload, which the mapping post
			// must send back.
			Matcher path = Pattern.compile("name=\"filePath\" value=\"([^\"]*)\"").matcher(map);
			assertTrue(map, map.contains("<select name=\"defaultSiteName\">") && path.find());

			// Each field is given a CSV column index, and -1 leaves that field unmapped.
			String confirm = BehindLicence.post(http, "/ConfirmAccountsImport.do", "accountName=0&city=1&supportEmail=2&description=-1&loginURL=-1&address=-1"
					+ "&state=-1&postalCode=-1&country=-1&emailId=-1&phone=-1&fax=-1&webURL=-1&defaultSiteName=-1&filePath=" + URLEncoder.encode(path.group(1), "UTF-8")).body();
			assertTrue(confirm, confirm.contains("name=\"importData\""));
			String result = BehindLicence.post(http, "/ConfirmAccountsImport.do", "importData=Import").body();
			// Both counts are 2, one per data row, since the header line is not counted as an
			// account.
			assertTrue(result, result.contains("<td id=\"TOTAL\">2</td>") && result.contains("<td id=\"ADDED\">2</td>"));
			assertEquals("b@" + tag + ".test", AccountDefActionTest.value("SELECT SUPPORT_EMAIL FROM AccountDefinition WHERE ORG_NAME = ?", "B " + tag));
			assertEquals("A " + tag, AccountDefActionTest.value("SELECT CINAME FROM CI WHERE CIID = (SELECT CIID FROM AccountDefinition WHERE ORG_NAME = ?)", "A " + tag));
		} finally {
			BehindLicence.noLicence();
			// This matches only files ending in "_" plus this run's tag and ".csv".
			for (File upload : new File(".").listFiles((dir, name) -> name.endsWith("_" + tag + ".csv"))) {
				upload.delete(); // the upload, kept in the working folder by ImportAccountsAction under a name of its own
			}
		}
	}
}
