/*
 * Wraps a cover list in a single field named data, matching a JSON object keyed data.
 */
package com.talmetec.tashfa.Models;

import java.util.List;

public class ListDependentCoverModel {
    public List<CoverModel> data;
}
