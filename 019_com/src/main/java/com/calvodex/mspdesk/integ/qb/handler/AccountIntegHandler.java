/*
 * Drives the QuickBooks side of account integration as a paged request/response cycle. An init
 * request opens a customer query iterator, read requests continue it 50 records at a time, and
 * each response stores top-level customers in QBCustomerData. Once the iterator is exhausted,
 * accounts are matched to customers by name and reconciled. Unless the transfer type is import,
 * pending add, update and delete rows are then sent back in batches until none remain. State that
 * carries between calls, such as the reused request document, iterator position, percentages, and
 * page and work counters, lives in ModuleStateData properties, while the field list, reconcile
 * query and filter are cached on the singleton instance.
 */
package com.calvodex.mspdesk.integ.qb.handler;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil.IntegrationSoftware;
import com.calvodex.mspdesk.integ.qb.IntegFieldDetails;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.CRUDProcessor.CRUDOperation;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBAccountExportReconciler;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBAccountImportReconciler;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBAccountSyncQBReconciler;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBAccountSyncSDPMSPReconciler;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBTransferTypeReconciler;
import com.calvodex.mspdesk.integ.qb.util.QBConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBConfigUtil.IntegType;
import com.calvodex.mspdesk.integ.qb.util.QBHistoryUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil.QBModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A lazily created singleton; the filter and reconcile-query caches held in its fields persist
 * until destroyInstance clears the instance.
 */
public class AccountIntegHandler extends QBIntegrationHandler {
	private static Logger logger = Logger.getLogger(AccountIntegHandler.class.getName());

	private AccountIntegHandler() {
	}

	/**
	 * Creates the handler on the first call and returns the same object afterwards, until
	 * destroyInstance resets the reference.
	 */
	public static AccountIntegHandler getInstance() {
		if (instance == null) {
			instance = new AccountIntegHandler();
		}

		return instance;
	}

	@Override
	public void destroyInstance() {
		// Dropping the reference means the next getInstance builds a new handler, so the cached
		// filter state and reconcile query are computed again.
		instance = null;
	}

	/**
	 * Empties both working tables so a run starts with no customer rows or account mappings left
	 * from an earlier run; returns true once both truncations succeed.
	 */
	@Override
	public boolean initModuleInteg(ModuleStateData stateData) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Initializing integration for module - Account");

