package com.calvodex.servicedesk.servicecatalog;

import java.io.Serializable;

/**
 * An item offered in a service category: a request template (a row of RequestTemplate_List),
 * either a service item of the catalog or an incident template.
 */
public class ServiceOffering implements Serializable {

	private final Long id;
	private final String name;
	private final String desc;
	private final Long parentService;
	private final boolean serviceCatalog;

	public ServiceOffering(Long id, String name, String desc, Long parentService, boolean serviceCatalog) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.parentService = parentService;
		this.serviceCatalog = serviceCatalog;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	/** The id of the service category; null for a template outside the catalog. */
	public Long getParentService() {
		return parentService;
	}

	public boolean isServiceCatalog() {
		return serviceCatalog;
	}
}
