/*
 * Binds the views of the AqiRankAct layout to the activity's fields and wires its click handling
 * for the ButterKnife library. inject looks up each id in source, casts the view to the field's
 * type and assigns it. The top_left, top_right and vTop views also get a DebouncingOnClickListener
 * that forwards to target.onClick, so rapid repeated taps are collapsed into one. reset clears
 * every field that inject set.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class AqiRankAct$$ViewInjector<T extends com.hc.qingcaohe.act.AqiRankAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    // castView checks the view against the field's type, reusing the same description if the cast
    // fails.
    target.top_left = (Button) finder.castView(view, R.id.top_left, "field 'top_left'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = (TextView) finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = (Button) finder.castView(view, R.id.top_right, "field 'top_right'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vTop, "field 'vTop' and method 'onClick'");
    target.vTop = (LinearLayout) finder.castView(view, R.id.vTop, "field 'vTop'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vPTime, "field 'vPTime'");
    target.vPTime = (TextView) finder.castView(view, R.id.vPTime, "field 'vPTime'");
    view = finder.findRequiredView(source, R.id.vCRank, "field 'vCRank'");
    target.vCRank = (TextView) finder.castView(view, R.id.vCRank, "field 'vCRank'");
    view = finder.findRequiredView(source, R.id.vCRankTotal, "field 'vCRankTotal'");
    target.vCRankTotal = (TextView) finder.castView(view, R.id.vCRankTotal, "field 'vCRankTotal'");
    view = finder.findRequiredView(source, R.id.vDesc, "field 'vDesc'");
    target.vDesc = (TextView) finder.castView(view, R.id.vDesc, "field 'vDesc'");
    // The lvList id is bound to the field mListView, so the field name and the id differ here.
    view = finder.findRequiredView(source, R.id.lvList, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lvList, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.aqi_qst_web, "field 'webview'");
    target.webview = (WebView) finder.castView(view, R.id.aqi_qst_web, "field 'webview'");
  }

  /**
   * Nulls each view reference that inject assigned so the target no longer holds the views; click
   * listeners already set on the views are left in place.
   */
  @Override public void reset(T target) {
    target.top_left = null;
    target.top_title = null;
    target.top_right = null;
    target.vTop = null;
    target.vPTime = null;
    target.vCRank = null;
    target.vCRankTotal = null;
    target.vDesc = null;
    target.mListView = null;
    target.webview = null;
  }
}
