/*
 * Full member request: ids for the request, client, policy, member, relation, gender, status and
 * type, along with personal and placement details, an attached file's name and path, and HR, admin
 * and employee remarks.
 */
package com.talmetec.tashfa.Models;

import java.util.Date;

public class ViewModelMemberRequest {

    public int memberRequestId;
    public String clientCode;
    public String policyNo;
    public String memberCode;
    public String itemNo;
    public int relationId;
    public String name;
    public int genderId;
    public Date dateOfBirth;
    public String cnic;
    public String designation;
    public String plan;
    public Date marriageDate;
    public String region;
    public String location;
    public Date effectiveDate;
    public String fileName;
    public String filePath;
    public String hrRemarks;
    public String adminRemarks;
    public String empRemarks;
    public int requestStatusId;
    public int requestTypeId;
    public String clientName;
    public int clientId;
    public int policyId;
    /**
     * The three dates also appear here as strings, next to their java.util.Date fields; nothing in
     * the class keeps the two forms in step.
     */
    public String dateOfBirthString;
    public String marriageDateString;
    public String effectiveDateString;
    public int employeeId;
}
