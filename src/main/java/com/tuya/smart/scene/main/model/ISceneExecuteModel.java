package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * State of the tasks of a scene that was started.
 */
public interface ISceneExecuteModel {

    /**
     * The task rows as they stand now.
     */
    List<SceneTaskWrapper> a();

    /**
     * Seconds to wait before each task in c() counts as sent.
     */
    List<Integer> b();

    /**
     * The tasks in the order they are sent.
     */
    List<SceneTaskWrapper> c();

    /**
     * The scene's name.
     */
    String d();

    /**
     * Checks every device task against its device; true when a row changed.
     */
    boolean e();

    /**
     * Marks a task as sent.
     */
    void a(SceneTaskWrapper wrapper);

    /**
     * Checks the tasks of one device; true when a row changed.
     */
    boolean a(String devId);
}
