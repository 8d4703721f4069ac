package com.adventnet.servicedesk.notification.form;

/**
 * The notify form of the request pages (SDNotify.jsp), bound under the name "SDNotifyForm".
 */
public class SDNotifyForm extends NotifyForm {
}
