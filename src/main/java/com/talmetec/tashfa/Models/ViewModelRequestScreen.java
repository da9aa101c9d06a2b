/*
 * Carries a data string, relation and gender lookup lists, a questionnaire flag and a question
 * list, with accessors only for the two lookup lists.
 */
package com.talmetec.tashfa.Models;

import com.talmetec.tashfa.Model.QuestionModel.ViewModelListQuestions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewModelRequestScreen {

    @Expose
    @SerializedName("data")
    public String data;

    @Expose
    @SerializedName("lstRelations")
    public List<ViewModelLookup> lstRelations;

    @Expose
    @SerializedName("lstGenders")
    public List<ViewModelLookup> lstGenders;

    /**
     * Unlike ViewModelQuestions, which keeps its flag as a String, this one is a real boolean, and
     * its JSON key is simply the field name showQuestionnaire.
     */
    public boolean showQuestionnaire;

    public List<ViewModelListQuestions> lstQuestions;

    public List<ViewModelLookup> getLstRelations() {
        return lstRelations;
    }
    public void setLstRelations(List<ViewModelLookup> lstRelations) {
        this.lstRelations = lstRelations;
    }

    public List<ViewModelLookup> getLstGenders() {
        return lstGenders;
    }
    public void setLstGenders(List<ViewModelLookup> lstGenders) {
        this.lstGenders = lstGenders;
    }

}
