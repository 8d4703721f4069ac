/*
 * Reads portal settings from PortalLayout, PortalToHelpdesk, PortalSectionConfiguration with
 * PortalSubSection, and PortalProperties through DataAccess, and turns them into JSON or maps for
 * the portal pages. Sections and colours start from the built-in defaults, and stored rows are
 * laid over them, so a portal with no rows still gets a full configuration. Each isXxxEnabled
 * check rebuilds that whole configuration with a fresh query, and getPortalLoginPlaceHolderDetails
 * runs several such checks in a row. Visitor flows use the session captcha: generateCaptchaImage
 * must run before isVaildCaptcha can succeed. Requests and registrations go through
 * SDPAPIUtil.invokeAddAPI with transient values that mark the call, and they report failures as
 * message keys under "ERRORMSG" instead of throwing.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.authentication.internal.CaptchaGenerator;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The customer portals: each portal (PortalLayout) serves one or more help desks
 * (PortalToHelpdesk); its pages and options are switched on and off in sections
 * (PortalSectionConfiguration, e.g. "portal_options") of sub-sections (PortalSubSection, e.g.
 * "register": PRESENCE), and its colours are kept in PortalProperties. Visitors who are not
 * logged in may submit requests and register, behind a captcha.
 */
public class CustomerPortalUtil
{
	private static final Logger LOGGER = Logger.getLogger(CustomerPortalUtil.class.getName());
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

	/** The sections and sub-sections a portal has, with their defaults (all shown). */
	private static final String[][] DEFAULT_SECTIONS = {
		{ "section_header_and_footer", "login" },
		{ "section_content_area", "announcements", "search_solutions" },
		{ "portal_options", "submit_request", "register", "non-logged_user_solutions" },
	};

	/** The portal colours a theme is made of, with their defaults. */
	private static final String[][] DEFAULT_COLORS = {
		{ "header_bg_color", "#2b3d51" }, { "header_font_color", "#ffffff" },
		{ "body_bg_color", "#f4f6f8" }, { "body_font_color", "#333333" },
		{ "button_bg_color", "#2f80ed" }, { "button_font_color", "#ffffff" },
		{ "link_color", "#2f80ed" }, { "footer_bg_color", "#2b3d51" }, { "footer_font_color", "#ffffff" },
	};

	private static CustomerPortalUtil customerPortalUtil = null;

	/**
	 * Created on first use; the method is synchronized, so callers racing on the first call still
	 * share one instance.
	 */
	public static synchronized CustomerPortalUtil getInstance()
	{
		if(customerPortalUtil == null)
		{
			customerPortalUtil = new CustomerPortalUtil();
		}
		return customerPortalUtil;
	}

	/** The portal (PortalLayout) with the help desks it serves (PortalToHelpdesk); empty when there is no such portal. */
	public DataObject getPortalDO(Long portalId) throws Exception
	{
		DataObject portalDO = DataAccess.get("PortalLayout", new Criteria(Column.getColumn("PortalLayout", "PORTALID"), portalId, QueryConstants.EQUAL));
		// The help-desk rows are fetched only when the portal row was found, so an unknown id
		// returns without the second lookup.
		if(portalDO.containsTable("PortalLayout"))
		{
			portalDO.merge(DataAccess.get("PortalToHelpdesk", new Criteria(Column.getColumn("PortalToHelpdesk", "PORTALID"), portalId, QueryConstants.EQUAL)));
		}
		return portalDO;
	}

