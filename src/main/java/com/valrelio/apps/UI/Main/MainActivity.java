/*
 * Hosts five tab pages in one container and switches between them from a bottom bar. initFragment
 * creates all five fragments once, adds them to fl_frame, hides all but the first and then moves
 * to the tab named by the "fragment" intent extra. After that, switchFragment only hides the
 * current page and shows the chosen one, so each page keeps its state. Each switch first sets all
 * five bar items to gray, then highlights the chosen one and sets up the status bar for it.
 * Runtime permissions are requested at start, and Back sends the app to the home screen rather
 * than closing the activity.
 */
package com.valrelio.apps.UI.Main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicActivity;
import com.valrelio.apps.UI.Basic.BasicFragment;
import com.valrelio.apps.UI.Main.Home.HomeFragment;
import com.valrelio.apps.UI.Main.Member.MemberFragment;
import com.valrelio.apps.UI.Main.Publication.PublicationFragment;
import com.valrelio.apps.UI.Main.RegProgramme.RegProgrammeFragment;
import com.valrelio.apps.UI.Main.Shopping.ShoppingFragment;
import com.valrelio.apps.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示应用内主要的几个页面
 */
public class MainActivity extends BasicActivity {

    /**
     * Tab indices, which double as positions in fragmentBeanList, so they must follow the order of
     * the adds in initFragment; for example, SHOPPING_FRAGMENT = 3 selects ShoppingFragment, the
     * fourth one added.
     */
    public static final   int    HOME_FRAGMENT         = 0;
    public static final   int    PUBLICATION_FRAGMENT  = 1;
    public static final   int    QR_CODE_FRAGMENT      = 2;
    public static final   int    SHOPPING_FRAGMENT     = 3;
    public static final   int    MEMBER_FRAGMENT       = 4;
    /**
     * Intent extra key; a caller that puts MEMBER_FRAGMENT under it opens this activity on the
     * member tab.
     */
    public static final   String FRAGMENT_TYPE         = "fragment";

    private List<BasicFragment> fragmentBeanList;
    /**
     * The page now shown; switchFragment compares against it to ignore a tap on the tab already
     * open.
     */
    private BasicFragment       currentFragment        = null;
    /**
     * Static reference set in onCreate so other code can reach the running instance; each new
     * instance replaces it.
     */
    public static MainActivity  mainActivity;
    int lastIndex = 0;

    ConstraintLayout cl_home;
    ConstraintLayout cl_reservation;
    ConstraintLayout cl_qrcode;
    ConstraintLayout cl_shopping;
    ConstraintLayout cl_member;
    /**
     * iv_qrcode and tv_reg_programme belong to the third tab and are bound to iv_reg_programme and
     * tv_reg_programme.
     */
    ImageView        iv_home,iv_reservation,iv_qrcode,iv_shopping,iv_member;
    TextView         tv_home,tv_reservation,tv_reg_programme,tv_shopping,tv_member;

