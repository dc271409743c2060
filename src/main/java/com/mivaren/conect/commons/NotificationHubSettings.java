/*
 * Keeps three public static, non-final strings (listen connection string, hub name and sender id)
 * that any code can read or reassign at runtime.
 */
package com.mivaren.conect.commons;

public class NotificationHubSettings {
    // Azure hub connection, notification details
    public static String HubListenConnectionString = "Endpoint=sb://notification-hub-ns.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY";
    public static String HubName = "YOUR_HUB_NAME";
    public static String SenderId = "YOUR_SENDER_ID";
}
