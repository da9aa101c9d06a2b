/*
 * Holds one sub-cover under a cover: its name, its total and available limit with a percentage,
 * and the claims charged against it as ViewModelClaim entries from the claim model package. It
 * mirrors ViewModelCover's limit fields but has no graph flag, and like that class it only stores
 * the values it is given.
 */
package com.talmetec.tashfa.Model.PolicyModel;

import com.talmetec.tashfa.Model.ClaimModel.ViewModelClaim;

import java.util.List;

public class ViewModelSubCover {

   public String subCoverName;
     public float availableLimitPercent;
     public float totalLimit;
     public float availableLimit;
    /**
     * This list links the policy model to the claim model; left unset, it stays null.
     */
    public List<ViewModelClaim> lstSubCoverClaims;

    public String getSubCoverName() {
        return subCoverName;
    }

    public void setSubCoverName(String subCoverName) {
        this.subCoverName = subCoverName;
    }

    public float getAvailableLimitPercent() {
        return availableLimitPercent;
    }

    public void setAvailableLimitPercent(float availableLimitPercent) {
        this.availableLimitPercent = availableLimitPercent;
    }

    public float getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(float totalLimit) {
        this.totalLimit = totalLimit;
    }

    public float getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(float availableLimit) {
        this.availableLimit = availableLimit;
    }

    public List<ViewModelClaim> getLstSubCoverClaims() {
        return lstSubCoverClaims;
    }

    public void setLstSubCoverClaims(List<ViewModelClaim> lstSubCoverClaims) {
        this.lstSubCoverClaims = lstSubCoverClaims;
    }
}
