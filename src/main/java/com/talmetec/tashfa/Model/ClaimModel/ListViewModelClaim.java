package com.talmetec.tashfa.Model.ClaimModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListViewModelClaim {


    @SerializedName("lstOfClaim")
    @Expose
    public List<ViewModelClaim> lstOfClaim;

    /**
     * Despite the name, this pair reads and writes lstOfClaim, which maps to the JSON key
     * "lstOfClaim".
     */
    public List<ViewModelClaim> getLstMembers() {
        return lstOfClaim;
    }

    public void setLstMembers(List<ViewModelClaim> lstMembers) {
        this.lstOfClaim = lstMembers;
    }
}
