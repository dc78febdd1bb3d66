/*
 * Shows comment entries through PowerAdapter and installs a view binder that acts only on the
 * child whose id is ivHeadImg. For that view it loads the avatar URL, passes the loaded bitmap
 * through BitMapCirUnits.doHandle before display, and falls back to a default head drawable when
 * the URL is empty or the load fails.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.help.BitMapCirUnits;

public class PhotoCommentAdapter extends PowerAdapter<CommentModel> {

    /**
     * Installed in the constructor; it is called with each bound child view and the row position
     * it belongs to.
     */
    ViewBinder viewBinder = new ViewBinder() {

        @Override
        public void binderViewValue(View parentView, View itemView,
                int position) {
            // Child views with any other id are left untouched here.
            if (itemView.getId() == R.id.ivHeadImg) {
                CommentModel model = getItem(position);
                ImageView imageView = (ImageView) itemView;
                // Forced visible on every bind, whatever state a recycled view was in.
                itemView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(model.getImgUrl())){
                    ImageLoader.getInstance().displayImage(
                            model.getImgUrl(),
                            imageView, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                        View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                        FailReason reason) {
                                    // A failed load puts the default head drawable in place of the
                                    // requested image.
                                    imageView.setImageResource(R.drawable.user_head_default);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                        View view, Bitmap bitmap) {
                                    // The processed bitmap replaces whatever the loader displayed
                                    // for this view.
                                    Bitmap circleBitmap = BitMapCirUnits.getIns()
                                            .doHandle(bitmap);
                                    imageView.setImageBitmap(circleBitmap);

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                        View view) {

                                }
                            });
                }else{
                    // TextUtils.isEmpty treats null as empty, so a missing URL also gets the
                    // default image, and no load is started.
                    imageView.setImageResource(R.drawable.user_head_default);
                }
            }

        }
    };

    public PhotoCommentAdapter(Context ctx, int resource, int[] resId,
            Class<?> dataBeanClass, String[] columnName) {
        // The binder is set after the superclass constructor returns, so it applies to every bind
        // after construction.
        super(ctx, resource, resId, dataBeanClass, columnName);
        setViewBinder(viewBinder);
    }

}
