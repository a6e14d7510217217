// Stand-in for the device cloud SDK's standard function config of a product.
package com.tuya.smart.sdk.bean;

import java.util.List;
import java.util.Map;

public class ProductStandardConfig {
    public List<FunctionSchemaBean> functionSchemaList;

    public static class FunctionSchemaBean {
        public String standardCode;
        public String strategyCode;
        public String strategyValue;
        public Map<String, Integer> relationDpIdMaps;
    }
}
