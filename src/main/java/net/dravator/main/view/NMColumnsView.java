/*
 * Column editor panel. It splits ShowLinkedModel columns into a top grid of chosen columns and a
 * bottom grid of available ones, each grid with its own NMGridAdapter that reports taps back
 * through click. setAllData admits VIP columns only for a logged-in user of level 2. It then puts
 * default columns, and those whose ids ColumnsHelp contains, on top, and the rest at the bottom.
 * Taps move columns between the lists and update ColumnsHelp, while default columns never leave
 * the top. The operate button toggles a delete mode that hides the bottom half, and open and close
 * animate the panel.
 */
package net.dravator.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.adapter.NMGridAdapter;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.help.ColumnsItemClickListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;

public class NMColumnsView extends LinearLayout implements View.OnClickListener, ColumnsItemClickListener{

	private LayoutInflater mInflater;
	private ImageButton ibtnColumnOperate;
	private TextView tvColumnsTips,tvBottomTips;
	private GridView topGrid,bottomGrid;
	
	/**
	 * Delete mode flag, flipped by the operate button and reset to false each time the panel
	 * opens.
	 */
	private boolean isDelete = false;
	
	private  ArrayList<Object> columnTopList = new ArrayList<Object>();
	private  ArrayList<Object> columnBottomList  = new ArrayList<Object>();
	
	private NMGridAdapter topAdapter;
	private NMGridAdapter bottomAdapter;
	
	public NMColumnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The boolean tells the top adapter apart from the bottom one. Both report taps to this
		// view's click.
		topAdapter = new NMGridAdapter(getContext(),true);
		topAdapter.setColumnsItemClickListener(this);
		
