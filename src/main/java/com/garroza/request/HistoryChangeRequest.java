/*
 * Carries one change to record: entity name and id, the action and the user who did it.
 */
package com.garroza.request;

public class HistoryChangeRequest {

    /**
     * Entity kind as text; for credit union products the tests read back creditUnionProduct.
     */
    private String entityName;

    private Long entityId;

    /**
     * Free text; this class doesn't restrict which actions are allowed.
     */
    private String actionType;

    /**
     * Id of the user who made the change, stored as HistoryChangeDto.userId.
     */
    private Long userId;

    public HistoryChangeRequest() {
    }

    /**
     * Arguments come in the order entityName, entityId, actionType, userId. entityId and userId
     * are both Long, so swapping them still compiles and records the change under the wrong ids.
     */
    public HistoryChangeRequest(final String entityName, final Long entityId, final String actionType, final Long userId) {
        this.entityName = entityName;
        this.entityId = entityId;
        this.actionType = actionType;
        this.userId = userId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Quotes every value, the Long ids included, so a null id prints as 'null'.
     */
    @Override
    public String toString() {
        return "HistoryChangeRequest{" +
                "entityName='" + entityName + '\'' +
                ", entityId='" + entityId + '\'' +
                ", actionType='" + actionType + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
