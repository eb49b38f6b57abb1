/*
 * Gives subclass Activities a fixed setup sequence from onCreate and lets them look up layouts and
 * views by resource name through ResourceUtil. Because the hooks run in a set order, extras are
 * read before any view exists. Each view must be bound in findViewById before setListener or
 * processLogic touches it.
 */
package com.cs.csgamesdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Activity 基类：onCreate 中依次调用 getExtraParams、loadViewLayout、findViewById、setListener、processLogic
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks so each of them can use it.
        mContext = this;
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }
}
