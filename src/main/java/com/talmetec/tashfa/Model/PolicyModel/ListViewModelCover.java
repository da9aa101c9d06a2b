/*
 * Holds a list of ViewModelCover entries as one object; the accessors return and replace that same
 * list reference.
 */
package com.talmetec.tashfa.Model.PolicyModel;

import java.util.List;

public class ListViewModelCover
{
    public List<ViewModelCover> lstOfCover;

    public List<ViewModelCover> getLstOfCover() {
        return lstOfCover;
    }

    public void setLstOfCover(List<ViewModelCover> lstOfCover) {
        this.lstOfCover = lstOfCover;
    }
}