    /**
     * Must run after the bar views are bound, because the switchFragment call at its end repaints
     * them.
     */
    protected void initFragment() {
        fragmentBeanList = new ArrayList<>();
        fragmentBeanList.add(new HomeFragment());
        fragmentBeanList.add(new PublicationFragment());
        fragmentBeanList.add(new RegProgrammeFragment());
        fragmentBeanList.add(new ShoppingFragment());
        fragmentBeanList.add(new MemberFragment());

        // 开启事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 将Fragment逐一添加，默认隐藏未选中的Fragment
        fragmentTransaction.add(R.id.fl_frame, fragmentBeanList.get(0));
        fragmentTransaction.add(R.id.fl_frame, fragmentBeanList.get(1));
        fragmentTransaction.add(R.id.fl_frame, fragmentBeanList.get(2));
        fragmentTransaction.add(R.id.fl_frame, fragmentBeanList.get(3));
        fragmentTransaction.add(R.id.fl_frame, fragmentBeanList.get(4));

        fragmentTransaction.hide(fragmentBeanList.get(1));
        fragmentTransaction.hide(fragmentBeanList.get(2));
        fragmentTransaction.hide(fragmentBeanList.get(3));
        fragmentTransaction.hide(fragmentBeanList.get(4));

        // commit is applied later, but the FragmentManager runs transactions in commit order, so
        // this add-and-hide comes before the hide and show from switchFragment below.
        fragmentTransaction.commit();
        // Set before switchFragment so the call below either returns early for tab 0 or hides page
        // 0 and shows the requested page; with extra 4, Home is hidden and MemberFragment is
        // shown.
        currentFragment = fragmentBeanList.get(0);

        // With no extra this opens HOME_FRAGMENT; any value outside 0 to 4 makes
        // fragmentBeanList.get throw.
        switchFragment(getIntent().getIntExtra(FRAGMENT_TYPE, HOME_FRAGMENT));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_home:
              switchFragment(HOME_FRAGMENT);
                break;
            case R.id.cl_reservation:
                switchFragment(PUBLICATION_FRAGMENT);
                break;
            case R.id.cl_qrcode:
                switchFragment(QR_CODE_FRAGMENT);
                break;
            case R.id.cl_shopping:
                switchFragment(SHOPPING_FRAGMENT);
                break;
            case R.id.cl_member:
                switchFragment(MEMBER_FRAGMENT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragments are restored from saved state: initFragment adds the five pages anew.
        super.onCreate(null);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);
        cl_home = findViewById(R.id.cl_home);
        cl_home.setOnClickListener(this);
        cl_reservation = findViewById(R.id.cl_reservation);
        cl_reservation.setOnClickListener(this);
        cl_qrcode = findViewById(R.id.cl_qrcode);
        cl_qrcode.setOnClickListener(this);
        cl_shopping = findViewById(R.id.cl_shopping);
        cl_shopping.setOnClickListener(this);
        cl_member = findViewById(R.id.cl_member);
        cl_member.setOnClickListener(this);

        iv_home = findViewById(R.id.iv_home);
        tv_home = findViewById(R.id.tv_home);
        iv_reservation = findViewById(R.id.iv_reservation);
        tv_reservation = findViewById(R.id.tv_reservation);
        iv_shopping = findViewById(R.id.iv_shopping);
        tv_shopping = findViewById(R.id.tv_shopping);
        iv_qrcode = findViewById(R.id.iv_reg_programme);
        tv_reg_programme = findViewById(R.id.tv_reg_programme);
        iv_member = findViewById(R.id.iv_member);
        tv_member = findViewById(R.id.tv_member);
        setBlackTextStatusBar(false);
        // Views are bound and mainActivity is set before initFragment, whose switchFragment call
        // uses the bar views.
        mainActivity = this;
        initFragment();
        // Asked only after the tabs exist, so the permission dialog appears over the first page.
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false at the first permission not granted, and true for an empty array.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts every bar item in its unselected state (gray icon, color_d2 text, size 10 in sp), so
     * switchFragment only has to raise the chosen item to size 11 and colorAccent.
     */
    private void initStatus() {
        iv_home.setImageDrawable(getDrawable(R.drawable.ic_home_gray));
        iv_reservation.setImageDrawable(getDrawable(R.drawable.ic_re_mai_bf));
        iv_qrcode.setImageDrawable(getDrawable(R.drawable.ic_fenlei_bf));
        iv_member.setImageDrawable(getDrawable(R.drawable.ic_my_mumber_bf));
        iv_shopping.setImageDrawable(getDrawable(R.drawable.ic_shooping_bf));

        tv_home.setTextColor(getResources().getColor(R.color.color_d2));
        tv_shopping.setTextColor(getResources().getColor(R.color.color_d2));
        tv_reg_programme.setTextColor(getResources().getColor(R.color.color_d2));
        tv_member.setTextColor(getResources().getColor(R.color.color_d2));
        tv_reservation.setTextColor(getResources().getColor(R.color.color_d2));

        tv_home.setTextSize(10);
        tv_shopping.setTextSize(10);
        tv_reg_programme.setTextSize(10);
        tv_member.setTextSize(10);
        tv_reservation.setTextSize(10);
    }



    /**
     * 获取权限
     */
    public void checkPermission() {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        // Stays 0 if the package lookup fails, which skips the request below.
        int sdkVersion = 0;
        try {
            PackageInfo pinfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            sdkVersion = pinfo.applicationInfo.targetSdkVersion;//获取apk的targetSdkVersion
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runtime permissions apply only when both the device and the app's targetSdkVersion are
        // API 23 (M) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkVersion >= Build.VERSION_CODES.M) {
            // Only when any of the four is missing are all four requested together, with request
            // code 1; the answer arrives in onRequestPermissionsResult.
            if (checkPermissionAllGranted(permissions)) {
                return;
            } else {
                //三个参数： 1.activity 2.权限字符串数组 3.请求码
                androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 matches checkPermission; flag turns false if any result is denied, and only the
        // all-granted case is logged, so a denial has no effect here.
        if (requestCode == 1) {

            boolean flag = true;

            //判断是否全部授予权限
            for (int i : grantResults) {
                // A cancelled request gives an empty grantResults, which leaves flag true.
                if (i != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
            if (flag) {
                Log.e("err", "权限都授权了");
            }

        }
        // A result with code 111 shows a toast and switches to the publication tab.
        if (requestCode == 111) {
            showToast("1111111");
            switchFragment(PUBLICATION_FRAGMENT);
        }
    }

    /**
     * 切换界面、颜色
     *
     * @param index
     */
    @SuppressLint("ResourceType")
    public void switchFragment(int index) {

        // Read before the bar is repainted, so an index outside 0 to 4 throws before anything
        // changes.
        BasicFragment fragment = fragmentBeanList.get(index);

        // 设置默认都是灰色
        initStatus();

        //区域状态色块
        switch (index) {
            // Each case highlights its own icon and label (colorAccent, size 11) and sets up the
            // status bar for that page.
            case HOME_FRAGMENT:
                iv_home.setImageDrawable(getDrawable(R.drawable.ic_home));
                tv_home.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_home.setTextSize(11);
                if (fragment == null) {
                    fragment = new HomeFragment();
                }
                setSystemBarHeight();
                setSystemBarColor(getResources().getDrawable(R.drawable.bg_star_end));
                setBlackTextStatusBar(false);
                break;
            case PUBLICATION_FRAGMENT:
                setBlackTextStatusBar(false);
                iv_reservation.setImageDrawable(getDrawable(R.drawable.ic_re_mai));
                tv_reservation.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_reservation.setTextSize(11);
                if (fragment == null) {
                    fragment = new PublicationFragment();
                }
                setSystemBarHeight();
                setSystemBarColor(getResources().getDrawable(R.drawable.bg_star_end));
                break;
            case QR_CODE_FRAGMENT:
                iv_qrcode.setImageDrawable(getDrawable(R.drawable.ic_fenlei));
                tv_reg_programme.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_reg_programme.setTextSize(11);
                if (fragment == null) {
                    fragment = new RegProgrammeFragment();
                }
                setSystemBarHeight();
                setBlackTextStatusBar(false);
                setSystemBarColor(getResources().getDrawable(R.drawable.bg_star_end));
                break;
            case SHOPPING_FRAGMENT:
                tv_shopping.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_shopping.setImageDrawable(getDrawable(R.drawable.ic_shooping));
                tv_shopping.setTextSize(11);
                if (fragment == null) {
                    fragment = new ShoppingFragment();
                }
                setSystemBarHeight();
                setSystemBarColor(getResources().getDrawable(R.drawable.bg_star_end));
                setBlackTextStatusBar(false);
                break;
            case MEMBER_FRAGMENT:
                tv_member.setTextSize(11);
                iv_member.setImageDrawable(getDrawable(R.drawable.ic_my_mumber));
                tv_member.setTextColor(getResources().getColor(R.color.colorAccent));
                if (fragment == null) {
                    fragment = new MemberFragment();
                }
                // Member is the only tab that drops the system bar area and uses dark status-bar
                // text; the other four call setSystemBarHeight with light text.
                setNoSystemBar();
                setSystemBarColor(getResources().getDrawable(R.drawable.bg_star_end));
                setBlackTextStatusBar(true);
                break;
            default:
                break;
        }
        // 设置当前的Fragment
        if (currentFragment != null) {
            // Tapping the open tab returns here after repainting the bar, without a transaction or
            // reShow.
            if (currentFragment.equals(fragment)) {
                return;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(currentFragment);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
            // reShow runs right after commit, before the queued hide and show are applied, so a
            // page must not rely on being visible yet when it is called.
            fragment.reShow();
        }
        currentFragment = fragment;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferencesUtil.imgs(MainActivity.this);
            //启动一个意图,回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
