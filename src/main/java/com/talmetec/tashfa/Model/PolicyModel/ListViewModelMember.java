/*
 * Wraps the member list under one field, so a JSON object keyed lstMembers can map straight onto
 * it.
 */
package com.talmetec.tashfa.Model.PolicyModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListViewModelMember
{
      @SerializedName("lstMembers")
      @Expose
      public List<ViewModelMember> lstMembers;

    public List<ViewModelMember> getLstMembers() {
        return lstMembers;
    }

    public void setLstMembers(List<ViewModelMember> lstMembers) {
        this.lstMembers = lstMembers;
    }
}
