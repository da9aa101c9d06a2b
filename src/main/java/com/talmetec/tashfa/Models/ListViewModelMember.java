/*
 * Holds a user's policy member records and screen permissions; there are no setters, so values go
 * straight into the public fields.
 */
package com.talmetec.tashfa.Models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ListViewModelMember
{
      @Expose
      public List<ViewModelMember> lstUserPolicies;

      public List<UserScreensModel>lstUserScreen;

    public List<ViewModelMember> getLstUserPolicies() {
        return lstUserPolicies;
    }

    public List<UserScreensModel> getUserScreens() {
        return lstUserScreen;
    }

}
