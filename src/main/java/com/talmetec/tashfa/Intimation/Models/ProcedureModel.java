/*
 * Plain data holder pairing a procedure id with its name.
 */
package com.talmetec.tashfa.Intimation.Models;

public class ProcedureModel {
    public int procedureId;
    public String procedureName;
}
