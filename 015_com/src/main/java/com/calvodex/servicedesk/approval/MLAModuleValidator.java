package com.calvodex.servicedesk.approval;

/** A module's checks of its multi-level approvals. */
public interface MLAModuleValidator
{
	/** Whether stageId is a stage of the module that approval levels may be added to. */
	boolean validateStageId(Long stageId) throws Exception;
}
