/*
 * Binds the views of a SettingAct to its fields and sends their clicks to the activity's single
 * onClick method. inject looks up each view by id in source through the Finder and casts it into
 * the matching field of target. For ten of those views it also installs a debouncing listener that
 * passes the clicked view to target.onClick, which then switches on the view id. reset sets all
 * fifteen fields back to null so the target no longer holds the views.
 */
package com.hc.qingcaohe.act;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

/**
 * The type bound restricts the injector to SettingAct and its subclasses, so each field and the
 * onClick method are reached directly on the target.
 */
public class SettingAct$$ViewInjector<T extends SettingAct> implements Injector<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, and the quoted text names
   * the field or method that needed it. A layout without any one of these ids therefore stops
   * injection at that point.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each listener has to be attached right
    // after its own lookup, before view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // All ten listeners are the debouncing kind, which filters rapid repeated clicks, and each one
    // forwards the actual clicked view so onClick can tell the sources apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Views whose description names only a field, such as this title, are stored but get no click
    // listener.
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.img_userpic, "field 'img_userpic' and method 'onClick'");
    target.img_userpic = finder.castView(view, R.id.img_userpic, "field 'img_userpic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.btn_outlogin, "field 'btn_outlogin' and method 'onClick'");
    target.btn_outlogin = finder.castView(view, R.id.btn_outlogin, "field 'btn_outlogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fankui, "field 'tv_fankui' and method 'onClick'");
    target.tv_fankui = finder.castView(view, R.id.tv_fankui, "field 'tv_fankui'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tv_about' and method 'onClick'");
    target.tv_about = finder.castView(view, R.id.tv_about, "field 'tv_about'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cleantemp, "field 'tv_cleantemp' and method 'onClick'");
    target.tv_cleantemp = finder.castView(view, R.id.tv_cleantemp, "field 'tv_cleantemp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version' and method 'onClick'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pushsetting, "field 'tv_pushsetting' and method 'onClick'");
    target.tv_pushsetting = finder.castView(view, R.id.tv_pushsetting, "field 'tv_pushsetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tv_help' and method 'onClick'");
    target.tv_help = finder.castView(view, R.id.tv_help, "field 'tv_help'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // tvOut is only a label here; the click for this pair is attached to cbOut below.
    view = finder.findRequiredView(source, R.id.tvOut, "field 'tvOut'");
    target.tvOut = finder.castView(view, R.id.tvOut, "field 'tvOut'");
    view = finder.findRequiredView(source, R.id.cbOut, "field 'cbOut' and method 'onClick'");
    target.cbOut = finder.castView(view, R.id.cbOut, "field 'cbOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.temp_size, "field 'temp_size'");
    target.temp_size = finder.castView(view, R.id.temp_size, "field 'temp_size'");
    // The id is version_number while the field is version_num, and the description text names the
    // field.
    view = finder.findRequiredView(source, R.id.version_number, "field 'version_num'");
    target.version_num = finder.castView(view, R.id.version_number, "field 'version_num'");
  }

  /**
   * Only the fields are cleared; the listeners attached in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.img_userpic = null;
    target.tv_nickname = null;
    target.btn_outlogin = null;
    target.tv_fankui = null;
    target.tv_about = null;
    target.tv_cleantemp = null;
    target.tv_version = null;
    target.tv_pushsetting = null;
    target.tv_help = null;
    target.tvOut = null;
    target.cbOut = null;
    target.temp_size = null;
    target.version_num = null;
  }
}
