/*
 * Binds the activity's views by resource id and routes their clicks, following ButterKnife's
 * injector contract. inject() looks up each view through the Finder and casts it into the matching
 * field of the target. For the clickable views it also installs a debouncing listener that
 * forwards to the target's single onClick(View). reset() sets the same fields back to null.
 * inject() has to run after the layout holding these ids is in place, because every lookup here is
 * a required one.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

/**
 * The type parameter lets one injector serve SmartLinkAct or a subclass. The injector writes the
 * target's fields directly and calls its public onClick, so those fields must stay visible to this
 * package.
 */
public class SmartLinkAct$$ViewInjector<T extends SmartLinkAct> implements ButterKnife.Injector<T> {
  /**
   * source is what the Finder searches, and target receives the fields. Each description string
   * lets a failed lookup or cast name the field and method it was for. ButterKnife throws on a
   * missing required view, so injection stops at that point and later fields stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries the found view from the lookup to the
    // cast and, where present, to the listener.
    View view;
    // top_left both fills a field and takes a click listener, which is why its description names
    // the field and the method.
    view = (View) finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it after the current one. Quick repeated taps on any of these views therefore
    // produce a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked view. The target's onClick compares it by identity against its
          // fields, so the cast on the line above must already have stored the field before any
          // click arrives.
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.wifi_tx, "field 'wifi_tx'");
    target.wifi_tx = finder.castView(view, R.id.wifi_tx, "field 'wifi_tx'");
    // The field name differs from the id (msg_text against sml_msg_text). The description strings
    // always use the field name.
    view = (View) finder.findRequiredView(source, R.id.sml_msg_text, "field 'msg_text'");
    target.msg_text = finder.castView(view, R.id.sml_msg_text, "field 'msg_text'");
    // vCityName is an EditText that also takes clicks. In the target, its click opens the city
    // list for a result.
    view = (View) finder.findRequiredView(source, R.id.vCityName, "field 'vCityName' and method 'onClick'");
    target.vCityName = finder.castView(view, R.id.vCityName, "field 'vCityName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.vCityId, "field 'vCityId'");
    target.vCityId = finder.castView(view, R.id.vCityId, "field 'vCityId'");
    view = (View) finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = (View) finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
    view = (View) finder.findRequiredView(source, R.id.layout_nodevice, "field 'layout_nodevice'");
    target.layout_nodevice = finder.castView(view, R.id.layout_nodevice, "field 'layout_nodevice'");
    // From here on, the target's layoutN fields map to ids with the addkqt_ prefix, so the field
    // and id names do not match.
    view = (View) finder.findRequiredView(source, R.id.addkqt_layout7, "field 'layout7'");
    target.layout7 = finder.castView(view, R.id.addkqt_layout7, "field 'layout7'");
    view = (View) finder.findRequiredView(source, R.id.layout_settname, "field 'layout_setName'");
    target.layout_setName = finder.castView(view, R.id.layout_settname, "field 'layout_setName'");
    view = (View) finder.findRequiredView(source, R.id.layout_setvalue, "field 'layout_setvalue'");
    target.layout_setvalue = finder.castView(view, R.id.layout_setvalue, "field 'layout_setvalue'");
    view = (View) finder.findRequiredView(source, R.id.layout_complete, "field 'layout_complete'");
    target.layout_complete = finder.castView(view, R.id.layout_complete, "field 'layout_complete'");
    view = (View) finder.findRequiredView(source, R.id.addkqt_layout3, "field 'layout3'");
    target.layout3 = finder.castView(view, R.id.addkqt_layout3, "field 'layout3'");
    view = (View) finder.findRequiredView(source, R.id.addkqt_next3, "field 'addkqt_next3' and method 'onClick'");
    target.addkqt_next3 = finder.castView(view, R.id.addkqt_next3, "field 'addkqt_next3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_next7, "field 'btn_next7' and method 'onClick'");
    target.btn_next7 = finder.castView(view, R.id.btn_next7, "field 'btn_next7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.addkqt_layout5, "field 'layout5'");
    target.layout5 = finder.castView(view, R.id.addkqt_layout5, "field 'layout5'");
    view = (View) finder.findRequiredView(source, R.id.addkqt_layout6, "field 'layout6'");
    target.layout6 = finder.castView(view, R.id.addkqt_layout6, "field 'layout6'");
    view = (View) finder.findRequiredView(source, R.id.addkqt_layout8, "field 'layout8'");
    target.layout8 = finder.castView(view, R.id.addkqt_layout8, "field 'layout8'");
    view = (View) finder.findRequiredView(source, R.id.addkqt_layout9, "field 'layout9'");
    target.layout9 = finder.castView(view, R.id.addkqt_layout9, "field 'layout9'");
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.next4, "field 'next4' and method 'onClick'");
    target.next4 = finder.castView(view, R.id.next4, "field 'next4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_next2, "field 'btnNext2' and method 'onClick'");
    target.btnNext2 = finder.castView(view, R.id.btn_next2, "field 'btnNext2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_cxpz, "field 'btncxpz' and method 'onClick'");
    target.btncxpz = finder.castView(view, R.id.btn_cxpz, "field 'btncxpz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_rdpz, "field 'btnrdpz' and method 'onClick'");
    target.btnrdpz = finder.castView(view, R.id.btn_rdpz, "field 'btnrdpz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_next9, "field 'btn_next9' and method 'onClick'");
    target.btn_next9 = finder.castView(view, R.id.btn_next9, "field 'btn_next9'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // wifiname is filled by the target with the SSID that was connected when the screen was built.
    view = (View) finder.findRequiredView(source, R.id.kqtadd1_wifi, "field 'wifiname'");
    target.wifiname = finder.castView(view, R.id.kqtadd1_wifi, "field 'wifiname'");
    view = (View) finder.findRequiredView(source, R.id.req_msg_text, "field 'req_msg_text' and method 'onClick'");
    target.req_msg_text = finder.castView(view, R.id.req_msg_text, "field 'req_msg_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout6_wifiPwd, "field 'layout6WifiPwd'");
    target.layout6WifiPwd = finder.castView(view, R.id.layout6_wifiPwd, "field 'layout6WifiPwd'");
    // The target later casts this view's background to AnimationDrawable. The layout must
    // therefore give kqt_jz_lj_img a frame-animation background, or that cast fails.
    view = (View) finder.findRequiredView(source, R.id.kqt_jz_lj_img, "field 'cot'");
    target.cot = finder.castView(view, R.id.kqt_jz_lj_img, "field 'cot'");
    view = (View) finder.findRequiredView(source, R.id.kqt_req, "field 'kqt_req' and method 'onClick'");
    target.kqt_req = finder.castView(view, R.id.kqt_req, "field 'kqt_req'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.test_click, "field 'test_click' and method 'onClick'");
    target.test_click = finder.castView(view, R.id.test_click, "field 'test_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout7_jc_text, "field 'jc_text'");
    target.jc_text = finder.castView(view, R.id.layout7_jc_text, "field 'jc_text'");
    view = (View) finder.findRequiredView(source, R.id.jsq_imageview, "field 'jsq'");
    target.jsq = finder.castView(view, R.id.jsq_imageview, "field 'jsq'");
    // The target replaces this view's background with an animation resource before starting it, so
    // whatever the layout sets here is only the initial look.
    view = (View) finder.findRequiredView(source, R.id.kqt_jc_img, "field 'jc_img'");
    target.jc_img = finder.castView(view, R.id.kqt_jc_img, "field 'jc_img'");
    view = (View) finder.findRequiredView(source, R.id.jsq_textview, "field 'jsqtext'");
    target.jsqtext = finder.castView(view, R.id.jsq_textview, "field 'jsqtext'");
    view = (View) finder.findRequiredView(source, R.id.jc_msg_text, "field 'jc_msg_text'");
    target.jc_msg_text = finder.castView(view, R.id.jc_msg_text, "field 'jc_msg_text'");
  }

  /**
   * Clears each field set by inject(), in the same order, so the target stops holding the views.
   * The click listeners are not removed and stay attached to the views.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.wifi_tx = null;
    target.msg_text = null;
    target.vCityName = null;
    target.vCityId = null;
    target.edit_code = null;
    target.edit_name = null;
    target.layout_nodevice = null;
    target.layout7 = null;
    target.layout_setName = null;
    target.layout_setvalue = null;
    target.layout_complete = null;
    target.layout3 = null;
    target.addkqt_next3 = null;
    target.btn_next7 = null;
    target.layout5 = null;
    target.layout6 = null;
    target.layout8 = null;
    target.layout9 = null;
    target.btnNext = null;
    target.next4 = null;
    target.btnNext2 = null;
    target.btncxpz = null;
    target.btnrdpz = null;
    target.btn_next9 = null;
    target.wifiname = null;
    target.req_msg_text = null;
    target.layout6WifiPwd = null;
    target.cot = null;
    target.kqt_req = null;
    target.test_click = null;
    target.jc_text = null;
    target.jsq = null;
    target.jc_img = null;
    target.jsqtext = null;
    target.jc_msg_text = null;
  }
}
