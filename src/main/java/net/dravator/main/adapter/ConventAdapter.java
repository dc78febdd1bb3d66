/*
 * A ListView adapter that lays out ShowLinkedModel items two per row: row n shows items 2n and
 * 2n+1. When the count is odd, the second cell of the last row is hidden. Each cell gets a click
 * listener that passes its model, through Reflection.callSkipToTemplate, to a skipToTemplate
 * method named by class and method string. addAll either replaces the list or appends to it, and
 * each change notifies the list.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;

public class ConventAdapter extends BaseAdapter 
{
	private ArrayList<ShowLinkedModel> modelList = new ArrayList<ShowLinkedModel>();
	
	private Context context;
	private LayoutInflater mInflater;
	
	/**
	 * Scratch reference, overwritten on every getView call. It holds whichever row was bound last.
	 */
	ConventHolder holder;
	
	public ConventAdapter(Context context)
	{
		this.context = context;
		mInflater = (LayoutInflater) context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void addAll(ArrayList<ShowLinkedModel> models,boolean isRefresh)
	{
		// A refresh drops the old items before the new ones are added. Otherwise the new ones are
		// appended.
		if(isRefresh)
		{
			modelList.clear();
		}
		modelList.addAll(models);
		notifyDataSetChanged();
	}
	
	public void clear()
	{
		modelList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		if(modelList != null)
		{
			// Rounds up. Example: 5 items give 3 rows and 4 items give 2.
			return modelList.size()%2 == 0 ? modelList.size()/2 : modelList.size()/2 + 1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			holder = new ConventHolder();
			// Inflated with no parent, so no parent LayoutParams are applied to the row's root
			// view.
			convertView = mInflater.inflate(R.layout.convent_item_layout, null);
			holder.titles[0] = (TextView) convertView.findViewById(R.id.ivConventItemTitleOne);
			holder.imgs[0] =  (ImageView) convertView.findViewById(R.id.ivConventItemImgOne);
			holder.titles[1] = (TextView) convertView.findViewById(R.id.ivConventItemTitleTwo);
			holder.imgs[1] =  (ImageView) convertView.findViewById(R.id.ivConventItemImgTwo);
			holder.parents[0] = convertView.findViewById(R.id.ivConventItemOne);
			holder.parents[1] = convertView.findViewById(R.id.ivConventItemTwo);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ConventHolder)convertView.getTag();
		}	
		
		// position*2 is always below the size because getCount rounds up, so the first cell always
		// has a model.
		ShowLinkedModel modelOne = modelList.get(position*2);
		holder.titles[0].setText(modelOne.getTitle());
		ImageLoaderUtil.display(holder.imgs[0],modelOne.getImgUrl());
		// A new listener on every bind makes a recycled row open its current model, not the one it
		// was first made for.
		holder.parents[0].setOnClickListener(new ItemClick(modelOne));
		
		if(modelList.size() > (position*2+1) )
		{
			ShowLinkedModel modelTwo = modelList.get(position*2+1);
			holder.titles[1].setText(modelTwo.getTitle());
			ImageLoaderUtil.display(holder.imgs[1],modelTwo.getImgUrl());
			holder.parents[1].setVisibility(View.VISIBLE);
			holder.parents[1].setOnClickListener(new ItemClick(modelTwo));
		}
		else
		{
			// INVISIBLE keeps the empty cell's space in the layout, unlike GONE.
			holder.parents[1].setVisibility(View.INVISIBLE);
		}
		
		
		
		return convertView;
	}
	
	class ConventHolder
	{
		public TextView titles[] = new TextView[2];
		public ImageView imgs[] = new ImageView[2];
		public View parents[] = new View[2];
	}
	
	/**
	 * Holds one model and opens it through the reflective skipToTemplate call, using the context
	 * of the clicked view.
	 */
	public  class ItemClick implements View.OnClickListener
    {
        private ShowLinkedModel model;

        public ItemClick(final ShowLinkedModel model)
        {
            this.model = model;
        }
        @Override
        public void onClick(final View v)
        {
        	Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic",
    				"skipToTemplate", v.getContext(), model, TemplateDef.LaunchActivity);
        }
    }
	
}
