/*
 * Plain data holder for one policy's numbers, client, dates, region and unit.
 */
package com.talmetec.tashfa.Model.PolicyModel;

public class ViewModelPolicy {
    public String authLetterNo;
    public String clientName;
    public String policyEndDate;
    public String policyStartDate;
    public String policyNo;
    public String regionName;
    public String unitName;
}
