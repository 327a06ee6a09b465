/*
 * Carries no fields, so a receiver can act only on its class.
 */
package event;

public class LoginSuccessEvent {
}
