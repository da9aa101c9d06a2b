/*
 * Holds several int ids, an attribute value, a deleted flag, a creation time as a string and a
 * session id.
 */
package com.talmetec.tashfa.Models;

public class ViewModelHPMI {
    public int cmIdentificationId;
    public int clientId;
    public int hPMIdentificationId;
    public int codingId;
    public int lookupId;
    public String attribValue;
    public boolean isDeleted;
    public String createdOn;
    public long createdSessionId;
}
