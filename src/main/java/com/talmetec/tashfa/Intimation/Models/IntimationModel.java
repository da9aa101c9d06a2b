/*
 * Carries one intimation's patient, hospital, doctor, admission and discharge, illness, card and
 * letter numbers, contact details, status, and the amounts and days requested. Every field is
 * public, and most also have a getter and setter that read or write the field with no check or
 * conversion. Only intimationId and intimationStatusId are int. All the others, including dates,
 * times, amounts and day counts, are Strings, so their format is whatever the caller stored.
 */
package com.talmetec.tashfa.Intimation.Models;

public class IntimationModel {

    /**
     * intimationId, intimationDate, patientName, intimationType, intimationDescription and
     * claimType have no getter or setter below, so they are read and written only as public
     * fields.
     */
    public  int intimationId;
    public String intimationDate;
    public String patientName;
    public String hospitalName;
    public String doctorName;
    public String admissionDate;
    public String dischargeDate;
    public String hospitalAddress;
    public String dateOfIllness;
    public String natureOfIllness;
    public String details;
    public String relation;
    public String dob;
    public String creditLetterNo;
    public String healthCardNo;
    /**
     * claimedAmount, like requiredAmount, totalRequiredAmount and amount below, is text, so
     * arithmetic needs a parse step first; Integer.parseInt throws NumberFormatException on null,
     * on an empty string, or on text such as "1,500" or "12.5".
     */
    public String claimedAmount;
    public String contactNo;
    public String email;
    public String intimationStatus;
    public String intimationType;
    /**
     * intimationStatusId is a primitive int, so an instance whose status was never set reports 0
     * rather than null, and that cannot be told apart from a real id of 0.
     */
    public int intimationStatusId;
    /**
     * admissionTime is stored apart from admissionDate; nothing here combines or validates the
     * two.
     */
    public String admissionTime;
    public String procedureAdvised;
    public String requiredAmount;
    public String totalRequiredAmount;
    /**
     * numberOfDays and totalNumberOfDays are Strings, unlike the int totalNoOfDays in
     * IntimationHistoryModel, so copying between the two models needs a conversion.
     */
    public String numberOfDays;
    public String totalNumberOfDays;
    public String intimationDescription;
    public String doctorType;
    public String diagnosis;
    public String reason;
    public String claimType;
    public String amount;
    public String panelProcedure;




    /**
     * Each setter stores the reference it is given, including null, and each getter returns it
     * unchanged.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getDateOfIllness() {
        return dateOfIllness;
    }

    public void setDateOfIllness(String dateOfIllness) {
        this.dateOfIllness = dateOfIllness;
    }

    public String getNatureOfIllness() {
        return natureOfIllness;
    }

    public void setNatureOfIllness(String natureOfIllness) {
        this.natureOfIllness = natureOfIllness;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCreditLetterNo() {
        return creditLetterNo;
    }

    public void setCreditLetterNo(String creditLetterNo) {
        this.creditLetterNo = creditLetterNo;
    }

    public String getHealthCardNo() {
        return healthCardNo;
    }

    public void setHealthCardNo(String healthCardNo) {
        this.healthCardNo = healthCardNo;
    }

    public String getClaimedAmount() {
        return claimedAmount;
    }

    public void setClaimedAmount(String claimedAmount) {
        this.claimedAmount = claimedAmount;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntimationStatus() {
        return intimationStatus;
    }

    public void setIntimationStatus(String intimationStatus) {
        this.intimationStatus = intimationStatus;
    }

    public int getIntimationStatusId() {
        return intimationStatusId;
    }

    public void setIntimationStatusId(int intimationStatusId) {
        this.intimationStatusId = intimationStatusId;
    }

    public String getAdmissionTime() {
        return admissionTime;
    }

    public void setAdmissionTime(String admissionTime) {
        this.admissionTime = admissionTime;
    }

    public String getProcedureAdvised() {
        return procedureAdvised;
    }

    public void setProcedureAdvised(String procedureAdvised) {
        this.procedureAdvised = procedureAdvised;
    }

    public String getRequiredAmount() {
        return requiredAmount;
    }

    public void setRequiredAmount(String requiredAmount) {
        this.requiredAmount = requiredAmount;
    }

    public String getTotalRequiredAmount() {
        return totalRequiredAmount;
    }

    public void setTotalRequiredAmount(String totalRequiredAmount) {
        this.totalRequiredAmount = totalRequiredAmount;
    }

    public String getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(String numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public String getTotalNumberOfDays() {
        return totalNumberOfDays;
    }

    public void setTotalNumberOfDays(String totalNumberOfDays) {
        this.totalNumberOfDays = totalNumberOfDays;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPanelProcedure() {
        return panelProcedure;
    }

    public void setPanelProcedure(String panelProcedure) {
        this.panelProcedure = panelProcedure;
    }
}
