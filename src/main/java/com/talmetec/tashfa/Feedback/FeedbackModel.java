package com.talmetec.tashfa.Feedback;

/**
 * Public fields share their names with JSON keys FeedbackFragment sends, plus a feedbackId that
 * the fragment never sets.
 */
public class FeedbackModel {

    public int feedbackId;

    public int ratingId;

    public String description;

    public int categoryId;

    public boolean isFacilityAvailed;

    public int hospitalCategoryId;

    public String hospitalName;

    public String patientName;

    public String contactNumber;

    public String email;
}
