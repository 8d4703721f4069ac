/*
 * Restricts the inherited user handling to technicians, meaning users with a non-null
 * PortalTechnicians ID. It applies that check to list filters, to allowed-value lookups for fields
 * that refer to this entity, and to single-record reads, but not to reads made during an UPDATE.
 * On create and edit, the superclass first builds or updates the DataObject, then the UserAPIUtil
 * technician hooks adjust that same object. The "loggedin_user_details" convenience operation is
 * answered directly, and every other operation goes to the superclass. On service desk builds, a
 * GET of the associated_sites collection also joins site settings and filters on them.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TechnicianEntityHandler extends UserHandler
{
	public TechnicianEntityHandler(Entity entityObj) throws Exception
	{
		super(entityObj);
	}
	private static Logger logger = Logger.getLogger(TechnicianEntityHandler.class.getName());
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException
	{
		// The superclass filter may be null, in which case the technician check becomes the only
		// criterion; otherwise it is ANDed on, so the earlier filters still apply.
		Criteria cri = super.getFilterCriteria(sq, input, navigationInfo);
		if (cri != null)
		{
			cri = cri.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL)); // only users with a PortalTechnicians entry
		}
		else
		{
			cri = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL);
		}
		return cri;
	}
	@Override
	protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity,Field referringField, Long referringEntityId, JSONObject thisEntityJSON,ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception
	{
		// Same pattern as the list filter, so allowed values offered for fields pointing at this
		// entity are limited to technicians.
		toReturn = super.getBaseCriteriaForAllowedValues(toReturn, referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
		if(toReturn == null)
		{
			toReturn = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL);
		}
		else
		{
			toReturn = toReturn.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL)); // only users with a PortalTechnicians entry
		}
		return toReturn;
	}

	@Override
	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception
	{
		SelectQuery sql = super.getSelectQueryForEntityGet(id);
		Criteria cri = sql.getCriteria();
		APIRequest req = APIContext.getAPIRequest();
		// During an UPDATE the record is loaded without the PortalTechnicians check, so the update
		// can read a user that has no technician row yet; every other operation adds the check.
		if(req.operation != EntityOperation.UPDATE)
		{
			if (cri != null)
			{
				cri = cri.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL)); // only users with a PortalTechnicians entry
			}
			else
			{
				cri = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL);
			}
		}
		// Runs on every path, so for an UPDATE it just writes back the superclass criteria
		// unchanged (possibly null).
		sql.setCriteria(cri);
		return sql;
	}

	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception
	{
		// The superclass must build the DataObject first, because the technician hook works on the
		// rows it created.
		DataObject dObj = super.convertToDO(apiRequest);
		UserAPIUtil.getInstance().technicianAddHandler(dObj,apiRequest);
		return dObj;
	}

	public String getReferringColumnName(Field refField)throws Exception{
	    // The fallback applies only when the superclass returns null; for example, "support_group"
	    // with no inherited mapping yields "TECHNICIANID", while any non-null inherited value is
	    // kept.
	    String toReturn = super.getReferringColumnName(refField);
	    if(toReturn == null && ("associated_sites".equals(refField.getName()) || "attachments".equals(refField.getName())))
	    {
		toReturn = "USERID";
	    }
	    else if(toReturn == null && "support_group".equals(refField.getName()))
	    {
		toReturn = "TECHNICIANID";
	    }
	    return toReturn;
	}

	protected void updateDOForEdit(APIRequest apiRequest, DataObject dObj) throws Exception{
	    // The order matches convertToDO: generic user edits are applied first, then the
	    // technician-specific changes to the same DataObject.
	    super.updateDOForEdit(apiRequest, dObj);
		UserAPIUtil.getInstance().technicianUpdateHandler(dObj,apiRequest);
	}

	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception
	{
		// Answered from the requesting user's id, without running the generic operation flow.
		if ("loggedin_user_details".equals(apiRequest.convenienceOperationName)) {
			return new APIResult(UserAPIUtil.getInstance().getTechnicianDetailsERResponse(apiRequest.userId));
		}
		return super.handleOperation(apiRequest);
	}

	@Override
	protected SelectQuery getSelectQueryForCollectionField(Field field, Long id) throws Exception {
		SelectQuery sql = super.getSelectQueryForCollectionField(field, id);
		APIRequest apiRequest = APIContext.getAPIRequest();
		// All three conditions must hold; otherwise the inherited collection query is returned
		// untouched.
		if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && "associated_sites".equals(field.getName()) && apiRequest.operation == EntityOperation.GET)
		{
			// A LEFT JOIN keeps site mappings that have no SiteConfigSettings row, so those rows
			// remain in the result.
			sql.addJoin(new Join("UserSiteMapping","SiteConfigSettings",new String[] {"SITEID"},new String[] {"SITEID"},Join.LEFT_JOIN));
			// Built left to right, the filter is (SETTINGDETAIL != "refer" AND CONFIGID = 7) OR
			// UserSiteMapping.SITEID is null.
			Criteria cri1 = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"), "refer",QueryConstants.NOT_EQUAL);
			cri1 = cri1.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"), 7 ,QueryConstants.EQUAL));
			cri1 = cri1.or(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null ,QueryConstants.EQUAL));
			Criteria criteria = sql.getCriteria();
			if(criteria==null)
			{
				criteria = cri1;
			}
			else
			{
				criteria = criteria.and(cri1);
			}
			sql.setCriteria(criteria);
		}
		return sql;
	}
	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB,APIRequest apiRequest) throws Exception {

		// Only these two fields get the inherited allowed-value adjustment; for any other field,
		// baseCrit is returned as it was passed in.
		if(("associated_sites".equals(referringField.getName())) || "site_sys_attribute".equals(referringField.getName())){
			baseCrit = super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntJSON,
					currentValueInDB, apiRequest);

		}



		return baseCrit;
	}
}
