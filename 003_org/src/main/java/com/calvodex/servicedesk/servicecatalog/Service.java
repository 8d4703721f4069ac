/*
 * Holds one service category as four final values set once in the constructor and read back
 * through getters; it implements Serializable, so instances can go through Java serialization.
 */
package com.calvodex.servicedesk.servicecatalog;

import java.io.Serializable;

/** A service category of the service catalog (a row of ServiceDefinition). */
public class Service implements Serializable {

	private final Long id;
	private final String name;
	private final String description;
	private final String imageName;

	/**
	 * No argument is checked, so any of the four may be null, and its getter then returns null.
	 */
	public Service(Long id, String name, String description, String imageName) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.imageName = imageName;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageName() {
		return imageName;
	}
}
