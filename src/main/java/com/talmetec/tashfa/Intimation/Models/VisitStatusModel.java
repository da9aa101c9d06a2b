/*
 * Same two fields as StatusModel; ListViewModelIntimationList holds these in lst.
 */
package com.talmetec.tashfa.Intimation.Models;

public class VisitStatusModel {
    public int intimationStatusId;
    public String intimationStatus;

}
