/*
 * Wraps an ArrayList of parties read from the JSON key data.
 */
package com.talmetec.tashfa.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListViewModelParty {
    @SerializedName("data")
    public ArrayList<ViewModelParty> data;
}
