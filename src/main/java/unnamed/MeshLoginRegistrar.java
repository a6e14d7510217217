package unnamed;

/**
 * After sign-in, sets the mesh environment up for the new user.
 */
public class MeshLoginRegistrar {
    public static void register() {
        MeshLifecycleManager.getInstance().initialize();
        MeshLifecycleManager.getInstance().start();
    }
}
