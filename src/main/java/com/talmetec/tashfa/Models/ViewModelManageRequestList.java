/*
 * Gson target for a list of member requests: a data string, the request list, request statuses as
 * lookup entries, and a request count with a limit. Some fields are declared after their
 * accessors; in Java, where a field sits in the class body does not change how it is read or
 * written.
 */
package com.talmetec.tashfa.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewModelManageRequestList {

    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Expose
    @SerializedName("lstMemberRequests")
    public List<ViewModelManageRequest> lstMemberRequests;

    public List<ViewModelManageRequest> getLstMemberRequests() {
        return lstMemberRequests;
    }

    public void setLstMemberRequests(List<ViewModelManageRequest> lstMemberRequests) {
        this.lstMemberRequests = lstMemberRequests;
    }

    public List<ViewModelLookup> getLstRequestStatus() {
        return lstRequestStatus;
    }

    public void setLstRequestStatus(List<ViewModelLookup> lstRequestStatus) {
        this.lstRequestStatus = lstRequestStatus;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getRequestLimit() {
        return requestLimit;
    }

    public void setRequestLimit(int requestLimit) {
        this.requestLimit = requestLimit;
    }

    @Expose
    @SerializedName("lstRequestStatus")
    public List<ViewModelLookup>lstRequestStatus;

    /**
     * Private like data, yet Gson still maps it by reflection under the requestCount key.
     */
    @Expose
    @SerializedName("requestCount")
    private int requestCount;

    /**
     * Paired with requestCount, but nothing in this class compares the two values.
     */
    @Expose
    @SerializedName("requestLimit")
    public int requestLimit;

}
