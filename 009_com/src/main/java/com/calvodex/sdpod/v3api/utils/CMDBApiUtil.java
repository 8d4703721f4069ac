package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Vector;

/**
 * The CMDB work of the v3 API handlers: relationship types and their inverses, software names
 * and the site scoping of CI lists.
 */
public class CMDBApiUtil {

	private static CMDBApiUtil util = null;

	public static synchronized CMDBApiUtil getInstance() {
		if (util == null) {
			util = new CMDBApiUtil();
		}
		return util;
	}

	/**
	 * The relationship type named as this type's INVERSERELATIONSHIP ("Runs" gives "Runs On");
	 * null when the type or its inverse is not defined.
	 */
	public Long fetchInverseRelationshipTypeId(Long relationshipTypeId) throws Exception {
		Object inverse = DBUtilities.getInstance().getResultObject("RelationshipType", new Criteria(Column.getColumn("RelationshipType", "RELATIONSHIPTYPEID"), relationshipTypeId, QueryConstants.EQUAL), "INVERSERELATIONSHIP");
		if (inverse == null) {
			return null;
		}
		Object id = DBUtilities.getInstance().getResultObject("RelationshipType", new Criteria(Column.getColumn("RelationshipType", "RELATIONSHIP"), inverse, QueryConstants.EQUAL), "RELATIONSHIPTYPEID");
		return id == null ? null : Long.valueOf(((Number) id).longValue());
	}

	public String getSoftwareName(Long softwareId) throws Exception {
		return CommonAssetUtil.getInstance().getSoftwareName(softwareId);
	}

	/**
	 * A user restricted to some sites sees only the CIs of those sites (and, with the role
	 * "Resources not in any site", the CIs without a site); the restriction is ANDed onto the query.
	 */
	public void applyScopingRulesForSelectQuery(SelectQuery query, Entity entity) throws Exception {
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		Long userId = sdUtil.getUserId();
		if (!sdUtil.isRestrictedAccess("Assets", userId)) {
			return;
		}
		Vector sites = sdUtil.getUserSiteMappingCache(userId);
		Criteria restriction = new Criteria(Column.getColumn("CI", "SITEID"), sites.toArray(), QueryConstants.IN);
		if (sdUtil.isUserContainsRole("Resources not in any site")) {
			restriction = restriction.or(new Criteria(Column.getColumn("CI", "SITEID"), null, QueryConstants.EQUAL));
		}
		Criteria cri = query.getCriteria();
		query.setCriteria(cri == null ? restriction : cri.and(restriction));
	}
}
