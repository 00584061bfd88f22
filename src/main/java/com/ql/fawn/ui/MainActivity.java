/*
 * Hosts four bottom tabs over one fragment container, checks the server for a newer APK, and
 * forwards order results to a presenter. onCreate registers the order receiver first, then runs
 * initApp or shows a non-cancelable dialog that retries until the network is up. initApp builds
 * the tabs, shows the invitation dialog when the user is logged out, and creates the presenters.
 * The device report's answer comes back through onVersionLoaded and may open UpdateDialog. The
 * dialog's state decides whether confirming downloads through the system DownloadManager or
 * installs the saved file, and the install goes ahead only when the file's signatures equal the
 * app's. Tab 2 opens a cart flow instead of a fragment.
 */
package com.ql.fawn.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ql.fawn.ComponentRegistry;
import com.ql.fawn.R;
import com.ql.fawn.bean.DownloadData;
import com.ql.fawn.bean.NewOrderBean;
import com.ql.fawn.callback.LifecycleCallback;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.fragment.BuyingFragment;
import com.ql.fawn.fragment.CategoryFragment2;
import com.ql.fawn.fragment.MineFragment;
import com.ql.fawn.fragment.ShopCarFragment;
import com.ql.fawn.callback2.DownloadCallback;
import com.ql.fawn.callback2.ReloadCallback;
import com.ql.fawn.presenter.DownloadPresenter;
import com.ql.fawn.presenter.ResetPresenter;
import com.ql.fawn.receiver.AlibcBroadcastReceiver;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.DownloadManagerHelper;
import com.ql.fawn.utils.FileUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.StoragePaths;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.coder.SCodeUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.utils.sdk.AlibcTradeHelper;
import com.ql.fawn.widget.dialog.DeleteDialog;
import com.ql.fawn.widget.dialog.InvitationDialog;
import com.ql.fawn.widget.dialog.UpdateDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class MainActivity extends BaseOrderActivity implements UriCallback, LifecycleCallback, ReloadCallback, DownloadCallback {
    /**
     * onActivityResult matches this code to catch the return from the package installer.
     */
    public static final int REQUEST_INSTALL_APK = 3005;

    //某个tab被选中：当前选中／上一个选中的
    private int selectedTab;
    /**
     * Index of the visible fragment. It starts at 0 to match the tab highlighted in initViews, and
     * it never becomes 2, because tab 2 opens an external flow.
     */
    private int shownTab;

    /**
     * Indexes 0 to 3 line up with tabFragments and with the ids mapped in onTabClicked.
     */
    private LinearLayout[] tabContainers = new LinearLayout[4];

    private BuyingFragment homeFragment;
    private CategoryFragment2 categoryFragment;
    // 购物车fragment
    private ShopCarFragment shopCartFragment;
    // 我的fragment
    private MineFragment myFragment;

    private Fragment[] tabFragments;

    // 上一次点击返回键的毫秒数
    private long lastBackPressTime = 0;

    // 升级的apk信息
    private DownloadData pendingDownload;
    // 是否已经下载完制定版本apk
    private boolean apkDownloaded;
    // 升级对话框
    private UpdateDialog updateDialog;
    private DownloadPresenter devicePresenter;
    private DeleteDialog networkErrorDialog;
    private ResetPresenter orderPresenter;
    private AlibcBroadcastReceiver orderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        orderReceiver = new AlibcBroadcastReceiver(this);
        // The receiver is registered before the network check, so it exists even while initApp
        // waits. onDestroy unregisters it without a condition, so this registration must also stay
        // unconditional.
        registerReceiver(orderReceiver, new IntentFilter(AppConstants.ACTION_AUTHORIZE_RECEIVER));

        if (AppUtils.isNetworkAvailable(this)) {
            initApp();
        } else {
            showNetworkErrorDialog();
        }
    }

    private void showNetworkErrorDialog() {
        // The dialog is built once and reused. Confirming dismisses it and runs initApp only when
        // the network is back; otherwise it stays open, and it cannot be cancelled.
        if (networkErrorDialog == null) {
            networkErrorDialog = new DeleteDialog(this);
            networkErrorDialog.setContent(R.string.dialog_network_error_tips);
            networkErrorDialog.setConfirmText(R.string.dialog_refresh);
            networkErrorDialog.hideCancel();
            networkErrorDialog.setCancelable(false);
            networkErrorDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        networkErrorDialog.dismiss();
                        initApp();
                    }
                }
            });
        }

        networkErrorDialog.show();
    }

    private void initApp() {
        initViews();

        // initApp runs on every creation, so a logged-out user sees the invitation on every
        // launch.
        if (!isLoggedIn()) {
            showInvitationDialog();
        }

        ShareSDK.initSDK(this);

        initPresenters();

        Logger.debug(className, "version = " + AppUtils.getVersionCode(this) + " " + AppUtils.getVersionName(this));
    }

    @Override
    protected void initViews() {
        tabContainers[0] = (LinearLayout) findViewById(R.id.tab_buying_container);
        tabContainers[1] = (LinearLayout) findViewById(R.id.tab_nine_container);
        tabContainers[2] = (LinearLayout) findViewById(R.id.tab_shop_car_container);
        tabContainers[3] = (LinearLayout) findViewById(R.id.tab_my_container);
        tabContainers[0].setSelected(true);

        // A restored manager already holds the tabs that were shown: they are taken back, not
        // added again on top of their restored copies.
        homeFragment = restoredOr(BuyingFragment.class, BuyingFragment.newInstance());
        categoryFragment = restoredOr(CategoryFragment2.class, CategoryFragment2.newInstance());
        shopCartFragment = restoredOr(ShopCarFragment.class, ShopCarFragment.newInstance());
        myFragment = restoredOr(MineFragment.class, MineFragment.newInstance());

        // Only the first two fragments are added here. Cart and mine are added by switchTab when
        // they are first shown; a restored mine starts hidden, as the first tab is shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An already added home fragment stands for a restored state. The category fragment is
        // then taken to be present too, and neither is added again.
        if (!homeFragment.isAdded()) {
            transaction.add(R.id.fragment_container, homeFragment)
                    .add(R.id.fragment_container, categoryFragment);
        }
        if (myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
        // After creation or restore the first tab is always shown, which matches shownTab starting
        // at 0.
        transaction.hide(categoryFragment)
                .show(homeFragment)
                .commit();

        tabFragments = new Fragment[]{homeFragment, categoryFragment, shopCartFragment, myFragment};
    }

    /** The fragment of the type that the manager already holds, else the one given. */
    private <T extends Fragment> T restoredOr(Class<T> type, T created) {
        // Returns the first fragment of the exact type or a subclass. The created instance is
        // discarded when a restored one is found.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return created;
    }

    @Override
    public void onOrderReceived(NewOrderBean newOrderBean, boolean isShopCar) {
        // Only resultStatus 1 is reported to the server; other statuses are dropped.
        if (newOrderBean.getResultStatus() == 1) {
            Map<String, String> map = new ArrayMap<>();
            map.put("s", buildOrderParams(newOrderBean));
            orderPresenter.load(map);
        }
    }

    private String buildOrderParams(NewOrderBean newOrderBean) {
        Map<String, String> params = new ArrayMap<>();
        params.put("resultStatus", String.valueOf(newOrderBean.getResultStatus()));
        // trackDeliveryId is always "0", and successOrders is left out when it is empty.
        params.put("trackDeliveryId", String.valueOf(0));
        if (!StringUtils.isEmpty(newOrderBean.getSuccessOrders())) {
            params.put("successOrders", newOrderBean.getSuccessOrders());
        }
        params.put("tid", newOrderBean.getTid());
        String key = StringUtils.randomString(4);
        String iv = StringUtils.randomString(4);
        return SCodeUtils.encrypt(SCodeUtils.EncryptionMethod.kEncryptTypeXXTEA.getValue(), params, iv, key);
    }

    public void onTabClicked(View view) {
        // An unmatched id leaves selectedTab at its previous value, so that tab is switched to
        // again.
        switch (view.getId()) {
            case R.id.tab_buying_container:
                selectedTab = 0;
                break;
            case R.id.tab_nine_container:
                selectedTab = 1;
                break;
            case R.id.tab_shop_car_container:
                selectedTab = 2;
                break;
            case R.id.tab_my_container:
                selectedTab = 3;
                break;
        }

        switchTab(selectedTab);
    }

    public void switchTab(int selectedTab) {
        // Tab 2 changes neither fragments nor highlights. Logged-out users go to the login screen,
        // a live trade session opens the cart, and otherwise the trade login starts.
        if (selectedTab == 2) {
            if (!isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (AlibcTradeHelper.isLoggedIn()) {
                AlibcTradeHelper.openCart(this);
            } else {
                AlibcTradeHelper.login(this);
            }
        } else {
            // Reselecting the visible tab skips the transaction; the highlight lines below still
            // run.
            if (shownTab != selectedTab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // 隐藏其他tab的fragment页
                for (int i = 0; i < tabFragments.length; ++i) {
                    if (selectedTab != i) {
                        Logger.debug(className, "hide = " + i);
                        transaction.hide(tabFragments[i]);
                    }
                }
                // 显示当前tab的fragment页
                if (!tabFragments[selectedTab].isAdded()) {
                    transaction.add(R.id.fragment_container, tabFragments[selectedTab]);
                } else {
                    // The mine fragment is refreshed only when it is shown again after its first
                    // add.
                    if (selectedTab == 3) {
                        ((MineFragment) tabFragments[selectedTab]).refresh();
                    }
                }
                transaction.show(tabFragments[selectedTab]).commit();
                Logger.debug(className, "fragment show");
            }

            tabContainers[shownTab].setSelected(false);
            tabContainers[selectedTab].setSelected(true);

            shownTab = selectedTab;
        }
    }

    private boolean isLoggedIn() {
        return PreferenceStore.getInstance(this).getBoolean(PreferenceStore.IS_LOGIN);
    }

    private void handleUpdate(DownloadData downloadData) {
        pendingDownload = downloadData;
        if (needsUpdate(downloadData)) {
            // force_status 0 makes cancel exit the app and 1 lets it simply dismiss, as
            // onUpdateCancel shows. The third argument is true only for 0.
            updateDialog = new UpdateDialog(this, downloadData.getUpdate_content(), downloadData.getForce_status() == 0);
            updateDialog.setCancelable(false);
            updateDialog.setCallback(this);
            updateDialog.show();
        }
    }

    private boolean needsUpdate(DownloadData downloadData) {
        boolean needsUpdate = false;

        // 2 表示不需要更新
        if (downloadData.getForce_status() != 2) {
            // 当前版本号
            String versionName = AppUtils.getVersionName(this);
            int versionCode = AppUtils.getVersionCode(this);

            Logger.debug(className, "versionName = " + versionName);
            Logger.debug(className, "versionCode = " + versionCode);

            if (downloadData.getVersion_code() > versionCode) {
                needsUpdate = true;
            }
        }

        return needsUpdate;
    }

    private void startDownload(final DownloadData downloadData) {
        // The same path is built in installApk and is the download destination below, so both
        // must change together. Version "1.2.0" gives XLYX_v1.2.0.apk.
        File downloaded = new File(Environment.getExternalStorageDirectory() + "/XLYX/AppSave/XLYX_v" +
                downloadData.getVersion() + ".apk");
        // A file already at this path is installed straight away without downloading. Only the
        // version in the name is checked, and hasAppSignature runs later in installApk.
        if (downloaded.exists()) {
            installApk(downloadData);
        } else if (DownloadManagerHelper.checkDownloadEnabled(context, retryClickListener)) {
            ToastUtils.showShortToast(this, getString(R.string.main_download_now));
            final String apkUrl = downloadData.getUpdate_url();
            // An empty URL still leaves the "downloading" toast shown, but nothing is queued and
            // the dialog state does not change.
            if (!StringUtils.isEmpty(apkUrl)) {
                fileNameFrom(downloadData.getUpdate_url());
                FileUtils.ensureDirectory(StoragePaths.appSaveDir);

                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(apkUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                //设置下载中通知栏的标题
                request.setTitle(getString(R.string.app_name));
                //设置下载中通知栏提示的介绍
                request.setDescription(getString(R.string.main_download));
                //设置下载的MimeType
                request.setMimeType("application/vnd.android.package-archive");
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                //设置下载路径
                request.setDestinationUri(Uri.fromFile(downloaded));
                //获取下载任务ID
                final long id = downloadManager.enqueue(request);
                if (updateDialog != null) {
                    updateDialog.setState(UpdateDialog.STATE_DOWNLOADING);
                }
                // 监听下载广播
                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // A new receiver is registered for each download. It ignores completions with
                // other ids and unregisters itself only after its own id arrives.
                registerReceiver(new BroadcastReceiver() {
                    // 下载完成以后会自动调用这个函数
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // 如果是我们的下载id，则下载完成
                        long doneId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        if (doneId == id) {
                            Logger.debug(className, "下载完成");
                            unregisterReceiver(this);
                            apkDownloaded = true;

                            if (updateDialog != null) {
                                updateDialog.setState(UpdateDialog.STATE_DOWNLOAD_COMPLETE);
                            }

                            installApk(downloadData);
                        }
                    }
                }, intentFilter);
            }
        }
    }

    //下载失败后重试
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the download settings and then retries with pendingDownload when there is one.
            DownloadManagerHelper.openDownloadSettings(context);
            if (pendingDownload != null) {
                startDownload(pendingDownload);
            }

        }
    };

    @Override
    public void onUpdateConfirm() {
        if (updateDialog != null) {
            // An optional update (1) closes the dialog on confirm, while a forced one (0) keeps it
            // open so its state can show progress.
            if (pendingDownload.getForce_status() == 1) {
                updateDialog.dismiss();
            }
            // STATE_UPDATE_NOW and STATE_DOWNLOAD_FAILED start the download, while
            // STATE_INSTALL_FAILED and STATE_DOWNLOAD_COMPLETE install the saved file.
            // STATE_DOWNLOADING, set after enqueue, does nothing, so repeated taps do not enqueue
            // twice.
            switch (updateDialog.getState()) {
                // The file name and the download destination here must match the ones used in
                // startDownload.
                case UpdateDialog.STATE_UPDATE_NOW:
                case UpdateDialog.STATE_DOWNLOAD_FAILED:
                    startDownload(pendingDownload);
                    break;
                case UpdateDialog.STATE_INSTALL_FAILED:
                case UpdateDialog.STATE_DOWNLOAD_COMPLETE:
                    installApk(pendingDownload);
                    break;
            }
        }
    }

    @Override
    public void onUpdateCancel() {
        // Status 0 exits the app. Status 1 dismisses the dialog. Status 2 never opens the dialog,
        // since needsUpdate returns false for it.
        if (pendingDownload.getForce_status() == 0) {
            Logger.debug(className, "退出应用");
            ActivityStackManager.getInstance().exitApp(context, true);
        } else if (pendingDownload.getForce_status() == 1) {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        }
    }

    // 根据下载链接获取apk文件名
    private String fileNameFrom(String url) {
        // With no slash, lastIndexOf returns -1 and the whole URL comes back. "a/b/c.apk" gives
        // "c.apk".
        int start = url.lastIndexOf("/");
        return url.substring(start + 1);
    }

    // 安装应用
    private void installApk(DownloadData downloadData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The logged path joins the update URL, while the file actually opened is named from the
        // version.
        Logger.debug(className, "安装路径 = " + Environment.getExternalStorageDirectory() + "/XLYX/AppSave/" + downloadData
                .getUpdate_url());
        File file = new File(Environment.getExternalStorageDirectory() + "/XLYX/AppSave/XLYX_v" +
                downloadData.getVersion() + ".apk");
        if (file.exists()) {
            Logger.debug(className, "apk文件存在");
            // On a mismatch the file is deleted and the method returns without changing the dialog
            // state, so the next confirm finds no file.
            if (!hasAppSignature(file)) {
                Logger.error(className, "apk签名不一致");
                file.delete();
                return;
            }
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivityForResult(intent, REQUEST_INSTALL_APK);
        } else {
            Logger.debug(className, "apk文件不存在");
        }
    }

    // 校验apk签名与当前应用一致
    private boolean hasAppSignature(File apk) {
        PackageManager pm = getPackageManager();
        // A file that cannot be parsed, or that has no signatures, gives null or an empty array
        // here, and the check fails.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // The arrays are compared as sets, so order does not matter, but both must hold
            // exactly the same signatures.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INSTALL_APK:
                // Only a cancel is handled; other results leave the dialog as it is.
                switch (resultCode) {
                    // On cancel the dialog moves to STATE_INSTALL_FAILED, so the next confirm
                    // reinstalls the saved file instead of downloading again.
                    case RESULT_CANCELED: // 取消更新
                        if (updateDialog != null) {
                            updateDialog.setState(UpdateDialog.STATE_INSTALL_FAILED);
                        }
                        break;
                }
                break;
        }
    }

    private void showInvitationDialog() {
        new InvitationDialog(this).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The next instance takes these back in initPresenters.
        ComponentRegistry.getInstance().register(DownloadPresenter.class, devicePresenter);
        ComponentRegistry.getInstance().register(ResetPresenter.class, orderPresenter);
    }

    private void initPresenters() {

        devicePresenter = ComponentRegistry.getInstance().get(DownloadPresenter.class);
        if (devicePresenter != null) {
            devicePresenter.setView(this);
        } else {
            devicePresenter = new DownloadPresenter(this);
        }

        orderPresenter = ComponentRegistry.getInstance().get(ResetPresenter.class);
        if (orderPresenter != null) {
            orderPresenter.setView(this);
        } else {
            orderPresenter = new ResetPresenter(this);
        }

        // Runs on every initPresenters, including after recreation, so the version check is
        // repeated then.
        reportDeviceInfo();
    }

    private void reportDeviceInfo() {
        String pkg = AppUtils.getPackageName(this);
        String channel = AppUtils.getChannel(this);
        Logger.debug(className, "channelNum = " + channel);
        Logger.debug(className, "pkg = " + pkg);

        Map<String, String> map = new ArrayMap<>();
        map.put("pkg", pkg);
        map.put("platform", "1");
        map.put("cne", channel);
        // 时间戳
        map.put("_t", String.valueOf(System.currentTimeMillis()));

        devicePresenter.load(map);
    }

    @Override
    public void onUri(Uri uri) {
    }

    /**
     * 1.实现返回键的双击事件
     * 2.然后实现App关闭
     */
    @Override
    public void onBackPressed() {
        long currentMillis = System.currentTimeMillis();
        // Example: a press at 0 ms shows the toast; another at 1,500 ms exits. A press at 2,500 ms
        // instead shows the toast again and restarts the window.
        if (currentMillis - lastBackPressTime <= 2000L) {
            finish();
            // 退出APP
            ActivityStackManager.getInstance().exitApp(context, true);
        } else {
            Toast.makeText(context, R.string.tips_exit_activity, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentMillis;
        }
    }

    @Override
    public void onVersionLoaded(DownloadData downloadData) {
        // A null version answer is ignored, so no update dialog appears.
        if (downloadData != null) {
            handleUpdate(downloadData);
        }
    }

    @Override
    public void onFailure(String message, int requestType) {
        // Errors from both presenters are only logged; the user sees nothing.
        Logger.error(className, "error = " + message);
    }

    @Override
    public void onWarning(String message, int requestType) {
        Logger.error(className, "error = " + message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderReceiver);
        // On recreation the download presenter stays registered for the next instance to pick up.
        if (isFinishing()) {
            ComponentRegistry.getInstance().unregister(DownloadPresenter.class);
        }
    }

    @Override
    public void onOrderCreated() {
        // Called after orderPresenter reports success, and opens the order list.
        startActivity(new Intent(this, MyOrderActivity.class));
    }
}
