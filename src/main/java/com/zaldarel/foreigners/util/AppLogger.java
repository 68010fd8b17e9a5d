/*
 * Offers static logging entry points at five levels, each with a plain and a Throwable variant.
 * Every method body is empty, so calls produce no output and have no effect beyond evaluating
 * their arguments at the call site.
 */
package com.zaldarel.foreigners.util;

/**
 * 日志输出已关闭，所有方法均为空实现
 */
public class AppLogger {
  // 日志级别
  public static final int LOG_LEVEL = 8;

  private static final int MAX_TAG_LENGTH = 8;

  public static void verbose(String tag, String msg) {
  }


  public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
  }

  public static void debug(String tag, String msg) {
  }

  public static void debugWithThrowable(String tag, String msg, Throwable tr) {
  }

  public static void info(String tag, String msg) {
  }

  public static void infoWithThrowable(String tag, String msg, Throwable tr) {
  }

  public static void warn(String tag, String msg) {
  }

  public static void warnWithThrowable(String tag, String msg, Throwable tr) {
  }

  public static void error(String tag, String msg) {
  }

  public static void errorWithThrowable(String tag, String msg, Throwable tr) {
  }
}
