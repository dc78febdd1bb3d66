/*
 * Binds a grid of ShowLinkedModel items through PowerAdapter and makes the ibtnClickActivity view
 * in each cell open a template for that cell's item. The constructor registers two callbacks: one
 * passes every image path to ImageLoaderUtil, and one attaches a click listener to each cell. A
 * click calls Reflection.callSkipToTemplate with a class name and a method name given as strings,
 * plus the view's context, the model and TemplateDef.LaunchActivity.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0724.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;

public class SimpleGridAdapter extends PowerAdapter<ShowLinkedModel> {

	
	PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {
		
		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ibtnClickActivity) {
				// A new listener on every bind keeps a recycled cell tied to the item now at that
				// position instead of an earlier one.
				itemView.setOnClickListener(new ItemClick(getItem(position)));
			}
			
		}
	};

	PowerAdapter.IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			// Every path is passed on unchanged, and this callback never changes the image view's
			// visibility.
			ImageLoaderUtil.display(imageView, imagePath);

		}
	};
	
	 public SimpleGridAdapter(Context context, int resource, int[] resId,
				Class<?> cla, String[] columnName) {
		    super(context, resource, resId, cla, columnName);
		    
			this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
			this.setViewBinder(viewBinder);
	 }
	 
	 public class ItemClick implements View.OnClickListener {
		    ShowLinkedModel showModel;

		    public ItemClick(ShowLinkedModel showModel) {
		      this.showModel = showModel;
		    }

			@Override
			public void onClick(View v) {
				// The target class and method are named only by strings here, so renaming either
				// one is not caught when the code is compiled.
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", v.getContext(), showModel, TemplateDef.LaunchActivity);
			}
		  }

}
