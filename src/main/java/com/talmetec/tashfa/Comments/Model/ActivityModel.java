/*
 * Plain data holder for one activity-log entry: an activity type number, date, action text and
 * user name, the old and new states as JSON objects, and flat old and new String fields for each
 * tracked claim attribute. Fields are public and unset until assigned, so each String starts as
 * null and typeId as 0.
 */
package com.talmetec.tashfa.Comments.Model;

import org.json.JSONObject;

public class ActivityModel {

    public int typeId;
    public String activityDate;
    public String activityAction;
    /**
     * oldData and newData carry whole JSON snapshots, separate from the flat old and new String
     * fields below.
     */
    public JSONObject oldData;
    public JSONObject newData;
    public String userName;


    public String oldDetails;
    public String oldNatureIllness;
    public String oldAdmissionDate;
    public String oldDischargeDate;
    public String oldDoctorName;
    public String oldIllnessDate;
    public String fileName;
    public String oldContactNo;
    public String newContactNo;
    public String oldHospitalAddress;
    public String newHospitalAddress;
    public String oldHospitalName;
    public String oldIllnessHistory;
    public String oldPatientName;
    public String oldProcedureAdvised;
    public String oldAssigneeId;
    public String oldClaimTypeId;
    public String oldClaimedAmount;
    public String oldEmail;
    public String oldtreatmentTypeId;





    public String newDetails;
    public String newNatureIllness;
    public String newAdmissionDate;
    public String newDischargeDate;
    public String newDoctorName;
    public String newIllnessDate;
    public String newEmail;
    public String newHospitalName;
    public String newIllnessHistory;
    public String newPatientName;
    public String newProcedureAdvised;
    public String newAssigneeId;
    public String newClaimTypeId;
    public String newClaimedAmount;
    public String newtreatmentTypeId;



}
