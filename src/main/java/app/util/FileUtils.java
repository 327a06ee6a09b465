package app.util;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Opens the file for writing, or returns null when it cannot be opened.
	 */
	public static FileOutputStream openStream(String path, boolean append) {
		// Callers must check for null. With append set to false, an existing file is truncated.
		try {
			return new FileOutputStream(path, append);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
