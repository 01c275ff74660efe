package com.tencent.mtt.external.qrcode;

import com.tencent.mtt.external.qrcode.facade.IQrcodeService;
import com.tencent.mtt.qbcontext.core.QBContext;

/** The camera page's QR scan session: starts the registered QR service and remembers whether the result page was closed. */
public class QrcodeSession {
    private static final QrcodeSession INSTANCE = new QrcodeSession();

    private volatile boolean resultClosed = true;

    public static QrcodeSession getInstance() {
        return INSTANCE;
    }

    /** True when a QR service is registered and its scan session has started. */
    public boolean startScan() {
        IQrcodeService service = QBContext.getInstance().getService(IQrcodeService.class);
        if (service == null) {
            return false;
        }
        resultClosed = false;
        service.start();
        return true;
    }

    public void setResultClosed(boolean closed) {
        resultClosed = closed;
    }
}
