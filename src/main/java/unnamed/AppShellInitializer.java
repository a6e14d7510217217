/*
 * Runs start-up steps by reflection. A pipeline maps each scenario name to an ordered list of
 * class names, and a dependency map names the steps that must run before a given step. Each step
 * is created with its no-argument constructor and run as an AbstractPipeLineRunnable. A step that
 * fails to load, instantiate or cast is logged and skipped. setPipeLine comes before initialize,
 * which runs the application scenario once.
 */
package unnamed;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the start-up steps of the module table's pipeLine: a scenario name keys its steps (class
 * names, run in order); pipeLindDeps names the steps a step needs to run first.
 */
public class AppShellInitializer {
    private static final String TAG = "AppShellInitializer";
    /**
     * The steps run once when the app starts.
     */
    public static final String SCENARIO_APPLICATION = "application";

    private static Map<String, List<String>> sPipeLine = new HashMap<>();
    private static Map<String, List<String>> sDeps = new HashMap<>();
    private static boolean sInitialized;

    public static void setPipeLine(Map<String, List<String>> pipeLine, Map<String, List<String>> deps) {
        sPipeLine = pipeLine != null ? pipeLine : new HashMap<String, List<String>>();
        sDeps = deps != null ? deps : new HashMap<String, List<String>>();
        // Replacing the tables re-arms initialize, so the application scenario can run again with
        // the new tables.
        sInitialized = false;
    }

    public static synchronized void initialize() {
        if (!sInitialized) {
            sInitialized = true;
            runScenario(SCENARIO_APPLICATION);
        }
    }

    public static void runScenario(String scenario) {
        List<String> steps = sPipeLine.get(scenario);
        if (steps == null) {
            LogUtils.i(TAG, "no steps for " + scenario);
            return;
        }
        Set<String> done = new LinkedHashSet<>();
        for (String step : steps) {
            run(step, steps, done);
        }
    }

    private static void run(String step, List<String> steps, Set<String> done) {
        // The step is marked done before its dependencies run. This stops a dependency cycle from
        // recursing forever and makes each step run at most once per scenario.
        if (!done.add(step)) {
            return;
        }
        List<String> deps = sDeps.get(step);
        for (String dep : deps != null ? deps : Collections.<String>emptyList()) {
            // Example: with steps [A, B], where B depends on A and C, the order is A then B, and C
            // is ignored because it is not in this scenario's list.
            if (steps.contains(dep)) {
                run(dep, steps, done);
            }
        }
        try {
            ((AbstractPipeLineRunnable) Class.forName(step).newInstance()).run();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            LogUtils.e(TAG, "cannot run step " + step + ": " + e);
        }
    }
}
