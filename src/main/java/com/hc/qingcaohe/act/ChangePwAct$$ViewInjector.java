/*
 * Binds the change-password screen's views to the fields of a ChangePwAct instance and wires its
 * back and confirm buttons. inject finds each id in source, casts it into the matching target
 * field, and gives both buttons listeners that forward to target.onClick, which picks the action
 * by view id; reset nulls every bound field.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

public class ChangePwAct$$ViewInjector<T extends com.hc.qingcaohe.act.ChangePwAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // id shows up at inject time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // delivered, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.editText_oldpw, "field 'editText_oldpw'");
    target.editText_oldpw = finder.castView(view, R.id.editText_oldpw, "field 'editText_oldpw'");
    view = finder.findRequiredView(source, R.id.editText_newpw, "field 'editText_newpw'");
    target.editText_newpw = finder.castView(view, R.id.editText_newpw, "field 'editText_newpw'");
    view = finder.findRequiredView(source, R.id.editText_renewpw, "field 'editText_renewpw'");
    target.editText_renewpw = finder.castView(view, R.id.editText_renewpw, "field 'editText_renewpw'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'onClick'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.editText_oldpw = null;
    target.editText_newpw = null;
    target.editText_renewpw = null;
    target.btnOK = null;
  }
}
