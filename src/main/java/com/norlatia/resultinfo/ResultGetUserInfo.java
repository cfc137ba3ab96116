/*
 * Holds the fields of a get-user-info reply and, through saveToLocal, copies them into the shared
 * state objects returned by the SUApplicationContext singleton. User type, email and gift flag go
 * to the user info, valid time to the time info, net enable and current start time to the net
 * info, the score to the scores info, and the last end time to the net history. The setters only
 * store values on this object. Nothing reaches the shared objects until saveToLocal runs, so every
 * setter meant to take effect must be called before it.
 */
package com.norlatia.resultinfo;

import com.norlatia.lightsdk.model.NetHistoryInfo;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.ScoresInfo;
import com.norlatia.lightsdk.model.TimeInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.wipark.sys.SUApplicationContext;

/**
 * 获取用户信息返回
 *
 */

public class ResultGetUserInfo {
    private String curStartNetTime; // 当前上网开始时间
    private String lastEndNetTime; // 上次上网结束时间
    private int curValidScore; // 当前有效积分
    private int userType; // 用户类型
    private int validTime; // 当前有效时间
    /**
     * Starts at -1 so saveToLocal can tell an unset value apart from a real one; only values of 0
     * or more are copied into the shared net info.
     */
    private int netEnable = -1; // 网络状态，-1 表示未设置
    private String emailAddr; // 邮件地址
    private int appFirstGiftStatus; // app首次赠送领取标签

    /**
     * 当前上网开始时间
     */
    public String getCurStartNetTime() {
        return curStartNetTime;
    }

    public void setCurStartNetTime(String curStartNetTime) {
        this.curStartNetTime = curStartNetTime;
    }

    /**
     * 上次上网结束时间
     */
    public String getLastEndNetTime() {
        return lastEndNetTime;
    }

    public void setLastEndNetTime(String lastEndNetTime) {
        this.lastEndNetTime = lastEndNetTime;
    }

    /**
     * 当前积分
     */
    public int getCurValidScore() {
        return curValidScore;
    }

    public void setCurValidScore(int curValidScore) {
        this.curValidScore = curValidScore;
    }

    /**
     * 用户类型
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * 当前有效时间
     */
    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    /**
     * 网络可用状态
     */
    public int getNetEnable() {
        return netEnable;
    }

    public void setNetEnable(int netEnable) {
        this.netEnable = netEnable;
    }

    /**
     * 获取邮件地址
     */
    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    /**
     * app首次赠送领取标签
     */
    public int getAppFirstGiftStatus() {
        return appFirstGiftStatus;
    }

    /**
     * app首次赠送领取标签
     */
    public void setAppFirstGiftStatus(int appFirstGiftStatus) {
        this.appFirstGiftStatus = appFirstGiftStatus;
    }

    /**
     * 保存
     */
    public void saveToLocal() {
        // 保存用户信息
        UserInfo info = SUApplicationContext.getInstance().getgUserInfo();
        // Apart from netEnable, every field is copied unconditionally, so a field that was never
        // set overwrites the shared value with 0 or null.
        info.setUserType(userType);
        info.setEmailAddr(emailAddr);
        info.setAppFirstGiftStatus(appFirstGiftStatus);
        // 保存时间
        TimeInfo time = SUApplicationContext.getInstance().getgTimeInfo();
        time.setValidTime(validTime);

        // 保存网络
        NetInfo netinfo = SUApplicationContext.getInstance().getgNetInfo();
        NetHistoryInfo netHistory = SUApplicationContext.getInstance()
                .getgNetHistoryInfo();
        // With netEnable left at -1, the shared net enable keeps its earlier value; a set value
        // such as 0 or 1 passes this check and is written.
        if (netEnable > -1) {
            netinfo.setNetEnable(netEnable);
        }
        // 保存积分
        ScoresInfo scoreInfo = SUApplicationContext.getInstance()
                .getgScoresInfo();
        scoreInfo.setCurValidScore(curValidScore);

        // 保存上网信息
        netHistory.setLastEndNetTime(lastEndNetTime);
        // The start time is written on the object returned by getgNetInfo, the same getter that
        // supplied netinfo above.
        NetInfo curNetInfo = SUApplicationContext.getInstance().getgNetInfo();
        curNetInfo.setCurStartNetTime(curStartNetTime);
    }

}
