package app.util;

import android.os.SystemClock;

import com.calvoza.speed.base.rpcservice.RpcCallBack;

/**
 * One RPC waiting to be sent or answered over the access session; it stays alive until its
 * timeout has passed since it was sent.
 */
public class RpcCall {
	private final String method;
	private final byte[] params;
	private final int timeoutMs;
	private final RpcCallBack callback;
	/**
	 * Starts at construction. setSendTime restarts the timeout window when the call is actually
	 * sent.
	 */
	private long sendTime = SystemClock.elapsedRealtime();

	public RpcCall(String method, byte[] params, int timeoutMs, RpcCallBack callback) {
		this.method = method;
		this.params = params;
		this.timeoutMs = timeoutMs;
		this.callback = callback;
	}

	public boolean isAlive() {
		// Elapsed realtime is monotonic, so wall-clock changes do not affect it. For example, a
		// timeout of 5000 ends 5 s after sendTime.
		return SystemClock.elapsedRealtime() - sendTime < timeoutMs;
	}

	public RpcCallBack getCallback() {
		return callback;
	}

	public String getMethod() {
		return method;
	}

	public byte[] getParams() {
		return params;
	}

	public int getTimeoutMs() {
		return timeoutMs;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
}
