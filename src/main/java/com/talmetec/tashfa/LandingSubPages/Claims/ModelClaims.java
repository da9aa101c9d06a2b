/*
 * Plain mutable holder for one claim row's display values: four int fields and four String fields,
 * all set by the constructor and each read or replaced through its own getter and setter, with no
 * checks or derived values.
 */
package com.talmetec.tashfa.LandingSubPages.Claims;

public class ModelClaims
{
    private int mDiseaseImage;
    private String mDiseaseName;
    private String mStatusText;
    private int mStatusImage;
    private String mDate;
    /**
     * The amount is kept as text, so any number formatting is done before it is passed in.
     */
    private String mAmount;
    private int mBGColor;
    private int mStatusColor;

    /**
     * Arguments are stored in the order given, with no null or range checks, so the argument order
     * must match the parameter list exactly.
     */
    public ModelClaims(int mDiseaseImage, String mDiseaseName, String mStatusText, int mStatusImage, String mDate, String mAmount,int mBGColor,int mStatusColor) {
        this.mDiseaseImage = mDiseaseImage;
        this.mDiseaseName = mDiseaseName;
        this.mStatusText = mStatusText;
        this.mStatusImage = mStatusImage;
        this.mDate = mDate;
        this.mAmount = mAmount;
        this.mBGColor = mBGColor;
        this.mStatusColor = mStatusColor;

    }

    public int getDiseaseImage() {
        return mDiseaseImage;
    }

    public void setDiseaseImage(int mDiseaseImage) {
        this.mDiseaseImage = mDiseaseImage;
    }

    public String getDiseaseName() {
        return mDiseaseName;
    }

    public void setDiseaseName(String mDiseaseName) {
        this.mDiseaseName = mDiseaseName;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public void setStatusText(String mStatusText) {
        this.mStatusText = mStatusText;
    }

    public int getStatusImage() {
        return mStatusImage;
    }

    public void setStatusImage(int mStatusImage) {
        this.mStatusImage = mStatusImage;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public int getBGColor() {
        return mBGColor;
    }

    public void setBGColor(int mBGColor) {
        this.mBGColor = mBGColor;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public void setStatusColor(int mStatusColor) {
        this.mStatusColor = mStatusColor;
    }
}
