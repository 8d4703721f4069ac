package com.adventnet.usermanagement.cis;

import com.adventnet.cis.extension.CISExtension;
import com.adventnet.cis.extension.ExtensionParameters;
import com.adventnet.cis.service.CISException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.grouping.GroupingException;
import com.adventnet.grouping.ejb.GroupingRemote;
import com.adventnet.grouping.ejb.GroupingRemoteHome;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.usermanagement.util.UserAdminUtil;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * UserBasedSegmentation class can be used to record the corresponding user id
 * against the content id during content insertion. The user or group id (SID)
 * of the principal given in the segmentation parameters is recorded against
 * each inserted content row.
 * 
 */
public class UserBasedSegmentation implements CISExtension {

	/* if a different jndi other than UserAdmin need to be used */
	private String userAdminJndiName = "UserAdmin";
	/**
	 * Stays null if init fails; a later group lookup then throws NullPointerException, which
	 * addRecord wraps in a CISException.
	 */
	private GroupingRemote groupRemote = null;

	private static Logger logger = Logger.getLogger(UserBasedSegmentation.class
			.getName());

	/**
	 * Constructs a UserBasedSegmentation object.
	 */
	public UserBasedSegmentation() {
		this.init();
	}

	/**
	 * Constructs a UserBasedSegmentation object with a different user-admin
	 * jndi name.
	 * 
	 * @param userAdminJndiName
	 */
	public UserBasedSegmentation(String userAdminJndiName) {
		this.userAdminJndiName = userAdminJndiName;
		this.init();
	}

	/**
	 * Lookup or create failures are only logged, so construction always succeeds and user
	 * principals still work without the grouping bean.
	 */
	private void init() {
		try {
			InitialContext ic = new InitialContext();
			GroupingRemoteHome groupRemoteHome = (GroupingRemoteHome) ic
					.lookup("Grouping");
			groupRemote = groupRemoteHome.create();
		} catch (NamingException ne) {
			logger
					.log(Level.SEVERE, "Exception while lookup of Grouping :",
							ne);
		} catch (CreateException ce) {
			logger.log(Level.SEVERE, "Exception while create of Grouping :", ce);
		} catch (RemoteException re) {
			logger.log(Level.SEVERE,
					"RemoteException while create of Grouping :", re);
		}
	}

	/**
	 * This method is executed when data adding is made to the Content Database.
	 * The user id will be recorded against this content.
	 * 
	 * @param extParams
	 * @exception CISException
	 */
	public void addRecord(ExtensionParameters extParams) throws CISException {
		try {
			logger.log(Level.FINEST, "Adding user config Record");
			Map userSegParams = extParams.getSegmentationParameters();
			if (userSegParams != null) {
				String principal = (String) userSegParams.get("PRINCIPAL");
				if (principal != null) {
					// Boolean parsing is true only for "true" in any case; a missing or other
					// ISGROUP value treats the principal as a user.
					boolean isGroup = new Boolean((String) userSegParams
							.get("ISGROUP")).booleanValue();
					// An unresolved principal gives -1, which addUserConfigRecord rejects, but
					// only if some row carries a CRID.
					long sid = getSid(principal, isGroup);
					getCrid(extParams, sid);
				}
			}

		} catch (CISException cise) {
			// Rethrown as is so a CISException is not wrapped twice.
			throw cise;
		} catch (Exception e) {
			throw new CISException(e);
		}
	}

	/**
	 * This method is executed when the data is to be fetched from the Content
	 * Database. User based segmentation does not use any criteria.
	 * 
	 * @param extParams
	 * @exception CISException
	 */
	public void addCriteria(ExtensionParameters extParams) throws CISException {
	}

	/**
	 * Writes one AaaUserConfigRecord per row that has a CRID column, each with its own persistence
	 * add; rows without CRID are skipped, and an empty list writes nothing.
	 */
	private void getCrid(ExtensionParameters extParams, long sid)
			throws Exception {
		long crid = new Long(-1l);

		List rows = extParams.getRows();
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			if (row.getColumns().contains("CRID")) {
				// A null CRID value fails here with NullPointerException.
				crid = ((Long) row.get("CRID")).longValue();
				addUserConfigRecord(crid, sid);
			}
		}
	}

	private void addUserConfigRecord(long crid, long sid) throws Exception {
		logger.log(Level.FINE, "CRID Before Insert {0}", new Long(crid));
		logger.log(Level.FINE, "USER_ID Before Insert {0}", new Long(sid));

		// A sid of -1 means getSid could not resolve the principal.
		if (sid < 0) {
			throw new CISException("USER_ID cannot be negative.");
		}
		if (crid < 0) {
			throw new CISException("CRID cannot be negative.");
		}

		DataObject dao = UserAdminUtil.getPersistence().constructDataObject();
		Row configRecord = new Row("AaaUserConfigRecord");
		configRecord.set("CRID", new Long(crid));
		configRecord.set("USER_ID", new Long(sid));
		dao.addRow(configRecord);
		UserAdminUtil.getPersistence().add(dao);
	}

	private long getSid(String principal, boolean isGroup)
			throws DataAccessException, GroupingException, RemoteException {
		logger.log(Level.FINEST,
				"getSid invoked with principal : {0} and isGroup : {1}",
				new Object[] { principal, new Boolean(isGroup) });
		Long id = null;
		if (isGroup) {
			DataObject dao = groupRemote.getGroup(principal);
			logger
					.log(
							Level.FINEST,
							"dataobject obtained from group bean for principal : {0} is : {1}",
							new Object[] { principal, dao });
			// The group id is stored as a string; a non-numeric value makes new Long throw
			// NumberFormatException.
			String strId = (String) dao.getFirstValue("GroupMetaData",
					"COLUMNVALUE");
			if (strId != null) {
				id = new Long(strId);
			}
		} else {
			logger.log(Level.FINE, "Given Principal: {0} is user.", principal);
			Criteria criteria = new Criteria(Column.getColumn("AaaLogin",
					"NAME"), principal, QueryConstants.EQUAL);
			DataObject dao = UserAdminUtil.getPersistence().get("AaaLogin",
					criteria);
			// Null when no login has this name, which leads to the -1 result below.
			id = (Long) dao.getFirstValue("AaaLogin", "USER_ID");
		}

		if (id == null) {
			logger.log(Level.SEVERE, "sid obtained for principal : {0} is null",
					principal);
			// -1 is the "not found" value; valid ids are never negative, so addUserConfigRecord
			// can reject it.
			return -1;
		}
		return id.longValue();
	}

	// returns the SID of the current thread's user, looked up reflectively from AaaUtil
	private long threadSid() throws CISException {
		// Any failure, including a missing class or a null result, surfaces as a CISException.
		try {
			Class c = Class.forName("com.adventnet.security.util.AaaUtil");
			Method meth = c.getDeclaredMethod("getSid", null);
			meth.setAccessible(true);
			Object obj = meth.invoke(null, null);
			Long l = (Long) obj;
			return l.longValue();
		} catch (Exception e) {
			throw new CISException(e);
		}
	}
}
