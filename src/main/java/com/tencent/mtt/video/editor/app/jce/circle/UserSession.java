package com.tencent.mtt.video.editor.app.jce.circle;

/** The signed-in user's session sent with a circle request; the callers pass it on and read none of its fields. */
public class UserSession {
}
