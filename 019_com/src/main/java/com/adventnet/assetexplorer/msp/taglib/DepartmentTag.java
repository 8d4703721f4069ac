package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;

/**
 * msp:deptList - select box of the departments (DepartmentDefinition, not deleted) of one site,
 * by name, with the tag's value selected.
 */
public class DepartmentTag extends ComboBoxTag {

	private static Logger logger = Logger.getLogger(DepartmentTag.class.getName());

	private String siteId;

	public int doStartTag() throws JspException {
		startSelectTag();
		Long site = toLong(siteId);
		if (site == null) {
			return SKIP_BODY;
		}
		try {
			Criteria crit = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), site, QueryConstants.EQUAL);
			DataObject dobj = DataAccess.get("DepartmentDefinition", crit);
			Map byName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			for (Iterator it = dobj.getRows("DepartmentDefinition"); it.hasNext();) {
				Row row = (Row) it.next();
				if (!Boolean.TRUE.equals(row.get("ISDELETED")) && row.get("DEPTNAME") != null) {
					byName.put(row.get("DEPTNAME") + "\u0000" + row.get("DEPTID"), row);
				}
			}
			for (Iterator it = byName.values().iterator(); it.hasNext();) {
				Row row = (Row) it.next();
				renderOptionElement(String.valueOf(row.get("DEPTID")), (String) row.get("DEPTNAME"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to list the departments of site " + siteId, e);
		}
		return SKIP_BODY;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void release() {
		super.release();
		siteId = null;
	}
}
