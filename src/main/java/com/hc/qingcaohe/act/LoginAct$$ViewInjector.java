/*
 * Binds each view field of LoginAct to the view with its id in the inflated layout, and routes
 * clicks on the interactive views to the activity's handlers. `inject()` looks up every id through
 * the finder as a required view, casts it into the matching field and, for clickable views,
 * attaches a debouncing listener that collapses rapid repeated clicks. `reset()` sets the same
 * fields back to null so the activity stops holding the views.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class LoginAct$$ViewInjector<T extends LoginAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each id appears in the error the finder raises when the
    // view is missing or of the wrong type, so it names the field and method being bound.
    view = finder.findRequiredView(source, R.id.top_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.top_title, "field 'tv_title'");
    // One lookup serves both the field and the click binding. The listener below is attached to
    // the same `view` variable before it is reassigned, so moving a `setOnClickListener` past the
    // next `findRequiredView` would wire the wrong view.
    view = finder.findRequiredView(source, R.id.top_left, "field 'img_return' and method 'onClick'");
    target.img_return = finder.castView(view, R.id.top_left, "field 'img_return'");
    // Each click goes to the activity's shared `onClick(View)`, which tells buttons apart by
    // comparing the view with these fields, so the field is assigned before the listener can fire.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.top_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.linear_value_load, "field 'linear_value_load'");
    target.linear_value_load = finder.castView(view, R.id.linear_value_load, "field 'linear_value_load'");
    view = finder.findRequiredView(source, R.id.linear_value_login, "field 'linear_value_login'");
    target.linear_value_login = finder.castView(view, R.id.linear_value_login, "field 'linear_value_login'");
    view = finder.findRequiredView(source, R.id.layout_login, "field 'layout_login'");
    target.layout_login = finder.castView(view, R.id.layout_login, "field 'layout_login'");
    view = finder.findRequiredView(source, R.id.etAccount, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.etAccount, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'onClick'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_toregister, "field 'tv_toregister' and method 'onClick'");
    target.tv_toregister = finder.castView(view, R.id.tv_toregister, "field 'tv_toregister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The three social-login buttons call no-argument handlers instead of the shared `onClick`, so
    // `LoginAct.onClick` never receives these ids.
    view = finder.findRequiredView(source, R.id.login_qq, "field 'login_qq' and method 'onQqLogin'");
    target.login_qq = finder.castView(view, R.id.login_qq, "field 'login_qq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onQqLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.login_sina, "field 'login_sina' and method 'onSinaLogin'");
    target.login_sina = finder.castView(view, R.id.login_sina, "field 'login_sina'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSinaLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.login_wx, "field 'login_wx' and method 'onWxLogin'");
    target.login_wx = finder.castView(view, R.id.login_wx, "field 'login_wx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onWxLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forgetPw, "field 'tv_forgetPw' and method 'onClick'");
    target.tv_forgetPw = finder.castView(view, R.id.tv_forgetPw, "field 'tv_forgetPw'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // From here on the bindings fill the phone-binding panel's fields, which `initView()` hides at
    // start.
    view = finder.findRequiredView(source, R.id.layout_vercode, "field 'layout_vercode'");
    target.layout_vercode = finder.castView(view, R.id.layout_vercode, "field 'layout_vercode'");
    view = finder.findRequiredView(source, R.id.etVercode, "field 'etVercode'");
    target.etVercode = finder.castView(view, R.id.etVercode, "field 'etVercode'");
    view = finder.findRequiredView(source, R.id.etPhonenum, "field 'etPhonenum'");
    target.etPhonenum = finder.castView(view, R.id.etPhonenum, "field 'etPhonenum'");
    view = finder.findRequiredView(source, R.id.btnGetVercode, "field 'btnGetVercode' and method 'onClick'");
    target.btnGetVercode = finder.castView(view, R.id.btnGetVercode, "field 'btnGetVercode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnCheckVercode, "field 'btnCheckVercode' and method 'onClick'");
    target.btnCheckVercode = finder.castView(view, R.id.btnCheckVercode, "field 'btnCheckVercode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_check, "field 'img_check'");
    target.img_check = finder.castView(view, R.id.img_check, "field 'img_check'");
  }

  /**
   * Clears exactly the twenty fields `inject()` assigned; the listeners stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.img_return = null;
    target.btn_right = null;
    target.linear_value_load = null;
    target.linear_value_login = null;
    target.layout_login = null;
    target.etAccount = null;
    target.etPwd = null;
    target.btnOK = null;
    target.tv_toregister = null;
    target.login_qq = null;
    target.login_sina = null;
    target.login_wx = null;
    target.tv_forgetPw = null;
    target.layout_vercode = null;
    target.etVercode = null;
    target.etPhonenum = null;
    target.btnGetVercode = null;
    target.btnCheckVercode = null;
    target.img_check = null;
  }
}
