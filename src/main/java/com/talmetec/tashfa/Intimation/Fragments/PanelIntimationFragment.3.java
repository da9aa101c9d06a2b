package com.talmetec.tashfa.Intimation.Fragments;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.PanelHospitalDialogFragment;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;

import java.util.ArrayList;
import org.json.JSONException;

public class PanelIntimationFragment extends Fragment implements View.OnClickListener{

    private void openDialogFragment(View v){
        DialogFragment dialogFragment = new PanelHospitalDialogFragment();
        // The child fragment manager ties the dialog's lifecycle to this fragment rather than to
        // the activity.
        dialogFragment.show(getChildFragmentManager(),"PanelHospital");
    }

    ArrayList<String> statusList = new ArrayList<>();
    Spinner spinnerStatus;

    private void setupStatusSpinner(View v) throws JSONException {
        int i= 0;
        // Throws JSONException when the intimation detail has no status
        viewModelIntimationRequest.objIntimationDetail.getString("intimationStatus");
        statusList = new ArrayList<>();
        // Placeholder at position 0, so lstStatus entry i appears at spinner position i + 1.
        statusList.add("Please select status");
        // Stops one short of the list size, so the last entry of lstStatus is never added to the
        // spinner.
        while(i < S.viewModelRequest.lstStatus.size() - 1){
            String status = S.viewModelRequest.lstStatus.get(i).intimationStatus;
            statusList.add(status);
            Log.i("PanelIntimation", "index: " + i + "Status: " + status);
            i++;
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, statusList);
        spinnerAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
        spinnerStatus.setAdapter(spinnerAdapter);
    }

    /**
     * Returns the spinner position of the matching status, or 0 (the placeholder) when the list is
     * empty or nothing matches. Matching is exact and case-sensitive.
     */
    private int getSelectedStatusIndex(String status){
        int index = 0;
        if(statusList != null && !statusList.isEmpty()) {
            int i = 0;
            while (i < statusList.size()) {
                String eachSpinnerStatus = statusList.get(i);
                if (status.equals(eachSpinnerStatus)) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        return index;
    }

    private void setTextChangeListeners(){
        etRequiredAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String requiredAmount = charSequence.toString().trim();
                if(!requiredAmount.isEmpty()){
                    // The typed amount is added to the stored base total. For example, typing 500
                    // with totalRequiredAmount 1200 shows 1700. Input that is not a whole number
                    // throws NumberFormatException.
                    long total = Long.parseLong(requiredAmount) + totalRequiredAmount;
                    etTotalRequiredAmount.setText(""+total);
                } else{
                    // With the field cleared, the total falls back to the stored base value alone.
                    etTotalRequiredAmount.setText(""+totalRequiredAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etApprovedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etApprovedAmount.getText().toString().length() > 0) {
                    // Reads the field's current text, which matches charSequence inside
                    // onTextChanged.
                    long total = Long.valueOf(etApprovedAmount.getText().toString()) + totalApprovedAmount;
                    etTotalApprovedAmount.setText("" + total);
                } else{
                    etTotalApprovedAmount.setText("" + totalApprovedAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etNoOfDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(etNoOfDays.getText().toString().length()>0) {
                    long total = Long.valueOf(etNoOfDays.getText().toString()) + totalNoOfDays;
                    etTotalDays.setText("" + total);
                } else{
                    etTotalDays.setText(""+totalNoOfDays);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    int i = 0;
    /**
     * Base totals that each edit field's input is added to. They stay 0 until assigned elsewhere.
     */
    long totalRequiredAmount = 0, totalApprovedAmount = 0, totalNoOfDays = 0;

    ViewModelIntimationRequest viewModelIntimationRequest;

    EditText etRequiredAmount, etApprovedAmount, etNoOfDays, etTotalDays, etTotalRequiredAmount, etTotalApprovedAmount;
}
