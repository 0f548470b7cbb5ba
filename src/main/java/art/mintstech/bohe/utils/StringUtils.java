/*
 * Treats null, a string that is blank after trimming, and any casing of "null" as empty.
 */
package art.mintstech.bohe.utils;

/**
 * @description: 字符串工具类
 */
public class StringUtils {

	public static boolean isEmptyOrNull(String target){
		if(null == target || "".equals(target.trim()) || "null".equals(target.toLowerCase())){
			return true;
		}
		return false;
	} 
}
