package com.tencent.mtt.external.explorerone.camera.util;

import android.text.TextUtils;

import com.tencent.mtt.external.explorerone.camera.data.TextBlock;
import com.tencent.mtt.external.explorerone.camera.data.TranslateResult;
import com.tencent.mtt.external.explorerone.camera.model.TextPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the translation of a camera frame, as the recogniser hands it over:
 * {@code {"blocks":[{"sourceText":..., "translatedText":..., "x":..., "y":..., "size":...}, ...]}},
 * x/y the block's top left in the frame and size its text height, in pixels.
 */
public class TranslateParser {

    /** The result, or null for no text or text that is not such a translation. */
    public static TranslateResult parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray blocks = new JSONObject(json).getJSONArray("blocks");
            TranslateResult result = new TranslateResult();
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject item = blocks.getJSONObject(i);
                TextBlock block = new TextBlock();
                block.sourceText = item.optString("sourceText");
                block.translatedText = item.optString("translatedText");
                block.position = new TextPoint((float) item.optDouble("x", 0), (float) item.optDouble("y", 0),
                        (float) item.optDouble("size", 0));
                result.blocks.add(block);
            }
            return result;
        } catch (JSONException notATranslation) {
            return null;
        }
    }
}