		bottomAdapter = new NMGridAdapter(getContext(),false);
		bottomAdapter.setColumnsItemClickListener(this);
		initView();
	}

	private void initView() {
			View layout = mInflater.inflate(R.layout.fragment_columns_edit,
					null);
			addView(layout);

			ibtnColumnOperate= (ImageButton) findViewById(R.id.ibtnColumnOperate);
			ibtnColumnOperate.setOnClickListener(this);
			
			tvColumnsTips =(TextView)findViewById(R.id.tvColumnsTips);
			tvColumnsTips.setOnClickListener(this);
			
			tvBottomTips =(TextView)findViewById(R.id.tvBottomTips);
			
			tvBottomTips.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 这里不要处理事件
					return false;
				}
			});
			
			topGrid =(GridView)findViewById(R.id.gvTopColumns);
			bottomGrid = (GridView)findViewById(R.id.gvBottomColumns);
			bottomGrid.setAdapter(bottomAdapter);
			topGrid.setAdapter(topAdapter);
		    // Passing null still marks the panel clickable, so taps on its background are consumed
		    // and do not reach views behind it.
		    setOnClickListener(null);
	}
	
	/**
	 * Returns the live top list, not a copy, so later moves made in click show up in what the
	 * caller holds.
	 */
	public ArrayList<Object> getTabColumns(){
		return columnTopList;
	}
	
	/**
	 * Both lists are rebuilt from scratch on each call. Every element must be a ShowLinkedModel or
	 * the cast throws. A VIP column is dropped from both grids when no user is logged in or the
	 * user's level is not 2.
	 */
	public void setAllData(ArrayList<Object> columns){
			columnBottomList.clear();
			columnTopList.clear();
			for(int i=0;i<columns.size();i++){
				ShowLinkedModel model= (ShowLinkedModel) columns.get(i);
				
				if(model.getVip() == 1){//是vip
					if(UIApplication.getInstance().getUserModel()!=null){
						UserModel user = UIApplication.getInstance().getUserModel();
						if(user.getLevel() == 2){
							addColumn(model);
						}
					}
				}else{
					addColumn(model);
				}
				
				
			}
			bottomAdapter.setData(columnBottomList);
			topAdapter.setData(columnTopList);
	}
	
	/**
	 * 添加栏目
	 * @param model
	 */
	private void addColumn(ShowLinkedModel model){
		// Default columns always go on top, as do ids that ColumnsHelp contains; everything else
		// goes to the bottom. Only the bottom list checks for an existing entry before adding.
		if(model.getIsDefault() == 1){//默认显示的
			columnTopList.add(model);
		}else if(ColumnsHelp.getInstance().contains(""+model.getId())){
			columnTopList.add(model);
		}else{
			if(!columnBottomList.contains(model)){
				columnBottomList.add(model);
			}
		}
	}
	/**
	 * 打开栏目编辑
	 * @param _openPageIndex
	 */
	public void open(int _openPageIndex) {
			// Opening always starts out of delete mode and restores the bottom grid and tips. The
			// given page index is passed to the top adapter as its selected column. setFillAfter
			// keeps the final frame of the slide-in on screen.
			isDelete = false;
			ibtnColumnOperate.setBackgroundResource(R.drawable.btn_column_delete_click);
			openPageIndex = _openPageIndex;
			topAdapter.delete(isDelete);
			tvColumnsTips.setVisibility(View.VISIBLE);
			bottomGrid.setVisibility(View.VISIBLE);
			tvBottomTips.setVisibility(View.VISIBLE);
			topAdapter.setColumnsSelectNum(openPageIndex);
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.anim_top_in);
			animation.setDuration(400);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
						@Override
						public void onAnimationEnd(Animation animation) {
							setVisibility(View.VISIBLE);
						}
					});
			this.startAnimation(animation);
	}
	/**
	 * With hasAnim false the duration is 0, but the panel still goes through the listener. It
	 * becomes GONE when that zero-length animation ends, not during this call.
	 */
	public void close(boolean hasAnim) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.anim_top_out);
			if(hasAnim){
				animation.setDuration(400);
			}else{
				animation.setDuration(0);
			}
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				@Override
				public void onAnimationEnd(Animation animation) {
					setVisibility(View.GONE);
				}
			});
			this.startAnimation(animation);
	}
	@Override
	public void onClick(View v) {
		// Entering delete mode swaps in the finish icon, puts the top adapter into delete mode,
		// and hides the tips and the bottom grid. Leaving it restores all of these.
		if (v.getId() == R.id.ibtnColumnOperate) {
			isDelete = !isDelete;
			if(isDelete){
				v.setBackgroundResource(R.drawable.btn_column_finish_click);
				tvColumnsTips.setVisibility(View.GONE);
				topAdapter.delete(true);
				bottomGrid.setVisibility(View.GONE);
				tvBottomTips.setVisibility(View.GONE);
			}else{
				v.setBackgroundResource(R.drawable.btn_column_delete_click);
				tvColumnsTips.setVisibility(View.VISIBLE);
				topAdapter.delete(false);
				bottomGrid.setVisibility(View.VISIBLE);
				tvBottomTips.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 用于标记所在的Pager
	 */
	private int openPageIndex = 0;
	/**
	 * A top tap on a default column does nothing. Any other top tap removes its id from
	 * ColumnsHelp and moves the column down. A bottom tap stores its id and moves the column up.
	 * The contains checks stop a repeated tap from adding a duplicate. Defaults are placed on top
	 * in addColumn and never moved down, so the bottom list never holds one.
	 */
	@Override
	public void click(ShowLinkedModel model, boolean isTop) {
		if(isTop){
			if(model.getIsDefault() != 1){
				ColumnsHelp.getInstance().deleteColumn(""+model.getId());
				if(columnTopList.contains(model)){
					columnTopList.remove(model);
					topAdapter.setData(columnTopList);
				}
				if(!columnBottomList.contains(model)){
					columnBottomList.add(model);
					bottomAdapter.setData(columnBottomList);
				}
			}
		}else{
			
			ColumnsHelp.getInstance().putColumn(""+model.getId());
			if(columnBottomList.contains(model)){
				columnBottomList.remove(model);
				bottomAdapter.setData(columnBottomList);
			}
			if(!columnTopList.contains(model)){
				columnTopList.add(model);
				topAdapter.setData(columnTopList);
			}
		}
	}
}
