/*
 * Checks request JSON against parameter rules and builds per-entity XML template elements.
 * validateParameters hands the request JSON back unchanged. The private helpers check a single key
 * against a ParameterRule: non-empty, non-null values go through the rule and its data type, while
 * empty or null values go to invalidValueCheck, which throws unless the rule allows them.
 * getParamValidationElement marshals an entity's base JSON template with JAXB, reparses it as DOM
 * and keeps the resulting element in a shared static map keyed by entity name.
 */
package com.adventnet.iam.security;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.sdpod.apitools.securitygeneration.JSONTemplate;
import com.calvodex.sdpod.apitools.securitygeneration.SecurityGen;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CustomParamValidator
{
	static final private Logger LOGGER = Logger.getLogger(CustomParamValidator.class.getName());
	private static Map<String,Element> jsonTemplateElements = null;
	public static JSONObject validateParameters(JSONObject requestJSONObj , Entity entity ) {
		return requestJSONObj;
	}
	
	private static JSONObject validateJSONValue(JSONObject requestJSONObj , JSONObject resultObj , ParameterRule jsonParamRule , String keyName) throws JSONException {
		// get throws JSONException when the key is absent. A JSON null turns into the text "null"
		// here, so it is not counted as empty and is caught by the isNull test below instead.
		String value = requestJSONObj.get(keyName).toString();
		boolean isEmpty = "".equals(value.trim());
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		
		if(!isEmpty && !(requestJSONObj.isNull(keyName))) 
		{
			// The current request is cast to SecurityRequestWrapper, so it must be one. The
			// checked string is then converted to the rule's data type before it is stored.
			value = jsonParamRule.validateParamValue((SecurityRequestWrapper)request,keyName,value,jsonParamRule);
			resultObj.put(keyName,JSONTemplateRule.getDataTypeValue(value, jsonParamRule.getDataType()));
		} else {
			
			// The rule check runs before anything is put, so a rejected key throws and never
			// reaches resultObj. Example: "  " trims to "" and is stored as "". A JSON null is
			// stored as JSONObject.NULL.
			invalidValueCheck(jsonParamRule,request);
			if(isEmpty) {
				resultObj.put(keyName,"");
			} else {
				resultObj.put(keyName,JSONObject.NULL);
			}
		}
		
		return resultObj;
	}
	
	
	private static void invalidValueCheck(ParameterRule jsonParamRule , HttpServletRequest request)
	{
		
		// Allow-empty is tested first. A rule without it throws EMPTY_VALUE_NOT_ALLOWED even when
		// invalid values are allowed. The method returns normally only when both flags are set.
		if(!jsonParamRule.isEmptyValueAllowed())
		{
			LOGGER.log(Level.SEVERE,"[\"\"(empty) or null ] as a value is not allowed for the json param \"{0}\" , in the request url \"{1}\" " 
						+"\n replace \"allow-empty\" with \"allow-invalid\" , \"allow-empty\" will be EOLed soon for JSON DataType " , new Object[]{jsonParamRule.getParamName(),request.getRequestURI()});
			throw new IAMSecurityException("EMPTY_VALUE_NOT_ALLOWED",request.getRequestURI(),request.getRemoteAddr(),request.getHeader("Referer"),jsonParamRule.getParamName());
		} 
		else if(!jsonParamRule.isInvalidAllowed()) 
		{
			LOGGER.log(Level.SEVERE,"[\"\"(empty) or null ] as a value is not allowed for the json param \"{0}\" in the request url \"{1}\" " , new Object[]{jsonParamRule.getParamName(),request.getRequestURI()});
			throw new IAMSecurityException("INVALID_VALUE_NOT_ALLOWED",request.getRequestURI(),request.getRemoteAddr(),request.getHeader("Referer"),jsonParamRule.getParamName());
		}
	}
	
	private static Element getParamValidationElement(Entity entity) throws Exception {
		String entName = entity.getName();
		// The map is created lazily on the first call.
		if(jsonTemplateElements == null) {
			jsonTemplateElements = new HashMap<String, Element>();
		}
		// SecurityGen config is loaded from the conf directory when its attribute defaults are not
		// yet set, before any template is built.
		if(SecurityGen.getAttrDefaults() == null) {
            SecurityGen.initConfig(SDDataManager.getInstance().getConfDir());
        }
        JSONTemplate jsonTemplate = JSONTemplate.getNewJSONTemplate(entity); 
        JSONTemplate baseWrapper = JSONTemplate.getBaseTemplateWrapper(entity, jsonTemplate);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // no DOCTYPE, so no external entities are resolved
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	DocumentBuilder db = dbf.newDocumentBuilder();
        StringWriter writer = new StringWriter();
		JAXBContext jaxbContext = JAXBContext.newInstance(JSONTemplate.class);
	    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
	    jaxbMarshaller.marshal(baseWrapper, writer);
	    String xmlStr = writer.getBuffer().toString();
	    Document doc = db.parse(new InputSource(new StringReader(xmlStr)));
	    // Takes the first jsontemplate element. If the marshalled XML has none, null is stored and
	    // returned.
	    Element ele = (Element) doc.getElementsByTagName("jsontemplate").item(0);
	    // Replaces any element stored earlier under the same entity name.
	    jsonTemplateElements.put(entName, ele);
	    return ele;
	}
}
