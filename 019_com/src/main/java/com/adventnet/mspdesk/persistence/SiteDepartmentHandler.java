/*
 * Creates a default department named General for the site in the data object. It adds a CI row of
 * the Department CI type, matching BaseElement and DepartmentCI rows, and a DepartmentDefinition
 * row, all tied to the site's SITEID.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;

public class SiteDepartmentHandler implements CustomDataHandler {



	public void handleDataObject(DataObject dObj) throws Exception {
                Row siteRow = dObj.getRow("SiteDefinition");
                UniqueValueHolder siteId = (UniqueValueHolder)siteRow.get("SITEID");
               // The CI type id is resolved from the edited CI type name for Department.
               Long  ciTypeId =  CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Department"));
                String deptName = "General";
                String deptDescription = "Default department for new requesters who send requests by EMail but have not been added to the requesters list";
		Row ciRow = new Row("CI");
		ciRow.set("CITYPEID",ciTypeId);
		ciRow.set("CINAME", deptName);
		ciRow.set("DESCRIPTION", deptDescription);
		ciRow.set("SITEID", siteId);
		dObj.addRow(ciRow);

		Row baseElementRow = new  Row("BaseElement");
		// CIID is not set on ciRow here; whatever value it holds is read back, so all three
		// dependent rows point at the same CI.
		baseElementRow.set("CIID",ciRow.get("CIID"));
		dObj.addRow(baseElementRow);

		Row departmentCIRow = new Row("DepartmentCI");
		departmentCIRow.set("CIID",ciRow.get("CIID"));
		dObj.addRow(departmentCIRow);

		Row deptRow = new Row("DepartmentDefinition");
		deptRow.set("DEPTNAME",deptName);
		deptRow.set("DEPTDESC", deptDescription);
		deptRow.set("SITEID", siteId);
		deptRow.set("CIID", ciRow.get("CIID"));
		dObj.addRow(deptRow);
	}

}
