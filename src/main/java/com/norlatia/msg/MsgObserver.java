package com.norlatia.msg;

/**
 * Called on the sending thread, inside the owning service's observer lock.
 */
public interface MsgObserver {

    /**
     * 消息到达通知.
     *
     * @param msgID   消息ID. 消息ID必须>=0x10000
     * @param msgData 消息携带任意数据.
     * @return 返回true时停止传播(即不通知其他相同ID的观察者)。
     *      （是否允许停止由发送消息时的isAllowStop决定）
     */
    boolean msgArrival(int msgID, Object msgData);
}
