/*
 * Callback for a column item click, carrying the item's ShowLinkedModel and an isTop flag.
 */
package net.dravator.main.help;

import net.dravator.temp.bean.ShowLinkedModel;

public interface ColumnsItemClickListener {

	void click(ShowLinkedModel model, boolean isTop);
}
