// Stand-in for the device cloud SDK's scene precondition bean (the time window an automation runs in).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class PreCondition implements Serializable {
    public static final String TYPE_TIME_CHECK = "timeCheck";
    private String id;
    private String condType;
    private PreConditionExpr expr;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCondType() { return condType; }
    public void setCondType(String condType) { this.condType = condType; }
    public PreConditionExpr getExpr() { return expr; }
    public void setExpr(PreConditionExpr expr) { this.expr = expr; }
}
