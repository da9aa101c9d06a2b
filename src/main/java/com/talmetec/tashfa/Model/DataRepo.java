/*
 * Builds fixed, in-memory sample data for the home screen, the claim list and the cover detail
 * screens of a health-insurance app. Nothing is read from a network or database. Each of the three
 * static methods creates a fresh result object, checks S.sToken against the string literals "1",
 * "2" and "3", and fills the result with the hard-coded data set for the matching value. The
 * methods share no state except reading S.sToken, so they can be called in any order and any
 * number of times, and each call builds new objects. The results nest a policy, members, covers,
 * sub-covers and claims, and each list is created before anything is added to it.
 */
package com.talmetec.tashfa.Model;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Model.ClaimModel.ListViewModelClaim;
import com.talmetec.tashfa.Model.ClaimModel.ViewModelClaim;
import com.talmetec.tashfa.Model.ClaimModel.ViewModelClaimsHome;
import com.talmetec.tashfa.Model.PolicyModel.ListViewModelCover;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelCover;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelMember;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelPolicy;
import com.talmetec.tashfa.Model.PolicyModel.ViewModelSubCover;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so an instance would carry no state; all three entry points are static and build
 * their results from scratch on each call.
 */
public class DataRepo {
    //region HOME
    public static ViewModelHome getHomePageData()
    {
        // Creates the object that is returned. Its policy, member list and claims overview are
        // filled by whichever of the three blocks below matches S.sToken. The blocks are separate
        // if statements, not an else-if chain, but the three literals differ, so one value of
        // S.sToken selects at most one. If no block matches, the object is returned with
        // objVMPolicy, lstMembers and lstClaimsOverview as the ViewModelHome constructor leaves
        // them, so callers must not assume they are set.
        ViewModelHome objReturn = new ViewModelHome();
        // First data set: one policy whose member list holds four people in the order Self,
        // Spouse, Daughter, Daughter, and a single claim ID that appears under both the Self and
        // the Spouse member.
        if(S.sToken == "1")
        {
            // The policy header is built first and attached to objReturn before any member exists.
            // The later member blocks only touch lstMembers, so the order of these two parts could
            // be swapped without changing the result.
            objReturn.objVMPolicy = new ViewModelPolicy();
            objReturn.objVMPolicy.authLetterNo = "B-20";
            objReturn.objVMPolicy.clientName = "EXAMPLE CLIENT CORPORATION";
            objReturn.objVMPolicy.policyEndDate = "01-Feb-2019";
            objReturn.objVMPolicy.policyStartDate = "01-Jan-2018";
            objReturn.objVMPolicy.policyNo = "PL-1217-01500501-H01-D-00026";
            // regionName and unitName are set to empty strings rather than left unassigned, so a
            // screen that reads them gets an empty value, not whatever ViewModelPolicy starts
            // with.
            objReturn.objVMPolicy.regionName = "";
            objReturn.objVMPolicy.unitName = "";
            // lstMembers must exist before the first add. Members are appended in the order Self,
            // Spouse, Daughter, Daughter, and an ArrayList keeps insertion order, so that is the
            // order any consumer iterating the list will see.
            objReturn.lstMembers = new ArrayList<>();
            //region Self
            ViewModelMember objMember = new ViewModelMember();
            // In this block only the Self member has isEmployee true, a non-empty employeeId and a
            // non-empty wellnessCardNo. Each dependent below gets false and empty strings for
            // those fields.
            objMember.age = 24;
            objMember.cnic = "12345-1234567-1";
            objMember.employeeId = "001";
            objMember.genderName = "Male";
            objMember.isEmployee = true;
            objMember.memberName = "Daniel Robert Keane";
            objMember.relationName = "Self";
            objMember.wellnessCardNo = "92C2-11CV-1702-5099";
            // Each member gets its own lstCovers list and new ViewModelCover objects. Editing one
            // member's cover never changes another member's, even where the names and limits are
            // the same.
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            ViewModelCover objViewModelCover = new ViewModelCover();
            // Percentages in this method follow availableLimitPercent = availableLimit /
            // totalLimit × 100, rounded. Here 250000 / 250000 gives 100.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            // isDisplayGraph is true for all three of the Self member's covers. Among the
            // dependents in this block, only the Spouse's Maternity cover also has it set.
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            // 750000 of 750000 available gives 100 percent. objViewModelCover is reassigned to a
            // new object first, so the Hospitalization cover already in the list is not
            // overwritten.
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Maternity
            objViewModelCover = new ViewModelCover();
            // 70000 / 120000 = 0.583, which rounds to the 58 stored below. Unlike the two covers
            // above, this one has sub-covers, so lstSubCovers is created for it.
            objViewModelCover.coverName = "Maternity";
            objViewModelCover.availableLimit = 70000;
            objViewModelCover.availableLimitPercent = 58;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 120000;
            // The sub-cover list must exist before the two sub-cover adds further down. The
            // sub-cover limits are set separately and are not sums of this cover's figures.
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal Delivery
            ViewModelSubCover objViewModelSubCover = new ViewModelSubCover();
            // 112746 / 120000 = 0.9396, which rounds to 94. This sub-cover gets no claims, so its
            // lstSubCoverClaims is never assigned.
            objViewModelSubCover.subCoverName = "Normal Delivery";
            objViewModelSubCover.availableLimit = 112746;
            objViewModelSubCover.totalLimit = 120000;
            objViewModelSubCover.availableLimitPercent = 94;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            //region Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            // 95113 / 150000 = 0.634, which rounds to 63. This is the only sub-cover of the Self
            // member that receives a claim list.
            objViewModelSubCover.subCoverName = "Complicated Delivery";
            objViewModelSubCover.availableLimit = 95113;
            objViewModelSubCover.totalLimit = 150000;
            objViewModelSubCover.availableLimitPercent = 63;
            // The claim list is created here, and the claim built next is added to it at the end
            // of the claim block.
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            // The claim ID also appears on the claim built under the Spouse member further down.
            // Code that keys on claim ID would meet two records with different amounts.
            objViewModelClaim.setClaimId("CL-0118-01500501-H01-D-00006");
            // The member name and the patient name on this claim differ: the member name matches
            // the Self member and the patient name matches the Spouse member.
            objViewModelClaim.setMemberName("Daniel Robert Keane");
            objViewModelClaim.setPatientName("Laura Keane");
            objViewModelClaim.setPolicyId("PL-1217-01500501-H01-D-00026");
            objViewModelClaim.setCoverName("Maternity Care - Cesarean Section");
            // The status is stored in uppercase, while the overview entries at the end of this
            // block use title-case labels. An exact, case-sensitive comparison of the two strings
            // is false.
            objViewModelClaim.setClaimStatus("PENDING");
            // The outstanding amount set below equals the intimation amount minus the settled
            // amount: 54887.0 − 0 = 54887.0.
            objViewModelClaim.setIntimationAmount(54887.0);
            // The intimation and admission date strings use different year widths, so these fields
            // do not share one format and are stored as given.
            objViewModelClaim.setClaimIntimationDate("1-Jan-18");
            objViewModelClaim.setClaimAdmissionDate("1-Jan-2018");
            // settledAmount is written as a field directly, while its neighbours go through
            // setters.
            objViewModelClaim.settledAmount = 0;
            objViewModelClaim.setOutstandingAmount(54887.0);
            objViewModelClaim.setHospitalName("GLOBAL HEALTH SERVICES (QUAID E AZAM INTERNATIONAL HOSPITAL)");
            objViewModelClaim.setEmployeeDesignation("L3");
            // The claim goes into the sub-cover's list, then the sub-cover into the cover, then
            // the cover into the member. Lists store references, so later field changes on any of
            // these objects would still show through the parents.
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Spouse
            objMember = new ViewModelMember();
            // The Spouse member starts a new ViewModelMember. Reassigning objMember does not
            // affect the Self member already stored in lstMembers.
            objMember.age = 21;
            // The Spouse and both Daughters carry the same cnic string, so cnic does not pick out
            // one member in this list. Only the Self member's value differs.
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Female";
            // isEmployee false with empty employeeId and wellnessCardNo marks a dependent. The
            // empty strings are set explicitly rather than left unassigned.
            objMember.isEmployee = false;
            objMember.memberName = "Laura Keane";
            objMember.relationName = "Spouse";
            objMember.wellnessCardNo = "";
            // This member's covers are appended as Maternity, Hospitalization, Critical Illness, a
            // different order from the Self member's list.
            objMember.lstCovers = new ArrayList<>();
            //region Maternity
            objViewModelCover = new ViewModelCover();
            // 120000 of 120000 gives 100 percent. isDisplayGraph is true here, and it is the only
            // graph-enabled cover for this member.
            objViewModelCover.coverName = "Maternity";
            objViewModelCover.availableLimit = 120000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 120000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal Delivery
            objViewModelSubCover = new ViewModelSubCover();
            // Uses the same 112746 of 120000 (94 percent) as the Self member's Normal Delivery,
            // but in a separate object.
            objViewModelSubCover.subCoverName = "Normal Delivery";
            objViewModelSubCover.availableLimit = 112746;
            objViewModelSubCover.totalLimit = 120000;
            objViewModelSubCover.availableLimitPercent = 94;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            //region Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            // Uses the same 95113 of 150000 (63 percent) as the Self member's Complicated
            // Delivery. It gets its own claim list below.
            objViewModelSubCover.subCoverName = "Complicated Delivery";
            objViewModelSubCover.availableLimit = 95113;
            objViewModelSubCover.totalLimit = 150000;
            objViewModelSubCover.availableLimitPercent = 63;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim


            objViewModelClaim = new ViewModelClaim();
            // Same claim ID as the claim under the Self member, but this copy has an empty member
            // name and an intimation amount of 50000 instead of 54887.0.
            objViewModelClaim.setClaimId("CL-0118-01500501-H01-D-00006");
            objViewModelClaim.setMemberName("");
            objViewModelClaim.setPatientName("Laura Keane");
            objViewModelClaim.setPolicyId("PL-1217-01500501-H01-D-00026");
            objViewModelClaim.setCoverName("Maternity Care - Cesarean Section");
            objViewModelClaim.setClaimStatus("PENDING");
            // Outstanding amount again equals intimation minus settled: 50000 − 0 = 50000.0.
            objViewModelClaim.setIntimationAmount(50000);
            objViewModelClaim.setClaimIntimationDate("1-Jan-18");
            objViewModelClaim.setClaimAdmissionDate("01-Jan-2018");
            objViewModelClaim.settledAmount = 0;
            objViewModelClaim.setOutstandingAmount(50000.0);
            objViewModelClaim.setHospitalName("GLOBAL HEALTH SERVICES (QUAID E AZAM INTERNATIONAL HOSPITAL)");
            // The employee designation matches the Self member's claim copy, so both copies agree
            // on it even though their amounts differ.
            objViewModelClaim.setEmployeeDesignation("L3");
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // Full 250000 of 250000 (100 percent), with isDisplayGraph false and no sub-covers.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Critical Illness";
            // 112746 / 120000 = 0.9396, which rounds to the 94 stored below. The total limit of
            // 120000 here is lower than the 750000 Critical Illness total given to the other
            // members in this block.
            objViewModelCover.availableLimit = 112746;
            objViewModelCover.availableLimitPercent = 94;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 120000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Daughter
            objMember = new ViewModelMember();
            // First Daughter block. Like the Spouse, this member has empty employeeId and
            // wellnessCardNo and isEmployee false.
            objMember.age = 11;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Female";
            objMember.isEmployee = false;
            objMember.memberName = "Emma Keane";
            objMember.relationName = "Daughter";
            objMember.wellnessCardNo = "";
            // This member gets only Hospitalization and Critical Illness, both at full limits,
            // with no sub-covers and no claims.
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // 250000 / 250000 gives 100. isDisplayGraph is false, as it is for every cover of both
            // Daughters.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            // 750000 of 750000 gives 100 percent.
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Daughter
            objMember = new ViewModelMember();
            // Second Daughter block. relationName repeats "Daughter", so relationName is not
            // unique within lstMembers either.
            objMember.age = 21;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Female";
            objMember.isEmployee = false;
            objMember.memberName = "Olivia Keane";
            objMember.relationName = "Daughter";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // Same figures as the first Daughter's Hospitalization, built as a separate object.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            // Same figures as the first Daughter's Critical Illness.
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Claims Ovw
            objReturn.lstClaimsOverview = new ArrayList<>();
            // The overview holds three ViewModelClaimsHome entries in the fixed order Open,
            // Pending, Closed, with counts 0, 1, 0. The counts are set directly and not computed
            // from the claims above. This block built two claim objects that share one claim ID,
            // yet Pending shows 1.
            ViewModelClaimsHome objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Open";
            objCHov.claimCount = 0;
            objReturn.lstClaimsOverview.add(objCHov);
            // A new object is created before each entry's fields are set. Without the new, the
            // list would hold three references to one object, and all three entries would show the
            // last label and count.
            objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Pending";
            objCHov.claimCount = 1;
            objReturn.lstClaimsOverview.add(objCHov);
            objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Closed";
            objCHov.claimCount = 0;
            objReturn.lstClaimsOverview.add(objCHov);
            //endregion
        }
        // Second data set: the same policy header as "1", but six members in the order Self,
        // Spouse, Son, Son, Father, Mother, and one pending Hospitalization claim on the first
        // Son.
        if (S.sToken == "2") {
            // Every policy header field matches block "1", including the policy number, so only
            // the members and their covers tell the two data sets apart.
            objReturn.objVMPolicy = new ViewModelPolicy();
            objReturn.objVMPolicy.authLetterNo = "B-20";
            objReturn.objVMPolicy.clientName = "EXAMPLE CLIENT CORPORATION";
            objReturn.objVMPolicy.policyEndDate = "01-Feb-2019";
            objReturn.objVMPolicy.policyStartDate = "01-Jan-2018";
            objReturn.objVMPolicy.policyNo = "PL-1217-01500501-H01-D-00026";
            objReturn.objVMPolicy.regionName = "";
            objReturn.objVMPolicy.unitName = "";
            // The member list is rebuilt here, so this block shares no member objects with block
            // "1".
            objReturn.lstMembers = new ArrayList<>();
            //region Self
            ViewModelMember objMember = new ViewModelMember();
            // This Self member has the same cnic, employeeId and wellness card number as block
            // "1"'s Self member. It has only two covers, both graph-enabled, and no Maternity
            // cover.
            objMember.age = 24;
            objMember.cnic = "12345-1234567-1";
            objMember.employeeId = "001";
            objMember.genderName = "Male";
            objMember.isEmployee = true;
            objMember.memberName = "Peter James Holt";
            objMember.relationName = "Self";
            objMember.wellnessCardNo = "92C2-11CV-1702-5099";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            ViewModelCover objViewModelCover = new ViewModelCover();
            // 250000 / 250000 gives 100.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            // 750000 / 750000 gives 100.
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion

            objReturn.lstMembers.add(objMember);
            //endregion
            //region Spouse
            objMember = new ViewModelMember();
            // Spouse block. Its Maternity cover is untouched: both sub-covers report their full
            // limits and neither gets a claim list.
            objMember.age = 21;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Female";
            objMember.isEmployee = false;
            objMember.memberName = "Anna Holt";
            objMember.relationName = "Spouse";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Maternity
            objViewModelCover = new ViewModelCover();
            // 120000 of 120000 gives 100 percent, and isDisplayGraph is true.
            objViewModelCover.coverName = "Maternity";
            objViewModelCover.availableLimit = 120000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 120000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal Delivery
            ViewModelSubCover objViewModelSubCover = new ViewModelSubCover();
            // 120000 / 120000 gives 100. lstSubCoverClaims is not assigned for either sub-cover in
            // this cover.
            objViewModelSubCover.subCoverName = "Normal Delivery";
            objViewModelSubCover.availableLimit = 120000;
            objViewModelSubCover.totalLimit = 120000;
            objViewModelSubCover.availableLimitPercent = 100;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            //region Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            // 150000 / 150000 gives 100.
            objViewModelSubCover.subCoverName = "Complicated Delivery";
            objViewModelSubCover.availableLimit = 150000;
            objViewModelSubCover.totalLimit = 150000;
            objViewModelSubCover.availableLimitPercent = 100;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            //endregion
            objMember.lstCovers.add(objViewModelCover);
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // Hospitalization and Critical Illness follow Maternity at full limits with
            // isDisplayGraph false, the same layout the block "1" Spouse uses.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Son
            objMember = new ViewModelMember();
            // First Son, the only member in this block with a partly used cover. Hospitalization
            // shows 136725 of 250000: 136725 / 250000 = 0.5469, which rounds to 55.
            objMember.age = 11;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Male";
            objMember.isEmployee = false;
            objMember.memberName = "T. Oliver Ben Holt";
            objMember.relationName = "Son";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 136725;
            objViewModelCover.availableLimitPercent = 55;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            // The cover and its single sub-cover carry identical figures, 136725 of 250000 at 55
            // percent.
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Hospitalication
            objViewModelSubCover = new ViewModelSubCover();
            // The sub-cover has the same name as its parent cover.
            objViewModelSubCover.subCoverName = "Hospitalization";
            objViewModelSubCover.availableLimit = 136725;
            objViewModelSubCover.totalLimit = 250000;
            objViewModelSubCover.availableLimitPercent = 55;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            // This claim ID differs from block "1"'s by its final digits. It reappears in
            // getClaimListData's "2" block with a different intimation amount.
            objViewModelClaim.setClaimId("CL-0118-01500501-H01-D-00007");
            objViewModelClaim.setMemberName("Peter James Holt");
            objViewModelClaim.setPatientName("T. Oliver Ben Holt");
            objViewModelClaim.setPolicyId("PL-1217-01500501-H01-D-00026");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("PENDING");
            // Intimation, settled and outstanding amounts are all 0, so outstanding = intimation −
            // settled holds as 0 − 0 = 0.
            objViewModelClaim.setIntimationAmount(0);
            objViewModelClaim.setClaimIntimationDate("1-Jan-18");
            // The admission date uses a slash-separated numeric form, unlike the day-month-name
            // strings elsewhere in this file. Code that parses these strings must accept both.
            objViewModelClaim.setClaimAdmissionDate("01/01/2018");
            objViewModelClaim.settledAmount = 0;
            objViewModelClaim.setOutstandingAmount(0);
            objViewModelClaim.setHospitalName("SHAUKAT KHANUM MEMORIAL CANCER HOSPITAL  (LHR)");
            // The designation here differs from the one on block "1"'s claims.
            objViewModelClaim.setEmployeeDesignation("L2");
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Son
            objMember = new ViewModelMember();
            // Second Son: full limits on both covers, no sub-covers and no claims.
            objMember.age = 21;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Male";
            objMember.isEmployee = false;
            objMember.memberName = "T Henry James Holt";
            objMember.relationName = "Son";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // 250000 of 250000, 100 percent.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Father
            objMember = new ViewModelMember();
            // Father block. Its cnic is the same string as the other dependents' in this block,
            // and both covers are at full limits with isDisplayGraph false.
            objMember.age = 21;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Male";
            objMember.isEmployee = false;
            objMember.memberName = "George Walsh";
            objMember.relationName = "Father";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // 250000 / 250000 gives 100.
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Mother
            objMember = new ViewModelMember();
            // Mother block, built exactly like the Father block apart from its name, gender and
            // relation.
            objMember.age = 21;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Female";
            objMember.isEmployee = false;
            objMember.memberName = "Mary Walsh";
            objMember.relationName = "Mother";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Critical Illness
            objViewModelCover = new ViewModelCover();
            // 750000 / 750000 gives 100.
            objViewModelCover.coverName = "Critical Illness";
            objViewModelCover.availableLimit = 750000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 750000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Claims Ovw
            objReturn.lstClaimsOverview = new ArrayList<>();
            // Same counts as block "1": Open 0, Pending 1, Closed 0. This block builds one claim,
            // with uppercase status text, so one pending entry lines up with it here, but the
            // counts are still literals.
            ViewModelClaimsHome objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Open";
            objCHov.claimCount = 0;
            objReturn.lstClaimsOverview.add(objCHov);
            objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Pending";
            objCHov.claimCount = 1;
            objReturn.lstClaimsOverview.add(objCHov);
            objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Closed";
            objCHov.claimCount = 0;
            objReturn.lstClaimsOverview.add(objCHov);
            //endregion
        }
        // Third data set: a different client and policy number, three members in the order Self,
        // Spouse, Father, and no claim objects at all. The Maternity sub-covers here set fewer
        // fields than in the other blocks.
        if (S.sToken == "3") {
            objReturn.objVMPolicy = new ViewModelPolicy();
            objReturn.objVMPolicy.authLetterNo = "B-20";
            objReturn.objVMPolicy.clientName = "Example Provider Corporation";
            objReturn.objVMPolicy.policyEndDate = "01-Feb-2019";
            objReturn.objVMPolicy.policyStartDate = "01-Jan-2018";
            objReturn.objVMPolicy.policyNo = "PL-0417-01301006-H01-D-00013";
            objReturn.objVMPolicy.regionName = "";
            objReturn.objVMPolicy.unitName = "";
            // The member list is created fresh, as in the other two blocks.
            objReturn.lstMembers = new ArrayList<>();
            //region Self
            ViewModelMember objMember = new ViewModelMember();
            // This Self member has six covers, more than any other member in this method. Only the
            // first four of them have isDisplayGraph true.
            objMember.age = 24;
            objMember.cnic = "12345-1234567-1";
            objMember.employeeId = "001";
            objMember.genderName = "Male";
            objMember.isEmployee = true;
            objMember.memberName = "Michael Brown";
            objMember.relationName = "Self";
            objMember.wellnessCardNo = "92C2-11CV-1702-5099";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            ViewModelCover objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            // 105000 / 150000 = 0.7, stored as 70.
            objViewModelCover.availableLimit = 105000;
            objViewModelCover.availableLimitPercent = 70;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 150000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Maj. Medical";
            // 48000 / 200000 = 0.24, stored as 24.
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 200000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Maternity
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Maternity";
            // 60000 of 60000 gives 100 percent.
            objViewModelCover.availableLimit = 60000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 60000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal Delivery
            ViewModelSubCover objViewModelSubCover = new ViewModelSubCover();
            // In this block a sub-cover gets only subCoverName and availableLimit. totalLimit,
            // availableLimitPercent and lstSubCoverClaims are not assigned, so they keep whatever
            // ViewModelSubCover starts with.
            objViewModelSubCover.subCoverName = "Normal Delivery";
            objViewModelSubCover.availableLimit = 60000;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            //region Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Complicated Delivery";
            // Like the sub-cover above, only the name and available limit are assigned here.
            objViewModelSubCover.availableLimit = 80000;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Out Patient
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Out Patient";
            // 8000 / 20000 = 0.4, stored as 40.
            objViewModelCover.availableLimit = 8000;
            objViewModelCover.availableLimitPercent = 40;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 20000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Terrorism Cover
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Terrorism Cover";
            // 45000 / 50000 = 0.9, stored as 90. isDisplayGraph is false from this cover on for
            // this member.
            objViewModelCover.availableLimit = 45000;
            objViewModelCover.availableLimitPercent = 90;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 50000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region International
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "International";
            // 20000 / 100000 = 0.2, stored as 20.
            objViewModelCover.availableLimit = 20000;
            objViewModelCover.availableLimitPercent = 20;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 100000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion

            objReturn.lstMembers.add(objMember);
            //endregion
            //region Spouse
            objMember = new ViewModelMember();
            // Spouse block: three covers whose figures repeat the Self member's first three, each
            // built as a new object.
            objMember.age = 21;
            objMember.cnic = "12345-1234567-2";
            objMember.employeeId = "";
            objMember.genderName = "Female";
            objMember.isEmployee = false;
            objMember.memberName = "Mrs. Brown";
            objMember.relationName = "Spouse";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            // 105000 / 150000 gives 70, matching the Self member's Hospitalization.
            objViewModelCover.availableLimit = 105000;
            objViewModelCover.availableLimitPercent = 70;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 150000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Maj. Medical";
            // 48000 / 200000 gives 24.
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 200000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Maternity
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Maternity";
            // 60000 / 60000 gives 100. Its two sub-covers below again set only a name and an
            // available limit.
            objViewModelCover.availableLimit = 60000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 60000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal Delivery
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Normal Delivery";
            // Same partial sub-cover as the Self member's Normal Delivery: no totalLimit, percent
            // or claim list.
            objViewModelSubCover.availableLimit = 60000;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            //region Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Complicated Delivery";
            // Available limit only, as in the Self member's Complicated Delivery.
            objViewModelSubCover.availableLimit = 80000;
            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objMember.lstCovers.add(objViewModelCover);
            // The member is added right after its Maternity cover. It has no Out Patient,
            // Terrorism Cover or International cover.
            objReturn.lstMembers.add(objMember);
            //endregion
            //region Father
            objMember = new ViewModelMember();
            // Father block. Its cnic differs from the Spouse's, unlike the dependents in blocks
            // "1" and "2", who all share one value.
            objMember.age = 55;
            objMember.cnic = "12345-1234567-3";
            objMember.employeeId = "";
            objMember.genderName = "Male";
            objMember.isEmployee = false;
            objMember.memberName = "Richard Brown";
            objMember.relationName = "Father";
            objMember.wellnessCardNo = "";
            objMember.lstCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            // 105000 / 150000 gives 70, and isDisplayGraph is true for both of this member's
            // covers.
            objViewModelCover.availableLimit = 105000;
            objViewModelCover.availableLimitPercent = 70;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 150000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Maj. Medical";
            // 48000 / 200000 gives 24.
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 200000;
            objMember.lstCovers.add(objViewModelCover);
            //endregion
            objReturn.lstMembers.add(objMember);
            //endregion

            //region Claims Ovw
            objReturn.lstClaimsOverview = new ArrayList<>();
            // Counts are Open 1, Pending 1, Closed 6, eight in total. This block's members carry
            // no claim objects, so these numbers cannot come from lstMembers and are fixed
            // literals.
            ViewModelClaimsHome objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Open";
            objCHov.claimCount = 1;
            objReturn.lstClaimsOverview.add(objCHov);
            objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Pending";
            objCHov.claimCount = 1;
            objReturn.lstClaimsOverview.add(objCHov);
            objCHov = new ViewModelClaimsHome();
            objCHov.statusName = "Closed";
            objCHov.claimCount = 6;
            objReturn.lstClaimsOverview.add(objCHov);
            //endregion
        }

        // Returns the object created at the start, filled by one block or left as constructed when
        // S.sToken matched none.
        return objReturn;
    }
    //endregion

