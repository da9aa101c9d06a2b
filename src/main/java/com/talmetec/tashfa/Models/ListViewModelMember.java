package com.talmetec.tashfa.Models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ListViewModelMember
{
      @Expose
      public List<ViewModelMember> lstUserPolicies;

      public List<UserScreensModel>lstUserScreen;

    /**
     * Named getLstMembers, but it returns lstUserPolicies, which is the actual JSON key.
     */
    public List<ViewModelMember> getLstMembers() {
        return lstUserPolicies;
    }

    public List<UserScreensModel> getUserScreens() {
        return lstUserScreen;
    }

}
