/*
 * Stand-in for the Umeng SDK's OAID callback (com.umeng.commonsdk.listener.OnGetOaidListener);
 * the Umeng SDK is not on the package registry.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
