/*
 * Empty subclass of PipelineScenarioType; it exists only as a distinct type.
 */
package com.tuya.smart.commonbiz.api.login;

import unnamed.PipelineScenarioType;

public class LoginPipelineScenarioType extends PipelineScenarioType {
}
