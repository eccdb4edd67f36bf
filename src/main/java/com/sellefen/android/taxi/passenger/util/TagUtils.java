/*
 * Static helpers for passenger tags, roles, ratings and request signing. Tag codes are two-digit
 * strings whose first digit groups them as 1x or 2x. codeForIndex, labelForCode, codeForLabel and
 * isMaleCode convert between list positions, codes and display labels, while signWithSecret hashes
 * text with a fixed suffix through Md5.
 */
package com.sellefen.android.taxi.passenger.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TagUtils implements AppConstants{

	/**函数功能：四舍五入截取六位小数
	 * @param double 经度/纬度
	 * @return Double 
	 */
	public static Double formatDecimal(double decimal) {
		// US symbols keep the decimal separator a dot whatever the device locale, which
		// Double.parseDouble requires; for example, 39.1234567 formats as "39.123457".
		DecimalFormat df = new DecimalFormat("##.######", new DecimalFormatSymbols(Locale.US));
		String result = df.format(decimal);
		return Double.parseDouble(result);
	}
	
	/**函数功能：下标转为乘客标签代号
	 * @param int 的下标 
	 * @return String 乘客标签代号 
	 * <br>11, 小正太
	 * <br>12, 魅力少年
	 * <br>13, 成熟男生
	 * <br>14, 大叔
	 * <br>21, 小萝莉
	 * <br>22, 花样少女
	 * <br>23, 知性熟女
	 * <br>24， 岁月留香
	 */
	public static String codeForIndex(int index){
		String code="";
		// Positions 0 to 3 map to codes 11 to 14, and positions 5 to 8 map to codes 21 to 24.
		// Position 4 and any out-of-range position give an empty string.
		switch (index) {
			case 0:
				code = "11";
				break;
			case 1:
				code = "12";
				break;
			case 2:
				code = "13";
				break;
			case 3:
				code = "14";
				break;
			case 4:
				code = "";
				break;
			case 5:
				code = "21";
				break;
			case 6:
				code = "22";
				break;
			case 7:
				code = "23";
				break;
			case 8:
				code = "24";
				break;
			default:
				break;
		}
		return code;
	}
	public static String roleCode(String roleName){
		// Only the exact string "p" gives "1"; every other role name gives "2".
		String roleCode = "1";//默认乘客
		if(!roleName.equals("p"))
			roleCode = "2";//默认司机
		return roleCode;
	}
	/**
	 * @category 128位md5加密的签名
	 * @param plainText 原始数据
	 * @return md5String 加密后数据
	 */	
	public static String signWithSecret(String plainText){
		// A fixed suffix is appended before hashing, so the result depends on both the text and
		// that suffix. Empty text is still hashed, because the suffix makes the input non-empty.
		String node=plainText+"SECURE_CODE_PLACEHOLDER";
		String md5String = Md5.md5(node);
		return md5String;
	}	
	
	/**
	 * @category 判断手机号是否合法
	 */		
	public static boolean isPhoneNumber(String phoneNum) {
		 // Accepts exactly eleven digits with a leading 1; spaces, a plus sign or a country prefix
		 // make it fail.
		 return phoneNum.matches("^1[\\d]{10}$");
	}
	
	/**函数功能：乘客标签代码转换为文字
	 * @param String 乘客标签代号 
	 * @return String 乘客标签名字
	 * <br>11, 小正太
	 * <br>12, 魅力少年
	 * <br>13, 成熟男生
	 * <br>14, 大叔
	 * <br>21, 小萝莉
	 * <br>22, 花样少女
	 * <br>23, 知性熟女
	 * <br>24， 岁月留香
	 * <br>"xx", 您的标签
	 */
	public static String labelForCode(String code){
		String label="成熟男生";
		// A null code gets the same label as code "13", while any unlisted non-null code falls
		// through to the "您的标签" label.
		if(code==null){
			label="成熟男生";
			return label;
		}
		if(code.equals("11")){
			label="小正太";
			return label;
		}
		if(code.equals("12")){
			label="魅力少年";
			return label;
		}
		if(code.equals("13")){
			label="成熟男生";
			return label;
		}
		if(code.equals("14")){
			label="大叔";
			return label;
		}
		if(code.equals("21")){
			label="小萝莉";
			return label;
		}
		if(code.equals("22")){
			label="花样少女";
			return label;
		}
		if(code.equals("23")){
			label="知性熟女";
			return label;
		}	
		if(code.equals("24")){
			label="岁月留香";
			return label;
		}else{
			label="您的标签";
			return label;
		}	
	}
	
	/**函数功能：乘客标签文字转换为代码
	 * @param String 乘客标签名字
	 * @return String 乘客标签代号 
	 * <br>11, 小正太
	 * <br>12, 魅力少年
	 * <br>13, 成熟男生
	 * <br>14, 大叔
	 * <br>21, 小萝莉
	 * <br>22, 花样少女
	 * <br>23, 知性熟女
	 * <br>24， 岁月留香
	 */
	public static String codeForLabel(String label){
		// Any label not listed below returns "00".
		String code="00";
		if(label.equals("小正太")){
			code = "11";
			return code;
		}
		if(label.equals("魅力少年")){
			code = "12";
			return code;				
		}
		if(label.equals("成熟男生")){
			code = "13";
			return code;				
		}
		if(label.equals("大叔")){
			code = "14";
			return code;				
		}
		if(label.equals("小萝莉")){
			code = "21";
			return code;				
		}
		if(label.equals("花样少女")){
			code = "22";
			return code;				
		}
		if(label.equals("知性熟女")){
			code = "23";
			return code;				
		}
		if(label.equals("岁月留香")){
			code = "24";
			return code;				
		}else{
			return code;				
		}
	}
	/**函数功能： 判断代号是否不是以2开头的两位标签代号
	 * @param String 标签代号 
	 * @return boolean true-不是以2开头的两位代号,false-是
	 */
	public static boolean isMaleCode(String code){
		// Returns true for null, for any length other than 2, and for two-character codes not
		// starting with "2". So "21" gives false, while "13", "2" and "" give true.
		boolean isMale=(code!=null&&code.length()==2&&code.substring(0, 1).equals("2"))?false:true;
		return isMale;
	}
	/**函数功能：评价代码转换为文字
	 * @param String 评价代码
	 * @return String 评价内容的文字
	 * <br>good, 好评
	 * <br>bad, 差评
	 * <br>miss, 失约
	 */
	public static String ratingLabel(String rating) {
		// Only "bad" and "miss" have their own labels; every other value, including unknown ones,
		// maps to the good label.
		if(rating.equals("bad"))
			return "差评";
		if(rating.equals("miss"))
			return "失约";
		else 
			return "好评";			
	}		


}
