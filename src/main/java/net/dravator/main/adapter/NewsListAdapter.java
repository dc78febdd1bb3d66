/*
 * Shows a mixed list in which String entries become plain text rows and every other entry is
 * treated as a NewsModel row with an image, title, date and latest marker. getItemViewType picks
 * the row kind from the entry's class, and getViewTypeCount reports the two kinds. getView
 * inflates or reuses the matching layout through one of two view holders. The constructor keeps
 * the list it is given, so the caller must notify the adapter after changing that list.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.List;

import net.dravator.d0724.R;
import net.dravator.temp.bean.NewsModel;

public class NewsListAdapter extends BaseAdapter {
	public static final int ITEM_TYPE_TEXT = 0;
	public static final int ITEM_TYPE_NEW = 1;
	private Context mContext;
	private List<Object> newList_datas;
	private LayoutInflater inflater;

	public NewsListAdapter(Context mContext, List<Object> newList_datas) {
		this.mContext = mContext;
		this.newList_datas = newList_datas;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Anything that is not a String falls to ITEM_TYPE_NEW, so an entry that is not a NewsModel
	 * fails the cast in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		Object object = this.newList_datas.get(position);
		if ((object instanceof String)) {
			return ITEM_TYPE_TEXT;
		}
		return ITEM_TYPE_NEW;
	}

	public int getCount() {
		return this.newList_datas.size();
	}

	public Object getItem(int position) {
		return this.newList_datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * This must equal the number of distinct values getItemViewType returns (0 and 1) so that the
	 * list recycles a text row only into another text row and a news row only into a news row,
	 * which is what keeps the holder casts in getView valid.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemViewHolder textItemViewHolder;
		NewItemViewHolder newItemViewHolder;
		Object object = getItem(position);
		if (getItemViewType(position) == ITEM_TYPE_TEXT) {
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.inside_newlist_text_item, parent, false);
				textItemViewHolder = new TextItemViewHolder(convertView);
				convertView.setTag(textItemViewHolder);
			} else {
				textItemViewHolder = (TextItemViewHolder) convertView.getTag();
			}
			textItemViewHolder.tv_newTitle.setText((String)object);
		} else {
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.inside_newlist_news_item_layout, parent,
						false);
				newItemViewHolder = new NewItemViewHolder(convertView);
				convertView.setTag(newItemViewHolder);
			} else {
				newItemViewHolder = (NewItemViewHolder) convertView.getTag();
			}
			NewsModel newsModle = (NewsModel) object;
			int isLatest = newsModle.getIsLatest();
			// An empty image URL hides the picture so the text fills the row, and a non-empty one
			// shows it again, which is needed when a recycled row had it hidden; img_new is the
			// placeholder passed to the loader.
			if (!TextUtils.isEmpty(newsModle.getImgUrl())) {
				newItemViewHolder.img_newPic.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(newItemViewHolder.img_newPic,
						newsModle.getImgUrl(), R.drawable.img_new);
			} else {
				newItemViewHolder.img_newPic.setVisibility(View.GONE);
			}
			if (isLatest == 1) {
				newItemViewHolder.img_isLatest.setVisibility(View.VISIBLE);
			} else {
				newItemViewHolder.img_isLatest.setVisibility(View.GONE);
			}
			newItemViewHolder.tv_newsSummary.setText(newsModle
					.getTitle());
			newItemViewHolder.tv_newsDate.setText(newsModle
					.getPublisDate());
		}
		return convertView;
	}

	/**
	 * Each holder runs findViewById once for each inflated row, so reused rows skip those lookups.
	 */
	static class TextItemViewHolder {
		TextView tv_newTitle;

		public TextItemViewHolder(View view) {
			this.tv_newTitle = ((TextView) view
					.findViewById(R.id.tv_new_title));
		}
	}

	static class NewItemViewHolder {
		ImageView img_newPic;
		TextView tv_newsDate;
		TextView tv_newsSummary;
		ImageView img_isLatest;

		public NewItemViewHolder(View view) {
			this.img_newPic = ((ImageView) view
					.findViewById(R.id.ivNewsImg));
			this.tv_newsSummary = ((TextView) view
					.findViewById(R.id.tvNewssummary));
			this.tv_newsDate = ((TextView) view
					.findViewById(R.id.tvNewsDate));
			this.img_isLatest = ((ImageView) view
					.findViewById(R.id.ivNewsIsLatest));
		}
	}

}
