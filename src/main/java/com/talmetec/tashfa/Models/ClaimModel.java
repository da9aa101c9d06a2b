/*
 * Flat record for one claim: policy, member and patient identifiers, cover and sub-cover codes and
 * names, status and remarks, a set of dates, and money amounts.
 */
package com.talmetec.tashfa.Models;

public class ClaimModel {
    public String policyNo;
    public String claimType ;
    public String memberCode ;
    public String claimNo ;
    public String coverCode ;
    public String subCoverCode ;
    public String coverName ;
    public String subCoverName ;
    public String claimStatus ;
    /**
     * Every date in this class is a plain string, so no date parsing or checking happens here.
     */
    public String intimationDate ;
    public String admissionDate ;
    public String dischargeDate ;
    public String revisionDate ;
    public String knockOffDate ;
    public String settlementDate ;
    public String memberItemNo ;
    public String memberName ;
    /**
     * billAmount is a whole-number long, while the other amounts are doubles.
     */
    public long billAmount ;
    public double totalPaidAmt ;
    public double claimAmount ;
    public double settlementAmount ;
    public String diagnosis ;
    public String plan ;
    public String clientCode;
    public String clientName;
    public String hospitalName;
    public String statusBar ;
    public String primaryRemarks ;
    public String secondaryRemarks;
    public String patientName;
    public String patientItemNo;
    public String reqDocDesc;
}
