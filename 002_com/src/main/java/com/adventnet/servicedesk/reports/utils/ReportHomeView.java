package com.adventnet.servicedesk.reports.utils;

/**
 * One report of the reports home list: its id, type, name, description, folder, whether it is
 * public, its schedule, its owner and what the user may do with it.
 */
public class ReportHomeView {

	public Long report_id;
	public Integer report_type_id;
	public String report_name;
	public String report_desc;
	public String report_folder;
	public Boolean report_priviledge;
	public Long report_schedule_ins_id;
	public String owner;
	public boolean candelete;
	public boolean canEdit;
}
