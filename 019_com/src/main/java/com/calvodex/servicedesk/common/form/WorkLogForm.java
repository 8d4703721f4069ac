package com.calvodex.servicedesk.common.form;

import com.calvodex.servicedesk.common.util.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForm;
import org.json.JSONObject;

/**
 * A work log (a ChargesTable row) of a request, task, problem or change: who worked, how long,
 * the charges and what it belongs to (associatedEntity "request", "task", "problem" or "change"
 * with its id). Setters take request text or typed values; an empty or null value leaves the
 * setting as it was unless said otherwise. Editions keep more details (MSPWorkLogForm).
 */
public class WorkLogForm extends ActionForm {

	/** The history attributes that hold a date and time (milliseconds). */
	public static final String[] dateTimeAttributes = { "start_time", "end_time" };//No I18N

	private Long chargeid;
	private Long technicianid;
	private Long timespent = 0L;
	private Double tech_charge = 0D;
	private Double other_charge = 0D;
	private Double total_charge = 0D;
	private String associatedEntity;
	private Long associatedEntityID;
	private boolean inContract = false;
	private String description;
	private Long ts_starttime;
	private Long ts_endtime;
	private Long worklogtypeid;
	private String inc_nonOperationalHours;
	private Map additionalFields = new LinkedHashMap();

	/** A Long from request text or a number; null for null, empty or "0" text. */
	protected static Long toLong(Object value) {
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		if (value instanceof String && !"".equals(((String) value).trim()) && !"0".equals(((String) value).trim())) {
			return Long.valueOf(((String) value).trim());
		}
		return null;
	}

	/** A Double from request text or a number; 0 for null or empty text. */
	protected static Double toDouble(Object value) {
		if (value instanceof Number) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (value instanceof String && !"".equals(((String) value).trim())) {
			return Double.valueOf(((String) value).trim());
		}
		return 0D;
	}

	public Long getChargeid() {
		return chargeid;
	}

	/** Null clears the id; a zero id is ignored. */
	public void setChargeid(Object chargeid) {
		if (chargeid == null) {
			this.chargeid = null;
		} else if (toLong(chargeid) != null && toLong(chargeid).longValue() != 0) {
			this.chargeid = toLong(chargeid);
		}
	}

	public Long getTechnicianid() {
		return technicianid;
	}

	public void setTechnicianid(Object technicianid) {
		if (toLong(technicianid) != null) {
			this.technicianid = toLong(technicianid);
		}
	}

	/** Time spent in milliseconds (0 when not given). */
	public Long getTimespent() {
		return timespent;
	}

	public void setTimespent(Object timespent) {
		if (timespent instanceof Number || (timespent instanceof String && !"".equals(((String) timespent).trim()))) {
			this.timespent = Long.valueOf(timespent.toString().trim());
		}
	}

	public Double getOther_charge() {
		return other_charge;
	}

	public void setOther_charge(Object other_charge) {
		this.other_charge = toDouble(other_charge);
	}

	public Double getTotal_charge() throws Exception {
		return total_charge;
	}

	public void setTotal_charge(Object total_charge) {
		this.total_charge = toDouble(total_charge);
	}

	public String getAssociatedEntity() {
		return associatedEntity;
	}

	public void setAssociatedEntity(Object associatedEntity) {
		if (associatedEntity != null && !"".equals(associatedEntity)) {
			this.associatedEntity = associatedEntity.toString();
		}
	}

	public Long getAssociatedEntityID() {
		return associatedEntityID;
	}

	public void setAssociatedEntityID(Object associatedEntityID) {
		if (toLong(associatedEntityID) != null) {
			this.associatedEntityID = toLong(associatedEntityID);
		}
	}

	public String getDescription() {
		return description;
	}

	/** An empty text clears the description. */
	public void setDescription(Object description) {
		this.description = description == null || "".equals(description) ? null : description.toString();
	}

	/** When the work started (milliseconds). */
	public Long getTs_starttime() {
		return ts_starttime;
	}

	public void setTs_starttime(Object ts_starttime) {
		if (toLong(ts_starttime) != null) {
			this.ts_starttime = toLong(ts_starttime);
		}
	}

	/** When the work ended (milliseconds). */
	public Long getTs_endtime() {
		return ts_endtime;
	}

	public void setTs_endtime(Object ts_endtime) {
		if (toLong(ts_endtime) != null) {
			this.ts_endtime = toLong(ts_endtime);
		}
	}

	/** The technician's cost for the time spent. */
	public Double getTech_charge() throws Exception {
		return tech_charge;
	}

