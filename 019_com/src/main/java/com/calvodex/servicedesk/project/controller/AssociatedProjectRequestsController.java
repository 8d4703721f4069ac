package com.calvodex.servicedesk.project.controller;

/**
 * A project's requests (view AssociatedProjectRequests of ViewAssociatedProjectRequests.cc?PROJECTID=):
 * the live requests linked to the project (ProjectToIncidentMapping).
 */
public class AssociatedProjectRequestsController extends AssociateNewRequestsProjectController {

	@Override
	protected boolean linked() {
		return true;
	}
}
