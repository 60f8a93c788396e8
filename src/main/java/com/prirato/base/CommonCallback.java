/*
 * Reports the outcome of one asynchronous call: either the value or a code and a message.
 */
package com.prirato.base;

public interface CommonCallback<T> {

    void onSuccess(T t);

    void onFailed(int code, String msg);
}
