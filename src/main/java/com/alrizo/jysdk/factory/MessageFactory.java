package com.alrizo.jysdk.factory;

import android.os.Message;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;

/**
 * 构造发给各广告 Handler 的消息
 */
public class MessageFactory {

    public static Message createAdErrorMessage(AdvError error) {
        Message message = Message.obtain();
        message.what = Constant.Message.MESSAGE_ERROR;
        message.obj = error;
        return message;
    }
}
