/*
 * Summary sub-report that shows dates in the default time format and returns centred alignment
 * from both its left and right alignment getters.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.sf.jasperreports.engine.type.HorizontalAlignEnum;

public class BillSummarySubReport extends SummarySubReport{
	public BillSummarySubReport(String locale, HashMap col_details) throws Exception {
		super(locale, col_details);
	}
	
	/**
	 * Sets the default time format as the date format before adding the details.
	 */
	@Override
	public void addDetails(ArrayList cd, int tmpMaxWidth) throws Exception{
		ServiceDeskUtil.getInstance();
		String defaultUTCDate = ServiceDeskUtil.getDefaultTimeFormat();
		// Set before super.addDetails runs, so the format is already in place for the details it
		// adds.
		setDateFormat(defaultUTCDate);
		super.addDetails(cd,tmpMaxWidth);
	}
	
	public HorizontalAlignEnum getLeftAlignment(){
		return HorizontalAlignEnum.CENTER;
	}

	public HorizontalAlignEnum getRightAlignment(){
		return HorizontalAlignEnum.CENTER;
	}

}
