package unnamed;

import java.util.Map;

/**
 * A message as the push provider delivers it: its id and its data fields.
 */
public class PushMessage {
    private final String messageId;
    private final Map<String, String> data;

    public PushMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
