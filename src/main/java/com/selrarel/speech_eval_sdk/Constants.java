/*
 * Builds the service endpoint URLs from static settings in SpeechEval.Params. Each URL is a
 * scheme, a host, an empty port string and a path, with the API version "v2" in the auth and
 * evaluation paths. The scheme depends on the host flag, and the host is taken from
 * productionEnvironment with a built-in default whenever the configured server string is empty.
 */
package com.selrarel.speech_eval_sdk;

public class Constants {
  static final boolean release = true;

  private static SpeechEval.Params params = new SpeechEval.Params();

  public static String getActivateUrl() {
      return https() + getBaseUrl() + getHttpPort() + "/auth/" + getVersion() + "/activate";
  }

  private static String getBaseUrl() {
      if (SpeechEval.Params.productionEnvironment) {
          return SpeechEval.Params.getServerAPI().isEmpty() ? "api.ai.voice-eval.example" : SpeechEval.Params.getServerAPI();
    } else {
        return SpeechEval.Params.getTestServerAPI().isEmpty() ? "api.tmp.voice-eval.example" : SpeechEval.Params.getTestServerAPI();
    }
  }

  private static String getHttpPort() {
    return "";
  }

  public static String getHttpUrl(SpeechEval.LangType langType, SpeechEval.Mode mode) {
    // mode is concatenated through its toString, while the language segment uses
    // langType.getValue().
    return https() + getBaseUrl() + getWsPort() + "/soe/" + langType.getValue() + "/" + mode + "/" + getVersion() + "/api";
}

  public static String getSaveUrl() {
    return https() + getBaseUrl() + getHttpPort() + "/log/v1/save";
  }

  public static String getSpeedUrl() {
      return https() + getBaseUrl() + getHttpPort() + "/log/v1/speed";
  }

  public static String getTokenUrl() {
      return https() + getBaseUrl() + getHttpPort() + "/auth/" + getVersion() + "/createToken";
  }

  public static String getUploadUrl() {
      return https() + getBaseUrl() + getHttpPort() + "/log/v1/upload";
  }

  public static String getVersion() {
      return "v2";
  }

  private static String getWsPort() {
      return "";
  }

  public static String getWsUrl(SpeechEval.LangType langType, SpeechEval.Mode mode) {
      return ws() + getBaseUrl() + getWsPort() + "/soe/" + langType.getValue() + "/" + mode + "/" + getVersion() + "/ws";
  }

  private static String https() {
      return SpeechEval.Params.host ? "http://" : "https://";
  }

  private static String ws() {
      return SpeechEval.Params.host ? "ws://" : "wss://";
  }
}
