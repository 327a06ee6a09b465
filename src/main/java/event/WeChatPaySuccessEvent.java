/*
 * Holds no data at all; only its class distinguishes it from other events.
 */
package event;

public class WeChatPaySuccessEvent {
}
