/*
 * An empty marker type; SpeedLineFragment redraws its rows on the main thread whenever one
 * arrives.
 */
package event;

public class VpnStatusEvent {
}
