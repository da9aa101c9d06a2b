package com.talmetec.tashfa.Dialogs.adapter;

public class PanelHospitalAdapter {
}
