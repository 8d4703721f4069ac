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
		JSONTemplate template = new JSONTemplate();
		template.name = entity.getName();
		int defaultMax = Integer.parseInt(SecurityGen.getAttrDefaults().getProperty("max-len"));
		for (Field f : entity.getFields()) {
			if (f.isInternal() || f.isNonEditable()) {
				continue;
			}
			Key key = new Key();
			key.name = f.getName();
			key.type = SecurityGen.dataType(f.getType());
			if ("String".equals(key.type)) {
				key.maxLength = f.getMaxLength() > 0 ? f.getMaxLength() : defaultMax;
			}
			key.allowEmpty = f.isMandatory() ? null : Boolean.TRUE;
			template.keys.add(key);
		}
		return template;
	}

	/** The template of the whole input: one JSONObject key named after the entity, holding the entity's template. */
	public static JSONTemplate getBaseTemplateWrapper(Entity entity, JSONTemplate template)
	{
		JSONTemplate base = new JSONTemplate();
		base.name = "input_data";
		Key key = new Key();
		key.name = entity.getName();
		key.type = "JSONObject";
		key.template = template.name;
		base.keys.add(key);
		base.templates.add(template);
		return base;
	}
}
