/*
 * Shows the news for one linked item, filtered by a chosen day, with a pager of that month's days
 * and a popup list of months. onCreateView runs initData, which reads the item's id and module
 * type from the arguments, builds today's model and this month's day list, fills the month list
 * and wires the news action. initView then hands the day list to the pager. Picking a day in the
 * pager or a month in the popup stores currentSelectModle and calls startRefresh. When isRefresh
 * is set, onLoadData clears the shown list and requestNewsList sends the selected day as
 * searchTime. The action's listener then swaps in the results or shows the no-data view.
 */
package net.dravator.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.action.NewsModelAction;
import net.dravator.main.activity.InsideMessageActivity;
import net.dravator.main.adapter.DataPickPagerAdapter;
import net.dravator.main.adapter.NewsListAdapter;
import net.dravator.main.adapter.PopWinAdapter;
import net.dravator.main.entitiy.DateModle;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class InsideSingleNewsFragment extends net.dravator.main.fragment.BaseFragment implements View.OnClickListener{
	private ImageView img_datePicker;
	private TextView tv_showDate;
	private ViewPager vp_dateChoose;
	/**
	 * Today's date, taken once in initData; getMonthDateModles compares each month it builds
	 * against it.
	 */
	private DateModle currentDayModle;
	/**
	 * 当前选中的日期
	 */
	private DateModle currentSelectModle;
	/**
	 * Created together with popupWindow on the first showDataDialog call, so it is null until
	 * then.
	 */
	ListView lv_date;
	/**
	 * Months offered in the popup, newest first: indexes 0 and 1 are the two later months, index 2
	 * is the current month, then 12 earlier ones, which is why the list is scrolled to position 2.
	 */
	private List<DateModle> dates;
	private DataPickPagerAdapter adapter;
	private List<DateModle> monthDayModles;
	private NewsListAdapter newListAdapter;
	private PopupWindow popupWindow;
	private List<Object> newList_datas;
	/**是否是第一次进来*/
	private boolean isFirstEnter=true;
	private ShowLinkedModel info;
	
	private String mid;
	private NewsModelAction newsModelAction;
	private List<View> vp_pagerView;
	private String searchTime = "";
	private String showModuleType;
	private String action;
	/**
	 * Taken from the hosting activity in onAttach; every use checks it for null.
	 */
	InsideFragment.IDrakLayoutController mDrakLayoutController;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.inside_message, null);
		listView = (XListView)view.findViewById(R.id.listView);
		super.initXListView(view);
		super.initNotDataView(view);
		li_dark.setVisibility(View.VISIBLE);
		// initData must run before initView, since initView reads currentDayModle and
		// monthDayModles.
		initData(view);
		initView(view);
		return view;
	}
	/**
	 * Only creates and wires the action; the request itself is sent by requestNewsList, which
	 * onLoadData calls while isRefresh is set.
	 */
	private void RequestData() {
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// The result arrives as a plain Object and is cast to a list of NewsModel.
				Object object = newsModelAction.getData();
				// Refresh is stopped and the no-data view hidden first, so that view is shown
				// again only for a null or empty result.
				stopRefresh();
				uiNotDataView.gone();
				if (object != null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (alNews != null && alNews.size() > 0) {
						createNewListDatas(alNews);
						// A new adapter is built for each result, which also makes newListAdapter
						// non-null from the first result on.
						newListAdapter= new NewsListAdapter(getActivity(),newList_datas);
						listView.setAdapter(newListAdapter);
					} else {
						uiNotDataView.show();
					}
				} else {
					uiNotDataView.show();
				}
			}

		});
		startRefresh();
	}

	/**
	 * 定制newList集合
	 * 
	 * @param alNews
	 */
	protected void createNewListDatas(ArrayList<NewsModel> alNews) {
		// An existing non-empty list is cleared and reused; a null or empty one is replaced by a
		// new list.
		if (newList_datas != null && newList_datas.size() > 0) {
			// 刷新清除之前数据
			newList_datas.clear();
		} else {
			newList_datas = new ArrayList<Object>();
		}
		for (NewsModel model : alNews) {
			newList_datas.add(model);
		}
	}

	public void requestNewsList() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action",action);
		requestParams.put("pageSize", "15");
		requestParams.put("mid",mid);
		// searchTime comes from currentSelectModle, so any new selection must be stored before
		// this runs.
		searchTime = getSearchTime(currentSelectModle);
		requestParams.put("searchTime", searchTime);
		requestParams.put("moduleType", showModuleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
	}
	/**
	 * 初始化数据
	 */
	private void initData(View view) {
		Bundle bundle=getArguments();
		// Without arguments, mid, showModuleType and action stay null and go into the request as
		// null.
		if (bundle!=null) {
			info=(ShowLinkedModel) bundle.getSerializable("data");
			mid =""+ info.getLinkedDataId();
			showModuleType = info.getShowModuleType();
			action="News/getNoTopNewslist";
		}
		currentDayModle=getCurrentModle();
		currentSelectModle=getCurrentModle();
		// Besides building the day list, this resets currentSelectModle to today because the month
		// is the current one.
		monthDayModles=getMonthDateModles(currentDayModle);
		dates=new ArrayList<DateModle>();
		// Order matters: two later months, then this month, then twelve earlier ones, giving 15
		// entries from newest to oldest.
		addLaterTwoMonther(dates,currentDayModle);
		dates.add(currentDayModle);
		addBeforetwelveMonther(dates,currentDayModle);
		RequestData();
	}

	/**
	 * 向Dates中添加之前12个月的日期
	 * 
	 * @param dates
	 * @param currentDayModle
	 */
	private void addBeforetwelveMonther(List<DateModle> dates,
			DateModle currentDayModle) {
		int currentMonth = currentDayModle.getMonth();
		int year=currentDayModle.getYear();
		
		// Walks back one month per pass, wrapping at January; starting from month 2 of year Y it
		// adds 1/Y, 12/(Y-1), 11/(Y-1) and so on down to 2/(Y-1).
		for (int i = 0; i < 12; i++) {
			if (currentMonth>1) {
				currentMonth--;
			}else {
				currentMonth=12;
				year--;
			}
			dates.add(new DateModle(year,currentMonth));
		}
	}

	/**
	 * 向Dates中添加之后2个月的日期
	 * 
	 * @param dates
	 * @param currentDayModle
	 */
	private void addLaterTwoMonther(List<DateModle> dates, DateModle currentDayModle) {
		int currentMonth = currentDayModle.getMonth();
		int year=currentDayModle.getYear();
		// The later month is added first to keep the list descending; for month 11 this adds
		// 1/(year+1) then 12/year.
		if (currentMonth<=10) {
			dates.add(new DateModle(year,currentMonth + 2));
			dates.add(new DateModle(year,currentMonth + 1));
			
		}else if (currentMonth==11) {
			dates.add(new DateModle(year+1,1));
			dates.add(new DateModle(year,12));
		}else if (currentMonth==12) {
			dates.add(new DateModle(year+1,2));
			dates.add(new DateModle(year+1,1));
		}
	}

	private void initView(View view) {
		tv_showDate=(TextView) view.findViewById(R.id.tv_showDate);
		tv_showDate.setText(currentDayModle.getMonth()+"/"+currentDayModle.getYear());
		img_datePicker=(ImageView)view.findViewById(R.id.img_datePicker);
		img_datePicker.setOnClickListener(this);
		vp_dateChoose=(ViewPager) view.findViewById(R.id.vp_datePicker);
		vp_dateChoose.setOffscreenPageLimit(6);
		DataPickPagerAdapter pickPagerAdapter=new DataPickPagerAdapter(getActivity(),monthDayModles,vp_dateChoose);
		// A day picked in the pager becomes the search date and triggers a new request.
		pickPagerAdapter.setCurrentSelectDateModle(new DataPickPagerAdapter.ResetCurrentSelectDateModle() {
			
			@Override
			public void setCurrentSelectDateModle(DateModle dateModle) {
				currentSelectModle=dateModle;
				startRefresh();
				
			}
		});
		pickPagerAdapter.setSetCurrentSelectPager(new DataPickPagerAdapter.SetCurrentSelectPager() {
			
			@Override
			public void setCurrentPagerIndex(int position) {
				vp_dateChoose.setCurrentItem(position);
				
			}
		});
		vp_dateChoose.setAdapter(pickPagerAdapter);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.img_datePicker:
			showDataDialog(v);
			break;

		default:
			break;
		}
	}
	private void showDataDialog(View parent) {
		// The dark overlay is shown before the popup and hidden again when it is dismissed.
		if (mDrakLayoutController!=null) {
			mDrakLayoutController.showDarkLayout();
		}
		// On a later open, the list is scrolled back to the current month at index 2.
		if (lv_date != null) {
			lv_date.setSelection(2);
		}
		// The popup and its month list are built once and reused on every later open.
		if (popupWindow==null) {
			View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.data_dialog, null);
			lv_date=(ListView) contentView.findViewById(R.id.lv_datePicker);
			lv_date.setAdapter(new PopWinAdapter(getActivity(), dates));
			lv_date.setSelection(2);
			lv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// From here on, getMonthDateModles selects day 1 of any month other than the
					// current one.
					isFirstEnter=false;
					// Positions map directly to dates, because the list's adapter was built from
					// that list.
					DateModle modle=dates.get(position);
					// This also resets currentSelectModle, to today for the current month or to
					// day 1 of any other month, so the startRefresh below searches that day.
					List<DateModle> monthModles=getMonthDateModles(modle);
					tv_showDate.setText(modle.getMonth()+"/"+modle.getYear());
					DataPickPagerAdapter adapter=new DataPickPagerAdapter(getActivity(),monthModles,vp_dateChoose);
					adapter.setCurrentSelectDateModle(new DataPickPagerAdapter.ResetCurrentSelectDateModle() {
						
						@Override
						public void setCurrentSelectDateModle(DateModle dateModle) {
							currentSelectModle=dateModle;
							startRefresh();
						}
					});
					adapter.setSetCurrentSelectPager(new DataPickPagerAdapter.SetCurrentSelectPager() {
						
						@Override
						public void setCurrentPagerIndex(int position) {
							vp_dateChoose.setCurrentItem(position);
							
						}
					});
					vp_dateChoose.setAdapter(adapter);
					// hideDarklayout also runs from the dismiss listener, so it may be called
					// twice here.
					if (popupWindow!=null&&popupWindow.isShowing()) {
						popupWindow.dismiss();
						if (mDrakLayoutController!=null) {
							mDrakLayoutController.hideDarklayout();
						}
					}
					startRefresh();
				}
			});
			// Fixed width of 120dp; the final true makes the popup focusable.
			popupWindow = new PopupWindow(contentView,dip2px(120), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		}
		popupWindow.setOutsideTouchable(true);
		// The outside-touch flag and a background drawable together let a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The content is measured up front because its width is needed for the offset below.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.AT_MOST);
		
		int popupWidth = popupWindow.getContentView().getMeasuredWidth();
		// Places the popup left of the anchor by its width plus 10dp; at density 2 with a
		// 240px-wide popup the x offset is -(20+240) = -260px.
		popupWindow.showAsDropDown(parent, -dip2px(10) - popupWidth, 0);
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (mDrakLayoutController!=null) {
					mDrakLayoutController.hideDarklayout();
				}
			}
		});
	}

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	private DateModle getCurrentModle() {
		// The calendar is never null here, so a model for the current moment is always returned.
		DateModle dateModle = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so adding 1 gives 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Stored as Calendar's raw value, 1 (Sunday) to 7 (Saturday), unlike the 0 to 6 range from
		// getWeekOfDay.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		if (calendar != null) {
			dateModle = new DateModle(year, month, day, week);
		}
		return dateModle;
	}

	/**
	 * 获取this月份的天数
	 * 
	 * @param monthInfo
	 * @return
	 */
	private int getDaysNumFromMonth(DateModle monthInfo) {
		Calendar cal = Calendar.getInstance();
		// Clearing first keeps the current day from carrying over; getActualMaximum then gives 28
		// to 31, for example 29 for February in a leap year.
		cal.clear();
		cal.set(Calendar.YEAR, monthInfo.getYear());
		cal.set(Calendar.MONTH, monthInfo.getMonth() - 1);
		return cal.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 获取this月的所有日期Modle
	 * 
	 * @param monthInfo
	 * @return
	 */
	private List<DateModle> getMonthDateModles(DateModle monthInfo) {
		List<DateModle> dateModles = new ArrayList<DateModle>();

		int daysNum = getDaysNumFromMonth(monthInfo);
		int year = monthInfo.getYear();
		int month = monthInfo.getMonth();
		System.out.println(daysNum + "..................");
		// A model with year or month 0 yields an empty list.
		if (year == 0 || month == 0) {
			return dateModles;
		}
		for (int i = 1; i <= daysNum; i++) {
			// The caller's model is changed: its day ends up set to the month's last day.
			monthInfo.setDay(i);
			DateModle dateModle = new DateModle(year, month, i, getWeekOfDay(monthInfo));
			// In today's month, today stays selected; in other months, after the first entry, day
			// 1 becomes both selected and the search date.
			if (year==currentDayModle.getYear()&&month==currentDayModle.getMonth()) {
				currentSelectModle=getCurrentModle();
			}else {
				if (i==1&&!isFirstEnter) {
					dateModle.setSelect(true);
					currentSelectModle=dateModle;
				}
			}
			
			// Only entries that compare equal to currentSelectModle stay selected; all others are
			// cleared.
			if (dateModle.compare(currentSelectModle)) {
				dateModle.setSelect(true);
			} else {
				dateModle.setSelect(false);
			}
			dateModles.add(dateModle);
		}
		for (DateModle dateModle : dateModles) {
			System.out.println(dateModle.toString());
		}
		return dateModles;
	}

	/**
	 * 获取date在周里面的排序索引 0-6 日-六
	 * 
	 * @param modle
	 * @return
	 */
	private int getWeekOfDay(DateModle modle) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, modle.getYear());
		cal.set(Calendar.MONTH, modle.getMonth() - 1);
		cal.set(Calendar.DATE, modle.getDay());
		// Maps DAY_OF_WEEK 1 to 7 onto 0 (Sunday) to 6 (Saturday).
		int weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
		weekIndex = weekIndex < 0 ? 0 : weekIndex;
		return weekIndex;
	}

	/**
	 * 完善星期全部
	 * 
	 * @param dateModles
	 * @return
	 */
	@SuppressWarnings("unused")
	private List<DateModle> getFullDatesList(List<DateModle> dateModles) {
		// Pads a non-empty month with week -1 blanks so it fills whole Sunday-to-Saturday rows; a
		// month starting on Tuesday (2) and ending on Thursday (4) gets two blanks in front and
		// two at the end.
		List<DateModle> FullDatesList = new ArrayList<DateModle>();
		int firstWeek = dateModles.get(0).getWeek();
		int lastWeek = dateModles.get(dateModles.size() - 1).getWeek();
		int reSize = dateModles.size();
		for (int i = 0; i < firstWeek; i++) {
			DateModle dateModle = new DateModle();
			dateModle.setWeek(-1);
			FullDatesList.add(dateModle);
		}
		for (DateModle modle : dateModles) {
			FullDatesList.add(modle);
		}
		for (int i = 0; i < 6 - lastWeek; i++) {
			DateModle dateModle = new DateModle();
			dateModle.setWeek(-1);
			FullDatesList.add(dateModle);
		}
		for (DateModle dateModle : FullDatesList) {
			System.out.println(dateModle.toString());
		}
		return FullDatesList;
	}
	@Override
	public void onLoadData() {
		// Empties the list before a refresh request so the previous day's items do not stay
		// visible. newListAdapter is set together with newList_datas, so it is non-null here.
		if (newList_datas != null && isRefresh) {
			newList_datas.clear();
			newListAdapter.notifyDataSetChanged();
			listView.setAdapter(newListAdapter);
		}
		// Only a refresh sends a request; other loads do nothing here.
		if (isRefresh) {
			requestNewsList();
		}
	
	}
	private String getSearchTime(DateModle modle){
		//2015-06-29
		int year = modle.getYear();
		int month = modle.getMonth();
		int day = modle.getDay();
		String s_month;
		// The month is zero-padded but the day is not: month 6, day 5 gives "<year>-06-5".
		if (month<10) {
			s_month = "0"+month;			
		}else{
			s_month = month+"";
		}
		return year+"-"+s_month+"-"+day;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one before the adapter is queried; only news items
		// respond.
		if (newListAdapter.getItemViewType(position - 1) == NewsListAdapter.ITEM_TYPE_NEW)
		{
			// 当前操作的新闻对象
			NewsModel newsModel = (NewsModel)newListAdapter.getItem(position - 1);
			// Items with isLink 2 open their link URL in an outside viewer; all others go to the
			// detail screen through a method looked up by class name.
			if(newsModel.getIsLink() == 2){
				Uri uri = Uri.parse(newsModel.getLinkUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}else{
				Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(),newsModel);
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Assumes the host is an InsideMessageActivity; any other activity fails the cast.
		mDrakLayoutController=((InsideMessageActivity) activity).getDrakLayoutController();
	}
	
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px( float dpValue) {
		final float scale=getActivity().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 120dp at density 1.5 gives 180.5, stored as 180.
		return (int) (dpValue * scale + 0.5f);
	}
	
}
