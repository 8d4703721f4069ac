package com.calvodex.sdpod.apitools.securitygeneration;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The validation template of a v3 API entity's JSON input, as XML (JAXB): a {@code <jsontemplate>}
 * with a {@code <key>} per field (name, data type, longest value, whether it may be empty) and the
 * templates its keys name. SecurityGen.initConfig must have run.
 */
@XmlRootElement(name = "jsontemplate")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSONTemplate
{
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Key
	{
		@XmlAttribute
		String name;
		@XmlAttribute
		String type;
		@XmlAttribute(name = "max-len")
		Integer maxLength;
		@XmlAttribute(name = "allow-empty")
		Boolean allowEmpty;
		@XmlAttribute
		String template;
	}

	@XmlAttribute
	String name;
	@XmlElement(name = "key")
	List<Key> keys = new ArrayList<Key>();
	@XmlElement(name = "jsontemplate")
	List<JSONTemplate> templates = new ArrayList<JSONTemplate>();

	/** The template of the entity's editable fields. */
	public static JSONTemplate getNewJSONTemplate(Entity entity)
	{
		JSONTemplate t = new JSONTemplate();
		t.name = entity.getName();
		int defaultMax = Integer.parseInt(SecurityGen.getAttrDefaults().getProperty("max-len"));
		for (Field f : entity.getFields()) {
			if (f.isInternal() || f.isNonEditable()) {
				continue;
			}
			Key k = new Key();
			k.name = f.getName();
			k.type = SecurityGen.dataType(f.getType());
			if ("String".equals(k.type)) {
				k.maxLength = f.getMaxLength() > 0 ? f.getMaxLength() : defaultMax;
			}
			k.allowEmpty = f.isMandatory() ? null : Boolean.TRUE;
			t.keys.add(k);
		}
		return t;
	}

	/** The template of the whole input: one JSONObject key named after the entity, holding the entity's template. */
	public static JSONTemplate getBaseTemplateWrapper(Entity entity, JSONTemplate template)
	{
		JSONTemplate base = new JSONTemplate();
		base.name = "input_data";
		Key k = new Key();
		k.name = entity.getName();
		k.type = "JSONObject";
		k.template = template.name;
		base.keys.add(k);
		base.templates.add(template);
		return base;
	}
}
