/*
 * Dialog fragment that inflates the fragment_client_list layout as its content and writes an info
 * log line once that view has been created.
 */
package com.talmetec.tashfa.Dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.tashfa.Dialogs.adapter.IndexAdapter;
import com.talmetec.tashfa.Dialogs.adapter.PanelHospitalAdapter;
import com.talmetec.tashfa.R;

public class PanelHospitalDialogFragment extends DialogFragment {

    private IndexAdapter indexAdapter;
    private RecyclerView recyclerViewIndex;
    private PanelHospitalAdapter panelhospitalAdapter;
    private RecyclerView recyclerViewMain;
    LinearLayoutManager mainLinearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The two-argument inflate attaches the layout to container when container is non-null and
        // then returns container instead of the layout root. When the fragment is shown as a
        // dialog, container is null, so the layout root is returned.
        View v = inflater.inflate(R.layout.fragment_client_list, container);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged under the tag "PanelHospitalDialog".
        Log.i("PanelHospitalDialog","OnVIEWCREATED");
    }

}
