/*
 * Shows the signed-in user's profile and money figures, or a login entry when signed out, and lets
 * the user change the avatar and nickname. Three presenters work in a chain. BaseBeanPresenter
 * loads the user into userData through onBeanLoaded; AvatarPresenter uploads a new picture, and
 * onAvatarUploaded passes its address on to UserPresenter; onUserUpdated then calls refresh to
 * reload. Picked images come back through onActivityResult, whose request code decides how the
 * bitmap is read. Edits take the current nick or avatar from userData, so they are offered only
 * after a load.
 */
package com.ql.fawn.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ql.fawn.R;
import com.ql.fawn.bean.AvatarData;
import com.ql.fawn.bean.BaseBean;
import com.ql.fawn.bean.UserBean;
import com.ql.fawn.bean.UserData;
import com.ql.fawn.callback2.AvatarCallback;
import com.ql.fawn.callback2.BeanCallback;
import com.ql.fawn.callback2.UserCallback;
import com.ql.fawn.config.WebUrls;
import com.ql.fawn.presenter.AvatarPresenter;
import com.ql.fawn.presenter.BaseBeanPresenter;
import com.ql.fawn.presenter.UserPresenter;
import com.ql.fawn.ui.LoginActivity;
import com.ql.fawn.ui.MyOrderActivity;
import com.ql.fawn.ui.WebViewActivity;
import com.ql.fawn.ui.WithdrawActivity;
import com.ql.fawn.utils.FileUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.StoragePaths;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.coder.Base64Coder;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.dialog.SelectImageDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 我的：登录后显示用户信息（头像、昵称、积分和返利），未登录时显示登录入口。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, BeanCallback,
        AvatarCallback, UserCallback {

    /**
     * Request codes by which onActivityResult tells the started screens apart; they only need to
     * differ from one another within this fragment.
     */
    private static final int REQUEST_LOGIN = 5001;
    private static final int REQUEST_CAMERA = 5002;
    private static final int REQUEST_ALBUM = 5003;

    private LinearLayout userLayout;
    private TextView loginView;
    private ImageView avatarView;
    private TextView nickView;
    private TextView pointsView;
    private TextView totalView;
    private TextView doneView;
    private TextView waitView;
    private TextView lockView;

    /**
     * Loads the user; onBeanLoaded casts its result to UserBean, so it has to deliver that type.
     */
    private BaseBeanPresenter userPresenter;
    private AvatarPresenter avatarPresenter;
    /**
     * Saves nick and icon together and answers in onUserUpdated.
     */
    private UserPresenter updatePresenter;
    /**
     * Built on the first avatar tap and then reused, so its pick listener is set only once.
     */
    private SelectImageDialog selectImageDialog;
    // 最近一次加载的用户信息，修改昵称或头像时要一起提交
    private UserData userData;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        userPresenter = new BaseBeanPresenter(this);
        avatarPresenter = new AvatarPresenter(this);
        updatePresenter = new UserPresenter(this);
        // The presenters have to exist before refresh, which calls userPresenter.load when signed
        // in.
        refresh();
    }

    /**
     * Fills the inherited titleView and sends every clickable view to this fragment's onClick.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.mine_title);

        userLayout = (LinearLayout) view.findViewById(R.id.ll_user_info);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nickView = (TextView) view.findViewById(R.id.tv_nick);
        pointsView = (TextView) view.findViewById(R.id.tv_points);
        totalView = (TextView) view.findViewById(R.id.tv_total);
        doneView = (TextView) view.findViewById(R.id.tv_done);
        waitView = (TextView) view.findViewById(R.id.tv_wait);
        lockView = (TextView) view.findViewById(R.id.tv_lock);

        loginView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nickView.setOnClickListener(this);
        view.findViewById(R.id.tv_my_order).setOnClickListener(this);
        view.findViewById(R.id.tv_withdraw).setOnClickListener(this);
        view.findViewById(R.id.tv_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_help).setOnClickListener(this);
    }

    /**
     * 登录时重新加载用户信息，未登录时显示登录入口。
     */
    public void refresh() {
        PreferenceStore preferences = PreferenceStore.getInstance(getActivity());
        if (preferences.getBoolean(PreferenceStore.IS_LOGIN)) {
            loginView.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            Map<String, String> params = new ArrayMap<>();
            params.put("stid", preferences.getString(PreferenceStore.USER_STID));
            // Until onBeanLoaded arrives, the views keep what they showed before.
            userPresenter.load(params);
        } else {
            // Cleared so that onClick offers no avatar or nick edit after sign-out.
            userData = null;
            userLayout.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }

    private void showUser(UserData data) {
        // Stored first, so later edits send the latest nick and avatar.
        userData = data;
        nickView.setText(data.getNick());
        Glide.with(this).load(data.getAvatar()).placeholder(R.mipmap.ic_placeholder_small).into(avatarView);
        // Each figure goes through formatTwoDecimals into the placeholder of its own string
        // resource.
        pointsView.setText(getString(R.string.mine_points, StringUtils.formatTwoDecimals(data.getPoints())));
        totalView.setText(getString(R.string.mine_total, StringUtils.formatTwoDecimals(data.getTotal())));
        doneView.setText(getString(R.string.mine_done, StringUtils.formatTwoDecimals(data.getDone())));
        waitView.setText(getString(R.string.mine_wait, StringUtils.formatTwoDecimals(data.getWait())));
        lockView.setText(getString(R.string.mine_lock, StringUtils.formatTwoDecimals(data.getLock())));
    }

    // 选择头像：拍照或从相册选取，结果在onActivityResult中返回
    private void showSelectImage() {
        if (selectImageDialog == null) {
            selectImageDialog = new SelectImageDialog(getActivity());
            selectImageDialog.setPickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the picker starts, so it is not still open on return.
                    selectImageDialog.dismiss();
                    // Any view other than dialog_camera opens the album.
                    if (v.getId() == R.id.dialog_camera) {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                    }
                }
            });
        }
        selectImageDialog.show();
    }

    // 修改昵称
    private void showNickDialog() {
        final EditText nickInput = new EditText(getActivity());
        // Prefilled with the current nick; userData is non-null here because onClick checks it
        // first.
        nickInput.setText(userData.getNick());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mine_edit_nick)
                .setView(nickInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is sent with the current avatar, which keeps the avatar
                        // as it is; an empty nick is sent as is.
                        saveUserInfo(nickInput.getText().toString().trim(), userData.getAvatar());
                    }
                })
                .show();
    }

    /**
     * 昵称和头像地址一起提交，成功后重新加载用户信息。
     */
    private void saveUserInfo(String nick, String icon) {
        Map<String, String> params = new ArrayMap<>();
        params.put("stid", PreferenceStore.getInstance(getActivity()).getString(PreferenceStore.USER_STID));
        params.put("nick", nick);
        params.put("icon", icon);
        // On success onUserUpdated reloads the whole profile.
        updatePresenter.load(params);
    }

    /**
     * 图片先存到头像目录，再以Base64上传。
     */
    private void uploadAvatar(Bitmap bitmap) {
        // The file name is always the same, so each upload overwrites the last saved avatar.
        String path = StoragePaths.headImgDir + "avatar.jpg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90. The file has to be written before encodeFileToBase64 reads it back
        // below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        FileUtils.writeBytesToFile(out.toByteArray(), path);

        Map<String, String> params = new ArrayMap<>();
        params.put("stid", PreferenceStore.getInstance(getActivity()).getString(PreferenceStore.USER_STID));
        params.put("icon", Base64Coder.encodeFileToBase64(path));
        // The answer arrives in onAvatarUploaded, which saves the address together with the nick.
        avatarPresenter.load(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从登录页返回时按登录状态刷新
        if (requestCode == REQUEST_LOGIN) {
            // Any result from the login screen, a cancel included, triggers refresh, which reads
            // the login state from preferences.
            refresh();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_CAMERA) {
                // 相机未指定输出文件时，照片缩略图在extra "data"中
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_ALBUM) {
                try {
                    // Decodes the full image from the returned content Uri; an IOException is
                    // logged and leaves bitmap null, so nothing is uploaded.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                } catch (IOException e) {
                    Logger.error(tag, "read image: " + e);
                }
            }
            if (bitmap != null) {
                uploadAvatar(bitmap);
            }
        }
    }

    /**
     * Opens WebViewActivity with the title text taken from titleRes and the page address.
     */
    private void openWebPage(int titleRes, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(AppConstants.EXTRA_WEB_TITLE, getString(titleRes));
        intent.putExtra(AppConstants.EXTRA_WEB_URL, url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Started for a result, so REQUEST_LOGIN brings this page up to date afterwards.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
                break;
            case R.id.iv_avatar:
                // 用户信息加载后才能修改
                if (userData != null) {
                    showSelectImage();
                }
                break;
            case R.id.tv_nick:
                if (userData != null) {
                    showNickDialog();
                }
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.tv_withdraw:
                startActivity(new Intent(getActivity(), WithdrawActivity.class));
                break;
            case R.id.tv_invite:
                openWebPage(R.string.mine_invite, WebUrls.invitePageUrl);
                break;
            case R.id.tv_help:
                openWebPage(R.string.mine_help, WebUrls.helpPageUrl);
                break;
        }
    }

    @Override
    public void onBeanLoaded(BaseBean bean) {
        // getD gives the user data that showUser displays and keeps.
        showUser(((UserBean) bean).getD());
    }

    /**
     * Reads the nick from userData, which the avatar tap that starts an upload requires to be set.
     */
    @Override
    public void onAvatarUploaded(AvatarData avatarData) {
        // 上传得到头像地址后，与昵称一起保存
        saveUserInfo(userData.getNick(), avatarData.getAvatar());
    }

    @Override
    public void onUserUpdated(UserData data) {
        // 保存成功时没有返回数据
        ToastUtils.showShortToast(getActivity(), getString(R.string.mine_update_success));
        // The saved values come back from the server through the reload.
        refresh();
    }

    @Override
    public void onFailure(String message, int code) {
        // One handler serves all three presenters: the message is shown, and views and userData
        // stay as they were.
        ToastUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void onWarning(String message, int code) {
        ToastUtils.showShortToast(getActivity(), message);
    }
}
