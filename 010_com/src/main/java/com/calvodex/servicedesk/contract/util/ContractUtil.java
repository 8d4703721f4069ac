package com.calvodex.servicedesk.contract.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contract types (ContractCategory: CATEGORYID, CATEGORYNAME, DESCRIPTION, CREATEDBY). The
 * shipped types (Maintenance, Support, Warranty, Lease) have no CREATEDBY; types added by a
 * technician carry who added them. Names are unique regardless of case.
 */
public class ContractUtil
{
	private static ContractUtil instance = null;

	public static synchronized ContractUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new ContractUtil();
		}
		return instance;
	}

	private static Criteria byName(String name)
	{
		return new Criteria(Column.getColumn("ContractCategory", "CATEGORYNAME"), name == null ? null : name.trim(), QueryConstants.EQUAL, false);
	}

	private static Criteria byId(Long id)
	{
		return new Criteria(Column.getColumn("ContractCategory", "CATEGORYID"), id, QueryConstants.EQUAL);
	}

	/** Id of the contract type of this name, or null. */
	public Long getContractTypeId(String name) throws Exception
	{
		DataObject dObject = DataAccess.get("ContractCategory", byName(name));
		return dObject.containsTable("ContractCategory") ? (Long) dObject.getFirstValue("ContractCategory", "CATEGORYID") : null;
	}

	/** The contract type's row. */
	public DataObject getcontractTypeDetails(Long contractTypeId) throws Exception
	{
		return DataAccess.get("ContractCategory", byId(contractTypeId));
	}

	/** All contract types (ContractCategory rows, by name). */
	public Iterator getAllContractTypeDetails() throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("ContractCategory"));
		query.addSelectColumn(Column.getColumn("ContractCategory", "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("ContractCategory", "CATEGORYNAME"), true));
		DataObject dObject = DataAccess.get(query);
		return dObject.containsTable("ContractCategory") ? dObject.getRows("ContractCategory") : new ArrayList().iterator();
	}

	/** Adds a contract type; "success", or "Error : …" when the name is empty or taken. */
	public String addContractType(Long createdBy, String name, String description) throws Exception
	{
		if (name == null || name.trim().length() == 0) {
			return "Error : Contract type name is empty";
		}
		if (getContractTypeId(name) != null) {
			return "Error : Contract type already exists";
		}
		DataObject dObject = DataAccess.constructDataObject();
		Row row = new Row("ContractCategory");
		row.set("CATEGORYNAME", name.trim());
		row.set("DESCRIPTION", description);
		row.set("CREATEDBY", createdBy);
		dObject.addRow(row);
		DataAccess.add(dObject);
		return "success";
	}

	/** Renames or redescribes a contract type; "success", or "Error : …" when it is missing or the name is taken. */
	public String updateContractType(Long contractTypeId, String name, String description) throws Exception
	{
		if (name == null || name.trim().length() == 0) {
			return "Error : Contract type name is empty";
		}
		DataObject dObject = getcontractTypeDetails(contractTypeId);
		if (!dObject.containsTable("ContractCategory")) {
			return "Error : Contract type doesn't exist";
		}
		Long sameName = getContractTypeId(name);
		if (sameName != null && !sameName.equals(contractTypeId)) {
			return "Error : Contract type already exists";
		}
		Row row = dObject.getFirstRow("ContractCategory");
		row.set("CATEGORYNAME", name.trim());
		row.set("DESCRIPTION", description);
		dObject.updateRow(row);
		DataAccess.update(dObject);
		return "success";
	}

	/** Deletes a contract type; "success", or "Error : …" when it does not exist. */
	public String deleteContractType(Long contractTypeId) throws Exception
	{
		if (contractTypeId == null || DataAccess.delete(byId(contractTypeId)) == 0) {
			return "Error : Contract type doesn't exist";
		}
		return "success";
	}
}
