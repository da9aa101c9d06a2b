/*
 * Public-field pair of a panel hospital's id and name.
 */
package com.talmetec.tashfa.Intimation.Models;

public class PanelHospitalModel {
    public int panelHospitalId;
    public String panelHospitalName;

}
