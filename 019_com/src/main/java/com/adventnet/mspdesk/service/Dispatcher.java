package com.adventnet.mspdesk.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands the data changes OperationsHandleInterceptor finds to the observers that watch the
 * modules they touch: the webhooks (WebHookObserver) for the modules of the enabled webhooks.
 */
public class Dispatcher {

	private static final Logger logger = Logger.getLogger(Dispatcher.class.getName());
	private static List<Observer> observers = new ArrayList<Observer>();

	/** Registers the webhook observer for the modules mapped to enabled webhooks (WebHookModuleMapping). */
	public static synchronized void init() throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WebHookModuleMapping"));
		sql.addJoin(new Join("WebHookModuleMapping", "WebHookDefinition", new String[] {"WEBHOOKID"}, new String[] {"WEBHOOKID"}, Join.INNER_JOIN));
		sql.addSelectColumn(Column.getColumn("WebHookModuleMapping", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("WebHookDefinition", "ISENABLED"), true, QueryConstants.EQUAL));
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		HashSet<String> modules = new HashSet<String>();
		for (Iterator it = dObj.getRows("WebHookModuleMapping"); it.hasNext();) {
			modules.add((String) ((Row) it.next()).get("MODULE_NAME"));
		}
		List<Observer> registered = new ArrayList<Observer>();
		registered.add(new WebHookObserver(modules));
		observers = registered;
	}

	/** Gives each observer the change, with the visited modules it watches (in their order); one that fails is logged. */
	public static void dispatch(OperationInfo operationInfo, LinkedHashSet<String> moduleVisited, boolean isModuleCreateDeleteOperation) {
		for (Observer observer : observers) {
			LinkedHashSet<String> modules = new LinkedHashSet<String>(moduleVisited);
			modules.retainAll(observer.getModules());
			if (!modules.isEmpty()) {
				try {
					observer.publish(operationInfo, modules, isModuleCreateDeleteOperation);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while publishing the change of " + modules + " to " + observer, e);
				}
			}
		}
	}
}
