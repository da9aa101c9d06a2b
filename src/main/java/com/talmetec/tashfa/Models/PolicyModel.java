/*
 * One policy's number, id and status, with its start and end held as java.util.Date values.
 */
package com.talmetec.tashfa.Models;

import java.util.Date;

public class PolicyModel {
    public String policyNo;
    public String policyId;
    public Date startDate;
    public Date endDate;
    public String policyStatus;
}
