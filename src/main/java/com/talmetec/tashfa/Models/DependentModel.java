/*
 * A dependent on a policy: identity, relation, birth date as a string, age, and the covers that
 * apply to them.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class DependentModel {
    public String policyNo;
    public Long itemNo;
    public String memberCode;
    public String memberName;
    public String dependentName;
    public String cnicNo;
    public String gender;
    public String relation;
    public String dateOfBirth;
    public double age;
    public List<CoverModel> lstCovers ;
}
