/*
 * Binds each view field of NewHomeView.ViewHolder to the child view that has the matching resource
 * id, and clears those fields again. inject walks the fields in a fixed order. For each one it
 * looks the id up in source through the ButterKnife Finder, then casts the result to the field's
 * declared type and stores it on the target. reset nulls the same fields, so the two methods must
 * list exactly the same set, or a released holder keeps view references.
 */
package com.hc.qingcaohe.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hc.qingcaohe.R;

/**
 * Typed on T so that the holder type and any subclass of it can be injected through the same
 * ButterKnife.Injector contract.
 */
public class NewHomeView$ViewHolder$$ViewInjector<T extends NewHomeView.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps: a required lookup in source, then a cast into the field. The
     * local view is reused for every step. The first missing or mistyped view stops the method, so
     * the fields after it stay unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error instead of returning null when the layout has no
        // view with this id. The quoted field text is only used to name the field in that error.
        view = finder.findRequiredView(source, R.id.test_framelayout, "field 'testLayout1'");
        // castView takes its target type from the field being assigned (FrameLayout here). A
        // layout that uses another class for this id fails the cast at this line.
        target.testLayout1 = finder.castView(view, R.id.test_framelayout, "field 'testLayout1'");
        view = finder.findRequiredView(source, R.id.test_linearlayout, "field 'testLayout2'");
        target.testLayout2 = finder.castView(view, R.id.test_linearlayout, "field 'testLayout2'");
        view = finder.findRequiredView(source, R.id.tvSH, "field 'tvSH'");
        target.tvSH = finder.castView(view, R.id.tvSH, "field 'tvSH'");
        view = finder.findRequiredView(source, R.id.aqi_layout, "field 'aqiLayout'");
        target.aqiLayout = finder.castView(view, R.id.aqi_layout, "field 'aqiLayout'");
        view = finder.findRequiredView(source, R.id.home_adv_layout, "field 'home_adv_layout'");
        target.home_adv_layout = finder.castView(view, R.id.home_adv_layout, "field 'home_adv_layout'");
        view = finder.findRequiredView(source, R.id.aqi_layout1, "field 'aqiLayout1'");
        target.aqiLayout1 = finder.castView(view, R.id.aqi_layout1, "field 'aqiLayout1'");
        view = finder.findRequiredView(source, R.id.vWbg, "field 'vWbg'");
        target.vWbg = finder.castView(view, R.id.vWbg, "field 'vWbg'");
        view = finder.findRequiredView(source, R.id.imgJT, "field 'imgJT'");
        target.imgJT = finder.castView(view, R.id.imgJT, "field 'imgJT'");
        view = finder.findRequiredView(source, R.id.imgDesc, "field 'imgDesc'");
        target.imgDesc = finder.castView(view, R.id.imgDesc, "field 'imgDesc'");
        view = finder.findRequiredView(source, R.id.tvWd, "field 'tvWd'");
        target.tvWd = finder.castView(view, R.id.tvWd, "field 'tvWd'");
        view = finder.findRequiredView(source, R.id.tvFs, "field 'tvFs'");
        target.tvFs = finder.castView(view, R.id.tvFs, "field 'tvFs'");
        view = finder.findRequiredView(source, R.id.wyy_text, "field 'wyy_text'");
        target.wyy_text = finder.castView(view, R.id.wyy_text, "field 'wyy_text'");
        view = finder.findRequiredView(source, R.id.weather_early_content, "field 'weather_early_content'");
        target.weather_early_content = finder.castView(view, R.id.weather_early_content, "field 'weather_early_content'");
        view = finder.findRequiredView(source, R.id.weather_early_img, "field 'weather_early_img'");
        // The field is declared as CircularImage in ViewHolder, so the view with this id in the
        // layout must be of that class for the cast to succeed.
        target.weather_early_img = finder.castView(view, R.id.weather_early_img, "field 'weather_early_img'");
        view = finder.findRequiredView(source, R.id.tvSd, "field 'tvSd'");
        target.tvSd = finder.castView(view, R.id.tvSd, "field 'tvSd'");
        view = finder.findRequiredView(source, R.id.tvGz, "field 'tvGz'");
        target.tvGz = finder.castView(view, R.id.tvGz, "field 'tvGz'");
        view = finder.findRequiredView(source, R.id.tvGz_w, "field 'tvGz_w'");
        target.tvGz_w = finder.castView(view, R.id.tvGz_w, "field 'tvGz_w'");
        view = finder.findRequiredView(source, R.id.tvSd_w, "field 'tvSd_w'");
        target.tvSd_w = finder.castView(view, R.id.tvSd_w, "field 'tvSd_w'");
        view = finder.findRequiredView(source, R.id.Fs_w, "field 'Fs_w'");
        target.Fs_w = finder.castView(view, R.id.Fs_w, "field 'Fs_w'");
        view = finder.findRequiredView(source, R.id.WD_w, "field 'WD_w'");
        target.WD_w = finder.castView(view, R.id.WD_w, "field 'WD_w'");
        view = finder.findRequiredView(source, R.id.vPTime, "field 'vPTime'");
        target.vPTime = finder.castView(view, R.id.vPTime, "field 'vPTime'");
        view = finder.findRequiredView(source, R.id.home_wyy, "field 'home_wyy'");
        target.home_wyy = finder.castView(view, R.id.home_wyy, "field 'home_wyy'");
        view = finder.findRequiredView(source, R.id.weather_early, "field 'weather_early'");
        target.weather_early = finder.castView(view, R.id.weather_early, "field 'weather_early'");
        view = finder.findRequiredView(source, R.id.vDay, "field 'vDay'");
        target.vDay = finder.castView(view, R.id.vDay, "field 'vDay'");
        view = finder.findRequiredView(source, R.id.vWeather, "field 'vWeather'");
        target.vWeather = finder.castView(view, R.id.vWeather, "field 'vWeather'");
        view = finder.findRequiredView(source, R.id.vTemp_H, "field 'vTemp_H'");
        target.vTemp_H = finder.castView(view, R.id.vTemp_H, "field 'vTemp_H'");
        view = finder.findRequiredView(source, R.id.vTemp_D, "field 'vTemp_D'");
        target.vTemp_D = finder.castView(view, R.id.vTemp_D, "field 'vTemp_D'");
        view = finder.findRequiredView(source, R.id.vWicon, "field 'vWicon'");
        target.vWicon = finder.castView(view, R.id.vWicon, "field 'vWicon'");
        view = finder.findRequiredView(source, R.id.vDay1, "field 'vDay1'");
        target.vDay1 = finder.castView(view, R.id.vDay1, "field 'vDay1'");
        view = finder.findRequiredView(source, R.id.vWeather1, "field 'vWeather1'");
        target.vWeather1 = finder.castView(view, R.id.vWeather1, "field 'vWeather1'");
        view = finder.findRequiredView(source, R.id.vTemp1_H, "field 'vTemp1_H'");
        target.vTemp1_H = finder.castView(view, R.id.vTemp1_H, "field 'vTemp1_H'");
        view = finder.findRequiredView(source, R.id.vTemp1_D, "field 'vTemp1_D'");
        target.vTemp1_D = finder.castView(view, R.id.vTemp1_D, "field 'vTemp1_D'");
        view = finder.findRequiredView(source, R.id.vWicon1, "field 'vWicon1'");
        target.vWicon1 = finder.castView(view, R.id.vWicon1, "field 'vWicon1'");
        view = finder.findRequiredView(source, R.id.vDay2, "field 'vDay2'");
        target.vDay2 = finder.castView(view, R.id.vDay2, "field 'vDay2'");
        view = finder.findRequiredView(source, R.id.vWeather2, "field 'vWeather2'");
        target.vWeather2 = finder.castView(view, R.id.vWeather2, "field 'vWeather2'");
        // vTemp2_D is bound before vTemp2_H, the reverse of the other two forecast slots. This
        // follows the field order in ViewHolder and has no effect on the result.
        view = finder.findRequiredView(source, R.id.vTemp2_D, "field 'vTemp2_D'");
        target.vTemp2_D = finder.castView(view, R.id.vTemp2_D, "field 'vTemp2_D'");
        view = finder.findRequiredView(source, R.id.vTemp2_H, "field 'vTemp2_H'");
        target.vTemp2_H = finder.castView(view, R.id.vTemp2_H, "field 'vTemp2_H'");
        view = finder.findRequiredView(source, R.id.vWicon2, "field 'vWicon2'");
        target.vWicon2 = finder.castView(view, R.id.vWicon2, "field 'vWicon2'");
        view = finder.findRequiredView(source, R.id.adv_bg, "field 'adv_bg'");
        target.adv_bg = finder.castView(view, R.id.adv_bg, "field 'adv_bg'");
        view = finder.findRequiredView(source, R.id.adv_close, "field 'adv_close'");
        target.adv_close = finder.castView(view, R.id.adv_close, "field 'adv_close'");
        view = finder.findRequiredView(source, R.id.vAQI, "field 'vAQI'");
        target.vAQI = finder.castView(view, R.id.vAQI, "field 'vAQI'");
        view = finder.findRequiredView(source, R.id.vDesc, "field 'vDesc'");
        target.vDesc = finder.castView(view, R.id.vDesc, "field 'vDesc'");
        view = finder.findRequiredView(source, R.id.vKg, "field 'vKg'");
        target.vKg = finder.castView(view, R.id.vKg, "field 'vKg'");
        view = finder.findRequiredView(source, R.id.lvZS, "field 'lvZS'");
        // lvZS and lvSH are declared as SListView and lvkqt as ListView. Each cast here must agree
        // with those declarations.
        target.lvZS = finder.castView(view, R.id.lvZS, "field 'lvZS'");
        view = finder.findRequiredView(source, R.id.lvSH, "field 'lvSH'");
        target.lvSH = finder.castView(view, R.id.lvSH, "field 'lvSH'");
        view = finder.findRequiredView(source, R.id.lvkqt, "field 'lvkqt'");
        target.lvkqt = finder.castView(view, R.id.lvkqt, "field 'lvkqt'");
    }

    /**
     * Drops every reference that inject set. It does not detach the views or remove listeners,
     * which stay on the views themselves.
     */
    @Override public void reset(T target) {
        // Fields are cleared in the same order inject assigned them. A field added to inject must
        // also be added here.
        target.testLayout1 = null;
        target.testLayout2 = null;
        target.tvSH = null;
        target.aqiLayout = null;
        target.home_adv_layout = null;
        target.aqiLayout1 = null;
        target.vWbg = null;
        target.imgJT = null;
        target.imgDesc = null;
        target.tvWd = null;
        target.tvFs = null;
        target.wyy_text = null;
        target.weather_early_content = null;
        target.weather_early_img = null;
        target.tvSd = null;
        target.tvGz = null;
        target.tvGz_w = null;
        target.tvSd_w = null;
        target.Fs_w = null;
        target.WD_w = null;
        target.vPTime = null;
        target.home_wyy = null;
        target.weather_early = null;
        target.vDay = null;
        target.vWeather = null;
        target.vTemp_H = null;
        target.vTemp_D = null;
        target.vWicon = null;
        target.vDay1 = null;
        target.vWeather1 = null;
        target.vTemp1_H = null;
        target.vTemp1_D = null;
        target.vWicon1 = null;
        target.vDay2 = null;
        target.vWeather2 = null;
        target.vTemp2_D = null;
        target.vTemp2_H = null;
        target.vWicon2 = null;
        target.adv_bg = null;
        target.adv_close = null;
        target.vAQI = null;
        target.vDesc = null;
        target.vKg = null;
        target.lvZS = null;
        target.lvSH = null;
        target.lvkqt = null;
    }
}
