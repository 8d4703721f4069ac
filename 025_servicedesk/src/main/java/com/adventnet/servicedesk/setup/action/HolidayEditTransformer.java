/*
 * Renders cells of a holiday list table by running the default rendering and then overriding the
 * rendered attributes for three columns. The holiday date is reformatted in the current user's
 * date format and linked to the edit script. The Edit column gets the same link plus an element id
 * keyed by the holiday definition id. The recurring flag becomes localized yes/no text.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Logger;

public class HolidayEditTransformer extends SDDefaultTransformer {
	private static Logger logger = Logger.getLogger(HolidayEditTransformer.class.getName());

	public HolidayEditTransformer() {
	}

	
	public void renderCell(TransformerContext tableContext) throws Exception {
		String propName = tableContext.getPropertyName();
		if (propName == null) {
			// Falls back to the configured column alias when the context has no property name.
			propName = (String) tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}

		// Default rendering runs first, so the VALUE and LINK entries put below are applied after
		// it.
		super.renderCell(tableContext);
		HashMap columnProperties = tableContext.getRenderedAttributes();

		Object id = tableContext.getAssociatedPropertyValue("HOLIDAYDEFINITIONID");
		SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());

		if("HOLIDAYDATE".equals(propName)) {	

			// Show the holiday date in the current user's date format
			Date dateObject = (Date) tableContext.getPropertyValue();
			Long dateInMilliseconds = dateObject.getTime();
			// Locale.US keeps month and day names in English whatever the user's pattern is.
			SimpleDateFormat formatter = new SimpleDateFormat(ServiceDeskUtil.getDateFormatForUser(ServiceDeskUtil.getInstance().getUserId()), Locale.US);
			java.util.Date theCreatedDate = new java.util.Date(dateInMilliseconds.longValue());
			String personalizedDate = formatter.format(theCreatedDate);

			columnProperties.put("VALUE", personalizedDate);
			// For id 12 this gives javascript:callHolidayEdit(12).
			columnProperties.put("LINK", "javascript:callHolidayEdit(" + id + ")");
		} 
		else if ("Edit".equals(propName)) {
			columnProperties.put("LINK", "javascript:callHolidayEdit(" + id + ")");
            columnProperties.put("LINK_ATTR", " id=\"edit-hol-" + id + "\"");
		} else if ("ISRECURRING".equals(propName)) {
			
			Boolean isRecur = (Boolean)tableContext.getPropertyValue();
			
			if(isRecur)
			{
				columnProperties.put("VALUE", bnd.getString("sdp.admin.settings.yes"));
			}
			
			else
			{
				columnProperties.put("VALUE", bnd.getString("sdp.admin.settings.no"));
			}	
		}
	}
}
