package org.apache.jsp.jsp;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The inline image upload of the editors (jsp/UploadImage.jsp): a file that is not an image is not kept,
 * and the answer still resets the upload form.
 */
public class UploadImageTest {

	@Test
	public void aFileThatIsNotAnImageResetsTheForm() throws Exception {
		String boundary = "----upload" + System.nanoTime();
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Module\"\r\n\r\nWorkOrder\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"\r\nContent-Type: text/plain\r\n\r\nPrinter notes\r\n"
				+ "--" + boundary + "--\r\n";
		HttpResponse<String> page = BehindLicence.administrator().send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/jsp/UploadImage.jsp"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertTrue(page.body(), page.body().contains("var isValidImage = 'false';") && page.body().contains("resetUploadImageForm();"));
	}
}
