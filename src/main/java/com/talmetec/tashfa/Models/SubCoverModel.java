/*
 * One sub-cover for a member item, with the same limit, covered-days and utilization fields as
 * CoverModel but no graph flag, sub-covers or claims.
 */
package com.talmetec.tashfa.Models;

public class SubCoverModel {
    public String memberCode;
    public String itemNo;
    public String subCoverCode;
    public String subCoverName;
    public String limitType;
    public int preCoveredDays;
    public int postCoveredDays;
    public double panelLimit;
    public double nonPanelLimit;
    public double optionalLimit;
    public double utilizedPanelLimit;
    public double utilizedNonPanelLimit;
    public double utilizedOptionalLimit;
    public int availablePanelLimit;
    public int availablePanelPercentage;
}
