package com.adventnet.servicedesk.contract.util;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The support center's service contracts (ServiceContractView.do): the views their list takes.
 */
public class ServiceContractUtil {

    private static ServiceContractUtil util = null;

    public static synchronized ServiceContractUtil getInstance() {
        if (util == null) {
            util = new ServiceContractUtil();
        }
        return util;
    }

    /**
     * The contracts list's views, by view name: the saved filters of the contracts
     * (CustomFilter.do?mid=10) the user may see, which ServiceContractViewAction applies by its
     * viewName parameter.
     */
    public TreeMap getAllContractStatus(HttpServletRequest request, String showAll) throws Exception {
        return ServiceDeskUtil.getInstance().getFiltersAsTree(Integer.valueOf(10), request, new TreeMap(new CompareImpl()));
    }
}
