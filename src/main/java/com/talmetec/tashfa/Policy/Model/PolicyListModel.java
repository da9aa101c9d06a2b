/*
 * Plain holder of one policy's number, client name, dates and client id.
 */
package com.talmetec.tashfa.Policy.Model;

public class PolicyListModel {
    public String policyNo;
    public String clientName;
    public String issueDate;
    public String endDate;
    public int clientId;
}
