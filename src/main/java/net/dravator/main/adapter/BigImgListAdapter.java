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

/**
 * Rows mix three kinds of objects. A ShowLinkedModel is a big image (type 0), a NewsModelList is a
 * banner (type 1), and anything else is bound as a NewsModel (type 2). The set* methods place the
 * big image at index 0, the banner at index 1 and news items after them.
 */
public class BigImgListAdapter extends BaseAdapter 
{
	private ArrayList<Object> obDatas = new ArrayList<Object>();
	private Context context;
	private LayoutInflater mInflater;
	private boolean hasBigImg = false;
	
    /**
     * Each field keeps only the holder most recently bound for its type. clear() relies on
     * viewholder2 to stop the banner.
     */
    BigImgViewHolder viewholder1 = null;
    BannerViewHolder viewholder2 = null;
    ListViewHolder viewholder3 = null;
    
    private ShowLinkedModel linkedModel;
    
    public BigImgListAdapter(Context context)
	{
		this.context = context;
		mInflater = (LayoutInflater) context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// getViewTypeCount() declares three types, so a recycled convertView always comes from the
		// same type and the getTag() casts below match.
		int type = getItemViewType(position);

		if (convertView == null)
		{
			switch (type)
			{
			case 0:
				convertView = mInflater.inflate(R.layout.home_bigimg, parent, false);
				viewholder1 = new BigImgViewHolder();  
				viewholder1.bigimg = (ImageView) convertView.findViewById(R.id.img);
				viewholder1.tv_imgTopTitle = (TextView) convertView.findViewById(R.id.top_img_title);
				
				initBigImgData(viewholder1,position);
				
				convertView.setTag(viewholder1);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.auto_slide_viewpager_wrapper, parent,false);
				viewholder2 = new BannerViewHolder();  
				viewholder2.viewPager = (AutoSlideViewPager) convertView.findViewById(R.id.auto_slide_viewpager);
				
				initBannerData(viewholder2,position);
				
				convertView.setTag(viewholder2);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.nm_news_txt_item_layout, parent,false);
				viewholder3 = new ListViewHolder();  
				
				viewholder3.videoPlay = (ImageView) convertView.findViewById(R.id.videoPlay);
				viewholder3.description = (TextView)convertView.findViewById(R.id.tvNewssummary);
				viewholder3.textTitle= (TextView)convertView.findViewById(R.id.tvNewsTxt);
				viewholder3.tvNewsTag = (TextView)convertView.findViewById(R.id.tvNewsTag);
				viewholder3.tvNewsDate = (TextView)convertView.findViewById(R.id.tvNewsDate);
				viewholder3.imgNewsIsLatest = (ImageView)convertView.findViewById(R.id.ivNewsIsLatest);
				viewholder3.ivNewsImg = (ImageView)convertView.findViewById(R.id.ivNewsImg);
				
				initListData(viewholder3, position);
				
				convertView.setTag(viewholder3);
				break;
			}
		} else
		{
			switch (type)
			{
			case 0:
				viewholder1 = (BigImgViewHolder) convertView.getTag();
				initBigImgData(viewholder1,position);
				break;
			case 1:
				viewholder2 = (BannerViewHolder) convertView.getTag();
				initBannerData(viewholder2,position);
				break;
			case 2:
				viewholder3 = (ListViewHolder) convertView.getTag();
				initListData(viewholder3,position);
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
		// Order matters: ShowLinkedModel is checked first. A null entry also falls to type 2, and
		// the init methods skip null.
		return (object instanceof ShowLinkedModel) ? 0 : ((object instanceof NewsModelList) ? 1 : 2);
	}
	/**
	 * Must cover every value getItemViewType can return (0, 1, 2), because ListView keeps recycled
	 * views per type.
	 */
	@Override
	public int getViewTypeCount()
	{
		// the cout of type is 3;
		return 3;
	}

	
	
	private void initListData(ListViewHolder viewholder3,int position)
	{
		if(obDatas.get(position) != null){
			// Any type-2 entry that is not a NewsModel throws ClassCastException here.
			NewsModel model = (NewsModel) obDatas.get(position);
			
			// Only news type 100002 can show the play overlay, and only when it has an image. All
			// other types hide it.
			if (model.getNewsType() == 100002)
			{
				if (TextUtils.isEmpty(model.getImgUrl()))
				{
					viewholder3.videoPlay.setVisibility(View.GONE);
				} else
				{
					viewholder3.videoPlay.setVisibility(View.VISIBLE);
				}
			} else
			{
				viewholder3.videoPlay.setVisibility(View.GONE);
			}
			// Both branches set the date, the latest marker and the image the same way. Only the
			// title text depends on this check; an empty title clears the recycled row's one.
			if (!TextUtils.isEmpty(model.getTitle()))
			{
				viewholder3.description.setVisibility(View.GONE);
				viewholder3.tvNewsDate.setText(model.getPublisDate());
				viewholder3.textTitle.setText(model.getTitle());
				// Only the value 1 shows the marker. Every other value hides it, and a recycled
				// row is reset either way.
				if(model.getIsLatest() == 1)
				{
					viewholder3.imgNewsIsLatest.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					viewholder3.imgNewsIsLatest.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getImgUrl()))
				{
					viewholder3.ivNewsImg.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(viewholder3.ivNewsImg, model.getImgUrl());
				} else
				{
					viewholder3.ivNewsImg.setVisibility(View.GONE);
				}
			} else
			{
				viewholder3.description.setVisibility(View.GONE);
				viewholder3.tvNewsDate.setText(model.getPublisDate());
				viewholder3.textTitle.setText("");
				if(model.getIsLatest() == 1)
				{
					viewholder3.imgNewsIsLatest.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					viewholder3.imgNewsIsLatest.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getImgUrl()))
				{
					viewholder3.ivNewsImg.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(viewholder3.ivNewsImg, model.getImgUrl());
				} else
				{
					viewholder3.ivNewsImg.setVisibility(View.GONE);
				}
			}
			
			if(!TextUtils.isEmpty(model.getNewsTag()))
			{
				viewholder3.tvNewsTag.setVisibility(View.VISIBLE);
				viewholder3.tvNewsTag.setText(model.getNewsTag());
			}
			else
			{
				viewholder3.tvNewsTag.setVisibility(View.GONE);
			}
		}

	}
	
	
	private void initBannerData(BannerViewHolder viewholder2,int position)
	{
		if (obDatas.get(position) != null)
		{
			NewsModelList newsModelList = (NewsModelList) obDatas.get(position);
			// Every banner row gets the linkedModel and hasBigImg from the most recent
			// setBannerData call.
			viewholder2.viewPager.setData(newsModelList.getData(),linkedModel,hasBigImg);

		}
	}
	
	
	private void initBigImgData(BigImgViewHolder viewholder1,int position)
	{
		if (obDatas.get(position) != null)
		{
			ShowLinkedModel s = (ShowLinkedModel) obDatas.get(position);
			
			// Full screen width and 80% of it as height. For example, 1080 px wide gives 864 px
			// tall, and the cast truncates fractions.
			int w = getScreenWidth();
			ViewGroup.LayoutParams layoutParams = viewholder1.bigimg.getLayoutParams();  
			layoutParams.width = w;  
			layoutParams.height = (int) (w*0.8);  
			viewholder1.bigimg.setLayoutParams(layoutParams);  
			
			
			ImageLoaderUtil.display(viewholder1.bigimg, s.getImgUrl());
			// The title overlay shows only when the big image is the first row.
			if(position == 0)
			{
				viewholder1.tv_imgTopTitle.setVisibility(View.VISIBLE);
			}
			else
			{
				viewholder1.tv_imgTopTitle.setVisibility(View.GONE);
			}
			viewholder1.tv_imgTopTitle.setText(s.getTitle());
			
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
    	// With two or more items the banner goes to index 1, right after the big image. With one
    	// item it is appended, which is also index 1. On an empty list it lands at index 0.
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
    	// Appended after whatever is present. Duplicates are not filtered.
    	obDatas.addAll(newsEntitys);
    	notifyDataSetChanged();
    }
    
    public void clear()
    {
    	// Stops auto-sliding on the last bound banner before its data is dropped. This method does
    	// not call notifyDataSetChanged.
    	if(viewholder2 != null)
    	{
    		viewholder2.viewPager.stopPlay();
    	}
        obDatas.clear();   
    }
    
    private int getScreenWidth() {  
        WindowManager wm = (WindowManager) context  
                .getSystemService(Context.WINDOW_SERVICE);  
        Display display = wm.getDefaultDisplay();  
        // Width in pixels of the default display.
        return display.getWidth();  
    }
    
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
