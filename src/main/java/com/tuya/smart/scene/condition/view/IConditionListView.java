package com.tuya.smart.scene.condition.view;

/**
 * The condition kinds of a new condition.
 */
public interface IConditionListView {
}
