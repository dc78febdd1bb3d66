/*
 * Binds a list of saved news items into a list view with one row layout per item, showing title,
 * date, an optional image with a play overlay, and a delete button. The item list is changed
 * through setNewsEntities, removeItem and clear, and each of them calls notifyDataSetChanged so
 * visible rows redraw. edit() flips the shared isEdit flag, which getView reads on every bind to
 * show or hide each row's delete button. Tapping that button logs a statistics event and passes
 * the item and its bind-time position to the IOnItemClickCallBack registered by the caller. The
 * click itself does not remove anything; removal happens only through removeItem or clear.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;

/**
 * 收藏Adapter
 */
public class CollectionAdapter extends BaseAdapter {

    /**
     * Kept for the statistics call made when a delete button is tapped.
     */
    private Context mContext;

    /**
     * Starts false; only edit() changes it, and getView reads it on each bind.
     */
    private boolean isEdit;

    /**
     * setNewsEntities assigns the caller's list to this field, so the adapter and the caller share
     * one list after that call.
     */
    private ArrayList<CollectionNewsModel> newsEntities = new ArrayList<CollectionNewsModel>();

    /**
     * newType 文章,专题
     */
    private static final int NEWS_TXT_TYPE = 1;

    private static final int NEWS_SUBJECT_TYPE = 2;

    /**
     * Inflater used to get the items layout
     */
    LayoutInflater mInflater;

    /**
     * The inflater is fetched once here and reused for every row view.
     */
    public CollectionAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNewsEntities(ArrayList<CollectionNewsModel> entities) {
        newsEntities = entities;
        notifyDataSetChanged();
    }

    public ArrayList<CollectionNewsModel> getNewsEntities() {
        return newsEntities;
    }

    /**
     * position indexes newsEntities directly; an out-of-range value makes ArrayList.remove throw
     * before any redraw is requested.
     */
    public void removeItem(int position) {
        newsEntities.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        newsEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsEntities.size();
    }

    @Override
    public CollectionNewsModel getItem(int position) {
        return newsEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        CollectionNewsModel model = newsEntities.get(position);

        // Every position maps to the single text type, which agrees with getViewTypeCount
        // returning 1, so every recycled view carries a holder built for the text layout.
        return NEWS_TXT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;

        // A fresh view gets its children looked up once and cached in a ViewHolder stored as the
        // tag; recycled views reuse that holder without new lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
            case NEWS_TXT_TYPE:
                convertView = mInflater.inflate(
                        R.layout.collection_item_layout, null);
                holder.ibtnDel = (ImageButton) convertView
                        .findViewById(R.id.ibtnDel);
                holder.ivNewsImg = (ImageView) convertView
                        .findViewById(R.id.ivNewsImg);
                holder.tvNewsTxt = (TextView) convertView
                        .findViewById(R.id.tvNewsTxt);
                holder.tvDateTxt = (TextView) convertView
                        .findViewById(R.id.tvDateTxt);
                holder.tvTypeTxt = (TextView) convertView
                        .findViewById(R.id.tvTypeTxt);
                holder.ivPlay = (ImageView) convertView
                        .findViewById(R.id.videoPlay);
                break;
            default:
                break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CollectionNewsModel collectionNewsEntity = getItem(position);

        switch (type) {
        case NEWS_TXT_TYPE:
            // Images show by default; a static flag read by reflection can turn them off, and a
            // null result from the lookup keeps the default.
            boolean isShowImg = true;
            Object object = Reflection.getStaticProperty(
                    "net.dravator.main.common.HttpParams",
                    "isCollectionShowImg");
            if (null != object) {
                isShowImg = (Boolean) object;
            }
            // Cases when images are on: type 100002 with a URL shows image and play icon; type
            // 100002 without a URL hides both; any other type with a URL shows only the image.
            if (isShowImg) {
                // items of type 100002 show the play icon
                if (collectionNewsEntity.getType() == 100002) {
                    holder.ivPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.ivPlay.setVisibility(View.GONE);
                }
                String url = collectionNewsEntity.getImageUrlOne();
                if (!TextUtils.isEmpty(url)) {
                    holder.ivNewsImg.setVisibility(View.VISIBLE);
                    if (collectionNewsEntity.getType() == 100002) {
                        holder.ivPlay.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderUtil.display(holder.ivNewsImg,
                            collectionNewsEntity.getImageUrlOne());
                } else {
                    holder.ivNewsImg.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.GONE);
                }
            } else {
                holder.ivNewsImg.setVisibility(View.GONE);
            }
            holder.tvNewsTxt.setText(collectionNewsEntity.getTitle());
            holder.tvDateTxt.setText(collectionNewsEntity.getDate());
            // The type label is hidden on every bind.
            holder.tvTypeTxt.setVisibility(View.GONE);
            // The delete button is configured only when the inflated layout contains it.
            if (holder.ibtnDel != null) {

                if (isEdit) {
                    holder.ibtnDel.setVisibility(View.VISIBLE);
                } else {
                    holder.ibtnDel.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind so the captured item and position
                // belong to the row now shown, not to the item a recycled view held before.
                holder.ibtnDel.setOnClickListener(new ItemClickListener(
                        collectionNewsEntity, position));
            }
            break;
        default:
            break;
        }
        return convertView;
    }

    /**
     * getView fills only the text-row fields; the subject fields are never assigned there and stay
     * null.
     */
    public static class ViewHolder {
        ImageButton ibtnDel, ibtnSubjectDel;

        ImageButton ibtnSubjectImgOne, ibtnSubjectImgTwo, ibtnSubjectImgThree;

        ImageView ivNewsImg, ivSubjectImgOne, ivSubjectImgTwo,
                ivSubjectImgThree, ivPlay;

        TextView tvNewsTxt, tvDateTxt, tvTypeTxt, tvOneSubjectTitle,
                tvSubjectDateTxt, tvSubjectTypeTxt;

        FrameLayout subjectFrameOne, subjectFrameTwo, subjectFrameThree;
    }

    /**
     * Each call flips the mode and redraws, so every visible row shows or hides its delete button
     * together.
     */
    public void edit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public class ItemClickListener implements View.OnClickListener {

        public CollectionNewsModel collectionNewsEntity;

        private int item;

        public ItemClickListener(CollectionNewsModel collectionNewsEntity
                                 , int item) {
            this.collectionNewsEntity = collectionNewsEntity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The event is keyed by the item's news id converted to a string.
            BeHaviorUtils.customEventStatistics(mContext, "" + collectionNewsEntity.getNewsId()
                    , "007", "取消稿件收藏");

            // setOnItemClickCallBack must have been called before any tap reaches this line.
            onItemClickCallBack.del(collectionNewsEntity, item);

        }

    }

    private IOnItemClickCallBack onItemClickCallBack;

    public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    /**
     * Receives the tapped item and the adapter position it had when its row was last bound.
     */
    public interface IOnItemClickCallBack {
        void del(CollectionNewsModel collectionNewsEntity, int item);
    }

}
