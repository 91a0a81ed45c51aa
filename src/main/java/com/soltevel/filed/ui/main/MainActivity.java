/*
 * Hosts the main download screen: a two-tab pager of download lists, a navigation drawer of filter
 * and sort groups, a search box and a toolbar menu. onCreate builds the layout and restores
 * downloads, then gates everything ad-, permission- and risk-related behind a privacy-consent flag
 * stored in default SharedPreferences; onAgree runs those steps once consent is given. Drawer
 * selections and the search text are pushed into DownloadsViewModel, which the list fragments
 * share. Dialog button events arrive through BaseAlertDialog.SharedViewModel while the activity is
 * started, and banner refresh follows onResume/onPause.
 */
package com.soltevel.filed.ui.main;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;

import com.google.android.material.tabs.TabLayoutMediator;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.soltevel.filed.R;
import com.soltevel.filed.ad.AdPrivacyGuard;
import com.soltevel.filed.ad.BannerAdManager;
import com.soltevel.filed.ad.RewardedVideoActivity;
import com.soltevel.filed.core.DownloadCountManager;
import com.soltevel.filed.core.RepositoryHelper;
import com.soltevel.filed.core.model.DownloadEngine;
import com.soltevel.filed.core.settings.SettingsRepository;
import com.soltevel.filed.core.utils.Utils;
import com.soltevel.filed.databinding.ActivityMainDrawerBinding;
import com.soltevel.filed.databinding.ContentMainBinding;
import com.soltevel.filed.databinding.MainDrawerContentBinding;
import com.soltevel.filed.databinding.ToolbarBinding;
import com.soltevel.filed.service.DownloadService;
import com.soltevel.filed.ui.BaseAlertDialog;
import com.soltevel.filed.ui.BatteryOptimizationDialog;
import com.soltevel.filed.ui.DeviceRiskDialog;
import com.soltevel.filed.ui.PermissionDeniedDialog;
import com.soltevel.filed.ui.PermissionManager;
import com.soltevel.filed.ui.PrivacyPolicyActivity;
import com.soltevel.filed.ui.PrivacyPolicyDialog;
import com.soltevel.filed.ui.adddownload.AddDownloadActivity;
import com.soltevel.filed.ui.browser.BrowserActivity;
import com.soltevel.filed.ui.main.drawer.DrawerExpandableAdapter;
import com.soltevel.filed.ui.main.drawer.DrawerGroup;
import com.soltevel.filed.ui.main.drawer.DrawerGroupItem;
import com.soltevel.filed.ui.settings.SettingsActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the privacy-policy and device-risk dialog listener interfaces so those dialogs can
 * report the user's choice straight back to this activity.
 */
