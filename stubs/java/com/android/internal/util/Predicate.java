// Stand-in for the platform's com.android.internal.util.Predicate, gone from SDK 35 but called by
// Fresco 0.12.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
