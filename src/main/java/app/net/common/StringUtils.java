package app.net.common;

public class StringUtils {
  
	
	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0 || "null".equals(str)) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	// true only when every given string is non-blank; false for a null or empty array
	public static boolean isNoneBlank(String... css) {
		if (css == null || css.length == 0) {
			return false;
		}
		boolean noneBlank = true;
		for (String str : css) {
			noneBlank &= !isBlank(str);
		}
		return noneBlank;
	}
}
