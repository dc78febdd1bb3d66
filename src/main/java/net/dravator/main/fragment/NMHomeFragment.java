/*
 * Builds the home screen: a tabbed pager of column fragments, plus a column editor panel that one
 * button opens and closes. Once the activity exists, it registers a user-change broadcast receiver
 * and asks the server for the full column list through a ShowLinkedModelAction. When the list
 * arrives it is cached in allItem, handed to the editor, and filtered into the visible tabs. Tabs
 * are rebuilt the same way on a user change, and from the editor's selection when the editor
 * closes. Each rebuild turns every chosen ShowLinkedModel into a fragment through TemplateLogic
 * and passes the fragments and models together to addData.
 */
package net.dravator.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.view.NMColumnsView;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.help.UserChangeReceiver;
import net.dravator.temp.view.UITabViewPager;

/**
 * Relies on the inherited viewPager, proloading and tabTVNavigation fields and on init, addData
 * and currentPage; the fields are assigned in onCreateView before init runs.
 */
public class NMHomeFragment extends BasePageFragment {
    
    private ImageButton     ibtnCloumns;              // 关闭栏目编辑控件按钮
    private NMColumnsView   flColumns;                // 编辑栏目
    /**
     * True while the editor is shown. The click handler flips it only at its end, so inside the
     * handler it still holds the state from before the click.
     */
    private boolean         isOpen    = false;        // 是否打开
    /**
     * Full column list from the last non-null server response. It stays null until then, so a user
     * change before the first response passes null to the editor and builds no tabs.
     */
    private ArrayList<Object> allItem = null;          // 所有导航栏目组合
    private FragmentHomeActivity homeActivity; // ui上下文
    private UserChangeReceiver userChangeReceiver;
    private ShowLinkedModelAction horizontalAction; // 导航栏目action
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_nm_fragment, null);
        Log.i("Hello", "NMHomeFragment onCreate!");
        viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
        proloading = (ProgressBar) view.findViewById(R.id.proloading);
        tabTVNavigation = (PagerSlidingTabView) view.findViewById(R.id.tabTVNavigation);
        init();
        ibtnCloumns = (ImageButton) view.findViewById(R.id.ibtnCloumns);
        flColumns = (NMColumnsView) view.findViewById(R.id.flColumns);
        // The editor starts hidden and the button shows its open-editor image, which matches
        // isOpen starting as false.
        flColumns.setVisibility(View.GONE);
        ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
        return view;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is a FragmentHomeActivity; any other host makes this cast throw
        // ClassCastException.
        homeActivity = (FragmentHomeActivity) getActivity();
        userChangeReceiver = new UserChangeReceiver();
        String packs = UIApplication.getInstance().getPackageName();
        // The broadcast action is "userChange" plus the last dot-separated part of the package
        // name, so each app build listens only to its own broadcast. A package named
        // net.dravator.d0724 gives "userChanged0724". A name with no dot uses the whole name.
        String appSign = packs.substring((packs.lastIndexOf(".") + 1), packs.length());
        IntentFilter mfilter = new IntentFilter("userChange" + appSign);
        // The receiver is registered on the host activity here and unregistered in onDestroy, so
        // it lives as long as the fragment.
        getActivity().registerReceiver(userChangeReceiver, mfilter);
        userChangeReceiver.setUserChangeListener(new UserChangeReceiver.UserChangeListener() {
            @Override
            public void change() {
                // A login or logout can change which VIP columns qualify, so the cached full list
                // is re-sent to the editor and the tabs are filtered again.
                flColumns.setAllData(allItem);
                initItemData();
            }
        });
        // The receiver listener is attached before the first request starts; the button listener
        // is attached right after it.
        initData();
        ibtnCloumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flColumns.setVisibility(View.VISIBLE);
                // Closing branch: hide the editor and rebuild the pager from exactly the editor's
                // tab selection, in its order. An empty or null selection keeps the current tabs.
                if (isOpen) {
                    ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
                    flColumns.setVisibility(View.GONE);
                    ArrayList<Object> items = flColumns.getTabColumns();
                    if (null != items && items.size() != 0) {
                        ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
                        for (int i = 0; i < items.size(); i++) {
                            ShowLinkedModel navigation = (ShowLinkedModel) items.get(i);
                            Fragment fragment = TemplateLogic.skipToTemplate(getActivity(),
                                                                             navigation,
                                                                             TemplateDef.LaunchFragment);
                            alArrayList.add(fragment);
                        }
                        try {
                            // A failure in addData is printed and swallowed, so the pager keeps
                            // whatever state addData left it in.
                            addData(alArrayList, items);
                            
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                    // Reselects the page given by currentPage() after the rebuild; the opening
                    // branch passes the same value to the editor.
                    viewPager.setCurrentItem(currentPage());
                    flColumns.close(true);
                    
                } else {
                    flColumns.open(currentPage());
                    flColumns.setVisibility(View.VISIBLE);
                    ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_close_click);
                }
                
                // Toggled last, so the next click takes the other branch.
                isOpen = isOpen ? false : true;
            }
        });
    }
    
    /**
     * 获取导航栏目
     */
    public void initData() {
        // A new action is created on each call; its listener drives the loading spinner and the
        // first tab build.
        horizontalAction = new ShowLinkedModelAction(getActivity());
        horizontalAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
                proloading.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onPostExecute() {
                proloading.setVisibility(View.GONE);
                Object object = horizontalAction.getData();
                // When the data is null, the spinner is hidden but the editor and tabs stay
                // unchanged.
                if (object != null) {
                    allItem = (ArrayList<Object>) object;
                    flColumns.setAllData(allItem);
                    initItemData();
                }
            }
        });
        
        // 设置请求参数
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "General/GetShowByKey");
        requestParams.put("key", "IndexList");
        horizontalAction.setRequestParams(requestParams);
        horizontalAction.execute(true);
    }
    
    /**
     * 设置数据：默认栏目、已选栏目，VIP栏目仅对VIP用户显示
     */
    private void initItemData() {
        // A column qualifies when isDefault is 1 or its id, as a string, is stored in ColumnsHelp.
        // A qualifying column with vip 1 is added only when a user is logged in with level 2.
        // Example for a level-1 user: [default, non-VIP], [id 7 stored, VIP] and [not default, not
        // stored] give one tab.
        if (null != allItem && allItem.size() != 0) {
            ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
            // The models and their fragments are kept in parallel lists, so index i of columns
            // matches index i of alArrayList when they are passed to addData.
            ArrayList<Object> columns = new ArrayList<Object>();
            for (int i = 0; i < allItem.size(); i++) {
                ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
                if (navigation.getIsDefault() == 1
                        || (ColumnsHelp.getInstance().contains(navigation.getId() + ""))) {
                    if (navigation.getVip() == 1) {
                        if (UIApplication.getInstance().getUserModel() != null) {
                            UserModel user = UIApplication.getInstance().getUserModel();
                            if (user.getLevel() == 2) {
                                columns.add(allItem.get(i));
                                Fragment fragment = TemplateLogic.skipToTemplate(getActivity(),
                                                                                 navigation,
                                                                                 TemplateDef.LaunchFragment);
                                alArrayList.add(fragment);
                            }
                        }
                    } else {
                        columns.add(allItem.get(i));
                        Fragment fragment = TemplateLogic.skipToTemplate(getActivity(),
                                                                         navigation,
                                                                         TemplateDef.LaunchFragment);
                        alArrayList.add(fragment);
                    }
                }
            }
            try {
                // Exceptions are printed and swallowed, as in the editor-close path.
                addData(alArrayList, columns);
                
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
    }
    
    /**
     * 绑定栏目数据
     */
    public void BindData(List<ShowLinkedModel> datas) {
        // Builds tabs from the given list without the default, stored or VIP filter. A null or
        // empty list does nothing, and unlike the other paths an exception from addData is not
        // caught here.
        ArrayList<Object> items = new ArrayList<Object>();
        if (null != datas && datas.size() != 0) {
            ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
            for (int i = 0; i < datas.size(); i++) {
                ShowLinkedModel navigation = datas.get(i);
                items.add(navigation);
                Fragment fragment;
                fragment = TemplateLogic.skipToTemplate(getActivity(),
                                                        navigation,
                                                        TemplateDef.LaunchFragment);
                alArrayList.add(fragment);
            }
            addData(alArrayList, items);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null only if onActivityCreated never ran, so this skips unregistering a
        // receiver that was never registered.
        if (userChangeReceiver != null) {
            getActivity().unregisterReceiver(userChangeReceiver);
        }
        // Frees the image loader's memory cache and requests a garbage collection when the home
        // screen goes away.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }
    
}
