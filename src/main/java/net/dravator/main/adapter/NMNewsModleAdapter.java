/*
 * Binds NewsModel rows through PowerAdapter, which receives the row layout, view ids, model class
 * and column names in the constructor. The constructor registers two callbacks that add handling
 * beyond plain column binding. The view binder sets the video play icon and fills the title, date,
 * tag and latest marker. The image callback hides an image view when its path is empty and
 * otherwise loads the image.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0724.R;
import net.dravator.temp.bean.NewsModel;

public class NMNewsModleAdapter extends PowerAdapter<NewsModel> {

	private Context context;
	
	PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {
		
		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			// The branch is chosen by the id of the view being bound, so only the play icon and
			// the summary view get this handling; the summary view also serves as the point for
			// filling sibling views found through parentView.
			if (itemView.getId() == R.id.videoPlay) {
				NewsModel model = getItem(position);
				ImageView videoPlay = (ImageView)itemView.findViewById(R.id.videoPlay);
				// The play icon shows only when the type is 100002 and an image URL is present;
				// any other type hides it.
				if (model.getNewsType() == 100002) {
					if (TextUtils.isEmpty(model.getImgUrl())) {
						videoPlay.setVisibility(View.GONE);
					} else {
						videoPlay.setVisibility(View.VISIBLE);
					}
				} else {
					videoPlay.setVisibility(View.GONE);
				}
			} else if (itemView.getId() == R.id.tvNewssummary) {
				NewsModel item = getItem(position);
				TextView description = (TextView)itemView.findViewById(R.id.tvNewssummary);
				TextView textTitle = (TextView)parentView.findViewById(R.id.tvNewsTxt);
				TextView tvNewsTag = (TextView)parentView.findViewById(R.id.tvNewsTag);
				TextView tvNewsDate = (TextView)parentView.findViewById(R.id.tvNewsDate);
				ImageView imgNewsIsLatest = (ImageView)parentView.findViewById(R.id.ivNewsIsLatest);
				// Both branches hide the summary and set the date and the latest marker; only a
				// non-empty title is written into the title view.
				if(!TextUtils.isEmpty(item.getTitle())){
					description.setVisibility(View.GONE);
					tvNewsDate.setText(item.getPublisDate());
					textTitle.setText(item.getTitle());
					if (item.getIsLatest() == 1) {
						imgNewsIsLatest.setVisibility(View.VISIBLE);
					} else {
						imgNewsIsLatest.setVisibility(View.GONE);
					}
				} else {
					description.setVisibility(View.GONE);
					tvNewsDate.setText(item.getPublisDate());
					if (item.getIsLatest() == 1) {
						imgNewsIsLatest.setVisibility(View.VISIBLE);
					} else {
						imgNewsIsLatest.setVisibility(View.GONE);
					}
				}
				
				// A null or empty tag hides the tag view, so no blank label takes up space.
				if (!TextUtils.isEmpty(item.getNewsTag())) {
					tvNewsTag.setVisibility(View.VISIBLE);
					tvNewsTag.setText(item.getNewsTag());
				} else {
					tvNewsTag.setVisibility(View.GONE);
				}
			}
			
		}
	};
	
	PowerAdapter.IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			// A null or empty path hides the image view rather than loading nothing; a non-empty
			// path makes it visible again, which matters when an earlier row had hidden it.
			if(TextUtils.isEmpty(imagePath)){
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(imageView, imagePath);
			}
			
		}
	};

	public NMNewsModleAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context = context;
		
		this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		this.setViewBinder(viewBinder);
	}

}
