/*
 * Holds a fixed list of three themes and builds a new StoryFrame animation template each time one
 * is requested for a theme id. getTemplate sends id 1 to the trip template and id 2 to the
 * festival template, and every other id gets the default one, so the ids stored in the static list
 * have to match those branches. The default template animates a BackgroundStyle track with one
 * alpha fade. The trip and festival templates set the track to null and instead fill startActions
 * layers, a timed list of AnimGroups under timing.mode 1, and endActions layers. Sizes are read
 * from ResourceUtils each time a template is built.
 */
package com.tencent.mtt.external.story.animation;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import java.util.ArrayList;

/**
 * Every member is static, and the only shared state is the themes list.
 */
public class ThemeRegistry
{
    /**
     * The static block fills this once, when the class loads, with ids 0, 1 and 2 in that order,
     * and getThemes returns them in that order.
     */
    private static final ArrayList<ThemeInfo> themes = new ArrayList<>();

    static {
        // One variable is reused for every entry, so a new ThemeInfo has to be created before each
        // set of assignments, or the list would hold the same object three times.
        ThemeInfo item;

        item = new ThemeInfo();
        // Id 0 has no branch of its own in getTemplate; it reaches defaultTemplate through the
        // fallback.
        item.themeId  = 0;
        item.title    = "默认";
        item.thumbKey = "story_theme_thumb_default";
        themes.add(item);

        item = new ThemeInfo();
        item.themeId  = 1;
        item.title    = "旅游";
        item.thumbKey = "story_theme_thumb_trip";
        themes.add(item);

        item = new ThemeInfo();
        item.themeId  = 2;
        item.title    = "节日";
        item.thumbKey = "story_theme_thumb_festival";
        themes.add(item);
    }

    /**
     * Any id other than 1 or 2, including 0, negative ids and ids with no entry in themes, falls
     * through to the default; for example, getTemplate(5) returns defaultTemplate().
     */
    public static StoryFrame getTemplate(int theme) {
        if (theme == 1) {
            return tripTemplate();
        }
        if (theme == 2) {
            return festivalTemplate();
        }

        return defaultTemplate();
    }

    /**
     * Returns the static list itself, not a copy, so a caller that adds or removes entries changes
     * what every later caller sees.
     */
    public static ArrayList<ThemeInfo> getThemes() {
        return themes;
    }

    // 默认画面，动效由背景定义
    public static StoryFrame defaultTemplate() {
        // Each call builds a new frame, so a caller can change the result without affecting later
        // templates.
        StoryFrame frame = new StoryFrame();
        // frameIndex matches the theme id that selects this template: 0 here, 1 for trip and 2 for
        // festival.
        frame.frameIndex = 0;
        frame.title = "默认";

        // Only this template sets track; trip and festival set it to null, so code that reads
        // track has to allow for null.
        frame.track = new BackgroundStyle();
        // BackgroundStyle does not declare alpha or speed, so these fields come from BaseStyle.
        frame.track.alpha = 1;
        // The f suffix makes this float division, about 0.1667; written as 1/6 it would be integer
        // division and give 0.
        frame.track.speed = 1/6f;
        // visible, tint and density repeat the BackgroundStyle field defaults, so these three
        // lines only make the values explicit.
        frame.track.visible = true;
        frame.track.tint = 0xffffffff;
        frame.track.density = 32;

        // The single effect fades from alpha 1 to 0 over frames 0 to 3, and it goes into the
        // effects list that the style creates along with itself.
        AlphaFrame alpha = new AlphaFrame();
        alpha.startFrame = 0;
        alpha.endFrame = 3;
        alpha.startAlpha = 1f;
        alpha.endAlpha = 0f;
        frame.track.effects.add(alpha);

        // timing is read without being assigned, so a new StoryFrame must already hold one or this
        // line throws; mode 0 gets no groups, unlike the mode 1 used by the other templates.
        frame.timing.mode = 0;
        return frame;
    }

