/*
 * One cover for a member item: limit type, covered days before and after, panel, non-panel and
 * optional limits with their utilized amounts, and nested sub-covers and claims.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class CoverModel {
    public String memberCode;
    public String itemNo;
    public String coverCode;
    public String coverName;
    public String limitType;
    public int preCoveredDays;
    public int postCoveredDays;
    public double panelLimit;
    public double nonPanelLimit;
    public double optionalLimit;
    public double utilizedPanelLimit;
    public double utilizedNonPanelLimit;
    public double utilizedOptionalLimit;
    public boolean isDisplayOnGraph;
    /**
     * The available amount and percentage are ints, while every limit is a double.
     */
    public int availablePanelLimit;
    public int availablePanelPercentage;
    public List<SubCoverModel> lstSubCovers;
    public List<ClaimModel> lstClaims;
}
