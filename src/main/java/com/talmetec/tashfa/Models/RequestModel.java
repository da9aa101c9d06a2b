/*
 * One request's relation, name, status, age, type and gender, with its status and relation ids
 * held as strings.
 */
package com.talmetec.tashfa.Models;

public class RequestModel {

    public String relation;
    public String name;
    public String status;
    public int age;
    public String requestType;
    public String statusId;
    public String requestGender;
    public String relationId;
}
