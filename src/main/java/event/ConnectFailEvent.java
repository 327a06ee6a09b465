/*
 * An empty marker type; receivers can act on nothing but its class.
 */
package event;

public class ConnectFailEvent {
}
