/*
 * Groups screen permissions, notifications and policy member records in one object.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class ListViewModelMemberSignIn
{


      public List<UserScreensModel>userScreens;

      public List<NotificationsModel>lstNotifications;

      public List<ViewModelMember>lstUserPolicies;


}
