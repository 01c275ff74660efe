package com.tencent.mtt.external.explorerone.camera.proxy;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.view.CameraFrame;

import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.model.ScanData;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The one camera session of the app: its result panel, its state (reported to the state
 * listeners) and the listeners of its preview.
 */
public class CameraController {
    private static final CameraController INSTANCE = new CameraController();

    private final CameraPanel panel = new CameraPanel();
    private final ArrayList<StateListener> stateListeners = new ArrayList<>();
    private final ArrayList<PreviewListener> previewListeners = new ArrayList<>();
    private int state = -1;
    private CameraFrame frame;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public CameraPanel getPanel() {
        return panel;
    }

    public CameraPanel getCameraPanel() {
        return panel;
    }

    public CameraPanel getCurrentPanel() {
        return panel;
    }

    /** The latest preview frame, or null before the first one. */
    public CameraFrame getFrame() {
        return frame;
    }

    /** The same latest frame, under its other name. */
    public com.tencent.mtt.external.explorerone.camera.result.CameraFrame getCurrentFrame() {
        return frame;
    }

    /** The picture of the latest frame, or null before the first one. */
    public android.graphics.Bitmap getCurrentBitmap() {
        return frame != null ? frame.getBitmap() : null;
    }

    public android.graphics.Bitmap getPreviewBitmap() {
        return getCurrentBitmap();
    }

    public android.graphics.Bitmap getThumbnail() {
        return getCurrentBitmap();
    }

    /** Asks the preview listeners to stop the camera preview (a page opens over it). */
    public void stopPreview() {
        for (PreviewListener listener : new ArrayList<>(previewListeners)) {
            listener.onStopPreview();
        }
    }

    /** The map's state holder, which also holds its location client. */
    public com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData getMapHelper() {
        return com.tencent.mtt.external.explorerone.camera.manager.CameraManager.getInstance().getMapController();
    }

    /**
     * A recognition result of the latest frame (the result JSON of the given result type):
     * parsed into its scan result, which becomes the card of the result panel.
     */
    public ScanResult showScanResult(int type, ScanData data, JSONObject json) {
        ScanResult result = ScanResult.createForType(type);
        result.parse(data, json);
        if (frame != null) {
            frame.setResultJson(json.toString());
        }
        CardData card = new CardData();
        card.results.add(result);
        panel.showCard(card, json.optString("title"));
        return result;
    }

    public void setFrame(CameraFrame frame) {
        this.frame = frame;
    }

    /**
     * The camera's terms are shown from the center button. This build carries no terms text, so
     * nothing is shown.
     */
    public void showEula() {
    }

    public int getState() {
        return state;
    }

    /** A listener added twice is told once. */
    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void addPreviewListener(PreviewListener listener) {
        if (!previewListeners.contains(listener)) {
            previewListeners.add(listener);
        }
    }

    /** Records the camera state and tells the state listeners: 2 previewing, 3 busy, 6 unavailable. */
    public void setState(int state) {
        this.state = state;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onCameraStateChanged(state);
        }
    }

    /** Tells the state listeners the current state again. */
    public void refreshState() {
        setState(state);
    }

    public interface StateListener {
        void onCameraStateChanged(int state);
    }

    public interface PreviewListener {
        default void onStopPreview() {
        }
    }
}
