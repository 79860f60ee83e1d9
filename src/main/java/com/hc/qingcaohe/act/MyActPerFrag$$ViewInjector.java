/*
 * Binds MyActPerFrag's header views, the six text views for organisation details and the list to
 * views found in the source, and sends clicks on the return image to closeWin. reset nulls every
 * field that inject set, ten in all.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class MyActPerFrag$$ViewInjector<T extends com.hc.qingcaohe.act.MyActPerFrag> implements ButterKnife.Injector<T> {

  /**
   * Each lookup uses findRequiredView, which throws with the quoted description if the id is
   * absent, so the layout must contain all ten ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_top_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_top_right, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_top_right, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.img_top_return, "field 'img_return' and method 'closeWin'");
    target.img_return = finder.castView(view, R.id.img_top_return, "field 'img_return'");
    // Attached to the return image view held in the local at this point. The debouncing wrapper
    // drops clicks that follow too closely.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.closeWin(v);
        }
      });
    view = finder.findRequiredView(source, R.id.vName, "field 'vName'");
    target.vName = finder.castView(view, R.id.vName, "field 'vName'");
    view = finder.findRequiredView(source, R.id.vAddress, "field 'vAddress'");
    target.vAddress = finder.castView(view, R.id.vAddress, "field 'vAddress'");
    view = finder.findRequiredView(source, R.id.vLabel, "field 'vLabel'");
    target.vLabel = finder.castView(view, R.id.vLabel, "field 'vLabel'");
    view = finder.findRequiredView(source, R.id.vCom, "field 'vCom'");
    target.vCom = finder.castView(view, R.id.vCom, "field 'vCom'");
    view = finder.findRequiredView(source, R.id.vConn, "field 'vConn'");
    target.vConn = finder.castView(view, R.id.vConn, "field 'vConn'");
    view = finder.findRequiredView(source, R.id.vIntro, "field 'vIntro'");
    target.vIntro = finder.castView(view, R.id.vIntro, "field 'vIntro'");
    view = finder.findRequiredView(source, R.id.lvList, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lvList, "field 'mListView'");
  }

  /**
   * The listener set on the return image stays on that view; only the target's references are
   * dropped.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.btn_save = null;
    target.img_return = null;
    target.vName = null;
    target.vAddress = null;
    target.vLabel = null;
    target.vCom = null;
    target.vConn = null;
    target.vIntro = null;
    target.mListView = null;
  }
}
