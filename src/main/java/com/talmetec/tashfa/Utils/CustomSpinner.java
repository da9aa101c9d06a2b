/*
 * Spinner that also reports selections made in code: setSelection first updates the selection
 * through Spinner, then passes the position to the listener given to setOnItemSelectedEvent, with
 * null parent and view and id 0.
 */
package com.talmetec.tashfa.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

/*
    CustomSpinner extends Spinner because spinner.setSelection() method
    doesn't fire onSelectedListener by default
*/
public class CustomSpinner extends Spinner {
    /**
     * Set only by setOnItemSelectedEvent; while it is null, setSelection notifies nobody.
     */
    OnItemSelectedListener listener;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (listener != null)
            listener.onItemSelected(null, null, position, 0);
    }

    public void setOnItemSelectedEvent(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
