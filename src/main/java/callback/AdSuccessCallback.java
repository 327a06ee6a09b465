/*
 * Told when a full-screen ad is cached and ready to show.
 */
package callback;

public interface AdSuccessCallback {
    void onSuccess();
}
