/*
 * One role-to-screen grant with its ids and names, plus create, view and update permission flags.
 */
package com.talmetec.tashfa.Models;

public class UserScreensModel {
    public int roleId;
    public int screenId;
    public String roleName;
    public String screenName;
    public boolean canCreate;
    public boolean canView;
    public boolean canUpdate;
    public int roleScreenId;
}
