package com.evvovio.framework.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统环境变量工具类
 * 
 */
public class EnvironmentHelper {

  /** 框架版本号 */
  private static final String FRAMEWORK_VERSION = "FW_VERSION";
  
  /** 定义语言配置项名称KEY */
  private static final String LAN_CONFIG = "LAN";
  
  /** 定义 encode 配置项名称KEY */
  private static final String ENCODE_CONFIG = "ENCODE";

  /** 实例 */
  private static EnvironmentHelper instance = new EnvironmentHelper();

  /** EVVOVIO_HOME目录 */
  private String homePath = "";
  
  /** 系统配置文件 */
  private Properties envMap = new Properties();
  
  /** 系统配置文件名 */
  private String envConfigFile = "com/evvovio/framework/res/config/env.properties";
  
  /**
   * The instance is created eagerly when the class loads, so this runs once.
   */
  private EnvironmentHelper() {
    // A EVVOVIO_HOME system property takes precedence, with user.home as the fallback.
    homePath = System.getProperty("EVVOVIO_HOME");
    if(homePath == null)
      homePath = System.getProperty("user.home");
    loadFromFile();    
  }
  
  public static EnvironmentHelper getInstance() {
    return instance;
  }
  
  private void loadFromFile(){
    // If the resource is absent, the stream is null and load throws; the catch leaves envMap
    // empty, so the getters return null.
    try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(envConfigFile)) {
      envMap.load(in);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 读取HOME目录
   * @return 返回HOME目录字符串
   */
  public String getHomePath() {
    return homePath;
  }

  /**
   * 获取LAN配置信息
   * @return 返回语言环境字符串
   */
  public String getLanConfig() {
    return envMap.getProperty(LAN_CONFIG);
  }
  
  /**
   * 获取默认编码方式
   * @return 返回默认编码
   */
  public String getEncode() {
    return envMap.getProperty(ENCODE_CONFIG);
  }
  
  /**
   * 获取当前框架版本号
   * @return 返回框架版本号
   */
  public String getFrameworkVersion() {
    return  envMap.getProperty(FRAMEWORK_VERSION);
  }
  
  /**
   * 设置环境变量
   * @param configkey 配置变量关键字
   * @param configvalue 配置变量值
   */
  public void setEnvProperty(String configkey, String configvalue) {
    // This changes only the in-memory Properties, not env.properties; a null key or value throws
    // NullPointerException.
    envMap.put(configkey, configvalue);
  }
  
}
