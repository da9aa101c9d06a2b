/*
 * Plain data holder pairing a user's numeric id with a name.
 */
package com.talmetec.tashfa.Intimation.Models;

public class CSRModel {
    public int userId;
    public String userName;
}
