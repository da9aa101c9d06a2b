package com.talmetec.tashfa.Models;

public class CoverUtilizationModel {
    public String memberCode;
    /**
     * itemNo is a String here but a long in MemberModel.
     */
    public String itemNo;
    public String coverCode;
    public double utilizedLimit;
}
