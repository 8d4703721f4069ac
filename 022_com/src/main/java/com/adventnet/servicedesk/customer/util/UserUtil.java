package com.adventnet.servicedesk.customer.util;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The support center's contacts (ContactListView.do): the views their list takes.
 */
public class UserUtil {

    private static UserUtil util = null;

    public static synchronized UserUtil getInstance() {
        if (util == null) {
            util = new UserUtil();
        }
        return util;
    }

    /**
     * The contacts list's views, by view name: the saved filters of the contacts
     * (CustomFilter.do?mid=9) the user may see, which the list applies by its viewName parameter.
     */
    public TreeMap getDefaultViews(HttpServletRequest request, String showAll) throws Exception {
        return ServiceDeskUtil.getInstance().getFiltersAsTree(Integer.valueOf(9), request, new TreeMap(new CompareImpl()));
    }
}
