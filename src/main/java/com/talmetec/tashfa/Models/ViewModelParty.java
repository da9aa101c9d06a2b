/*
 * One party with its code, name, contact numbers, type, city, coordinates and distance, plus from
 * and to latitude and longitude values.
 */
package com.talmetec.tashfa.Models;

public class ViewModelParty {
    public int partyId;
    public String partyCode;
    public String partyName;
    public String address;
    public String description;
    public String phoneNo;
    public String faxNo;
    public boolean isActive;
    public int partyTypeId;
    public int cityId;
    public double latitude;
    public double longitude;
    public double fromLatitude;
    public double toLatitude;
    public double fromLongitude;
    public double toLongitude;
    public double distance;
}
