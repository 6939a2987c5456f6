/*
 * A static relay: setMessage stores the callback and send invokes it, so calling send before
 * setMessage throws NullPointerException.
 */
package com.galrenex.gzlb.core.util;

/**
 * 安卓消息发送类
 */
public class GMessage {

    private static AndroidMessage message;

    public static void setMessage(AndroidMessage androidMessage) {
        message = androidMessage;
    }

    public static void send(){
        message.send();
    }

    public static void sendSuccess() {}

    public static void sendFail() {}

    public interface AndroidMessage{
        void send();
    }
}
