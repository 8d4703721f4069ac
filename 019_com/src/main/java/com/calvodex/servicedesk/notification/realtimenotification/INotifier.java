package com.calvodex.servicedesk.notification.realtimenotification;

/**
 * INotifier interface for Publish subscribe model
 */
public abstract interface INotifier {

    /**
     * Receives one published message with its expiry, sender, module, type and id.
     */
    public abstract void update(String message, long expiry, String from, String module, String type, String id);
}
