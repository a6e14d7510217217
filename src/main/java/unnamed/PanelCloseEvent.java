package unnamed;

/**
 * Event-bus payload asking the panel caller to drop the panel it is preparing.
 */
public class PanelCloseEvent {
}
