/*
 * Gson model for a response whose message key holds an array of member records, each carrying
 * personal details and a list of cover limits. Fields are private and reached only through getter
 * and setter pairs. Numbers and flags use boxed Double and Boolean, so a key missing from the JSON
 * leaves the field null rather than zero or false.
 */
package com.talmetec.tashfa.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseModel_old {

    @SerializedName("message")
    @Expose
    private List<Message> message = null;

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    /**
     * One entry of the message array, pairing a member's identity fields with the covers that
     * apply to them.
     */
    public class Message {

        @SerializedName("memberName")
        @Expose
        private String memberName;
        @SerializedName("relationName")
        @Expose
        private String relationName;
        @SerializedName("genderName")
        @Expose
        private String genderName;
        /**
         * age is a Double, so fractional values are accepted; unboxing it into a double when the
         * key was absent throws NullPointerException.
         */
        @SerializedName("age")
        @Expose
        private Double age;
        /**
         * getIsEmployee returns a Boolean that may be null, so test it against Boolean.TRUE rather
         * than unboxing it.
         */
        @SerializedName("isEmployee")
        @Expose
        private Boolean isEmployee;
        /**
         * Identifiers such as cnic, employeeId and wellnessCardNo are strings, so their formatting
         * is kept as received.
         */
        @SerializedName("cnic")
        @Expose
        private String cnic;
        @SerializedName("employeeId")
        @Expose
        private String employeeId;
        @SerializedName("wellnessCardNo")
        @Expose
        private String wellnessCardNo;
        @SerializedName("roomLimit")
        @Expose
        private Double roomLimit;
        @SerializedName("lstCovers")
        @Expose
        private List<LstCover> lstCovers = null;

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

        public Double getAge() {
            return age;
        }

        public void setAge(Double age) {
            this.age = age;
        }

        public Boolean getIsEmployee() {
            return isEmployee;
        }

        public void setIsEmployee(Boolean isEmployee) {
            this.isEmployee = isEmployee;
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

        public Double getRoomLimit() {
            return roomLimit;
        }

        public void setRoomLimit(Double roomLimit) {
            this.roomLimit = roomLimit;
        }

        public List<LstCover> getLstCovers() {
            return lstCovers;
        }

        public void setLstCovers(List<LstCover> lstCovers) {
            this.lstCovers = lstCovers;
        }

    }
    /**
     * One cover entry from lstCovers, holding limits as received; nothing here derives
     * availableLimit or availableLimitPercent from totalLimit.
     */
    public class LstCover {

        @SerializedName("coverName")
        @Expose
        private String coverName;
        @SerializedName("availableLimitPercent")
        @Expose
        private Double availableLimitPercent;
        @SerializedName("totalLimit")
        @Expose
        private Double totalLimit;
        @SerializedName("availableLimit")
        @Expose
        private Double availableLimit;
        @SerializedName("isDisplayGraph")
        @Expose
        private Boolean isDisplayGraph;
        /**
         * Typed as Object, so Gson fills it with its own generic types matching the JSON shape,
         * such as maps for objects, lists for arrays and Double for numbers; callers must check
         * the runtime type before casting.
         */
        @SerializedName("lstSubCovers")
        @Expose
        private Object lstSubCovers;

        public String getCoverName() {
            return coverName;
        }

        public void setCoverName(String coverName) {
            this.coverName = coverName;
        }

        public Double getAvailableLimitPercent() {
            return availableLimitPercent;
        }

        public void setAvailableLimitPercent(Double availableLimitPercent) {
            this.availableLimitPercent = availableLimitPercent;
        }

        public Double getTotalLimit() {
            return totalLimit;
        }

        public void setTotalLimit(Double totalLimit) {
            this.totalLimit = totalLimit;
        }

        public Double getAvailableLimit() {
            return availableLimit;
        }

        public void setAvailableLimit(Double availableLimit) {
            this.availableLimit = availableLimit;
        }

        /**
         * Same null rule as the other boxed fields: a missing isDisplayGraph key yields null, not
         * false.
         */
        public Boolean getIsDisplayGraph() {
            return isDisplayGraph;
        }

        public void setIsDisplayGraph(Boolean isDisplayGraph) {
            this.isDisplayGraph = isDisplayGraph;
        }

        public Object getLstSubCovers() {
            return lstSubCovers;
        }

        public void setLstSubCovers(Object lstSubCovers) {
            this.lstSubCovers = lstSubCovers;
        }

    }

}
