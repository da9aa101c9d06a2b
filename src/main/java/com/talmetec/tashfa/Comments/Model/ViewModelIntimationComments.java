/*
 * Gson wrapper that maps the JSON key "lstComments" onto a list of CommentsModel.
 */
package com.talmetec.tashfa.Comments.Model;

import com.talmetec.tashfa.Intimation.Models.CommentsModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewModelIntimationComments {

    @SerializedName("lstComments")
    @Expose
    public List<CommentsModel> lstComments = null;

}
