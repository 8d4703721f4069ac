/*
 * Holds the string keys and defaults shared by service category code. It defines JSON field names
 * for a category and its templates, the name and icon used for the "Others" category, the base
 * path for category icons, and flags for whether a category has incident, service, merged, active
 * or inactive templates.
 */
package com.calvodex.sdpod.v3api.interfaces;

public interface ServiceCategoryConstants {
	final String ID="id";
	final String NAME = "name";
	final String DESCRIPTION = "description";
	final String STATUS = "status";
	final String CIID = "ciid";
	final String IS_DELETED = "is_deleted";
	final String SORT_INDEX = "sort_index";
	final String IMAGE = "image";
	final String TEMPLATES = "templates";
	final String REQUEST_TEMPLATES = "request_templates";
    final String IS_SERVICE_TEMPLATE = "is_service_template";
    final String OTHERS_CATEGORY = "Others";
    /**
     * This default icon path is CATEGORY_BASE_URL followed by the icon file name.
     */
    final String OTHERS_CATEGORY_IMAGE = "../custom/serviceicons/scat-ico-file.gif";
    final String CATEGORY_BASE_URL = "../custom/serviceicons/";
	final String HAS_INCIDENT_TEMPLATES = "hasIncidentTemplates";
	final String HAS_SERVICE_TEMPLATES = "hasServiceTemplates";
	/**
	 * The key is "hasMergedTemplates", not "hasTemplates".
	 */
	final String HAS_TEMPLATES = "hasMergedTemplates"; 	
	final String HAS_INACTIVE_INCIDENT_TEMPLATES = "has_inactive_incident_templates";
	final String HAS_INACTIVE_SERVICE_TEMPLATES = "has_inactive_service_templates";
	final String HAS_ACTIVE_INCIDENT_TEMPLATES = "has_active_incident_templates";
    final String HAS_ACTIVE_SERVICE_TEMPLATES = "has_active_service_templates";
}
