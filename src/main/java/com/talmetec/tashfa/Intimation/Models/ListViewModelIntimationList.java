/*
 * Bundles lists of visit statuses, procedures, doctor types, panel hospitals and CSRs; unset lists
 * stay null.
 */
package com.talmetec.tashfa.Intimation.Models;

import java.util.List;

public class ListViewModelIntimationList {
    public List<VisitStatusModel> lst;
    public List<ProcedureModel> lstProcedures;
    public List<DoctorTypeModel> lstDoctorTypes;
    public List<PanelHospitalModel> lstHospitals;
    public List<CSRModel> lstCSRs;
}
