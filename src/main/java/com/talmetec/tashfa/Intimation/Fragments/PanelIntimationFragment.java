package com.talmetec.tashfa.Intimation.Fragments;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.CustomSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;

/**
 * Shows an intimation with the member header on top. The header is filled from the intimation for
 * doctors and CSRs, and from the signed-in member for other user types.
 */
public class PanelIntimationFragment extends Fragment implements View.OnClickListener {

    private static final String TAG      = "PanelIntimation";
    Fragment   fragment;
    LinearLayout linearLayoutIntimationDetail, linearLayoutAICLSection, linearLayoutDetailsBox,
            linearLayoutUpdateButtons, linearLayoutSaveButtons, linearLayoutDoctorSection, linearLayoutIntimationAttachment;

    TextView tvPersonalInformation, tvIntimationDetail, tvAICLSection;

    ViewModelIntimationRequest viewModelIntimationRequest;

    TextView tvEmpName, tvCNIC, tvClientName, tvEmpNo, tvPolicyNo, tvHCNo;

    EditText etDoctorName, etDoctorType, etRequiredAmount, etApprovedAmount, etDiagnosis, etReason, etTotalDays, etTotalRequiredAmount
            , etTotalApprovedAmount, etOtherProcedure, etDoctorProcedureName, etStatus, etDoctorProcedureAdvised, etProcedureAdvised,
            etHospitalName, etNoOfDays, etCSR, etVisitStatus, etClaimedAmount, etContactNo, etPatient, etRelation, etDOB,
            etAdmissionDate, editTextHospitalName;

    Spinner spinnerDoctorType, spinnerDoctorProcedureAdvised, spinnerProcedureAdvised, spinnerCSR, spinnerVisitStatus, spinnerStatus, spinnerPatient;

    CustomSpinner spinnerHospitalName;

    LinearLayout btnSend, btnUpdate, btnDiscard, btnUpdateSend;

    CheckBox checkBoxProcedure, checkBoxOtherProcedure, checkBoxSameAsAbove, checkBoxAmountSameAsAbove;

    Calendar    c;
    DatePickerDialog datePickerDialog;
    int mYear, mMonth, mDay, admissionYear, admissionMonth, admissionDay;
    Bitmap decodedByte;
    int imageCount = 0, i = 0;
    long totalRequiredAmount = 0, totalApprovedAmount = 0, totalNoOfDays = 0;
    ImageView btnSendImage, btnDiscardImage, btnUpdateImage, btnUpdateSendImage;
    Button btnIntimationHistory, btnComments, btnAssignToMe, btnAttachments,
            btnSave, btnSaveSend, btnUserHistory;

    /**
     * viewModeFlag is -1 unless the two-argument constructor set it.
     */
    int intimationId, viewModeFlag = -1, doctorTypeId, procedureId, statusId, visitStatusId, CSRId, panelHospitalId, doctorId;

    ArrayList<String> doctorTypeList = new ArrayList<String>();
    ArrayList<String> procedureAdvisedList = new ArrayList<String>();
    ArrayList<String> hospitalNameList = new ArrayList<String>();
    ArrayList<String> CSRList = new ArrayList<String>();
    ArrayList<String> visitStatusList = new ArrayList<String>();
    ArrayList<String> statusList = new ArrayList<String>();
    private List<DependentModel> listItems;

    ArrayAdapter<String> spinnerHospitalNameAdapter;

    String dob, memberCode, relation, admissionDate, patientName, approvedProcedure, admissionDateUpdate, intimationDate;
    int approvedProcedureId;
    Long itemNo;

    public PanelIntimationFragment() {
    }

    /**
     * Keeps the request and view mode only in fields. When the system recreates the fragment it
     * uses the no-argument constructor, so these stay null and -1 there. Any failure while reading
     * "assigneeUserTypeId" is caught, including a null request or detail, and leaves
     * S.sAssigneeTypeId at its previous value.
     */
    public PanelIntimationFragment(ViewModelIntimationRequest viewModelIntimationRequest, int viewModeFlag) {
        this.viewModelIntimationRequest = viewModelIntimationRequest;
        this.viewModeFlag = viewModeFlag;
        try {
            S.sAssigneeTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("assigneeUserTypeId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_panel_intimation, container, false);
        init(rootView);

        fragment = this;

        ((LandingActivity) getActivity()).setIntimationChecked();

        try {
            // intimationDate stays null when there is no request or detail, or when the key is
            // missing.
            if (viewModelIntimationRequest != null && viewModelIntimationRequest.objIntimationDetail != null) {
                intimationDate = viewModelIntimationRequest.objIntimationDetail.getString("intimationDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Doctors and CSRs see the member details carried by the intimation itself
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            // A single missing key throws and skips every later line. The S values set before it
            // keep the new values, and the header fields after it keep whatever they already
            // showed. A null request or detail is also caught here, because the catch takes any
            // Exception.
            try {
                S.sPatientName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                S.sMemberName = viewModelIntimationRequest.objIntimationDetail.getString("employeeName");
                S.sClientName = viewModelIntimationRequest.objIntimationDetail.getString("clientName");
                S.sPolicyNo = viewModelIntimationRequest.objIntimationDetail.getString("policyNo");

                tvEmpName.setText(viewModelIntimationRequest.objIntimationDetail.getString("employeeName"));
                tvCNIC.setText(viewModelIntimationRequest.objIntimationDetail.getString("cnic"));
                tvClientName.setText(viewModelIntimationRequest.objIntimationDetail.getString("clientName"));
                tvEmpNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("employeeId"));
                tvPolicyNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("policyNo"));
                tvHCNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("wellnessCardNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other user types show the signed-in member from shared state. The client name comes
            // from the active policy instead of the member. Null values are skipped, so those
            // fields keep their layout text.
            if (S.sObjMember.memberName != null)
                tvEmpName.setText(S.sObjMember.memberName);
            if (S.sObjMember.cnicNo != null)
                tvCNIC.setText(S.sObjMember.cnicNo);
            if (S.sMemberActivePolicy.clientName != null)
                tvClientName.setText(S.sMemberActivePolicy.clientName);
            if (S.sObjMember.employeeId != null)
                tvEmpNo.setText(S.sObjMember.employeeId);
            if (S.sObjMember.policyNo != null)
                tvPolicyNo.setText(S.sObjMember.policyNo);
            if (S.sObjMember.wellnessCardNo != null)
                tvHCNo.setText(S.sObjMember.wellnessCardNo);
        }

        return rootView;
    }


}
