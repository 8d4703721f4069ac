package com.calvodex.servicedesk.setup.util;

import javax.servlet.http.HttpServletRequest;

/**
 * The technicians' Desktop Central logins: the help desk roles (AaaRole) a technician holds to
 * use Desktop Central from the help desk.
 */
public class DCTechnicianUtil {

    public static final String DC_ADMIN = "DCAdmin";
    public static final String DC_GUEST = "DCGuest";

    private static DCTechnicianUtil instance;

    public static synchronized DCTechnicianUtil getInstance() {
        if (instance == null) {
            instance = new DCTechnicianUtil();
        }
        return instance;
    }

    /** Whether the user of the request holds a Desktop Central role. */
    public boolean isDCRoleAvailable(HttpServletRequest request) {
        return request.isUserInRole(DC_ADMIN) || request.isUserInRole(DC_GUEST);
    }
}
