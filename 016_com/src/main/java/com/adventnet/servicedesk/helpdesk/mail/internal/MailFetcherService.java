/*
 * Service bean that, when started, aligns the stored WorkOrder id sequence of each helpdesk with
 * the largest WORKORDERID already saved for that helpdesk. start calls resetRequestCounter. That
 * method reads the helpdesk map from MDHSettings and, for each helpdesk id, queries the maximum
 * id. It then writes this value as CURRENTBATCHEND, into SeqGenState for helpdesk 1 and into
 * SDSeqGenState filtered by HELPDESKID for any other helpdesk. Each helpdesk is handled in its own
 * try block, so a failure is logged and the loop continues with the next one. The stop and create
 * methods only log, and destroy and onMessage have empty bodies.
 */
package com.adventnet.servicedesk.helpdesk.mail.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Message;
import javax.jms.MessageListener;

public class MailFetcherService implements MailFetcherServiceMBean,MessageListener {

    private Logger logger = Logger.getLogger(this.getClass().getName());

    public MailFetcherService() {
        this.logger.log(Level.INFO, "Inside MailFetcherService constructor ");
    }

    /**
     * Called when the service is started. <br>
     *
     * @see MailFetcherServiceMBean#start()
     */
    @Override
    public void start() {
        this.logger.log(Level.INFO, "Inside startService of MailFetcher1.");
        this.resetRequestCounter();
        this.logger.log(Level.INFO, "Inside startService of MailFetcher2.");
    }

    /**
     * Called when the service is stopped. <br>
     *
     * @see MailFetcherServiceMBean#stop()
     */
    @Override
    public void stop() {
        this.logger.log(Level.INFO, "Inside stopService - MF");
    }

    /**
     * Called when the service is created.
     *
     * @param serviceDO
     *            DataObject representing the service properties saved at
     *            configuration time.
     */
    public void create(final DataObject serviceDO) {

        this.logger.log(Level.INFO, "Inside createService - MF");
    }

    /**
     * Sets the WorkOrder id sequence of every helpdesk to the highest
     * WORKORDERID stored for that helpdesk.
     */
    public void resetRequestCounter() {

        // Only the keys are used, and each is cast to Long as a helpdesk id, so the map must be
        // keyed by Long values.
        final Map helpdesks = MDHSettings.getInstance().getHelpdeskDetails();
        Long portalId = null;
        
        for (final Iterator it = helpdesks.keySet().iterator(); it.hasNext();) {
            portalId = (Long) it.next();
            try {

                this.logger.log(Level.INFO,
                        "Going to reset the WorkOrderId counter in SeqGenState table.");
                SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
                Column col = Column.getColumn("WorkOrder", "WORKORDERID");
                // MAX aggregate; with the HELPDESKID criterion below, the result has one row and
                // one column, read at (0, 0). Example: if helpdesk 3 holds work orders 5, 12 and
                // 40, obj is 40 and that sequence's CURRENTBATCHEND becomes 40.
                final Column maxCol = col.maximum();
                sq.addSelectColumn(maxCol);
                sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "HELPDESKID"), portalId, QueryConstants.EQUAL));
                final CVTableModel reqModel = HdSelectQueryUtil.getInstance().getTableModel(sq);
                this.logger.log(Level.FINE, "Max id in table model : {0}", reqModel);
                final Object obj = reqModel.getValueAt(0, 0);
                this.logger.log(Level.INFO, "Max id in request : {0}", obj);
                // A helpdesk with no work orders yields a null maximum, and its sequence row is
                // left untouched.
                if (obj == null) {
                    continue;
                }
                final Long woId = (Long) obj;
                // The Long is unboxed for the comparison; a zero maximum is skipped as well, so a
                // batch end is never set to 0.
                if (woId == 0) {
                    continue;
                }

                // The default portal's sequence row is selected by sequence name only, with no
                // helpdesk condition.
                if (portalId == 1)// Handling for default portal 1
                {
                    sq = new SelectQueryImpl(Table.getTable("SeqGenState"));
                    Criteria c = new Criteria(Column.getColumn("SeqGenState", "SEQNAME"),
                    "WorkOrder.WORKORDERID", QueryConstants.LIKE);
                    sq.setCriteria(c);
                    col = Column.getColumn("SeqGenState", "*");
                    sq.addSelectColumn(col);
                    DataObject dObj = DataAccessUtil.getInstance().get(sq);
                    // containsTable is false when no sequence row matched; nothing is inserted in
                    // that case, so only an existing sequence is changed.
                    if (dObj.containsTable("SeqGenState")) {
                        final Row row = dObj.getRow("SeqGenState");
                        row.set("CURRENTBATCHEND", obj);
                        dObj.updateRow(row);
                        // The changed row is written back, and the returned data object replaces
                        // dObj.
                        dObj = DataAccessUtil.getInstance().update(dObj);
                    }
                } else {
                    sq = new SelectQueryImpl(Table.getTable("SDSeqGenState"));
                    Criteria c = new Criteria(Column.getColumn("SDSeqGenState", "SEQNAME"),
                    "WorkOrder.WORKORDERID", QueryConstants.LIKE);
                    // Other portals share SDSeqGenState, so a HELPDESKID condition on the portal
                    // id limits the update to this helpdesk's row.
                    c = c.and(Column.getColumn("SDSeqGenState", "HELPDESKID"), portalId, 0);
                    sq.setCriteria(c);
                    col = Column.getColumn("SDSeqGenState", "*");
                    sq.addSelectColumn(col);
                    DataObject dObj = DataAccessUtil.getInstance().get(sq);
                    if (dObj.containsTable("SDSeqGenState")) {
                        final Row row = dObj.getRow("SDSeqGenState");
                        row.set("CURRENTBATCHEND", obj);
                        dObj.updateRow(row);
                        dObj = DataAccessUtil.getInstance().update(dObj);
                    }
                
                }
            } catch (final Exception ee) {
                this.logger.log(Level.SEVERE,
                        "Exception while fetching and setting max id for the workorder.", ee);
            }
        }

    }

    @Override
    public void destroy() throws Exception {

    }

	@Override
	public void onMessage(Message msg) {
		
	}

}
