/*
 * One notification with its numeric id, title and description text.
 */
package com.talmetec.tashfa.Models;

public class NotificationsModel
{

    public int notificationId;
    public String title;
    public String description;

}
