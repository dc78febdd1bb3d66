/*
 * Lays out a flat list of ImgModel items as a two-column grid inside a list view: adapter row r
 * shows the items at indices 2r and 2r+1. getCount rounds the item count divided by two upward, so
 * an odd count leaves the last row with only its left cell, and the right cell is made INVISIBLE
 * so it still keeps its space. Items build up through setList, which appends, and go away only
 * through clear. Each cell's button passes its ImgModel to the registered IOnItemClickCallBack.
 * Although the class is generic, getView and fillRightView cast every element to ImgModel, so the
 * list must hold ImgModel objects.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ImgModel;

public class ImgListAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater = null;

    /**
     * Flat item list in display order; row r reads indices 2r and 2r+1 from it.
     */
    private List<T> alObjects = new LinkedList<T>();

    public ImgListAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current items rather than replacing them; call clear() first to replace.
     * Passing false for notify lets a caller append several batches and notify only once.
     */
    public void setList(ArrayList<T> alObjects, boolean notify) {
        // LinkedList.addAll throws NullPointerException when the passed list is null.
        this.alObjects.addAll(alObjects);
        if (notify) {
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        alObjects.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.podcast_item_layout, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.ivLeftItemImg = (ImageView) convertView
                    .findViewById(R.id.ivLeftItemImg);
            viewHolder.txtLeftTitle = (TextView) convertView
                    .findViewById(R.id.txtLeftTitle);
            viewHolder.rlLeftLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlLeftLayout);
            viewHolder.ibtnLeft = (ImageButton) convertView
                    .findViewById(R.id.ibtnLeft);
            viewHolder.ivLeftIsLatest = (ImageView) convertView
                    .findViewById(R.id.ivIsLatest1);
            viewHolder.txtLeftDate = (TextView) convertView
                    .findViewById(R.id.txtleftTime);
            viewHolder.txtLeftSource = (TextView) convertView
                    .findViewById(R.id.txtleftSource);

            viewHolder.ivRightItemImg = (ImageView) convertView
                    .findViewById(R.id.ivRightItemImg);
            viewHolder.txtRightTitle = (TextView) convertView
                    .findViewById(R.id.txtRightTitle);
            viewHolder.rlRightLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlRightLayout);
            viewHolder.ibtnRight = (ImageButton) convertView
                    .findViewById(R.id.ibtnRight);
            viewHolder.ivRightIsLatest = (ImageView) convertView
                    .findViewById(R.id.ivIsLatest2);
            viewHolder.txtRightDate = (TextView) convertView
                    .findViewById(R.id.txtRightTime);
            viewHolder.txtRightSource = (TextView) convertView
                    .findViewById(R.id.txtRightSource);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row has its two images cleared before new URLs load, so the bitmaps of
            // its former row do not stay visible while the new ones arrive.
            resetView(viewHolder);
        }
        // Reset to visible first because a recycled view may come from a last row where the right
        // cell was made INVISIBLE; only the odd-count branch below hides it again.
        viewHolder.rlRightLayout.setVisibility(View.VISIBLE);

        // Example: row 3 starts at flat index 6, and its right cell uses index 7.
        int beforePosition = position * COLUMNSIZE;
        final ImgModel beforePictureGridEntity =
                (ImgModel) alObjects.get(beforePosition);
        // 先设置左边的信息
        String beforeImagePath = beforePictureGridEntity.getImgUrl();

        ImageLoaderUtil.display(viewHolder.ivLeftItemImg,
                beforeImagePath);
        viewHolder.txtLeftTitle.setText(beforePictureGridEntity.getTitle());
        viewHolder.txtLeftDate.setText(beforePictureGridEntity.getPublisDate());
        viewHolder.txtLeftSource.setText(beforePictureGridEntity.getSource());

        // An isLatest value of exactly 1 shows the badge and raises it above its siblings so the
        // image does not cover it; any other value hides it.
        if (1 == beforePictureGridEntity.getIsLatest()) {
            viewHolder.ivLeftIsLatest.setVisibility(View.VISIBLE);
            viewHolder.ivLeftIsLatest.bringToFront();
        } else {
            viewHolder.ivLeftIsLatest.setVisibility(View.GONE);
        }

        viewHolder.ibtnLeft.setOnClickListener(new ItemClickListener(
                beforePictureGridEntity));

        // Only the last row can lack a right item. With 5 items getCount is 3, row 2 reads index
        // 4, the size is odd, and the right cell is hidden; with 6 items row 2 uses indices 4 and
        // 5.
        if (position == (getCount() - 1)) {// 最后一行
            if (alObjects.size() % 2 == 0) {
                viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
                int afterPosition = beforePosition + 1;
                fillRightView(afterPosition, viewHolder);
            } else {
                viewHolder.rlRightLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            int afterPosition = beforePosition + 1;
            fillRightView(afterPosition, viewHolder);
        }
        return convertView;
    }

    /**
     * The caller passes a flat index that is known to exist: a row that is not the last, or a last
     * row whose item count is even.
     */
    public void fillRightView(int position, ViewHolder viewHolder) {
        final ImgModel afterNewsEntity =
                (ImgModel) alObjects.get(position);
        String afterImagePath = afterNewsEntity.getImgUrl();
        viewHolder.txtRightTitle.setText(afterNewsEntity.getTitle());
        viewHolder.txtRightDate.setText(afterNewsEntity.getPublisDate());
        viewHolder.txtRightSource.setText(afterNewsEntity.getSource());

        // Same badge rule as the left cell: only the value 1 shows it.
        if (1 == afterNewsEntity.getIsLatest()) {
            viewHolder.ivRightIsLatest.setVisibility(View.VISIBLE);
            viewHolder.ivRightIsLatest.bringToFront();
        } else {
            viewHolder.ivRightIsLatest.setVisibility(View.GONE);
        }
        ImageLoaderUtil.display(viewHolder.ivRightItemImg,
                afterImagePath);

        // Rebound on every fill so a recycled cell reports the item it now shows.
        viewHolder.ibtnRight.setOnClickListener(new ItemClickListener(
                afterNewsEntity));
    }

    // 复位视图
    public void resetView(ViewHolder viewHolder) {
        // Only the images are cleared; texts, badges and listeners are overwritten on every bind
        // anyway.
        if (viewHolder != null) {
            viewHolder.ivLeftItemImg.setImageDrawable(null);
            viewHolder.ivRightItemImg.setImageDrawable(null);

        }
    }

    @Override
    public int getCount() {
        if (alObjects == null) {
            return 0;
        }
        int count = alObjects.size();
        // Ceiling division by the column count, for example 0 gives 0, 4 gives 2, and 5 gives 3.
        return count % COLUMNSIZE == 0 ? count / COLUMNSIZE : count
                / COLUMNSIZE + 1;
    }

    @Override
    public T getItem(int position) {
        return alObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the row id.
        return position;
    }

    static class ViewHolder {
        ImageView ivLeftItemImg;

        TextView txtLeftTitle, txtLeftDate, txtLeftSource;

        TextView txtRightTitle, txtRightDate, txtRightSource;

        ImageView ivRightItemImg;

        RelativeLayout rlLeftLayout;

        ImageButton ibtnLeft;

        RelativeLayout rlRightLayout;

        ImageButton ibtnRight;

        ImageView ivLeftIsLatest, ivRightIsLatest;
    }

    /**
     * Used by getCount and for the row-to-index mapping in getView; getView fills exactly one
     * extra cell per row and checks the last row with % 2, so it relies on this being 2.
     */
    private static final int COLUMNSIZE = 2;

    public class ItemClickListener implements View.OnClickListener {
        public ImgModel imgModel;

        public ItemClickListener(ImgModel imgModel) {
            this.imgModel = imgModel;

        }

        @Override
        public void onClick(View v) {
            // The callback must be registered through setOnItemClickCallBack before any cell is
            // tapped.
            onItemClickCallBack.onItemclickCallBack(imgModel);
        }

    }

    private IOnItemClickCallBack onItemClickCallBack;

    public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    /**
     * Receives the item behind the tapped cell.
     */
    public interface IOnItemClickCallBack {
        void onItemclickCallBack(ImgModel imgModel);
    }
}
