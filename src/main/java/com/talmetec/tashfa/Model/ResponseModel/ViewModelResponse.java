/*
 * Generic response envelope: status code, message code, message and an untyped data payload.
 */
package com.talmetec.tashfa.Model.ResponseModel;

public class ViewModelResponse {
    public String statusCode;
    public String messageCode;
    public String message;
    public Object data;
}
