/*
 * Lists a module's posts and lets the user publish text with an optional image or video. It reuses
 * the search page's list and uses etSearch as the message box, while putParams is overridden to
 * send the module id in place of a keyword. Media is picked through a system content picker
 * started on the host activity, so the host must pass its result through sysMedia and then call
 * pickUpMedia. Sending reads the chosen media, Base64-encodes it into the News/AddNews request,
 * and on status 2002 clears the form and reloads the list.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.media.MediaEntity;

/**
 * 时政评说：本栏目的评说列表，底部可发表文字和图片
 */
public class SayingFragment extends PublicOpinionFragment {

    /**
     * Request codes for the picker; SysMedia accepts results only for these two and flags 102 as
     * video.
     */
    private static final int PICK_IMAGE = 101;
    private static final int PICK_VIDEO = 102;

    /** 宿主 onActivityResult 时由它取出选中的媒体 */
    public SysMedia sysMedia = new SysMedia();
    private String mid;
    /**
     * Media chosen through pickUpMedia; null means a text-only post, and a successful send resets
     * it.
     */
    private MediaEntity media;
    private MediaChoiceView mediaChoiceView;
    private Button btnMedia;
    private RequestAction addAction;

    public SayingFragment() {
    }

    @SuppressLint("ValidFragment")
    public SayingFragment(String id) {
        this.mid = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.saying_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mediaChoiceView = new MediaChoiceView(view.findViewById(R.id.llMediaChoice));
        btnMedia = (Button) view.findViewById(R.id.btnMedia);
        btnMedia.setOnClickListener(this);
        view.findViewById(R.id.btnPickImg).setOnClickListener(this);
        view.findViewById(R.id.btnPickVideo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addAction = new RequestAction(getActivity());
        addAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object object = addAction.getData();
                if (object == null) {
                    alertView.show(R.drawable.network_error, "发送失败");
                } else if (((StatusModel) object).getStatus() == 2002) {
                    alertView.show(R.drawable.request_success, ((StatusModel) object).getData());
                    etSearch.setText("");
                    media = null;
                    btnMedia.setText("图片/视频");
                    startRefresh();
                } else {
                    alertView.show(R.drawable.network_error, ((StatusModel) object).getMsg());
                }
            }
        });
    }

    @Override
    protected void putParams(HashMap<String, Object> requestParams) {
        // Replaces the keyword filter, so the list request carries mid and never the search key.
        requestParams.put("mid", mid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnMedia:
            mediaChoiceView.show();
            break;
        case R.id.btnPickImg:
            pick("image/*", PICK_IMAGE);
            break;
        case R.id.btnPickVideo:
            pick("video/*", PICK_VIDEO);
            break;
        // Any other view using this listener, including the search button wired in the parent's
        // onCreateView, sends the post.
        default:// 发送
            send();
        }
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        // Started on the activity, not the fragment, so the result arrives in the activity's
        // onActivityResult and must be routed back through sysMedia and pickUpMedia.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * null is ignored and keeps any earlier selection; the button label shows whether an image or
     * a video is chosen.
     */
    public void pickUpMedia(MediaEntity mEntity) {
        if (mEntity != null) {
            media = mEntity;
            btnMedia.setText(mEntity.isVideo() ? "已选视频" : "已选图片");
        }
    }

    public MediaChoiceView getMediaChoiceView() {
        return mediaChoiceView;
    }

    private void send() {
        String content = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastView.showToast("请输入内容");
            return;
        }
        hideKeyBord();
        UserModel user = UIApplication.getInstance().getUserModel();
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "News/AddNews");
        para.getPara().put("mid", mid);
        // Title is the first 20 characters, e.g. a 25-character post keeps characters 0 to 19
        // while the full text goes in content.
        para.getPara().put("title", content.length() > 20 ? content.substring(0, 20) : content);
        para.getPara().put("content", content);
        // Posts under a fixed anonymous name when no user is logged in.
        para.getPara().put("userName", user != null ? user.getUserName() : "网友");
        // 选中的图片或视频随内容一起上传
        if (media != null) {
            String mediaData = readBase64(media.getUri());
            // A failed read yields null, and the post then goes out without media rather than
            // failing.
            if (mediaData != null) {
                para.getPara().put(media.isVideo() ? "videoData" : "imgData", mediaData);
            }
        }
        para.setTargetClass(StatusModel.class);
        addAction.setRequestpPara(para);
        addAction.execute(true);
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks and encodes it without line breaks
     * (NO_WRAP), returning null on IOException.
     */
    private String readBase64(Uri uri) {
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /** 把相册返回的结果转成 MediaEntity，不是本页的请求时为 null */
    public static class SysMedia {
        public MediaEntity onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returns null for a cancelled pick, an empty result or a request code from another
            // page; otherwise wraps the returned Uri, flagged as video when the code is
            // PICK_VIDEO.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                    || (requestCode != PICK_IMAGE && requestCode != PICK_VIDEO)) {
                return null;
            }
            return new MediaEntity(data.getData(), requestCode == PICK_VIDEO);
        }
    }

    /** 图片/视频选择栏 */
    public static class MediaChoiceView {
        /**
         * The choice bar's root view; show makes it visible and hiden removes it from layout with
         * GONE.
         */
        private View view;

        MediaChoiceView(View view) {
            this.view = view;
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        public void hiden() {
            view.setVisibility(View.GONE);
        }
    }
}
