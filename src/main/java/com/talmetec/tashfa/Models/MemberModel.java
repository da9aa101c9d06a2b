/*
 * Full profile of one insured member on a policy: identifiers, client, plan, region and limit
 * type, personal and contact details, sum insured and room limit, plus a claim-status overview,
 * the member's covers and their dependents. stratDate, endDate and dateOfBirth stay strings.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class MemberModel {
    public String policyNo;
    public String memberCode;
    public long itemNo;
    public String policyNoQrCode;
    public String authLetterNo;
    public String memberName;
    public String plan ;
    public String clientCode;
    public String clientName;
    public String unit;
    public String region;
    public String limitType;
    public String stratDate;
    public String endDate;
    public String maritalStatus;
    public String cnicNo;
    public String gender;
    public String dateOfBirth;
    public double age ;
    public String cellNo;
    public String email;
    public String wellnessCardNo;
    public String employeeId;
    public String designation;
    public double sumInsured;
    public double roomLimit;
    public List<ClaimOverviewModel> lstClaimOverview;
    public List<CoverModel> lstCovers;
    public List<DependentModel> lstDependents;
}
