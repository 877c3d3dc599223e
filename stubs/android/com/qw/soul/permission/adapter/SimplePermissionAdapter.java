// Stand-in for SoulPermission (com.qw.soul.permission.adapter.SimplePermissionAdapter): listener with empty callbacks.
package com.qw.soul.permission.adapter;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public abstract class SimplePermissionAdapter implements CheckRequestPermissionListener {
    @Override
    public void onPermissionOk(Permission permission) {
    }

    @Override
    public void onPermissionDenied(Permission permission) {
    }
}
