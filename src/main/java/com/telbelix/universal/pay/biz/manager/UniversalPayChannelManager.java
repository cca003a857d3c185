package com.telbelix.universal.pay.biz.manager;

/**
 * Tells the platform's own channels (balance and the like, paid inside the platform) from the
 * third-party apps (WeChat 127/171/173, Alipay 128/170/172).
 */
public class UniversalPayChannelManager {

    public static boolean isPlatformPayChannel(int channelId) {
        switch (channelId) {
            case 127:
            case 128:
            case 170:
            case 171:
            case 172:
            case 173:
                return false;
            default:
                return channelId > 0;
        }
    }
}
