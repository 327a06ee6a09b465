/*
 * Compares two strings for equality, treating two nulls as equal.
 */
package app.util;

public class StringUtils {
	public static boolean equalsNullSafe(String str,String str2){
		if(str!=null)return str.equals(str2);
		return str==str2;
	}
}
