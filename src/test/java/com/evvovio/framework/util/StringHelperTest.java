/*
 * Checks that StringHelper percent-encodes a mixed Chinese and ASCII string as UTF-8 by comparing
 * it with a fixed expected string; any exception fails the test.
 */
package com.evvovio.framework.util;

import junit.framework.TestCase;

/**
 *字符串辅助类的测试类
 * 
 */
public class StringHelperTest extends TestCase {

  public void testEncodeStrtoUTF8() {
    try {
      String str = "2012冬季4新款狐狸毛领中长毛呢大衣1871L";
      // The expected value is percent-encoded UTF-8 bytes with uppercase hex digits.
      String expStr = "2012%E5%86%AC%E5%AD%A34%E6%96%B0%E6%AC%BE%E7%8B%90%E7%8B%B8%E6%AF%9B%E9%A2%86%E4%B8%AD%E9%95%BF%E6%AF%9B%E5%91%A2%E5%A4%A7%E8%A1%A31871L";
      // This only prints the decoded result for one escape, and nothing asserts it.
      System.out.println("str:" + StringHelper.decodeStrfrmUTF8("%09"));
      // ASCII digits and letters stay unchanged, while each Chinese character becomes three
      // escaped bytes.
      assertEquals(expStr, StringHelper.encodeStrtoUTF8(str));
    } catch (Exception ex) {
      ex.printStackTrace();
      fail("Throwed an exception");
    }
  }

}
