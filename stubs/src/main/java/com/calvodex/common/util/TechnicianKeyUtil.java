// Stand-in for the maker's common library (no registry serves it): technician API keys, kept in
// the TechnicianKeyDefinition table (LOGIN_ID, TECHNICIANKEY, VALIDITY: -1 never expires, else the
// expiry in epoch milliseconds). A key is stored only as its SHA-256 digest (getEncryptedTechKey),
// so the key itself is shown once, when it is generated.
package com.calvodex.common.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class TechnicianKeyUtil {

	static final String TABLE = "TechnicianKeyDefinition";
	private static final TechnicianKeyUtil INSTANCE = new TechnicianKeyUtil();

	public static TechnicianKeyUtil getInstance() {
		return INSTANCE;
	}

	/** A new random key (36 characters, upper case). */
	public String generateTechAPIKey(String userName, String domainName) {
		return UUID.randomUUID().toString().toUpperCase();
	}

	/** The stored form of a key: its SHA-256 digest in hex (upper case). */
	public String getEncryptedTechKey(String key) {
		if (key == null) {
			return null;
		}
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("SHA-256").digest(key.trim().getBytes(StandardCharsets.UTF_8));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** The key row and the AaaLogin row of a stored key; null for an unknown or expired key. */
	public DataObject getTechnicianKeyLoginInfo(String encryptedKey) throws Exception {
		if (encryptedKey == null) {
			return null;
		}
		DataObject keyDO = DataAccess.get(TABLE, new Criteria(new Column(TABLE, "TECHNICIANKEY"), encryptedKey, 0));
		if (keyDO.isEmpty() || isExpired(keyDO.getFirstRow(TABLE))) {
			return null;
		}
		return withLogin(keyDO);
	}

	/** The key row and AaaLogin row of a login name (and domain, when one is given); null if it has no key. */
	public DataObject getTechnicianKeyLoginInfoFromUserName(String userName, String domainName) throws Exception {
		Criteria login = new Criteria(new Column("AaaLogin", "NAME"), userName, 0);
		if (domainName != null && domainName.length() > 0 && !"-".equals(domainName)) {
			login = login.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, 0));
		}
		DataObject loginDO = DataAccess.get("AaaLogin", login);
		if (loginDO.isEmpty()) {
			return null;
		}
		DataObject keyDO = getTechnicianKeyInfo((Long) loginDO.getFirstValue("AaaLogin", "LOGIN_ID"));
		if (keyDO.isEmpty()) {
			return null;
		}
		keyDO.merge(loginDO);
		return keyDO;
	}

	/** The key row of a login (an empty DataObject when it has none). */
	public DataObject getTechnicianKeyInfo(Long loginId) throws Exception {
		return DataAccess.get(TABLE, new Criteria(new Column(TABLE, "LOGIN_ID"), loginId, 0));
	}

	/**
	 * Stores the key (as its digest) for the login. validity is the expiry in epoch milliseconds,
	 * as text; null or "-1" never expires.
	 */
	public DataObject addTechnicianKeyInfo(String key, String validity, Long loginId) throws Exception {
		Row row = new Row(TABLE);
		row.set("LOGIN_ID", loginId);
		row.set("TECHNICIANKEY", getEncryptedTechKey(key));
		row.set("VALIDITY", validity == null || validity.trim().length() == 0 ? Long.valueOf(-1) : Long.valueOf(validity.trim()));
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		return DataAccess.add(dobj);
	}

	/** As addTechnicianKeyInfo; a key is active from when it is stored, so the status adds nothing. */
	public DataObject addTechnicianKeyInfo(String key, String validity, Long loginId, String status) throws Exception {
		return addTechnicianKeyInfo(key, validity, loginId);
	}

	/** Sets the given columns on the key row of the DataObject and stores it. */
	public DataObject updateTechnicianKeyInfo(Hashtable values, DataObject keyDO) throws Exception {
		Row row = keyDO.getFirstRow(TABLE);
		for (Object o : values.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			row.set((String) e.getKey(), e.getValue());
		}
		keyDO.updateRow(row);
		return DataAccess.update(keyDO);
	}

	/**
	 * Whether technicians without the administrator role may make their own key. No setting allows
	 * it in this build, so only administrators can.
	 */
	public boolean isApiKeyGenAllowed() {
		return false;
	}

	static boolean isExpired(Row keyRow) {
		Object validity = keyRow.get("VALIDITY");
		if (validity == null) {
			return false;
		}
		long v = ((Number) validity).longValue();
		return v != -1 && v < System.currentTimeMillis();
	}

	private static DataObject withLogin(DataObject keyDO) throws Exception {
		Object loginId = keyDO.getFirstValue(TABLE, "LOGIN_ID");
		DataObject loginDO = DataAccess.get("AaaLogin", new Criteria(new Column("AaaLogin", "LOGIN_ID"), loginId, 0));
		keyDO.merge(loginDO);
		return keyDO;
	}
}
