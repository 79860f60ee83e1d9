/*
 * Binds the fragment's return image to its onClick through a debouncing click listener; reset
 * leaves the binding in place.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class ReCommentFrag$$ViewInjector<T extends ReCommentFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_top_return, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nothing is unbound here, so the listener keeps referring to the target after reset.
   */
  @Override public void reset(T target) {
  }
}
