/*
 * Holds one bandwidth offer: up and down bandwidth, price and an active flag, with a toString that
 * lists the value of every public getter.
 */
package com.norlatia.lightsdk.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RechargeBandInfo {
	public final static int UNACTIVE = 0;
	public final static int ACTIVED = 1;
	private int up_bandwidth;
	private int down_bandwidth;
	private int prices;
	private int is_active;

	public int getUp_bandwidth() {
		return up_bandwidth;
	}

	public void setUp_bandwidth(int up_bandwidth) {
		this.up_bandwidth = up_bandwidth;
	}

	public int getDown_bandwidth() {
		return down_bandwidth;
	}

	public void setDown_bandwidth(int down_bandwidth) {
		this.down_bandwidth = down_bandwidth;
	}

	public int getPrices() {
		return prices;
	}

	public void setPrices(int prices) {
		this.prices = prices;
	}

	public int getIs_active() {
		return is_active;
	}

	public void setIs_active(int is_active) {
		this.is_active = is_active;
	}
	
	/**
	 * getMethods returns every public method, including inherited ones, so Object.getClass is
	 * listed too. The order is unspecified and entries have no separator, for example
	 * getPrices:30getIs_active:1getClass:class ...
	 */
	@Override
	public String toString(){
		// 使用Class类实现
        Method[] methods = this.getClass().getMethods();
        StringBuilder sb = new StringBuilder();
        for (Method method : methods) {
            // 处理get方法
            if (method.getName().startsWith("get")) {
                sb.append(method.getName()).append(":");
                // If invoke throws, the name and colon are already appended, so that entry is left
                // without a value.
                try {
                    // 这里会还是直接对象.get方法
                    sb.append(method.invoke(this));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
	}
}
