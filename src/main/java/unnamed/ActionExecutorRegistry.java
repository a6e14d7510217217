package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Sorts scene task executors: device commands the app can send itself, and the special ones only
 * the cloud runs (other scenes, notices, delays).
 */
public class ActionExecutorRegistry {
    private static final ActionExecutorRegistry INSTANCE = new ActionExecutorRegistry();
    private static final List<String> DEVICE_ACTIONS = Arrays.asList("dpIssue", "irIssue", "irIssueVii", "toggle", "dpStep", "deviceGroupDpIssue");
    private static final List<String> NOTICE_ACTIONS = Arrays.asList("appPushTrigger", "mobileVoiceSend", "smsSend");

    public static ActionExecutorRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isDeviceAction(String executor) {
        return DEVICE_ACTIONS.contains(executor);
    }

    public boolean isNoticeAction(String executor) {
        return NOTICE_ACTIONS.contains(executor);
    }

    /**
     * Scene rules, notices and delays: the cloud has to run the whole scene.
     */
    public boolean isSpecialAction(String executor) {
        return executor != null && (executor.startsWith("rule") || isNoticeAction(executor) || "delay".equals(executor));
    }
}
