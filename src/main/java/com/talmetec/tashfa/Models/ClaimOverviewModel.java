/*
 * One claim status with the number of claims in it and a position for sorting.
 */
package com.talmetec.tashfa.Models;

public class ClaimOverviewModel {
    public String claimStatus;
    public int claimCount;
    public int sortOrder;
}
