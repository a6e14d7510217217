/*
 * Single-callback contract for a TV fragment that can reload its scene.
 */
package com.tuya.smart.scene.tv.view;

public interface ISceneTvFragmentView {

    void reloadScene();

}
