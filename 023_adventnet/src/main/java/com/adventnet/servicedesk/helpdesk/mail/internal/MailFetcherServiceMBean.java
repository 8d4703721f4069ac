/*
 * Management interface for the mail fetcher service; it adds nothing to ServiceMBean.
 */
package com.adventnet.servicedesk.helpdesk.mail.internal;

import com.adventnet.service.ServiceMBean;

public interface MailFetcherServiceMBean extends ServiceMBean {


}
