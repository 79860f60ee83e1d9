/*
 * Binds StartAct's three view fields to the views with the matching ids in its layout, and clears
 * them again on reset.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

public class StartAct$$ViewInjector<T extends StartAct> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so all three
   * views must exist in the layout before any cast runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vImg, "field 'vImg'");
    target.vImg = (ImageView) finder.castView(view, R.id.vImg, "field 'vImg'");
    view = (View) finder.findRequiredView(source, R.id.start_adv_imgview, "field 'advimg'");
    target.advimg = (ImageView) finder.castView(view, R.id.start_adv_imgview, "field 'advimg'");
    view = (View) finder.findRequiredView(source, R.id.start_1_layout, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.start_1_layout, "field 'layout'");
  }

  /**
   * Drops the view references so the activity no longer holds them.
   */
  @Override public void reset(T target) {
    target.vImg = null;
    target.advimg = null;
    target.layout = null;
  }
}
