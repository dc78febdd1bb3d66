/*
 * Shows a flat list of ImgModel items as a two-column grid in a list view: row r holds the items
 * at indices 2r and 2r+1. The row count rounds the item count divided by two upward, and when the
 * count is odd the last row's right cell is made INVISIBLE. Each cell shows an image, a title and
 * a play overlay, and its button passes the item to the registered IOnItemClickCallBack. setList
 * appends to the current items and clear empties them, and every element is cast to ImgModel when
 * bound.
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

public class PodCastAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<T> alObjects = new LinkedList<T>();

    public PodCastAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces; passing false lets several batches be added with one
     * notification afterward.
     */
    public void setList(ArrayList<T> alObjects, boolean notify) {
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
            convertView = inflater.inflate(R.layout.podcast_item_layout,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivLeftItemImg = (ImageView) convertView
                    .findViewById(R.id.ivLeftItemImg);
            viewHolder.txtLeftTitle = (TextView) convertView
                    .findViewById(R.id.txtLeftTitle);
            viewHolder.rlLeftLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlLeftLayout);
            viewHolder.ibtnLeft = (ImageButton) convertView
                    .findViewById(R.id.ibtnLeft);
            viewHolder.ivRightItemImg = (ImageView) convertView
                    .findViewById(R.id.ivRightItemImg);
            viewHolder.txtRightTitle = (TextView) convertView
                    .findViewById(R.id.txtRightTitle);
            viewHolder.rlRightLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlRightLayout);
            viewHolder.ibtnRight = (ImageButton) convertView
                    .findViewById(R.id.ibtnRight);
            viewHolder.play1 = (ImageView) convertView.findViewById(R.id.play1);
            viewHolder.play2 = (ImageView) convertView.findViewById(R.id.play2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row has both images cleared so the bitmaps of its previous row do not
            // show while the new ones load.
            resetView(viewHolder);
        }
        // Reset to visible because a recycled view may come from an odd last row where this cell
        // was hidden.
        viewHolder.rlRightLayout.setVisibility(View.VISIBLE);

        // Example: row 2 reads flat index 4 on the left and index 5 on the right.
        int beforePosition = position * COLUMNSIZE;
        final ImgModel beforePictureGridEntity = (ImgModel) alObjects
                .get(beforePosition);
        // 先设置左边的信息
        String beforeImagePath = beforePictureGridEntity.getImgUrl();

        ImageLoaderUtil.display(viewHolder.ivLeftItemImg, beforeImagePath);
        viewHolder.txtLeftTitle.setText(beforePictureGridEntity.getTitle());
        // The left overlay is shown on every bind; the right overlay is set only in fillRightView
        // and is hidden together with its cell when the cell is INVISIBLE.
        viewHolder.play1.setVisibility(View.VISIBLE);

        viewHolder.ibtnLeft.setOnClickListener(new ItemClickListener(
                beforePictureGridEntity));

        // With 7 items getCount is 4; row 3 reads index 6, the size is odd, and the right cell is
        // hidden.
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
     * Receives a flat index that exists: either a row that is not the last, or a last row whose
     * item count is even.
     */
    public void fillRightView(int position, ViewHolder viewHolder) {
        final ImgModel afterNewsEntity = (ImgModel) alObjects.get(position);
        String afterImagePath = afterNewsEntity.getImgUrl();
        viewHolder.txtRightTitle.setText(afterNewsEntity.getTitle());
        ImageLoaderUtil.display(viewHolder.ivRightItemImg, afterImagePath);
        viewHolder.play2.setVisibility(View.VISIBLE);
        // Rebound on every fill so the listener carries the item now shown in this cell.
        viewHolder.ibtnRight.setOnClickListener(new ItemClickListener(
                afterNewsEntity));
    }

    // 复位视图
    public void resetView(ViewHolder viewHolder) {
        // Only the images are cleared; the titles and listeners are overwritten on every bind.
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
        // Ceiling division, for example 6 items give 3 rows and 7 items give 4.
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

        TextView txtLeftTitle;

        TextView txtRightTitle;

        ImageView ivRightItemImg;

        RelativeLayout rlLeftLayout;

        ImageButton ibtnLeft;

        RelativeLayout rlRightLayout;

        ImageButton ibtnRight;

        ImageView play1, play2;
    }

    /**
     * getView fills one extra cell per row and checks the last row with % 2, so the grid relies on
     * this being 2.
     */
    private static final int COLUMNSIZE = 2;

    public class ItemClickListener implements View.OnClickListener {
        public ImgModel imgModel;

        public ItemClickListener(ImgModel imgModel) {
            this.imgModel = imgModel;

        }

        @Override
        public void onClick(View v) {
            // setOnItemClickCallBack must have been called before any cell is tapped.
            onItemClickCallBack.onItemclickCallBack(imgModel);
        }

    }

    private IOnItemClickCallBack onItemClickCallBack;

    public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface IOnItemClickCallBack {
        /**
         * Receives the item behind the tapped cell.
         */
        void onItemclickCallBack(ImgModel imgModel);
    }
}
