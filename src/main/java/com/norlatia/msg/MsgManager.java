/*
 * Static router from message ids to services. Constructing a BaseService registers it under its
 * service id. register, unRegister and notifyMsg shift the msgId right by 16 to find that service
 * and delegate to its package-private methods. A service must exist before its messages can be
 * observed or sent; otherwise the call is only logged. sericeMap is static and shared by every
 * caller.
 */
package com.norlatia.msg;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 消息管理器
 * <p>
 * msg的定义:<code>0xSSSS.MMMM</code> 高16位为serviceId, 低16位为具体消息识别码.
 */
public class MsgManager implements MsgId {

    private MsgManager() {
    } // end Constructor

    public static void init() {

    }

    @SuppressWarnings("UnusedDeclaration")
    @Deprecated
    /**
     * 重新创建Service映射表
     */
    public static void reInit() {
        // Existing services drop out of routing but keep their own observer lists.
        sericeMap = new HashMap<>();
    }

    private static final String TAG = "MsgManager";

    /**
     * ServiceMap,用于把MsgID的高位与ServiceMap映射上.
     */
    private static HashMap<Integer, BaseService> sericeMap = new HashMap<>();// serviceID:service

    /**
     * 注册Service, 一个serviceID只能绑定一个Service类.
     *
     * @param service 任意类型的Service .需与一个MsgID唯一绑定.
     */
    synchronized static void registerService(BaseService service) {
        if (null == service) {
            throw new NullPointerException("Cannot register null service.");
        }

        // Same id and same class means the new instance replaces the old one; a different class
        // throws.
        int serviceID = service.getServiceId(); // serviceID = msgId >> 16;
        if (sericeMap.containsKey(serviceID)) {
            //当一个MsgID获取到两个不同的对象时抛出异常
            Class<? extends BaseService> c1 = sericeMap.get(serviceID)
                    .getClass();
            Class<? extends BaseService> c2 = service.getClass();
            if (!c1.equals(c2)) {
                throw new RuntimeException("service id: 0x"
                        + Integer.toHexString(serviceID)
                        + " Cannot bind two service:" + c1.getName() + " and "
                        + c2.getName());
            }
        }

        // On re-registration, later messages for this id reach only the newest instance.
        sericeMap.put(serviceID, service);
        Log.d(TAG, "service id: 0x" + Integer.toHexString(serviceID) + " bind "
                + service.getClass().getSimpleName());
    }

    static synchronized void unRegisterService(BaseService service) {
        if (null != service) {
            sericeMap.remove(service.getServiceId());
        }
    }

    public static interface IMsgService {
        int getServiceId();
    }

    /**
     * 注册消息,可重复注册
     *
     * @param msgId    消息id.
     * @param observer 观察者
     */
    public static void register(int msgId, MsgObserver observer) {
        register(msgId, 0, observer);
    }

    /**
     * 注册消息,可重复注册
     *
     * @param msgId    消息id.
     * @param level    优先级 [0 - 1000] 1000为最高优先级,优先级高的观察者先收到消息.
     * @param observer 观察者
     */
    public static void register(int msgId, int level, MsgObserver observer) {
        // e.g. 0x01110102 >> 16 = 0x0111. The shift is arithmetic, so a negative msgId gives a
        // negative module id.
        int moduleId = msgId >> _MSG_OFFSET;
        BaseService ser = sericeMap.get(moduleId);
        if (null != ser) {
            ser.register(msgId, level, observer);
        } else {
            // With no service bound, the observer is not stored anywhere.
            Log.e(TAG, msgId + " is registed~~!");
        }

    }

    /**
     * 反注册消息
     *
     * @param observe 观察者.
     */
    public static void unRegister(int msgId, MsgObserver observe) {
        int moduleId = msgId >> _MSG_OFFSET;
        BaseService ser = sericeMap.get(moduleId);
        if (null != ser) {
            ser.unRegister(msgId, observe);
        }
    }

    /**
     * 反注册该观察者的所有消息
     *
     * @param observe 观察者.
     */
    public static void unRegister(MsgObserver observe) {
        // Asks every bound service to drop the observer from all of its message lists.
        Collection<BaseService> its = sericeMap.values();
        Iterator<BaseService> it = its.iterator();
        while (it.hasNext()) {
            BaseService ser = it.next();
            ser.unRegister(observe);
        }
    }


    /**
     * 发送消息
     *
     * @param msgId   对应的消息号
     * @param msgData 携带的数据
     */
    public static void notifyMsg(int msgId, Object msgData) {
        notifyMsg(msgId, msgData, BaseService.MIN_LEVEL, BaseService.MAX_LEVEL, true);
    }

    public static void notifyMsg(int msgId, Object msgData, boolean isAllowStop) {
        notifyMsg(msgId, msgData, BaseService.MIN_LEVEL, BaseService.MAX_LEVEL, isAllowStop);
    }

    public static void notifyMsg(int msgId, Object msgData, int level) {
        notifyMsg(msgId, msgData, level, BaseService.MAX_LEVEL, true);
    }

    /**
     * Level bounds are inclusive. With isAllowStop false, every observer in range is called even
     * if one returns true.
     */
    public static void notifyMsg(int msgId, Object msgData, int lowLevel, int highLevel, boolean isAllowStop) {
        int moduleId = msgId >> _MSG_OFFSET;
        BaseService ser = sericeMap.get(moduleId);
        if (null != ser) {
            ser.notifyMessage(msgId, msgData, lowLevel, highLevel, isAllowStop);
        } else {
            Log.e(TAG, "BaseService is null " + msgId + " send failed!");
        }
    }

    /**
     * 检测msgID是否合法
     *
     * @param msgId 消息号
     * @return true为合法 false为非法
     */
    public static boolean isLegal(int msgId) {
        // Inclusive range 0x00010000 to 0x0FFFFFFF, i.e. module ids 0x001 to 0xFFF.
        return msgId <= _MSG_MAX && msgId >= _MSG_MIN;
    }

    /**
     * moduleId和msg2个模块合并成一个msgId
     *
     * @param moduleId 模块ID
     * @param msg      msg消息号 (最大值FFFF)
     * @return 正好组成一个msgID的模块和消息号
     */
    public static int msg(int moduleId, int msg) {
        if (moduleId < 0x0001 || moduleId > 0x0FFF) {
            throw new IllegalArgumentException("moduleId: 0x"
                    + Integer.toHexString(moduleId)
                    + " must range [0x001, 0xFFF].");
        }
        if (msg > 0xFFFF) {
            throw new IllegalArgumentException("msgId: 0x"
                    + Integer.toHexString(msg)
                    + " must range [0x0000, 0xFFFF].");
        }
        // e.g. msg(0x0111, 0x0102) gives 0x01110102.
        return (moduleId << MsgId._MSG_OFFSET) + msg;
    }
}
