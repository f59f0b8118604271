/*
 * Callback for connectivity changes: NetWorkStateReceiver passes (true, false) on loss and (false,
 * true) on restore.
 */
package com.wellebex.hyjj.newchange;

public interface INetChangedListener {
    public void onNetChanged(boolean lost, boolean restored);
}
