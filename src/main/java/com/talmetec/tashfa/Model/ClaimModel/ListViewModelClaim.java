/*
 * Gson model whose single field maps the JSON key lstOfClaim to a list of ViewModelClaim rows; the
 * list stays null when the key is missing.
 */
package com.talmetec.tashfa.Model.ClaimModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListViewModelClaim {


    @SerializedName("lstOfClaim")
    @Expose
    public List<ViewModelClaim> lstOfClaim;

    public List<ViewModelClaim> getLstOfClaim() {
        return lstOfClaim;
    }

    public void setLstOfClaim(List<ViewModelClaim> lstOfClaim) {
        this.lstOfClaim = lstOfClaim;
    }
}
