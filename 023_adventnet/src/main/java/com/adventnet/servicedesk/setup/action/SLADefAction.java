/*
 * Every request is dispatched in a fixed order. A save of the order, or editOrder=true, is handled
 * first and returns the order page early. After that come edit or delete (an id together with a
 * mode), add or update (a button), and cancel. Every path that reaches the end sets the escalation
 * switch and forwards to slaPage. An add or update runs inside one user transaction: the SLA row,
 * its request query, its link row and its escalation rows commit together, or everything rolls
 * back when any step throws. Helpers that read the form (setTimes, addQuery, number) are shared by
 * add and update, and setSLAInForm is their reverse for the edit screen.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.SLADefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The SLAs (SLADef.do, the list the SLA page shows, setup/SLAList.jsp): an SLA added, edited and
 * deleted (id and mode parameters), as the request code reads them (WorkOrderUtil.getSLAID): its
 * name, description, the time its requests are due by, whether that time runs round the clock
 * (OVERRIDEOH), the requests it is for (SLA_SelectQuery: those of its priority), its order and
 * its escalations (four levels after the due time and one after the first response, as
 * ServiceDeskUtil.setDefaultSLA makes them). editOrder=true shows the SLAs' order
 * (setup/SLAOrder.jsp, slaArrayList), and saveOrder saves the order colList gives. With
 * serviceSLA=true (the service catalog's SLAs) the SLAs added and listed are service SLAs
 * (ISSERVICESLA), which service templates choose and requests' own SLA matching leaves out.
 */
