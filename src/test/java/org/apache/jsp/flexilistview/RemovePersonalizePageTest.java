package org.apache.jsp.flexilistview;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/** The support page that removes a user's personalization of a flexible list view: the views (FlexiViews) and the users to choose from. */
public class RemovePersonalizePageTest {

	@Test
	public void thePageListsTheUsersToChooseFrom() throws Exception {
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/flexilistview/removepersonalize.jsp");
		assertTrue(page.body(), page.statusCode() == 200 && page.body().contains("Remove User Personalization"));
		assertTrue(page.body().contains("name=\"userId\""));
	}
}
