/*
 * Provides one lazily created input validator that keeps the client's AccountName in the list info
 * through the parent list info check.
 */
package com.calvodex.servicedesk.sdpapi.v2.framework;

import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPInputValidations extends SDInputValidations {

    private static final Logger LOGGER = Logger.getLogger(MSPInputValidations.class.getName());
    private static MSPInputValidations mspInputValidation = null;

    public static synchronized MSPInputValidations getInstance() {
        if (mspInputValidation == null) {
            mspInputValidation = new MSPInputValidations();
        }
        return mspInputValidation;
    }

    @Override
    protected void checkListInfo(SDPAPIForm apiForm) throws Exception {
        // Read before the parent check, so the AccountName from the client's list info is still
        // available to copy onto whatever JSON the parent check leaves on the form.
        JSONObject apiListInfo = apiForm.getListInfoJson();
        super.checkListInfo(apiForm);
        JSONObject finalListInfo = apiForm.getListInfoJson();

        // A null list info or one without AccountName adds nothing.
        if(apiListInfo!= null && apiListInfo.has("AccountName")) {
            finalListInfo.put("AccountName", apiListInfo.get("AccountName"));
        }

        LOGGER.log(Level.FINE, "Final List Info JSON is ---> {0}",finalListInfo);
        apiForm.setListInfoJson(finalListInfo);
    }
}
