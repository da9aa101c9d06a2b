/*
 * Gson target for the policy screen's response data; lstClients reuses PolicyListModel, read for
 * clientName and clientId.
 */
package com.talmetec.tashfa.Policy.Model;

import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelMember;

import java.util.List;

public class ListViewModelPolicyList {
    public List<PolicyListModel> lstPolicy;
    public List<DependentModel> data;
    public List<ViewModelMember> lstMembers;
    public List<PolicyListModel> lstClients;
}
