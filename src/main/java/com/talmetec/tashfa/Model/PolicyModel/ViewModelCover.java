/*
 * Describes one cover for display: its name, total and available limits with a percentage, a flag
 * for whether it gets a graph, and its nested sub-covers. The class only stores values and works
 * nothing out, so whoever fills it sets each limit and the percentage separately.
 */
package com.talmetec.tashfa.Model.PolicyModel;

import java.util.List;

public class ViewModelCover
{
    public String coverName;
    /**
     * Stored as given; it is not derived from totalLimit and availableLimit anywhere in this
     * class.
     */
    public float availableLimitPercent;
    public float totalLimit;
    public float availableLimit;
    public boolean isDisplayGraph;
    public List<ViewModelSubCover> lstSubCovers;

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public float getAvailableLimitPercent() {
        return availableLimitPercent;
    }

    public void setAvailableLimitPercent(float availableLimitPercent) {
        this.availableLimitPercent = availableLimitPercent;
    }

    public float getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(float totalLimit) {
        this.totalLimit = totalLimit;
    }

    public float getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(float availableLimit) {
        this.availableLimit = availableLimit;
    }

    /**
     * By bean naming these accessors expose a boolean property called displayGraph, while the
     * field itself keeps the name isDisplayGraph.
     */
    public boolean isDisplayGraph() {
        return isDisplayGraph;
    }

    public void setDisplayGraph(boolean displayGraph) {
        isDisplayGraph = displayGraph;
    }

    public List<ViewModelSubCover> getLstSubCovers() {
        return lstSubCovers;
    }

    public void setLstSubCovers(List<ViewModelSubCover> lstSubCovers) {
        this.lstSubCovers = lstSubCovers;
    }
}
