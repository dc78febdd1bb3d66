/*
 * A PowerAdapter for a grid of ShowLinkedModel items. The constructor forwards the layout, view
 * ids, class and column names to PowerAdapter and installs a ViewBinder. At bind time that binder
 * shows or hides the icon view and the text view from two flags, and colors the text from the
 * current skin index. The image-load callback it registers has an empty body. isShowImgOrText sets
 * the flags, which only views bound afterward pick up.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0724.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.help.Utils;

public class ConventGridAdapter extends PowerAdapter<ShowLinkedModel> 
{
	private Context context;
	private boolean isShowImg;
	private boolean isShowTv;
	
    ViewBinder viewBinder = new ViewBinder()
    {
        
        @Override
        public void binderViewValue(View parentView, View itemView, int position)
        {
        	// Views with any other id are left as the base adapter bound them.
        	if (itemView.getId() == R.id.ivIcon)
        	{
        		if(isShowImg)
        		{
        			itemView.setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			itemView.setVisibility(View.GONE);
        		}
            }
        	else if(itemView.getId() == R.id.ivActivityTxt)
	        {
        		((TextView)itemView).setTextColor(context.getResources().getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
        		if(isShowTv)
        		{
        			itemView.setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			itemView.setVisibility(View.GONE);
        		}
	        }
        }
    };
    IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack()
    {
        
        @Override
        public void loadImgCallBack(String imagePath, ImageView imageView, int position)
        {
        	
            
        }
    };
		
	public ConventGridAdapter(Context context, int resource, int[] resId, Class<?> cla,
			String[] columnName) 
	{
		super(context, resource, resId, cla, columnName);
		this.context = context;
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
       setViewBinder(viewBinder);
	}

	/**
	 * Does not notify the adapter, so views already on screen keep their old visibility until they
	 * are bound again.
	 */
	public void isShowImgOrText(boolean _isShowImg,boolean _isShowTv)
	{
		isShowImg = _isShowImg;
		isShowTv  = _isShowTv;
	}
	/**
	 * Opens the given model through the same reflective skipToTemplate call used by
	 * ConventAdapter.
	 */
	public  class ItemClick implements View.OnClickListener
    {
        ShowLinkedModel showModel ;

        public ItemClick(ShowLinkedModel showModel)
        {
            this.showModel = showModel;
        }
        @Override
        public void onClick(View v)
        {
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic",
					"skipToTemplate", v.getContext(), showModel, TemplateDef.LaunchActivity);
        }
    }
	
}
