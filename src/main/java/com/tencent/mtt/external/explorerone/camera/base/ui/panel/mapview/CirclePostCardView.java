/*
 * Builds and fills a card for one circle post: a cover picture under a gradient and the post text,
 * and a white bottom strip with the author's avatar, name and date plus comment and praise counts.
 * The constructor creates every view once; bindData then copies fields from the post detail held
 * in a MapPostItem into them. onClick either sends a praise request through CameraManager and
 * updates the count from the reply, or opens a detail page built from the shared card info. Both
 * click paths read IDs from postModel, so they need an earlier bindData.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.camera.GradientView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.circle.GetPostDetailRsp;
import com.tencent.mtt.external.explorerone.camera.circle.PraiseReq;
import com.tencent.mtt.external.explorerone.camera.circle.PraiseRsp;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.model.CardInfo;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CirclePostCardView extends QBFrameLayout implements View.OnClickListener, CardHost {
    QBLinearLayout authorLayout;
    /**
     * Set only in bindData; both click paths read post IDs from it, and a successful praise writes
     * the new count back into it.
     */
    private MapPostItem postModel;
    private Context context = null;
    boolean loaded = false;

    private QBTextView titleText;
    private UrlImageView avatarView;
    private QBTextView nicknameText;
    private QBTextView timeText;
    private UrlImageView coverImage;
    GradientView mediaView = null;
    private QBLinearLayout bottomBar;
    private IconTextButton commentButton;
    private IconTextButton praiseButton;
    private int selectedIndex = -1;
    /**
     * String form of the current praise count, rewritten by bindData and by each successful praise
     * reply, so it always matches the praise button label.
     */
    public String praiseCount = null;
    /**
     * Static, so these three sizes are read from resources once when the class loads and are
     * shared by every card.
     */
    private static int leftInset = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardMargin);
    private static int rightInset = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardMargin);
    public static int cardImageHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardImageHeight);
    private int avatarSize = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.iconSize);
    private int actionHeight = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.edgePadding);
    /**
     * Depends on the two fields above, which Java initialises in declaration order before the
     * constructor body runs; moved above them it would read 0. Example: avatarSize 40 and
     * actionHeight 8 give 48.
     */
    private int bottomBarHeight = avatarSize + actionHeight;
    private DividerView divider;

    public CirclePostCardView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    /**
     * Formats the value as a year-month-day date in the device's default time zone; if formatting
     * throws, the placeholder "--" is returned instead.
     */
    private String formatDate(long time) {
        String result = "--";
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            result = myFormatter.format((new Date(time)));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds the fixed view tree; later calls change only text, URLs and labels. Children of this
     * frame stack in add order, so the cover sits at the back, then the gradient, the title and
     * the bottom rail on top.
     */
    private void initViews() {
        setClipChildren(false);
        coverImage = new UrlImageView(getContext());
        // The cover fills the full card image height, and clicks on it share onClick with the two
        // buttons.
        LayoutParams mapLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardImageHeight));
        mapLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setLayoutParams(mapLayoutParams);
        coverImage.setOnClickListener(this);
        addView(coverImage);

        LayoutParams mediaLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mediaLayoutParams.leftMargin = leftInset;
        mediaLayoutParams.rightMargin = rightInset;
        mediaView = new GradientView(getContext());
        // The gradient covers only the part of the cover above the bottom strip: with a card image
        // height of 300 and a bottom bar of 48 it is 252 pixels tall.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, cardImageHeight - bottomBarHeight);
        mediaView.setLayoutParams(lp);
        addView(mediaView);


        titleText = new QBTextView(getContext());
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleText.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleTextSize));
        titleText.setTextColorRes(AppResources.ColorRes2.lightColor);
        titleText.setMaxLines(3);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleLayoutParams.leftMargin = leftInset;
        titleLayoutParams.rightMargin = rightInset;
        // The title is pinned to the bottom but lifted by the bottom strip height plus one card
        // margin, so its last line, of at most three, ends just above the author row.
        titleLayoutParams.bottomMargin = bottomBarHeight + ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardMargin);
        titleLayoutParams.topMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardMargin);
        titleLayoutParams.gravity = Gravity.BOTTOM;
        titleText.setLayoutParams(titleLayoutParams);
        addView(titleText);


        // Vertical rail holding the author bar and, under it, a divider; its height
        // bottomBarHeight equals avatarSize plus actionHeight, exactly the heights of those two
        // children.
        QBLinearLayout bottomRail = new QBLinearLayout(getContext());
        bottomRail.setOrientation(QBLinearLayout.VERTICAL);
        LayoutParams lpbr = new LayoutParams(ViewUtils.fromScreenWidth(1), bottomBarHeight);
        lpbr.gravity = Gravity.BOTTOM;
        bottomRail.setLayoutParams(lpbr);
        addView(bottomRail);


        bottomBar = new QBLinearLayout(getContext());
        bottomBar.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.lightColor));
        bottomBar.setOrientation(QBLinearLayout.HORIZONTAL);
        LayoutParams lpbb = new LayoutParams(ViewUtils.fromScreenWidth(1), avatarSize);
        bottomBar.setLayoutParams(lpbb);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomRail.addView(bottomBar);

        divider = new DividerView(getContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                actionHeight);
        divider.setBackgroundColor(0xffeeeeee);
        bottomRail.addView(divider, dividerParams);

        // Weight 1 lets the author block take all the width the action buttons leave, which pushes
        // the buttons to the right edge.
        authorLayout = new QBLinearLayout(getContext());
        authorLayout.setOrientation(QBLinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams authorParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        authorParams.leftMargin = leftInset;
        authorParams.weight = 1;
        authorLayout.setLayoutParams(authorParams);
        authorLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(authorLayout);

        avatarView = new UrlImageView(getContext(), true);
        avatarView.setCircle(true);
        LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelOffset(AppResources
                .DimenRes.avatarSize), ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.avatarSize));
        avatarLayoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.edgePadding);
        authorLayout.addView(avatarView, avatarLayoutParams);


        QBLinearLayout nameLayout = new QBLinearLayout(getContext());
        nameLayout.setOrientation(QBLinearLayout.VERTICAL);
        LinearLayout.LayoutParams nll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        authorLayout.addView(nameLayout, nll);

        nicknameText = new QBTextView(getContext());
        LinearLayout.LayoutParams nicknameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nicknameText.setTextColorRes(AppResources.ColorRes2.nameColor);
        nicknameText.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.nameTextSize));
        nicknameText.setSingleLine();
        nameLayout.addView(nicknameText, nicknameLayoutParams);

        timeText = new QBTextView(getContext());
        timeText.setTextColorRes(AppResources.ColorRes2.secondaryColor);
        timeText.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallTextSize));
        LinearLayout.LayoutParams timeTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLayout.addView(timeText, timeTextLayoutParams);

        // Both button icons use the card margin as their square edge length.
        int buttonIconSize = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardMargin);
        QBLinearLayout actionLayout = new QBLinearLayout(getContext());
        actionLayout.setOrientation(QBLinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams ab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ab.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        ab.topMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.actionMargin);
        ab.bottomMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.actionMargin);
        ab.rightMargin = rightInset;
        actionLayout.setLayoutParams(ab);
        bottomBar.addView(actionLayout);


        // Both buttons send clicks to this view's onClick, which tells them apart by comparing the
        // view reference.
        commentButton = new IconTextButton(getContext());
        LinearLayout.LayoutParams cb = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cb.rightMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.actionSpacing);
        actionLayout.addView(commentButton, cb);
        commentButton.setIconRes(AppResources.DrawableRes2.iconComment);
        commentButton.setIconSize(buttonIconSize, buttonIconSize);
        commentButton.setSpacing(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.iconTextGap));
        commentButton.setTextColorRes(AppResources.ColorRes2.secondaryColor);
        commentButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallTextSize));
        commentButton.setOnClickListener(this);

        praiseButton = new IconTextButton(getContext());
        LinearLayout.LayoutParams pb = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLayout.addView(praiseButton, pb);
        praiseButton.setIconSize(buttonIconSize, buttonIconSize);
        praiseButton.setSpacing(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.iconTextGap));
        praiseButton.setIconRes(AppResources.DrawableRes2.iconPraise);
        praiseButton.setTextColorRes(AppResources.ColorRes2.secondaryColor);
        praiseButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallTextSize));
        praiseButton.setOnClickListener(this);

        selectedIndex = -1;
    }

    /**
     * No panel events are handled; the method only satisfies CardHost.
     */
    @Override
    public void onPanelEvent(CardListener event) {


    }

    /**
     * Missing content, pictures or author leave the matching views as they were from any earlier
     * bind, and only the first picture becomes the cover.
     */
    @Override
    public void bindData(CardData2 data) {

        if (data != null) {
            // The cast requires a MapPostItem; any other CardData2 throws ClassCastException here.
            postModel = (MapPostItem) data;

            GetPostDetailRsp rsp = postModel.postDetail;
            // With no detail or no post nothing is updated, not even the counts.
            if (rsp != null && rsp.post != null) {

                if (rsp.post.content != null)
                    titleText.setText(rsp.post.content.text);

                if (rsp.post.content != null && rsp.post.content.pictures != null && rsp.post.content.pictures.size() > 0) {
                    coverImage.setUrl(rsp.post.content.pictures.get(0).url);
                }

                if (rsp.post.author != null) {
                    avatarView.setUrl(rsp.post.author.avatarUrl);
                }
                if (rsp.post.author != null) {
                    nicknameText.setText(rsp.post.author.nickname);
                }
                timeText.setText(formatDate(rsp.post.createTime / 1000));

                // 赞、评论
                praiseCount = postModel.postDetail.post.praiseCount + "";
                // Counts are turned into plain digits by string concatenation, so a count of 12
                // shows as "12".
                commentButton.setLabel(postModel.postDetail.post.commentCount + "");
                praiseButton.setLabel(praiseCount);

            }
        }

    }

    /**
     * Three sources reach here: the praise button sends a praise request, while the comment button
     * and the cover image both open the post detail page and differ only in the click key they
     * report.
     */
    @Override
    public void onClick(View v) {
        if (v == praiseButton) {
            // Click keys append a suffix to the card's stat key: _8 for praise, _7 for comment and
            // _6 for the cover.
            ClickTracker.report(CameraManager.getInstance().getCardInfo().statKey + "_8");

            // When the card info is null only userId is filled; the target ID is also left unset
            // when the post info or its post is missing.
            final PraiseReq req = new PraiseReq();
            req.userId = CameraManager.getInstance().getMapData().getUserId();

            CardInfo card_model = CameraManager.getInstance().getCardInfo();
            if (card_model != null) {
                req.circleId = card_model.circleId;
                if (postModel.postInfo != null && postModel.postInfo.getPost() != null) {
                    req.targetId = postModel.postInfo.getPost().postId;
                }
                req.targetType = 1;
            }
            // The reply arrives through this callback, and each view change is posted to the
            // main-thread executor instead of being made directly.
            CameraManager.getInstance().sendPraise(req, new IWUPRequestCallBack() {
                @Override
                public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
                    // A null or non-zero return code goes to the else branch below.
                    Integer code = response.getReturnCode();
                    if (null != code && code == 0) {
                        final PraiseRsp rsp = (PraiseRsp) response.get("stRsp");

                        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A zero result updates the model, the field and the label
                                // together, so a later bindData with this same model shows the new
                                // count; a non-zero result changes nothing.
                                if (rsp.result == 0) {
                                    postModel.postDetail.post.praiseCount = rsp.praiseCount;
                                    praiseCount = rsp.praiseCount + "";
                                    praiseButton.setLabel(praiseCount);
                                }
                            }
                        });

                    } else {
                        // Every null or non-zero return code lands here and shows the same short
                        // toast, whatever the cause.
                        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                MttToaster.show("你已经点过赞了", Toast.LENGTH_SHORT);
                            }
                        });

                    }
                }

                // Transport failures are dropped: no toast, and the label keeps its old count.
                @Override
                public void onWUPTaskFail(WUPRequestBase request) {
                }
            });
        } else {
            // Any other source, which here can only be the cover image, reports the _6 key.
            if (v == commentButton) {
                ClickTracker.report(CameraManager.getInstance().getCardInfo().statKey + "_7");
            } else {
                ClickTracker.report(CameraManager.getInstance().getCardInfo().statKey + "_6");
            }
            // Nothing opens when there is no card info. The markers are matched as regular
            // expressions in which the backslashes only escape the hash signs; for example a
            // template ending in detail/#PostID#/#CircleID# with post p1 and circle c9 becomes
            // detail/p1/c9.
            CardInfo card_model = CameraManager.getInstance().getCardInfo();
            if (card_model != null) {
                // 用帖子和圈子的ID填充链接模板后打开
                ExplorerUtils.openUrl(card_model.detailUrl.replaceAll("\\#PostID\\#", postModel.postInfo.getPost().postId).replaceAll("\\#CircleID\\#", card_model.circleId));
            }
        }


    }

}
