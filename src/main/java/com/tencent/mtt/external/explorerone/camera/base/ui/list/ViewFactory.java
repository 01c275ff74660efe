/*
 * A lazily created single instance that maps camera data to list item views. resolveMode turns a
 * CameraParams type into a mode, and createView builds the view for that mode. initModule routes a
 * message id to the matching class's static initModule. In both switches, 1 selects
 * VerticalTextView and 2 selects HorizontalTextView.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import android.content.Context;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.item.HorizontalTextView;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.item.VerticalTextView;
import com.tencent.mtt.external.explorerone.camera.data.CameraParams;
import com.quadevo.facechanger.AppResources;

public class ViewFactory
{

    /**
     * Example: a designUnit of 2 px gives 1280 by 720.
     */
    public static final int DESIGN_WIDTH = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.designUnit) * 640;    // 设计稿宽度
    public static final int DESIGN_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.designUnit) * 360;    // 设计稿高度

    private static ViewFactory instance = null;
    private static Object lock = new Object();

    public static ViewFactory getInstance()
    {
        // Checked before and after taking the lock, so only early callers synchronize and one
        // instance is created.
        if(instance == null)
        {
            synchronized(lock)
            {
                if(instance == null)
                {
                    instance = new ViewFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 按类型分发到对应的视图类
     */
    public int initModule(Context context, int id, int msgId, Object detail)
    {
        // Any other message id returns 0 without calling a view class.
        int result = 0;
        switch(msgId)
        {
            case 1:
                result = VerticalTextView.initModule(context, id, detail);
                break;
            case 2:
                result = HorizontalTextView.initModule(context, id, detail);
                break;
            default:
                // 其他情况
                break;
        }
        return result;
    }

    public int resolveMode(CameraParams detail)
    {
        // null params, type -1 and every type except 2 give mode 1.
        int mode = 1;
        if(detail != null && detail.type != -1)
        {
            switch(detail.type)
            {
                case 2:
                    mode = 2;
                    break;
                default:
                    break;
            }
        }
        return mode;
    }

    public ItemView createView(Context context, int mode)
    {
        // Any other mode returns null, so callers must check the result.
        ItemView view = null;
        switch(mode)
        {
            case 1:
                view = new VerticalTextView(context);
                break;
            case 2:
                view = new HorizontalTextView(context);
                break;
            default:
                break;
        }
        return view;
    }

}
