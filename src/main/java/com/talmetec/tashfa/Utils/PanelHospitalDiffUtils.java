/*
 * Tells DiffUtil how an old and a new list of panel hospitals differ, so only moved or changed
 * rows need updating. DiffUtil reads both sizes, pairs entries whose hospital ids match, and asks
 * for content equality only for those pairs.
 */
package com.talmetec.tashfa.Utils;

import android.support.v7.util.DiffUtil;

import com.talmetec.tashfa.Intimation.Models.PanelHospitalModel;

import java.util.List;

public class PanelHospitalDiffUtils extends DiffUtil.Callback {
    List<PanelHospitalModel> oldPanelHospital;
    List<PanelHospitalModel> newPanelHospital;

    /**
     * The new list comes first and the old list second, the reverse of the field order.
     */
    public PanelHospitalDiffUtils(List<PanelHospitalModel> newPanelHospital, List<PanelHospitalModel> oldPanelHospital) {
        this.newPanelHospital = newPanelHospital;
        this.oldPanelHospital = oldPanelHospital;
    }

    @Override
    public int getOldListSize() {
        return oldPanelHospital.size();
    }

    @Override
    public int getNewListSize() {
        return newPanelHospital.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldPanelHospital.get(oldItemPosition).panelHospitalId == newPanelHospital.get(newItemPosition).panelHospitalId;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Relies on the model's equals; a false result marks the paired row as changed.
        return oldPanelHospital.get(oldItemPosition).equals(newPanelHospital.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Implement method if you're going to use ItemAnimator
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
