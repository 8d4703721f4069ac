// Stand-in for the maker's data framework (no registry serves it): a failure of the view notification service.
package com.adventnet.ds.notification;

public class NotificationServiceException extends Exception {
	public NotificationServiceException() {
	}

	public NotificationServiceException(String message) {
		super(message);
	}

	public NotificationServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
