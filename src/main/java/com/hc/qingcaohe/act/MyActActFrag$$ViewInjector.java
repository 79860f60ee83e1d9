/*
 * Binds MyActActFrag's views by resource id through a ButterKnife finder: the title text, the
 * right button, the return image and the XListView. The return image also gets a debouncing click
 * listener that calls target.closeWin. Every lookup is required, so a layout missing one of these
 * ids fails at injection instead of later. reset clears all four fields so the fragment holds no
 * views once unbound.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.ui.XListView;

public class MyActActFrag$$ViewInjector<T extends com.hc.qingcaohe.act.MyActActFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_top_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.btn_top_right, "field 'btn_save'");
    target.btn_save = (Button) finder.castView(view, R.id.btn_top_right, "field 'btn_save'");
    view = (View) finder.findRequiredView(source, R.id.img_top_return, "field 'img_return' and method 'closeWin'");
    target.img_return = (ImageView) finder.castView(view, R.id.img_top_return, "field 'img_return'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeWin(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.lvList, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.lvList, "field 'mListView'");
  }

  /**
   * Clears only the fields that inject set; the click listener stays attached to the view itself.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.btn_save = null;
    target.img_return = null;
    target.mListView = null;
  }
}
