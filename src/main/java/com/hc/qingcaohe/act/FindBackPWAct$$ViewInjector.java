/*
 * Binds the password-recovery screen's views to FindBackPWAct. inject looks up each view by id,
 * casts it into the matching field of the target, and gives the back button, the reset button and
 * the get-code button a click listener. That listener forwards to the target's single onClick,
 * which tells the buttons apart by identity. reset clears every field that inject sets. inject
 * must run after the layout is set and before any of these fields are used.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

public class FindBackPWAct$$ViewInjector<T extends com.hc.qingcaohe.act.FindBackPWAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every view bound here must exist.
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so one tap gives one onClick.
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
    view = finder.findRequiredView(source, R.id.etPhonenum, "field 'etPhonenum'");
    target.etPhonenum = finder.castView(view, R.id.etPhonenum, "field 'etPhonenum'");
    // The layout id is btnfindpw and the field is btnFindPW; both must match the InjectView
    // annotation in the activity.
    view = finder.findRequiredView(source, R.id.btnfindpw, "field 'btnFindPW' and method 'onClick'");
    target.btnFindPW = finder.castView(view, R.id.btnfindpw, "field 'btnFindPW'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnGetVercode, "field 'btnGetVercode' and method 'onClick'");
    target.btnGetVercode = finder.castView(view, R.id.btnGetVercode, "field 'btnGetVercode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etVercode, "field 'etVercode'");
    target.etVercode = finder.castView(view, R.id.etVercode, "field 'etVercode'");
    view = finder.findRequiredView(source, R.id.img_check, "field 'img_check'");
    target.img_check = finder.castView(view, R.id.img_check, "field 'img_check'");
  }

  /**
   * Nulls the same eight fields that inject sets; listeners already attached to the views stay
   * attached.
   */
  @Override public void reset(T target) {
    target.top_title = null;
    target.top_left = null;
    target.top_right = null;
    target.etPhonenum = null;
    target.btnFindPW = null;
    target.btnGetVercode = null;
    target.etVercode = null;
    target.img_check = null;
  }
}
