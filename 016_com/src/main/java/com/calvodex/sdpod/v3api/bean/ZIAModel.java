/*
 * Holds the configuration of a ZIA model as a key-value entity bean. Module and training are
 * stored as nested objects of the form {"id": n}: the setters wrap the id and the getters unwrap
 * it. The model id, id and enabled flag are read through the same null-mapping private helpers
 * used by the other ZIA bean. A separate pair of methods writes and reads reference entities: one
 * stores either the NULL marker or a temporary object from EntityBeanUtil, and the other turns a
 * zero id into null.
 */
package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZIAModel extends EntityBeanObject {

    /**
     * Used only by setReferEntityID to log a failure to build the reference object.
     */
    private static final java.util.logging.Logger LOGGER = Logger.getLogger(ZIAModel.class.getName());

    public ZIAModel() {
        super();
    }

    @Override
    public Long getId() {
        return getLongValue("id");
    }

    public void setId(Long id) {
        put("id",id);
    }

    public Long getModule() {
        // optJSONObject yields null when "module" is absent or not an object, and the extra NULL
        // comparison also guards the marker. For example, setModule(5L) stores {"id":5} and this
        // returns 5.
        JSONObject moduleObj = this.optJSONObject("module");
        if (moduleObj != JSONObject.NULL && moduleObj != null) {
            return moduleObj.optLong("id");
        }
        return null;
    }

    public void setModule(Long moduleId) {
        JSONObject obj = new JSONObject();
        // With a null moduleId, org.json's put removes the key, leaving {}. getModule then returns
        // optLong's default of 0 rather than null.
        obj.put("id",moduleId);
        this.put("module",obj);
    }

    public String getBlockId() {
        // Reads with get directly, unlike getModelId, so an absent or NULL "block_id" is not
        // turned into null here.
        return (String) this.get("block_id");
    }

    public void setBlockId(String blockId) {
        this.put("block_id",blockId);
    }

    public String getModelId(){
       // Returns null when "model_id" is absent or NULL.
       return (String) getValue("model_id");
    }

    public void setModelId(String modelId)
    {
        this.put("model_id",modelId);
    }

    public Boolean getEnabled(){
        return getBooleanValue("enabled");
    }

    public void setEnabled(Boolean enabled){
        this.put("enabled",enabled);
    }

    public void setTraining(Long trainingId){
        JSONObject obj = new JSONObject();
        obj.put("id",trainingId);
        this.put("training",obj);
    }

    /**
     * Same unwrapping as getModule, applied to the nested "training" object.
     */
    public Long getTraining(){
        JSONObject moduleObj = this.optJSONObject("training");
        if (moduleObj != JSONObject.NULL && moduleObj != null) {
            return moduleObj.optLong("id");
        }
        return null;
    }

    public Long getLastUpdatedTime() {
        return this.optLong("last_updated_time");
    }

    public void setLastUpdatedTime(Long lastUpdatedTime) {
        this.put("last_updated_time",lastUpdatedTime);
    }

    public Long getLastUpdatedBy() {
        return this.optLong("last_updated_by");
    }

    public void setLastUpdatedBy(Long lastUpdatedBy) {
        this.put("last_updated_by",lastUpdatedBy);
    }


    private Long getLongValue(String attributeName) {
        Object value = getValue(attributeName);
        if (value == null) {
            return null;
        } else {
            return new Long(value.toString());
        }
    }

    private Object getValue(String attributeName) {
        if ( ! has(attributeName) || get(attributeName).equals(NULL) ) {
            return null;
        }
        return opt(attributeName);
    }

    private Boolean getBooleanValue(String attributeName) {
        if ( ! has(attributeName) ) {
            return false;
        }
        return optBoolean(attributeName);
    }

    /**
     * A null id stores the NULL marker, so the key stays present but empty. Otherwise the object
     * from EntityBeanUtil.getTempObject is stored. If building it throws, the error is logged at
     * SEVERE and swallowed, and the key is left as it was.
     */
    private void setReferEntityID(String entity, String attributeName, Long id) {
        if (id == null) {
           this.put(entity,NULL);
        } else {
            try {
                this.put(entity,EntityBeanUtil.getTempObject(attributeName, id));
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage());
            }
        }

    }

    /**
     * Returns null when getEntityBeanObject finds no nested bean. An id of 0 is also turned into
     * null, so {"id":0} gives null while {"id":7} gives 7.
     */
    public Long getReferEntityID(String entity) throws Exception {
        EntityBeanObject beanObject = getEntityBeanObject(entity);
        if ( beanObject == null) {
            return null;
        }
        Long returnLong =  beanObject.optLong("id");
        if (returnLong != null && new Long(0).equals(returnLong)) {
            returnLong = null;
        }
        return returnLong;
    }
}
