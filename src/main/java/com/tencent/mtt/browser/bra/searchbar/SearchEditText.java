/*
 * Configures a search input capped at 2048 characters and forwards its edits and editor actions.
 * Each text change first dismisses any open menu dialog, then passes the current input text to the
 * WindowComponentExtension, then notifies the InputListener. Done, Go and Search actions reach the
 * listener before the base class handles them. The hint depends on a mode that updateHint reads
 * from InputHintUtils on its first call.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.base.utils.InputHintUtils;
import com.tencent.mtt.browser.dialog.InputDialog;
import com.quadevo.facechanger.AppResources;

public class SearchEditText extends MttEditTextViewNew
{
	private InputListener listener;
	/**
	 * -1 means not yet read; it becomes 1 when hints are enabled and 0 otherwise, and is never
	 * read again after that.
	 */
	private int inputMode = -1;

	public void updateHint(int index)
	{
		if (this.inputMode == -1)
		{
			boolean hintEnabled = InputHintUtils.isHintEnabled();
			this.inputMode = (hintEnabled ? 1 : 0);
		}
		// Indexes 0 and 2 both show the primary label; any other index, or mode 0, leaves the hint
		// unchanged.
		if (this.inputMode == 1)
			if (index == 0)
				setHintText(ResourceUtils.getString(AppResources.StringRes.primaryActionLabel));
			else if (index == 2)
				setHintText(ResourceUtils.getString(AppResources.StringRes.primaryActionLabel));
			else if (index == 1)
				setHintText(ResourceUtils.getString(AppResources.StringRes.secondaryActionLabel));
	}

	public SearchEditText(Context context, InputListener listener)
	{
		super(context);
		this.listener = listener;
		setMaxTextLength(2048);
		setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.inputTextColor));
		setHintTextColor(ResourceUtils.getColor(AppResources.ColorRes2.inputHintColor));
		setInputTextSize(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.inputTextSize));
		// InputFilter.LengthFilter cuts off input beyond 2048 characters.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(2048) });

		applyDefaultStyle();
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.setFocusable(true);
		// Suggestions are turned off for this plain text input.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		setInputOption(8, true);
		setLongClickable(false);
		WindowComponentExtension extension = AppManifest.getInstance().queryExtension(WindowComponentExtension.class, null);

		if (extension != null)
			extension.initEditText(this);
	}

	@Override
	protected InputDialog createMenuDialog(Context context)
	{
		InputDialog ime = super.createMenuDialog(context);
		// FLAG_ALT_FOCUSABLE_IM inverts how this dialog window interacts with the input method
		// relative to its focusability; a custom window animation is set next.
		ime.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		ime.getWindow().setWindowAnimations(AppResources.AnimRes.inputDialogAnimation);
		return ime;
	}

	@Override
	protected void showMenuAt(int left, int top)
	{
		int arrowW = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contextMenuArrowHeight);
		int marginBottom = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contextMenuBottomMargin);
		// left is passed through, but the given top is ignored and replaced by the arrow height
		// plus the bottom margin, so 10 and 6 would give 16 px.
		super.showMenuAt(left, arrowW +
				marginBottom);
		StatManager.getInstance().reportAction("BPDZ01");
	}

	@Override
	protected void handleTextChanged(CharSequence s, int start, int before, int count)
	{
		super.handleTextChanged(s, start, before, count);

		// Typing closes an open menu so it does not stay over the changing text.
		if ((this.menuDialog != null) && (this.menuDialog.isShowing())) {
			this.menuDialog.dismiss();
		}

		WindowComponentExtension extension = AppManifest.getInstance().queryExtension(WindowComponentExtension.class, null);

		if (extension != null) {
			extension.onInputTextChanged(getInputText());
		}

		if (this.listener != null)
			this.listener.onTextChanged(s);
	}

	@Override
	public void handleEditorAction(int actionId)
	{
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_SEARCH))
		{

			if (this.listener != null)
				this.listener.onAction(actionId);
		}

		// Base handling runs for every action id, including ids not forwarded to the listener.
		super.handleEditorAction(actionId);
	}

	public void setFocusMode(boolean focus) {
		// The input is always activated; the soft keyboard appears only when focus is true.
		activateInput();
		if (focus)
			showSoftInput();
	}

	@Override
	public boolean showContextMenu()
	{
		// Reported under the same action name as showMenuAt.
		StatManager.getInstance().reportAction("BPDZ01");
		return super.showContextMenu();
	}

	public static abstract interface InputListener
	{
		public abstract void onAction(int actionType);

		public abstract void onTextChanged(CharSequence charSequence);
	}
}
