/*
 * Displays a bitmap handed in through the constructor. The fragment is retained so that the same
 * instance, and with it the bitmap, outlives activity re-creation.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmetec.tashfa.R;

/**
 * Shows one image over the whole screen. A null bitmap leaves the screen empty.
 */
@SuppressLint("ValidFragment")
public class ImagePopUpFragment extends Fragment {
    /**
     * Held only in this field and never put in the arguments. Retaining the instance is what keeps
     * it across configuration changes.
     */
    private Bitmap bitmap;

    /**
     * The system uses this constructor when it re-creates the fragment, which leaves bitmap null.
     */
    public ImagePopUpFragment() {
    }

    public ImagePopUpFragment(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Without this, a rotation would rebuild the fragment through the empty constructor and
        // lose the image.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_pop_up, container, false);
        ImageView imageViewPopUp = view.findViewById(R.id.imageViewPopUp);
        imageViewPopUp.setImageBitmap(bitmap);
        return view;
    }
}
