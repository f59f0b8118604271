/*
 * One selectable region row: code, display title, grouping initials, checked state, and whether it
 * is the last level.
 */
package com.wellebex.hyjj.widget.addressselector;

public class Address {
    public String code;
    public String title;
    public String initials;
    public boolean isCheck = false;
    public boolean isLastAddress;

    public Address(String code, String title,String initials,boolean isLast) {
        this.code = code;
        this.initials = initials;
        this.title = title;
        this.isLastAddress = isLast;
    }
}
