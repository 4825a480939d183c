package com.solviro.reader.activity.home;

/**
 * Keys of the extras that the push (MQTT) broadcast to the home page carries.
 */
public class HomePageActivity {
    public static final String MQTT_TYPE = "mqtt_type";
    public static final String MQTT_BOOK_ID = "mqtt_book_id";
    public static final String MQTT_USER_ID = "mqtt_user_id";
    public static final String MQTT_NOTIFY_NUM = "mqtt_notify_num";
    public static final String MQTT_NOTIFY_DESC = "mqtt_notify_desc";
}
