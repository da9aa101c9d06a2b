/*
 * Policy member record held by the sign-in, login and member-list wrappers: member, client and
 * policy ids, the phone number with and without country code, plan, an active flag, entry date and
 * an otp string.
 */
package com.talmetec.tashfa.Models;

public class ViewModelMember
{
    public String memberCode;
    public String clientCode;
    public String policyNo;
    public String policyId;
    public String itemNo;
    public String coverCode;
    public String memberName;
    public String cellNoWithCountyCode;
    public String cellNo;
    public String plan;
    public boolean isActive;
    public String cnicNo;
    public String email;
    public String clientName;
    public String clientId;
    public String entryDate;
    public String employeeId;
    public String wellnessCardNo;
    public String otp;
}