    private static StoryFrame tripTemplate() {
        StoryFrame frame = new StoryFrame();
        frame.frameIndex = 1;
        frame.title = "旅游";
        // Only the trip template sets repeatCount; festival and default keep the StoryFrame value.
        frame.repeatCount = 3;

        // 坐标偏移量
        float offset = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon10);
        // Both values are read in pixels on each call; offset is added to the x and y of every
        // trip group, and topOffset is added only to fly.y.
        float topOffset = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon45);

        // 背景和背景动效
        ArrayList<AnimLayer> startAnims = new ArrayList<>();
        // The background layer sets pivot 0 and scale 1 but gets no transforms list here.
        AnimLayer bgLayer = new AnimLayer();
        bgLayer.name = "story_ani_trip_bg";
        bgLayer.pivotX = 0f;
        bgLayer.pivotY = 0f;
        bgLayer.scaleX = 1f;
        bgLayer.scaleY = 1f;
        startAnims.add(bgLayer);

        AnimLayer waveLayer = new AnimLayer();
        waveLayer.name = "story_ani_trip_boat";
        waveLayer.transforms = new ArrayList<>();
        // Loops over frames 0 to 6 without reverse; x and w mirror each other, with tx the
        // negative of the menuIcon21 size and tw the positive, while y and z share the a value
        // -0.3.
        ImageTransform wave = new ImageTransform();
        wave.startFrame = 0;
        wave.endFrame   = 6;
        wave.loop       = true;
        wave.reverse    = false;

        wave.ax = 0.25f;
        wave.tx = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);

        wave.ay = -0.3f;

        wave.aw = 0.25f;
        wave.tw = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);

        wave.az = -0.3f;
        wave.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31);

        waveLayer.transforms.add(wave);

        startAnims.add(waveLayer);

        AnimLayer birdLayer = new AnimLayer();
        birdLayer.name = "story_ani_trip_bird";
        birdLayer.transforms = new ArrayList<>();
        // Sets only tx, ay and az and, like wave, loops over frames 0 to 6 with reverse off.
        ImageTransform birdRotate = new ImageTransform();
        birdRotate.startFrame = 0;
        birdRotate.endFrame   = 6;
        birdRotate.loop       = true;
        birdRotate.reverse    = false;
        birdRotate.tx = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31);
        birdRotate.ay = 0.4f;
        birdRotate.az = 0.25f;
        birdLayer.transforms.add(birdRotate);

        startAnims.add(birdLayer);

        frame.startActions = startAnims;
        // The trip frame has no track, so only the layer lists and the timed groups describe it.
        frame.track = null;

        // Groups are added in timeline order, and one group's second window equals the next
        // group's first: fly 1 to 4 and plane 1 to 4, plane 4 to 7 and cloud 4 to 7, cloud 7 to 10
        // and ringTop 7 to 10, then ringTop 10 to 13 and both lower rings, whose 13 to 16 windows
        // coincide with planeCloser, ending at frame 16.
        ArrayList<AnimGroup> shareSteps = new ArrayList<>();
        AnimGroup fly = new AnimGroup();
        // With offset o and topOffset t in pixels, fly sits at x = dip2px(222) + o and y = t +
        // dip2px(296) + o.
        fly.x = ResourceUtils.dip2px(222) + offset;
        fly.y = topOffset + (ResourceUtils.dip2px(296) + offset);
        fly.frames = new ArrayList<>();
        // The variable is reassigned for each step, so each entry in frames is a separate
        // ImageTransform.
        ImageTransform flyTrans = null;

        // The first window, frames 0 to 1, sets only easing, so all other fields keep their
        // ImageTransform defaults.
        flyTrans = new ImageTransform();
        flyTrans.startFrame = 0;
        flyTrans.endFrame   = 1;
        flyTrans.easing = 2;
        fly.frames.add(flyTrans);

        // Frames 1 to 4 set the a and b values for w and z to -0.5 and leave x and y at their
        // defaults.
        flyTrans = new ImageTransform();
        flyTrans.startFrame = 1;
        flyTrans.endFrame   = 4;
        flyTrans.easing = 2;
        flyTrans.aw = -0.5f;
        flyTrans.bw = -0.5f;
        flyTrans.az = -0.5f;
        flyTrans.bz = -0.5f;
        fly.frames.add(flyTrans);
        shareSteps.add(fly);

        AnimGroup plane = new AnimGroup();
        // plane, planeReflectTop, ringRight and ringBottom share the base point dip2px(256),
        // dip2px(171) plus offset; fly, ringTop and planeCloser use 222 and 296 values, and cloud
        // uses a dimension resource.
        plane.x = ResourceUtils.dip2px(256) + offset;
        plane.y = ResourceUtils.dip2px(171) + offset;
        plane.frames = new ArrayList<>();

        // In this template fixed is set on the first window of every group except fly, and on no
        // second window.
        ImageTransform moveTopLeft = new ImageTransform();
        moveTopLeft.startFrame = 1;
        moveTopLeft.endFrame   = 4;
        moveTopLeft.easing = 2;
        moveTopLeft.ax = 0.5f;
        moveTopLeft.bx = 0.5f;
        moveTopLeft.ay = 0.5f;
        moveTopLeft.by = 0.5f;
        moveTopLeft.ty = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        moveTopLeft.bz = 0.5f;
        moveTopLeft.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        moveTopLeft.fixed = true;
        plane.frames.add(moveTopLeft);

        // by, ty, bz and tz repeat the first window's values, so they carry across frame 4, and aw
        // and bw of -0.5 are added.
        ImageTransform movePauseTop = new ImageTransform();
        movePauseTop.startFrame = 4;
        movePauseTop.endFrame   = 7;
        movePauseTop.easing = 2;
        movePauseTop.by = 0.5f;
        movePauseTop.ty = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        movePauseTop.bz = 0.5f;
        movePauseTop.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        movePauseTop.aw = -0.5f;
        movePauseTop.bw = -0.5f;
        plane.frames.add(movePauseTop);
        shareSteps.add(plane);

        // Same base point and windows as plane; only the y and z fields change sign, both their b
        // and t values, while ax, bx and ay stay 0.5.
        AnimGroup planeReflectTop = new AnimGroup();
        planeReflectTop.x = ResourceUtils.dip2px(256) + offset;
        planeReflectTop.y = ResourceUtils.dip2px(171) + offset;
        planeReflectTop.frames = new ArrayList<>();

        ImageTransform moveBottomRight = new ImageTransform();
        moveBottomRight.startFrame = 1;
        moveBottomRight.endFrame   = 4;
        moveBottomRight.easing = 2;
        moveBottomRight.ax = 0.5f;
        moveBottomRight.bx = 0.5f;
        moveBottomRight.ay = 0.5f;
        moveBottomRight.by = -0.5f;     // 上下反转
        moveBottomRight.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        moveBottomRight.bz = -0.5f;     // 上下反转
        moveBottomRight.tz = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        moveBottomRight.fixed = true;
        planeReflectTop.frames.add(moveBottomRight);

        ImageTransform movePauseBottom = new ImageTransform();
        movePauseBottom.startFrame = 4;
        movePauseBottom.endFrame   = 7;
        movePauseBottom.easing = 2;
        movePauseBottom.by = -0.5f;     // 上下反转
        movePauseBottom.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        movePauseBottom.bz = -0.5f;     // 上下反转
        movePauseBottom.tz = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon26);
        movePauseBottom.aw = -0.5f;
        movePauseBottom.bw = -0.5f;
        planeReflectTop.frames.add(movePauseBottom);
        shareSteps.add(planeReflectTop);

        AnimGroup cloud = new AnimGroup();
        cloud.x = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon141) + offset;
        cloud.y = ResourceUtils.dip2px(440) + offset;
        cloud.frames = new ArrayList<>();
        ImageTransform cloudTrans = null;

        cloudTrans = new ImageTransform();
        // No window of cloud covers frames 0 to 4, which is when fly and the two plane groups run.
        cloudTrans.startFrame = 4;
        cloudTrans.endFrame   = 7;
        cloudTrans.easing = 2;
        cloudTrans.ax = 0.5f;
        cloudTrans.bx = 0.5f;
        cloudTrans.fixed = true;
        cloud.frames.add(cloudTrans);

        cloudTrans = new ImageTransform();
        cloudTrans.startFrame = 7;
        cloudTrans.endFrame = 10;
        cloudTrans.easing = 2;
        cloudTrans.aw = -0.5f;
        cloudTrans.bw = -0.5f;
        cloudTrans.az = -0.5f;
        cloudTrans.bz = -0.5f;
        cloud.frames.add(cloudTrans);
        shareSteps.add(cloud);

        // ringTop shifts ty by minus the menuIcon21 size in its first window and tw by the same
        // negative size in its second.
        AnimGroup ringTop = new AnimGroup();
        ringTop.x = ResourceUtils.dip2px(296) + offset;
        ringTop.y = ResourceUtils.dip2px(296) + offset;
        ringTop.frames = new ArrayList<>();
        ImageTransform ringMoveTop = null;

        ringMoveTop = new ImageTransform();
        ringMoveTop.startFrame = 7;
        ringMoveTop.endFrame = 10;
        ringMoveTop.easing = 2;
        ringMoveTop.ax = 0.5f;
        ringMoveTop.bx = 0.5f;
        ringMoveTop.ay = 0.5f;
        ringMoveTop.by = 0.5f;
        ringMoveTop.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringMoveTop.fixed = true;
        ringTop.frames.add(ringMoveTop);

        ringMoveTop = new ImageTransform();
        ringMoveTop.startFrame = 10;
        ringMoveTop.endFrame = 13;
        ringMoveTop.easing = 2;
        ringMoveTop.aw = -0.5f;
        ringMoveTop.bw = -0.5f;
        ringMoveTop.tw = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringTop.frames.add(ringMoveTop);
        shareSteps.add(ringTop);

        // ringRight and ringBottom share windows and base point; ringBottom negates by, ty, bz and
        // tz, and in the second window aw, bw and tw, while tx stays the same positive value.
        AnimGroup ringRight = new AnimGroup();
        ringRight.x = ResourceUtils.dip2px(256) + offset;
        ringRight.y = ResourceUtils.dip2px(171) + offset;
        ringRight.frames = new ArrayList<>();
        ImageTransform ringMoveRight = null;

        ringMoveRight = new ImageTransform();
        ringMoveRight.startFrame = 10;
        ringMoveRight.endFrame = 13;
        ringMoveRight.easing = 2;
        ringMoveRight.ax = 0.5f;
        ringMoveRight.bx = 0.5f;
        ringMoveRight.tx = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringMoveRight.by = 0.5f;
        ringMoveRight.ty = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveRight.bz = 0.5f;
        ringMoveRight.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveRight.fixed = true;
        ringRight.frames.add(ringMoveRight);

        ringMoveRight = new ImageTransform();
        ringMoveRight.startFrame = 13;
        ringMoveRight.endFrame = 16;
        ringMoveRight.easing = 2;
        ringMoveRight.by = 0.5f;
        ringMoveRight.ty = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveRight.bz = 0.5f;
        ringMoveRight.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveRight.aw = 0.5f;
        ringMoveRight.bw = 0.5f;
        ringMoveRight.tw = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringRight.frames.add(ringMoveRight);
        shareSteps.add(ringRight);


        AnimGroup ringBottom = new AnimGroup();
        ringBottom.x = ResourceUtils.dip2px(256) + offset;
        ringBottom.y = ResourceUtils.dip2px(171) + offset;
        ringBottom.frames = new ArrayList<>();
        ImageTransform ringMoveBottom = null;

        ringMoveBottom = new ImageTransform();
        ringMoveBottom.startFrame = 10;
        ringMoveBottom.endFrame = 13;
        ringMoveBottom.easing = 2;
        ringMoveBottom.ax = 0.5f;
        ringMoveBottom.bx = 0.5f;
        ringMoveBottom.tx = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringMoveBottom.by = -0.5f;
        ringMoveBottom.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.bz = -0.5f;
        ringMoveBottom.tz = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.fixed = true;
        ringBottom.frames.add(ringMoveBottom);

        ringMoveBottom = new ImageTransform();
        ringMoveBottom.startFrame = 13;
        ringMoveBottom.endFrame = 16;
        ringMoveBottom.easing = 2;
        ringMoveBottom.by = -0.5f;
        ringMoveBottom.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.bz = -0.5f;
        ringMoveBottom.tz = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.aw = -0.5f;
        ringMoveBottom.bw = -0.5f;
        ringMoveBottom.tw = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringBottom.frames.add(ringMoveBottom);
        shareSteps.add(ringBottom);

        AnimGroup planeCloser = new AnimGroup();
        planeCloser.x = ResourceUtils.dip2px(296) + offset;
        planeCloser.y = offset + ResourceUtils.dip2px(296);
        planeCloser.frames = new ArrayList<>();
        MoveRotateAnimation moveRotate = null;

        // The only step of planeCloser is a MoveRotateAnimation, so a frames list holds more than
        // one step type; it covers the last window, 13 to 16.
        moveRotate = new MoveRotateAnimation();
        moveRotate.startFrame = 13;
        moveRotate.endFrame = 16;
        moveRotate.easing = 2;
        moveRotate.xFromX = 1f;
        moveRotate.progressOffset = 1.833f;
        planeCloser.frames.add(moveRotate);
        shareSteps.add(planeCloser);

        // mode 1 is set together with groups, while the default template sets mode 0 with no
        // groups.
        frame.timing.mode = 1;
        frame.timing.groups = shareSteps;

        // 尾声动画
        ArrayList<AnimLayer> endAnims = new ArrayList<>();

        AnimLayer planeLayer = new AnimLayer();
        planeLayer.name = "story_ani_trip_plane";
        planeLayer.transforms = new ArrayList<>();
        // Loops over frames 0 to 6 with reverse unset, and ay and aw are both -0.6.
        ImageTransform planeRotate = new ImageTransform();
        planeRotate.startFrame = 0;
        planeRotate.endFrame   = 6;
        planeRotate.loop       = true;
        planeRotate.ay = -0.6f;
        planeRotate.aw = -0.6f;
        planeLayer.transforms.add(planeRotate);
        endAnims.add(planeLayer);

        // 云飘动
        AnimLayer cloudLayer = new AnimLayer();
        cloudLayer.name = "story_ani_trip_clound";
        // Unlike the other trip loops this one reverses; for x and w each a value is paired with
        // an opposite b value, 0.5 and -0.5, while y and z get only 0.375.
        ImageTransform cloudFloat = new ImageTransform();
        cloudFloat.startFrame = 0;
        cloudFloat.endFrame   = 6;
        cloudFloat.loop       = true;
        cloudFloat.reverse    = true;

        cloudFloat.ax = 0.5f;
        cloudFloat.bx = -0.5f;
        cloudFloat.tx = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31);
        cloudFloat.ay = 0.375f;
        cloudFloat.aw = 0.5f;
        cloudFloat.bw = -0.5f;
        cloudFloat.az = 0.375f;
        cloudLayer.transforms = new ArrayList<>();
        cloudLayer.transforms.add(cloudFloat);
        endAnims.add(cloudLayer);

        // endActions holds the plane layer and then the cloud layer, in insertion order.
        frame.endActions = endAnims;
        return frame;
    }

    private static StoryFrame festivalTemplate() {
        StoryFrame frame = new StoryFrame();
        frame.frameIndex = 2;
        frame.title = "节日";

        ArrayList<AnimLayer> startAnims = new ArrayList<>();
        // The list is attached before any layer is added; because the frame holds this same list
        // object, every later add still appears in startActions.
        frame.startActions = startAnims;

        // 背景图
        AnimLayer bgLayer = new AnimLayer();
        bgLayer.name = "story_ani_festival_bg";
        // kind 1 is set only on the background and shine layers; the other layers keep the
        // AnimLayer default.
        bgLayer.kind = 1;
        // bg and shine mirror each other: pivotX is -0.1 and 0.1, and the transforms use ax -0.1
        // with aw 0.1 against ax 0.1 with aw -0.1, both at scaleX 1.2.
        bgLayer.pivotX = -0.1f;
        bgLayer.scaleX = 1.2f;
        bgLayer.scaleY = 1.0f;

        bgLayer.transforms = new ArrayList<>();
        // Loops and reverses over frames 0 to 6, while shine uses frames 0 to 12, twice as long.
        ImageTransform bgTrans = new ImageTransform();
        bgTrans.easing = 0;
        bgTrans.startFrame = 0;
        bgTrans.endFrame = 6;
        bgTrans.loop = true;
        bgTrans.reverse = true;
        bgTrans.ax = -0.1f;
        bgTrans.aw = 0.1f;
        bgTrans.fixed = true;
        bgLayer.transforms.add(bgTrans);

        startAnims.add(bgLayer);

        // 背景闪烁效果
        AnimLayer shineLayer = new AnimLayer();
        shineLayer.name = "story_ani_festival_bg_shinning";
        shineLayer.kind = 1;
        shineLayer.pivotX = 0.1f;
        shineLayer.scaleX = 1.2f;
        shineLayer.scaleY = 1.0f;

        shineLayer.transforms = new ArrayList<>();
        ImageTransform shineTrans = new ImageTransform();
        shineTrans.easing = 0;
        shineTrans.startFrame = 0;
        shineTrans.endFrame = 12;
        shineTrans.loop = true;
        shineTrans.reverse = true;
        shineTrans.ax = 0.1f;
        shineTrans.aw = -0.1f;
        shineTrans.fixed = true;
        shineLayer.transforms.add(shineTrans);
        startAnims.add(shineLayer);

        // If dip2px(76) yields 200, the top layer gets offsetY -100 and the bottom layer +100,
        // each with height 200; titleHeight is a float, so the halves are float division.
        float titleHeight = ResourceUtils.dip2px(76);

        AnimLayer topLayer = new AnimLayer();
        topLayer.name = "story_ani_festival_bg_top";
        topLayer.pivotX = 0f;
        // pivotY is 0.5 here and -0.5 on the bottom layer, and the sign of offsetY flips with it.
        topLayer.pivotY = 0.5f;
        topLayer.offsetY = -titleHeight/2;
        topLayer.scaleX = 1.0f;
        topLayer.height = titleHeight;
        startAnims.add(topLayer);

        AnimLayer bottomLayer = new AnimLayer();
        bottomLayer.name = "story_ani_festival_bg_bottom";
        bottomLayer.pivotX = 0f;
        bottomLayer.pivotY = -0.5f;
        bottomLayer.offsetY = titleHeight/2;
        bottomLayer.scaleX = 1.0f;
        bottomLayer.height = titleHeight;
        startAnims.add(bottomLayer);

        AnimLayer sunLayer = new AnimLayer();
        sunLayer.name = "story_ani_festival_bg_sun";
        // sunLayer is added before its transforms are set; the list stores the reference, so the
        // transform added below still belongs to it.
        startAnims.add(sunLayer);

        sunLayer.transforms = new ArrayList<>();
        ImageTransform sunTrans = new ImageTransform();
        // A single fixed window, frames 0 to 1, with no loop; x and w get 0.2, and y and z get
        // -0.2.
        sunTrans.startFrame = 0;
        sunTrans.endFrame = 1;
        sunTrans.ax = 0.2f;
        sunTrans.ay = -0.2f;
        sunTrans.aw = 0.2f;
        sunTrans.az = -0.2f;
        sunTrans.fixed = true;

        sunLayer.transforms.add(sunTrans);

        frame.track = null;

        // Chained like the trip groups but three frames longer: plane 0 to 4, planeReflectTop 1 to
        // 7, planeLeave 4 to 10, planet 7 to 13, both rings 10 to 16, and planetLeave and
        // planeCloser ending at 19.
        ArrayList<AnimGroup> shareSteps = new ArrayList<>();
        AnimGroup plane = new AnimGroup();
        // Festival groups carry layer values of 1, 2 or 3, rising along the timeline, while trip
        // groups never set layer; no offset is added to festival positions.
        plane.layer = 1;
        plane.x = ResourceUtils.dip2px(352);
        plane.y = ResourceUtils.dip2px(352);
        plane.frames = new ArrayList<>();

        ImageTransform moveTopLeft = new ImageTransform();
        // Like fly in the trip template, the first window sets only easing.
        moveTopLeft.startFrame = 0;
        moveTopLeft.endFrame   = 1;
        moveTopLeft.easing = 2;
        plane.frames.add(moveTopLeft);

        ImageTransform movePauseTop = new ImageTransform();
        movePauseTop.startFrame = 1;
        movePauseTop.endFrame   = 4;
        movePauseTop.easing = 2;
        movePauseTop.aw = -0.5f;
        movePauseTop.bw = -0.5f;
        movePauseTop.az = -0.5f;
        movePauseTop.bz = -0.5f;
        plane.frames.add(movePauseTop);

        shareSteps.add(plane);

        AnimGroup planeReflectTop = new AnimGroup();
        planeReflectTop.layer = 1;
        planeReflectTop.x = ResourceUtils.dip2px(352);
        planeReflectTop.y = ResourceUtils.dip2px(352);
        planeReflectTop.frames = new ArrayList<>();

        // Unlike the trip planeReflectTop, nothing here is negated: by is +0.5 and no t values are
        // set.
        ImageTransform moveBottomRight = new ImageTransform();
        moveBottomRight.startFrame = 1;
        moveBottomRight.endFrame   = 4;
        moveBottomRight.easing = 2;
        moveBottomRight.ax = 0.5f;
        moveBottomRight.bx = 0.5f;
        moveBottomRight.ay = 0.5f;
        moveBottomRight.by = 0.5f;
        planeReflectTop.frames.add(moveBottomRight);

        ImageTransform movePauseBottom = new ImageTransform();
        movePauseBottom.startFrame = 4;
        movePauseBottom.endFrame   = 7;
        movePauseBottom.easing = 2;
        movePauseBottom.aw = -0.5f;
        movePauseBottom.bw = -0.5f;
        movePauseBottom.az = -0.5f;
        movePauseBottom.bz = -0.5f;
        planeReflectTop.frames.add(movePauseBottom);
        shareSteps.add(planeReflectTop);

        AnimGroup planeLeave = new AnimGroup();
        planeLeave.layer = 1;
        planeLeave.x = ResourceUtils.dip2px(352);
        planeLeave.y = ResourceUtils.dip2px(352);
        planeLeave.frames = new ArrayList<>();
        ImageTransform planeLeaveTrans = null;

        planeLeaveTrans = new ImageTransform();
        planeLeaveTrans.startFrame = 4;
        planeLeaveTrans.endFrame = 7;
        planeLeaveTrans.easing = 2;
        planeLeaveTrans.ax = 0.5f;
        planeLeaveTrans.bx = 0.5f;
        planeLeaveTrans.ay = 0.5f;
        planeLeaveTrans.by = 0.5f;
        planeLeaveTrans.fixed = true;
        planeLeave.frames.add(planeLeaveTrans);

        planeLeaveTrans = new ImageTransform();
        planeLeaveTrans.startFrame = 7;
        planeLeaveTrans.endFrame = 10;
        planeLeaveTrans.easing = 2;
        planeLeaveTrans.aw = -0.5f;
        planeLeaveTrans.bw = -0.5f;
        planeLeave.frames.add(planeLeaveTrans);
        shareSteps.add(planeLeave);

        AnimGroup planet = new AnimGroup();
        planet.layer = 2;
        planet.x = ResourceUtils.dip2px(296);
        planet.y = ResourceUtils.dip2px(296);
        planet.frames = new ArrayList<>();
        ImageTransform planetMoveTop = null;

        planetMoveTop = new ImageTransform();
        planetMoveTop.startFrame = 7;
        planetMoveTop.endFrame = 10;
        planetMoveTop.easing = 2;
        planetMoveTop.ax = 0.5f;
        planetMoveTop.bx = 0.5f;
        planetMoveTop.fixed = true;
        planet.frames.add(planetMoveTop);

        planetMoveTop = new ImageTransform();
        planetMoveTop.startFrame = 10;
        planetMoveTop.endFrame = 13;
        planetMoveTop.easing = 2;
        planetMoveTop.aw = -0.5f;
        planetMoveTop.bw = -0.5f;
        planet.frames.add(planetMoveTop);
        shareSteps.add(planet);

        // The first window has the same t values as the trip ringRight, but the second window uses
        // aw and bw of -0.5 and a negative tw.
        AnimGroup ringTop = new AnimGroup();
        ringTop.layer = 2;
        ringTop.x = ResourceUtils.dip2px(296);
        ringTop.y = ResourceUtils.dip2px(197);
        ringTop.frames = new ArrayList<>();
        ImageTransform ringMoveTop = null;

        ringMoveTop = new ImageTransform();
        ringMoveTop.startFrame = 10;
        ringMoveTop.endFrame = 13;
        ringMoveTop.easing = 2;
        ringMoveTop.ax = 0.5f;
        ringMoveTop.bx = 0.5f;

        ringMoveTop.tx = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringMoveTop.by = 0.5f;
        ringMoveTop.ty = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveTop.bz = 0.5f;
        ringMoveTop.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveTop.fixed = true;
        ringTop.frames.add(ringMoveTop);

        ringMoveTop = new ImageTransform();
        ringMoveTop.startFrame = 13;
        ringMoveTop.endFrame = 16;
        ringMoveTop.easing = 2;
        ringMoveTop.by = 0.5f;
        ringMoveTop.ty = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveTop.bz = 0.5f;
        ringMoveTop.tz = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);

        ringMoveTop.tw = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringMoveTop.aw = -0.5f;
        ringMoveTop.bw = -0.5f;
        ringTop.frames.add(ringMoveTop);
        shareSteps.add(ringTop);

        // ringBottom negates by, ty, bz and tz of ringTop in both windows; the aw, bw and tw of
        // its second window equal those of ringTop.
        AnimGroup ringBottom = new AnimGroup();
        ringBottom.layer = 2;
        ringBottom.x = ResourceUtils.dip2px(296);
        ringBottom.y = ResourceUtils.dip2px(197);
        ringBottom.frames = new ArrayList<>();
        ImageTransform ringMoveBottom = null;

        ringMoveBottom = new ImageTransform();
        ringMoveBottom.startFrame = 10;
        ringMoveBottom.endFrame = 13;
        ringMoveBottom.easing = 2;
        ringMoveBottom.ax = 0.5f;
        ringMoveBottom.bx = 0.5f;

        ringMoveBottom.tx = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringMoveBottom.by = -0.5f;
        ringMoveBottom.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.bz = -0.5f;
        ringMoveBottom.tz = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.fixed = true;
        ringBottom.frames.add(ringMoveBottom);

        ringMoveBottom = new ImageTransform();
        ringMoveBottom.startFrame = 13;
        ringMoveBottom.endFrame = 16;
        ringMoveBottom.easing = 2;
        ringMoveBottom.by = -0.5f;
        ringMoveBottom.ty = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.bz = -0.5f;
        ringMoveBottom.tz = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11);
        ringMoveBottom.aw = -0.5f;
        ringMoveBottom.bw = -0.5f;
        ringMoveBottom.tw = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        ringBottom.frames.add(ringMoveBottom);
        shareSteps.add(ringBottom);

        // planetLeave runs to frame 19, three frames past the trip timeline's last frame, 16.
        AnimGroup planetLeave = new AnimGroup();
        planetLeave.layer = 3;
        planetLeave.x = ResourceUtils.dip2px(296);
        planetLeave.y = ResourceUtils.dip2px(296);
        planetLeave.frames = new ArrayList<>();
        ImageTransform planetLeaveTrans = null;

        planetLeaveTrans = new ImageTransform();
        planetLeaveTrans.startFrame = 13;
        planetLeaveTrans.endFrame = 16;
        planetLeaveTrans.easing = 2;
        planetLeaveTrans.ax = 0.5f;
        planetLeaveTrans.bx = 0.5f;
        planetLeaveTrans.fixed = true;
        planetLeave.frames.add(planetLeaveTrans);

        planetLeaveTrans = new ImageTransform();
        planetLeaveTrans.startFrame = 16;
        planetLeaveTrans.endFrame = 19;
        planetLeaveTrans.easing = 2;
        planetLeaveTrans.aw = -0.5f;
        planetLeaveTrans.bw = -0.5f;
        planetLeave.frames.add(planetLeaveTrans);
        shareSteps.add(planetLeave);

        AnimGroup planeCloser = new AnimGroup();
        planeCloser.layer = 3;
        planeCloser.x = ResourceUtils.dip2px(296);
        planeCloser.y = ResourceUtils.dip2px(296);
        planeCloser.frames = new ArrayList<>();
        MoveRotateAnimation moveRotate = null;

        // Same MoveRotateAnimation values as the trip planeCloser, moved to frames 16 to 19.
        moveRotate = new MoveRotateAnimation();
        moveRotate.startFrame = 16;
        moveRotate.endFrame = 19;
        moveRotate.easing = 2;
        moveRotate.xFromX = 1f;
        moveRotate.progressOffset = 1.833f;
        planeCloser.frames.add(moveRotate);
        shareSteps.add(planeCloser);

        frame.timing.mode = 1;
        frame.timing.groups = shareSteps;

        // 尾声动画
        ArrayList<AnimLayer> endAnims = new ArrayList<>();

        AnimLayer cloudLayer1 = new AnimLayer();
        cloudLayer1.name = "story_ani_festival_fg_cloud1";
        cloudLayer1.transforms = new ArrayList<>();
        // All three end clouds loop and reverse over frames 0 to 3 with easing 0; cloud1 and
        // cloud3 differ only in the sign of ay and az, 0.3 against -0.3.
        ImageTransform cloudX1 = new ImageTransform();
        cloudX1.easing = 0;
        cloudX1.startFrame = 0;
        cloudX1.endFrame = 3;
        cloudX1.loop = true;
        cloudX1.reverse = true;
        cloudX1.ax = -0.5f;
        cloudX1.bx = 0.5f;
        cloudX1.tx = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31);
        cloudX1.aw = -0.5f;
        cloudX1.bw = 0.5f;
        cloudX1.ay = 0.3f;
        cloudX1.az = 0.3f;
        cloudLayer1.transforms.add(cloudX1);
        endAnims.add(cloudLayer1);

        AnimLayer cloudLayer2 = new AnimLayer();
        cloudLayer2.name = "story_ani_festival_fg_cloud2";
        cloudLayer2.transforms = new ArrayList<>();
        // cloud2 flips the x and w signs of cloud1, takes a positive tx from menuIcon16, and sets
        // ay and az to 0.2.
        ImageTransform cloudX2 = new ImageTransform();
        cloudX2.easing = 0;
        cloudX2.startFrame = 0;
        cloudX2.endFrame = 3;
        cloudX2.loop = true;
        cloudX2.reverse = true;
        cloudX2.ax = 0.5f;
        cloudX2.bx = -0.5f;
        cloudX2.tx = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16);
        cloudX2.aw = 0.5f;
        cloudX2.bw = -0.5f;
        cloudX2.ay = 0.2f;
        cloudX2.az = 0.2f;
        cloudLayer2.transforms.add(cloudX2);
        endAnims.add(cloudLayer2);

        AnimLayer cloudLayer3 = new AnimLayer();
        cloudLayer3.name = "story_ani_festival_fg_cloud3";
        cloudLayer3.transforms = new ArrayList<>();
        ImageTransform cloudX3 = new ImageTransform();
        cloudX3.easing = 0;
        cloudX3.startFrame = 0;
        cloudX3.endFrame = 3;
        cloudX3.loop = true;
        cloudX3.reverse = true;
        cloudX3.ax = -0.5f;
        cloudX3.bx = 0.5f;
        cloudX3.tx = -ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31);
        cloudX3.aw = -0.5f;
        cloudX3.bw = 0.5f;
        cloudX3.ay = -0.3f;
        cloudX3.az = -0.3f;
        cloudLayer3.transforms.add(cloudX3);
        endAnims.add(cloudLayer3);

        // endActions holds the three clouds in the order 1, 2, 3.
        frame.endActions = endAnims;
        return frame;
    }
}
