/*
 * Runnable that builds a URL from e.p and the status and allOrder entries of a.params, then hands
 * it with the stored activity and callback to d.a_4's b method.
 */
package com.alibaba.sdk.android.trade.b;

import android.app.Activity;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.impl.d;
import com.alibaba.sdk.android.trade.impl.e;
import com.alibaba.sdk.android.trade.page.Page;

final class b extends AbsRunnable {

    final a d_3;

    final Page a;

    final Activity b;

    final TradeProcessCallback c_3;

    b(a launcher, Page page, Activity activity, TradeProcessCallback callback) {
        this.d_3 = launcher;
        this.a = page;
        this.b = activity;
        this.c_3 = callback;
    }

    @Override
    public final void runWithoutException() {
        // A missing status counts as 0.
        int status = a.params.get("status") == null ? 0 : (Integer) a.params
                .get("status");

        String url;
        final String url_ = e.p;

        if (status >= 0 && status < 5) {
            // Statuses 0 to 4 pick an entry of c.a. Only an allOrder that is present and false
            // adds the ttid condition filled from e.c; for example, status 2 formats with c.a[2].
            url = (a.params.get("allOrder") == null ? false : !((Boolean) a.params
                    .get("allOrder"))) ? String.format(url_
                    + "&condition={\"extra\":{\"attributes\":{\"ttid\":\"%s\"}}}",
                    c.a[status], e.c) : String.format(e.p, c.a[status]);
        } else {
            // Any other status keeps e.p only up to its first question mark.
            url = url_.substring(0, url_.indexOf("?"));
        }

        final d impl = d.a_4;

        impl.b(b, c_3, url);
    }
}
