/*
 * Binds MyActOrgFrag's title, right button, return image and list to views found in the source,
 * and sends clicks on the return image to closeWin. inject fills the fields and reset clears them,
 * so the fields hold views only between those two calls.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class MyActOrgFrag$$ViewInjector<T extends com.hc.qingcaohe.act.MyActOrgFrag> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_top_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_top_right, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_top_right, "field 'btn_save'");
    // The click listener goes on the return image view held in the local at this point, before the
    // local is reused for the list. The debouncing wrapper drops clicks that follow too closely.
    view = finder.findRequiredView(source, R.id.img_top_return, "field 'img_return' and method 'closeWin'");
    target.img_return = finder.castView(view, R.id.img_top_return, "field 'img_return'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.closeWin(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lvList, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lvList, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.tv_title = null;
    target.btn_save = null;
    target.img_return = null;
    target.mListView = null;
  }
}
