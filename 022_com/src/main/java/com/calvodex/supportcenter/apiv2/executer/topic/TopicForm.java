/*
 * Holds one topic for API output: its ID, its name and a nested item map. The setters take Object,
 * so they can be filled by reflection, and getAttributeGettersMap names the getter for each output
 * attribute.
 */
package com.calvodex.supportcenter.apiv2.executer.topic;

import com.calvodex.supportcenter.apiv2.form.BaseForm;

import java.util.HashMap;
import java.util.Map;

public class TopicForm extends BaseForm {

    private Long topicId = null;
    private String topicName;
    private HashMap item;

    /**
     * A numeric String is parsed and a Long is kept as is; null clears the field. The strings
     * "-1", "0" and "" and any other type leave the previous value. Example: "42" sets 42L, and
     * "0" changes nothing; a non-numeric string throws NumberFormatException.
     */
    public void setTopicId(Object topicId) {
        if (topicId != null && topicId instanceof String && !topicId.equals("-1") && !topicId.equals("0") && !topicId.equals("")) {
            this.topicId = new Long((String) topicId);
        } else if (topicId instanceof Long) {
            this.topicId = (Long) topicId;
        }
        if (topicId == null) {
            this.topicId = null;
        }
    }

    public Long getTopicId() {
        return this.topicId;
    }

    /**
     * A blank or whitespace-only name becomes null.
     */
    public void setTopicName(Object topicName) {
        if (topicName != null) {
            this.topicName = topicName.toString();
        }
        if (topicName == null || "".equals(((String) topicName).trim())) {
            this.topicName = null;
        }
    }

    public String getTopicName() {
        return this.topicName;
    }

    /**
     * A null argument is ignored and does not clear an item already set.
     */
    public void setItem(Object item) {
        if (item != null) {
            this.item = (HashMap) item;
        }
    }

    public HashMap getItem() {
        return this.item;
    }
    
    @Override
    public Map getAttributeGettersMap() throws Exception {
        HashMap attributesMap = new HashMap();
        attributesMap.put("topicId", "getTopicId");
        attributesMap.put("topicName", "getTopicName");
        attributesMap.put("item", "getItem");
        return attributesMap;
    }

}
