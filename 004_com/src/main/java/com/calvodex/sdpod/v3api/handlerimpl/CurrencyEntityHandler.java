/*
 * Extends a cached entity handler with currency-specific API behaviour. It adds two named
 * operations: changing the base currency through chained update calls, and reading the base
 * currency through a list call. Deletion becomes an update that clears the frequent flag.
 * Unfiltered lists show only frequent currencies, and links and non-editable fields are adjusted.
 * The change flow demotes the current base, promotes the target and re-promotes the old base if
 * promotion fails. Its inner updates carry a transient "changeBase" key, which updateDOForEdit
 * checks to skip its own base-symbol sync; delete passes "isDeleteCall" instead.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrencyEntityHandler extends CachedEntityHandler {

    public CurrencyEntityHandler(Entity entity) {
        super(entity);
    }

    /**
     * Copies the parent's field list into an array one slot longer and puts "code" last, so three
     * parent fields become four ending in "code".
     */
    @Override
    public String[] getFieldsForAllowedValues() {
        String[] fields = super.getFieldsForAllowedValues();
        fields = Arrays.copyOf(fields, fields.length + 1);
        fields[fields.length - 1] = "code";
        return fields;
    }

    /**
     * Only the two named operations are handled here and everything else goes to super. Any
     * exception that is not an SDPAPIException, including one from super, is replaced by
     * SDPAPIException 4004.
     */
    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws Exception {
        String operationName = apiRequest.convenienceOperationName;
        EntityOperation operation = apiRequest.operation;
        try {
            if (operation == EntityOperation.UPDATE) {
                if ("change_base_currency".equals(operationName)) {
                    Long currencyId = apiRequest.entityId;
                    JSONObject currObj = apiRequest.inputData.getInputJSON().optJSONObject("currency");
                    String currencySymbol = currObj.optString("symbol");
                    CurrencyUtil cUtil = new CurrencyUtil();
                    EntityMessages em = new EntityMessages();
                    EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(operationName);
                    HashMap transObj = new HashMap();
                    // Handed to each inner update as transient data; with changeBase set,
                    // updateDOForEdit skips its symbol sync, which updateBaseCurrency below
                    // performs once.
                    transObj.put("changeBase", true);
                    try {
                        JSONObject baseObj = getBaseCurrency();
                        Long baseCurrencyId = baseObj.optLong("id");
                        String baseCurrencySymbol = baseObj.optString("symbol");
                        JSONObject baseInputJson = new JSONObject().put("is_base_currency", false);
                        // The condition reduces to "the target already is the base, or cost
                        // entries exist". With base id 1 and target 2, no cost entries leads to
                        // the failure message; target 1 passes without any demotion.
                        if ((!(currencyId.equals(baseCurrencyId)) && cUtil.isCostEntryExist()) || currencyId.equals(baseCurrencyId)) {
                            if (!currencyId.equals(baseCurrencyId)) {
                                // The old base is demoted before the target is promoted. This step
                                // is skipped when the target is already the base.
                                APIRequest demoteReq = SDPAPIUtil.invokeAPICall("currency", baseCurrencyId, EntityOperation.UPDATE, baseInputJson, null, null, null, true,
                                        true, false, apiRequest.userId, false, transObj, false);
                                if (demoteReq.er.getFinalStatus() == MessageType.FAILED) {
                                    throw new Exception("Base currency update failed");
                                }
                            }
                            JSONObject newInputJson=new JSONObject();
                            newInputJson.put("is_base_currency", true);
                            newInputJson.put("is_frequent_currency", true);
                            newInputJson.put("symbol", currencySymbol);
                            // A base currency converts to itself, so its rate is fixed at 1.0 and
                            // it is also marked frequent.
                            newInputJson.put("exchange_rate", 1.0);
                            APIRequest promoteReq = SDPAPIUtil.invokeAPICall("currency", currencyId, EntityOperation.UPDATE, newInputJson, null, null, null, true, true, false, apiRequest.userId, false, transObj, false);
                            if (promoteReq.er.getFinalStatus() == MessageType.FAILED) {
                                if (!currencyId.equals(baseCurrencyId)) {
                                    // Rollback: the demoted currency gets its base flag back so
                                    // the system is not left without a base. The result of this
                                    // call is not checked.
                                    SDPAPIUtil.invokeAPICall("currency", baseCurrencyId, EntityOperation.UPDATE, new JSONObject().put("is_base_currency", true), null, null, null, true,
                                            true, false, apiRequest.userId, false, transObj, false);
                                }
                                throw new Exception("Base currency update failed");
                            }
                            // Runs only after both updates succeed, with the new symbol first and
                            // the old symbol second.
                            cUtil.updateBaseCurrency(currencySymbol, baseCurrencySymbol);
                            em.addLocalizedSuccessMessage("Base Currency updated");
                        } else {
                            em.addLocalizedMesasge(MessageType.FAILED, "ae.currency.changeBasCurrency.linkTitleMessage");
                        }
                    } catch (Exception e) {
                        // Every failure inside the flow, including the explicit throws above, ends
                        // up here as a message. The caller still gets an APIResult carrying FAILED
                        // rather than an exception.
                        em.addLocalizedMesasge(MessageType.FAILED, "sdp.currency.basecurrency.update.failure");
                    } finally {
                        // Messages are attached on both the success and the failure path.
                        er.addMessages(em);
                    }
                    return new APIResult(er);
                }
            } else if (operation == EntityOperation.GET) {
                if ("get_base_currency".equals(operationName)) {
                    EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(operationName);
                    // Lists currencies whose is_base_currency is true and takes the first entry;
                    // an empty "currencies" array yields null data.
                    JSONObject searchRule = new JSONObject().put("field", "is_base_currency").put("condition", "is").put("value", Boolean.TRUE);
                    JSONObject listInfo = new JSONObject().put("search_criteria", searchRule);
                    APIRequest apireq = SDPAPIUtil.invokeListAPICall("currency", listInfo, null, null, true, true);
                    JSONObject jobj = apireq.result.getResultJSON(operation).optJSONArray("currencies").optJSONObject(0);
                    er.setData(jobj);
                    return new APIResult(er);
                }
            }
            return super.handleOperation(apiRequest);
        } catch (Exception e) {
            // API exceptions keep their own code; anything else becomes the generic 4004.
            if (e instanceof SDPAPIException) {
                throw e;
            } else {
                throw new SDPAPIException(4004);
            }
        }
    }

    @Override
    protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
        super.updateDOForEdit(apiRequest, dobj);
        // String.valueOf turns a missing transient value into "null", so an absent key counts as
        // false.
        Boolean changeBase = "true".equals(String.valueOf(apiRequest.getTransientValue("changeBase")));
        Boolean isfromdelete = "true".equals(String.valueOf(apiRequest.getTransientValue("isDeleteCall")));
        // Inner updates from the base-change flow skip this block entirely.
        if (!changeBase) {
            JSONObject baseObj = getBaseCurrency();
            String baseCurrencySymbol = baseObj.optString("symbol");
            Long baseCurrencyId = baseObj.optLong("id");
            Long currencyId = apiRequest.entityId;
            CurrencyUtil cUtil = new CurrencyUtil();
            String currencySymbol = null;
            // currencySymbol stays null when the input has no currency object, as in the
            // delete-driven update, which sends no input.
            JSONObject currObj = apiRequest.inputData.getInputJSON().optJSONObject("currency");
            if (currObj != null) {
                currencySymbol = currObj.optString("symbol");
            }
            Row currRow = dobj.getRow("Currency");
            // A delete-driven update hides the currency by clearing the frequent flag and zeroing
            // the rate; any other edit marks it frequent again.
            if (isfromdelete) {
                currRow.set("FREQUENTCURRENCY", Boolean.FALSE);
                currRow.set("EXCHANGERATE", 0.00);
            } else {
                currRow.set("FREQUENTCURRENCY", Boolean.TRUE);
            }
            // Editing the current base currency passes the new and old symbols on to
            // updateBaseCurrency.
            if (baseCurrencyId.equals(currencyId)) {
                cUtil.updateBaseCurrency(currencySymbol, baseCurrencySymbol);
            }
            dobj.updateRow(currRow);
        }
    }

    /**
     * Refuses deletion for a currency that vendors reference or that is the base. Otherwise it
     * issues an update with no input but with "isDeleteCall", which updateDOForEdit turns into the
     * hidden state.
     */
    @Override
    protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception {
        Long currencyId = entityJSON.getId();
        if (isCurrencyInUse(currencyId)) {
            throw new SDPAPIException("sdp.currency.delete.warning", currencyId.intValue());
        } else {
            JSONObject baseObj = getBaseCurrency();
            // optLong gives 0 when the base object has no id, so only a real id match blocks
            // deletion here.
            if (baseObj != null && currencyId.equals(baseObj.optLong("id"))) {
                throw new SDPAPIException("sdp.currency.delete.warning", currencyId.intValue());
            }
            // The currency is not removed; it is marked as not frequent through an update call
            HashMap transObj = new HashMap();
            transObj.put("isDeleteCall", true);
            APIRequest apiReq = SDPAPIUtil.invokeAPICall("currency", currencyId, EntityOperation.UPDATE, null, null, null, null, true, true, false, apiRequest.userId, false, transObj, false);
            if (apiReq.er.getFinalStatus() == MessageType.FAILED) {
                throw new SDPAPIException("sdp.currency.delete.failure", currencyId.intValue());
            }
        }
    }

    @Override
    protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException {
        // Only adds a criterion when the parent produced none.
        Criteria c = super.getFilterCriteria(sq, input, navigationInfo);
        if(c==null){
        try {
            String filterBy = null;
            // With a filter present nothing is added here, so c, which is null, is returned; the
            // "All" branch does nothing either.
            if (input.getFilterBy() != null) {
                filterBy = input.getFilterName();
                if (filterBy.equalsIgnoreCase("All")) {

                }
            } else {
                // Without a filter only frequent currencies are listed
                return new Criteria(new Column("Currency", "FREQUENTCURRENCY"), true, QueryConstants.EQUAL);

            }
        } catch (Exception ex) {
            // Errors are logged and the method falls through to return null, meaning no criterion.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        }
        return c;
    }

    /**
     * Goes back through this handler's own get_base_currency operation and reads the object stored
     * under that operation's name; the change flow, edit handling and delete all rely on it.
     */
    public JSONObject getBaseCurrency() throws Exception {
        APIRequest apireq = SDPAPIUtil.invokeConvenienceOperation("currency", null, null, EntityOperation.GET, null, null, "get_base_currency", null, Boolean.TRUE, Boolean.TRUE, null, Boolean.FALSE, null);
        return apireq.result.getResultJSON(EntityOperation.GET).optJSONObject("get_base_currency");

    }

    /**
     * Counts a currency as in use only when at least one vendor has it in its currency field; no
     * other entity is checked.
     */
    public Boolean isCurrencyInUse(Long currencyId) throws Exception {

        JSONObject search_criteria = new JSONObject();
        search_criteria.put("field", "currency");
        search_criteria.put("condition", "=");
        search_criteria.put("value", currencyId);
        JSONObject listInfo = new JSONObject().put("search_criteria", search_criteria);
        JSONArray vendorJSON = SDPAPIUtil.getJSONArrayForEntity("vendor", listInfo, null, true, false);
        if (vendorJSON.length() > 0) {
            return true;
        } else {
            return false;
        }
    }
   /**
    * The change_base_currency action, called with PUT, is offered only when cost entries exist,
    * which matches the main branch of the change flow.
    */
   @Override
    protected JSONArray getLinks(Long eid, APIRequest apiRequest, EntityBeanObject eob, boolean forListView, List<String> includeList) throws Exception {
        JSONArray superlinks = super.getLinks(eid, apiRequest, eob, forListView,includeList);
        CurrencyUtil cUtil=new CurrencyUtil();
        JSONObject link = new JSONObject();
         link.put("method", "put");
         link.put("name", "change_base_currency");
        if(cUtil.isCostEntryExist()){
        superlinks.put(link);
        }
   
        return superlinks;
    }
 
     /**
      * The base currency's exchange rate stays at 1.0, so it is marked non-editable. If the lookup
      * fails, the trace is printed and the parent's list is returned unchanged.
      */
     @Override
    protected JSONArray getNonEditableFields(Long eid, EntityBeanObject eob,String oper) {
        JSONArray nonEditableFields = super.getNonEditableFields(eid, eob,oper);
       
        try {
            JSONObject currency=SDPAPIUtil.getEntityBeanObject("currency", eid);
            if(currency.optBoolean("is_base_currency")){
             nonEditableFields.put("exchange_rate");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nonEditableFields;
    }
  
}
