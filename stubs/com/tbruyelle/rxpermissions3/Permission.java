/*
 * Stand-in for RxPermissions (tbruyelle, RxJava 3): the answer for one permission.
 */
package com.tbruyelle.rxpermissions3;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
