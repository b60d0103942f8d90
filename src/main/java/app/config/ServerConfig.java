/*
 * Holds program-wide settings as static fields: on/off and mode switches, client and device
 * identification strings, and the server host and service path.
 */
package app.config;

import com.pub.STA;

// 全局配置
public class ServerConfig {

    // ===== 功能开关 =====
    public static final boolean featureOn = true;
    /**
     * Copied from STA once, when this class is initialized. They are not final, so they can be
     * reassigned later, but they do not follow later changes to STA's fields.
     */
    public static boolean staFlagA = STA.primaryFlag;
    public static boolean staFlagB = STA.secondaryFlag;
    public static final boolean logEnabled = false;
    public static final boolean secureMode = false;
    public static final boolean testMode = false;

    public static String clientType    = "64";
    public static String clientVersion = "107";
    public static String deviceModel   = "Z600";
    public static String channelCode   = "01";
    public static String platformCode  = "001";
    public static String terminalModel = "Z600";
    public static String phoneModel    = "N7610";
    public static String serviceCode   = "10086";
    public static String commandKey    = "command";

    // ===== 网络 =====
    public static String serverHost = "gmp.i139.cn";
    public static String servicePath = "bizcontrol/OrderSingleGame";

    public static final boolean useProxy = false;

    /**
     * Not final, unlike the switches above, so code can change it at run time.
     */
    public static boolean offlineMode = false;
}
