/*
 * Holds one text field. The ID is not validated here, so an unknown ID reaches whichever code
 * reads it.
 */
package com.adventnet.meetings.actionforms;

import org.apache.struts.action.ActionForm;

/** The time-zone chooser: a java.util.TimeZone ID. */
public class SetTimeZoneForm extends ActionForm
{
	private String timeZone;

	public String getTimeZone() { return timeZone; }
	public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
}
