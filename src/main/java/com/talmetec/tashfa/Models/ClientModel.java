/*
 * A client's codes, contact details, zone, division and branch codes, and its policies as
 * PolicyModel entries.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class ClientModel {
    public String clientCode;
    public String clientName;
    public String email;
    public String address;
    public String zoneCode;
    public String divisionCode;
    public String branchCode;
    public List<PolicyModel> lstPolicy;
}
