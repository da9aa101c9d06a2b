/*
 * Plain data holder for one claim row, with public fields each paired with a getter and setter,
 * except settledAmount, which has only its public field. No annotations are present, so if Gson
 * fills it the JSON keys must match the field names exactly as written, including receiving_Date.
 * Dates are kept as unparsed strings and money values as doubles. The class does no validation or
 * arithmetic, so values such as outstandingAmount are stored as given, not computed from the other
 * amounts.
 */
package com.talmetec.tashfa.Model.ClaimModel;

public class ViewModelClaim {

    /**
     * Identifiers such as claimId and policyId are strings, so leading zeros or non-numeric
     * characters are kept as received.
     */
    public String claimId;
    public String memberName;
    public String patientName;
    public String policyId;
    public String coverName;
    public String claimStatus;
    /**
     * Money fields are primitive doubles: a value never set reads as 0.0, so an absent amount
     * cannot be told apart from a real zero.
     */
    public double intimationAmount;
    /**
     * Dates are plain strings with no format enforced here; comparing or sorting them needs
     * parsing by the caller, since string order matches date order only for formats like
     * year-month-day.
     */
    public String claimIntimationDate;
    public String claimAdmissionDate;
    public String claimDischargeDate;
    public String claimApprovedDate;
    public double claimApprovedAmount;
    public String settlementDate;
    public String natureOfLoss;
    public String settlementRemarks;
    /**
     * billAmount and outstandingAmount are independent stored values; nothing here keeps them
     * consistent with intimationAmount or claimApprovedAmount.
     */
    public double billAmount;
    public double outstandingAmount;
    public String hospitalName;
    public String payeeName;
    public String voucherDate;
    /**
     * chequeNo is a string, so any formatting or leading zeros survive.
     */
    public String chequeNo;
    public String chequeDate;
    public String employeeDesignation;
    public String relation;
    /**
     * settledAmount has no accessor pair, so callers read and write this public field directly;
     * like the other doubles it defaults to 0.0.
     */
    public double settledAmount;
    /**
     * The underscore in receiving_Date is part of the field name and of its accessor names, so
     * renaming it changes any name-based mapping.
     */
    public String receiving_Date;

    /**
     * Accessors do no checks, returning and storing exactly the given reference or value.
     */
    public String getReceiving_Date() {
        return receiving_Date;
    }

    public void setReceiving_Date(String receiving_Date) {
        this.receiving_Date = receiving_Date;
    }

    public String getClaimId() {
        return claimId;
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    /**
     * Returns the primitive, so it never yields null even when no amount was supplied.
     */
    public double getIntimationAmount() {
        return intimationAmount;
    }

    public void setIntimationAmount(double intimationAmount) {
        this.intimationAmount = intimationAmount;
    }

    public String getClaimIntimationDate() {
        return claimIntimationDate;
    }

    public void setClaimIntimationDate(String claimIntimationDate) {
        this.claimIntimationDate = claimIntimationDate;
    }

    public String getClaimAdmissionDate() {
        return claimAdmissionDate;
    }

    public void setClaimAdmissionDate(String claimAdmissionDate) {
        this.claimAdmissionDate = claimAdmissionDate;
    }

    public String getClaimDischargeDate() {
        return claimDischargeDate;
    }

    public void setClaimDischargeDate(String claimDischargeDate) {
        this.claimDischargeDate = claimDischargeDate;
    }

    public String getClaimApprovedDate() {
        return claimApprovedDate;
    }

    public void setClaimApprovedDate(String claimApprovedDate) {
        this.claimApprovedDate = claimApprovedDate;
    }

    public double getClaimApprovedAmount() {
        return claimApprovedAmount;
    }

    public void setClaimApprovedAmount(double claimApprovedAmount) {
        this.claimApprovedAmount = claimApprovedAmount;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getNatureOfLoss() {
        return natureOfLoss;
    }

    public void setNatureOfLoss(String natureOfLoss) {
        this.natureOfLoss = natureOfLoss;
    }

    public double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(double billAmount) {
        this.billAmount = billAmount;
    }

    public double getOutstandingAmount() {
        return outstandingAmount;
    }

    public void setOutstandingAmount(double outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    public String getSettlementRemarks() {
        return settlementRemarks;
    }

    public void setSettlementRemarks(String settlementRemarks) {
        this.settlementRemarks = settlementRemarks;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getEmployeeDesignation() {
        return employeeDesignation;
    }

    public void setEmployeeDesignation(String employeeDesignation) {
        this.employeeDesignation = employeeDesignation;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

}
