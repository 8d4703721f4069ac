/*
 * Imports relationships between CIs from name-based input. addRelationship validates a row,
 * resolves each CI name (and optional type) to a CIID, and passes the pair to
 * CMDBUtil.addRelationshipForCI through an AddRelationshipForWSForm. Problems are gathered into
 * one numbered message string from the resource bundle; otherwise the result is "EMPTYROW" or
 * "SUCCESS". For the Runs relationship, the second name is resolved as software, the first CI must
 * have a SystemInfo record, and an existing SoftwareInfo row counts as a duplicate.
 */
package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.form.AddRelationshipForWSForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * This class provides scope to import new CI Relationship into CMS
 */
public final class ImportCIRelationshipUtil {
	private Logger logger = null;

	private static ImportCIRelationshipUtil util = null;
	/**
	 * The bundle and locale come from the user id current at construction, so every later caller
	 * of the shared instance gets that user's messages and case folding.
	 */
	private SDResourceBundle bnd = null;
	
	Locale locale;

	public ImportCIRelationshipUtil() {
		try {
			logger = Logger.getLogger(ImportCIRelationshipUtil.class.getName());
			bnd = new SDResourceBundle(ServiceDeskUtil.getInstance()
					.getUserId());
			
			locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
			
		} catch (Exception e) {
			// The constructor does not rethrow, so the instance is still created and any field not
			// yet assigned stays null.
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one shared instance.
	 */
	public synchronized static ImportCIRelationshipUtil getInstance()
			throws Exception {
		if (util == null) {
			util = new ImportCIRelationshipUtil();
		}
		return util;
	}

	/*
	 * Returns a map holding the CIID of the CI Name under "ciid", otherwise an error message under "error"
	 */
	private HashMap getCI(String ciName, String ciType) throws ServiceDeskException, Exception {
		Long ciID = null;
		int length = 0;

		Long ciTypeId = null;
		HashMap result = new HashMap();

		// A blank type means the lookup ignores type. A type name that resolves to no id ends the
		// lookup with a citypenotfound error.
		if (ciType != null && !ciType.equals("")) {
			ciTypeId = CMDBUtil.getInstance().getCITypeId(ciType);
			if(ciTypeId == null){
				
				result.put("error", bnd.getString(
						"ae.cmdb.importcirelationships.error.citypenotfound",
						new String[] { ciType }));
				
				return result;
			}
		}

		
		Iterator ciRow = getCIRowFromDB(ciName, ciTypeId);
		while (ciRow.hasNext()){
			// At most two rows are read: length reaches 2 on the second row and the loop stops,
			// which is enough to tell one match from many. For example, a name matching three CIs
			// gives length 2, with ciID taken from the first row.
			if (!(++length > 1)){
				Row ciR = (Row) ciRow.next();
				ciID = (Long) ciR.get("CIID");	
			}else{
				break;
			}
		}

		//if the result is more than one
		if (length > 1 && ciTypeId == null ) {
			result.put("error", bnd.getString(
					"ae.cmdb.importcirelationships.error.ambiguous",
					new String[] { ciName }));
		}else if(length > 1){//if the result is more than one, even when the ci type is specified
			
			result.put("error", bnd.getString(
					"ae.cmdb.importcirelationships.error.tooambiguous",
					new String[] { ciName }));
		}else if(ciID == null){
			result.put("error", bnd.getString(
					"ae.cmdb.importcirelationships.error.cinotfound",
					new String[] { ciName }));
		} else {
			result.put("ciid", ciID);
		}
		
		return result;

	}

	/*
	 * returns software ID if there exists a software name, otherwise null
	 */
	private Long getSoftwareID(String softwareName) throws ServiceDeskException, Exception {
		Long softwareID = null;
		DataObject slDO = null;
		SelectQueryImpl slsql = new SelectQueryImpl(new Table("SoftwareList"));
		slsql.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
		slsql.addSelectColumn(Column
				.getColumn("SoftwareList", "SOFTWARENAME"));
		slsql.addSelectColumn(Column.getColumn("SoftwareList", "CITYPEID"));
		// SoftwareList is filtered by name together with a CITYPEID condition, and the rows are
		// then read back from the result with the same criteria.
		Criteria cri = new Criteria(Column.getColumn("SoftwareList",
				"SOFTWARENAME"), softwareName, 0, false);
		cri = cri.and(new Criteria(Column.getColumn("SoftwareList", "CITYPEID"), null, 1));
		slsql.setCriteria(cri);
		slDO = DataAccessUtil.getInstance().get(slsql);
		Iterator slRow = slDO.getRows("SoftwareList", cri);

		// If several rows match, the id from the last row read is returned; with no match the
		// result stays null.
		while (slRow.hasNext()) {
			Row slR = (Row) slRow.next();
			softwareID = (Long) slR.get("SOFTWAREID");
			
		}
		return softwareID;
	}

	/*
	 * addRelationship without CITypes
	 */
	public String addRelationship(String ci1, String ci2,
			String relationshipType) {
		return addRelationship(ci1, ci2, relationshipType, null, null);
	}

	
	public String validateInput(String ci1, String ci2, String relationshipType, String ci1Type, String ci2Type){
		
		// An empty type is treated the same as no type in the same-CI checks below.
		if("".equals(ci1Type))
			ci1Type = null;
		if("".equals(ci2Type))
			ci2Type = null;
		
		// When all three fields are blank, the plain "EMPTYROW" token is returned so the caller
		// can skip the row instead of reporting an error.
		if((ci1 == null || ci1.trim().equals("")) &&
				(ci2 == null || ci2.trim().equals("")) &&
				(relationshipType == null || relationshipType.trim().equals("")))
			return "EMPTYROW";
		
		// Any single field that is blank after trimming is an emptyfield error.
		if((ci1 == null || ci1.trim().equals("")) ||
				(ci2 == null || ci2.trim().equals("")) ||
				(relationshipType == null || relationshipType.trim().equals(""))){
			return bnd.getString("ae.cmdb.importcirelationships.error.emptyfield");
		}
		
		//check if the cis are same
			
			if((ci1Type != null) && (ci2Type != null)){
				// Names and types are compared trimmed and lower-cased in the instance locale.
				// When both types are given, only the same name with the same type counts as the
				// same CI.
				if((ci1.trim().toLowerCase(locale).equals(ci2.trim().toLowerCase(locale))) && (ci1Type.trim().toLowerCase(locale).equals(ci2Type.trim().toLowerCase(locale)))){
					return bnd.getString("ae.cmdb.importcirelationships.error.samecis");
				}
				
			} else if ((ci1Type == null) && (ci2Type == null)) {
				
				if (ci1.trim().toLowerCase(locale).equals(ci2.trim().toLowerCase(locale))) {
					return bnd.getString("ae.cmdb.importcirelationships.error.samecis");
				}
				
			} else {
				
				// When only one type is given, equal names cannot be told apart, so the CI without
				// a type is reported as ambiguous.
				if (ci1.trim().toLowerCase(locale).equals(ci2.trim().toLowerCase(locale))) {
					
					if (ci1Type != null) {
						return bnd.getString("ae.cmdb.importcirelationships.error.ambiguous", new String[] { ci2 });
					} else {
						return bnd.getString("ae.cmdb.importcirelationships.error.ambiguous", new String[] { ci1 });
					}
				}
			}
			
		// null means the row passed validation.
		return null;
		
	}
	/*
	 * Used to add a CI Relationship between two ci's
	 */
	public String addRelationship(String ci1, String ci2,
			String relationshipType, String ci1Type, String ci2Type) {

		// varible declarations
		Long ciID1 = null;
		Long ciID2 = null;
		HashMap relAttrMap = new HashMap();
		String error = "";
		// Numbers each message in the result and goes up by one after each appended error, so two
		// failures read "1. ... 2. ...".
		Integer errorNumber = 1;

		try {

			// The Runs On and Runs labels are fetched by their possibly edited names and
			// lower-cased, so input matching either label is recognised regardless of case.
			String runsOn = (CMDBUtil.getInstance().getEditedRelationshipType(
					"Runs On")).toLowerCase(locale);
			String runs = (CMDBUtil.getInstance().getEditedRelationshipType("Runs")).toLowerCase(locale);
			error = validateInput(ci1, ci2, relationshipType, ci1Type, ci2Type);
				if(error != null){
					// EMPTYROW is returned unnumbered. Any other validation message is returned at
					// once as error 1, before any database lookup.
					if(error.equals("EMPTYROW"))
						return error;
					else
						return errorNumber + ". "+error;
				}
				// Reset from null so that later errors can be appended to it.
				error = "";
				// this part for swapping happens if relationship type is
				// Runs On.
				if (relationshipType.trim().toLowerCase(locale).equals(runsOn)) {
					String t = ci1;
					ci1 = ci2;
					ci2 = t;
					ci1Type = ci2Type;
					relationshipType = runs;
				}

				// check if the relationship type is valid or not

				Integer relationshipTypeId = CMDBUtil.getInstance()
						.getRelationshipTypeId(relationshipType);
				// An unknown type is recorded, but the CI lookups still run, so one call can
				// report several problems.
				if (relationshipTypeId == null) {

					error = error
							+ errorNumber.toString()
							+ ". "
							+ bnd
									.getString(
											"ae.cmdb.importcirelationships.error.relationshiptypenotfound",
											new String[] { relationshipType })
							+ " ";
					errorNumber++;
					
				}

				
				// check if the ci1 exists or not
				HashMap ci = getCI(ci1, ci1Type);
				// getCI returns either an "error" key or a "ciid" key.
				if (ci.containsKey("error")) {
					error = error + errorNumber.toString() + ". "+ci.get("error") + " ";
					errorNumber++;
				} else {
					ciID1 = (Long) ci.get("ciid");
				}

				// check if the ci2 exists or not
				ci = getCI(ci2, ci2Type);
				// For Runs, the CI lookup result for ci2 is ignored, because ci2 is resolved
				// against SoftwareList below.
				if (relationshipType.trim().toLowerCase(locale).equals(runs)) {
					// do nothing
				}

				else {

					if (ci.containsKey("error")) {
						error = error + errorNumber.toString() + ". "+ci.get("error") + " ";
						errorNumber++;
					} else {

						ciID2 = (Long) ci.get("ciid");
					}
				}
				
				
				boolean status = false;
				// If the relationship type is runs then check if its a software
				// or not
				if (relationshipType.trim().toLowerCase(locale).equals(runs) && ciID1 != null) {

					// Marks the relationship as a software installation in the attribute map
					// handed to the form.
					relAttrMap.put("isSWIns", "true");
					ciID2 = getSoftwareID(ci2);

					if (ciID2 == null) {
						error = error
								+ errorNumber.toString()
								+ ". "
								+ bnd
										.getString(
												"ae.cmdb.importcirelationships.error.softwarenotaci",
												new String[] { ci2 });
						errorNumber++;

					} else {
						
						
						//check if the ci ia a server or not
						if(!isServerOrWS(ciID1)){
							// Returns only this message with the current number; messages gathered
							// earlier are not included.
							return errorNumber.toString()
							+ ". "
							+ bnd
									.getString(
											"ae.cmdb.importcirelationships.error.notws",
											new String[] { ci1 });
						}else{
							// status is true when the software is already recorded against the
							// first CI's resource.
							status = isDuplicateSWInstallation(ciID2, ciID1);	
						}

					}

					if (ciID1 != null && ciID2 != null
							&& status) {

						// An existing installation ends the call with only the
						// duplicaterelationship message.
						return errorNumber
								.toString()
								+ ". "
								+ bnd
										.getString(
												"ae.cmdb.importcirelationships.error.duplicaterelationship",
												new String[] { ci1, ci2 });

					}
				} else {
					// Every other relationship type is stored as a plain relationship.
					relAttrMap.put("isSWIns", "false");
				}

				// if ci1, ci2 and relationship type are valid
				if (relationshipTypeId != null && ciID1 != null && ciID2 != null) {

					if (ciID1 != null && ciID2 != null) {

						AddRelationshipForWSForm form = new AddRelationshipForWSForm();
						// The form takes the target CIs as a checkbox array, which here holds the
						// single ci2 id.
						String[] cis = new String[1];
						form.setciId(ciID1.toString());
						cis[0] = ciID2.toString();
						form.setCheckbox(cis);
						form.setRelationshipTypeId(relationshipTypeId.toString());
						form.setAllAttrDataHash(relAttrMap);
						CMDBUtil.getInstance().addRelationshipForCI(form);

					}
				}

		} catch (Exception e) {
			
			// An exception whose message is exactly "Relationship already added." is reported as a
			// duplicate. This message, like the generic one used for any other exception, replaces
			// the messages gathered earlier.
			if("Relationship already added.".equals(e.getMessage())){
				
				error = errorNumber.toString()
				+ ". "
				+ bnd
						.getString(
								"ae.cmdb.importcirelationships.error.duplicaterelationship",
								new String[] { ci1, ci2 });
				errorNumber++;
			} else {
				error = bnd
						.getString("ae.cmdb.importcirelationships.error.generic");
			}
			logger.log(Level.SEVERE, "Exception", e);
		}
		// If nothing was appended to the empty error string, the result is "SUCCESS".
		if (error != "") {

			return error;
		} else {
			return "SUCCESS";
		}

	}

	/**
	 * Finds CI rows by name, optionally limited to a type id, trying an exact name query first and
	 * then a pattern query.
	 */
	private Iterator getCIRowFromDB(String ciName, Long ciTypeId)
			throws Exception {
		DataObject ciDO = null;
		SelectQueryImpl cisql = new SelectQueryImpl(new Table("CI"));

		String[] ciid = { "CIID" };
		String[] ciid2 = { "CIID" };

		// Joins SDUser on CIID so that SDUser.STATUS can be filtered in the first query.
		Join sduserJoin = new Join("CI", "SDUser", ciid, ciid2, 1);

		cisql.addJoin(sduserJoin);
		cisql.addSelectColumn(Column.getColumn("CI", "CIID"));
		cisql.addSelectColumn(Column.getColumn("CI", "CINAME"));
		cisql.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
		cisql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
				
		Iterator ciRow = null;

		Criteria ciCriteria = new Criteria(Column.getColumn("CI", "CINAME"), ciName, 0, false);

		Criteria sdUserCriteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 3, false);
		Criteria sdUserIsNullCriteria = new Criteria(Column.getColumn("SDUser", "STATUS"), null, 0);

		// The two status conditions are or-ed together and then and-ed with the name and type
		// tests.
		Criteria finalCriteria = sdUserCriteria.or(sdUserIsNullCriteria);

		finalCriteria = finalCriteria.and(ciCriteria);

		if (ciTypeId != null) {
			finalCriteria = finalCriteria.and(new Criteria(Column.getColumn(
					"CI", "CITYPEID"), ciTypeId, 0));
			// ciCriteria repeats the name and type tests so that matching rows can be picked from
			// the returned DataObject using the CI table alone.
			ciCriteria = ciCriteria.and(new Criteria(Column.getColumn("CI",
					"CITYPEID"), ciTypeId, 0));
		}

		cisql.setCriteria(finalCriteria);
		ciDO = DataAccessUtil.getInstance().get(cisql);
		ciRow = ciDO.getRows("CI", ciCriteria);

		// With no match, a second query uses the name followed by ".*" plus the type, without the
		// status conditions, and its rows are returned instead.
		if (!ciRow.hasNext()){

			ciCriteria = new Criteria(Column.getColumn("CI", "CINAME"), ciName + ".*",
					2, false);
			if(ciTypeId != null){
				ciCriteria = ciCriteria.and(new Criteria(Column.getColumn("CI", "CITYPEID"), ciTypeId, 0));
			}
			
			cisql.setCriteria(ciCriteria);
			ciDO = DataAccessUtil.getInstance().get(cisql);
			ciRow = ciDO.getRows("CI", ciCriteria);
		
		}
		
		return ciRow;

	}

	/**
	 * Maps the CI to its Resources id, then looks for a SoftwareInfo row with that resource as
	 * workstation and the given software id. A non-null id means the installation already exists.
	 */
	private boolean isDuplicateSWInstallation(Long sID, Long ciID) throws Exception{

		Long swInfoId = null;
		Long resourceId = null;
		Long wsId = null;

		Criteria resourceCriteria = new Criteria(Column.getColumn(
				"Resources", "CIID"), ciID, 0);
		resourceId = (Long) DBUtilities.getInstance().getResultObject(
				"Resources", resourceCriteria, "RESOURCEID");

		Criteria swInfoCriteria = new Criteria(Column.getColumn("SoftwareInfo",
				"WORKSTATIONID"), resourceId, 0);
		swInfoCriteria = swInfoCriteria.and(new Criteria(Column.getColumn(
				"SoftwareInfo", "SOFTWAREID"), sID, 0));
		swInfoId = (Long) DBUtilities.getInstance().getResultObject(
				"SoftwareInfo", swInfoCriteria, "SOFTWAREINFOID");
		
		
		if(swInfoId == null){
			return false;
		}
		else{
			return true;
		}
		
	}
	/**
	 * Uses the same resource lookup and returns true only when SystemInfo has a row whose
	 * WORKSTATIONID is that resource.
	 */
	private boolean isServerOrWS(Long ciID) throws Exception{

		Long wsId = null;
		Long resourceId = null;
		
		Criteria resourceCriteria = new Criteria(Column.getColumn(
		"Resources", "CIID"), ciID, 0);
		resourceId = (Long) DBUtilities.getInstance().getResultObject(
		"Resources", resourceCriteria, "RESOURCEID");
		
		Criteria systemInfoCriteria = new Criteria(Column.getColumn("SystemInfo",
		"WORKSTATIONID"), resourceId, 0);
		wsId = (Long) DBUtilities.getInstance().getResultObject("SystemInfo", systemInfoCriteria, "WORKSTATIONID");
		
		if(wsId == null){
			return false;
		}
		else{
			return true;
		}
			
	
	}


}
