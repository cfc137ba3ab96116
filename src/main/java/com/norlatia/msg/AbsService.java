/*
 * Abstract base for concrete services; it only passes the Context to BaseService.
 */
package com.norlatia.msg;

import android.content.Context;

/**
 * 具体实现类请继承该抽象类，而不是{@link BaseService}。
 */
public abstract class AbsService extends BaseService {

    public AbsService(Context context) {
        super(context);
    }
}
