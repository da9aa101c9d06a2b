/*
 * Public-field record of one intimation file: id, file name, sent flag.
 */
package com.talmetec.tashfa.Intimation.Models;

public class FileModel {

    public int intimationFileId;
    public String fileName;
    public Boolean isSent;
}
