/*
 * Temporary-layer window that hosts the explore page. The constructor sends entry statistics, and
 * buildEntryPage creates the VoiceExplorePage that displays the view of a DobbyControllerImpl.
 * That controller is held in a static field, so every container shares it. groupActive chooses
 * voice or keyboard input and requests a screen mode; groupDeActive deactivates the controller,
 * cancels that screen request and cancels all card loads. VoiceExplorePage also reads the
 * activated flag to decide whether to reset the controller view.
 */
package com.tencent.mtt.external.explorerone.inhost;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.common.http.Apn;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.utils.CostTracer;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyController;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyPage;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;
import com.tencent.mtt.qbcontext.core.QBContext;

public class ExplorerContainer extends TempLayerWindow {

    public static int MODE_VOICE = 1;
    public static int MODE_KEYBOARD = 2;
    private static ExplorerContainer instance = null;
    VoiceExplorePage entryPage;
    private Context context;
    private boolean reloadPending = false;
    private ExplorerPageParams params;
    /**
     * Static, so a single controller is shared by every container and outlives each of them;
     * getController creates it lazily.
     */
    private static DobbyControllerImpl controller;

    public ExplorerContainer(Context context, ExplorerPageParams params, WindowParams windowParams) {
        super(context, windowParams);
        this.params = params;
        AssistantStats.sendEvent("BPZS01");//统计入口
        // The second event carries the open type as a suffix; for example, openType 1 sends
        // BPZS43_1.
        AssistantStats.sendEvent("BPZS43_"+this.params.openType);//统计入口
    }

    /**
     * The context is used only when the controller is first created. Later calls just push this
     * container's params and make this container the page's address bar data source, so whichever
     * container called last wins.
     */
    public synchronized DobbyController getController(Context context) {
        if (controller == null) {
            controller = new DobbyControllerImpl(context, params);
        }
        controller.setParams(params);
        controller.getDobbyPage().addressBarDataSource = this;
        return controller;
    }

    @Override
    public BrowserPage buildEntryPage(UrlRequest urlRequest) {
        reloadPending = false;
        // Cached here because destroy, groupActive and groupDeActive all pass this field to
        // getController.
        this.context = this.getContext();
        // The values -1, -1 are MATCH_PARENT for both width and height.
        entryPage = new VoiceExplorePage(context, new FrameLayout.LayoutParams(-1, -1), this);
        return entryPage;
    }

    @Override
    public void destroy() {
        super.destroy();
        getController(context).destroy();
    }

    /**
     * Set on the first groupActive and never cleared in the shown code, so voice input is
     * considered only on a container's first activation.
     */
    boolean activated = false;

    @Override
    public void groupActive() {
        super.groupActive();
        CostTracer tracer = new CostTracer("ExplorerContainer", "active");
        DobbyController controller = getController(context);
        tracer.mark("getDobbyView");
        DobbyPage dobbyPage = ((DobbyControllerImpl) controller).getDobbyPage();
        dobbyPage.inactive = false;
        // Voice mode needs all three conditions: the page asked to start with voice, this is the
        // first activation, and the network is available. If any one fails, keyboard mode is used.
        if (dobbyPage.startWithVoice && !activated && Apn.isNetworkAvailable()) { //语音输入
            // Stores 1 in the input-mode user setting and hides the keyboard before voice input is
            // selected.
            UserSettingManager.getInstance().setInt("usersetting_keys_dobbyinput_mode", 1);
            dobbyPage.showKeyboard(false);
            controller.setInputMode(MODE_VOICE);
        } else { // 键盘输入
            controller.setInputMode(MODE_KEYBOARD);
        }
        // Restores full opacity on the content view, whatever alpha it was left with.
        dobbyPage.getContentView().setAlpha(1.0f);
        activated = true;
        IRotateScreenManagerService service = QBContext.getInstance().getService(IRotateScreenManagerService.class);
        // If the service is missing, no screen request is made; groupDeActive cancels with the
        // same arguments.
        if (service != null)
            service.requestScreen(FunctionWindowManager.getInstance().getMainActivity(),
                    3, 1);
        tracer.mark("explorePage.active");
        tracer.finish();
    }

    @Override
    public void groupDeActive() {
        super.groupDeActive();
        getController(context).onDeactive(11);
        IRotateScreenManagerService service = QBContext.getInstance().getService(IRotateScreenManagerService.class);
        if (service != null)
            service.cancelScreen(FunctionWindowManager.getInstance().getMainActivity(),
                    3, 1);
        // Stops all pending card loads when the window is deactivated, as VoiceExplorePage.onStop
        // also does.
        CardManager.cancelLoad(CardManager.LOAD_ALL);
        currentMode = -1;
    }

    private int currentMode = -1;
}
