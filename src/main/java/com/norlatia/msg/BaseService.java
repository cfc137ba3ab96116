/*
 * Per-service observer registry keyed by msgId, with each list kept sorted from highest to lowest
 * level. notifyMessage walks that order, skipping levels outside a range and stopping early when
 * an observer returns true and stopping is allowed. register replays any cached value in
 * msgDataMap for the msgId straight to the new observer. The constructor registers the instance
 * with MsgManager under getServiceId, so that id must be ready before the subclass constructor
 * body runs. All list changes and deliveries happen while holding the msgMap lock.
 */
package com.norlatia.msg;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * service基类
 */
public abstract class BaseService implements MsgManager.IMsgService {

    /**
     * Each value list is sorted by descending level. Access is guarded by synchronizing on this
     * map.
     */
    private Map<Integer, List<MyObserver>> msgMap;
    private Map<Integer, Object> msgDataMap; //最新的msg信息缓存

    public static final int MAX_LEVEL = 1000;
    public static final int MIN_LEVEL = 0;

    public String TAG = "BaseService";
    protected Context mContext;

    public BaseService(Context context) {
        mContext = context;
        // Maps are built before registration, so the service is usable once MsgManager can route
        // to it. getServiceId is called here, before subclass fields are assigned.
        initInner();
        MsgManager.registerService(this);
    }

    /**
     * 初始化Service
     */
    public abstract void init();

    /**
     * 重新初始化数据
     */
    public abstract void reInitData();

    private void initInner() {
        // Runtime class name, so a subclass logs under its own simple name.
        TAG = this.getClass().getSimpleName();
        msgMap = Collections
                .synchronizedMap(new LinkedHashMap<Integer, List<MyObserver>>());
        msgDataMap = Collections
                .synchronizedMap(new LinkedHashMap<Integer, Object>());
    }

    void register(int msgId, MsgObserver observer) {
        register(msgId, 0, observer);
    }

    /**
     * A null observer is ignored. An observer already present (by equals) is not added again and
     * keeps its first level. The cached replay still reaches it, synchronously, inside the lock.
     */
    void register(int msgId, int level, MsgObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (msgMap) {
            List<MyObserver> list = msgMap.get(msgId);
            if (null == list) {
                list = new ArrayList<BaseService.MyObserver>();
                msgMap.put(msgId, list);
            }
            boolean isAlreadyAdd = false; // 检测是否重复添加同一个observer
            for (MyObserver myObs : list) {
                if (myObs.observer.equals(observer)) {
                    isAlreadyAdd = true;
                    break;
                }
            }
            if (!isAlreadyAdd) {
                list.add(new MyObserver(level, observer));
                // Collections.sort is stable, so observers with equal levels keep their
                // registration order.
                Collections.sort(list); // 按优先级排序
            }

            //是否需要该消息最后一次的状态
            Object obj = msgDataMap.get(msgId);
            if (null != obj) {
                observer.msgArrival(msgId, obj); //同步通知
            }

        }

    }

    void notifyMessage(int msgId, Object msgData) {
        notifyMessage(msgId, msgData, MIN_LEVEL, MAX_LEVEL, true);
    }

    void notifyMessage(int msgId, Object msgData, int level) {
        notifyMessage(msgId, msgData, level, MAX_LEVEL, true);
    }

    /**
     * Level bounds are inclusive. With observers at 1000, 500 and 0 and lowLevel 500, only the
     * first two are called. An observer that throws is logged and counts as not finishing, so
     * delivery continues.
     */
    void notifyMessage(int msgId, Object msgData, final int lowLevel, final int highLevel,
                       boolean isAllowStop) {
        Log.i(TAG,
                "MsgArrival msgID: 0x" + Integer.toHexString(msgId)
                        + "  msgData: " + msgData);
        // Observers run inside this lock, over a copy of the list, so one that registers or
        // unregisters this msgId from msgArrival does not alter the list being iterated.
        synchronized (msgMap) {
            List<MyObserver> list = msgMap.get(msgId);
            boolean isFinish = false;
            if (null != list) {
                for (MyObserver obs : new ArrayList<MyObserver>(list)) {
                    if (obs.level < lowLevel || obs.level > highLevel) {
                        continue;
                    }
                    try {
                        isFinish = obs.observer.msgArrival(msgId, msgData);
                    } catch (Exception e) {
                        Log.e(TAG, e + "");
                    }
                    if (isAllowStop && isFinish) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * For every msgId, removes the first entry whose observer equals the argument. remove(null) is
     * a no-op when nothing matched, and emptied lists stay in the map.
     */
    void unRegister(MsgObserver observe) {
        if (observe == null) {
            return;
        }
        synchronized (msgMap) {
            Set<Integer> set = msgMap.keySet();
            MyObserver myObs = null;
            List<MyObserver> list = null;
            for (Integer msgId : set) {
                myObs = null;
                list = msgMap.get(msgId);
                for (MyObserver obs : list) {
                    if (obs.observer.equals(observe)) {
                        myObs = obs;
                        break;
                    }
                }
                list.remove(myObs);
            }
        }
    }

    /**
     * Same removal limited to one msgId. A null observer or unknown msgId changes nothing.
     */
    void unRegister(int msgId, MsgObserver observe) {
        synchronized (msgMap) {
            if (observe != null && msgMap.containsKey(msgId)) {
                MyObserver myObs = null;
                List<MyObserver> list = msgMap.get(msgId);
                for (MyObserver obs : list) {
                    if (obs.observer.equals(observe)) {
                        myObs = obs;
                        break;
                    }
                }
                list.remove(myObs);
            } else {
                return;
            }
        }
    }

    /**
     * Holds msgMap while taking the MsgManager class lock. Cached data in msgDataMap is left as
     * is.
     */
    public void destroy() {
        synchronized (msgMap) {
            MsgManager.unRegisterService(this);
            msgMap.clear();
        }
    }

    private static class MyObserver implements Comparable<MyObserver> {
        public MsgObserver observer;
        /**
         * must [MIN_LEVEL -- MAX_LEVEL]
         * 优先级 [0 - 1000]
         */
        private int level = 0;

        /**
         * Level is clamped into [0, 1000], e.g. 2000 becomes 1000 and -5 becomes 0.
         */
        public MyObserver(int level, MsgObserver observer) {
            if (level < MIN_LEVEL) {
                level = MIN_LEVEL;
            } else if (level > MAX_LEVEL) {
                level = MAX_LEVEL;
            }

            this.level = level;
            this.observer = observer;
        }

        /**
         * Reversed comparison: a higher other level gives 1, so higher levels sort first. A null
         * argument compares as -1.
         */
        @Override
        public int compareTo(MyObserver another) {

            int result = -1;
            if (null != another) {
                if (another.level > this.level) {
                    result = 1;
                } else if (another.level < this.level) {
                    result = -1;
                } else {
                    result = 0;
                }
            }

            return result;
        }
    }
}
