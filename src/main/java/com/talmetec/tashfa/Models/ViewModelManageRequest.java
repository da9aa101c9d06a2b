/*
 * One member request row: client, policy, name and type, with relation and status each held as
 * text and as an int id.
 */
package com.talmetec.tashfa.Models;

public class ViewModelManageRequest {

    public int memberRequestsId;
    public String clientName;
    public String clientCode;
    public String policyNo;
    public String name ;
    public String requestType;
    public String relation;
    public int relationId;
    public String status;
    public int statusId;
}
