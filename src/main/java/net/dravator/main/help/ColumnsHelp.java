/*
 * Keeps the user-added column ids as one comma-delimited string in shared preferences, read afresh
 * on every call. The leading and trailing commas let each id be matched whole as ",id,", so id 1
 * does not match inside 12.
 */
package net.dravator.main.help;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 用户添加的栏目 id，以 ",1,2," 的形式存在配置 "columns" 中。
 */
public class ColumnsHelp {

	private static final ColumnsHelp instance = new ColumnsHelp();

	public static ColumnsHelp getInstance() {
		return instance;
	}

	private String get() {
		return SharedPreferencesBase.getInstance(UIApplication.getInstance()).getStrParams("columns", ",");
	}

	private void save(String columns) {
		SharedPreferencesBase.getInstance(UIApplication.getInstance()).saveParams("columns", columns);
	}

	public boolean contains(String id) {
		return get().contains("," + id + ",");
	}

	public void putColumn(String id) {
		if (!contains(id)) {
			save(get() + id + ",");
		}
	}

	public void deleteColumn(String id) {
		// Example: ",1,2," with 1 removed becomes ",2,"; an id that is not present leaves the
		// string unchanged.
		save(get().replace("," + id + ",", ","));
	}
}
