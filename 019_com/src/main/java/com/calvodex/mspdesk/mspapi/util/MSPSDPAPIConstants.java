/*
 * Extends the shared SDP API constants with MSP element names, a path and a menu-action key.
 * Nested enums list request submodules, admin modules, home modules, HTTP-style operations, user
 * types and conversation types.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.calvodex.servicedesk.sdpapi.util.SDPAPIConstants;

 /**
 *Constants used in the MSP API 
 *
 */
public class MSPSDPAPIConstants extends SDPAPIConstants {
    public static final String DETAILS_ELEMENT = "details";
    public static final String HELLO = "/hello";
    public static final String CATEGORYID = "categoryid";
    public static final String SUBCATEGORYID = "subcategoryid";
    public static final String ITEMID = "itemid";
    public static final String NAME = "name";
    public static final String ISDELETED = "isdeleted";
    
    public static final String MENU_ACTION = "MENU_ACTION";
    
    
    public enum RequestSubmodules {
        /**
         * Constants are lowercase, so name() and valueOf work with lowercase strings exactly. The
         * trailing comma is legal in an enum list.
         */
        close, reply, pickup, assign, description, conversations, attachments, details, history, notes, worklog, worklogs, resolution, notifications, allconversations, billing, billable, tasks, signoff, approval, menuaction, associatebillingcontract,
    }

    public enum AdminModules {

        account, site, techgroup, technician, requester, requesttype, mode, level, priority, impact, urgency, category, subcategory, item, status, group, replytemplate, resolutiontemplate, tasktemplate, categorymodel, license, rebranding, cti, worklogtype
    }

    public enum HomeModules {

        task, reminder
    }

    
    
    /**
     * MSPAPIUtil.getOperation matches incoming names to these constants with case-sensitive
     * equals. It also turns GET into LIST when the URL does not end in a numeric id.
     */
    public enum Operation {
        LIST,GET,PUT,POST,DELETE
    }
    
    public enum UserType {

        requester, technician
    }
    
    public enum ConversationType {
        request, conversation, notification
    }
}
