package unnamed;

import com.tuya.smart.mesh.IBlueMeshMoreManager;

/**
 * The mesh settings manager handed out by the mesh service.
 */
public class BlueMeshMoreManager implements IBlueMeshMoreManager {
}
