/*
 * Shows a list of news items grouped by category for one chosen day, with a month-and-day picker
 * that drives which day is fetched. On creation, initData reads the category id, builds today's
 * model, the current month's day models and a fifteen-month list for the popup, and then
 * RequestData wires ClassifyDataAction and starts a refresh. initView must run after initData,
 * because it builds the day pager from monthDayModles and labels it from currentDayModle. Picking
 * a day in the pager, or a month in the popup, updates currentSelectModle and refreshes.
 * onLoadData then calls requestNewsList, which sends the id and the selected day as searchTime.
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
import net.dravator.main.action.ClassifyDataAction;
import net.dravator.main.activity.InsideMessageActivity;
import net.dravator.main.adapter.DataPickPagerAdapter;
import net.dravator.main.adapter.NewsListAdapter;
import net.dravator.main.adapter.PopWinAdapter;
import net.dravator.main.entitiy.ClassifyData;
import net.dravator.main.entitiy.DateModle;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

public class InsideFragment extends net.dravator.main.fragment.BaseFragment implements View.OnClickListener {

    private DataPickPagerAdapter adapter;
    ListView lv_date;
    private int Id;
    private List<View> vp_pagerView;
    private TextView tv_showDate;
    private ImageView img_datePicker;
    /**
     * Stays true until a month is picked in the popup; while true, getMonthDateModles does not
     * move the selection to day 1 of a month other than today's.
     */
    private boolean isFirstEnter = true;
    // 控制启动的日期
    private DateModle currentDayModle;
    // 当前选中的日期
    private DateModle currentSelectModle;
    // 该月份的时间列表
    private List<DateModle> monthDayModles;

    private NewsListAdapter newListAdapter;
    /**
     * Fifteen months, newest first: two months ahead, the current month at index 2, then twelve
     * months back; the popup list shows these in order.
     */
    private List<DateModle> dates;
    private PopupWindow popupWindow;
	IDrakLayoutController mDrakLayoutController;
	/**
	 * Mixed rows for NewsListAdapter: a category title followed by that category's NewsModel
	 * items, repeated per category.
	 */
	private List<Object> newList_datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inside_message, null);
        listView = (XListView) view.findViewById(R.id.listView);
        super.initXListView(view);
        super.initNotDataView(view);
        li_dark.setVisibility(View.VISIBLE);
        // initData comes before initView because initView reads currentDayModle and
        // monthDayModles, which initData fills in.
        initData(view);
        initView(view);
        return view;
    }

    private ClassifyDataAction classifyDataAction;

	private String searchTime = "";



    /**
     * The listener is attached before the refresh starts, and classifyDataAction must exist before
     * requestNewsList runs.
     */
    private void RequestData() {
        classifyDataAction = new ClassifyDataAction(getActivity());
        classifyDataAction
                .setTaskListener(new net.dravator.temp.action.BaseAction.TaskListener() {

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute() {
                        // A null result and an empty list both end with the no-data view shown;
                        // otherwise the rows are flattened and a fresh adapter is set on each
                        // successful load.
                        Object object = classifyDataAction.getData();
                        // 停止刷新
                        stopRefresh();
                        uiNotDataView.gone();
                        if (object != null) {
                        	List<ClassifyData> datas = (List<ClassifyData>) object;
                        	if (datas != null && datas.size() > 0) {
                                // 创建ListView中的数据
                                createNewListDatas(datas);
                                newListAdapter = new NewsListAdapter(getActivity(), newList_datas);
                                listView.setAdapter(newListAdapter);
                            } else {
                                uiNotDataView.show();
                            }
                        } else {
                        	uiNotDataView.show();
                        }
                    }
                });
        // 执行刷新
        startRefresh ();
    }

    /**
     * 方法：通过数据请求并装填adapter
     */
    public void requestNewsList() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        // Id is 0 when the fragment has no arguments, since it is only set from the bundle.
        requestParams.put("id", Id);
        searchTime = getSearchTime(currentSelectModle);
        System.out.println("searchTime::::::::::::" + searchTime);
        requestParams.put("searchTime", searchTime);
        classifyDataAction.setRequestParams(requestParams);
        // Needs classifyDataAction, which exists only after RequestData has run from initData.
        classifyDataAction.execute(isRefresh);
    }

    protected void createNewListDatas(List<ClassifyData> datas) {
    	// A list that already has rows is cleared and reused; a null or empty list is replaced
    	// with a new one, so the adapter built in onPostExecute gets the current instance.
    	if (newList_datas != null && newList_datas.size() > 0) {
    		newList_datas.clear();
    	} else {
    		newList_datas = new ArrayList<Object>();
    	}
    	for (ClassifyData classifyData : datas) {
    		// The title row comes first so that each group's heading sits directly above its news
    		// items.
    		newList_datas.add(classifyData.getTitle());
    		List<NewsModel> models = classifyData.getData();
    		if (models != null && models.size() > 0) {
    			for (NewsModel newsModel : models) {
    				newList_datas.add(newsModel);
    			}
    		}
    	}
	}

	/**
     * 方法：获取选中时间的数据
     * @param view
     */
    private void initData(View view)
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Bundle.getInt returns 0 when the "Id" key is absent.
            Id = bundle.getInt("Id");
        }
        // 初始化当前时间为当前选中的模式
        currentDayModle=getCurrentModle();
        // 当前选中的日期
        currentSelectModle = getCurrentModle();
        System.out.println("..............."+currentSelectModle.toString()+"...............");
        // 设定当前月份的数据
        monthDayModles = getMonthDateModles(currentDayModle);

        // 从当前年份和月份，前后添加选择月份列表
        dates = new ArrayList<DateModle>();
        // 添加之后两个月份
        addLaterTwoMonther(dates, currentDayModle);
        // 添加当前的选择日期
        dates.add(currentDayModle);
        // 添加之前的十二个月份
        addBeforetwelveMonther(dates, currentDayModle);
        RequestData();

    }

    /**
     * 方法：往前加12个月的月份
     * @param dates
     * @param currentDayModle
     */
    private void addBeforetwelveMonther(List<DateModle> dates,
            DateModle currentDayModle)
    {
        // Walks back one month per step and wraps January to December of the previous year; from
        // month 3 it adds 2, 1, then 12 of year-1, and so on down to 3 of year-1.
        int currentMonth = currentDayModle.getMonth();
        int year = currentDayModle.getYear();
        for (int i = 0; i < 12; i++)
        {
            if (currentMonth>1)
            {
                currentMonth=currentMonth-1;
            }else{
                currentMonth=12;
                year=year-1;
            }
            dates.add(new DateModle(year, currentMonth));
        }
    }

    /**
     *  方法：往后加两个月份
     * @param dates
     * @param currentDayModle
     */
    private void addLaterTwoMonther(List<DateModle> dates,
            DateModle currentDayModle)
    {
        int currentMonth = currentDayModle.getMonth();
        int year = currentDayModle.getYear();
        // Adds the later month first so the list stays newest first: month 10 gives 12 then 11;
        // month 11 gives January of year+1 then December; month 12 gives February then January of
        // year+1.
        if (currentMonth <= 10)
        {
            dates.add(new DateModle(year, currentMonth + 2));
            dates.add(new DateModle(year, currentMonth + 1));
        }
        else if (currentMonth == 11)
        {
            dates.add(new DateModle(year + 1, 1));
            dates.add(new DateModle(year, 12));
        }
        else if (currentMonth == 12)
        {
            dates.add(new DateModle(year + 1, 2));
            dates.add(new DateModle(year + 1, 1));
        }
    }

    /**
     * 方法：初始化日期显示和日期选择控件
     * @param view
     */
    private void initView(View view)
    {
        tv_showDate = (TextView) view.findViewById(R.id.tv_showDate);
        // Shows the month as two digits followed by the year, so month 3 reads "03/" plus the
        // year.
        tv_showDate.setText(""
                + (currentDayModle.getMonth()<10?("0"+currentDayModle.getMonth()):currentDayModle.getMonth())
                + "/" + currentDayModle.getYear());
        img_datePicker = (ImageView) view.findViewById(R.id.img_datePicker);
        img_datePicker.setOnClickListener(this);
        vp_dateChoose = (ViewPager) view.findViewById(R.id.vp_datePicker);
        // 设置相邻的view的数量
        vp_dateChoose.setOffscreenPageLimit(6);
        DataPickPagerAdapter pickPagerAdapter = new DataPickPagerAdapter(getActivity(),
        		monthDayModles, vp_dateChoose);
            // Tapping a day in the pager makes it the selected day and refreshes, so
            // requestNewsList then searches that day.
            pickPagerAdapter.setCurrentSelectDateModle(new DataPickPagerAdapter.ResetCurrentSelectDateModle()
            {

                @Override
                public void setCurrentSelectDateModle(DateModle dateModle)
                {
                    currentSelectModle = dateModle;
                    //刷新最新的数据
                    startRefresh();
                }
            });
        pickPagerAdapter.setSetCurrentSelectPager(new DataPickPagerAdapter.SetCurrentSelectPager()
        {

            @Override
            public void setCurrentPagerIndex(int position)
            {
                vp_dateChoose.setCurrentItem(position);

            }
        });
        vp_dateChoose.setAdapter(pickPagerAdapter);
    }

    // 日期控件
    private ViewPager vp_dateChoose;
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.img_datePicker:
                // 获取时间的控件
                    showDataDialog(v);
                break;
            default:
                break;
        }
    }

    /**
     *方法： 为日期弹出框注册监听，一旦该值有改变的时候，就刷新数据。
     * @param parent
     */
    private void showDataDialog(View parent) {
    	// 显示黑幕
		if (mDrakLayoutController != null) {
			mDrakLayoutController.showDarkLayout();
		}

		// When the popup already exists, it scrolls back to index 2 so the current month shows
		// with two months above it.
		if (lv_date != null)
            // 每个月的上下两个月都呈现
            lv_date.setSelection(2);

		// The popup and its list are built once and reused on later clicks; only the scroll
		// position is reset each time.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.data_dialog,
					null);
			lv_date = (ListView) contentView.findViewById(R.id.lv_datePicker);
			lv_date.setAdapter(new PopWinAdapter(getActivity(),dates));
			// 每个月的上下两个月都呈现
			lv_date.setSelection(2);
			lv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							//关闭第一次加载
							isFirstEnter=false;
							DateModle modle = dates.get(position);
							List<DateModle> monthModles = getMonthDateModles(modle);
							tv_showDate.setText(""
									+(modle.getMonth()<10?("0"+modle.getMonth()):modle.getMonth()) + "/"
									+ modle.getYear());
							// The pager gets a new adapter for the picked month, with the same two
							// callbacks as the one built in initView.
							DataPickPagerAdapter adapter = new DataPickPagerAdapter(
									getActivity(), monthModles, vp_dateChoose);
							adapter.setCurrentSelectDateModle(new DataPickPagerAdapter.ResetCurrentSelectDateModle() {

										@Override
										public void setCurrentSelectDateModle(
												DateModle dateModle) {
											currentSelectModle = dateModle;
											//刷新最新的数据
									        startRefresh();
										}
									});
							adapter.setSetCurrentSelectPager(new DataPickPagerAdapter.SetCurrentSelectPager() {

										@Override
										public void setCurrentPagerIndex(
												int position) {
											vp_dateChoose.setCurrentItem(position);
										}
									});
							vp_dateChoose.setAdapter(adapter);
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								if (mDrakLayoutController != null) {
									mDrakLayoutController.hideDarklayout();
								}
							}
							//刷新数据
					        startRefresh();
						}
					});


			 // The 120 dp width is converted to pixels; the last argument makes the popup
			 // focusable.
			 popupWindow = new PopupWindow(contentView,dip2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);

			 // Hides the dark overlay however the popup closes, including a touch outside it.
			 popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					 if(mDrakLayoutController!=null)
						 mDrakLayoutController.hideDarklayout();
				}
			});
		}


		popupWindow.setOutsideTouchable(true);
		// Along with setOutsideTouchable, a background drawable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Measured before showing so its width is known for the offset below.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.AT_MOST);
		int popupWidth = popupWindow.getContentView().getMeasuredWidth();
		// 弹出框向左平移到按钮以外
		popupWindow.showAsDropDown(parent, -dip2px(10) - popupWidth, 0);
	}




    /**
     * 方法：返回当前模式类
     */
    private DateModle getCurrentModle(){
        DateModle dateModle=null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; it is stored here without the shift
        // that getWeekOfDay applies.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (calendar != null)
        {
            dateModle=new DateModle(year, month, day, week);
        }
        return dateModle;
    }

    /**
     * 方法：返回月份的天数
     */
    private int getDaysNumFromMonth(DateModle monthInfo)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, monthInfo.getYear());
        // Calendar months start at 0, so the 1-based month is reduced by one; getActualMaximum
        // then gives 28 or 29 for February depending on the year, and 30 or 31 for other months.
        cal.set(Calendar.MONTH, monthInfo.getMonth() - 1);
        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * 方法：获取某年某月中天数对应的时间模式类
     * @param monthDateModleInfo
     * @return
     */
    private List<DateModle> getMonthDateModles(DateModle monthDateModleInfo)
    {
        List<DateModle> dateModles = new ArrayList<DateModle>();
        int daysNum = getDaysNumFromMonth(monthDateModleInfo);
        int year = monthDateModleInfo.getYear();
        int month = monthDateModleInfo.getMonth();
        System.out.println(daysNum+"..................");
        // A model with year or month 0 gives an empty list.
        if (year != 0 && month != 0)
        {
            for (int i = 1; i <= daysNum; i++)
            {
                // Sets the day on the caller's model so getWeekOfDay can read it, which leaves the
                // caller's model on the month's last day afterwards.
                monthDateModleInfo.setDay(i);
                DateModle dateModle = new DateModle(year, month, i,
                        getWeekOfDay(monthDateModleInfo));
                // In today's month the selection is reset to today. In any other month, once
                // isFirstEnter is false, day 1 becomes the selection, so exactly one day in the
                // returned list is flagged.
                if (year == currentDayModle.getYear() && month == currentDayModle.getMonth() )
                {
                	//将当前日期重定向为当前的日期
                	currentSelectModle=getCurrentModle();
                	//其他月份以第一天为基准
                }else if (i==1&&!isFirstEnter){
                	dateModle.setSelect(true);
                	currentSelectModle=dateModle;
                }

                if (dateModle.compare(currentSelectModle))
                {
                    dateModle.setSelect(true);
                }
                else
                {
                    dateModle.setSelect(false);
                }
                dateModles.add(dateModle);
            }
        }
        return dateModles;
    }




    /**
     * 方法：获取某年某月中某一天的星期
     * @param modle
     * @return
     */
    private int getWeekOfDay(DateModle modle)
    {
        int weekofDay = 0;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, modle.getYear());
        cal.set(Calendar.MONTH, modle.getMonth() - 1);
        cal.set(Calendar.DAY_OF_MONTH, modle.getDay());
        // 一个星期的第几天
        weekofDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekofDay < 0)
        {
            weekofDay = 0;
        }
        return weekofDay;
    }

    /**
     *
     * 方法：获取GridView需要填充的显示数据
     */
    private List<DateModle> getFullDatesList(List<DateModle> dateModles)
    {
        // Pads a month to whole seven-column weeks with cells whose week is -1: a month starting
        // on Wednesday (3) gets three leading cells, and one ending on Friday (5) gets 6 - 5 = 1
        // trailing cell.
        List<DateModle> FullDatesList = new ArrayList<DateModle>();
        // Reads the first and last elements, so the input must not be empty.
        int firstWeek = dateModles.get(0).getWeek();
        int lastWeek = dateModles.get(dateModles.size() - 1).getWeek();
        for (int i = 0; i < firstWeek; i++)
        {
            DateModle dateModle = new DateModle();
            dateModle.setWeek(-1);
            FullDatesList.add(dateModle);
        }
        for (DateModle modle : dateModles)
        {
            FullDatesList.add(modle);
        }
        for (int i = 0; i < 6 - lastWeek; i++)
        {
            DateModle dateModle = new DateModle();
            dateModle.setWeek(-1);
            FullDatesList.add(dateModle);
        }
        for (DateModle dateModle : FullDatesList)
        {
            System.out.println(dateModle.toString());
        }
        return FullDatesList;
    }
    @Override
    public void onLoadData()
    {
    		// Clears the old rows only on a refresh, so the list empties before the new request
    		// runs.
    		if(newList_datas!=null&&isRefresh){
    			newList_datas.clear();

    			newListAdapter.notifyDataSetChanged();
    			listView.setAdapter(newListAdapter);
    		}
            if (isRefresh)
            {
                requestNewsList();
            }
    }
    /**
     * 方法：从模式类中获取搜索的时间
     * @param modle
     * @return
     */
    private String getSearchTime(DateModle modle){
        // Only the month is zero-padded: year Y, month 3, day 7 gives "Y-03-7".
        int year = modle.getYear();
        int month = modle.getMonth();
        int day=modle.getDay();
        String s_month="";
        if(month<10)
        {
        	s_month="0"+month;

        }
        else
        	s_month=month+"";
        return year + "-" + s_month + "-" + day;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//position-1是因为调用的是XlistView的setAdapter()，里面多套了一层adapter
		if (newListAdapter.getItemViewType(position-1) == NewsListAdapter.ITEM_TYPE_NEW) {
			NewsModel newsModel = (NewsModel) newListAdapter.getItem(position-1);
			// An isLink value of 2 opens linkUrl with ACTION_VIEW; any other value goes to
			// skipToDetail, which is looked up by class and method name.
			if (newsModel.getIsLink() == 2) {
				Uri uri = Uri.parse(newsModel.getLinkUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

			} else {
				Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
			}
		}
	}





    /**
     * Implemented by the host activity to show or hide the dark overlay behind the date popup.
     */
    public interface IDrakLayoutController{
    	void showDarkLayout();
    	void hideDarklayout();
    }

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// The cast means this fragment can only be attached to an InsideMessageActivity; any other
    	// host throws ClassCastException.
    	mDrakLayoutController = ((InsideMessageActivity) activity).getDrakLayoutController();
    }



    /**
     * 方法：根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    private int dip2px(float dpValue) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.0,
		// 120 dp gives 240.5, which becomes 240.
		return (int) (dpValue * scale + 0.5f);
	}

}
