/*
 * Fragment that shows a QR image built by Base64-decoding the text held in
 * S.sObjMember.policyNoQrCode. Any failure while reading or decoding it leaves the image view
 * empty, but the inflated layout is still returned.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

public class LandingSubPage5 extends Fragment {


    public LandingSubPage5() {
        // Required empty public constructor
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_landing_sub_page5, container, false);
        ImageView image1 = (ImageView)rootView.findViewById(R.id.qr_code_imageView);

        try {
            // Only the text after the first comma is decoded, so "head,XYZ" gives "XYZ"; with no
            // comma, index 1 throws and the catch below handles it.
            byte[] decodedString = Base64.decode(S.sObjMember.policyNoQrCode.split(",")[1], Base64.DEFAULT);
            // Returns null for bytes that are not an image, which clears the view rather than
            // throwing.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            image1.setImageBitmap(decodedByte);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        return rootView;
    }

}
