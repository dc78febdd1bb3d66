/*
 * Shows a swipeable pager of images with a caption that counts pages. onCreate reads the extras
 * written by launcher. A non-empty url list is shown at once; otherwise loadPhotos fetches the
 * column's news list and collects its image urls before calling showPhotos. showPhotos either
 * writes the empty message or installs a pager adapter over urls, plus a page listener that keeps
 * the caption in step. The adapter, the loader callback and the caption all share urls, so it must
 * be non-null before showPhotos runs.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.action.NewsModelAction;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.NewsModel;

/**
 * 图片浏览：左右滑动查看；没有传入图片时取栏目新闻的图片
 */
public class PhotoListActivity extends BaseActivity {

    protected ViewPager viewPager;
    protected TextView tvPhotoText;
    protected ArrayList<String> urls;
    /**
     * Caption prefix. It is empty in this class, so captions show only the counter unless a
     * subclass assigns it before showPhotos.
     */
    protected String title = "";
    /**
     * Requested start page, clamped against the list size in showPhotos.
     */
    private int index;

    /**
     * Stores the column id, urls and start index under the keys onCreate reads, then starts this
     * activity through the inherited launcher. Passing null or an empty list makes the screen load
     * the images for id instead.
     */
    public static void launcher(Context context, String id, ArrayList<String> urls, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putStringArrayList("urls", urls);
        bundle.putInt("index", index);
        launcher(context, PhotoListActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.photo_list_activity);
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.photoPager);
        tvPhotoText = (TextView) findViewById(R.id.tvPhotoText);
        Bundle bundle = getIntent().getExtras();
        urls = bundle.getStringArrayList("urls");
        index = bundle.getInt("index");
        // A missing or empty list falls back to loading. The fresh list is needed because
        // loadPhotos appends to urls.
        if (urls == null || urls.isEmpty()) {
            urls = new ArrayList<String>();
            loadPhotos(bundle);
        } else {
            showPhotos();
        }
    }

    /**
     * 取栏目（id）的新闻图片
     */
    protected void loadPhotos(Bundle bundle) {
        final NewsModelAction newsModelAction = new NewsModelAction(this);
        newsModelAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                Object object = newsModelAction.getData();
                if (object != null) {
                    // The data is cast to an ArrayList of NewsModel. Items without an image url
                    // are skipped, so three news items with one blank image give two pages.
                    for (NewsModel m : (ArrayList<NewsModel>) object) {
                        if (!TextUtils.isEmpty(m.getImgUrl())) {
                            urls.add(m.getImgUrl());
                        }
                    }
                }
                // Runs even when nothing arrived, so the empty message appears instead of a blank
                // pager.
                showPhotos();
            }
        });
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "News/getnewslist");
        // mid selects the column; it is the id that was passed to launcher.
        requestParams.put("mid", bundle.getString("id"));
        newsModelAction.setRequestParams(requestParams);
        newsModelAction.execute(true);
    }

    protected void showPhotos() {
        if (urls.isEmpty()) {
            tvPhotoText.setText((title + " 暂无图片").trim());
            return;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, which destroyItem removes again.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                ImageLoaderUtil.display(imageView, urls.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showText(position);
            }
        });
        // Keeps the start page inside the list: index 5 with three urls becomes 2.
        index = Math.min(index, urls.size() - 1);
        viewPager.setCurrentItem(index);
        // Called directly because setCurrentItem does not fire onPageSelected when the page is
        // already current, as with index 0.
        showText(index);
    }

    private void showText(int position) {
        // The counter is one-based: position 0 of 3 with an empty title gives " 1/3", which trims
        // to "1/3".
        tvPhotoText.setText((title + " " + (position + 1) + "/" + urls.size()).trim());
    }
}
