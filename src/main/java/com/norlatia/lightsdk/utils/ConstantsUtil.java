/*
 * Shared constants for the SDK. They cover a logcat switch, a log directory under external
 * storage, string keys for user info, config flags and query results, and integer codes for query
 * types, speed-up operations and connection failures.
 */
package com.norlatia.lightsdk.utils;

import android.os.Environment;

public class ConstantsUtil {

    public static final boolean LOG_TO_LOGCAT = true;

    public static final String PACKAGE_NAME = "WiPark";
    /**
     * Computed once when the class is initialized. The File returned by
     * getExternalStorageDirectory is concatenated through its toString.
     */
    public static final String LOG_SAVE_PATH = Environment
            .getExternalStorageDirectory() + "/"+PACKAGE_NAME+"/logs";

    public interface USER_INFO_KEY {
        String USER_ID = "uid";
        String USER_NAME = "uname";
        String USER_PWD = "upwd";
        String USER_EMAIL = "uemail";
        String USER_PHONE = "uphone";
        String USER_CREDIC = "ucredic";
        String USER_AVATAR_URL = "uAvatarurl";
        String USER_LOCAL_AVATAR_PATH = "uLocalAvatarPath";
    }

    public interface CONFIG_KEY{
        String KEY_SHOWED_GUIDE_PAGE = "showed_guide_page";
        String KEY_SPEEDUP_NO_LONGER_REMIND = "speedup_no_longer_remind";
    }


    public interface INFO_QUERY_KEY{
        //product info
        String KEY_RESOURSE_ID = "resourceId";
        String KEY_UP_SPEED = "upSpeed";
        String KEY_LINE_SPEED = "lineSpeed";

        //account info
        String KEY_REST_MINUTES = "restMinutes";
        String KEY_TOTAL_TIME = "totalMinutes";
    }

    public interface INFO_QUERY_TYPE {
        int TYPE_QUERY_ACCOUNT = 1;
        int TYPE_PRODUCT_INFO = 2;


    }
    public interface SPEEDUP_OPER_TYPE{
        int TYPE_START_SPEEDUP = 1;
        int TYPE_STOP_SPEEDUP = 2;

    }

    /**
     * FTP failure codes are all negative, from -1 to -4.
     */
    public interface FTPCONNECT{
        // ftp连接失败原因
        public static final int ERRCODE_Server_Unreachable = -1;
        public static final int ERRCODE_Refuse_connect = -2;
        public static final int ERRCODE_Verify_User_Failed = -3;
        public static final int ERRCODE_Connection_Close = -4;
    }

    /**
     * These codes span -2 to -5, overlapping the FTPCONNECT values -2 to -4, so a code is only
     * meaningful together with the group that produced it.
     */
    public interface URLCONNECTION{
        // HUC连接更新情况
        public static final int ERRCODE_Malformed_URL = -2;
        public static final int ERRCODE_Open_Conn_Failed = -3;
        public static final int ERRCODE_Get_Stream_Failed = -4;
        public static final int ERRCODE_Read_Failed = -5;
    }
}
