/*
 * Routes search-bar events and commands. dispatchEvent forwards events to a WindowExtension looked
 * up at each call, together with the enabled flag and the presenter. handleCommand handles command
 * 1, which activates the search controller in mode 1, and command 8, which delegates to
 * WindowComponentExtension; each reports a stat.
 */
package com.tencent.mtt.browser.bra.searchbar;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.WindowExtension;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.settings.SearchSettings;

public class SearchActionHandler {
	private SearchPresenter presenter;
	/**
	 * Read once in the constructor from SearchSettings, so later changes to the setting are not
	 * seen here.
	 */
	private boolean enabled = false;

	public SearchActionHandler(SearchPresenter presenter)
	{
		this.enabled = SearchSettings.getInstance().isEnabled();
		this.presenter = presenter;
	}

	// Removes surrounding quotes and unescapes backslashes and quotes
	public static String stripQuotes(String query) {
		// Each end is stripped on its own: a lone quote becomes the empty string after the first
		// step. The replacements then run in sequence, so a\\"b (backslash, backslash, quote)
		// becomes a\"b and then a"b.
		if (query.startsWith("\""))
			query = query.substring(1);
		if (query.endsWith("\"")) {
			query = query.substring(0, query.length() - 1);
		}
		return query.replace("\\\\", "\\").replace("\\\"", "\"");
	}

	public void dispatchEvent(int eventType, int eventData, Object param)
	{
		WindowExtension extension = AppManifest.getInstance().queryExtension(
				WindowExtension.class, null);
		if (extension != null)
			extension.onWindowEvent(eventType, eventData, param, enabled, presenter);
	}

	public boolean handleCommand(int cmd, int param, Object obj) {
		boolean succeeded = false;

		switch (cmd) {
			case 1:
				StatManager.getInstance().reportAction("N28");
				SearchController.getInstance()
						.setActive(true);
				SearchController.getInstance()
						.switchMode(1);
				succeeded = true;
				break;
			case 8:
				WindowComponentExtension extension = AppManifest.getInstance().queryExtension(WindowComponentExtension.class, null);
				if (extension != null) {
					extension.handleSearchCommand();
				}
				StatManager.getInstance().reportAction("H14");
				succeeded = true;
		}
		// Any other command returns false, so the caller can treat it as unhandled.
		return succeeded;
	}
}
