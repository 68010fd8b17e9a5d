// Stand-in for the TIW logger's TIWLoggerConfig (com.tencent.tiw.logger), used by the TAI SDK and
// served by no registry: the settings of one logger.
package com.tencent.tiw.logger;

public class TIWLoggerConfig {
    public String nativeSdkVersion;
    public String business;
    public int enterId;
    public String userId;
    public String fileDir;
}
