package com.tencent.mtt.uifw2.base.ui.animation.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import org.json.JSONObject;

/** The kit's Lottie player: the Lottie library's animation view, also taking the animation as a JSONObject. */
public class QBLottieAnimationView extends LottieAnimationView
{
    public QBLottieAnimationView(Context context)
    {
        super(context);
    }

    /** Loads the animation from its parsed JSON; an empty object is no animation and leaves the view as it is. */
    public void setAnimation(JSONObject json)
    {
        if (json.length() > 0) {
            setAnimationFromJson(json.toString(), null);
        }
    }
}