		// truncate temp tables
		truncateTable(Table.getTable("QBAccountCustomerMapping"));
		truncateTable(Table.getTable("QBCustomerData"));
		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Finished initializing integration for module - Account");
		return true;
	}

	/**
	 * Builds the first CustomerQueryRq and records the transfer type and filter flag in the state
	 * for the response handlers. It also stores the DOM under reqXML so that getReadReqQBXML can
	 * reuse it for later pages.
	 */
	@Override
	protected String getInitReqQBXML(ModuleStateData stateData) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Request XML call received for module - Account");
		IntegType integType = getReconcileIntegType();
		stateData.setStateProperty("integType", integType);

		boolean isFilterSet = isReconcileFilterSet();
		stateData.setStateProperty("isFilterSet", isFilterSet);
		QBHistoryUtil.addModuleHistory(QBModule.Account, getReconcileIntegType(), isFilterSet);

		Document doc = createBarebonesQBXML();
		Element requestElement = getRequestElement(doc);
		Element customerQueryElement = doc.createElement("CustomerQueryRq");
		// Request ID 1 with iterator Start opens a new QuickBooks iterator; the response handlers
		// later switch to Continue with the returned iteratorID and request IDs counting up from
		// 2.
		customerQueryElement.setAttribute("requestID", "1");
		customerQueryElement.setAttribute("iterator", "Start");
		requestElement.appendChild(customerQueryElement);

		// Set maximum records limit for one request
		createChildNode(doc, customerQueryElement, "MaxReturned", String.valueOf(PAGE_SIZE));

		// Append name filter
		appendNameFilter(doc, customerQueryElement);

		// Include return elements
		appendReturnableFields(doc, customerQueryElement);

		// Include Owner ID's
		createChildNode(doc, customerQueryElement, "OwnerID", "0");

		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Reading QuickBooks Customer data");
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Reading " + PAGE_SIZE + " records from QuickBooks Customers at a time");
		stateData.setStateProperty("reqXML", doc);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Created read request for module - Account");
		return convertDocToString(doc);
	}

	/**
	 * Reuses the stored first-request document instead of building a new one, so MaxReturned, the
	 * name filter and the return elements stay the same for every page. Only the three iterator
	 * attributes are rewritten, from the values the last response handler saved.
	 */
	@Override
	protected String getReadReqQBXML(ModuleStateData state) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Reading further records for - Account");

		Document doc = (Document) state.getStateProperty("reqXML");
		Element requestElement = (Element) doc.getElementsByTagName("QBXMLMsgsRq").item(0);
		Element customerQueryElement = (Element) requestElement.getElementsByTagName("CustomerQueryRq").item(0);

		customerQueryElement.setAttribute("requestID", String.valueOf((Integer) state.getStateProperty("requestID")));
		customerQueryElement.setAttribute("iterator", (String) state.getStateProperty("iterator"));
		customerQueryElement.setAttribute("iteratorID", (String) state.getStateProperty("iteratorID"));

		state.setStateProperty("reqXML", doc);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Created read request for module - Account. Page: " + state.getStateProperty("requestID"));
		return convertDocToString(doc);
	}

	/**
	 * Sends the next batch of up to PAGE_SIZE pending rows for the operation held in qbState. Adds
	 * go out as CustomerAdd, while updates and deletes both go out as CustomerMod, each with the
	 * child elements getXMLChildElements gives for that operation.
	 */
	@Override
	protected String getUpdateReqQBXML(ModuleStateData state) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Update Request for module - Account");
		int totalWork = 0;
		int workDone = 0;
		// updateQBTotalWork is only set in the catch block below. On the first update call reading
		// it fails, so the sum of add, update and delete counts is computed once and kept as the
		// fixed total for the whole update phase, with workDone starting at 0.
		try {
			totalWork = (Integer) state.getStateProperty("updateQBTotalWork");
			workDone = (Integer) state.getStateProperty("workDone");
		} catch (Exception e) {
			QBUpdateCount countObj = getQBUpdateCount(Table.getTable("QBCustomerData"),
					Column.getColumn("QBCustomerData", "Name"), Column.getColumn("QBCustomerData", "OPERATION"));
			totalWork = countObj.getAddCount() + countObj.getUpdateCount() + countObj.getDeleteCount();
			state.setStateProperty("updateQBTotalWork", totalWork);
			state.setStateProperty("workDone", 0);
		}

		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Total Work : " + totalWork + "\nWork Done : " + workDone);
		int page = (Integer) state.getStateProperty("updateQBPage");
		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Update Page: " + page);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 2,
				"Current QB State: " + ((CRUDOperation) state.getStateProperty("qbState")).toString());

		Document doc = createBarebonesQBXML();
		Element requestElement = getRequestElement(doc);

		SelectQuery query = new SelectQueryImpl(Table.getTable("QBCustomerData"));
		query.addSelectColumn(Column.getColumn("QBCustomerData", "*"));
		query.setCriteria(new Criteria(Column.getColumn("QBCustomerData", "OPERATION"),
				((CRUDOperation) state.getStateProperty("qbState")).toString(), QueryConstants.EQUAL));
		// The range always starts at row 1 and updateQBPage is only logged. parseUpdateResponseXML
		// deletes successful rows and marks failed ones FAILURE, so the rows sent last time no
		// longer match this OPERATION value and the next rows move up.
		query.setRange(new Range(1, PAGE_SIZE));
		DataObject customerDO = DataAccessUtil.getInstance().get(query);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "DO in this state: " + customerDO);

		switch ((CRUDOperation) state.getStateProperty("qbState")) {
		case QBADD:
			createXMLScrap(doc, requestElement, "CustomerAdd", customerDO, Table.getTable("QBCustomerData"),
					getXMLChildElements(state.getModule().getModule(), CRUDOperation.QBADD));
			break;
		case QBUPDATE:
			createXMLScrap(doc, requestElement, "CustomerMod", customerDO, Table.getTable("QBCustomerData"),
					getXMLChildElements(state.getModule().getModule(), CRUDOperation.QBUPDATE));
			break;
		case QBDELETE:
			createXMLScrap(doc, requestElement, "CustomerMod", customerDO, Table.getTable("QBCustomerData"),
					getXMLChildElements(state.getModule().getModule(), CRUDOperation.QBDELETE));
			break;
		default:
		}

		// The batch DataObject and the operation it was built for are saved for setUpdateResQBXML,
		// which matches response names against these rows; that handler may change qbState before
		// the next request.
		state.setStateProperty("customerDO", customerDO);
		state.setStateProperty("currentQBState", state.getStateProperty("qbState"));
		return convertDocToString(doc);
	}

	/**
	 * Handles the first page. It sets the progress split, then either switches to READ when more
	 * records remain, or treats this page as the last: it finishes reading, builds mappings,
	 * reconciles and picks DONE or UPDATE.
	 */
	@Override
	protected int setInitResQBXML(ModuleStateData stateData, Document doc) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Initial response received for module - Account");
		Element customerQueryElement = (Element) doc.getElementsByTagName("CustomerQueryRs").item(0);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Status code: " + customerQueryElement.getAttribute("statusCode"));
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Status Severity: " + customerQueryElement.getAttribute("statusSeverity"));
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Status Message: " + customerQueryElement.getAttribute("statusMessage"));

		// The status attributes are only logged, and parsing goes on whatever they say.
		// iteratorRemainingCount is a record count, not a page count, which is why the progress
		// formulas divide it by PAGE_SIZE.
		int remainingCount = Integer.parseInt(customerQueryElement.getAttribute("iteratorRemainingCount"));
		int requestID = 2;
		// Progress budget: 45 for reading plus 10 for reconciling leave 55, and the 45 points of
		// the update phase bring it to 100. An import has no update phase, so its 80 and 20
		// already sum to 100.
		int readPercentage = 45;
		int reconcilePercentage = 10;

		IntegType integType = (IntegType) stateData.getStateProperty("integType");
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Integration type for module Account is - " + integType + "");

		if (integType == IntegType.IMPORT) {
			readPercentage = 80;
			reconcilePercentage = 20;
		}

		stateData.setStateProperty("readPercentage", readPercentage);
		stateData.setStateProperty("reconcilePercentage", reconcilePercentage);

		if (remainingCount > 0) {
			stateData.setStateProperty("requestID", requestID);
			stateData.setStateProperty("iterator", "Continue");
			stateData.setStateProperty("iteratorID", customerQueryElement.getAttribute("iteratorID"));
			stateData.setState(ModuleStateData.State.READ);
			// The field list must be loaded before the first saveQBCustomers call because
			// getQBCustomerRow reads accountSyncFields; setReadResQBXML relies on this load and
			// does not repeat it.
			loadAccountSyncFields();
			saveQBCustomers(doc);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
					"Remaining pages to read from QuickBooks is - " + remainingCount);
			// More pages follow, so the first page reports one page out of the pages read plus the
			// remaining pages, as setReadResQBXML does; for example, remainingCount 100 gives
			// 45 / (1 + 2) = 15. Integer division rounds down.
			return ((requestID - 1) * readPercentage) / (requestID - 1 + (remainingCount / PAGE_SIZE));
		}

		loadAccountSyncFields();
		saveQBCustomers(doc);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Finished reading all QuickBooks Customer data");

		// Account-to-customer mapping rows are written from the stored customers before reconcile
		// runs over account names and customer names.
		addQBMapping(getQBMapping());
		reconcile(Column.getColumn("AccountDefinition", "ORG_NAME"), Column.getColumn("QBCustomerData", "Name"));

		if (integType == IntegType.IMPORT) {
			stateData.setState(ModuleStateData.State.DONE);
		} else {
			// The count object from getQBUpdateCount decides whether an update phase is needed;
			// with nothing pending the module ends at 100 percent.
			QBUpdateCount countObj = getQBUpdateCount(Table.getTable("QBCustomerData"),
					Column.getColumn("QBCustomerData", "Name"), Column.getColumn("QBCustomerData", "OPERATION"));
			if (!countObj.isUpdateRequired()) {
				stateData.setState(ModuleStateData.State.DONE);
				return 100;
			}

			stateData.setState(ModuleStateData.State.UPDATE);
			// The update phase starts at page 1 with qbState set to the first operation to send;
			// getUpdateReqQBXML reads both on its next call.
			stateData.setStateProperty("qbState", countObj.getNextOperation());
			stateData.setStateProperty("updateQBPage", 1);
			stateData.setStateProperty("updateQBRemainingWork",
					countObj.getAddCount() + countObj.getUpdateCount() + countObj.getDeleteCount());
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2,
					"Remaining work for update: " + stateData.getStateProperty("updateQBRemainingWork"));
		}

		// Returns 55 for export and sync, or 100 for import, marking reading and reconciling as
		// complete.
		return readPercentage + reconcilePercentage;
	}

	/**
	 * Handles each later page. requestID is stored incremented only while records remain, and
	 * progress counts finished pages against finished plus remaining ones. For example, a stored
	 * requestID of 2 becomes 3, so with 50 records left and readPercentage 45 the result is (2 *
	 * 45) / (2 + 1) = 30.
	 */
	@Override
	protected int setReadResQBXML(ModuleStateData stateData, Document doc) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Response received for command - 'Read' for module - Account");
		int readPercentage = (int) stateData.getStateProperty("readPercentage");
		int reconcilePercentage = (int) stateData.getStateProperty("reconcilePercentage");

		Element customerQueryElement = (Element) doc.getElementsByTagName("CustomerQueryRs").item(0);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Status code: " + customerQueryElement.getAttribute("statusCode"));
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Status Severity: " + customerQueryElement.getAttribute("statusSeverity"));
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
				"Status Message: " + customerQueryElement.getAttribute("statusMessage"));

		int remainingCount = Integer.parseInt(customerQueryElement.getAttribute("iteratorRemainingCount"));
		int requestID = ((Integer) stateData.getStateProperty("requestID")).intValue() + 1;
		if (remainingCount > 0) {
			stateData.setStateProperty("requestID", requestID);
			saveQBCustomers(doc);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
					"Remaining pages to read from QuickBooks is - " + remainingCount);
			return ((requestID - 1) * readPercentage) / (requestID - 1 + (remainingCount / PAGE_SIZE));
		}

		saveQBCustomers(doc);
		// The finishing steps match the last-page branch of setInitResQBXML, except that the field
		// list is not reloaded; accountSyncFields still holds the list loaded on the first page.
		addQBMapping(getQBMapping());
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Finished reading all QuickBooks Customer data");
		reconcile(Column.getColumn("AccountDefinition", "ORG_NAME"), Column.getColumn("QBCustomerData", "Name"));
		if ((IntegType) stateData.getStateProperty("integType") == IntegType.IMPORT) {
			stateData.setState(ModuleStateData.State.DONE);
		} else {
			QBUpdateCount countObj = getQBUpdateCount(Table.getTable("QBCustomerData"),
					Column.getColumn("QBCustomerData", "Name"), Column.getColumn("QBCustomerData", "OPERATION"));
			if (!countObj.isUpdateRequired()) {
				stateData.setState(ModuleStateData.State.DONE);
				return 100;
			}

			stateData.setState(ModuleStateData.State.UPDATE);
			stateData.setStateProperty("qbState", countObj.getNextOperation());
			stateData.setStateProperty("updateQBPage", 1);
			stateData.setStateProperty("updateQBRemainingWork",
					countObj.getAddCount() + countObj.getUpdateCount() + countObj.getDeleteCount());
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2,
					"Remaining work for update: " + stateData.getStateProperty("updateQBRemainingWork"));
		}

		return readPercentage + reconcilePercentage;
	}

	/**
	 * Processes the reply to one update batch, then recomputes pending counts to choose the next
	 * operation and page, and converts work done into the remaining share of the 45 update points.
	 */
	@Override
	protected int setUpdateResQBXML(ModuleStateData stateData, Document doc) throws Exception {
		int totalWork = (int) stateData.getStateProperty("updateQBTotalWork");
		int workDone = (int) stateData.getStateProperty("workDone");
		int page = (int) stateData.getStateProperty("updateQBPage");
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Response received from QuickBooks after updating Customers");

		parseUpdateResponseXML(doc, (DataObject) stateData.getStateProperty("customerDO"),
				(CRUDOperation) stateData.getStateProperty("currentQBState"));
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Finished processing response received from QuickBooks");
		QBUpdateCount countObj = getQBUpdateCount(Table.getTable("QBCustomerData"),
				Column.getColumn("QBCustomerData", "Name"), Column.getColumn("QBCustomerData", "OPERATION"));

		IntegLogger.log(IntegrationSoftware.QuickBooks, 2,
				"Update Count object: " + countObj.getNextOperation() + " :::getaddcount" + countObj.toString());
		// The next operation's pending count decides paging. More than PAGE_SIZE rows advance
		// updateQBPage, otherwise it resets to 1, and at most PAGE_SIZE of those rows are credited
		// to workDone.
		if (countObj.isUpdateRequired()) {
			int workDoneNow = 0;
			CRUDOperation nextOperation = null;

			switch (countObj.getNextOperation()) {
			case QBADD:
				workDoneNow = countObj.getAddCount();
				nextOperation = countObj.getNextOperation();
				break;
			case QBUPDATE:
				workDoneNow = countObj.getUpdateCount();
				nextOperation = countObj.getNextOperation();
				break;
			case QBDELETE:
				workDoneNow = countObj.getDeleteCount();
				nextOperation = countObj.getNextOperation();
				break;
			}

			IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "myval for workdone now " + workDoneNow);
			if (workDoneNow <= PAGE_SIZE) {
				stateData.setStateProperty("updateQBPage", 1);
				stateData.setStateProperty("qbState", nextOperation);
			} else {
				page++;
				stateData.setStateProperty("updateQBPage", page);
				stateData.setStateProperty("qbState", nextOperation);
			}

			workDoneNow = workDoneNow >= PAGE_SIZE ? PAGE_SIZE : workDoneNow;

			workDone += workDoneNow;
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2,
					"Next update operation: " + stateData.getStateProperty("qbState"));
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Work done now: " + workDoneNow);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Total work: " + totalWork);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Work done: " + workDone);

			// Scales what is left of the fixed total to 45 points. For example, with totalWork 120
			// and workDone 0, a pending count of 70 is capped to 50 and workDone becomes 50. That
			// gives (70 * 45) / 120 = 26, and the method returns 55 + (45 - 26) = 74.
			stateData.setStateProperty("updateQBRemainingWork", ((totalWork - workDone) * 45) / totalWork);

			stateData.setStateProperty("workDone", workDone);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
					"Remaining update work: " + stateData.getStateProperty("updateQBRemainingWork"));

		} else {
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Done mylog ");
			// With nothing pending, qbState is cleared and remaining work is forced to 0, so the
			// block below ends the module at 100.
			stateData.setStateProperty("qbState", null);
			stateData.setStateProperty("updateQBRemainingWork", 0);

		}

		int remainingWork = (int) stateData.getStateProperty("updateQBRemainingWork");
		// DONE is set whenever the scaled remaining work is 0. Integer division also yields 0 when
		// only a few units are left: with totalWork 100 and 2 units left, 90 / 100 = 0.
		if (remainingWork == 0) {
			stateData.setState(ModuleStateData.State.DONE);
			// delete failed records

			DataObject customerDO = (DataObject) stateData.getStateProperty("customerDO");
			try {
				Iterator failedRowsIter = customerDO.getRows("QBCustomerData", new Criteria(
						Column.getColumn("QBCustomerData", "OPERATION"), "FAILURE", QueryConstants.EQUAL));
				Row failedRow = null;
				while (failedRowsIter.hasNext()) {
					failedRow = (Row) failedRowsIter.next();

					IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Failed Row: " + failedRow);
					customerDO.deleteRow(failedRow);
				}

				DataAccessUtil.getInstance().update(customerDO);
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				IntegLogger.log(IntegrationSoftware.QuickBooks, 1, e);
			}
		}

		// Maps remaining work onto the 55 to 100 range, so 0 remaining returns 100.
		return (55 + (45 - remainingWork));
	}

	/**
	 * Collects the mapped third-party field names into accountSyncFields. Name is dropped because
	 * getQBCustomerRow sets it separately, and the list stays empty when the mapping query returns
	 * no TPFieldDetails rows.
	 */
	private void loadAccountSyncFields() throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Loading fileds to sync for module - Account");
		accountSyncFields = new ArrayList<>();

		SelectQuery query = QBModuleConfigUtil.getInstance().getFieldMappingQuery(QBModule.Account);
		DataObject dataObject = DataAccessUtil.getInstance().get(query);

		if (dataObject.containsTable("TPFieldDetails")) {
			Iterator tpIterator = dataObject.getRows("TPFieldDetails");
			Row tpRow = null;
			while (tpIterator.hasNext()) {
				tpRow = (Row) tpIterator.next();
				accountSyncFields.add((String) tpRow.get("FIELDNAME"));
			}

			accountSyncFields.remove("Name");
		}

		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Fields to sync with Account are - " + accountSyncFields);
	}

	/**
	 * Writes one response page into QBCustomerData with a single add. Customers with a ParentRef
	 * are skipped, so sub-customers are not stored. A failed add is logged and not rethrown, and
	 * the logged count includes the skipped sub-customers.
	 */
	private void saveQBCustomers(Document doc) throws Exception {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Saving QuickBooks customer data to database");

		NodeList customerList = doc.getElementsByTagName("CustomerRet");

		DataObject customerDO = ResourcesUtil.getInstance().constructDataObject();
		Element customerRoot = null;
		Row customerRow = null;
		for (int i = 0; i < customerList.getLength(); i++) {
			customerRoot = (Element) customerList.item(i);
			// getElementsByTagName searches all descendants, so a ParentRef anywhere inside the
			// customer element marks it as a sub-customer.
			if (customerRoot.getElementsByTagName("ParentRef").getLength() == 0) {
				customerRow = getQBCustomerRow(customerRoot);
				customerDO.addRow(customerRow);
			}
		}

		try {
			DataAccessUtil.getInstance().add(customerDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1, e);
		}
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Saved " + customerList.getLength() + " customers to database");
	}

	/**
	 * Builds a QBCustomerData row from one CustomerRet. IsActive goes through Boolean.valueOf, so
	 * only a case-insensitive true gives TRUE, and anything else, including null, gives FALSE.
	 */
	private Row getQBCustomerRow(Element customerRoot) {
		Row customerRow = new Row("QBCustomerData");
		customerRow.set("ListID", getNodeValue(customerRoot, "ListID"));
		customerRow.set("EditSequence", getNodeValue(customerRoot, "EditSequence"));

		String name = getNodeValue(customerRoot, "Name");
		customerRow.set("Name", name);
		customerRow.set("IsActive", Boolean.valueOf(getNodeValue(customerRoot, "IsActive")));

		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Creating a row for QuickBooks customer - " + name);
		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "QuickBooks customer data:");
		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, customerRow);

		// A field name containing an underscore addresses a nested value: X_Y is read from child Y
		// of the first X element inside the customer, and only the first two parts of the split
		// are used. Other names are read directly under the customer element.
		for (String field : accountSyncFields) {
			if (field.indexOf("_") != -1) {
				String parentChild[] = field.split("_");
				Element parentNode = (Element) customerRoot.getElementsByTagName(parentChild[0]).item(0);
				customerRow.set(field, getNodeValue(parentNode, parentChild[1]));
			} else {
				customerRow.set(field, getNodeValue(customerRoot, field));
			}
		}

		return customerRow;
	}

	/**
	 * Matches each result element to a batch row by the Name in its first CustomerRet. Add replies
	 * arrive as CustomerAddRs, and both update and delete replies as CustomerModRs. A non-negative
	 * status code deletes the row, a negative one sets OPERATION to FAILURE, and all changes are
	 * saved with one update call.
	 */
	private void parseUpdateResponseXML(Document doc, DataObject customerDO, CRUDOperation operation) {
		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Parsing response received from QuickBooks");

		int successCount = 0;
		int failedCount = 0;
		String resultRoot = "CustomerModRs";
		if (operation == CRUDOperation.QBADD) {
			resultRoot = "CustomerAddRs";
		}

		NodeList resultsList = doc.getElementsByTagName(resultRoot);
		for (int i = 0; i < resultsList.getLength(); i++) {
			Element responseRoot = (Element) resultsList.item(i);
			int statusCode = Integer.parseInt(responseRoot.getAttribute("statusCode"));

			IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Response Status Code: " + statusCode);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
					"Status Severity: " + responseRoot.getAttribute("statusSeverity"));
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
					"Status Message: " + responseRoot.getAttribute("statusMessage"));

			NodeList customers = responseRoot.getElementsByTagName("CustomerRet");
			Element customer = null;
			Row customerRow = null;

			customer = (Element) customers.item(0);
			String xmlName = getNodeValue(customer, "Name");
			try {
				customerRow = customerDO.getRow("QBCustomerData",
						new Criteria(Column.getColumn("QBCustomerData", "Name"), xmlName, QueryConstants.EQUAL));

				if (statusCode >= 0) {
					// Deleting the row from the DataObject removes it from QBCustomerData once the
					// update below is saved.
					customerDO.deleteRow(customerRow);
					successCount++;

					IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
							"Successfully updated customer '" + xmlName + "' to QuickBooks");
				} else {
					failedCount++;

					IntegLogger.log(IntegrationSoftware.QuickBooks, 1,
							"Failed updateding customer '" + xmlName + "' to QuickBooks");
					customerRow.set("OPERATION", "FAILURE");
					customerDO.updateRow(customerRow);
				}

			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				IntegLogger.log(IntegrationSoftware.QuickBooks, 1, e);
			}
		}
		try {
			customerDO = DataAccessUtil.getInstance().update(customerDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1, e);
		}
		// This batch's success and failure totals are recorded in the module history under the
		// operation's name.
		QBHistoryUtil.updateModuleCount(QBModule.Account, operation.toString(), successCount, failedCount);
	}

	/**
	 * Maps each stored customer name to its ListID; customers sharing a name collapse to the one
	 * read last.
	 */
	private HashMap<String, String> getQBMapping() throws Exception {

		HashMap<String, String> customerList = new HashMap<>();
		SelectQuery query = new SelectQueryImpl(Table.getTable("QBCustomerData"));
		query.addSelectColumn(Column.getColumn("QBCustomerData", "Name"));
		query.addSelectColumn(Column.getColumn("QBCustomerData", "ListID"));
		DataObject qbDO = DataAccessUtil.getInstance().get(query);

		if (qbDO.containsTable("QBCustomerData")) {
			Row qbRow = null;
			Iterator qbIter = qbDO.getRows("QBCustomerData");
			while (qbIter.hasNext()) {
				qbRow = (Row) qbIter.next();
				customerList.put((String) qbRow.get("Name"), (String) qbRow.get("ListID"));
			}
		}

		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "Returing QBCustomers: " + customerList);
		return customerList;
	}

	/**
	 * Adds mapping rows for accounts whose name equals a customer name and that are not yet
	 * mapped. The passed map is changed: names already mapped are removed first, and each matched
	 * name is removed when its ListID is used, so a second account with the same name gets a null
	 * LISTID.
	 */
	private void addQBMapping(HashMap<String, String> customerList) throws Exception {

		SelectQuery query = new SelectQueryImpl(Table.getTable("QBAccountCustomerMapping"));
		query.addSelectColumn(Column.getColumn("QBAccountCustomerMapping", "ACCOUNTID"));
		query.addSelectColumn(Column.getColumn("QBAccountCustomerMapping", "ACCOUNTNAME"));
		Criteria criteria = new Criteria(Column.getColumn("QBAccountCustomerMapping", "ACCOUNTNAME"),
				customerList.keySet().toArray(), QueryConstants.IN);
		query.setCriteria(criteria);

		DataObject existingQBDO = DataAccessUtil.getInstance().get(query);

		if (existingQBDO.containsTable("QBAccountCustomerMapping")) {
			Iterator existingQBIter = existingQBDO.getRows("QBAccountCustomerMapping");
			Row existingQBRow = null;

			while (existingQBIter.hasNext()) {
				existingQBRow = (Row) existingQBIter.next();
				customerList.remove((String) existingQBRow.get("ACCOUNTNAME"));
			}
		}
		query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
		query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
		query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
		query.setCriteria(new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), customerList.keySet().toArray(),
				QueryConstants.IN));

		DataObject accountDO = DataAccessUtil.getInstance().get(query);
		DataObject qbDO = ResourcesUtil.getInstance().constructDataObject();

		if (accountDO.containsTable("AccountDefinition")) {
			Iterator accountIter = accountDO.getRows("AccountDefinition");
			Row accountRow = null;
			Row qbMappingRow = null;
			String accountName = null;

			while (accountIter.hasNext()) {
				accountRow = (Row) accountIter.next();
				qbMappingRow = new Row("QBAccountCustomerMapping");
				qbMappingRow.set("ACCOUNTID", (Long) accountRow.get("ORG_ID"));
				accountName = (String) accountRow.get("ORG_NAME");
				qbMappingRow.set("ACCOUNTNAME", accountName);
				qbMappingRow.set("LISTID", customerList.remove(accountName));

				qbDO.addRow(qbMappingRow);
			}

			// Rows are added only when at least one account matched; otherwise nothing is written.
			qbDO = DataAccessUtil.getInstance().add(qbDO);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "QB Account customer mapping DO: " + qbDO);
		}

	}

	/**
	 * Builds the account-side reconcile query once and caches it in accountQuery, so the filter
	 * present at first build stays in force for this instance. Accounts are joined to their
	 * organization, contact, postal address and CI rows and sorted by ORG_NAME ascending, the same
	 * order getQBReconcileDataQuery uses for customer names.
	 */
	@Override
	protected SelectQuery getSDPMSPReconcileDataQuery() {
		if (accountQuery == null) {
			accountQuery = new SelectQueryImpl(Table.getTable("AccountDefinition"));
			accountQuery.addJoin(new Join("AccountDefinition", "SDOrganization", new String[] { "ORG_ID" },
					new String[] { "ORG_ID" }, Join.INNER_JOIN));
			accountQuery.addJoin(new Join("SDOrganization", "SDOrgContactInfo", new String[] { "ORG_ID" },
					new String[] { "ORG_ID" }, Join.LEFT_JOIN));
			accountQuery.addJoin(new Join("SDOrgContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" },
					new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN));
			accountQuery.addJoin(new Join("SDOrganization", "SDOrgPostalAddr", new String[] { "ORG_ID" },
					new String[] { "ORG_ID" }, Join.LEFT_JOIN));
			accountQuery.addJoin(new Join("SDOrgPostalAddr", "AaaPostalAddress", new String[] { "POSTALADDR_ID" },
					new String[] { "POSTALADDR_ID" }, Join.LEFT_JOIN));
			accountQuery.addJoin(new Join("AccountDefinition", "AccountCI", new String[] { "CIID" },
					new String[] { "CIID" }, Join.LEFT_JOIN));

			accountQuery.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
			accountQuery.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
			accountQuery.addSelectColumn(Column.getColumn("AccountDefinition", "LASTUPDATEDTIME"));

			accountQuery.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));

			accountQuery.addSelectColumn(Column.getColumn("SDOrgContactInfo", "*"));
			accountQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));

			accountQuery.addSelectColumn(Column.getColumn("SDOrgPostalAddr", "*"));
			accountQuery.addSelectColumn(Column.getColumn("AaaPostalAddress", "*"));
			
			accountQuery.addSelectColumn(Column.getColumn("AccountCI", "*"));

			accountQuery.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition", "ORG_NAME"), true));

			// The organization id from getAvailableOrganization is excluded. If the criteria
			// cannot be built, the error is logged and the query is cached without it.
			try {
				Criteria criteria = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),
						ServiceDeskUtil.getInstance().getAvailableOrganization(), QueryConstants.NOT_EQUAL);
				if (isReconcileFilterSet()) {
					criteria = criteria.and(getReconcileFilterCriteria());
				}
				
				accountQuery.setCriteria(criteria);

				IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "SDPMSP Account Query: "
						+ RelationalAPI.getInstance().getSelectSQL(accountQuery));
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				IntegLogger.log(IntegrationSoftware.QuickBooks, 1, e);
			}
		}

		return accountQuery;
	}

	/**
	 * Selects stored customers whose OPERATION is still null, sorted by name ascending; a new
	 * query is built on each call.
	 */
	@Override
	protected SelectQuery getQBReconcileDataQuery() {
		SelectQuery qbQuery = new SelectQueryImpl(Table.getTable("QBCustomerData"));
		qbQuery.addSelectColumn(Column.getColumn("QBCustomerData", "*"));
		qbQuery.addSortColumn(new SortColumn(Column.getColumn("QBCustomerData", "Name"), true));

		Criteria criteria = new Criteria(Column.getColumn("QBCustomerData", "OPERATION"), null,
				QueryConstants.EQUAL);
		qbQuery.setCriteria(criteria);

		return qbQuery;
	}

	/**
	 * transferType takes priority: import and export map directly, and only otherwise does
	 * dataPriority choose between the two sync types. Any other combination throws.
	 */
	@Override
	protected QBConfigUtil.IntegType getReconcileIntegType() throws Exception {
		DataObject configDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModule.Account);

		String transferType = (String) configDO
				.getRow("TPIntegModuleConfig",
						new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountTransferType",
								QueryConstants.EQUAL))
				.get("PARAMVALUE");
		String dataPriority = (String) configDO
				.getRow("TPIntegModuleConfig",
						new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountDataPriority",
								QueryConstants.EQUAL))
				.get("PARAMVALUE");
		if ("import".equals(transferType)) {
			return IntegType.IMPORT;
		} else if ("export".equals(transferType)) {
			return IntegType.EXPORT;
		} else if ("sdpmsp".equals(dataPriority)) {
			return IntegType.SYNCSDPMSP;
		} else if ("qb".equals(dataPriority)) {
			return IntegType.SYNCQB;
		}

		IntegLogger.log(IntegrationSoftware.QuickBooks, 1, "Exception: Account Transfer type is not configured");
		throw new Exception("Account Transfer type is not configured");
	}

	/**
	 * isFilterSet is a three-way cache: 0 means not yet read, 1 means a filter was configured, and
	 * 2 means no filter. The first call fills it through getReconcileFilterCriteria.
	 */
	@Override
	protected boolean isReconcileFilterSet() throws Exception {
		if (isFilterSet == 0) {
			getReconcileFilterCriteria();
		}

		return isFilterSet == 1;
	}

	/**
	 * Reads the account filter from module config on the first call and caches it. accountCriteria
	 * has the form kind:target. A target of account filters AccountDefinition.ORG_NAME, and any
	 * other target is an attribute id whose column is looked up and filtered on AccountCI. For
	 * example, text:account with type beginswith and value North gives ORG_NAME LIKE North*.
	 */
	@Override
	protected Criteria getReconcileFilterCriteria() throws Exception {
		if (isFilterSet == 0) {
			DataObject moduleConfigDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModule.Account);

			if ("selected"
					.equals((String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
							new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountRecordType",
									QueryConstants.EQUAL)))) {
				String table = "AccountCI";
				String column = null;

				String[] accountCriteria = ((String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
						new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountCriteria",
								QueryConstants.EQUAL)))
						.split(":");
				if ("account".equals(accountCriteria[1])) {
					table = "AccountDefinition";
					column = "ORG_NAME";
				} else {
					column = (String) DBUtilities.getInstance().getResultObject("Attributes",
							new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"),
									Long.parseLong(accountCriteria[1]), QueryConstants.EQUAL),
							"COLUMNNAME");
				}

				String criteriaType = (String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
						new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountCriteriaType",
								QueryConstants.EQUAL));
				String value = (String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
						new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountCriteriaValue",
								QueryConstants.EQUAL));

				// Pick-list values are stored joined by a comma and a space and are split back for
				// IN or NOT_IN; any other criteria type leaves filterCriteria null.
				if ("pick-list".equals(accountCriteria[0])) {
					String values[] = value.split(", ");

					if ("is".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), values, QueryConstants.IN);
					} else if ("isnot".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), values, QueryConstants.NOT_IN);
					}
					isFilterSet = 1;
				} else {
					if ("is".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
					} else if ("isnot".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value, QueryConstants.NOT_EQUAL);
					} else if ("contains".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), "*" + value + "*",
								QueryConstants.LIKE, false);
					} else if ("doesnotcontain".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), "*" + value + "*",
								QueryConstants.NOT_LIKE, false);
					} else if ("beginswith".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value + "*",
								QueryConstants.LIKE, false);
					} else if ("endswith".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), "*" + value,
								QueryConstants.LIKE, false);
					} else if ("greaterthan".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value,
								QueryConstants.GREATER_THAN);
					} else if ("greaterthanequals".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value,
								QueryConstants.GREATER_EQUAL);
					} else if ("lessthan".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value,
								QueryConstants.LESS_THAN);
					} else if ("lessthanequals".equals(criteriaType)) {
						filterCriteria = new Criteria(Column.getColumn(table, column), value, QueryConstants.LESS_EQUAL);
					}
					// isFilterSet becomes 1 even when criteriaType matches none of the branches,
					// in which case filterCriteria stays null.
					isFilterSet = 1;
				}
			} else {
				// Any record type other than selected means no filter; this is cached as 2 and
				// null is returned.
				isFilterSet = 2;
			}
		}

		IntegLogger.log(IntegrationSoftware.QuickBooks, 2, "SDP Account Criteria: " + filterCriteria);
		return filterCriteria;
	}

	/**
	 * Reconcile pages use the same 50 as QuickBooks reads and update batches.
	 */
	@Override
	protected int getReconcilePageSize() {
		return PAGE_SIZE;
	}

	/**
	 * Creates the reconciler for the transfer type, passing the account field mapping minus its
	 * first entry. If loading the mapping throws, the error is logged and null is returned.
	 */
	@Override
	protected QBTransferTypeReconciler getReconciler(IntegType integType) {
		QBTransferTypeReconciler reconciler = null;
		try {
			ArrayList<IntegFieldDetails> mappingFields = QBModuleConfigUtil.getInstance()
					.getFieldMapping(QBModule.Account);
			mappingFields.remove(0); // remove name from mapping.

			switch (integType) {
			case IMPORT:
				reconciler = new QBAccountImportReconciler(mappingFields);
				break;
			case EXPORT:
				reconciler = new QBAccountExportReconciler(mappingFields);
				break;
			case SYNCSDPMSP:
				reconciler = new QBAccountSyncSDPMSPReconciler(mappingFields);
				break;
			case SYNCQB:
				reconciler = new QBAccountSyncQBReconciler(mappingFields);
				break;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			IntegLogger.log(IntegrationSoftware.QuickBooks, 1, e);
		}

		return reconciler;
	}

	/**
	 * Requests each mapped field once, by the part before its underscore, so X_Y and X_Z add a
	 * single X element from which getQBCustomerRow later reads both children. ListID, EditSequence
	 * and IsActive are always requested because getQBCustomerRow stores them.
	 */
	@Override
	protected void appendReturnableFields(Document doc, Element element) throws Exception {
		HashSet<String> addedFields = new HashSet<String>();
		for (IntegFieldDetails field : QBModuleConfigUtil.getInstance().getFieldMapping(QBModule.Account)) {
			String fieldName = field.getTpFieldName().split("_")[0];
			if (!addedFields.contains(fieldName)) {
				createChildNode(doc, element, "IncludeRetElement", fieldName);
				addedFields.add(fieldName);
			}
		}

		createChildNode(doc, element, "IncludeRetElement", "ListID");
		createChildNode(doc, element, "IncludeRetElement", "EditSequence");
		createChildNode(doc, element, "IncludeRetElement", "IsActive");

		// To distinguish between parent and subcustomers
		createChildNode(doc, element, "IncludeRetElement", "ParentRef");
	}

	/**
	 * Reports the module as ready whatever the last sync time is.
	 */
	@Override
	public boolean isSyncableNow(long lastSyncTime) {
		return true;
	}

	@Override
	protected QBModule getModule() {
		return QBModule.Account;
	}

	/**
	 * Copies an account-name filter into the QuickBooks request so fewer customers come back; a
	 * filter on an attribute leaves the request unfiltered. Contains, begins-with and ends-with
	 * map to a MatchCriterion, while for any other criteria type the NameFilter carries only the
	 * Name value.
	 */
	private void appendNameFilter(Document doc, Element element) throws Exception {
		if (isReconcileFilterSet()) {
			DataObject moduleConfigDO = QBModuleConfigUtil.getInstance().getQBModuleConfigDO(QBModule.Account);

			if ("selected".equals((String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
					new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountRecordType",
							QueryConstants.EQUAL)))) {
				String[] accountCriteria = ((String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
						new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountCriteria",
								QueryConstants.EQUAL)))
						.split(":");

				if ("account".equals(accountCriteria[1])) {
					String criteriaType = (String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
							new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountCriteriaType",
									QueryConstants.EQUAL));
					String value = (String) moduleConfigDO.getValue("TPIntegModuleConfig", "PARAMVALUE",
							new Criteria(Column.getColumn("TPIntegModuleConfig", "PARAMNAME"), "accountCriteriaValue",
									QueryConstants.EQUAL));

					Element nameFilter = createChildNode(doc, element, "NameFilter");
					if ("contains".equals(criteriaType)) {
						createChildNode(doc, nameFilter, "MatchCriterion", "Contains");
					} else if ("beginswith".equals(criteriaType)) {
						createChildNode(doc, nameFilter, "MatchCriterion", "StartsWith");
					} else if ("endswith".equals(criteriaType)) {
						createChildNode(doc, nameFilter, "MatchCriterion", "EndsWith");
					}
					createChildNode(doc, nameFilter, "Name", value);
				}
			}
		}
	}

	/**
	 * The single shared instance, created by getInstance and cleared by destroyInstance.
	 */
	private static AccountIntegHandler instance = null;
	/**
	 * Page size used for QuickBooks reads (MaxReturned), update batches, reconcile pages and the
	 * progress arithmetic.
	 */
	private static final int PAGE_SIZE = 50;
	/**
	 * Third-party field names to copy from each CustomerRet, filled by loadAccountSyncFields; null
	 * until the first init response is handled.
	 */
	private ArrayList<String> accountSyncFields = null;
	/**
	 * Reconcile query cached by getSDPMSPReconcileDataQuery.
	 */
	private SelectQuery accountQuery = null;

	/**
	 * The cached filter and its state flag (0 unread, 1 set, 2 none), both filled by
	 * getReconcileFilterCriteria.
	 */
	private Criteria filterCriteria = null;
	private int isFilterSet = 0;
}
