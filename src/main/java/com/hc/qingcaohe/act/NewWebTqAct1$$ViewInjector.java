/*
 * Binds views of the NewWebTqAct1 layout to the activity's fields and routes taps on top_left,
 * top_title and top_right to its onClick. inject looks up each view by id in source, casts it to
 * the field's type and assigns it, adding a listener where a click handler is bound. reset nulls
 * the same five fields so the target stops holding the views.
 */
package com.hc.qingcaohe.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.R;

public class NewWebTqAct1$$ViewInjector<T extends NewWebTqAct1>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with this description string when the id is absent, so every bound id
    // must exist in the inflated layout.
    View topLeftView = (View)finder.findRequiredView(source, R.id.top_left, "field 'top_left' and method 'onClick'");
    target.top_left = ((Button)finder.castView(topLeftView, R.id.top_left, "field 'top_left'"));
    // The debouncing listener drops rapid repeat taps, then passes the view to the shared onClick,
    // which tells the buttons apart by identity.
    topLeftView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View topTitleView = (View)finder.findRequiredView(source, R.id.top_title, "field 'top_title' and method 'onClick'");
    target.top_title = ((TextView)finder.castView(topTitleView, R.id.top_title, "field 'top_title'"));
    topTitleView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.top_bg = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'"), R.id.top_bg, "field 'top_bg'"));
    View topRightView = (View)finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onClick'");
    target.top_right = ((Button)finder.castView(topRightView, R.id.top_right, "field 'top_right'"));
    topRightView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.mWebView = ((WebView)finder.castView((View)finder.findRequiredView(source, R.id.webView1, "field 'mWebView'"), R.id.webView1, "field 'mWebView'"));
  }

  @Override
  public void reset(T target)
  {
    target.top_left = null;
    target.top_title = null;
    target.top_bg = null;
    target.top_right = null;
    target.mWebView = null;
  }
}