	public void setTech_charge(Object tech_charge) {
		this.tech_charge = toDouble(tech_charge);
	}

	// ---------------------------------------------------------------- as the pages show them

	public String getDisp_Technicianid() throws Exception {
		return getTechnicianid() == null ? null : CommonUtil.getInstance().getDispUserName(getTechnicianid());
	}

	public String getDisp_Timespent() throws Exception {
		return getTimespent() == null ? null : CommonUtil.getInstance().getHrs_MinsFromMillis(getTimespent(), null);
	}

	public String getDisp_Description() {
		return getDescription() == null ? "-" : getDescription();
	}

	public String getDisp_Tech_charge() throws Exception {
		return getTech_charge() + "";
	}

	public String getDisp_Other_charge() {
		return getOther_charge() + "";
	}

	public String getDisp_Total_charge() throws Exception {
		return getTotal_charge() + "";
	}

	public String getDisp_Ts_starttime() throws Exception {
		return CommonUtil.getInstance().getDispTimeFromLong(getTs_starttime());
	}

	public String getDisp_Ts_endtime() throws Exception {
		return CommonUtil.getInstance().getDispTimeFromLong(getTs_endtime());
	}

	/** The work log's type (WorkLogTypeDefinition). */
	public Long getWorklogtypeid() {
		return worklogtypeid;
	}

	public void setWorklogtypeid(Object worklogtypeid) {
		this.worklogtypeid = toLong(worklogtypeid);
	}

	/** A value of the work log's additional fields (keys udfName1 … udfName52). */
	public void setAdditionalField(String key, Object value) {
		additionalFields.put(key, value);
	}

	/** The work log's additional field values as JSON (key to value). */
	public JSONObject toJSON() {
		return new JSONObject(additionalFields);
	}

	/** Whether time outside operational hours counts as time spent ("false": it does not). */
	public String getInc_nonOperationalHours() {
		return inc_nonOperationalHours;
	}

	public void setInc_nonOperationalHours(String inc_nonOperationalHours) {
		this.inc_nonOperationalHours = inc_nonOperationalHours;
	}

	/** Whether the work log is priced by a contract (editions with billing set it). */
	public boolean getInContract() {
		return inContract;
	}

	public void setInContract(boolean inContract) {
		this.inContract = inContract;
	}

	/** The API entity the form answers as (the work log of a request: "worklog"). */
	private String entity;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	/**
	 * The work log as the API answers it: id, technician ({id, name}), description, time_spent
	 * (milliseconds), start_time and end_time ({value, display_value}), the charges; only the
	 * fields asked for when some are (and id).
	 */
	public JSONObject getFormAsJson(List fields) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", chargeid == null ? JSONObject.NULL : String.valueOf(chargeid));
		json.put("technician", technicianid == null ? JSONObject.NULL : new JSONObject().put("id", String.valueOf(technicianid)).put("name", getDisp_Technicianid()));
		json.put("description", description == null ? JSONObject.NULL : description);
		json.put("time_spent", timespent == null ? JSONObject.NULL : timespent);
		json.put("start_time", ts_starttime == null ? JSONObject.NULL : new JSONObject().put("value", String.valueOf(ts_starttime)).put("display_value", getDisp_Ts_starttime()));
		json.put("end_time", ts_endtime == null ? JSONObject.NULL : new JSONObject().put("value", String.valueOf(ts_endtime)).put("display_value", getDisp_Ts_endtime()));
		json.put("tech_charge", getTech_charge());
		json.put("other_charge", getOther_charge());
		json.put("total_charge", getTotal_charge());
		if (fields != null && !fields.isEmpty()) {
			for (String key : new java.util.ArrayList<String>(json.keySet())) {
				if (!"id".equals(key) && !fields.contains(key)) {
					json.remove(key);
				}
			}
		}
		return json;
	}

	/**
	 * The attributes a work log's history records, each with the name of the getter that reads
	 * it (a HashMap, so editions can add theirs).
	 */
	public Map getAttributeGettersMap() throws Exception {
		HashMap map = new HashMap();
		map.put("technician", "getTechnicianid");//No I18N
		map.put("description", "getDescription");//No I18N
		map.put("time_spent", "getTimespent");//No I18N
		map.put("start_time", "getTs_starttime");//No I18N
		map.put("end_time", "getTs_endtime");//No I18N
		map.put("other_charge", "getOther_charge");//No I18N
		map.put("total_charge", "getTotal_charge");//No I18N
		return map;
	}
}
