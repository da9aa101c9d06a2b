/*
 * Public-field pair of an intimation type id and its type text.
 */
package com.talmetec.tashfa.Intimation.Models;

public class IntimationTypesModel {
    public int intimationTypeId;
    public String intimationType;
}
