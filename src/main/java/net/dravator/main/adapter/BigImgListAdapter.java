/*
 * A ListView adapter that shows three kinds of row from one mixed list. A ShowLinkedModel becomes
 * a full-width image row, a NewsModelList becomes an auto-sliding banner, and every other entry is
 * bound as a NewsModel text row. setBigImg, setBannerData and setListData put entries at fixed
 * places in the list and call notifyDataSetChanged. getView inflates a layout and holder per row
 * type the first time, keeps the holder as the view's tag, and on reuse only rebinds through the
 * matching init method. The banner also gets the linkedModel and hasBigImg values that
 * setBannerData stored, and clear stops the banner before emptying the list.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.view.AutoSlideViewPager;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.ShowLinkedModel;

public class BigImgListAdapter extends BaseAdapter 
{
	/**
	 * Rows appear in list order, and the runtime class of each entry alone decides its row type,
	 * so insertion position matters.
	 */
	private ArrayList<Object> obDatas = new ArrayList<Object>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Set only by setBannerData and passed unchanged to the banner's setData every time the banner
	 * row is bound.
	 */
	private boolean hasBigImg = false;
	
    /**
     * Each field keeps only the holder most recently bound for its type. clear() relies on
     * bannerHolder to stop the banner.
     */
    BigImgViewHolder bigImgHolder = null;
    BannerViewHolder bannerHolder = null;
    ListViewHolder listHolder = null;
    
    private ShowLinkedModel linkedModel;
    
    public BigImgListAdapter(Context context)
	{
		this.context = context;
		mInflater = (LayoutInflater) context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The ListView only hands back a convertView that was inflated for the same type, so the
		// getTag casts in the reuse branch match the holder class stored there.
		int type = getItemViewType(position);

		if (convertView == null)
		{
			switch (type)
			{
			case 0:
				convertView = mInflater.inflate(R.layout.home_bigimg, parent, false);
				bigImgHolder = new BigImgViewHolder();  
				bigImgHolder.bigimg = (ImageView) convertView.findViewById(R.id.img);
				bigImgHolder.tv_imgTopTitle = (TextView) convertView.findViewById(R.id.top_img_title);
				
				initBigImgData(bigImgHolder,position);
				
				convertView.setTag(bigImgHolder);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.auto_slide_viewpager_wrapper, parent,false);
				bannerHolder = new BannerViewHolder();  
				bannerHolder.viewPager = (AutoSlideViewPager) convertView.findViewById(R.id.auto_slide_viewpager);
				
				initBannerData(bannerHolder,position);
				
				convertView.setTag(bannerHolder);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.nm_news_txt_item_layout, parent,false);
				listHolder = new ListViewHolder();  
				
				listHolder.videoPlay = (ImageView) convertView.findViewById(R.id.videoPlay);
				listHolder.description = (TextView)convertView.findViewById(R.id.tvNewssummary);
				listHolder.textTitle= (TextView)convertView.findViewById(R.id.tvNewsTxt);
				listHolder.tvNewsTag = (TextView)convertView.findViewById(R.id.tvNewsTag);
				listHolder.tvNewsDate = (TextView)convertView.findViewById(R.id.tvNewsDate);
				listHolder.imgNewsIsLatest = (ImageView)convertView.findViewById(R.id.ivNewsIsLatest);
				listHolder.ivNewsImg = (ImageView)convertView.findViewById(R.id.ivNewsImg);
				
				initListData(listHolder, position);
				
				convertView.setTag(listHolder);
				break;
			}
		} else
		{
			switch (type)
			{
			case 0:
				bigImgHolder = (BigImgViewHolder) convertView.getTag();
				initBigImgData(bigImgHolder,position);
				break;
			case 1:
				bannerHolder = (BannerViewHolder) convertView.getTag();
				initBannerData(bannerHolder,position);
				break;
			case 2:
				listHolder = (ListViewHolder) convertView.getTag();
				initListData(listHolder,position);
				break;
			}
		}
		return convertView;
	}
	
	
	@Override
	public Object getItem(int position)
	{
		return obDatas.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getCount()
	{
		return obDatas.size();
	}
	
	/**
	 * 根据数据对象的类型判断type
	 */
	@Override
	public int getItemViewType(int position)
	{
		Object object = getItem(position);
		// Example: [ShowLinkedModel, NewsModelList, NewsModel, NewsModel] gives types 0, 1, 2, 2.
		// A null entry also falls to type 2, and initListData then leaves the row unbound.
		return (object instanceof ShowLinkedModel) ? 0 : ((object instanceof NewsModelList) ? 1 : 2);
	}
	/**
	 * Must cover every value getItemViewType can return, which is 0 to 2.
	 */
	@Override
	public int getViewTypeCount()
	{
		// the cout of type is 3;
		return 3;
	}

	
	
	private void initListData(ListViewHolder listHolder,int position)
	{
		if(obDatas.get(position) != null){
			NewsModel model = (NewsModel) obDatas.get(position);
			
			// The play indicator shows only for news type 100002 with a non-empty image URL. Every
			// other case hides it, so a recycled row never keeps an old indicator.
			if (model.getNewsType() == 100002)
			{
				if (TextUtils.isEmpty(model.getImgUrl()))
				{
					listHolder.videoPlay.setVisibility(View.GONE);
				} else
				{
					listHolder.videoPlay.setVisibility(View.VISIBLE);
				}
			} else
			{
				listHolder.videoPlay.setVisibility(View.GONE);
			}
			// Both branches set the date, the latest marker and the image the same way. Only the
			// title text depends on this check; an empty title clears the recycled row's one.
			if (!TextUtils.isEmpty(model.getTitle()))
			{
				// The summary view is hidden in both branches and is never filled.
				listHolder.description.setVisibility(View.GONE);
				listHolder.tvNewsDate.setText(model.getPublisDate());
				listHolder.textTitle.setText(model.getTitle());
				if(model.getIsLatest() == 1)
				{
					listHolder.imgNewsIsLatest.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					listHolder.imgNewsIsLatest.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getImgUrl()))
				{
					listHolder.ivNewsImg.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(listHolder.ivNewsImg, model.getImgUrl());
				} else
				{
					listHolder.ivNewsImg.setVisibility(View.GONE);
				}
			} else
			{
				listHolder.description.setVisibility(View.GONE);
				listHolder.tvNewsDate.setText(model.getPublisDate());
				listHolder.textTitle.setText("");
				if(model.getIsLatest() == 1)
				{
					listHolder.imgNewsIsLatest.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					listHolder.imgNewsIsLatest.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getImgUrl()))
				{
					listHolder.ivNewsImg.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(listHolder.ivNewsImg, model.getImgUrl());
				} else
				{
					listHolder.ivNewsImg.setVisibility(View.GONE);
				}
			}
			
			// Set on every bind, so a recycled row's tag is hidden when the new item has none.
			if(!TextUtils.isEmpty(model.getNewsTag()))
			{
				listHolder.tvNewsTag.setVisibility(View.VISIBLE);
				listHolder.tvNewsTag.setText(model.getNewsTag());
			}
			else
			{
				listHolder.tvNewsTag.setVisibility(View.GONE);
			}
		}

	}
	
	
	private void initBannerData(BannerViewHolder bannerHolder,int position)
	{
		if (obDatas.get(position) != null)
		{
			NewsModelList newsModelList = (NewsModelList) obDatas.get(position);
			// The whole inner list is handed to the pager on each bind, along with the values
			// stored by setBannerData.
			bannerHolder.viewPager.setData(newsModelList.getData(),linkedModel,hasBigImg);

		}
	}
	
	
	private void initBigImgData(BigImgViewHolder bigImgHolder,int position)
	{
		if (obDatas.get(position) != null)
		{
			ShowLinkedModel model = (ShowLinkedModel) obDatas.get(position);
			
			// The image fills the screen width at a 5:4 ratio. Example: a width of 1080 px gives a
			// height of 864 px, and the int cast truncates any fraction.
			int w = getScreenWidth();
			ViewGroup.LayoutParams layoutParams = bigImgHolder.bigimg.getLayoutParams();  
			layoutParams.width = w;  
			layoutParams.height = (int) (w*0.8);  
			bigImgHolder.bigimg.setLayoutParams(layoutParams);  
			
			
			ImageLoaderUtil.display(bigImgHolder.bigimg, model.getImgUrl());
			// The title overlay is visible only when the image row is the first row. The text is
			// still set either way.
			if(position == 0)
			{
				bigImgHolder.tv_imgTopTitle.setVisibility(View.VISIBLE);
			}
			else
			{
				bigImgHolder.tv_imgTopTitle.setVisibility(View.GONE);
			}
			bigImgHolder.tv_imgTopTitle.setText(model.getTitle());
			
		}
	}
	
    
    public void setBigImg(List<ShowLinkedModel> models)
    {
        // Only the first model is used; an empty list adds nothing. Both branches put it at
        // index 0.
        if (models.isEmpty())
        {
            return;
        }
        ShowLinkedModel entity = models.get(0);
        if (obDatas.size() > 0)
        {
            obDatas.add(0, entity);
        }
        else
        {
            obDatas.add(entity);
        }
        notifyDataSetChanged();
    }
    
    public void setBannerData(NewsModelList bannerData,ShowLinkedModel linkedModel,boolean hasBigImg)
    {
    	this.hasBigImg = hasBigImg;
    	this.linkedModel = linkedModel;
    	// With two or more entries the banner goes right after the first one. With zero or one
    	// entry it is appended, which for one entry also lands at index 1. Example: [image]
    	// becomes [image, banner]. If news items were added first, e.g. [n1, n2, n3], the result
    	// is [n1, banner, n2, n3].
    	if(obDatas.size() > 1)
    	{
    		obDatas.add(1,bannerData);
    	}
    	else
    	{
    		obDatas.add(bannerData);
    	}
    	
        notifyDataSetChanged();
    }  
    
    public void setListData(List<NewsModel> newsEntitys)
    {
    	// Appends after whatever is already there, with no check for duplicates.
    	obDatas.addAll(newsEntitys);
    	notifyDataSetChanged();
    }
    
    public void clear()
    {
    	// Only the banner holder bound most recently is stopped.
    	if(bannerHolder != null)
    	{
    		bannerHolder.viewPager.stopPlay();
    	}
        // No notifyDataSetChanged here. The attached list shows the empty data only at the next
        // notify from a setter.
        obDatas.clear();   
    }
    
    private int getScreenWidth() {  
        WindowManager wm = (WindowManager) context  
                .getSystemService(Context.WINDOW_SERVICE);  
        Display display = wm.getDefaultDisplay();  
        // Width in pixels of the default display, read again on every image-row bind.
        return display.getWidth();  
    }
    
    /**
     * Holders are kept as each row view's tag so that reuse skips the findViewById lookups.
     */
    private class BigImgViewHolder
    {
        ImageView bigimg;
        TextView  tv_imgTopTitle;
    }

    private class ListViewHolder 
    {
        TextView description;

        TextView textTitle;
        
        TextView tvNewsTag;
        
        TextView tvNewsDate;
        
        ImageView ivNewsImg;
        
        ImageView imgNewsIsLatest;

        ImageView videoPlay;
    }
    
    private class BannerViewHolder 
    {
        AutoSlideViewPager viewPager;
    }
}
