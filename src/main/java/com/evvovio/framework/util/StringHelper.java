package com.evvovio.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串辅助类
 * 
 */
public class StringHelper {

  /** 编码方式 */
  private static final String UTF8 = "UTF-8";

  /**
   * 将字符串按UTF-8编码为URL格式(%XX,十六进制大写)
   * @param str 原字符串
   * @return 编码后的字符串
   */
  public static String encodeStrtoUTF8(String str) throws UnsupportedEncodingException {
    return URLEncoder.encode(str, UTF8);
  }

  /**
   * 将URL格式的UTF-8编码还原为字符串
   * @param str 编码后的字符串
   * @return 原字符串
   */
  public static String decodeStrfrmUTF8(String str) throws UnsupportedEncodingException {
    return URLDecoder.decode(str, UTF8);
  }
}
