/*
 * Binds FankuiAct's five view fields to their layout views and sends clicks on the two title
 * buttons to FankuiAct.onClick; reset clears the same fields.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class FankuiAct$$ViewInjector<T extends com.hc.qingcaohe.act.FankuiAct> implements ButterKnife.Injector<T>  {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so each listed view
    // must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = (Button) finder.castView(view, R.id.top_left, "field 'top_left'");
    // The debouncing listener filters rapid repeat taps, so a double tap on a title button
    // normally calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = (TextView) finder.castView(view, R.id.top_title, "field 'top_title'");
    view = (View) finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = (Button) finder.castView(view, R.id.top_right, "field 'top_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The layout id editText1 fills the field edit_content.
    view = (View) finder.findRequiredView(source, R.id.editText1, "field 'edit_content'");
    target.edit_content = (EditText) finder.castView(view, R.id.editText1, "field 'edit_content'");
    view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = (TextView) finder.castView(view, R.id.tv_size, "field 'tv_size'");
  }
  @Override public void reset(T target) {
    // Nulling the fields drops this object's references to the views.
    target.top_left = null;
    target.top_title = null;
    target.top_right = null;
    target.edit_content = null;
    target.tv_size = null;
  }
}
