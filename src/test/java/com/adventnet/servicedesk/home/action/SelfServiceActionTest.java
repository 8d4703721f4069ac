/*
 * Exercises the requester home page editor as the administrator: a widget created under a
 * temporary id, a layout naming it saved as a draft and published, then the draft removed. The
 * server answers each save with a map from the temporary id to the widget's real id. The published
 * layout is read back both over HTTP and from SelfServiceUtil to check they agree. A GET carrying
 * a layout is refused and leaves no draft.
 */
package com.adventnet.servicedesk.home.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.home.util.SelfServiceUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The administrator lays out the requester home page (SelfService.do): an external widget added
 * under the editor's dummy id, the layout saved as a draft and published with the widget under its
 * id, the draft dropped. Drafts are taken by POST only.
 */
public class SelfServiceActionTest {

	@Test
	public void administratorPublishesTheRequesterHomePage() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// A dummy id unique to this run, as the editor gives a widget not yet saved.
		String dummy = "new" + System.nanoTime();
		JSONObject widget = new JSONObject(BehindLicence.post(http, "/SelfService.do?mode=externalWidgetEntryZC", "dummyId=" + dummy + "&title=News").body());
		String id = String.valueOf(widget.get("widgetId"));

		// The layout places one default and one external widget, four numbers each, and gives the
		// external one a title and URL, both keyed by the dummy id.
		String layout = "{\"diminfo\":{\"DefaultWidgets\":{\"1\":[1,1,1,2]},\"ExternalWidgets\":{\"" + dummy + "\":[2,1,1,1]}},"
				+ "\"urlinfo\":{\"ExtUrlInfo\":{\"" + dummy + "\":{\"title\":\"News\",\"url\":\"/news.html\"}}},\"properties\":{\"max_cols\":3}}";
		String form = "new_config=" + URLEncoder.encode(layout, "UTF-8");
		assertEquals(id, new JSONObject(BehindLicence.post(http, "/SelfService.do?mode=saveDraft", form).body().trim()).get(dummy));
		assertEquals(id, new JSONObject(BehindLicence.post(http, "/SelfService.do?mode=publishDraft", form).body().trim()).get(dummy));

		// Removing the draft answers with the published layout, in which the widget is keyed by
		// its real id.
		JSONObject published = new JSONObject(BehindLicence.post(http, "/SelfService.do?mode=removeDraft", "").body().trim());
		assertEquals("/news.html", published.getJSONObject("urlinfo").getJSONObject("ExtUrlInfo").getJSONObject(id).getString("url"));
		assertEquals(published.toString(), new JSONObject(SelfServiceUtil.getInstance().getWidgetsInfo("ssp_published")).toString());
		// An empty string means user 1 has no draft left.
		assertEquals("", SelfServiceUtil.getInstance().getWidgetsInfo(1L, "ssp_draft"));

		HttpResponse<String> r = BehindLicence.get(http, "/SelfService.do?mode=saveDraft&new_config=" + URLEncoder.encode(layout, "UTF-8"));
		assertEquals(400, r.statusCode());
		assertTrue(SelfServiceUtil.getInstance().getWidgetsInfo(1L, "ssp_draft").isEmpty());
	}
}
