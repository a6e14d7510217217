// Stand-in for the device cloud SDK's MVP result: what a model hands its presenter in Message.obj.
package com.tuya.smart.android.mvp.bean;

public class Result {
    public Object obj;
    public String error;
    public String errorCode;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Object getObj() { return obj; }
    public String getError() { return error; }
    public String getErrorCode() { return errorCode; }

    @Override
    public String toString() {
        return "Result{obj=" + obj + ", errorCode=" + errorCode + ", error=" + error + '}';
    }
}
