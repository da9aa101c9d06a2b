/*
 * Bundles many intimation-related lists into one object: clients as PolicyListModel entries, panel
 * hospitals, procedures, CSRs, intimation types, files, statuses, intimations, intimation and
 * doctor history, and visit statuses, plus one detail object. Every field carries @SerializedName
 * with its own name, so the JSON keys match the field names exactly. @Expose only matters when
 * Gson is built to skip fields that lack it. Any list missing from a payload stays null.
 */
package com.talmetec.tashfa.Models;

import com.talmetec.tashfa.Intimation.Models.CSRModel;
import com.talmetec.tashfa.Intimation.Models.FileModel;
import com.talmetec.tashfa.Intimation.Models.IntimationHistoryModel;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.Intimation.Models.IntimationTypesModel;
import com.talmetec.tashfa.Intimation.Models.PanelHospitalModel;
import com.talmetec.tashfa.Intimation.Models.ProcedureModel;
import com.talmetec.tashfa.Intimation.Models.StatusModel;
import com.talmetec.tashfa.Intimation.Models.VisitStatusModel;
import com.talmetec.tashfa.Policy.Model.PolicyListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class ViewModelIntimationRequest {

    @Expose
    @SerializedName("lstClients")
    public List<PolicyListModel> lstClients;

    @Expose
    @SerializedName("lstPanelHospitals")
    public List<PanelHospitalModel> lstPanelHospitals;

    @Expose
    @SerializedName("lstProcedures")
    public List<ProcedureModel> lstProcedures;

    @Expose
    @SerializedName("lstCSRs")
    public List<CSRModel> lstCSRs;

    @Expose
    @SerializedName("lstIntimationTypes")
    public List<IntimationTypesModel> lstIntimationTypes;

    @Expose
    @SerializedName("lstFiles")
    public List<FileModel> lstFiles;

    @Expose
    @SerializedName("lstStatus")
    public List<StatusModel> lstStatus;

    @Expose
    @SerializedName("lstIntimations")
    public List<IntimationModel> lstIntimations;

    @Expose
    @SerializedName("lstIntimationHistory")
    public List<IntimationHistoryModel> lstIntimationHistory;

    /**
     * Typed as an org.json JSONObject, unlike the other fields, which are all lists of model
     * classes.
     */
    @Expose
    @SerializedName("objIntimationDetail")
    public JSONObject objIntimationDetail;

    /**
     * Reuses IntimationHistoryModel, the same element type as lstIntimationHistory.
     */
    @Expose
    @SerializedName("lstDoctorHistory")
    public List<IntimationHistoryModel> lstDoctorHistory;

    @Expose
    @SerializedName("lstVisitStatus")
    public List<VisitStatusModel> lstVisitStatus;



}
