/*
 * Reuses the image-list loading and click handling but swaps in PodCastAdapter; createAdapter and
 * bindData are overridden together because bindData casts the adapter createAdapter built.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import net.dravator.temp.adapter.PodCastAdapter;
import net.dravator.temp.bean.ImgModel;

/**
 * 视听新闻列表：每行两个，带播放图标
 */
public class PodCastFragment extends ImgListFragment {

    public PodCastFragment() {
    }

    @SuppressLint("ValidFragment")
    public PodCastFragment(String id) {
        super(id);
    }

    @Override
    protected BaseAdapter createAdapter() {
        PodCastAdapter<ImgModel> podCastAdapter = new PodCastAdapter<ImgModel>(getActivity());
        podCastAdapter.setOnItemClickCallBack(new PodCastAdapter.IOnItemClickCallBack() {
            @Override
            public void onItemclickCallBack(ImgModel imgModel) {
                // Maps the clicked item back to its index in imgs, which onImgClick uses to open
                // the news item at the same position.
                onImgClick(imgs.indexOf(imgModel));
            }
        });
        return podCastAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData() {
        PodCastAdapter<ImgModel> podCastAdapter = (PodCastAdapter<ImgModel>) adapter;
        podCastAdapter.clear();
        podCastAdapter.setList(imgs, true);
    }
}
