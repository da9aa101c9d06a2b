/*
 * Gson model for a response grouping one policy object with a list of members and a list of claim
 * overview rows, under the keys objVMPolicy, lstMembers and lstClaimsOverview. Fields are public
 * and also reachable through getter and setter pairs; any key missing from the JSON leaves its
 * field null.
 */
package com.talmetec.tashfa.Model;

import com.talmetec.tashfa.Model.ClaimModel.ViewModelClaimsHome;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelMember;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelPolicy;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewModelHome {

    @SerializedName("objVMPolicy")
    @Expose
    public ViewModelPolicy objVMPolicy;

    @SerializedName("lstMembers")
    @Expose
    public List<ViewModelMember> lstMembers;

    /**
     * Setters keep the passed list reference as is, so changes made to that list later show
     * through this object.
     */
    @SerializedName("lstClaimsOverview")
    @Expose
    public List<ViewModelClaimsHome> lstClaimsOverview;

    public ViewModelPolicy getObjVMPolicy() {
        return objVMPolicy;
    }

    public void setObjVMPolicy(ViewModelPolicy objVMPolicy) {
        this.objVMPolicy = objVMPolicy;
    }

    public List<ViewModelMember> getLstMembers() {
        return lstMembers;
    }

    public void setLstMembers(List<ViewModelMember> lstMembers) {
        this.lstMembers = lstMembers;
    }

    public List<ViewModelClaimsHome> getLstClaimsOverview() {
        return lstClaimsOverview;
    }

    public void setLstClaimsOverview(List<ViewModelClaimsHome> lstClaimsOverview) {
        this.lstClaimsOverview = lstClaimsOverview;
    }

}
