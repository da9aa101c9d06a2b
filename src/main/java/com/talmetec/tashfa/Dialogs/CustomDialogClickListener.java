package com.talmetec.tashfa.Dialogs;

/**
 * PrivacyPolicyDiscloseDialog calls one of these, then dismisses.
 */
public interface CustomDialogClickListener {
    // handle positive button click
    void onPositiveButtonClicked();
    // handle negative button click
    void onNegativeButtonClicked();
}
