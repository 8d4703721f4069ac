/*
 * Supplies select-box data as the map of all accounts for the user. The second argument is
 * ignored, and null is returned if the lookup throws.
 */
package com.adventnet.mspdesk.servlet.util;

import com.adventnet.mspdesk.util.AccountUtil;

import java.util.Map;

public class AccountSelectBox extends SelectBox {

    @Override
    public Map getData(Long userId, Long param) {
        Map accMap = null;
        try {
            accMap =  AccountUtil.getInstance().getAllAccounts(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accMap;
    }

}
