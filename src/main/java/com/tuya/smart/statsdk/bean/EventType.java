/*
 * Maps the four event note strings used on BigData records to the numeric type stored with each
 * log row: PageView 2, Event 3, Error 4, Crash 5.
 */
package com.tuya.smart.statsdk.bean;

public class EventType {
    public static final String TYPE_PV_NOTE ="PageView" ;

    private static final int TYPE_PV =2;


    public static final String TYPE_EVENT_NOTE ="Event" ;

    private static final int TYPE_EVENT =3;

    public static final String TYPE_LOG_ERROR_NOTE ="Error" ;

    private static final int TYPE_LOG_ERROR =4;

    public static final String TYPE_LOG_CRASH_NOTE ="Crash" ;

    private static final int TYPE_LOG_CRASH=5;

    public static int parseInt(String str){
        switch (str){
            case EventType.TYPE_PV_NOTE:
                return TYPE_PV;
            case TYPE_EVENT_NOTE:
                return TYPE_EVENT;
            case TYPE_LOG_CRASH_NOTE:
                return TYPE_LOG_CRASH;
            case TYPE_LOG_ERROR_NOTE:
                return TYPE_LOG_ERROR;
        }
        // Any other name gives 0; a null name throws NullPointerException, since switching on a
        // null String does.
        return 0;
    }
}
