package com.wellebex.hyjj.newchange;

public interface INetChangedListener {
    public void onNetChanged(boolean is, boolean al);
}
