/*
 * Holds one comment on an intimation as plain fields, each with a matching getter and setter; the
 * fields are public, so callers can read or write them directly as well as through the accessors.
 */
package com.talmetec.tashfa.Intimation.Models;

public class CommentsModel {
    public int commentId;
    public int intimationId;
    public String comment;
    public int commentStatusTypeId;
    public int userId;
    /**
     * isSent and isDeleted are boxed Booleans, so they stay null until set, and getSent or
     * getDeleted then return null; unboxing that into a plain boolean throws NullPointerException.
     */
    public Boolean isSent;
    public Boolean isDeleted;
    /**
     * createdOn is kept as text, not a parsed date.
     */
    public String createdOn;
    public String userName;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getIntimationId() {
        return intimationId;
    }

    public void setIntimationId(int intimationId) {
        this.intimationId = intimationId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentStatusTypeId() {
        return commentStatusTypeId;
    }

    public void setCommentStatusTypeId(int commentStatusTypeId) {
        this.commentStatusTypeId = commentStatusTypeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Boolean getSent() {
        return isSent;
    }

    public void setSent(Boolean sent) {
        isSent = sent;
    }

    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
