/*
 * Binds every view field of the MyFrag personal-center screen to its layout id and sends every
 * click on the bound views to the fragment's single onClick method. inject looks up each view in
 * the source, casts it to the field's declared type, stores it on the target, and for clickable
 * views adds a listener. reset later clears the same fields to null. The fields touched here must
 * stay in step with the @InjectView and @OnClick ids declared on MyFrag, because each lookup is by
 * id and fails when the id is absent.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class MyFrag$$ViewInjector<T extends MyFrag> implements ButterKnife.Injector<T> {
  /**
   * Runs once per view tree: finder resolves ids against source. findRequiredView throws when an
   * id is not found, with the description string naming the field and method, and castView throws
   * when the found view is not the field's type, so a layout missing any of these ids fails here
   * rather than later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup; every listener gets its View from its doClick
    // argument, so overwriting this local does not change which view a listener reports.
    View view;
    // The description mentions both the field and onClick because this id is listed in the
    // fragment's @OnClick set as well as in @InjectView.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = finder.castView(view, R.id.top_left, "field 'top_left'");
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled, so a fast double tap reaches onClick once; doClick passes the tapped view on, and
    // onClick tells views apart by comparing it with the fields set here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    // Display-only views such as this title get no listener, since their ids are not in the
    // @OnClick list.
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.vMyTop, "field 'vMyTop' and method 'onClick'");
    target.vMyTop = finder.castView(view, R.id.vMyTop, "field 'vMyTop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.img_redpoint, "field 'img_redpoint'");
    target.img_redpoint = finder.castView(view, R.id.img_redpoint, "field 'img_redpoint'");
    view = finder.findRequiredView(source, R.id.img_userpic, "field 'img_userpic'");
    target.img_userpic = finder.castView(view, R.id.img_userpic, "field 'img_userpic'");
    view = finder.findRequiredView(source, R.id.img_usermsg, "field 'img_usermsg' and method 'onClick'");
    target.img_usermsg = finder.castView(view, R.id.img_usermsg, "field 'img_usermsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_fc, "field 'tv_fc'");
    target.tv_fc = finder.castView(view, R.id.tv_fc, "field 'tv_fc'");
    // Container and counter labels are bound only so the fragment can change their visibility or
    // text; none of them receives clicks.
    view = finder.findRequiredView(source, R.id.vCCS, "field 'vCCS'");
    target.vCCS = finder.castView(view, R.id.vCCS, "field 'vCCS'");
    view = finder.findRequiredView(source, R.id.vZT, "field 'vZT'");
    target.vZT = finder.castView(view, R.id.vZT, "field 'vZT'");
    view = finder.findRequiredView(source, R.id.vWZ, "field 'vWZ'");
    target.vWZ = finder.castView(view, R.id.vWZ, "field 'vWZ'");
    view = finder.findRequiredView(source, R.id.vHD, "field 'vHD'");
    target.vHD = finder.castView(view, R.id.vHD, "field 'vHD'");
    view = finder.findRequiredView(source, R.id.vGC, "field 'vGC'");
    target.vGC = finder.castView(view, R.id.vGC, "field 'vGC'");
    view = finder.findRequiredView(source, R.id.vAct, "field 'vAct' and method 'onClick'");
    target.vAct = finder.castView(view, R.id.vAct, "field 'vAct'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.vOrg, "field 'vOrg' and method 'onClick'");
    target.vOrg = finder.castView(view, R.id.vOrg, "field 'vOrg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.vToMG, "field 'vToMG' and method 'onClick'");
    target.vToMG = finder.castView(view, R.id.vToMG, "field 'vToMG'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.vSetting, "field 'vSetting' and method 'onClick'");
    target.vSetting = finder.castView(view, R.id.vSetting, "field 'vSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.vWm, "field 'vWm' and method 'onClick'");
    target.vWm = finder.castView(view, R.id.vWm, "field 'vWm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pushsetting, "field 'tv_pushsetting' and method 'onClick'");
    target.tv_pushsetting = finder.castView(view, R.id.tv_pushsetting, "field 'tv_pushsetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cleantemp, "field 'tv_cleantemp' and method 'onClick'");
    target.tv_cleantemp = finder.castView(view, R.id.tv_cleantemp, "field 'tv_cleantemp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.temp_size, "field 'temp_size'");
    target.temp_size = finder.castView(view, R.id.temp_size, "field 'temp_size'");
    view = finder.findRequiredView(source, R.id.tv_fankui, "field 'tv_fankui' and method 'onClick'");
    target.tv_fankui = finder.castView(view, R.id.tv_fankui, "field 'tv_fankui'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tv_about' and method 'onClick'");
    target.tv_about = finder.castView(view, R.id.tv_about, "field 'tv_about'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    // tvOut only shows the label for the network choice; the clickable control is the checkbox
    // bound next.
    view = finder.findRequiredView(source, R.id.tvOut, "field 'tvOut'");
    target.tvOut = finder.castView(view, R.id.tvOut, "field 'tvOut'");
    // The checkbox's own state change happens before onClick runs, so the fragment reads the new
    // checked value there.
    view = finder.findRequiredView(source, R.id.cbOut, "field 'cbOut' and method 'onClick'");
    target.cbOut = finder.castView(view, R.id.cbOut, "field 'cbOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_outlogin, "field 'btn_outlogin' and method 'onClick'");
    target.btn_outlogin = finder.castView(view, R.id.btn_outlogin, "field 'btn_outlogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    // The layout id is version_number while the field is version_num; the description strings use
    // the field name, so an error message for this view names version_num.
    view = finder.findRequiredView(source, R.id.version_number, "field 'version_num' and method 'onClick'");
    target.version_num = finder.castView(view, R.id.version_number, "field 'version_num'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Sets every field bound in inject back to null so the fragment stops holding the views; code
   * that reads these fields after reset sees null, and inject must run again before they are used.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.vMyTop = null;
    target.img_redpoint = null;
    target.img_userpic = null;
    target.img_usermsg = null;
    target.tv_nickname = null;
    target.tv_fc = null;
    target.vCCS = null;
    target.vZT = null;
    target.vWZ = null;
    target.vHD = null;
    target.vGC = null;
    target.vAct = null;
    target.vOrg = null;
    target.vToMG = null;
    target.vSetting = null;
    target.vWm = null;
    target.tv_pushsetting = null;
    target.tv_cleantemp = null;
    target.temp_size = null;
    target.tv_fankui = null;
    target.tv_about = null;
    target.tvOut = null;
    target.cbOut = null;
    target.btn_outlogin = null;
    target.version_num = null;
  }
}
