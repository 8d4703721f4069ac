/*
 * Plain form bean for one topic group: its id, name, description, the selected accounts as a
 * single string and the ids of the topics assigned to it. Each getter returns whatever its setter
 * last stored, or null before any set.
 */
package com.adventnet.servicedesk.kbase.form;

import com.calvodex.servicedesk.framework.form.SDPBaseForm;

public class TopicGroupsForm extends SDPBaseForm
{
    private Long topicGroupId;
    private String topicGroupName;
    private String description;
    private String selectedAccounts;
    private Long[] topicsForGroup;

    public String getTopicGroupName() {
        return topicGroupName;
    }
    public void setTopicGroupName(String name) {
        this.topicGroupName = name;
    }

    public Long getTopicGroupId() {
        return topicGroupId;
    }
    public void setTopicGroupId(Long id) {
        this.topicGroupId = id;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String des) {
        this.description = des;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through
     * getTopicsForGroup.
     */
    public void setTopicsForGroup(Long[] topicsForGroup)
    {
        this.topicsForGroup=topicsForGroup;
    }

    public Long[] getTopicsForGroup()
    {
        return topicsForGroup;
    }

    public void setSelectedAccounts(String accounts)
    {
        this.selectedAccounts=accounts;
    }

    public String getSelectedAccounts()
    {
        return selectedAccounts;
    }

}
