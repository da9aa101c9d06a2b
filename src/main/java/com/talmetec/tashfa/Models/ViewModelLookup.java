/*
 * One lookup entry: an id, its display value, a coding id and the group it belongs to, held in
 * private fields behind getters and setters.
 */
package com.talmetec.tashfa.Models;

public class ViewModelLookup {
    private int lookUpId;
    private String attribValue;
    private int codingId;
    private String attribGroup;

    public int getLookUpId() {
        return lookUpId;
    }

    public void setLookUpId(int lookUpId) {
        this.lookUpId = lookUpId;
    }

    public String getAttribValue() {
        return attribValue;
    }

    public void setAttribValue(String attribValue) {
        this.attribValue = attribValue;
    }

    public int getCodingId() {
        return codingId;
    }

    public void setCodingId(int codingId) {
        this.codingId = codingId;
    }

    public String getAttribGroup() {
        return attribGroup;
    }

    public void setAttribGroup(String attribGroup) {
        this.attribGroup = attribGroup;
    }
}
