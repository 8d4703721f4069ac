package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The relationship map of a configuration item as XML (MSPViewCIDetailsAction, an account's CI
 * details): the CI and, one level out, the CIs it is related to with the relationship's name.
 */
public class CMDBXmlUtil {

	private static CMDBXmlUtil util = null;

	public static CMDBXmlUtil getInstance() {
		if (util == null) {
			util = new CMDBXmlUtil();
		}
		return util;
	}

	/**
	 * Puts the CI's map as initialMapData: {@code <ci id="" name=""><relation ci="" name="" type=""/>...</ci>},
	 * from the relationships the request already holds (relationshipDetails) or the CMDB's.
	 */
	public void setInitialMapData(HttpServletRequest request, Long ciId) throws Exception {
		CMDBUtil cmdb = CMDBUtil.getInstance();
		DataObject relationships = (DataObject) request.getAttribute("relationshipDetails");
		if (relationships == null) {
			relationships = cmdb.getRelationshipDO(ciId, null);
		}
		StringBuilder xml = new StringBuilder("<ci id=\"").append(ciId).append("\" name=\"").append(escape(cmdb.getCINameToDisplay(ciId))).append("\">");
		if (relationships.containsTable("CIRelationships")) {
			for (Iterator it = relationships.getRows("CIRelationships"); it.hasNext();) {
				Row relationship = (Row) it.next();
				Long other = ciId.equals(relationship.get("CIID")) ? (Long) relationship.get("CIID2") : (Long) relationship.get("CIID");
				Row type = relationships.containsTable("RelationshipType") ? relationships.getRow("RelationshipType", relationship) : null;
				xml.append("<relation ci=\"").append(other).append("\" name=\"").append(escape(cmdb.getCINameToDisplay(other))).append("\" type=\"")
						.append(escape(type == null ? null : (String) type.get("RELATIONSHIP"))).append("\"/>");
			}
		}
		request.setAttribute("initialMapData", xml.append("</ci>").toString());
	}

	private static String escape(String text) {
		return text == null ? "" : StringEscapeUtils.escapeXml(text);
	}
}