    //region CLAIM
    public static ListViewModelClaim getClaimListData()
    {
        // Each branch fills objReturn and passes it to setLstOfClaim on objClaim. When no branch
        // matches, setLstOfClaim is never called, and objClaim keeps whatever ListViewModelClaim
        // starts with. The branches here are ordered "3", "1", "2", but the order has no effect
        // because at most one of them runs.
        ListViewModelClaim objClaim = new ListViewModelClaim();
        // One list is created up front. Each block appends its claims and then hands the list to
        // setLstOfClaim, so a block must finish its adds before that call if the setter reads the
        // list at that point.
        List<ViewModelClaim> objReturn = new ArrayList<>();

        // Block "3" builds eight claims spread over several members and three policy numbers. The
        // list order is the insertion order below.
        if (S.sToken == "3") {
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            // The first two claims are built with identical values, including the claim ID, so the
            // list holds two equal-looking entries. Nothing here removes duplicates.
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("Pending");
            // intimationAmount is assigned as a field here, while the approved amount goes through
            // setClaimApprovedAmount. getHomePageData uses setIntimationAmount for the same field.
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            // The approved amount of 1500 is stored as given, below the 2000 intimated. Nothing
            // here checks it against the intimation amount.
            objViewModelClaim.setClaimApprovedAmount(1500);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            // From here on, the claims carry policy numbers other than the one getHomePageData's
            // block "3" uses. Only the first two claims share that one.
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Accident");
            // Status strings in this block are title case ("Pending", "In Process", "Approved",
            // "Rejected"), while blocks "1" and "2" use uppercase "PENDING". Consumers that filter
            // by status need to handle both spellings.
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-Jan-2018");
            objViewModelClaim.setClaimAdmissionDate("7-Jan-2018");
            objViewModelClaim.setClaimDischargeDate("20-Feb-2018");
            objViewModelClaim.setClaimApprovedDate("25-Mar-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            // This claim ID is reused for this claim and the four after it, so five list entries
            // share one ID while differing in status, member and amounts.
            objViewModelClaim.setClaimId("56435462");
            objViewModelClaim.setMemberName("Steven Mark Reed");
            objViewModelClaim.setPolicyId("PL-0217-01301006-H01-D-00015");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Approved");
            objViewModelClaim.intimationAmount = 7000;
            objViewModelClaim.setClaimIntimationDate("10-Apr-2018");
            objViewModelClaim.setClaimAdmissionDate("11-Apr-2018");
            objViewModelClaim.setClaimDischargeDate("13-Apr-2018");
            objViewModelClaim.setClaimApprovedDate("15-Apr-2018");
            objViewModelClaim.setClaimApprovedAmount(7000);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435462");
            objViewModelClaim.setMemberName("Steven Mark Reed");
            objViewModelClaim.setPolicyId("PL-0217-01301006-H01-D-00015");
            objViewModelClaim.setCoverName("Hospitalization");
            // The rejected claim still gets an approved-date string and an approved amount of 0.
            // The approved fields are therefore filled for every status, not only approved ones.
            objViewModelClaim.setClaimStatus("Rejected");
            objViewModelClaim.intimationAmount = 12000;
            objViewModelClaim.setClaimIntimationDate("2-Nov-2018");
            objViewModelClaim.setClaimAdmissionDate("6-Nov-2018");
            objViewModelClaim.setClaimDischargeDate("15-Nov-2018");
            objViewModelClaim.setClaimApprovedDate("5-Nov-2018");
            // An approved amount of 0 for a 12000 intimation is stored as is.
            objViewModelClaim.setClaimApprovedAmount(0);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435462");
            objViewModelClaim.setMemberName("Richard Brown");
            objViewModelClaim.setPolicyId("PL-0217-01301006-H01-D-00015");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 7000;
            objViewModelClaim.setClaimIntimationDate("2-Dec-2018");
            objViewModelClaim.setClaimAdmissionDate("5-Dec-2018");
            objViewModelClaim.setClaimDischargeDate("6-Dec-2018");
            objViewModelClaim.setClaimApprovedDate("4-Dec-2018");
            // A pending claim with an approved amount of 5500 against 7000 intimated. Approved
            // amounts are set independently of the status.
            objViewModelClaim.setClaimApprovedAmount(5500);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435462");
            objViewModelClaim.setMemberName("Adam Brown");
            objViewModelClaim.setPolicyId("PL-0217-01301006-H01-D-00015");
            objViewModelClaim.setCoverName("Major Medical");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 9000;
            objViewModelClaim.setClaimIntimationDate("7-May-2016");
            objViewModelClaim.setClaimAdmissionDate("10-May-2016");
            objViewModelClaim.setClaimDischargeDate("12-May-2016");
            objViewModelClaim.setClaimApprovedDate("18-May-2016");
            // The approved amount equals the 9000 intimated even though the status is "In
            // Process".
            objViewModelClaim.setClaimApprovedAmount(9000);
            objReturn.add(objViewModelClaim);

            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435462");
            objViewModelClaim.setMemberName("Kevin Ford");
            objViewModelClaim.setPolicyId("PL-0217-01301006-H01-D-00015");
            objViewModelClaim.setCoverName("Out Patient");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 6000;
            objViewModelClaim.setClaimIntimationDate("3-May-2017");
            objViewModelClaim.setClaimAdmissionDate("10-May-2017");
            objViewModelClaim.setClaimDischargeDate("27-May-2017");
            objViewModelClaim.setClaimApprovedDate("17-May-2017");
            // 2500 approved against 6000 intimated, stored without any derivation.
            objViewModelClaim.setClaimApprovedAmount(2500);
            objReturn.add(objViewModelClaim);

            // The list reaches objClaim only here, after all eight adds.
            objClaim.setLstOfClaim(objReturn);
        }
        // Block "1": a single claim whose discharge and approved dates are empty strings rather
        // than unassigned, with an approved amount of 0.
        if (S.sToken == "1") {
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("CL-0118-01500501-H01-D-00006");
            // The member name here is the name that getHomePageData's block "1" uses as the
            // patient, not the employee's name.
            objViewModelClaim.setMemberName("Laura Keane");
            objViewModelClaim.setPolicyId("PL-1217-01500501-H01-D-00026");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("PENDING");
            // 50000 matches the intimation on the Spouse's copy of this claim in getHomePageData,
            // not the 54887.0 on the Self member's copy.
            objViewModelClaim.intimationAmount = 50000;
            objViewModelClaim.setClaimIntimationDate("1-Jan-2018");
            objViewModelClaim.setClaimAdmissionDate("1-Jan-2018");
            objViewModelClaim.setClaimDischargeDate("");
            objViewModelClaim.setClaimApprovedDate("");
            objViewModelClaim.setClaimApprovedAmount(0);
            objReturn.add(objViewModelClaim);
            // The list passed here holds exactly one claim.
            objClaim.setLstOfClaim(objReturn);
        }

        // Block "2": one claim with the same claim ID as the first Son's claim in
        // getHomePageData's block "2".
        if(S.sToken == "2")
        {
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("CL-0118-01500501-H01-D-00007");
            objViewModelClaim.setMemberName("T. Oliver Ben Holt");
            objViewModelClaim.setPolicyId("PL-1217-01500501-H01-D-00026");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("PENDING");
            // The intimation amount is 50000 here, while the home data's copy of this claim ID
            // carries 0. The two methods build their objects independently, so their figures need
            // not agree.
            objViewModelClaim.intimationAmount = 50000;
            objViewModelClaim.setClaimIntimationDate("1-Jan-2018");
            objViewModelClaim.setClaimAdmissionDate("1-Jan-2018");
            // Discharge and approved dates are filled here, unlike block "1"'s empty strings,
            // while the approved amount stays 0.
            objViewModelClaim.setClaimDischargeDate("1-Jan-2018");
            objViewModelClaim.setClaimApprovedDate("1-Jan-2018");
            objViewModelClaim.setClaimApprovedAmount(0);
            objReturn.add(objViewModelClaim);
            // The list passed here holds exactly one claim.
            objClaim.setLstOfClaim(objReturn);
        }

        // objClaim is returned whether or not setLstOfClaim was called on it.
        return objClaim;
    }

    /**
     * Returns a ListViewModelCover whose lstOfCover is filled only when S.sToken matches "2" or
     * "3". There is no block for "1", so in that case, or for any other value, lstOfCover stays as
     * the ListViewModelCover constructor leaves it.
     */
    public static ListViewModelCover getClaimDetailData()
    {
        // The returned object is created first, and lstOfCover is assigned only inside a matching
        // block.
        ListViewModelCover objReturn = new ListViewModelCover();
        List<ViewModelPolicy> lstPolicy = new ArrayList<>();
        List<ViewModelMember> lstMember = new ArrayList<>();
        List<ViewModelCover> lstCover = new ArrayList<>();

        // Block "2" builds eight covers in the order Hospitalization, Maj. Medical, Maternity, Out
        // Patient, Terrorism Cover, International, then Hospitalization and Maj. Medical again. A
        // search by coverName from the start of the list finds the first of each pair.
        if(S.sToken == "2")
        {
            // lstOfCover is created fresh here, so each call starts from an empty list and never
            // grows a list from an earlier call.
            objReturn.lstOfCover = new ArrayList<>();
            //region Hospitalization
            ViewModelCover objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            // 105000 / 150000 = 0.7, stored as 70.
            objViewModelCover.availableLimit = 105000;
            objViewModelCover.availableLimitPercent = 70;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 150000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Hospitalization
            ViewModelSubCover objViewModelSubCover = new ViewModelSubCover();
            // Each sub-cover in this method has a totalLimit of 40000 and uses the same two
            // constant expressions below.
            objViewModelSubCover.subCoverName = "Pre & Post Hospitalization";
            objViewModelSubCover.totalLimit = 40000;
            // 35000 − 25000 evaluates to 10000 and 20 + 60 to 80. These values are stored as
            // written; the percent is not derived from them.
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            // The second claim's approved amount equals its 55000 intimation.
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Maj. Medical";
            // 48000 / 200000 = 0.24, stored as 24.
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 200000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Maj Medical
            objViewModelSubCover = new ViewModelSubCover();
            // Same 40000 total and the same 10000 and 80 from the shared expressions.
            objViewModelSubCover.subCoverName = "Pre & Post Maj. Medical";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maj. Medical");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Maternity
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Maternity";
            // 60000 / 60000 gives 100. This cover has one combined delivery sub-cover, where
            // getHomePageData splits delivery into two sub-covers.
            objViewModelCover.availableLimit = 60000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 60000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal & Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            // A single sub-cover covers both delivery types here, with the same 40000 total.
            objViewModelSubCover.subCoverName = "Normal & Complicated Delivery";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Out Patient
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Out Patient";
            // 30000 − 22000 gives an availableLimit of 8000, and 8000 / 20000 = 0.4 gives the 40
            // stored as availableLimitPercent.
            objViewModelCover.availableLimit = 30000-22000;
            objViewModelCover.availableLimitPercent = 40;
            // In this block isDisplayGraph is true only for Out Patient, Terrorism Cover and
            // International. The other five covers have it false.
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 20000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Out Patient
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post Out Patient";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Terrorism Cover
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Terrorism Cover";
            // 45000 / 50000 = 0.9, stored as 90.
            objViewModelCover.availableLimit = 45000;
            objViewModelCover.availableLimitPercent = 90;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 50000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Terrorism Cover
            objViewModelSubCover = new ViewModelSubCover();
            // Same 40000 total and 10000 and 80 values as every other sub-cover in this method.
            objViewModelSubCover.subCoverName = "Pre & Post Terrorism Cover";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Terrorism Cover");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Terrorism Cover");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region International
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="International";
            // 20000 / 100000 = 0.2, stored as 20.
            objViewModelCover.availableLimit = 20000;
            objViewModelCover.availableLimitPercent = 20;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 100000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post International
            objViewModelSubCover = new ViewModelSubCover();
            // Its two claims again follow the shared 2000/1500 and 55000/55000 pattern.
            objViewModelSubCover.subCoverName = "Pre & Post International";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("International");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("International");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion

            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            // The second Hospitalization entry repeats the first one's limits and claims in
            // separate objects, making it the seventh entry in the list.
            objViewModelCover.coverName="Hospitalization";
            objViewModelCover.availableLimit = 105000;
            objViewModelCover.availableLimitPercent = 70;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 150000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelSubCover = new ViewModelSubCover();
            // The sub-cover has the same name as the one under the first Hospitalization entry, so
            // its name does not pick out which cover it belongs to.
            objViewModelSubCover.subCoverName = "Pre & Post Hospitalization";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            // The second Maj. Medical entry, which becomes the eighth and last item in the list.
            objViewModelCover.coverName="Maj. Medical";
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 200000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Maj Medical
            objViewModelSubCover = new ViewModelSubCover();
            // Same values as the first Maj. Medical sub-cover.
            objViewModelSubCover.subCoverName = "Pre & Post Maj. Medical";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maj. Medical");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
        }
        // Block "3" uses the same eight-cover layout as block "2". It differs only in the first
        // Hospitalization entry, which reports 250000 of 250000 (100 percent) and has no
        // sub-covers.
        if (S.sToken == "3") {
            // The list is created fresh here, as in block "2", so this block shares no objects
            // with it.
            objReturn.lstOfCover = new ArrayList<>();
            //region Hospitalization
            ViewModelCover objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName = "Hospitalization";
            objViewModelCover.availableLimit = 250000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 250000;
            // lstSubCovers is created but nothing is added, so this cover has an empty sub-cover
            // list rather than an unassigned one; iterating it yields nothing.
            objViewModelCover.lstSubCovers = new ArrayList<>();
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Maj. Medical";
            // From here, each cover repeats block "2"'s values and claims in new objects.
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 200000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Maj Medical
            ViewModelSubCover objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post Maj. Medical";
            objViewModelSubCover.totalLimit = 40000;
            // 10000 and 80 again from the shared expressions, against a 40000 total.
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            ViewModelClaim objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maj. Medical");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Maternity
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Maternity";
            // 60000 / 60000 gives 100.
            objViewModelCover.availableLimit = 60000;
            objViewModelCover.availableLimitPercent = 100;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 60000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Normal & Complicated Delivery
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Normal & Complicated Delivery";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Out Patient
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Out Patient";
            // Again 30000 − 22000 = 8000, and 8000 / 20000 = 0.4 gives 40.
            objViewModelCover.availableLimit = 30000-22000;
            objViewModelCover.availableLimitPercent = 40;
            // As in block "2", Out Patient, Terrorism Cover and International are the
            // graph-enabled covers.
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 20000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Out Patient
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post Out Patient";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maternity");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Terrorism Cover
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Terrorism Cover";
            // 45000 / 50000 gives 90.
            objViewModelCover.availableLimit = 45000;
            objViewModelCover.availableLimitPercent = 90;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 50000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Terrorism Cover
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post Terrorism Cover";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Terrorism Cover");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Terrorism Cover");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region International
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="International";
            // 20000 / 100000 gives 20.
            objViewModelCover.availableLimit = 20000;
            objViewModelCover.availableLimitPercent = 20;
            objViewModelCover.isDisplayGraph = true;
            objViewModelCover.totalLimit = 100000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post International
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post International";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("International");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("International");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion

