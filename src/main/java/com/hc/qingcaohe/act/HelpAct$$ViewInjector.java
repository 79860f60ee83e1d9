/*
 * Binds the help screen's title, return image, right button and list to HelpAct by id. Clicks on
 * the return image go through a debouncing listener to the activity's onClick. reset clears those
 * four fields.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

public class HelpAct$$ViewInjector<T extends com.hc.qingcaohe.act.HelpAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    // img_return is filled from the id img_top_return, the same id that HelpAct's onClick switches
    // on.
    view = finder.findRequiredView(source, R.id.img_top_return, "field 'img_return' and method 'onClick'");
    target.img_return = finder.castView(view, R.id.img_top_return, "field 'img_return'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView1, "field 'listView'");
  }

  /**
   * Only the four injected fields are cleared; the adapter and WebView that init sets up are left
   * as they are.
   */
  @Override public void reset(T target) {
    target.top_title = null;
    target.img_return = null;
    target.top_right = null;
    target.listView = null;
  }
}
