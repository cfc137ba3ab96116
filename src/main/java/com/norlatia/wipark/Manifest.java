/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.norlatia.wipark;

public final class Manifest {
	 
   public static final class permission {
        public static final String JPUSH_MESSAGE="com.norlatia.wipark.permission.JPUSH_MESSAGE";
    }
}
