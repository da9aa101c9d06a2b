/*
 * Plain data holder pairing a claim status name with its claim count.
 */
package com.talmetec.tashfa.Model.ClaimModel;

public class ViewModelClaimsHome {
    public String statusName;
    public int claimCount;
}
