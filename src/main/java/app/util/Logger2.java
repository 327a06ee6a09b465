/*
 * Sends tagged messages to Logcat and, when external storage is mounted, appends them to a debug
 * log file in a per-package directory on external storage. Every public log method posts a task to
 * one background handler thread, so output happens off the caller's thread and in the order of the
 * calls. initLogger must run first: it creates that thread and queues the file open ahead of any
 * log task. Console output follows the enabled flag, and file output follows whether the stream
 * actually opened.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.core.AppContext;

import java.io.File;
import java.io.FileOutputStream;

public class Logger2 {

	/** 是否启用控制台日志 */
	private static boolean enabled = false;
	
	/** 是否启用文件日志 */
	private static boolean fileLoggingEnabled = false;
	
	/**
	 * Makes initialisation run only once; later calls, including ones with a different enabled
	 * value, are ignored.
	 */
	private static boolean initialized = false;
	
	/**
	 * Stays null until initLoggerWithListener runs, so any log method called before that fails
	 * when it posts.
	 */
	private static Handler logHandler = null;
	
	private static String logFilePath = null;
	
	private static String logDirectory = null;
	
	private static String zipFilePath = null;
	
	/**
	 * Opened and written only on the handler thread, so writes need no locking.
	 */
	private static FileOutputStream logStream = null;
	
	
	static class LogListener {
	}
	
	static void writeLog(String levelName, String tag,
			String message) {
		writeLogWithTrace(levelName, tag, message, null);
	}
	
	/**
	 * Runs on the log thread; writes nothing until the log file is open, and any formatting
	 * or write failure is printed rather than thrown.
	 */
	static void writeLogWithTrace(String levelName, String tag,
			String message, Throwable throwable) {
		if (!fileLoggingEnabled)
			return;
		try {
			// For level ERROR, tag Net and message timeout this builds "[ERROR] [<time>] [Net]
			// [timeout] \n", followed by "[StackTrace] \t" and the trace when a throwable is
			// given.
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append(levelName);
			sb.append("]");
			sb.append(" [");
			sb.append(TimeUtils.currentTime());
			sb.append("]");
			sb.append(" ");
			sb.append("[");
			sb.append(tag);
			sb.append("]");
			sb.append(" [");
			sb.append(message);
			sb.append("]");
			sb.append(" \n");
			if (throwable != null) {
				String stackInfo = Log.getStackTraceString(throwable);
				sb.append("[StackTrace]");
				sb.append(" \t");
				sb.append(stackInfo);
			}
			// String.getBytes() here encodes with the platform default charset.
			logStream.write(sb.toString().getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void logDebug(final String tag, final String message) {
		logHandler.post(new Runnable() {
			public void run() {
				// The enabled flag is read when the task runs, not when it is posted.
				if (enabled) {
					Log.d(tag, message);
				}
				writeLog("DEBUG", tag, message);
			}
		});
	}

	public static void logError(final String tag, final String message) {
		logHandler.post(new Runnable() {
			public void run() {
				if (enabled) {
					Log.e(tag, message);
				}
				writeLog("ERROR", tag, message);
			}
		});
	}
	
	public static void logErrorThrowable(String tag, final Throwable throwable) {
		// Logs the throwable with an empty message.
		logErrorTrace(tag, "", throwable);
	}
	
	public static void logErrorTrace(final String tag, final String message, final Throwable throwable) {
		logHandler.post(new Runnable() {
			public void run() {
				if (enabled) {
					Log.e(tag, message, throwable);
				}
				writeLogWithTrace("ERROR", tag, message, throwable);
			}
		});
	}

	static {
		try {
			// For package a.b the file ends up at <external storage>/a.b/dbg/dbg.log; any failure
			// leaves all three paths null.
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String packageName = AppContext.getContext().getPackageName();
			String packagePath = sdcardPath + File.separator + packageName + "/dbg/";
			logDirectory = packagePath;
			logFilePath = packagePath + "dbg.log";
			zipFilePath = packagePath + "dbg.zip";
		} catch (Exception e) {
		}
	}

	public static void initLogger(Context context, boolean enabled) {
		initLoggerWithListener(context, null, enabled);
	}
	
	public static void initLoggerWithListener(Context context, LogListener listener, boolean enabled) {
		if (initialized) {
			return;
		}
		initialized = true;
		Logger2.enabled = enabled;
		HandlerThread thread = new HandlerThread("logexception");
		thread.start();
		logHandler = new Handler(thread.getLooper());
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File logDir = new File(logDirectory);
			if (!logDir.exists())
				logDir.mkdir();
			// Posting the open to the same thread means log tasks posted after init wait behind it
			// and see the opened stream and the flag.
			logHandler.post(new Runnable() {
				public void run() {
					logStream = FileUtils.openStream(logFilePath, true);
					fileLoggingEnabled = logStream != null;
				}
			});
		}
	}

	public static void logWarning(final String tag, final String message) {
		logHandler.post(new Runnable() {
			public void run() {
				if (enabled) {
					Log.w(tag, message);
				}
				writeLog("WARNING", tag, message);
			}
		});
	}
	
	public static void logWarningThrowable(String tag, final Throwable throwable) {
		logWarningTrace(tag, "", throwable);
	}
	
	public static void logWarningTrace(final String tag, final String message, final Throwable throwable) {
		logHandler.post(new Runnable() {
			public void run() {
				if (enabled) {
					Log.w(tag, message, throwable);
				}
				writeLogWithTrace("WARNING", tag, message, throwable);
			}
		});
	}
}
