/*
 * One questionnaire entry: an id, the question text, a boolean answer and a member request id.
 */
package com.talmetec.tashfa.Model.QuestionModel;

public class ViewModelListQuestions {
    public int questionaireId;
    public String question;
    public boolean flagAnswer;
    public int memberRequestId;
}
