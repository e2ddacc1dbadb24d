/*
 * Butter Knife binding for CatalogFragment: the constructor finds the list view by id and fails if
 * the layout lacks it, while unbind clears the field and may run only once.
 */
package com.wellenix.bookread.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;

public class CatalogFragment_ViewBinding implements Unbinder {
    private CatalogFragment target;

    @UiThread
    public CatalogFragment_ViewBinding(CatalogFragment target, View source) {
        this.target = target;

        target.lv_catalogue = Utils.findRequiredViewAsType(source, R.id.lv_catalogue, "field 'lv_catalogue'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CatalogFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_catalogue = null;
    }
}
