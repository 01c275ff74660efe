package com.tencent.mtt.external.explorerone.camera.proxy;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.wup.GuidManager;
import com.tencent.mtt.boot.browser.splash.SoftwareLicenseView;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseRecognizeReq;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseRecognizeRsp;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.data.CameraParams;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.model.CardInfo;
import com.tencent.mtt.external.explorerone.camera.result.CameraFrame;

import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.model.ScanData;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The one camera session of the app: its result panel, its state (reported to the state
 * listeners), the listeners of its preview, the recognition of its frames (by the recognition
 * servant, ExploreBaseServer/recognize) and the recognitions made so far.
 */
public class CameraController {
    private static final CameraController INSTANCE = new CameraController();
    /** The frame's brightness goes to the servant on a grid of this many cells a side. */
    private static final int GRID_SIZE = 8;
    private static final int THUMBNAIL_WIDTH = 160;

    private final CameraPanel panel = new CameraPanel();
    private final ArrayList<StateListener> stateListeners = new ArrayList<>();
    private final ArrayList<PreviewListener> previewListeners = new ArrayList<>();
    private int state = -1;
    private CameraFrame frame;
    private final ArrayList<CameraParams> recognitions = new ArrayList<>();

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
    public CameraFrame getCurrentFrame() {
        return frame;
    }

    /** The picture of the latest frame, or null before the first one. */
    public Bitmap getCurrentBitmap() {
        return frame != null ? frame.getBitmap() : null;
    }

    /** Asks the preview listeners to stop the camera preview (a page opens over it). */
    public void stopPreview() {
        for (PreviewListener listener : new ArrayList<>(previewListeners)) {
            listener.onStopPreview();
        }
    }

    /** The map's state holder, which also holds its location client. */
    public MapData getMapHelper() {
        return CameraManager.getInstance().getMapController();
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
        CardData.PanelEntry entry = new CardData.PanelEntry();
        entry.info = new CameraInfo();
        entry.info.name = json.optString("title");
        entry.info.type = type;
        entry.detail.categoryId = json.optString("categoryId");
        entry.cardData.circleId = json.optString("circleId");
        entry.cardData.postId = json.optString("postId");
        CardData.PanelDataItem page = new CardData.PanelDataItem();
        page.entries.add(entry);
        card.panelItems.add(page);
        CardInfo circle = CameraManager.getInstance().getCardInfo();
        circle.circleId = entry.cardData.circleId;
        circle.detailUrl = json.optString("detailUrl");
        panel.showCard(card, entry.info.name);
        CameraParams recognition = new CameraParams();
        recognition.type = type;
        recognition.title = entry.info.name;
        Bitmap picture = getCurrentBitmap();
        if (picture != null) {
            recognition.picture = Bitmap.createScaledBitmap(picture, THUMBNAIL_WIDTH,
                    Math.max(1, picture.getHeight() * THUMBNAIL_WIDTH / picture.getWidth()), true);
        }
        recognitions.add(0, recognition);
        return result;
    }

    /** The recognitions made so far, the latest first. */
    public ArrayList<CameraParams> getRecognitions() {
        return recognitions;
    }

    /**
     * Sends the frame to be recognised (typeCode: the camera mode's code): its brightness grid, its
     * size and the user's last location. An answer with a result makes the frame the current one and
     * the result the panel's card; the answer to a translate request (4), the frame's translation,
     * becomes the frame's result JSON instead. done is run when the frame is dealt with (on the main
     * thread once an answer was shown).
     */
    public boolean recognize(final CameraFrame frame, final int typeCode, final Runnable done) {
        ExploreBaseRecognizeReq req = new ExploreBaseRecognizeReq();
        req.type = typeCode;
        req.width = frame.width;
        req.height = frame.height;
        req.gridSize = GRID_SIZE;
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                long sum = 0;
                int count = 0;
                for (int y = row * frame.height / GRID_SIZE; y < (row + 1) * frame.height / GRID_SIZE; y++) {
                    for (int x = col * frame.width / GRID_SIZE; x < (col + 1) * frame.width / GRID_SIZE; x++) {
                        sum += frame.data[y * frame.width + x] & 0xff;
                        count++;
                    }
                }
                req.luminance.add(count == 0 ? 0 : (int) (sum / count));
            }
        }
        Location location = CameraManager.getInstance().lastLocation;
        if (location != null) {
            req.latitude = location.getLatitude();
            req.longitude = location.getLongitude();
        }
        req.guid = GuidManager.getInstance().getGuid();
        WUPRequestBase request = new WUPRequestBase(CameraManager.SERVANT, "recognize");
        request.put("req", req);
        request.setClassLoader(getClass().getClassLoader());
        request.setRequestCallBack(new IWUPRequestCallBack() {
            @Override
            public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
                Integer ret = response.getReturnCode();
                final Object rsp = response.get("rsp");
                if (ret == null || ret != 0 || !(rsp instanceof ExploreBaseRecognizeRsp)
                        || ((ExploreBaseRecognizeRsp) rsp).result != 0) {
                    done.run();
                    return;
                }
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(((ExploreBaseRecognizeRsp) rsp).json);
                            setFrame(frame);
                            if (typeCode == 4) {
                                frame.setResultJson(json.toString());
                            } else {
                                showScanResult(((ExploreBaseRecognizeRsp) rsp).type, new ScanData(), json);
                            }
                        } catch (JSONException e) {
                            // an answer that is no result shows nothing
                        } finally {
                            done.run();
                        }
                    }
                });
            }

            @Override
            public void onWUPTaskFail(WUPRequestBase request) {
                done.run();
            }
        });
        return WUPTaskProxy.send(request);
    }

    public void setFrame(CameraFrame frame) {
        this.frame = frame;
    }

    /**
     * The camera's terms (the software licence agreement) are shown from the center button, over
     * the page the panel is on; the close button puts them away.
     */
    public void showEula() {
        View page = panel.getContentView();
        if (page == null) {
            return;
        }
        final Dialog dialog = new Dialog(page.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        SoftwareLicenseView terms = new SoftwareLicenseView(page.getContext(), "软件许可协议", "file:///android_asset/license.html");
        terms.setBackgroundColor(Color.WHITE);
        terms.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        terms.load();
        dialog.setContentView(terms);
        dialog.show();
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

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public void addPreviewListener(PreviewListener listener) {
        if (!previewListeners.contains(listener)) {
            previewListeners.add(listener);
        }
    }

    public void removePreviewListener(PreviewListener listener) {
        previewListeners.remove(listener);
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