	/** The portal that serves the help desk; null when none does. */
	public Long getCustomerPortalIdOfHelpdesk(Long helpdeskId) throws Exception
	{
		DataObject dobj = DataAccess.get("PortalToHelpdesk", new Criteria(Column.getColumn("PortalToHelpdesk", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL));
		Row row = dobj.getFirstRow("PortalToHelpdesk");
		// Only the first matching row is read, so a single portal id comes back even if several
		// rows name this help desk.
		return row == null ? null : (Long)row.get("PORTALID");
	}

	/** The help desks (business units) the portal serves. */
	public ArrayList getAssociatedPortals(Long portalId) throws Exception
	{
		ArrayList helpdesks = new ArrayList();
		DataObject dobj = DataAccess.get("PortalToHelpdesk", new Criteria(Column.getColumn("PortalToHelpdesk", "PORTALID"), portalId, QueryConstants.EQUAL));
		for(Iterator it = dobj.getRows("PortalToHelpdesk"); it.hasNext();)
		{
			helpdesks.add(((Row)it.next()).get("HELPDESKID"));
		}
		return helpdesks;
	}

	public JSONObject getPortalConfigurationsJson(Long portalId) throws Exception
	{
		return getPortalConfigurationsJson(portalId, false);
	}

	/**
	 * The portal's sections: {section: {sub-section: {"is_enabled": ..}}}; for the settings page
	 * (withDetails) each section also has its "is_enabled" and "sequence", each sub-section its
	 * "description" and "sequence". What the portal does not configure is shown.
	 */
	public JSONObject getPortalConfigurationsJson(Long portalId, boolean withDetails) throws Exception
	{
		JSONObject conf = new JSONObject();
		// Defaults: every known section and sub-section is enabled. Sub-section sequences start at
		// 1 because index 0 of each array holds the section name; for example, "portal_options"
		// gets sequence 3 and its "register" gets 2.
		for(int i = 0; i < DEFAULT_SECTIONS.length; i++)
		{
			JSONObject section = new JSONObject();
			if(withDetails)
			{
				section.put("is_enabled", true);
				section.put("sequence", i + 1);
			}
			for(int j = 1; j < DEFAULT_SECTIONS[i].length; j++)
			{
				JSONObject sub = new JSONObject().put("is_enabled", true);
				if(withDetails)
				{
					sub.put("sequence", j);
				}
				section.put(DEFAULT_SECTIONS[i][j], sub);
			}
			conf.put(DEFAULT_SECTIONS[i][0], section);
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PortalSectionConfiguration"));
		// The left join keeps sections that have no sub-section rows, so their PRESENCE still
		// applies.
		sq.addJoin(new Join("PortalSectionConfiguration", "PortalSubSection", new String[] { "SECTIONID" }, new String[] { "SECTIONID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("PortalSectionConfiguration", "*"));
		sq.addSelectColumn(Column.getColumn("PortalSubSection", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("PortalSectionConfiguration", "PORTALID"), portalId, QueryConstants.EQUAL));
		// Sections are visited in ascending SEQUENCE.
		sq.addSortColumn(new SortColumn(Column.getColumn("PortalSectionConfiguration", "SEQUENCE"), true));
		DataObject dobj = DataAccess.get(sq);
		for(Iterator it = dobj.getRows("PortalSectionConfiguration"); it.hasNext();)
		{
			Row sectionRow = (Row)it.next();
			String name = (String)sectionRow.get("SECTIONNAME");
			JSONObject section = conf.optJSONObject(name);
			// A stored section whose name is not among the defaults is added as a new, empty
			// entry.
			if(section == null)
			{
				section = new JSONObject();
				conf.put(name, section);
			}
			if(withDetails)
			{
				// Only an explicit FALSE hides a section; a null PRESENCE counts as shown.
				section.put("is_enabled", !Boolean.FALSE.equals(sectionRow.get("PRESENCE")));
				section.put("sequence", sectionRow.get("SEQUENCE") == null ? JSONObject.NULL : sectionRow.get("SEQUENCE"));
			}
			boolean sectionShown = !Boolean.FALSE.equals(sectionRow.get("PRESENCE"));
			// When the section is hidden, every sub-section already in it (defaults included) is
			// switched off; the loop condition ends at once when the section is shown.
			for(Iterator keys = section.keys(); keys.hasNext() && !sectionShown;)
			{
				Object sub = section.get((String)keys.next());
				if(sub instanceof JSONObject)
				{
					((JSONObject)sub).put("is_enabled", false);
				}
			}
			// Picks this section's sub-section rows out of the joined result in memory, with no
			// further query.
			Criteria bySection = new Criteria(Column.getColumn("PortalSubSection", "SECTIONID"), sectionRow.get("SECTIONID"), QueryConstants.EQUAL);
			for(Iterator subs = dobj.getRows("PortalSubSection", bySection); subs.hasNext();)
			{
				Row subRow = (Row)subs.next();
				JSONObject sub = new JSONObject();
				// A stored sub-section is enabled only if its section is shown and its own
				// PRESENCE is not FALSE; for example, section PRESENCE false with sub-section
				// PRESENCE true gives false.
				sub.put("is_enabled", sectionShown && !Boolean.FALSE.equals(subRow.get("PRESENCE")));
				if(withDetails)
				{
					sub.put("description", subRow.get("DESCRIPTION") == null ? "" : subRow.get("DESCRIPTION"));
					sub.put("sequence", subRow.get("SEQUENCE") == null ? JSONObject.NULL : subRow.get("SEQUENCE"));
				}
				// Keyed by TITLE, so a stored sub-section replaces the default of the same name
				// entirely. With withDetails, only stored sub-sections carry a "description".
				section.put((String)subRow.get("TITLE"), sub);
			}
		}
		return conf;
	}

	private boolean isEnabled(Long portalId, String section, String subSection) throws Exception
	{
		// A null portal counts as having nothing enabled, and the configuration is not queried.
		if(portalId == null)
		{
			return false;
		}
		JSONObject sectionJson = getPortalConfigurationsJson(portalId).optJSONObject(section);
		JSONObject sub = sectionJson == null ? null : sectionJson.optJSONObject(subSection);
		// A missing section or sub-section, or a missing "is_enabled", all yield false through
		// optBoolean.
		return sub != null && sub.optBoolean("is_enabled");
	}

	public boolean isSubmitRequestEnabled(Long portalId) throws Exception
	{
		return isEnabled(portalId, "portal_options", "submit_request");
	}

	public boolean isSolutionsEnabled(Long portalId) throws Exception
	{
		return isEnabled(portalId, "portal_options", "non-logged_user_solutions");
	}

	public boolean isAnnouncementsEnabled(Long portalId) throws Exception
	{
		return isEnabled(portalId, "section_content_area", "announcements");
	}

	public boolean isLoginEnabled(Long portalId) throws Exception
	{
		return isEnabled(portalId, "section_header_and_footer", "login");
	}

	/** Whether the portal is one of products (PortalLayout CONTENTTYPE "product"). */
	public boolean isPortalProductBased(Long portalId) throws Exception
	{
		DataObject portalDO = DataAccess.get("PortalLayout", new Criteria(Column.getColumn("PortalLayout", "PORTALID"), portalId, QueryConstants.EQUAL));
		Row row = portalDO.getFirstRow("PortalLayout");
		// A null CONTENTTYPE becomes the string "null", so such a portal is not product based; the
		// comparison ignores case.
		return row != null && "product".equalsIgnoreCase(String.valueOf(row.get("CONTENTTYPE")));
	}

	/** The enabled portals: {"portals": [{"id", "url", "is_default", "content_type"}]}. */
	public JSONObject getAvailablePortalsJson() throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PortalLayout"));
		sq.addSelectColumn(Column.getColumn("PortalLayout", "*"));
		// Only portals whose ISENABLED is TRUE are listed, in ascending id order; a null URL or
		// content type is sent as "".
		sq.setCriteria(new Criteria(Column.getColumn("PortalLayout", "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL));
		sq.addSortColumn(new SortColumn(Column.getColumn("PortalLayout", "PORTALID"), true));
		org.json.JSONArray portals = new org.json.JSONArray();
		for(Iterator it = DataAccess.get(sq).getRows("PortalLayout"); it.hasNext();)
		{
			Row row = (Row)it.next();
			JSONObject portal = new JSONObject();
			portal.put("id", row.get("PORTALID"));
			portal.put("url", row.get("URL") == null ? "" : row.get("URL"));
			portal.put("is_default", Boolean.TRUE.equals(row.get("ISDEFAULT")));
			portal.put("content_type", row.get("CONTENTTYPE") == null ? "" : row.get("CONTENTTYPE"));
			portals.put(portal);
		}
		return new JSONObject().put("portals", portals);
	}

	/** The colours a new portal starts with. */
	public JSONObject getPortalDefaultColorsJson()
	{
		JSONObject colors = new JSONObject();
		for(int i = 0; i < DEFAULT_COLORS.length; i++)
		{
			colors.put(DEFAULT_COLORS[i][0], DEFAULT_COLORS[i][1]);
		}
		return colors;
	}

	/** The portal's colours (PortalProperties PROPERTYNAME to VALUE), defaults for those it does not set. */
	public HashMap getPortalProperties(Long portalId) throws Exception
	{
		// A LinkedHashMap keeps the defaults in order. A stored colour of a default name
		// overwrites the value in its place, and other names are appended after the defaults.
		HashMap props = new LinkedHashMap();
		for(int i = 0; i < DEFAULT_COLORS.length; i++)
		{
			props.put(DEFAULT_COLORS[i][0], DEFAULT_COLORS[i][1]);
		}
		DataObject dobj = DataAccess.get("PortalProperties", new Criteria(Column.getColumn("PortalProperties", "PORTALID"), portalId, QueryConstants.EQUAL));
		for(Iterator it = dobj.getRows("PortalProperties"); it.hasNext();)
		{
			Row row = (Row)it.next();
			// Rows with a null name or value are skipped, so the default for that name stays.
			if(row.get("PROPERTYNAME") != null && row.get("VALUE") != null)
			{
				props.put(row.get("PROPERTYNAME"), row.get("VALUE"));
			}
		}
		return props;
	}

	/** The portal's theme style sheet made of its colours (as getPortalProperties gives them). */
	public String getThemeFileContent(Map colorConfig)
	{
		StringBuilder css = new StringBuilder(":root {\n");
		for(Iterator it = colorConfig.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			// The name keeps only letters, digits, "_" and "-", and the value loses ";", "{", "}",
			// "<" and ">". Underscores then become hyphens, so ("header_bg_color", "#2b3d51")
			// becomes the line "--header-bg-color: #2b3d51;".
			String name = String.valueOf(entry.getKey()).replaceAll("[^A-Za-z0-9_-]", "");
			String value = String.valueOf(entry.getValue()).replaceAll("[;{}<>]", "");
			css.append("\t--").append(name.replace('_', '-')).append(": ").append(value).append(";\n");
		}
		css.append("}\n");
		// The fixed rules refer only to the nine default colour names; any other property is
		// declared as a variable but not used here.
		css.append(".cp-header { background-color: var(--header-bg-color); color: var(--header-font-color); }\n");
		css.append("body.cp-body { background-color: var(--body-bg-color); color: var(--body-font-color); }\n");
		css.append(".cp-button { background-color: var(--button-bg-color); color: var(--button-font-color); }\n");
		css.append("a.cp-link { color: var(--link-color); }\n");
		css.append(".cp-footer { background-color: var(--footer-bg-color); color: var(--footer-font-color); }\n");
		return css.toString();
	}

	/** What the portal's login page shows: its id, address, which options are on, and its colours. */
	public JSONObject getPortalLoginPlaceHolderDetails(HttpServletRequest request, Long portalId) throws Exception
	{
		JSONObject details = new JSONObject();
		DataObject portalDO = getPortalDO(portalId);
		Row portalRow = portalDO.getFirstRow("PortalLayout");
		details.put("portal_id", portalId);
		// The URL is "" when the portal row is missing or has no URL.
		details.put("portal_url", portalRow == null || portalRow.get("URL") == null ? "" : portalRow.get("URL"));
		details.put("login_enabled", isLoginEnabled(portalId));
		// Each flag below runs its own configuration query, so building these details takes
		// several queries.
		details.put("register_enabled", isEnabled(portalId, "portal_options", "register"));
		details.put("submit_request_enabled", isEnabled(portalId, "portal_options", "submit_request"));
		details.put("solutions_enabled", isSolutionsEnabled(portalId));
		details.put("announcements_enabled", isAnnouncementsEnabled(portalId));
		details.put("colors", new JSONObject(getPortalProperties(portalId)));
		// A null request is allowed and gives an empty context path.
		details.put("context_path", request == null ? "" : request.getContextPath());
		return details;
	}

	/** The transient values that mark an API call as made for a visitor of a customer portal. */
	public Map getTransientObjForCustomerPortalCalls(Long userId)
	{
		return getTransientObjForCustomerPortalCalls(userId, null);
	}

	public Map getTransientObjForCustomerPortalCalls(Long userId, Long portalId)
	{
		Map transientValues = new HashMap();
		// Every call is marked as a portal call; the user and portal keys are added only when they
		// are non-null.
		transientValues.put("is_customer_portal_call", Boolean.TRUE);
		if(userId != null)
		{
			transientValues.put("customer_portal_user", userId);
		}
		if(portalId != null)
		{
			transientValues.put("customer_portal_id", portalId);
		}
		return transientValues;
	}

	/** Whether the announcement may be shown to visitors: public and not yet over. */
	public boolean canShowAnnouncement(Long announcementId) throws Exception
	{
		DataObject dobj = DataAccess.get("Announcement", new Criteria(Column.getColumn("Announcement", "ANNOUNCEID"), announcementId, QueryConstants.EQUAL));
		Row row = dobj.getFirstRow("Announcement");
		if(row == null || !Boolean.TRUE.equals(row.get("ISPUBLIC")))
		{
			return false;
		}
		// DATE_FROM and DATE_TO are compared with the current epoch milliseconds. An absent start
		// counts as started, and an absent or non-positive end means no end; for example, DATE_TO
		// 0 keeps a public announcement shown.
		long now = System.currentTimeMillis();
		Object from = row.get("DATE_FROM");
		Object to = row.get("DATE_TO");
		return (from == null || ((Number)from).longValue() <= now) && (to == null || ((Number)to).longValue() <= 0 || ((Number)to).longValue() >= now);
	}

	/**
	 * A new captcha for the form name: its text is kept in the session as
	 * "&lt;name&gt;_captcha_text", its picture put on the request as "&lt;name&gt;_captcha_image".
	 */
	public void generateCaptchaImage(HttpServletRequest request, String name)
	{
		// %08x prints all 32 bits of the int, negative values included, so the text is always
		// eight lowercase hex characters.
		String captchaText = String.format("%08x", new SecureRandom().nextInt()).substring(0, 8);
		// A new captcha for the same form name replaces the text stored before, so only the latest
		// one can pass.
		request.getSession().setAttribute(name + "_captcha_text", captchaText);
		String image = new CaptchaGenerator().getCaptchaImage(captchaText);
		// When the generator returns no image, the request attribute is not set.
		if(image != null)
		{
			request.setAttribute(name + "_captcha_image", image);
		}
	}

	/** Whether text is the captcha last shown for the form name. */
	public boolean isVaildCaptcha(HttpServletRequest request, String name, String text)
	{
		Object expected = request.getSession().getAttribute(name + "_captcha_text");
		// Without a stored text or an input, the result is false; otherwise the trimmed input is
		// compared ignoring case.
		return expected != null && text != null && expected.toString().equalsIgnoreCase(text.trim());
	}

	/**
	 * Adds the request a visitor of the portal submits (details: "portalId", "subject",
	 * "description", "requester" name and "email"); {"REQUESTID": id}, or {"ERRORMSG": key}.
	 */
	public JSONObject submitNLRequest(JSONObject details)
	{
		JSONObject result = new JSONObject();
		String email = details.optString("email", "").trim();
		String subject = details.optString("subject", "").trim();
		// The e-mail address is checked before the subject, so a form with both wrong reports only
		// the e-mail key.
		if(!EMAIL.matcher(email).matches())
		{
			return result.put("ERRORMSG", "sdp.customerportal.invalid.email");
		}
		if(subject.length() == 0)
		{
			return result.put("ERRORMSG", "sdp.customerportal.subject.mandatory");
		}
		try
		{
			JSONObject requester = new JSONObject().put("email_id", email);
			// The requester's name is sent only when it is not blank; the e-mail alone identifies
			// the requester otherwise.
			if(details.optString("requester", "").trim().length() > 0)
			{
				requester.put("name", details.getString("requester").trim());
			}
			JSONObject request = new JSONObject();
			request.put("subject", subject);
			request.put("description", details.optString("description", ""));
			request.put("requester", requester);
			// When "portalId" is absent, optLong gives 0, so customer_portal_id is set to 0 rather
			// than left out.
			APIRequest added = SDPAPIUtil.invokeAddAPI("request", null, new JSONObject().put("request", request), null, true, false, false, false, getTransientObjForCustomerPortalCalls(null, details.optLong("portalId")), false, Boolean.TRUE);
			JSONObject added_ = added.er.getResultJSON(EntityOperation.ADD);
			// The new id is read from the add's response JSON under "request". Any exception here,
			// including a missing response, ends in the catch below and is returned as the
			// "notadded" key.
			return result.put("REQUESTID", added_.getJSONObject("request").get("id"));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO, "Request of the customer portal not added", e);
			return result.put("ERRORMSG", "sdp.customerportal.request.notadded");
		}
	}

	/**
	 * Registers a visitor as a requester (details: "portalId", "name", "email"); {"USERID": id},
	 * or {"ERRORMSG": key} (also when the e-mail address is in use).
	 */
	public JSONObject registerUser(JSONObject details)
	{
		JSONObject result = new JSONObject();
		String name = details.optString("name", "").trim();
		String email = details.optString("email", "").trim();
		// The same checks as validateRegister, so the page and the submit agree on which input is
		// refused.
		String error = checkRegistration(name, email);
		if(error != null)
		{
			return result.put("ERRORMSG", error);
		}
		try
		{
			JSONObject requester = new JSONObject().put("name", name).put("email_id", email);
			APIRequest added = SDPAPIUtil.invokeAddAPI("requester", null, new JSONObject().put("requester", requester), null, true, false, false, false, getTransientObjForCustomerPortalCalls(null, details.optLong("portalId")), false, Boolean.TRUE);
			// The new requester's id is taken from the add's response under "requester"; any
			// failure becomes the "register.failed" key.
			return result.put("USERID", added.er.getResultJSON(EntityOperation.ADD).getJSONObject("requester").get("id"));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO, "Requester of the customer portal not registered", e);
			return result.put("ERRORMSG", "sdp.customerportal.register.failed");
		}
	}

	/**
	 * Checks the registration form ("name", "email") before it is sent; the result goes on the
	 * request as "register_validation": {"is_valid"} or {"is_valid": false, "ERRORMSG"}.
	 */
	public void validateRegister(HttpServletRequest request) throws Exception
	{
		String name = request.getParameter("name");
		String email = request.getParameter("email");
		// Missing parameters are treated as empty strings, so checkRegistration always gets
		// non-null, trimmed values.
		String error = checkRegistration(name == null ? "" : name.trim(), email == null ? "" : email.trim());
		JSONObject validation = new JSONObject().put("is_valid", error == null);
		if(error != null)
		{
			validation.put("ERRORMSG", error);
		}
		request.setAttribute("register_validation", validation);
	}

	private String checkRegistration(String name, String email)
	{
		// Checks run in order: name, then e-mail format, then whether the address is already
		// stored. Only the first failure is reported.
		if(name.length() == 0)
		{
			return "sdp.customerportal.name.mandatory";
		}
		if(!EMAIL.matcher(email).matches())
		{
			return "sdp.customerportal.invalid.email";
		}
		try
		{
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
			sq.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email, QueryConstants.EQUAL, false));
			// Any AaaContactInfo row with this address means the address is in use.
			if(DataAccess.get(sq).containsTable("AaaContactInfo"))
			{
				return "sdp.customerportal.email.exists";
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO, "E-mail address not checked", e);
			// If the lookup fails, registration is refused with "register.failed" rather than
			// allowed through.
			return "sdp.customerportal.register.failed";
		}
		return null;
	}
}