public class SLADefAction extends Action
{
	private static Logger logger = Logger.getLogger(SLADefAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		request.setAttribute("tabName", "Admin");
		SLADefForm slaForm = (SLADefForm) form;
		String id = request.getParameter("id");
		String mode = request.getParameter("mode");
		boolean service = "true".equals(request.getParameter("serviceSLA"));
		// Saving and then listing in the same request lets the order page show the order just
		// written.
		if(slaForm.getSaveOrder() != null || "true".equals(request.getParameter("editOrder")))
		{
			if(slaForm.getSaveOrder() != null)
			{
				saveOrder(slaForm.getColList(), request);
				request.setAttribute("aftersave", "true");
			}
			// The order page is a separate forward, so it does not get the slaEsc attribute set at
			// the end of execute.
			request.setAttribute("slaArrayList", getOrderedSLAs());
			return mapping.findForward("slaOrder");
		}
		if(id != null && "edit".equals(mode))
		{
			try
			{
				// Edit only loads the SLA into the form. The save arrives on a later post with
				// updateButton, which reads back the itemID set here. A non-numeric id is caught
				// and reported as a fetch failure.
				setSLAInForm(new Long(id), slaForm);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while fetching the SLA " + id, e);
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the SLA details.", true);
			}
		}
		else if(id != null && "delete".equals(mode))
		{
			try
			{
				// Only a DataAccessException is caught here; a non-numeric id throws
				// NumberFormatException out of execute.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SLADefinition", "SLAID"), new Long(id), QueryConstants.EQUAL));
				ServiceDeskUtil.addSuccessMessage(request, "SLA deleted successfully.");
			}
			catch(DataAccessException dae)
			{
				logger.log(Level.SEVERE, "Exception while deleting the SLA " + id, dae);
				// Messages are keyed by error kind, with a default, and passed to
				// AdminUtil.handleException along with the database error code.
				Hashtable ht = new Hashtable();
				ht.put("ER_ROW_IS_REFERENCED", "SLA is being used by a request. Hence cannot delete it.");
				ht.put("Default_Message", "Error occurred while deleting the SLA.");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
			}
		}
		else if(slaForm.getAddButton() != null || slaForm.getUpdateButton() != null)
		{
			try
			{
				// Everything add or update writes happens between this begin and the commit below.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				if(slaForm.getAddButton() != null)
				{
					// service applies only to new SLAs; an update never changes ISSERVICESLA.
					addSLA(slaForm, service);
				}
				else
				{
					updateSLA(new Long(slaForm.getItemID()), slaForm);
				}
				ResourcesUtil.getInstance().getUserTransaction().commit();
				ServiceDeskUtil.addSuccessMessage(request, slaForm.getAddButton() != null ? "SLA details successfully added." : "SLA details successfully updated.");
				// The form is cleared only on success, so after a failure the page shows the
				// values that were entered.
				setFormValuesNull(slaForm);
			}
			catch(Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, save of an SLA.");
				logger.log(Level.SEVERE, "Exception while saving the SLA", e);
				ServiceDeskUtil.addFailureMessage(request, "Error while saving the SLA details.", true);
			}
			// Both buttons are reset whatever the outcome, so the form object does not keep a
			// pressed button from this request.
			slaForm.setAddButton(null);
			slaForm.setUpdateButton(null);
		}
		else if(slaForm.getCancel() != null)
		{
			setFormValuesNull(slaForm);
		}
		// the SLA escalations' switch, as SLAEnableAction sets it
		Boolean escalation = (Boolean) DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "ENABLESLAESC");
		request.setAttribute("slaEsc", Boolean.TRUE.equals(escalation) ? "ENABLED" : "DISABLED");
		AdminUtil.getInstance().setCVToRequest("sla", request);
		return mapping.findForward("slaPage");
	}

	/** The stored query of the requests the SLA is for: those of the priority chosen, else every request. */
	private static Row addQuery(SLADefForm form, DataObject dobj) throws Exception
	{
		SelectQuery match = new SelectQueryImpl(new Table("WorkOrder"));
		if(form.getPriority() != null && form.getPriority().length() > 0)
		{
			// A non-numeric priority throws here, inside the transaction, and the save is rolled
			// back.
			match.setCriteria(new Criteria(Column.getColumn("WorkOrderStates", "PRIORITYID"), new Long(form.getPriority()), QueryConstants.EQUAL));
		}
		// addSelectQueryIntoDO puts the query's rows into the same DataObject and returns the row
		// carrying QUERYID, so the query is saved together with the SLA.
		return QueryUtil.addSelectQueryIntoDO(match, dobj);
	}

	/**
	 * Null or blank becomes 0, and " 5 " becomes 5. Non-numeric text throws NumberFormatException,
	 * which the save's catch reports as a failed save.
	 */
	private static Integer number(String value)
	{
		return value == null || value.trim().length() == 0 ? Integer.valueOf(0) : Integer.valueOf(value.trim());
	}

	private static void setTimes(Row sla, SLADefForm form)
	{
		sla.set("SLANAME", form.getName());
		sla.set("DESCRIPTION", form.getDescription());
		sla.set("DUEBYDAYS", number(form.getDueByDays()));
		sla.set("DUEBYHOURS", number(form.getDueByHours()));
		sla.set("DUEBYMINUTES", number(form.getDueByMinutes()));
		// True only when the checkbox posted "on"; an unchecked box posts nothing and gives false.
		sla.set("OVERRIDEOH", Boolean.valueOf("on".equals(form.getOverrideOH())));
	}

	/**
	 * Builds the whole SLA in one DataObject and adds it in a single call. The linked rows take
	 * SLAID and ESCALATETOID from the new rows they refer to.
	 */
	private void addSLA(SLADefForm form, boolean service) throws Exception
	{
		DataObject sla = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row slaRow = new Row("SLADefinition");
		setTimes(slaRow, form);
		slaRow.set("ISSERVICESLA", Boolean.valueOf(service));
		// a new SLA is tried after the others
		slaRow.set("ORDERID", Integer.valueOf(nextOrder()));
		sla.addRow(slaRow);
		Row query = new Row("SLA_SelectQuery");
		query.set("SLAID", slaRow.get("SLAID"));
		query.set("QUERYID", addQuery(form, sla).get("QUERYID"));
		sla.addRow(query);
		// Loop values 1 to 4 give escalations of type "SLA" at levels 1 to 4; value 5 gives one
		// "FR_SLA" escalation at level 1. Each escalation gets its own EscalateToMediator row.
		for(int level = 1; level <= 5; level++)
		{
			Row escalateTo = new Row("EscalateToMediator");
			sla.addRow(escalateTo);
			Row escalation = new Row("SLAEscalation");
			escalation.set("SLAID", slaRow.get("SLAID"));
			escalation.set("ESCALATION_TYPE", level <= 4 ? "SLA" : "FR_SLA");
			escalation.set("LEVEL", Integer.valueOf(level <= 4 ? level : 1));
			escalation.set("ESCALATETOID", escalateTo.get("ESCALATETOID"));
			sla.addRow(escalation);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(sla);
	}

	/**
	 * Combines the SLA's definition row with its SLA_SelectQuery link row, so the callers can read
	 * or change both in one DataObject.
	 */
	private DataObject getSLA(Long slaID) throws Exception
	{
		DataObject sla = ResourcesUtil.getInstance().getPersistenceRemote().get("SLADefinition", new Criteria(new Column("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL));
		sla.merge(ResourcesUtil.getInstance().getPersistenceRemote().get("SLA_SelectQuery", new Criteria(new Column("SLA_SelectQuery", "SLAID"), slaID, QueryConstants.EQUAL)));
		return sla;
	}

	/**
	 * The conditions are not edited in place: a new query is stored, and the old link row is
	 * replaced by one that points to it.
	 */
	private void updateSLA(Long slaID, SLADefForm form) throws Exception
	{
		DataObject sla = getSLA(slaID);
		Row slaRow = sla.getFirstRow("SLADefinition");
		setTimes(slaRow, form);
		sla.updateRow(slaRow);
		Row query = sla.getFirstRow("SLA_SelectQuery");
		Row newQuery = addQuery(form, sla);
		if(query != null)
		{
			sla.deleteRow(query);
		}
		query = new Row("SLA_SelectQuery");
		query.set("SLAID", slaID);
		query.set("QUERYID", newQuery.get("QUERYID"));
		sla.addRow(query);
		ResourcesUtil.getInstance().getPersistenceRemote().update(sla);
	}

	private void setSLAInForm(Long slaID, SLADefForm form) throws Exception
	{
		DataObject sla = getSLA(slaID);
		Row slaRow = sla.getFirstRow("SLADefinition");
		form.setItemID(slaID.toString());
		form.setName((String) slaRow.get("SLANAME"));
		form.setDescription((String) slaRow.get("DESCRIPTION"));
		form.setDueByDays(String.valueOf(slaRow.get("DUEBYDAYS")));
		form.setDueByHours(String.valueOf(slaRow.get("DUEBYHOURS")));
		form.setDueByMinutes(String.valueOf(slaRow.get("DUEBYMINUTES")));
		form.setOverrideOH(Boolean.TRUE.equals(slaRow.get("OVERRIDEOH")) ? "on" : null);
		Row query = sla.getFirstRow("SLA_SelectQuery");
		// The priority is read back from the single EQUAL criterion that addQuery stores. A query
		// with no criteria, or a missing link row, gives a null priority, which matches the "every
		// request" case.
		Criteria match = query == null ? null : QueryUtil.getSelectQuery((Long) query.get("QUERYID")).getCriteria();
		form.setPriority(match == null ? null : String.valueOf(match.getValue()));
	}

	/** One more than the highest order of the SLAs not deleted. */
	private static int nextOrder() throws Exception
	{
		// Starts at 1, so with no SLAs the first gets 1; orders 1, 2 and 5 give 6.
		int next = 1;
		SelectQuery sq = new SelectQueryImpl(new Table("SLADefinition"));
		sq.addSelectColumn(new Column("SLADefinition", "*"));
		sq.setCriteria(new Criteria(new Column("SLADefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
		for(Iterator it = ResourcesUtil.getInstance().getPersistenceRemote().get(sq).getRows("SLADefinition"); it.hasNext();)
		{
			Object order = ((Row) it.next()).get("ORDERID");
			// A null or non-numeric ORDERID is skipped.
			if(order instanceof Number)
			{
				next = Math.max(next, ((Number) order).intValue() + 1);
			}
		}
		return next;
	}

	/** The SLAs not deleted, in their order. */
	private static List getOrderedSLAs() throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("SLADefinition"));
		sq.addSelectColumn(new Column("SLADefinition", "*"));
		sq.setCriteria(new Criteria(new Column("SLADefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
		// Sorted by ascending ORDERID, the order the order page lists them in.
		sq.addSortColumn(new SortColumn(new Column("SLADefinition", "ORDERID"), true));
		List slas = new ArrayList();
		for(Iterator it = ResourcesUtil.getInstance().getPersistenceRemote().get(sq).getRows("SLADefinition"); it.hasNext();)
		{
			Row row = (Row) it.next();
			// Each SLA is reduced to its id and name, the two values the order page needs.
			CommonListForm sla = new CommonListForm();
			sla.setId(String.valueOf(row.get("SLAID")));
			sla.setName((String) row.get("SLANAME"));
			slas.add(sla);
		}
		return slas;
	}

	/** Numbers the SLAs of colList (their ids, comma-separated) in that order; the others keep theirs. */
	private static void saveOrder(String colList, HttpServletRequest request)
	{
		try
		{
			// Each list position i writes order i+1. "12,7,9" gives SLA 12 order 1, SLA 7 order 2
			// and SLA 9 order 3. Blank entries still use up a position, so "12,,9" gives SLA 9
			// order 3.
			String[] ids = colList == null ? new String[0] : colList.split(",");
			for(int i = 0; i < ids.length; i++)
			{
				if(ids[i].trim().length() > 0)
				{
					// Each id is written on its own, without a transaction, so when a later id
					// fails the orders already written stay.
					DBUtilities.getInstance().updateColumnStatus("SLADefinition", "ORDERID", Integer.valueOf(i + 1), new Criteria(new Column("SLADefinition", "SLAID"), new Long(ids[i].trim()), QueryConstants.EQUAL));
				}
			}
			ServiceDeskUtil.addSuccessMessage(request, "SLA order saved successfully.");
		}
		catch(Exception e)
		{
			// Failures become a message on the page rather than an exception out of execute.
			logger.log(Level.SEVERE, "Exception while saving the order of the SLAs", e);
			ServiceDeskUtil.addFailureMessage(request, "Error while saving the order of the SLAs.", true);
		}
	}

	/**
	 * Clears the SLA values only; the buttons and the cancel value are left as they are.
	 */
	private static void setFormValuesNull(SLADefForm form)
	{
		form.setItemID(null);
		form.setName(null);
		form.setDescription(null);
		form.setDueByDays(null);
		form.setDueByHours(null);
		form.setDueByMinutes(null);
		form.setOverrideOH(null);
		form.setPriority(null);
	}
}
