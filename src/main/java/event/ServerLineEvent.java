/*
 * An empty marker type with no fields, so only its class carries meaning.
 */
package event;

public class ServerLineEvent {
}