            //region Hospitalization
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Hospitalization";
            // This later Hospitalization entry shows 105000 of 150000 (70 percent), unlike the
            // first entry in this block, so two covers with the same name carry different limits.
            objViewModelCover.availableLimit = 105000;
            objViewModelCover.availableLimitPercent = 70;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 150000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Hospitalization
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post Hospitalization";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
            //region Maj. Medical
            objViewModelCover = new ViewModelCover();
            objViewModelCover.coverName="Maj. Medical";
            // The last entry: 48000 / 200000 gives 24.
            objViewModelCover.availableLimit = 48000;
            objViewModelCover.availableLimitPercent = 24;
            objViewModelCover.isDisplayGraph = false;
            objViewModelCover.totalLimit = 200000;
            objViewModelCover.lstSubCovers = new ArrayList<>();
            //region Pre Post Maj Medical
            objViewModelSubCover = new ViewModelSubCover();
            objViewModelSubCover.subCoverName = "Pre & Post Maj. Medical";
            objViewModelSubCover.totalLimit = 40000;
            objViewModelSubCover.availableLimit = 35000-25000;
            objViewModelSubCover.availableLimitPercent = 20+60;
            objViewModelSubCover.lstSubCoverClaims = new ArrayList<>();
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("26235662");
            objViewModelClaim.setMemberName("Mrs.Brown");
            objViewModelClaim.setPolicyId("PL-0417-01301006-H01-D-00013");
            objViewModelClaim.setCoverName("Hospitalization");
            objViewModelClaim.setClaimStatus("Pending");
            objViewModelClaim.intimationAmount = 2000;
            objViewModelClaim.setClaimIntimationDate("2-May-2018");
            objViewModelClaim.setClaimAdmissionDate("22-May-2018");
            objViewModelClaim.setClaimDischargeDate("28-May-2018");
            objViewModelClaim.setClaimApprovedDate("18-May-2018");
            objViewModelClaim.setClaimApprovedAmount(1500);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion
            //region Claim
            objViewModelClaim = new ViewModelClaim();
            objViewModelClaim.setClaimId("56435662");
            objViewModelClaim.setMemberName("Michael Brown");
            objViewModelClaim.setPolicyId("PL-0147-01301006-H01-D-00025");
            objViewModelClaim.setCoverName("Maj. Medical");
            objViewModelClaim.setClaimStatus("In Process");
            objViewModelClaim.intimationAmount = 55000;
            objViewModelClaim.setClaimIntimationDate("5-May-2018");
            objViewModelClaim.setClaimAdmissionDate("7-May-2018");
            objViewModelClaim.setClaimDischargeDate("20-May-2018");
            objViewModelClaim.setClaimApprovedDate("25-May-2018");
            objViewModelClaim.setClaimApprovedAmount(55000);
            objViewModelSubCover.lstSubCoverClaims.add(objViewModelClaim);
            //endregion

            objViewModelCover.lstSubCovers.add(objViewModelSubCover);
            //endregion
            objReturn.lstOfCover.add(objViewModelCover);
            //endregion
        }

        // Returns the object in every case. With S.sToken equal to "1", this line is reached
        // without lstOfCover being assigned, because this method has no "1" block.
        return objReturn;
    }
    //endregion
}
