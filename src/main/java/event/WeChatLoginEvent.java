package event;

/**
 * The WeChat authorisation code, or null when the user cancelled or was refused.
 */
public class WeChatLoginEvent {
    private final String code;

    /**
     * A null code is stored as given, so receivers must check it.
     */
    public WeChatLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
