/*
 * Result of an operation that gives no data: success or failure.
 */
package callback;

public interface ResultCallback {
    void onSuccess();

    void onFail();
}
