/*
 * Public-field pair of an intimation status id and its text.
 */
package com.talmetec.tashfa.Intimation.Models;

public class StatusModel {
    public int intimationStatusId;
    public String intimationStatus;

}
