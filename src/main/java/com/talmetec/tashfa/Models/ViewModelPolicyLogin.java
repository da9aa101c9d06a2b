/*
 * Pairs one policy member with a list of ViewModelHPMI rows.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class ViewModelPolicyLogin {
    public ViewModelMember policyMember;
    public List<ViewModelHPMI> lstCMIdentification;
}
