// Stand-in for the device cloud SDK's scene condition bean.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SceneCondition implements Serializable {
    private String id;
    private int entityType;
    private String entityId;
    private String entityName;
    private String entitySubIds;
    private List<Object> expr;
    private String exprDisplay;
    private ConditionExtraInfoBean extraInfo;
    private String iconUrl;
    private String productPic;
    private boolean devDelMark;
    private String deleteDevIcon;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getEntitySubIds() { return entitySubIds; }
    public void setEntitySubIds(String entitySubIds) { this.entitySubIds = entitySubIds; }
    public List<Object> getExpr() { return expr; }
    public void setExpr(List<Object> expr) { this.expr = expr; }
    public String getExprDisplay() { return exprDisplay; }
    public void setExprDisplay(String exprDisplay) { this.exprDisplay = exprDisplay; }
    public ConditionExtraInfoBean getExtraInfo() { return extraInfo; }
    public void setExtraInfo(ConditionExtraInfoBean extraInfo) { this.extraInfo = extraInfo; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getProductPic() { return productPic; }
    public void setProductPic(String productPic) { this.productPic = productPic; }
    public boolean isDevDelMark() { return devDelMark; }
    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }
    public String getDeleteDevIcon() { return deleteDevIcon; }
    public void setDeleteDevIcon(String deleteDevIcon) { this.deleteDevIcon = deleteDevIcon; }
}
