package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Through the running server behind the licence check, as the
 * administrator: a product type and a product of it, an asset of that product added, edited,
 * assigned to a new department and then to a user, and deleted from the list.
 */
public class AssetDefActionTest {

	@Test
	public void assetAddedEditedAssignedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-asset-" + System.nanoTime();
		HttpResponse<String> r = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2");
		assertTrue(r.body(), r.body().contains("<status>200</status>"));
		String type = r.body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-product&componentType=" + type);
		Object product = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-product");

		BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&resourceState=1&assetName=" + name + "&assetTag=T1&componentID=" + product);
		Object asset = value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
		assertEquals("T1", value("SELECT ASSETTAG FROM Resources WHERE RESOURCEID = ?", asset));

		BehindLicence.post(http, "/AssetDef.do", "updateAsset=Save&isStateChange=false&resourceState=1&assetID=" + asset + "&assetName=" + name
				+ "&assetTag=T2&componentID=" + product);
		assertEquals("T2", value("SELECT ASSETTAG FROM Resources WHERE RESOURCEID = ?", asset));
		// the list of assets (its view), searched by the asset's name
		r = BehindLicence.get(http, "/AssetListView.do?forwardedFrom=" + name);
		assertTrue(r.body(), r.body().contains(name));

		BehindLicence.post(http, "/AssignToDepartment.do", "assignToDepartment=Assign&departmentType=NewDepartment&newDepartmentName=" + name
				+ "-dept&resourceIds=" + asset);
		Object dept = value("SELECT DEPTID FROM DepartmentDefinition WHERE DEPTNAME = ?", name + "-dept");
		assertEquals(dept, value("SELECT DEPTID FROM ResourceOwner WHERE RESOURCEID = ?", asset));

		r = BehindLicence.post(http, "/AssignOwnerToWS.do", "setOwner=Assign&assignedType=Assign&resourceState=2&user=1&department=0&workstationId=" + asset);
		assertEquals(200, r.statusCode());
		assertEquals(1L, value("SELECT USERID FROM ResourceOwner WHERE RESOURCEID = ?", asset));
		assertEquals(2L, value("SELECT RESOURCESTATEID FROM Resources WHERE RESOURCEID = ?", asset));

		BehindLicence.post(http, "/AssetList.do", "delete=Delete&checkbox=" + asset);
		assertEquals(null, value("SELECT RESOURCEID FROM Resources WHERE RESOURCEID = ?", asset));
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
