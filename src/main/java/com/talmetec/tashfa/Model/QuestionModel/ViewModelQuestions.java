/*
 * Gson target for a questionnaire payload: a data string, the question list, a new request id and
 * a show flag.
 */
package com.talmetec.tashfa.Model.QuestionModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewModelQuestions {


    @Expose
    @SerializedName("data")
    public String data;

    @Expose
    @SerializedName("lstQuestions")
    public List<ViewModelListQuestions> lstQuestions;

    @Expose
    @SerializedName("newRequestId")
    public String newRequestId;

    /**
     * Kept as a String rather than a boolean, so it holds whatever text the JSON carries.
     */
    @Expose
    @SerializedName("flagShowQuestionaire")
    public String flagShowQuestionaire;


}
