// Stand-in for the ad SDK's internals shared by the stand-in ad types: the main-thread handler the
// callbacks run on, the plain "AD" placeholder view, and the eCPM report of a loaded ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.UUID;

final class StandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a shown ad stays up: the splash countdown and the video play time. */
    static final long SHOW_MS = 1000;

    private StandIn() {
    }

    /** A solid-coloured view reading "AD"; a size of 0 fills the parent. */
    static View placeholder(Context context, float widthDp, float heightDp) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                toPx(context, widthDp), toPx(context, heightDp)));
        return view;
    }

    private static int toPx(Context context, float dp) {
        if (dp <= 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** No auction runs here, so the eCPM is 0; each load gets its own request id. */
    static MediationAdEcpmInfo ecpmInfo(AdSlot slot) {
        return new MediationAdEcpmInfo("0", "stand-in", slot.getCodeId(),
                UUID.randomUUID().toString());
    }
}
