package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check: an asset's type (the product it is of) saved from
 * its type page is kept when a technician who may only view assets saves another, and changed when
 * the administrator does.
 */
public class ModifyDeviceTypeActionTest {

	@Test
	public void anAssetsTypeIsChangedOnlyByAUserWhoMayModifyAssets() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "junit-type-" + System.nanoTime();
		Object printer = AssetDefActionTest.value("SELECT COMPONENTTYPEID FROM ComponentType WHERE COMPONENTTYPENAME = ?", "Printer");
		BehindLicence.post(admin, "/ProductDef.do", "addButton=Save&name=" + tag + "-old&componentType=" + printer);
		BehindLicence.post(admin, "/ProductDef.do", "addButton=Save&name=" + tag + "-new&componentType=" + printer);
		Object before = AssetDefActionTest.value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", tag + "-old");
		Object after = AssetDefActionTest.value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", tag + "-new");
		Object asset = RowsUtil.row("INSERT INTO Resources (RESOURCENAME, COMPONENTID) VALUES (?, ?) RETURNING RESOURCEID", tag, before).get("RESOURCEID");
		try {
			HttpClient viewer = HotfixListViewActionTest.assetViewer(admin, tag);
			BehindLicence.post(viewer, "/ModifyDeviceType.do", "wsId=" + asset + "&resourceIds=&componentId=" + after + "&save=Save");
			assertEquals(before, AssetDefActionTest.value("SELECT COMPONENTID FROM Resources WHERE RESOURCEID = ?", asset));

			BehindLicence.post(admin, "/ModifyDeviceType.do", "wsId=" + asset + "&resourceIds=&componentId=" + after + "&save=Save");
			assertEquals(after, AssetDefActionTest.value("SELECT COMPONENTID FROM Resources WHERE RESOURCEID = ?", asset));
		} finally {
			RowsUtil.update("DELETE FROM Resources WHERE RESOURCEID = ?", asset);
			RowsUtil.update("DELETE FROM AaaUser WHERE FIRST_NAME = ?", tag);
		}
	}
}
