/*
 * Binds each view field of a KqtAct from its layout by resource id, and clears the same fields
 * again. inject looks up each required view in source and casts it to the field's declared type.
 * reset sets all thirteen fields back to null, so the target holds no views after teardown.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.ui.HcViewPager;
import com.hc.qingcaohe.utils.UtilsIndicatorView;

/**
 * Binding injector for KqtAct.
 */
public class KqtAct$$ViewInjector<T extends KqtAct> implements ButterKnife.Injector<T> {
  /**
   * Each pair finds the view for one id, failing with the quoted field name when the view is
   * absent, then casts it to the field's type. Several fields use ids that differ from their
   * names: mPager comes from vp1, top_img from top_titeimg, mIndicateView from act_indicate and
   * indic_layout from indicator_layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the failure message; the lookup itself goes by
    // id.
    view = finder.findRequiredView(source, R.id.llPage, "field 'llPage'");
    target.llPage = finder.castView(view, R.id.llPage, "field 'llPage'");
    view = finder.findRequiredView(source, R.id.btn_dg, "field 'btn_dg'");
    target.btn_dg = finder.castView(view, R.id.btn_dg, "field 'btn_dg'");
    view = finder.findRequiredView(source, R.id.vp1, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vp1, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right'");
    target.top_right = finder.castView(view, R.id.top_right, "field 'top_right'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.top_titeimg, "field 'top_img'");
    target.top_img = finder.castView(view, R.id.top_titeimg, "field 'top_img'");
    view = finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'");
    target.top_bg = finder.castView(view, R.id.top_bg, "field 'top_bg'");
    view = finder.findRequiredView(source, R.id.act_indicate, "field 'mIndicateView'");
    target.mIndicateView = finder.castView(view, R.id.act_indicate, "field 'mIndicateView'");
    view = finder.findRequiredView(source, R.id.indicator_layout, "field 'indic_layout'");
    target.indic_layout = finder.castView(view, R.id.indicator_layout, "field 'indic_layout'");
    view = finder.findRequiredView(source, R.id.kqt_bg31, "field 'kqt_bg31'");
    target.kqt_bg31 = finder.castView(view, R.id.kqt_bg31, "field 'kqt_bg31'");
    view = finder.findRequiredView(source, R.id.btn_check1, "field 'btn_check1'");
    target.btn_check1 = finder.castView(view, R.id.btn_check1, "field 'btn_check1'");
    view = finder.findRequiredView(source, R.id.btn_setting1, "field 'btn_setting1'");
    target.btn_setting1 = finder.castView(view, R.id.btn_setting1, "field 'btn_setting1'");
  }

  /**
   * Clears exactly the fields that inject sets, so any field added to inject must also be nulled
   * here or the target keeps that view after reset.
   */
  @Override public void reset(T target) {
    target.llPage = null;
    target.btn_dg = null;
    target.mPager = null;
    target.top_left = null;
    target.top_right = null;
    target.top_title = null;
    target.top_img = null;
    target.top_bg = null;
    target.mIndicateView = null;
    target.indic_layout = null;
    target.kqt_bg31 = null;
    target.btn_check1 = null;
    target.btn_setting1 = null;
  }
}
