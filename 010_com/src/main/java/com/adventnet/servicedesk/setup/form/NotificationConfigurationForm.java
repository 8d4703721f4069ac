package com.adventnet.servicedesk.setup.form;

import com.adventnet.facilities.setup.form.FDNotificationConfigurationForm;

/**
 * Form of the notification template page (the notification type, its subject and content, save and
 * cancel); the same bean as the facilities copy.
 */
public class NotificationConfigurationForm extends FDNotificationConfigurationForm
{
}
