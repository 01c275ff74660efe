package com.tencent.mtt.external.explore.common;

import android.text.TextUtils;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.feed.adapter.FeedLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The explore feed's entry point. It asks the explore server (the WUP servant "explore") for the
 * entities a text names and for the feed rows of entities, tells the listeners on the main thread,
 * keeps the entity being explored, and hands a search text to the browser host.
 */
public class ExploreManager {
    public static final String SERVANT = "explore";
    /** The result code of a request that got no answer. */
    public static final int RESULT_FAILED = -1;
    /** The result code of a request whose answer names no entity. */
    public static final int RESULT_NONE = 1;

    private static final ExploreManager INSTANCE = new ExploreManager();

    /** Told how a feed load ended: its rows, or its error code. */
    public interface LoadListener {
        void onLoadFailed(String key, int errorCode, int type);

        void onLoadFinished(String key, int type, FeedLoader.Request request, List<ExploreItem> items, boolean fromCache);
    }

    private interface Answer {
        void onAnswer(int ret, WUPResponseBase response);
    }

    private final ArrayList<LoadListener> listeners = new ArrayList<LoadListener>();
    private EntityInfo currentEntity;

    public static ExploreManager getInstance() {
        return INSTANCE;
    }

    /** Loads the text (trimmed) in the browser; an empty text does nothing. */
    public void search(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        new UrlRequest(text.trim()).load();
    }

    /** Told of every feed load from now on. */
    public void addListener(LoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }

    /** The entity being explored: the one opened last, or the first one a request found. */
    public EntityInfo getCurrentEntity() {
        return currentEntity;
    }

    public void setCurrentEntity(EntityInfo entity) {
        currentEntity = entity;
    }

    /**
     * Asks for the feed of the entities (the last is the one shown) under key cid; the listener and
     * every added listener are told once.
     */
    public void requestEntities(final String cid, String query, ArrayList<EntityInfo> models, final int type, int count,
                                final LoadListener listener) {
        final FeedLoader.Request request = new FeedLoader.Request(cid, query, models, type, count);
        WUPRequestBase call = new WUPRequestBase(SERVANT, "getFeed");
        call.put("cid", cid);
        call.put("query", query);
        call.put("entities", request.ids());
        call.put("type", type);
        call.put("count", count);
        send(call, new Answer() {
            @Override
            public void onAnswer(int ret, WUPResponseBase response) {
                List<ExploreItem> items = ret == 0 ? FeedLoader.parse((List<?>) response.get("rows")) : null;
                ArrayList<LoadListener> told = new ArrayList<LoadListener>(listeners);
                if (listener != null && !told.contains(listener)) {
                    told.add(listener);
                }
                for (LoadListener l : told) {
                    if (items == null) {
                        l.onLoadFailed(cid, ret, type);
                    } else {
                        l.onLoadFinished(cid, type, request, items, false);
                    }
                }
            }
        });
    }

    /**
     * Asks for the entities that query names ("key=value&..." of query, url, title, or cid and page
     * for a group of suggestions). The listener gets onSuccess(query, the entities: the first is
     * the central one, which becomes the current entity) or onFailure(query, RESULT_NONE or the
     * error code).
     */
    public void request(final String query, String cid, final ExploreListener listener) {
        WUPRequestBase call = new WUPRequestBase(SERVANT, "getEntities");
        call.put("query", query);
        call.put("cid", cid);
        send(call, new Answer() {
            @Override
            public void onAnswer(int ret, WUPResponseBase response) {
                ArrayList<EntityInfo> entities = new ArrayList<EntityInfo>();
                if (ret == 0) {
                    List<?> list = (List<?>) response.get("entities");
                    for (int i = 0; list != null && i < list.size(); i++) {
                        try {
                            EntityInfo entity = EntityInfo.fromJson(new JSONObject(String.valueOf(list.get(i))),
                                    entities.isEmpty() ? null : entities.get(0), query);
                            entity.setIndex(i);
                            entities.add(entity);
                        } catch (Exception e) {
                            // an entity that is not JSON is left out
                        }
                    }
                }
                if (entities.isEmpty()) {
                    listener.onFailure(query, ret == 0 ? RESULT_NONE : ret);
                } else {
                    currentEntity = entities.get(0);
                    listener.onSuccess(query, entities);
                }
            }
        });
    }

    private static void send(WUPRequestBase call, final Answer answer) {
        call.setRequestCallBack(new IWUPRequestCallBack() {
            @Override
            public void onWUPTaskSuccess(WUPRequestBase request, final WUPResponseBase response) {
                final Integer ret = response.getReturnCode();
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(ret == null ? RESULT_FAILED : ret, response);
                    }
                });
            }

            @Override
            public void onWUPTaskFail(WUPRequestBase request) {
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(RESULT_FAILED, null);
                    }
                });
            }
        });
        WUPTaskProxy.send(call);
    }
}
