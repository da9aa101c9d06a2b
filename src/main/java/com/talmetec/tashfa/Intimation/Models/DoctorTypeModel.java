/*
 * Plain data holder pairing a doctor type id with its name.
 */
package com.talmetec.tashfa.Intimation.Models;

public class DoctorTypeModel {
    public int doctorTypeId;
    public String doctorTypeName;
}
