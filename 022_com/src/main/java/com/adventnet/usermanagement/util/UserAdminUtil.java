package com.adventnet.usermanagement.util;

import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.InvalidSelectorException;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.mq.selectors.Identifier;
import org.jboss.mq.selectors.Operator;
import org.jboss.mq.selectors.Selector;

/**
 * This class provides functionalities to evaluate the user criteria and to
 * look up the persistence bean.
 * 
 */
public class UserAdminUtil {
	private static Logger logger = Logger.getLogger(UserAdminUtil.class
			.getName());
	/**
	 * Cached after the first successful create; while null, every call retries the lookup.
	 */
	private static PersistenceRemote persistence = null;

	/**
	 * This method is used to evaluate the user criteria against the provided set
	 * of matchables, that is, <code>Hashtable</code> object consisting of key value
	 * pairs.
	 * 
	 * @param criteria
	 * @param prop
	 *            Hashtable object consisting of key value pairs
	 * @return boolean represents criteria evaluation
	 */
	public static boolean isCriteriaSatisfied(String criteria, Hashtable prop) {
		// Invalid selector syntax or any evaluation error yields false rather than an exception.
		boolean result = false;
		try {
			// CriteriaParser is a non-static inner class, so it needs an enclosing UserAdminUtil
			// instance.
			result = (new UserAdminUtil()).new CriteriaParser(criteria)
					.matches(prop);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception in CriteriaParser.matches :",
					e);
		}
		return result;
	}

	/**
	 * Returns PersistenceRemote
	 * 
	 * @return PersistenceRemote
	 */
	public static synchronized PersistenceRemote getPersistence() {
		try {
			if (persistence == null) {
				InitialContext ic = new InitialContext();
				Object obj = ic.lookup("Persistence");
				PersistenceRemoteHome home = (PersistenceRemoteHome) PortableRemoteObject
						.narrow(obj, PersistenceRemoteHome.class);
				persistence = home.create();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while persistence lookup :", e);
		}
		// May return null if the lookup failed; callers then fail on first use.
		return persistence;
	}

	private class CriteriaParser extends Selector {

		private Logger logger = Logger.getLogger(CriteriaParser.class.getName());

		public CriteriaParser(String sel) throws InvalidSelectorException {
			super(sel);
		}

		/**
		 * matches method evaluates the criteria against the specified properties
		 * 
		 * @param prop
		 *            Hashtable object consisting of key value pairs
		 * @return boolean value representing the match result
		 * @exception Exception
		 */
		public boolean matches(Hashtable prop) throws Exception {
			try {
				// Every identifier in the selector is assigned, so a value from a previous
				// evaluation does not linger.
				Iterator i = identifiers.values().iterator();
				while (i.hasNext()) {
					Identifier id = (Identifier) i.next();
					Object find = prop.get(id.getName());
					if (find == null) {
						// Keys missing from prop become null, which makes a bare identifier
						// expression evaluate to false.
						id.setValue(null);
					} else {
						Class type = find.getClass();
						// Exact class match: subclasses and other types such as BigDecimal are
						// rejected.
						if (type.equals(Boolean.class)
								|| type.equals(String.class)
								|| type.equals(Double.class)
								|| type.equals(Float.class)
								|| type.equals(Integer.class)
								|| type.equals(Long.class)
								|| type.equals(Short.class)
								|| type.equals(Byte.class)) {
							id.setValue(find);
						} else {
							logger
									.log(
											Level.WARNING,
											"Exception in CriteriaParser matches : Bad Property type {0}",
											type);
							throw new Exception(
									"Exception in CriteriaParser matches : Bad property type ");
						}
					}
				}
				Object res;
				// The parsed selector may be a single identifier, an operator tree or a literal
				// constant.
				if (result.getClass().equals(Identifier.class)) {
					res = ((Identifier) result).getValue();
				} else if (result.getClass().equals(Operator.class)) {
					res = ((Operator) result).apply();
				} else {
					res = result;
				}
				if (res == null) {
					return false;
				}
				// A non-boolean result, such as a selector that is only a number, is an error,
				// which isCriteriaSatisfied reports as false.
				if (res.getClass().equals(Boolean.class)) {
					return ((Boolean) res).booleanValue();
				} else {
					logger
							.log(
									Level.WARNING,
									"Exception in CriteriaParser matches : Bad object type {0}",
									res);
					throw new Exception(
							" Exception in CriteriaParser matches : Bad object type ");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

}
