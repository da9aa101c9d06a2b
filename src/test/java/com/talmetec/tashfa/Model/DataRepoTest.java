/*
 * Checks that DataRepo returns a different fixed data set for each value of S.sToken from "1" to
 * "4", reading a policy number, a first member's name or a claim id from each.
 */
package com.talmetec.tashfa.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.talmetec.tashfa.Constraints.S;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRepoTest {

    @Test
    public void eachTokenGetsItsOwnDataSet() {
        S.sToken = "1";
        ViewModelHome home = DataRepo.getHomePageData();
        assertEquals("PL-1217-01500501-H01-D-00026", home.objVMPolicy.policyNo);
        assertEquals("Daniel Robert Keane", home.lstMembers.get(0).memberName);
        // With token "1" the claim detail has no cover list, while with token "2" it has a
        // non-empty one.
        assertNull(DataRepo.getClaimDetailData().lstOfCover);

        S.sToken = "2";
        assertEquals("Peter James Holt", DataRepo.getHomePageData().lstMembers.get(0).memberName);
        assertFalse(DataRepo.getClaimDetailData().lstOfCover.isEmpty());

        S.sToken = "3";
        home = DataRepo.getHomePageData();
        assertEquals("PL-0417-01301006-H01-D-00013", home.objVMPolicy.policyNo);
        assertEquals("Michael Brown", home.lstMembers.get(0).memberName);
        assertEquals("26235662", DataRepo.getClaimListData().getLstOfClaim().get(0).getClaimId());

        S.sToken = "4";
        // Token "4" yields home data without a policy object.
        assertNull(DataRepo.getHomePageData().objVMPolicy);
    }
}