public class MainActivity extends AppCompatActivity
        implements PrivacyPolicyDialog.OnPrivacyPolicyListener,
                   DeviceRiskDialog.OnDeviceRiskListener {

    /**
     * Each dialog tag is used both to look up a restored dialog fragment in onCreate and to route
     * SharedViewModel events in subscribeAlertDialog.
     */
    private static final String TAG_ABOUT_DIALOG = "about_dialog";
    private static final String TAG_PERM_DENIED_DIALOG = "perm_denied_dialog";
    private static final String TAG_BATTERY_DIALOG = "battery_dialog";
    private static final String TAG_PRIVACY_POLICY_DIALOG = "privacy_policy_dialog";
    private static final String TAG_DEVICE_RISK_DIALOG = "device_risk_dialog";
    private static final String TAG = "MainActivity";

    /**
     * Keys in the default SharedPreferences holding the consent flag, the explicit-denial flag and
     * the storage-permission denial counter.
     */
    private static final String PREF_PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted";
    private static final String PREF_USER_EXPLICITLY_DENIED_PERMISSION = "user_explicitly_denied_permission";
    private static final String PREF_PERMISSION_DENIED_COUNT = "permission_denied_count";
    /**
     * Compared with >=, so a single recorded denial (count 1) is enough to stop automatic
     * permission requests on later launches.
     */
    private static final int MAX_PERMISSION_REQUEST_COUNT = 1;

    private ActivityMainDrawerBinding binding;
    private ToolbarBinding toolbarBinding;
    private ContentMainBinding contentBinding;
    private MainDrawerContentBinding drawerContentBinding;
    private DownloadListPagerAdapter pagerAdapter;
    private LinearLayoutManager layoutManager;
    private DrawerExpandableAdapter drawerAdapter;
    private RecyclerViewExpandableItemManager drawerItemManager;
    private DownloadsViewModel fragmentViewModel;
    /**
     * Shared with the alert dialogs; events carry the dialog tag so one subscription can serve
     * several dialogs.
     */
    private BaseAlertDialog.SharedViewModel dialogViewModel;
    private ActionBarDrawerToggle toggle;
    private DownloadEngine engine;
    private PermissionManager permissionManager;
    /**
     * Expandable-item wrapper around drawerAdapter; this wrapper, not drawerAdapter itself, is
     * what the RecyclerView displays.
     */
    private RecyclerView.Adapter wrappedDrawerAdapter;

    /**
     * Re-read from the fragment manager in onCreate, so after a configuration change they point at
     * the restored dialog instances instead of staying null.
     */
    private BaseAlertDialog aboutDialog;
    private PermissionDeniedDialog permDeniedDialog;
    private BatteryOptimizationDialog batteryDialog;
    private PrivacyPolicyDialog privacyPolicyDialog;
    private DeviceRiskDialog deviceRiskDialog;
    /**
     * Countdown state: isCountingDown and countdownEndTime are set together in startCountdown and
     * cleared together in the timer's onFinish.
     */
    private CountDownTimer countDownTimer;
    private boolean isCountingDown = false;
    private long countdownEndTime = 0;
    /**
     * Length of the rewarded-video cooldown in milliseconds, also used as the total time of the
     * CountDownTimer.
     */
    private static final long COUNTDOWN_DURATION = 60000; // 60秒

    /**
     * Filled in onStart by the two subscribe methods and cleared in onStop, so events are only
     * handled while the activity is visible.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private SearchView searchView;
    private SettingsRepository pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that every view inflated afterwards
        // picks it up.
        setTheme(Utils.getAppTheme(getApplicationContext()));

        super.onCreate(savedInstanceState);

        // A launch carrying the shutdown action only closes the activity; returning here skips all
        // binding, engine and ad setup.
        if (getIntent().getAction() != null
                && getIntent().getAction()
                        .equals(
                                "com.soltevel.filed.receiver."
                                        + "NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP")) {
            finish();
            return;
        }

        // Scoped to this activity, so both view models survive configuration changes and are
        // shared with the fragments and dialogs it hosts.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        fragmentViewModel = viewModelProvider.get(DownloadsViewModel.class);
        dialogViewModel = viewModelProvider.get(BaseAlertDialog.SharedViewModel.class);

        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start these lookups return null; they only find instances when the fragment
        // manager restored them.
        aboutDialog = (BaseAlertDialog) fm.findFragmentByTag(TAG_ABOUT_DIALOG);
        permDeniedDialog = (PermissionDeniedDialog) fm.findFragmentByTag(TAG_PERM_DENIED_DIALOG);
        batteryDialog = (BatteryOptimizationDialog) fm.findFragmentByTag(TAG_BATTERY_DIALOG);
        privacyPolicyDialog = (PrivacyPolicyDialog) fm.findFragmentByTag(TAG_PRIVACY_POLICY_DIALOG);
        deviceRiskDialog = (DeviceRiskDialog) fm.findFragmentByTag(TAG_DEVICE_RISK_DIALOG);

        // 初始化权限管理器
        permissionManager = new PermissionManager(this, new PermissionManager.Callback() {
            @Override
            public void onStorageResult(boolean granted, boolean permanentlyDenied) {
                // A denial sets the flag and raises the counter (0 to 1 reaches the limit); a
                // grant clears both, so a later revocation can be asked about again.
                if (!granted) {
                    // 权限被拒绝
                    setUserExplicitlyDeniedPermission(true);
                    incrementPermissionDeniedCount();
                } else {
                    // 权限被授予
                    setUserExplicitlyDeniedPermission(false);
                    resetPermissionDeniedCount();
                }
            }
            
            @Override
            public void onNotificationResult(boolean granted, boolean permanentlyDenied) {
                // 通知权限结果处理
                permissionManager.setDoNotAskNotifications(!granted);
            }
        });

        // The sub-bindings are attached to views found by id inside the inflated root, so they
        // must be created after this inflate.
        binding = ActivityMainDrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        toolbarBinding = ToolbarBinding.bind(binding.getRoot().findViewById(R.id.toolbar));
        contentBinding = ContentMainBinding.bind(binding.getRoot().findViewById(R.id.coordinator));
        drawerContentBinding =
                MainDrawerContentBinding.bind(binding.getRoot().findViewById(R.id.drawer_items_list));

        // The browser settings are reapplied to the system on every creation, so they reflect the
        // current preferences even if changed elsewhere.
        pref = RepositoryHelper.getSettingsRepository(getApplicationContext());
        Utils.disableBrowserFromSystem(getApplicationContext(), pref.browserDisableFromSystem());
        Utils.enableBrowserLauncherIcon(getApplicationContext(), pref.browserLauncherIcon());

        // Engine singleton taken from the application context so it does not hold this activity.
        engine = DownloadEngine.getInstance(getApplicationContext());

        // initLayout needs fragmentViewModel and the bindings, which is why it comes after both
        // are set up.
        initLayout();

        // Downloads are restored before the consent check, so this runs even on a launch where the
        // privacy dialog is shown.
        engine.restoreDownloads();

        // 检查隐私政策是否已接受
        if (!isPrivacyPolicyAccepted()) {
            // 首次启动，显示隐私政策对话框
            showPrivacyPolicyDialog();
            // 等待用户同意后再执行后续操作
            return;
        }
        
        // 隐私政策已接受，继续执行常规流程
        // 如果尚未授予权限，提示权限
        if (!permissionManager.checkPermissions()) {
            // 检查是否需要请求权限
            if (!hasUserExplicitlyDeniedPermission() && !hasReachedMaxPermissionRequests()) {
                permissionManager.requestPermissions();
            }
        }
        // 隐私政策已接受，初始化广告
        initAd();
        
        // 初始化设备风险检测
        initDeviceRiskDetection();

        // 仍需询问且尚未豁免电池优化时，询问是否关闭电池优化
        if (pref.askDisableBatteryOptimization()
                && !((android.os.PowerManager) getSystemService(POWER_SERVICE))
                        .isIgnoringBatteryOptimizations(getPackageName())) {
            showBatteryOptimizationDialog();
        }
    }
    
    /**
     * 初始化设备风险检测
     * 使用同盾SDK检测设备是否存在风险
     */
    private void initDeviceRiskDetection() {
        TDRisk.Builder builder = new TDRisk.Builder();
        builder.callback(new TDRiskCallback() {
            @Override
            public void onEvent(final JSONObject result) {
                // Each event is parsed on its own new thread, so the dialog must be posted back to
                // the UI thread below.
                new Thread(() -> {
                    try {
                        if (result.has("device_risk_label")) {
                            JSONObject deviceRiskLabel = result.getJSONObject("device_risk_label");
                            boolean hasRisk = false;
                            
                            // 检查Root风险
                            if (deviceRiskLabel.has("root") && "true".equals(deviceRiskLabel.getString("root"))) {
                                hasRisk = true;
                            }
                            
                            // 检查Debug风险
                            if (deviceRiskLabel.has("debug") && "true".equals(deviceRiskLabel.getString("debug"))) {
                                hasRisk = true;
                            }
                            
                            // 检查Xposed风险
                            if (deviceRiskLabel.has("xposed") && "true".equals(deviceRiskLabel.getString("xposed"))) {
                                hasRisk = true;
                            }
                            
                            // 检查Magisk风险
                            if (deviceRiskLabel.has("magisk") && "true".equals(deviceRiskLabel.getString("magisk"))) {
                                hasRisk = true;
                            }
                            
                            // 检查Hook风险
                            if (deviceRiskLabel.has("hook") && "true".equals(deviceRiskLabel.getString("hook"))) {
                                hasRisk = true;
                            }
                            
                            // 检查模拟器风险
                            if (deviceRiskLabel.has("emulator") && "true".equals(deviceRiskLabel.getString("emulator"))) {
                                hasRisk = true;
                            }
                            
                            // 如果存在风险，显示对话框
                            if (hasRisk) {
                                // Fragment transactions have to run on the main thread, hence
                                // runOnUiThread.
                                runOnUiThread(() -> {
                                    // 显示设备风险提示对话框
                                    showDeviceRiskDialog();
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        });
        
        // 初始化风险检测
        TDRisk.initWithOptions(this, builder);
    }
    
    /**
     * 显示设备风险提示对话框
     */
    private void showDeviceRiskDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_DEVICE_RISK_DIALOG) == null) {
            deviceRiskDialog = DeviceRiskDialog.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(deviceRiskDialog, TAG_DEVICE_RISK_DIALOG);
            ft.commitAllowingStateLoss();
        }
    }
    
    /**
     * 初始化广告
     */
    private void initAd() {
        if (com.soltevel.filed.ad.AdPrivacyGuard.INSTANCE.isAccepted(com.soltevel.filed.MainApplication.instance)) {
            // 初始化插屏广告管理器
            com.soltevel.filed.ad.InterstitialAdManager.INSTANCE.init(this);
            // 检查是否需要重置每日计数
            DownloadCountManager.INSTANCE.checkAndResetIfNewDay();
            // 延迟初始化广告，等待布局完成
            contentBinding.ivTopBanner.post(new Runnable() {
                @Override
                public void run() {
                    // 加载顶部广告
                    BannerAdManager.INSTANCE.loadBannerAd(MainActivity.this, contentBinding.ivTopBanner, "top");
                    // 加载底部广告
                    BannerAdManager.INSTANCE.loadBannerAd(MainActivity.this, contentBinding.ivBottomBanner, "bottom");
                    // 预加载激励广告
                    com.soltevel.filed.ad.RewardedVideoManager.INSTANCE.preloadRewardedVideo();
                }
            });
        }
    }

    private void initLayout() {
        // This layout manager is used by the drawer list, not the download pages.
        layoutManager = new LinearLayoutManager(this);

        toolbarBinding.toolbar.setTitle(R.string.app_name);
        // Elevation is removed only in single-pane layouts; in two-pane mode the toolbar keeps its
        // shadow.
        if (!Utils.isTwoPane(this)) {
            // Removes the elevation on the toolbar
            toolbarBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(toolbarBinding.toolbar);

        // Some layouts have no DrawerLayout, in which case toggle stays null and onPostCreate
        // skips syncState.
        if (binding.drawerLayout != null) {
            toggle =
                    new ActionBarDrawerToggle(
                            this,
                            binding.drawerLayout,
                            toolbarBinding.toolbar,
                            R.string.open_navigation_drawer,
                            R.string.close_navigation_drawer);
            binding.drawerLayout.addDrawerListener(toggle);
        }
        initDrawer();
        // Clears any search left in the view model before the pager creates its fragments.
        fragmentViewModel.resetSearch();

        pagerAdapter = new DownloadListPagerAdapter(this);
        contentBinding.downloadListViewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tabs' fragments alive when switching between them.
        contentBinding.downloadListViewpager.setOffscreenPageLimit(2);

        new TabLayoutMediator(
                        contentBinding.downloadListTabs,
                        contentBinding.downloadListViewpager,
                        (tab, position) -> {
                            // Position 0 is the queued list and 1 the completed list; any other
                            // position would get no title.
                            switch (position) {
                                case 0:
                                    tab.setText(R.string.fragment_title_queued);
                                    break;
                                case 1:
                                    tab.setText(R.string.fragment_title_completed);
                                    break;
                            }
                        })
                .attach();
        
        // 添加按钮点击事件
        contentBinding.addFab.setOnClickListener(v -> onAddFabClicked());
        
        // 初始化下载次数显示
        updateDownloadCountBadge();
    }
    
    /**
     * 点击添加按钮
     * - 如果有下载次数：直接启动 AddDownloadActivity
     * - 如果没有下载次数：启动 RewardedVideoActivity（倒计时60秒防重复点击）
     */
    private void onAddFabClicked() {
        // 检查是否有下载次数
        if (DownloadCountManager.INSTANCE.hasCount()) {
            // 有次数：直接启动添加下载页面
            Intent intent = new Intent(this, AddDownloadActivity.class);
            startActivity(intent);
        } else {
            // 没有次数：检查倒计时状态（防重复点击）
            if (isCountingDown) {
                // 倒计时进行中，显示剩余时间并禁止点击
                long remainingSeconds = (countdownEndTime - System.currentTimeMillis()) / 1000;
                if (remainingSeconds > 0) {
                    android.widget.Toast.makeText(this, 
                        "请在 " + remainingSeconds + " 秒后再试", 
                        android.widget.Toast.LENGTH_SHORT).show();
                }
                // Returns even when remainingSeconds is 0 or less, so between the end time and
                // onFinish a tap silently does nothing.
                return;
            }
            
            // 启动激励视频页面
            Intent intent = new Intent(this, RewardedVideoActivity.class);
            startActivity(intent);
            
            // 开始倒计时（防止重复点击）
            startCountdown();
        }
    }
    
    /**
     * 开始60秒倒计时（防止重复点击）
     */
    private void startCountdown() {
        // The end time is recorded in wall-clock milliseconds so onAddFabClicked can compute the
        // remaining seconds without the timer.
        isCountingDown = true;
        countdownEndTime = System.currentTimeMillis() + COUNTDOWN_DURATION;
        
        // 取消之前的计时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        
        // 创建新的计时器
        countDownTimer = new CountDownTimer(COUNTDOWN_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 可以在这里更新UI显示剩余时间（可选）
            }
            
            @Override
            public void onFinish() {
                isCountingDown = false;
                countdownEndTime = 0;
            }
        };
        
        countDownTimer.start();
    }
    
    /**
     * 更新下载按钮显示（显示剩余次数）
     */
    public void updateDownloadCountBadge() {
        // Until ad privacy is accepted the badge is left as the layout defines it.
        if (!AdPrivacyGuard.INSTANCE.isAccepted(this)) {
            return;
        }
        
        int count = DownloadCountManager.INSTANCE.getCount();
        // The badge is looked up by id and may be absent from some layouts, in which case nothing
        // changes.
        TextView tvCount = contentBinding.getRoot().findViewById(R.id.tvDownloadCount);
        
        if (tvCount == null) {
            return;
        }
        
        // A positive count shows the number, e.g. 3 shows "3"; zero or less hides the badge
        // entirely.
        if (count > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(count));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    private void initDrawer() {
        // Groups start collapsed here; onDrawerGroupsCreated then expands the ones whose saved
        // state says so.
        drawerItemManager = new RecyclerViewExpandableItemManager(null);
        drawerItemManager.setDefaultGroupsExpandedState(false);
        // The fromUser checks keep programmatic expand/collapse calls from applyExpandState from
        // being written back to preferences.
        drawerItemManager.setOnGroupCollapseListener(
                (groupPosition, fromUser, payload) -> {
                    if (fromUser) saveGroupExpandState(groupPosition, false);
                });
        drawerItemManager.setOnGroupExpandListener(
                (groupPosition, fromUser, payload) -> {
                    if (fromUser) saveGroupExpandState(groupPosition, true);
                });

        // Change animations are off so item updates inside a group redraw without a cross-fade.
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // The groups, their selected items and expand states come from the same default
        // preferences that saveGroupExpandState and saveSelectionState write.
        List<DrawerGroup> items =
                Utils.getNavigationDrawerItems(
                        this, PreferenceManager.getDefaultSharedPreferences(this));
        drawerAdapter = new DrawerExpandableAdapter(items, drawerItemManager, this::onDrawerItemSelected);
        // onDrawerGroupsCreated expands and collapses through the item manager, so the wrapped
        // adapter must exist before it runs.
        wrappedDrawerAdapter = drawerItemManager.createWrappedAdapter(drawerAdapter);
        onDrawerGroupsCreated();

        drawerContentBinding.drawerItemsList.setLayoutManager(layoutManager);
        drawerContentBinding.drawerItemsList.setAdapter(wrappedDrawerAdapter);
        drawerContentBinding.drawerItemsList.setItemAnimator(animator);
        drawerContentBinding.drawerItemsList.setHasFixedSize(false);

        // The item manager is attached only after the adapter, layout manager and animator are set
        // on the list.
        drawerItemManager.attachRecyclerView(drawerContentBinding.drawerItemsList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after the drawer has restored its open/closed state so the toolbar icon
        // matches it.
        super.onPostCreate(savedInstanceState);
        if (toggle != null) {
            toggle.syncState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with disposables.clear() in onStop; subscribing again on each start avoids
        // duplicate handlers.
        subscribeAlertDialog();
        subscribeSettingsChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad timers are resumed and paused in step with the activity's foreground state.
        com.soltevel.filed.ad.InterstitialAdManager.INSTANCE.onActivityResume();
        // 恢复banner广告刷新
        BannerAdManager.INSTANCE.resumeRefreshTimer(contentBinding.ivTopBanner);
        BannerAdManager.INSTANCE.resumeRefreshTimer(contentBinding.ivBottomBanner);
        // 刷新下载次数显示
        updateDownloadCountBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.soltevel.filed.ad.InterstitialAdManager.INSTANCE.onActivityPause();
        // 暂停banner广告刷新
        BannerAdManager.INSTANCE.pauseRefreshTimer(contentBinding.ivTopBanner);
        BannerAdManager.INSTANCE.pauseRefreshTimer(contentBinding.ivBottomBanner);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps its onFinish from running after the activity is gone.
        super.onDestroy();
        // 销毁banner广告
        BannerAdManager.INSTANCE.destroyAllBannerAds();
        // 清理倒计时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // clear() rather than dispose() leaves the composite usable for the subscriptions added on
        // the next onStart.
        disposables.clear();
    }

    private void subscribeAlertDialog() {
        Disposable d =
                dialogViewModel
                        .observeEvents()
                        .subscribe(
                                event -> {
                                    // Events without a tag cannot be routed and are dropped.
                                    if (event.dialogTag == null) return;
                                    switch (event.dialogTag) {
                                        case TAG_ABOUT_DIALOG:
                                            switch (event.type) {
                                                case NEGATIVE_BUTTON_CLICKED:
                                                    openChangelogLink();
                                                    break;
                                                case DIALOG_SHOWN:
                                                    initAboutDialog();
                                                    break;
                                            }
                                            break;
                                        case TAG_BATTERY_DIALOG:
                                            // Any event other than the dialog being shown closes
                                            // it and turns off future asking; e.g. a negative
                                            // click dismisses and stores false without a request,
                                            // a positive click also requests the exemption.
                                            if (event.type != BaseAlertDialog.EventType.DIALOG_SHOWN) {
                                                batteryDialog.dismiss();
                                                pref.askDisableBatteryOptimization(false);
                                            }
                                            if (event.type == BaseAlertDialog.EventType.POSITIVE_BUTTON_CLICKED) {
                                                Utils.requestDisableBatteryOptimization(this);
                                            }
                                            break;
                                    }
                                });
        disposables.add(d);
    }
    
    private void showBatteryOptimizationDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_BATTERY_DIALOG) == null) {
            batteryDialog = BatteryOptimizationDialog.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(batteryDialog, TAG_BATTERY_DIALOG);
            ft.commitAllowingStateLoss();
        }
    }

    private void subscribeSettingsChanged() {
        // Refreshes the menu on every start so a setting changed while the activity was stopped is
        // reflected.
        invalidateOptionsMenu();

        Disposable d =
                pref.observeSettingsChanged()
                        .subscribe(
                                value -> {
                                    // Only the browser-menu-icon setting affects this screen;
                                    // other changed keys are ignored.
                                    if (value.equals(getString(R.string.pref_key_browser_hide_menu_icon))) {
                                        invalidateOptionsMenu();
                                    }
                                });
        disposables.add(d);
    }

    /**
     * Applies each group's saved selection to the view model with the second argument false, then
     * restores its expand state. A null group ends the loop, so later groups keep their defaults.
     */
    private void onDrawerGroupsCreated() {
        for (int i = 0; i < drawerAdapter.getGroupCount(); i++) {
            DrawerGroup g = drawerAdapter.getGroup(i);
            if (g == null) return;
            Resources res = getResources();
            if (g.id == res.getInteger(R.integer.drawer_category_id)) {
                fragmentViewModel.setCategoryFilter(Utils.getDrawerGroupCategoryFilter(this, g.getSelectedItemId()), false);
            } else if (g.id == res.getInteger(R.integer.drawer_status_id)) {
                fragmentViewModel.setStatusFilter(Utils.getDrawerGroupStatusFilter(this, g.getSelectedItemId()), false);
            } else if (g.id == res.getInteger(R.integer.drawer_date_added_id)) {
                fragmentViewModel.setDateAddedFilter(Utils.getDrawerGroupDateAddedFilter(this, g.getSelectedItemId()), false);
            } else if (g.id == res.getInteger(R.integer.drawer_sorting_id)) {
                fragmentViewModel.setSort(Utils.getDrawerGroupItemSorting(this, g.getSelectedItemId()), false);
            }
            applyExpandState(g, i);
        }
    }

    private void applyExpandState(DrawerGroup g, int pos) {
        // Uses the group's own default expand state, built from preferences in
        // Utils.getNavigationDrawerItems.
        if (g.getDefaultExpandState()) drawerItemManager.expandGroup(pos);
        else drawerItemManager.collapseGroup(pos);
    }

    /**
     * Maps the group id to its expanded-state preference key; a group with an unknown id has no
     * key and nothing is written.
     */
    private void saveGroupExpandState(int groupPosition, boolean expanded) {
        DrawerGroup group = drawerAdapter.getGroup(groupPosition);
        if (group == null) return;

        Resources res = getResources();
        String prefKey = null;
        if (group.id == res.getInteger(R.integer.drawer_category_id)) {
            prefKey = getString(R.string.drawer_category_is_expanded);
        } else if (group.id == res.getInteger(R.integer.drawer_status_id)) {
            prefKey = getString(R.string.drawer_status_is_expanded);
        } else if (group.id == res.getInteger(R.integer.drawer_date_added_id)) {
            prefKey = getString(R.string.drawer_time_is_expanded);
        } else if (group.id == res.getInteger(R.integer.drawer_sorting_id)) {
            prefKey = getString(R.string.drawer_sorting_is_expanded);
        }
        if (prefKey != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(prefKey, expanded).apply();
        }
    }

    /**
     * Applies the chosen item to the matching view-model filter or sort with true as the second
     * argument, stores the item id under the group's selection key, then closes the drawer if
     * there is one.
     */
    private void onDrawerItemSelected(DrawerGroup group, DrawerGroupItem item) {
        Resources res = getResources();
        String prefKey = null;
        
        if (group.id == res.getInteger(R.integer.drawer_category_id)) {
            prefKey = getString(R.string.drawer_category_selected_item);
            fragmentViewModel.setCategoryFilter(Utils.getDrawerGroupCategoryFilter(this, item.id), true);
        } else if (group.id == res.getInteger(R.integer.drawer_status_id)) {
            prefKey = getString(R.string.drawer_status_selected_item);
            fragmentViewModel.setStatusFilter(Utils.getDrawerGroupStatusFilter(this, item.id), true);
        } else if (group.id == res.getInteger(R.integer.drawer_date_added_id)) {
            prefKey = getString(R.string.drawer_time_selected_item);
            fragmentViewModel.setDateAddedFilter(Utils.getDrawerGroupDateAddedFilter(this, item.id), true);
        } else if (group.id == res.getInteger(R.integer.drawer_sorting_id)) {
            prefKey = getString(R.string.drawer_sorting_selected_item);
            fragmentViewModel.setSort(Utils.getDrawerGroupItemSorting(this, item.id), true);
        }
        if (prefKey != null) saveSelectionState(prefKey, item);
        if (binding.drawerLayout != null) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void saveSelectionState(String prefKey, DrawerGroupItem item) {
        // The id is stored as a long; the next initDrawer reads it back as the group's selected
        // item.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(prefKey, item.id).apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // The search field is the action view of the search menu item, so initSearch can only run
        // after inflation.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        initSearch();

        return true;
    }

    private void initSearch() {
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Returning false lets SearchView carry out its normal collapse after the search is reset.
        searchView.setOnCloseListener(
                () -> {
                    fragmentViewModel.resetSearch();
                    return false;
                });
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String queryText) {
                        // Submit also clears focus, which hides the keyboard; both callbacks
                        // return true to mark the query as handled.
                        fragmentViewModel.setSearchQuery(queryText);
                        searchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        fragmentViewModel.setSearchQuery(newText);
                        return true;
                    }
                });
        searchView.setQueryHint(getString(R.string.search));

        // Sets the default or resulting intent
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Uses the searchable configuration registered for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reapplied whenever invalidateOptionsMenu runs, e.g. from subscribeSettingsChanged when
        // the setting changes.
        menu.findItem(R.id.browser_menu).setVisible(!pref.browserHideMenuIcon());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here.
        int itemId = item.getItemId();
        if (itemId == R.id.pause_all_menu) {
            pauseAll();
        } else if (itemId == R.id.resume_all_menu) {
            resumeAll();
        } else if (itemId == R.id.settings_menu) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == R.id.about_menu) {
            showAboutDialog();
        } else if (itemId == R.id.privacy_policy_menu) {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.shutdown_app_menu) {
            closeOptionsMenu();
            shutdown();
        } else if (itemId == R.id.browser_menu) {
            startActivity(new Intent(this, BrowserActivity.class));
        }
        return true;
    }

    // ChangeLog function placeholder
    private void openChangelogLink() {}

    private void pauseAll() {
        engine.pauseAllDownloads();
    }

    private void resumeAll() {
        engine.resumeDownloads(false);
    }

    private void showAboutDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag check prevents a second about dialog; its views are filled in by initAboutDialog
        // once the DIALOG_SHOWN event arrives.
        if (fm.findFragmentByTag(TAG_ABOUT_DIALOG) == null) {
            aboutDialog =
                    BaseAlertDialog.newInstance(
                            getString(R.string.about_title),
                            null,
                            R.layout.dialog_about,
                            getString(R.string.ok),
                            "",
                            null,
                            true);
            aboutDialog.show(fm, TAG_ABOUT_DIALOG);
        }
    }

    /**
     * Called on the about dialog's DIALOG_SHOWN event; returns quietly if the fragment or its
     * dialog is not available yet.
     */
    private void initAboutDialog() {
        if (aboutDialog == null) return;
        Dialog d = aboutDialog.getDialog();
        if (d == null) return;

        TextView version = d.findViewById(R.id.about_version);
        TextView description = d.findViewById(R.id.about_description);

        String v = Utils.getAppVersionName(this);
        // The version text is left as in the layout when no version name can be read.
        if (v != null) version.setText(v);
        //noinspection deprecation
        description.setText(Html.fromHtml(getString(R.string.about_description)));
        // LinkMovementMethod makes the links in the HTML description clickable.
        description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks DownloadService to shut down through an action intent, then closes this activity.
     */
    public void shutdown() {
        Intent intent = new Intent(getApplicationContext(), DownloadService.class);
        intent.setAction("com.soltevel.filed.service.DownloadService.ACTION_SHUTDOWN");
        startService(intent);
        finish();
    }

    /**
     * 检查隐私政策是否已接受
     */
    private boolean isPrivacyPolicyAccepted() {
        // Defaults to false, so a fresh install always starts with the privacy dialog.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(PREF_PRIVACY_POLICY_ACCEPTED, false);
    }

    /**
     * 设置隐私政策已接受
     */
    private void setPrivacyPolicyAccepted(boolean accepted) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean(PREF_PRIVACY_POLICY_ACCEPTED, accepted).apply();
    }

    /**
     * 显示隐私政策对话框
     */
    private void showPrivacyPolicyDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag check prevents a duplicate dialog when onCreate runs again while one is already
        // restored.
        if (fm.findFragmentByTag(TAG_PRIVACY_POLICY_DIALOG) == null) {
            privacyPolicyDialog = PrivacyPolicyDialog.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(privacyPolicyDialog, TAG_PRIVACY_POLICY_DIALOG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAgree() {
        // 用户同意隐私政策
        setPrivacyPolicyAccepted(true);
        // 初始化广告 SDK（用户已同意隐私政策）
        com.soltevel.filed.MainApplication.initAdSdkAfterConsent();
        // 初始化插屏广告管理器和下载计数管理器
        com.soltevel.filed.ad.InterstitialAdManager.INSTANCE.init(this);
        DownloadCountManager.INSTANCE.checkAndResetIfNewDay();
        // 延迟加载广告
        contentBinding.ivTopBanner.postDelayed(() -> {
            // 加载顶部广告
            BannerAdManager.INSTANCE.loadBannerAd(this, contentBinding.ivTopBanner, "top");
            // 加载底部广告
            BannerAdManager.INSTANCE.loadBannerAd(this, contentBinding.ivBottomBanner, "bottom");
            // 预加载激励广告
            com.soltevel.filed.ad.RewardedVideoManager.INSTANCE.preloadRewardedVideo();
        }, 1500); // 延迟1.5秒
        // 与已同意时的启动流程相同：提示权限并初始化设备风险检测
        if (!permissionManager.checkPermissions()
                && !hasUserExplicitlyDeniedPermission() && !hasReachedMaxPermissionRequests()) {
            permissionManager.requestPermissions();
        }
        initDeviceRiskDetection();
    }

    @Override
    public void onDisagree() {
        // 用户不同意隐私政策，退出应用
        finish();
    }

    @Override
    public void onExitApp() {
        // finishAffinity closes every activity in this task before System.exit ends the process.
        finishAffinity();
        System.exit(0);
    }

    /**
     * 检查用户是否明确拒绝过权限
     */
    private boolean hasUserExplicitlyDeniedPermission() {
        // Defaults to false until the first denial is recorded.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(PREF_USER_EXPLICITLY_DENIED_PERMISSION, false);
    }

    /**
     * 设置用户明确拒绝过权限
     */
    private void setUserExplicitlyDeniedPermission(boolean denied) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean(PREF_USER_EXPLICITLY_DENIED_PERMISSION, denied).apply();
    }

    /**
     * 检查权限请求次数是否已达到最大值
     */
    private boolean hasReachedMaxPermissionRequests() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With the limit 1: a count of 0 returns false, 1 or more returns true.
        int deniedCount = prefs.getInt(PREF_PERMISSION_DENIED_COUNT, 0);
        return deniedCount >= MAX_PERMISSION_REQUEST_COUNT;
    }

    /**
     * 增加权限被拒绝的次数
     */
    private void incrementPermissionDeniedCount() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read-modify-write on the stored counter; apply() writes it asynchronously.
        int count = prefs.getInt(PREF_PERMISSION_DENIED_COUNT, 0);
        prefs.edit().putInt(PREF_PERMISSION_DENIED_COUNT, count + 1).apply();
    }

    /**
     * 重置权限被拒绝的次数
     */
    private void resetPermissionDeniedCount() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Called on a grant, so a later denial starts counting again from 0.
        prefs.edit().putInt(PREF_PERMISSION_DENIED_COUNT, 0).apply();
    }
}
