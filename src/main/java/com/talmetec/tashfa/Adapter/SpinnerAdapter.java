/*
 * Adapts a list of ViewModelLookup items for a spinner. ArrayAdapter builds each row's TextView,
 * and this class then replaces its text with the item's getAttribValue().
 */
package com.talmetec.tashfa.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talmetec.tashfa.Models.ViewModelLookup;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<ViewModelLookup> {
    public SpinnerAdapter(Context context, int resource, List<ViewModelLookup> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the resource given to the constructor to inflate to a TextView.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setText(getItem(position).getAttribValue());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down row is built through getView, so it uses the same layout as the closed
        // spinner. It then gets black, start-aligned text.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.START);
        // setTextAlignment exists only from API 17, so older devices rely on gravity alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            tv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        tv.setText(getItem(position).getAttribValue());
        return tv;


    }
}
