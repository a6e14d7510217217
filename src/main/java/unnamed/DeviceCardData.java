package unnamed;

/**
 * One card of the TV home rows; the item bean is the HomeItemUIBean it shows.
 */
public class DeviceCardData {
    private final Object itemBean;

    public DeviceCardData(Object itemBean) {
        this.itemBean = itemBean;
    }

    public Object getItemBean() {
        return itemBean;
    }
}
