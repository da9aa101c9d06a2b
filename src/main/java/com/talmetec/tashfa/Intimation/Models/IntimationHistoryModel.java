/*
 * Public-field record for one history entry of an intimation: ids, entry and total amounts and day
 * counts as ints, and text for dates and descriptions.
 */
package com.talmetec.tashfa.Intimation.Models;

public class IntimationHistoryModel {
    public int intimationStatusId;
    public String historyType;
    public String reason;
    public int requiredAmount;
    public String date;
    public int approvedAmount;
    public int csrId;
    public String doctorName;
    public int doctorTypeId;
    public String diagnosis;
    public String procedure;
    public int procedureId;
    public int totalApprovedAmount;
    public int totalRequiredAmount;
    public int totalNoOfDays;
    public int visitStatusId;
}
