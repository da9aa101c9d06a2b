/*
 * Holds one insured person's display details: name, relation, gender, age, whether they are the
 * employee, identity and card numbers, room limit, and the covers that apply to them. Each cover
 * is a ViewModelCover, which in turn carries its ViewModelSubCover list, so a member object is the
 * root of a member, cover and sub-cover tree. The class only stores values and does no checks.
 */
package com.talmetec.tashfa.Model.PolicyModel;

import java.util.List;

public class ViewModelMember
{
    public String memberName;
    public String relationName;
    public String genderName;
    /**
     * Age is a float, so a fractional age is kept as it is rather than rounded.
     */
    public float age;
    public boolean isEmployee;
    public String cnic;
    public String employeeId;
    public String wellnessCardNo;
    /**
     * Unlike the float limits on covers and sub-covers, the room limit is held as a double.
     */
    public double roomLimit;
    public List<ViewModelCover> lstCovers;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public float getAge() {
        return age;
    }

    public void setAge(float age) {
        this.age = age;
    }

    /**
     * Bean introspection would name this boolean property employee, not isEmployee.
     */
    public boolean isEmployee() {
        return isEmployee;
    }

    public void setEmployee(boolean employee) {
        isEmployee = employee;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getWellnessCardNo() {
        return wellnessCardNo;
    }

    public void setWellnessCardNo(String wellnessCardNo) {
        this.wellnessCardNo = wellnessCardNo;
    }

    public double getRoomLimit() {
        return roomLimit;
    }

    public void setRoomLimit(double roomLimit) {
        this.roomLimit = roomLimit;
    }

    public List<ViewModelCover> getLstCovers() {
        return lstCovers;
    }

    public void setLstCovers(List<ViewModelCover> lstCovers) {
        this.lstCovers = lstCovers;
    }
}
