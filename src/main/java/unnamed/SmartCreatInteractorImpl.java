/*
 * Checks whether the home has reached its automatic or manual scene limit by comparing
 * SceneDataCache's list sizes with the setting's maximums. A count equal to the maximum already
 * counts as reached; for example, 10 manual scenes with a limit of 10 block another.
 */
package unnamed;

import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;

/**
 * Compares the home's cached scene counts with the limits of the scene settings.
 */
public class SmartCreatInteractorImpl implements SmartCreatInteractor {
    private final SmartSceneSettingModel setting;

    public SmartCreatInteractorImpl(SmartSceneSettingModel setting) {
        this.setting = setting;
    }

    @Override
    public boolean isAutoSceneLimitReached() {
        return SceneDataCache.getInstance().getAutoScenes().size() >= setting.getMaxAutoCount();
    }

    @Override
    public boolean isManualSceneLimitReached() {
        return SceneDataCache.getInstance().getManualScenes().size() >= setting.getMaxManualCount();
    }
}
