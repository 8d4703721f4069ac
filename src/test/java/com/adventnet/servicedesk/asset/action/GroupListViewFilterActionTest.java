package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, from the group
 * screens: a group made on the wizard's first page (CreateGroup.jsp) is among the groups
 * (ManageGroups.jsp), an asset is added to it from the asset's page (AddToGroup.jsp) and listed
 * among its members (the view GroupDisplayView of Groups.jsp), and the group is deleted.
 */
public class GroupListViewFilterActionTest {

	@Test
	public void groupMadeListedGivenAnAssetAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-group-" + System.nanoTime();
		String form = BehindLicence.get(http, "/GroupResourcesDef.do").body();
		assertTrue(form, form.contains("name=\"groupName\"") && form.contains("<input type=\"hidden\" name=\"createGroup\" value=\"\">"));
		BehindLicence.post(http, "/GroupResourcesDef.do", "createGroup=&groupType=StaticGroup&groupDescription=d&groupName=" + name);
		Object group = AssetDefActionTest.value("SELECT GROUPID FROM ResourceGroup WHERE GROUPNAME = ?", name);
		String groups = BehindLicence.get(http, "/ManageGroups.do").body();
		assertTrue(groups, groups.contains("<a href=\"GroupListView.do?Group=" + group + "\">" + name + "</a>"));

		Object asset = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name + "-asset");
		assertTrue(BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + asset).body().contains("GroupListView.do?addToGroup=true&amp;resourceIds=" + asset));
		form = BehindLicence.get(http, "/GroupListView.do?addToGroup=true&resourceIds=" + asset).body();
		assertTrue(form, form.contains("<option value=\"" + group + "\">" + name) && form.contains("name=\"groupIds\" value=\"" + asset + "\""));
		HttpResponse<String> r = BehindLicence.post(http, "/GroupListView.do", "addResourcesToGroup=Add&groupType=ExistingGroup&group=" + group + "&groupIds=" + asset);
		assertTrue(r.body(), r.body().contains("Resources added to group successfully."));
		assertEquals(group, AssetDefActionTest.value("SELECT GROUPID FROM StaticGroup WHERE RESOURCEID = ?", asset));
		r = BehindLicence.get(http, "/GroupListView.do?Group=" + group);
		assertTrue(r.body(), r.body().contains("<td class=\"\">" + name + "-asset</td>"));

		r = BehindLicence.get(http, "/ManageGroups.do?delete=true&groupId=" + group);
		assertTrue(r.body(), r.body().contains("Group deleted successfully") && !r.body().contains(name));
		assertEquals(null, AssetDefActionTest.value("SELECT GROUPID FROM StaticGroup WHERE RESOURCEID = ?", asset));
	}

	/** A new static group's resource pick (GroupResources.jsp) posts its search with the group's id, which the action reads (it answered 500). */
	@Test
	public void aStaticGroupsResourceSearchComesBack() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-group-search-" + System.nanoTime();
		String page = BehindLicence.post(http, "/GroupResourcesDef.do", "createGroup=&groupType=StaticGroup&groupName=" + name).body();
		Matcher group = Pattern.compile("name=\"groupId\" value=\"(\\d+)\"").matcher(page);
		assertTrue(page, group.find());
		HttpResponse<String> r = BehindLicence.post(http, "/GroupResourcesDef.do", "search=Search&searchString=x&groupName=" + name + "&groupId=" + group.group(1));
		BehindLicence.get(http, "/ManageGroups.do?delete=true&groupId=" + group.group(1));
		assertEquals(r.body(), 200, r.statusCode());
	}
}
